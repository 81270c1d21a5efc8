package com.huawei.android.vsim.interfaces.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order trade of the older order models: the same record as the support library's, decoded
 * without its product.
 */
public class OrderTrade extends com.huawei.skytone.support.data.model.OrderTrade {
    private static final long serialVersionUID = 1L;

    public static OrderTrade decode(JSONObject json) throws JSONException {
        OrderTrade trade = new OrderTrade();
        // The base decode runs with a null product. store/restore then copies the record into this
        // subclass so callers get this type.
        trade.restore(com.huawei.skytone.support.data.model.OrderTrade.decode(json, null).store());
        return trade;
    }
}
