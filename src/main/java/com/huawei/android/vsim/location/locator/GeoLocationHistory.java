/*
 * Keeps a rolling, persisted history of non-accurate location fixes and turns it into fence events
 * and outbound judgements. handleNewLocation appends each fix to the nested LocationInfoQueue,
 * which trims its bounded lists, updates a time-gated MCC history and writes its lists to
 * LocationSpManager after each added fix or guardian-level change. It then tells the
 * FenceStateChangeListener about the fence entry, any location change and the current stable fence
 * type. The stable type comes either from a Bayesian check for a few fence types, driven by remote
 * config and feature-data caches, or from counts of each type in the recent history. Other public
 * methods read the same queue, restored from storage when the object is built, to report outbound
 * state, the share of "460" MCC entries, port positions, and port-guardian levels and entry times.
 */
package com.huawei.android.vsim.location.locator;

import android.text.TextUtils;

import com.google.android.collect.Sets;
import com.huawei.android.vsim.behaviour.record.LocationRecorder;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.location.fencedata.LocationSpManager;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.hicloud.base.utils.ListUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.service.vsimcore.VSimUtilRoutable;
import com.huawei.skytone.support.debug.DebugEvent;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 记录历史定位栅栏等信息
 */
public class GeoLocationHistory {

    private static final String TAG = "GeoLocationHistory";

    /**
     * Number of matching entries among the last five fence types that marks a type as stable; with
     * five slots, at most one type can reach it.
     */
    private static final int STABLE_COUNT = 3;

    /**
     * Fence types that may take the Bayesian path in tryGetBayesianStableResult; they are the only
     * types getBayesianClassificationSwitch maps to a config switch, and every other type reads as
     * switched off.
     */
    private final Set<Integer> SUPPORT_BAYESIAN_TYPE = Collections.unmodifiableSet(Sets.newHashSet(
            1,
            2,
            6
    ));

    /**
     * Shared by every public method; it is restored from storage in the constructor and persisted
     * by its own mutating methods, so history carries over between instances.
     */
    private final LocationInfoQueue queue;

    /**
     * Newest queued location, or null when the history is empty.
     */
    public LocationInfo lastLocation() {
        return this.queue.getLastLocation();
    }

    /**
     * Receives the callbacks from handleNewLocation in the order intoFence, then intoNewLocation
     * when it applies, then intoNewStableFence.
     */
    private final FenceStateChangeListener listener;

    /**
     * Result of the MCC-history outbound check in LocationInfoQueue.getOutboundType2; each
     * constant carries a numeric code exposed through getType.
     */
    public enum OutboundType {
        OLD_MCC_NOT_CN(0),
        MCC_QUEUE_NOT_FULL(1),
        RATE_NOT_SATISFY(2),
        OUTBOUND(3);

        private int type;

        OutboundType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Only OUTBOUND counts; the other three constants are reasons the check did not pass.
         */
        static boolean isOutbounding(OutboundType type) {
            return type.equals(OUTBOUND);
        }
    }

    /**
     * Builds the queue from stored data rather than empty, so the first new fix after a restart is
     * compared against the last stored one.
     */
    public GeoLocationHistory(FenceStateChangeListener listener) {
        this.listener = listener;
        this.queue = LocationInfoQueue.restore();
    }

    /**
     * True only when the outbound check reports OUTBOUND.
     */
    public boolean isOutbounding() {
        return OutboundType.isOutbounding(getOutboundType());
    }

    /**
     * 处理地理位置定位
     *
     * @param info 当前位置信息
     */
    public void handleNewLocation(LocationInfo info) {
        // A null fix is dropped without touching the queue or the listener.
        if (info == null) {
            LogX.e(TAG, "Input info is null!");
            return;
        }

        // Accurate fixes are not queued, persisted or reported to the listener, so they never
        // affect stability counts or MCC history.
        if (info.isAccurateLocation()) {
            LogX.i(TAG, "Do hot handle accurate location!");
            return;
        }
        // Read before addLocation: afterwards the newest entry would be the new fix itself, and
        // the change check would compare the fix with itself.
        LocationInfo previousLocation = queue.getLastLocation();
        // 定位及栅栏信息加入到队列，同时持久化存储数据（Storable）
        queue.addLocation(info);
        // 驻留点进栅栏
        listener.intoFence(info);
        DebugEvent.post(1, "定位结果，类型："
                + info.getFenceType()
                + " BSSID 个数： "
                + (info.getWifiInfos() == null ? 0 : info.getWifiInfos().size()));

        // 瞬时栅栏信息变化
        if (previousLocation == null) {
            LogX.i(TAG, "history queue is empty! Publish location change event immediately! isInsideCN: "
                    + info.isInsideCN());
            // 若整个缓存队列为空，直接发布最新进栅栏信息变化事件
            listener.intoNewLocation(info);
        } else if (info.isLocationChange(previousLocation)) {
            LogX.i(TAG, "Location change! Publish location change event!");
            // 若位置发生变化，发布栅栏信息变化事件
            listener.intoNewLocation(info);
        }

        // 稳定栅栏信息变化
        FenceStableResult fenceStableResult = getFenceStableType();

        // 发布稳定栅栏事件
        int currentStableType = fenceStableResult.getFenceStableType();
        LogX.i(TAG, "currentStableType: " + currentStableType);
        LogX.i(TAG, "isEnableBayesianClassification: " + fenceStableResult.isEnableBayesianClassification());
        DebugEvent.post(1, "振荡判断，稳定态类型-->"
                + currentStableType
                + " isEnableBayesianClassification: "
                + fenceStableResult.isEnableBayesianClassification());
        DebugEvent.post(1, "围栏事件，类型：" + info.getFenceType());
        // Called for every queued fix, including when no type is stable. In that case the type is
        // -1, and getLastLocationOfFenceType returns null when no recent entry has type -1, so the
        // listener must handle a null location.
        listener.intoNewStableFence(queue.getLastLocationOfFenceType(currentStableType), fenceStableResult.isEnableBayesianClassification());
    }

