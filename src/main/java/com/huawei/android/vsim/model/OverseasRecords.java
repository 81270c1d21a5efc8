/*
 * Keeps, for one MCC, a list of PLMN entries, each with a trigger type, a PLMN string and a time.
 * The Storable store and restore pair persists them as JSON. store writes the MCC and an array
 * whose elements are each PlmnInfo's own JSON string, and restore reads that shape back,
 * rebuilding each PlmnInfo from its string. RecordType gives single-bit trigger values that can be
 * combined and tested with match.
 */
package com.huawei.android.vsim.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存海外线路的mcc及对应的PLMN记录
 *
 */
public class OverseasRecords implements Storable{
    private static final String TAG = "OverseasRecords";
    private static final String MCC_KEY = "mcc";
    private static final String PLMNS_KEY = "plmns";
    private static final String TYPE_KEY = "type";
    private static final String PLMN_KEY = "plmn";
    private static final String TIME_KEY = "time";

    /**
     * 当前记录对应的MCC
     */
    private String mcc;

    /**
     * 当前已经记录的PLMN信息集合
     */
    private final ArrayList<PlmnInfo> plmnList = new ArrayList<>(0);

    public OverseasRecords() {
    }

    /**
     * 构造函数，保存当前mcc对应的plmn信息
     *
     * @param mcc mcc
     * @param plmnInfo plmn信息
     */
    public OverseasRecords(String mcc, PlmnInfo plmnInfo) {
        // The list starts with exactly the given entry.
        this.mcc = mcc;
        this.plmnList.clear();
        this.plmnList.add(plmnInfo);
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * Returns the live list, so changes made by callers act directly on this record.
     */
    public ArrayList<PlmnInfo> getPlmnList() {
        return plmnList;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(MCC_KEY, this.mcc);
            JSONArray jsonArray = new JSONArray();
            if (this.plmnList != null) {
                for (PlmnInfo plmnInfo : this.plmnList) {
                    // Each element is a nested JSON string rather than an object, which is why
                    // restore reads elements with getString.
                    jsonArray.put(plmnInfo.store());
                }
            }
            jsonObject.put(PLMNS_KEY, jsonArray);
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when convert plmninfo to json: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String jsonStr) {
        // An empty or null input leaves the current mcc and list untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing mcc throws and ends the restore before the list is touched. A missing
            // plmns key keeps the existing list.
            this.mcc = jsonObject.getString(MCC_KEY);
            if (jsonObject.has(PLMNS_KEY)) {
                JSONArray jsonArray = jsonObject.getJSONArray(PLMNS_KEY);
                int jsonArraySize = jsonArray.length();
                // The old entries are cleared first. If reading a later element throws, the list
                // keeps only the entries restored before it.
                this.plmnList.clear();
                for (int i = 0; i < jsonArraySize; i++) {
                    // An empty element string still adds a PlmnInfo with default fields, because
                    // PlmnInfo.restore returns early on empty input.
                    PlmnInfo plmnInfo = new PlmnInfo();
                    plmnInfo.restore(jsonArray.getString(i));
                    this.plmnList.add(plmnInfo);
                }
            }
        } catch (JSONException e){
            Logger.e(TAG, "catch JSONException when restore plmninfo: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 每条线对应的PLMN信息
     *
     */
    public static class PlmnInfo implements Storable {
        /**
         * 当前PLMN对应的记录类型，见RecordType
         */
        private int type;

        private String plmn;

        private long time;

        public PlmnInfo() {
        }

        /**
         * 构造方法
         *
         * @param type 记录类型
         * @param plmn 记录的plmn
         * @param time 时间
         */
        public PlmnInfo(int type, String plmn, long time) {
            this.type = type;
            this.plmn = plmn;
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public String getPlmn() {
            return plmn;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String store() {
            JSONObject jsonObject = new JSONObject();
            // A failure is only logged, and the partial JSON is returned.
            try {
                jsonObject.put(TYPE_KEY, this.type);
                jsonObject.put(PLMN_KEY, this.plmn);
                jsonObject.put(TIME_KEY, this.time);
            } catch (JSONException e) {
                Logger.e(TAG, "catch JSONException when convert plmninfo to json");
            }
            return jsonObject.toString();
        }

        @Override
        public void restore(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.e(TAG, "Restore plmn info failed! For the store string is null or empty!");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // type and time are required and throw when absent, which can leave type already
                // set. plmn falls back to an empty string through optString.
                this.type = jsonObject.getInt(TYPE_KEY);
                this.plmn = jsonObject.optString(PLMN_KEY);
                this.time = jsonObject.getLong(TIME_KEY);
            } catch (JSONException e) {
                Logger.e(TAG, "catch JSONException when restore plmninfo");
            }
        }
    }


    /**
     * 海外线路记录对应的触发场景
     *
     */
    public enum RecordType {
        /**
         * wifi连接触发
         */
        WIFI_CONNECTION(1 << 0, "wifi connect trigger"),

        /**
         * 移动数据连接触发
         */
        MOBILE_CONNECTION(1 << 1, "mobile connect trigger"),

        /**
         * plmn改变时触发
         */
        PLMN_CHANGED(1 << 2, "plmn changed trigger"),

        /**
         * 亮屏触发
         */
        SCREEN_ON(1 << 3, "screen on trigger");

        /**
         * The values are the single bits 1, 2, 4 and 8, so several triggers can be ORed into one
         * int.
         */
        int mType;

        String mRemark;

        RecordType(int type, String remark) {
            this.mType = type;
            this.mRemark = remark;
        }

        public int getType() {
            return this.mType;
        }

        public String getRemark() {
            return this.mRemark;
        }

        /**
         * True when every bit of this trigger is set in type. For example, type 5 (0b101) matches
         * WIFI_CONNECTION (1) and PLMN_CHANGED (4) but not MOBILE_CONNECTION (2).
         */
        public boolean match(int type) {
            return (type & this.mType) == this.mType;
        }
    }
}
