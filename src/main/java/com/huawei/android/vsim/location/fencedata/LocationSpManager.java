package com.huawei.android.vsim.location.fencedata;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.location.FenceFeatureCacheInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences manager for location / fence data
 *
 */
public class LocationSpManager extends BaseSpManager {
    private static final String TAG = "LocationSpManager";
    /**
     * Created eagerly at class load; getInstance still double-checks under the class lock.
     */
    private static volatile LocationSpManager instance = new LocationSpManager();

    private LocationSpManager() {
        // All keys below are stored in the "location_info" preference file.
        super("location_info", true);
    }

    public static LocationSpManager getInstance() {
        if (instance == null) {
            synchronized (LocationSpManager.class) {
                if (instance == null) {
                    instance = new LocationSpManager();
                }
            }
        }
        return instance;
    }

    /**
     * get previous location
     *
     * [location collection functions]
     *
     * @return : previous cell location
     */
    public String getPreviousLocation() {
        return getString("previous_geo_location", "");
    }

    /**
     * set previous location
     *
     * [location collection functions]
     *
     * @param location : new cell location
     */
    public void setPreviousLocation(String location) {
        // Written with the sync variant, as are several other setters, while setters such as
        // setLastLocateMcc use the plain put.
        putStringSync("previous_geo_location", location);
    }

    /**
     * get previous location for port
     *
     * [location collection functions]
     *
     * @return : previous cell location
     */
    public String getPreviousLocationForPort() {
        return getString("previous_geo_location_for_port", "");
    }

    /**
     * set previous location for port
     *
     * [location collection functions]
     *
     * @param location : new cell location
     */
    public void setPreviousLocationForPort(String location) {
        putStringSync("previous_geo_location_for_port", location);
    }

    /**
     * get previous mcc history
     *
     * [location collection functions]
     *
     * @return : previous mcc history
     */
    public String getPreviousMccHistory() {
        return getString("previous_mcc_history", "");
    }

    /**
     * set previous mcc history
     *
     * [location collection functions]
     *
     * @param mccHistoryString : a string of mcc_history
     */
    public void setPreviousMccHistory(String mccHistoryString) {
        putStringSync("previous_mcc_history", mccHistoryString);
    }

    /**
     * get previous mcc sub history
     *
     * [location collection functions]
     *
     * @return : previous mcc sub history
     */
    public String getPreviousMccSubHistory() {
        return getString("previous_mcc_sub_history", "");
    }

    /**
     * set previous mcc sub history
     *
     * [location collection functions]
     *
     * @param mccSubHistoryString : a string of mcc_sub_history
     */
    public void setPreviousMccSubHistory(String mccSubHistoryString) {
        putStringSync("previous_mcc_sub_history", mccSubHistoryString);
    }

    /**
     * get cancel port_guardian restrain count
     *
     * default = 0 (times)
     *
     * [port_guardian functions]
     *
     * @return : current cancel port_guardian restrain count
     */
    public int getCancelPortGuardianRestrainCount() {
        // Returns 0 until a count has been stored.
        return getInt("cancel_port_guardian_restrain_count", 0);
    }

    /**
     * set cancel port_guardian restrain count
     *
     * [port_guardian functions]
     *
     * @param expireTime : new cancel port_guardian restrain count
     */
    public void setCancelPortGuardianRestrainCount(int expireTime) {
        // The parameter holds the restrain count, despite its name.
        putInt("cancel_port_guardian_restrain_count", expireTime);
    }

    /**
     * get cancel port_guardian restrain date
     *
     * default = ""
     *
     * [port_guardian functions]
     *
     * @return : current cancel port_guardian restrain date
     */
    public String getCancelPortGuardianRestrainDate() {
        return getString("cancel_port_guardian_restrain_date", "");
    }

    /**
     * set cancel port_guardian restrain date
     *
     * [port_guardian functions]
     *
     * @param date : new cancel port_guardian restrain date
     */
    public void setCancelPortGuardianRestrainDate(String date) {
        putString("cancel_port_guardian_restrain_date", date);
    }

    /**
     * get last location collect time by network
     *
     * default = 0 (ms)
     *
     * [location collection functions]
     *
     * @return : last location collect time
     */
    public long getLastLocationCollectTimeByNetwork() {
        // The stored key says wifi while the method says network; renaming the key would lose
        // values already saved under it.
        return getLong("last_location_collect_time_by_wifi", 0L);
    }

    /**
     * set last location collect time by network
     *
     * [location collection functions]
     *
     * @param time : new location collect time
     */
    public void setLastLocationCollectTimeByNetwork(long time) {
        putLongSync("last_location_collect_time_by_wifi", time);
    }

    /**
     * get last airport fence expire time
     *
     * default = 0 (ms)
     *
     * [airport functions]
     *
     * @return : last airport fence expire time
     */
    public long getLastAirportFenceExpireTime() {
        return getLong("last_airport_fence_expire_time", 0L);
    }

