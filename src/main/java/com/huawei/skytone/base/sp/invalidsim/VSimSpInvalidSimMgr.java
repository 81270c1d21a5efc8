/*
 * Records SIM cards judged invalid in a SharedPreferences file named "vsim_properties", kept in
 * device-protected storage on Android N and later. Master cards are stored as a JSON array string
 * under "invalid_masters", with no two entries for the same decoded IMSI. The single slave record
 * is stored as flat "slave_invalid_*" keys. Reading the master list first moves any legacy flat
 * "master_invalid_*" record into the array, and getInvalidVSim returns masters followed by the
 * slave. A separate string set of slave IMSIs is saved together with a timestamp in
 * SlaveAbnormalOptimizeConfig.
 */
package com.huawei.skytone.base.sp.invalidsim;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hicloud.base.utils.SysUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSim Sp配置处理类，保存VSim无效卡信息
 *
 */
public final class VSimSpInvalidSimMgr {
    private static final String TAG = "VSimSpInvalidSimMgr";

    /**
     * Created eagerly when the class is initialized, so getInstance builds a new instance only if
     * this field is null.
     */
    private static volatile VSimSpInvalidSimMgr instance = new VSimSpInvalidSimMgr();
    /**
     * Assigned once in the constructor; every get and put helper below reads and writes through
     * this handle.
     */
    private SharedPreferences mPreferences = null;

    private VSimSpInvalidSimMgr() {
        if (SysUtils.isNOrLater()) {
            LogX.d(TAG, " create protected storage. ");
            Context deviceContext = ContextUtils.getApplicationContext().getApplicationContext().
                    createDeviceProtectedStorageContext();
            // The move must run before getSharedPreferences so that the opened file already holds
            // values written earlier to credential-protected storage; mode 0 is private mode.
            deviceContext.moveSharedPreferencesFrom(ContextUtils.getApplicationContext(), "vsim_properties");
            mPreferences = deviceContext.getSharedPreferences("vsim_properties", 0);
        } else {
            mPreferences = ContextUtils.getApplicationContext().getSharedPreferences("vsim_properties", 0);
        }
    }

