/*
 * Reads and rewrites the local offer tables through ActiveAndroid queries: offers, the offerPlaces
 * link rows that tie an offer to one or more place keys, places, and the offersReserved rows that
 * hold reservations. synchronize replaces every offer and link row in one transaction, splitting
 * each offer's place key on '#' into link rows, and most place- and company-based reads join
 * through those links, so an offer without links does not show up in them. Reservation methods
 * treat a row as active only while its expiryDate is later than the current time in milliseconds
 * and used is false; marking a reservation used or deleting it takes it out of the active set.
 */
package me.eldetix.domain.offer;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.eldetix.core.log.Tag;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.place.Place;

public class OfferRepository {
    private static final String TAG = OfferRepository.class.getSimpleName();

    /**
     * Picks the ORDER BY clause in populateWithOrderFilter; price has no case of its own there and
     * is handled by the default branch.
     */
    public enum OfferOrderType {
        price, discount, distance;
    }

    /**
     * all behaves like a null filter and applies the category list; popular and fresh replace the
     * category filter with a flag test.
     */
    public enum OfferFilterType {
        all, popular, fresh;
    }

    /**
     * Same as the three-argument form with no filter, so results are limited to the given
     * categories.
     */
    public static List<Offer> getOffers(OfferOrderType orderType, List<Category> categories) {
        return getOffers(orderType, categories, null);
    }


    /**
     * Builds one query: ordering first, then either a flag filter or the category filter, never
     * both. Example: filterType popular with categories [3, 5] returns every popular offer
     * whatever its category, while filterType null with the same list returns the offers in
     * category 3 or 5.
     */
    public static List<Offer> getOffers(OfferOrderType orderType, List<Category> categories, OfferFilterType filterType) {

        List<Offer> offers = new ArrayList<>();

        //Check for empty categories
        if (categories.isEmpty()) return offers;

        From selectProducts = new Select().from(Offer.class);

        populateWithOrderFilter(selectProducts, orderType);

        if (filterType != null && filterType != OfferFilterType.all)
            populateWithFilterFilter(selectProducts, filterType);
        else
            populateWithCategoryFilter(selectProducts, categories);

        offers = selectProducts.execute();

        return offers;
    }

    /**
     * Only popular and fresh have cases; the caller never passes all here, so no other branch is
     * needed.
     */
    private static void populateWithFilterFilter(From selectProducts, OfferFilterType filterType) {
        switch (filterType) {
            case popular:
                selectProducts.where("popular = ?", true);
                break;
            case fresh:
                selectProducts.where("isNew = ?", true);
                break;
        }
    }

    /**
     * Discount is the only descending order, so the largest discount comes first; price and
     * distance run from smallest up. Casting all three makes text-stored values compare as
     * numbers, e.g. 9 before 10.
     */
    private static void populateWithOrderFilter(From selectProducts, OfferOrderType orderType) {
        //Add order filter
        String orderFilter;
        switch (orderType) {
            case discount:
                orderFilter = "CAST(discount AS NUMERIC) DESC";
                break;
            case distance:
                //Cast should be added to seek by double values. In other way sorting will be done with string sorting.
                orderFilter = "CAST(distance AS NUMERIC)";
                break;
            default:
                orderFilter = "CAST(price AS NUMERIC)";
                break;
        }
        selectProducts.orderBy(orderFilter);
    }

    /**
     * Each category adds an OR alternative on categoryNr, so an offer in any listed category
     * matches.
     */
    private static void populateWithCategoryFilter(From selectProducts, List<Category> categories) {
        //Add categories filter
        for (Category category : categories) {
            selectProducts.or("categoryNr = ?", category.getCategoryNr());
        }
    }

    /**
     * The inner join keeps only offers linked to at least one place; ordering by offerKey makes
     * the pick repeatable, and executeSingle gives the first row or null when there is none.
     */
    public static Offer getAnyOffer() {
        return new Select().from(Offer.class).innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId").orderBy("offers.offerKey").executeSingle();
    }

    public static List<Offer> getByPlaceKey(String placeKey) {
        return new Select().from(Offer.class).innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId").where("offerPlaces.placeKey = ?", placeKey)
                .execute();
    }

