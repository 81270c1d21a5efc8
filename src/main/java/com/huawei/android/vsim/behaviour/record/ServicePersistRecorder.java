/*
 * Samples the service persist state on location events and batches the samples into a behaviour
 * log. recordOnLocationEvent reads the stored state set and asks canRecordState whether the
 * current time window allows a new sample. If it does, recordState and storeServicePersistState
 * build one from the first cell, and the set then goes to uploadLog. VSimSpManager holds the state
 * set, the last stored state and a randomized batch start time, which link the calls across
 * events. uploadLog sorts the set by timestamp, saves one log when needUpload allows it, and then
 * clears the stored set.
 */
package com.huawei.android.vsim.behaviour.record;

import android.os.Build;

import com.huawei.android.vsim.location.schema.LocationEvent;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.upgradeservice.utils.UpgradeUtils;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.location.CellInfo;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistState;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistStateData;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServiceVer;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.utils.common.NetworkUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 常驻服务状态采集上报总结.
 */
public class ServicePersistRecorder {
    /**
     * 1天为86400000毫秒.
     */
    public static final int ONE_DAY = 86400000;

    /**
     * 常驻触发状态随机上浮时长,8小时为28800000毫秒.
     */
    public static final int RANDOM_TIME = 28800000;

    /**
     * 每次上报的服务常驻状态个数.
     */
    public static final int UPLOAD_CAPACITY = 4;

    private static final String TAG = "ServicePersistRecorder";

    /**
     * Hour boundaries of the recording windows: hours 0-7 are window 0, 8-11 window 1, 12-17
     * window 2 and 18-23 window 3.
     */
    private static final int[] RECORD_ZONE = {8, 12, 18, 24};

    /**
     * 获取定位成功时，保存常驻服务状态到本地.
     *
     * @param event 定位回调的事件
     */
    public static void recordOnLocationEvent(LocationEvent event) {
        LogX.i(TAG, "Record on location event.");
        if (event == null) {
            LogX.e(TAG, "Failed to record service persist state! Argument 'event' is null.");
            return;
        }

        LocationInfo locationInfo = event.getLocationInfo();
        if (locationInfo == null) {
            LogX.e(TAG, "Failed to record service persist state! Argument 'event' or"
                + " 'event.locationInfo' is null.");
            return;
        }

        // Only the first cell in the list is sampled, so a null or empty list leaves nothing to
        // record and also skips the upload check.
        List<CellInfo> cellInfoList = locationInfo.getCellInfos();
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            LogX.e(TAG, "Failed to record on location event! Cell info is null or empty.");
            return;
        }

        // 获取备份的服务常驻状态字符串set
        Set<String> servicePersistStateSet =
                VSimSpManager.getInstance().getServicePersistStateSet();

        // Holds canRecordState's answer: true when no state was stored, on a new day, or in a
        // later window of the same day.
        boolean isSameDay = canRecordState();
        if (isSameDay) {
            // 获取第一个小区的信息，进行保存
            recordState(cellInfoList.get(0), servicePersistStateSet);
        }