    public static VSimSpInvalidSimMgr getInstance() {
        // Double-checked locking on the volatile field, so at most one thread constructs a
        // replacement instance.
        if (instance == null) {
            synchronized (VSimSpInvalidSimMgr.class) {
                if (instance == null) {
                    instance = new VSimSpInvalidSimMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 记录无效主卡信息
     *
     * @param imsi      无效卡imsi
     * @param plmn      无效卡plmn
     * @param error     无效错误码
     * @param dt        无效时间
     * @param simState  无效时卡状态
     * @param cpsErr    无效卡返回错误编码
     */
    public void addInvalidMasterInfo(String imsi, String plmn, int error, long dt, int simState,
                                     int cpsErr, String simId, int model, int type, String location) {
        String mCardlist;
        JSONArray jsonCardlist = null;
        mCardlist = getString("invalid_masters", "");
        // The IMSI is always stored encoded, but location is encoded only when non-empty, so a
        // missing location is saved as "" rather than as an encoded empty string.
        InvalidVSim invalidVSim =  new InvalidVSim(type, error, SecureUtils.internalEncode(imsi), plmn, dt,
                simState, cpsErr, simId, model, StringUtils.isEmpty(location) ? "" : SecureUtils.internalEncode(location), "");

        try {
            // A missing or empty stored value starts a new empty array.
            if (!StringUtils.isEmpty(mCardlist)) {
                jsonCardlist = new JSONArray(mCardlist);
            } else {
                jsonCardlist = new JSONArray("[ ]");
            }

            // Entries are matched on the decoded IMSI, and the method returns without writing when
            // one matches. The first record for an IMSI is therefore kept and later errors or
            // times for it are dropped. Example: stored [A], adding A leaves [A]; adding B gives
            // [A, B].
            if (jsonCardlist.length() > 0) {
                for (int i = 0; i < jsonCardlist.length(); i++) {
                    JSONObject jsonObject = jsonCardlist.getJSONObject(i);
                    String tmpInvalidImsi = jsonObject.getString("master_invalid_imsi");
                    if (!StringUtils.isEmpty(tmpInvalidImsi)) {
                        tmpInvalidImsi = SecureUtils.internalDecode(tmpInvalidImsi);
                        if (tmpInvalidImsi.equals(imsi)) {
                            LogX.i(TAG, "same invalid card .");
                            return;
                        }
                    }
                }
            }
            // Appended at the end, so the array keeps insertion order.
            jsonCardlist.put(invalidVSim.convertToJSON());
        } catch (JSONException e) {
            LogX.e(TAG, "addInvalidMasterInfo exception ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        // Null only when the stored text could not be parsed, so unparseable stored text is left
        // in place rather than overwritten.
        if (jsonCardlist != null) {
            putString("invalid_masters", jsonCardlist.toString());
        } else {
            LogX.e(TAG, "cardlist is null ");
        }
    }

    /**
     * Migration overload that takes a prebuilt record and replaces its IMSI with the encoded form
     * of the plain imsi argument before appending. Duplicate checking is the same as in the public
     * overload.
     */
    private void addInvalidMasterInfo(String imsi, InvalidVSim invalidVSim) {
        String mCardlist;
        JSONArray jsonCardlist = null;
        mCardlist = getString("invalid_masters", "");
        // A null record returns before anything is written.
        if (null == invalidVSim) {
            return;
        }
        try {
            invalidVSim.setImsi(SecureUtils.internalEncode(imsi));
            if (!StringUtils.isEmpty(mCardlist)) {
                jsonCardlist = new JSONArray(mCardlist);
            } else {
                jsonCardlist = new JSONArray("[ ]");
            }

            if (jsonCardlist.length() > 0) {
                for (int i = 0; i < jsonCardlist.length(); i++) {
                    JSONObject jsonObject = jsonCardlist.getJSONObject(i);
                    // Unlike the public overload, the stored value is decoded before the empty
                    // check.
                    String tmpInvalidImsi = SecureUtils.internalDecode(jsonObject.getString("master_invalid_imsi"));
                    if (!StringUtils.isEmpty(tmpInvalidImsi) && tmpInvalidImsi.equals(imsi)) {
                        LogX.i(TAG, "same invalid card .");
                        return;
                    }
                }
            }
            jsonCardlist.put(invalidVSim.convertToJSON());
        } catch (JSONException e) {
            LogX.e(TAG, "addInvalidMasterInfo JSONException ");
        }
        if (jsonCardlist != null) {
            putString("invalid_masters", jsonCardlist.toString());
        } else {
            LogX.e(TAG, "cardlist is null ");
        }
    }

    /**
     * Removes only the first entry whose decoded IMSI equals activeImsi; an empty argument or an
     * empty stored list returns at once.
     */
    public void removeInvalidMasterInfo(String activeImsi) {
        if (StringUtils.isEmpty(activeImsi)) {
            LogX.e(TAG, "activeImsi is empty ");
            return;
        }
        String mCardlist = getString("invalid_masters", "");
        if (StringUtils.isEmpty(mCardlist)) {
            return;
        }
        try {
            JSONArray jsonCardlist = new JSONArray(mCardlist);
            int index = -1;
            for (int i = 0; i < jsonCardlist.length(); i++) {
                JSONObject jsonObject = jsonCardlist.getJSONObject(i);
                String tmpInvalidImsi = SecureUtils.internalDecode(jsonObject.getString("master_invalid_imsi"));
                if (StringUtils.isEmpty(tmpInvalidImsi)) {
                    continue;
                }
                if (activeImsi.equals(tmpInvalidImsi)) {
                    index = i;
                    break;
                }
            }
            // index stays -1 when nothing matched, so the stored value is not rewritten.
            if (index >= 0) {
                jsonCardlist.remove(index);
                // An emptied list is saved as "" rather than "[]", matching the empty-string check
                // the readers use.
                if (jsonCardlist.length() > 0) {
                    putString("invalid_masters", jsonCardlist.toString());
                } else {
                    putString("invalid_masters", "");
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getInvalidMasterInfoList JSONException ");
        }
    }

    // 获取无效信息方法。
    private InvalidVSim getInvalidMasterInfoOld() {
        // Reads the legacy single master record from flat keys. simId, model and location are not
        // stored there, so they are filled with "", 0 and "".
        String imsi = getString("master_invalid_imsi", "");
        imsi = SecureUtils.internalDecode(imsi);
        // An empty decoded IMSI means there is no legacy record; the flat keys are reset and null
        // is returned.
        if (StringUtils.isEmpty(imsi)) {
            clearInvalidMasterInfoOld();
            return null;
        }

        int type = getInt("master_invalid_type", 0);
        int error = getInt("master_invalid_error", 0);
        String plmn = getString("master_invalid_plmn", "");
        long dt = getLong("master_invalid_dt", 0L);
        int simState = getInt("master_invalid_simstate", 0);
        int cpsErr = getInt("master_invalid_cpserr", 0);

        return new InvalidVSim(type, error, imsi, plmn, dt, simState, cpsErr, "", 0, "", "");
    }

    // 获取无效主卡列表方法。
    private List<InvalidVSim> getInvalidMasterInfoList() {
        // Migration runs on every read. The legacy record is given type 1 and appended to the
        // array, where it is dropped if that IMSI is already present. The flat keys are then
        // cleared, so a record moves only once. getImsi holds the decoded IMSI, which the overload
        // encodes again.
        InvalidVSim vSim = getInvalidMasterInfoOld();
        if (null != vSim) {
            vSim.setType(1);
            addInvalidMasterInfo(vSim.getImsi(), vSim);
            clearInvalidMasterInfoOld();
        }
        List<InvalidVSim> invalidVSimList = new ArrayList<InvalidVSim>();
        String mCardlist = getString("invalid_masters", "");
        if (StringUtils.isEmpty(mCardlist)) {
            return invalidVSimList;
        }
        try {
            JSONArray jsonCardlist = new JSONArray(mCardlist);
            // Type, error, plmn, dt, simstate, cpserr and imsi use get methods, which throw when a
            // key is missing. A throw ends the loop, so the list holds only the entries before the
            // bad one: if the third of five lacks "master_invalid_dt", two are returned.
            for (int i = 0; i < jsonCardlist.length(); i++) {
                JSONObject jsonObject = jsonCardlist.getJSONObject(i);
                int type = jsonObject.getInt("master_invalid_type");
                int error = jsonObject.getInt("master_invalid_error");
                String plmn = jsonObject.getString("master_invalid_plmn");
                long dt = jsonObject.getLong("master_invalid_dt");
                int simState = jsonObject.getInt("master_invalid_simstate");
                int cpsErr = jsonObject.getInt("master_invalid_cpserr");
                // simId, model and location are read only when present, so entries written without
                // them still load with "", 0 and "".
                String simId = jsonObject.has("master_invalid_simid")
                        ? jsonObject.getString("master_invalid_simid") : "";
                String imsi = jsonObject.getString("master_invalid_imsi");
                imsi = SecureUtils.internalDecode(imsi);
                int model = jsonObject.has("master_invalid_model")
                        ? jsonObject.getInt("master_invalid_model") : 0;
                String location = jsonObject.has("location")
                        ? SecureUtils.internalDecode(jsonObject.getString("location")) : "";
                // Any empty location is normalized to "".
                location = StringUtils.isEmpty(location) ? "" : location;

                InvalidVSim invalidVSim = new InvalidVSim(type, error, imsi, plmn, dt, simState, cpsErr, simId, model, location, "");
                invalidVSimList.add(invalidVSim);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getInvalidMasterInfoList exception ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return invalidVSimList;
    }

    /**
     * 记录要准备切换到的副卡信息
     *
     * @param imsi      无效卡imsi
     * @param plmn      无效卡plmn
     * @param error     无效错误码
     * @param dt        无效时间
     * @param simState  无效时卡状态
     * @param cpsErr    无效卡返回错误编码
     */
    public void setInvalidSlaveInfo(String imsi, String plmn, int error, long dt,
                                    int simState, int cpsErr, String location, String mcc) {
        // Type is fixed at 2, while migrated masters get type 1. Each call overwrites the single
        // slave record, so only the latest is kept. Location is encoded even when empty, unlike
        // the master path.
        putInt("slave_invalid_type", 2);
        putString("slave_invalid_imsi", SecureUtils.internalEncode(imsi));
        putString("slave_invalid_plmn", plmn);
        putInt("slave_invalid_error", error);
        putLong("slave_invalid_dt", dt);
        putInt("slave_invalid_simstate", simState);
        putInt("slave_invalid_cpserr", cpsErr);
        putString("slave_invalid_location", SecureUtils.internalEncode(location));
        putString("slave_invalid_mcc", mcc);
    }

    /**
     * 获取要切换副卡的无效信息。
     *
     *
     * @return InvalidVSim     无效 vsim信息。
     */
    public InvalidVSim getInvalidSlaveInfo() {
        // An empty decoded IMSI makes the slave record count as absent; its keys are reset and
        // null is returned.
        String imsi = getString("slave_invalid_imsi", "");
        imsi = SecureUtils.internalDecode(imsi);
        if (StringUtils.isEmpty(imsi)) {
            clearInvalidSlaveInfo();
            return null;
        }

        int type = getInt("slave_invalid_type", 0);
        int error = getInt("slave_invalid_error", 0);
        String plmn = getString("slave_invalid_plmn", "");
        long dt = getLong("slave_invalid_dt", 0L);
        int simState = getInt("slave_invalid_simstate", 0);
        int cpsErr = getInt("slave_invalid_cpserr", 0);
        String mcc = getString("slave_invalid_mcc", "");
        String location = getString("slave_invalid_location", "");
        location = SecureUtils.internalDecode(location);

        // simId is passed as null here, whereas master records use "". The mcc fills the last
        // slot, which master records leave "".
        return new InvalidVSim(type, error, imsi, plmn, dt, simState, cpsErr, null, 0, location, mcc);
    }

    /**
     * 清除主卡的旧信息。
     */
    private void clearInvalidMasterInfoOld() {
        // Resets only type, imsi, plmn and error; dt, simstate and cpserr keep their values.
        // getInvalidMasterInfoOld treats the record as absent once the IMSI is empty.
        putInt("master_invalid_type", 0);
        putString("master_invalid_imsi", "");
        putString("master_invalid_plmn", "");
        putInt("master_invalid_error", 0);
    }

    /**
     * 清除所有主卡的信息。
     */
    public void clearInvalidMasterInfo() {
        clearInvalidMasterInfoOld();
        // The array is cleared by storing "", the same empty marker the readers check for.
        putString("invalid_masters", "");
    }

    /**
     * 清除所有副卡的信息。
     */
    public void clearInvalidSlaveInfo() {
        // The dt, simstate, cpserr and mcc keys are not reset, but getInvalidSlaveInfo still
        // returns null because the IMSI is empty.
        putInt("slave_invalid_type", 0);
        putString("slave_invalid_imsi", "");
        putString("slave_invalid_plmn", "");
        putInt("slave_invalid_error", 0);
        putString("slave_invalid_location", "");
    }

    /**
     * Reading can also write: the master read may migrate the legacy record, and the slave read
     * resets the slave keys when its IMSI is empty. Masters come first in the result and the
     * slave, if any, comes last.
     */
    public List<InvalidVSim> getInvalidVSim() {
        LogX.i(TAG, "getInvalidVSim start");
        List<InvalidVSim> vSims = new ArrayList<InvalidVSim>();
        List<InvalidVSim> masterVSims = VSimSpInvalidSimMgr.getInstance().getInvalidMasterInfoList();
        InvalidVSim slaveVSim = VSimSpInvalidSimMgr.getInstance().getInvalidSlaveInfo();

        if (!masterVSims.isEmpty()) {
            LogX.i(TAG, "have master invalid");
            vSims.addAll(masterVSims);
        } else {
            LogX.i(TAG, "master invalid empty");
        }
        if (null != slaveVSim) {
            LogX.i(TAG, "have slave invalid");
            vSims.add(slaveVSim);
        } else {
            LogX.i(TAG, "slave invalid empty");
        }
        return vSims;
    }

    /**
     * 设置不需要切换的副卡
     */
    public boolean putNoNeedChangeSlave(Set<String> imsiList) {
        LogX.d(TAG, "putNoNeedChangeSlave");
        // The current time is recorded in SlaveAbnormalOptimizeConfig through the routed
        // ConfigurableService. The method returns only the result of committing the string set.
        final Hive hive = Hive.INST;
        final ConfigurableService router = hive.route(ConfigurableService.class);
        router.saveConfigurable(SlaveAbnormalOptimizeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable object) {
                updateLastSetNoNeedChangeTime((SlaveAbnormalOptimizeConfig) object);
            }
            public void updateLastSetNoNeedChangeTime(SlaveAbnormalOptimizeConfig config) {
                LogX.d(TAG, "set LastSetNoNeedChangeTime");
                config.setLastSetNoNeedChangeTime(System.currentTimeMillis());
            }
        });
        return putStringSet("no_need_change_slave", imsiList);
    }

    /**
     * Returns null when the key was never written. Returns an empty set after
     * clearNoNeedChangeSlave.
     */
    public Set<String> getNoNeedChangeSlave() {
        return getStringSet("no_need_change_slave", null);
    }

    /**
     * Writes an empty set instead of removing the key, and sets the config timestamp back to 0.
     */
    public boolean clearNoNeedChangeSlave() {
        LogX.d(TAG, "clearNoNeedChangeSlave");
        final Hive hive = Hive.INST;
        final ConfigurableService router = hive.route(ConfigurableService.class);
        router.saveConfigurable(SlaveAbnormalOptimizeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable object) {
                resetLastSetNoNeedChangeTime((SlaveAbnormalOptimizeConfig) object);
            }
            public void resetLastSetNoNeedChangeTime(SlaveAbnormalOptimizeConfig config) {
                LogX.d(TAG, "clear LastSetNoNeedChangeTime");
                config.setLastSetNoNeedChangeTime(0L);
            }
        });
        return putStringSet("no_need_change_slave", new HashSet<String>());
    }
    /**
     * Get int preference value by key.
     *
     */
    private int getInt(String key, int defValue) {
        // Every getter catches any exception, such as the ClassCastException raised when the key
        // holds another type, and returns the default instead.
        int value = defValue;
        try {
            value = mPreferences.getInt(key, defValue);
        } catch (Exception e) {
            LogX.e(TAG, "catch Exception when get int key");
        }
        return value;
    }

    /**
     * Get long preference value by key.
     *
     */
    private long getLong(String key, long defValue) {
        long value = defValue;
        try {
            value = mPreferences.getLong(key, defValue);
        } catch (Exception e) {
            LogX.e(TAG, "catch Exception when get long key");
        }
        return value;
    }

    /**
     * Get string preference value by key.
     *
     */
    private String getString(String key, String defValue) {
        String value = defValue;
        try {
            value = mPreferences.getString(key, defValue);
        } catch (Exception e) {
            LogX.e(TAG, "catch Exception when get String key");
        }
        return value;
    }

    private Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> value = defValue;
        try {
            value = mPreferences.getStringSet(key, defValue);
        } catch (Exception e) {
            LogX.e(TAG, "catch Exception when get StringSet key");
        }
        return value;
    }


    /**
     * Update the information of the key for a INT value.
     *
     *
     * @param key   Preference key.
     * @param value Preference new value.
     * @return Whether updating success.
     */
    private boolean putInt(String key, int value) {
        // The put helpers catch nothing. commit writes synchronously and returns false when the
        // write fails.
        return mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Update the information of the key for a long value.
     *
     *
     * @param key   Preference key.
     * @param value Preference new value.
     * @return Whether updating success.
     */
    private boolean putLong(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    /**
     * Update the information of the key for a string value.
     *
     *
     * @param key   Preference key.
     * @param value Preference new value.
     * @return Whether updating success.
     */
    private boolean putString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    private boolean putStringSet(String key,  Set<String> value) {
        return mPreferences.edit().putStringSet(key, value).commit();
    }

    /**
     * Clear all values of this preference file.
     *
     */
    public boolean clearAll() {
        // Removes every key in this file, including the master list, the slave record and the
        // no-need-change set. The timestamp held in SlaveAbnormalOptimizeConfig is not reset.
        return mPreferences.edit().clear().commit();
    }
}
