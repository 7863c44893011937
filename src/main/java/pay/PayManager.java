package pay;

import com.nf.adapter.SdkAdapter;

import pay.google.GooglePay;
import pay.google.PayListener;

/**
 * The payment service registered as "nf_google_pay" (AdapterRegistry.getPayManager), and the
 * game's pay commands (JniService.toPay, customMethod "checkSubs").
 */
public abstract class PayManager extends SdkAdapter {
    /** 2 for Google Play, 3 for Amazon (set by AdapterRegistry.getPayManager). */
    public int storeType;
    /** 1: the game says whether it buys or subscribes; any other value: pay. */
    public int payMode;

    public static void register(PayListener listener) {
        GooglePay.register(listener);
    }

    /** The store takes the product type from the pay config, so buy and subscribe start the same flow. */
    public void buy(int payId) {
        startPayById(payId);
    }

    public void subscribe(int payId) {
        startPayById(payId);
    }

    public void pay(int payId) {
        startPay(payId);
    }

    public void reload() {
        refreshSubscriptions();
    }

    public abstract void refreshSubscriptions();

    public abstract void startPay(int payId);

    public abstract void startPayById(int payId);
}
