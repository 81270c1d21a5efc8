/*
 * Describes one base station by PLMN, LAC and cell ID, together with its check status, failure
 * count and last check time, and stores itself as a JSON object. isEquals matches stations on the
 * three identifying fields only. That lets a freshly read station find its cached entry even
 * though their counters differ. restore overwrites all six fields from a parsed copy and leaves
 * them unchanged when there is nothing to parse.
 */
package com.huawei.android.vsim.logic.basestationcheck.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.util.Objects;

/**
 * 记录需要检测或者已经检测渐变的基站数据.
 *
 */
public class BaseStation implements Storable {

    private static final String TAG = "BaseStation";

    /**
     * PLMN.
     */
    String plmn;

    /**
     * 位置区码.
     */
    int lac;

    /**
     * 小区标识.
     */
    long cellid;

    /**
     * 基站质量.
     */
    int status;

    /**
     * 反馈失败次数.
     */
    int failCount;

    /**
     * 该基站上一次更新的时间.
     */
    long checkTimeStamp;

    /**
     * 设置小区的id
     *
     * @param cellid cellid
     */
    public void setCellid(long cellid) {
        this.cellid = cellid;
    }

    /**
     * 设置检测基站的时间戳.
     *
     * @param checkTimeStamp checkTimeStamp
     */
    public void setCheckTimeStamp(long checkTimeStamp) {
        this.checkTimeStamp = checkTimeStamp;
    }

    /**
     * 设置失败次数.
     *
     * @param failCount failCount
     */
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * 设置分区id
     *
     * @param lac lac
     */
    public void setLac(int lac) {
        this.lac = lac;
    }

    /**
     * 设置plmn
     *
     * @param plmn plmn
     */
    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    /**
     * 设置状态码
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取plmn
     *
     * @return plmn
     */
    public String getPlmn() {
        return plmn;
    }

    /**
     * 获取分区码
     *
     * @return lac
     */
    public int getLac() {
        return lac;
    }

    /**
     * 获取小区id
     *
     * @return cellid
     */
    public long getCellid() {
        return cellid;
    }

    /**
     * 获取上次检测时间戳
     *
     * @return checkTimeStamp
     */
    public long getCheckTimeStamp() {
        return checkTimeStamp;
    }

    /**
     * 获取状态码
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取失败次数
     *
     * @return failCount
     */
    public int getFailCount() {
        return failCount;
    }

    /**
     * 判断是否相等.
     *
     * @param obj obj
     * @return 是否相等
     */
    public boolean isEquals(Object obj) {
        // getClass is used rather than instanceof, so an instance of a subclass never matches a
        // plain BaseStation.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseStation that = (BaseStation) obj;
        // status, failCount and checkTimeStamp are ignored, so two records with the same plmn, lac
        // 100 and cellid 5 match even when their failCounts are 0 and 3. This is not an override
        // of equals, so List.contains and similar calls still compare references.
        return Objects.equals(plmn, that.plmn) && Objects.equals(lac, that.lac)
                   && Objects.equals(cellid, that.cellid);
    }

    @Override
    public String store() {
        // All fields, including status, failCount and checkTimeStamp, go into the JSON.
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String jsonStr) {
        // A null or empty string leaves every field as it was.
        if (TextUtils.isEmpty(jsonStr)) {
            LogX.e(TAG, "Restore CityInfo failed! For the store string is null or empty!");
            return;
        }
        BaseStation baseStation = GsonWrapper.parseObject(jsonStr, BaseStation.class);
        // When parseObject returns null, the fields are likewise left unchanged.
        if (baseStation == null) {
            Logger.w(TAG, "restore BaseStation null");
            return;
        }
        // Parsing yields a separate instance, so its six fields are copied onto this one field by
        // field.
        this.plmn = baseStation.plmn;
        this.lac = baseStation.lac;
        this.cellid = baseStation.cellid;
        this.status = baseStation.status;
        this.failCount = baseStation.failCount;
        this.checkTimeStamp = baseStation.checkTimeStamp;
    }
}
