/*
 * Builds the getcoverage request, which asks for three fixed language codes and sends the hash
 * version cached for this method. The same name serves as both the request method and the
 * HVerCache key.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSimGetCoverageReq 获取覆盖国家列表接口
 */
@VSimRequestType(reqType = 3)
public class VSimGetCoverageReq extends VSimRequest {
    public static final String REQUEST_METHOD = "getcoverage";

    private static final String TAG = "VSimGetCoverageReq";

    public VSimGetCoverageReq() {
        super(REQUEST_METHOD);
    }

    /**
     * encode
     * <p>构造json字符串
     * {"langs":["", ""],"hver":""}</p>
     *
     * @return String
     */
    @Override
    public String encode() throws VSimException {
        // No challenge is needed or checked here, unlike the report requests.
        JSONObject requestParam = new JSONObject();

        try {
            JSONArray langs = new JSONArray();
            langs.put("en_US");
            langs.put("zh_CN");
            langs.put("zh_HK");
            requestParam.put("langs", langs);

            // With no cached version an empty string is sent, so the key is always present; e.g.
            // with no cache the body is {"langs":["en_US","zh_CN","zh_HK"],"hver":""}.
            String hashver = HVerCache.getHashVersion(REQUEST_METHOD);
            requestParam.put("hver", hashver == null ? "" : hashver);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
        return super.encode(requestParam.toString());
    }
}