    /**
     * set last airport fence expire time
     *
     * [airport functions]
     *
     * @param expireTime : new airport fence expire time
     */
    public void setLastAirportFenceExpireTime(long expireTime) {
        putLongSync("last_airport_fence_expire_time", expireTime);
    }

    /**
     * get last port fence expire time
     *
     * default = 0 (ms)
     *
     * [air, port, train functions]
     *
     * @return : last port fence expire time
     */
    public long getLastPortFenceExpireTime() {
        return getLong("last_port_fence_expire_time", 0L);
    }

    /**
     * set last port fence expire time
     *
     * [air, port, train functions]
     *
     * @param expireTime : new port fence expire time
     */
    public void setLastPortFenceExpireTime(long expireTime) {
        putLongSync("last_port_fence_expire_time", expireTime);
    }

    /**
     * get last train fence expire time
     *
     * default = 0 (ms)
     *
     * [air, port, train functions]
     *
     * @return : last train fence expire time
     */
    public long getLastTrainFenceExpireTime() {
        return getLong("last_train_fence_expire_time", 0L);
    }

    /**
     * set last train fence expire time
     *
     * [air, port, train functions]
     *
     * @param expireTime : new train fence expire time
     */
    public void setLastTrainFenceExpireTime(long expireTime) {
        putLongSync("last_train_fence_expire_time", expireTime);
    }

    /**
     * get fence data file feature version
     *
     * default = 0
     *
     * [location collection functions]
     *
     * @return : fence feature version
     */
    public int getFenceDataAbilityVersion() {
        return getInt("fence_data_ability_version", 0);
    }

    /**
     * set fence data file feature version
     *
     * [location collection functions]
     *
     * @param feature : new fence data file feature version
     */
    public void setFenceDataAbilityVersion(int feature) {
        putInt("fence_data_ability_version", feature);
    }

    /**
     * get current fence table type
     *
     * default = "a"
     *
     * [location collection functions]
     *
     * @return : current fence table type
     */
    public String getCurrentFenceTableType() {
        // Returns "a" when no table type has been stored.
        return getString("curr_fence_table_type", "a");
    }

    /**
     * set current fence table type
     *
     * [location collection functions]
     *
     * @param fenceTableType : new fence table type
     */
    public void setCurrentFenceTableType(String fenceTableType) {
        putStringSync("curr_fence_table_type", fenceTableType);
    }

    /**
     * get last locate mcc
     *
     * default = "unknown"
     *
     * [location collection functions]
     *
     * @return : last locate mcc
     */
    public String getLastLocateMcc() {
        // Returns the literal "unknown" when no mcc has been stored, never an empty string.
        return getString("last_locate_mcc", "unknown");
    }

    /**
     * set last locate mcc
     *
     * [location collection functions]
     *
     * @param mcc : new mcc
     */
    public void setLastLocateMcc(String mcc) {
        putString("last_locate_mcc", mcc);
    }

    /**
     *
     * get last get mcc with bd time (ms)
     *
     * default = 0
     *
     * [location collection functions]
     *
     * @return : last get mcc with bd time
     */
    public long getLastGetMccWithBDTime() {
        return getLong("last_get_mcc_with_bd_time", 0L);
    }

    /**
     *
     * set last get mcc with bd time (ms)
     *
     * [location collection functions]
     *
     * @param time : new mcc with bd time
     */
    public void setLastGetMccWithBDTime(long time) {
        putLong("last_get_mcc_with_bd_time", time);
    }

    /**
     * get enter port_guardian fence time history
     *
     * default = ""
     *
     * [port_guardian functions]
     *
     * @return : enter port_guardian fence time history
     */
    public String getEnterPortGuardianFenceTimeHistory() {
        return getString("enter_port_guardian_fence_time", "");
    }

    /**
     * set enter port_guardian fence time history
     *
     * [port_guardian functions]
     *
     * @param historyString : new fence time history string
     */
    public void setEnterPortGuardianFenceTimeHistory(String historyString) {
        putStringSync("enter_port_guardian_fence_time", historyString);
    }

    /**
     * get current entering fence type
     *
     * default = -1
     *
     * [location collection functions]
     *
     * @return : fence type
     */
    public int getCurrentFenceType() {
        // Returns -1 when no fence type has been stored.
        return getInt("current_fence_type", -1);
    }

    /**
     * set current entering fence type
     *
     * [location collection functions]
     *
     * @param fenceType : new fence type
     */
    public void setCurrentFenceType(int fenceType) {
        putInt("current_fence_type", fenceType);
    }

