/*
 * Builds the JSON body for the "querycity" request, in which the challenge is required and a
 * flight block is optional. encode checks the challenge first, then writes it into a new object.
 * If a flight is set, FlightInfo.toRequestBody supplies the nested "flight" object. The finished
 * string goes to the base-class encode. A JSONException at either level is rethrown as
 * VSimParamInvalidException carrying the original message.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryCityReq value blocks.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@VSimRequestType(reqType = 1)
public class QueryCityReq extends VSimRequest {
    /**
     * Passed to the base constructor as the request method name.
     */
    public static final String REQUEST_METHOD = "querycity";
    private static final String TAG = "QueryCityReq";

    /**
     * Optional: when null, the "flight" key is left out of the body instead of being sent as null.
     */
    private FlightInfo flight;

    /**
     * 构造函数
     */
    public QueryCityReq() {
        super(REQUEST_METHOD);
    }

    /**
     * 拼接请求报文体。
     *
     * @return 请求报文体字符串
     * @throws VSimParamInvalidException VSimParamInvalidException
     */
    @Override
    public String encode() throws VSimException {
        // Encoding fails here, before any JSON is built, if no challenge has been set on the
        // request.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in query city");
        }

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("challenge", mChallenge);
            if (flight != null) {
                requestBody.put("flight", flight.toRequestBody());
            }
            return super.encode(requestBody.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }

    /**
     * 航班信息。
     */
    @Data
    public static class FlightInfo {
        /**
         * These are written as-is by toRequestBody. org.json's put drops a key whose value is
         * null, so an unset field is simply absent from the nested object.
         */
        String flightNumber;
        String destCity;
        String destAirport;

        /**
         * 转换成请求报文体。
         *
         * @return 请求报文体json
         * @throws VSimParamInvalidException VSimParamInvalidException
         */
        public JSONObject toRequestBody() throws VSimParamInvalidException {
            // Builds a fresh object on each call, so the result reflects the field values at the
            // moment encode runs.
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("flightNumber", flightNumber);
                requestBody.put("destCity", destCity);
                requestBody.put("destAirport", destAirport);
                return requestBody;
            } catch (JSONException e) {
                throw new VSimParamInvalidException("JSONException:" + e.getMessage());
            }
        }
    }
}
