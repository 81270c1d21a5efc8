/*
 * Holds one Bluetooth observation as a metadata index plus a level, and converts it between three
 * forms: a pipe-separated record from log, the same record read back by parse, and a JSON object
 * from translate. create fills both fields in one call, and toString returns the log record.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothInfo implements Loggable {
    private static final long serialVersionUID = 8371102299239774495L;

    /**
     * bluetooth level
     */
    private int level;

    /**
     * bluetooth metadata's index
     */
    private int metaDataIndex;

    public void setLevel(int level) {
        this.level = level;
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

    public static BluetoothInfo create(int metaDataIndex, int level) {
        BluetoothInfo bluetoothInfo = new BluetoothInfo();
        bluetoothInfo.setMetaDataIndex(metaDataIndex);
        bluetoothInfo.setLevel(level);
        return bluetoothInfo;
    }

    @Override
    public String log() {
        return String.format(Locale.ENGLISH, "%d|%d",
                metaDataIndex, level);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The -1 limit keeps trailing empty fields, so "3|" yields two fields and reaches the
        // number parsing instead of being dropped as too short.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        // If the index parses but the level does not, metaDataIndex keeps the new value while
        // level keeps its previous one.
        try {
            metaDataIndex = Integer.parseInt(fields[0]);
            level = Integer.parseInt(fields[1]);
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().error("parse BssInfo error:", e);
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("metaDataIndex", metaDataIndex);
            object.put("level", level);
        } catch (JSONException e) {
            LoggerFactory.getLogger().error("log BssInfo error:", e);
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }
    private static final int FIELDS_COUNT = 2;
}
