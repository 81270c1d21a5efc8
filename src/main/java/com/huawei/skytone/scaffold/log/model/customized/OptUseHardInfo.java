/*
 * Holds one raw log payload and renders it for reading: parse stores the text as is and log hands
 * it back unchanged, while translate reads it as a JSON array of strings and sends each element
 * through HardInfo.translate2. HardInfo's annotated fields act only as a position-to-label table,
 * and its toString writes the same six values in the "|" layout that translate2 expects.
 */
package com.huawei.skytone.scaffold.log.model.customized;

import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.json.JSONArray;
import org.json.JSONException;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OptUseHardInfo implements Loggable {

    private static final long serialVersionUID = 2646188831479149009L;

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
        // Output is "{", then one tab-indented translated element per line, then "}". If parsing
        // fails part way, the exception is logged and the text built so far is returned, so a
        // caller can get a "{" block with no closing brace.
        try {
            builder.append("{\n");
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                builder.append("\t").append(HardInfo.translate2(jsonArray.getString(i)));
                builder.append("\n");
            }
            builder.append("}");
        }catch (JSONException ex){
            LoggerFactory.getLogger().warn("NetworkInfo translate network info error:JSONException");
            LoggerFactory.getLogger().debug("NetworkInfo translate network info error:JSONException:"+ex.getMessage());
        }
        return builder.toString();
    }

    /**
     * Its constructor is private and its instance fields exist to carry the LogNote order and
     * label read by translate2.
     */
    static class HardInfo{

        private HardInfo() {
        }

        /**
         * Labels each "|"-separated item with the note of the field whose order matches its position.
         */
        public static String translate2(final String str) {
            if(StringUtils.isEmpty(str)){
                return "Undefined";
            }
            // The -1 limit keeps trailing empty pieces, so "a|b|c|d|e|" counts as six pieces with
            // an empty last one instead of five; any count other than ITEM_SIZE returns the input
            // untouched.
            String[] splitRs = str.split("\\|", -1);
            if(splitRs.length != ITEM_SIZE){
                return str;
            }
            // FIELDS also holds the static FIELDS and ITEM_SIZE fields, which carry no LogNote and
            // are skipped. Each labelled slot becomes label:[value], so a third piece "x" becomes
            // "Plmn:[x]", and all pieces are rejoined with commas.
            for(Field field : FIELDS){
                LogNote note = field.getAnnotation(LogNote.class);
                if(note==null){
                    continue;
                }
                int noteIndex = note.order();
                if(noteIndex<0||noteIndex>=ITEM_SIZE){
                    continue;
                }
                String val = splitRs[noteIndex];
                splitRs[noteIndex] = String.format(Locale.ENGLISH, "%s:[%s]", note.value(), String.valueOf(val));
            }
            return StringUtils.join(",", splitRs);
        }

        @LogNote(order = 0, value = "卡槽号")
        int simSlot;

        @LogNote(order = 1, value = "制式")
        int networkType;

        @LogNote(order = 2, value = "Plmn")
        String plmn;

        @LogNote(order = 3, value = "信号格数")
        int signalCount;

        @LogNote(order = 4, value = "信号强度")
        int signalPower;

        @LogNote(order = 5, value = "信噪比")
        int snr;

        private static final Field[] FIELDS = HardInfo.class.getDeclaredFields();
        private static final int ITEM_SIZE = 6;
        @Override
        public String toString() {
            return StringUtils.join("|", String.valueOf(simSlot), String.valueOf(networkType), plmn, String.valueOf(signalCount), String.valueOf(signalPower), String.valueOf(snr));
        }
    }

}
