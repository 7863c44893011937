// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1): a purchase made through the stand-in's
// purchase flow, which only tests set to answer paid (see BillingClient.paidForTests).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String packageName;
    private final String productId;
    final String productType;
    private final String accountId;
    private final String orderId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String packageName, ProductDetails product, String accountId) {
        this.packageName = packageName;
        this.productId = product.getProductId();
        this.productType = product.getProductType();
        this.accountId = accountId;
        Random random = new Random();
        orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d",
                random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
    }

    /**
     * Always PURCHASED in this stub, whereas Play Billing can also report PENDING or
     * UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Always 1 here, while Play Billing returns the quantity bought for multi-quantity products.
     */
    public int getQuantity() {
        return 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", purchaseTime)
                    .put("purchaseState", getPurchaseState()).put("purchaseToken", purchaseToken)
                    .put("quantity", getQuantity()).put("obfuscatedAccountId", accountId)
                    .put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
