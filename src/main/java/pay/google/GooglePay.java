/*
 * Drives Google Play Billing for a singleton pay adapter. It turns the "Pay" section of the app
 * config into NFPayData entries keyed by pay ID and by product ID, connects a BillingClient, and
 * once connected queries product prices and purchases the user already owns. A purchase starts
 * from startPayById or startPayWithData, which record currentPayId and post launchBillingFlow to
 * the handler. Play answers through handlePurchasesUpdated, which validates each order, notifies
 * the PayListener, reports revenue, and consumes or acknowledges the purchase. Product details
 * must be loaded before a purchase can launch, and a lost connection schedules delayed reconnects
 * through myHandleMessage.
 */
package pay.google;

import android.os.Bundle;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.nf.constant.NFMessageType;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.util.debug.NFDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import constants.AdAction;

import util.StringUtil;

import core.TaskRunner;

import tracker.AdTracker;

public class GooglePay extends PayAdapter {
    /**
     * Lazily created by getInstance; the static helpers setListener and Init both go through it.
     */
    public static GooglePay instance;

    /**
     * The "Pay" object from the app config, whose keys are pay IDs; loadConfig rebuilds the lookup
     * maps from it.
     */
    public com.alibaba.fastjson.JSONObject payConfig;
    public BillingClient billingClient;
    /**
     * True while a startConnection call is outstanding, so connectBillingClient does not start a
     * second one; cleared when setup finishes, on disconnect and in loadConfig.
     */
    public boolean connecting;
    /**
     * When true, purchased items that are not consumed are acknowledged by this class after being
     * reported.
     */
    public boolean autoAcknowledge = true;
    /**
     * Product ID to a list of NFPayData, since several pay IDs may point at the same store
     * product; findPayData picks among them.
     */
    public Map payDataByProductId;
    /**
     * Product ID to the ProductDetails from the last successful query; launchBillingFlow fails the
     * purchase when the entry is missing.
     */
    public Map productDetailsById;
    public String pendingProductId;
    /**
     * Pay ID of the purchase in progress; it selects the entry when a product has several, and
     * handlePurchaseFailure reports against it.
     */
    public int currentPayId;
    public String pendingAccountId;
    /**
     * Set when a billing flow opens with splash ads disabled; the next purchase update clears it
     * and schedules the re-enable.
     */
    public boolean delayedInterstitial;
    public String versionName;
    /**
     * Reconnect attempts since the last finished setup; with maxRetryCount 6 a retry is scheduled
     * while the count is 0 through 6, so at most seven in a row.
     */
    public int retryCount;
    public int maxRetryCount;
    /**
     * Purchase list from the most recent successful subscription query.
     */
    public List cachedSubscriptions;
    public boolean subsQueryRunning;

    public PayListener listener;

    /**
     * Tags which billing step failed when passed to reportError and handlePurchaseFailure; only
     * Purchase makes handlePurchaseFailure notify the listener.
     */
    public enum PayOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        public String label;

