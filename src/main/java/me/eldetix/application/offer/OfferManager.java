/*
 * Saves the user's chosen offer order and filter in settings as enum constant names and reads them
 * back. An empty stored value falls back to distance order and the all filter.
 */
package me.eldetix.application.offer;

import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.setting.SettingRepository;

public class OfferManager {

    private static final String OFFER_FILTER_KEY = "offer_filter_type";
    private static final String OFFER_ORDER_KEY = "offer_order_type";

    public static void setSelectedOrderType(OfferRepository.OfferOrderType type) {
        SettingRepository.set(OFFER_ORDER_KEY, type.name());
    }

    public static OfferRepository.OfferOrderType getSelectedOrderType() {
        final String type = SettingRepository.get(OFFER_ORDER_KEY);
        // valueOf needs the stored text to match a constant name exactly, as written by
        // setSelectedOrderType. Any other non-empty text throws IllegalArgumentException.
        return "".equals(type) ? OfferRepository.OfferOrderType.distance : OfferRepository.OfferOrderType.valueOf(type);
    }

    public static void setSelectedFilterType(OfferRepository.OfferFilterType type) {
        SettingRepository.set(OFFER_FILTER_KEY, type.name());
    }

    public static OfferRepository.OfferFilterType getSelectedFilterType() {
        final String type = SettingRepository.get(OFFER_FILTER_KEY);
        return "".equals(type) ? OfferRepository.OfferFilterType.all : OfferRepository.OfferFilterType.valueOf(type);
    }

}