    /**
     * Counts through the same join and condition as getByPlaceKey, so the two agree for one key.
     */
    public static int countByPlaceKey(String placeKey) {
        return new Select().from(Offer.class).innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId").where("offerPlaces.placeKey = ?", placeKey)
                .count();
    }

    /**
     * Goes from offer to link to place so the company is matched on the places table; offers whose
     * place keys have no place row are left out.
     */
    public static List<Offer> getByCompanyKey(String companyKey) {
        return new Select().from(Offer.class).innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")
                .innerJoin(Place.class).on("offerPlaces.placeKey=places.placeKey")
                .where("places.companyKey = ?", companyKey)
                .execute();
    }

    public static Offer getByOfferKey(String offerKey) {
        return new Select().from(Offer.class).where("offerKey = ?", offerKey).executeSingle();
    }

    /**
     * The left join keeps the offer even when it has no link rows.
     */
    public static Offer getByOfferKeyFull(String offerKey) {
        return new Select().from(Offer.class)
                .leftJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")
                .and("offerKey = ?", offerKey).executeSingle();
    }

    public static List<Offer> getSpecialOffer() {
        return new Select().from(Offer.class).where("special = ?", true).execute();
    }

    public static int countByCategory(String category) {
        return new Select().from(Offer.class).where("category = ?", category).count();
    }

    public static int countByCategoryNr(Integer categoryNr) {
        return new Select().from(Offer.class).where("categoryNr = ?", categoryNr).count();
    }

