/*
 * Builds up a trace for upload in two parts: TraceMetaData keeps one entry per distinct Wi-Fi
 * BSSID, cell or Bluetooth address, indexed in insertion order, and TraceDetail keeps the
 * collected points. The get...AndRefreshMetaData helpers turn one sample into small info records
 * that refer to metadata by index, appending a new metadata entry whenever they meet an unseen
 * identifier. Subclasses implement onLocationInfo to build points from these helpers. isFull and
 * isEmpty inspect the detail items, and clearData starts a fresh trace with the flags at their
 * defaults.
 */
package com.huawei.android.vsim.logic.outboundcollector.schema;

import android.net.wifi.WifiInfo;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.android.vsim.bluetooth.BluetoothCollector;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BluetoothInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BluetoothMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BssInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.BssMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellMetaData;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.SwitchInfo;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceDetail;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceMetaData;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;
import com.huawei.skytone.service.ta.TaInterfaceRoutable;
import com.huawei.skytone.support.utils.common.NetworkUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上报实体类
 */
@Keep
public abstract class ReportEntity {

    private static final String TAG = "ReportEntity";

    /**
     * Each metadata index is taken from the list size at creation, so removing or reordering
     * entries would let later indexes collide with existing ones.
     */
    private TraceMetaData traceMetaData = new TraceMetaData();

    private TraceDetail traceDetail = new TraceDetail();

    /**
     * The ticket flags and needRefreshTicket change only through their setters and return to their
     * defaults in clearData.
     */
    private boolean hasAirTicket = false;

    private boolean hasTrainTicket = false;

    /**
     * 是否要刷新机票点
     */
    private boolean needRefreshTicket = true;

    public void setHasAirTicket(boolean hasAirTicket) {
        this.hasAirTicket = hasAirTicket;
    }

    public void setHasTrainTicket(boolean hasTrainTicket) {
        this.hasTrainTicket = hasTrainTicket;
    }

    public void setNeedRefreshTicket(boolean needRefreshTicket) {
        this.needRefreshTicket = needRefreshTicket;
    }

    public void setTraceDetail(TraceDetail traceDetail) {
        this.traceDetail = traceDetail;
    }

    public void setTraceMetaData(TraceMetaData traceMetaData) {
        this.traceMetaData = traceMetaData;
    }

    /**
     * 获取trace的元数据
     *
     * @return trace的元数据
     */
    public TraceMetaData getTraceMetaData() {
        return traceMetaData;
    }

    /**
     * 获取trace的具体数据
     *
     * @return trace的具体数据
     */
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
     * 当轨迹上传完成后，要清空数据
     */
    public void clearData() {
        // New objects are created instead of clearing the old lists, so a TraceMetaData or
        // TraceDetail fetched earlier through a getter keeps its data.
        traceMetaData = new TraceMetaData();
        traceDetail = new TraceDetail();
        hasAirTicket = false;
        hasTrainTicket = false;
        needRefreshTicket = true;
    }

    /**
     * 获取第一个点的收集时间
     *
     * @return long 第一个点的收集时间
     */
    public long getFirstCollectTime() {
        // With no detail object, or no items, the current time is returned instead of a collected
        // one.
        if (traceDetail == null) {
            return System.currentTimeMillis();
        }

        // Sorts the item list in place by the items' natural order, so callers see the shared list
        // reordered; the result is the first item under that order.
        Collections.sort(traceDetail.getDetailItems());
        if (ArrayUtils.isEmpty(traceDetail.getDetailItems())) {
            return System.currentTimeMillis();
        }

        return traceDetail.getDetailItems().get(0).getCollectTime();
    }

    /**
     * 获取最后一个点的收集时间
     *
     * @return long 最后一个点的收集时间
     */
    public long getLastCollectTime() {
        if (traceDetail == null) {
            return System.currentTimeMillis();
        }

        // Same in-place sort as getFirstCollectTime; the result is the last item under that order.
        Collections.sort(traceDetail.getDetailItems());
        if (ArrayUtils.isEmpty(traceDetail.getDetailItems())) {
            return System.currentTimeMillis();
        }

        return traceDetail.getDetailItems().get(traceDetail.getDetailItems().size() - 1)
                .getCollectTime();
    }

