/*
 * Screen shown after scanning a place where the user holds no offers but the place has some. It
 * carries the place key in its arguments and exposes its name, address and button views to the
 * adapter, which fills and wires them.
 */
package me.eldetix.application.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class QrOfferPromoteFragment extends FragmentBase<QrOfferPromoteFragmentAdapter> {

    /**
     * Bundle key under which create stores the place key; getPlaceKey reads the same key back.
     */
    private static final String PLACE_KEY = "promotePlaceKey";
    private TextView nameView;
    private TextView addressView;
    private Button showOffersView;

    /**
     * The key travels in the arguments bundle, so it stays available after the fragment is
     * recreated; getPlaceKey reads it from there.
     */
    public static QrOfferPromoteFragment create(String placeKey) {
        Bundle qrOfferPromoteFragmentBundle = new Bundle();
        qrOfferPromoteFragmentBundle.putString(PLACE_KEY, placeKey);
        QrOfferPromoteFragment qrOfferPromoteFragment = new QrOfferPromoteFragment();
        qrOfferPromoteFragment.setArguments(qrOfferPromoteFragmentBundle);
        return qrOfferPromoteFragment;
    }

    @Override
    protected QrOfferPromoteFragmentAdapter createAdapter() {
        return new QrOfferPromoteFragmentAdapter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.qr_promote_offers;
    }

    /**
     * These lookups must run before the adapter uses the getters, since until then the getters
     * return null.
     */
    @Override
    protected void initialize(View view) {
        nameView = (TextView) view.findViewById(R.id.idQrPromoteOffersName);
        addressView = (TextView) view.findViewById(R.id.idQrPromoteOffersAddress);
        showOffersView = (Button) view.findViewById(R.id.idQrPromoteOffersButton);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    public Button getShowOffersView() {
        return showOffersView;
    }

    public String getPlaceKey() {
        return getArguments().getString(PLACE_KEY);
    }

}
