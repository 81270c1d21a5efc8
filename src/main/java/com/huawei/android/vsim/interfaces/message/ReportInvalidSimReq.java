/*
 * Builds the JSON body of the reportinvalidsim request from a list of InvalidVSim records set
 * through setSims. encode first requires a non-blank challenge and a non-empty list. It then
 * writes one object per record under "sims" and hands the JSON text to VSimRequest.encode. setSims
 * must therefore be called before encode, and the list is held by reference, not copied. The four
 * public constants are the type codes a record may carry; of these, only CONNECTION_CHECK_FAIL
 * changes what encode writes.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.invalidsim.InvalidVSim;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class ReportInvalidSimReq extends VSimRequest {
    public static final int REGISTER_LIMITED = 1;

    public static final int UE_FAILED = 2;

    public static final int PS_FAILED = 3;

    public static final int CONNECTION_CHECK_FAIL = 4;

    private static final String TAG = "ReportInvalidSimReq";

    /**
     * Records to report; null until setSims is called, and encode rejects it while null or empty.
     */
    private List<InvalidVSim> mSims;

    public ReportInvalidSimReq() {
        super("reportinvalidsim");
        this.mTimes = 3;
    }

    /**
     * encode
     * 构造json字符串
     * {"challenge":"", "sims":[{"type":"","imsi":"", ...},{}]}
     * 
     *
     * @return String
     */
    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimException("get challenge is empty in reportinvalidsim");
        }

        if (mSims == null || mSims.isEmpty()) {
            throw new VSimException("get sims is empty in reportinvalidsim");
        }

        JSONObject requestParam = new JSONObject();

        try {
            requestParam.put("challenge", this.mChallenge);

            JSONArray simArr = new JSONArray();

            for (InvalidVSim sim : mSims) {
                JSONObject simObj = new JSONObject();

                simObj.put("type", sim.getType());
                simObj.put("imsi", sim.getImsi());

                // 连接检测失败时需上报smid
                if (sim.getType() == CONNECTION_CHECK_FAIL) {
                    // An empty smid throws and abandons the whole batch, not only this record.
                    String smid = sim.getInvalidVSimSmid();
                    if (StringUtils.isEmpty(smid)) {
                        throw new VSimException("smid is empty in reportinvalidsim");
                    }
                    simObj.put("smid", smid);
                }

                // model is sent only when positive, so 0 or a negative value leaves the key out.
                if (sim.getModel() > 0) {
                    simObj.put("model", sim.getModel());
                }

                // A missing mcc is only logged and its key omitted; the record is still sent.
                String mcc = sim.getMcc();
                if (StringUtils.isEmpty(mcc)) {
                    LogX.i(TAG, "encode:can not get curernt country mcc");
                } else {
                    simObj.put("mcc", mcc);
                }

                simObj.put("plmn", sim.getPlmn());
                simObj.put("error", sim.getError());

                String loc = sim.getmLoc();
                if (!StringUtils.isEmpty(loc)) {
                    simObj.put("location", loc);
                }

                // detail is turned into a string and stored as a string value, not a nested
                // object, e.g. "detail":"{\"dt\":...}".
                JSONObject detail = new JSONObject();
                detail.put("dt", sim.getDT());
                // simstate and cpserr are added only when error equals 1; any other error value
                // sends dt alone.
                if (sim.getError() == 1) {
                    detail.put("simstate", sim.getSimstate());
                    detail.put("cpserr", sim.getCpserr());
                }
                simObj.put("detail", detail.toString());
                simArr.put(simObj);
            }
            requestParam.put("sims", simArr);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }

        return super.encode(requestParam.toString());
    }

    public void setSims(List<InvalidVSim> sims) {
        mSims = sims;
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }
}
