// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1): a callback.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
