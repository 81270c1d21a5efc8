/*
 * Pairs a label with a product id and a sort position. decode builds an instance from a JSON
 * object. The class also serves as its own Comparator, ordering instances ascending by order.
 */
package com.huawei.android.vsim.interfaces.model;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签对应产品ID
 *
 */
public class InUseRcmndProduct implements Comparator<InUseRcmndProduct>, Serializable {
    private static final long serialVersionUID = -5606222939724207730L;

    /**
     * 日志TAG
     */
    private static final String TAG = "InUseRcmndProduct";

    /**
     * 标签对应的产品ID
     */
    private String pid;

    /**
     * 标签
     */
    private String lable;

    /**
     * 排序序号，升序排列
     */
    private int order;

    public String getPid() {
        return pid;
    }

    public String getLable() {
        return lable;
    }

    public int getOrder() {
        return order;
    }

    /**
     * @param decoder 解码
     * @return InUseRcmndProduct
     */
    public static InUseRcmndProduct decode(JSONObject decoder) throws JSONException {
        InUseRcmndProduct state = new InUseRcmndProduct();
        // A null object yields an empty instance with a null pid and order 0. When the object is
        // present, "pid" and "order" are required and throw JSONException if missing, while
        // "lable" falls back to "".
        if (decoder != null) {
            state.pid = decoder.getString("pid");
            state.lable = decoder.optString("lable");
            state.order = decoder.getInt("order");
        }
        return state;
    }

    @Override
    public int compare(InUseRcmndProduct invisibleFunc, InUseRcmndProduct invisibleFunc2) {
        // Gives a negative result when the first order is smaller, e.g. 1 versus 3 returns -2,
        // which sorts ascending.
        return invisibleFunc.getOrder() - invisibleFunc2.getOrder();
    }
}
