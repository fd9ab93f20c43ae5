/*
 * Follows a first start of a signed-in app through the tutorial, then a second start and the
 * overview page, under Robolectric. The tutorial shows after the first start, survives a recreate,
 * closes from its last page, and does not return when the app is destroyed and started again.
 * assertList taps one list button, checks the page, title and keys shown, then goes back. tutorial
 * looks up the dialog among the activity's fragments.
 */
package me.eldetix.tests;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.offer.OfferOverviewFragmentAdapter;
import me.eldetix.application.tutorial.TutorialDialog;
import me.eldetix.domain.offer.Offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OverviewJobTest extends SignedInBase {

    @Test
    public void overviewShowsFeaturedOffersOpensListsAndTutorialOnFirstStartOnly() throws Exception {
        startSignedIn();

        // A rotation restores the tutorial with its pages.
        assertNotNull(tutorial());
        // Recreates the app while the tutorial is open. The dialog looked up next must still hold
        // its pages.
        recreateApplication();

        // The tutorial's four pages, "Next" on each and "Close" on the last, which closes it.
        TutorialDialog tutorial = tutorial();
        ViewPager pages = (ViewPager) tutorial.getView().findViewById(R.id.tutorialPager);
        Button next = (Button) tutorial.getView().findViewById(R.id.tutorialNextButton);
        String[] titles = {"Find offers", "See them on the map", "Keep your favourites", "Use an offer"};
        assertEquals(4, pages.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // The pager starts on page 0, and each Next click moves it on by one page.
            assertEquals(i, pages.getCurrentItem());
            // instantiateItem returns the page fragment so its texts can be checked.
            Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, i);
            assertTrue(texts(shown.getView()).contains(titles[i]));
            // Only the fourth page's button reads Close.
            assertEquals(i == 3 ? "Close" : "Next", next.getText().toString());
            next.performClick();
            settle();
        }
        // Close on the last page has dismissed the dialog.
        assertNull(tutorial());

        // A second start does not show the tutorial again.
        destroyApplication();
        startApplication();
        assertTrue(texts(page(Navigation.OFFERS)).contains("Best offers"));
        assertNull(tutorial());

        // Featured pager in the server's order, with its title in the active language (en).
        View overview = page(Navigation.OFFERS);
        ViewPager featured = (ViewPager) overview.findViewById(R.id.offerBestPager);
        List<String> keys = new ArrayList<>();
        for (Offer offer : ((OfferOverviewFragmentAdapter) featured.getAdapter()).getOffers()) {
            keys.add(offer.getOfferKey());
        }
        // The featured offers keep the server's order: O1, O4, O7.
        assertEquals(Arrays.asList("O1", "O4", "O7"), keys);
        assertEquals("Best offers", ((TextView) overview.findViewById(R.id.offerBestTitle)).getText().toString());
        assertTrue(texts(featured).contains("Coffee and croissant"));

        // New, Popular and All, then a category tile, each lists its offers under its title.
        assertList(overview.findViewById(R.id.offerShowNew), "New", "O2", "O4", "O8");
        assertList(overview.findViewById(R.id.offerShowPopular), "Popular", "O1", "O4", "O7");
        // All offers lists the nine offers, O1 to O9, in order.
        assertList(overview.findViewById(R.id.offerShowAll), "All offers", "O1", "O2", "O3", "O4", "O5", "O6", "O7", "O8", "O9");
        assertList(tile("Sport and health"), "Sport and health", "O4", "O5", "O6");
    }

    private void assertList(View button, String title, String... keys) throws Exception {
        button.performClick();
        settle();
        assertPage(Navigation.OFFERS_LIST);
        assertEquals(title, activity.getTitle().toString());
        assertEquals(Arrays.asList(keys), listedKeys());
        activity.onBackPressed();
        settle();
        // Back from a list returns to the overview, so the next button can be found on the same
        // view.
        assertPage(Navigation.OFFERS);
    }

    private TutorialDialog tutorial() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // instanceof is false for null entries, so gaps in the fragment list are skipped. The
            // method returns null when no tutorial is shown.
            if (fragment instanceof TutorialDialog) {
                return (TutorialDialog) fragment;
            }
        }
        return null;
    }
}
