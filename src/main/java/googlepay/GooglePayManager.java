/*
 * Connects the Play Billing client, loads product definitions from the "Pay" config, fetches
 * prices and owned purchases, launches purchases and reports every result through a PayCallback.
 * loadPayConfig fills two maps that share the same NFPayData objects, then creates the client and
 * starts a connection. A successful setup runs queryAllProductInfo, and the product-detail replies
 * fill productDetailsMap, which launchBillingFlow needs before any purchase can start. Purchase
 * updates come into handlePurchasesUpdated and pass through processPurchase for order-id checks,
 * deduplication, tracking and the callback, and are then consumed or acknowledged. Reconnect
 * retries and the re-enabling of background interstitials go as delayed messages on the TaskRunner
 * handler and come back through myHandleMessage.
 */
package googlepay;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.session.b_2;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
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
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.nf.constant.NFMessageType;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.BundleDispatcher;
import util.PrefsStore;
import util.StringUtil;

import app.log.AdLog;

import tracking.AdRevenueTracker;
import status.AdAction;
import core.TaskRunner;

/**
 * Used as one shared instance through getInstance, which creates it on first use and registers it
 * under "nf_google_pay".
 */
public class GooglePayManager extends PayBase {
    public static GooglePayManager instance;
    /**
     * When true, a purchased item that is not consumed and is not yet acknowledged gets
     * acknowledged automatically. Consumables (config Type 1) are consumed whatever this flag is.
     */
    public boolean autoAcknowledge = true;
    public BillingClient billingClient;
    /**
     * Order ids already accepted, stored under orderCacheKey. Stays null until a stored list is
     * loaded or the first order is recorded.
     */
    public JSONArray orderCache;
    public JSONObject payConfig;
    public PayCallback callback;
    /**
     * Keyed by the config key string, which is the numeric pay id in text form, for example "101".
     */
    public Map productsByPayId = new HashMap();
    /**
     * Keyed by store product id. It holds the same NFPayData objects as productsByPayId, so a
     * field set through one map shows through the other.
     */
    public Map productsByStoreId = new HashMap();
    /**
     * Store product id to ProductDetails from successful detail queries. launchBillingFlow can
     * only start a purchase for an id found here.
     */
    public Map productDetailsMap = new HashMap();
    /**
     * Set by getSubscriptionOrders and cleared only when a subscription purchase query result
     * arrives. While it is set, getSubscriptionOrders returns null.
     */
    public boolean querying;
    /**
     * Holds the store product id of the purchase being launched, not the numeric pay id.
     * onPurchaseFailed looks it up and then resets it to "".
     */
    public String pendingPayId = "";
    /**
     * Set when a billing flow is launched. The next purchase update clears it and schedules
     * background interstitials to be allowed again.
     */
    public boolean delayedInterstitial = false;
    /**
     * Blocks startConnection from starting a second connection while one is in progress. It is
     * reset when setup finishes or the service disconnects.
     */
    public boolean connecting;
    public String version = "7.1.1";
    public final String orderCacheKey = "Set_GPP_Orders";
    /**
     * retryCount starts at 0 and the check is retryCount <= maxRetry, so up to seven reconnects
     * (counts 0 through 6) are scheduled after disconnects. A finished setup resets the count to
     * 0.
     */
    public int retryCount = 0;
    public int maxRetry = 6;
    /**
     * The last successful subscription purchase list. It is null until the first subscription
     * query succeeds.
     */
    public List subscriptionCache = null;

    public GooglePayManager() {
        logVersionName("nf_google_pay","com.nf.pay.BuildConfig");
    }

    /**
     * The argument is the store product id that purchaseByPayId resolved, which is what
     * productDetailsMap is keyed by.
     */
    private void purchaseProduct(String payId) {
        launchBillingFlow(payId);
    }

