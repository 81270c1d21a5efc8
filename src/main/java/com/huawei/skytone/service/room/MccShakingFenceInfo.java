/*
 * Plain entity holding an mcc string and an int data type behind getters and setters.
 */
package com.huawei.skytone.service.room;

import androidx.annotation.Keep;

/** mcc概率度抖动用到的MccShakingFenceInfo表对应实体类 */
@Keep
public class MccShakingFenceInfo {
    /**
     * Defaults to empty, so getMcc is non-null unless setMcc was given null.
     */
    private String mcc = "";
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMcc() {
        return mcc;
    }

    public int getDataType() {
        return dataType;
    }
}
