/*
 * Fills the used-offer confirmation screen from an ItemUsed event. onEvent copies the offer key,
 * place key and success flag into the fragment, then sets the message text and the cancel action.
 * Cancel posts ItemSelected for the same offer and navigates back to the reservation screen.
 */
package me.eldetix.application.offer;

import android.view.View;

import me.eldetix.BuildConfig;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.ItemSelected;
import me.eldetix.event.ItemUsed;

public class OfferUsedFragmentAdapter {

    public static final String TAG = OfferUsedFragmentAdapter.class.getSimpleName();

    private OfferUsedFragment offerUsedFragment;

    public OfferUsedFragmentAdapter(final OfferUsedFragment offerUsedFragment) {
        this.offerUsedFragment = offerUsedFragment;
    }

    /**
     * Called only from onEvent after the keys are stored, since updateText reads the offer key
     * from the fragment.
     */
    private void initialize() {
        updateText();
        initCancelButton();
    }

    private void updateText() {
        Offer currentOffer = OfferRepository.getByOfferKey(offerUsedFragment.getOfferKey());
        // Free-use builds and demo offers get a fixed text. Other offers get the user's first name
        // followed by the saving, full price minus price; for example, 10.00 minus 7.50 inserts
        // 2.50.
        if (BuildConfig.FREE_USE || currentOffer.getOfferIsDemo()) {
            offerUsedFragment.getTextView().setText(R.string.offers_demo_used_text);
        } else {
            offerUsedFragment.getTextView().setText(ProfileManager.loginUserResponse.getUserFirstName() +
                    String.format(offerUsedFragment.getString(R.string.offers_used_text),
                            currentOffer.getFullPrice().subtract(currentOffer.getPrice())));
        }
    }

    private void initCancelButton() {
        offerUsedFragment.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.post(new ItemSelected(offerUsedFragment.getOfferKey()));
                Navigation.navigate(Navigation.OFFERS_RESERVE);
            }
        });
    }

    public void onEvent(ItemUsed itemUsed) {
        offerUsedFragment.setOfferKey(itemUsed.getOfferKey());
        offerUsedFragment.setPlaceKey(itemUsed.getPlaceKey());
        offerUsedFragment.setActive(itemUsed.isSuccess());
        initialize();
    }
}
