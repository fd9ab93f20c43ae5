/*
 * Works on the reserved offer whose key is the first parameter, in the background. When built with
 * active true it deletes that reservation; otherwise it marks the reservation ready for send.
 * Afterwards, onPostExecute posts ReservedCountChanged with the repository's current number of
 * reserved offers.
 */
package me.eldetix.application.offer;

import java.util.List;

import me.eldetix.core.event.EventBus;
import me.eldetix.core.task.BaseTask;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.event.ReservedCountChanged;

public class OfferDeleteOfferTask extends BaseTask<String, Void> {
    public static final String TAG = OfferDeleteOfferTask.class.getSimpleName();
    private final boolean active;

    public OfferDeleteOfferTask(boolean active) {
        this.active = active;
    }

    @Override
    protected void onPostExecute(Void unused) {
        List<ReservedOffer> reservedOffers = OfferRepository.getReservedOffers();
        EventBus.post(new ReservedCountChanged(reservedOffers.size()));
    }

    @Override
    protected Void executeInBackground(String... params) {
        String offerKey = this.getFirstParam(params);

        if (this.active) {
            OfferRepository.deleteReservedOffer(offerKey);
        } else {
            OfferRepository.markReservedOfferReadyForSend(offerKey);
        }
        return null;
    }

    /**
     * Only the first key is used and any further parameters are ignored. Calling with no
     * parameters throws IllegalStateException.
     */
    private String getFirstParam(String... params) {
        if (params.length <= 0)
            throw new IllegalStateException("Parameters should be provided");
        return params[0];
    }
}
