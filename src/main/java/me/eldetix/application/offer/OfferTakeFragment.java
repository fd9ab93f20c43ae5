/*
 * Screen where the user enters a place code to use a taken offer. It inflates the offer_take
 * layout, keeps the root view, the code field and the amount view, and exposes them to its
 * adapter, which holds all the behavior.
 */
package me.eldetix.application.offer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class OfferTakeFragment extends FragmentBase<OfferTakeFragmentAdapter> {

    private View containerView;
    private EditText codeInput;
    private TextView offersAmountView;

    @Override
    protected int getLayout() {
        return R.layout.offer_take;
    }

    @Override
    protected void initialize(View view) {
        // The whole root is kept because the adapter fills the offer header into it.
        containerView = view;

        codeInput = (EditText) view.findViewById(R.id.offerCode);

        offersAmountView = (TextView) view.findViewById(R.id.idOfferBottomContainerOffersCount);
    }

    @Override
    protected OfferTakeFragmentAdapter createAdapter() {
        return new OfferTakeFragmentAdapter(this);
    }

    public View getContainerView() {
        return containerView;
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    public TextView getOffersAmountView() {
        return offersAmountView;
    }
}
