/*
 * Turns dialog data into strings for analytics reports: two methods strip the orderid key from
 * JSON text, and one turns a list of labels into a JSON array string. Each method catches
 * JSONException, logs it and returns a fallback instead of throwing.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: . <br> 各种转换
 *
 */
public class NotifyDialogAnalyticUtil {
    private static final String TAG = "NotifyDialogAnalyticUtil";

    /**
     * <br> 根据传入的PromotedItemList 获取不包含订单号的 PromotedItemList
     *
     * @param promotedItemList 含订单号
     * @return PromotedItemList
     */
    public static String getPromotedListWithoutOrderId(String promotedItemList) {
        JSONArray jsonArrSend = new JSONArray();
        try {
            // Objects handled before a failure stay in the result. If the third element is not an
            // object, the first two are returned without orderid; if the text does not parse at
            // all, the input comes back unchanged.
            JSONArray jsonArray = new JSONArray(promotedItemList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                jsonObj.remove("orderid");
                jsonArrSend.put(jsonObj);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getPromotedListWithoutOrderId failed. ");
        }

        // An empty result also covers an input of "[]", which is returned as given.
        if (jsonArrSend.length() != 0) {
            return jsonArrSend.toString();
        }
        return promotedItemList;
    }

    /**
     * <br> 根据传入的selectItem 获取不包含订单号的 selectItem
     *
     * @param selectItem 含订单号
     * @return selectItem
     */
    public static String getSelectItemWithoutOrderId(String selectItem) {
        String selectItemList = selectItem;
        // 根据传入的selectItem 获取不包含订单号的 selectItemList
        try {
            // If the text is not a JSON object, the original string is returned with orderid still
            // in it.
            JSONObject selectItemObj = new JSONObject(selectItem);
            selectItemObj.remove("orderid");
            selectItemList = selectItemObj.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "getSelectItemWithoutOrderId failed. ");
        }
        return selectItemList;
    }


    /**
     * <br> 根据传入的labels 获取labels
     *
     * @param labels 用户标签
     * @return labels
     */
    public static String getReportUserLabels(List<String> labels) {
        // Each entry is copied as it is, whatever its type.
        JSONArray jsonArrSend = new JSONArray();
        try {
            JSONArray jsonArray = new JSONArray(labels);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object jsonObj = jsonArray.get(i);
                jsonArrSend.put(jsonObj);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getReportUserLabels failed. ");
        }
        // An empty list yields an empty string rather than "[]".
        if (jsonArrSend.length() == 0) {
            return "";
        }

        return jsonArrSend.toString();
    }

}
