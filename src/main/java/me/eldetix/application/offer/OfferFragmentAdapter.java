/*
 * Keeps the list in OfferFragment in step with the current filter. initializeListAdapter runs at
 * construction, on every FilterUpdated and on a DataSynchronized event that reports a change. It
 * reads the allowed categories and the selected filter and order types, works out a title, queries
 * OfferRepository and installs a new list adapter. The title is set on the activity only when
 * onVisible reports the page as visible.
 */
package me.eldetix.application.offer;

import java.util.List;

import me.eldetix.R;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.DataSynchronized;
import me.eldetix.event.FilterUpdated;

@SuppressWarnings("unused")
class OfferFragmentAdapter
{
    private final OfferFragment offerFragment;

    private String categoryName;
    private OfferFragmentListAdapter listAdapter;

    public OfferFragmentAdapter(OfferFragment offerFragment)
    {
        this.offerFragment = offerFragment;
        this.initializeListAdapter();
    }

    public void onEvent(DataSynchronized dataSynchronized)
    {
        if (dataSynchronized.isChanged())
        {
            this.initializeListAdapter();
        }
    }

    public void onEvent(FilterUpdated filterUpdated)
    {
        this.initializeListAdapter();
    }

    private void initializeListAdapter()
    {
        List<Category> list = CategoryManager.getAllowedCategories();
        OfferRepository.OfferFilterType filterType = OfferManager.getSelectedFilterType();
        // A filter type other than these three cases leaves categoryName at its previous value.
        switch (filterType) {
            case fresh:
                this.categoryName = this.offerFragment.getString(R.string.overview_button_fresh);
                break;
            case popular:
                this.categoryName = this.offerFragment.getString(R.string.overview_button_popular);
                break;
            case all:
                this.categoryName = this.offerFragment.getString(R.string.overview_button_all);
                // For all with exactly one allowed category, such as a single box checked on the
                // filter page, the title is that category's name instead of the generic label.
                if (list.size() == 1)
                {
                    this.categoryName = list.get(0).getTitle(this.offerFragment.getActivity());
                }
                break;
        }
        List<Offer> offers = OfferRepository.getOffers(
                OfferManager.getSelectedOrderType(),
                list,
                filterType);

        // The adapter is replaced rather than updated, so the list always reflects the latest
        // query.
        this.listAdapter = new OfferFragmentListAdapter(this.offerFragment.getActivity(), R.layout.offers_item, offers);
        this.offerFragment.getOffersList().setAdapter(this.listAdapter);
    }

    public void onVisible(boolean visible)
    {
        if (visible)
            this.offerFragment.getActivity().setTitle(this.categoryName);
    }
}
