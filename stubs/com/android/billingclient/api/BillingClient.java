// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1): the client. It connects
// at once, answers product details from the catalogue file stubs/billing-catalogue.json (read
// relative to the working directory; no file means no products), and answers every purchase flow
// unpaid (user cancelled). Only tests set paidForTests, which makes a flow answer paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

public class BillingClient {
    /** Set by tests alone: purchase flows then answer OK with a new purchase. */
    public static boolean paidForTests;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Purchase> held = new ArrayList<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The connection here always succeeds once the post runs on the main looper, and
     * onBillingServiceDisconnected is never called; the library's connection can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers from the catalogue even when the client is not ready, as the calls below also do;
     * the library answers SERVICE_DISCONNECTED then.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener answer) {
        main.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (ProductDetails details : readCatalogue()) {
                for (QueryProductDetailsParams.Product asked : params.productList) {
                    if (asked.productId.equals(details.getProductId()) && asked.productType.equals(details.getProductType())) {
                        found.add(details);
                    }
                }
            }
            answer.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /**
     * Only the first product is read and no purchase screen is shown; the returned result is OK
     * whatever the listener is told afterwards.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        main.post(() -> {
            if (!paidForTests) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else if (find(product.getProductId()) != null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
            } else {
                Purchase purchase = new Purchase(context.getPackageName(), product, params.obfuscatedAccountId);
                // Purchases live only in this client's list, so a new client owns nothing, unlike
                // the library, whose purchases come from the user's account.
                held.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        main.post(() -> {
            List<Purchase> owned = new ArrayList<>();
            for (Purchase purchase : held) {
                if (purchase.productType.equals(params.productType)) {
                    owned.add(purchase);
                }
            }
            answer.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned);
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener answer) {
        main.post(() -> {
            Purchase purchase = find(params.purchaseToken);
            held.remove(purchase);
            answer.onConsumeResponse(ownedResult(purchase), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener answer) {
        main.post(() -> {
            Purchase purchase = find(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            answer.onAcknowledgePurchaseResponse(ownedResult(purchase));
        });
    }

    /** The held purchase whose token or product id is the given key, or null. */
    private Purchase find(String key) {
        for (Purchase purchase : held) {
            // Matching product ids as well lets consume and acknowledge succeed when given a
            // product id; the library goes by the purchase token alone.
            if (purchase.getPurchaseToken().equals(key) || purchase.getProducts().contains(key)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult ownedResult(Purchase purchase) {
        return purchase != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static List<ProductDetails> readCatalogue() {
        List<ProductDetails> catalogue = new ArrayList<>();
        File file = new File("stubs", "billing-catalogue.json");
        if (!file.isFile()) {
            return catalogue;
        }
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            JSONObject products = new JSONObject(scanner.useDelimiter("\\A").next());
            for (Iterator<String> ids = products.keys(); ids.hasNext(); ) {
                String id = ids.next();
                catalogue.add(new ProductDetails(id, products.getJSONObject(id)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad billing catalogue " + file, e);
        }
        return catalogue;
    }
}
