// Stand-in for the camera barcode scanner fragment: called members only; it never scans anything. Not the real library.
package com.abhi.barcode.frag.libv2;

public interface IScanResultHandler {
    void scanResult(ScanResult result);
}
