/*
 * Maps one row of the places table, which also serves as the Gson target for incoming place data.
 * Repositories find a place by placeKey, link it to offers through offerPlaces.placeKey, and group
 * places by companyKey.
 */
package me.eldetix.domain.place;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "places")
public class Place extends Model {

    @Column(name = "companyName")
    private String companyName;

    /**
     * Shared by all places of one company; PlaceRepository.getCompanyPlaces and
     * OfferRepository.getByCompanyKey filter on it.
     */
    @Column(name = "companyKey")
    private String companyKey;

    /**
     * Gson reads this field from the JSON key categoryName, while the database column is category.
     */
    @Column(name = "category")
    @SerializedName("categoryName")
    private String category;

    @Column(name = "categoryNr")
    private Integer categoryNr;

    /**
     * Join key against offerPlaces.placeKey, so it must match the pieces split from an offer's
     * '#'-separated place key.
     */
    @Column(name = "placeKey")
    private String placeKey;

    @Column(name = "placePhone")
    private String placePhone;

    @Column(name = "address")
    private String address;

    @Column(name = "workTime")
    private String workTime;

    /**
     * Coordinates are kept as nullable Doubles, so a place may have no position.
     */
    @Column(name = "placeLatitude")
    private Double placeLatitude;

    @Column(name = "placeLongitude")
    private Double placeLongitude;

    @Column(name = "placeRandomNumber")
    private Integer placeRandomNumber;

    /**
     * Queries sort on this column with a numeric cast; it has its own setter, so it can be updated
     * separately from the rest of the place data.
     */
    @Column(name = "distance")
    private Double distance;

    //<editor-fold desc="Getters and setters">

    public String getCategory() {
        return category;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public String getPlacePhone() {
        return placePhone;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkTime() {
        return workTime;
    }

    public Double getPlaceLatitude() {
        return placeLatitude;
    }

    public Double getPlaceLongitude() {
        return placeLongitude;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getPlaceRandomNumber() {
        return placeRandomNumber;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }

    public void setPlacePhone(String placePhone) {
        this.placePhone = placePhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public void setPlaceLatitude(Double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public void setPlaceLongitude(Double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    public void setPlaceRandomNumber(Integer placeRandomNumber) {
        this.placeRandomNumber = placeRandomNumber;
    }
    //</editor-fold>

    public Integer getCategoryNr() {
        return categoryNr;
    }

    public void setCategoryNr(Integer categoryNr) {
        this.categoryNr = categoryNr;
    }
}
