/*
 * Drives the code entry on an offer's take page in the signed-in app. Offer O2 is selected and
 * taken through EventBus events, and the take page is checked to show its title, its price text
 * and a hint that fits the empty code field. Codes are then typed one digit at a time. A code from
 * a place the offer does not have shows the wrong-code toast and clears the field. A code from one
 * of the offer's own places makes the fake server count one use and moves the pager to the used
 * page for that place.
 */
package me.eldetix.tests;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.offer.OfferUsedFragment;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemSelected;
import me.eldetix.event.ItemTaken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaceCodeJobTest extends SignedInBase {

    @Test
    public void placeCodeOfTheOffersPlaceUsesTheOffer() throws Exception {
        start("demo@example.com", "demo123");
        // The selection event comes before any navigation, so the reserve and take pages opened
        // next are about O2.
        EventBus.post(new ItemSelected("O2"));
        go(Navigation.OFFERS_RESERVE);
        // What the detail's use button does when FREE_USE is off.
        Navigation.navigate(Navigation.OFFERS_TAKE);
        EventBus.post(new ItemTaken("O2"));
        // settle lets the work posted by the navigation and the ItemTaken event finish before the
        // page is read.
        settle();
        assertPage(Navigation.OFFERS_TAKE);
        assertTrue(texts(page(Navigation.OFFERS_TAKE)).contains("Lunch deal"));
        // The first text in the bottom count container is compared exactly, so a change to its
        // number format or currency sign fails here.
        assertEquals("6.00€", texts(page(Navigation.OFFERS_TAKE).findViewById(R.id.idOfferBottomContainerOffersCount)).get(0));
        EditText code = (EditText) page(Navigation.OFFERS_TAKE).findViewById(R.id.offerCode);
        // The whole hint fits the empty field.
        assertTrue(code.getPaint().measureText(code.getHint().toString())
                <= code.getWidth() - code.getCompoundPaddingLeft() - code.getCompoundPaddingRight());

        // The code is checked once three digits are typed; P2 is not one of O2's places.
        type(code, String.valueOf(PlaceRepository.getPlace("P2").getPlaceRandomNumber()));
        assertEquals(activity.getString(R.string.error_wrong_code), ShadowToast.getTextOfLatestToast());
        // The field is emptied after a rejected code, so the next typing starts from an empty
        // field rather than adding to old digits.
        assertEquals("", code.getText().toString());
        // A shorter code is checked on the keyboard's action.
        type(code, "12");
        code.onEditorAction(EditorInfo.IME_ACTION_NONE);
        // Two toasts in all: the first from the wrong place code and the second from the two-digit
        // code sent by the editor action.
        assertEquals(2, ShadowToast.shownToastCount());
        assertPage(Navigation.OFFERS_TAKE);

        // P1's code uses the offer there.
        type(code, String.valueOf(PlaceRepository.getPlace("P1").getPlaceRandomNumber()));
        // The use is only seen by polling the fake server's count for the signed-in user, and the
        // page check comes after it.
        waitFor(() -> server.getUsedOfferCount("U0001") == 1);
        assertPage(Navigation.OFFERS_USED);
        assertEquals("P1", ((OfferUsedFragment) Navigation.OFFERS_USED.getBaseFragment(activity)).getPlaceKey());
    }

    /**
     * Appends one character at a time so the field's listeners see each length in turn, as with
     * real typing; one setText would send the whole code as a single change.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
