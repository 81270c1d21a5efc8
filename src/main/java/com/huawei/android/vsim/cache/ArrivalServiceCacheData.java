/*
 * Holds a list of ArrivalServiceData entries and turns it into a JSON string and back through the
 * Storable store/restore pair. store() asks each non-null entry for its own JSON string and
 * collects those strings, so the "arrival_services" array holds strings rather than nested
 * objects. restore() reverses this by handing each string to a fresh ArrivalServiceData and
 * rebuilding the array from the results.
 */
package com.huawei.android.vsim.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.LogUtil;
import common.Storable;
import common.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalServiceCacheData implements Serializable, Storable
{
    private static final String TAG = "ArrivalServiceCacheData";

    private static final long serialVersionUID = 4066781945890413417L;

    /**
     * Stays null until restore() finds an "arrival_services" key; store(), getArray() and
     * toString() all handle null.
     */
    private ArrivalServiceData[] arrivalServices;

    /**
     * Returns a copy of the array, or an empty array when unset, so callers cannot swap slots in
     * the cache; the entry objects themselves are shared.
     */
    public ArrivalServiceData[] getArray()
    {
        ArrivalServiceData[] empty = new ArrivalServiceData[0];
        if (null == this.arrivalServices)
        {
            return empty;
        }
        return this.arrivalServices.clone();
    }

    @Override
    public String toString()
    {
        return "ArrivalServiceData=" + getArray().length;
    }

    @Override
    public String store()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            // With no array the result is "{}", which restore() reads back by leaving the field
            // unchanged.
            if (null != this.arrivalServices)
            {
                List<String> serviceJsonStrings = new ArrayList<>(this.arrivalServices.length);
                for (ArrivalServiceData service : this.arrivalServices)
                {
                    // Null slots are dropped, so an array of three with one null stores as a
                    // two-element JSON array.
                    if (null != service)
                    {
                        serviceJsonStrings.add(service.store());
                    }
                }
                JSONArray jsonArray = new JSONArray(serviceJsonStrings);
                jsonObj.put("arrival_services", jsonArray);
            }
        }
        catch (JSONException e)
        {
            LogUtil.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return jsonObj.toString();
    }

    @Override
    public void restore(String storeString)
    {
        if (StringUtil.isEmpty(storeString))
        {
            LogUtil.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try
        {
            JSONObject jsonObj = new JSONObject(storeString);
            if (jsonObj.has("arrival_services"))
            {
                JSONArray arrivalJsonArray = jsonObj.getJSONArray("arrival_services");
                List<ArrivalServiceData> serviceList = new ArrayList<>(arrivalJsonArray.length());
                for (int i = 0; i < arrivalJsonArray.length(); ++i)
                {
                    ArrivalServiceData service = new ArrivalServiceData();
                    service.restore(arrivalJsonArray.getString(i));
                    serviceList.add(service);
                }
                // Assigned only after the loop, so a JSONException partway through leaves the
                // previous array in place.
                this.arrivalServices = serviceList.toArray(new ArrivalServiceData[serviceList.size()]);
            }
        }
        catch (JSONException e)
        {
            LogUtil.e(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
