/*
 * Models one Wi-Fi access point as a BSSID packed from colon-separated hex into a Long, plus an
 * SSID, a 0 to 3 signal level and a port-match flag, tied to a fence id. Instances are built from
 * Android scan results or connection info, from a split text line, or from a JSON string through
 * restore. They are written out as JSON through store or as ContentValues for the wifi_info
 * tables. batchJoinPortMatch then flags the instances whose BSSID appears in a given list for a
 * port fence.
 */
package com.huawei.skytone.model.location;

import android.content.ContentValues;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>Wifi Info</P>
 */
public class WifiInfo implements Storable {

    /**
     * Default radix for resolving BSSID
     */
    public static final int BSSID_RADIX = 16;

    private static final String TAG = "WifiInfo";

    /**
     * Constants
     */
    public interface Config {
        /**
         * Wifi level
         */
        int RSSI_LEVEL_COUNT = 4;

        /**
         * The line item in the Wifi list
         */
        int LINE_ITEM_COUNT = 3;

    }

    /**
     * Database Columns
     */
    public interface Columns {
        /**
         * Identifier column
         */
        String ID = "_id";

        /**
         * Fence column
         */
        String FENCE_ID = "fenceId";

        /**
         * BSSID column
         */
        String BSSID = "bssid";

    }

    /**
     * Database Config
     */
    public interface SQLConfig {
        /**
         * Table name
         */
        String TABLE_NAME = "wifi_info";

        /**
         * Table create SQL statement
         */
        String TABLE_CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.FENCE_ID + " INTEGER, "
                + Columns.BSSID + " BIGINT)";

        /**
         * Restrain table name
         */
        String RESTRAIN_TABLE_NAME = TABLE_NAME + "_restrain";

        /**
         * Restrain table create SQL statement
         */
        String RESTRAIN_TABLE_CREATE_STATEMENT = "CREATE TABLE " + RESTRAIN_TABLE_NAME + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.FENCE_ID + " INTEGER, "
                + Columns.BSSID + " BIGINT)";
    }

    /**
     * Fence Id
     */
    private int fenceId = -1;

    /**
     * Bssid
     */
    private Long bssid;

    /**
     * Ssid
     */
    private String ssid;

    /**
     * Signal level
     */
    private int level;

    /**
     * Whether the BSSID is matched
     */
    private boolean isPortMatched;

    public void setBssid(Long bssid) {
        this.bssid = bssid;
    }

    /**
     * fenceId stays -1 until it is set here or by fromSplitItem; store does not write it and
     * restore does not touch it, so a JSON round trip does not carry it.
     */
    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPortMatched(boolean portMatched) {
        isPortMatched = portMatched;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getFenceId() {
        return fenceId;
    }

    public Long getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public int getLevel() {
        return level;
    }

    public boolean isPortMatched() {
        return isPortMatched;
    }

    /**
     * Called only from fromScanResults, which already drops null entries and empty BSSIDs, so the
     * null branch below is not reached from there.
     */
    private static WifiInfo fromScanResult(@NonNull ScanResult scanResult) {
        WifiInfo wifiInfo = new WifiInfo();
        if (TextUtils.isEmpty(scanResult.BSSID)) {
            Logger.e(TAG, "Input BSSID is empty!");
            wifiInfo = null;
        } else {
            // Colons are stripped and the rest is read as hex, e.g. 00:00:00:00:01:0a becomes
            // 00000000010a and then 266; a 12-digit BSSID fits in a long.
            wifiInfo.bssid = Long.parseLong(scanResult.BSSID.replace(":", ""), BSSID_RADIX);
            wifiInfo.ssid = scanResult.SSID;
            // calculateSignalLevel maps the dBm reading to one of RSSI_LEVEL_COUNT buckets, so
            // level is 0 to 3.
            wifiInfo.level = WifiManager.calculateSignalLevel(scanResult.level, Config.RSSI_LEVEL_COUNT);
        }
        return wifiInfo;
    }

    /**
     * Create object from the system Wi-Fi connection info
     * @param scanResult system WifiInfo object
     */
    public static WifiInfo fromScanResult(@NonNull android.net.wifi.WifiInfo scanResult) {
        // Same conversion as the ScanResult overload, but it reads getBSSID, getSSID and getRssi
        // of the current connection; it returns null when the BSSID is empty.
        WifiInfo wifiInfo = new WifiInfo();
        if (TextUtils.isEmpty(scanResult.getBSSID())) {
            Logger.e(TAG, "Input BSSID is empty!");
            wifiInfo = null;
        } else {
            wifiInfo.bssid = Long.parseLong(scanResult.getBSSID().replace(":", ""), BSSID_RADIX);
            wifiInfo.ssid = scanResult.getSSID();
            wifiInfo.level = WifiManager.calculateSignalLevel(scanResult.getRssi(), Config.RSSI_LEVEL_COUNT);
        }
        return wifiInfo;
    }

    /**
     * Create instances from scan results
     * @param scanResults ScanResult list
     */
    public static List<WifiInfo> fromScanResults(@NonNull List<ScanResult> scanResults) {
        // Null entries and entries with an empty BSSID are skipped, so the result may be shorter
        // than the input; an empty input gives an empty list.
        List<WifiInfo> wifiInfos = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            if (scanResult != null && !TextUtils.isEmpty(scanResult.BSSID)) {
                wifiInfos.add(fromScanResult(scanResult));
            }
        }
        return wifiInfos;
    }

