/*
 * Holds one flight itinerary and converts it to and from a JSON string for logging; translate
 * gives a one-line Chinese description.
 */
package com.huawei.skytone.scaffold.log.model.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;

import java.text.MessageFormat;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班行程信息
 */
@Data
public class DepartmentInfo implements Loggable {
    private static final long serialVersionUID = -283554592649222395L;
    private String flightNo;
    private Long ts;
    private String target;
    private String depart;

    @Override
    public String log() {
        try {
            JSONObject ticketInfoJson = new JSONObject();
            // Null fields are left out of the output, because JSONObject.put removes a key when
            // given a null value.
            ticketInfoJson.put("flightNo", this.flightNo);
            ticketInfoJson.put("ts", this.ts);
            ticketInfoJson.put("target", this.target);
            ticketInfoJson.put("depart", this.depart);
            return ticketInfoJson.toString();
        } catch (JSONException exception) {
            LoggerFactory.getLogger().warn("DepartmentInfo department info convert to json error:JSONException");
        }
        // Reached only after a JSONException, so a failed conversion yields an empty string
        // instead of throwing.
        return "";
    }

    @Override
    public void parse(String log) {
        try {
            JSONObject ticketInfoJson = new JSONObject(log);
            this.flightNo = ticketInfoJson.optString("flightNo", null);
            // optLong yields 0 when "ts" is absent or not a number, so after a successful parse ts
            // is never null.
            this.ts = ticketInfoJson.optLong("ts");
            this.target = ticketInfoJson.optString("target", null);
            this.depart = ticketInfoJson.optString("depart", null);
        } catch (JSONException exception) {
            LoggerFactory.getLogger().warn("DepartmentInfo parse json to department info error:JSONException");
        }
    }

    @Override
    public String translate() {
        // ts goes through String.valueOf because MessageFormat would add grouping separators to a
        // Long, e.g. 1234567 as 1,234,567; a null ts prints as "null".
        return MessageFormat.format("航班号:{0}, 出发时间:{1}, 目的地:{2}, 出发地:{3}", this.flightNo, String.valueOf(this.ts), this.target, this.depart);
    }
}
