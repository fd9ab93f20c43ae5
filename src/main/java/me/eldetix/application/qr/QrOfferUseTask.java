/*
 * Background task that sends a use-offer request to the API and reports whether the server
 * answered OK. It hides the given button behind a progress bar while running. Afterwards it either
 * restores the button for another try or posts an ItemUsed event that leads to the summary screen.
 */
package me.eldetix.application.qr;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import me.eldetix.core.event.EventBus;
import me.eldetix.core.task.BaseTask;
import me.eldetix.event.ItemUsed;
import me.eldetix.service.ApiService;
import me.eldetix.service.offer.UseOfferRequest;

public class QrOfferUseTask extends BaseTask<UseOfferRequest, Boolean> {

    private final String placeKey;
    private final Button button;
    private final ProgressBar progressBar;

    public QrOfferUseTask(String placeKey, Button button, ProgressBar progressBar) {
        this.placeKey = placeKey;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        // Hiding the button keeps it from being tapped again while the request is in flight.
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A completed call with a non-OK reply restores the button so the user can retry; this
        // branch sees result only after isSuccess() is true, and then result comes from equals, so
        // it is never null there.
        if (isSuccess() && !result) {
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // Reached when the task failed or the reply was OK; the event reports success only in
            // the second case, so a failed task posts false.
            boolean success = isSuccess() && result != null && result;
            EventBus.post(new ItemUsed(placeKey, success));
        }
    }

    @Override
    protected Boolean executeInBackground(UseOfferRequest... params) {
        ApiService offerService = createService(ApiService.class);
        UseOfferRequest request = getFirstParam(params);
        // Comparing from the constant side treats a null response as a failure.
        return ApiService.OK_RESPONSE.equals(offerService.useOffer(request));
    }

    private UseOfferRequest getFirstParam(UseOfferRequest... params) {
        if (params.length > 0) {
            return params[0];
        }
        throw new IllegalStateException("Parameters should be provided");
    }

}
