/*
 * Settings for suppressing oscillation, registered as SuppressConcussionConfig: the area codes
 * where it applies, a position probe time of 300 and a minimum accuracy of 300 meters. The values
 * are plain data, read and replaced through getters and setters with no checks.
 */
package com.huawei.skytone.model.config.suppressconcussion;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.ArrayList;

/**
 * 震荡抑制配置
 */
@Configurable(name = "SuppressConcussionConfig")
@Keep
public class SuppressConcussionConfig extends AbstractConfigurable {
    /**
     * 配置生效区域
     */
    private ArrayList<String> enableAreas = new ArrayList<String>() {
        {
            // 澳门
            add("455");
        }
    };
    /**
     * 位置探测时长
     */
    private int probeTime = 300;
    /**
     * 探测成功的最低定位精度(米)
     */
    private int minAccuracy = 300;

    /**
     * 设置生效区域
     *
     * @param areas 生效区域
     */
    public void setEnableAreas(ArrayList<String> areas) {
        // Keeps the caller's list reference, so null or later outside edits reach getEnableAreas
        // directly.
        this.enableAreas = areas;
    }

    /**
     * 设置定位精度
     *
     * @param minAccuracy 位置探测精度
     */
    public void setMinAccuracy(int minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

    /**
     * 设置探测时长
     *
     * @param maxTime 位置探测时长
     */
    public void setProbeTime(int maxTime) {
        // The parameter name differs from the field, but the value is stored unchanged as the
        // probe time.
        this.probeTime = maxTime;
    }

    /**
     * 获取生效区域
     *
     * @return 震荡抑制生效的区域
     */
    public ArrayList<String> getEnableAreas() {
        // Returns the stored list itself, not a copy, so callers that modify it change this
        // configuration.
        return enableAreas;
    }

    /**
     * 获取探测时长
     *
     * @return 探测时长
     */
    public int getProbeTime() {
        return probeTime;
    }

    /**
     * 获取定位精度
     *
     * @return 定位精度
     */
    public int getMinAccuracy() {
        return minAccuracy;
    }
}
