/*
 * Performs the fragment transactions that put a PlaceFragment into the wrapper's container and
 * take it out again, using the wrapper's own fragment manager.
 */
package me.eldetix.application.place;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

class PlaceWrapperFragmentAdapter {

    private final PlaceWrapperFragment placeWrapperFragment;

    public PlaceWrapperFragmentAdapter(PlaceWrapperFragment placeWrapperFragment) {
        this.placeWrapperFragment = placeWrapperFragment;
    }

    public void show() {
        showMapFragment();
    }

    private void showMapFragment() {
        FragmentTransaction fragmentTransaction = placeWrapperFragment.getFragmentManager().beginTransaction();

        // Every show builds a new PlaceFragment in company-filter mode and replaces whatever the
        // container held, so the map and its markers start over.
        fragmentTransaction.replace(placeWrapperFragment.getPlaceWrapperContainerId(), PlaceFragment.create(true));
        // Allowing state loss lets the swap commit even after the activity has saved its state,
        // but the swap is then forgotten if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hide() {
        Fragment placeFragment = placeWrapperFragment.getFragmentManager().findFragmentById(placeWrapperFragment.getPlaceWrapperContainerId());

        // Nothing is detached if show never ran. Detaching keeps the fragment in the manager but
        // tears down its view.
        if (placeFragment != null) {
            FragmentTransaction fragmentTransaction = placeWrapperFragment.getFragmentManager().beginTransaction();
            fragmentTransaction.detach(placeFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
