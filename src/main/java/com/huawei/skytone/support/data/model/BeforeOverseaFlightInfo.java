/*
 * Pairs a flight record with extra information and saves both as one JSON string. In it, each part
 * is the string that its own store produced. restore rebuilds each part only when its key is
 * present.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班信息
 */
public class BeforeOverseaFlightInfo implements Serializable, Storable {
    private static final long serialVersionUID = -8846681479365023965L;

    private static final String TAG = "BeforeOverseaFlightInfo";

    private FlightInfo flightInfo;

    private ExtInfo extInfo;

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            if (flightInfo != null) {
                // A null part is skipped, so restore leaves that field untouched when it reads
                // this output.
                object.put("flightInfo", flightInfo.store());
            }
            if (extInfo != null) {
                object.put("extInfo", extInfo.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }

        return object.toString();
    }

    @Override
    public void restore(String store) {
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore BeforeOverseaFlightInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            // An unparsable outer string is logged and leaves both fields unchanged. If reading
            // extInfo throws, flightInfo has already been replaced.
            JSONObject object = new JSONObject(store);
            if (object.has("flightInfo")) {
                // Each present key creates a new instance, which replaces any earlier object
                // instead of merging into it.
                flightInfo = new FlightInfo();
                flightInfo.restore(object.getString("flightInfo"));
            }
            if (object.has("extInfo")) {
                extInfo = new ExtInfo();
                extInfo.restore(object.getString("extInfo"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException. ");
        }
    }
}
