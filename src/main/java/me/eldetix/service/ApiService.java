/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. A proxy built from it turns each
 * method call into one synchronous request, encoding parameters as query strings, form fields or a
 * serialized body as annotated, and converting the reply into the declared return type. Methods
 * that return Response hand back the raw reply for the caller to inspect. Api wraps the
 * registration, login, restore, app-open, favourite and language calls.
 */
package me.eldetix.service;

import java.util.List;

import me.eldetix.application.profile.ProfileData;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.offer.Offer;
import me.eldetix.service.offer.OffersPlacesResponse;
import me.eldetix.service.offer.UseOfferRequest;
import me.eldetix.service.offer.UseOfferResponse;
import me.eldetix.service.user.LoginUserResponse;
import me.eldetix.service.user.RegUserResponse;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {
    
    /**
     * Interface fields are implicitly public, static and final, so this is a shared constant.
     */
    public final static String OK_RESPONSE = "OK";
    
    @GET("/requestoffers")
    List<Offer> getAll();
    
    @GET("/requestprofiledataearn")
    List<ProfileData> getProfileData(@Query("userID") String userID, @Query("userUniqueKey") String userUniqueKey);

    /**
     * Although this is a POST, every value travels as a query parameter and no body is sent.
     */
    @POST("/requestdemoofferuse")
    String useDemoOffer(@Query("offerID") String offerID, @Query("userUniqueKey") String userUniqueKey, @Query("userID") String userID ,@Query("accessToken") String accessToken, @Query("os") String os);

    /**
     * The only endpoint with a request body, serialized from UseOfferRequest. The reply is an
     * array of results.
     */
    @POST("/requestofferuseearn")
    UseOfferResponse[] useOffer(@Body UseOfferRequest useOfferRequest);

    /**
     * quantity is a boxed Integer; Retrofit omits a query parameter whose value is null.
     */
    @GET("/requestreserveoffer")
    String reserveOffer(@Query("offerkey") String offerKey, @Query("userkey") String userKey, @Query("quantity") Integer quantity, @Query("os") String os);
    
    @GET("/requestoffersandplacesforcountry")
    List<OffersPlacesResponse> getOffersAndPlaces();

    @GET("/requestcategories")
    List<Category> getCategories();

    /**
     * Form-encoded POST: each Field becomes a name=value pair in the request body.
     */
    @FormUrlEncoded
    @POST("/getusersignupdata")
    RegUserResponse register(@Field("firstName") String firstName,
                             @Field("lastName") String lastName,
                             @Field("email") String email,
                             @Field("password") String password,
                             @Field("inviteUserKey") String inviteUserKey
                             );

    @FormUrlEncoded
    @POST("/getuserfacebooksignupdata")
    RegUserResponse registerFB(@Field("firstName") String firstName,
                             @Field("lastName") String lastName,
                             @Field("email") String email,
                             @Field("uid") String uid,
                             @Field("inviteUserKey") String inviteUserKey
                             );
    
    /**
     * Both login variants use /requestloginuser and return arrays. Email login posts form fields,
     * while the Facebook variant below uses GET with query parameters.
     */
    @FormUrlEncoded
    @POST("/requestloginuser")
    LoginUserResponse[] login(@Field("email") String email, @Field("password") String password, @Field("deviceID") String deviceID);

    @GET("/requestloginuser")
    LoginUserResponse[] loginFB(@Query("accessToken") String accessToken,@Query("facebookID") String facebookID, @Query("deviceID") String deviceID);

    @GET("/requestrestorepassword")
    Response restore(@Query("email") String email);

    /**
     * Reports an app launch. userUniqueKey may be empty for a user who has not logged in.
     */
    @GET("/requestprofileopenappearn")
    Response profileOpenApp(@Query("deviceID") String deviceID, @Query("os") String os,
                            @Query("appversion") String appversion,
                            @Query("userUniqueKey") String userUniqueKey);


    /**
     * Note the lower-case useruniquekey parameter name here and in the calls below, unlike
     * userUniqueKey in getProfileData; the server sees these names exactly as written.
     */
    @GET("/requestfavourite")
    String[] getFavourite(@Query("useruniquekey") String userUniqueKey);

    /**
     * Saving and deleting favourites, and setting the language, all change state but use GET.
     */
    @GET("/requestsavefavourite")
    Response saveFavourite(   @Query("offerkey") String offerkey, @Query("useruniquekey") String userUniqueKey);

    @GET("/requestdeletefavourite")
    Response deleteFavourite( @Query("offerkey") String offerkey, @Query("useruniquekey") String userUniqueKey);

    @GET("/requestuserlanguage")
    Response setUserLanguage(@Query("language") String language, @Query("useruniquekey") String useruniquekey);
    
    
}