    /**
     * get last port_guardian expire time
     *
     * default = 0
     *
     * [port_guardian functions]
     *
     * @return : last port_guardian expire time
     */
    public long getLastPortGuardianExpireTime() {
        return getLong("last_port_guardian_expire_time", 0);
    }

    /**
     * set last port_guardian expire time
     *
     * [port_guardian functions]
     *
     * @param time : new last port_guardian expire time
     */
    public void setLastPortGuardianExpireTime(long time) {
        putLong("last_port_guardian_expire_time", time);
    }

    /**
     * get last enter airport fence time
     *
     * default = 0
     *
     * [port_guardian functions]
     *
     * @return : last enter airport time
     */
    public long getLastEnterAirportFenceTime() {
        return getLong("last_enter_airport_fence_time", 0);
    }

    /**
     * set last enter airport fence time
     *
     * [port_guardian functions]
     *
     * @param time : new last enter airport time
     */
    public void setLastEnterAirportFenceTime(long time) {
        putLong("last_enter_airport_fence_time", time);
    }

    /**
     * get last enter port fence time
     *
     * default = 0
     *
     * [port_guardian functions]
     *
     * @return : last enter port time
     */
    public long getLastEnterPortFenceTime() {
        return getLong("last_enter_port_fence_time", 0);
    }

    /**
     * set last enter port fence time
     *
     * [port_guardian functions]
     *
     * @param time : new last enter port time
     */
    public void setLastEnterPortFenceTime(long time) {
        putLong("last_enter_port_fence_time", time);
    }

    /**
     * get last enter port_guardian fence time
     *
     * default = 0
     *
     * [port_guardian functions]
     *
     * @return : last enter port_guardian time
     */
    public long getLastEnterPortGuardianFenceTime() {
        return getLong("last_enter_port_guardian_fence_time", 0);
    }

    /**
     * set last enter port_guardian fence time
     *
     * [port_guardian functions]
     *
     * @param time : new last enter port_guardian time
     */
    public void setLastEnterPortGuardianFenceTime(long time) {
        putLong("last_enter_port_guardian_fence_time", time);
    }

    /**
     * get last enter train fence time
     *
     * default = 0
     *
     * [port functions]
     *
     * @return : last enter train time
     */
    public long getLastEnterTrainFenceTime() {
        return getLong("last_enter_train_fence_time", 0);
    }

    /**
     * set last enter train fence time
     *
     * [port functions]
     *
     * @param time : new last enter train time
     */
    public void setLastEnterTrainFenceTime(long time) {
        putLong("last_enter_train_fence_time", time);
    }

    /**
     * get port_guardian level history
     *
     * default = ""
     *
     * [port_guardian functions]
     *
     * @return : port_guardian level history
     */
    public String getPortGuardianLevelHistory() {
        return getString("port_guardian_level_history", "");
    }

    /**
     * set port_guardian level history
     *
     * [port_guardian functions]
     *
     * @param levelHistory : new port_guardian level history
     */
    public void setPortGuardianLevelHistory(String levelHistory) {
        putString("port_guardian_level_history", levelHistory);
    }

    /**
     * get current port_guardian level
     *
     * default = 999
     *
     * [port_guardian functions]
     *
     * @return : current port_guardian level
     */
    public int getCurrPortGuardianLevel() {
        // Returns 999 when no level has been stored; callers comparing levels see this value
        // before the first write.
        return getInt("curr_port_guardian_level", 999);
    }

    /**
     * set current port_guardian level
     *
     * [port_guardian functions]
     *
     * @param currentLevel : new port_guardian level
     */
    public void setCurrPortGuardianLevel(int currentLevel) {
        putIntSync("curr_port_guardian_level", currentLevel);
    }

    /**
     * get last record history mcc time
     *
     * default = 0
     *
     * [location collection functions]
     *
     * @return : last record history mcc time
     */
    public long getLastRecordHistoryMccTime() {
        return getLong("last_record_history_mcc_time", 0L);
    }

    /**
     * set last record history mcc time
     *
     * [location collection functions]
     *
     * @param time : new last record history mcc time
     */
    public void setLastRecordHistoryMccTime(long time) {
        putLong("last_record_history_mcc_time", time);
    }

