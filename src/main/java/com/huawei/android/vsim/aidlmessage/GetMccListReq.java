/*
 * Request for GetMccList that stores the caller's JSON params and reads the "iso" key from them at
 * construction. It leaves iso null when params are empty or cannot be parsed.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetMccListReq
 */
public class GetMccListReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetMccListReq";

    // mcc对应的iso码
    @StringParam(canEmpty = false, canNull = false)
    private String iso;

    // 外部传入的参数
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    protected GetMccListReq() {
    }

    /**
     * GetMccListReq
     *
     * @param packageName packageName
     * @param pid pid
     * @param uid uid
     * @param params params
     */
    public GetMccListReq(String packageName, int pid, int uid, String params) {
        super(packageName, pid, uid);
        this.params = params;
        // Parsing depends on params being assigned first.
        parseParams();
    }

    private void parseParams() {
        try {
            // When StringUtils.isEmpty(params, true) reports params as empty, iso stays null and
            // GetMccList returns early.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject json = new JSONObject(params);
            // getString throws on a missing "iso" key, so {} leaves iso null; the exception is
            // only logged.
            iso = json.getString("iso");
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when parse GetMccListReq.");
        }
    }

    public String getIso() {
        return iso;
    }

    protected void setIso(String iso) {
        this.iso = iso;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
