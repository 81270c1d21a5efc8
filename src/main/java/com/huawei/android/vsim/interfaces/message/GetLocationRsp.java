/*
 * Decodes the network-location response into a list of FenceData. The superclass parses content
 * and sets the result. On success, the raw content is parsed again, the fences array goes through
 * HpackUtil.unPack, and each unpacked object becomes one FenceData. A failed result or a missing
 * fences key only logs. Every path that does not throw returns the JSON from the superclass.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.HpackUtil;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.location.FenceData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取定位位置的返回消息封装
 */
public class GetLocationRsp extends VSimResponse {
    private static final String TAG = "GetLocationRsp";
    /**
     * Null until a successful response with a fences key has been decoded; then it is a new list,
     * which is empty when unpacking gives nothing.
     */
    private List<FenceData> mMatchFenceInfos;

    @Override
    public JSONObject decode(final String content) throws VSimException {
        JSONObject json = super.decode(content);
        LogX.d(TAG, "response:" + content);
        if (isSuccess()) {
            LogX.i(TAG, "sucess");
            try {
                // content is parsed again here instead of reusing the json object from the
                // superclass.
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("fences") && jsonObject.getJSONArray("fences") != null) {
                    JSONArray jsonArrays = HpackUtil.unPack (jsonObject.getJSONArray("fences").toString());
                    FenceData fenceData;
                    JSONObject json1;
                    mMatchFenceInfos = new ArrayList<>();
                    if (null != jsonArrays && jsonArrays.length() > 0) {
                        for (int i = 0; i < jsonArrays.length(); i++) {
                            json1 = jsonArrays.getJSONObject(i);
                            fenceData = new FenceData();
                            // Every field is required. A missing fenceId, fenceType, cityCode, acc
                            // or mcc throws JSONException, which becomes VSimException and ends
                            // the decode with the list only partly filled. acc is stored as the
                            // radius, and mcc is read as an int and stored as text, so 123 becomes
                            // "123".
                            fenceData.setFenceId(json1.getInt("fenceId"));
                            fenceData.setFenceType(json1.getInt("fenceType"));
                            fenceData.setCityCode(json1.getString("cityCode"));
                            fenceData.setRadius(json1.getInt("acc"));
                            fenceData.setMcc1(String.valueOf(json1.getInt("mcc")));
                            mMatchFenceInfos.add(fenceData);
                        }
                    }
                } else {
                    LogX.i(TAG, "request location no data " + getCode());
                }
            } catch (JSONException e) {
                throw new VSimException("GetLocationRsp catch JSONException when parse GetLocationRsp.");
            }
        } else {
            LogX.i(TAG, "request location fail " + getCode());
        }
        return json;
    }

    public List<FenceData> getMatchFenceInfos() {
        return mMatchFenceInfos;
    }
}
