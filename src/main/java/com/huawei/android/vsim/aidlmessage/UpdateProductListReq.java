/*
 * Parses the params for a product-list update, reading an optional "mcc" string and an optional
 * integer "force" flag from the JSON. Parsing happens once in the constructor. Missing keys leave
 * mcc null and force 0, which the handler treats as a non-forced update. Parse errors are logged
 * and swallowed.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProductListReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "UpdateProductListReq";

    /**
     * The validator annotation marks this as required and non-empty, but parsing does not enforce
     * that, so an absent "mcc" key leaves the field null.
     */
    @StringParam(canNull = false, canEmpty = false)
    private String mcc;

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * Defaults to 0, so a request without "force" takes the conditional refresh path in the
     * handler.
     */
    @IntParam(canNull = false)
    private int force;

    private UpdateProductListReq() { }

    /**
     * UpdateProductListReq
     *
     * @param packageName     packageName
     * @param pid             pid
     * @param uId             uId
     * @param params          params
     */
    public UpdateProductListReq(String packageName, int pid, int uId, String params) {
        super(packageName, pid, uId);
        this.params = params;
        parseParams();
    }

    /**
     * Keys are read in order, so with {"mcc":"123","force":"x"} the mcc already read is kept, the
     * failed force read throws, and force stays 0.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObjSub = new JSONObject(params);
            if (jsonObjSub.has("mcc")) {
                this.mcc = jsonObjSub.getString("mcc");
            }

            if (jsonObjSub.has("force")) {
                this.force = jsonObjSub.getInt("force");
            }

        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse UpdateProductListReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    protected void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getParams() {
        return params;
    }

    protected void setParams(String params) {
        this.params = params;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
