/*
 * Builds the offers overview screen: a pager of featured offers with a circle indicator, a title,
 * and the filter and category controls its adapter wires up. initialize stores the root view and
 * looks up the pager, indicator and title, then starts the first-start tutorial. The adapter's
 * constructor reads these views through the getters, so they must be set before it runs. Category
 * and filter clicks set the category check states and the offer filter type. They then post
 * FilterUpdated and navigate to the offer list.
 */
package me.eldetix.application.offer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.tutorial.Tutorial;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.fragment.FragmentBase;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryManager;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.FilterUpdated;

/**
 * Shows general information
 */
public class OfferOverviewFragment extends FragmentBase<OfferOverviewFragmentAdapter> {
	
	private static final String TAG = OfferOverviewFragment.class.getSimpleName();
	private ViewPager offersPager;
	private CirclePageIndicator mIndicator;
	private TextView offersBestTitleView;
	/**
	 * Root view, kept so the adapter can find the buttons and category columns in it.
	 */
	private View view;

	@Override
	protected OfferOverviewFragmentAdapter createAdapter() {
		// The fragment manager lets the state pager adapter create and restore its page fragments.
		return new OfferOverviewFragmentAdapter(getFragmentManager(), this);
	}

	@Override
	protected int getLayout() {
		return R.layout.offers_overview;
	}

	@Override
	protected void initialize(View view) {
		this.view = view;

		// Initialize the specialOfferView -----------------------------------------------------
		offersPager = (ViewPager) view.findViewById(R.id.offerBestPager);
		mIndicator = (CirclePageIndicator)view.findViewById(R.id.offerBestPagerCircle);

		offersBestTitleView = (TextView) view.findViewById(R.id.offerBestTitle);

		// Start the first-start tutorial
		Tutorial.onFirstStart(getActivity());
	}
	
	/**
	 * Checks only the selected category and resets the filter type to all, so the category alone
	 * narrows the list. FilterUpdated is posted before navigating to the list.
	 */
	public void categoryClicked( Category selectedCategory ) {
		// Check only the selected category
		for( Category category : CategoryRepository.getCategories()) {
			// Category numbers are compared by value; with categories 1, 2 and 3 and category 2
			// selected, only 2 ends up checked.
			Boolean state = selectedCategory.getCategoryNr().equals(category.getCategoryNr());
			CategoryManager.setChecked(category, state);
		}
		OfferManager.setSelectedFilterType(OfferRepository.OfferFilterType.all);
		
		EventBus.post( new FilterUpdated() );

		Navigation.navigate(Navigation.OFFERS_LIST);
	}
	
	/**
	 * Widens the category selection to every real category and narrows by the given filter type
	 * instead.
	 */
	public void filterClicked( OfferRepository.OfferFilterType offerType ) {
		// Check every category except the "all" entry
		for( Category category : CategoryRepository.getCategories()) {
			// Integer.MAX_VALUE marks the "all" entry; categories 1, 2 and MAX_VALUE end up as 1
			// and 2 checked, MAX_VALUE unchecked.
			Boolean state = !category.getCategoryNr().equals(Integer.MAX_VALUE);
			CategoryManager.setChecked(category, state);
		}

		OfferManager.setSelectedFilterType( offerType );
		
		EventBus.post( new FilterUpdated() );

		Navigation.navigate(Navigation.OFFERS_LIST);
	}

	public ViewPager getOffersPager() {
		return offersPager;
	}

	public CirclePageIndicator getmIndicator() {
		return mIndicator;
	}

	public TextView getOffersBestTitleView() {
		return offersBestTitleView;
	}

	public View getFragmentView() {
		return view;
	}
}
