/*
 * Tests Google Play billing as the game uses it. startPayments clears the GooglePay instance and
 * the adapter's pay manager, captures stdout, runs initSdk on the game screen and idles 300 ms so
 * payments start. Purchases go through JniService.toPay, and the static BillingClient.paidForTests
 * flag decides whether the purchase flow succeeds. Results are read back as UnitySendMessage lines
 * through unity, and owned() asks the billing client which in-app purchases are still held.
 */
package pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.nf.demo.AppActivity;
import com.nf.jni.JniService;

import constants.AdAction;
import core.TaskRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @Before
    public void startPayments() {
        GooglePay.instance = null;
        TaskRunner.adapterManager().payManager = null;
        System.setOut(new PrintStream(out, true));
        // The game starts the SDKs on the game screen; payments start 300 ms later.
        Robolectric.buildActivity(AppActivity.class).setup().get().initSdk();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Set to true so the tests can see it switched off while a purchase runs.
        TaskRunner.host().setSplashEnabled(true);
    }

    @After
    public void unpaid() {
        System.setOut(console);
        // paidForTests is static, so it is reset to keep later tests unpaid by default.
        BillingClient.paidForTests = false;
    }

    /** The messages to Unity of one method, in order. */
    private List<String> unity(String method) {
        // Idles first so billing callbacks still queued have printed before the buffer is read.
        ShadowLooper.idleMainLooper();
        List<String> found = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage Platform " + method + " ")) found.add(line);
        }
        return found;
    }

    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        // The listener runs from the looper, so owned stays empty until the idle below.
        GooglePay.instance.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (result, list) -> owned.addAll(list));
        ShadowLooper.idleMainLooper();
        return owned;
    }

    @Test
    public void productListReachesTheGame() {
        String all = String.join("\n", unity("PaymentDataList"));
        // 990000 micros is a price of 0.99.
        assertTrue(all, all.contains("\"mProductId\":\"coins_100\"") && all.contains("\"mPriceAmountMicros\":990000"));
        assertTrue(all, all.contains("\"mProductId\":\"vip_month\"") && all.contains("\"mPriceCurrencyCode\":\"EUR\""));
    }

    @Test
    public void unpaidPurchaseFailsAndPausesBackgroundAdsMeanwhile() {
        JniService.toPay(1, 0);
        List<String> results = unity("PaymentReturnData");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("\"mPayId\":1,")
                && results.get(0).contains("\"mStatus\":" + AdAction.CALL_FAILED.getCode() + ","));
        // Background ads are off while the purchase runs, and they come back one second after it
        // fails.
        assertFalse(TaskRunner.host().splashEnabled);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TaskRunner.host().splashEnabled);
    }

    @Test
    public void paidConsumableIsConsumedAndSucceeds() {
        BillingClient.paidForTests = true;
        JniService.toPay(2, 0);
        List<String> results = unity("PaymentReturnData");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("\"mProductId\":\"coins_500\"")
                && results.get(0).contains("\"mStatus\":" + AdAction.CALL_SUCCESS.getCode() + ","));
        // The consumed order's id is kept in the order store, and since the purchase was consumed
        // it no longer appears among owned purchases.
        assertTrue(TaskRunner.getOrderStore().containsOrder(GooglePay.instance.getPayDataById(2).mOrderId));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void paidNonConsumableIsAcknowledgedAndKept() {
        BillingClient.paidForTests = true;
        JniService.toPay(3, 0);
        assertEquals(1, unity("PaymentReturnData").size());
        List<Purchase> owned = owned();
        assertEquals(1, owned.size());
        // A paid non-consumable is acknowledged and stays owned.
        assertTrue(owned.get(0).isAcknowledged());
    }

    @Test
    public void unknownPayIdStartsNoFlow() {
        JniService.toPay(99, 0);
        // An unknown pay id gets no answer and never turns background ads off.
        assertTrue(unity("PaymentReturnData").isEmpty());
        assertTrue(TaskRunner.host().splashEnabled);
    }

    @Test
    public void orderIdsMustBeWellFormedAndNew() {
        GooglePay pay = GooglePay.instance;
        String orderId = "GPA.1234-5678-9012-34567";
        // A valid id is "GPA." followed by groups of 4, 4, 4 and 5 digits; an id missing its last
        // group is refused, and so is null.
        assertTrue(pay.isValidOrderId(orderId));
        assertFalse(pay.isValidOrderId("GPA.1234-5678-9012"));
        assertFalse(pay.isValidOrderId(null));
        TaskRunner.getOrderStore().saveOrder(orderId, "1", "coins_100");
        // Once an order is saved, the same id is refused as already used.
        assertFalse(pay.isValidOrderId(orderId));
    }
}
