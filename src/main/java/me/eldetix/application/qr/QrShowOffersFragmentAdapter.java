/*
 * Builds the summary screen from stored data and then updates that data. It shows the place
 * header, totals from reserved and own offers, and a two-column list of own offers. Then it
 * deletes or marks the place's reserved offers, refreshes profile data and posts an ItemUpdated
 * event. The constructor does all of this, so the fragment's views must exist first.
 */
package me.eldetix.application.qr;

import android.view.View;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.List;

import me.eldetix.R;
import me.eldetix.application.offer.OfferItemHelper;
import me.eldetix.application.profile.UpdateProfileData;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.money.MoneyUtils;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.offer.ReservedOffer;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;
import me.eldetix.event.ItemUpdated;

class QrShowOffersFragmentAdapter {

    private final QrShowOffersFragment qrShowOffersFragment;

    public QrShowOffersFragmentAdapter(QrShowOffersFragment qrShowOffersFragment) {
        this.qrShowOffersFragment = qrShowOffersFragment;
        initialize();
    }

    /**
     * Screen values are read from the repository before deleteOffer changes the reserved offers,
     * so the screen still shows the offers just handled.
     */
    private void initialize() {
        updateHeaderInformation();
        updateOffersInformation();
        updateInformationIcon();
        deleteOffer();
        updateProfileData();
        notifyItemUpdated();
    }

    private void updateHeaderInformation() {
        Place currentPlace = PlaceRepository.getPlace(qrShowOffersFragment.getPlaceKey());
        qrShowOffersFragment.getNameView().setText(currentPlace.getCompanyName());
        qrShowOffersFragment.getAddressView().setText(currentPlace.getAddress());
    }

    private void updateOffersInformation() {
        List<ReservedOffer> myReservedOffers = OfferRepository.getReservedOffers(qrShowOffersFragment.getPlaceKey());
        List<Offer> myOffers = OfferRepository.getMyOffersByPlaceKey(qrShowOffersFragment.getPlaceKey());
        updateStatisticInformation(myReservedOffers, myOffers);
        updateOrderedOffersList(myReservedOffers, myOffers);
    }

    /**
     * Quantity sums the reserved entries. Price and discount add each own offer once, whatever its
     * reserved quantity; for example, offers at 8 (full 10) and 5 (full 5) give price 13 and
     * discount 2.
     */
    private void updateStatisticInformation(List<ReservedOffer> reservedOffers, List<Offer> offers) {
        Integer quantity = 0;
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (ReservedOffer reservedOffer : reservedOffers) {
            quantity += reservedOffer.getQuantity();
        }
        for (Offer offer : offers) {
            price = price.add(offer.getPrice());
            discount = discount.add(offer.getFullPrice().subtract(offer.getPrice()));
        }

        qrShowOffersFragment.getQuantityView().setText(String.valueOf(quantity));
        qrShowOffersFragment.getDiscountView().setText(MoneyUtils.format(discount));
        qrShowOffersFragment.getPriceView().setText(MoneyUtils.format(price));
    }

    private void updateInformationIcon() {

    }

    /**
     * Offers fill rows left then right. With three offers, i=0 starts row one on the left, i=1
     * fills its right, i=2 adds row one and starts row two. The final call adds that last
     * half-filled row. An empty list adds nothing.
     */
    private void updateOrderedOffersList(List<ReservedOffer> reservedOffers, List<Offer> orderedOffers) {

        View activeItem = null;

        for (int i = 0; i < orderedOffers.size(); i++) {
            Offer currentOffer = orderedOffers.get(i);

            Integer quantity = getQuantityForOfferKey(reservedOffers, currentOffer.getOfferKey());

            LinearLayout containerLayout;

            if (i % 2 == 0) {
                addActiveItemViewToLayout(activeItem);
                activeItem = inflateActiveItem();
                containerLayout = (LinearLayout) activeItem.findViewById(R.id.idOfferActiveContainerLeft);
            } else {
                containerLayout = (LinearLayout) activeItem.findViewById(R.id.idOfferActiveContainerRight);
            }

            populateViewByOffer(containerLayout, currentOffer, quantity);
        }
        addActiveItemViewToLayout(activeItem);
    }

    /**
     * Returns the first matching reserved quantity, or 0 when the offer has no reserved entry.
     */
    private Integer getQuantityForOfferKey(List<ReservedOffer> reservedOffers, String offerKey) {
        for (ReservedOffer reservedOffer : reservedOffers) {
            if (offerKey.equals(reservedOffer.getOfferKey())) {
                return reservedOffer.getQuantity();
            }
        }
        return 0;
    }

    private View inflateActiveItem() {
        // Inflated without attaching, so the row is added only through addActiveItemViewToLayout
        // once it is complete or the loop ends.
        return qrShowOffersFragment.getLayoutInflater().inflate(R.layout.offers_active_item, qrShowOffersFragment.getOffersContainerView(), false);
    }

    private void addActiveItemViewToLayout(View activeItem) {
        if (activeItem != null) {
            qrShowOffersFragment.getOffersContainerView().addView(activeItem);
        }
    }

    private void populateViewByOffer(LinearLayout offerContainerView, Offer offer, Integer quantity) {
        View innerView = inflateActiveItem(offerContainerView);
        OfferItemHelper.populateSmallOffer(innerView, offer, quantity);
        offerContainerView.addView(innerView);
    }

    /**
     * Overload that inflates a single offer cell for a row half, distinct from the row layout
     * above.
     */
    private View inflateActiveItem(LinearLayout offerContainerView) {
        return qrShowOffersFragment.getLayoutInflater().inflate(R.layout.qr_show_offers_item, offerContainerView, false);
    }

    private void deleteOffer() {
        // executeInBackground is called directly instead of through execute, so the repository
        // update runs on the current thread before the profile refresh and the event.
        new QrDeleteOfferTask(qrShowOffersFragment.isActive()).executeInBackground(qrShowOffersFragment.getPlaceKey());
    }

    private void updateProfileData() {
        new UpdateProfileData().execute();
    }

    private void notifyItemUpdated() {
        EventBus.post(new ItemUpdated());
    }

}
