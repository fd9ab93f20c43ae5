/*
 * Exercises the static repositories directly on the app's database, with no screens. Rows are
 * written through synchronize or save and read back through each query method. The builder helpers
 * fill only the fields those queries read. The key helpers turn results into plain lists, so both
 * membership and order can be asserted. The tests expect synchronize to replace a table's rows as
 * a whole, and to leave the old rows in place when any row in the new batch fails to save.
 */
package me.eldetix.tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import me.eldetix.AppTestBase;
import me.eldetix.domain.BaseRepository;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.OfferRepository.OfferFilterType;
import me.eldetix.domain.offer.OfferRepository.OfferOrderType;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.domain.setting.Setting;
import me.eldetix.domain.setting.SettingRepository;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The repositories' queries on the app's database. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest extends AppTestBase {

    /**
     * One hour in milliseconds (60 × 60 × 1000), used to put reservation expiry dates either side
     * of the current time.
     */
    private static final long HOUR = 3600000L;

    /**
     * The price text is parsed into a BigDecimal so values such as 2.5 and 10 stay exact.
     * placeKeys is stored as given: a single key, several keys joined by '#' such as P1#P2#, or
     * null.
     */
    static Offer offer(String key, int categoryNr, String price, double discount, double distance, String placeKeys) {
        Offer offer = new Offer();
        offer.setOfferKey(key);
        offer.setCategoryNr(categoryNr);
        offer.setPrice(new BigDecimal(price));
        offer.setDiscount(discount);
        offer.setDistance(distance);
        offer.setPlaceKey(placeKeys);
        return offer;
    }

    /**
     * The company name is set to the company key, so a place needs no separate name.
     */
    static Place place(String key, String companyKey, double distance) {
        Place place = new Place();
        place.setPlaceKey(key);
        place.setCompanyKey(companyKey);
        place.setCompanyName(companyKey);
        place.setDistance(distance);
        return place;
    }

    /**
     * The order field sets the listing order and the shown flag decides whether the category is
     * listed at all.
     */
    static Category category(int nr, int order, boolean shown) {
        Category category = new Category();
        category.setCategoryNr(nr);
        category.setCategoryOrder(order);
        category.setCategoryStatusShow(shown);
        return category;
    }

    private static List<String> offerKeys(List<Offer> offers) {
        List<String> keys = new ArrayList<>();
        for (Offer offer : offers) {
            keys.add(offer.getOfferKey());
        }
        return keys;
    }

    private static List<String> placeKeys(List<Place> places) {
        List<String> keys = new ArrayList<>();
        for (Place place : places) {
            keys.add(place.getPlaceKey());
        }
        return keys;
    }

    /**
     * Saves a reservation that expires at the given epoch milliseconds; when used is true the
     * reservation is marked used before it is saved.
     */
    private static void reserve(String offerKey, long expiry, boolean used) {
        ReservedOffer reservation = new ReservedOffer();
        reservation.setOfferKey(offerKey);
        reservation.setExpiryDate(new Date(expiry));
        if (used) {
            reservation.useOffer();
        }
        reservation.save();
    }

    @Test
    public void offersFilterByAnyCategoryOrByFlagAndSortNumerically() {
        // A is popular with price 9 and distance 20; B is new with price 10, discount 30 and
        // distance 3; C is in category 7 with price 2.5, discount 10 and distance 100.
        Offer a = offer("A", 3, "9", 5, 20, "P1");
        a.setPopular(true);
        Offer b = offer("B", 5, "10", 30, 3, "P1");
        b.setNew(true);
        OfferRepository.synchronize(asList(a, b, offer("C", 7, "2.5", 10, 100, "P1")));
        List<Category> all = asList(category(3, 0, true), category(5, 0, true), category(7, 0, true));
        List<Category> seven = asList(category(7, 0, true));

        // An empty category list yields nothing, even with the popular filter, which otherwise
        // matches outside the given categories.
        assertTrue(OfferRepository.getOffers(OfferOrderType.price, Collections.<Category>emptyList(), OfferFilterType.popular).isEmpty());
        // Price ascending over categories 3 and 5: A at 9 comes before B at 10, so prices are
        // compared as numbers, since the text 10 would sort before 9.
        assertEquals(asList("A", "B"), offerKeys(OfferRepository.getOffers(OfferOrderType.price, all.subList(0, 2))));
        // Distance ascending: B at 3, A at 20, then C at 100.
        assertEquals(asList("B", "A", "C"), offerKeys(OfferRepository.getOffers(OfferOrderType.distance, all)));
        // Discount descending: B at 30, C at 10, then A at 5.
        assertEquals(asList("B", "C", "A"), offerKeys(OfferRepository.getOffers(OfferOrderType.discount, all)));
        assertEquals(asList("C"), offerKeys(OfferRepository.getOffers(OfferOrderType.price, seven, OfferFilterType.all)));
        // The popular filter returns A from category 3 although only category 7 is passed, so the
        // flag filters do not apply the category list; fresh below likewise picks the new offer B.
        assertEquals(asList("A"), offerKeys(OfferRepository.getOffers(OfferOrderType.price, seven, OfferFilterType.popular)));
        assertEquals(asList("B"), offerKeys(OfferRepository.getOffers(OfferOrderType.price, seven, OfferFilterType.fresh)));
    }

    @Test
    public void placeKeysLinkOffersToPlacesAndCompanies() {
        OfferRepository.synchronize(asList(offer("X", 3, "1", 0, 0, "P1#P2#"), offer("Y", 3, "1", 0, 0, "P2")));
        // Z is saved directly because synchronize fails on a null place key, as the next test
        // shows.
        offer("Z", 3, "1", 0, 0, null).save();
        BaseRepository.synchronize(Place.class, asList(place("P1", "C1", 10), place("P2", "C1", 9), place("P3", "C2", 1)));

        // X is found for P2 through its '#'-joined key list, and Y through its single key.
        assertEquals(new HashSet<>(asList("X", "Y")), new HashSet<>(offerKeys(OfferRepository.getByPlaceKey("P2"))));
        assertEquals(1, OfferRepository.countByPlaceKey("P1"));
        assertEquals(2, OfferRepository.countByPlaceKey("P2"));
        assertEquals(0, OfferRepository.countByPlaceKey(""));
        // Company C1 reaches its offers through its places P1 and P2; C2's only place, P3, has no
        // offers, so C2 gets none.
        assertEquals(new HashSet<>(asList("X", "Y")), new HashSet<>(offerKeys(OfferRepository.getByCompanyKey("C1"))));
        assertTrue(OfferRepository.getByCompanyKey("C2").isEmpty());
        // The full lookup by offer key still finds Z, whose place key is null.
        assertEquals("Z", OfferRepository.getByOfferKeyFull("Z").getOfferKey());

        // Only places that some offer refers to are returned, so P3 is left out; the list is
        // sorted first because its order is not under test.
        List<String> places = placeKeys(PlaceRepository.getPlaces());
        Collections.sort(places);
        assertEquals(asList("P1", "P2"), places);
        // Places come nearest first: P2 at 9 before P1 at 10.
        assertEquals(asList("P2", "P1"), placeKeys(PlaceRepository.getPlaces(OfferRepository.getByOfferKey("X"))));
        assertEquals(asList("P2", "P1"), placeKeys(PlaceRepository.getCompanyPlaces("C1")));
        assertTrue(PlaceRepository.getCompanyPlaces("C2").isEmpty());
    }

    @Test
    public void synchronizeReplacesAllRowsOrKeepsTheOldOnesWhenASaveFails() {
        OfferRepository.synchronize(asList(offer("A", 3, "1", 0, 0, "P1")));
        try {
            // C has a null place key, so this batch throws.
            OfferRepository.synchronize(asList(offer("B", 3, "1", 0, 0, "P1"), offer("C", 3, "1", 0, 0, null)));
            fail();
        } catch (RuntimeException expected) {
            // the null place key
        }
        // After the failed batch, A is still there, B was not kept and P1 still has one offer, so
        // none of the failed batch remains.
        assertEquals("A", OfferRepository.getByOfferKey("A").getOfferKey());
        assertNull(OfferRepository.getByOfferKey("B"));
        assertEquals(1, OfferRepository.countByPlaceKey("P1"));

        BaseRepository.synchronize(Place.class, asList(place("P1", "C1", 1)));
        BaseRepository.synchronize(Place.class, asList(place("P2", "C1", 1)));
        // The second place sync replaced P1 with P2 rather than adding to it.
        assertEquals(asList("P2"), placeKeys(BaseRepository.getAll(Place.class)));
        try {
            BaseRepository.synchronize(Place.class, Arrays.asList(place("P3", "C1", 1), null));
            fail();
        } catch (RuntimeException expected) {
            // the null model
        }
        // The null element made the batch fail, and P2 is still the only place.
        assertEquals(asList("P2"), placeKeys(BaseRepository.getAll(Place.class)));
    }

    @Test
    public void reservationsCountUntilExpiryAndMarkingMovesThemToUsed() {
        OfferRepository.synchronize(asList(offer("R1", 3, "1", 0, 0, "P1"), offer("R2", 3, "1", 0, 0, "P1"), offer("R3", 3, "1", 0, 0, "P1")));
        BaseRepository.synchronize(Place.class, asList(place("P1", "C1", 1)));
        long now = System.currentTimeMillis();
        // R1 is unused and expires in an hour, R2 expired an hour ago, and R3 is used and expires
        // in an hour.
        reserve("R1", now + HOUR, false);
        reserve("R2", now - HOUR, false);
        reserve("R3", now + HOUR, true);

        // The unused list holds only unexpired reservations, so it gives R1 and leaves out both R2
        // and R3.
        assertEquals(asList("R1"), reservedKeys(OfferRepository.getReservedOffers()));
        assertEquals(asList("R3"), reservedKeys(OfferRepository.getReservedOffers(true)));
        // An expired reservation is not found by key either.
        assertNull(OfferRepository.getReservedOfferByKey("R2"));

        // Marking R1 takes it off the unused list and puts it on the used list next to R3.
        OfferRepository.markReservedOfferReadyForSend("R1");
        assertTrue(OfferRepository.getReservedOffers().isEmpty());
        assertEquals(new HashSet<>(asList("R1", "R3")), new HashSet<>(reservedKeys(OfferRepository.getReservedOffers(true))));
    }

    private static List<String> reservedKeys(List<ReservedOffer> reservations) {
        List<String> keys = new ArrayList<>();
        for (ReservedOffer reservation : reservations) {
            keys.add(reservation.getOfferKey());
        }
        return keys;
    }

    @Test
    public void categoriesListTheShownOnesInOrder() {
        // Category 9 is not shown, and categories 3 and 7 have orders 1 and 2.
        CategoryRepository.synchronize(asList(category(7, 2, true), category(3, 1, true), category(9, 0, false)));

        List<Integer> nrs = new ArrayList<>();
        for (Category category : CategoryRepository.getCategories()) {
            nrs.add(category.getCategoryNr());
        }
        // Shown categories only, ordered by their order field, so 3 comes before 7 although it was
        // given second.
        assertEquals(asList(3, 7), nrs);
        assertEquals(2, CategoryRepository.getCategoryCount());
        assertNull(CategoryRepository.getCategory(null));
        // A direct lookup by number still finds the hidden category 9; a null number and the
        // unknown number 5 both give null.
        assertEquals(Integer.valueOf(9), CategoryRepository.getCategory(9).getCategoryNr());
        assertNull(CategoryRepository.getCategory(5));
    }

    @Test
    public void settingOverwritesItsOneRow() {
        // A key never set reads as an empty string, not null.
        assertEquals("", SettingRepository.get("key"));
        SettingRepository.set("key", "a");
        SettingRepository.set("key", "b");
        assertEquals("b", SettingRepository.get("key"));
        // Setting the same key twice leaves one row holding the newer value.
        assertEquals(1, BaseRepository.getAll(Setting.class).size());
    }
}
