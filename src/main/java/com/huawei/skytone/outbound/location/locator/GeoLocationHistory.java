/*
 * Keeps a short, persisted history of coarse location fixes and the MCCs seen with them, and turns
 * each new fix into fence events for a listener. handleNewLocation pushes a fix into the nested
 * LocationInfoQueue, which trims its bounded lists, records the MCC and writes every list to
 * LocationSpService. It then asks getFenceStableType which fence type is stable and reports that
 * to the listener. The constructor rebuilds the queue from the same storage, so the history
 * carries over to a new instance. MCC history drives the outbound verdict and the 460 probability,
 * while the port list, guardian levels and enter times feed the port and guardian queries.
 */
package com.huawei.skytone.outbound.location.locator;

import android.text.TextUtils;

import com.google.android.collect.Sets;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.outbound.location.behaviour.LocationRecorder;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.json.JSONArray;
import org.json.JSONException;

public class GeoLocationHistory {
    private static final String TAG = "GeoLocationHistory";
    /**
     * Number of entries of one fence type, among the at most five in fenceTypes, that makes that
     * type stable; since 3 + 3 exceeds 5, at most one type can reach it at a time. Type 2 uses a
     * configured threshold instead (see isFenceCountStable).
     */
    private static final int STABLE_COUNT = 3;

    /**
     * Owns all history lists; restored from LocationSpService on construction and written back by
     * every method that calls persist.
     */
    private final LocationInfoQueue queue;
    /**
     * Receives the events raised by handleNewLocation in the order intoFence, intoNewLocation
     * (only for a first or changed location), intoNewStableFence.
     */
    private final FenceStateChangeListener listener;
    /**
     * Fence types that may take the Bayesian path in tryGetBayesianStableResult; they match the
     * cases getBayesianClassificationSwitch can turn on, since every other type gets switch 0.
     */
    private final Set<Integer> SUPPORT_BAYESIAN_TYPE = Collections.unmodifiableSet(Sets.newHashSet(
            1, 2, 6));

    /**
     * Restores the queue from storage at once, so a new instance continues the history persisted
     * by an earlier one.
     */
    public GeoLocationHistory(FenceStateChangeListener listener) {
        this.listener = listener;
        this.queue = LocationInfoQueue.restore();
    }

    /**
     * Newest queued fix, or null when the queue is empty; accurate locations dropped by
     * handleNewLocation never appear here.
     */
    public LocationInfo lastLocation() {
        return queue.getLastLocation();
    }

    /**
     * Null input and accurate locations return before the queue is touched, so they neither change
     * history nor raise events. Otherwise the fix is queued and persisted before any listener
     * call, so listeners reading the history already see it.
     */
    public void handleNewLocation(LocationInfo info) {
        if (info == null) {
            LogX.e(TAG, "Input info is null!");
            return;
        }
        if (info.isAccurateLocation()) {
            LogX.i(TAG, "Do hot handle accurate location!");
            return;
        }
        // Must be read before addLocation, otherwise getLastLocation would return info itself and
        // the change check would compare the fix with itself.
        LocationInfo previous = queue.getLastLocation();
        queue.addLocation(info);

        // Raised for every queued fix, before the change and stability checks.
        listener.intoFence(info);
        DebugEvent.post(1, "定位结果，类型："+info.getFenceType()
                +" BSSID 个数： "+(info.getWifiInfos() == null ? 0 : info.getWifiInfos().size()));
        // The previous location is read before the add, so these branches see the queue state
        // from before this location was added; the comparison is against that previous entry.
        if (previous == null) {
            LogX.i(TAG, "history queue is empty! Publish location change event immediately! isInsideCN: "+info.isInsideCN());
            listener.intoNewLocation(info);
        } else if (info.isLocationChange(previous)) {
            LogX.i(TAG, "Location change! Publish location change event!");
            listener.intoNewLocation(info);
        }

        // Evaluated on the queue that now includes info; this step may also report failed cell
        // info through LocationRecorder.
        FenceStableResult result = getFenceStableType();
        int currentStableType = result.getFenceStableType();

        LogX.i(TAG, "currentStableType: "+currentStableType);
        LogX.i(TAG, "isEnableBayesianClassification: "+result.isEnableBayesianClassification());
        DebugEvent.post(1, "振荡判断，稳定态类型-->"+currentStableType+" isEnableBayesianClassification: "+result.isEnableBayesianClassification());
        DebugEvent.post(1, "围栏事件，类型："+info.getFenceType());
        // The location passed is the newest queued one of the stable type and can be null, for
        // example when the result is -1 and no queued fix has type -1.
        listener.intoNewStableFence(queue.getLastLocationOfType(currentStableType), result.isEnableBayesianClassification());
    }