    /**
     * Deletes all offers and link rows, then saves the new list inside one transaction; if any
     * step throws, setTransactionSuccessful is skipped and endTransaction rolls the whole change
     * back, leaving the old data. Places and reservations are not touched.
     */
    public static void synchronize(List<Offer> objects) {

        try {
            ActiveAndroid.beginTransaction();

            // Link rows are cleared as well because their offerId values point at the offer rows
            // being removed, and new ids come from the saves below.
            deleteAll(Offer.class);
            deleteAll(OfferPlace.class);

            saveAll(objects);

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static void deleteAll(Class clazz) {
        new Delete().from(clazz).execute();
    }

    private static void saveAll(List<Offer> models) {

        for (Offer model : models) {
            // save returns the new row id, which the link rows store as offerId.
            Long offerId = model.save();
            saveOfferPlaceKeys(offerId, model.getPlaceKey());
        }
    }

    /**
     * Example: a key of "A#B" yields two link rows, placeKey A and placeKey B, for the same offer.
     * A null key makes split throw, which inside synchronize aborts the transaction.
     */
    private static void saveOfferPlaceKeys(Long offerId, String externalPlaceKey) {
        List<String> placeKeys = Arrays.asList(externalPlaceKey.split("#"));
        for (String placeKey : placeKeys) {
            OfferPlace offerPlace = new OfferPlace();
            offerPlace.setOfferId(offerId);
            offerPlace.setPlaceKey(placeKey);
            offerPlace.save();
        }
    }

    /**
     * Returns the active reservation for the key, or a new unsaved one holding only the key; the
     * caller must save it for it to persist.
     */
    public static ReservedOffer getOrCreateOfferByKey(String offerKey) {
        ReservedOffer reservedOffer = getReservedOfferByKey(offerKey);
        if (reservedOffer == null) {
            reservedOffer = new ReservedOffer();
            reservedOffer.setOfferKey(offerKey);
        }
        return reservedOffer;
    }

    /**
     * Active means expiryDate, stored as epoch milliseconds, is still later than now and used is
     * false; an expired or used row for the key gives null.
     */
    public static ReservedOffer getReservedOfferByKey(String offerKey) {
        return new Select().from(ReservedOffer.class).where("offerKey = ?", offerKey)
                .and("expiryDate > ?", new Date().getTime())
                .and("used = ?", false).executeSingle();
    }

    /**
     * Only active reservations at this place are found, so expired or used ones stay.
     */
    public static void deleteReservedOffers(String placeKey) {
        List<ReservedOffer> reservedOffers = getReservedOffers(placeKey);
        for (ReservedOffer reservedOffer : reservedOffers) {
            reservedOffer.delete();
        }
    }

    /**
     * Setting used and saving drops each reservation out of the active queries, while
     * getReservedOffers(true) can still list it until it expires.
     */
    public static void markReservedOffersReadyForSend(String placeKey) {
        List<ReservedOffer> reservedOffers = getReservedOffers(placeKey);
        for (ReservedOffer reservedOffer : reservedOffers) {
            Log.i(Tag.QFER, "Using offer " + reservedOffer.getOfferKey() + " @ " + placeKey);
            reservedOffer.useOffer();
            reservedOffer.save();
        }
    }

    /**
     * Only an active reservation is deleted; otherwise nothing happens.
     */
    public static void deleteReservedOffer(String offerKey) {
        ReservedOffer reservedOffer = getReservedOfferByKey(offerKey);
        if (reservedOffer != null) {
            Log.i(Tag.QFER, "Deleting offer " + reservedOffer.getOfferKey());
            reservedOffer.delete();
        }
    }

    /**
     * Single-key counterpart of markReservedOffersReadyForSend; does nothing when no active
     * reservation exists.
     */
    public static void markReservedOfferReadyForSend(String offerKey) {
        ReservedOffer reservedOffer = getReservedOfferByKey(offerKey);
        if (reservedOffer != null) {
            Log.i(Tag.QFER, "Using offer " + reservedOffer.getOfferKey());
            reservedOffer.useOffer();
            reservedOffer.save();
        }
    }

    public static List<ReservedOffer> getReservedOffers() {
        return getReservedOffers(false);
    }

    /**
     * Inner joins drop reservations whose offer is no longer stored or has no place; grouping by
     * offerKey gives one row per key even when the offer is linked to several places, and the
     * place join is what allows sorting by company name.
     */
    public static List<ReservedOffer> getReservedOffers(boolean used) {

        return new Select().distinct().from(ReservedOffer.class)
                .innerJoin(Offer.class).on("offersReserved.offerKey=offers.offerKey")
                .innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")
                .innerJoin(Place.class).on("offerPlaces.placeKey=places.placeKey")

                .where("offersReserved.expiryDate > ?", new Date().getTime())
                .and("offersReserved.used = ?", used)

                .groupBy("offersReserved.offerKey")
                .orderBy("places.companyName ASC").execute();
    }

    /**
     * Same as the boolean form with used false, narrowed to offers linked to the given place key.
     */
    public static List<ReservedOffer> getReservedOffers(String placeKey) {

        return new Select().distinct().from(ReservedOffer.class)
                .innerJoin(Offer.class).on("offersReserved.offerKey=offers.offerKey")
                .innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")
                .innerJoin(Place.class).on("offerPlaces.placeKey=places.placeKey")

                .where("offersReserved.expiryDate > ?", new Date().getTime())
                .and("offersReserved.used = ?", false)
                .and("offerPlaces.placeKey = ?", placeKey)

                .groupBy("offersReserved.offerKey")
                .orderBy("places.companyName ASC").execute();

    }

    /**
     * True when at least one active reservation has an offer linked to this place; uses the same
     * conditions as getMyOffersByPlaceKey.
     */
    public static boolean hasMyOffersAtPlace(String placeKey) {

        return new Select().distinct().from(Offer.class).innerJoin(ReservedOffer.class).on("offers.offerKey=offersReserved.offerKey")
                .innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")

                .where("offersReserved.expiryDate > ?", new Date().getTime())
                .and("offersReserved.used = ?", false)
                .and("offerPlaces.placeKey = ?", placeKey)

                .groupBy("offersReserved.offerKey")
                .orderBy("offersReserved.expiryDate ASC").count() > 0;
    }

    /**
     * Returns the offers rather than the reservations, with the reservation expiring soonest
     * first.
     */
    public static List<Offer> getMyOffersByPlaceKey(String placeKey) {
        return new Select().distinct().from(Offer.class).innerJoin(ReservedOffer.class).on("offers.offerKey=offersReserved.offerKey")
                .innerJoin(OfferPlace.class).on("offers.id=offerPlaces.offerId")

                .where("offersReserved.expiryDate > ?", new Date().getTime())
                .and("offersReserved.used = ?", false)
                .and("offerPlaces.placeKey = ?", placeKey)

                .groupBy("offersReserved.offerKey")
                .orderBy("offersReserved.expiryDate ASC").execute();
    }

}
