/*
 * Renders a stored signal-collection payload: parse keeps the raw text, log returns it, and
 * translate reads it as a JSON object whose keys "2", "0" and "1" each hold an array of
 * "_"-separated records. Each record is labelled by SignalMeta.translate, and each present key
 * gets its own labelled bracketed section, written in the order 2, 0, 1 whatever order the JSON
 * uses. Absent keys are skipped and other keys are ignored.
 */
package com.huawei.skytone.scaffold.log.model.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SignalCollectInfo implements Loggable {

    private static final long serialVersionUID = 993147300956241773L;

    private String data;

    @Override
    public String log(){
        return data;
    }

    @Override
    public void parse(String logContent) {
        data = logContent;
    }

    @Override
    public String translate() {

        if(StringUtils.isEmpty(data)){
            return "Undefined";
        }
        StringBuilder builder = new StringBuilder();

        // A JSONException, for example when data is not an object or a key's value is not an
        // array, is only logged at warn level; whatever sections were already appended are
        // returned.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("2")){
                builder.append(String.format(Locale.ENGLISH, "%n    软卡:["));
                JSONArray softSignalInfos = jsonObject.getJSONArray("2");
                // With more than one record, each goes on its own line indented eight spaces and
                // the closing bracket gets its own line; a single record stays inline after "["
                // with eight leading spaces, and an empty array yields just "[]" after the label.
                for(int i=0;i<softSignalInfos.length();i++){
                    String signalInfo = softSignalInfos.getString(i);
                    if(softSignalInfos.length() > 1) {
                        builder.append(String.format(Locale.ENGLISH, "%n        %s", SignalMeta.translate(signalInfo)));
                    }else {
                        builder.append(String.format(Locale.ENGLISH, "        %s", SignalMeta.translate(signalInfo)));
                    }
                }
                // Only this section also ends with a line separator, and the key "0" and "1"
                // sections start with one, so an empty line separates this section from either of
                // them when it is followed by one.
                if(softSignalInfos.length() > 1) {
                    builder.append(String.format(Locale.ENGLISH, "%n    ]%n"));
                }else {
                    builder.append(String.format(Locale.ENGLISH, "]%n"));
                }

            }

            if(jsonObject.has("0")){
                builder.append(String.format(Locale.ENGLISH, "%n    硬卡1:["));
                JSONArray hardSignalInfos = jsonObject.getJSONArray("0");
                for(int i=0;i<hardSignalInfos.length();i++){
                    String signalInfo = hardSignalInfos.getString(i);
                    if(hardSignalInfos.length() > 1) {
                        builder.append(String.format(Locale.ENGLISH, "%n        %s", SignalMeta.translate(signalInfo)));
                    }else {
                        builder.append(String.format(Locale.ENGLISH, "        %s", SignalMeta.translate(signalInfo)));
                    }
                }
                if(hardSignalInfos.length() > 1) {
                    builder.append(String.format(Locale.ENGLISH, "%n    ]"));
                }else {
                    builder.append(String.format(Locale.ENGLISH, "]"));
                }
            }
            // Same layout as the key "0" section; for example {"1":["r"]} gives a line break, four
            // spaces, this label and ":[", eight spaces, the translated r, then "]".
            if(jsonObject.has("1")){
                builder.append(String.format(Locale.ENGLISH, "%n    硬卡2:["));
                JSONArray hardSignalInfos = jsonObject.getJSONArray("1");
                for(int i=0;i<hardSignalInfos.length();i++){
                    String signalInfo = hardSignalInfos.getString(i);
                    if(hardSignalInfos.length() > 1) {
                        builder.append(String.format(Locale.ENGLISH, "%n        %s", SignalMeta.translate(signalInfo)));
                    }else {
                        builder.append(String.format(Locale.ENGLISH, "        %s", SignalMeta.translate(signalInfo)));
                    }
                }
                if(hardSignalInfos.length() > 1) {
                    builder.append(String.format(Locale.ENGLISH, "%n    ]"));
                }else {
                    builder.append(String.format(Locale.ENGLISH, "]"));
                }
            }

        }catch (JSONException ex){
            LoggerFactory.getLogger().warn("NetworkInfo translate network info error:JSONException");
        }
        return builder.toString();

    }

}
