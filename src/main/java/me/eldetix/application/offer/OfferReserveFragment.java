/*
 * Holds the views of an offer's detail and reserve screen for OfferReserveFragmentAdapter to fill.
 * initialize stores the root view and looks up the containers, the take button and the favorite
 * button. The adapter reads them through the getters to populate the header and footer, toggle
 * between select and reserved states, and attach click handlers.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;
import me.eldetix.core.svg.SVGImageView;

/**
 * The detail fragment of an offer
 */
public class OfferReserveFragment extends FragmentBase<OfferReserveFragmentAdapter> {
	
	private Button takeButton;

    private LinearLayout selectContainer;
    private LinearLayout changeContainer;
	private LinearLayout addContainer;
	private LinearLayout smallItemContainer;
	private LinearLayout buttonContainer;
	private SVGImageView favoriteButton;

	/**
	 * Root view; the adapter fills the offer header and footer blocks from it.
	 */
	private View containerView;

	@Override
	protected OfferReserveFragmentAdapter createAdapter() {
		return new OfferReserveFragmentAdapter( this );
	}

	@Override
	protected int getLayout() {
		return R.layout.offer_reserve;
	}

	@Override
	protected void initialize(View view) {
		// Stored before the lookups so getContainerView returns the same root the containers were
		// found in.
		containerView = view;
		
		// Initialize the container
		initializeViews( view );
	}
	
	// Look up the containers and buttons
	private void initializeViews( View view ) {
		// Each getter returns null until this lookup has run.
		selectContainer = (LinearLayout) view.findViewById(R.id.idOfferReserveSelectContainer);
        changeContainer = (LinearLayout) view.findViewById(R.id.idOfferReserveChangeContainer);
        addContainer = (LinearLayout) view.findViewById(R.id.idOfferReserveChangeAddContainer);
		smallItemContainer = (LinearLayout) view.findViewById(R.id.idOfferReserveSmallItemContainer);
		favoriteButton = (SVGImageView) view.findViewById(R.id.idOfferFavoriteButton);

		takeButton = (Button) view.findViewById(R.id.idOfferTakeButton);
        buttonContainer = (LinearLayout) view.findViewById(R.id.offerButtonContainer);
	}

	@Override
	public void onResume() {
		// Adds nothing to the base class behaviour.
		super.onResume();
	}

	public LinearLayout getSelectContainer() {
		return selectContainer;
	}

    public LinearLayout getChangeContainer() {
        return changeContainer;
    }

    public LinearLayout getAddContainer() {
        return addContainer;
    }

	public View getContainerView() {
		return containerView;
	}

	public LinearLayout getSmallItemContainer() {
		return smallItemContainer;
	}

	public SVGImageView getFavoriteButton() {
		return favoriteButton;
	}

    public LinearLayout getButtonContainer() {
		return buttonContainer;
    }

	public Button getTakeButton() {
		return takeButton;
	}
}
