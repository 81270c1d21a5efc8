/*
 * Turns a JSON array of objects, each with an include string array and a model number, into a list
 * of MccModel entries. It hands the finished list to SwitchCardUtils.updateMccModels before
 * returning it.
 */
package com.huawei.android.vsim.logic.slaveabnormal.model;

import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MccModel {
    private static final String TAG = "MccModel";
    private ArrayList<String> include;
    /**
     * -1 is only the starting value; decode always overwrites it from the model key.
     */
    private int modelID = -1;

    public int getModelID() {
        return this.modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public ArrayList<String> getInclude() {
        return this.include;
    }

    public void setInclude(ArrayList<String> include) {
        this.include = include;
    }

    /**
     * A null array returns null and skips the update call. An element that is not an object, or
     * that lacks include or model, throws JSONException out of the loop. The update call is then
     * skipped and no partial list is handed on. For [{"include":["46001","46002"],"model":2}] the
     * result is one entry with ID 2 and both strings. An empty array passes an empty list to the
     * update.
     */
    public static ArrayList<MccModel> decode(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            LogX.e(TAG, "decode, jsonArray is null.");
            return null;
        }
        LogX.i(TAG, "decode, jsonArray: " + jsonArray.length());
        ArrayList<MccModel> objs = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MccModel mccModel = new MccModel();
            JSONObject jsonMccModels = jsonArray.getJSONObject(i);
            if (jsonMccModels != null) {
                JSONArray jsonInclude = jsonMccModels.getJSONArray("include");
                if (jsonInclude != null) {
                    ArrayList<String> include = new ArrayList<>();
                    for (int k = 0; k < jsonInclude.length(); k++) {
                        include.add(jsonInclude.getString(k));
                        LogX.i(TAG, "j: " + k + " |plmn: " + jsonInclude.getString(k));
                    }
                    mccModel.setModelID(jsonMccModels.getInt("model"));
                    LogX.i(TAG, "modelID: " + jsonMccModels.getInt("model"));
                    mccModel.setInclude(include);
                    objs.add(mccModel);
                }
            }
        }
        SwitchCardUtils.updateMccModels(objs);
        return objs;
    }
}
