package com.huawei.skytone.outbound.collect.recorder;

import android.os.Build;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.ServicePersistConfig;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistState;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistStateData;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServiceVer;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.upgrade.api.UpgradeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * <p>The recorder for service persist data(record and upload)</p>
 *
 */
public class ServicePersistRecorder {

    /**
     * Upper bound, exclusive, of the random delay added to the first record's timestamp when the
     * set is empty: 28800000 ms is 8 hours.
     */
    public static final int RANDOM_TIME = 28800000;

    // 一天，也即24小时（毫秒）。
    public static final int ONE_DAY = 86400000;

    /**
     * An upload needs at least this many distinct records in the set; with 3 stored states
     * needUpload returns false.
     */
    public static final int UPLOAD_CAPACITY = 4;

    private static final String TAG = "ServicePersistRecorder";

    /**
     * upper limits (in hours) of the four time zones a day is divided into,
     * the values must be in ascending order.
     */
    private static final int[] RECORD_ZONE = {8, 12, 18, 24};

    /**
     * judge whether it can record service persists state when receiving a
     * location broadcast. if it can record service persists state, then record
     * it, and judge whether it can upload service persists state or not, if it
     * can, then upload it.
     *
     * @param event location broadcast event
     */
    public static void recordOnLocationEvent(LocationEvent event) {
        LogX.i(TAG, "Record on location event.");
        if (event == null) {
            LogX.e(TAG, "Failed to record service persist state! Argument 'event' is null.");
            return;
        }

        LocationInfo locationInfo = event.getLocationInfo();
        if (locationInfo == null) {
            LogX.e(
                    TAG, "Failed to record service persist state! Argument 'event' or 'event.locationInfo' is null.");
            return;
        }
        List<CellInfo> cellInfos = locationInfo.getCellInfos();
        if (cellInfos == null || cellInfos.isEmpty()) {
            LogX.e(TAG, "Failed to record on location event! Cell info is null or empty.");
            return;
        }

        final ConfigurableService cfgSrv = Hive.INST.route(ConfigurableService.class);
        final ServicePersistConfig config = cfgSrv.getConfigurable(ServicePersistConfig.class);
        Set<String> servicePersistStateSet = config.getServicePersistStateSet();

        // Upload is checked even when no new state is recorded, so a set that already met the size
        // and time rules uploads on any later location event.
        if (canRecordState()) {
            // Only the first cell in the list is recorded; other cells in the event are ignored.
            recordState(cellInfos.get(0), servicePersistStateSet);
        }
        uploadLog(servicePersistStateSet);
    }

    /**
     * judge whether it can record service persist state. a day is divided into the time zones
     * of "RECORD_ZONE"; on the same day as the last record, it can only record again once the
     * current time is in a later time zone. on a different day it can always record.
     *
     * @return true if it can record service persist state, or false else
     */
    private static boolean canRecordState() {
        final ConfigurableService cfgSrv = Hive.INST.route(ConfigurableService.class);
        final ServicePersistConfig config = cfgSrv.getConfigurable(ServicePersistConfig.class);
        String lastServicePersistState = config.getLastServicePersistState();

        // An empty stored last state means nothing has been recorded yet, so recording is allowed
        // without parsing.
        if (lastServicePersistState.isEmpty()) {
            LogX.i(TAG, "canRecordState: there is no last ServicePersistStateStr, try to recordState");
            return true;
        }
        ServicePersistStateData builder = ServicePersistStateData.builder().build();
        ServicePersistStateData servicePersistStateData = builder.parseData(lastServicePersistState);
        long timeStampLast = servicePersistStateData.getTimeStamp();

        LogX.d(TAG, "canRecordState: " + timeStampLast);

        long timeStampNow = System.currentTimeMillis();
        String lastRecordTime = DateUtils.refFormatNowDate(timeStampLast);

        // 同一天且在同一个区间内不能记录，返回false。
        if (timeStampLast <= 0 || !DateUtils.isSameDay(timeStampLast, timeStampNow)) {
            // 不同一天可以直接记录。
            LogX.i(TAG, "Can record service persist state. Last record time: " + lastRecordTime);
            return true;
        }

        // On the same day, recording happens at most once per zone, so at most four records a day:
        // for example a record at 09:00 (zone 1) blocks until 12:00 (zone 2).
        int lastRecordZone = getRecordZone(timeStampLast);
        int nowRecordZone = getRecordZone(timeStampNow);
        if (nowRecordZone > lastRecordZone) {
            LogX.i(TAG, "Can record service persist state. Last record time: " + lastRecordTime);
            return true;
        } else {
            LogX.i(TAG, "It's not time for recording service persist state. Last record time: " + lastRecordTime);
            return false;
        }
    }

