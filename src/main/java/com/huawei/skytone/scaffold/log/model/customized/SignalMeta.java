/*
 * Turns one "_"-separated signal record into labelled text: translate splits it, matches each of
 * the nine pieces to the LogNote field whose order equals its position, and joins the results with
 * commas. The annotated instance fields serve as that label table, and toString writes the same
 * nine values back in the "_" layout translate reads.
 */
package com.huawei.skytone.scaffold.log.model.customized;

import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

@Data
public class SignalMeta {
    public static String translate(final String str) {
        if(StringUtils.isEmpty(str)){
            return "Undefined";
        }
        // The -1 limit keeps trailing empty pieces; a count other than nine, which also happens
        // when a value itself contains "_", returns the record unchanged.
        String[] splitRs = str.split("_", -1);
        if(splitRs.length != SIGNAL_INFO_ITEM_SIZE){
            return str;
        }
        for(Field field : FIELDS){
            LogNote note = field.getAnnotation(LogNote.class);
            if(note==null){
                continue;
            }
            int noteIndex = note.order();
            if(noteIndex<0||noteIndex>=SIGNAL_INFO_ITEM_SIZE){
                continue;
            }
            String val = splitRs[noteIndex];
            // Position 8 is read as epoch milliseconds and shown in the default locale and time
            // zone; a non-numeric value keeps 0 and so prints the epoch start in local time.
            if(noteIndex == 8) {
                long time =0L;
                try {
                    time = Long.parseLong(val);
                }catch (NumberFormatException ex){
                    // keeps 0 when the timestamp is not a number
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                val = simpleDateFormat.format(new Date(time));
            }
            splitRs[noteIndex] = String.format(Locale.ENGLISH, "%s:[%s]", note.value(), val);
        }
        return StringUtils.join(",", splitRs);
    }
    @LogNote(order = 0, value = "卡类型")
    int simType;

    @LogNote(order = 1, value = "驻网PLMN")
    String plmn;

    @LogNote(order = 2, value = "cellID")
    String cell_id;

    @LogNote(order = 3, value = "Lac")
    String lac;

    @LogNote(order = 4, value = "当前驻网的网络制式")
    String networkType;

    @LogNote(order = 5, value = "系统信号格数")
    int level;

    @LogNote(order = 6, value = "信号强度")
    int signalPower;

    @LogNote(order = 7, value = "信噪比")
    int snr;

    @LogNote(order = 8, value = "时间戳")
    long time_stamp;

    @Override
    public String toString() {
        return StringUtils.join("_", String.valueOf(simType), plmn, cell_id, lac, networkType, String.valueOf(level),
                String.valueOf(signalPower), String.valueOf(snr), String.valueOf(time_stamp));
    }

    private static final Field[] FIELDS = SignalMeta.class.getDeclaredFields();
    private static final int SIGNAL_INFO_ITEM_SIZE = 9;
}
