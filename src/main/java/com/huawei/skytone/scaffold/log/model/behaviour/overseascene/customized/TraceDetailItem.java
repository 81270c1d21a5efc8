/*
 * Represents one collection sample: a timestamp plus switch states, cell, BSS, linked-BSS and
 * Bluetooth lists, and fence info. log() writes a compact JSON object under the numeric keys "0"
 * to "6". parse() reads the same keys back and builds each child object through its own parse
 * method. translate() writes a readable variant with named keys. equals and hashCode cover all
 * seven fields, while compareTo orders samples by collection time only, and any key change in
 * log() needs the matching change in parse().
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集信息, 按每次采集顺序存储。 原图轨 TraceDetailItem实体类
 */
public class TraceDetailItem implements Loggable, Comparable<TraceDetailItem> {
    private static final long serialVersionUID = -5723987526806550424L;

    /**
     * 信息采集时间戳
     */
    private long collectTime;

    /**
     * 开关状态记录
     */
    private SwitchInfo switchInfo;

    /**
     * cellinfo采集信息集合
     */
    private List<CellInfo> cellInfoList;

    /**
     * bssinfo采集信息集合
     */
    private List<BssInfo> bssInfoList;

    /**
     * 关联区BssInfo信息集合
     */
    private List<BssInfo> linkBssInfoList;

    /**
     * bluetoothInfo采集信息集合
     */
    private List<BluetoothInfo> bluetoothInfoList;

    /**
     * 围栏信息
     */
    private FenceInfo fenceInfo;

    /**
     * 设置bluetoothInfoList
     *
     * @param bluetoothInfoList bluetoothInfo采集信息集合
     */
    public void setBluetoothInfoList(List<BluetoothInfo> bluetoothInfoList) {
        this.bluetoothInfoList = bluetoothInfoList;
    }

    /**
     * 设置bssInfoList
     *
     * @param bssInfoList bssinfo采集信息集合
     */
    public void setBssInfoList(List<BssInfo> bssInfoList) {
        this.bssInfoList = bssInfoList;
    }

    /**
     * 设置cellInfoList
     *
     * @param cellInfoList cellinfo采集信息集合
     */
    public void setCellInfoList(List<CellInfo> cellInfoList) {
        this.cellInfoList = cellInfoList;
    }

    /**
     * 设置collectTime
     *
     * @param collectTime 信息采集时间戳
     */
    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * 设置fenceInfo
     *
     * @param fenceInfo 围栏信息
     */
    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    /**
     * 设置linkBssInfoList
     *
     * @param linkBssInfoList 关联区BssInfo信息集合
     */
    public void setLinkBssInfoList(List<BssInfo> linkBssInfoList) {
        this.linkBssInfoList = linkBssInfoList;
    }