    /**
     * obtain the time zone of the time.
     *
     * @param timeStamp time
     * @return the time zone of the time
     */
    private static int getRecordZone(long timeStamp) {
        int zone;
        int todayHours = DateUtils.getTodayHours(timeStamp);
        for (zone = 0; zone < RECORD_ZONE.length; zone++) {
            if (todayHours < RECORD_ZONE[zone]) {
                return zone;
            }
        }
        // Only reached if the hour is 24 or more; it is clamped into the last zone.
        return RECORD_ZONE.length - 1;
    }

    /**
     * record service persist state.
     *
     * @param cellInfo               current cell info.
     * @param servicePersistStateSet storage set of ServicePersists.
     */
    private static void recordState(CellInfo cellInfo, Set<String> servicePersistStateSet) {
        LogX.i(TAG, "Start to record service persists state.");

        int subId = cellInfo.getSubId();
        String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(subId);
        if (StringUtils.isEmpty(plmn)) {
            LogX.e(TAG, "Unable to record service persist state! Failed to get plmn by subId:" + subId);
            return;
        }

        String lac = cellInfo.getLac();
        if (StringUtils.isEmpty(lac)) {
            LogX.e(TAG, "Unable to record service persist state! Field 'lac' is null.");
            return;
        }

        String cellId = cellInfo.getCellId();
        if (StringUtils.isEmpty(cellId)) {
            LogX.e(TAG, "Unable to record service persist state! Field 'cellId' is null.");
            return;
        }

        // The plmn, lac and cellId are joined and hashed with SHA-256, so the stored state holds
        // only the digest of the cell identity.
        String real = plmn + "_" + lac + "_" + cellId;
        String netInfo = SHA.sha256Encrypt(real);
        if (StringUtils.isEmpty(netInfo)) {
            LogX.e(TAG, "Unable to record service persist state! Failed to calculate net info by sha256.");
            return;
        }

        boolean isDataRoaming = Hive.INST.route(SysApiService.class).isDataRoamingEnabled();
        ServicePersistStateData roaming = ServicePersistStateData.builder()
                .isDataRoaming(isDataRoaming ? 1 : 0)
                .netInfo(netInfo)
                .romVer(Build.VERSION.SDK_INT)
                .timeStamp(System.currentTimeMillis()).build();
        // 将当前的ServicePersistStateData存入 ServicePersistState的set集合
        storeServicePersistState(roaming, servicePersistStateSet);
    }

    /**
     * store the servicePersistStateData into the collection set and the config, unless a last
     * state exists in the config and isNetInfoChanged reports a change against it.
     *
     * @param servicePersistStateData servicePersistStateData to store
     * @param servicePersistStateSet  The set to store servicePersistStateData
     */
    private static void storeServicePersistState(ServicePersistStateData servicePersistStateData,
                                                 Set<String> servicePersistStateSet) {
        LogX.i(TAG, "start to restore servicePersistStateData");

        final ConfigurableService cfgSrv = Hive.INST.route(ConfigurableService.class);
        final ServicePersistConfig config = cfgSrv.getConfigurable(ServicePersistConfig.class);
        String lastServicePersistStateStr = config.getLastServicePersistState();

        ServicePersistStateData lastServicePersistStateData = ServicePersistStateData.builder().build().parseData(
                lastServicePersistStateStr);
        // The new state is dropped only when a previous state exists and isNetInfoChanged reports
        // true for it; with no previous state it is always stored.
        if (!StringUtils.isEmpty(lastServicePersistStateStr) && servicePersistStateData.isNetInfoChanged(
                lastServicePersistStateData)) {
            LogX.i(TAG, "storeServicePersistState: not store the servicePersistState");
            return;
        }
        LogX.i(TAG, "storeServicePersistState: netInfo is changed");
        // The random upload base time is set only when the set starts empty, so it is fixed once
        // per upload cycle, counting from the first record.
        if (servicePersistStateSet.isEmpty()) {
            // 集合为空更新随机时间
            long setRandomTime = servicePersistStateData.getTimeStamp() + SafeRandom.nextInt(RANDOM_TIME);
            LogX.d(TAG, "storeServicePersistState: set is empty, randomTime" + setRandomTime);
            // 随机时间数据落盘
            Hive.INST.route(ConfigurableService.class)
                    .saveConfigurable(ServicePersistConfig.class,
                            savedConfig -> savedConfig.setFirstServicePersisRandomTime(setRandomTime));
        }
        // 存入Set
        servicePersistStateSet.add(servicePersistStateData.log());
        // 将集合及最后一次状态写入配置
        Hive.INST.route(ConfigurableService.class)
                .saveConfigurable(
                        ServicePersistConfig.class,
                        savedConfig -> {
                            // The stored set is replaced by the caller's set, which now holds the
                            // new entry, and the last state is written with it in one save.
                            savedConfig.getServicePersistStateSet().clear();
                            savedConfig.getServicePersistStateSet().addAll(servicePersistStateSet);
                            savedConfig.setLastServicePersistState(servicePersistStateData.log());
                        });
    }

