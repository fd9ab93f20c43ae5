/*
 * Binds offer data to offer cards, the reservation footer, reserved-offer timing rows, favorite
 * tiles and small tiles, using static methods that find views by id and fill them. Card population
 * first sets a click handler, then fills the category-colored icon and background, image, title,
 * prices, discount, distance and period. A click either shows a prompt for one reserved category
 * number, or dismisses a pending dialog, notifies the caller, posts ItemSelected and navigates to
 * the reserve screen. Static state holds a dialog to dismiss on the next card click and one
 * countdown timer that resetSingleTimer calls replace.
 */
package me.eldetix.application.offer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.SVGManager;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.log.Tag;
import me.eldetix.core.money.MoneyUtils;
import me.eldetix.core.percentage.PercentageUtils;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.time.TimeDownTimer;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.ItemSelected;

public class OfferItemHelper {

    public static final String TAG = OfferItemHelper.class.getSimpleName();

    /**
     * Set by populateItemAndDisposeDialogOnClick and cleared once a card click dismisses it.
     * Because it is static, the most recent call applies to every card.
     */
    private static Dialog dialogToDispose;

    /**
     * Alpha out of 255, so category colors are drawn about 82 percent opaque.
     */
    private static final int INFORMATION_ALPHA = 210;

    /**
     * Settings key under which the place button stores the company key; getCompanySelectedKey
     * reads it back.
     */
    private static final String COMPANY_SELECTED_KEY = "companySelectedKey";

    /**
     * Prints at most two decimals and drops trailing zeros, so 1.5 shows as 1.5 and 2.0 as 2.
     */
    private static final DecimalFormat DISTANCE_FORMAT = new DecimalFormat("#.##");

    /**
     * Holds only the timer started by a resetSingleTimer call, so the next such call can cancel
     * it; timers started without that flag are not kept.
     */
    private static TimeDownTimer timeDownTimer;

    public static void populateItemAndDisposeDialogOnClick(final View offerView, final Offer currentOffer, Dialog dialogToDispose, OnClickListener onClick) {
        OfferItemHelper.dialogToDispose = dialogToDispose;
        populateItem(offerView, currentOffer, true, onClick);
    }

    public static void populateItem(final View offerView, final Offer currentOffer) {
        populateItem(offerView, currentOffer, false, null);
    }

    public static void populateItem(final View offerView, final Offer currentOffer, boolean stayOnPlaces, OnClickListener onClick) {
        initializeClickHandler(offerView, currentOffer, stayOnPlaces, onClick);

        // With no category, the icon and information background keep their layout colors.
        // initializeDistance still receives the null category and shows a numeric distance.
        Category category = CategoryRepository.getCategory(currentOffer.getCategoryNr());
        if(category != null) {
            int color = getColorTransparent(category.getCategoryColor(), INFORMATION_ALPHA);
            initializeCategoryItem(offerView, category, color);
            initializeInformationBackground(offerView, color);
        }
        initializeBackground(offerView, currentOffer.getImage());
        initializeTitle(offerView, currentOffer.getTitle(offerView.getContext()));
        initializePrice(offerView, currentOffer);
        initializePriceFull(offerView, currentOffer.isSpecial(), currentOffer.getFullPrice());
        initializeDiscount(offerView, currentOffer.isSpecial(), currentOffer.getDiscount());
        initializeDistance(offerView, category, currentOffer);
        initializePeriod(offerView, currentOffer.getTimeLimit());
    }

