/*
 * Holds one rule grouping raw scores into a quality grade. qualityType holds a NetWorkQuality
 * level, and level lists the raw scores that belong to it. NetWorkQuality.valueOf reads these
 * rules. The four DEFAULT_ constants reproduce that method's built-in table (5, 4, 2–3, 0–1).
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class NetworkQualityDesc {
    /**
     * The lists are unmodifiable, so add or set on getLevel() of a default throws
     * UnsupportedOperationException.
     */
    public static final NetworkQualityDesc DEFAULT_EXCELLENT = new NetworkQualityDesc(NetWorkQuality.EXCELLENT_NETWORK
        .getLevel(), Collections.unmodifiableList(Arrays.asList(5)));
    public static final NetworkQualityDesc DEFAULT_NORMAL = new NetworkQualityDesc(NetWorkQuality.NORMAL_NETWORK
        .getLevel(), Collections.unmodifiableList(Arrays.asList(4)));
    public static final NetworkQualityDesc DEFAULT_GENERAL = new NetworkQualityDesc(NetWorkQuality.GENERAL_NETWORK
        .getLevel(), Collections.unmodifiableList(Arrays.asList(2, 3)));
    public static final NetworkQualityDesc DEFAULT_POOR = new NetworkQualityDesc(NetWorkQuality.POOR_NETWORK.getLevel(),
        Collections.unmodifiableList(Arrays.asList(0, 1)));

    /**
     * 网络质量分类
     */
    @SerializedName("qualityType")
    private int qualityType;
    /**
     * 网络质量评分等级
     */
    @SerializedName("level")
    private List<Integer> level = null;

    public NetworkQualityDesc(int type, List<Integer> levels) {
        this.qualityType = type;
        this.level = levels;
    }

    /**
     * Leaves level null and qualityType 0, which is the poor grade's level.
     */
    public NetworkQualityDesc() {
    }

    public void setLevel(List<Integer> level) {
        this.level = level;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public int getQualityType() {
        return qualityType;
    }

    public List<Integer> getLevel() {
        return level;
    }
}
