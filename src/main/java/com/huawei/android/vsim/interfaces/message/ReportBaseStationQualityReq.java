/*
 * Encodes a list of base-station check results, each as plmn, lac, cellid, timestamp and status,
 * into a baseStations array next to the challenge. Both the challenge and a non-empty list are
 * required before encode builds anything.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站质量上报请求
 */
@VSimRequestType(reqType = 1)
public class ReportBaseStationQualityReq extends VSimRequest {
    /**
     * Kept by reference, not copied, so changes the caller makes to the list before encode show up
     * in the body.
     */
    private List<ReportBaseStation> mBaseStationList;

    /**
     * 构造函数
     *
     * @param baseStationList 上报数据
     */
    public ReportBaseStationQualityReq(List<ReportBaseStation> baseStationList) {
        super("reportbasestationquality");
        mBaseStationList = baseStationList;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in ReportBaseStationQualityReq");
        }

        if (ArrayUtils.isEmpty(mBaseStationList)) {
            throw new VSimParamInvalidException("mBaseStationList is empty, in ReportBaseStationQualityReq");
        }

        try {
            JSONObject req = new JSONObject();
            req.put("challenge", mChallenge);

            JSONArray stationArray = new JSONArray();
            for (ReportBaseStation station : mBaseStationList) {
                // Null entries are skipped without error; a list holding only nulls passes the
                // emptiness check above yet yields an empty array.
                if (station != null) {
                    JSONObject json = new JSONObject();
                    json.put("plmn", station.getPlmn());
                    json.put("lac", station.getLac());
                    json.put("cellid", station.getCellid());
                    json.put("timeStamp", station.getReportCheckTimeStamp());
                    json.put("status", station.getStatus());
                    stationArray.put(json);
                }
            }

            // When every entry was null, the baseStations key is left out and the request is still
            // encoded with just the challenge.
            if (stationArray.length() > 0) {
                req.put("baseStations", stationArray);
            }
            return super.encode(req.toString());
        } catch (JSONException e) {
            // A JSON error from put is reported with a fixed message that does not carry the
            // original exception text.
            throw new VSimParamInvalidException("catch JSONException when ReportBaseStationQualityReq encode.");
        }
    }
}
