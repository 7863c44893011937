package core;

import com.nf.ad.data.AdInfo;

import util.PrefsStore;

/**
 * Ad revenue totals kept in the preferences, one running sum per key, and the session's ad revenue
 * by kind (the ad network's tracking feeds it; the PAM user groups read it).
 */
public class RevenueTracker {
    /** Revenue of this session; interstitial and rewarded sums are in dollars times 1000. */
    public static class RevenueData {
        public double totalRevenue;
        public double interstitialRevenue;
        public double rewardedRevenue;
    }

    private final RevenueData revenueData = new RevenueData();

    public void addRevenue(String key, double revenue) {
        PrefsStore.setFloat(key, (float) (PrefsStore.getFloat(key) + revenue));
    }

    /** Adds one paid event's revenue, in dollars, to the session total. */
    public void track(double revenue) {
        revenueData.totalRevenue += revenue;
    }

    public RevenueData getRevenueData() {
        return revenueData;
    }

    public void addRewardRevenue(double revenue) {
        revenueData.rewardedRevenue += revenue;
    }

    public void addInterstitialRevenue(double revenue) {
        revenueData.interstitialRevenue += revenue;
    }

    /** An ad's paid event, logged as an ad impression with its revenue when analytics runs. */
    public void onAdRevenue(AdInfo info) {
        if (TaskRunner.getAnalytics() != null) {
            TaskRunner.getAnalytics().logAdImpression(info);
        }
    }
}