        // The upload check runs whether or not a state was recorded. It receives the same Set
        // object that storeServicePersistState may just have added to, so a fresh sample can count
        // toward the batch.
        uploadLog(servicePersistStateSet);
    }

    /**
     * 判断当前时刻是否允许记录状态,只有与上次记录不在同一天，或在同一天中更晚的时间区间时才可以记录.
     *
     * @return 与上次记录不在同一天或在当天更晚的时间区间则返回true，否则返回false
     */
    private static boolean canRecordState() {
        // 获取上一次记录的ServicePersistState数据
        String lastServicePersistStateStr = VSimSpManager.getInstance().getLastServicePersistState();
        // With no previous state stored, recording is allowed at once.
        if (lastServicePersistStateStr.isEmpty()) {
            LogX.i(TAG, "canRecordState: there is no last ServicePersistStateStr, try to recordState");
            return true;
        }
        // 获取上一次记录的servicePersistState所对应的时间戳
        long lastTimeStamp = ServicePersistStateData.builder().build()
            .parseData(lastServicePersistStateStr).getTimeStamp();
        LogX.d(TAG, "canRecordState: " + lastTimeStamp);
        long currentTimeStamp = System.currentTimeMillis();
        // Formatted only for the log messages below.
        String lastRecordTime = DateUtils.refFormatNowDate(lastTimeStamp);
        // A non-positive or different-day last timestamp falls through to true. On the same day,
        // recording is allowed only when the current window is later. Example: a last record at
        // 09:30 is window 1; at 13:00 the window is 2 and recording is allowed, while at 11:00 it
        // is still 1 and refused.
        if (lastTimeStamp > 0 && DateUtils.isSameDay(lastTimeStamp, currentTimeStamp)) {
            int lastRecordTimeZone = getRecordZone(lastTimeStamp);
            int currentRecordTimeZone = getRecordZone(currentTimeStamp);
            if (currentRecordTimeZone > lastRecordTimeZone) {
                LogX.i(TAG, "Can record service persist state. Last record time: " + lastRecordTime);

                return true;
            } else {
                LogX.i(TAG, "It's not time for recording service persist state. Last record time: "
                    + lastRecordTime);

                return false;
            }
        }
        LogX.i(TAG, "Can record service persist state. Last record time: " + lastRecordTime);
        return true;
    }

    /**
     * Maps a timestamp to the index of the first boundary its hour lies below, so hour 7 gives 0,
     * hour 8 gives 1 and hour 23 gives 3. An hour not below any boundary falls back to the last
     * window, 3.
     */
    private static int getRecordZone(long currentTimeStamp) {
        int hour = DateUtils.getTodayHours(currentTimeStamp);
        for (int i = 0; i < RECORD_ZONE.length; i++) {
            if (hour < RECORD_ZONE[i]) {
                return i;
            }
        }
        return RECORD_ZONE.length - 1;
    }

    /**
     * 记录常驻服务上次关闭和触发的时间戳，若上一条已经存在且还是同一个小区(NetInfo代表小区)的话，不需要进行记录.
     *
     * @param cellInfo                  小区信息
     * @param servicePersistStateDataSet set中存储的常驻触发状态数据
     */
    private static void recordState(CellInfo cellInfo, Set<String> servicePersistStateDataSet) {
        LogX.i(TAG, "Start to record service persists state.");

        // 获取当前时刻的常驻状态
        // 1.获取小区的subId， 2.通过subId获取手机卡Plmn , 3.计算出sha256码
        int defaultSlotId = cellInfo.getSubId();

        // 根据subId获取由MCC+MNC组成的Plmn
        String plmn = RoutableManager.getInst().route(ApInterfaceRoutable.class).getNetworkOperator(defaultSlotId);
        if (StringUtils.isEmpty(plmn)) {
            LogX.e(TAG, "Unable to record service persist state! Failed to get plmn by subId:" + defaultSlotId);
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

        // 采用SHA256算法对MCC+MNC+LAC+CellId计算摘要
        String netInfo = SHA.sha256Encrypt(plmn + "_" + lac + "_" + cellId);
        if (StringUtils.isEmpty(netInfo)) {
            LogX.e(TAG, "Unable to record service persist state! Failed to calculate net info by sha256.");
            return;
        }

        boolean isDateRoamingSwitchOpened = NetworkUtils.isDataRoamingEnabled(ContextUtils.getApplicationContext());
        // 生成服务常驻状态的数据保存
        ServicePersistStateData servicePersistStateData = ServicePersistStateData.builder()
            .isDataRoaming(isDateRoamingSwitchOpened ? 1 : 0)
            .netInfo(netInfo)
            .romVer(Build.VERSION.SDK_INT)
            .timeStamp(System.currentTimeMillis())
            .build();

        // 获取上一条保存的数据,和当前时刻数据进行对比，如果检测到小区变化的话，进行状态数据的存储
        storeServicePersistState(servicePersistStateData, servicePersistStateDataSet);
    }

    /**
     * Appends a new state to the batch set and then records it as the last state, which
     * canRecordState and the next call here both read.
     */
    private static void storeServicePersistState(ServicePersistStateData servicePersistStateData,
        Set<String> servicePersistStateDataSet) {
        LogX.i(TAG, "start to restore servicePersistStateData");
        String lastServicePersistStateStr = VSimSpManager.getInstance().getLastServicePersistState();
        // The last state is parsed even when its string is empty, but the parsed object is only
        // used when the string is non-empty.
        ServicePersistStateData lastServicePersistStateData =
            ServicePersistStateData.builder().build().parseData(lastServicePersistStateStr);
        // netInfo不一致才可以保存当前的ServicePersistState
        if (!StringUtils.isEmpty(lastServicePersistStateStr) &&
            servicePersistStateData.isNetInfoChanged(lastServicePersistStateData)) {
            LogX.i(TAG, "storeServicePersistState: not store the servicePersistState");
            return;
        }
        LogX.i(TAG, "storeServicePersistState: netInfo is changed");
        // 添加上随机时间，用于限制上报周期，避免全网同时上报的
        if (servicePersistStateDataSet.isEmpty()) {
            long randomTime =
                servicePersistStateData.getTimeStamp() + new SecureRandom().nextInt(RANDOM_TIME);
            LogX.d(TAG, "storeServicePersistState: set is empty, randomTime" + randomTime);
            VSimSpManager.getInstance().setFirstServicePersisRandomTime(randomTime);
        }

        // States are kept as their log strings in a Set, so two identical strings count once.
        servicePersistStateDataSet.add(servicePersistStateData.log());
        VSimSpManager.getInstance().setServicePersistStateSet(servicePersistStateDataSet);

        // 备份当前的ServicePersistStateData
        VSimSpManager.getInstance().setLastServicePersistState(servicePersistStateData.log());
    }

    /**
     * 如果存储4条及以上则保存一条BehaviorLog.
     *
     * @param servicePersistStateDataSet set中存储的常驻触发状态数据
     */
    public static void uploadLog(Set<String> servicePersistStateDataSet) {
        LogX.i(TAG, "update log enter. ");
        // Sorting oldest first puts the newest state last, which needUpload relies on.
        List<String> persistStateList = sort(servicePersistStateDataSet);
        if (!needUpload(persistStateList)) {
            LogX.e(TAG, "no need to upload log");
            return;
        }
        // 保存一条日志
        ServicePersistState vSimLog = (ServicePersistState) BehaviorLogFactory.getInstance()
                .createLog(LogType.ServicePersistState);
        vSimLog.setServicePersistStates(persistStateList);
        // The log is tagged MIXED when UpgradeUtils reports the UI APK in the assets, otherwise
        // PURE.
        if (UpgradeUtils.isAssetsContainUiApk()) {
            LogX.i(TAG, "skytone is mixed. "); // 混装服务
            vSimLog.setIsMixedVer(ServiceVer.MIXED);
        } else {
            LogX.i(TAG, "skytone is pure. "); // 纯粹服务
            vSimLog.setIsMixedVer(ServiceVer.PURE);
        }
        BehaviorLogFactory.getInstance().saveLog(vSimLog);
        // 日志保存后清空已存储的状态
        LogX.i(TAG, "upload service persists state success.");
        // The stored set is cleared only after a log is saved, so a batch that is not uploaded
        // keeps accumulating.
        VSimSpManager.getInstance().clearServicePersistStateSet();
    }

    private static boolean needUpload(List<String> persistStateList) {
        if (persistStateList == null || persistStateList.isEmpty()) {
            LogX.i(TAG, "needUpload: servicePersistStateSet is empty");
            return false;
        }
        // A batch needs at least four states before its age is even checked.
        if (persistStateList.size() < UPLOAD_CAPACITY) {
            LogX.i(TAG, "needUpload: servicePersistStateSet capacity is: " + persistStateList.size());
            return false;
        }
        // 比较最后一个时间戳和首次记录时生成的随机时间
        String lastPersistState = persistStateList.get(persistStateList.size() - 1);
        // 获取最后一条常驻数据所对应的时间
        long lastTimeStamp =
            ServicePersistStateData.builder().build().parseData(lastPersistState).getTimeStamp();
        // 最后一条记录与随机起始时间相差达到一天，才上传
        if ((lastTimeStamp - VSimSpManager.getInstance().getFirstServicePersisRandomTime()) < ONE_DAY) {
            LogX.i(TAG, "needUpload: time interval less than one day");
            return false;
        }
        return true;
    }

    /**
     * 按照时间戳从小到大对服务常驻状态数据进行排序.
     *
     * @param servicePersistStateDataSet set中存储的常驻触发状态数据
     * @return list类型的数据
     */
    private static List<String> sort(Set<String> servicePersistStateDataSet) {
        List<String> persistStateList = new ArrayList<>(servicePersistStateDataSet);
        // Each comparison parses both strings again to read their timestamps. Equal timestamps
        // compare as 0, and the stable Collections.sort keeps such entries in the iteration order
        // of the copied set.
        Collections.sort(persistStateList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTimeStamps((String) o1, (String) o2);
            }

            public int compareTimeStamps(String o1, String o2) {
                ServicePersistStateData servicePersistStateData1 =
                    ServicePersistStateData.builder().build().parseData(o1);
                ServicePersistStateData servicePersistStateData2 =
                    ServicePersistStateData.builder().build().parseData(o2);
                long timeStamp1 = servicePersistStateData1.getTimeStamp();
                long timeStamp2 = servicePersistStateData2.getTimeStamp();
                return Long.compare(timeStamp1, timeStamp2);
            }
        });
        return persistStateList;
    }
}
