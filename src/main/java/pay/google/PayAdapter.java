package pay.google;

import java.util.Map;

import pay.PayManager;

/**
 * Base of the store adapters: the pay config by pay id and the purchase entries.
 */
public abstract class PayAdapter extends PayManager {
    /** Integer pay id to NFPayData; filled from the "Pay" config section. */
    public Map payDataById;

    public abstract void startPayWithData(PayRequest request);

    public abstract void retryPay(int payId);
}
