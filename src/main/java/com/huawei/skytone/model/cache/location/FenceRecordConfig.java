package com.huawei.skytone.model.cache.location;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏注册记录
 */
@Configurable(name = "FenceRecordConfig")
@Keep
public class FenceRecordConfig extends SerializableConfigurable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 5561721095242295011L;

    /**
     * 围栏id列表
     */
    private List<String> idList = new ArrayList<>();

    /**
     * Per the setter's documentation this is a percentage; no range check is applied here.
     */
    private int conversion;

    /**
     * 进入驻留的时间
     */
    private long enterTime;

    /**
     * 第一次驻留的时间
     */
    private long firstDWellTime;

    /**
     * 设备唯一ID
     */
    private String uniqueId;

    /**
     * 最近围栏注册的关联时间
     */
    private long registerTime;

    /**
     * 驻留次数
     */
    private int dWellNum;

    /**
     * 返回 conversion
     *
     * @return conversion 参数
     */
    public int getConversion() {
        return conversion;
    }

    /**
     * 返回 dWellNum
     *
     * @return dWellNum 参数
     */
    public int getDWellNum() {
        return dWellNum;
    }

    /**
     * 返回 enterTime
     *
     * @return enterTime 参数
     */
    public long getEnterTime() {
        return enterTime;
    }

    /**
     * 返回 firstDWellTime
     *
     * @return firstDWellTime 参数
     */
    public long getFirstDWellTime() {
        return firstDWellTime;
    }

    /**
     * 返回 idList
     *
     * @return idList 参数
     */
    public List<String> getIdList() {
        // Returns the live list; adding or removing ids through it changes this record in place.
        return idList;
    }

    /**
     * 返回 registerTime
     *
     * @return registerTime 参数
     */
    public long getRegisterTime() {
        return registerTime;
    }

    /**
     * 返回 uniqueId
     *
     * @return uniqueId 参数
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * 设置 conversion
     *
     * @param conversion 基站转换百分比
     */
    public void setConversion(int conversion) {
        this.conversion = conversion;
    }

    /**
     * 设置 dWellNum
     *
     * @param dWellNum 驻留次数
     */
    public void setDWellNum(int dWellNum) {
        this.dWellNum = dWellNum;
    }

    /**
     * 设置 enterTime
     *
     * @param enterTime 进入驻留的时间
     */
    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    /**
     * 设置 firstDWellTime
     *
     * @param firstDWellTime 首次驻留判定时间
     */
    public void setFirstDWellTime(long firstDWellTime) {
        this.firstDWellTime = firstDWellTime;
    }

    /**
     * 设置 idList
     *
     * @param idList 需注册的围栏id列表
     */
    public void setIdList(List<String> idList) {
        // Accepts null as is; the list is otherwise initialised empty, so callers reading idList
        // must cope with null only if this setter was given null.
        this.idList = idList;
    }

    /**
     * 设置 registerTime
     *
     * @param registerTime 围栏注册完成的时间
     */
    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * 设置 uniqueId
     *
     * @param uniqueId 设备唯一ID
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