    /**
     * With a history shorter than the configured count the type is MCC_QUEUE_NOT_FULL, which
     * OutboundType.isOutbounding decides on.
     */
    public boolean isOutbounding() {
        return OutboundType.isOutbounding(getOutboundType());
    }

    public OutboundType getOutboundType() {
        return queue.getOutboundType2();
    }

    /**
     * Value from 0 to 100
     * @return probability of MCC being 460
     */
    public int getMcc460Probability() {
        // Integer percentage, truncated, and 0 until the MCC history holds the configured count.
        return queue.getMcc460Probability2();
    }

    /**
     * 获取从队列尾部回数的停靠点位置
     */
    public int getLastPortPosFromTail() {
        // 0 when the newest entry of the port list is a port fix; empty and no-port cases are
        // described at getLastPortPosFromTail2.
        return queue.getLastPortPosFromTail2();
    }

    /**
     * 判断是否进入停靠态还差几个停靠点围栏
     */
    public int getRemainToPortStable() {
        // 0 once the port list holds the configured threshold of port fixes, otherwise how many
        // are still missing.
        return queue.getRemainToPortStable2();
    }

    /**
     * 判断停靠点围栏的数量
     */
    public int getPortCount() {
        // Counts port fixes in the port list, whose length is set by configuration, not in the
        // five-entry fenceTypes list.
        return queue.countFenceType(2);
    }

    /**
     * Newest MCC history entry, or an empty string when there is none or it is "unknown".
     */
    public String getLastStableMcc() {
        return queue.getLastStableMcc2();
    }

    /**
     * Holds parallel bounded histories: the last five fixes with their fence types, a configurable
     * list of fixes for port detection, MCC history with a sub-history, port guardian enter times
     * and levels. Each list is FIFO: the add methods poll the oldest entries until the size is
     * below the cap, then append, so a list restored larger than its cap shrinks on its next add.
     */
    static class LocationInfoQueue {
        /**
         * Cap of locations, fenceTypes and portGuardianLevels; getOutOfFenceLocations only works
         * on a list of exactly this size.
         */
        private static final int MAX_SIZE = 5;
        // 15 minutes
        // 每隔15分钟记录一次当前围栏的MCC状态
        private static final int INTERVAL_MS = 900000;

        /**
         * Last five accepted fixes, oldest first; stored encoded by persist.
         */
        private final LinkedList<LocationInfo> locations = new LinkedList<>();
        /**
         * Receives every fix, not just port ones; its cap comes from getEnterPortMaxCount2 and
         * port checks filter it with isFenceTypePort.
         */
        private final LinkedList<LocationInfo> portLocations = new LinkedList<>();
        /**
         * Kept aligned with locations: both are trimmed and appended together in addLocation and
         * rebuilt together in restoreLocations; it is never stored on its own.
         */
        private final LinkedList<Integer> fenceTypes = new LinkedList<>();
        /**
         * MCCs added at most once per INTERVAL_MS window and capped at the configured cache count;
         * source for the outbound verdict and the 460 rate.
         */
        private final LinkedList<String> mccHistory = new LinkedList<>();
        /**
         * MCCs seen since the last history record; it is cleared only when a history entry is
         * added and has no cap of its own.
         */
        private final LinkedList<String> mccSubHistory = new LinkedList<>();
        /**
         * Times of entering the port guardian fence, at most one per day, capped by the inhibition
         * count.
         */
        private final LinkedList<Long> enterPortGuardianTimes = new LinkedList<>();
        /**
         * Last five port guardian levels; getMinLevel2 returns their minimum.
         */
        private final LinkedList<Integer> portGuardianLevels = new LinkedList<>();

        private LocationInfoQueue() {
            //For restore method to create instance
        }

        /**
         * Returns an empty queue; restore fills it from storage.
         */
        static LocationInfoQueue create() {
            return new LocationInfoQueue();
        }

