/*
 * Drives the places map. Once the asynchronous map is ready, it loads places from the repository,
 * builds their pin markers in a background task, adds them on the main thread and then fits or
 * centres the camera. Pins are tinted per category and show the place's offer count, and the pin
 * art for each category is cached in icons. A location fix that moved at least 10 m is recorded
 * and, on one shared thread, becomes stored distances for places and offers, followed by a
 * FilterUpdated event. Tapping a marker opens a bottom dialog listing that place's offers.
 */
package me.eldetix.application.place;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.eldetix.R;
import me.eldetix.application.offer.OfferItemHelper;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.dialog.BottomDialog;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.svg.DrawableBuilder;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.FilterUpdated;
import me.eldetix.event.LocationUpdated;

class PlaceFragmentAdapter implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener {
    public static final String TAG = PlaceFragmentAdapter.class.getSimpleName();
    private static final Integer METERS_IN_KM = 1000;
    /**
     * One thread for every map, so fixes are saved in the order they came and an older one does
     * not overwrite a newer one.
     */
    private static final ExecutorService RECALCULATION_THREAD = Executors.newSingleThreadExecutor();

    private final PlaceFragment placeFragment;
    @Nullable
    private GoogleMap mMap;
    private Dialog itemDialog;
    /**
     * Box around every marker from the last UpdateMapTask; the background task writes it and the
     * one-shot camera listener in onMapReady reads it.
     */
    private LatLngBounds bounds;
    /**
     * Pin bitmaps without counts, keyed by category number; createIcon fills it and nothing here
     * clears it.
     */
    private Map<Integer, Bitmap> icons;
    private Resources res;
    /**
     * White 11 dp paint used by createImage for the offer count text on every marker.
     */
    private Paint paint;
    /**
     * Last fix that started a recalculation, not every fix received; null until the first one.
     */
    private Location myLocation;

