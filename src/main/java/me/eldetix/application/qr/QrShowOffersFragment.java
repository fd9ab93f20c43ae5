/*
 * Summary screen shown after offers at a place are used. It carries the place key and an active
 * flag in its arguments and exposes header, totals, icon and offer-list views to its adapter. The
 * adapter fills those views and updates the stored offers as soon as it is created.
 */
package me.eldetix.application.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class QrShowOffersFragment extends FragmentBase<QrShowOffersFragmentAdapter> {

    /**
     * Arguments bundle keys shared by create and the getters that read them back.
     */
    private static final String PLACE_KEY = "placeKey";
    private static final String ACTIVE_KEY = "activeKey";

    private TextView nameView;
    private TextView addressView;
    private TextView quantityView;
    private TextView discountView;
    private TextView priceView;
    private ImageView informationImageView;
    private LinearLayout offersContainerView;

    /**
     * The active flag passed here comes from ItemUsed's success value and decides what the adapter
     * does with the reserved offers.
     */
    public static QrShowOffersFragment create(String placeKey, boolean active) {
        Bundle qrUseOffersFragmentBundle = new Bundle();
        qrUseOffersFragmentBundle.putString(PLACE_KEY, placeKey);
        qrUseOffersFragmentBundle.putBoolean(ACTIVE_KEY, active);
        QrShowOffersFragment qrShowOffersFragment = new QrShowOffersFragment();
        qrShowOffersFragment.setArguments(qrUseOffersFragmentBundle);
        return qrShowOffersFragment;
    }

    @Override
    protected QrShowOffersFragmentAdapter createAdapter() {
        return new QrShowOffersFragmentAdapter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.qr_show_offers;
    }

    /**
     * Every view the adapter touches is looked up here; the getters return null until this has
     * run.
     */
    @Override
    protected void initialize(View view) {
        nameView = (TextView) view.findViewById(R.id.idQrShowOffersName);
        addressView = (TextView) view.findViewById(R.id.idQrShowOffersAddress);
        quantityView = (TextView) view.findViewById(R.id.idQrShowOffersQuantity);
        discountView = (TextView) view.findViewById(R.id.idQrShowOffersDiscount);
        priceView = (TextView) view.findViewById(R.id.idQrShowOffersPrice);
        informationImageView = (ImageView) view.findViewById(R.id.idQrShowOffersInformationImage);
        offersContainerView = (LinearLayout) view.findViewById(R.id.idShowOffersContainer);
    }

    public String getPlaceKey() {
        return getArguments().getString(PLACE_KEY);
    }

    /**
     * Bundle.getBoolean yields false when the key is absent, which selects the mark-ready branch.
     */
    public boolean isActive() {
        return getArguments().getBoolean(ACTIVE_KEY);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    public TextView getQuantityView() {
        return quantityView;
    }

    public TextView getDiscountView() {
        return discountView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public ImageView getInformationImageView() {
        return informationImageView;
    }

    /**
     * Rows of two offer cells are appended to this layout by the adapter.
     */
    public LinearLayout getOffersContainerView() {
        return offersContainerView;
    }

}
