/*
 * App request carrying two integers, from and force, parsed from its JSON params. The
 * four-argument constructor stores params and parses them at once, while the public no-argument
 * constructor leaves every field null. Both keys are read with getInt and no has check, so a
 * missing key sends control to the logged JSONException path.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonOptionalParam;
import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCacheReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "GetCacheReq";

    /**
     * Boxed Integer, so the value stays null until parsing succeeds or a setter assigns it.
     */
    @JsonOptionalParam(nullable = false)
    private Integer from;

    @JsonOptionalParam(nullable = false)
    private Integer force;

    @JsonParam(required = false, nullable = false)
    private String params;

    public GetCacheReq() {
    }

    public GetCacheReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // If "from" is absent, force is never read and both stay null. If only "force" is
            // absent, from is set and force stays null.
            from = jsonObject.getInt("from");
            force = jsonObject.getInt("force");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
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
