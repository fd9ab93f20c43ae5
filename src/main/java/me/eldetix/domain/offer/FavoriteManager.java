/*
 * Keeps the favorite offer keys in one static in-memory list, loaded lazily from a single settings
 * string and written back as the keys joined by ";". Adding or removing an offer changes the list,
 * starts a background thread that calls the remote Api, then saves the list and posts a
 * DataSynchronized event. Bulk updates and clearing save the list without remote calls or the
 * event.
 */
package me.eldetix.domain.offer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.eldetix.core.event.EventBus;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.DataSynchronized;
import me.eldetix.service.Api;

public class FavoriteManager {

    public static final String TAG = FavoriteManager.class.getSimpleName();

    private static final String FAVORITE_DELIMITER = ";";
    private static final String FAVORITE_SETTINGS = "favorites";

    /**
     * Null until the first getFavorites call; after that it is the shared list that every method
     * reads and changes in place.
     */
    private static List<String> favorites;

    public static void updateFavorite(String[] favs) {
        if (favs != null) {
            // Works on the cached list, so a key that appears twice in favs is added only once.
            List<String> favorites = getFavorites();
            for (String fav : favs) {
                if (!favorites.contains(fav)) {
                    favorites.add(fav);
                }
            }
            saveFavorites(false);
        }
    }

    public static void clear() {
        if (getFavorites() != null) {
            getFavorites().clear();
            saveFavorites(false);
        }
    }

    public static List<String> getFavorites() {
        if (favorites == null) {
            try {
                // Any exception while reading or splitting falls back to an empty list; an empty
                // stored string splits into a list holding one empty key.
                String faves = SettingRepository.get(FAVORITE_SETTINGS);
                favorites = new ArrayList<>(Arrays.asList(faves.split(FAVORITE_DELIMITER)));
            } catch (Exception e) {
                e.printStackTrace();
                favorites = new ArrayList<>();
            }
        }

        return favorites;
    }

    public static boolean isFavorite(Offer offer) {
        return getFavorites().contains(offer.getOfferKey());
    }

    public static void addFavorite(Offer offer) {
        if (!isFavorite(offer)) {
            getFavorites().add(offer.getOfferKey());
            // The thread runs alongside the local save below, so saving and posting the event do
            // not wait for the remote call to finish.
            new SaveFavoriteTask(offer.getOfferKey()).start();
            saveFavorites(true);
        }
    }

    public static void removeFavorite(Offer offer) {
        if (isFavorite(offer)) {
            getFavorites().remove(offer.getOfferKey());
            new DeleteFavoriteTask(offer.getOfferKey()).start();
            saveFavorites(true);
        }
    }

    public static void saveFavorites(boolean postDataSync) {
        SettingRepository.set(FAVORITE_SETTINGS, combine(getFavorites(), FAVORITE_DELIMITER));
        if (postDataSync) {
            EventBus.post(new DataSynchronized(false));
        }
    }

    /**
     * Joins the keys with the delimiter, e.g. ["a","b","c"] gives "a;b;c". An empty list gives
     * null rather than "", and that null is what saveFavorites stores.
     */
    private static String combine(List<String> source, String delimiter) {
        int size = source.size();
        if (size == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(source.get(0));
        for (int i = 1; i < size; ++i) {
            builder.append(delimiter).append(source.get(i));
        }

        return builder.toString();
    }

    /**
     * One-shot thread carrying a single key to the remote save; DeleteFavoriteTask does the same
     * for removal.
     */
    static class SaveFavoriteTask extends Thread {
        private String offerKey;

        public SaveFavoriteTask(String offerKey) {
            this.offerKey = offerKey;
        }

        @Override
        public void run() {
            Api.getInstance().saveFavourite(offerKey);
        }
    }

    static class DeleteFavoriteTask extends Thread {
        private String offerKey;

        public DeleteFavoriteTask(String offerKey) {
            this.offerKey = offerKey;
        }

        @Override
        public void run() {
            Api.getInstance().deleteFavourite(offerKey);
        }
    }
}
