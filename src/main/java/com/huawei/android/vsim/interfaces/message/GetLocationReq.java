/*
 * Builds the network-location request from nearby cell and Wi-Fi readings. encode needs a
 * non-blank challenge. It turns each non-null cell into a JSON object and replaces empty text
 * fields with defaults. It caps the Wi-Fi list at MAX_WIFI_NUM entries and turns each entry into
 * bssid and rssi. It packs each array with HpackUtil.packJArray and adds the array only when the
 * packed result is non-empty. isGzip marks the body for gzip, and the finished JSON text goes to
 * the superclass encode.
 */
package com.huawei.android.vsim.interfaces.message;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.HpackUtil;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.WifiInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取定位位置的请求消息封装
 */
@VSimRequestType(reqType = 1)
public class GetLocationReq extends VSimRequest {
    private static final String TAG = "GetLocationReq";
    private static final String METHOD = "getnetworklocation";
    private static final String PARAM_CHALLENGE = "challenge";
    private static final String PARAM_CELLS = "cells";
    private static final String PARAM_WIFIS = "wifis";

    // 每次上报的 wifi 数量上限
    private static final int MAX_WIFI_NUM = 30;

    /**
     * Both lists are kept by reference, not copied; encode may replace mWifiInfos with a shorter
     * list of its own.
     */
    private List<CellInfo> mCellInfos;
    private List<WifiInfo> mWifiInfos;

    /**
     * 获取定位消息的初始化
     *
     * @param cellList 附近基站信息
     * @param wifiList 附近 wifi 信息
     */
    public GetLocationReq(List<CellInfo> cellList, List<WifiInfo> wifiList) {
        super(METHOD);
        this.mCellInfos = cellList;
        this.mWifiInfos = wifiList;
    }

    @Override
    public boolean isGzip() {
        // The answer does not depend on the size or content of the body.
        return true;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("GetLocationReq get challenge is empty in flight query request");
        }

        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_CHALLENGE, mChallenge);
            // The cells key is written only when the list has entries and packing gives back a
            // non-empty array.
            if (!ArrayUtils.isEmpty(this.mCellInfos)) {
                JSONArray cellJsonArray = new JSONArray();
                for (CellInfo cellInfo : this.mCellInfos) {
                    // Null entries are skipped, so one missing reading does not fail the whole
                    // request.
                    if (cellInfo == null) {
                        continue;
                    }
                    JSONObject cellInfoJson = new JSONObject();
                    // getDefaultContent turns a null or empty value into "0", so cellid, lac, mnc
                    // and mcc are always present; for example, a cell with an empty lac is sent
                    // with lac "0".
                    cellInfoJson.put("cellid",
                            getDefaultContent(cellInfo.getCellId(), "0"));
                    cellInfoJson.put("lac",
                            getDefaultContent(cellInfo.getLac(), "0"));
                    cellInfoJson.put("mnc",
                            getDefaultContent(cellInfo.getMnc(), "0"));
                    cellInfoJson.put("mcc",
                            getDefaultContent(cellInfo.getMcc(), "0"));
                    // Signal strength is written as returned, with no default.
                    cellInfoJson.put("rssi", cellInfo.getSignalStrenth());
                    // An empty radio type becomes "unknown" rather than "0".
                    cellInfoJson.put("radioType",
                            getDefaultContent(cellInfo.getRadioType(), "unknown"));
                    cellJsonArray.put(cellInfoJson);
                }
                // Packing works on the JSON text of the whole array; a null or empty result leaves
                // cells out.
                JSONArray packedCellJsonArray = HpackUtil.packJArray(cellJsonArray.toString());
                if (null != packedCellJsonArray && packedCellJsonArray.length() > 0) {
                    json.put(PARAM_CELLS, packedCellJsonArray);
                }
            }
            if (!ArrayUtils.isEmpty(this.mWifiInfos)) {
                // Keeps only the first MAX_WIFI_NUM entries: with 45 readings, indices 0 to 29 are
                // copied and 30 to 44 are dropped. The field is replaced, so the caller's list is
                // not changed, and a second encode sees the shortened list.
                if (this.mWifiInfos.size() > MAX_WIFI_NUM) {
                    List<WifiInfo> wifiList = new ArrayList<>();
                    for (int i = 0; i < MAX_WIFI_NUM; i++) {
                        wifiList.add(this.mWifiInfos.get(i));
                    }
                    this.mWifiInfos = wifiList;
                }
                JSONArray wifiJsonArray = new JSONArray();
                // Nulls are skipped after the cap, so a capped list that holds nulls sends fewer
                // than 30 Wi-Fi objects.
                for (WifiInfo wifiInfo : this.mWifiInfos) {
                    if (wifiInfo == null) {
                        continue;
                    }
                    JSONObject wifiInfoJson = new JSONObject();
                    wifiInfoJson.put("bssid", wifiInfo.getBssid());
                    wifiInfoJson.put("rssi", wifiInfo.getLevel());
                    wifiJsonArray.put(wifiInfoJson);
                }
                JSONArray packedWifiJsonArray = HpackUtil.packJArray(wifiJsonArray.toString());
                if (null != packedWifiJsonArray && packedWifiJsonArray.length() > 0) {
                    json.put(PARAM_WIFIS, packedWifiJsonArray);
                }
            }
            // Logs the whole body at debug level, including the challenge and the packed arrays.
            LogX.d(TAG, "requestParam:" + json.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }

        return super.encode(json.toString());
    }

    /**
     * Returns defaultStr when str is null or empty, because TextUtils.isEmpty checks both; text
     * made only of spaces is kept as it is.
     */
    private String getDefaultContent(String str, String defaultStr) {
        if (TextUtils.isEmpty(str)) {
            return defaultStr;
        } else {
            return str;
        }
    }
}
