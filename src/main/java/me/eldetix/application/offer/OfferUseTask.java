/*
 * Marks an offer as used on the server and then refreshes local state. The background step looks
 * up the offer by the key given to the constructor and picks either the demo endpoint or the
 * regular one. onPostExecute tracks the outcome, then starts a profile update and posts
 * ItemUpdated whether or not the call succeeded.
 */
package me.eldetix.application.offer;

import me.eldetix.BuildConfig;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.application.profile.UpdateProfileData;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.task.BaseTask;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.ItemUpdated;
import me.eldetix.service.ApiService;
import me.eldetix.service.offer.UseOfferRequest;
import me.eldetix.service.offer.UseOfferResponse;

public class OfferUseTask extends BaseTask<UseOfferRequest, Boolean> {
    public static final String TAG = OfferUseTask.class.getSimpleName();

    private String offerKey;

    public OfferUseTask(String offerKey) {
        this.offerKey = offerKey;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Success needs the base task to report success and a non-null true result. Any other
        // case, including a failed call, is tracked as UseOfferWithoutInternet.
        boolean success = isSuccess() && result != null && result;

        if (success) {
            ProfileManager.trackEvent("UseOffer");
        } else {
            ProfileManager.trackEvent("UseOfferWithoutInternet");
        }

        updateProfileData();
        notifyItemUpdated();
    }

    @Override
    protected Boolean executeInBackground(UseOfferRequest... params) {
        UseOfferRequest useOfferRequest = getFirstParam(params);

        Offer offer = OfferRepository.getByOfferKey(offerKey);

        // An offer missing locally counts as failure without any network call.
        if (offer == null) {
            return false;
        }

        ApiService offerService = createService(ApiService.class);

        // The demo endpoint is used for the isic flavor or for a demo offer, and it succeeds only
        // on the OK response string.
        if (BuildConfig.FLAVOR.equals("isic") || offer.getOfferIsDemo()) {
            String result = offerService.useDemoOffer(offer.getOfferKey(), useOfferRequest.getUserUniqueKey(),
                    useOfferRequest.getUserID(), useOfferRequest.getAccessToken(), useOfferRequest.getOs());
            return ApiService.OK_RESPONSE.equals(result);
        } else {
            // Only the first element of the returned array is inspected, and a null element or an
            // error flag means failure.
            UseOfferResponse result = offerService.useOffer(useOfferRequest)[0];

            return (result != null && !result.isError());
        }
    }

    private UseOfferRequest getFirstParam(UseOfferRequest... params) {
        if (params.length <= 0) {
            throw new IllegalStateException("Parameters should be provided");
        }

        return params[0];
    }

    private void updateProfileData() {
        new UpdateProfileData().execute();
    }

    private void notifyItemUpdated() {
        EventBus.post(new ItemUpdated());
    }
}