    /**
     * Builds one detail query for every configured product of the matching kind. The reply comes
     * later on ProductQueryListener.
     */
    private void queryProductDetails(String skuType) {
        if (billingClient == null) {
            logOperationError(OperationType.Query, null);
            return;
        }

        //定义1是消耗性商品，2是订阅商品
        boolean isSubscription = skuType.equals("subs");

        // Uses the same mapping as loadPayConfig: mPayType 1 is queried as "inapp" and mPayType 2
        // as "subs".
        int productType = isSubscription ? 2 : 1;
        AdLog.debugWithFields("nf_google_pay", "Querying product type: ", skuType);

        if (productsByPayId.isEmpty()) {
            AdLog.debug("nf_google_pay", "Product configuration information not found.");
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList();

        // Only entries whose mPayType matches the requested kind are added, so "inapp" and "subs"
        // queries never mix products.
        for (Map.Entry entry : (Set<Map.Entry>) productsByPayId.entrySet()) {

            NFPayData payData = (NFPayData) entry.getValue();
            if(payData.mPayType == productType) {
                QueryProductDetailsParams.Product product =
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(payData.mProductId)
                                .setProductType(skuType)
                                .build();
                productList.add(product);
                AdLog.debugWithFields("nf_google_pay", "Product ID being queried:", payData.mProductId);
            }
        }

        if (productList.isEmpty()) {
            if (productType == 1) {
                AdLog.debug("nf_google_pay", "Unable to find consumption product configuration information.");
            } else {
                AdLog.debug("nf_google_pay", "Subscription product configuration information not found.");
            }
        } else {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            // The listener carries skuType, so onProductDetailsLoaded knows whether to read
            // one-time or subscription pricing.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductQueryListener(this,skuType));
        }
    }

    /**
     * Settles owned purchases from a queryPurchasesAsync reply. A purchased consumable is
     * consumed, and other purchased items are acknowledged when autoAcknowledge is on and they are
     * still unacknowledged.
     */
    private void handlePurchasesResult(String skuType, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            for (Purchase purchase : (List<Purchase>) purchases) {

                // Returns true only for a PURCHASED item whose config entry has mType 1. That true
                // makes an "inapp" item consumed instead of acknowledged.
                boolean isOneTime = checkPurchase(skuType, purchase);

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (skuType.equals("inapp")) {
                        if (isOneTime) {
                            consumePurchase(purchase.getPurchaseToken());
                        } else {
                            if (autoAcknowledge) {
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase.getPurchaseToken());
                                }
                            }
                        }
                    } else {
                        if (skuType.equals("subs")) {
                            if (autoAcknowledge) {
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase.getPurchaseToken());
                                }
                            }
                        }
                    }
                } else {
                    AdLog.debugWithFields("nf_google_pay", "Unpaid order:", PurchaseHelper.getProductId(purchase));
                }
            }
            // The cache is replaced only on an OK reply, so a failed query keeps the previous
            // list.
            if(skuType.equals("subs")){
                subscriptionCache = purchases;
                AdLog.debug("nf_google_pay","Cache subscription order information.");
            }
        }
        // Cleared for "subs" even on a failed reply, so that getSubscriptionOrders can start a new
        // query.
        if (skuType.equals("subs")) {
            querying = false;
        }
    }

    public static void initialize() {
        getInstance().initActivity();
    }

    /**
     * The callback is set before initialize so that results from the connection it starts reach
     * it.
     */
    public static void initWithCallback(PayCallback callback) {
        setCallback(callback);
        initialize();
    }

    public static void setCallback(PayCallback callback) {
        getInstance().callback = callback;
    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
            TaskRunner.getModules().register("nf_google_pay", instance);
        }
        return instance;
    }

    /**
     * Returns "" when the pay id is unknown or its entry is null. purchaseByPayId treats "" as
     * unknown.
     */
    public String getProductId(String payId) {
        if (productsByPayId.containsKey(payId)) {
            NFPayData payData = (NFPayData) productsByPayId.get(payId);
            if (payData != null) {
                return payData.mProductId;
            }
        }
        return "";
    }

    public final String purchaseStateName(int purchaseState) {
        // Maps the Play purchase state codes: 1 is PURCHASED, 2 is PENDING, 0 is
        // UNSPECIFIED_STATE. Any other code gives "Unknown status.".
        return 1 == purchaseState ? "PURCHASED" : (2 == purchaseState ? "PENDING" : (0 == purchaseState ? "UNSPECIFIED_STATE" : "Unknown status."));
    }

    /**
     * Returns null while a query is marked running. With no cache yet, it starts an asynchronous
     * "subs" query and still returns null this time. The list shows up on a later call once
     * handlePurchasesResult has filled the cache.
     */
    public List getSubscriptionOrders() {
        if(querying) return null;   //查询中，就不返回空缓存
        querying = true;
        if(subscriptionCache == null){
            AdLog.debug("nf_google_pay","No subscription cache found. Proceed to query subscription order information.");
            queryPurchases("subs");
        }
        return subscriptionCache;
    }

    /**
     * Gives "inapp" only when the entry has mPayType 1. A config Type 2 product, or a key that
     * maps to null, gives "subs". An unknown id gives null, and handlePurchases then neither
     * consumes nor acknowledges.
     */
    public String getPurchaseType(String productId) {
        if (productsByStoreId.containsKey(productId)) {
            NFPayData payData = (NFPayData) productsByStoreId.get(productId);
            return payData != null && payData.mPayType == 1?"inapp":"subs";
        } else {
            return null;
        }
    }

    public void loadPayConfig() {
        // If no config is available, payConfig keeps whatever value it had before, and the maps
        // below are rebuilt from that.
        if (TaskRunner.getConfigManager().getConfig() != null) {
            payConfig = TaskRunner.getConfigManager().getConfig().q("Pay");
        } else {
            AdLog.error("nf_google_pay", "pay config is null");
        }

        // Both maps are cleared first, so products removed from the config no longer resolve.
        productsByPayId.clear();
        productsByStoreId.clear();
        if (payConfig != null) {
            for (String str : this.payConfig.keySet()) {
                JSONObject skuConfig = payConfig.q(str);
                if (AdLog.isDebugEnabled()) {
                    AdLog.debugWithFields("nf_google_pay", "SKU configuration：", skuConfig.B());
                }
                NFPayData payData = new NFPayData();
                // Integer.parseInt throws NumberFormatException for a key that is not a number,
                // and nothing here catches it.
                payData.mPayId = Integer.parseInt(str);
                int nType = skuConfig.n("Type");
                payData.mType = nType;
                // For example, Type 1 or 3 becomes mPayType 1 ("inapp") and Type 2 becomes
                // mPayType 2 ("subs"). mType keeps the raw Type, and mType 1 alone marks an item
                // to be consumed.
                payData.mPayType = (nType == 1 || nType == 3) ? 1 : 2;
                payData.mProductId = skuConfig.u("Value");
                productsByPayId.put(str, payData);
                productsByStoreId.put(payData.mProductId, payData);
            }
        } else {
            AdLog.error("nf_google_pay", "Pay config Parse error!");
        }
        // Reset so that startConnection, called from setupBillingClient, is not blocked by a stale
        // in-progress flag.
        this.connecting = false;

        setupBillingClient();
        // Runs after the connection has only been started. The stored order ids are in place
        // before isValidOrderId runs, as long as the connection and a purchase take longer than
        // this read.
        loadOrderCache();
    }

    /**
     * Leaves orderCache unchanged when nothing is stored. If the stored text cannot be read, the
     * exception is logged and orderCache keeps its previous value.
     */
    public final void loadOrderCache(){
        String cacheKey = orderCacheKey;
            String cache = PrefsStore.getString(cacheKey, "");
        if(!StringUtil.isEmpty(cache)){
            try{
                orderCache = JSONArray.i(cache);
            }catch (Exception e){
                AdLog.logException("nf_google_pay",e);
            }
        }
    }

    /**
     * Called after a successful billing setup. queryProducts posts its work to the handler, and
     * the purchase queries run asynchronously, so none of these steps waits for an earlier one.
     */
    public void queryAllProductInfo() {
        AdLog.debug("nf_google_pay", "Begin querying consumed product information.");
        queryProducts("inapp");
        AdLog.debug("nf_google_pay", "Begin querying subscription product information.");
        queryProducts("subs");
        AdLog.debug("nf_google_pay", "Begin querying valid subscription information.");
        queryValidSubscriptions();
        AdLog.debug("nf_google_pay", "Begin querying the consumption product order status.");
        queryPurchases("inapp");
    }

    /**
     * Turns one purchase update into an NFPayData result for the callback and for revenue
     * tracking. Returns true only for a PURCHASED item whose config Type is 1, which tells
     * handlePurchases to consume it.
     */
    public boolean processPurchase(Purchase purchase) {
        String str2 = "nf_google_pay";
        boolean isOneTime = false;
        String productId = PurchaseHelper.getProductId(purchase);
        // Gets the shared config object, so the quantity, order id, status and time written here
        // stay on it afterwards. An unknown product gets a fresh object instead.
        NFPayData payData = getDataByProductId(productId);
        if (payData == null) {
            payData = new NFPayData();
        }
        payData.mQuantity = purchase.getQuantity();
        payData.mOrderId = purchase.getOrderId();

        // 1 is Purchase.PurchaseState.PURCHASED. The status starts as success, and the checks
        // below can turn it into failure.
        if (purchase.getPurchaseState() == 1) {
            payData.mStatus = AdAction.CALL_SUCCESS.getCode();
            payData.mPurchaseTime = purchase.getPurchaseTime();

            if(payData.mOrderId != null) {
                if (!payData.mOrderId.startsWith("GPA.")) {
                    payData.mStatus = AdAction.CALL_FAILED.getCode();
                    AdLog.logException(str2, new Exception("Pay failed, OrderId is error, mOrderId=" + payData.mOrderId));
                }
            }

            // The id must be checked before it is recorded; if it were recorded first,
            // isValidOrderId would find it in the cache and reject it as a repeat.
            if (!isValidOrderId(payData.mOrderId)) {
                payData.mStatus = AdAction.CALL_FAILED.getCode();
                AdLog.logException(str2, new Exception("Pay failed, Check orderId is error , mOrderId=" + payData.mOrderId));
            } else {
                recordOrder(payData.mOrderId);
            }

            reportToDataTower(payData, purchase);

            // The callback gets the result whether the status ended as success or failure.
            if (getCallback() != null) {
                getCallback().onPayResult(payData);
            }

            if (payData.mStatus == AdAction.CALL_SUCCESS.getCode()) {

                AdRevenueTracker singularObj = (AdRevenueTracker) TaskRunner.getModules().getModule("nf_singular");
                // Converts micros to currency units, for example 1990000 micros becomes 1.99.
                // mPriceAmountMicros stays 0 unless fillPriceInfo has run for this product, which
                // gives 0.0.
                float price = ((float) payData.mPriceAmountMicros) / 1000000;
                if (singularObj != null) {
                    singularObj.trackPurchase(payData.mPriceCurrencyCode, price, purchase);
                }
                AdRevenueTracker afObj = (AdRevenueTracker) TaskRunner.getModules().getModule("nf_appsflyer");
                if (afObj != null) {
                    afObj.trackPurchase(payData.mPriceCurrencyCode, price, payData);
                }

                 TaskRunner.getPayReporter().onPaySuccess(productId);
            }

            AdLog.debugWithFields(str2, "Pay Success:", productId);
            // Only config Type 1 is consumable. Type 3 shares mPayType 1 but is acknowledged
            // instead.
            if (payData.mType == 1) {
                isOneTime = true;
            }
        } else {
            // Covers PENDING and any other state that is not PURCHASED. The callback gets a
            // failure and the method returns false.
            AdLog.debug(str2, "Pay Failed2");
            payData.mStatus = AdAction.CALL_FAILED.getCode();
            if (getCallback() != null) {
                getCallback().onPayResult(payData);
            }
        }
        return isOneTime;
    }

    /**
     * Receives successful detail replies. It copies prices into the matching config entries,
     * stores the details for launchBillingFlow and sends the priced list to the callback.
     */
    public void onProductDetailsLoaded(String skuType, List productDetailsList) {
        // An empty list is only logged. The loop then adds nothing and the callback is not called.
        if (productDetailsList.isEmpty()) {
            AdLog.debug("nf_google_pay", "onQuerySuccess list is null ");
        }
        NFPayList payList = new NFPayList();
        payList.mType = 1;
        if (AdLog.isDebugEnabled()) {
            AdLog.debugWithFields("nf_google_pay", "skuType:", skuType, "Number of products list.size:" + AdLog.formatInt(productDetailsList.size()));
        }
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails details = (ProductDetails) productDetailsList.get(i);
            NFPayData payData = getDataByProductId(details.getProductId());
            if (payData != null) {
                if(!payData.mProductId.equals(details.getProductId())){
                    AdLog.logException("nf_google_pay",new Exception("ProductId="+payData.mProductId+",details.getSku()="+details.getProductId()));
                }
                payData.mProductId = details.getProductId();
                fillPriceInfo(payData, skuType, details);
                payList.addData(payData);
                // Storing the details here is what lets launchBillingFlow start a purchase for
                // this product later.
                productDetailsMap.put(details.getProductId(), details);
                AdLog.debug("nf_google_pay", AdLog.formatObject(payData));
            }
        }
        // The callback is skipped when no returned product matched a configured one.
        if (payList.size() >= 1 && getCallback() != null) {
            getCallback().onPayListLoaded(payList);
        }
    }

    public void reportToDataTower(NFPayData payData, Purchase purchase) {
        b_2.a(TaskRunner.getModules().getModule("nf_datatower"));
    }

    /**
     * The payId parameter holds a store product id, because productDetailsMap and pendingPayId are
     * both keyed by product id.
     */
    public final void launchBillingFlow(String payId) {
        if (billingClient == null) {
            AdLog.debug("nf_google_pay", "Error occurred: Not initialized properly.");
            return;
        }

        if (billingClient.isReady()) {
            // Background interstitials are turned off while the billing screen is up.
            // handlePurchasesUpdated later schedules them to be turned back on.
            AdLog.debug("nf_google_pay", "You cannot play interstitial ads after switching to the background.");
            delayedInterstitial = true;
            TaskRunner.getAdManager().setBackgroundInterstitialEnabled(false);
            pendingPayId = payId;

            ProductDetails localSkuDetails = (ProductDetails) this.productDetailsMap.get(payId);
            if (localSkuDetails != null) {

                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList();
                // For a subscription, only the first offer's token is used. Without offer details,
                // or for a one-time product, no token is set.
                if("subs".equals(localSkuDetails.getProductType()) && localSkuDetails.getSubscriptionOfferDetails() != null) {
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(localSkuDetails)
                            // For One-time product, "setOfferToken" method shouldn't be called.
                            // For subscriptions, to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                            // for a list of offers that are available to the user
                            .setOfferToken(localSkuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
                    );
                }else{
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(localSkuDetails)
                            // For One-time product, "setOfferToken" method shouldn't be called.
                            .build()
                    );
                }

                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                // The result comes back asynchronously to the listener set in setupBillingClient,
                // which is handlePurchasesUpdated.
                billingClient.launchBillingFlow(getActivity(), flowParams);

            } else {
                // No details are loaded for this product yet, so the purchase is reported to the
                // callback as failed.
                onPurchaseFailed(OperationType.Purchase, null);
            }
        } else {
            // The client is not ready; this reports failure and does not start a connection.
            onPurchaseFailed(OperationType.Purchase, null);
        }
    }

    public final void queryProducts(final String skuType) {
        // Without an activity nothing is queued. The detail query itself runs later on the handler
        // thread.
        if(getActivity() == null){
            AdLog.error("nf_google_pay","mActivity is null");
            return;
        }
        TaskRunner.getHandler().post(() -> queryProductDetails(skuType));

    }

    public final void queryPurchases(String skuType) {
        if (billingClient == null) {
            return;
        }

        // When the client is not ready, this only starts a connection and drops the query. A
        // successful setup then runs queryAllProductInfo, which asks again.
        if (!billingClient.isReady()) {
            startConnection();
        } else {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(skuType).build(),
                    (billingResult, list) -> handlePurchasesResult(skuType, billingResult, list)
            );
        }
    }

    /**
     * Reached through the GooglePay_Try message. It reuses an existing client and only starts a
     * new connection.
     */
    public void retryConnection() {
        setupBillingClient();
    }

    /**
     * Appends the id and writes the whole list back to preferences, so ids survive restarts and
     * repeats are rejected by isValidOrderId.
     */
    public final void recordOrder(String orderId){
        if(orderCache == null){
            orderCache = new JSONArray();
        }
        orderCache.add(orderId);
        PrefsStore.putString(orderCacheKey, orderCache.o());
    }

    /**
     * Prices a subscription from the first pricing phase of its first offer, and a one-time
     * product from its one-time offer. When that data is missing, the price fields keep their
     * previous values.
     */
    public void fillPriceInfo(NFPayData payData, String skuType, ProductDetails details) {
        if ("subs".equals(skuType)) {
            if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                payData.mPrice = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                payData.mPriceAmountMicros = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                payData.mPriceCurrencyCode = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else if ("inapp".equals(skuType)) {
            if(details.getOneTimePurchaseOfferDetails() != null) {
                payData.mPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                payData.mPriceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                payData.mPriceCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }

    /**
     * Starts a connection only when the client is not ready and no start is in progress. An
     * exception thrown while starting is logged and not rethrown.
     */
    public void startConnection() { //Start a connection
        try {
            if (!billingClient.isReady() && !connecting) {//是否已经连接上
                AdLog.debug("nf_google_pay", "BillingClient: Start connection...");
                this.connecting = true;
                billingClient.startConnection(new BillingClientStateListener() { //Billing客户端状态监听
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Clears the in-progress flag and closes the client, so that the retry
                        // started by GooglePay_Try can begin a fresh connection.
                        AdLog.warn("nf_google_pay", "Initialization failed:onBillingServiceDisconnected");
                        connecting = false;
                        if (billingClient != null) {
                            try {
                                billingClient.endConnection();
                            } catch (Exception e) {
                                AdLog.warnCommon("endConnection " + e.getMessage());
                            }
                        }
                        if (retryCount <= maxRetry) {
                            retryCount++;
                            // The retry is delivered 2000 ms later to myHandleMessage, which calls
                            // retryConnection.
                            TaskRunner.getHandler().sendEmptyMessageDelayed(NFMessageType.GooglePay_Try, 2000);
                        }
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        AdLog.debug("nf_google_pay", "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { //Billing调用结果
                            // Product and purchase queries start only after an OK setup. Any other
                            // code is only logged.
                            queryAllProductInfo();
                        } else {
                            logOperationError(OperationType.Setup, billingResult);
                        }
                        // Both branches reset the retry count and the in-progress flag, so a later
                        // disconnect gets the full set of retries again.
                        retryCount = 0;
                        connecting = false;
                    }
                });
            }
        } catch (Exception e) {
            AdLog.logException("nf_google_pay", e);
        }
    }

    @Override
    public void refreshSubscriptions() {
        queryValidSubscriptions();
    }

    @Override
    public void onPurchaseRequested(int payId) {
        // Goes straight to purchaseByPayId, the same path as onPurchaseRetry.
        purchaseByPayId(payId);
    }

    @Override
    public void purchaseByPayId(int payId) {
        //查询商品，拉起支付界面
        String id = payId+"";
        // The int pay id becomes its string key, for example 101 becomes "101", and is then
        // resolved to a store product id.
        String productId = getProductId(id);
        if (!StringUtil.isEmpty(productId)) {
            // Posted to the TaskRunner handler, so the billing flow starts on that handler's
            // thread.
            TaskRunner.getHandler().post(() -> purchaseProduct(productId));
        } else {
            // No product is configured for this pay id, so nothing is launched and no callback is
            // made.
            AdLog.error("nf_google_pay",productId + "productId is null, payId:" + payId);
        }
    }

    @Override
    public void onPurchaseRetry(int payId) {
        purchaseByPayId(payId);
    }

    public PayCallback getCallback() {
        return callback;
    }

    @Override
    public void initActivity() {
        loadPayConfig();
    }

    // 用于consumable product(可重复购买) 发送消息告诉google 交易成功
    public void consumePurchase(final String purchaseToken) {
        // Does nothing without a client. A failed consume is only logged and is not retried here.
        if (billingClient == null) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AdLog.debugWithFields("nf_google_pay", "Consumption of item successful:", purchaseToken);
                } else {
                    logOperationError(OperationType.Consume, billingResult);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    // 用于Non-consumable product(一次性购买成功不可重复购买)和subscription(订阅)传给google 承认交易成功
    public final void acknowledgePurchase(final String purchaseToken) {
        // Does nothing without a client. A failed acknowledgement is only logged, and a later
        // purchase query will find the item still unacknowledged.
        if (billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AdLog.debug("nf_google_pay", "Confirmation of successful purchase of the item.");
                } else {
                    logOperationError(OperationType.AcKnowledgePurchase, billingResult);
                }
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    @Override
    public void myHandleMessage(Message msg) {
        // Handles the two delayed messages this class sends, and in every case passes the message
        // bundle on to BundleDispatcher.
        Bundle extra = msg.getData();
        if (extra != null) {
            int what = msg.what;
            // Sent 1000 ms after a purchase update, so background interstitials come back only
            // after the billing screen has closed.
            if(what == NFMessageType.GooglePay_BanSplashRe){
                AdLog.debug("nf_google_pay","After receiving the delay setting, you can play and switch to background interstitial screen.");
                TaskRunner.getAdManager().setBackgroundInterstitialEnabled(true);
            }else if(what == NFMessageType.GooglePay_Try){
                retryConnection();
            }

            BundleDispatcher.dispatch(extra);

        }
    }

    //检查是否结果是否有效，orderid是否已经保存
    public final boolean isValidOrderId(String orderId){
        // Returns false for a null or empty id, or an id already in orderCache. When orderCache is
        // null, no format check runs and any non-empty id passes.
        if(StringUtil.isEmpty(orderId)) return false;
        if(orderCache != null){
            if(orderCache.indexOf(orderId) >= 0){//orderid已经保存了,为无效
                AdLog.debug("nf_google_pay","check has order");
                return false;
            }
            //格式: GPA.xxxx-xxxx-xxxx-xxxxx
            String tmp = orderId.replace("GPA.","");
            // Finds runs of digits. A dot followed by digits stays part of the same run.
            Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
            Matcher matcher = pattern.matcher(tmp);
            List<String> numbers = new ArrayList<>();
            while (matcher.find()) {
                numbers.add(matcher.group());
            }
            // For example, "GPA.1234-5678-9012-34567" becomes "1234-5678-9012-34567". That yields
            // 1234, 5678, 9012 and 34567, with lengths 4, 4, 4 and 5, which passes. Fewer than
            // four groups fails, and groups after the fourth are not checked.
            if(numbers.size() < 4) return false;
            for (int i = 0; i < 4; i++) {
                if (numbers.get(i) != null) {
                    if (i != 3) {
                        if (numbers.get(i).length() != 4) return false;
                    } else {
                        if (numbers.get(i).length() != 5) return false;
                    }
                }
            }
        }
        return true;
    }

    public final void queryValidSubscriptions() {
        // Returns null while a query is in progress or before the first query finishes, and that
        // null is logged as -1.
        List purchaseList = getSubscriptionOrders();
        NFPayList payList = new NFPayList();
        payList.mType = 2;
        if (purchaseList == null) {
            AdLog.debug("nf_google_pay", "Valid subscription count: -1 (Query failed).");
        } else {
            if (purchaseList.isEmpty()) {
                AdLog.debug("nf_google_pay", "Valid subscription count: 0 (No valid subscriptions).");
            } else {
                AdLog.debugWithFields("nf_google_pay", "Valid subscription count:", AdLog.formatInt(purchaseList.size()), "(Valid subscriptions)");
                for (int i = 0; i < purchaseList.size(); i++) {
                    Purchase purchase = (Purchase) purchaseList.get(i);
                    // The product id is read from the purchase's original JSON under "productId".
                    // Purchases with no matching config entry are skipped.
                    String productId = JSONObject.w(purchase.getOriginalJson()).u("productId");
                    NFPayData payData = getDataByProductId(productId);
                    if (payData != null) {
                        payData.mPurchaseTime = purchase.getPurchaseTime();
                        payData.mStatus = AdAction.CALL_SUCCESS.getCode();
                        payData.mOrderId = purchase.getOrderId();
                        payList.addData(payData);
                    }
                }
                // The callback runs only for a non-empty list, even when no purchase matched a
                // configured product.
                if (getCallback() != null) {
                    getCallback().onPayListLoaded(payList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection before the base class cleans up.
        disconnect();

        super.onDestroy();
    }

    public void setupBillingClient() {
        AdLog.debug("nf_google_pay", "Create connection");
        // The client is built only once, and only when an activity is available. Later calls skip
        // this and only start a connection.
        if (billingClient == null && getActivity() != null) {
            billingClient = BillingClient.newBuilder(getActivity())
                    .setListener((billingResult, purchases) -> handlePurchasesUpdated(billingResult, purchases))
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        // Called even when no client could be built. startConnection then logs the exception it
        // catches.
        startConnection();
    }

    public void logOperationError(OperationType opType, BillingResult billingResult) {
        // With no BillingResult, the code is logged as 0.
        int responseCode = 0;
        if (billingResult != null) {
            responseCode = billingResult.getResponseCode();
            AdLog.debugWithFields("nf_google_pay", "Pay operation failed: tag=", opType.name(), ",responseCode=", AdLog.formatInt(responseCode), "msg:", billingResult.getDebugMessage());
        } else {
            AdLog.debugWithFields("nf_google_pay", "Pay operation failed: tag=", opType.name(), ",responseCode=", AdLog.formatInt(responseCode), "msg:null");
        }
    }

    public enum OperationType {
        Query("Query"), Purchase("Purchase"), Setup("Setup"), Consume("Consume"), AcKnowledgePurchase("AcKnowledgePurchase"), History("History");
        public String label;

        OperationType(String str) {
            this.label = str;
        }

        /**
         * Lists the same six constants in declaration order.
         */
        public static OperationType[] allValues() {
            return new OperationType[]{Query, Purchase, Setup, Consume, AcKnowledgePurchase, History};
        }
    }

    /**
     * Processes each purchase first, so the callback and tracking happen before settling.
     * PURCHASED items are then consumed or acknowledged according to getPurchaseType and
     * processPurchase's result.
     */
    public final void handlePurchases(List list) {
        for (Purchase purchase : (List<Purchase>) list) {
            boolean isOneTime = processPurchase(purchase);

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                String purchaseType = getPurchaseType(PurchaseHelper.getProductId(purchase));
                // For example, a config Type 1 product is "inapp" and is consumed. A Type 3
                // product is "inapp" but is acknowledged when autoAcknowledge is on. A Type 2
                // product is "subs" and is acknowledged in the same way.
                if ("inapp".equals(purchaseType)) {
                    if (isOneTime) {
                        consumePurchase(purchase.getPurchaseToken());
                    } else if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if ("subs".equals(purchaseType)) {
                    if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                AdLog.debugWithFields("nf_google_pay", "Pending orders:", PurchaseHelper.getProductId(purchase));
            }
        }
    }

    /**
     * Every call logs the error. Only a Purchase failure also sends a failed NFPayData to the
     * callback.
     */
    public void onPurchaseFailed(OperationType operationType, BillingResult billingResult) {
        logOperationError(operationType, billingResult);
        if (operationType == OperationType.Purchase) {
            NFPayData payData;
            if (TextUtils.isEmpty(pendingPayId)) {
                payData = new NFPayData();
            } else {
                // pendingPayId is a product id, so it is resolved through productsByStoreId and
                // then reset so that a later failure does not reuse it.
                payData = getDataByProductId(pendingPayId);
                if (payData == null) {
                    payData = new NFPayData();
                }
                pendingPayId = "";
            }
            if(billingResult != null) {
                // An item the user already owns gets its own status, so the callback can tell it
                // apart from a plain failure.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    payData.mStatus = AdAction.CALL_BILLING_ALREADY_OWNED.getCode();
                } else {
                    payData.mStatus = AdAction.CALL_FAILED.getCode();
                }
            }else {
                payData.mStatus = AdAction.CALL_FAILED.getCode();
            }
            if (getCallback() != null) {
                getCallback().onPayResult(payData);
            }
        }
    }

    /**
     * Receives every result of a launched purchase. OK with a list goes to handlePurchases; every
     * other outcome, including OK with a null list, is reported as a failed purchase.
     */
    public void handlePurchasesUpdated(BillingResult billingResult, List purchases) {
        // Only the first update after a launch schedules the re-enable; the flag is cleared here.
        if (delayedInterstitial) {
            AdLog.debug("nf_google_pay", "Delay setting can play and switch background interstitial screen");
            delayedInterstitial = false;
            TaskRunner.getHandler().sendEmptyMessageDelayed(NFMessageType.GooglePay_BanSplashRe, 1000);
        }

        if (billingResult == null) {
            AdLog.error("nf_google_pay", "doPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        if (AdLog.isDebugEnabled()) {
            String debugMessage = billingResult.getDebugMessage();
            AdLog.debugWithFields("nf_google_pay", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    AdLog.debug("nf_google_pay", "doPurchasesUpdated: null purchase list");
                    onPurchaseFailed(OperationType.Purchase, billingResult);
                    return;
                } else {
                    handlePurchases(purchases);
                    return;
                }
            case BillingClient.BillingResponseCode.USER_CANCELED: // 用户取消
                AdLog.debug("nf_google_pay", "doPurchasesUpdated: User canceled the purchase/User canceled");
                onPurchaseFailed(OperationType.Purchase, billingResult);
                return;
            // Codes 2, 3 and 4 leave the switch, like default, and reach the onPurchaseFailed call
            // after it.
            case 2://  网络异常
            case 3: // 支付异常
            case 4: // 物品不存在
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: // 开发者错误如Configuration
                AdLog.warn("nf_google_pay", "doPurchasesUpdated: Developer error" +
                        " Configuration not recognized." +
                        " If you are just getting started," +
                        " make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                onPurchaseFailed(OperationType.Purchase, billingResult);
                return;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: // 物品已被购买 支付失败
                AdLog.warn("nf_google_pay", "doPurchasesUpdated: The user already owns this item/User already owns this product");
                onPurchaseFailed(OperationType.Purchase, billingResult);
                return;
            default:
                break;
        }
        onPurchaseFailed(OperationType.Purchase, billingResult);
    }

    /**
     * Marks a purchased, configured product as successful and tells the callback through
     * onPurchaseChecked. Returns true only when the config Type is 1, meaning the item is
     * consumed.
     */
    public boolean checkPurchase(String skuType, Purchase purchase) {
        AdLog.debugWithFields("nf_google_pay", "Checking order (", skuType, "): Product ID:",
                PurchaseHelper.getProductId(purchase), "(Order status:", purchaseStateName(purchase.getPurchaseState()), ")");
        boolean isOneTime = false;
        if (purchase.getPurchaseState() == 1) {
            String productId = PurchaseHelper.getProductId(purchase);
            NFPayData payData = getDataByProductId(productId);
            if (payData != null) {
                payData.mStatus = AdAction.CALL_SUCCESS.getCode();
                payData.mPurchaseTime = purchase.getPurchaseTime();
                if (payData.mType == 1) {
                    isOneTime = true;
                }
                if (AdLog.isDebugEnabled()) {
                    AdLog.debugWithFields("nf_google_pay", "Checking order details:", purchase.toString(), "Is it a consumable item:", (!isOneTime ? "No" : "Yes"));
                } else {
                    AdLog.debugWithFields("nf_google_pay", "Purchased item:", productId, "Is it a consumable item:", (!isOneTime ? "No" : "Yes"));
                }

                if (getCallback() != null) {
                    getCallback().onPurchaseChecked(payData);
                }
            } else {
                AdLog.debugWithFields("nf_google_pay", "Not found:", productId);
            }
        } else {
            AdLog.debug("nf_google_pay", "Not yet paid.");
        }
        return isOneTime;
    }

    public void disconnect() {
        // The client is ended and set to null only when it is ready; a client that is not ready
        // stays set.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns null for an id that is not configured. Callers either skip such purchases or build a
     * fresh NFPayData.
     */
    public NFPayData getDataByProductId(String productId) {
        if (productsByStoreId.containsKey(productId)) {
            NFPayData payData = (NFPayData) productsByStoreId.get(productId);
            return payData;
        } else {
            return null;
        }
    }
}
