/*
 * Holds the startup redial settings. It keeps separate domestic and overseas values for the redial
 * interval and the disperse duration, plus a list of broadcast actions. Each field has a default
 * that stays in place until Gson fills it from the JSON key named in its @SerializedName. Setters
 * and getters read and write the fields directly, and copy overwrites all five fields from another
 * instance in one call.
 */
package com.huawei.skytone.model.config.initial;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.Arrays;
import java.util.List;

/**
 * 初始化重拨控制配置项
 *
 */
@Configurable(name = "InitialConfig")
@Keep
public class InitialConfig extends AbstractConfigurable {
    /**
     *  国内初始化重拨间隔
     */
    @SerializedName("domesticStartupInterval")
    private int domesticStartupInterval = 1800;

    /**
     * 境外初始化重拨间隔
     */
    @SerializedName("overseaStartupInterval")
    private int overseaStartupInterval = 900;

    /**
     * 国内初始化重拨分散时长
     */
    @SerializedName("domesticDisperseDuration")
    private int domesticDisperseDuration = 600;

    /**
     * 境外初始化重拨分散时长
     */
    @SerializedName("overseaDisperseDuration")
    private int overseaDisperseDuration = 300;

    /**
     * 锁网广播
     */
    @SerializedName("intentAction")
    private List<String> actions = Arrays.asList("com.huawei.hwpolicyservice.action.SPACE_SERVICE_STATE");

    /**
     * 设置锁网广播
     * @param actions 锁网广播
     */
    public void setActions(List<String> actions) {
        // Stores the reference as given, with no null check, so a null list here is what
        // getActions later returns.
        this.actions = actions;
    }

    /**
     * 设置初始化重拨国内分散时间
     * @param domesticDisperseDuration 国内分散时间
     */
    public void setDomesticDisperseDuration(int domesticDisperseDuration) {
        this.domesticDisperseDuration = domesticDisperseDuration;
    }

    /**
     * 设置初始化国内重拨间隔
     * @param domesticStartupInterval 国内重拨间隔
     */
    public void setDomesticStartupInterval(int domesticStartupInterval) {
        this.domesticStartupInterval = domesticStartupInterval;
    }

    /**
     * 设置初始化境外单次分散时间
     * @param overseaDisperseDuration 境外单次分散时间
     */
    public void setOverseaDisperseDuration(int overseaDisperseDuration) {
        this.overseaDisperseDuration = overseaDisperseDuration;
    }

    /**
     * 设置初始化境外重拨间隔
     * @param overseaStartupInterval 境外重拨间隔
     */
    public void setOverseaStartupInterval(int overseaStartupInterval) {
        this.overseaStartupInterval = overseaStartupInterval;
    }

    /**
     * 获取初始化国内重拨间隔
     * @return 初始化国内重拨间隔
     */
    public int getDomesticStartupInterval() {
        return domesticStartupInterval;
    }

    /**
     * 获取初始化境外重拨间隔
     * @return 初始化境外重拨间隔
     */
    public int getOverseaStartupInterval() {
        return overseaStartupInterval;
    }

    /**
     * 获取初始化国内分散时间
     * @return 初始化国内分散时间
     */
    public int getDomesticDisperseDuration() {
        return domesticDisperseDuration;
    }

    /**
     * 获取初始化境外分散时间
     * @return 初始化境外分散时间
     */
    public int getOverseaDisperseDuration() {
        return overseaDisperseDuration;
    }

    /**
     * 获取锁网广播
     * @return 锁网广播
     */
    public List<String> getActions() {
        return actions;
    }

    /**
     * 更新配置信息
     *
     * @param config 配置对象
     */
    public void copy(InitialConfig config) {
        // Reads config's fields directly, so a null argument throws NullPointerException on this
        // first read, before any field of this object changes.
        this.domesticStartupInterval = config.domesticStartupInterval;
        this.overseaStartupInterval = config.overseaStartupInterval;
        this.domesticDisperseDuration = config.domesticDisperseDuration;
        this.overseaDisperseDuration = config.overseaDisperseDuration;
        // The actions list is shared by reference, not copied, so any later change to that list's
        // contents is seen through both objects.
        this.actions = config.actions;
    }
}
