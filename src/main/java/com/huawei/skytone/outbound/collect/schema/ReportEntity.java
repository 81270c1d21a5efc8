/*
 * Abstract base for turning location snapshots into trace reports. Subclasses implement
 * onLocationInfo and call the protected helpers, which turn Wi-Fi, cell and Bluetooth readings
 * into small entries. Each entry refers by index to a deduplicated metadata table kept in
 * traceMetaData. traceMetaData and traceDetail are shared state across calls: the helpers only
 * append to traceMetaData's lists, so indices handed out earlier stay valid until clearData or a
 * setter swaps in new objects. The collect-time queries sort traceDetail's item list in place.
 */
package com.huawei.skytone.outbound.collect.schema;

import androidx.annotation.Keep;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.outbound.collect.bluetooth.BluetoothCollector;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BluetoothInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BluetoothMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BssInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BssMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.FenceInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.SwitchInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceDetail;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceDetailItem;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceMetaData;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * LocationInfo信息和上报信息进行映射的转换Model
 */
@Keep
public abstract class ReportEntity {
    private static final String TAG = "ReportEntity";

    /**
     * Holds the BSSID, cell and Bluetooth lookup tables; each helper gives a new entry the list
     * size at insertion as its index, so an entry's index equals its position in the list.
     */
    private TraceMetaData traceMetaData;

    private TraceDetail traceDetail;

    private boolean hasAirTicket = false;

    private boolean hasTrainTicket = false;

    /**
     * Starts true and is reset to true by clearData; ticket flags are only stored and read here,
     * never derived.
     */
    private boolean needRefreshTicket = true;

    /**
     * Both objects start non-null, so the metadata helpers can dereference traceMetaData without a
     * check unless a setter later passes null.
     */
    public ReportEntity() {
        traceMetaData = new TraceMetaData();
        traceDetail = new TraceDetail();
    }

    /**
     * 处理定位信息的方法体，需要有子类具有
     *
     * @param locationInfo 定位信息
     * @param minCount     最小执行次数
     */
    public abstract void onLocationInfo(LocationInfo locationInfo, int minCount);

    public void setHasAirTicket(boolean hasAirTicket) {
        this.hasAirTicket = hasAirTicket;
    }

    public void setHasTrainTicket(boolean hasTrainTicket) {
        this.hasTrainTicket = hasTrainTicket;
    }

    public void setNeedRefreshTicket(boolean needRefreshTicket) {
        this.needRefreshTicket = needRefreshTicket;
    }

    /**
     * Accepts null; getFirstCollectTime, getLastCollectTime, isFull and isEmpty handle a null
     * detail, but nothing here recreates it.
     */
    public void setTraceDetail(TraceDetail traceDetail) {
        this.traceDetail = traceDetail;
    }

    public void setTraceMetaData(TraceMetaData traceMetaData) {
        this.traceMetaData = traceMetaData;
    }

    public TraceMetaData getTraceMetaData() {
        return traceMetaData;
    }

    public TraceDetail getTraceDetail() {
        return traceDetail;
    }

    public boolean isHasAirTicket() {
        return hasAirTicket;
    }

    public boolean isHasTrainTicket() {
        return hasTrainTicket;
    }

    public boolean isNeedRefreshTicket() {
        return needRefreshTicket;
    }

    /**
     * Assigns fresh objects instead of emptying the lists, so references obtained earlier through
     * the getters keep the old data and indices restart at 0.
     */
    public void clearData() {
        this.traceMetaData = new TraceMetaData();
        this.traceDetail = new TraceDetail();
        this.hasAirTicket = false;
        this.hasTrainTicket = false;
        this.needRefreshTicket = true;
    }

