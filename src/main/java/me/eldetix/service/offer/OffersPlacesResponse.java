/*
 * Carries places and offers together with a version string and two featured-offer strings. The
 * lists have no setters, and their getters return the held lists themselves, so callers fill or
 * change them in place.
 */
package me.eldetix.service.offer;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.place.Place;

public class OffersPlacesResponse {

    @Expose
    private List<Place> places = new ArrayList<>();

    @Expose
    private List<Offer> offers = new ArrayList<>();

    private String version;

    private String featuredString;

    private String featuredOfferKeyList;

    public List<Place> getPlaces() {
        return places;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public String getVersion() {
        return version;
    }

    public String getFeaturedString() {
        return featuredString;
    }

    public String getFeaturedOfferKeyList() {
        return featuredOfferKeyList;
    }

    public void setFeaturedOfferKeyList(String featuredOfferKeyList) {
        this.featuredOfferKeyList = featuredOfferKeyList;
    }

    public void setFeaturedString(String featuredString) {
        this.featuredString = featuredString;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
