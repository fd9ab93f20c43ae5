/*
 * The offer list page. initialize binds the ListView, which OfferFragmentAdapter fills, and turns
 * on the options menu. The menu's single always-shown Filter item opens the filter page.
 * setUserVisibleHint passes visibility changes to the adapter so it can set the activity title.
 */
package me.eldetix.application.offer;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class OfferFragment extends FragmentBase<OfferFragmentAdapter>
{
    /**
     * Holds the reference created in createAdapter. It stays null until then, so
     * setUserVisibleHint checks it before use.
     */
    private OfferFragmentAdapter adapter;
    private ListView offersList;

    @Override
    protected OfferFragmentAdapter createAdapter()
    {
        this.adapter = new OfferFragmentAdapter(this);
        return this.adapter;
    }

    @Override
    protected int getLayout()
    {
        return R.layout.offers;
    }

    @Override
    protected void initialize(View view)
    {
        this.offersList = (ListView) view.findViewById(R.id.idOffersList);
        // The filter item shows in the action bar while this list is the current page.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.add(R.string.filter).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Any selected item opens the filter page and is reported as handled; this includes the single
     * item that was added.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Navigation.navigate(Navigation.OFFERS_FILTER);
        return true;
    }

    public ListView getOffersList()
    {
        return offersList;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.adapter != null)
        {
            this.adapter.onVisible(isVisibleToUser);
        }
    }
}