    /**
     * Delegates to the queue; see getOutboundType2 for the rule.
     */
    public OutboundType getOutboundType() {
        return queue.getOutboundType2();
    }

    /**
     * Whole-number percentage from 0 to 100, or 0 while the MCC history is shorter than the
     * configured length.
     */
    public int getMcc460Probability() {
        return queue.getMcc460Probability2();
    }

    /**
     * 获取距离队尾最近的一个端口在队尾的偏移，比如尾部恰好的一个端口则返回0，倒数第二个就返回1，如果无端口则返回队列长度减1
     *
     * @return 距离队尾最近的端口栅栏间隔
     */
    public int getLastPortPosFromTail() {
        return queue.getLastPortPosFromTail2();
    }

    /**
     * Port fixes still needed to reach the configured entry threshold; 0 once the threshold is
     * met.
     */
    public int getRemainToPortStable() {
        return queue.getRemainToPortStable2();
    }

    /**
     * Counts port fixes over the port history, whose length is configured, rather than over the
     * five-entry fence-type history.
     */
    public int getPortCount() {
        return queue.getFenceTypeCount(2);
    }

    /**
     * Newest MCC history entry, or an empty string when the history is empty or that entry is
     * "unknown".
     */
    public String getLastStableMcc() {
        return queue.getLastStableMcc2();
    }

    /**
     * 稳定态结果，包含了稳定态对应的栅栏类型，以及是否使用了贝叶斯分类器
     */
    @Data
    public static class FenceStableResult {
        /**
         * 稳定栅栏类型，不稳定时为-1
         */
        private int fenceStableType;

        /**
         * 贝叶斯分类器是否被启用
         */
        private boolean isEnableBayesianClassification;

        private FenceStableResult() {
        }

        /**
         * Count-based results use this form, which always reports the Bayesian flag as false.
         */
        static FenceStableResult newSimpleResult(int fenceStableInfo) {
            FenceStableResult result = new FenceStableResult();
            result.setFenceStableType(fenceStableInfo);
            result.setEnableBayesianClassification(false);
            return result;
        }

        static FenceStableResult newSimpleResult(int fenceStableType, boolean enableBayesianClassification) {
            FenceStableResult result = new FenceStableResult();
            result.setFenceStableType(fenceStableType);
            result.setEnableBayesianClassification(enableBayesianClassification);
            return result;
        }
    }

