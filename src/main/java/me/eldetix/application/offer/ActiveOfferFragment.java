/*
 * A fragment that lists the user's active offers and shows a placeholder with a grey star when
 * there are none. ActiveOfferFragmentAdapter, built through createAdapter, fills the list returned
 * by getActiveOffers and switches between list and placeholder through showEmptyView. A fragment
 * made by createForPlace carries a place key in its arguments. The adapter checks for that key
 * through hasPlaceKey to decide whether row titles are shown.
 */
package me.eldetix.application.offer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;
import me.eldetix.core.svg.SVGImageView;

public class ActiveOfferFragment extends FragmentBase<ActiveOfferFragmentAdapter>
{
    private static final String PLACE_KEY = "placeKey";
    public static final String TAG = ActiveOfferFragment.class.getSimpleName();

    /**
     * The key goes into the argument bundle rather than a field, so getPlaceKey reads it back
     * through getArguments. Passing null gives a fragment whose hasPlaceKey is false.
     */
    public static ActiveOfferFragment createForPlace(String placeKey)
    {
        Bundle activeOfferFragmentBundle = new Bundle();
        activeOfferFragmentBundle.putString(ActiveOfferFragment.PLACE_KEY, placeKey);

        ActiveOfferFragment activeOfferFragment = new ActiveOfferFragment();
        activeOfferFragment.setArguments(activeOfferFragmentBundle);
        return activeOfferFragment;
    }

    private LinearLayout activeOffers;
    private ViewGroup emptyView;

    @Override
    protected ActiveOfferFragmentAdapter createAdapter()
    {
        return new ActiveOfferFragmentAdapter(this);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.offers_active;
    }

    @Override
    protected void initialize(View view)
    {
        activeOffers = (LinearLayout) view.findViewById(R.id.idOfferActiveList);
        emptyView = (ViewGroup) view.findViewById(R.id.empty);

        SVGImageView starView = (SVGImageView) view.findViewById(R.id.starView);
        // Reads the inactive star SVG and draws its white areas light grey before setting it on
        // the placeholder's star view.
        SVG svg = new SVGBuilder()
                .readFromResource(getResources(), R.raw.ic_star_inactive)
                .setColorSwap(Color.WHITE, Color.parseColor("#eeeeee"))
                .build();
        starView.setImageDrawable(svg.getDrawable());
    }

    public LinearLayout getActiveOffers()
    {
        return activeOffers;
    }

    /**
     * Exactly one of the two views is visible. True shows the placeholder and hides the list;
     * false does the reverse.
     */
    public void showEmptyView(boolean showEmpty)
    {
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        activeOffers.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    public boolean hasPlaceKey() {
        return getPlaceKey() != null;
    }

    /**
     * Returns null when no arguments were set, for example when the fragment was constructed
     * directly instead of through createForPlace.
     */
    public String getPlaceKey() {
        return getArguments() != null ? getArguments().getString(PLACE_KEY) : null;
    }
}
