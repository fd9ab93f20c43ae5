/*
 * Runs the favourite, category and offer-choice managers against the app's stored settings under
 * Robolectric. FavoriteManager also keeps favourites in a static cache. reloadFavorites clears
 * that cache so the next read must go back to the settings, which shows what was persisted rather
 * than what was cached. SyncEvents is registered on the EventBus to record the changed flag of
 * each DataSynchronized event posted.
 */
package me.eldetix.tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.AppTestBase;
import me.eldetix.application.offer.OfferManager;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryManager;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository.OfferFilterType;
import me.eldetix.domain.offer.OfferRepository.OfferOrderType;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.DataSynchronized;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FavoriteManager, CategoryManager and OfferManager over the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest extends AppTestBase {

    /**
     * Collects the flag of every DataSynchronized event delivered to onEvent, in arrival order.
     */
    public static class SyncEvents {
        final List<Boolean> changed = new ArrayList<>();

        public void onEvent(DataSynchronized event) {
            changed.add(event.isChanged());
        }
    }

    /** Drops the static cache, as a new process would. */
    private static void reloadFavorites() throws Exception {
        // With the static field set to null, the next FavoriteManager read rebuilds its list from
        // the settings.
        setStatic(FavoriteManager.class, "favorites", null);
    }

    @Test
    public void favouritesMergeWithoutDuplicatesAndAreStoredJoined() throws Exception {
        // Starts from an empty list so that earlier tests leave no favourites behind.
        FavoriteManager.clear();
        FavoriteManager.updateFavorite(new String[]{"O1", "O2"});
        FavoriteManager.updateFavorite(new String[]{"O2", "O3"});
        // A null update changes nothing.
        FavoriteManager.updateFavorite(null);
        // Stored as one string joined with semicolons, keeping first-seen order and dropping the
        // second O2.
        assertEquals("O1;O2;O3", SettingRepository.get("favorites"));

        reloadFavorites();
        assertEquals(asList("O1", "O2", "O3"), FavoriteManager.getFavorites());

        FavoriteManager.clear();
        reloadFavorites();
        // clear is persisted as well, not only applied to the cache.
        assertFalse(FavoriteManager.getFavorites().contains("O1"));
    }

    @Test
    public void addingAndRemovingAFavouritePostsAnUnchangedSync() throws Exception {
        SyncEvents events = new SyncEvents();
        EventBus.register(events);
        try {
            Offer offer = new Offer();
            offer.setOfferKey("O4");
            FavoriteManager.addFavorite(offer);
            FavoriteManager.addFavorite(offer);
            // Two adds of the same offer post a single event, with changed set to false.
            assertEquals(asList(false), events.changed);
            reloadFavorites();
            assertTrue(FavoriteManager.isFavorite(offer));

            FavoriteManager.removeFavorite(offer);
            FavoriteManager.removeFavorite(offer);
            assertFalse(FavoriteManager.isFavorite(offer));
            // Likewise, two removes post only one more event.
            assertEquals(asList(false, false), events.changed);
            reloadFavorites();
            assertFalse(FavoriteManager.isFavorite(offer));
        } finally {
            EventBus.unregister(events);
        }
    }

    @Test
    public void allowedCategoriesAreTheCheckedOnesCheckedByDefault() {
        Category three = RepositoryRulesTest.category(3, 1, true);
        CategoryRepository.synchronize(asList(RepositoryRulesTest.category(7, 2, true), three));
        // Comes back as 3 then 7, although 7 was passed first. Both categories start checked.
        assertEquals(asList(3, 7), allowedNrs());

        // Unchecking drops a category from the allowed list, and checking it again brings it back.
        CategoryManager.setChecked(three, false);
        assertEquals(asList(7), allowedNrs());
        CategoryManager.setChecked(three, true);
        assertEquals(asList(3, 7), allowedNrs());
    }

    private static List<Integer> allowedNrs() {
        List<Integer> nrs = new ArrayList<>();
        for (Category category : CategoryManager.getAllowedCategories()) {
            nrs.add(category.getCategoryNr());
        }
        return nrs;
    }

    @Test
    public void offerOrderAndFilterDefaultToDistanceAndAll() {
        // These are the defaults when nothing has been chosen. The setters below store new choices
        // that the getters then return.
        assertEquals(OfferOrderType.distance, OfferManager.getSelectedOrderType());
        assertEquals(OfferFilterType.all, OfferManager.getSelectedFilterType());
        OfferManager.setSelectedOrderType(OfferOrderType.price);
        OfferManager.setSelectedFilterType(OfferFilterType.popular);
        assertEquals(OfferOrderType.price, OfferManager.getSelectedOrderType());
        assertEquals(OfferFilterType.popular, OfferManager.getSelectedFilterType());
    }
}
