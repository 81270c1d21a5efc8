/*
 * Holds a hash version per interface name in a process-wide concurrent map that is mirrored into
 * the persisted HVerConfig. Class loading fills the map once: from a legacy JSON string in
 * SupportSpManager if one exists, which is then erased and written into the config, otherwise from
 * the config itself. Each change (set, clear one, clear by prefix, clear all) edits the map first
 * and then calls updateHVerMap to save the whole map. A separate thread-local slot lets one thread
 * carry a hash version across its own calls without touching the shared map.
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.config.HVerConfig;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HVerCache
 */
public final class HVerCache {

    private static final String TAG = "HVerCache";

    /**
     * Shared by every thread; ConcurrentHashMap lets reads run without locking while other threads
     * write.
     */
    private static final Map<String, InterfaceVer> VSIM_HVER_MAP = new ConcurrentHashMap<>();

    private static final ThreadLocal<String> HVER_THREAD_LOCAL = new ThreadLocal<>();

    static {
        // migrateHver returns true whenever a legacy string was present, including when it failed
        // to parse, and in that case the config is not read.
        if (!migrateHver()) {
            initHVerMap();
        }
    }

    private static boolean migrateHver() {
        synchronized (HVerCache.class) {
            Logger.i(TAG, "start to migrate hver");
            String vervalue = SupportSpManager.getInstance().getVerMap();
            if (StringUtils.isEmpty(vervalue)) {
                Logger.i(TAG, "no need to migrate");
                return false;
            }

            try {
                JSONArray jsonArray = new JSONArray(vervalue);
                int size = jsonArray.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String key = "";
                    String hver = "";
                    if (jsonObject.has("key")) {
                        key = jsonObject.getString("key");
                    }

                    if (jsonObject.has("hVer")) {
                        hver = jsonObject.getString("hVer");
                    }

                    // Elements missing "key" or "hVer", or holding an empty value for either, are
                    // skipped rather than stored.
                    if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(hver)) {
                        InterfaceVer interfaceVer = new InterfaceVer(key, hver);
                        VSIM_HVER_MAP.put(key, interfaceVer);
                    }

                }
                // Erasing the legacy value makes later starts take the config path instead of
                // migrating again.
                SupportSpManager.getInstance().setVerMap("");
                updateHVerMap();
                Logger.i(TAG, "migrate finished");

            } catch (JSONException exception) {
                Logger.e(TAG, "initHVerMap JSONException");
            }
            return true;
        }

    }

    /**
     * getHashVersion
     *
     * @param interFace interFace
     * @return String
     */
    public static String getHashVersion(@NonNull String interFace) {
        // An empty name and an unknown interface both give an empty string, so callers cannot tell
        // them apart.
        if (StringUtils.isEmpty(interFace)) {
            return "";
        }

        InterfaceVer interfaceVer = VSIM_HVER_MAP.get(interFace);
        if (null == interfaceVer) {
            return "";
        }
        return interfaceVer.getHver();
    }

    /**
     * getLastRefreshTime
     *
     * @param interFace interFace
     * @return long
     */
    public static long getLastRefreshTime(@NonNull String interFace) {
        if (StringUtils.isEmpty(interFace)) {
            return 0L;
        }

        InterfaceVer interfaceVer = VSIM_HVER_MAP.get(interFace);
        if (null == interfaceVer) {
            return 0L;
        }
        // Returns the timestamp held by the stored InterfaceVer, or 0 when there is no entry.
        return interfaceVer.getTimestamp();
    }

    /**
     * setHashVersion
     *
     * @param interFace interFace
     * @param hashVer   hashVer
     */
    public static void setHashVersion(@NonNull String interFace, @NonNull String hashVer) {
        if (StringUtils.isEmpty(interFace) || StringUtils.isEmpty(hashVer)) {
            Logger.w(TAG, "param illegal");
            return;
        }

        Logger.d(TAG, String.format(Locale.ENGLISH, "cache hver(%s) for %s", hashVer,
                interFace));
        // Replaces any earlier entry for the interface with a new InterfaceVer, then saves the
        // whole map.
        InterfaceVer interfaceVer = new InterfaceVer(interFace, hashVer);
        VSIM_HVER_MAP.put(interFace, interfaceVer);
        updateHVerMap();
    }

    /**
     * clearAvailableServices
     */
    public static void clearAvailableServices() {
        clearHashVersion("getavailableservices");
    }

    /**
     * clearHashVersion
     *
     * @param interFace interFace
     */
    public static void clearHashVersion(@NonNull String interFace) {
        if (StringUtils.isEmpty(interFace)) {
            return;
        }

        Logger.d(TAG, String.format(Locale.ENGLISH, "clear hver of %s", interFace));
        VSIM_HVER_MAP.remove(interFace);
        updateHVerMap();
    }

    /**
     * clearHashVersion
     */
    public static void clearHashVersion() {

        Logger.d(TAG, String.format(Locale.ENGLISH, "clear all hver"));
        VSIM_HVER_MAP.clear();
        updateHVerMap();
    }

    /**
     * clearHashVersionByPrefix
     *
     * @param prefix prefix
     */
    public static void clearHashVersionByPrefix(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return;
        }
        Logger.d(TAG, String.format(Locale.ENGLISH, "clear hver by prefix"));

        List<String> regionCodes = new ArrayList<>();

        // Matching keys are collected first and removed in a second loop; with prefix "eu_", keys
        // "eu_a" and "eu_b" go and "as_c" stays.
        for (Map.Entry<String, InterfaceVer> entry : VSIM_HVER_MAP.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(prefix)) {
                regionCodes.add(key);
            }
        }

        for (String code : regionCodes) {
            VSIM_HVER_MAP.remove(code);
        }

        updateHVerMap();
    }

    /**
     * Synchronized on the class, so saves from different threads do not overlap; the SaveAction
     * passes the current map to setInterfaceVerMap on the config being saved.
     */
    private static synchronized void updateHVerMap() {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                HVerConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applyInterfaceVerMap((HVerConfig) configurable);
                    }

                    /**
                     * applyInterfaceVerMap
                     *
                     * @param cfg HVerConfig
                     */
                    public void applyInterfaceVerMap(HVerConfig cfg) {
                        cfg.setInterfaceVerMap(VSIM_HVER_MAP);
                    }
                });
    }

    private static synchronized void initHVerMap() {
        Logger.d(TAG, "initHVerMap");
        HVerConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(
                HVerConfig.class);
        // Leaves the map as it is when there is no config or no saved map; otherwise replaces its
        // contents with the saved entries.
        if (null != config && config.getInterfaceVerMap() != null) {
            VSIM_HVER_MAP.clear();
            VSIM_HVER_MAP.putAll(config.getInterfaceVerMap());
        }
    }

    /**
     * setThreadHashVersion
     *
     * @param hashVersion hashVersion
     */
    public static void setThreadHashVersion(String hashVersion) {
        // The value is seen only by the calling thread; removeThreadHashVersion clears it so a
        // reused thread does not keep it.
        HVER_THREAD_LOCAL.set(hashVersion);
    }

    /**
     * getThreadHashVersion
     *
     * @return String
     */
    public static String getThreadHashVersion() {
        return HVER_THREAD_LOCAL.get();
    }

    /**
     * removeThreadHashVersion
     */
    public static void removeThreadHashVersion() {
        HVER_THREAD_LOCAL.remove();
    }
}
