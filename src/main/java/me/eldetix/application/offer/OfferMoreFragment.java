/*
 * Gives FragmentBase its adapter, its layout and a hook that finds the list view, which the
 * adapter reaches through getOffersContainer.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.ListView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class OfferMoreFragment extends FragmentBase<OfferMoreFragmentAdapter> {
    private ListView offersContainer;
    private OfferMoreFragmentAdapter adapter;

    @Override
    protected OfferMoreFragmentAdapter createAdapter() {
        adapter = new OfferMoreFragmentAdapter(this);
        return adapter;
    }

    @Override
    protected int getLayout() {
        return R.layout.offer_more;
    }

    @Override
    protected void initialize(View view) {
        offersContainer = (ListView) view.findViewById(R.id.idOfferMoreContainer);
    }

    public ListView getOffersContainer() {
        return offersContainer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is re-initialized every time the page becomes visible. The null check covers
        // a visibility hint that arrives before createAdapter has run.
        if (isVisibleToUser && adapter != null) {
            adapter.initialize();
        }
    }
}
