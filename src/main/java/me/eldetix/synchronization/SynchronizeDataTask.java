/*
 * Fetches the server's timestamps and uses them to decide whether to refresh offers, places,
 * settings and categories in the local repositories, then reports the result through EventBus.
 * executeInBackground decides about categories first, then compares the offer timestamp with the
 * stored one. On a difference it replaces offers and places, saves both timestamps and sets
 * changed, which onPostExecute sends in DataSynchronized. One build flavour also adds popular
 * offers and a custom category, both numbered Integer.MAX_VALUE.
 */
package me.eldetix.synchronization;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.eldetix.BuildConfig;
import me.eldetix.R;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.log.Tag;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.rest.RestDateDeserializer;
import me.eldetix.core.task.BaseTask;
import me.eldetix.domain.BaseRepository;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.CategoriesUpdated;
import me.eldetix.event.DataSynchronized;
import me.eldetix.service.ApiService;
import me.eldetix.service.offer.OffersPlacesResponse;
import me.eldetix.service.timestamp.Timestamp;
import me.eldetix.service.timestamp.TimestampService;

class SynchronizeDataTask extends BaseTask<Void, Void> {

    private static final String TAG = SynchronizeDataTask.class.getSimpleName();
    /**
     * Read by onPostExecute; it is set only after offers, places and both timestamps have been
     * written.
     */
    private boolean changed = false;

    @Override
    protected Void executeInBackground(Void... params) {

        Timestamp currentTimestamp = lastTimestamp();
        // Decided before updateTimestamp saves the server's category timestamp.
        // An empty category table forces a fetch even when the timestamps match.
        boolean categoriesChanged = CategoryRepository.getCategoryCount() == 0 || isCategoryTimestampChanged(currentTimestamp);

        if (isTimestampChanged(currentTimestamp)) {
            Log.i(Tag.QFER, "Timestamp changed, synchronizing");
            synchronizeOffersAndPlaces();
            updateTimestamp(currentTimestamp);
            setFlagToChanged();
        } else Log.i(Tag.QFER, "Timestamp not changed");

        if (categoriesChanged) {
            Log.i(Tag.QFER, "Category timestamp changed, synchronizing");
            synchronizeCategories();
        } else Log.i(Tag.QFER, "Category timestamp not changed");

        return null;
    }

    private Timestamp lastTimestamp() {
        TimestampService timestampService = createService(TimestampService.class);

        List<Timestamp> timestamps = timestampService.getTimestamps();
        return getFirstInList(timestamps);
    }

    /**
     * An empty list throws IllegalStateException, which ends the run before anything is written;
     * when there are several entries, only the first is used.
     */
    private Timestamp getFirstInList(List<Timestamp> timestamps) {
        if (timestamps.size() <= 0) throw new IllegalStateException("Timestamp should be provided");
        return timestamps.get(0);
    }

    /**
     * Compares the server's string with the saved one. A null saved value never equals it, so
     * offers are fetched in that case.
     */
    private boolean isTimestampChanged(Timestamp currentTimestamp) {
        String timestamp = ApplicationPreferenceHolder.get(R.string.constant_synchronization_timestamp);
        return !currentTimestamp.getLastUpdateTimestamp().equals(timestamp);
    }

    /**
     * updateTimestamp saves the category timestamp as a String, and it is parsed back here.
     * Example: server 42 and saved "42" give Integer 42, which is equal, so categories are fetched
     * only if the table is empty.
     */
    private boolean isCategoryTimestampChanged(Timestamp currentTimestamp) {
        Log.i(Tag.QFER, "Current timestamp " + currentTimestamp.getLastUpdateCategoryTimestamp());
        Integer timestamp = Integer.valueOf(ApplicationPreferenceHolder.get(R.string.constant_synchronization_category_timestamp));
        Log.i(Tag.QFER, "Saved timestamp " + timestamp);
        return !currentTimestamp.getLastUpdateCategoryTimestamp().equals(timestamp);
    }

