// Stand-in for the camera barcode scanner fragment: called members only; it never scans anything. Not the real library.
// Its view is an empty black placeholder where the camera preview would be.
package com.abhi.barcode.frag.libv2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

public class BarcodeFragment extends Fragment {
    private IScanResultHandler scanResultHandler;
    private EnumSet<BarcodeFormat> decodeFor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(getActivity());
        placeholder.setBackgroundColor(Color.BLACK);
        return placeholder;
    }

    public void setScanResultHandler(IScanResultHandler scanResultHandler) {
        this.scanResultHandler = scanResultHandler;
    }

    public void setDecodeFor(EnumSet<BarcodeFormat> decodeFor) {
        this.decodeFor = decodeFor;
    }

    /** Would start scanning again; the stand-in never scans. */
    public void restart() {
    }
}
