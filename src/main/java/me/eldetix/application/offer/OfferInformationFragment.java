/*
 * A fragment with a description text and a container for an offer's places. initialize binds the
 * two views, and OfferInformationFragmentAdapter, created in createAdapter, reaches them through
 * the getters.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class OfferInformationFragment extends FragmentBase<OfferInformationFragmentAdapter>
{
    private static final String TAG = OfferInformationFragment.class.getSimpleName();

    private TextView descriptionView;
    private LinearLayout placesContainerView;

    /**
     * An empty public constructor, which Android needs in order to recreate the fragment from
     * saved state.
     */
    public OfferInformationFragment()
    {
    }

    @Override
    protected OfferInformationFragmentAdapter createAdapter()
    {
        return new OfferInformationFragmentAdapter(this);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.offer_information;
    }

    @Override
    protected void initialize(View view)
    {
        this.descriptionView = (TextView) view.findViewById(R.id.idOfferInformationDescription);
        this.placesContainerView = (LinearLayout) view.findViewById(R.id.idOfferInformationPlaceContainer);
    }

    public TextView getDescriptionView()
    {
        return descriptionView;
    }

    public LinearLayout getPlacesContainerView()
    {
        return placesContainerView;
    }
}
