/*
 * Parses the JSON parameter string of a trace log request into a log type, module, log content and
 * an optional timestamp. The constructor stores the raw string and parses it immediately, and the
 * setters allow fields to be overridden afterwards. params and logcontent carry annotations that
 * mark them as neither null nor empty.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceLogReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "TraceLogReq";

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    private int logtype;

    private int module;

    @StringParam(canEmpty = false, canNull = false)
    private String logcontent;

    private long ts;

    protected TraceLogReq() {
    }

    public TraceLogReq(String packageName, int apilevel, int callingPid, String params) {
        super(packageName, apilevel, callingPid);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // logtype, module and logcontent are required and read in this order, so a missing key
            // throws and leaves that field and every later one at 0 or null; for example, with no
            // module key, logtype is kept but module stays 0 and logcontent null.
            logtype = jsonObject.getInt("logtype");
            module = jsonObject.getInt("module");
            logcontent = jsonObject.getString("logcontent");
            // ts is optional and stays 0 when absent.
            if (jsonObject.has("ts")) {
                ts = jsonObject.getLong("ts");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse TraceLogReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public int getLogtype() {
        return logtype;
    }

    public int getModule() {
        return module;
    }

    public String getLogcontent() {
        return logcontent;
    }

    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setLogcontent(String logcontent) {
        this.logcontent = logcontent;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