    /**
     * 设置switchInfo
     *
     * @param switchInfo 开关状态记录
     */
    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    /**
     * A subclass can override this to refuse equality with plain TraceDetailItem instances; equals
     * asks the other object, so both sides must agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TraceDetailItem;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceDetailItem)) {
            return false;
        }
        final TraceDetailItem other = (TraceDetailItem) obj;
        // Checking from the other side keeps a.equals(b) and b.equals(a) symmetric across
        // subclasses.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getCollectTime() != other.getCollectTime()) {
            return false;
        }
        // Each reference field below is compared null-safely: two nulls match, a null and a
        // non-null do not, and otherwise the field's own equals decides.
        final Object thisSwitchInfo = getSwitchInfo();
        final Object otherSwitchInfo = other.getSwitchInfo();
        if (thisSwitchInfo == null ? otherSwitchInfo != null : !thisSwitchInfo.equals(otherSwitchInfo)) {
            return false;
        }
        final Object thisCellInfoList = getCellInfoList();
        final Object otherCellInfoList = other.getCellInfoList();
        if (thisCellInfoList == null ? otherCellInfoList != null : !thisCellInfoList.equals(otherCellInfoList)) {
            return false;
        }
        final Object thisBssInfoList = getBssInfoList();
        final Object otherBssInfoList = other.getBssInfoList();
        if (thisBssInfoList == null ? otherBssInfoList != null : !thisBssInfoList.equals(otherBssInfoList)) {
            return false;
        }
        final Object thisLinkBssInfoList = getLinkBssInfoList();
        final Object otherLinkBssInfoList = other.getLinkBssInfoList();
        if (thisLinkBssInfoList == null ? otherLinkBssInfoList != null
                : !thisLinkBssInfoList.equals(otherLinkBssInfoList)) {
            return false;
        }
        final Object thisBluetoothInfoList = getBluetoothInfoList();
        final Object otherBluetoothInfoList = other.getBluetoothInfoList();
        if (thisBluetoothInfoList == null ? otherBluetoothInfoList != null
                : !thisBluetoothInfoList.equals(otherBluetoothInfoList)) {
            return false;
        }
        final Object thisFenceInfo = getFenceInfo();
        final Object otherFenceInfo = other.getFenceInfo();
        if (thisFenceInfo == null ? otherFenceInfo != null : !thisFenceInfo.equals(otherFenceInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field multiplies the running result by 59 and adds its own hash, so the order of
        // the fields affects the value.
        final int prime = 59;
        int result = 1;
        final long collectTime = this.getCollectTime();
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves. For 0x100000002
        // the shift gives 1, the XOR gives 0x100000003, and the int cast leaves 3.
        result = result * prime + (int) (collectTime ^ collectTime >>> 32);
        final Object thisSwitchInfo = this.getSwitchInfo();
        // A null field adds the fixed 43 instead of a hash, which matches equals treating two
        // nulls as equal.
        result = result * prime + (thisSwitchInfo == null ? 43 : thisSwitchInfo.hashCode());
        final Object thisCellInfoList = this.getCellInfoList();
        result = result * prime + (thisCellInfoList == null ? 43 : thisCellInfoList.hashCode());
        final Object thisBssInfoList = this.getBssInfoList();
        result = result * prime + (thisBssInfoList == null ? 43 : thisBssInfoList.hashCode());
        final Object thisLinkBssInfoList = this.getLinkBssInfoList();
        result = result * prime + (thisLinkBssInfoList == null ? 43 : thisLinkBssInfoList.hashCode());
        final Object thisBluetoothInfoList = this.getBluetoothInfoList();
        result = result * prime + (thisBluetoothInfoList == null ? 43 : thisBluetoothInfoList.hashCode());
        final Object thisFenceInfo = this.getFenceInfo();
        result = result * prime + (thisFenceInfo == null ? 43 : thisFenceInfo.hashCode());
        return result;
    }

    /**
     * 获取collectTime
     *
     * @return 获取信息采集时间戳
     */
    public long getCollectTime() {
        return collectTime;
    }

    /**
     * 获取switchInfo
     *
     * @return 获取开关状态记录
     */
    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    /**
     * 获取cellinfo采集信息集合
     *
     * @return 获取cellinfo采集信息集合
     */
    public List<CellInfo> getCellInfoList() {
        return cellInfoList;
    }

    /**
     * 获取bssinfo采集信息集合
     *
     * @return 获取bssinfo采集信息集合
     */
    public List<BssInfo> getBssInfoList() {
        return bssInfoList;
    }

    /**
     * 获取linkBssInfoList
     *
     * @return 获取关联区BssInfo信息集合
     */
    public List<BssInfo> getLinkBssInfoList() {
        return linkBssInfoList;
    }

    /**
     * 获取bluetoothInfoList
     *
     * @return 获取bluetoothInfo采集信息集合
     */
    public List<BluetoothInfo> getBluetoothInfoList() {
        return bluetoothInfoList;
    }