    /**
     * 该方法获取打点时候的一些开关设置。
     *
     * @return SwitchInfo 开关设置对象.
     */
    protected SwitchInfo getSwitchInfo() {
        // Builds a fresh snapshot of device switches on every call; nothing is cached between
        // points.
        SwitchInfo switchInfo = new SwitchInfo();
        switchInfo.setAirMode(NetworkUtils.isAirModeOn());
        switchInfo.setAllowBackground(PrivacyUtils.isAllowBackgroundService());
        switchInfo.setAllowPrivacy(PrivacyUtils.isAllowPrivacy());
        switchInfo.setActive(RoutableManager.getInst().route(TaInterfaceRoutable.class).hasMaster());
        switchInfo.setMobileNetwork(SysUtils.checkNetworkLocationSwitchOpened());
        switchInfo.setGps(SysUtils.checkGPSLocationSwitchOpened());
        switchInfo.setHotSpot(NetworkUtils.getWifiApState());
        switchInfo.setSmartMode(SysUtils.getPowerSmartMode());
        switchInfo.setSuperPowerSaveMode(SysUtils.getSuperPowerSaveMode());
        switchInfo.setBluetooth(SysUtils.isBluetoothOn());
        switchInfo.setDataMode(RoutableManager.getInst().route(ApInterfaceRoutable.class).isVSimDataState());
        return switchInfo;
    }

    /**
     * 获取当前连接WiFi的BssInfo，并刷新元数据。
     *
     * @return 当前连接WiFi的BssInfo列表
     */
    protected List<BssInfo> getLinkBssInfoAndRefreshMetaData() {
        List<BssInfo> bssInfos = new ArrayList<>();
        // Only the currently linked Wi-Fi is considered, so an unconnected device yields an empty
        // list.
        WifiInfo wifiInfo = com.huawei.skytone.framework.utils.NetworkUtils.getLinkWifiInfo();
        if (wifiInfo == null) {
            return bssInfos;
        }
        com.huawei.skytone.model.location.WifiInfo connectedBssid =
                com.huawei.skytone.model.location.WifiInfo.fromScanResult(wifiInfo);
        if (connectedBssid == null) {
            LogX.i(TAG, "No linked bssid!");
            return bssInfos;
        }
        if (IntelligentConfig.getCache().getBssidSizeOnOverseascene()
                > 0 && bssInfos.size() >= IntelligentConfig.getCache()
                .getBssidSizeOnOverseascene()) {
            LogX.d(TAG, "fetch limit size bss info.");
            return bssInfos;
        }
        BssMetaData bssMetaData = null;
        // Linear search by BSSID reuses an existing entry, so one access point keeps one index for
        // the whole trace.
        for (BssMetaData item : traceMetaData.getBssMetaDataList()) {
            if (item.getBssId().equals(connectedBssid.getBssid())) {
                bssMetaData = item;
                break;
            }
        }
        if (bssMetaData == null) {
            // Example: with entries at indexes 0 and 1 already present, an unseen BSSID gets index
            // 2 and is appended.
            bssMetaData = BssMetaData.create(traceMetaData.getBssMetaDataList().size(), connectedBssid.getBssid(),
                    connectedBssid.getSsid());
            traceMetaData.getBssMetaDataList().add(bssMetaData);
        }
        // The info stores only the index, level and port-match flag; the BSSID and SSID live
        // solely in the metadata.
        bssInfos.add(BssInfo.create(bssMetaData.getIndex(), connectedBssid.getLevel(), connectedBssid.isPortMatched()));
        return bssInfos;
    }

    /**
     * 该方法获取打点时候的WifiInfo信息。
     *
     * @param locationInfo 辅助location信息.
     * @return BssInfo WifiInfo信息.
     */
    protected List<BssInfo> getBssInfoAndRefreshMetaData(LocationInfo locationInfo) {
        List<BssInfo> bssInfos = new ArrayList<>();
        for (com.huawei.skytone.model.location.WifiInfo item : locationInfo.getWifiInfos()) {
            // When the limit is positive, scanning stops once that many infos are gathered, e.g. a
            // limit of 3 with 5 scanned networks keeps the first 3 and adds no metadata for the
            // rest; 0 or less means no cap.
            if (IntelligentConfig.getCache().getBssidSizeOnOverseascene()
                    > 0 && bssInfos.size() >= IntelligentConfig.getCache()
                    .getBssidSizeOnOverseascene()) {
                LogX.d(TAG, "fetch limit size bss info.");
                break;
            }
            BssMetaData bssMetaData = null;
            // A match is by BSSID string equality, the same rule the linked-Wi-Fi helper uses.
            for (BssMetaData bssMatchItem : traceMetaData.getBssMetaDataList()) {
                if (bssMatchItem.getBssId().equals(item.getBssid())) {
                    bssMetaData = bssMatchItem;
                    break;
                }
            }
            if (bssMetaData == null) {
                bssMetaData = BssMetaData.create(traceMetaData.getBssMetaDataList().size(), item.getBssid(),
                        item.getSsid());
                traceMetaData.getBssMetaDataList().add(bssMetaData);
            }
            bssInfos.add(BssInfo.create(bssMetaData.getIndex(), item.getLevel(), item.isPortMatched()));
        }
        return bssInfos;
    }

