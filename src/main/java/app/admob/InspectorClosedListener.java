/*
 * Callback for the ad inspector that the ad adapter opens; it holds the adapter only to reach its
 * activity.
 */
package app.admob;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.nf.ad.base.AdBase;
import com.nf.util.debug.NFDebug;

public class InspectorClosedListener implements OnAdInspectorClosedListener {
    private final AdBase platform;

    public InspectorClosedListener(AdBase platform) {
        this.platform = platform;
    }

    @Override
    public void onAdInspectorClosed(AdInspectorError adInspectorError) {
        // A null error means a normal close and nothing happens; on an error, the mediation test
        // suite is launched on the platform's activity.
        if (adInspectorError != null) {
            NFDebug.LogD("nf_admob", "onAdInspectorClosed， ", adInspectorError.getMessage());
            //展示 mediation tester ui
            MediationTestSuite.launch(platform.getActivity());
        }
    }
}