    private void synchronizeOffersAndPlaces() {
        ApiService offerService = createService(ApiService.class);
        // Only the first response element is used, and its offers list is filtered in place.
        OffersPlacesResponse offersAndPlaces = offerService.getOffersAndPlaces().get(0);
        List<Offer> offers = offersAndPlaces.getOffers();

        // Remove Qfer money offers
        for (Iterator<Offer> iterator = offers.iterator(); iterator.hasNext(); ) {
            Offer offer = iterator.next();
            if (offer.isOfferPayWithQferMoney())
                iterator.remove();
        }

        // Popular offers are tagged with category Integer.MAX_VALUE, the number of the custom
        // category that synchronizeCategories saves for the same flavour.
        if (BuildConfig.FLAVOR.equals("isic")) {
            offers.addAll(getFavouriteQfer(Integer.MAX_VALUE));
        }
        OfferRepository.synchronize(offers);

        BaseRepository.synchronize(Place.class, offersAndPlaces.getPlaces());

        // The featured keys, featured text and version are stored under fixed setting keys on
        // every offer synchronization.
        SettingRepository.set("featuredOfferKeyList", offersAndPlaces.getFeaturedOfferKeyList());
        SettingRepository.set("featuredString", offersAndPlaces.getFeaturedString());
        SettingRepository.set("version", offersAndPlaces.getVersion());
    }

    private void synchronizeCategories() {
        ApiService apiService = createService(ApiService.class);
        List<Category> categories = apiService.getCategories();

        for (Category category : categories) {
            // Marks a category as online when its first-language name contains "online" in any
            // case, such as "Online Shops"; other categories are left unchanged.
            if(category.getCategoryLang1().toLowerCase().contains("online")) {
                category.setCategoryOnline(true);
            }
        }

        // The custom category is saved after the repository synchronize call, so it is saved again
        // on each category fetch in this flavour.
        CategoryRepository.synchronize(categories);
        if (BuildConfig.FLAVOR.equals("isic")) {
            // Add custom category for this flavour
            Category category = new Category();
            category.setCategoryNr(Integer.MAX_VALUE);
            category.setCategoryStatusShow(true);
            category.setCategoryColor("#FF7147A9");
            category.setCategoryLang1("Lab\u0101kais no www.deals.example");
            category.setCategoryLang2("www.deals.example");
            category.setCategoryLang3("www.deals.example");
            category.save();
        }

        // Posted after the categories are stored, so listeners that read the repository see the
        // new data.
        EventBus.post(new CategoriesUpdated());
    }

    /**
     * Runs only when the offer timestamp changed. The category value is stored as its decimal
     * string so that Integer.valueOf can read it back.
     */
    private void updateTimestamp(Timestamp currentTimestamp) {
        ApplicationPreferenceHolder.set(R.string.constant_synchronization_timestamp, currentTimestamp.getLastUpdateTimestamp());
        ApplicationPreferenceHolder.set(R.string.constant_synchronization_category_timestamp, String.valueOf(currentTimestamp.getLastUpdateCategoryTimestamp()));
    }

    private List<Offer> getFavouriteQfer(Integer categoryNr) {
        // Makes a blocking HTTP call on the calling thread, and dates in the JSON are parsed by
        // RestDateDeserializer.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(LocaleHelper.getPopularOffersURL()).build();
        List<Offer> offers;
        try {
            Response response = client.newCall(request).execute();
            Type listType = new TypeToken<List<Offer>>() {
            }.getType();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new RestDateDeserializer());
            Gson gson = gsonBuilder.create();

            offers = gson.fromJson(response.body().string(), listType);
            // Each fetched offer is moved to the given category, and its new and popular flags are
            // cleared.
            for (Offer offer : offers) {
                offer.setCategoryNr(categoryNr);
                offer.setNew(false);
                offer.setPopular(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            offers = Collections.emptyList();
        }
        return offers;
    }

    private void setFlagToChanged() {
        changed = true;
    }

    @Override
    protected void onPostExecute(Void v) {
        // changed stays false when the offer timestamp matched, even if categories were refreshed;
        // a category refresh is announced by CategoriesUpdated instead.
        EventBus.post(new DataSynchronized(changed));
    }
}
