/*
 * Receives the reply to one product-detail query and sends it back to the GooglePayManager that
 * asked for it. An OK reply goes to onProductDetailsLoaded with the stored skuType, and any other
 * reply is logged as a Query error.
 */
package googlepay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import app.log.AdLog;

public class ProductQueryListener implements ProductDetailsResponseListener{
    public final GooglePayManager owner;
    /**
     * Kept so the reply is priced as a one-time or subscription product, since the reply itself is
     * not tagged.
     */
    public final String skuType;

    public ProductQueryListener(GooglePayManager payManager,String skuType){
        owner = payManager;
        this.skuType = skuType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List list) {
        if(AdLog.isDebugEnabled()){
            AdLog.debugWithFields("nf_google_pay", "New query results:",billingResult.toString());
        }
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            owner.onProductDetailsLoaded(skuType, list);
        }else {
            owner.logOperationError(GooglePayManager.OperationType.Query,billingResult);
        }
    }
}
