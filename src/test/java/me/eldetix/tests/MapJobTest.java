/*
 * Drives the map tab of a signed-in app under Robolectric: the place markers, the bottom dialog of
 * a place's offers, distances from a simulated location fix, and the map reached from one offer's
 * page. Lists fill in after background work, so each step waits or settles before asserting.
 * markerRows takes the first child of a map view as the container of its marker rows. km gives a
 * distance in kilometres rounded to two decimals, so it can be compared exactly with the stored
 * distances.
 */
package me.eldetix.tests;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.core.dialog.BottomDialog;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemSelected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobTest extends SignedInBase {

    @Test
    public void mapShowsPlacesTheirOffersAndDistances() throws Exception {
        // Location permissions are granted first so the app may receive the simulated fix below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start("demo@example.com", "demo123");

        // Map tab: one marker row per place; a tap opens the bottom dialog with that place's offers.
        go(Navigation.PLACES);
        final ViewGroup rows = markerRows(page(Navigation.PLACES));
        // Rows arrive after loading, so the test waits for all six before reading their texts.
        waitFor(() -> rows.getChildCount() == 6);
        assertEquals(Arrays.asList("Kafejnīca Saulespuķe", "Kafejnīca Saulespuķe", "Sporta klubs Vilnis",
                "Sporta klubs Vilnis", "Grāmatnīca Lapa", "Tīkla veikals Klikšķis"), texts(rows));
        rows.getChildAt(0).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomDialog && dialog.isShowing());
        ViewGroup offers = (ViewGroup) dialog.findViewById(R.id.idOffersPlaceContainer);
        // The dialog lists exactly as many offers as the repository holds for place P1.
        assertEquals(OfferRepository.countByPlaceKey("P1"), offers.getChildCount());
        assertTrue(texts(dialog.findViewById(R.id.idOffersPlaceTitle)).contains("Kafejnīca Saulespuķe"));
        assertTrue(texts(offers).containsAll(Arrays.asList("Coffee and croissant", "Lunch deal", "Breakfast for two")));
        // A tap on an offer closes the dialog and opens the offer.
        offers.getChildAt(1).performClick();
        settle();
        // Choosing an offer dismisses the dialog before the offer page opens.
        assertFalse(dialog.isShowing());
        assertPage(Navigation.OFFERS_RESERVE);

        // A device location fix stores each place's distance and the nearest one on its company's offers.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(56.9496);
        here.setLongitude(24.1052);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        final double p1 = km(here, 56.956, 24.119), p2 = km(here, 56.9551, 24.1245);
        // P1 is the nearer of the two places, which the O3 check below relies on.
        assertTrue(p1 < p2);
        // O3 is offered at P2 only, yet gets its company's nearest place's distance.
        waitFor(() -> OfferRepository.getByOfferKey("O3").getDistance() == p1);
        assertEquals(p1, PlaceRepository.getPlace("P1").getDistance(), 0);
        assertEquals(p2, PlaceRepository.getPlace("P2").getDistance(), 0);

        // An offer's map button shows only the places of that offer's company.
        EventBus.post(new ItemSelected("O4"));
        go(Navigation.OFFERS_RESERVE);
        page(Navigation.OFFERS_RESERVE).findViewById(R.id.idOfferReserveFooterPlaceButton).performClick();
        settle();
        assertPage(Navigation.OFFERS_PLACES);
        final ViewGroup companyRows = markerRows(((ViewGroup) page(Navigation.OFFERS_PLACES)
                .findViewById(R.id.idPlaceWrapperContainer)).getChildAt(0));
        waitFor(() -> companyRows.getChildCount() == 2);
        assertEquals(Arrays.asList("Sporta klubs Vilnis", "Sporta klubs Vilnis"), texts(companyRows));
        // The page title becomes the company's name.
        assertEquals("Sporta klubs Vilnis", activity.getTitle().toString());
    }

    private static ViewGroup markerRows(android.view.View map) {
        return (ViewGroup) ((ViewGroup) map).getChildAt(0);
    }

    private static double km(Location from, double latitude, double longitude) {
        float[] meters = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, meters);
        // Example: 1234.5 m gives 1.2345 km. Times 100 that is 123.45, which rounds to 123 and
        // divides back to 1.23 km.
        return Math.round(meters[0] / 1000 * 100.0) / 100.0;
    }
}