    @Override
    public String store() {
        String storeString;

        // With a null bssid, JSONObject.put drops the key, and restore then reads it back as 0.
        JSONObject object = new JSONObject();
        try {
            object.put("bssid", bssid);
            object.put("ssid", ssid);
            object.put("level", level);
            object.put("isPortMatched", isPortMatched);
            storeString = object.toString();
        } catch (JSONException ex) {
            Logger.e(TAG, "JSONException occurred when storing WifiInfo.");
            storeString = null;
        }
        return storeString;
    }

    @Override
    public void restore(String storeString) {
        // On an empty string or bad JSON the fields keep their old values and only a log line is
        // written.
        if (StringUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore WifiInfo failed! For the store string is null or empty!");
        } else {
            try {
                JSONObject object = new JSONObject(storeString);
                // Missing keys fall back to bssid 0, ssid empty, level -1 and not matched; -1 lies
                // outside the 0 to 3 range the scan converters produce.
                this.bssid = object.optLong("bssid", 0);
                this.ssid = object.optString("ssid", "");
                this.level = object.optInt("level", -1);
                this.isPortMatched = object.optBoolean("isPortMatched", false);
            } catch (JSONException ex) {
                Logger.e(TAG, "JSONException occurred when restoring WifiInfo!");
                Logger.d(TAG, "Details: " + ex.getMessage());
            }
        }
    }

    /**
     * Parse an instance from a split line item
     * @param lineItem line item
     */
    public static WifiInfo fromSplitItem(String[] lineItem) {
        WifiInfo wifiInfo = null;
        // Returns null on a null array, fewer than three items, an empty third item, or a number
        // that does not parse; parsed is assigned only after both parses succeed.
        if (lineItem == null) {
            Logger.e(TAG, "Split items is null!");
        } else if (lineItem.length < Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than " + Config.LINE_ITEM_COUNT + "! Resolve failed!");
        } else if (TextUtils.isEmpty(lineItem[2])) {
            Logger.e(TAG, "Input bssid is empty!");
        } else {
            try {
                WifiInfo parsed = new WifiInfo();
                // Item 0 is not read; item 1 is the decimal fence id and item 2 the BSSID, e.g.
                // {"x", " 7", "00:00:00:00:01:0a"} gives fenceId 7 and bssid 266 after trimming.
                parsed.fenceId = Integer.parseInt(lineItem[1].trim());
                parsed.bssid = Long.parseLong(lineItem[2].trim().replace(":", ""), BSSID_RADIX);
                wifiInfo = parsed;
            } catch (NumberFormatException ex) {
                Logger.e(TAG, "NumberFormatException occurred: " + ex.getMessage());
            }
        }
        return wifiInfo;
    }

    /**
     * Convert ContentValues
     */
    public ContentValues toContentValue() {
        // Holds only fenceId and bssid; _id is left out so the AUTOINCREMENT key fills it, and
        // ssid, level and the match flag are not stored in the table.
        ContentValues contentValues = new ContentValues(2);
        contentValues.put(Columns.FENCE_ID, fenceId);
        contentValues.put(Columns.BSSID, bssid);
        return contentValues;
    }

    /**
     * Join port matched
     */
    public static void batchJoinPortMatch(List<WifiInfo> wifiInfos, List<Long> bssids, int fenceType) {
        // Does nothing unless FenceData.isPortFence accepts fenceType and both lists are
        // non-empty.
        if (!FenceData.isPortFence(fenceType)) {
            Logger.e(TAG, "Input fenceType is not PORT!");
        } else if (wifiInfos == null || wifiInfos.isEmpty()) {
            Logger.e(TAG, "Input list is empty!");
        } else if (bssids == null || bssids.isEmpty()) {
            Logger.e(TAG, "Input bssid is empty!");
        } else {
            for (WifiInfo wifiInfo : wifiInfos) {
                // contains compares with Long.equals; flags that are already true are never reset
                // to false here.
                if (bssids.contains(wifiInfo.getBssid())) {
                    wifiInfo.setPortMatched(true);
                }
            }
        }
    }
}
