package core;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import util.PrefsStore;
import util.StringUtil;

/**
 * The completed store orders, kept in the settings ("Set_GPP_Orders": order id to its pay id and
 * product), so that an order is granted once.
 */
public class OrderStore {
    private static final String KEY = "Set_GPP_Orders";
    private JSONObject mOrders;

    private JSONObject orders() {
        if (mOrders == null) {
            String saved = PrefsStore.getString(KEY, "");
            mOrders = StringUtil.isEmpty(saved) ? new JSONObject() : JSON.parseObject(saved);
        }
        return mOrders;
    }

    public boolean containsOrder(String orderId) {
        return orders().containsKey(orderId);
    }

    public void saveOrder(String orderId, String payId, String productId) {
        JSONObject order = new JSONObject();
        order.put("payId", payId);
        order.put("productId", productId);
        orders().put(orderId, order);
        PrefsStore.putString(KEY, orders().toJSONString());
    }
}
