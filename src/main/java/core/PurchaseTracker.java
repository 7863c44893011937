package core;

import com.nf.util.NFBundle;

/**
 * Reports a completed purchase to analytics ("nf_firebase", when it runs).
 */
public class PurchaseTracker {
    public void trackPurchase(String productId) {
        if (TaskRunner.getAnalytics() != null) {
            TaskRunner.getAnalytics().logBundleEvent("purchase", NFBundle.create("product_id", productId));
        }
    }
}
