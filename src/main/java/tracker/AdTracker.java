package tracker;

import com.nf.ad.data.AdRevenueData;

/**
 * A revenue tracker module ("nf_singular", "nf_appsflyer"): a completed purchase's revenue and
 * the ad revenue.
 */
public interface AdTracker {
    void reportRevenue(String currency, double amount, Object purchase);

    /** One paid ad event; the data is recycled after the call, so copy what is kept. */
    void trackAdRevenue(AdRevenueData data);
}
