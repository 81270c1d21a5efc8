/*
 * Models one arrival service entry, whose type is a used order, an arrival coupon or an arrival
 * order, and moves it between two JSON shapes. decode() reads the server's per-type key names and
 * decides which keys are required by the service type. store() and restore() use one flat shape
 * with "type", "id", "validBegin", "validEnd", "validType" and "coverages". Both paths fill the
 * coverage list through decodeMccArray(), which empties the existing list before adding, so
 * restoring into a reused object keeps no stale entries.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.LogUtil;
import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalServiceData implements Serializable, Storable
{
    public static final int VALID_TYPE_RELATIVE = 1;

    public static final int VALID_TYPE_ABSOLUTE = 2;

    public static final int TYPE_USED_ORDER = 1;

    public static final int TYPE_ARRIVAL_EXE_COUPON = 2;

    public static final int TYPE_ARRIVAL_EXE_ORDER = 3;

    public static final String ALL_MCC = "000";

    private static final String TAG = "ArrivalServiceData";

    private static final long serialVersionUID = -8600865408038755087L;

    private int mType;
    private String mId;

    private String mValidBegin;
    private String mValidEnd;
    private int mValidType;
    /**
     * Starts empty rather than null so store() can always wrap it in a JSONArray and
     * decodeMccArray() can clear it in place.
     */
    private List<String> mCoverageList = new ArrayList<>(0);

    /**
     * Returns null for any type other than the three TYPE_ constants. Type 1 reads only "orderID"
     * and "endTime", so validType stays 0 and validBegin stays null; types 2 and 3 differ only in
     * the id key ("couponID" versus "orderID"). Required keys use getString/getInt and throw
     * JSONException when absent, while validBegin uses optString and becomes "" when missing.
     */
    public static ArrivalServiceData decode(JSONObject data, int serviceType) throws JSONException
    {
        ArrivalServiceData item = new ArrivalServiceData();

        item.mType = serviceType;
        // Coverages are read before the type check, so an unknown type still parses them before
        // returning null; a missing "coverages" array gives an empty list.
        decodeMccArray(data.optJSONArray("coverages"), item);

        if (serviceType == TYPE_USED_ORDER)
        {
            item.mId = data.getString("orderID");
            item.mValidEnd = data.getString("endTime");
        }
        else if (serviceType == TYPE_ARRIVAL_EXE_COUPON)
        {
            item.mId = data.getString("couponID");
            item.mValidType = data.getInt("validType");
            item.mValidBegin = data.optString("validBegin");
            item.mValidEnd = data.getString("validEnd");
        }
        else if (serviceType == TYPE_ARRIVAL_EXE_ORDER)
        {
            item.mId = data.getString("orderID");
            item.mValidType = data.getInt("validType");
            item.mValidBegin = data.optString("validBegin");
            item.mValidEnd = data.getString("validEnd");
        }
        else
        {
            return null;
        }

        return item;
    }

    /**
     * Clears the target's current list first, then appends each array element as a string in
     * order; a null array leaves the list empty.
     */
    private static void decodeMccArray(JSONArray coverageArray, ArrivalServiceData service)
            throws JSONException
    {
        service.mCoverageList.clear();
        if (null == coverageArray)
        {
            return;
        }
        final int mccCount = coverageArray.length();
        for (int i = 0; i < mccCount; ++i)
        {
            service.mCoverageList.add(coverageArray.getString(i));
        }
    }

    @Override
    public String store()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("type", mType);
            jsonObj.put("id", mId);
            // In Android's org.json, putting a null value removes the key, so a type 1 entry
            // (validBegin null) is stored without "validBegin" and restores it as "" through
            // optString.
            jsonObj.put("validBegin", mValidBegin);
            jsonObj.put("validEnd", mValidEnd);
            jsonObj.put("validType", mValidType);
            // Always written, even when empty, because restore() reads it with getJSONArray and
            // fails without it.
            jsonObj.put("coverages", new JSONArray(mCoverageList));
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
        if (TextUtils.isEmpty(storeString))
        {
            LogUtil.e(TAG, "Restore ArrivalServiceData failed! For the store string is null or empty!");
            return;
        }

        try
        {
            // Fields are assigned one after another, so when a later required key such as "id" or
            // "coverages" is missing, the JSONException is logged and the fields set before it
            // keep their new values.
            JSONObject jsonObj = new JSONObject(storeString);
            mType = jsonObj.getInt("type");
            mId = jsonObj.getString("id");
            // Optional keys fall back to 0 and "" when absent.
            mValidType = jsonObj.optInt("validType");
            mValidBegin = jsonObj.optString("validBegin");
            mValidEnd = jsonObj.optString("validEnd");
            decodeMccArray(jsonObj.getJSONArray("coverages"), this);
        }
        catch (JSONException e)
        {
            LogUtil.e(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }


    //region get&set
    public int getType()
    {
        return mType;
    }

    public String getId()
    {
        return mId;
    }

    public String getValidBegin()
    {
        return mValidBegin;
    }

    public String getValidEnd()
    {
        return mValidEnd;
    }

    public int getValidType()
    {
        return mValidType;
    }

    /**
     * Returns the live list: changes made by the caller alter this object, and a later restore()
     * empties it in place.
     */
    public List<String> getCoverageList()
    {
        return mCoverageList;
    }

    public ArrivalServiceData setType(int type)
    {
        mType = type;
        return this;
    }

    public ArrivalServiceData setId(String id)
    {
        mId = id;
        return this;
    }

    public ArrivalServiceData setValidBegin(String validBegin)
    {
        mValidBegin = validBegin;
        return this;
    }

    public ArrivalServiceData setValidEnd(String validEnd)
    {
        mValidEnd = validEnd;
        return this;
    }

    public ArrivalServiceData setValidType(int validType)
    {
        mValidType = validType;
        return this;
    }

    public ArrivalServiceData setCoverageList(List<String> coverageList)
    {
        mCoverageList = coverageList;
        return this;
    }

    /**
     * Protected duplicates of the accessors above over the same fields; these setters return
     * nothing instead of this.
     */
    protected int getmType()
    {
        return mType;
    }

    protected void setmType(int mType)
    {
        this.mType = mType;
    }

    protected String getmId()
    {
        return mId;
    }

    protected void setmId(String mId)
    {
        this.mId = mId;
    }

    protected String getmValidBegin()
    {
        return mValidBegin;
    }

    protected void setmValidBegin(String mValidBegin)
    {
        this.mValidBegin = mValidBegin;
    }

    protected String getmValidEnd()
    {
        return mValidEnd;
    }

    protected void setmValidEnd(String mValidEnd)
    {
        this.mValidEnd = mValidEnd;
    }

    protected int getmValidType()
    {
        return mValidType;
    }

    protected void setmValidType(int mValidType)
    {
        this.mValidType = mValidType;
    }

    protected List<String> getmCoverageList()
    {
        return mCoverageList;
    }

    protected void setmCoverageList(List<String> mCoverageList)
    {
        this.mCoverageList = mCoverageList;
    }
    //endregion
}
