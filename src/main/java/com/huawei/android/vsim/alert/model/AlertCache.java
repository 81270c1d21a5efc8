package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alert record cache class
 */
public final class AlertCache extends BaseSpManager {
    /**
     * mcc trail max restrain time
     */
    private static final int MCC_TRAIL_RESTRAIN_PERIOD = (60 * 60 * 1000);

    /**
     * default alert interval time
     */
    private static final long DEFAULT_ALERT_INTERVAL_TIME = 2 * 60 * 60;

    /**
     * convert index
     */
    private static final int MCC_LOST_RESIDENT_INDEX = 1;

    /**
     * fence alert inhibition
     */
    public static final int FENCE_INHIBITION = 1;

    /**
     * airport alert inhibition
     */
    public static final int AIRPORT_INHIBITION = 2;

    /**
     * TAG
     */
    private static final String TAG = "AlertCache";

    /**
     * alert_records
     */
    private ArrayList<AlertRecord> alertRecordList = new ArrayList<AlertRecord>(0);

    /**
     * last alert record in sp
     */
    private LastAlertRecord lastAlertRecord;

    /**
     * cur alert record in sp
     */
    private CurAlertRecord curAlertRecord;

    /**
     * auto exe record
     */
    private AutoExeRecord autoExeRecord;

    /**
     * auto exe's inhibition for Airport
     */
    private final Map<String, AutoExeInhibition> autoExeAirportInhibition = new HashMap<>();

    /**
     * auto exe's inhibition for Fence
     */
    private final Map<String, AutoExeInhibition> autoExeFenceInhibition = new HashMap<>();

    /**
     * last alert mcc
     */
    private String lastAlertMcc;

    /**
     * mcc_trail_list
     */
    private static final LinkedList<TrailMcc> MCC_TRAIL_LIST = new LinkedList<>();

    /**
     * construction method for AlertCache
     */
    public AlertCache() {
        // The store name and flag go to BaseSpManager; every key below lives in that one
        // preference file, and restore() fills the fields before any caller can read them.
        super("alert_record", true);
        restore();
    }

    /**
     * inc alert times
     *
     * @param mcc  mcc
     * @param type alert type
     * @param time time
     */
    public void incAlertTimes(String mcc, int type, long time) {
        // 记录每次告警的信息(mcc, type, time, times)
        if (TextUtils.isEmpty(mcc)) {
            return;
        }

        // getAlertRecord adds a fresh record when none matches, so the contains check is true for
        // every non-empty mcc and the match is always dropped before the replacement is added.
        AlertRecord alertRecord = getAlertRecord(mcc, type);
        if (alertRecordList.contains(alertRecord)) {
            alertRecordList.remove(alertRecord);
        }
        LogX.i(TAG, "not found alert record, generate a new one");
        // The new record carries over the previous count, so the stored count grows by one per
        // call; the time is the caller's time, not the old record's.
        alertRecord = new AlertRecord(mcc, time, type, alertRecord.getAlertCount());
        LogX.i(TAG, "current alertTime: " + alertRecord.getAlertCount());
        alertRecord.setAlertCount(alertRecord.getAlertCount() + 1);
        // saveAlertRecord appends and rewrites the whole "alert_records" array, so the list on
        // disk matches memory after each call.
        saveAlertRecord(alertRecord);

        LogX.i(TAG, "curAlertRecord: " + (curAlertRecord == null ? "null" : curAlertRecord.getCurMcc()));
        // Order matters: the current record must be copied into the last record before it is
        // overwritten by the new mcc and time.
        if (null != curAlertRecord) {
            saveLastAlertData(curAlertRecord.getCurMcc(), curAlertRecord.getCurTime());
        }
        saveCurAlertData(mcc, time);
    }