    /**
     * 获取fenceInfo
     *
     * @return 获取围栏信息
     */
    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    @Override
    public String log() {
        JSONObject object = new JSONObject();
        try {
            // Key "0" holds the timestamp as a number; parse() reads it with optLong, which gives
            // 0 when the key is missing.
            object.put("0", collectTime);
            // The SwitchInfo object is put as it is. parse() reads key "1" with optString and
            // hands the text to SwitchInfo.parse, so the value is expected as its text, the pipe
            // line from log(). A null switchInfo removes the key instead.
            object.put("1", switchInfo);
            // A null list is left out of the object entirely, while an empty list is written as an
            // empty array. parse() treats both cases the same and leaves its field unset.
            if (cellInfoList != null) {
                JSONArray array = new JSONArray();
                for (CellInfo info : cellInfoList) {
                    array.put(info.log());
                }
                object.put("2", array);
            }
            if (bssInfoList != null) {
                JSONArray array = new JSONArray();
                for (BssInfo info : bssInfoList) {
                    array.put(info.log());
                }
                object.put("3", array);
            }
            if (bluetoothInfoList != null) {
                JSONArray array = new JSONArray();
                for (BluetoothInfo info : bluetoothInfoList) {
                    array.put(info.log());
                }
                object.put("4", array);
            }
            // fenceInfo is stored under "5" in the same way as switchInfo. The linked BSS list
            // comes after it under "6", even though that list is declared before the Bluetooth
            // list.
            object.put("5", fenceInfo);
            if (linkBssInfoList != null) {
                JSONArray array = new JSONArray();
                for (BssInfo info : linkBssInfoList) {
                    array.put(info.log());
                }
                object.put("6", array);
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceDetailItem log LocationTrace error:JSONException");
        }
        return object.toString();
    }

    @Override
    public void parse(String info) {
        if (StringUtils.isEmpty(info)) {
            return;
        }

        try {
            // Malformed JSON throws here before any field is touched, so the item stays as it was.
            JSONObject object = new JSONObject(info);
            collectTime = object.optLong("0");

            // A new SwitchInfo is always created, even when key "1" is absent. optString then
            // returns an empty string and the new object keeps its defaults, so a null switchInfo
            // comes back non-null after a log() and parse() round trip.
            switchInfo = new SwitchInfo();
            switchInfo.parse(object.optString("1"));

            JSONArray array = object.optJSONArray("2");
            // Only a present, non-empty array replaces the list; otherwise the old value stays. On
            // a fresh item that value is null, so an empty list logged as "2": [] parses back to
            // null, and an item that already holds lists keeps them when the key is missing.
            if (array != null && array.length() > 0) {
                cellInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    CellInfo info0 = new CellInfo();
                    // log() wrote each element as the child's text, so toString() hands that text
                    // straight to the child's parse.
                    info0.parse(array.get(i).toString());
                    cellInfoList.add(info0);
                }
            }

            array = object.optJSONArray("3");
            if (array != null && array.length() > 0) {
                bssInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    BssInfo info0 = new BssInfo();
                    info0.parse(array.get(i).toString());
                    bssInfoList.add(info0);
                }
            }

            array = object.optJSONArray("4");
            if (array != null && array.length() > 0) {
                bluetoothInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    BluetoothInfo info0 = new BluetoothInfo();
                    info0.parse(array.get(i).toString());
                    bluetoothInfoList.add(info0);
                }
            }

            // Like switchInfo, fenceInfo is always replaced by a new object, whether or not key
            // "5" exists.
            fenceInfo = new FenceInfo();
            fenceInfo.parse(object.optString("5"));

            array = object.optJSONArray("6");
            if (array != null && array.length() > 0) {
                linkBssInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    BssInfo info0 = new BssInfo();
                    info0.parse(array.get(i).toString());
                    linkBssInfoList.add(info0);
                }
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceDetailItem parse LocationTrace error:JSONException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            // collectTime is always written. switchInfo and fenceInfo appear only when non-null,
            // and each is stored as its translate() string rather than as a nested object.
            object.put("collectTime", collectTime);
            if (switchInfo != null) {
                object.put("switchInfo", switchInfo.translate());
            }
            if (cellInfoList != null) {
                JSONArray array = new JSONArray();
                for (CellInfo info : cellInfoList) {
                    array.put(info.translate());
                }
                object.put("cellInfos", array);
            }
            if (bssInfoList != null) {
                JSONArray array = new JSONArray();
                for (BssInfo info : bssInfoList) {
                    array.put(info.translate());
                }
                object.put("bssInfos", array);
            }
            if (bluetoothInfoList != null) {
                JSONArray array = new JSONArray();
                for (BluetoothInfo info : bluetoothInfoList) {
                    array.put(info.translate());
                }
                object.put("bluetoothInfos", array);
            }
            if (fenceInfo != null) {
                object.put("fenceInfo", fenceInfo.translate());
            }
            if (linkBssInfoList != null) {
                JSONArray array = new JSONArray();
                for (BssInfo info : linkBssInfoList) {
                    array.put(info.translate());
                }
                // The linked list is keyed "linkBssidInfo" here and "6" in log(); the two key sets
                // are separate and only log() is read back by parse().
                object.put("linkBssidInfo", array);
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceDetailItem log LocationTrace error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    @Override
    public int compareTo(TraceDetailItem other) {
        // Explicit comparisons avoid subtracting the two longs, whose difference could overflow
        // when cast to int. Only collectTime counts, so two items with the same time compare as 0
        // even when equals is false. Sorting a list of samples therefore puts them in collection
        // order.
        if (this.collectTime < other.collectTime) {
            return -1;
        }
        if (this.collectTime > other.collectTime) {
            return 1;
        }
        return 0;
    }
}