        PayOperation(String desc) {
            this.label = desc;
        }
    }

    public GooglePay() {
        this.payDataByProductId = new HashMap();
        this.productDetailsById = new HashMap();
        this.pendingProductId = "";
        this.currentPayId = 0;
        this.pendingAccountId = null;
        this.delayedInterstitial = false;
        this.versionName = "7.1.1";
        this.retryCount = 0;
        this.maxRetryCount = 6;
        this.cachedSubscriptions = null;
        this.subsQueryRunning = false;
        logVersionName("nf_google_pay", "com.nf.pay.BuildConfig");
    }

    /**
     * Creates the singleton on first use and registers it with the adapter manager under
     * nf_google_pay only at that moment.
     */
    public static GooglePay getInstance() {
        if (instance == null) {
            instance = new GooglePay();
            TaskRunner.adapterManager().register("nf_google_pay", instance);
        }
        return instance;
    }

    /**
     * Sets the listener before initializing, so results from the first connection and the restore
     * queries can already reach it.
     */
    public static void register(PayListener listener) {
        setListener(listener);
        Init();
    }

    /**
     * Starts the chain loadConfig, initBillingClient, connectBillingClient; product and purchase
     * queries follow once setup succeeds.
     */
    public static void Init() {
        getInstance().initActivity();
    }

    public static void setListener(PayListener listener) {
        getInstance().listener = listener;
    }

    public PayListener getListener() {
        return listener;
    }

    /**
     * Builds the client only once and only when an activity exists; later calls reuse it and just
     * try to connect. Pending purchases are enabled for one-time products, so a purchase can
     * arrive in state 2 (pending) before it is paid.
     */
    public void initBillingClient() {
        NFDebug.LogD("nf_google_pay", "Create connection");

        if (this.billingClient == null && getActivity() != null) {
            this.billingClient = BillingClient.newBuilder(getActivity())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List list) {
                            handlePurchasesUpdated(billingResult, list);
                        }
                    })
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                    )
                    .build();
        }

        connectBillingClient();
    }

    public void handlePurchasesUpdated(BillingResult billingResult, List purchases) {
        // Any purchase result, success or not, ends the window opened in launchBillingFlow; splash
        // ads are re-enabled one second later through a GooglePay_BanSplashRe message that
        // myHandleMessage handles.
        if (this.delayedInterstitial) {
            NFDebug.LogD("nf_google_pay", "Delay setting can play and switch background interstitial screen");
            this.delayedInterstitial = false;

            TaskRunner.handler().sendMessageDelayed(NFMessageType.GooglePay_BanSplashRe, 1000L);
        }
        if (billingResult == null) {
            NFDebug.LogE("nf_google_pay", "doPurchasesUpdated: null BillingResult");
            return;
        } else {
            int responseCode = billingResult.getResponseCode();
            String debugMessage;
            if (NFDebug.IsDebug()) {
                debugMessage = billingResult.getDebugMessage();
                NFDebug.LogD("nf_google_pay", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
            }

            // Code 0 is OK, but only a non-null list is processed; an OK result without a list is
            // still treated as a failed purchase.
            if (responseCode == 0) {
                if (purchases == null) {
                    NFDebug.LogD("nf_google_pay", "doPurchasesUpdated: null purchase list");
                    handlePurchaseFailure(PayOperation.Purchase, billingResult);
                    return;
                }

                this.handlePurchases(purchases);
            } else if (responseCode == 1) {
                NFDebug.LogD("nf_google_pay", "doPurchasesUpdated: User canceled the purchase/User canceled");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
            } else if (responseCode == 7) {
                NFDebug.LogW("nf_google_pay", "doPurchasesUpdated: The user already owns this item/User already owns this product");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
            } else if (responseCode == 5) {
                NFDebug.LogW("nf_google_pay", "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
            } else {
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
            }

        }
    }

    public void connectBillingClient() {
        try {
            // Skips when the client is already connected or an attempt is still outstanding;
            // exceptions are caught and logged.
            if (!this.billingClient.isReady() && !this.connecting) {
                NFDebug.LogD("nf_google_pay", "BillingClient: Start connection...");
                this.connecting = true;
                this.billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        NFDebug.LogD("nf_google_pay", "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Setup success triggers the product and purchase queries; a
                            // queryPurchases call made earlier while the client was not ready only
                            // started this connection.
                            GooglePay.this.refreshAll();
                        } else {
                            reportError(PayOperation.Setup, billingResult);
                        }
                        // Both outcomes reset the retry budget and allow a new connection attempt.
                        GooglePay.this.retryCount = 0;
                        GooglePay.this.connecting = false;
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        NFDebug.LogW("nf_google_pay", "Initialization failed:onBillingServiceDisconnected");
                        // Cleared first so the scheduled retry can call startConnection again;
                        // initBillingClient reuses this same client object.
                        GooglePay.this.connecting = false;

                        if (billingClient != null) {
                            try {
                                billingClient.endConnection();
                            } catch (Exception e) {
                                NFDebug.LogW("endConnection " + e.getMessage());
                            }
                        }

                        // Retries every 2000 ms through a GooglePay_Try message; from retryCount 0
                        // the first retry makes it 1, and once the count passes 6 no retry is
                        // scheduled until a setup finishes.
                        if (retryCount <= GooglePay.this.maxRetryCount) {
                            GooglePay.this.retryCount = retryCount + 1;
                            TaskRunner.handler().sendMessageDelayed(NFMessageType.GooglePay_Try, 2000L);
                        }
                    }
                });
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_google_pay", e);
        }
    }

    /**
     * Handles the two delayed messages this class schedules: re-enabling splash after a purchase
     * result, and reconnecting after a disconnect.
     */
    @Override
    public void myHandleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            if (msg.what == NFMessageType.GooglePay_BanSplashRe) {
                NFDebug.LogD("nf_google_pay", "After receiving the delay setting, you can play and switch to background interstitial screen.");
                TaskRunner.host().setSplashEnabled(true);
            } else if (msg.what == NFMessageType.GooglePay_Try) {
                reinitBillingClient();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends a ready connection before the base adapter tears down.
        disconnect();
        super.onDestroy();
    }

    public void reinitBillingClient() {
        this.initBillingClient();
    }

    @Override
    public void initActivity() {
        this.loadConfig();
    }

    /**
     * Consuming lets a consumable product be bought again; the token is captured so success can be
     * logged against it. Without a client nothing happens.
     */
    public void consumePurchase(final String purchaseToken) {
        if (this.billingClient == null) {
            return;
        }

        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        this.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay", "Consumption of item successful:", purchaseToken);
                } else {
                    reportError(PayOperation.Consume, billingResult);
                }
            }
        });
    }

    /**
     * Acknowledges a purchase that is kept rather than consumed; a failure is only reported, with
     * no retry here.
     */
    public final void acknowledgePurchase(String purchaseToken) {
        if (this.billingClient == null) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay", "Confirmation of successful purchase of the item.");
                } else {
                    reportError(PayOperation.AcKnowledgePurchase, billingResult);
                }
            }
        });
    }

    /**
     * Reads payDataById as filled by loadConfig; unknown IDs give null.
     */
    public NFPayData getPayDataById(int payId) {
        if (this.payDataById.containsKey(payId)) {
            return (NFPayData) this.payDataById.get(payId);
        }

        return null;
    }

    public List getPayDataListByProductId(String sku) {
        if (this.payDataByProductId.containsKey(sku)) {
            return (List) this.payDataByProductId.get(sku);
        }

        return null;
    }

    /**
     * With a single entry for the product, that entry is returned whatever currentPayId is; with
     * several, only the one matching currentPayId counts. Example: pay IDs 3 and 7 both sell the
     * same product and currentPayId is 7, so entry 7 is returned; with currentPayId 5 the result
     * is null.
     */
    public NFPayData findPayData(String sku) {
        List payDataList = getPayDataListByProductId(sku);
        if (payDataList != null) {
            NFPayData item;
            if (payDataList.size() == 1) {
                item = (NFPayData) payDataList.get(0);
                return item;
            }

            for (int i = 0; i < payDataList.size(); ++i) {
                item = (NFPayData) payDataList.get(i);
                if (item.mPayId == this.currentPayId) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Returns an empty string rather than null for unknown pay IDs, which the start methods test
     * with StringUtil.isEmpty.
     */
    public String getProductIdByPayId(int payId) {
        NFPayData data = getPayDataById(payId);
        if (data != null) {
            return data.mProductId;
        }

        return "";

    }

    /**
     * Rebuilds both lookup maps from scratch, so a reload drops entries no longer in the config,
     * then resets the connecting flag and reconnects.
     */
    public void loadConfig() {
        // When the config is absent, payConfig keeps whatever an earlier load set.
        if (TaskRunner.getConfig().GetConfig() != null) {
            this.payConfig = TaskRunner.getConfig().GetConfig().getJSONObject("Pay");
        } else {
            NFDebug.LogE("nf_google_pay", "pay config is null");
        }

        if (this.payDataById == null) {
            this.payDataById = new HashMap();
        }

        this.payDataById.clear();
        this.payDataByProductId.clear();
        if (this.payConfig != null) {
            Iterator iterator = this.payConfig.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                com.alibaba.fastjson.JSONObject payData = this.payConfig.getJSONObject(key);
                if (NFDebug.IsDebug()) {
                    NFDebug.LogD("nf_google_pay", "SKU configuration：", payData.toJSONString());
                }
                NFPayData newData = new NFPayData();
                // Each key must be a decimal pay ID; Integer.parseInt throws on anything else,
                // which stops the load.
                newData.mPayId = Integer.parseInt(key);
                newData.mType = payData.getIntValue("Type");
                newData.mDescription = payData.getString("Description");
                // Types 1 and 3 map to pay type 1 (one-time product) and every other type to 2
                // (subscription); e.g. Type 2 gives pay type 2 and is queried as SUBS.
                newData.mPayType = newData.mType != 1 && newData.mType != 3 ? 2 : 1;
                newData.mProductId = payData.getString("Value");
                this.payDataById.put(newData.mPayId, newData);
                // Entries sharing a Value are grouped in the order the config keys are iterated.
                if (this.payDataByProductId.containsKey(newData.mProductId)) {
                    List list = (List) this.payDataByProductId.get(newData.mProductId);
                    if (list != null) {
                        list.add(newData);
                    }
                } else {
                    List list = new ArrayList<NFPayData>();
                    list.add(newData);
                    this.payDataByProductId.put(newData.mProductId, list);
                }
            }
        } else {
            NFDebug.LogE("nf_google_pay", "Pay config Parse error!");
        }

        // Cleared here so the connect below is not blocked by a flag left from an earlier attempt.
        this.connecting = false;
        this.initBillingClient();
    }

    /**
     * Runs after every successful setup: fetch prices for both product types, then restore owned
     * one-time purchases and subscriptions. The four calls are asynchronous and can complete in
     * any order.
     */
    public void refreshAll() {
        NFDebug.LogD("nf_google_pay", "Begin querying consumed product information.");
        queryProductsAsync(BillingClient.ProductType.INAPP);
        NFDebug.LogD("nf_google_pay", "Begin querying subscription product information.");
        queryProductsAsync(BillingClient.ProductType.SUBS);
        NFDebug.LogD("nf_google_pay", "Begin querying valid subscription information.");
        NFDebug.LogD("nf_google_pay", "Begin querying the consumption product order status.");
        queryPurchases(BillingClient.ProductType.INAPP);
        queryActiveSubscriptions();
    }

    /**
     * Posts the query to the handler instead of running it inside the calling callback; without an
     * activity nothing is queried.
     */
    public final void queryProductsAsync(final String skuType) {
        if (getActivity() == null) {
            NFDebug.LogE("nf_google_pay", "mActivity is null");
            return;
        }

        TaskRunner.handler().post(() -> queryProductDetails(skuType));
    }

    /**
     * Builds one request for all configured products of one type; pay type 1 means INAPP and 2
     * means SUBS, matching the mapping in loadConfig.
     */
    private void queryProductDetails(final String skuType) {
        if (this.billingClient == null) {
            reportError(PayOperation.Query, null);
            return;
        }

        int payType;
        if (skuType.equals(BillingClient.ProductType.SUBS)) {
            payType = 2;
        } else {
            payType = 1;
        }

        NFDebug.LogD("nf_google_pay", "Querying product type: ", skuType);
        // Nothing is queried until loadConfig has produced at least one entry.
        if (!this.payDataById.isEmpty()) {
            List productList = new ArrayList<QueryProductDetailsParams.Product>();
            Iterator iterator = this.payDataByProductId.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, List<NFPayData>> entry = (Map.Entry) iterator.next();
                // Only the first entry of each product ID decides its type, so the other entries
                // sharing that product follow it.
                NFPayData data = entry.getValue().get(0);
                if (data.mPayType == payType) {
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(data.mProductId)
                            .setProductType(skuType)
                            .build());
                    NFDebug.LogD("nf_google_pay", "Product ID being queried:", data.mProductId);
                }
            }

            if (!productList.isEmpty()) {
                final QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
                // The listener carries skuType so the answer is priced as one-time or
                // subscription.
                this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(this, skuType));
            } else if (payType == 1) {
                NFDebug.LogD("nf_google_pay", "Unable to find consumption product configuration information.");
            } else {
                NFDebug.LogD("nf_google_pay", "Subscription product configuration information not found.");
            }
        } else {
            NFDebug.LogD("nf_google_pay", "Product configuration information not found.");
        }
    }

    /**
     * Prices every config entry behind each returned product and sends them to the listener as one
     * list, only when it holds at least one entry. The entry lists come from the config, since
     * only configured IDs were queried.
     */
    public void onProductDetailsLoaded(String productType, List<ProductDetails> productDetailsList) {
        if (productDetailsList.isEmpty()) {
            NFDebug.LogD("nf_google_pay", "onQuerySuccess list is null ");
        }

        NFPayList targetList = new NFPayList();
        targetList.mType = 1;
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay", "skuType:", productType, "Number of products list.size:" + NFDebug.LogStr(productDetailsList.size()));
        }
        List itemList;

        for (int i = 0; i < productDetailsList.size(); ++i) {
            ProductDetails details = productDetailsList.get(i);
            itemList = getPayDataListByProductId(details.getProductId());

            for (int j = 0; j < itemList.size(); ++j) {
                NFPayData data = (NFPayData) itemList.get(j);
                if (data != null) {
                    // The list was looked up by this very product ID, so a mismatch is only logged
                    // and processing continues.
                    if (!data.mProductId.equals(details.getProductId())) {
                        NFDebug.LogE("nf_google_pay", new Exception("ProductId=" + data.mProductId + ",details.getSku()=" + details.getProductId()));
                    }
                    fillPriceInfo(data, productType, details);
                    targetList.addData(data);

                    // Stored per product ID so launchBillingFlow can build the flow parameters
                    // later.
                    this.productDetailsById.put(details.getProductId(), details);

                    NFDebug.LogD("nf_google_pay", NFDebug.LogStr(data));
                }
            }
        }

        if (targetList.size() >= 1 && getListener() != null) {
            getListener().onProductListLoaded(targetList);
        }
    }

    /**
     * Restores purchases Play already holds. Purchased one-time items whose entry has Type 1 are
     * consumed; other purchased items are acknowledged when autoAcknowledge is on and they are not
     * yet acknowledged; unpaid ones are only logged.
     */
    private void onPurchasesQueried(String productType, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0) {
            Iterator iterator = purchases.iterator();

            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                boolean shouldConsume = processPurchase(productType, purchase, billingResult);
                if (purchase.getPurchaseState() == 1) {
                    if (productType.equals(BillingClient.ProductType.INAPP)) {
                        if (shouldConsume) {
                            consumePurchase(purchase.getPurchaseToken());
                        } else if (this.autoAcknowledge && !purchase.isAcknowledged()) {
                            this.acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    } else if (productType.equals(BillingClient.ProductType.SUBS) && this.autoAcknowledge && !purchase.isAcknowledged()) {
                        this.acknowledgePurchase(purchase.getPurchaseToken());
                    }
                } else {
                    NFDebug.LogD("nf_google_pay", "Unpaid order:", PurchaseHelper.getProductId(purchase));
                }
            }

            // Only a successful subscription query replaces the cache.
            if (productType.equals(BillingClient.ProductType.SUBS)) {
                this.cachedSubscriptions = purchases;
                NFDebug.LogD("nf_google_pay", "Cache subscription order information.");
            }
        }

        // The running flag is cleared for subscription queries whatever the response code.
        if (productType.equals(BillingClient.ProductType.SUBS)) {
            this.subsQueryRunning = false;
        }

    }

    /**
     * Marks a restored purchase as successful on its config entry and passes it to onOrderChecked;
     * unlike handleCompletedPurchase it runs no order ID check and records no order. Returns true
     * only for a purchased item whose entry has Type 1.
     */
    public boolean processPurchase(String skuType, Purchase purchase, BillingResult billingResult) {
        NFDebug.LogD("nf_google_pay", "Checking order (", skuType, "): Product ID:", PurchaseHelper.getProductId(purchase), "(Order status:", this.getPurchaseStateName(purchase.getPurchaseState()), ")");
        boolean shouldConsume = false;
        if (1 == purchase.getPurchaseState()) {
            String productId = PurchaseHelper.getProductId(purchase);
            NFPayData data = findPayData(productId);
            if (data != null) {
                data.mStatus = AdAction.CALL_SUCCESS.getCode();
                data.mPurchaseTime = purchase.getPurchaseTime();
                shouldConsume = data.mType == 1;

                //Order ID
                data.mOrderId = purchase.getOrderId();

                if (NFDebug.IsDebug()) {
                    NFDebug.LogD("nf_google_pay", "Checking order details:", purchase.toString(), "Is it a consumable item:", !shouldConsume ? "No" : "Yes");
                } else {
                    NFDebug.LogD("nf_google_pay", "Purchased item:", productId, "Is it a consumable item:", !shouldConsume ? "No" : "Yes");
                }

                if (this.getListener() != null) {
                    this.getListener().onOrderChecked(data);
                }
            } else {
                NFDebug.LogD("nf_google_pay", "Not found:", productId);
            }
        } else {
            NFDebug.LogD("nf_google_pay", "Not yet paid.");
        }
        return shouldConsume;
    }

    /**
     * Rejects empty IDs and IDs already in the order store, so a given order passes once; the
     * store is written only after a successful purchase.
     */
    public final boolean isValidOrderId(String orderId) {
        if (StringUtil.isEmpty(orderId)) {
            return false;
        }

        //Check for duplicates
        if (TaskRunner.getOrderStore().containsOrder(orderId)) {
            NFDebug.LogD("nf_google_pay", "check has order");
            return false;
        }

        // Google Play order id, optionally followed by a "..N" renewal suffix
        String pattern = "^GPA\\.(\\d{4}-){3}\\d{5}(\\.\\.(0|[1-9]\\d?|3[0-6]))?$";
        // Example: GPA.1234-5678-9012-34567 and GPA.1234-5678-9012-34567..12 match; the suffix
        // accepts 0 through 99 without a leading zero, so ..05 fails.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(orderId);
        return m.matches();
    }

    /**
     * Names states 1, 2 and 0 for log text; any other value gets a generic text.
     */
    public final String getPurchaseStateName(int state) {
        if (1 == state) {
            return "PURCHASED";
        } else if (2 == state) {
            return "PENDING";
        } else if (0 == state) {
            return "UNSPECIFIED_STATE";
        }

        return "Unknown status.";
    }

    /**
     * Handles the purchases from a purchase flow. The store type comes from the config, so a
     * product missing from the config is reported but neither consumed nor acknowledged.
     */
    public final void handlePurchases(List<Purchase> purchasesList) {
        Iterator iterator = purchasesList.iterator();

        while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            boolean shouldConsume = handleCompletedPurchase(purchase);
            if (purchase.getPurchaseState() == 1) {
                String skuType = this.getSkuType(PurchaseHelper.getProductId(purchase));
                if (BillingClient.ProductType.INAPP.equals(skuType)) {
                    if (shouldConsume) {
                        consumePurchase(purchase.getPurchaseToken());
                    } else if (this.autoAcknowledge && !purchase.isAcknowledged()) {
                        this.acknowledgePurchase(purchase.getPurchaseToken());
                    }
                } else if (BillingClient.ProductType.SUBS.equals(skuType) && this.autoAcknowledge && !purchase.isAcknowledged()) {
                    this.acknowledgePurchase(purchase.getPurchaseToken());
                }
            } else if (purchase.getPurchaseState() == 2) {
                NFDebug.LogD("nf_google_pay", "Pending orders:", PurchaseHelper.getProductId(purchase));
            }
        }

    }

    /**
     * Turns one purchase into an NFPayData result for the listener; an unknown product still gets
     * a fresh object so the listener is told. A purchased state is downgraded to failed when the
     * order ID does not start with GPA. or fails isValidOrderId, and only a result still
     * successful is saved and reported as revenue.
     */
    public boolean handleCompletedPurchase(Purchase purchase) {
        String productId = PurchaseHelper.getProductId(purchase);
        NFPayData data = findPayData(productId);
        if (data == null) {
            data = new NFPayData();
        }

        boolean shouldConsume = false;

        data.mQuantity = purchase.getQuantity();

        //Order ID
        data.mOrderId = purchase.getOrderId();
        data.mToken = purchase.getPurchaseToken();

        if (1 == purchase.getPurchaseState()) {
            data.mStatus = AdAction.CALL_SUCCESS.getCode();
            data.mPurchaseTime = purchase.getPurchaseTime();

            // A null order ID passes this test but fails isValidOrderId below.
            if (data.mOrderId != null && !data.mOrderId.startsWith("GPA.")) {
                data.mStatus = AdAction.CALL_FAILED.getCode();
                NFDebug.LogE("nf_google_pay", new Exception("Pay failed, OrderId is error, mOrderId=" + data.mOrderId));
            }

            if (!isValidOrderId(data.mOrderId)) {
                data.mStatus = AdAction.CALL_FAILED.getCode();
                NFDebug.LogE("nf_google_pay", new Exception("Pay failed, Check orderId is error , mOrderId=" + data.mOrderId));
            }

            reportPurchaseDetails(data, purchase);

            if (getListener() != null) {
                getListener().onPayResult(data);
            }

            // Saving happens after the duplicate check above, so the same order delivered again is
            // reported as failed.
            if (data.mStatus == AdAction.CALL_SUCCESS.getCode()) {
                //Remember the order so that later checks can detect duplicates.
                TaskRunner.getOrderStore().saveOrder(data.mOrderId, data.mPayId + "", data.mProductId);

                // Micros to units: 990000 micros gives 0.99 in mPriceCurrencyCode.
                double dataPrice = data.mPriceAmountMicros / 1000000f;
                AdTracker singular = (AdTracker) TaskRunner.adapterManager().getAdapter("nf_singular");
                if (singular != null) {
                    singular.reportRevenue(data.mPriceCurrencyCode, dataPrice, purchase);
                }
                AdTracker af = (AdTracker) TaskRunner.adapterManager().getAdapter("nf_appsflyer");
                if (af != null) {
                    af.reportRevenue(data.mPriceCurrencyCode, dataPrice, data);
                }
                TaskRunner.getPurchaseTracker().trackPurchase(productId);
            }

            NFDebug.LogD("nf_google_pay", "Pay Success:", productId);
            // Entries with Type 1 are consumed by the caller; others are acknowledged there when
            // needed.
            shouldConsume = data.mType == 1;
        } else {
            // States other than purchased are reported to the listener as failed.
            NFDebug.LogD("nf_google_pay", "Pay Failed2");

            data.mStatus = AdAction.CALL_FAILED.getCode();

            if (getListener() != null) {
                getListener().onPayResult(data);
            }
        }
        return shouldConsume;
    }

    public final void queryActiveSubscriptions() {
        this.queryPurchases(BillingClient.ProductType.SUBS);
    }

    /**
     * When the client is not ready this only starts a connection and does not query; refreshAll
     * runs the queries after setup succeeds.
     */
    public final void queryPurchases(String skuType) {
        if (this.billingClient == null) {
            return;
        }

        if (!this.billingClient.isReady()) {
            this.connectBillingClient();
        } else {
            this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), (result, purchases) -> onPurchasesQueried(skuType, result, purchases));
        }

    }

    /**
     * Maps a product to INAPP or SUBS through its config entry; returns null when findPayData
     * finds nothing.
     */
    public String getSkuType(String productId) {
        NFPayData data = this.findPayData(productId);
        if (data != null && data.mProductId.equals(productId)) {
            return data.mPayType == 1 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        }

        return null;
    }

    /**
     * Only a ready client is ended and dropped; a client that is not ready stays in place.
     */
    public void disconnect() {
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    private void purchaseProduct(String productId) {
        this.launchBillingFlow(productId, null);
    }

    private void purchaseWithOperation(String productId, PayRequest request) {
        this.launchBillingFlow(productId, request.accountId);
    }

    /**
     * Disables splash ads and sets delayedInterstitial before opening the Play sheet, which
     * handlePurchasesUpdated undoes. The product must already be in productDetailsById; otherwise,
     * or when the client is not ready, the purchase fails at once for currentPayId.
     */
    public final void launchBillingFlow(String productId, String accountId) {
        if (billingClient == null) {
            NFDebug.LogD("nf_google_pay", "Error occurred: Not initialized properly.");
        } else {
            if (this.billingClient.isReady()) {
                NFDebug.LogD("nf_google_pay", "You cannot play interstitial ads after switching to the background.");
                this.delayedInterstitial = true;
                TaskRunner.host().setSplashEnabled(false);
                pendingProductId = productId;
                pendingAccountId = accountId;

                ProductDetails productDetails = (ProductDetails) this.productDetailsById.get(productId);
                if (productDetails != null) {
                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                    // A subscription is bought with the first offer's token; one-time products
                    // need no token.
                    if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
                    } else {
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build());
                    }

                    // The account ID is sent as both account and profile ID, with an empty string
                    // when none was given.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(accountId != null ? accountId : "")
                            .setObfuscatedProfileId(accountId == null ? "" : accountId)
                            .build();
                    this.billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                } else {
                    this.handlePurchaseFailure(PayOperation.Purchase, null);
                }
            } else {
                this.handlePurchaseFailure(PayOperation.Purchase, null);
            }

        }
    }

    @Override
    public void refreshSubscriptions() {
        this.queryActiveSubscriptions();
    }

    /**
     * startPay and retryPay both go through startPayById, which records currentPayId before
     * looking up the product.
     */
    @Override
    public void startPay(int payId) {
        startPayById(payId);
    }

    @Override
    public void startPayById(int payId) {
        this.currentPayId = payId;

        String productId = this.getProductIdByPayId(this.currentPayId);
        if (!StringUtil.isEmpty(productId)) {
            // The flow is launched from the handler rather than on the caller's thread.
            TaskRunner.handler().post(() -> purchaseProduct(productId));
        } else {
            NFDebug.LogE("nf_google_pay", productId + "productId is null, payId:" + this.currentPayId);
        }
    }

    /**
     * Like startPayById, but carries the request's account ID into the billing flow.
     */
    @Override
    public void startPayWithData(PayRequest request) {
        this.currentPayId = request.payId;

        String productId = this.getProductIdByPayId(this.currentPayId);
        if (!StringUtil.isEmpty(productId)) {
            TaskRunner.handler().post(() -> purchaseWithOperation(productId, request));
        } else {
            NFDebug.LogE("nf_google_pay", productId + "productId is null, payId:" + this.currentPayId);
        }
    }

    @Override
    public void retryPay(int payId) {
        this.startPayById(payId);
    }

    /**
     * Logs the failed operation, with response code 0 when there is no result, then hands the
     * result to reportToDataTower.
     */
    public void reportError(PayOperation operation, BillingResult billingResult) {
        int responseCode = 0;
        if (billingResult != null) {
            responseCode = billingResult.getResponseCode();
            NFDebug.LogD("nf_google_pay", "Pay operation failed: tag=", operation.name(), ",responseCode=",
                    NFDebug.LogStr(responseCode), "msg:", billingResult.getDebugMessage());
        } else {
            NFDebug.LogD("nf_google_pay", "Pay operation failed: tag=", operation.name(), ",responseCode=", NFDebug.LogStr(responseCode), "msg:null");
        }

        this.reportToDataTower(billingResult);
    }

    /**
     * Only the Purchase operation produces a listener result: pending IDs are cleared and the
     * entry for currentPayId is marked already owned for code 7 or failed otherwise.
     */
    public void handlePurchaseFailure(PayOperation operation, BillingResult billingResult) {
        this.reportError(operation, billingResult);
        if (operation == PayOperation.Purchase) {
            NFPayData data = this.getPayDataById(this.currentPayId);
            this.pendingProductId = "";
            this.pendingAccountId = null;
            if (billingResult != null && billingResult.getResponseCode() == 7) {
                data.mStatus = AdAction.CALL_BILLING_ALREADY_OWNED.getCode();
            } else {
                data.mStatus = AdAction.CALL_FAILED.getCode();
            }

            if (this.getListener() != null) {
                this.getListener().onPayResult(data);
            }
        }
    }

    /**
     * Copies display price, micros and currency into the entry; subscriptions use the first
     * pricing phase of their first offer. Fields stay unchanged when the matching offer details
     * are missing.
     */
    public void fillPriceInfo(NFPayData data, String skuType, ProductDetails details) {
        if (BillingClient.ProductType.SUBS.equals(skuType)) {
            if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                data.mPrice = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                data.mPriceAmountMicros = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                data.mPriceCurrencyCode = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else if (BillingClient.ProductType.INAPP.equals(skuType)) {
            if (details.getOneTimePurchaseOfferDetails() != null) {
                data.mPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                data.mPriceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                data.mPriceCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }

    public void reportPurchaseDetails(NFPayData data, Purchase purchase) {
        TaskRunner.adapterManager().getAdapter("nf_datatower");
    }

    public void reportToDataTower(BillingResult billingResult) {
        TaskRunner.adapterManager().getAdapter("nf_datatower");
    }

}
