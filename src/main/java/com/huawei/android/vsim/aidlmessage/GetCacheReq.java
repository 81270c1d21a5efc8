/*
 * Request object for a cache query: the constructor keeps the raw params string and parses its
 * JSON fields from and force into Integers. The validator annotations mark all three fields as
 * required, so a request whose parse failed leaves nulls for validation to catch. ParamFrom and
 * ParamForce list named integer values for from and force.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCacheReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "GetCacheReq";

    /**
     * from参数接口
     */
    interface ParamFrom {
        int FROM_ONE = 1;

        int FROM_TWO = 2;

        int FROM_THREE = 3;
    }

    /**
     * force参数接口
     */
    interface ParamForce {
        /**
         * 该功能无效
         */
        int FORCE_OFF = 0;

        /**
         * 该功能有效
         */
        int FORCE_ON = 1;

    }

    @ObjectParam(canNull = false)
    private Integer from;

    @ObjectParam(canNull = false)
    private Integer force;

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    public GetCacheReq(String sender, int pid, int uid, String params) {
        super(sender, pid, uid);
        this.params = params;
        // Parsing runs after params is stored, since parseParams reads that field.
        parseParams();
    }

    /**
     * The no-argument constructor leaves from, force and params null until the setters are called.
     */
    public GetCacheReq() {

    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject json = new JSONObject(params);
            // getInt throws if from is missing or is not a number. force is then never read and
            // both fields stay null; the exception is only logged.
            this.from = json.getInt("from");
            this.force = json.getInt("force");
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when parse GetCacheReq: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
        }
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getForce() {
        return force;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setForce(Integer force) {
        this.force = force;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
