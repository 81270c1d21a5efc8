/*
 * Persists location and fence bookkeeping as key-value pairs in one shared-preferences file,
 * through the InnerSpManager subclass of BaseSpManager. Each getter reads a single key and returns
 * a fixed default when the key is absent: an empty string or zero, or for three keys "unknown", -1
 * and 999. Setters write through either the plain or the Sync put methods of the base manager, and
 * the choice is fixed per key. Fence status is stored as one JSON object and fence feature data as
 * one JSON list. Both are decoded with Gson into maps, so a JSON syntax error is logged and read
 * as no data.
 */
package com.huawei.skytone.outbound.location.sp;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.service.location.FenceFeatureCacheInfo;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.service.outbound.location.LocationSpService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sp AbilityImpl
 */
@HiveService(authority = "com.huawei.skytone.service", process = "service", name = "LocationSpService",
    from = LocationSpService.class)
public class LocationSpServiceImpl implements LocationSpService {
    private static final String TAG = "LocationSpService";
    /**
     * All reads and writes go through this one manager, created in the constructor. Stored data is
     * found by the key strings below, so renaming a key leaves values saved under the old name
     * unreachable.
     */
    private final InnerSpManager spManager;

    public LocationSpServiceImpl() {
        spManager = new InnerSpManager("location_info");
    }

    @Override
    public String getPreviousLocation() {
        return spManager.getString("previous_geo_location", "");
    }

    @Override
    public void setPreviousLocation(String previousLocation) {
        // Written with putStringSync, like the other previous-location and mcc history setters;
        // the restrain count and restrain date setters use the plain putInt and putString.
        spManager.putStringSync("previous_geo_location", previousLocation);
    }

    @Override
    public String getPreviousLocationForPort() {
        return spManager.getString("previous_geo_location_for_port", "");
    }

    @Override
    public void setPreviousLocationForPort(String previousLocation) {
        spManager.putStringSync("previous_geo_location_for_port", previousLocation);
    }

    @Override
    public String getPreviousMccHistory() {
        return spManager.getString("previous_mcc_history", "");
    }

    @Override
    public void setPreviousMccHistory(String newMccHistory) {
        spManager.putStringSync("previous_mcc_history", newMccHistory);
    }

    @Override
    public String getPreviousMccSubHistory() {
        return spManager.getString("previous_mcc_sub_history", "");
    }

    @Override
    public void setPreviousMccSubHistory(String newMccSubHistory) {
        spManager.putStringSync("previous_mcc_sub_history", newMccSubHistory);
    }

    @Override
    public int getCancelPortGuardianRestrainCount() {
        return spManager.getInt("cancel_port_guardian_restrain_count", 0);
    }

    @Override
    public void setCancelPortGuardianRestrainCount(int newCancelPortGuardianRestrainCount) {
        spManager.putInt("cancel_port_guardian_restrain_count", newCancelPortGuardianRestrainCount);
    }

    @Override
    public String getCancelPortGuardianRestrainDate() {
        return spManager.getString("cancel_port_guardian_restrain_date", "");
    }

    @Override
    public void setCancelPortGuardianRestrainDate(String newCancelPortGuardianRestrainDate) {
        spManager.putString("cancel_port_guardian_restrain_date",
            newCancelPortGuardianRestrainDate);
    }

    @Override
    public long getLastLocationCollectTimeByNetwork() {
        // Stored under a key ending in by_wifi; saved data is found by this key string, not by the
        // method name, and the setter below uses the same key.
        return spManager.getLong("last_location_collect_time_by_wifi", 0);
    }

    @Override
    public void setLastLocationCollectTimeByNetwork(long time) {
        spManager.putLongSync("last_location_collect_time_by_wifi", time);
    }

    @Override
    public long getLastAirportFenceExpireTime() {
        return spManager.getLong("last_airport_fence_expire_time", 0);
    }

    @Override
    public void setLastAirportFenceExpireTime(long time) {
        // The three last_*_fence_expire_time keys are all written with putLongSync, while the
        // last_enter_*_time keys below use putLong.
        spManager.putLongSync("last_airport_fence_expire_time", time);
    }

    @Override
    public long getLastPortFenceExpireTime() {
        return spManager.getLong("last_port_fence_expire_time", 0);
    }

