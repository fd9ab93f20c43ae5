// Stand-in for Google Maps (a renderer in Google Play services): called members only. Not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
