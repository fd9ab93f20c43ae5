/*
 * Background task that takes a place key as its first parameter and either deletes that place's
 * reserved offers or marks them ready for sending, depending on the flag fixed at construction.
 */
package me.eldetix.application.qr;

import me.eldetix.core.task.BaseTask;
import me.eldetix.domain.offer.OfferRepository;

public class QrDeleteOfferTask extends BaseTask<String, Void> {

    private final boolean active;

    public QrDeleteOfferTask(boolean active) {
        this.active = active;
    }

    @Override
    protected Void executeInBackground(String... params) {
        String placeKey = getFirstParam(params);
        if (active) {
            OfferRepository.deleteReservedOffers(placeKey);
        } else {
            OfferRepository.markReservedOffersReadyForSend(placeKey);
        }
        return null;
    }

    private String getFirstParam(String... params) {
        if (params.length > 0) {
            return params[0];
        }
        // An empty parameter array fails here, before any repository call runs without a place
        // key.
        throw new IllegalStateException("Parameters should be provided");
    }

}
