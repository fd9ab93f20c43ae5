/*
 * Drives the QR page by swapping child screens into one container. showCamera puts a fresh QR-only
 * barcode fragment there with this object as its result handler. scanResult then replaces it with
 * the use screen or the promote screen, or shows a notice and rescans. onEvent later swaps in the
 * summary screen once an offer is used. All swaps go through the hosting fragment's fragment
 * manager, so the container holds one screen at a time.
 */
package me.eldetix.application.qr;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.abhi.barcode.frag.libv2.BarcodeFragment;
import com.abhi.barcode.frag.libv2.IScanResultHandler;
import com.abhi.barcode.frag.libv2.ScanResult;
import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

import me.eldetix.R;
import me.eldetix.core.alert.Alert;
import me.eldetix.core.log.Tag;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.ItemUsed;

class QrFragmentAdapter implements IScanResultHandler {

    private final QrFragment qrFragment;
    private BarcodeFragment barcodeFragment;

    public QrFragmentAdapter(QrFragment qrFragment) {
        this.qrFragment = qrFragment;
        // The scanner is built and then removed at once, so the page starts without a running
        // camera until it becomes visible.
        showCamera();
        hideCamera(barcodeFragment);
    }

    void showHint() {
        qrFragment.getHintView().setVisibility(View.VISIBLE);
    }

    void showCamera() {
        barcodeFragment = new BarcodeFragment();
        barcodeFragment.setScanResultHandler(this);
        barcodeFragment.setDecodeFor(EnumSet.of(BarcodeFormat.QR_CODE));
        putFragmentToContainer(barcodeFragment);
    }

    void hideCamera(BarcodeFragment barcodeFragment) {
        removeFragment(barcodeFragment);
    }

    /**
     * The event's success flag becomes the summary screen's active argument, which later chooses
     * between deleting reserved offers and marking them ready for sending.
     */
    public void onEvent(ItemUsed itemUsed) {
        putFragmentToContainer(QrShowOffersFragment.create(itemUsed.getPlaceKey(), itemUsed.isSuccess()));
    }

    @Override
    public void scanResult(ScanResult rawResult) {
        String placeKey = rawResult.getParsedResult().getDisplayResult();
        Log.i(Tag.QFER, "Scanned: " + placeKey);

        // Order matters: the user's own offers at the place win over the place's general offers;
        // with neither, the scanner is restarted so another code can be read.
        if (OfferRepository.hasMyOffersAtPlace(placeKey)) {
            hideHint();
            putFragmentToContainer(QrUseOffersFragment.create(placeKey));
        } else if (OfferRepository.countByPlaceKey(placeKey) > 0) {
            hideHint();
            putFragmentToContainer(QrOfferPromoteFragment.create(placeKey));
        } else {
            Alert.notify(R.string.notification_no_offers);
            barcodeFragment.restart();
        }
    }

    private void hideHint() {
        qrFragment.getHintView().setVisibility(View.GONE);
    }

    private void putFragmentToContainer(Fragment newFragment) {
        qrFragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.idQrContainer, newFragment)
                .commit();
    }

    private void removeFragment(Fragment fragmentToRemove) {
        // A null argument means "whatever is showing now", found by container id; an empty
        // container leaves nothing to remove.
        if (fragmentToRemove == null) {
            fragmentToRemove = qrFragment.getFragmentManager().findFragmentById(R.id.idQrContainer);
        }
        if (fragmentToRemove != null) {
            qrFragment.getFragmentManager()
                    .beginTransaction()
                    .remove(fragmentToRemove)
                    .commit();
        }
    }

}
