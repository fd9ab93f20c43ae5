/*
 * Shows every place of the selected offer and the offers of its first place in one list. An
 * ItemSelected event stores the offer key, and initialize then needs that key. It resolves the key
 * to places, builds a header with the company name and all addresses, and installs an OfferAdapter
 * on the fragment's offers container. The header is row 0 and the offers follow it. It then posts
 * OfferCountChanged and sets the activity title to the company name.
 */
package me.eldetix.application.offer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import me.eldetix.R;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemSelected;
import me.eldetix.event.OfferCountChanged;

/**
 * Adapter for the OfferMoreFragment
 */
class OfferMoreFragmentAdapter {

    public static final String TAG = OfferMoreFragmentAdapter.class.getSimpleName();

    private final OfferMoreFragment offerMoreFragment;
    /**
     * Stays null until onEvent runs; initialize before that only logs an error and shows nothing.
     */
    private String offerKey;

    public OfferMoreFragmentAdapter(OfferMoreFragment offerMoreFragment) {
        this.offerMoreFragment = offerMoreFragment;
    }

    public void onEvent(ItemSelected itemSelected){
        // Only records the key; nothing is rebuilt until initialize is called.
        offerKey = itemSelected.getOfferKey();
    }

    public void initialize() {
        if (offerKey == null) {
            Log.e(TAG, "offerKey is null");

        } else {
            List<Place> places = getPlaces(offerKey);
            // With an empty place list the list and title are left untouched. Otherwise the first
            // place supplies both the company name and the place key whose offers fill the list.
            if (places.size()>0) {
                initializePlaceInformation(places);
                initializeOffers(places, places.get(0).getPlaceKey());

                offerMoreFragment.getActivity().setTitle(places.get(0).getCompanyName());
            }
        }

        // TODO: Show error message that we dont have any place for this offer

    }

    private List<Place> getPlaces(String offerKey) {
        // Resolves the key to an offer, then asks the place repository for that offer's places.
        Offer offer = OfferRepository.getByOfferKey(offerKey);
        return PlaceRepository.getPlaces(offer);
    }

    private View initializePlaceInformation(List<Place> places) {
        LayoutInflater layoutInflater = LayoutInflater.from(offerMoreFragment.getActivity());
        // Inflated without attaching to the container, because OfferAdapter returns it as row 0
        // itself.
        View view = layoutInflater.inflate(R.layout.offer_more_header, offerMoreFragment.getOffersContainer(), false);

        TextView titleView = (TextView) view.findViewById(R.id.idOfferMoreTitle);
        TextView addressView = (TextView) view.findViewById(R.id.idOfferMoreAddress);

        titleView.setText(places.get(0).getCompanyName());
        StringBuilder addressBuilder = new StringBuilder();

        // One line per place, each ending in a newline; two places with addresses A and B give
        // "A\nB\n".
        for (Place place : places) {
            addressBuilder.append(place.getAddress()).append("\n");
        }

        addressView.setText(addressBuilder.toString());

        return view;
    }

    private void initializeOffers(List<Place> places, String placeKey) {
        // Offers are loaded by place key, so they are those of the given place, not of the
        // selected offer.
        List<Offer> offers = OfferRepository.getByPlaceKey(placeKey);

        ListAdapter adapter = new OfferAdapter(offerMoreFragment.getActivity(),
                initializePlaceInformation(places),
                offers);

        offerMoreFragment.getOffersContainer().setAdapter(adapter);

        // The posted count is the offers list size and excludes the header row.
        EventBus.post(new OfferCountChanged(offers.size()));
    }

    /**
     * Row 0 is the header and row n shows offer n-1, so 3 offers give a count of 4 and row 2 shows
     * getItem(1).
     */
    class OfferAdapter extends ArrayAdapter<Offer> {

        View header;
        LayoutInflater layoutInflater = LayoutInflater.from(offerMoreFragment.getActivity());

        public OfferAdapter(Context context, View header, List<Offer> objects) {
            // Resource id 0 is passed because getView inflates its own layouts.
            super(context, 0, objects);
            this.header = header;
        }

        // One extra row for the header
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                convertView = header;
                convertView.setTag("header");
            } else {
                // The header view is tagged and must not be reused for offer rows
                if (convertView == null || convertView.getTag() != null) {
                    convertView = layoutInflater.inflate(R.layout.offers_item, parent, false);
                }
                // The index is shifted by one because the header occupies row 0. The click
                // callback only records an "OpenOffer" event with source "Lister".
                OfferItemHelper.populateItem(convertView, getItem(position-1), false, new OfferItemHelper.OnClickListener() {
                    @Override
                    public void OnClick(String offerKey) {
                        ProfileManager.trackEvent("OpenOffer", "Lister");
                    }
                });
            }
            return convertView;
        }




    }

}