    /**
     * 获取对象中第一次的轨迹收集时间
     *
     * @return 以毫秒为单位的时间戳
     */
    public long getFirstCollectTime() {
        // Without a detail object the current time is returned as a fallback instead of failing.
        if (traceDetail == null) {
            return System.currentTimeMillis();
        }
        // Sorts the shared list in place by the items' natural ordering, so the caller's list
        // order changes as a side effect; index 0 is then taken as the first item.
        Collections.sort(traceDetail.getDetailItems());
        if (ArrayUtils.isEmpty(traceDetail.getDetailItems())) {
            return System.currentTimeMillis();
        }
        return traceDetail.getDetailItems().get(0).getCollectTime();
    }

    /**
     * 获取对象中最后一条的轨迹收集时间
     *
     * @return 以毫秒为单位的时间戳
     */
    public long getLastCollectTime() {
        if (traceDetail == null) {
            return System.currentTimeMillis();
        }

        Collections.sort(traceDetail.getDetailItems());
        if (ArrayUtils.isEmpty(traceDetail.getDetailItems())) {
            return System.currentTimeMillis();
        }

        // After the same in-place sort, the last position is returned; with a single item, first
        // and last collect time are equal.
        return traceDetail.getDetailItems().
            get(traceDetail.getDetailItems().size() - 1).getCollectTime();
    }

    /**
     * 返回一个当前状态的SwitchInfo数据，各字段值不会为null
     */
    protected SwitchInfo getSwitchInfo() {
        // Builds a fresh snapshot on every call by querying services routed through Hive and
        // static system checks, so two calls may differ.
        SwitchInfo switchInfo = new SwitchInfo();
        switchInfo.setAirMode(
                Hive.INST.route(SysApiService.class).isAirModeOn());
        switchInfo.setAllowBackground(
                Hive.INST.route(PrivacyService.class).isAllowBackgroundService());
        switchInfo.setAllowPrivacy(
                Hive.INST.route(PrivacyService.class).isAllowPrivacy());
        switchInfo.setActive(
                Hive.INST.route(TaInterfaceService.class).hasMaster());
        switchInfo.setMobileNetwork(
                SysUtils.checkNetworkLocationSwitchOpened());
        switchInfo.setGps(
                SysUtils.checkGPSLocationSwitchOpened());
        switchInfo.setHotSpot(
                Hive.INST.route(SysApiService.class).isWifiApEnable());
        switchInfo.setSmartMode(
                SysUtils.getPowerSmartMode());
        switchInfo.setSuperPowerSaveMode(SysUtils.getSuperPowerSaveMode());
        switchInfo.setBluetooth(
                SysUtils.isBluetoothOn());
        switchInfo.setDataMode(
                Hive.INST.route(ApProxyService.class).isVSimDataState());
        return switchInfo;
    }

    /**
     * 获取已连接的wifi的基本信息，如果没有则返回一个空的列表
     *
     * @return wifi信息
     */
    protected List<BssInfo> getLinkBssInfoAndRefreshMetaData() {
        // Yields at most one entry, for the currently linked network; an empty list means no link
        // or no BSSID could be read.
        List<BssInfo> bssInfos = new ArrayList<>();
        android.net.wifi.WifiInfo wifiInfo = NetworkUtils.getLinkWifiInfo();
        if (wifiInfo == null) {
            return bssInfos;
        }
        WifiInfo own = WifiInfo.fromScanResult(wifiInfo);
        if (own == null) {
            LogX.i(TAG, "No linked bssid!");
            return bssInfos;
        }
        if (Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene() > 0
                && bssInfos.size() >= Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene()) {
            LogX.d(TAG, "fetch limit size bss info.");
            return bssInfos;
        }

        // Linear search of the metadata table by BSSID so that a network seen in several readings
        // is stored only once.
        BssMetaData self = null;
        for (BssMetaData metaData : traceMetaData.getBssMetaDataList()) {
            if (metaData.getBssId().equals(own.getBssid())) {
                self = metaData;
                break;
            }
        }

        if (self == null) {
            // A new BSSID gets the current table size as index, e.g. with 3 known networks the new
            // one becomes index 3 and is appended at position 3.
            self = BssMetaData.create(traceMetaData.getBssMetaDataList().size(), own.getBssid(), own.getSsid());
            traceMetaData.getBssMetaDataList().add(self);
        }

        // The report entry keeps only the index plus per-reading level and port match, while BSSID
        // and SSID live once in the metadata table.
        bssInfos.add(BssInfo.create(self.getIndex(), own.getLevel(), own.isPortMatched()));
        return bssInfos;
    }

