/*
 * Room entity for one fence per mcc, keyed by that mcc, with a dataType bit set telling which
 * kinds of data the fence holds.
 */
package com.huawei.android.vsim.room.mccshaking;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Mcc Shaking Fence Info
 *
 */
@Keep
@Entity(tableName = "mcc_shaking_fence_info")
public class MccShakingFenceInfo
{
    /**
     * Bit flags: CELL_ID is 1 and GPS is 2, so BOTH is their OR, 3, and a value can be tested with
     * a bitwise AND.
     */
    public interface DataType
    {
        int CELL_ID = 1;

        int GPS = 1 << 1;

        int BOTH = CELL_ID | GPS;
    }

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mcc")
    private String mcc = "";

    @ColumnInfo(name = "dataType")
    private int dataType;

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    /**
     * Rejects null with a NullPointerException, so the primary key column never holds null.
     */
    public void setMcc(@NonNull String mcc)
    {
        if (mcc == null)
        {
            throw new NullPointerException("mcc is marked @NonNull but is null");
        }
        this.mcc = mcc;
    }

    @NonNull
    public String getMcc()
    {
        return mcc;
    }

    public int getDataType()
    {
        return dataType;
    }
}
