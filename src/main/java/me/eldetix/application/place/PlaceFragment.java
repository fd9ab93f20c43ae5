/*
 * Shows the places map as a Google map fragment and hands all map work to a PlaceFragmentAdapter,
 * which it creates once and then keeps. When the activity is created, the adapter is built if
 * needed, its markers are redrawn and it is put on the EventBus. It is registered again on each
 * resume and taken off on pause and stop. A boolean argument set by create turns on company-filter
 * mode, and the adapter reads it back through isCompanyFilterHandlerEnabled.
 */
package me.eldetix.application.place;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

import me.eldetix.core.event.EventBus;

public class PlaceFragment extends SupportMapFragment {
    private static final String TAG = PlaceFragment.class.getSimpleName();
    private static final String COMPANY_FILTER_HANDLER_KEY = "companyFilterHandler";

    private PlaceFragmentAdapter placeFragmentAdapter;

    /**
     * Keeps the flag in the arguments bundle, not in a field, so the framework restores it when it
     * recreates the fragment.
     */
    public static PlaceFragment create(boolean companyFilterHandler) {
        Bundle placeFragmentBundle = new Bundle();
        placeFragmentBundle.putBoolean(COMPANY_FILTER_HANDLER_KEY, companyFilterHandler);

        PlaceFragment placeFragment = new PlaceFragment();
        placeFragment.setArguments(placeFragmentBundle);

        return placeFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is registered in onActivityCreated and again in onResume. Taking it off the
        // bus here stops it getting events while the fragment is not in the foreground.
        unregisterAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAdapter();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterAdapter();
    }

    private void unregisterAdapter() {
        EventBus.unregister(placeFragmentAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragmentAdapterOnDemand();
        registerAdapter();
    }

    /**
     * Creates the adapter only when none exists yet, so repeated calls keep the same adapter and
     * its icon cache, but every call clears and redraws its markers.
     */
    private void initializeFragmentAdapterOnDemand() {
        if (placeFragmentAdapter == null) {
            placeFragmentAdapter = new PlaceFragmentAdapter(this);
        }

        placeFragmentAdapter.initializePoints();
    }

    private void registerAdapter() {
        EventBus.register(placeFragmentAdapter);
    }

    public boolean isCompanyFilterHandlerEnabled() {
        // A fragment built with the plain constructor instead of create has no arguments, so
        // company-filter mode is off.
        return getArguments() != null ? getArguments().getBoolean(COMPANY_FILTER_HANDLER_KEY) : false;
    }
}
