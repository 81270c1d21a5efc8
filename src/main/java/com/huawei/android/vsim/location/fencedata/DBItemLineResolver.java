/*
 * Turns pipe-separated text lines into DBItem values that pair a row type with ContentValues.
 * resolveInfoLine accepts lines whose first field is "2" or "3" and hands the split fields to
 * WifiInfo or CellInfo to parse. resolveFeatureLine accepts "0" or "1" and maps the columns
 * itself. Empty input, an unknown first field or a failed parse all yield null, so callers must
 * check the result.
 */
package com.huawei.android.vsim.location.fencedata;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.WifiInfo;

import lombok.Data;

class DBItemLineResolver {
    private static final String TAG = "DBItemResolver";

    /**
     * Both null and empty input return null here, as do unmatched and unparseable lines.
     */
    static DBItem resolveInfoLine(String item) {
        if (TextUtils.isEmpty(item)) {
            LogX.e(TAG, "Input line is null!");
            return null;
        }
        ContentValues values;
        // A limit of -1 keeps trailing empty fields, so "0|5|7||" splits into five elements, not
        // three; the length checks below count those empty columns.
        String[] elements = item.split("\\|", -1);
        // Sentinel meaning no type matched, which falls through to the default branch.
        char c = '\uffff';
        // The hash of a one-character string is its char code, so "2" gives 50 and "3" gives 51;
        // the equals check then rules out other strings with the same hash.
        switch (elements[0].hashCode()) {
            case 50:
                if (elements[0].equals(Type.WIFI_INFO)) {
                    c = 0;
                    break;
                }
                break;
            case 51:
                if (elements[0].equals(Type.CELL_INFO)) {
                    c = 1;
                    break;
                }
                break;
        }

        switch (c) {
            case 0:
                // Field parsing for this type is left to WifiInfo, which signals failure by
                // returning null.
                WifiInfo wifiInfo = WifiInfo.fromSplitItem(elements);
                if (wifiInfo == null) {
                    LogX.e(TAG, "Resolve type 2 failed!");
                    return null;
                }
                values = wifiInfo.toContentValue();
                return DBItem.create(DBItemType.WIFI_INFO, values);
            case 1:
                CellInfo cellInfo = CellInfo.fromSplitItem(elements);
                if (cellInfo == null) {
                    LogX.e(TAG, "Resolve type 3 failed!");
                    return null;
                }
                values = cellInfo.toContentValue();
                return DBItem.create(DBItemType.CELL_INFO, values);
            default:
                LogX.e(TAG, "Failed to resolve fence data from line! Type not match: " + elements[0]);
                return null;
        }
    }

    /**
     * Expects at least nine fields: the type, a numeric bssid, a numeric fence id and six level
     * strings; extra fields are ignored. A non-numeric bssid or fence id makes valueOf throw, and
     * the method then returns null without logging.
     */
    private static ContentValues createWifiFeatureValues(String elements[]) {
        if (elements == null || elements.length < 9) {
            LogX.e(TAG, "createWifiFeature items invaild !");
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("bssid", Long.valueOf(elements[1]));
            values.put("fenceId", Integer.valueOf(elements[2]));
            values.put("highLevelExit", elements[3]);
            values.put("highLevelStay", elements[4]);
            values.put("mediumLevelExit", elements[5]);
            values.put("mediumLevelStay", elements[6]);
            values.put("lowLevelExit", elements[7]);
            values.put("lowLevelStay", elements[8]);

            return values;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Expects at least twelve fields; only fenceId is parsed as a number, while cellID, lac, mcc
     * and mnc stay strings. For example "1|10|20|7|a|b|c|d|e|f|m|n" has twelve fields and fills
     * every column.
     */
    private static ContentValues createCellFeatureValues(String elements[]) {
        if (elements == null || elements.length < 12) {
            LogX.e(TAG, "createCellFeature items invaild !");
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("cellID", elements[1]);
            values.put("lac", elements[2]);
            values.put("fenceId", Integer.valueOf(elements[3]));
            values.put("highLevelExit", elements[4]);
            values.put("highLevelStay", elements[5]);
            values.put("mediumLevelExit", elements[6]);
            values.put("mediumLevelStay", elements[7]);
            values.put("lowLevelExit", elements[8]);
            values.put("lowLevelStay", elements[9]);
            values.put("mcc", elements[10]);
            values.put("mnc", elements[11]);

            return values;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    static DBItem resolveFeatureLine(String line) {
        if (TextUtils.isEmpty(line)) {
            LogX.e(TAG, "Input line is null!");
            return null;
        }
        ContentValues values;
        String[] elements = line.split("\\|", -1);
        char c = '\uffff';
        // Same hash dispatch as resolveInfoLine: "0" hashes to 48 and "1" to 49.
        switch (elements[0].hashCode()) {
            case 48:
                if (elements[0].equals(FeatureDataType.WIFI_FEATURE)) {
                    c = 0;
                    break;
                }
                break;
            case 49:
                if (elements[0].equals(FeatureDataType.CELL_FEATURE)) {
                    c = 1;
                    break;
                }
                break;
        }

        switch (c) {
            case 0:
                values = createWifiFeatureValues(elements);
                if (values == null) {
                    return null;
                }
                return DBItem.create(DBItemType.WIFI_FEATURE, values);

            case 1:
                values = createCellFeatureValues(elements);
                if (values == null) {
                    return null;
                }
                return DBItem.create(DBItemType.CELL_FEATURE, values);

            default:
                LogX.e(TAG, "Failed to resolve fence feature from line! Type not match: " + elements[0]);
                return null;
        }
    }

    @Data
    static class DBItem {
        private DBItemType itemType;
        private ContentValues contentValues;

        public DBItem() {}

        static DBItem create(DBItemType dbItemType, ContentValues contentValues) {
            DBItem dbItem = new DBItem();
            dbItem.itemType = dbItemType;
            dbItem.contentValues = contentValues;
            return dbItem;
        }
    }

    public enum DBItemType {
        FENCE_DATA,
        WIFI_INFO,
        CELL_INFO,
        WIFI_FEATURE,
        CELL_FEATURE
    }

    /**
     * First-field codes matched by resolveInfoLine.
     */
    interface Type {
        String WIFI_INFO = "2";
        String CELL_INFO = "3";
        String CELL_FEATURE = "1";
    }

    /**
     * First-field codes matched by resolveFeatureLine, which dispatches separately from Type.
     */
    interface FeatureDataType {
        String WIFI_FEATURE = "0";
        String CELL_FEATURE = "1";
    }
}
