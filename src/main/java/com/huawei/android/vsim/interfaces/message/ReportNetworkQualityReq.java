/*
 * Turns a list of QualityIndex samples into the reportnetworkquality request body. The constructor
 * stores the list as given. encode checks for a challenge and a non-empty list, writes one JSON
 * object per non-null sample under "data", then passes the JSON text to VSimRequest.encode. Every
 * failure in encode surfaces as VSimParamInvalidException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.logic.networkquality.QualityIndex;
import com.huawei.skytone.base.utils.SecureUtils;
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
 * 上报网络质量
 */
@VSimRequestType(reqType = 1)
public class ReportNetworkQualityReq extends VSimRequest {

    private List<QualityIndex> qualityIndices;

    public ReportNetworkQualityReq(List<QualityIndex> qualities) {
        super("reportnetworkquality");
        this.mTimes = 2;
        this.qualityIndices = qualities;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in ReportNetworkQualityReq");
        }

        if (ArrayUtils.isEmpty(qualityIndices)) {
            throw new VSimParamInvalidException("qualityIndices is empty, in ReportNetworkQualityReq");
        }

        try {
            JSONObject requestParam = new JSONObject();
            requestParam.put("challenge", this.mChallenge);

            JSONArray indexData = new JSONArray();

            for (QualityIndex index : qualityIndices) {
                // Null entries are skipped, so a list holding only nulls passes the emptiness
                // check yet yields no objects.
                if (index == null) {
                    continue;
                }

                JSONObject indexOb = new JSONObject();
                indexOb.put("id", index.getIndexId());
                indexOb.put("plmn", index.getPlmn());
                indexOb.put("mcc", index.getMcc());
                indexOb.put("enableId", index.getEnableId());
                indexOb.put("value", index.getValue());
                indexOb.put("timeStamp", index.getTimestamp());
                // The sample's SIM id is sent under the key "imsi".
                indexOb.put("imsi", index.getSimId());
                indexOb.put("overseaId", index.getOverSeaIdForQuality());
                indexOb.put("modelId", index.getModelId());
                indexOb.put("cardType", index.getCardType()); 
                // The gpsInfo held by the sample goes through SecureUtils.internalDecode, and the
                // decoded result is what gets sent.
                indexOb.put("gpsInfo", SecureUtils.internalDecode(index.getGpsInfo()));
                indexOb.put("cellId", index.getCellId());
                indexOb.put("lac", index.getLac());
                indexOb.put("netMode", index.getNetMode());
                
                indexData.put(indexOb);
            }

            // "data" is left out entirely when no object was built; e.g. a list of [null, null]
            // sends only the challenge.
            if(indexData.length() > 0) {
                requestParam.put("data", indexData);
            }

            return super.encode(requestParam.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("catch JSONException when ReportNetworkQualityReq encode.");
        }
    }

}
