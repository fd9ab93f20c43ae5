/*
 * Drives the offer detail screen from events. An ItemSelected event loads the offer by key into
 * activeOffer and fills the header and footer. It also attaches the add, favorite and take
 * handlers and shows either the select view or the existing reservation. An ItemReserved event
 * switches to the reserved view. The take button uses the offer at once in the free-use build or
 * for demo offers. Otherwise it navigates to the take screen and posts ItemTaken.
 */
package me.eldetix.application.offer;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import java.util.List;

import me.eldetix.BuildConfig;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.svg.SVGImageView;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemReserved;
import me.eldetix.event.ItemSelected;
import me.eldetix.event.ItemTaken;
import me.eldetix.event.ItemUsed;
import me.eldetix.service.offer.UseOfferRequest;

/**
 * Adapter of the OfferReserveFragment
 */
class OfferReserveFragmentAdapter {
	public static final String TAG = OfferReserveFragmentAdapter.class.getSimpleName();

	private final OfferReserveFragment offerReserveFragment;

	/**
	 * Replaced on each ItemSelected; click handlers read it when clicked, so they act on the
	 * latest selected offer.
	 */
	private Offer activeOffer;

	public OfferReserveFragmentAdapter( OfferReserveFragment offerReserveFragment ) {
		this.offerReserveFragment = offerReserveFragment;
	}

	/**
	 * activeOffer must be set before the remaining steps, which all read it. updateFavoriteState,
	 * called from initializeFavoriteButton, reads the offer's category number, so the key has to
	 * resolve to an offer.
	 */
	public void onEvent(ItemSelected event) {
		// Get the active offer
		initializeActiveOffer(event.getOfferKey());

		// Initialize the header, this is static information
		initializeHeader();

		initializeFooter();

        // Initialize the add button
        initializeAddListener();

		// Initialize the favorite button
		initializeFavoriteButton();

		// Initialize the take button
		initializeTakeButtonListener();

		// Show the select or reserve view
		showSelectOrReserveView(event.getOfferKey());
	}

	private void initializeActiveOffer(String offerKey) {
		this.activeOffer = OfferRepository.getByOfferKey(offerKey);
	}

	private void initializeHeader() {
		OfferItemHelper.populateItem(offerReserveFragment.getContainerView(), activeOffer);
	}

	private void initializeFooter() {
		OfferItemHelper.populateFooterBlock(offerReserveFragment.getContainerView(), activeOffer);
	}

	private void initializeAddListener() {
        // Tapping the add container returns to the select view, hiding the change container.
        offerReserveFragment.getAddContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectOffer();
            }
        });
	}

	private void showSelectOrReserveView(String offerKey) {
		// No reservation for the key shows only the select container; an existing one also shows
		// the change container with its timing item.
		ReservedOffer reservedOffer = OfferRepository.getReservedOfferByKey(offerKey);
		if (reservedOffer==null)
			showSelectOffer();
		else
			showReservedOffer(reservedOffer);
	}

	private void initializeTakeButtonListener() {
        offerReserveFragment.getTakeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				ProfileManager.trackEvent( "useNowPressed" );

                // Check for "free-use" or a demo offer, if so we will use the offer immediately
                // Otherwise we switch to the take view, so the user has to confirm
                if (activeOffer == null)
                    return;

				// The first place's key is the one sent with ItemUsed; with no places the click
				// does nothing beyond tracking.
				List<Place> places = PlaceRepository.getPlaces(activeOffer);
				if (places == null || places.size()==0) {
					return;
				}

				Place place = places.get(0);

                // In the free-use build, or for a demo offer, the use request is started, ItemUsed
                // is posted with true, and the used screen is opened. Otherwise the take screen
                // opens first and ItemTaken is posted after.
                if ( BuildConfig.FREE_USE || activeOffer.getOfferIsDemo() ) {
					new OfferUseTask(activeOffer.getOfferKey()).execute(UseOfferRequest.createFrom(activeOffer));
                    EventBus.post(new ItemUsed(place.getPlaceKey(), activeOffer.getOfferKey(), true));
                    Navigation.navigate(Navigation.OFFERS_USED);
				} else {
					Navigation.navigate(Navigation.OFFERS_TAKE);
                    EventBus.post(new ItemTaken(activeOffer.getOfferKey()));
				}
            }
        });
	}

	private void showSelectOffer() {
		// Select-only state: the change container and its timing item are hidden.
		offerReserveFragment.getSelectContainer().setVisibility(View.VISIBLE);
		offerReserveFragment.getChangeContainer().setVisibility(View.GONE);
	}

	public void onEvent(ItemReserved event) {
		// Shows the reservation carried by the event, without checking that it belongs to
		// activeOffer.
		showReservedOffer(event.getReservedOffer());
	}

	private void showReservedOffer(ReservedOffer reservedOffer) {
		offerReserveFragment.getSelectContainer().setVisibility(View.VISIBLE);
		offerReserveFragment.getChangeContainer().setVisibility(View.VISIBLE);
		// Both containers stay visible, so the select controls remain next to the reservation's
		// timing item.
		OfferItemHelper.populateTimingItem(offerReserveFragment.getSmallItemContainer(), reservedOffer, true);

		// Set the on click for the awaitingFragment
		offerReserveFragment.getSmallItemContainer().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigation.navigate(Navigation.OFFERS_AWAITING);
			}
		});
	}

	private void initializeFavoriteButton() {
		// Toggle the favorite state of the activeOffer on click
		View button = offerReserveFragment.getFavoriteButton();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the stored favorite state, then redraws the icon from that state.
				if (FavoriteManager.isFavorite(activeOffer)) {
					FavoriteManager.removeFavorite(activeOffer);
				}
				else {
					FavoriteManager.addFavorite(activeOffer);
				}

				updateFavoriteState();
			}
		});

		updateFavoriteState();
	}

	/**
	 * Tints the star icon with the category color. The fallback is R.color.main, which is kept
	 * when the category is missing or its color fails to parse. The color swap replaces white in
	 * the SVG with the chosen color, so a category color "#FF0000" draws the icon's white parts
	 * red.
	 */
	private void updateFavoriteState(){
		Resources res = ApplicationPreferenceHolder.getContext().getResources();

		SVGImageView button = offerReserveFragment.getFavoriteButton();

		// Get the color
		Category category = CategoryRepository.getCategory(activeOffer.getCategoryNr());

		int color = res.getColor(R.color.main);
		if (category != null)
			try {
				color = Color.parseColor(category.getCategoryColor());
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

		// Load the icon
		int iconId = FavoriteManager.isFavorite(activeOffer) ? R.raw.ic_star : R.raw.ic_star_inactive;

		SVG svg = new SVGBuilder().readFromResource(res, iconId).setColorSwap(Color.WHITE, color).build();

		button.setImageDrawable(svg.getDrawable());
	}

}