    /**
     * 该方法获取打点时候的CellInfo信息。
     *
     * @param locationInfo 辅助location信息.
     * @return CellInfo信息.
     */
    protected List<CellInfo> getCellInfoAndRefreshMetaData(LocationInfo locationInfo) {
        List<CellInfo> cellInfos = new ArrayList<>();
        // Cells have no size cap, unlike the Wi-Fi and Bluetooth helpers.
        for (com.huawei.skytone.model.location.CellInfo item : locationInfo.getCellInfos()) {
            CellMetaData cellMetaData = null;
            for (CellMetaData cellMetaDataItem : traceMetaData.getCellMetaDataList()) {
                // Whether a cell matches existing metadata is decided by the cell's
                // belongToMetaData.
                if (item.belongToMetaData(cellMetaDataItem)) {
                    cellMetaData = cellMetaDataItem;
                    break;
                }
            }
            if (cellMetaData == null) {
                // The new entry's index is the current list size, so indexes stay 0, 1, 2 and so
                // on in order of first sight.
                cellMetaData = CellMetaData.create(traceMetaData.getCellMetaDataList().size(), item.getCellId(),
                        item.getMcc(), item.getMnc(), item.getRadioType(), item.getLac());
                traceMetaData.getCellMetaDataList().add(cellMetaData);
            }
            // The subscription id and home PLMN are kept in each info rather than in the shared
            // metadata.
            cellInfos.add(CellInfo.create(item.getSubId(), cellMetaData.getIndex(), item.getSignalStrenth(),
                    item.isPortMatched(), item.getHomePlmn()));
        }
        return cellInfos;
    }

    /**
     * 该方法获取打点时蓝牙信息。
     *
     * @return 蓝牙信息.
     */
    protected List<BluetoothInfo> getBlueToothInfoAndRefreshMetaData() {
        // A search is requested, then the loop reads whatever the collector's map holds at that
        // moment.
        BluetoothCollector.INSTANCE.searchAsync();
        List<BluetoothInfo> bluetoothInfos = new ArrayList<>();
        for (com.huawei.android.vsim.bluetooth.BluetoothInfo item : BluetoothCollector.INSTANCE.getBluetoothInfos()
                .values()) {
            // Bluetooth reuses the Wi-Fi BSSID size limit; a positive limit caps the list and 0 or
            // less leaves it uncapped.
            if (IntelligentConfig.getCache().getBssidSizeOnOverseascene() > 0
                    && bluetoothInfos.size() >= IntelligentConfig.getCache().getBssidSizeOnOverseascene()) {
                LogX.d(TAG, "fetch limit size bluetooth info.");
                break;
            }

            BluetoothMetaData bluetoothMetaData = null;
            for (BluetoothMetaData item2 : traceMetaData.getBluetoothMetaDataList()) {
                // Devices are matched by their numeric address, so a renamed device keeps its
                // index.
                if (item.getAddress() == item2.getAddress().longValue()) {
                    bluetoothMetaData = item2;
                    break;
                }
            }

            if (bluetoothMetaData == null) {
                bluetoothMetaData = BluetoothMetaData.create(traceMetaData.getBluetoothMetaDataList().size(),
                        item.getName(),
                        item.getAddress(), item.getType(), item.getBondState(), item.hashCode());
                traceMetaData.getBluetoothMetaDataList().add(bluetoothMetaData);
            }

            bluetoothInfos.add(BluetoothInfo.create(bluetoothMetaData.getIndex(), item.getSignalLevel()));
        }

        return bluetoothInfos;
    }


    /**
     * 判断缓存数据是否超过设定的值，超过则执行上报.
     *
     * @param completeSize 设定的值
     * @return 上报数据是否超过阈值
     */
    public boolean isFull(int completeSize) {
        // completeSize 0 returns true even with no items; with 5 items and completeSize 5 it also
        // returns true.
        return getTraceDetail() != null && getTraceDetail().getDetailItems().size() >= completeSize;
    }

    /**
     * 判断数据是否为空
     *
     * @return 是否为空
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isEmpty() {
        // A missing detail object counts as empty; the JSONField annotation keeps this getter out
        // of fastjson serialization and deserialization.
        return getTraceDetail() == null || getTraceDetail().getDetailItems().isEmpty();
    }

    /**
     * 处理位置信息
     *
     * @param locationInfo locationInfo
     * @param ratio        raw data
     */
    public abstract void onLocationInfo(LocationInfo locationInfo, int ratio);
}
