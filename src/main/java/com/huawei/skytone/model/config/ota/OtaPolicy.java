/*
 * Holds the upgrade policy. It has an on/off switch that is off by default, a check interval of 5
 * * 24 * 60 * 60 = 432000 seconds, a task id, a package name, begin and end times, and a list of
 * per-model ModelPolicies. getModelPolicies scans that list in order and returns the first entry
 * whose containsModel accepts the given model, or null. copy overwrites every field from another
 * policy through its getters, sharing the list rather than copying it.
 */
package com.huawei.skytone.model.config.ota;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>车机升级策略</p>
 *
 */
@Configurable(name = "OtaPolicy")
@Keep
public class OtaPolicy extends AbstractConfigurable {
    /**
     * 是否打开升级开关，true表示允许升级，false表示不允许升级
     */
    @SerializedName("switch")
    private boolean otaSwitch = false;

    /**
     * 升级策略的下载间隔，单位：秒
     */
    @SerializedName("checkInterval")
    private long checkInterval = 5 * 24 * 60 * 60;

    /**
     * 升级任务ID
     */
    @SerializedName("taskId")
    private long taskId = 0L;

    /**
     * 升级的包名，软件
     */
    @SerializedName("package")
    private String pkgName = "";

    /**
     * 升级开始时间
     */
    @SerializedName("beginTime")
    private long beginTime = 0L;

    /**
     * 升级结束时间
     */
    @SerializedName("endTime")
    private long endTime = 0L;

    /**
     * 针对特殊机型的升级策略
     */
    @SerializedName("modelPolicies")
    private List<ModelPolicies> policies = new ArrayList<>();

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOtaSwitch(boolean otaSwitch) {
        this.otaSwitch = otaSwitch;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * The list is stored by reference, and getModelPolicies iterates it, so mutating it afterwards
     * changes lookup results.
     */
    public void setPolicies(List<ModelPolicies> policies) {
        this.policies = policies;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public boolean isOtaSwitch() {
        return otaSwitch;
    }

    public long getCheckInterval() {
        return checkInterval;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ModelPolicies> getPolicies() {
        return policies;
    }

    /**
     * 获取指定机型的升级策略
     *
     * @param modelNo 机型
     * @return 机型升级策略对象
     */
    public ModelPolicies getModelPolicies(String modelNo) {
        // An empty policy list returns null at once, which is the same result as scanning and
        // finding no match.
        if (ArrayUtils.isEmpty(this.policies)) {
            return null;
        }

        // Order decides ties: the earlier entry wins when two entries list the same model. For
        // example, entries A{m1} and B{m1, m2} return A for m1 and B for m2.
        for (ModelPolicies policies: this.policies) {
            if (policies.containsModel(modelNo)) {
                return policies;
            }
        }
        return null;
    }

    /**
     * 从目标策略中，拷贝数据到当前的策略中
     * @param policy 目标策略
     */
    public void copy(@NonNull OtaPolicy policy) {
        // The parameter is marked NonNull; a null argument throws NullPointerException on this
        // first getter call, before any field changes.
        this.otaSwitch = policy.isOtaSwitch();
        this.checkInterval = policy.getCheckInterval();
        this.taskId = policy.getTaskId();
        this.pkgName = policy.getPkgName();
        this.beginTime = policy.getBeginTime();
        this.endTime = policy.getEndTime();
        // The list reference is shared with policy, so both objects hold the same list and the
        // same ModelPolicies entries.
        this.policies = policy.getPolicies();
    }
}
