/*
 * Builds the JSON body of the request that syncs configuration data. The constructor stores a copy
 * of the data-type array and the condition object, and marks the request as needing a challenge.
 * encode must run after a challenge has been set in mChallenge. It writes the challenge and the
 * cached hash version for the getconfigdata method, adds datatype and dataCondition only when they
 * have content, and hands the JSON text to the superclass encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步配置数据请求
 */
@VSimRequestType(reqType = 3)
public class GetConfigDataReq extends VSimRequest {

    /**
     * 方法定义，用于外部直接使用
     */
    public static final String REQUEST_METHOD = "getconfigdata";
    private static final String TAG = "GetConfigDataReq";
    private int[] mDataTypes;
    private SyncConfigDataCondition mDataCondition;

    /**
     * 构造方法
     *
     * @param dataTypes     变更的数据类型
     * @param dataCondition 同步配置项
     */
    public GetConfigDataReq(int[] dataTypes, SyncConfigDataCondition dataCondition) {
        super(REQUEST_METHOD);
        this.setNeedChallenge(true);
        // clone() keeps later changes to the caller's array out of this request; a null dataTypes
        // throws NullPointerException here.
        this.mDataTypes = dataTypes.clone();
        this.mDataCondition = dataCondition;
    }

    @Override
    public String encode() throws VSimException {
        // Checked before any JSON is built, so a blank challenge fails at once with a parameter
        // error.
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in get config data");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("challenge", this.mChallenge);
            String hver = HVerCache.getHashVersion(REQUEST_METHOD);
            // A missing cached hash version is sent as an empty string, so the hver key is always
            // present.
            json.put("hver", hver == null ? "" : hver);
            if (!ArrayUtils.isEmpty(this.mDataTypes)) {
                // 请求携带的数组对象
                json.put("datatype", new JSONArray(this.mDataTypes));
            }
            if (null != this.mDataCondition) {
                JSONObject conditionJson = this.mDataCondition.toParamObject();
                // toParamObject may give null, and then dataCondition is left out of the body.
                if (null != conditionJson) {
                    // 数据的具体配置项
                    json.put("dataCondition", conditionJson);
                }
            }
        } catch (JSONException e) {
            // JSON failures are rethrown as a parameter-invalid exception, so callers deal with a
            // single VSimException type.
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
        return super.encode(json.toString());
    }
}
