/*
 * Room entity for the table report_base_station, holding one reported check result: the station's
 * identity, its status and the report time. Gson also serializes it. That is why the time field
 * carries a JSON name and the row ID carries an Expose marker.
 */
package com.huawei.android.vsim.logic.basestationcheck.model;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 记录报告的基站信息.
 *
 */
@Keep
@Entity(tableName = "report_base_station", indices = {
        @Index(value = {"plmn", "cellid", "lac", "status"}, unique = true)
})
public class ReportBaseStation {

    private static final String TAG = "ReportBaseStation";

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
     * 状态.
     */
    @ColumnInfo(name = "status")
    private int status;

    /**
     * 上报的时间戳.
     */
    @ColumnInfo(name = "timeStamp")
    @SerializedName("timeStamp")
    private long reportCheckTimeStamp;

    /**
     * room数据库需要唯一ID做主键.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false)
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

    // This value is written to the column and the JSON key timeStamp, not under the field name.
    public void setReportCheckTimeStamp(long reportCheckTimeStamp) {
        this.reportCheckTimeStamp = reportCheckTimeStamp;
    }

    // rowId is generated on insert when it is 0. Expose(serialize = false) keeps it out of JSON
    // only when Gson is configured to honour Expose annotations.
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    // plmn, cellid, lac and status together form a unique index, so a second row with the same
    // four values conflicts on insert. A different status makes a separate row.
    public void setStatus(int status) {
        this.status = status;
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

    public long getReportCheckTimeStamp() {
        return reportCheckTimeStamp;
    }

    public int getStatus() {
        return status;
    }
}
