/*
 * Holds the metadata lists for BSS, cell and Bluetooth sources and converts them to and from JSON.
 * log() always writes all three lists under the keys "0", "1" and "2", as arrays of each entry's
 * log() text. parse() rebuilds the entries from the same keys through each class's own parse.
 * translate() writes the same three arrays under named keys, using each entry's translate() text.
 * The lists start empty, so a fresh object logs three empty arrays.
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
 * 原图轨元数据 TraceMetaData实体类
 */
public class TraceMetaData implements Loggable {
    private static final long serialVersionUID = 1883389199638589595L;

    /**
     * 设备中无线接入点metadata信息列表
     */
    private List<BssMetaData> bssMetaDataList = new ArrayList<>();

    /**
     * 设备中基站metadata信息列表
     */
    private List<CellMetaData> cellMetaDataList = new ArrayList<>();

    /**
     * 蓝牙bssMetaData列表
     */
    private List<BluetoothMetaData> bluetoothMetaDataList = new ArrayList<>();

    /**
     * 设置bluetoothMetaDataList
     *
     * @param bluetoothMetaDataList 蓝牙bssMetaData列表
     */
    public void setBluetoothMetaDataList(List<BluetoothMetaData> bluetoothMetaDataList) {
        this.bluetoothMetaDataList = bluetoothMetaDataList;
    }

    /**
     * 设置bssMetaDataList
     *
     * @param bssMetaDataList 设备中无线接入点metadata信息列表
     */
    public void setBssMetaDataList(List<BssMetaData> bssMetaDataList) {
        this.bssMetaDataList = bssMetaDataList;
    }

    /**
     * 设置cellMetaDataList
     *
     * @param cellMetaDataList 设备中基站metadata信息列表
     */
    public void setCellMetaDataList(List<CellMetaData> cellMetaDataList) {
        this.cellMetaDataList = cellMetaDataList;
    }

    /**
     * 获取bssMetaDataList
     *
     * @return 获取设备中无线接入点metadata信息列表
     */
    public List<BssMetaData> getBssMetaDataList() {
        return bssMetaDataList;
    }

    /**
     * 获取cellMetaDataList
     *
     * @return 获取设备中基站metadata信息列表
     */
    public List<CellMetaData> getCellMetaDataList() {
        return cellMetaDataList;
    }

    /**
     * 获取设备中蓝牙metadata信息列表
     *
     * @return 获取设备中蓝牙metadata信息列表
     */
    public List<BluetoothMetaData> getBluetoothMetaDataList() {
        return bluetoothMetaDataList;
    }

    @Override
    public String log() {
        JSONObject object = new JSONObject();
        try {
            JSONArray bssArray = new JSONArray();
            // A null list, possible through a setter, is written as an empty array, so every key
            // is always present, unlike TraceDetailItem.log, which omits null lists.
            if (bssMetaDataList != null) {
                for (BssMetaData data : bssMetaDataList) {
                    bssArray.put(data.log());
                }
            }
            object.put("0", bssArray);

            JSONArray cellArray = new JSONArray();
            if (cellMetaDataList != null) {
                for (CellMetaData data : cellMetaDataList) {
                    cellArray.put(data.log());
                }
            }
            object.put("1", cellArray);

            JSONArray bluetoothArray = new JSONArray();
            if (bluetoothMetaDataList != null) {
                for (BluetoothMetaData bluetoothMetaData : bluetoothMetaDataList) {
                    bluetoothArray.put(bluetoothMetaData.log());
                }
            }
            object.put("2", bluetoothArray);

        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceMetaData log TraceMetaData error:JSONException");
        }
        return object.toString();
    }

    @Override
    public void parse(String info) {
        if (StringUtils.isEmpty(info)) {
            return;
        }

        try {
            // Malformed JSON throws here and leaves all three lists untouched.
            JSONObject object = new JSONObject(info);
            JSONArray array = object.optJSONArray("0");
            // Only a present, non-empty array replaces the list; a missing or empty array keeps
            // the current list, which on a fresh object is the initial empty list. For
            // {"0":[],"1":["x"]}, bssMetaDataList stays as it was, while cellMetaDataList becomes
            // a new list with one entry whose parse received "x".
            if (array != null && array.length() > 0) {
                bssMetaDataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    BssMetaData data = new BssMetaData();
                    // The elements are the strings log() produced, so toString() passes that text
                    // unchanged to BssMetaData.parse.
                    data.parse(array.get(i).toString());
                    bssMetaDataList.add(data);
                }
            }

            array = object.optJSONArray("1");
            if (array != null && array.length() > 0) {
                cellMetaDataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    CellMetaData data = new CellMetaData();
                    data.parse(array.get(i).toString());
                    cellMetaDataList.add(data);
                }
            }

            // The Bluetooth list follows the same rule: it is replaced only by a non-empty array
            // under "2".
            array = object.optJSONArray("2");
            if (array != null && array.length() > 0) {
                bluetoothMetaDataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    BluetoothMetaData data = new BluetoothMetaData();
                    data.parse(array.get(i).toString());
                    bluetoothMetaDataList.add(data);
                }
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceMetaData parse TraceMetaData error:JSONException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            JSONArray bssArray = new JSONArray();
            if (bssMetaDataList != null) {
                for (BssMetaData data : bssMetaDataList) {
                    bssArray.put(data.translate());
                }
            }
            // The key names differ from log(). bssMetadata and cellMetadata use a lowercase d
            // while bluetoothMetaData does not, so consumers must match each spelling exactly.
            object.put("bssMetadata", bssArray);

            JSONArray cellArray = new JSONArray();
            if (cellMetaDataList != null) {
                for (CellMetaData data : cellMetaDataList) {
                    cellArray.put(data.translate());
                }
            }
            object.put("cellMetadata", cellArray);

            JSONArray bluetoothArray = new JSONArray();
            if (bluetoothMetaDataList != null) {
                for (BluetoothMetaData bluetoothMetaData : bluetoothMetaDataList) {
                    bluetoothArray.put(bluetoothMetaData.translate());
                }
            }
            object.put("bluetoothMetaData", bluetoothArray);

        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceMetaData log TraceMetaData error:JSONException");
        }
        // If a put fails, the warning is logged and the keys added before the failure are still
        // returned.
        return object.toString();
    }

    @Override
    public String toString() {
        // The text form is the compact log() output with numeric keys, which parse() can read
        // back.
        return log();
    }
}
