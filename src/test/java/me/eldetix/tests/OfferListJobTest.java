/*
 * Checks the offer list under Robolectric. It covers distance ordering from a simulated location
 * fix, the titles of the popular and category lists, and the ordering and category choices on the
 * filter page. After each tap the test settles before reading the listed keys.
 */
package me.eldetix.tests;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.eldetix.Navigation;
import me.eldetix.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferListJobTest extends SignedInBase {

    @Test
    public void listIsFilteredOrderedByDistanceTitledAndOpensTheOffer() throws Exception {
        startSignedIn();
        // A fix nearest to company C2 (0.21 km), then C3, C1, C4.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(56.9500);
        here.setLongitude(24.1150);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        page(Navigation.OFFERS).findViewById(R.id.offerShowPopular).performClick();
        // Waits until distances are drawn, using the nearest company's 0.21 km label.
        waitFor(() -> texts(offerList()).contains("0.21 km"));
        assertEquals("Popular", activity.getTitle().toString());
        // Popular offers appear in distance order from the fix.
        assertEquals(Arrays.asList("O4", "O7", "O1"), listedKeys());

        activity.onBackPressed();
        settle();
        tile("Sport and health").performClick();
        settle();
        assertEquals("Sport and health", activity.getTitle().toString());
        assertEquals(Arrays.asList("O4", "O5", "O6"), listedKeys());

        // The second row is O5, whose detail shows its title, price and place.
        offerList().getChildAt(1).performClick();
        settle();
        assertPage(Navigation.OFFERS_RESERVE);
        assertTrue(texts(page(Navigation.OFFERS_RESERVE)).containsAll(Arrays.asList("Single workout", "5.00€", "Sporta klubs Vilnis")));
    }

    @Test
    public void filterReordersAndNarrowsTheListAndBackReturnsToIt() throws Exception {
        startSignedIn();
        page(Navigation.OFFERS).findViewById(R.id.offerShowAll).performClick();
        settle();

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Filter", menu.getItem(0).getTitle().toString());
        // Opens the filter page through the first options-menu item.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        settle();
        assertPage(Navigation.OFFERS_FILTER);
        View filter = page(Navigation.OFFERS_FILTER);
        // Distance is the preselected order.
        assertTrue(((RadioButton) filter.findViewById(R.id.idOfferFilterOrderByDistance)).isChecked());

        filter.findViewById(R.id.idOfferFilterOrderByDiscount).performClick();
        settle();
        // Choosing discount order reorders all nine offers.
        assertEquals(Arrays.asList("O9", "O3", "O1", "O4", "O5", "O2", "O8", "O7", "O6"), listedKeys());

        row(filter, R.id.idOfferFilterOrderContainer, "Food and drinks").findViewById(R.id.idOfferFilterItemCheckbox).performClick();
        settle();
        // Unchecking a category removes its offers, here O3, O1 and O2, and keeps the discount
        // order.
        assertEquals(Arrays.asList("O9", "O4", "O5", "O8", "O7", "O6"), listedKeys());

        activity.onBackPressed();
        settle();
        assertPage(Navigation.OFFERS_LIST);
        // Back leaves the filter and shows the list page, which still holds its offers.
        assertTrue(texts(offerList()).contains("Free delivery"));
    }
}
