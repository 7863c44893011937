// Stand-in for Google Mobile Ads SDK (not available here): called when the ad inspector closes; a null error means a normal close.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
