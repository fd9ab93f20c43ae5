/*
 * Fills the offer information screen when an ItemSelected event arrives. It looks the offer up by
 * key, fetches its places, clears the places container, sets the description, then inflates one
 * row per place with address, working hours and phone. The adapter keeps no state beyond the
 * fragment. It uses that fragment's description view, places container, inflater and resources at
 * every step, so they must be ready before an event is delivered.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.List;

import me.eldetix.R;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemSelected;

class OfferInformationFragmentAdapter {

    public static final String TAG = OfferInformationFragmentAdapter.class.getSimpleName();

    private final OfferInformationFragment offerInformationFragment;

    public OfferInformationFragmentAdapter(OfferInformationFragment offerInformationFragment) {
        this.offerInformationFragment = offerInformationFragment;
    }

    /**
     * Clearing comes before adding so that a second selection replaces the first selection's rows
     * instead of appending to them. The offer found by key is used without a null check, so the
     * key must resolve.
     */
    public void onEvent(ItemSelected event) {
        Offer offer = OfferRepository.getByOfferKey(event.getOfferKey());
        List<Place> places = PlaceRepository.getPlaces(offer);
        removePreviousInitializedViews();
        initializeDescription(offer.getDescription(this.offerInformationFragment.getActivity()));
        initializePlaces(places);
    }

    private void removePreviousInitializedViews() {
        offerInformationFragment.getPlacesContainerView().removeAllViews();
    }

    private void initializeDescription(String description) {
        offerInformationFragment.getDescriptionView().setText(description);
    }

    private void initializePlaces(List<Place> places) {
        // Row backgrounds alternate, starting with the profile color: the first, third and fifth
        // places get it, and the second and fourth get white.
        boolean paint = true;
        for(Place place : places) {
            View placeView = inflatePlaceView();
            placeView.setBackgroundColor(offerInformationFragment.getResources().getColor( paint ? R.color.profileBackground : R.color.white));
            appendAddress(placeView, place.getAddress());
            appendWorkingTimes(placeView, place.getWorkTime());
            appendPhone(placeView, place.getPlacePhone());
            appendPlaceView(placeView);
            paint = !paint;
        }
    }

    private View inflatePlaceView() {
        // Passing the container as parent with attachToRoot false lets the row's layout params
        // resolve against it. The row itself is added later in appendPlaceView.
        return offerInformationFragment.getLayoutInflater().inflate(R.layout.offer_information_item, offerInformationFragment.getPlacesContainerView(), false);
    }

    private void appendAddress(View placeView, String address) {
        TextView addressView = (TextView) placeView.findViewById(R.id.idOfferInformationAddress);
        addressView.setText(address);
    }

    private void appendWorkingTimes(View placeView, String workingTimes) {
        TextView workingTimeView = (TextView) placeView.findViewById(R.id.idOfferInformationWorkingTime);
        // Each slash becomes a line break, and each digit followed by # becomes that day's string
        // plus a space. For example, "1#9-17/2#9-15" becomes the days_1 text and "9-17", a
        // newline, then the days_2 text and "9-15".
        workingTimeView.setText(
                workingTimes
                        .replace("/", "\n")
                        .replace("1#", getResourceText(R.string.days_1))
                        .replace("2#", getResourceText(R.string.days_2))
                        .replace("3#", getResourceText(R.string.days_3))
                        .replace("4#", getResourceText(R.string.days_4))
                        .replace("5#", getResourceText(R.string.days_5))
                        .replace("6#", getResourceText(R.string.days_6))
                        .replace("7#", getResourceText(R.string.days_7))
        );
    }

    private String getResourceText(int stringResource) {
        // The "{0} " pattern appends exactly one space after the looked-up string, so day names
        // stay separated from the hours that follow.
        return MessageFormat.format("{0} ", offerInformationFragment.getString(stringResource));
    }

    private void appendPhone(View placeView, String phoneNumber) {
        TextView phoneNumberView = (TextView) placeView.findViewById(R.id.idOfferInformationPhone);
        phoneNumberView.setText(phoneNumber);
    }

    private void appendPlaceView(View placeView) {
        offerInformationFragment.getPlacesContainerView().addView(placeView);
    }

}
