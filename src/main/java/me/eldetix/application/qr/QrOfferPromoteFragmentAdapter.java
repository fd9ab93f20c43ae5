/*
 * Fills the promote screen with the place's company name and address. Its button selects the
 * place's first offer and opens the offers detail page. All work happens in the constructor, so
 * the fragment's views must already be set up when the adapter is made.
 */
package me.eldetix.application.qr;

import android.view.View;

import java.util.List;

import me.eldetix.Navigation;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemSelected;

class QrOfferPromoteFragmentAdapter {

    private final QrOfferPromoteFragment qrOfferPromoteFragment;

    public QrOfferPromoteFragmentAdapter(final QrOfferPromoteFragment qrOfferPromoteFragment) {
        this.qrOfferPromoteFragment = qrOfferPromoteFragment;
        initialize();
    }

    private void initialize() {
        initializeData();
        initializeListeners();
    }

    private void initializeData() {
        Place currentPlace = PlaceRepository.getPlace(qrOfferPromoteFragment.getPlaceKey());
        qrOfferPromoteFragment.getNameView().setText(currentPlace.getCompanyName());
        qrOfferPromoteFragment.getAddressView().setText(currentPlace.getAddress());
    }

    private void initializeListeners() {
        qrOfferPromoteFragment.getShowOffersView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection event is posted before navigating.
                selectItem();
                navigateToMorePage();
            }

            private void selectItem() {
                List<Offer> offers = OfferRepository.getByPlaceKey(qrOfferPromoteFragment.getPlaceKey());
                // Only the first offer of the place is selected; with an empty list, no selection
                // is posted and navigation still happens.
                if (offers.size() > 0) {
                    EventBus.post(new ItemSelected(offers.get(0).getOfferKey()));
                }
            }

            private void navigateToMorePage() {
                Navigation.navigate(Navigation.OFFERS_MORE);
            }
        });
    }

}
