/*
 * Carries the product type of one product details query so the asynchronous answer reaches
 * GooglePay with it: an OK result goes to onProductDetailsLoaded for pricing, and any other code
 * goes to reportError as a Query failure.
 */
package pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.nf.util.debug.NFDebug;

import java.util.List;

public class ProductDetailsListener implements ProductDetailsResponseListener {
    public final GooglePay googlePay;
    public final String productType;

    public ProductDetailsListener(GooglePay googlePay, String productType){
        this.googlePay = googlePay;
        this.productType = productType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay", "New query results:", billingResult.toString());
        }

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            googlePay.onProductDetailsLoaded(this.productType, productDetailsList);
        } else {
            googlePay.reportError(GooglePay.PayOperation.Query, billingResult);
        }
    }
}
