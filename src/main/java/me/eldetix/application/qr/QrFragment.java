/*
 * Hosts the QR scanning screen: it supplies the layout and hint view, and its adapter swaps the
 * scanner or result screens into the container. Each time the page's visibility changes, the
 * camera is started or torn down.
 */
package me.eldetix.application.qr;

import android.view.View;
import android.widget.TextView;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;

public class QrFragment extends FragmentBase<QrFragmentAdapter> {

    private TextView hintView;

    @Override
    protected QrFragmentAdapter createAdapter() {
        return new QrFragmentAdapter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.qr;
    }

    @Override
    protected void initialize(View view) {
        hintView = (TextView) view.findViewById(R.id.idQrHint);
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        // The adapter may not exist yet when visibility changes, so camera calls only happen once
        // it does. Passing null makes the adapter remove whatever fragment currently fills the
        // container, which may be a result screen rather than the scanner.
        if (hasAdapter()) {
            if (visibleToUser) {
                getAdapter().showCamera();
                getAdapter().showHint();
            } else {
                getAdapter().hideCamera(null);
            }
        }
    }

    public TextView getHintView() {
        return hintView;
    }

}
