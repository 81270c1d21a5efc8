/*
 * Builds the JSON body for the "getparameters" request. The body always carries the challenge,
 * hash version and TA version. When constructed with needTakeMaster, it also carries the trigger
 * and the master marks the TA interface service reports for types 16 and 17. encode requires
 * mChallenge to be set beforehand and hands the finished JSON text to the parent's encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class GetParametersReq extends VSimRequest {
    private static final String REQUEST_METHOD = "getparameters";
    public int trigger = 2;
    /**
     * Stays 15 when the single-argument constructor is used.
     */
    public int taVersion = 15;
    /**
     * False unless the three-argument constructor sets it; when false, the body has no master
     * marks and no trigger.
     */
    private boolean mNeedTakeMaster;

    public GetParametersReq(int trigger) {
        super(REQUEST_METHOD);
        this.mTimes = 3;
        this.trigger = trigger;
    }

    /**
     * Creates a get parameters request.
     * @param trigger get parameter trigger
     * @param taVersion ta version
     * @param needTakeMaster if need send master
     */
    public GetParametersReq(int trigger, int taVersion, boolean needTakeMaster) {
        super(REQUEST_METHOD);
        this.mTimes = 3;
        this.trigger = trigger;
        this.taVersion = taVersion;
        this.mNeedTakeMaster = needTakeMaster;
    }

    @Override
    public String encode() throws VSimException {
        // A challenge that is null or empty aborts encoding before any JSON is built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in " + REQUEST_METHOD);
        }

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("challenge", this.mChallenge);
            String ver = HVerCache.getHashVersion(REQUEST_METHOD);
            // A missing cached hash version is sent as an empty string rather than left out.
            jobj.put("hver", ver == null ? "" : ver);

            if (this.mNeedTakeMaster) {
                // Types 16 and 17 are the same codes GetMastersRsp gives primary and secondary
                // cards. "emopr" is copied as any JSON value, while "smopr" must be an array, or
                // JSONException is raised.
                JSONObject primaryMask = Hive.INST.route(TaInterfaceService.class).getMasterMark(16);
                if (primaryMask != null) {
                    jobj.put("emopr", primaryMask.get("emopr"));
                }

                JSONObject secondaryMask = Hive.INST.route(TaInterfaceService.class).getMasterMark(17);
                if (secondaryMask != null) {
                    jobj.put("smopr", secondaryMask.getJSONArray("smopr"));
                }

                // Either mark alone is enough; encoding is aborted only when both are missing.
                if (primaryMask == null && secondaryMask == null) {
                    throw new VSimException("empor && smpor is null");
                }
            // trigger is added only inside the master branch, so a request without needTakeMaster
            // never sends it.
            jobj.put("trigger", this.trigger);
        }

        // ta is sent whether or not master marks were added.
        jobj.put("ta", taVersion);

        return super.encode(jobj.toString());
    } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