    /**
     * put last predicate time for each fence
     *
     * [air, port, train functions]
     *
     * @param fenceId : the fence id
     * @param enterTime : the time of entering fence
     */
    public void putLastPredicateTime(String fenceId, long enterTime) {
        // An empty or null fence id is logged and nothing is written.
        if (StringUtils.isEmpty(fenceId)) {
            Logger.e(TAG, "fenceId is empty.");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Reads the whole stored map and writes it back, so concurrent callers can overwrite each
        // other's entries. For example, stored {"12":1000} plus ("7", 2000) gives
        // {"12":1000,"7":2000}, and a repeated id replaces its old time.
        Map<String, Long> predicateTimeMap = getLastPredicateTime();
        try {
            for (Map.Entry<String, Long> entry : predicateTimeMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put(fenceId, enterTime);
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when put predicateTimeMap");
        }
        putStringSync("last_predicate_time_map", jsonObject.toString());
    }

    /**
     * get last predicate time of all fence
     *
     * default = empty map
     *
     * [air, port, train functions]
     *
     * @return : the map of fences to last predicate enter time
     */
    public Map<String, Long> getLastPredicateTime() {
        // Always returns a new mutable map, which is empty when nothing is stored.
        Map<String, Long> predicateTimeMap = new HashMap<>();
        String predicateTimeMapStr = getString("last_predicate_time_map", "");
        if (StringUtils.isEmpty(predicateTimeMapStr)) {
            Logger.i(TAG, "no any data in sp.");
            return predicateTimeMap;
        }
        try {
            JSONObject mapJsonObject = new JSONObject(predicateTimeMapStr);
            JSONArray keysArray = mapJsonObject.names();
            if (keysArray != null) {
                for (int i = 0; i < keysArray.length(); i++) {
                    String fenceId = keysArray.getString(i);
                    // If the string is malformed, or a value is not a long, the entries read
                    // before the failure are kept and the rest are dropped.
                    predicateTimeMap.put(fenceId, mapJsonObject.getLong(fenceId));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when getMccMap");
        }
        return predicateTimeMap;
    }

    /**
     * get last port fence id
     *
     * default = -1
     *
     * [port_guardian functions]
     *
     * @return : last port fence id
     */
    public String getLastPortFenceId() {
        // The default is the string "-1", not null.
        return getString("last_port_fence_id", "-1");
    }

    /**
     * set last port fence id
     *
     * [port_guardian functions]
     *
     * @param fenceId : new last port fence id
     */
    public void setLastPortFenceId(String fenceId) {
        putStringSync("last_port_fence_id", fenceId);
    }

    /**
     * is copy database succ
     *
     * [location collection functions]
     *
     * @return : is or not
     */
    public boolean isCopyDBSucc() {
        // Returns false until set, and the corruption handler resets it to false.
        return getBoolean("is_copy_db_succ", false);
    }

    /**
     * set copy database Flag
     *
     * [location collection functions]
     *
     * @param flag : flag that identify copy database result
     */
    public void setCopyDBSucc(boolean flag) {
        putBooleanSync("is_copy_db_succ", flag);
    }

    /**
     * get last wifi scan time
     *
     * [restrain wifi scan]
     *
     * @return : last wifi scan time
     */
    public long getLastWifiScanTime() {
        return getLong("last_wifi_scan_time", 0L);
    }

    /**
     * refresh last wifi scan time
     *
     * [restrain wifi scan]
     *
     * @param updateTimeMs : last wifi scan time
     */
    public void setLastWifiScanTime(long updateTimeMs) {
        putLongSync("last_wifi_scan_time", updateTimeMs);
    }

    /**
     * get last screen off event time
     *
     * [restrain wifi scan]
     *
     * @return : last screen off time
     */
    public long getLastScreenOffTime() {
        return getLong("last_screen_off_time", 0L);
    }

    /**
     * refresh last screen off event time
     *
     * [restrain wifi scan]
     *
     */
    public void updateLastScreenOffTime() {
        // Stores the wall-clock time, so a change to the system clock shifts later comparisons.
        putLongSync("last_screen_off_time", System.currentTimeMillis());
    }

    /**
     * clear last screen off time
     *
     * [restrain wifi scan]
     */
    public void clearLastScreenOffTime() {
        // Removes the key, so the getter falls back to 0.
        remove("last_screen_off_time");
    }

    /**
     * get last fence feature info
     *
     * [air, port, train functions]
     *
     * @param fenceId : the fence id
     * @return : last fence feature info
     */
    public FenceFeatureCacheInfo getLastFenceFeatureInfo(String fenceId) {
        // Returns null when the fence id is absent or the stored JSON cannot be parsed. The whole
        // list is parsed on every call.
        Map<String, FenceFeatureCacheInfo> infos = getLastFenceFeatureInfos();
        return infos.get(fenceId);
    }

    private Map<String, FenceFeatureCacheInfo> getLastFenceFeatureInfos() {
        Map<String, FenceFeatureCacheInfo> ret = new HashMap<>();
        String infosJson = getString("last_fence_feature_info", "");
        try {
            List<FenceFeatureCacheInfo> infos = JSONUtils.parseArrayThrowsExp(infosJson, FenceFeatureCacheInfo.class);
            if (infos != null) {
                for (FenceFeatureCacheInfo info : infos) {
                    // When two entries share a fence id, the later one in the list wins.
                    ret.put(info.getFenceId(), info);
                }
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            LogX.e(TAG, "parse json string of fence feature info failed.");
        }
        return ret;
    }
}
