/*
 * Carries a user's profile figures; Lombok's @Data supplies the getters, setters, equals and
 * toString.
 */
package me.eldetix.application.profile;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProfileData {
	private Integer usedOffers;
	private BigDecimal economy;
	private boolean isEmailConfirmed;
	private BigDecimal qferMoney;
}