        /**
         * Trims before appending, so locations and fenceTypes end at five entries. The isEmpty
         * guard on the port list lets it still take the new fix when the configured cap is zero or
         * less. The MCC is recorded and all lists persisted before the debug posts, which read the
         * MCC lists back from storage and so show what was just written.
         */
        void addLocation(LocationInfo info) {
            while (locations.size() >= MAX_SIZE) {
                locations.poll();
            }

            while (fenceTypes.size() >= MAX_SIZE) {
                fenceTypes.poll();
            }

            locations.offer(info);
            fenceTypes.offer(info.getFenceType());
            while (!portLocations.isEmpty() && portLocations.size() >= ConfigCenter.getEnterPortMaxCount2()) {
                portLocations.poll();
            }
            portLocations.offer(info);
            recordMcc(info);
            persist();
            DebugEvent.post(1, "MCC历史队列："+Hive.INST.route(LocationSpService.class).getPreviousMccHistory());
            DebugEvent.post(1, "MCC缓存队列："+Hive.INST.route(LocationSpService.class).getPreviousMccSubHistory());
        }

        /**
         * 距离上次记录时间超过15分钟时，把当前MCC记入MCC历史；
         * 未超过15分钟时只记入缓存队列，MCC变化时刷新记录时间。
         * @param info
         */
        void recordMcc(LocationInfo info) {
            String currentMcc = getCurrentMcc(info);
            LogX.d(TAG, "Current mcc: "+currentMcc);
            DebugEvent.post(1, "当前采集到MCC："+currentMcc);
            // With no history yet, the current MCC is stored at once and the sub-history restarts
            // from it.
            if (mccHistory.isEmpty()) {
                addMccHistory(currentMcc);
                mccSubHistory.clear();
                mccSubHistory.offer(currentMcc);
                Hive.INST.route(LocationSpService.class).setLastRecordHistoryMccTime(System.currentTimeMillis());
            } else if (Math.abs(System.currentTimeMillis()
                    - Hive.INST.route(LocationSpService.class).getLastRecordHistoryMccTime()) >= INTERVAL_MS) {
                // Math.abs means a stored record time 15 minutes or more in the future also counts
                // as an expired interval.
                LogX.d(TAG, "More than INTERVAl since last record.");
                DebugEvent.post(1, "距离上次记录MCC超过15分钟！");
                addMccHistory(currentMcc);
                mccSubHistory.clear();
                mccSubHistory.offer(currentMcc);
                Hive.INST.route(LocationSpService.class).setLastRecordHistoryMccTime(System.currentTimeMillis());
            } else if (!ArrayUtils.isEmpty(mccSubHistory) && currentMcc.equals(mccSubHistory.getLast())) {
                // Same MCC as the newest sub-history entry: the record time is kept, so the
                // interval keeps running from the last change or record.
                DebugEvent.post(1, "距离上次记录MCC未超过15分钟，MCC一致");
                mccSubHistory.offer(currentMcc);
            } else {
                // A different MCC, or an empty sub-history, restarts the interval. Example: 460
                // recorded at minute 0, 310 at minute 10 refreshes the time, 310 at minute 20 only
                // joins the sub-history (10 minutes since the refresh), and 310 at minute 26 is
                // written to history.
                DebugEvent.post(1, "距离上次记录MCC未超过15分钟，MCC不一致，刷新记录时间");
                mccSubHistory.offer(currentMcc);
                Hive.INST.route(LocationSpService.class).setLastRecordHistoryMccTime(System.currentTimeMillis());
            }
        }

        /**
         * 优先使用masterMcc，没有时取定位信息中的硬件MCC
         * @param info
         */
        String getCurrentMcc(LocationInfo info) {
            // The master MCC looked up for the VSim MCC wins; an empty one falls back to
            // GeoLocator.getHardMcc, and a null from that becomes an empty string so recordMcc can
            // call equals on it.
            String masterMcc = Hive.INST.route(MainForOutBoundService.class).getMasterMcc(Hive.INST.route(VSimUtilService.class).getVSimMcc());
            if (TextUtils.isEmpty(masterMcc)) {
                masterMcc = GeoLocator.getHardMcc(info);
            }
            return masterMcc == null ? "" : masterMcc;
        }

        /**
         * Polls the oldest entries until below the configured cache count, so once full the
         * history holds exactly that many after the append.
         */
        void addMccHistory(String mcc) {
            while (mccHistory.size() >= ConfigCenter.getCacheCountForLocation2()) {
                mccHistory.poll();
            }
            mccHistory.offer(mcc);
        }

