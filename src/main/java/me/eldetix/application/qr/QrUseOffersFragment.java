/*
 * Screen shown after scanning a place where the user holds offers. It carries the place key and
 * exposes the header views, use button and progress bar to its adapter. The button and progress
 * bar are handed on to the use task, which toggles between them.
 */
package me.eldetix.application.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class QrUseOffersFragment extends FragmentBase<QrUseOffersFragmentAdapter> {

    /**
     * Bundle key written by create and read by getPlaceKey.
     */
    private static final String PLACE_KEY = "placeKey";
    private TextView nameView;
    private TextView addressView;
    private Button useButton;
    private ProgressBar useProgress;

    /**
     * The place key is kept in the arguments bundle, so it is still available after the fragment
     * is recreated.
     */
    public static QrUseOffersFragment create(String placeKey) {
        Bundle qrUseOffersFragmentBundle = new Bundle();
        qrUseOffersFragmentBundle.putString(PLACE_KEY, placeKey);
        QrUseOffersFragment qrUseOffersFragment = new QrUseOffersFragment();
        qrUseOffersFragment.setArguments(qrUseOffersFragmentBundle);
        return qrUseOffersFragment;
    }

    @Override
    protected QrUseOffersFragmentAdapter createAdapter() {
        return new QrUseOffersFragmentAdapter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.qr_use_offers;
    }

    /**
     * All views the adapter needs are looked up here; the getters return null before this runs.
     */
    @Override
    protected void initialize(View view) {
        nameView = (TextView) view.findViewById(R.id.idQrUseOffersName);
        addressView = (TextView) view.findViewById(R.id.idQrUseOffersAddress);
        useButton = (Button) view.findViewById(R.id.idQrUseOffersButton);
        useProgress = (ProgressBar) view.findViewById(R.id.idQrUseOffersProgress);
    }

    public String getPlaceKey() {
        return getArguments().getString(PLACE_KEY);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    public Button getUseButton() {
        return useButton;
    }

    public ProgressBar getUseProgress() {
        return useProgress;
    }

}