    /**
     * 获取当前稳定态结果。优先尝试贝叶斯分类器结果，否则按队列中同类栅栏数量是否达到稳定数量判断；
     * <p>
     * 当前队列不存在稳定栅栏信息时，返回类型为-1的稳定栅栏结果
     *
     * @return 稳定态结果
     */
    public FenceStableResult getFenceStableType() {
        // fenceTypeHistory grows and shrinks together with locationHistory, so an empty type list
        // also means there is no last location.
        if (queue.fenceTypeHistory.isEmpty()) {
            LogX.i(TAG, "queue is empty!");
            return FenceStableResult.newSimpleResult(-1);
        }

        // 当前最后一个地理位置
        LocationInfo latestFence = queue.getLastLocation();
        // Stays null when the latest fix has no fence data, or its type is not eligible or not yet
        // stable on the Bayesian path; a null value sends control to the count checks below.
        FenceStableResult stableResult = null;
        if (latestFence != null) {
            // 尝试使用贝叶斯分类器结果
            stableResult = tryGetBayesianStableResult(latestFence.getFenceData());
        }

        if (stableResult != null) {
            return stableResult;
        }

        // 无效栅栏达到稳定数量
        if (queue.getFenceTypeCount(-1) >= STABLE_COUNT) {
            // Reached when at least three of the last five types are -1. Five slots cannot hold
            // three entries of two different types, so at most one branch of this chain can match,
            // and reordering the -1, 3, 4 and 5 checks does not change the result.
            return FenceStableResult.newSimpleResult(-1);
        } else if (queue.getFenceTypeCount(3) >= STABLE_COUNT) {
            // Reports the newest location of the stable type together with the fixes that fell
            // outside a fence between in-fence ends; that list is empty unless all five slots are
            // filled.
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfFenceType(3).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(3);
        } else if (queue.getFenceTypeCount(4) >= STABLE_COUNT) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfFenceType(4).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(4);
        } else if (queue.getFenceTypeCount(5) >= STABLE_COUNT) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfFenceType(5).getFenceData(),
                    queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(5);
        } else {
            // No type reached three entries, for example types [3, 4, -1, 3, 5], so the state is
            // treated as unstable.
            return FenceStableResult.newSimpleResult(-1);
        }
    }

    /**
     * 尝试获取贝叶斯分类器结果
     *
     * @param fenceData 栅栏信息
     * @return 稳定态结果，不满足条件的时候返回为null
     */
    private FenceStableResult tryGetBayesianStableResult(FenceData fenceData) {
        // Null fence data skips the Bayesian path and lets the caller fall back to its count
        // checks.
        if (fenceData == null) {
            LogX.e(TAG, "Input fenceData is null!");
            return null;
        }

        int fenceType = fenceData.getFenceType();

        // 不满足支持的类型集合
        if (!SUPPORT_BAYESIAN_TYPE.contains(fenceType)) {
            LogX.i(TAG, "BayesianClassification not support for fenceType: " + fenceType);
            return null;
        }

        // 首先判断该栅栏类型是否打开了贝叶斯分类器开关，且存在特征数据，则直接使用贝叶斯分类器
        if (isEnableBayesianClassification(fenceData.getFenceId(), fenceType)) {
            LogX.i(TAG, "isEnableBayesianClassification is on for fenceType: " + fenceType);
            // With the switch on and feature data present, the latest type is taken as stable at
            // once, even if it has appeared only once in the history, and the result is marked as
            // Bayesian.
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfFenceType(fenceType).getFenceData(), queue.getOutOfFenceLocations());
            return FenceStableResult.newSimpleResult(fenceType, true);
        }

        // For type 2 this counts port fixes in the port history; for types 1 and 6 it counts
        // matches in the five-entry type history.
        int fenceTypeCount = queue.getFenceTypeCount(fenceType);

        // 非贝叶斯分类器，若当前栅栏达到了稳定数量，直接判为稳定栅栏
        if (isFenceCountStable(fenceTypeCount, fenceType)) {
            LocationRecorder.reportFailedCellInfo(queue.getLastLocationOfFenceType(fenceType).getFenceData(), queue.getOutOfFenceLocations());
            // The Bayesian flag is evaluated again on the newest location of this type from the
            // five-entry history; a null location or missing fence data yields false.
            LocationInfo lastLocationOfFenceType = queue.getLastLocationOfFenceType(fenceType);
            boolean isEnableBayesianClassification = lastLocationOfFenceType != null
                    && lastLocationOfFenceType.getFenceData() != null
                    && isEnableBayesianClassification(lastLocationOfFenceType.getFenceData().getFenceId(),
                        lastLocationOfFenceType.getFenceType());
            return FenceStableResult.newSimpleResult(fenceType, isEnableBayesianClassification);
        }
        // Null means neither the Bayesian switch nor the count made this type stable;
        // getFenceStableType then runs its own count checks for -1, 3, 4 and 5.
        return null;
    }

    /**
     * Type 2 compares the port-history count with the configured port threshold, read on each
     * call; for example, a threshold of 4 needs four port fixes, which the port history can hold
     * when its configured length is above five. Every other type needs STABLE_COUNT matches.
     */
    private boolean isFenceCountStable(int fenceTypeCount, int fenceType) {
        switch (fenceType) {
            case 2:
                return fenceTypeCount >= LocationInfoQueue.ConfigCenter.getEnterPortThreshold2();
            default:
                return fenceTypeCount >= STABLE_COUNT;
        }
    }

    /**
     * 是否可以启用贝叶斯分类器栅栏判断机制
     *
     * @param fenceId 栅栏ID
     * @param fenceType 栅栏类型
     * @return true：可以启用
     */
    private boolean isEnableBayesianClassification(int fenceId, int fenceType) {
        // Returns true only when the type's switch is non-zero and feature data exists for the
        // fence ID in either the user config cache or the fence cache.
        boolean hasFeatureData = false;
        if (getBayesianClassificationSwitch(fenceType) == 0) {
            LogX.i(TAG, "bayes switch is off");
            DebugEvent.post(1, "FenceType: " + fenceId + "云控开关enableBayesianClassification关闭！");
        } else if (UserConfigCache.getInstance().isHasUserFeatureData(fenceId)
                || FenceCache.getInstance().queryFeatureCount(fenceId) != 0) {
            LogX.i(TAG, "has feature data!");
            hasFeatureData = true;
        }
        DebugEvent.post(1, "当前是否存在围栏特征数据：" + hasFeatureData);
        return hasFeatureData;
    }

    /**
     * Maps each supported fence type to its remote switch getter: type 2 reads IntelligentConfig,
     * while types 1 and 6 read SmartPredictConfig.
     */
    private int getBayesianClassificationSwitch(int fenceType) {
        switch (fenceType) {
            case 2:
                return IntelligentConfig.getCache().getEnableBayesianClassification();
            case 1:
                return ConfigurableFactory.getInst()
                        .getConfigurable(SmartPredictConfig.class)
                        .getEnBayesCls4Air();
            case 6:
                return ConfigurableFactory.getInst()
                        .getConfigurable(SmartPredictConfig.class)
                        .getEnBayesCls4Train();
            default:
                break;
        }
        // Zero is the off value, so unsupported types never enable Bayesian classification.
        return 0;
    }

    /**
     * False within 24 hours on either side of the stored last guardian expiry time.
     */
    public boolean isEnterPortGuardianFenceAllowed() {
        return queue.canEnterPortGuardianFence();
    }

    /**
     * Records the current time, but at most once per calendar day, as decided by
     * recordEnterPortTime.
     */
    public void offerNewEnterPortGuardianFenceTime() {
        queue.recordEnterPortTime(System.currentTimeMillis());
    }

    /**
     * Keeps only the five newest levels and persists them immediately.
     */
    public void offerPortGuardianLevel(int level) {
        queue.offerPortGuardianLevel2(level);
    }

    public void clearPortGuardianLevel() {
        queue.clearPortGuardianLevels();
    }

    /**
     * Smallest of the up to five stored levels, or 999 when none are stored.
     */
    public int getMinLevel() {
        return queue.getMinLevel2();
    }

    /**
     * 定位和栅栏信息队列，每次变化后持久化到SP，创建时从SP恢复
     */
    static class LocationInfoQueue {
        /**
         * 记录最近五次的地理信息
         */
        private final LinkedList<LocationInfo> locationHistory = new LinkedList<>();
        /**
         * 记录最近N次定位，用于统计端口栅栏数量及端口间隔
         */
        private final LinkedList<LocationInfo> portLocationHistory = new LinkedList<>();
        /**
         * 最近五次定位栅栏类型历史
         */
        private final LinkedList<Integer> fenceTypeHistory = new LinkedList<>();
        /**
         * mcc历史，间隔15分钟以上才录入一次
         */
        private final LinkedList<String> mccHistory = new LinkedList<>();

        /**
         * 上次录入mcc历史以来采集到的mcc
         */
        private final LinkedList<String> mccSubHistory = new LinkedList<>();

        /**
         * 进入护城河围栏的时间历史
         */
        private final LinkedList<Long> enterPortGuardianFenceTimes = new LinkedList<>();

        /**
         * 护城河信号等级历史缓存
         */
        private final LinkedList<Integer> portGuardianLevels = new LinkedList<>();

        /**
         * Instances come only from create, for an empty queue, or from restore, for one filled
         * from storage.
         */
        private LocationInfoQueue() {
        }

        static LocationInfoQueue create() {
            return new LocationInfoQueue();
        }

        /**
         * 当前位置加入到队列
         *
         * @param info 当前位置
         */
        void addLocation(LocationInfo info) {
            // 满了的话弹出队头
            while (locationHistory.size() >= 5) {
                // A loop rather than a single poll, so that an over-long list restored from
                // storage is cut back to four entries before the new fix makes five.
                locationHistory.poll();
            }
            // Trimmed the same way, so fenceTypeHistory and locationHistory stay the same length
            // and index-aligned.
            while (fenceTypeHistory.size() >= 5) {
                fenceTypeHistory.poll();
            }

            // Appended at the tail, so index 0 is the oldest entry and getLast is the newest.
            locationHistory.offer(info);
            fenceTypeHistory.offer(info.getFenceType());

            // The non-empty guard stops the loop when the configured maximum is zero or less; the
            // list then still keeps the newest fix after the offer.
            while (!portLocationHistory.isEmpty() && portLocationHistory.size() >= ConfigCenter.getEnterPortMaxCount2()) {
                portLocationHistory.poll();
            }
            portLocationHistory.offer(info);
            // MCC history is updated before persistAll, so the same write stores both the location
            // lists and the MCC lists.
            updateMccHistory(info);

            persistAll();
            DebugEvent.post(1, "MCC历史队列：" + LocationSpManager.getInstance().getPreviousMccHistory());
            DebugEvent.post(1, "MCC缓存队列：" + LocationSpManager.getInstance().getPreviousMccSubHistory());
        }

        /**
         * Appends to mccHistory only on the first fix, or when 15 minutes have passed since the
         * stored record time. Within that window each new MCC goes to mccSubHistory, and a changed
         * MCC also resets the timer. Example: A at minute 0 is recorded; B at minute 10 resets the
         * timer to 10; B at minute 20 is only appended; a fix at minute 26 is 16 minutes after 10
         * and is recorded.
         */
        void updateMccHistory(LocationInfo info) {
            // step1：获取锚点mcc
            String currentMcc = currentMcc(info);

            LogX.d(TAG, "Current mcc: " + currentMcc);
            DebugEvent.post(1, "当前采集到MCC：" + currentMcc);

            // step2：如果记录为空，则填充，同时记录时间
            if (mccHistory.isEmpty()) {
                addMccHistory(currentMcc);
                mccSubHistory.clear();
                mccSubHistory.offer(currentMcc);

                LocationSpManager.getInstance().setLastRecordHistoryMccTime(System.currentTimeMillis());
            } else {
                // Absolute difference, so a clock set back by 15 minutes or more also triggers a
                // new record.
                long diff = System.currentTimeMillis() - LocationSpManager.getInstance().getLastRecordHistoryMccTime();
                if (Math.abs(diff) >= 900000L) {
                    LogX.d(TAG, "More than INTERVAl since last record.");
                    DebugEvent.post(1, "距离上次记录MCC超过15分钟！");
                    addMccHistory(currentMcc);
                    mccSubHistory.clear();
                    mccSubHistory.offer(currentMcc);

                    LocationSpManager.getInstance().setLastRecordHistoryMccTime(System.currentTimeMillis());
                } else {
                    // step3：未超过15分钟
                    if (ListUtil.isEmpty(mccSubHistory) || !currentMcc.equals(mccSubHistory.getLast())) {
                        // A changed MCC moves the record time forward, postponing the next history
                        // entry until 15 minutes pass without a change.
                        DebugEvent.post(1, "距离上次记录MCC未超过15分钟，MCC不一致，刷新记录时间");
                        mccSubHistory.offer(currentMcc);
                        LocationSpManager.getInstance().setLastRecordHistoryMccTime(System.currentTimeMillis());
                    } else {
                        // An unchanged MCC is still appended but leaves the timer alone.
                        DebugEvent.post(1, "距离上次记录MCC未超过15分钟，MCC一致");
                        mccSubHistory.offer(currentMcc);
                    }
                }
            }
        }

        /**
         * Prefers the master MCC mapped from the VSIM MCC and falls back to GeoLocator.getHardMcc
         * for this fix. A null result becomes an empty string, so this method never hands null to
         * the history.
         */
        String currentMcc(LocationInfo info) {
            String mcc = CoverageMgr.getMasterMcc(
                    RoutableManager.getInst().route(VSimUtilRoutable.class).getVSimMcc());
            if (TextUtils.isEmpty(mcc)) {
                mcc = GeoLocator.getHardMcc(info);
            }
            return mcc == null ? "" : mcc;
        }

        /**
         * Keeps at most the configured count of entries by dropping the oldest before appending.
         */
        void addMccHistory(String mcc) {
            while (mccHistory.size() >= ConfigCenter.getCacheCountForLocation2()) {
                mccHistory.poll();
            }
            mccHistory.offer(mcc);
        }

        void offerPortGuardianLevel2(int level) {
            while (portGuardianLevels.size() >= 5) {
                portGuardianLevels.poll();
            }
            portGuardianLevels.offer(level);
            persistAll();
        }

        /**
         * Clears the level list and persists the empty list, after which getMinLevel2 returns 999.
         */
        void clearPortGuardianLevels() {
            DebugEvent.post(1, "清除护城河围栏等级列表");
            portGuardianLevels.clear();
            persistAll();
        }

        /**
         * 护城河等级缓存没有时，默认给最大值，表示不受护城河屏蔽
         * @return 护城河最小等级
         */
        int getMinLevel2() {
            // Example: stored levels [3, 1, 4] give 1.
            return portGuardianLevels.isEmpty() ? 999 : Collections.min(portGuardianLevels);
        }

        /**
         * Walks backwards from the newest port-history entry and subtracts the index of the first
         * port found from the last index. Example: with five entries and the newest port at index
         * 2 the result is 4 - 2 = 2; with no port it is 4; an empty list gives -1.
         */
        int getLastPortPosFromTail2() {
            int lastPortPos = portLocationHistory.size() - 1;
            int tail = portLocationHistory.size() - 1;
            for (int i = tail; i >= 0; --i) {
                // 从尾部向头部查找
                if (portLocationHistory.get(i).isFenceTypePort()) {
                    lastPortPos -= i;
                    break;
                }
            }
            return lastPortPos;
        }

        /**
         * Counts port fixes from oldest to newest and returns 0 as soon as the count equals the
         * threshold; otherwise it returns the shortfall. Example: a threshold of 3 with one port
         * fix gives 2.
         */
        int getRemainToPortStable2() {
            int portStableCount = 0;
            int portCount = 0;
            for (LocationInfo info : portLocationHistory) {
                if (info.isFenceTypePort()) {
                    portCount++;
                }
                if (portCount == ConfigCenter.getEnterPortThreshold2()) {
                    return portStableCount;
                }
            }
            // 还差的端口数量
            portStableCount = ConfigCenter.getEnterPortThreshold2() - portCount;
            return portStableCount;
        }

        /**
         * 获取最新一次的定位信息
         *
         * @return 最新一次的定位信息
         */
        public LocationInfo getLastLocation() {
            return !locationHistory.isEmpty() ? locationHistory.getLast() : null;
        }

        /**
         * 获取队列中指定类型的栅栏的数量
         *
         * @param fenceType 需要统计的栅栏类型
         * @return 栅栏的数量
         */
        int getFenceTypeCount(int fenceType) {
            // Type 2 is counted with isFenceTypePort over the port history, so it does not depend
            // on the stored type number; every other type is matched by value in fenceTypeHistory.
            switch (fenceType) {
                case 2:
                    int portCount = 0;
                    for (LocationInfo info : portLocationHistory) {
                        if (info.isFenceTypePort()) {
                            portCount++;
                        }
                    }
                    return portCount;
                default:
                    int count = 0;
                    for (Integer fence : fenceTypeHistory) {
                        // fence is unboxed here, so the comparison is by int value rather than by
                        // Integer identity.
                        if (fenceType == fence) {
                            count++;
                        }
                    }
                    return count;
            }
        }

        /**
         * Searches from the newest entry back, so the most recent location of that type wins;
         * returns null when none of the entries matches.
         */
        LocationInfo getLastLocationOfFenceType(int fenceType) {
            if (!locationHistory.isEmpty()) {
                for (int i = locationHistory.size() - 1; i >= 0; --i) {
                    if (locationHistory.get(i).getFenceType() == fenceType) {
                        return locationHistory.get(i);
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * 获取不在围栏的定位信息列表
         *
         * @return 队列已满且首尾都在围栏内时，中间不在围栏内的定位信息列表
         */
        List<LocationInfo> getOutOfFenceLocations() {
            // Example: a full history [in, out, in, out, in] returns the entries at positions 1
            // and 3. A history shorter than five, or one whose first or last entry is outside a
            // fence, gives an empty list.
            List<LocationInfo> outsideLocations = new ArrayList<>();
            // 队列为空直接返回
            if (locationHistory.isEmpty()) {
                return outsideLocations;
            }
            // 队列没满直接返回
            if (locationHistory.size() != 5) {
                LogX.d(TAG, "Queue is not full!");
                return outsideLocations;
            }
            // 首尾必须都在
            if (!locationHistory.get(0).isInFence() || !locationHistory.get(locationHistory.size() - 1).isInFence()) {
                return outsideLocations;
            }
            // 遍历中间三个，如果有不在Fence里的直接加入返回列表
            for (int i = 1; i < locationHistory.size() - 1; ++i) {
                LocationInfo location = locationHistory.get(i);
                if (!location.isInFence()) {
                    outsideLocations.add(location);
                }
            }
            return outsideLocations;
        }

        /**
         * 获取当前进出境类型
         *
         * @return 进出境类型
         */
        OutboundType getOutboundType2() {
            // mcc历史未满，不判断
            if (mccHistory.size() < ConfigCenter.getCacheCountForLocation2()) {
                return OutboundType.MCC_QUEUE_NOT_FULL;
            }

            // Example with a configured length of 4: for another MCC M, ["unknown", "460", "460",
            // M] has "460" as its first valid entry and counts 2 of 4, a rate of 0.5 that is then
            // compared with the configured probability. Invalid entries still count in the
            // denominator.
            String mcc = getFirstValidMcc();
            if (!TextUtils.isEmpty(mcc) && mcc.equals("460")) {
                // 最早的有效mcc为460时，根据460占比判断
                int inboundMccCount = countMcc460();
                LogX.d(TAG, "inboundMccCount: " + inboundMccCount + " All history mcc count: " + mccHistory.size());
                float validRate = (float) inboundMccCount / (float) mccHistory.size();
                LogX.d(TAG, "inboundMcc rate: " + validRate);

                return validRate >= ConfigCenter.getCustomOverseaProbability()
                        ? OutboundType.OUTBOUND : OutboundType.RATE_NOT_SATISFY;
            }

            // Also returned when every entry is empty or "unknown", since getFirstValidMcc then
            // returns null.
            return OutboundType.OLD_MCC_NOT_CN;
        }

        /**
         * Truncating percentage; for example, 2 of 3 entries gives 66.
         */
        int getMcc460Probability2() {
            if (mccHistory.size() < ConfigCenter.getCacheCountForLocation2()) {
                return 0;
            }
            return (int)(((float) countMcc460()) / mccHistory.size() * 100.0f);
        }

        /**
         * Oldest entry that is neither empty nor "unknown", or null if there is none.
         */
        String getFirstValidMcc() {
            for (int i = 0; i < mccHistory.size(); ++i) {
                String mcc = mccHistory.get(i);
                if (!TextUtils.isEmpty(mcc) && !mcc.equals("unknown")) {
                    return mcc;
                }
            }
            return null;
        }

        /**
         * Empty entries count as zero; only exact "460" matches add one.
         */
        int countMcc460() {
            int validCount = 0;
            for (String mcc : mccHistory) {
                validCount += TextUtils.isEmpty(mcc) ?
                        0 : (mcc.equals("460") ? 1 : 0);
            }
            return validCount;
        }

        String getLastStableMcc2() {
            return mccHistory.isEmpty() ? "" :
                    "unknown".equals(mccHistory.getLast()) ? "" : mccHistory.getLast();
        }

        /**
         * Writes every list except fenceTypeHistory, which restoreLocations rebuilds from the
         * stored locations. Each step stands alone, so a JSON failure in one list does not stop
         * the others from being written.
         */
        void persistAll() {
            // step1：持久化定位队列
            String locationHistoryString = null;
            try {
                LogX.d(TAG, "Location stored size: " + locationHistory.size());
                JSONArray locationArray = Storable.Helper.objectToJsonArray(locationHistory);
                if (locationArray != null) {
                    locationHistoryString = locationArray.toString();
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when storing LocationInfoQueue.");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
            // The two location lists pass through SecureUtils.internalEncode before storage, while
            // the MCC and guardian lists below are stored as plain JSON text; restore applies
            // internalDecode only to the two location lists.
            LocationSpManager.getInstance().setPreviousLocation(SecureUtils.internalEncode(locationHistoryString));

            // step2：持久化端口栅栏队列
            String portLocationHistoryString = null;
            try {
                LogX.d(TAG, "Location for port stored size: " + portLocationHistory.size());
                JSONArray locationForPortArray = Storable.Helper.objectToJsonArray(portLocationHistory);
                if (locationForPortArray != null) {
                    portLocationHistoryString = locationForPortArray.toString();
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when storing LocationInfoQueueForPort.");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
            LocationSpManager.getInstance().setPreviousLocationForPort(SecureUtils.internalEncode(portLocationHistoryString));

            // step3：持久化mcc队列
            LogX.d(TAG, "History mcc stored size: " + mccHistory.size());
            // Entries are added as they are, so empty strings and "unknown" are stored and
            // restored unchanged.
            JSONArray mccHistoryArray = new JSONArray();
            for (String mcc : mccHistory) {
                mccHistoryArray.put(mcc);
            }
            LocationSpManager.getInstance().setPreviousMccHistory(mccHistoryArray.toString());

            LogX.d(TAG, "History sub mcc stored size: " + mccSubHistory.size());
            JSONArray mccSubHistoryArray = new JSONArray();
            for (String mcc : mccSubHistory) {
                mccSubHistoryArray.put(mcc);
            }
            LocationSpManager.getInstance().setPreviousMccSubHistory(mccSubHistoryArray.toString());

            // step4：持久化进护城河队列
            LogX.d(TAG, "Enter port guardian stored size: " + enterPortGuardianFenceTimes.size());
            JSONArray enterPortGuardianFenceTimeArray = new JSONArray();
            for (Long time : enterPortGuardianFenceTimes) {
                enterPortGuardianFenceTimeArray.put((long)time);
            }
            LocationSpManager.getInstance().setEnterPortGuardianFenceTimeHistory(
                    enterPortGuardianFenceTimeArray.toString());

            // step5：持久化护城河等级队列
            LogX.d(TAG, "Port guardian level stored size: " + portGuardianLevels.size());
            JSONArray portGuardianLevelArray = new JSONArray();
            for (Integer level : portGuardianLevels) {
                portGuardianLevelArray.put((int) level);
            }
            LocationSpManager.getInstance().setPortGuardianLevelHistory(
                    portGuardianLevelArray.toString());
            DebugEvent.post(1, "当前护城河围栏等级列表：" + portGuardianLevelArray.toString());
        }

        /**
         * Each restore step reads its own stored value, returns early on an empty string and keeps
         * whatever it parsed before a JSON error, so one damaged list leaves the others intact.
         * Stored lists are not trimmed here; the bounded adders trim them on their next call.
         */
        static LocationInfoQueue restore() {
            LocationInfoQueue queue = create();
            restoreLocations(queue);
            restorePortLocations(queue);
            restoreMccHistory(queue);
            restoreMccSubHistory(queue);
            restoreEnterPortTimes(queue);
            restorePortGuardianLevels(queue);

            return queue;
        }

        private static void restorePortGuardianLevels(LocationInfoQueue queue) {
            // 如果护城河等级为空，直接返回
            String portGuardianLevelString = LocationSpManager.getInstance().getPortGuardianLevelHistory();
            if (TextUtils.isEmpty(portGuardianLevelString)) {
                return;
            }
            try {
                JSONArray portDeviceArray = new JSONArray(portGuardianLevelString);
                for (int i = 0; i < portDeviceArray.length(); ++i) {
                    queue.portGuardianLevels.offer(portDeviceArray.getInt(i));
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring PortGuardianFenceTimeHistory from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        private static void restoreEnterPortTimes(LocationInfoQueue queue) {
            String portDeviceString = LocationSpManager.getInstance().getEnterPortGuardianFenceTimeHistory();
            if (TextUtils.isEmpty(portDeviceString)) {
                return;
            }
            try {
                JSONArray portDeviceArray = new JSONArray(portDeviceString);
                for (int i = 0; i < portDeviceArray.length(); ++i) {
                    queue.enterPortGuardianFenceTimes.offer(portDeviceArray.getLong(i));
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring PortGuardianFenceTimeHistory from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        private static void restoreMccSubHistory(LocationInfoQueue queue) {
            String mccHistoryString = LocationSpManager.getInstance().getPreviousMccSubHistory();
            if (TextUtils.isEmpty(mccHistoryString)) {
                return;
            }
            try {
                JSONArray mccHistoryArray = new JSONArray(mccHistoryString);
                for (int i = 0; i < mccHistoryArray.length(); ++i) {
                    queue.mccSubHistory.offer(mccHistoryArray.getString(i));
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring HistorySubMcc from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        private static void restoreMccHistory(LocationInfoQueue queue) {
            String mccHistoryString = LocationSpManager.getInstance().getPreviousMccHistory();
            if (TextUtils.isEmpty(mccHistoryString)) {
                return;
            }
            try {
                JSONArray mccHistoryArray = new JSONArray(mccHistoryString);
                for (int i = 0; i < mccHistoryArray.length(); ++i) {
                    queue.mccHistory.offer(mccHistoryArray.getString(i));
                }
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring HistoryMcc from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        /**
         * Mirrors restoreLocations for the port history but rebuilds no type list, since port
         * counts come from isFenceTypePort.
         */
        private static void restorePortLocations(LocationInfoQueue queue) {
            // 如果端口信息为空，直接返回
            String portLocationHistoryString = SecureUtils.internalDecode(
                    LocationSpManager.getInstance().getPreviousLocationForPort());
            if (TextUtils.isEmpty(portLocationHistoryString)) {
                return;
            }
            try {
                JSONArray locationHistory = new JSONArray(portLocationHistoryString);
                for (int i = 0; i < locationHistory.length(); ++i) {
                    LocationInfo locationInfo = LocationInfo.fromJSONString(locationHistory.getString(i));
                    // Entries that LocationInfo.fromJSONString cannot turn into an object are
                    // skipped.
                    if (locationInfo != null) {
                        queue.portLocationHistory.offer(locationInfo);
                    }
                }
                LogX.d(TAG, "Restored size: " + queue.portLocationHistory.size());
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring LocationInfoForPort from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        private static void restoreLocations(LocationInfoQueue queue) {
            // 如果定位为空，直接返回即可
            String previousLocationString = SecureUtils.internalDecode(LocationSpManager.getInstance().getPreviousLocation());
            if (TextUtils.isEmpty(previousLocationString)) {
                return;
            }
            try {
                JSONArray locationHistory = new JSONArray(previousLocationString);
                for (int i = 0; i < locationHistory.length(); ++i) {
                    LocationInfo locationInfo = LocationInfo.fromJSONString(locationHistory.getString(i));
                    if (locationInfo != null) {
                        queue.locationHistory.offer(locationInfo);
                        // The type list is rebuilt from each restored location, which keeps it
                        // aligned with locationHistory.
                        queue.fenceTypeHistory.offer(locationInfo.getFenceType());
                    }
                }
                LogX.d(TAG, "Restored size: " + queue.locationHistory.size());
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when restoring LocationInfo from SP");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }

        /**
         * Returns -1 when nothing is recorded; the value is used as the comparison time for the
         * same-day check.
         */
        private long getLastEnterPortTime() {
            return enterPortGuardianFenceTimes.isEmpty() ? -1L : enterPortGuardianFenceTimes.getLast();
        }

        /**
         * Skips a time that falls on the same day as the last recorded one, then drops the oldest
         * entries to stay under the configured count. The list is written to storage only when
         * persistAll next runs, through addLocation or the guardian-level methods.
         */
        private void recordEnterPortTime(long enterPortTime) {
            if (DateUtils.isSameDay(enterPortTime, getLastEnterPortTime())) {
                LogX.i(TAG, "The same day with last enter time.");
                return;
            }

            while (enterPortGuardianFenceTimes.size() >= ConfigCenter.getInhibitionCountForMoat2()) {
                // 如果超出队列长度，直接丢弃队首（最老的记录）
                enterPortGuardianFenceTimes.poll();
            }
            enterPortGuardianFenceTimes.offer(enterPortTime);
        }

        private boolean canEnterPortGuardianFence() {
            // 距离上次护城河过期不足24小时则不允许
            long lastExpireTime = LocationSpManager.getInstance().getLastPortGuardianExpireTime();
            final long ONE_DAY_MILLS = 24 * 60 * 60 * 1000L;
            // Absolute difference, so an expiry time up to 24 hours in the future also blocks
            // entry.
            if (Math.abs(System.currentTimeMillis() - lastExpireTime) <= ONE_DAY_MILLS) {
                LogX.d(TAG, "Less than 24h since last expire!");
                return false;
            }
            return true;
        }

        /**
         * Thin accessors over the IntelligentConfig cache, read at each call, so config updates
         * apply without rebuilding the queue.
         */
        static class ConfigCenter {
            private ConfigCenter() {
            }

            static int getCacheCountForLocation2() {
                return IntelligentConfig.getCache().getCacheCountForLocation();
            }

            static double getCustomOverseaProbability() {
                return IntelligentConfig.getCache().getProbabilityOfCustomOversea();
            }

            static int getInhibitionCountForMoat2() {
                return IntelligentConfig.getCache().getInhibitionCountForMoat();
            }

            static int getEnterPortMaxCount2() {
                return IntelligentConfig.getCache().getEnterPortMaxCount();
            }

            static int getEnterPortThreshold2() {
                return IntelligentConfig.getCache().getEnterPortThreshold();
            }
        }
    }

    /**
     * Its methods are invoked directly inside handleNewLocation, so intoFence and intoNewLocation
     * run before stability is computed and intoNewStableFence is called.
     */
    public interface FenceStateChangeListener {

        /**
         * 进栅栏事件
         *
         * @param info 位置信息
         */
        void intoFence(LocationInfo info);

        /**
         * 新地点事件
         *
         * @param info 位置信息
         */
        void intoNewLocation(LocationInfo info);

        /**
         * 进稳定栅栏事件
         *
         * @param info 位置信息
         * @param isEnableBayesianClassification 是否使用贝叶斯分类
         */
        void intoNewStableFence(LocationInfo info, boolean isEnableBayesianClassification);
    }
}
