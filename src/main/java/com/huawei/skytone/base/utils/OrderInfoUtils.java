/*
 * Persists one OrderInfo as a JSON string in the vsim shared preferences and reads it back. clear
 * writes an empty string, which reStore treats as no stored order and answers with null.
 */
package com.huawei.skytone.base.utils;

import android.text.TextUtils;

import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * 订单信息工具类，包括信息读写
 *
 */
public class OrderInfoUtils {

    /**
     * 存储订单内容
     *
     * @param data 订单内容
     */
    public static void store(OrderInfo data) {
        // Each store replaces the previous order, so only one is kept.
        VSimSpManager.getInstance().setOrderInfo(GsonWrapper.toJSONString(data));
    }

    /**
     * 清除订单内容
     */
    public static void clear() {
        VSimSpManager.getInstance().setOrderInfo("");
    }

    /**
     * 获取订单内容
     *
     * @return 订单内容
     */
    public static OrderInfo reStore() {
        String json = VSimSpManager.getInstance().getOrderInfo();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonWrapper.parseObject(json, OrderInfo.class);
    }
}
