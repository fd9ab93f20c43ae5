/*
 * Holds the map in a container fragment and swaps it as the user-visible hint changes: when
 * visible it shows a fresh company-filtered PlaceFragment, and when hidden it detaches it. Both
 * steps go through PlaceWrapperFragmentAdapter.
 */
package me.eldetix.application.place;

import android.view.View;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class PlaceWrapperFragment extends FragmentBase<PlaceWrapperFragmentAdapter> {

    @Override
    protected PlaceWrapperFragmentAdapter createAdapter() {
        return new PlaceWrapperFragmentAdapter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.place_wrapper;
    }

    @Override
    protected void initialize(View view) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before the base class has created the adapter is ignored.
        if (hasAdapter()) {
            if (isVisibleToUser) {
                getAdapter().show();
            } else {
                getAdapter().hide();
            }
        }
    }

    public int getPlaceWrapperContainerId() {
        return R.id.idPlaceWrapperContainer;
    }
}