    /**
     * 获取LocationInfo数据中的BssInfo信息的映射内容，如果没有wifi信息，则会返回一个空的列表
     *
     * @param locationInfo 定位信息
     * @return wifi信息
     */
    protected List<BssInfo> getBssInfoAndRefreshMetaData(LocationInfo locationInfo) {
        List<BssInfo> bssInfos = new ArrayList<>();

        for (WifiInfo wifiInfo : locationInfo.getWifiInfos()) {
            // A positive configured limit caps the entries per call, and zero or below means no
            // cap; e.g. with limit 5 and 8 scanned networks the loop stops after 5, and the last 3
            // are not added to the metadata table either.
            if (Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene() > 0
                    && bssInfos.size() >= Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene()) {
                LogX.d(TAG, "fetch limit size bss info.");
                break;
            }

            // Same find-or-append step as for the linked network: known BSSIDs reuse their index
            // and new ones are appended.
            BssMetaData self = null;
            for (BssMetaData metaData : traceMetaData.getBssMetaDataList()) {
                if (metaData.getBssId().equals(wifiInfo.getBssid())) {
                    self = metaData;
                    break;
                }
            }

            if (self == null) {
                self = BssMetaData.create(traceMetaData.getBssMetaDataList().size(), wifiInfo.getBssid(), wifiInfo.getSsid());
                traceMetaData.getBssMetaDataList().add(self);
            }

            bssInfos.add(BssInfo.create(self.getIndex(), wifiInfo.getLevel(), wifiInfo.isPortMatched()));
        }

        return bssInfos;
    }

    /**
     * Two cells count as the same only when cell id, LAC and MNC all match; MCC and radio type are
     * not compared, so cells differing only in those share one metadata entry.
     */
    private boolean belongToMetaData(CellInfo cellInfo, CellMetaData cellMetaData) {
        if (cellMetaData == null)
            return false;
        return StringUtils.fieldEquals(cellInfo.getCellId(), cellMetaData.getCellId())
                && StringUtils.fieldEquals(cellInfo.getLac(), cellMetaData.getLac())
                && StringUtils.fieldEquals(cellInfo.getMnc(), cellMetaData.getMnc());
    }

    /**
     * 获取LocationInfo数据中的CellInfo信息的映射内容，如果没有cell信息，则会返回一个空的列表
     *
     * @param locationInfo 定位信息
     * @return 基站信息
     */
    protected List<com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellInfo> getCellInfoAndRefreshMetaData(LocationInfo locationInfo) {
        List<com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellInfo> cellInfos = new ArrayList<>();

        // Unlike the Wi-Fi and Bluetooth helpers, cell readings have no size cap, so every cell in
        // the location info produces an entry.
        for (com.huawei.skytone.service.location.CellInfo cellInfo : locationInfo.getCellInfos()) {
            CellMetaData self = null;
            for (CellMetaData metaData : traceMetaData.getCellMetaDataList()) {
                if (belongToMetaData(cellInfo, metaData)) {
                    self = metaData;
                    break;
                }
            }

            if (self == null) {
                // The metadata entry stores MCC and radio type from the first matching reading;
                // later readings with the same id, LAC and MNC reuse it unchanged.
                self = CellMetaData.create(traceMetaData.getCellMetaDataList().size(), cellInfo.getCellId(), cellInfo.getMcc(), cellInfo.getMnc(), cellInfo.getRadioType(), cellInfo.getLac());
                traceMetaData.getCellMetaDataList().add(self);
            }


            // Subscription id, signal strength, port match and home PLMN are stored per reading,
            // since they can vary between readings of the same cell.
            cellInfos.add(com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellInfo.create(cellInfo.getSubId(), self.getIndex(), cellInfo.getSignalStrenth(),
                    cellInfo.isPortMatched(), cellInfo.getHomePlmn()));
        }

        return cellInfos;
    }

