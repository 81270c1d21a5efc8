/*
 * App request that extracts a single value, iso, from its JSON params during construction. A parse
 * failure is logged without detail and leaves iso null. setParams replaces params without
 * re-parsing unless parseParams is called again.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMccListReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "MccListReq";

    @JsonParam(required = false, nullable = false)
    private String iso;

    @JsonParam(required = false, nullable = false)
    private String params;

    /**
     * Protected, so subclasses can create an instance with no params and no parsing.
     */
    protected GetMccListReq() {
    }

    public GetMccListReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "iso" is missing, so {} produces a logged error rather than an
            // empty iso.
            iso = jsonObject.getString("iso");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse GetMccListReq.");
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
