/*
 * Room entity for mcc_shaking_fence_info, holding one row per mcc with one of the DataType codes
 * for that mcc.
 */
package com.huawei.skytone.outbound.room.mccshaking;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Keep
@Entity(tableName = "mcc_shaking_fence_info")
public class MccShakingFenceInfoRoomDefine {

    /**
     * 指定4s类型
     */
    public interface DataType {
        /**
         * 以基站形式上报
         */
        int CELL_ID = 1;
        /**
         * 以GPS形式上报
         */
        int GPS = 2;
        /**
         * 以基站和GPS形式上报
         */
        int BOTH = 3;
    }

    /**
     * Primary key initialised to an empty string, so a freshly created object never holds null.
     */
    @PrimaryKey
    @ColumnInfo(name = "mcc")
    @NonNull
    private String mcc = "";

    @ColumnInfo(name = "dataType")
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Rejects null with a NullPointerException, so a NULL mcc read from a cursor fails here
     * instead of being stored.
     */
    public void setMcc(@NonNull String mcc) {
        if (mcc == null) {
            throw new NullPointerException("mcc is marked @NonNull but is null");
        }
        this.mcc = mcc;
    }

    @NonNull
    public String getMcc() {
        return mcc;
    }

    public int getDataType() {
        return dataType;
    }
}
