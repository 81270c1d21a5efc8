package com.huawei.android.vsim.logic.basestationcheck.model;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 记录固定的基站信息.
 *
 */
@Keep
@Entity(tableName = "fixed_base_station")
public class FixedBaseStation {

    private static final String TAG = "FixedBaseStation";

    /**
     * 分区号.
     */
    @ColumnInfo(name = "lac")
    private int lac;

    /**
     * 小区编号.
     */
    @ColumnInfo(name = "cellid")
    private long cellid;

    /**
     * Plmn，自定义的，主码+lac+cellid确定唯一基站.
     */
    @ColumnInfo(name = "plmn")
    private String plmn;


    /**
     * room数据库需要唯一ID做主键.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;

    public void setCellid(long cellid) {
        this.cellid = cellid;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    /**
     * With autoGenerate, a rowId left at 0 lets Room assign the next ID on insert. The table
     * declares no unique index, so the same plmn, lac and cellid may appear in several rows.
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getRowId() {
        return rowId;
    }

    public String getPlmn() {
        return plmn;
    }

    public long getCellid() {
        return cellid;
    }

    public int getLac() {
        return lac;
    }
}