    /**
     * 获取附近的蓝牙设备的信息
     *
     * @return 蓝牙信息
     */
    protected List<BluetoothInfo> getBlueToothInfoAndRefreshMetaData() {
        // The loop below reads the collector's current device map as soon as this call returns, so
        // the list reflects whatever the collector holds at that moment.
        BluetoothCollector.INSTANCE.searchAsync();
        List<BluetoothInfo> bluetoothInfos = new ArrayList<>();

        for (com.huawei.skytone.service.model.bluetooth.BluetoothInfo bluetoothInfo : BluetoothCollector.INSTANCE.getBluetoothInfos().values()) {
            // Bluetooth entries are capped by the same configured BSSID limit as Wi-Fi entries.
            if (Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene() > 0
                    && bluetoothInfos.size() >= Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getBssidSizeOnOverseascene()) {
                LogX.d(TAG, "fetch limit size bluetooth info.");
                break;
            }

            BluetoothMetaData self = null;
            for (BluetoothMetaData metaData : traceMetaData.getBluetoothMetaDataList()) {
                // Devices are matched by numeric address; the metadata's boxed address is unboxed
                // for the comparison.
                if (bluetoothInfo.getAddress() == metaData.getAddress().longValue()) {
                    self = metaData;
                    break;
                }
            }

            if (self == null) {
                // Name, type, bond state and the reading object's hash code are stored once per
                // new address; later readings of that address only contribute a signal level.
                self = BluetoothMetaData.create(traceMetaData.getBluetoothMetaDataList().size(), bluetoothInfo.getName(), bluetoothInfo.getAddress(), bluetoothInfo.getType(), bluetoothInfo.getBondState(), bluetoothInfo.hashCode());
                traceMetaData.getBluetoothMetaDataList().add(self);
            }

            bluetoothInfos.add(BluetoothInfo.create(self.getIndex(), bluetoothInfo.getSignalLevel()));
        }
        return bluetoothInfos;
    }

    /**
     * 是否轨迹收集满了
     *
     * @param minCount 最小判定数量
     * @return true表示满了
     */
    public boolean isFull(int minCount) {
        // False when there is no detail object; with minCount 0 any non-null detail counts as
        // full, and with minCount 3 it needs at least 3 items.
        return getTraceDetail() != null
                && getTraceDetail().getDetailItems().size() >= minCount;
    }

    /**
     * 是否为空
     *
     * @return true表示空的
     */
    public boolean isEmpty() {
        // A null detail counts as empty, matching the null fallbacks of the collect-time methods.
        return getTraceDetail() == null
                || getTraceDetail().getDetailItems().isEmpty();
    }

    /**
     * 将围栏信息转换成java bean
     *
     * @param fenceData 围栏信息
     * @return FenceInfo对象
     */
    protected FenceInfo fenceDatatoFenceInfo(FenceData fenceData) {
        // Copies the fence fields one-to-one into the report bean; fenceData must be non-null, as
        // it is dereferenced without a check.
        FenceInfo fenceInfo = new FenceInfo();
        fenceInfo.setFenceType(fenceData.getFenceType());
        fenceInfo.setCollectCycle(fenceData.getCollectCycle());
        fenceInfo.setMatchFenceId(fenceData.getFenceId());
        fenceInfo.setMatchType(fenceData.getMatchType());
        fenceInfo.setRemainToExit(fenceData.getRemainTimesToExitPort());
        fenceInfo.setRemainToStable(fenceData.getRemainTimesToPortStable());
        fenceInfo.setOutboundFactor(fenceData.getOutboundingType());
        fenceInfo.setMcc460Probability(fenceData.getMcc460Probability());
        return fenceInfo;
    }
}
