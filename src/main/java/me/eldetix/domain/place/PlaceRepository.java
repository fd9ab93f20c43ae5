/*
 * Reads places from the local database, mostly by joining through offerPlaces to offers so that
 * only places tied to a stored offer are returned. Some reads collapse places by placeKey and sort
 * them by numeric distance.
 */
package me.eldetix.domain.place;

import com.activeandroid.query.Select;

import java.util.List;

import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferPlace;

public class PlaceRepository {
    public static Place getPlace(String placeKey) {
        return new Select().from(Place.class)
                .where("placeKey = ?", placeKey)
                .executeSingle();
    }

    /**
     * Without grouping, a place comes back once for every offer linked to it.
     */
    public static List<Place> getAllPlaces() {
        return new Select().from(Place.class)
                .innerJoin(OfferPlace.class).on("places.placeKey=offerPlaces.placeKey")
                .innerJoin(Offer.class).on("offerPlaces.offerId=offers.id").execute();
    }

    /**
     * Grouping by placeKey returns each place with at least one offer only once.
     */
    public static List<Place> getPlaces() {
        return new Select().from(Place.class)
                .innerJoin(OfferPlace.class).on("places.placeKey=offerPlaces.placeKey")
                .innerJoin(Offer.class).on("offerPlaces.offerId=offers.id")
                .groupBy("places.placeKey").execute();
    }

    /**
     * Matches on the offer's row id, which is what synchronize stores as offerId, and sorts
     * nearest first.
     */
    public static List<Place> getPlaces(Offer offer) {
        return new Select().from(Place.class).innerJoin(OfferPlace.class)
                .on("places.placeKey=offerPlaces.placeKey")
                .where("offerPlaces.offerId = ?", offer.getId())
                .orderBy("CAST(places.distance AS NUMERIC)").execute();
    }

    /**
     * Only company places that carry at least one offer are returned, each once and nearest first.
     */
    public static List<Place> getCompanyPlaces(String companyKey) {
        return new Select().from(Place.class).innerJoin(OfferPlace.class)
                .on("places.placeKey=offerPlaces.placeKey")
                .innerJoin(Offer.class)
                .on("offerPlaces.offerId=offers.id")
                .where("places.companyKey = ?", companyKey)
                .orderBy("CAST(places.distance AS NUMERIC)")
                .groupBy("places.placeKey").execute();
    }
}
