/*
 * Parses the params for a tag-based product-list update, reading optional integer keys "tagID" and
 * "force" from the JSON in the constructor. The defaults differ from the MCC request. tagID starts
 * at -1, so a missing key is later rejected by the handler. force starts at 1, so the default is a
 * forced fetch.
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

public class UpdateTagProductListReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "UpdateTagProductListReq";

    /**
     * Initializers run before the constructor body, so parseParams replaces this -1 only when the
     * key is present.
     */
    @IntParam(canNull = false)
    private int tagID = -1;

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @IntParam(canNull = false)
    private int force = 1;

    private UpdateTagProductListReq() { }

    /**
     * UpdateTagProductListReq
     *
     * @param packageName     packageName
     * @param pid             pid
     * @param uId             uId
     * @param params          params
     */
    public UpdateTagProductListReq(String packageName, int pid, int uId, String params) {
        super(packageName, pid, uId);
        this.params = params;
        parseParams();
    }

    /**
     * A blank string returns before parsing, keeping tagID -1 and force 1. With
     * {"tagID":5,"force":"x"}, tagID becomes 5 and the failed force read leaves force at 1.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObjSub = new JSONObject(params);
            if (jsonObjSub.has("tagID")) {
                this.tagID = jsonObjSub.getInt("tagID");
            }

            if (jsonObjSub.has("force")) {
                this.force = jsonObjSub.getInt("force");
            }

        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse UpdateTagProductListReq...");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public int getTagID() {
        return tagID;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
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
