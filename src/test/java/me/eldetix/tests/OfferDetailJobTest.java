/*
 * Walks the offer detail page and the pages it leads to, in a signed-in app under Robolectric.
 * Each test opens an offer, acts on a view, then calls settle or waitFor before asserting, because
 * navigation and server calls finish later. The favourite star and the use button are checked both
 * in local state and on the test server, whose records catch up asynchronously. clickAndBack opens
 * one footer page, checks it and returns to the detail page.
 */
package me.eldetix.tests;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.OfferRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailJobTest extends SignedInBase {

    @Test
    public void detailShowsTheOfferTogglesFavouriteAndUsesIt() throws Exception {
        startSignedIn();
        openOffer("Books and learning", "O7");
        View detail = page(Navigation.OFFERS_RESERVE);
        // O7 shows no footer warning. The offer opened next does show its important-information
        // text.
        assertEquals(View.GONE, detail.findViewById(R.id.idOfferReserveFooterWarning).getVisibility());

        activity.onBackPressed();
        settle();
        // The second row of the list is O8, as the favourite checks below show.
        offerList().getChildAt(1).performClick();
        settle();
        assertPage(Navigation.OFFERS_RESERVE);
        // The texts include the discounted price, the original price, the discount percentage, and
        // the place's name and address.
        assertTrue(texts(detail).containsAll(Arrays.asList("English course", "90.00€", "120.00€", "25%",
                "Grāmatnīca Lapa", "Aspazijas bulvāris 24, Rīga\n", "Please read the important information before using this offer")));

        clickAndBack(detail, R.id.idOfferReserveFooterInformationButton, Navigation.OFFERS_INFORMATION);
        clickAndBack(detail, R.id.idOfferReserveFooterPlaceButton, Navigation.OFFERS_PLACES);
        clickAndBack(detail, R.id.idOfferReserveFooterMoreButton, Navigation.OFFERS_MORE);

        View star = detail.findViewById(R.id.idOfferFavoriteButton);
        // The star changes the local favourite at once, while the server's list is polled until it
        // agrees.
        star.performClick();
        assertTrue(FavoriteManager.isFavorite(OfferRepository.getByOfferKey("O8")));
        waitFor(() -> server.getFavourites("U0001").contains("O8"));
        star.performClick();
        assertFalse(FavoriteManager.isFavorite(OfferRepository.getByOfferKey("O8")));
        waitFor(() -> !server.getFavourites("U0001").contains("O8"));

        // Read before the use so the check below can count exactly one more.
        final int used = server.getUsedOfferCount("U0001");
        detail.findViewById(R.id.idOfferTakeButton).performClick();
        settle();
        assertPage(Navigation.OFFERS_USED);
        assertEquals("Demo offer used. In a real offer you would show this screen to the staff.",
                ((TextView) page(Navigation.OFFERS_USED).findViewById(R.id.idOfferUsedText)).getText().toString());
        waitFor(() -> server.getUsedOfferCount("U0001") == used + 1);
    }

    @Test
    public void informationShowsDescriptionAndEachPlace() throws Exception {
        startSignedIn();
        openOffer("Food and drinks", "O1");
        page(Navigation.OFFERS_RESERVE).findViewById(R.id.idOfferReserveFooterInformationButton).performClick();
        settle();
        assertPage(Navigation.OFFERS_INFORMATION);
        View information = page(Navigation.OFFERS_INFORMATION);
        assertEquals("Any coffee with a fresh croissant.",
                ((TextView) information.findViewById(R.id.idOfferInformationDescription)).getText().toString());
        LinearLayout places = (LinearLayout) information.findViewById(R.id.idOfferInformationPlaceContainer);
        // There is one row per place of O1, each with its address, opening hours and phone number.
        assertEquals(2, places.getChildCount());
        List<String> texts = texts(places);
        assertTrue(texts.containsAll(Arrays.asList(
                "Brīvības iela 40, Rīga", "Monday 8-20\nSaturday 10-18\nSunday 10-16", "+371 20000001",
                "Tērbatas iela 12, Rīga", "Monday 9-21\nSaturday 10-21", "+371 20000002")));
    }

    @Test
    public void moreShowsThePlaceAndItsOffers() throws Exception {
        startSignedIn();
        openOffer("Books and learning", "O8");
        page(Navigation.OFFERS_RESERVE).findViewById(R.id.idOfferReserveFooterMoreButton).performClick();
        settle();
        assertPage(Navigation.OFFERS_MORE);
        // The more page is titled with the place's name.
        assertEquals("Grāmatnīca Lapa", activity.getTitle().toString());
        ListView more = (ListView) page(Navigation.OFFERS_MORE).findViewById(R.id.idOfferMoreContainer);
        // The place's offers include its popular offer (PO3).
        assertEquals(4, more.getChildCount());
        // The first row is the place header. The three rows after it are its offers.
        assertEquals(Arrays.asList("Grāmatnīca Lapa", "Aspazijas bulvāris 24, Rīga\n"), texts(more.getChildAt(0)));
        assertTrue(texts(more.getChildAt(1)).contains("Discounted books"));
        assertTrue(texts(more.getChildAt(2)).contains("English course"));
        assertTrue(texts(more.getChildAt(3)).contains("Gift set"));

        // Tapping an offer row opens that offer's detail page.
        more.getChildAt(1).performClick();
        settle();
        assertPage(Navigation.OFFERS_RESERVE);
        assertTrue(texts(page(Navigation.OFFERS_RESERVE)).contains("Discounted books"));
    }

    private void clickAndBack(View detail, int button, Navigation target) throws Exception {
        detail.findViewById(button).performClick();
        settle();
        assertPage(target);
        // Back must return to the detail page, so the next button can be found on the same view.
        activity.onBackPressed();
        settle();
        assertPage(Navigation.OFFERS_RESERVE);
    }
}
