package com.nf.pay;

import com.nf.model.ModelBase;

/**
 * One pay id of the "Pay" config with its product, price and the state of its last purchase; sent
 * to the game as JSON.
 */
public class NFPayData extends ModelBase {
    public int mPayId;
    /** From the config: 1 consumable, 3 non-consumable, other values subscription. */
    public int mType;
    /** 1 in-app product, 2 subscription. */
    public int mPayType;
    public int mQuantity;
    public int mStatus;
    public String mProductId;
    public String mDescription;
    public String mOrderId;
    public String mToken;
    public String mPrice;
    public String mPriceCurrencyCode;
    public long mPurchaseTime;
    public long mPriceAmountMicros;
}
