// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1): whether pending one-time
// purchases are allowed. The stand-in's purchases never pend, so nothing is kept.
package com.android.billingclient.api;

public class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
