/*
 * Sets up the use screen: place header, a nested list of the place's active offers, and a button
 * that sends the reserved offers for that place as a use request. Success is not handled here;
 * QrOfferUseTask posts the ItemUsed event that QrFragmentAdapter turns into the summary screen.
 */
package me.eldetix.application.qr;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import me.eldetix.R;
import me.eldetix.application.offer.ActiveOfferFragment;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.service.offer.UseOfferRequest;

class QrUseOffersFragmentAdapter {

    private final QrUseOffersFragment qrUseOffersFragment;

    public QrUseOffersFragmentAdapter(QrUseOffersFragment qrUseOffersFragment) {
        this.qrUseOffersFragment = qrUseOffersFragment;
        initialize();
    }

    private void initialize() {
        updateStaticInformation();
        activateActiveOffersFragment();
        initializeUseListener();
    }

    private void updateStaticInformation() {
        Place currentPlace = PlaceRepository.getPlace(qrUseOffersFragment.getPlaceKey());
        qrUseOffersFragment.getNameView().setText(currentPlace.getCompanyName());
        qrUseOffersFragment.getAddressView().setText(currentPlace.getAddress());
    }

    private void activateActiveOffersFragment() {
        // The child fragment manager nests the offer list inside this screen's own layout, apart
        // from the outer QR container.
        FragmentTransaction fragmentTransaction = qrUseOffersFragment.getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.idUseOffersContainer, ActiveOfferFragment.createForPlace(qrUseOffersFragment.getPlaceKey()));
        fragmentTransaction.commit();
    }

    private void initializeUseListener() {
        qrUseOffersFragment.getUseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made on each click, and the button and progress bar are passed
                // along so the task can toggle them.
                new QrOfferUseTask(qrUseOffersFragment.getPlaceKey(), qrUseOffersFragment.getUseButton(),
                        qrUseOffersFragment.getUseProgress()).execute(createRequest());
            }

            // The request is built at click time, so it holds the reserved offers as they are when
            // the user taps.
            private UseOfferRequest createRequest() {
                return UseOfferRequest.createFrom(OfferRepository.getReservedOffers(qrUseOffersFragment.getPlaceKey()));
            }
        });
    }

}
