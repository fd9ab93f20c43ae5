/*
 * Builds the rows of ActiveOfferFragment from the favourite offer keys. initialize runs at
 * construction and on every DataSynchronized event. It resets its state, clears the old rows,
 * keeps only favourites that resolve to an offer with at least one place, and then adds one row
 * per offer. A row gets a company header whenever its company differs from the previous row's.
 * itemView holds the row under construction, and appendItemView adds that pending row before the
 * next one is inflated. Each row has a timing view that opens the offer and a take button that
 * uses or takes it. The final count is posted as ReservedCountChanged.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.BuildConfig;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.DataSynchronized;
import me.eldetix.event.ItemSelected;
import me.eldetix.event.ItemTaken;
import me.eldetix.event.ItemUsed;
import me.eldetix.event.ReservedCountChanged;
import me.eldetix.service.offer.UseOfferRequest;

@SuppressWarnings("unused")
class ActiveOfferFragmentAdapter {
    public static final String TAG = ActiveOfferFragmentAdapter.class.getSimpleName();

    private final ActiveOfferFragment activeOfferFragment;

    /**
     * The row inflated but not yet added to the list. It is null between rows, and appendItemView
     * adds it and then clears it.
     */
    private View itemView;
    /**
     * The company of the last header row. It is reset to the empty string, so the first offer
     * always gets a header unless its company name is itself empty.
     */
    private String companyName;

    public ActiveOfferFragmentAdapter(ActiveOfferFragment activeOfferFragment) {
        this.activeOfferFragment = activeOfferFragment;
        this.initialize();
    }

    public void onEvent(DataSynchronized event) {
        this.initialize();
    }

    private void initialize() {
        // Both resets must come first. A stale companyName could suppress the first header, and a
        // stale itemView would be added to the freshly cleared list.
        this.clearAdapterVariables();
        this.clearActiveOfferChildViews();

        List<String> favorites = FavoriteManager.getFavorites();
        List<Offer> offers = new ArrayList<Offer>();
        // Favourite keys with no matching offer, and offers with no places, are dropped silently,
        // so fewer rows than favourites can appear.
        for(String offerKey : favorites) {
            Offer offer = OfferRepository.getByOfferKey(offerKey);
            if(offer != null && !PlaceRepository.getPlaces(offer).isEmpty()) {
                offers.add(offer);
            }
        }

        this.activeOfferFragment.showEmptyView(offers.isEmpty());

        // Grouping only joins neighbours. Favourites from companies A, A, B, A give headers on the
        // first, third and fourth rows, because each check compares only against the previous row.
        for (Offer offer : offers) {
            boolean shouldAddHeader = this.shouldAddHeader(offer);
            if (shouldAddHeader) {
                // Both branches first add the previous offer's pending row, so every offer ends up
                // in its own row.
                this.appendItemView();
                this.inflateItemView();
                this.appendCompanyName();
                this.hideCompanyNameVisibilityOnDemand();
                this.appendBody(offer);
            } else {
                this.appendItemView();
                this.inflateItemView();
                this.appendBody(offer);
            }
        }
        // Adds the last row, since no later offer does. When offers is empty, itemView is still
        // null, so nothing is added.
        this.appendItemView();
        EventBus.post(new ReservedCountChanged(offers.size()));
    }

    private void clearAdapterVariables() {
        this.companyName = "";
        this.itemView = null;
    }

    private void clearActiveOfferChildViews() {
        this.activeOfferFragment.getActiveOffers().removeAllViews();
    }

    /**
     * This has a side effect: a new name is stored. A second call for the same offer therefore
     * returns false.
     */
    private boolean shouldAddHeader(Offer offer) {
        String companyName = this.getCompanyNameByOfferKey(offer.getOfferKey());
        boolean areNamesEqual = this.companyName.equals(companyName);
        if (!areNamesEqual)
            this.companyName = companyName;
        return !areNamesEqual;
    }

    private String getCompanyNameByOfferKey(String offerKey) {
        // Looks the offer up again by key and takes the company of its first place. initialize
        // only passes offers whose place list is non-empty, so get(0) finds an element.
        return PlaceRepository.getPlaces(OfferRepository.getByOfferKey(offerKey)).get(0).getCompanyName();
    }

    private void inflateItemView() {
        itemView = activeOfferFragment.getLayoutInflater().inflate(
                R.layout.offers_active_item,
                activeOfferFragment.getActiveOffers(),
                false);
    }

    private void appendCompanyName() {
        TextView companyNameView = (TextView) this.itemView.findViewById(R.id.idOfferActiveItemTitle);
        companyNameView.setText(this.companyName);
        companyNameView.setVisibility(View.VISIBLE);
    }

    /**
     * With a place key, the header row is still built and filled, but its title is then hidden.
     */
    private void hideCompanyNameVisibilityOnDemand() {
        if (activeOfferFragment.hasPlaceKey())
            this.itemView.findViewById(R.id.idOfferActiveItemTitle).setVisibility(View.GONE);
    }

    private void appendItemView() {
        if (this.itemView != null) {
            this.activeOfferFragment.getActiveOffers().addView(this.itemView);
            this.itemView = null;
        }
    }

    /**
     * Requires inflateItemView to have run for this offer. The timing view goes into the left
     * container and the take view with its button into the right.
     */
    private void appendBody(Offer offer) {
        LinearLayout itemContainer = (LinearLayout) this.itemView.findViewById(R.id.idOfferActiveContainerLeft);
        View timingView = activeOfferFragment.getLayoutInflater().inflate(
                R.layout.offer_active_timing,
                itemContainer, false);

        OfferItemHelper.populateFavoriteItem(timingView, offer);
        addHandler(timingView, offer.getOfferKey());
        itemContainer.addView(timingView);


        LinearLayout itemContainerRight = (LinearLayout) this.itemView.findViewById(R.id.idOfferActiveContainerRight);
        View takeView = activeOfferFragment.getLayoutInflater().inflate(
                R.layout.offer_active_take,
                itemContainerRight, false);
        addTakeHandler(takeView, offer.getOfferKey());

        itemContainerRight.addView(takeView);
    }

    /**
     * On click, the handler records an OpenOffer event, posts ItemSelected with this offer's key
     * and then opens the reserve page.
     */
    private void addHandler(View timingView, final String offerKey) {
        timingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManager.trackEvent("OpenOffer", "My offers");
                EventBus.post(new ItemSelected(offerKey));
                Navigation.navigate(Navigation.OFFERS_RESERVE);
            }
        });
    }

    /**
     * The offer is read again by key at click time. An offer that no longer resolves, or that has
     * no places, makes the click do nothing. In a FREE_USE build, or for a demo offer, the handler
     * starts OfferUseTask, posts ItemUsed for the first place and opens the used page. Otherwise
     * it opens the take page and posts ItemTaken.
     */
    private void addTakeHandler(View takeView, final String offerKey) {
        Button button = (Button) takeView.findViewById(R.id.idOfferTakeButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManager.trackEvent("useNowPressed");
                Offer offer = OfferRepository.getByOfferKey(offerKey);
                if (offer != null) {
                    List<Place> places = PlaceRepository.getPlaces(offer);
                    if (places != null && places.size() != 0) {
                        Place place = places.get(0);
                        if (BuildConfig.FREE_USE || offer.getOfferIsDemo()) {
                            new OfferUseTask(offerKey).execute(UseOfferRequest.createFrom(offer));
                            EventBus.post(new ItemUsed(place.getPlaceKey(), offerKey, true));
                            Navigation.navigate(Navigation.OFFERS_USED);
                        } else {
                            Navigation.navigate(Navigation.OFFERS_TAKE);
                            EventBus.post(new ItemTaken(offerKey));
                        }
                    }
                }
            }
        });
    }
}
