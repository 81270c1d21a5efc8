/*
 * Models one Wi-Fi access point: its BSSID stored as a Long, its SSID, a signal bucket, a fence id
 * and a port-match flag. Instances are built from a platform ScanResult, from the platform
 * connection WifiInfo, or from a split text line. They are written out either as JSON through
 * store/restore or as a two-column ContentValues row for the wifi_info tables declared in
 * SQLConfig. batchJoinPortMatch then flags the entries whose BSSID appears in a given list.
 */
package com.huawei.skytone.service.location;

import android.content.ContentValues;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置网元--为了方便传递数据
 *
 * <p>This class is designed for Location NE -- Very convenient for passing data
 */
public class WifiInfo implements Serializable, Storable {
    /**
     * Bssid的持久化进制
     */
    public static final int BSSID_RADIX = 16;
    private static final String TAG = "WifiInfo";
    /**
     * Fixed so that Serializable copies written earlier still deserialize; changing it makes those
     * copies fail to load.
     */
    private static final long serialVersionUID = -9025596122837510519L;
    /**
     * Stays -1 unless fromSplitItem or setFenceId sets it; store and restore never carry it.
     */
    private int fenceId = -1;

    /**
     * Null until set; the 48-bit MAC fits easily in a long, e.g. "00:00:00:00:01:0a" becomes
     * "00000000010a", which parses base 16 to 266.
     */
    private Long bssid;

    /**
     * SSID
     */
    private String ssid;

    /**
     * 信号强度档位
     */
    private int level;

    /**
     * 对于机场端口保护围栏外的围栏，表示是否在机场端口内
     */
    private boolean isPortMatched;

    public void setBssid(Long bssid) {
        this.bssid = bssid;
    }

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
     * 将单个ScanResult转成WifiInfo
     *
     * @param result 扫描结果
     * @return WifiInfo 单个Wifi信息，BSSID为空时返回null
     */
    private static WifiInfo fromScanResult(@NonNull ScanResult result) {
        WifiInfo info = new WifiInfo();
        if (TextUtils.isEmpty(result.BSSID)) {
            Logger.e(TAG, "Input BSSID is empty!");
            return null;
        }
        // A non-hex character makes parseLong throw NumberFormatException, which is not caught
        // here and reaches the caller.
        info.bssid = Long.parseLong(result.BSSID.replace(":", ""), BSSID_RADIX);
        info.ssid = result.SSID;
        // With RSSI_LEVEL_COUNT of 4, the raw dBm value is bucketed into levels 0 to 3.
        info.level = WifiManager.calculateSignalLevel(result.level, Config.RSSI_LEVEL_COUNT);
        return info;
    }

    /**
     * 系统WifiInfo转WifiInfo
     *
     * @param result 系统Wifi连接信息
     * @return WifiInfo信息，BSSID为空时返回null
     */
    public static WifiInfo fromScanResult(@NonNull android.net.wifi.WifiInfo result) {
        WifiInfo info = new WifiInfo();
        if (TextUtils.isEmpty(result.getBSSID())) {
            Logger.e(TAG, "Input BSSID is empty!");
            return null;
        }
        // Same conversion as the ScanResult overload, reading the connected network through its
        // getters instead of public fields.
        info.bssid = Long.parseLong(result.getBSSID().replace(":", ""), BSSID_RADIX);
        info.ssid = result.getSSID();
        info.level = WifiManager.calculateSignalLevel(result.getRssi(), Config.RSSI_LEVEL_COUNT);
        return info;
    }

