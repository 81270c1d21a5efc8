/*
 * Holds two string lists for an area, one under the mcc name and one under the plmn name, and
 * moves them between three forms. decode builds a new object from a JSON object with the keys
 * mcclist and plmnlist. store and restore use a different pair of keys, area_mcc_list and
 * area_plmn_list, for the object's own saved text. A string from store is therefore meant for
 * restore, not for decode. BasePolicy calls decode for its area part and nests the store output
 * inside its own saved text.
 */
package com.huawei.android.vsim.logic.slaveabnormal.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaPolicy implements Serializable, Storable {
    private static final String TAG = "AreaPolicy";
    private static final long serialVersionUID = 1424612886902671458L;
    /**
     * Both lists start empty rather than null, so store and restore can iterate and clear them
     * before any setter runs.
     */
    private ArrayList<String> mccList = new ArrayList<String>();
    private ArrayList<String> plmnList = new ArrayList<String>();

    /**
     * The argument must not be null. Returns null when an element read fails, so a half-filled
     * object is never returned. A missing or non-array key leaves that list empty.
     */
    public static AreaPolicy decode(JSONObject jsonArea) {
        try {
            int length;
            AreaPolicy area = new AreaPolicy();
            JSONArray jsonMcclist = jsonArea.optJSONArray("mcclist");
            if (jsonMcclist != null) {
                area.mccList.clear();
                length = jsonMcclist.length();
                for (int i = 0; i < length; i++) {
                    area.mccList.add(jsonMcclist.getString(i));
                }
            }
            JSONArray jsonPlmnlist = jsonArea.optJSONArray("plmnlist");
            if (jsonPlmnlist != null) {
                area.plmnList.clear();
                length = jsonPlmnlist.length();
                for (int i2 = 0; i2 < length; i2++) {
                    area.plmnList.add(jsonPlmnlist.getString(i2));
                }
            }
            return area;
        } catch (JSONException e) {
            LogX.e(TAG, "block, json exception");
            return null;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this policy and what
     * store writes.
     */
    public ArrayList<String> getMccList() {
        return this.mccList;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up here.
     */
    public void setMccList(ArrayList<String> mccList) {
        this.mccList = mccList;
    }

    public ArrayList<String> getPlmnList() {
        return this.plmnList;
    }

    public void setPlmnList(ArrayList<String> plmnList) {
        this.plmnList = plmnList;
    }

    @Override
    public String store() {
        JSONObject areaPolicyJson = new JSONObject();
        try {
            JSONArray mccArray = new JSONArray();
            Iterator it = this.mccList.iterator();
            while (it.hasNext()) {
                String mcc = (String) it.next();
                // Null and empty entries are dropped, so a list of "460", "" and "454" is saved as
                // ["460","454"].
                if (!TextUtils.isEmpty(mcc)) {
                    mccArray.put(mcc);
                }
            }
            // An empty list writes no key at all, and restore reads a missing key as absent and
            // skips it.
            if (mccArray.length() > 0) {
                areaPolicyJson.put("area_mcc_list", mccArray);
            }
            JSONArray plmnArray = new JSONArray();
            Iterator it2 = this.plmnList.iterator();
            while (it2.hasNext()) {
                String plmn = (String) it2.next();
                if (!TextUtils.isEmpty(plmn)) {
                    plmnArray.put(plmn);
                }
            }
            if (plmnArray.length() > 0) {
                areaPolicyJson.put("area_plmn_list", plmnArray);
            }
            return areaPolicyJson.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Store AreaPolicy to JSONObject failed for JSONException.");
            return null;
        }
    }

    @Override
    public void restore(String storedAreaPolicy) {
        // A null or empty string leaves both lists exactly as they were.
        if (TextUtils.isEmpty(storedAreaPolicy)) {
            LogX.e(TAG, "Restore AreaPolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject areaPolicyJson = new JSONObject(storedAreaPolicy);
            JSONArray mccArray = areaPolicyJson.optJSONArray("area_mcc_list");
            // An absent or empty array keeps the current list instead of clearing it. Restoring
            // {"area_plmn_list":["46001"]} replaces only the plmn list and leaves the mcc list
            // untouched.
            if (mccArray == null || mccArray.length() <= 0) {
                LogX.i(TAG, "mccArray is null");
            } else {
                this.mccList.clear();
                for (int i = 0; i < mccArray.length(); i++) {
                    this.mccList.add(mccArray.getString(i));
                }
            }
            JSONArray plmnArray = areaPolicyJson.optJSONArray("area_plmn_list");
            if (plmnArray == null || plmnArray.length() <= 0) {
                LogX.i(TAG, "plmnArray is null");
            } else {
                this.plmnList.clear();
                for (int i2 = 0; i2 < plmnArray.length(); i2++) {
                    this.plmnList.add(plmnArray.getString(i2));
                }
            }
        } catch (JSONException e) {
            // A parse failure happens before any list is touched. A failing element read after
            // clear() leaves the list holding only the entries read so far.
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
        }
    }
}
