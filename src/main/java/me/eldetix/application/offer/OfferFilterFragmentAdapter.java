/*
 * Binds the filter screen to OfferManager and CategoryManager. initializeFilter first checks the
 * radio that matches the stored order type and attaches a listener that saves a newly checked
 * order. It then rebuilds one checkbox row per repository category, checked when that category is
 * allowed. Every change saves the selection and posts FilterUpdated asynchronously.
 * OfferFragmentAdapter rebuilds the offer list on that event.
 */
package me.eldetix.application.offer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import me.eldetix.R;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.svg.DrawableBuilder;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryManager;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.FilterUpdated;

class OfferFilterFragmentAdapter {

    private final OfferFilterFragment offerFilterFragment;

    public OfferFilterFragmentAdapter(OfferFilterFragment offerFilterFragment) {
        this.offerFilterFragment = offerFilterFragment;
    }

    public void initializeFilter() {
        this.initializeOrderFilter();
        this.initializeCategoryFilter();
    }

    private void initializeOrderFilter() {
        this.selectCurrentOrderValue();
        this.addOrderValueChangeListener();
    }


    private void selectCurrentOrderValue() {
        OfferRepository.OfferOrderType type =  OfferManager.getSelectedOrderType();
        // Discount and distance select their own buttons. Any other order type falls to the price
        // button.
        switch (type) {
            case discount:
                this.offerFilterFragment.getOrderByDiscount().setChecked(true);
                break;
            case distance:
                this.offerFilterFragment.getOrderByDistance().setChecked(true);
                break;
            default:
                this.offerFilterFragment.getOrderByPrice().setChecked(true);
                break;
        }

    }

    private void addOrderValueChangeListener() {
        this.offerFilterFragment.getOrderItems().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                final int selectedId = radioGroup.getCheckedRadioButtonId();

                final RadioButton activeOrderingType = (RadioButton) offerFilterFragment.getOrderItems().findViewById(selectedId);
                // Each radio's tag must hold the exact name of an OfferOrderType constant, because
                // valueOf throws IllegalArgumentException for any other text.
                OfferManager.setSelectedOrderType(OfferRepository.OfferOrderType.valueOf(activeOrderingType.getTag().toString()));
                EventBus.postAsync(new FilterUpdated());
            }
        });

    }

    private void initializeCategoryFilter() {
        // Old rows are removed first, so showing the fragment again does not duplicate the
        // category list.
        this.clearOldCategoriesInFilterContainer();
        List<Category> checkedCategories = CategoryManager.getAllowedCategories();
        for (Category category : CategoryRepository.getCategories()) {
            // A box starts checked only when its category appears in the allowed list, as judged
            // by contains and thus Category equality.
            this.initializeCategoryFilter(category, checkedCategories.contains(category));
        }
    }

    private void clearOldCategoriesInFilterContainer() {
        this.offerFilterFragment.getFilterContainer().removeAllViews();
    }

    private void initializeCategoryFilter(Category category, boolean checked) {
        View offerFilterItemView = offerFilterFragment.getLayoutInflater().inflate(
                R.layout.offers_filter_item,
                offerFilterFragment.getFilterContainer(),
                false);

        this.populateCheckbox(offerFilterItemView, category, checked);
        this.populateIcon(offerFilterItemView, category);
        this.appendViewToParent(offerFilterItemView);
    }

    private void populateCheckbox(View view, Category category, boolean checked) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.idOfferFilterItemCheckbox);

        // The label comes from the category's getTitle with the application context.
        checkBox.setText(category.getTitle(this.offerFilterFragment.getActivity().getApplicationContext()));
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(category));
    }

    private void populateIcon(View view, Category category) {
    }

    private Drawable createDrawableFrom(int rawIcon, int rawColor) {
        DrawableBuilder builder = new DrawableBuilder(this.offerFilterFragment.getResources());
        builder = builder.withColorSwap(R.color.white, rawColor);
        builder = builder.withSVGResource(rawIcon);

        return builder.build();
    }

    private void appendViewToParent(View view) {
        this.offerFilterFragment.getFilterContainer().addView(view);
    }

    /**
     * Each checkbox gets its own listener holding its category, so toggling a box changes the
     * allowed state of that category alone.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final Category category;

        public CheckedChangeListener(Category category) {
            this.category = category;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
            CategoryManager.setChecked(this.category, state);
            EventBus.postAsync(new FilterUpdated());
        }
    }
}
