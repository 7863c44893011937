package pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.nf.util.debug.NFDebug;

import java.util.List;

public class ProductDetailsListener implements ProductDetailsResponseListener {
    public final GooglePay outer;
    public final String productType;

    public ProductDetailsListener(GooglePay outer, String productType){
        this.outer = outer;
        this.productType = productType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay", "New query results:", billingResult.toString());
        }

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            outer.onProductDetailsLoaded(this.productType, productDetailsList);
        } else {
            outer.reportError(GooglePay.PayOperation.Query, billingResult);
        }
    }
}