    /**
     * 将ScanResults转成WifiInfo列表
     *
     * @param results 扫描结果列表
     * @return List WifiInfo列表
     */
    public static List<WifiInfo> fromScanResults(@NonNull List<ScanResult> results) {
        List<WifiInfo> resultList = new ArrayList<>();
        for (ScanResult scanResult : results) {
            // A ScanResult with an empty BSSID is skipped, so the list holds no null entries.
            if (scanResult == null || TextUtils.isEmpty(scanResult.BSSID)) {
                continue;
            }
            // The BSSID was just checked as non-empty, so this call cannot take its null branch;
            // output keeps the input order.
            resultList.add(fromScanResult(scanResult));
        }
        return resultList;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null bssid makes JSONObject.put drop the key, so restore later reads it as 0.
            jsonObject.put("bssid", bssid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("level", level);
            jsonObject.put("isPortMatched", isPortMatched);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when storing WifiInfo.");
            // Callers get null rather than partial JSON when a put fails.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String storeString) {
        // An empty input leaves every field as it was.
        if (StringUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore WifiInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(storeString);
            // Missing keys fall back to bssid 0, ssid "", level -1 and false, so a partial JSON
            // still restores without error.
            bssid = json.optLong("bssid", 0);
            ssid = json.optString("ssid", "");
            level = json.optInt("level", -1);
            isPortMatched = json.optBoolean("isPortMatched", false);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when restoring WifiInfo!");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 从一个字符串数组转化为WifiInfo对象
     * 这个字符串数组至少有3个item，第2个为围栏ID，第3个为BSSID
     *
     * @param splitItem 字符串数组
     * @return WifiInfo 将item解析成WifiInfo
     */
    public static WifiInfo fromSplitItem(String[] splitItem) {
        // Index 0 is ignored; index 1 is the fence id and index 2 the BSSID, e.g. {"x", " 7 ",
        // "00:00:00:00:01:0a"} yields fenceId 7 and bssid 266.
        if (splitItem == null) {
            Logger.e(TAG, "Split items is null!");
            return null;
        }
        // A length of at least 3 guarantees indexes 1 and 2 exist before they are read.
        if (splitItem.length < Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than " + Config.LINE_ITEM_COUNT + "! Resolve failed!");
            return null;
        }

        if (TextUtils.isEmpty(splitItem[2])) {
            Logger.e(TAG, "Input bssid is empty!");
            return null;
        }

        try {
            WifiInfo bssidInfo = new WifiInfo();
            // The fence id is parsed before the BSSID, so a bad id returns null without touching
            // the BSSID; trim allows padded fields.
            bssidInfo.fenceId = Integer.parseInt(splitItem[1].trim());
            String bssidContent = splitItem[2].trim();
            bssidInfo.bssid = Long.parseLong(bssidContent.replace(":", ""), BSSID_RADIX);
            return bssidInfo;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            return null;
        }
    }

    /**
     * 转化为ContentValues对象
     *
     * @return ContentValues
     */
    public ContentValues toContentValue() {
        // Only fenceId and bssid are written, matching the two data columns of both CREATE TABLE
        // statements; ssid, level and the port flag are not persisted here.
        ContentValues contentValues = new ContentValues(2);
        contentValues.put(Columns.FENCE_ID, fenceId);
        contentValues.put(Columns.BSSID, bssid);
        return contentValues;
    }

    /**
     * BSSID 表相关SQL
     */
    public interface SQLConfig {
        /**
         * BSSID 表名定义
         */
        String TABLE_NAME = "wifi_info";

        /**
         * BSSID Restrain 表名定义
         */
        String RESTRAIN_TABLE_NAME = "wifi_info_restrain";

        /**
         * 创建BSSID表语句
         */
        String TABLE_CREATE_STATEMENT =
                "CREATE TABLE wifi_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "fenceId INTEGER, " + "bssid BIGINT" + ")";

        /**
         * 创建BSSID Restrain表语句
         */
        String RESTRAIN_TABLE_CREATE_STATEMENT =
                "CREATE TABLE wifi_info_restrain (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "fenceId INTEGER, " + "bssid BIGINT" + ")";
    }

    /**
     * BSSID 配置
     */
    public interface Config {
        /**
         * Rssi 档位数量
         */
        int RSSI_LEVEL_COUNT = 4;

        /**
         * WIFI_port行项目数量
         */
        int LINE_ITEM_COUNT = 3;
    }

    /**
     * BSSID 列名定义
     */
    public interface Columns {
        /**
         * BSSID 索引字段
         */
        String ID = "_id";

        /**
         * BSSID 围栏编码
         */
        String FENCE_ID = "fenceId";

        /**
         * BSSID 具体的BSSID值
         */
        String BSSID = "bssid";
    }

    /**
     * 批量标记端口匹配结果
     * SSID暂时没有用
     *
     * @param wifiPortMatched 待标记的WifiInfo列表
     * @param bssidList       用于匹配的BSSID列表
     * @param portFenceId     围栏类型，需为PORT类型
     */
    public static void batchJoinPortMatch(List<WifiInfo> wifiPortMatched, List<Long> bssidList, int portFenceId) {
        // Each guard logs and returns, leaving every entry unchanged, so a non-port fence id or an
        // empty input list is a no-op.
        if (!FenceData.isPortFence(portFenceId)) {
            Logger.e(TAG, "Input fenceType is not PORT!");
            return;
        }
        if (wifiPortMatched == null || wifiPortMatched.isEmpty()) {
            Logger.e(TAG, "Input list is empty!");
            return;
        }
        if (bssidList == null || bssidList.isEmpty()) {
            Logger.e(TAG, "Input bssid is empty!");
            return;
        }

        for (WifiInfo wifiInfo : wifiPortMatched) {
            // contains compares Long values with equals, so boxing identity does not matter; the
            // flag is only ever set to true, never reset, so earlier matches survive repeated
            // calls.
            if (bssidList.contains(wifiInfo.getBssid())) {
                wifiInfo.setPortMatched(true);
            }
        }
    }
}
