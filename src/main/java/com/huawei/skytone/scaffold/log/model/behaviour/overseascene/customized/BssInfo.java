/*
 * Records one scanned BSS as a metadata index, a signal level and a matched flag, in the same
 * three forms as the other loggables here: a pipe record from log, a record read back by parse,
 * and JSON from translate. The flag travels as an integer in the record through
 * Loggable.Helper.boolean2int and int2boolean, but as a JSON boolean in translate.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BssInfo implements Loggable {

    private static final long serialVersionUID = 8128576136609054354L;

    /**
     * signal level
     */
    private int level;

    /**
     * whether the bss is matched
     */
    private boolean isMatched;

    /**
     * bss metadata index
     */
    private int metaDataIndex;


    public void setLevel(int level) {
        this.level = level;
    }

    public void setMatched(boolean matched) {
        isMatched = matched;
    }


    public void setMetaDataIndex(int metaDataIndex) {
        this.metaDataIndex = metaDataIndex;
    }


    public int getMetaDataIndex() {
        return metaDataIndex;
    }

    public int getLevel() {
        return level;
    }


    public boolean isMatched() {
        return isMatched;
    }

    public static BssInfo create(int metaDataIndex, int level, boolean isMatched) {
        BssInfo bss = new BssInfo();
        bss.setMatched(isMatched);
        bss.setLevel(level);
        bss.setMetaDataIndex(metaDataIndex);
        return bss;
    }

    @Override
    public String log() {
        // Order is index, level, flag, matching the positions parse reads.
        return String.format(Locale.ENGLISH, "%d|%d|%d",
                metaDataIndex, level, Loggable.Helper.boolean2int(isMatched));
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The -1 limit keeps empty trailing fields; a record with fewer than three fields leaves
        // the object unchanged.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        try {
            metaDataIndex = Integer.parseInt(fields[0]);
            level = Integer.parseInt(fields[1]);
            // Parsed last, so a bad flag still leaves the new index and level in place, while a
            // bad level leaves the flag untouched.
            isMatched = Loggable.Helper.int2boolean(Integer.parseInt(fields[2]));
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("BssInfo parse BssInfo error:NumberFormatException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("metaDataIndex", metaDataIndex);
            object.put("level", level);
            object.put("isMatched", isMatched);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("BssInfo log BssInfo error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    private static final int FIELDS_COUNT = 3;

}
