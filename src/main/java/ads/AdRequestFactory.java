/*
 * Builds ad requests from the stored config: every builder from newBuilder carries its request
 * agent and network extras, and an ad string is added only when it is non-empty.
 */
package ads;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adconfig.AdConfig;

public class AdRequestFactory {
    public AdConfig config;

    public AdRequestFactory(AdConfig config) {
        this.config = config;
    }

    public AdRequest createRequest() {
        return newBuilder().build();
    }

    public AdRequest createRequestWithAdString(String adString) {
        // A null ad string throws here rather than falling back to the plain request.
        if (adString.isEmpty()) {
            return createRequest();
        } else {
            return newBuilder().setAdString(adString).build();
        }
    }

    public AdRequest.Builder newBuilder() {
        return new AdRequest.Builder().setRequestAgent(config.getRequestAgent()).addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
    }
}
