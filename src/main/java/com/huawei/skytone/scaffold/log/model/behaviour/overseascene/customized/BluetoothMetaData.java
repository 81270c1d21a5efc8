/*
 * Describes one Bluetooth device by index, name, address, type, bond state and class, and converts
 * it to a six-field pipe-separated record through log, back from such a record through parse, and
 * to JSON through translate. The name is URL-encoded on the way out and decoded on the way in, so
 * it can hold characters such as '|' without splitting the record. create replaces a null name
 * with an empty string before log ever encodes it.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothMetaData implements Loggable {

    private static final long serialVersionUID = 8352253564014720423L;

    /**
     * bluetooth's index
     */
    private int index;

    /**
     * bluetooth's name
     */
    private String name;

    /**
     * bluetooth's address
     */
    private Long address;

    /**
     * bluetooth's type
     */
    private int type;

    /**
     * bluetooth's bondState
     */
    private int bondState;

    /**
     * bluetooth's class
     */
    private int bluetoothClass;

    public void setAddress(Long address) {
        this.address = address;
    }

    public void setBluetoothClass(int bluetoothClass) {
        this.bluetoothClass = bluetoothClass;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public Long getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public int getBondState() {
        return bondState;
    }

    public int getBluetoothClass() {
        return bluetoothClass;
    }

    /**
     * Takes the address as a primitive long and boxes it into the Long field, so an instance built
     * here never has a null address.
     */
    public static BluetoothMetaData create(int index, String name, long address, int type, int bondState,
                                           int bluetoothClass) {
        BluetoothMetaData bluetoothInfo = new BluetoothMetaData();
        bluetoothInfo.setIndex(index);
        bluetoothInfo.setName(name == null ? "" : name);
        bluetoothInfo.setAddress(address);
        bluetoothInfo.setType(type);
        bluetoothInfo.setBondState(bondState);
        bluetoothInfo.setBluetoothClass(bluetoothClass);
        return bluetoothInfo;
    }

    @Override
    public String log() {
        // Starts empty so that, if the UTF-8 lookup fails, the record still has six fields, with
        // an empty name.
        String encoded = "";
        try {
            encoded = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getLogger().error("encode name error:", e);
        }
        // With index 2, name "My Buds", address 123, type 1, bond state 12 and class 0, the record
        // is "2|My+Buds|123|1|12|0", since URLEncoder turns the space into '+'.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s",
                index, encoded, address, type, bondState, bluetoothClass);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // Keeps trailing empty fields, so a record ending in an empty class still counts six
        // fields; records with fewer are ignored and extra fields are not read.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        // Fields are assigned in order, so a failure at any field leaves the earlier ones updated
        // and the later ones at their previous values.
        try {
            index = Integer.parseInt(fields[0]);
            name = URLDecoder.decode(fields[1], "utf-8");
            address = Long.parseLong(fields[2]);
            type = Integer.parseInt(fields[3]);
            bondState = Integer.parseInt(fields[4]);
            bluetoothClass = Integer.parseInt(fields[5]);
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().error("parse BssMetaData error:", e);
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getLogger().error("decode ssid error:", e);
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("index", index);
            object.put("name", name);
            object.put("address", address);
            object.put("type", type);
            object.put("bondState", bondState);
            object.put("bluetoothClass", bluetoothClass);
        } catch (JSONException e) {
            LoggerFactory.getLogger().error("log BssMetaData error:", e);
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    private static final int FIELDS_COUNT = 6;

}
