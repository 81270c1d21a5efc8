/*
 * Holds one fence as parsed from JSON and converts it to the stored forms. decode turns a JSON
 * array into these objects, toMccShakingFenceInfo gives the fence row, and
 * toMccShakingCellInfoList gives its cell rows, each linked back through mcc as parentMcc. Check
 * isValid first, because the fence row cannot take a null mcc.
 */
package com.huawei.android.vsim.room.mccshaking;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Mcc Shaking Fence Info Origin
 *
 */
@Keep
public class MccShakingFenceInfoOrigin
{
    @JSONField(name = "mcc")
    private String mcc;

    @JSONField(name = "dataType")
    private int dataType;

    /**
     * Comma-separated list of pipe-separated cell items, decoded by toMccShakingCellInfoList.
     */
    @JSONField(name = "cellIDList")
    private String cellIDList;

    @JSONField(name = "gpsList")
    private String gpsList;

    public void setCellIDList(String cellIDList)
    {
        this.cellIDList = cellIDList;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public void setGpsList(String gpsList)
    {
        this.gpsList = gpsList;
    }

    public void setMcc(String mcc)
    {
        this.mcc = mcc;
    }

    public String getMcc()
    {
        return mcc;
    }

    public int getDataType()
    {
        return dataType;
    }

    public String getCellIDList()
    {
        return cellIDList;
    }

    public String getGpsList()
    {
        return gpsList;
    }

    @NonNull
    public static List<MccShakingFenceInfoOrigin> decode(String json)
    {
        // A null or empty string gives an empty list without reaching the parser.
        return TextUtils.isEmpty(json)
                ? new ArrayList<MccShakingFenceInfoOrigin>() : JSONUtils.parseArrayThrowsExp(
                        json, MccShakingFenceInfoOrigin.class);
    }

    @NonNull
    public MccShakingFenceInfo toMccShakingFenceInfo()
    {
        // Throws NullPointerException if mcc is null, because the fence's setMcc rejects null; an
        // empty mcc passes here.
        final MccShakingFenceInfo fenceInfo = new MccShakingFenceInfo();

        fenceInfo.setMcc(mcc);

        fenceInfo.setDataType(dataType);

        return fenceInfo;
    }

    @NonNull
    public List<MccShakingCellInfo> toMccShakingCellInfoList()
    {
        if (TextUtils.isEmpty(cellIDList))
        {
            return new ArrayList<>();
        }

        // The -1 limit keeps empty entries, so "x,,y" gives three items, and decodeItem logs and
        // drops the empty one.
        final String[] values = cellIDList.split(",", -1);

        // Each cell gets this fence's mcc as its parentMcc; an empty mcc makes decodeItem drop
        // every item.
        return MccShakingCellInfo.decodeItems(values, mcc);
    }

    public boolean isValid()
    {
        return !TextUtils.isEmpty(mcc);
    }
}
