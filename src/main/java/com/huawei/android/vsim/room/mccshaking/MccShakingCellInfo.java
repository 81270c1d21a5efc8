/*
 * Maps one cell, given as mcc, mnc, lac and cellId, to a row of the mcc_shaking_cell_info table,
 * tied to a fence row through parentMcc. Rows come from two places. A live CellInfo goes through
 * create, which leaves parentMcc unset and gives a lookup key. Pipe-separated strings go through
 * decodeItems, which stamps each decoded row with the fence's mcc. isValid gates create, so a row
 * made there has none of the four fields empty.
 */
package com.huawei.android.vsim.room.mccshaking;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.model.location.CellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mcc Shaking Cell Info
 *
 */
@Keep
@Entity(tableName = "mcc_shaking_cell_info")
public class MccShakingCellInfo
{
    private static final String TAG = "MccShakingCellInfo";

    /**
     * Number of fields an item must split into; fields after the fourth are ignored.
     */
    private static final int MIN_ITEM_NUMBER = 4;

    /**
     * Zero means unset: the generated insert binds this through nullif(?, 0), so SQLite assigns
     * the ID.
     */
    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    @ColumnInfo(name = "parentMcc")
    private String parentMcc;

    @ColumnInfo(name = "mcc")
    private String mcc;

    @ColumnInfo(name = "mnc")
    private String mnc;

    @ColumnInfo(name = "cellId")
    private String cellId;

    @ColumnInfo(name = "lac")
    private String lac;

    public void setCellId(String cellId)
    {
        this.cellId = cellId;
    }

    public void setLac(String lac)
    {
        this.lac = lac;
    }

    public void setMcc(String mcc)
    {
        this.mcc = mcc;
    }

    public void setMnc(String mnc)
    {
        this.mnc = mnc;
    }

    public void setParentMcc(String parentMcc)
    {
        this.parentMcc = parentMcc;
    }

    public void setRowId(int rowId)
    {
        this.rowId = rowId;
    }

    public int getRowId()
    {
        return rowId;
    }

    public String getParentMcc()
    {
        return parentMcc;
    }

    public String getMcc()
    {
        return mcc;
    }

    public String getMnc()
    {
        return mnc;
    }

    public String getCellId()
    {
        return cellId;
    }

    public String getLac()
    {
        return lac;
    }

    /**
     * Copies the four fields from a cell reading. It returns null for a null input or when any of
     * the four is empty, so callers must null-check the result.
     */
    public static MccShakingCellInfo create(CellInfo cellInfo)
    {
        if (cellInfo == null)
        {
            LogX.e(TAG, "Input cellInfo is null!");
            return null;
        }

        final MccShakingCellInfo info = new MccShakingCellInfo();

        info.setMcc(cellInfo.getMcc());

        info.setMnc(cellInfo.getMnc());

        info.setCellId(cellInfo.getCellId());

        info.setLac(cellInfo.getLac());

        if (!info.isValid())
        {
            return null;
        }
        return info;
    }

    public boolean isValid()
    {
        return !TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc) && !TextUtils.isEmpty(cellId)
                && !TextUtils.isEmpty(lac);
    }

    /**
     * Returns null, after logging, for an empty item, an empty parentMcc or fewer than four
     * fields. The -1 split limit keeps empty fields, so "111|22||444" passes with an empty lac,
     * since no isValid check runs here. Example: "111|22|333|444" gives mcc 111, mnc 22, lac 333
     * and cellId 444, with lac before cellId.
     */
    private static MccShakingCellInfo decodeItem(final String item, final String parentMcc)
    {
        MccShakingCellInfo info = null;

        if (TextUtils.isEmpty(item))
        {
            LogX.e(TAG, "decodeItem: input item is empty!");
            return info;
        }

        if (TextUtils.isEmpty(parentMcc))
        {
            LogX.e(TAG, "decodeItem: input parentMcc is empty!");
            return info;
        }

        // item format: mcc|mnc|lac|cellId
        final String[] values = item.split("\\|", -1);

        if (values.length < MIN_ITEM_NUMBER)
        {
            LogX.e(TAG, "item number is less than " + MIN_ITEM_NUMBER + ": " + values.length);
            return info;
        }

        info = new MccShakingCellInfo();

        info.setMcc(values[0]);

        info.setMnc(values[1]);

        info.setLac(values[2]);

        info.setCellId(values[3]);

        info.setParentMcc(parentMcc);

        return info;
    }

    /**
     * Decodes each element handed to the action and keeps only non-null results, so bad items are
     * dropped rather than failing the whole list. The returned list is never null.
     */
    static List<MccShakingCellInfo> decodeItems(final String[] items, final String parentMcc)
    {
        final List<MccShakingCellInfo> cellInfos = new ArrayList<>();
        CollectionFlow.create(items).call(new Action()
        {
            @Override
            public void call(Object data)
            {
                addDecodedItem((String) data);
            }

            public void addDecodedItem(final String item)
            {
                final MccShakingCellInfo cellInfo = decodeItem(item, parentMcc);
                if (cellInfo != null)
                {
                    cellInfos.add(cellInfo);
                }
            }
        });

        return cellInfos;
    }
}