    /**
     * judge whether it can upload service persist state. set is sorted by timestamp first,
     * because updating log depends on the collection set is orderly, and then judging the
     * size of the collection is at least 4 ensuring data validity, finally get the latest log
     * set time stamp, and comparing with set random time to judge if it can upload service
     * persist state.
     *
     * @param servicePersistStateSet unsorted servicePersistStateSet
     */
    public static void uploadLog(Set<String> servicePersistStateSet) {
        LogX.i(TAG, "update log enter. ");
        // Sorting by timestamp puts the newest record last; needUpload reads the last element as
        // the newest.
        List<String> allLogs = sort(servicePersistStateSet);

        if (!needUpload(allLogs)) {
            LogX.e(TAG, "no need to upload log");
            return;
        }

        ServicePersistState log = ClassCastUtils.cast(
                Hive.INST.route(BehaviorService.class).createLog(LogType.ServicePersistState),
                ServicePersistState.class);
        log.setServicePersistStates(allLogs);
        final UpgradeService upSrv = Hive.INST.route(UpgradeService.class);
        if (upSrv.isAssetsContainUiApk()) {
            LogX.i(TAG, "skytone is mixed. ");
            log.setIsMixedVer(ServiceVer.MIXED);
        } else {
            LogX.i(TAG, "skytone is pure. ");
            log.setIsMixedVer(ServiceVer.PURE);
        }
        Hive.INST.route(BehaviorService.class).saveLog(log);

        LogX.i(TAG, "upload service persists state success.");
        // Only the stored set is cleared; the caller's set still holds the entries, and the base
        // random time is reset the next time an empty set gets a record.
        Hive.INST.route(ConfigurableService.class)
                .saveConfigurable(ServicePersistConfig.class,
                        savedConfig -> savedConfig.getServicePersistStateSet().clear());
    }

    /**
     * Upload needs at least UPLOAD_CAPACITY records, and the newest must be at least ONE_DAY after
     * the stored random base time.
     */
    private static boolean needUpload(List<String> allLogs) {
        if (null == allLogs || allLogs.isEmpty()) {
            LogX.i(TAG, "needUpload: servicePersistStateSet is empty");
            return false;
        }

        // 存储的上报集合的长度不够，则直接返回false。
        if (allLogs.size() < UPLOAD_CAPACITY) {
            LogX.i(TAG, "needUpload: servicePersistStateSet capacity is: " + allLogs.size());
            return false;
        }

        // 计算最后一个日志的时间戳
        String newestStateStr = allLogs.get(allLogs.size() - 1);
        ServicePersistStateData newServicePersistStateData = ServicePersistStateData.builder().build().parseData(
                newestStateStr);
        long newestTimeStamp = newServicePersistStateData.getTimeStamp();

        final ConfigurableService cfgSrv = Hive.INST.route(ConfigurableService.class);
        final ServicePersistConfig config = cfgSrv.getConfigurable(ServicePersistConfig.class);
        // 到了上报时间则上报
        if (newestTimeStamp - config.getFirstServicePersisRandomTime() < ONE_DAY) {
            LogX.i(TAG, "needUpload: time interval less than one day");
            return false;
        }
        return true;
    }

    private static List<String> sort(Set<String> servicePersistStateSet) {
        List<String> allLogs = new ArrayList<>(servicePersistStateSet);
        // Each comparison parses both strings again, so sorting n logs parses on the order of n
        // log n times; order is ascending by timestamp.
        Collections.sort(allLogs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTimeStamp((String) o1, (String) o2);
            }

            public int compareTimeStamp(String stateStr1, String stateStr2) {
                ServicePersistStateData s1 = ServicePersistStateData.builder().build().parseData(stateStr1);
                ServicePersistStateData s2 = ServicePersistStateData.builder().build().parseData(stateStr2);
                return Long.compare(s1.getTimeStamp(), s2.getTimeStamp());
            }
        });
        return allLogs;
    }
}
