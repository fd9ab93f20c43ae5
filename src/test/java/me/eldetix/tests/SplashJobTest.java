/*
 * Runs SplashActivity against the fake server and checks what its sync stores. The first test logs
 * in and saves a favourite, then starts the splash. It waits until the server counts one more app
 * open and the favourites setting holds O2, and then checks the stored offers, places, categories
 * and featured settings. The second test listens on EventBus through Syncs and calls
 * Synchronization directly. With the server unchanged, a sync reports no change and no category
 * update. After server.touch, the next sync reports a change and one category update.
 */
package me.eldetix.tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.AppTestBase;
import me.eldetix.ApplicationActivity;
import me.eldetix.SplashActivity;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.rest.RestServiceFactory;
import me.eldetix.domain.BaseRepository;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.CategoriesUpdated;
import me.eldetix.event.DataSynchronized;
import me.eldetix.service.Api;
import me.eldetix.synchronization.Synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the splash syncs the server's data, loads favourites, reports the open and moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest extends AppTestBase {

    /** Collects what each sync reports. */
    public static class Syncs {
        /**
         * One entry per DataSynchronized event, in arrival order, so index 0 is the first explicit
         * sync and index 1 the second.
         */
        final List<Boolean> changed = new ArrayList<>();
        int categoriesUpdated;

        public void onEvent(DataSynchronized event) {
            changed.add(event.isChanged());
        }

        public void onEvent(CategoriesUpdated event) {
            categoriesUpdated++;
        }
    }

    @Before
    public void freshApi() throws Exception {
        // The API address is read once, when the first service is made.
        setStatic(RestServiceFactory.class, "restAdapter", null);
    }

    @Test
    public void splashSyncsThenOpensApplication() throws Exception {
        Api.getInstance().loginUser("demo@example.com", "demo123");
        Api.getInstance().saveFavourite("O2");
        // The open count is read before the splash starts, so the wait below can see the splash's
        // own open being counted.
        int opened = server.getOpenAppCount();

        ActivityController<SplashActivity> controller = startSplash();
        // The favourites arrive on the splash's own thread: wait for their saved setting.
        waitFor(() -> server.getOpenAppCount() > opened && SettingRepository.get("favorites").contains("O2"));
        assertTrue(FavoriteManager.getFavorites().contains("O2"));

        // O1..O9 (O10 is paid with Qfer money) and the popular PO1..PO3 under their own category.
        assertEquals(12, BaseRepository.getAll(Offer.class).size());
        // The popular offers sit under the category number Integer.MAX_VALUE; 3 of the 12 offers
        // are there.
        assertEquals(3, OfferRepository.countByCategoryNr(Integer.MAX_VALUE));
        assertEquals(6, BaseRepository.getAll(Place.class).size());
        List<Category> categories = CategoryRepository.getCategories();
        assertEquals(5, categories.size());
        for (Category category : categories) {
            // The popular category is skipped in the picture check, since only the other four are
            // expected to carry SVG.
            if (category.getCategoryNr() != Integer.MAX_VALUE) {
                assertTrue(category.getCategoryPictureSVGRaw().contains("<svg"));
            }
        }
        // Featured offer keys are stored as one string joined by '#'.
        assertEquals("O1#O4#O7", SettingRepository.get("featuredOfferKeyList"));
        assertTrue(SettingRepository.get("featuredString").startsWith("Lab"));
        controller.destroy();
    }

    @Test
    public void resyncReportsChangeOnlyWhenServerDataChanged() throws Exception {
        ActivityController<SplashActivity> controller = startSplash();
        Syncs syncs = new Syncs();
        EventBus.register(syncs);
        try {
            // This sync runs after the splash's own sync with nothing changed on the server, so it
            // reports unchanged and sends no CategoriesUpdated.
            Synchronization.synchronize();
            waitFor(() -> syncs.changed.size() == 1);
            assertFalse(syncs.changed.get(0));
            assertEquals(0, syncs.categoriesUpdated);

            // Offers and categories change together: both are fetched again.
            server.touch();
            // After touch, the second sync sees new server data and is expected to refresh
            // categories exactly once.
            Synchronization.synchronize();
            waitFor(() -> syncs.changed.size() == 2);
            assertTrue(syncs.changed.get(1));
            assertEquals(1, syncs.categoriesUpdated);
        } finally {
            // The listener is removed in finally so a failed assertion cannot leave it registered
            // for later tests.
            EventBus.unregister(syncs);
            controller.destroy();
        }
    }

    /**
     * Starts the splash, waits until it has started another activity, checks that this is
     * ApplicationActivity and returns the controller, which the caller must destroy.
     */
    private static ActivityController<SplashActivity> startSplash() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // peek leaves the started intent in place, so the get on the next line can still read it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ApplicationActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return controller;
    }
}