        /**
         * Persists at once, unlike recordEnterPortTime.
         */
        void addPortGuardianLevel(int level) {
            while (portGuardianLevels.size() >= MAX_SIZE) {
                portGuardianLevels.poll();
            }
            portGuardianLevels.offer(level);
            persist();
        }

        /**
         * Clears and persists, so getMinLevel2 returns 999 afterwards.
         */
        void clearPortGuardianLevels() {
            DebugEvent.post(1, "清除护城河围栏等级列表");
            portGuardianLevels.clear();
            persist();
        }

        /**
         * 999 when no level is recorded; otherwise the smallest of the last five levels.
         */
        int getMinLevel2() {
            if (portGuardianLevels.isEmpty()) {
                return 999;
            }

            return Collections.min(portGuardianLevels);
        }

        /**
         * 获取从队列尾部回数的停靠点位置
         */
        int getLastPortPosFromTail2() {
            // index is the tail position, and the loop returns the distance of the newest port fix
            // from the tail. Example: with port, other, other, the scan meets the port at i = 0
            // and returns 2 - 0 = 2. With no port fix it returns size - 1, and -1 on an empty
            // list.
            int index = portLocations.size() - 1;
            for (int i = portLocations.size() - 1; i >= 0; i--) {
                if (portLocations.get(i).isFenceTypePort()) {
                    return index - i;
                }
            }

            return index;
        }

        /**
         * 判断是否进入停靠态还差几个停靠点围栏
         */
        int getRemainToPortStable2() {
            // Scans oldest first and stops as soon as the count reaches the threshold. Example:
            // threshold 3 and two port fixes give 1; an empty list gives the whole threshold.
            int count = 0;
            for (LocationInfo info : portLocations) {
                if (info.isFenceTypePort()) {
                    count++;
                }

                if (count == ConfigCenter.getEnterPortThreshold2()) {
                    return 0;
                }
            }

            return ConfigCenter.getEnterPortThreshold2() - count;
        }

        public LocationInfo getLastLocation() {
            return locations.isEmpty() ? null : locations.getLast();
        }

        /**
         * Returns the internal list itself; changes made through it bypass the trimming and
         * fenceTypes alignment done by addLocation.
         */
        public List<LocationInfo> getLocations() {
            return locations;
        }

        /**
         * Type 2 is counted through isFenceTypePort over the port list, so its window is the
         * configured port cap; every other type is counted in the five-entry fenceTypes list.
         */
        int countFenceType(int fenceType) {
            int count = 0;
            if (fenceType != 2) {
                for (Integer type : fenceTypes) {
                    if (fenceType == type) {
                        count++;
                    }
                }
            } else {
                for (LocationInfo info : portLocations) {
                    if (info.isFenceTypePort()) {
                        count++;
                    }
                }
            }

            return count;
        }

        /**
         * Searches newest first, so the most recent fix of that type wins; null when none matches.
         */
        LocationInfo getLastLocationOfType(int fenceType) {
            if (locations.isEmpty()) {
                return null;
            }
            for (int i = locations.size() - 1; i >= 0; i--) {
                if (locations.get(i).getFenceType() == fenceType) {
                    return locations.get(i);
                }
            }
            return null;
        }

        /**
         * Non-empty only for a full five-entry list whose first and last fixes are in fence; it
         * then returns the middle fixes that are out of fence. Example: in, out, in, out, in
         * yields the entries at positions 1 and 3.
         */
        List<LocationInfo> getOutOfFenceLocations() {
            List<LocationInfo> outOfFenceList = new ArrayList<>();
            if (locations.isEmpty()) {
                return outOfFenceList;
            }

            if (locations.size() != MAX_SIZE) {
                LogX.d(TAG, "Queue is not full!");
                return outOfFenceList;
            }

            if (!locations.get(0).isInFence() || !locations.get(locations.size() - 1).isInFence()) {
                return outOfFenceList;
            }

            for (int i = 1; i < locations.size() - 1; i++) {
                LocationInfo location = locations.get(i);
                if (!location.isInFence()) {
                    outOfFenceList.add(location);
                }
            }

            return outOfFenceList;
        }

