/*
 * Builds the flight-info query for the getflightinfo method from a flight number, date, departure
 * city and arrival city. The constructor sets mTimes to 3 and stores the four values. encode needs
 * a non-blank challenge. It then writes the challenge and the four fields into one JSON object and
 * passes the text to the superclass encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班查询请求
 */
@VSimRequestType(reqType = 3)
public class GetFlightReq extends VSimRequest {
    private static final String TAG = "GetFlightReq";
    private String flightNo;
    private String flightDate;
    private String depCity;
    private String arrCity;

    public GetFlightReq(String flightNo, String flightDate, String depCity, String arrCity) {
        super("getflightinfo");
        mTimes = 3;
        this.flightNo = flightNo;
        this.flightDate = flightDate;
        this.depCity = depCity;
        this.arrCity = arrCity;
    }

    @Override
    public String encode() throws VSimException {
        // A blank challenge stops encoding before any field is written.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in flight query request");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("challenge", mChallenge);
            // JSONObject.put with a null value removes the key, so a null flight field is left out
            // of the body rather than sent as null.
            json.put("flightNo", flightNo);
            json.put("flightDate", flightDate);
            json.put("depCity", depCity);
            json.put("arrCity", arrCity);
        } catch (JSONException e) {
            // JSON errors come back as a parameter-invalid VSimException.
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }

        return super.encode(json.toString());
    }
}
