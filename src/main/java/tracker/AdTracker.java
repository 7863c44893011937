package tracker;

/**
 * A revenue tracker module ("nf_singular", "nf_appsflyer"): a completed purchase's revenue.
 */
public interface AdTracker {
    void reportRevenue(String currency, double amount, Object purchase);
}