    @Override
    public void setLastPortFenceExpireTime(long time) {
        spManager.putLongSync("last_port_fence_expire_time", time);
    }

    @Override
    public long getLastTrainFenceExpireTime() {
        return spManager.getLong("last_train_fence_expire_time", 0);
    }

    @Override
    public void setLastTrainFenceExpireTime(long time) {
        spManager.putLongSync("last_train_fence_expire_time", time);
    }

    @Override
    public int getFenceDataAbilityVersion() {
        return spManager.getInt("fence_data_ability_version", 0);
    }

    @Override
    public void setFenceDataAbilityVersion(int version) {
        spManager.putInt("fence_data_ability_version", version);
    }

    @Override
    public String getLastLocateMcc() {
        // Returns "unknown" rather than an empty string when no mcc has been stored.
        return spManager.getString("last_locate_mcc", "unknown");
    }

    @Override
    public void setLastLocateMcc(String mcc) {
        spManager.putString("last_locate_mcc", mcc);
    }

    @Override
    public long getLastGetMccWithBDTime() {
        return spManager.getLong("last_get_mcc_with_bd_time", 0);
    }

    @Override
    public void setLastGetMccWithBDTime(long lastTime) {
        spManager.putLong("last_get_mcc_with_bd_time", lastTime);
    }

    @Override
    public String getEnterPortGuardianFenceTimeHistory() {
        return spManager.getString("enter_port_guardian_fence_time", "");
    }

    @Override
    public void setEnterPortGuardianFenceTimeHistory(String startTime) {
        spManager.putStringSync("enter_port_guardian_fence_time", startTime);
    }

    @Override
    public int getCurrentFenceType() {
        // Defaults to -1 when no fence type has been stored.
        return spManager.getInt("current_fence_type", -1);
    }

    @Override
    public void setCurrentFenceType(int type) {
        spManager.putInt("current_fence_type", type);
    }

    @Override
    public long getLastPortGuardianExpireTime() {
        return spManager.getLong("last_port_guardian_expire_time", 0);
    }

    @Override
    public void setLastPortGuardianExpireTime(long time) {
        spManager.putLong("last_port_guardian_expire_time", time);
    }

    @Override
    public long getLastEnterAirportFenceTime() {
        return spManager.getLong("last_enter_airport_fence_time", 0);
    }

    @Override
    public void setLastEnterAirportFenceTime(long time) {
        spManager.putLong("last_enter_airport_fence_time", time);
    }

    @Override
    public long getLastEnterPortFenceTime() {
        return spManager.getLong("last_enter_port_fence_time", 0);
    }

    @Override
    public void setLastEnterPortFenceTime(long time) {
        spManager.putLong("last_enter_port_fence_time", time);
    }

    @Override
    public long getLastEnterPortGuardianFenceTime() {
        return spManager.getLong("last_enter_port_guardian_fence_time", 0);
    }

    @Override
    public void setLastEnterPortGuardianFenceTime(long time) {
        spManager.putLong("last_enter_port_guardian_fence_time", time);
    }

    @Override
    public long getLastEnterTrainFenceTime() {
        return spManager.getLong("last_enter_train_fence_time", 0);
    }

    @Override
    public void setLastEnterTrainFenceTime(long time) {
        spManager.putLong("last_enter_train_fence_time", time);
    }

    @Override
    public String getPortGuardianLevelHistory() {
        return spManager.getString("port_guardian_level_history", "");
    }

    @Override
    public void setPortGuardianLevelHistory(String history) {
        spManager.putString("port_guardian_level_history", history);
    }

    @Override
    public int getCurrPortGuardianLevel() {
        // Defaults to 999 when no level has been stored; the matching setter writes with
        // putIntSync.
        return spManager.getInt("curr_port_guardian_level", 999);
    }

    @Override
    public void setCurrPortGuardianLevel(int level) {
        spManager.putIntSync("curr_port_guardian_level", level);
    }


    @Override
    public long getLastRecordHistoryMccTime() {
        return spManager.getLong("last_record_history_mcc_time", 0);
    }

    @Override
    public void setLastRecordHistoryMccTime(long time) {
        spManager.putLong("last_record_history_mcc_time", time);
    }