        /**
         * Four outcomes checked in order: history shorter than the configured count, oldest valid
         * MCC other than 460, share of 460 below the configured probability, otherwise OUTBOUND.
         */
        OutboundType getOutboundType2() {
            if (mccHistory.size() < ConfigCenter.getCacheCountForLocation2()) {
                return OutboundType.MCC_QUEUE_NOT_FULL;
            }

            String oldestMcc = getFirstValidMcc();
            if (TextUtils.isEmpty(oldestMcc) || !oldestMcc.equals("460")) {
                return OutboundType.OLD_MCC_NOT_CN;
            }

            int inboundMccCount = countMcc460();
            LogX.d(TAG, "inboundMccCount: "+inboundMccCount+" All history mcc count: "+mccHistory.size());
            // The denominator counts every entry, including empty and "unknown" ones. Example:
            // 460, 460, unknown, 460, 310 gives 3 / 5 = 0.6, which is OUTBOUND when the configured
            // probability is 0.5.
            float inboundMccRate = (float) inboundMccCount / mccHistory.size();
            LogX.d(TAG, "inboundMcc rate: "+inboundMccRate);
            if (inboundMccRate >= ConfigCenter.getOverseaProbability()) {
                return OutboundType.OUTBOUND;
            } else {
                return OutboundType.RATE_NOT_SATISFY;
            }
        }

        /**
         * Same size check as getOutboundType2; the cast truncates, so 2 of 3 entries give 66.
         */
        int getMcc460Probability2() {
            if (mccHistory.size() < ConfigCenter.getCacheCountForLocation2()) {
                return 0;
            }

            return (int) (((float) countMcc460() / mccHistory.size()) * 100);
        }

        /**
         * 返回MCC历史中最早的有效MCC
         */
        String getFirstValidMcc() {
            // Oldest first, skipping empty and "unknown" entries; null when every entry is one of
            // those.
            for (int i = 0; i < mccHistory.size(); i++) {
                String tempMcc = mccHistory.get(i);
                if (!TextUtils.isEmpty(tempMcc) && !tempMcc.equals("unknown")) {
                    return tempMcc;
                }
            }

            return null;
        }

        /**
         * Counts exact "460" entries; empty ones are skipped.
         */
        int countMcc460() {
            int count = 0;
            for (String mcc : mccHistory) {
                if (TextUtils.isEmpty(mcc) || !mcc.equals("460")) {
                    continue;
                }

                count++;
            }

            return count;
        }

        String getLastStableMcc2() {
            if (mccHistory.isEmpty()) {
                return "";
            }

            final String mcc = mccHistory.getLast();
            return "unknown".equals(mcc) ? "" : mcc;
        }

        /**
         * Writes all six lists to LocationSpService on each call. The two fix lists are serialized
         * with Storable.Helper and passed through SecureUtils.internalEncode; if serializing
         * throws or yields null, null is encoded and stored in place of that list. The MCC lists,
         * enter times and levels are stored as plain JSON array text. fenceTypes is not stored;
         * restoreLocations rebuilds it from the fixes.
         */
        void persist() {
            String data = null;
            try {
                LogX.d(TAG, "Location stored size: "+locations.size());
                JSONArray jsonArray = Storable.Helper.objectToJsonArray(locations);
                if (jsonArray != null) {
                    data = jsonArray.toString();
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when storing LocationInfoQueue.");
                LogX.d(TAG, "Details: "+e.getMessage());
            }
            Hive.INST.route(LocationSpService.class).setPreviousLocation(SecureUtils.internalEncode(data));

            String data2 = null;
            try {
                LogX.d(TAG, "Location for port stored size: "+portLocations.size());
                JSONArray jsonArray = Storable.Helper.objectToJsonArray(portLocations);
                if (jsonArray != null) {
                    data2 = jsonArray.toString();
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when storing LocationInfoQueueForPort.");
                LogX.d(TAG, "Details: "+e.getMessage());
            }
            Hive.INST.route(LocationSpService.class).setPreviousLocationForPort(SecureUtils.internalEncode(data2));

            LogX.d(TAG, "History mcc stored size: "+mccHistory.size());
            JSONArray mccArray = new JSONArray();
            for (String mcc : mccHistory) {
                mccArray.put(mcc);
            }
            Hive.INST.route(LocationSpService.class).setPreviousMccHistory(mccArray.toString());

            LogX.d(TAG, "History sub mcc stored size: "+mccSubHistory.size());
            JSONArray subMccArray = new JSONArray();
            for (String mcc : mccSubHistory) {
                subMccArray.put(mcc);
            }
            Hive.INST.route(LocationSpService.class).setPreviousMccSubHistory(subMccArray.toString());

            LogX.d(TAG, "Enter port guardian stored size: "+enterPortGuardianTimes.size());
            JSONArray enterTimes = new JSONArray();
            for (long time : enterPortGuardianTimes) {
                enterTimes.put(time);
            }
            Hive.INST.route(LocationSpService.class).setEnterPortGuardianFenceTimeHistory(enterTimes.toString());

            LogX.d(TAG, "Port guardian level stored size: "+portGuardianLevels.size());
            JSONArray levels = new JSONArray();
            for (int level : portGuardianLevels) {
                levels.put(level);
            }
            Hive.INST.route(LocationSpService.class).setPortGuardianLevelHistory(levels.toString());
            DebugEvent.post(1, "当前护城河围栏等级列表："+levels.toString());
        }

        /**
         * Each list is restored on its own, so a bad store does not affect the others; a parse
         * error is logged and leaves that list with whatever was read before the error.
         */
        static LocationInfoQueue restore() {
            LocationInfoQueue queue = LocationInfoQueue.create();

            restoreLocations(queue);
            restorePortLocations(queue);
            restoreMccHistory(queue);
            restoreMccSubHistory(queue);
            restoreEnterPortGuardianTimes(queue);
            restorePortGuardianLevels(queue);

            return queue;
        }

        /**
         * An entry getInt cannot read stops the loop and keeps the levels read so far.
         */
        private static void restorePortGuardianLevels(LocationInfoQueue queue) {
            String data = Hive.INST.route(LocationSpService.class).getPortGuardianLevelHistory();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        queue.portGuardianLevels.offer(jsonArray.getInt(i));
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring PortGuardianFenceTimeHistory from SP");
                    LogX.d(TAG, "Details: "+e.getMessage());
                }
            }
        }

