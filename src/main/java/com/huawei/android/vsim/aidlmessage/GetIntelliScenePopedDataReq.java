/*
 * Request for GetIntelliScenePopedData built from the caller's identity and a JSON params string.
 * It reads "mcc" and "pid" out of params at construction. Any field that could not be parsed is
 * left null.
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
 * GetIntelliScenePopedDataReq
 */
public class GetIntelliScenePopedDataReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetIntelliScenePopedDataReq";

    // 传入场景的mcc
    @StringParam(canNull = false)
    private String mcc;

    // 弹窗的Pid
    @StringParam(canEmpty = false, canNull = false)
    private String pid;

    // 外部传入的参数
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    protected GetIntelliScenePopedDataReq() {
    }

    /**
     * GetIntelliScenePopedDataReq
     *
     * @param packageName packageName
     * @param pid pid
     * @param uid uid
     * @param params params
     */
    public GetIntelliScenePopedDataReq(String packageName, int pid, int uid, String params) {
        super(packageName, pid, uid);
        this.params = params;
        // Must run after params is assigned, because parseParams reads the field.
        parseParams();
    }

    /**
     * 解析外部传入参数中的mcc和pid
     */
    private void parseParams() {
        try {
            // When StringUtils.isEmpty(params, true) reports params as empty, nothing is parsed
            // and mcc and pid stay null.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject json = new JSONObject(params);
            // getString throws when a key is missing. With "mcc" absent the exception skips the
            // pid line too, so {"pid":"x"} leaves both fields null.
            mcc = json.getString("mcc");
            pid = json.getString("pid");
        } catch (JSONException ex) {
            // Parse failure is only logged; the object stays usable with null fields.
            LogX.e(TAG, "catch JSONException when parse GetIntelliScenePopedDataReq.");
        }
    }

    public String getMcc() {
        return mcc;
    }

    protected void setMcc(String mmc) {
        this.mcc = mmc;
    }

    public String getPid() {
        return pid;
    }

    protected void setPid(String pid) {
        this.pid = pid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
