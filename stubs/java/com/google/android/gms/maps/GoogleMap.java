// Stand-in for Google Maps (a renderer in Google Play services): called members only. Not the real library.
// Keeps markers and the camera; nothing is drawn. SupportMapFragment shows the markers as a list of
// clickable rows (one per marker, its title) that reach the OnMarkerClickListener. With my-location
// enabled, fixes come from the device's LocationManager (GPS and network providers) and go to the
// OnMyLocationChangeListener. Camera changes and the map-loaded callback are posted to the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final String TAG = "GoogleMap";

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;

    private boolean myLocationEnabled;
    private LocationListener locationListener;
    private LinearLayout markerList;

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        refreshMarkerList();
        return marker;
    }

    public void clear() {
        markers.clear();
        refreshMarkerList();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            // Fires on the next main-thread turn even though nothing is rendered, while Google
            // Maps waits until the map has finished rendering.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** Moves at once; the camera listener and callback's onFinish run later on the main thread. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cameraPosition = update.applyTo(cameraPosition);
        final CameraPosition position = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
                if (callback != null) {
                    // onCancel is never called here, because no move can interrupt another. In
                    // Google Maps it runs when stopAnimation or a later camera movement cuts the
                    // animation short.
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Never throws here: a missing location permission only shows up as a SecurityException that
     * startLocationUpdates logs for each provider. Google Maps throws SecurityException from this
     * call when location permission has not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && markerList != null) {
            startLocationUpdates();
        } else {
            stopLocationUpdates();
        }
    }

    /** Called by SupportMapFragment when its view is created. */
    void attach(LinearLayout markerList) {
        this.markerList = markerList;
        refreshMarkerList();
        if (myLocationEnabled) {
            startLocationUpdates();
        }
    }

    /** Called by SupportMapFragment when its view is destroyed. */
    void detach() {
        stopLocationUpdates();
        markerList = null;
    }

    private void refreshMarkerList() {
        if (markerList == null) {
            return;
        }
        markerList.removeAllViews();
        int padding = (int) (16 * markerList.getResources().getDisplayMetrics().density);
        for (final Marker marker : markers) {
            TextView row = new TextView(markerList.getContext());
            row.setText(marker.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        // The returned boolean is ignored here. In Google Maps, false lets the
                        // default behaviour run, which moves the camera to the marker and opens
                        // its info window.
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            markerList.addView(row);
        }
    }

    private void startLocationUpdates() {
        if (locationListener != null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliverLocation(location);
            }
        };
        Location last = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no location from " + provider + ": " + e);
            }
        }
        if (last != null) {
            final Location location = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverLocation(location);
                }
            });
        }
    }

    private void stopLocationUpdates() {
        if (locationListener != null) {
            try {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            } catch (RuntimeException e) {
                Log.w(TAG, "removeUpdates failed: " + e);
            }
            locationListener = null;
        }
    }

    private void deliverLocation(Location location) {
        if (myLocationChangeListener != null && locationListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }
}
