/*
 * Parses the params for an available-services update, taking an optional integer "type" that names
 * where the request came from. The constructor keeps the raw string and parses it at once. A
 * missing or malformed value leaves type at the default AIDL-call value.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAvailableServiceReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "UpdateProductListReq";

    /**
     * Field initializers run after super() but before the constructor body, so this default is set
     * before parseParams runs and is replaced only when the JSON has a "type" key.
     */
    @IntParam(canNull = true)
    private int type = GetAvailableServiceFromType.FROM_TYPE_AIDL_CALL_DEFAULT.getValue();

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    private UpdateAvailableServiceReq() { }

    /**
     * UpdateAvailableServiceReq
     *
     * @param packageName     packageName
     * @param pid             pid
     * @param uId             uId
     * @param params          params
     */
    public UpdateAvailableServiceReq(String packageName, int pid, int uId, String params) {
        super(packageName, pid, uId);
        this.params = params;
        parseParams();
    }

    public int getType() {
        return type;
    }

    /**
     * getInt throws for a value that cannot be read as an int, such as {"type":"abc"}; the
     * exception is logged and type keeps its default.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObjSub = new JSONObject(params);
            if (jsonObjSub.has("type")) {
                type = jsonObjSub.getInt("type");
            }

        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse UpdateProductListReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    protected void setParams(String params) {
        this.params = params;
    }
}
