/*
 * Reserves an offer on the server and records the reservation locally. Before the work starts, the
 * task hides the button container and shows the progress bar. In executeInBackground it calls the
 * API, and only on the OK response does it store or update the local reserved offer. On completion
 * the UI is restored, and an ItemReserved event is posted on the default greenrobot bus only if a
 * reserved offer came back.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.ProgressBar;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.task.BaseTask;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.event.ItemReserved;
import me.eldetix.service.ApiService;

class OfferReserveTask extends BaseTask<OfferReserveParams, ReservedOffer> {

    private final View buttonContainer;
    private final ProgressBar progressBar;

    public OfferReserveTask(View buttonContainer, ProgressBar progressBar) {
        this.buttonContainer = buttonContainer;
        this.progressBar = progressBar;
    }

    @Override
    protected ReservedOffer executeInBackground(OfferReserveParams... paramsArray) {
        OfferReserveParams params = getFirstParam(paramsArray);

        // A null result is the failure signal that onPostExecute checks, and local storage is
        // touched only after the server confirms.
        return callService(params) ? saveReservedOffer(params) : null;
    }

    private boolean callService(OfferReserveParams params) {
        ApiService offerService = createService(ApiService.class);
        return ApiService.OK_RESPONSE.equals(offerService.reserveOffer(
                params.getOfferKey(), ProfileManager.getUserId(), params.getQuantity(), "android"));
    }

    private ReservedOffer saveReservedOffer(OfferReserveParams params) {
        // An existing local record for this key is reused, so reserving again overwrites its
        // quantity.
        ReservedOffer reservedOffer = OfferRepository.getOrCreateOfferByKey(params.getOfferKey());
        reservedOffer.setQuantity(params.getQuantity());

        // Expiry is set only on the first reservation, so re-reserving keeps the old deadline.
        // Example: a time limit of 2 gives an expiry two hours after now.
        if (reservedOffer.getExpiryDate() == null) {
            Offer offer = OfferRepository.getByOfferKey(params.getOfferKey());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.HOUR, offer.getTimeLimit());
            reservedOffer.setExpiryDate(calendar.getTime());
        }

        reservedOffer.save();
        return reservedOffer;
    }

    @Override
    protected void onPreExecute() {
        buttonContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(ReservedOffer reservedOffer) {
        buttonContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (reservedOffer != null) {
            EventBus.getDefault().post(new ItemReserved(reservedOffer));
        }
    }

    private OfferReserveParams getFirstParam(OfferReserveParams... params) {
        // Only the first parameter is used, and any extra ones are ignored.
        if (params.length <= 0) {
            throw new IllegalStateException("Params not found");
        }

        return params[0];
    }
}
