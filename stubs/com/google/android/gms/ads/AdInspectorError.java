// Stand-in for Google Mobile Ads SDK (not available here): the error passed when the ad inspector cannot open.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