    /**
     * update old alert data
     *
     * @param mcc mcc
     */
    public void updateOldAlertData(String mcc) {
        if (TextUtils.isEmpty(mcc)) {
            return;
        }
        LogX.i(TAG, "updateOldAlertData, old version show dlg Alert, do not show weak Alert again");
        long time = System.currentTimeMillis();

        // update old version airport and outArrears alert record
        incAlertTimes(mcc, AIRPORT_INHIBITION, time);
        // Type MCC_LOST_RESIDENT_INDEX is reset to a count of 0 with the current time, while the
        // airport type above has just been counted up by one.
        AlertRecord alertRecord = getAlertRecord(mcc, MCC_LOST_RESIDENT_INDEX);
        if (alertRecordList.contains(alertRecord)) {
            alertRecordList.remove(alertRecord);
        }
        LogX.i(TAG, "not found alert record, generate a new one");
        alertRecord = new AlertRecord(mcc, time, MCC_LOST_RESIDENT_INDEX, 0);
        alertRecord.setAlertCount(0);
        saveAlertRecord(alertRecord);
    }

    /**
     * update data
     *
     * @param mcc current mcc
     */
    public void updateData(String mcc) {
        LogX.i(TAG, "current mCC: " + mcc + " |last mCC: " + lastAlertMcc);

        // clear last exe restore record 30 min later
        clearLastExeRecord(mcc);

        // clear unnecessary record when mcc changed
        if (!TextUtils.isEmpty(mcc)) {
            // Only a change of mcc clears notifications, limits and per-mcc alert records; a null
            // or empty mcc leaves everything as it is.
            if (!mcc.equals(lastAlertMcc)) {
                if (CoverageUtils.checkInVSimCoverage(mcc, CoverageMgr.getVSimCoverages())) {
                    NotifyManager.OutServiceCloseVSimNotify.dismiss();
                }

                NotifyManager.RecommendNotification.dismiss();

                // 当监听到mcc有变化时，同时清除掉推荐新用户的弹窗
                NotifyManager.RecommendNewUserNotify.dismiss();

                SwitchCardUtils.clearAllLimitedSp(true, true);
                NotifyManager.LeaveAfter.dismissSmartNotify();

                clearAlertRecord();
                // Saved last, so a later call with the same mcc skips this block.
                saveLastAlertMcc(mcc);
            }
        }
    }

    /**
     * if mcc changed and no auto exe in AutoExeRecord.CLEAR_RECORD_INTERNAL, reset record
     *
     * @param mcc current mcc
     */
    private void clearLastExeRecord(String mcc) {
        if (null == autoExeRecord || TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "no records in LastExeOrderMcc");
            return;
        }
        String last = autoExeRecord.getLastMcc();
        long lastTime = autoExeRecord.getLastExeTime();
        LogX.d(TAG, "clearLastExeRecord last: " + last + ", last time: " + lastTime
                + ", " + System.currentTimeMillis());

