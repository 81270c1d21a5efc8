/*
 * Holds four integer settings for overseas operations: a balance and status report interval, two
 * update intervals and a remote-buy pop-up time. They are loaded under the configuration name
 * OverseasOperationConfig, using the JSON keys given by the SerializedName annotations. Each
 * setting has a plain getter and setter. copy overwrites all four from another instance, so one
 * object can take on freshly loaded values in place.
 */
package com.huawei.skytone.model.config.overseasoperation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 本地配置文件：境外Growth层两级触发的相关运营的配置(方式二)
 */
@Configurable(name = "OverseasOperationConfig")
@Keep
public class OverseasOperationConfig extends AbstractConfigurable {
    /**
     * 余额和状态上报间隔
     */
    @SerializedName(value = "overseaRptInterval")
    private int overseaRptInterval = 21600;

    /**
     * 境外用户画像上报间隔
     */
    @SerializedName(value = "overseaUserLabelUpdInterval")
    private int overseaUserLabelUpdInterval = 43200;

    /**
     * 用户生命周期运营策略上报间隔
     */
    @SerializedName(value = "overseaUserActivityPolicyUpdInterval")
    private int overseaUserActivityPolicyUpdInterval = 43200;

    /**
     * 境外远程购买配置下次弹窗时间
     */
    @SerializedName(value = "overseaRemoteBuyPopTime")
    private int overseaRemoteBuyPopTime = 86400;

    /**
     * 设置境外远程购买配置下次弹窗时间相关
     *
     * @param overseaRemoteBuyPopTime 境外远程购买配置下次弹窗时间
     */
    public void setOverseaRemoteBuyPopTime(int overseaRemoteBuyPopTime) {
        // No range check is applied, so zero or negative values are stored as given and reach
        // every caller of the getter.
        this.overseaRemoteBuyPopTime = overseaRemoteBuyPopTime;
    }


    /**
     * 设置余额及状态上报时间间隔
     *
     * @param overseaRptInterval 余额及状态上报时间间隔
     */
    public void setOverseaRptInterval(int overseaRptInterval) {
        // The default of 21600 is a quarter of the 86400 pop-up default and half of the 43200 used
        // by both update intervals; any value set here replaces it unchanged.
        this.overseaRptInterval = overseaRptInterval;
    }

    /**
     * 设置用户生命周期运营策略上报间隔
     *
     * @param overseaUserActivityPolicyUpdInterval 用户生命周期运营策略上报间隔
     */
    public void setOverseaUserActivityPolicyUpdInterval(int overseaUserActivityPolicyUpdInterval) {
        this.overseaUserActivityPolicyUpdInterval = overseaUserActivityPolicyUpdInterval;
    }

    /**
     * 设置境外用户画像上报时间间隔
     *
     * @param overseaUserLabelUpdInterval 境外用户画像上报时间间隔
     */
    public void setOverseaUserLabelUpdInterval(int overseaUserLabelUpdInterval) {
        this.overseaUserLabelUpdInterval = overseaUserLabelUpdInterval;
    }

    /**
     * 获取余额及状态上报时间间隔
     *
     * @return overseaRptInterval
     */
    public int getOverseaRptInterval() {
        return overseaRptInterval;
    }

    /**
     * 获取境外用户画像上报时间
     *
     * @return overseaUserLabelUpdInterval
     */
    public int getOverseaUserLabelUpdInterval() {
        return overseaUserLabelUpdInterval;
    }

    /**
     * 获取用户生命周期运营策略上报间隔
     *
     * @return overseaUserActivityPolicyUpdInterval
     */
    public int getOverseaUserActivityPolicyUpdInterval() {
        return overseaUserActivityPolicyUpdInterval;
    }

    /**
     * 获取境外远程购买配置下次弹窗时间
     *
     * @return overseaRemoteBuyPopTime
     */
    public int getOverseaRemoteBuyPopTime() {
        // Returns 86400 until a setter, copy or loaded configuration changes it.
        return overseaRemoteBuyPopTime;
    }

    /**
     * 将传入模型的内容复制进来
     *
     * @param begin 来源模型
     */
    public void copy(@NonNull OverseasOperationConfig begin) {
        // Fields are read directly from the source, so a null source throws NullPointerException
        // even though the annotation marks it non-null. Only the four fields declared in this
        // class are copied, and nothing held by the parent class.
        this.overseaRptInterval = begin.overseaRptInterval;
        this.overseaUserLabelUpdInterval = begin.overseaUserLabelUpdInterval;
        this.overseaUserActivityPolicyUpdInterval = begin.overseaUserActivityPolicyUpdInterval;
        this.overseaRemoteBuyPopTime = begin.overseaRemoteBuyPopTime;
    }

}
