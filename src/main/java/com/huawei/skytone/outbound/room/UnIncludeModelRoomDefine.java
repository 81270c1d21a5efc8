package com.huawei.skytone.outbound.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "not_include_model_table")
public class UnIncludeModelRoomDefine {
    /**
     * Leaving rowId at 0 makes the insert statement let SQLite pick the ID.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "name")
    private String name;

    public void setName(String name) {
        this.name = name;
    }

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