    public PlaceFragmentAdapter(PlaceFragment placeFragment) {
        this.placeFragment = placeFragment;
        this.icons = new HashMap<>();
        this.paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, placeFragment.getResources().getDisplayMetrics()));
        this.res = ApplicationPreferenceHolder.getContext().getResources();

        // The map arrives later through onMapReady; until then mMap is null and the map methods
        // here do nothing.
        initializeMap();
    }

    private void initializeMap() {
        placeFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.mMap = map;

        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setMyLocationEnabled(true);

        // On the first camera change after the background task has set bounds, fits the camera to
        // all markers and then removes itself. Later pans or zooms by the user, and the change its
        // own animation causes, therefore do not snap the camera back.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                if (bounds != null) {
                    animateWithBounds(bounds);
                    mMap.setOnCameraChangeListener(null);
                }
            }
        });
        // Loads points now because an initializePoints call made before the map existed did
        // nothing. The camera then starts at the locale's default centre until bounds are known.
        initializePoints();
        animateTo(LocaleHelper.getMapCenter());
    }

    /**
     * Clears every marker and shape on the map before adding the current places, so a repeated
     * call leaves no duplicates.
     */
    public void initializePoints() {
        clearOldPlaces();
        populateMapWithPlaces();
    }

    private void clearOldPlaces() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    private void populateMapWithPlaces() {
        if (mMap != null) {
            List<Place> places;

            // Company-filter mode shows only the places of the company selected in
            // OfferItemHelper; otherwise all places from getPlaces are shown.
            if (placeFragment.isCompanyFilterHandlerEnabled()) {
                places = PlaceRepository.getCompanyPlaces(OfferItemHelper.getCompanySelectedKey());
            } else {
                places = PlaceRepository.getPlaces();
            }

            // With no places no task runs, so the map stays empty and bounds keeps the value from
            // the last run, or null if there was none.
            if (places.size() != 0) {
                new UpdateMapTask().execute(places.toArray(new Place[0]));
            }
        }
    }

    /**
     * Builds marker options, including the rendered icons, and the bounds of all places in the
     * background, then adds the markers on the main thread, where map calls must be made.
     */
    class UpdateMapTask extends AsyncTask<Place, Void, List<MarkerOptions>> {
        private Place mFirstPlace;

        @Override
        protected List<MarkerOptions> doInBackground(Place... places) {

            if (places.length > 0) {
                // Remembered so that company-filter mode can select the first place once the
                // markers are shown.
                mFirstPlace = places[0];
            }

            List<MarkerOptions> markers = new ArrayList<>();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            for (Place place : places) {
                LatLng latLng = new LatLng(place.getPlaceLatitude(), place.getPlaceLongitude());
                // The snippet carries the place key, which onMarkerClick reads back to look up the
                // place's offers.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(place.getCompanyName())
                        .snippet(String.valueOf(place.getPlaceKey()))
                        .icon(createImage(place.getPlaceKey(), place.getCategoryNr()));

                markers.add(markerOptions);
                boundsBuilder.include(latLng);
            }

            // LatLngBounds.Builder.build throws if nothing was included; populateMapWithPlaces
            // starts the task only with at least one place.
            bounds = boundsBuilder.build();

            return markers;
        }

        @Override
        protected void onPostExecute(List<MarkerOptions> markers) {
            if (mMap != null) {

                // Markers are added in the order of the places array handed to execute.
                for (MarkerOptions marker : markers) {
                    mMap.addMarker(marker);
                }

                if (placeFragment.isCompanyFilterHandlerEnabled() && mFirstPlace != null) {
                    selectPlaceOnDemand(mFirstPlace);
                }
            }
        }
    }

    /**
     * Returns the default pin when the number has no category. Otherwise it copies the cached
     * category pin and writes the place's offer count on the copy.
     */
    private BitmapDescriptor createImage(String placeKey, Integer categoryNr) {
        Category category = CategoryRepository.getCategory(categoryNr);
        BitmapDescriptor descriptor;

        if (category == null) {
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin2);
        } else {
            Bitmap bitmap = createIcon(category.getCategoryNr());

            // The copy is separate and mutable, so the count drawn here never lands in the cached
            // bitmap shared by other places of the same category.
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
            Canvas canvas = new Canvas(newBitmap);
            int count = OfferRepository.countByPlaceKey(placeKey);
            // The count's baseline starts at 72% of the width and 35% of the height; at density 2
            // a 60 px pin gives 43, 21.
            int realWidth = (int) (bitmap.getWidth() * 0.72);
            int realHeight = (int) (bitmap.getHeight() * 0.35);
            float textSize = paint.getTextSize();

            // Counts of two or more digits use 80% of the text size and move 1.5 dp left and up;
            // for 12 at density 2 the point becomes 40, 18.
            if (count > 9) {
                paint.setTextSize(textSize * 0.8f);

                float offset = 1.5f * res.getDisplayMetrics().density;
                realWidth = (int) (realWidth - offset);
                realHeight = (int) (realHeight - offset);
            }

            canvas.drawText(String.valueOf(count), realWidth, realHeight, paint);
            // The shared paint is reused for every marker
            paint.setTextSize(textSize);

            descriptor = BitmapDescriptorFactory.fromBitmap(newBitmap);
        }

        return descriptor;
    }

    /**
     * Sets the activity title to the place's company name. With a known location it waits until
     * the map has loaded and then frames both the place and the user with 150 px padding; without
     * a location it zooms to the place.
     */
    private void selectPlaceOnDemand(Place closestPlace) {
        if (mMap != null) {

            placeFragment.getActivity().setTitle(closestPlace.getCompanyName());
            final LatLng placeLocation = new LatLng(closestPlace.getPlaceLatitude(), closestPlace.getPlaceLongitude());

            if (myLocation != null) {

                // myLocation is read when the callback runs, so a newer fix received before
                // loading is the one that gets framed.
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                        boundsBuilder.include(placeLocation);
                        boundsBuilder.include(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));

                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 150));
                    }
                });
            } else {
                animateTo(placeLocation);
            }
        }
    }

    /**
     * Renders and caches, per category number, a 30 dp pin tinted with the category colour, the
     * category's SVG icon if it has one, and a main-colour dot in the top-right corner. The number
     * must have a category, and createImage checks that before calling.
     */
    private Bitmap createIcon(Integer categoryNr) {
        if (icons.get(categoryNr) == null) {
            Resources res = ApplicationPreferenceHolder.getContext().getResources();

            int width = (int) (30 * res.getDisplayMetrics().density);
            int height = (int) (30 * res.getDisplayMetrics().density);

            int padding = (int) (4 * res.getDisplayMetrics().density);
            int circle = (int) (6 * res.getDisplayMetrics().density);
            Category category = CategoryRepository.getCategory(categoryNr);

            Drawable bg = res.getDrawable(R.drawable.map_pin2);
            // SRC_ATOP paints the colour only over the pin's opaque pixels, so the pin keeps its
            // shape.
            bg.setColorFilter(Color.parseColor(category.getCategoryColor()), PorterDuff.Mode.SRC_ATOP);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            bg.setBounds(0, 0, c.getWidth(), c.getHeight());
            bg.draw(c);

            if (category.getCategoryPictureSVGRaw() != null) {
                Drawable iconDrawable = new DrawableBuilder(res)
                        .withSVGString(category.getCategoryPictureSVGRaw())
                        .withDestinationSize(new Rect(0, 0, (int) (width * 0.7), (int) (height * 0.7)))
                        .build();

                c.save();
                // The icon is drawn at 60% of the pin size, shifted 6 dp (1.5 times the 4 dp
                // padding) from the top-left; save and restore keep the shift away from the dot.
                c.translate((int) (padding * 1.5), (int) (padding * 1.5));
                iconDrawable.setBounds(0, 0, (int) (width * 0.6), (int) (height * 0.6));
                iconDrawable.draw(c);
                c.restore();
            }

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, placeFragment.getResources().getDisplayMetrics()));

            Canvas canvas = new Canvas(bitmap);
            paint.setAntiAlias(true);
            paint.setColor(res.getColor(R.color.main));
            // The dot has a radius of 6 dp and is centred 6 dp in from the top and right edges, so
            // it touches both.
            canvas.drawCircle(bitmap.getWidth() - circle, circle, circle, paint);
            icons.put(categoryNr, bitmap);
        }

        return icons.get(categoryNr);
    }

    public void onEvent(LocationUpdated locationUpdated) {
    }

    /**
     * Runs the work on the single shared thread, so the database writes for successive fixes
     * happen one after another and off the main thread.
     */
    private void recalculateAsync(final Location location) {
        RECALCULATION_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                recalculatePositions(location.getLatitude(), location.getLongitude());
            }
        });
    }

    /**
     * Stores each place's distance from the given point, then gives every offer of a company the
     * distance of that company's nearest place; places 1.2 km and 0.8 km away give its offers 0.8.
     * Uses getAllPlaces, not the filtered list shown on the map.
     */
    private void recalculatePositions(double startLatitude, double startLongitude) {
        List<Place> places = PlaceRepository.getAllPlaces();
        Map<String, Double> shortestDistanceMap = new HashMap<>();

        for (Place place : places) {
            double distance = getDistance(startLatitude, startLongitude, place.getPlaceLatitude(), place.getPlaceLongitude());

            // A distance that rounds to 0.00 km, such as 3 m, is neither saved nor counted, so
            // that place keeps its previous distance. A company with no counted place also leaves
            // its offers unchanged.
            if (distance > 0) {
                place.setDistance(distance);
                place.save();

                if (!shortestDistanceMap.containsKey(place.getCompanyKey())) {
                    shortestDistanceMap.put(place.getCompanyKey(), distance);
                } else {
                    Double lastDistance = shortestDistanceMap.get(place.getCompanyKey());

                    if (lastDistance > distance) {
                        shortestDistanceMap.put(place.getCompanyKey(), distance);
                    }
                }
            }
        }

        for (String companyKey : shortestDistanceMap.keySet()) {
            Double distance = shortestDistanceMap.get(companyKey);
            List<Offer> offers = OfferRepository.getByCompanyKey(companyKey);

            for (Offer offer : offers) {
                offer.setDistance(distance);
                offer.save();
            }
        }

        // Posted only after all saves, so subscribers that reload see the new distances.
        EventBus.postAsync(new FilterUpdated());
    }

    /**
     * Location.distanceBetween writes the metres into results[0], which are then converted to
     * kilometres.
     */
    private double getDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);

        return formatDistance(results[0]);
    }

    /**
     * Converts metres to kilometres rounded to two decimals: 1234.5 m gives 1.2345, round(123.45)
     * is 123, so the result is 1.23.
     */
    private double formatDistance(float distance) {
        Double result = (double) (distance / METERS_IN_KM);

        return Math.round(result * 100.0) / 100.0;
    }

    /**
     * Returns true to consume the tap, so the map shows no info window of its own; instead it
     * opens the offer dialog and recentres on the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        initializeDialog();
        populateDialogWithData(marker.getSnippet(), marker.getTitle());
        animateWithPositioning(marker.getPosition());

        return true;
    }

    private void initializeDialog() {
        // A new dialog is created and shown on each tap and stored in itemDialog, which
        // populateDialogWithData needs, so this must run first.
        itemDialog = new BottomDialog(placeFragment.getActivity(), R.style.commonBottomDialogAnimation, R.layout.offers_place);
        itemDialog.show();
    }

    private void populateDialogWithData(String placeKey, String name) {
        // placeKey comes from the marker snippet set in UpdateMapTask, and name from its title,
        // which is the company name.
        List<Offer> offers = OfferRepository.getByPlaceKey(placeKey);
        LayoutInflater layoutInflater = LayoutInflater.from(placeFragment.getActivity());
        LinearLayout container = (LinearLayout) itemDialog.getWindow().findViewById(R.id.idOffersPlaceContainer);

        for (Offer offer : offers) {
            View offerLayout = layoutInflater.inflate(R.layout.offers_item, container, false);

            // Each offer row logs an OpenOffer event from the map through ProfileManager when it
            // is clicked.
            OfferItemHelper.populateItemAndDisposeDialogOnClick(offerLayout, offer, itemDialog, new OfferItemHelper.OnClickListener() {
                @Override
                public void OnClick(String offerKey) {
                     ProfileManager.trackEvent("OpenOffer", "Map");
                }
            });

            container.addView(offerLayout);
        }

        ((TextView) itemDialog.getWindow().findViewById(R.id.idOffersPlaceTitle)).setText(name);
    }

    /**
     * Centres on the marker, then scrolls the camera down so the marker sits higher on screen,
     * above the bottom dialog. With a 1000 px view and a 340 px offer height, the scroll is (1000
     * - 340) / 1.65 = 400 px.
     */
    private void animateWithPositioning(LatLng location) {
        if (mMap != null && placeFragment.getView() != null) {

            animateTo(location);
            placeFragment.getView().setBackgroundResource(R.color.category_bars);

            int realHeight = (int) ((placeFragment.getView().getMeasuredHeight() - placeFragment.getResources().getDimension(R.dimen.offerHeight)) / 1.65);
            mMap.moveCamera(CameraUpdateFactory.scrollBy(0, realHeight));
        }
    }

    /**
     * Jumps straight to zoom 14 on the point, then asks for a 2 s animation to the same target.
     */
    private void animateTo(LatLng location) {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14), 2000, null);
        }
    }

    /**
     * newLatLngBounds with padding throws IllegalStateException if the map view has not been laid
     * out yet. In that case the same camera move is retried once, at the next global layout.
     */
    private void animateWithBounds(LatLngBounds bounds) {
        if (mMap != null) {
            try {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            } catch (IllegalStateException e) {
                final View view = placeFragment.getView();

                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists only from Jelly Bean on, and
                            // older releases need the older name. Removing the listener first
                            // keeps it from firing on every later layout.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Recalculates on the first fix and whenever a new fix is at least 10 m from the last
        // recorded one. Smaller moves do not update myLocation, so slow drift adds up until it
        // passes 10 m.
        if (myLocation == null  || !(myLocation.distanceTo(location) < 10)) {
            myLocation = location;
            recalculateAsync(location);
        }
    }
}
