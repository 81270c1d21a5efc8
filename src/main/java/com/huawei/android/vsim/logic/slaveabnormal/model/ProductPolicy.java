/*
 * Holds two lists of rules keyed by mcc lists: Time entries with a period, and NewAreaServiceTime
 * entries with a threshold and an unstable timeout. Each type has a decode that reads one JSON
 * shape and a store and restore pair that writes and reads a second, differently named shape.
 * ProductPolicy.decode passes each array element to the nested type's decode. store nests each
 * entry's stored text as a string inside a JSON array, and restore hands those strings back to
 * fresh nested objects one by one. BasePolicy holds two instances, for manage and service.
 */
package com.huawei.android.vsim.logic.slaveabnormal.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPolicy implements Serializable, Storable {
    private static final String TAG = "ManageProductPolicy";
    private static final long serialVersionUID = 1997521535677825767L;
    /**
     * Both lists start empty so that store can iterate them. decode may leave null elements in
     * them, and store skips those.
     */
    private List<NewAreaServiceTime> newAreaServiceTimes = new ArrayList();
    private List<Time> times = new ArrayList();

    /**
     * One rule tying a list of mcc strings to a threshold and an unstable timeout. decode reads it
     * from mcclist, new_area_threshold and new_area_unstable_timeout. store and restore use the
     * area_service_* keys instead.
     */
    public static class NewAreaServiceTime implements Serializable, Storable {
        private static final String TAG = "NewAreaServiceTime";
        private static final long serialVersionUID = -7425402480248415117L;
        private ArrayList<String> mccList = new ArrayList<String>();
        /**
         * -1 is only the starting value. decode and restore both read with optInt, which yields 0
         * for a missing or non-numeric key, so a missing key becomes 0, not -1.
         */
        private int newAreaThreshold = -1;
        private int newAreaUnstableTimeout = -1;

        public ArrayList<String> getMccList() {
            return this.mccList;
        }

        public void setMccList(ArrayList<String> mccList) {
            this.mccList = mccList;
        }

        public int getNewAreaThreshold() {
            return this.newAreaThreshold;
        }

        public void setNewAreaThreshold(int newAreaThreshold) {
            this.newAreaThreshold = newAreaThreshold;
        }

        public int getNewAreaUnstableTimeout() {
            return this.newAreaUnstableTimeout;
        }

        public void setNewAreaUnstableTimeout(int newAreaUnstableTimeout) {
            this.newAreaUnstableTimeout = newAreaUnstableTimeout;
        }

        /**
         * The argument must not be null. A missing mcclist leaves the list empty. A failing
         * element read returns null instead of a partly filled object.
         */
        public static NewAreaServiceTime decode(JSONObject jsonNewAreaServiceTime) {
            try {
                int length;
                NewAreaServiceTime newAreaServiceTime = new NewAreaServiceTime();
                JSONArray jsonMcclist = jsonNewAreaServiceTime.optJSONArray("mcclist");
                if (jsonMcclist != null) {
                    newAreaServiceTime.mccList.clear();
                    length = jsonMcclist.length();
                    for (int i = 0; i < length; i++) {
                        newAreaServiceTime.mccList.add(jsonMcclist.getString(i));
                    }
                }
                newAreaServiceTime.newAreaThreshold = jsonNewAreaServiceTime.optInt("new_area_threshold");
                newAreaServiceTime.newAreaUnstableTimeout = jsonNewAreaServiceTime.optInt("new_area_unstable_timeout");
                return newAreaServiceTime;
            } catch (JSONException e) {
                LogX.e(TAG, "ManageNewAreaServiceTime, json exception");
                return null;
            }
        }

        @Override
        public String store() {
            JSONObject newAreaServiceTimeJson = new JSONObject();
            try {
                JSONArray mccArray = new JSONArray();
                Iterator it = this.mccList.iterator();
                while (it.hasNext()) {
                    String mcc = (String) it.next();
                    if (!TextUtils.isEmpty(mcc)) {
                        mccArray.put(mcc);
                    }
                }
                if (mccArray.length() > 0) {
                    newAreaServiceTimeJson.put("area_service_mcc_list", mccArray);
                }
                // Only positive values are written, so a threshold of 0 or -1 is dropped and comes
                // back from restore as 0. For example, threshold 3 with timeout -1 is saved as
                // {"area_service_threshold":3} and restores as 3 and 0.
                if (this.newAreaThreshold > 0) {
                    newAreaServiceTimeJson.put("area_service_threshold", this.newAreaThreshold);
                }
                if (this.newAreaUnstableTimeout > 0) {
                    newAreaServiceTimeJson.put("area_service_unstable_timeout", this.newAreaUnstableTimeout);
                }
                return newAreaServiceTimeJson.toString();
            } catch (JSONException e) {
                LogX.e(TAG, "Store NewAreaServiceTime to JSONObject failed for JSONException.");
                return null;
            }
        }

        @Override
        public void restore(String storedNewAreaServiceTime) {
            if (TextUtils.isEmpty(storedNewAreaServiceTime)) {
                LogX.e(TAG, "Restore NewAreaServiceTime failed! For the store string is null or empty!");
                return;
            }
            try {
                JSONObject newAreaServiceTimeJson = new JSONObject(storedNewAreaServiceTime);
                JSONArray mccArray = newAreaServiceTimeJson.optJSONArray("area_service_mcc_list");
                // An absent or empty mcc array keeps the current list rather than clearing it.
                // Once the text parses, both numbers are overwritten, with 0 for a missing key.
                if (mccArray == null || mccArray.length() <= 0) {
                    LogX.i(TAG, "mccArray is null");
                } else {
                    this.mccList.clear();
                    for (int i = 0; i < mccArray.length(); i++) {
                        this.mccList.add(mccArray.getString(i));
                    }
                }
                this.newAreaThreshold = newAreaServiceTimeJson.optInt("area_service_threshold");
                this.newAreaUnstableTimeout = newAreaServiceTimeJson.optInt("area_service_unstable_timeout");
            } catch (JSONException e) {
                LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            }
        }
    }

    /**
     * One rule tying a list of mcc strings to a period. decode reads the period from the period
     * key, while store and restore use time_period.
     */
    public static class Time implements Serializable, Storable {
        private static final String TAG = "Time";
        private static final long serialVersionUID = 1088281292473219763L;
        private ArrayList<String> mccList = new ArrayList<String>();
        private int peroid = -1;

        public ArrayList<String> getMccList() {
            return this.mccList;
        }

        public void setMccList(ArrayList<String> mccList) {
            this.mccList = mccList;
        }

        public int getPeroid() {
            return this.peroid;
        }

        public void setPeroid(int peroid) {
            this.peroid = peroid;
        }

        /**
         * A missing period key gives 0, not -1. A failing element read returns null, which
         * ProductPolicy.decode still adds to its list.
         */
        public static Time decode(JSONObject jsonTime) {
            try {
                int length;
                Time time = new Time();
                JSONArray jsonMcclist = jsonTime.optJSONArray("mcclist");
                if (jsonMcclist != null) {
                    time.mccList.clear();
                    length = jsonMcclist.length();
                    for (int i = 0; i < length; i++) {
                        time.mccList.add(jsonMcclist.getString(i));
                    }
                }
                time.peroid = jsonTime.optInt("period");
                return time;
            } catch (JSONException e) {
                LogX.e(TAG, "Time, json exception");
                return null;
            }
        }

        @Override
        public String store() {
            JSONObject timeJson = new JSONObject();
            try {
                JSONArray mccArray = new JSONArray();
                Iterator it = this.mccList.iterator();
                while (it.hasNext()) {
                    String mcc = (String) it.next();
                    if (!TextUtils.isEmpty(mcc)) {
                        mccArray.put(mcc);
                    }
                }
                if (mccArray.length() > 0) {
                    timeJson.put("time_mcc_list", mccArray);
                }
                // A period of 0 or less is not written, so after a round trip it comes back as 0.
                if (this.peroid > 0) {
                    timeJson.put("time_period", this.peroid);
                }
                return timeJson.toString();
            } catch (JSONException e) {
                LogX.e(TAG, "Store Time to JSONObject failed for JSONException.");
                return null;
            }
        }

        @Override
        public void restore(String storedTime) {
            if (TextUtils.isEmpty(storedTime)) {
                LogX.e(TAG, "Restore Time failed! For the store string is null or empty!");
                return;
            }
            try {
                JSONObject timeJson = new JSONObject(storedTime);
                JSONArray mccArray = timeJson.optJSONArray("time_mcc_list");
                // An empty or absent array leaves the mcc list unchanged, while the period is
                // replaced even when its key is missing.
                if (mccArray == null || mccArray.length() <= 0) {
                    LogX.i(TAG, "mccArray is null");
                } else {
                    this.mccList.clear();
                    for (int i = 0; i < mccArray.length(); i++) {
                        this.mccList.add(mccArray.getString(i));
                    }
                }
                this.peroid = timeJson.optInt("time_period");
            } catch (JSONException e) {
                LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what store writes.
     */
    public List<Time> getTimes() {
        return this.times;
    }

    /**
     * Keeps the given list itself rather than copying it.
     */
    public void setTimes(List<Time> times) {
        this.times = times;
    }

    public List<NewAreaServiceTime> getNewAreaServiceTimes() {
        return this.newAreaServiceTimes;
    }

    public void setNewAreaServiceTimes(List<NewAreaServiceTime> newAreaServiceTimes) {
        this.newAreaServiceTimes = newAreaServiceTimes;
    }

    /**
     * The argument must not be null. Each element of the time and newAreaServiceTime arrays must
     * be a JSON object; otherwise getJSONObject throws and the whole method returns null. An
     * element whose nested decode fails is still added, as a null entry. A missing array key
     * leaves that list empty.
     */
    public static ProductPolicy decode(JSONObject jsonProductPolicy) {
        try {
            int length;
            int i;
            ProductPolicy productPolicy = new ProductPolicy();
            JSONArray jsonTimes = jsonProductPolicy.optJSONArray("time");
            if (jsonTimes != null) {
                productPolicy.times.clear();
                length = jsonTimes.length();
                for (i = 0; i < length; i++) {
                    productPolicy.times.add(Time.decode(jsonTimes.getJSONObject(i)));
                }
            }
            JSONArray jsonNewAreaServices = jsonProductPolicy.optJSONArray("newAreaServiceTime");
            if (jsonNewAreaServices != null) {
                productPolicy.newAreaServiceTimes.clear();
                length = jsonNewAreaServices.length();
                for (i = 0; i < length; i++) {
                    productPolicy.newAreaServiceTimes.add(NewAreaServiceTime.decode(jsonNewAreaServices.getJSONObject(i)));
                }
            }
            return productPolicy;
        } catch (JSONException e) {
            LogX.e(TAG, "ManageProductPolicy, json exception");
            return null;
        }
    }

    @Override
    public String store() {
        JSONObject productPolicyJson = new JSONObject();
        try {
            String time;
            JSONArray timeArray = new JSONArray();
            // Each Time is stored to its own JSON text and put into the array as a string. One
            // entry with mcc 460 and period 30 gives
            // {"manage_time":["{\"time_mcc_list\":[\"460\"],\"time_period\":30}"]}. Null entries,
            // and entries whose store returned null, are skipped.
            Iterator it = this.times.iterator();
            while (it.hasNext()) {
                Time singleTime = (Time) it.next();
                if (singleTime != null) {
                    time = singleTime.store();
                    if (time != null) {
                        timeArray.put(time);
                    }
                }
            }
            // An empty result writes no key, which restore treats as absent, so it keeps its
            // current list.
            if (timeArray.length() > 0) {
                productPolicyJson.put("manage_time", timeArray);
            }
            JSONArray newAreaServiceTimesArray = new JSONArray();
            // The same iterator variable and the local string named time are reused for the second
            // list.
            it = this.newAreaServiceTimes.iterator();
            while (it.hasNext()) {
                NewAreaServiceTime newAreaServiceTime = (NewAreaServiceTime) it.next();
                if (newAreaServiceTime != null) {
                    time = newAreaServiceTime.store();
                    if (time != null) {
                        newAreaServiceTimesArray.put(time);
                    }
                }
            }
            if (newAreaServiceTimesArray.length() > 0) {
                productPolicyJson.put("manage_new_area_service_time", newAreaServiceTimesArray);
            }
            return productPolicyJson.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Store ProductPolicy to JSONObject failed for JSONException.");
            return null;
        }
    }

    @Override
    public void restore(String storedProductPolicy) {
        // A string rejected by the empty check leaves both lists as they were.
        if (StringUtils.isEmpty(storedProductPolicy)) {
            LogX.e(TAG, "Restore ProductPolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            int i;
            JSONObject productPolicyJson = new JSONObject(storedProductPolicy);
            JSONArray timesArray = productPolicyJson.optJSONArray("manage_time");
            // Only a non-empty array clears and replaces the list. Each element is read as a
            // string and restored into a new Time.
            if (timesArray != null && timesArray.length() > 0) {
                Time time;
                this.times.clear();
                for (i = 0; i < timesArray.length(); i++) {
                    time = new Time();
                    // A nested restore that fails only logs, so the entry is still added. It keeps
                    // its -1 period and empty mcc list if its text did not parse.
                    time.restore(timesArray.getString(i));
                    this.times.add(time);
                }
            }
            JSONArray newAreaServiceTimesArray = productPolicyJson.optJSONArray("manage_new_area_service_time");
            if (newAreaServiceTimesArray != null && newAreaServiceTimesArray.length() > 0) {
                NewAreaServiceTime newAreaServiceTime;
                this.newAreaServiceTimes.clear();
                for (i = 0; i < newAreaServiceTimesArray.length(); i++) {
                    newAreaServiceTime = new NewAreaServiceTime();
                    // As with Time, a failed nested restore still adds the entry, holding -1 for
                    // both numbers if its text did not parse.
                    newAreaServiceTime.restore(newAreaServiceTimesArray.getString(i));
                    this.newAreaServiceTimes.add(newAreaServiceTime);
                }
            }
        } catch (JSONException e) {
            // A failing element read ends restore after the list was cleared, so the list keeps
            // only the entries added before the failure.
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException.");
        }
    }
}
