/*
 * Reports device identifiers to the reportdeviceinfobycs method: a list of IMEIs plus udid, oaid,
 * odid and sn strings, sent with the challenge. The constructor sets the inherited retry count to
 * 3.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * imei上报
 */
@VSimRequestType(reqType = 3)
@FirstDispersion(name = "ReportDeviceInfo", disperseTime = 604800000L, relieveTime = 1570377600000L)
public class ReportDeviceInfoReq extends VSimRequest {
    /**
     * The list is stored by reference; encode refuses only a null list, while an empty one is sent
     * as an empty array.
     */
    private final List<String> imeis;
    private final String udid;
    private final String oaid;
    private final String odid;
    private final String sn;

    /**
     * 构造器
     *
     * @param imeis imeis
     * @param udid  udid
     * @param oaid  oaid
     * @param odid  odid
     * @param sn    sn
     */
    public ReportDeviceInfoReq(List<String> imeis, String udid, String oaid, String odid, String sn) {
        super("reportdeviceinfobycs");
        mTimes = 3;
        this.imeis = imeis;
        this.udid = udid;
        this.oaid = oaid;
        this.odid = odid;
        this.sn = sn;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in queryuserlabels");
        }

        if (null == imeis) {
            throw new VSimParamInvalidException("imeis is empty in ReportDeviceInfo");
        }

        try {
            JSONObject req = new JSONObject();
            req.put("challenge", mChallenge);
            JSONArray imeisArray = new JSONArray();
            for (String imei: imeis) {
                // Null entries are dropped, so a list of ["a", null] is sent as ["a"].
                if (null != imei) {
                    imeisArray.put(imei);
                }
            }
            req.put("imeis", imeisArray);
            // org.json removes a key when put gets null, so any of these four identifiers that is
            // null is left out of the body rather than sent as null.
            req.put("udid", udid);
            req.put("oaid", oaid);
            req.put("odid", odid);
            req.put("sn", sn);
            return super.encode(req.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("catch JSONException when ReportDeviceInfoReq encode.");
        }
    }
}
