/*
 * Holds the result flags of an offer-use call, with accessors generated by Lombok.
 */
package me.eldetix.service.offer;

import lombok.Data;

@Data
public class UseOfferResponse {
	
	private boolean loginState;
	private boolean offerPayWithQferMoneyStatus;
	private boolean error;

}