        // mcc has changed after 30min delete record
        if (!mcc.startsWith(last) && (System.currentTimeMillis() - lastTime >= AutoExeRecord.CLEAR_RECORD_INTERNAL)) {
            LogX.i(TAG, "mcc has changed before 1h, delete exe order record");
            autoExeRecord = null;
            // Writing null clears the key, so restore() will not rebuild the record after a
            // restart.
            putStringSync("auto_exe_record", null);
        }
    }

    /**
     * get alert record, a new one is created and added when none matches
     *
     * @param mcc  mcc
     * @param type alert type
     * @return AlertRecord
     */
    private AlertRecord getAlertRecord(String mcc, int type) {
        if (TextUtils.isEmpty(mcc)) {
            return null;
        }
        for (AlertRecord ar : alertRecordList) {
            // Stored mccs are mapped to their master mcc before comparing, so the caller is
            // expected to pass a master mcc.
            if (mcc.equals(CoverageMgr.getMasterMcc(ar.getMcc())) && type == ar.getType()) {
                return ar;
            }
        }
        // Lookups never come back empty: a miss adds a record stamped with the current time and
        // count 0 to memory only; it reaches storage at the next saveAlertRecord.
        AlertRecord alertRecord =
                new AlertRecord(mcc, System.currentTimeMillis(), type, 0);
        alertRecordList.add(alertRecord);
        LogX.i(TAG, "new record time");
        return alertRecord;
    }

    /**
     * get alert times
     *
     * @param mcc  mcc
     * @param type alert type
     * @return alert times
     */
    public int getAlertTimes(String mcc, int type) {
        // Because of the side effect in getAlertRecord, asking for an unknown mcc returns 0 and
        // leaves a new zero record in the list.
        AlertRecord alertRecord = getAlertRecord(mcc, type);
        if (null == alertRecord) {
            return 0;
        }
        return alertRecord.getAlertCount();
    }

    /**
     * get alert time
     *
     * @param mcc  mcc
     * @param type alert type
     * @return alert time
     */
    public long getAlertTime(String mcc, int type) {
        AlertRecord alertRecord = getAlertRecord(mcc, type);
        if (null == alertRecord) {
            return 0;
        }
        return alertRecord.getTime();
    }

    /**
     * get last auto execute time
     *
     * @param mcc mcc
     * @return last auto exe time
     */
    public long getAutoExeTime(String mcc) {
        // The mcc only guards against empty input; the time returned is the record's, whatever mcc
        // was asked for.
        if (null == autoExeRecord || TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "no records in LastExeOrderMcc");
            return 0;
        }
        return autoExeRecord.getLastExeTime();
    }

    /**
     * init
     */
    private void restore() {
        // auto_exe record
        String autoRecordStr = getString("auto_exe_record", null);
        if (!TextUtils.isEmpty(autoRecordStr)) {
            autoExeRecord = new AutoExeRecord();
            autoExeRecord.restore(autoRecordStr);
        }

        // cur_alert record
        String curRecordStr = getString("cur_alert_record", null);
        LogX.i(TAG, "restore, curAlertStr: " + curRecordStr);
        if (!TextUtils.isEmpty(curRecordStr)) {
            curAlertRecord = new CurAlertRecord();
            curAlertRecord.restore(curRecordStr);
        }
        LogX.i(TAG, "restore, curAlertRecord: " + curAlertRecord);

        // last_alert record
        String lastRecordStr = getString("last_alert_record", null);
        if (!TextUtils.isEmpty(lastRecordStr)) {
            lastAlertRecord = new LastAlertRecord();
            lastAlertRecord.restore(lastRecordStr);
        }

        // alert record list
        String alertRecordListStr = getString("alert_records", null);
        if (!TextUtils.isEmpty(alertRecordListStr)) {
            // A malformed array stops the loop, so records read before the bad entry stay in the
            // list and the rest are lost.
            try {
                JSONArray jsonArray = new JSONArray(alertRecordListStr);
                int size = jsonArray.length();
                AlertRecord alertRecord;
                for (int i = 0; i < size; i++) {
                    alertRecord = new AlertRecord();
                    alertRecord.restore(jsonArray.getString(i));
                    alertRecordList.add(alertRecord);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "restore alert record failed");
            }
        }

        // alert last mcc
        lastAlertMcc = getString("last_alert_mcc", null);
        // Normalised to the master mcc so the comparison in updateData matches the form used
        // elsewhere.
        lastAlertMcc = CoverageMgr.getMasterMcc(lastAlertMcc);

        // autoExe inhibition for Airport
        String autoExeInhibitionStr = getString("auto_exe_airport_inhibition", null);
        if (!TextUtils.isEmpty(autoExeInhibitionStr)) {
            try {
                JSONArray jsonArray = new JSONArray(autoExeInhibitionStr);
                int size = jsonArray.length();
                AutoExeInhibition inhibition;
                for (int i = 0; i < size; i++) {
                    inhibition = new AutoExeInhibition();
                    inhibition.restore(jsonArray.getString(i));
                    // Keyed by mcc, so a later entry with the same mcc replaces an earlier one.
                    autoExeAirportInhibition.put(inhibition.getMcc(), inhibition);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "restore airport_inhibition failed");
            }
        }

        // autoExe inhibition for Fence
        autoExeInhibitionStr = getString("auto_exe_fence_inhibition", null);
        if (!TextUtils.isEmpty(autoExeInhibitionStr)) {
            try {
                JSONArray jsonArray = new JSONArray(autoExeInhibitionStr);
                int size = jsonArray.length();
                AutoExeInhibition inhibition;
                for (int i = 0; i < size; i++) {
                    inhibition = new AutoExeInhibition();
                    inhibition.restore(jsonArray.getString(i));
                    autoExeFenceInhibition.put(inhibition.getMcc(), inhibition);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "restore fence_inhibition failed");
            }
        }

        // mcc trail
        restoreMccTrail();
    }

    /**
     * init MccTrailList
     */
    private void restoreMccTrail() {
        String mccTrailCache = getString("mcc_trail_list", null);
        if (!TextUtils.isEmpty(mccTrailCache)) {
            LogX.i(TAG, "init mccTrailCacheList");
            try {
                JSONArray jsonArray = new JSONArray(mccTrailCache);
                int size = jsonArray.length();
                JSONObject jsonObject;
                TrailMcc mcc;
                // Cleared only once stored data is present, because the list is static and shared
                // by every AlertCache; with no stored data whatever is already in memory stays.
                MCC_TRAIL_LIST.clear();
                for (int i = 0; i < size; ++i) {
                    jsonObject = jsonArray.getJSONObject(i);
                    mcc = new TrailMcc();
                    mcc.restore(String.valueOf(jsonObject));
                    // Entries without an mcc are skipped, so getPreviousMcc never compares against
                    // an empty mcc taken from storage.
                    if (!TextUtils.isEmpty(mcc.getMcc())) {
                        MCC_TRAIL_LIST.add(mcc);
                    }
                }
            } catch (JSONException e) {
                LogX.e(TAG, "init mccTrailCacheLiXst JSONException");
            }
        }
    }

    /**
     * save last alert data
     *
     * @param mcc  mcc
     * @param time alertTime
     */
    public void saveLastAlertData(String mcc, long time) {
        lastAlertRecord = new LastAlertRecord(mcc, time);
        putStringSync("last_alert_record", lastAlertRecord.store());
    }

    /**
     * save current alert data
     *
     * @param mcc  mcc
     * @param time alertTime
     */
    public void saveCurAlertData(String mcc, long time) {
        curAlertRecord = new CurAlertRecord(mcc, time);
        putStringSync("cur_alert_record", curAlertRecord.store());
    }

    /**
     * record auto execute result
     *
     * @param mcc    mcc
     * @param result exe_result 1 means success, -1 means interrupted, 0 means default
     * @param time   last exe time
     */
    public void saveExeResult(String mcc, int result, long time) {
        autoExeRecord = new AutoExeRecord(mcc, result, time);
        putStringSync("auto_exe_record", autoExeRecord.store());
    }

    /**
     * save lastAlertMcc
     *
     * @param mcc last alert mcc
     */
    public void saveLastAlertMcc(String mcc) {
        lastAlertMcc = mcc;
        putStringSync("last_alert_mcc", mcc);
    }

    /**
     * clear alert record
     */
    private void clearAlertRecord() {
        alertRecordList.clear();
        putStringSync("alert_records", null);
    }

    /**
     * get last alert record
     *
     * @return LastAlertRecord
     */
    public LastAlertRecord getLastAlertRecord() {
        return lastAlertRecord;
    }

    /**
     * get cur alert record
     *
     * @return CurAlertRecord
     */
    public CurAlertRecord getCurAlertRecord() {
        return curAlertRecord;
    }

    /**
     * save alert interval time
     *
     * @param interval alert interval
     */
    public void saveAlertIntervalTime(long interval) {
        // Negative intervals are refused; zero is allowed.
        if (interval < 0) {
            LogX.e(TAG, "interval time illegal.");
            return;
        }
        putLongSync("alert_interval_time", interval);
    }

    /**
     * save alert record
     *
     * @param alertRecord alert record
     */
    private void saveAlertRecord(AlertRecord alertRecord) {
        alertRecordList.add(alertRecord);
        ArrayList<String> recordList = new ArrayList<String>(0);
        for (AlertRecord loopRecord : alertRecordList) {
            recordList.add(loopRecord.store());
        }
        JSONArray jsonArray = new JSONArray(recordList);
        putStringSync("alert_records", jsonArray.toString());
    }

    /**
     * get interval time
     *
     * @return alert interval time
     */
    public long getIntervalTime() {
        // The default is 2 h written in seconds (2 * 60 * 60 = 7200), not milliseconds, unlike the
        // trail period.
        return getLong("alert_interval_time", DEFAULT_ALERT_INTERVAL_TIME);
    }

    /**
     * get auto exe record
     *
     * @return the auto exe record
     */
    public AutoExeRecord getAutoExeRecord() {
        return autoExeRecord;
    }

    public String getLastAlertMcc() {
        return lastAlertMcc;
    }

    /**
     * Any type other than FENCE_INHIBITION or AIRPORT_INHIBITION gives null, just like an mcc with
     * no entry.
     */
    public AutoExeInhibition getAutoExeInhibition(int type, String mcc) {
        if (type == AlertCache.FENCE_INHIBITION) {
            return autoExeFenceInhibition.get(mcc);
        } else if (type == AlertCache.AIRPORT_INHIBITION) {
            return autoExeAirportInhibition.get(mcc);
        } else {
            LogX.e(TAG, "getAutoExeInhibition failed, error type");
        }
        return null;
    }

    public void updateAutoExeInhibition(int type, AutoExeInhibition info) {
        if (null == info) {
            LogX.e(TAG, "addAutoExeInhibitionInfo failed, info is null");
            return;
        }
        LogX.i(TAG, "updateAutoExeInhibition " + type + ", " + info.getMcc());
        if (type == AlertCache.FENCE_INHIBITION) {
            autoExeFenceInhibition.put(info.getMcc(), info);
            storeAutoExeInhibitionMap();
        } else if (type == AlertCache.AIRPORT_INHIBITION) {
            autoExeAirportInhibition.put(info.getMcc(), info);
            storeAutoExeInhibitionMap();
        } else {
            LogX.e(TAG, "addAutoExeInhibitionInfo failed, error type");
        }
        LogX.d(TAG, "updateAutoExeInhibition end " + autoExeAirportInhibition.size()
                + ", " + autoExeFenceInhibition.size());
    }

    public void clearAutoExeInhibition(String mcc) {
        LogX.d(TAG, "clearAutoExeInhibition " + mcc);
        if (TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "mcc is null, clear inhibition failed");
            return;
        }
        autoExeAirportInhibition.remove(mcc);
        autoExeFenceInhibition.remove(mcc);
        storeAutoExeInhibitionMap();
    }

    /**
     * Both maps are rewritten in full on every change, even when only one of them was touched.
     */
    private void storeAutoExeInhibitionMap() {
        JSONArray jsonArray = new JSONArray();
        for (AutoExeInhibition inhibition : autoExeAirportInhibition.values()) {
            jsonArray.put(inhibition.store());
        }
        putStringSync("auto_exe_airport_inhibition", jsonArray.toString());

        jsonArray = new JSONArray();
        for (AutoExeInhibition inhibition : autoExeFenceInhibition.values()) {
            jsonArray.put(inhibition.store());
        }
        putStringSync("auto_exe_fence_inhibition", jsonArray.toString());
    }

    public void addMccTrail(String mcc, long time) {
        if (StringUtils.isEmpty(mcc)) {
            return;
        }

        // A time of 0 counts as not set, and such entries are never added to the trail.
        if (time == 0) {
            return;
        }

        // 如果与前一个栈的mcc相同，则不加入元素
        TrailMcc lastMcc = MCC_TRAIL_LIST.peekLast();
        // Only consecutive duplicates are dropped, so A,B,A is kept, and that pattern is what
        // isMccShaking looks for.
        if (lastMcc != null && mcc.equals(lastMcc.getMcc())) {
            LogX.i(TAG, "new mcc equal with old mcc, return");
            return;
        }
        TrailMcc tempMcc = new TrailMcc();
        tempMcc.setMcc(mcc);
        tempMcc.setTime(time);
        MCC_TRAIL_LIST.addLast(tempMcc);
        LogX.i(TAG, "add mcc trail, mcc: " + mcc + " time: " + time);
        // record switch mcc
        while (MCC_TRAIL_LIST.size() > 2) {
            TrailMcc removeMcc = MCC_TRAIL_LIST.get(1);
            TrailMcc frontMcc = MCC_TRAIL_LIST.peekLast();
            long span = Math.abs(removeMcc.getTime() - frontMcc.getTime());

            // 如果时间超过1h，就把mcc的栈底元素排除
            if (span > MCC_TRAIL_RESTRAIN_PERIOD) {
                MCC_TRAIL_LIST.pop();
            } else {
                // 跳出循环
                break;
            }
        }
        updateMccTrailList();
    }

    /**
     * 判断mcc是否为AB类mcc
     *
     * @param usingMcc 正在使用的mcc
     *
     * @return 是否为ABAB类型
     */
    public boolean isMccShaking(String usingMcc) {
        // MCC的trail数量小于3，则不可能检测到AB类型
        if (MCC_TRAIL_LIST.size() < 3) {
            return false;
        }
        // The newest entry must be the mcc in use, unless its mcc is empty.
        String lastMcc = MCC_TRAIL_LIST.peekLast().getMcc();

        // 如果最新加入的mcc与正在使用的mcc不同
        if (!StringUtils.isEmpty(lastMcc) && !lastMcc.equals(usingMcc)) {
            return false;
        }

        int pos = getPreviousMcc(lastMcc);
        if (pos == -1) {
            LogX.i(TAG, "didn't find same mcc, return");
            return false;
        }

        // Takes the entry right after the earlier match, which is when the device last left
        // lastMcc; shaking means that switch was at most 1 h ago.
        TrailMcc previousMcc = MCC_TRAIL_LIST.get(pos + 1);
        long span = Math.abs(System.currentTimeMillis() - previousMcc.getTime());

        // 判断两次mcc同的彼此时间差是否在interval时间之内，是就说明是ABAB类型
        boolean aLessThanBMcc = span <= MCC_TRAIL_RESTRAIN_PERIOD;
        if (aLessThanBMcc) {
            LogX.i(TAG, "mccTrail: " + Arrays.toString(MCC_TRAIL_LIST.toArray(new TrailMcc[MCC_TRAIL_LIST.size()])));
        }
        return aLessThanBMcc;
    }

    private int getPreviousMcc(String curMcc) {

        // 在mcc的trail中查找之前与curMcc相同的元素，返回index
        for (int i = MCC_TRAIL_LIST.size() - 2; i >= 0; --i) {
            if (MCC_TRAIL_LIST.get(i).getMcc().equals(curMcc)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 将mcc切换的历史信息存入sharedpreferences,每次进入mcc即存入
     */
    private synchronized void updateMccTrailList() {
        LogX.i(TAG, "store mcc trail to sp.");
        // 存文件
        try {
            JSONArray array = new JSONArray();
            for (TrailMcc mcc : MCC_TRAIL_LIST) {
                JSONObject object = new JSONObject();
                object.put("mcc", mcc.getMcc());
                object.put("time", mcc.getTime());
                array.put(object);
            }
            putStringSync("mcc_trail_list", array.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "updateMccTrailList to sp JSONException");
        }
    }

    /**
     * clean all. please pay attention to, after call this func,
     * the alertRecord object is not suitable now.
     */
    public void clear() {
        alertRecordList.clear();
        lastAlertMcc = null;
        autoExeRecord = null;
        curAlertRecord = null;
        lastAlertRecord = null;
        autoExeAirportInhibition.clear();
        autoExeFenceInhibition.clear();
        MCC_TRAIL_LIST.clear();
        // Wipes every key in this preference file, including the interval time, not just the
        // fields reset above.
        clearAllSync();
    }
}