    @Override
    public void setCopyDBSucc(boolean isSucc) {
        spManager.putBooleanSync("is_copy_db_succ", isSucc);
    }

    @Override
    public long getLastWifiScanTime() {
        return spManager.getLong("last_wifi_scan_time", 0);
    }

    @Override
    public void setLastWifiScanTime(long time) {
        spManager.putLongSync("last_wifi_scan_time", time);
    }

    @Override
    public long getLastScreenOffTime() {
        return spManager.getLong("last_screen_off_time", 0);
    }

    @Override
    public void updateLastScreenOffTime() {
        // Stores the current wall-clock time in milliseconds; clearLastScreenOffTime removes the
        // key, so the getter falls back to 0.
        spManager.putLongSync("last_screen_off_time", System.currentTimeMillis());
    }

    @Override
    public void clearLastScreenOffTime() {
        spManager.remove("last_screen_off_time");
    }

    @Override
    public void clearAllData() {
        // Unlike clearLastScreenOffTime, no key is named here; the clear is left entirely to the
        // base manager's clearAllSync.
        spManager.clearAllSync();
    }

    @Override
    public FenceFeatureCacheInfo getLastFenceFeatureInfo(String wifiMac) {
        // Decodes the whole stored list on each call and looks up the argument among the fence ids
        // used as map keys. No match, a missing value or a JSON syntax error all give null.
        Map<String, FenceFeatureCacheInfo> lastFenceFeature = getLastFenceFeatureInfos();
        return lastFenceFeature.get(wifiMac);
    }

    @Override
    public String getFenceDBHVer() {
        return spManager.getString("fence_db_hver", "");
    }

    @Override
    public void setFenceDBHver(String hVersion) {
        spManager.putStringSync("fence_db_hver", hVersion);
    }

    @Override
    public Map<String, FenceStatus> getLastFenceStatus() {
        // Stored as a JSON object keyed by fence id; an absent or unreadable value gives an empty map.
        Map<String, FenceStatus> map = null;
        try {
            // The TypeToken subclass carries the generic HashMap type at run time, so Gson builds
            // FenceStatus values instead of generic maps.
            map = GsonWrapper.parseComplexObjectThrowsExp(spManager.getString("last_fence_status", ""),
                new TypeToken<HashMap<String, FenceStatus>>() { }.getType());
        } catch (JsonSyntaxException json) {
            LogX.e(TAG, "parse json string of fence status failed.");
        }
        // A null result from the parser is replaced with a new HashMap, so callers never receive
        // null.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public void updateLastFenceStatus(Map<String, FenceStatus> statusMap) {
        // Overwrites the stored object with the whole map, so callers read, change and write back
        // the full map; entries left out are dropped.
        spManager.putStringSync("last_fence_status", GsonWrapper.toJSONString(statusMap));
    }

    private Map<String, FenceFeatureCacheInfo> getLastFenceFeatureInfos() {
        // Map from fence id to cached feature info, built from the stored JSON list; it stays
        // empty if the parser returns null or throws a JSON syntax error.
        Map<String, FenceFeatureCacheInfo> map = new HashMap<>();
        String strInfos = spManager.getString("last_fence_feature_info", "");
        try {
            List<FenceFeatureCacheInfo>
                infos = (List<FenceFeatureCacheInfo>) GsonWrapper.parseComplexObjectThrowsExp(strInfos,
                    new TypeToken<List<FenceFeatureCacheInfo>>()
                    { }.getType());
            if (infos == null) {
                return map;
            }
            // A later entry with the same fence id replaces an earlier one: with ids 7, 8, 7 the
            // map holds two entries, and the last 7 wins.
            for (FenceFeatureCacheInfo info : infos) {
                map.put(info.getFenceId(), info);
            }
        } catch (JsonSyntaxException json) {
            // The exception comes from the parse call, before any entry is added, so the map
            // returned is empty.
            LogX.e(TAG,  "parse json string of fence feature info failed.");
        }
        return map;
    }

    /**
     * Thin subclass that binds BaseSpManager to the location_info file through its super call;
     * every key in this class lives in that file.
     */
    static class InnerSpManager extends BaseSpManager {
        InnerSpManager(String name) {
            super("location_info", true);
        }
    }
}
