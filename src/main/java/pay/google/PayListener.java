package pay.google;

import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

import constants.AdAction;

/**
 * The app's pay callbacks. The store reports through onProductListLoaded, onPayResult and
 * onOrderChecked, which hand on to the methods the app implements.
 */
public interface PayListener {
    void onProductList(NFPayList list);

    void onPaySuccess(NFPayData data);

    void onPayFailed(NFPayData data);

    default void onProductListLoaded(NFPayList list) {
        onProductList(list);
    }

    default void onPayResult(NFPayData data) {
        if (data.mStatus == AdAction.CALL_SUCCESS.getCode()) {
            onPaySuccess(data);
        } else {
            onPayFailed(data);
        }
    }

    /** An owned item or subscription found when the purchases are checked again (the app tells the game). */
    default void onOrderChecked(NFPayData data) {
    }
}
