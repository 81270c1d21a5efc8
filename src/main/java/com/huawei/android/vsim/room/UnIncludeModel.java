package com.huawei.android.vsim.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 非包含的模型实体类
 *
 */
@Entity(tableName = "not_include_model_table")
public class UnIncludeModel {
    /**
     * rowId
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;

    /**
     * 类型
     */
    @ColumnInfo(name = "type")
    private int type;

    /**
     * 名称
     */
    @ColumnInfo(name = "name")
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A row id of 0 lets the database assign a new id on insert; a nonzero id is what delete and
     * update use to find the row.
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRowId() {
        return rowId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
