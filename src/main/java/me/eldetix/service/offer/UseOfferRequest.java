/*
 * Builds the body for an offer-use call. Both factories take the identity fields from the
 * logged-in profile, set the OS to android and add one UseOfferRequestData per offer. The list
 * overload keeps reserved entries with their quantities, while the single-offer overload sends
 * quantity 1.
 */
package me.eldetix.service.offer;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.ReservedOffer;

@Data
public class UseOfferRequest {
	
	private String userUniqueKey;
	private String accessToken;
	private String userID;
	private String os;
	
	private List<UseOfferRequestData> offersUsed;
	
	public static UseOfferRequest createFrom(List<ReservedOffer> reservedOffers) {
		
		UseOfferRequest useOfferRequest = new UseOfferRequest();
		
		// Reads the static login response, so a login must have stored it before either factory
		// runs.
		useOfferRequest.setUserUniqueKey(ProfileManager.loginUserResponse.getUserUniqueKey());
		useOfferRequest.setAccessToken(ProfileManager.loginUserResponse.getUserAccessToken()); 
		useOfferRequest.setUserID(ProfileManager.getUserId());
		useOfferRequest.setOs("android");
		
		useOfferRequest.setOffersUsed(new ArrayList<UseOfferRequestData>());
		
		// Entries whose isReserved is false are dropped. For example, three entries with one
		// reserved give one item, and with none reserved offersUsed stays empty.
		for (ReservedOffer reservedOffer : reservedOffers) {
			if (reservedOffer.isReserved()) {
				
				UseOfferRequestData offerRequestData = new UseOfferRequestData();
				offerRequestData.setOfferID(reservedOffer.getOfferKey());
				offerRequestData.setQuantity(reservedOffer.getQuantity());
				
				useOfferRequest.getOffersUsed().add(offerRequestData);
				
			}
		}
		
		return useOfferRequest;
	}
	
	public static UseOfferRequest createFrom(Offer offer) {
	
		UseOfferRequest useOfferRequest = new UseOfferRequest();
		useOfferRequest.setUserUniqueKey(ProfileManager.loginUserResponse.getUserUniqueKey());
		useOfferRequest.setAccessToken(ProfileManager.loginUserResponse.getUserAccessToken()); 
		useOfferRequest.setUserID(ProfileManager.getUserId());
		useOfferRequest.setOs("android");
		useOfferRequest.setOffersUsed(new ArrayList<UseOfferRequestData>());
		
		UseOfferRequestData offerRequestData = new UseOfferRequestData();
		
		offerRequestData.setOfferID(offer.getOfferKey());
		offerRequestData.setQuantity(1);
		
		useOfferRequest.getOffersUsed().add(offerRequestData);
		
		return useOfferRequest;
	}
	
	@Data
	public static class UseOfferRequestData {
		
		private String offerID;
		/**
		 * Stays 1 unless a caller sets another value.
		 */
		private Integer quantity = 1;
	}
	
}
