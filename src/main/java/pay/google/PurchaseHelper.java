package pay.google;

import com.android.billingclient.api.Purchase;

public class PurchaseHelper {
    /** The product of a purchase (one product a purchase here). */
    public static String getProductId(Purchase purchase) {
        return purchase.getProducts().get(0);
    }
}
