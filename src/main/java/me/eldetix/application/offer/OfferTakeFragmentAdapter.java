/*
 * Drives the code-entry screen for a taken offer. An ItemTaken event loads the active offer by
 * key, fills the header and price, and opens the soft keyboard. The code is then checked either
 * from the editor action or once three characters are typed. checkCode compares the typed number
 * with each place of the active offer. On a match it starts OfferUseTask, posts ItemUsed with the
 * place key and navigates to the used-offers screen; otherwise it tracks an incorrect code and
 * shows an error. checkCode needs an ItemTaken event to have set activeOffer first.
 */
package me.eldetix.application.offer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

import me.eldetix.ApplicationActivity;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.alert.Alert;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.log.Tag;
import me.eldetix.core.money.MoneyUtils;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemTaken;
import me.eldetix.event.ItemUsed;
import me.eldetix.service.offer.UseOfferRequest;

public class OfferTakeFragmentAdapter {

    public static final String TAG = OfferTakeFragmentAdapter.class.getSimpleName();

    private OfferTakeFragment offerTakeFragment;
    private Offer activeOffer;

    public OfferTakeFragmentAdapter(final OfferTakeFragment offerTakeFragment) {
        this.offerTakeFragment = offerTakeFragment;

        // Listeners are attached here, so the fragment's code input must already exist when the
        // adapter is created.
        initializeCodeListener();
    }

    public void onEvent(ItemTaken event) {
        initializeActiveOffer(event.getOfferKey());
        initializeHeader();
        initializeAmount();

        showKeyboard();
    }

    private void initializeActiveOffer(String offerKey) {
        activeOffer = OfferRepository.getByOfferKey(offerKey);
    }

    private void initializeHeader() {
        OfferItemHelper.populateItem(offerTakeFragment.getContainerView(), activeOffer);
    }

    private void initializeCodeListener() {
        offerTakeFragment.getCodeInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only an editor action with IME_ACTION_NONE triggers a check and is reported as
                // handled, and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_NONE) {
                    checkCode();
                    handled = true;
                }

                return handled;
            }
        });
        // The code is checked automatically once three characters have been entered
        offerTakeFragment.getCodeInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field in checkCode fires this again with length zero, so the reset
                // does not trigger another check.
                if (s.length() == 3) {
                    checkCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initializeAmount() {
        offerTakeFragment.getOffersAmountView().setText(MoneyUtils.format(activeOffer.getPrice()));
    }

    private void checkCode() {
        Log.i(Tag.QFER, activeOffer.getOfferKey());

        boolean placeFound = false;
        String placeKey = "";

        List<Place> places = PlaceRepository.getPlaces(activeOffer);
        for (Place place : places) {
            // The comparison is numeric, so typing 007 matches a place number of 7.
            String code = offerTakeFragment.getCodeInput().getText().toString();

            Log.w(TAG, "" + code);
            Log.w(TAG, "" + place.getPlaceRandomNumber());

            if (Integer.parseInt(code) == place.getPlaceRandomNumber()) {
                placeFound = true;
                placeKey = place.getPlaceKey();
                // The first matching place wins, and the use request is started before the loop
                // breaks.
                new OfferUseTask(activeOffer.getOfferKey()).execute(UseOfferRequest.createFrom(activeOffer));

                break;
            }
        }

        Log.i(Tag.QFER, "Code submitted: " + offerTakeFragment.getCodeInput().getText());

        // The field is cleared whatever the outcome, and with no places for the offer placeFound
        // stays false and the error is shown.
        offerTakeFragment.getCodeInput().setText("");

        if (!placeFound) {
            ProfileManager.trackEvent("incorrectPlaceCode");

            Alert.notify(R.string.error_wrong_code);
        } else {
            hideKeyboard();
            EventBus.post(new ItemUsed(placeKey, activeOffer.getOfferKey(), true));
            Navigation.navigate(Navigation.OFFERS_USED);
        }
    }

    private void showKeyboard() {
        Log.i(Tag.QFER, "Request keyboard");
        offerTakeFragment.getCodeInput().requestFocus();
        InputMethodManager imm = (InputMethodManager) offerTakeFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(offerTakeFragment.getCodeInput(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        ApplicationActivity activity = (ApplicationActivity) offerTakeFragment.getActivity();
        activity.removeFocus();
    }
}