        /**
         * Times are appended in stored order with no cap applied here; recordEnterPortTime trims
         * on its next record.
         */
        private static void restoreEnterPortGuardianTimes(LocationInfoQueue queue) {
            String data = Hive.INST.route(LocationSpService.class).getEnterPortGuardianFenceTimeHistory();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        queue.enterPortGuardianTimes.offer(jsonArray.getLong(i));
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring PortGuardianFenceTimeHistory from SP");
                    LogX.d(TAG, "Details: "+e.getMessage());
                }
            }
        }

        /**
         * Restores the sub-history as stored; recordMcc compares new MCCs with its last entry.
         */
        private static void restoreMccSubHistory(LocationInfoQueue queue) {
            String data = Hive.INST.route(LocationSpService.class).getPreviousMccSubHistory();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        queue.mccSubHistory.offer(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring HistorySubMcc from SP");
                    LogX.d(TAG, "Details: " + e.getMessage());
                }
            }
        }

        /**
         * Not trimmed to the configured count; if the cap was lowered, getOutboundType2 still
         * passes its size check and uses the whole list until the next addMccHistory shrinks it.
         */
        private static void restoreMccHistory(LocationInfoQueue queue) {
            String data = Hive.INST.route(LocationSpService.class).getPreviousMccHistory();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        queue.mccHistory.offer(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring HistoryMcc from SP");
                    LogX.d(TAG, "Details: " + e.getMessage());
                }
            }
        }

        /**
         * The stored text is decoded with SecureUtils.internalDecode before parsing; entries for
         * which LocationInfo.fromJSONString returns null are skipped.
         */
        private static void restorePortLocations(LocationInfoQueue queue) {
            String data = SecureUtils.internalDecode(Hive.INST.route(LocationSpService.class).getPreviousLocationForPort());
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        LocationInfo info = LocationInfo.fromJSONString(jsonArray.getString(i));
                        if (info != null) {
                            queue.portLocations.offer(info);
                        }
                    }
                    LogX.d(TAG, "Restored size: "+queue.portLocations.size());
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring LocationInfoForPort from SP");
                    LogX.d(TAG, "Details: "+e.getMessage());
                }
            }
        }

        /**
         * Rebuilds fenceTypes alongside locations from each decoded entry, which keeps the two
         * lists aligned after a restart.
         */
        private static void restoreLocations(LocationInfoQueue queue) {
            String data = SecureUtils.internalDecode(Hive.INST.route(LocationSpService.class).getPreviousLocation());
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        LocationInfo info = LocationInfo.fromJSONString(jsonArray.getString(i));
                        if (info != null) {
                            queue.locations.offer(info);
                            queue.fenceTypes.offer(info.getFenceType());
                        }
                    }
                    LogX.d(TAG, "Restored size: "+queue.locations.size());
                } catch (JSONException e) {
                    LogX.e(TAG, "JSONException occurred when restoring LocationInfo from SP");
                    LogX.d(TAG, "Details: "+e.getMessage());
                }
            }
        }

        /**
         * -1 when no enter time is recorded.
         */
        private long getLastEnterPortTime() {
            if (enterPortGuardianTimes.isEmpty()) {
                return -1;
            }

            return enterPortGuardianTimes.getLast();
        }

        /**
         * At most one time per calendar day, as judged by DateUtils.isSameDay against the newest
         * recorded time. The list changes only in memory here and reaches storage on the next
         * persist, from addLocation or the port guardian level methods.
         */
        private void recordEnterPortTime(long time) {
            if (DateUtils.isSameDay(time, getLastEnterPortTime())) {
                LogX.i(TAG, "The same day with last enter time.");
                return;
            }

            while (enterPortGuardianTimes.size() >= ConfigCenter.getInhibitionCount()) {
                enterPortGuardianTimes.poll();
            }

            enterPortGuardianTimes.offer(time);
        }

        /**
         * Blocked within 24 hours (86400000 ms) on either side of the stored last expire time;
         * Math.abs makes a future expire time block as well.
         */
        private boolean isPortGuardianAllowed() {
            long lastTime = Hive.INST.route(LocationSpService.class).getLastPortGuardianExpireTime();
            if (Math.abs(System.currentTimeMillis() - lastTime) <= 86400000L) {
                LogX.d(TAG, "Less than 24h since last expire!");
                return false;
            }

            return true;
        }
        /**
         * Reads IntelligentConfig on every call, so a changed configuration applies to the next
         * check without rebuilding the queue.
         */
        static class ConfigCenter {
            static final int DEFAULT_COUNT = 5;

            private ConfigCenter() {}

            static int getCacheCountForLocation2() {
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getCacheCountForLocation();
            }

            static double getOverseaProbability() {
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getProbabilityOfCustomOversea();
            }

            static int getInhibitionCount() {
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getInhibitionCountForMoat();
            }

            static int getEnterPortMaxCount2() {
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getEnterPortMaxCount();
            }

            static int getEnterPortThreshold2() {
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getEnterPortThreshold();
            }
        }
    }

    /**
     * Stamps the current time; repeated calls on one day keep only the first.
     */
    public void offerNewEnterPortGuardianFenceTime() {
        queue.recordEnterPortTime(System.currentTimeMillis());
    }

    public void offerPortGuardianLevel(int level) {
        queue.addPortGuardianLevel(level);
    }

    public void clearPortGuardianLevel() {
        queue.clearPortGuardianLevels();
    }

    /**
     * 999 signals that no level is recorded.
     */
    public int getMinLevel() {
        return queue.getMinLevel2();
    }

    public boolean isEnterPortGuardianFenceAllowed() {
        return queue.isPortGuardianAllowed();
    }

    /**
     * On only when the type's switch is non-zero and feature data exists for the fence, either as
     * user feature data or as a non-zero count in FenceCache.
     */
    private boolean isEnableBayesianClassification(int fenceId, int fenceType) {
        int switchOn = getBayesianClassificationSwitch(fenceType);
        boolean isOn = false;
        if (switchOn == 0) {
            LogX.i(TAG, "bayes switch is off");
            DebugEvent.post(1, "FenceType: "+fenceId+"云控开关enableBayesianClassification关闭！");
        } else if (Hive.INST.route(MainForOutBoundService.class).isHasUserFeatureData(fenceId)
                || FenceCache.getInstance().queryFeatureCount(fenceId) != 0) {
            LogX.i(TAG, "has feature data!");
            isOn = true;
        }
        DebugEvent.post(1, "当前是否存在围栏特征数据："+isOn);
        return isOn;
    }

    /**
     * Types 6 and 1 read separate SmartPredictConfig switches, type 2 reads IntelligentConfig, and
     * every other type is treated as off (0).
     */
    private int getBayesianClassificationSwitch(int fenceType) {
        switch (fenceType) {
            case 6:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class).getEnBayesCls4Train();
            case 1:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class).getEnBayesCls4Air();
            case 2:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getEnableBayesianClassification();
            default:
                return 0;
        }
    }

    /**
     * Null sends getFenceStableType on to its count rules. For types 1, 2 and 6 with Bayesian
     * classification on, a single fix is enough: failed cell info is reported and the type becomes
     * stable with the flag set. Otherwise the type needs the count checked by isFenceCountStable.
     */
    private FenceStableResult tryGetBayesianStableResult(FenceData data) {
        if (data == null) {
            LogX.e(TAG, "Input fenceData is null!");
            return null;
        }

        int fenceType = data.getFenceType();
        if (!SUPPORT_BAYESIAN_TYPE.contains(fenceType)) {
            LogX.i(TAG, "BayesianClassification not support for fenceType: "+fenceType);
            return null;
        }

        if (isEnableBayesianClassification(data.getFenceId(), fenceType)) {
            LogX.i(TAG, "isEnableBayesianClassification is on for fenceType: "+fenceType);
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfType(fenceType).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(fenceType, true);
        }

        int count = queue.countFenceType(fenceType);
        if (isFenceCountStable(count, fenceType)) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfType(fenceType).getFenceData(),
                    queue.getOutOfFenceLocations());
            LocationInfo info = queue.getLastLocationOfType(fenceType);
            // The flag is evaluated again for the newest fix of this type, whose fence can differ
            // from the one checked above.
            boolean enableBayesianClassification = info != null && info.getFenceData() != null
                    && isEnableBayesianClassification(info.getFenceData().getFenceId(), info.getFenceType());
            return FenceStableResult.newSimpleResult(fenceType, enableBayesianClassification);
        }

        return null;
    }

    /**
     * 判断当前的稳定态类型
     *
     * @return 当前稳定态
     */
    public FenceStableResult getFenceStableType() {
        // Reads fenceTypes directly; with nothing queued the result is -1 and nothing is reported.
        if (queue.fenceTypes.isEmpty()) {
            LogX.i(TAG, "queue is empty!");
            return FenceStableResult.newSimpleResult(-1);
        }

        LocationInfo lastLocation = queue.getLastLocation();
        FenceStableResult ret = null;
        if (lastLocation != null) {
            ret = tryGetBayesianStableResult(lastLocation.getFenceData());
        }
        if (ret != null) {
            return ret;
        }

        // Three or more -1 entries give -1 without a report. Only one type can reach three of five
        // entries, so the order of the checks below never has to choose between two qualifying
        // types.
        if (queue.countFenceType(-1) >= STABLE_COUNT) {
            return FenceStableResult.newSimpleResult(-1);
        }

        // Example: types 3, -1, 3, 4, 3 with a newest fix whose fence data type is 3 skip the
        // Bayesian step, hold one -1 and three 3 entries, so 3 is returned.
        if (queue.countFenceType(3) >= STABLE_COUNT) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfType(3).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(3);
        }

        if (queue.countFenceType(4) >= STABLE_COUNT) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfType(4).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(4);
        }

        if (queue.countFenceType(5) >= STABLE_COUNT) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfType(5).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(5);
        }

        // Fallback for mixed histories and for types 1, 2 and 6 that are not stable by either
        // rule.
        return FenceStableResult.newSimpleResult(-1);
    }

    /**
     * Type 2 compares against the configured enter port threshold, matching how countFenceType(2)
     * counts over the port list; other types need STABLE_COUNT.
     */
    private boolean isFenceCountStable(int count, int fenceType) {
        if (fenceType != 2) {
            return count >= STABLE_COUNT;
        }

        return count >= LocationInfoQueue.ConfigCenter.getEnterPortThreshold2();
    }

    /**
     * Callbacks invoked directly from handleNewLocation, on the caller's thread.
     */
    public interface FenceStateChangeListener {
        void intoNewStableFence(final LocationInfo info, final boolean isEnableBayesianClassification);
        void intoNewLocation(final LocationInfo info);
        void intoFence(final LocationInfo info);
    }

    @Data
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class FenceStableResult {
        private int fenceStableType;
        private boolean isEnableBayesianClassification;

        /**
         * The one-argument factory always leaves Bayesian classification off.
         */
        static FenceStableResult newSimpleResult(int fenceStableType) {
            FenceStableResult result = new FenceStableResult();
            result.setFenceStableType(fenceStableType);
            result.setEnableBayesianClassification(false);
            return result;
        }

        static FenceStableResult newSimpleResult(int fenceStableType, boolean isEnableBayesianClassification) {
            FenceStableResult result = new FenceStableResult();
            result.setFenceStableType(fenceStableType);
            result.setEnableBayesianClassification(isEnableBayesianClassification);
            return result;
        }
    }

}
