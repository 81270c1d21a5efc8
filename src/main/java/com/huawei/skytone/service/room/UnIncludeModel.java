/*
 * Plain entity with a name, a row id and an int type, each stored as given by its setter.
 */
package com.huawei.skytone.service.room;

/** 不在模型中的特征值 */
public class UnIncludeModel {
    /**
     * Null until setName runs, while rowId and type default to 0.
     */
    private String name;
    private int rowId;
    private int type;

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
