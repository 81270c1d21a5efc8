package com.huawei.skytone.nonresident.room;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Marks a table of the country city database as filled: one row per table name.
 */
@Keep
@Entity(tableName = "table_version")
public class TableVersion {
    /**
     * The table name is the key, so a second insert for the same table replaces its row instead of
     * adding one.
     */
    @PrimaryKey
    @ColumnInfo(name = "tableName")
    @NonNull
    private final String tableName;

    public TableVersion(@NonNull String tableName) {
        this.tableName = tableName;
    }

    @NonNull
    public String getTableName() {
        return tableName;
    }
}
