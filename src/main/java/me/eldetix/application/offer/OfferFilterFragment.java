/*
 * The filter screen. It holds a radio group for the sort order and a container that receives one
 * checkbox row per category. initialize only binds the views; OfferFilterFragmentAdapter fills and
 * listens to them through the getters. The adapter's initializeFilter runs from onShow rather than
 * initialize. So on every show the checked radio is set from the stored order and the category
 * rows are rebuilt.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class OfferFilterFragment extends FragmentBase<OfferFilterFragmentAdapter>
{

    /**
     * An empty container on binding; the adapter clears it and fills it with category rows each
     * time the fragment is shown.
     */
    private LinearLayout filterContainer;
    private RadioButton orderByPrice;
    private RadioButton orderByDistance;
    private RadioButton orderByDiscount;
    /**
     * The group holding the three order buttons. The adapter listens on it and finds the checked
     * button inside it.
     */
    private RadioGroup orderItems;

    @Override
    protected OfferFilterFragmentAdapter createAdapter()
    {
        return new OfferFilterFragmentAdapter(this);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.offers_filter;
    }

    @Override
    protected void initialize(View view)
    {

        filterContainer = (LinearLayout) view.findViewById(R.id.idOfferFilterOrderContainer);
        orderByPrice = (RadioButton)view.findViewById(R.id.idOfferFilterOrderByPrice);
        orderByDistance = (RadioButton)view.findViewById(R.id.idOfferFilterOrderByDistance);
        orderByDiscount = (RadioButton)view.findViewById(R.id.idOfferFilterOrderByDiscount);
        orderItems = (RadioGroup)view.findViewById(R.id.idOfferFilterOrderItems);
    }

    @Override
    protected void onShow()
    {
        super.onShow();
        this.getAdapter().initializeFilter();
    }

    public LinearLayout getFilterContainer()
    {
        return filterContainer;
    }

    public RadioButton getOrderByPrice() {
        return orderByPrice;
    }

    public RadioButton getOrderByDistance() {
        return orderByDistance;
    }

    public RadioButton getOrderByDiscount() {
        return orderByDiscount;
    }

    public RadioGroup getOrderItems() {
        return orderItems;
    }
}
