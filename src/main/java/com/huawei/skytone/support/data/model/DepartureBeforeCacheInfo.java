/*
 * Caches one pre-departure record and turns it into a JSON string and back for the Storable
 * persistence layer. store and restore share the same five keys, so a key renamed in one must be
 * renamed in the other. The hasShown list is final and only grows: setHasShown and restore append
 * to it.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境前信息查询的入缓存类
 *
 */
public class DepartureBeforeCacheInfo implements Storable {
    private static final String TAG = "DepartureBeforeCacheInfo";

    /**
     * 消息ID
     */
    private String messageId;

    /**
     * 列表中是否显示过
     */
    private final List<Integer> hasShown = new ArrayList<Integer>();

    /**
     * 有效时间
     */
    private long validTime;

    /**
     * 目的地MCC
     */
    private String toMcc;

    /**
     * 提醒时间
     */
    private long alertTime;

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getValidTime() {
        return this.validTime;
    }

    public void setValidTime(long date) {
        this.validTime = date;
    }

    public String getToMcc() {
        return this.toMcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public long getAlertTime() {
        return this.alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * Returns the live internal list, so any change the caller makes to it is written out by the
     * next store call.
     */
    public List<Integer> getHasShown() {
        return this.hasShown;
    }

    /**
     * Appends rather than replaces, and does nothing when ArrayUtils reports the given list empty.
     */
    public void setHasShown(List<Integer> hasShown) {
        if (!ArrayUtils.isEmpty(hasShown)) {
            this.hasShown.addAll(hasShown);
        }
    }

    @Override
    public String store() {
        // org.json drops a key whose value is put as null, so a null messageId or toMcc is left
        // out of the output.
        JSONObject jb = new JSONObject();
        try {
            jb.put("messageId", this.messageId);
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < this.hasShown.size(); index++) {
                jsonArray.put(this.hasShown.get(index));
            }
            jb.put("hasShown", jsonArray);
            jb.put("validTime", validTime);
            jb.put("toMcc", toMcc);
            jb.put("alertTime", alertTime);
        } catch (JSONException e) {
            // On failure the partly filled object is still returned below, not null.
            Logger.e(TAG, "DepartureBeforeCacheInfo store, JSONException: ");
        }

        return jb.toString();
    }

    @Override
    public void restore(String restoreStr) {
        if (StringUtils.isEmpty(restoreStr)) {
            return;
        }

        try {
            JSONObject element = new JSONObject(restoreStr);

            // Keys are read in this order, and getString or getLong throws when a key is absent.
            // Fields read before the failure keep their new values: with toMcc missing, messageId,
            // hasShown and validTime are still updated.
            this.messageId = element.getString("messageId");
            if (element.has("hasShown")) {
                JSONArray jsonArray = element.getJSONArray("hasShown");
                for (int index = 0; index < jsonArray.length(); index++) {
                    // Entries are added to whatever the list already holds, so restoring into a
                    // used instance keeps its old entries as well.
                    this.hasShown.add(jsonArray.getInt(index));
                }
            }

            this.validTime = element.getLong("validTime");
            this.toMcc = element.getString("toMcc");
            this.alertTime = element.getLong("alertTime");
        } catch (JSONException e) {
            Logger.e(TAG, "DepartureBeforeCacheInfo restore, JSONException: ");
        }
    }
}