    private static void initializeClickHandler(final View view, final Offer offer, final boolean stayOnPlaces, final OnClickListener onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category number Integer.MAX_VALUE marks offers that are not opened here. Instead
                // of navigating, a dialog offers to open a market link or to close.
                if(offer.getCategoryNr().equals(Integer.MAX_VALUE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(R.string.alert_use_qfer_in_isic_title).setMessage(R.string.alert_use_qfer_in_isic_message)
                            .setPositiveButton(R.string.alert_use_qfer_in_isic_play, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=me.qfer"));
                                    view.getContext().startActivity(i);
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.alert_use_qfer_in_isic_close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // The dialog is dismissed before redirecting, and the field is nulled so later
                    // clicks do not touch it again.
                    disposeDialogOnDemand();
                    redirect();
                }
            }

            private void disposeDialogOnDemand() {
                if (dialogToDispose != null) {
                    if (dialogToDispose.isShowing()) {
                        dialogToDispose.dismiss();
                    }
                    dialogToDispose = null;
                }
            }

            // The caller's listener gets the key first, then ItemSelected is posted and the
            // reserve screen is shown. Event listeners such as the information adapter rebuild
            // their content from that key.
            private void redirect() {
                Log.i(Tag.QFER, "Selecting offer " + offer.getOfferKey());
                if (onClick != null) {
                    onClick.OnClick(offer.getOfferKey());
                }
                EventBus.post(new ItemSelected(offer.getOfferKey()));
                Navigation.navigate(Navigation.OFFERS_RESERVE);
            }
        });

    }

    private static void initializeCategoryItem(View view, @NonNull Category category, int color) {
        initializeCategoryItemIcon(view, category.getCategoryPictureSVGRaw(), color);
    }

    private static void initializeCategoryItemIcon(View view, String rawSVG, int color) {
        ImageView categoryIconView = (ImageView) view.findViewById(R.id.idOfferBottomContainerIcon);
        // Without SVG data the icon keeps its current drawable but still gets the category color.
        if (rawSVG != null) {
            categoryIconView.setImageDrawable(SVGManager.getInstance().getSVG(rawSVG).getDrawable());
        }
        categoryIconView.setBackgroundColor(color);
    }

    private static void initializeBackground(View view, String imageUrl) {
        ImageView backgroundView = (ImageView) view.findViewById(R.id.idOfferListBackground);
        // fit() scales the image to the view's measured size, so Picasso waits until the view has
        // been laid out.
        Picasso.with(ApplicationPreferenceHolder.getContext()).load(imageUrl).fit().into(backgroundView);
    }

    private static void initializeInformationBackground(View view, int color) {
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.idOfferBottomInformationContainer);
        containerLayout.setBackgroundColor(color);
    }

    /**
     * Parses a color string and replaces its alpha. Any parse failure leaves white, so "#FF0000"
     * with alpha 210 gives ARGB (210,255,0,0), and unparseable text gives (210,255,255,255).
     */
    private static int getColorTransparent(String colorStr, int alpha) {
        int color = Color.WHITE;
        try
        {
            color = Color.parseColor(colorStr);
        }
        catch (Exception ex)
        {
        }
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static void initializeTitle(View view, String title) {
        TextView titleView = (TextView) view.findViewById(R.id.idOfferBottomInformationTitle);
        titleView.setText(title);
    }

    /**
     * A set price is shown with its icon. Otherwise the icon is hidden and, for non-special
     * offers, the discount range is shown: from 10 to 0, or 10 to 10, gives "-10%", and 10 to 30
     * gives "10 - 30%". A missing bound counts as 0. Special offers without a price leave the text
     * unchanged.
     */
    private static void initializePrice(View view, Offer offer) {
        TextView priceView = (TextView) view.findViewById(R.id.idOfferBottomInformationPrice);
        View priceIcon = view.findViewById(R.id.priceIcon);
        if(priceView != null) {
            if (offer.getPrice() != null) {
                if (priceIcon != null)
                    priceIcon.setVisibility(View.VISIBLE);
                priceView.setText(MoneyUtils.format(offer.getPrice()));
            } else {
                if (priceIcon != null)
                    priceIcon.setVisibility(View.GONE);
                if(!offer.isSpecial()){
                    int from = offer.getOfferDiscountFrom() == null ? 0 : offer.getOfferDiscountFrom();
                    int to = offer.getOfferDiscountTo() == null ? 0 : offer.getOfferDiscountTo();
                    if(to == 0 || from == to) {
                        priceView.setText("-" + from + "%");
                    } else {
                        priceView.setText(from + " - " + to + "%");
                    }
                }
            }
        }
    }

    private static void initializePriceFull(View view, boolean isSpecial, BigDecimal price) {
        TextView priceView = (TextView) view.findViewById(R.id.idOfferBottomInformationPriceFull);
        if(priceView != null) {
            // The full price is struck through and shown only for non-special offers whose whole
            // part is nonzero. intValue truncates, so 0.50 counts as zero and the view is hidden.
            if(!isSpecial && price != null && price.intValue() != 0) {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(MoneyUtils.format(price));
                priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceView.setVisibility(View.GONE);
            }
        }
    }

    private static void initializeDiscount(View view, boolean special, Double discount) {
        TextView discountView = (TextView) view.findViewById(R.id.idOfferBottomInformationDiscount);
        if(discountView != null) {
            // Special offers, or a missing discount or one below 1 (intValue truncates 0.9 to 0),
            // show the special label instead of a percentage.
            discountView.setText(special || discount == null || discount.intValue() == 0 ? view.getResources().getString(R.string.offers_special) : PercentageUtils.format(discount));
        }
    }

    private static void initializeDistance(View view, Category category, Offer offer) {
        TextView distanceView = (TextView) view.findViewById(R.id.idOfferBottomInformationDistance);
        if(distanceView != null) {
            // For online categories the distance icon is set INVISIBLE, so it keeps its space, and
            // a fixed label is shown. Otherwise DISTANCE_FORMAT is used, so 3.14159 becomes "3.14"
            // followed by the distance mark string.
            if (category != null && category.isCategoryOnline()) {
                View icon = view.findViewById(R.id.idOfferBottomInformationDistanceIcon);
                if(icon != null){
                    icon.setVisibility(View.INVISIBLE);
                }
                distanceView.setText("ONLINE");
            } else {
                distanceView.setText(DISTANCE_FORMAT.format(offer.getDistance()) + view.getResources().getString(R.string.offers_distance_mark));
            }
        }
    }

    private static void initializePeriod(View view, Integer period) {
        TextView periodView = (TextView) view.findViewById(R.id.idOfferBottomInformationPeriod);
        if(periodView != null) {
            periodView.setText(OfferPeriodFormat.format(period));
        }
    }

    /**
     * Only the first place supplies the company name and the map button. With no places, both keep
     * their layout state and the address text becomes empty.
     */
    public static void populateFooterBlock(View view, Offer currentOffer) {
        List<Place> places = PlaceRepository.getPlaces(currentOffer);
        if(places.size() > 0) {
            Place firstPlace = places.get(0);
            initializeCompanyName(view, firstPlace.getCompanyName());
            initializePlaceButton(view, firstPlace);
        }
        initializeCompanyAddresses(view, places);
        initializeInformationButtonImage(view, currentOffer);
        initializeMoreButtonImage(view);
    }

    private static void initializeCompanyName(View view, String companyName) {
        TextView nameView = (TextView) view.findViewById(R.id.idOfferReserveFooterCompanyName);
        nameView.setText(companyName);
    }

    private static void initializeCompanyAddresses(View view, List<Place> places) {
        StringBuilder addressBuilder = new StringBuilder();
        for(Place place : places) {
            // Every address ends with a newline, including the last, so addresses A and B give
            // "A\nB\n".
            addressBuilder.append(place.getAddress()).append("\n");
        }

        TextView nameView = (TextView) view.findViewById(R.id.idOfferReserveFooterCompanyAddress);
        nameView.setText(addressBuilder.toString());
    }

    private static void initializeInformationButtonImage(View view, Offer currentOffer) {
        TextView warningView = (TextView) view.findViewById(R.id.idOfferReserveFooterWarning);
        warningView.setVisibility(currentOffer.getReadImportant() ? View.VISIBLE: View.GONE);

        TextView informationButton = (TextView) view.findViewById(R.id.idOfferReserveFooterInformationButton);
        informationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileManager.trackEvent("OfferOpenMore", "Info");
                Navigation.navigate(Navigation.OFFERS_INFORMATION);
            }
        });
        // When getReadImportant is true, the warning is shown and the button's rounded background
        // is tinted red. mutate() gives this drawable its own state, so the tint does not reach
        // other users of the same resource.
        int color = ApplicationPreferenceHolder.getContext().getResources().getColor(R.color.red);
        Drawable drawable = ApplicationPreferenceHolder.getContext().getResources().getDrawable(R.drawable.bg_rounded_gray);
        if(currentOffer.getReadImportant()) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC);
        }
        informationButton.setBackgroundDrawable(drawable);
    }

    private static void initializePlaceButton(View view, final Place place) {
        TextView placeButton = (TextView) view.findViewById(R.id.idOfferReserveFooterPlaceButton);
        placeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileManager.trackEvent("OfferOpenMore", "Map");
                // The company key is stored before navigating so the places screen can read it
                // through getCompanySelectedKey.
                SettingRepository.set(COMPANY_SELECTED_KEY, place.getCompanyKey());
                Navigation.navigate(Navigation.OFFERS_PLACES);
            }
        });
    }

    private static void initializeMoreButtonImage(View view) {
        TextView moreView = (TextView) view.findViewById(R.id.idOfferReserveFooterMoreButton);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileManager.trackEvent("OfferOpenMore", "More");
                Navigation.navigate(Navigation.OFFERS_MORE);
            }
        });
    }


    /**
     * The offer is looked up again by the reserved offer's key to get its image, so that key must
     * resolve.
     */
    public static void populateTimingItem(View view, ReservedOffer reservedOffer, boolean resetSingleTimer) {
        Offer offer = OfferRepository.getByOfferKey(reservedOffer.getOfferKey());
        populateWithBackground(view, offer.getImage());
        populateWithQuantity(view, reservedOffer.getQuantity());
        populateWithTimer(view, reservedOffer.getExpiryDate(), resetSingleTimer);
    }

    public static void populateFavoriteItem(View view, Offer offer) {
        populateWithBackground(view, offer.getImage());
        Category category = CategoryRepository.getCategory(offer.getCategoryNr());
        if(category != null) {
            final int color = getColorTransparent(category.getCategoryColor(), INFORMATION_ALPHA);
            TextView titleView = (TextView) view.findViewById(R.id.idOfferBottomInformationTitle);
            View topBorder = view.findViewById(R.id.topBorder);
            View leftBorder = view.findViewById(R.id.leftBorder);
            View rightBorder = view.findViewById(R.id.rightBorder);
            ImageView categoryIcon = (ImageView) view.findViewById(R.id.categoryIcon);
            titleView.setText(offer.getTitle(view.getContext()));
            titleView.setBackgroundColor(color);
            topBorder.setBackgroundColor(color);
            leftBorder.setBackgroundColor(color);
            rightBorder.setBackgroundColor(color);
            categoryIcon.setBackgroundColor(color);
            if (category.getCategoryPictureSVGRaw() != null) {
                categoryIcon.setVisibility(View.VISIBLE);
                categoryIcon.setImageDrawable(SVGManager.getInstance().getSVG(category.getCategoryPictureSVGRaw()).getDrawable());
            } else {
                categoryIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void populateWithBackground(View view, String imageUrl) {
        ImageView backgroundImageView = (ImageView) view.findViewById(R.id.idOfferTimingBackground);
        Picasso.with(ApplicationPreferenceHolder.getContext()).load(imageUrl).into(backgroundImageView);
    }

    private static void populateWithQuantity(View view, Integer quantity) {
        TextView quantityView = (TextView) view.findViewById(R.id.idOfferTimingQuantity);
        quantityView.setText(String.valueOf(quantity));
    }

    private static void populateWithTimer(View view, Date expiryDate, boolean resetSingleTimer) {
        TextView timerView = (TextView) view.findViewById(R.id.idOfferTimingTimer);
        // The expiry date's toString text is shown first; the countdown started below is then
        // handed the same view.
        timerView.setText(expiryDate.toString());

        // With resetSingleTimer, the tracked timer is cancelled and replaced, so only one
        // countdown started this way runs at a time. Without the flag, every call starts a new
        // timer that is not kept.
        if(resetSingleTimer){
            if(timeDownTimer != null) {
                timeDownTimer.cancel();
            }
            timeDownTimer = createTimer(timerView, expiryDate);
            startTimer(timeDownTimer);
        } else {
            startTimer(createTimer(timerView, expiryDate));
        }
    }

    private static TimeDownTimer createTimer(TextView timerView, Date expiryDate) {
        // Passes the milliseconds from now until expiry; an expiry already in the past gives a
        // negative duration.
        return new TimeDownTimer(timerView, expiryDate.getTime() - new Date().getTime());
    }

    private static void startTimer(TimeDownTimer timer) {
        timer.start();
    }

    public static void populateSmallOffer(View container, Offer offer, Integer quantity) {
        populateSmallOfferBackground(container, offer.getImage());
        populateSmallOfferQuantity(container, quantity);
    }

    private static void populateSmallOfferBackground(View view, String imageUrl) {
        ImageView backgroundImageView = (ImageView) view.findViewById(R.id.idOfferShowBackground);
        Picasso.with(ApplicationPreferenceHolder.getContext()).load(imageUrl).into(backgroundImageView);
    }

    private static void populateSmallOfferQuantity(View view, Integer quantity) {
        TextView quantityView = (TextView) view.findViewById(R.id.idQrShowOfferQuantity);
        quantityView.setText(String.valueOf(quantity));
    }

    public static String getCompanySelectedKey() {
        return SettingRepository.get(COMPANY_SELECTED_KEY);
    }

    /**
     * Callback that receives the clicked offer's key before ItemSelected is posted.
     */
    public interface OnClickListener {
        void OnClick(String offerKey);
    }
}
