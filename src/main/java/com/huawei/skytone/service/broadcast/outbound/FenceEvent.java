/*
 * Mutable event describing the device's fence position: fence type and id, target fence ids,
 * location timestamp and fence expiry, city code, current and target MCC, outbound and strict-mode
 * flags, and feature data. Producers fill it through setters and readers use the matching getters;
 * the only input check rejects a null target-fence list. The static clone(FenceEvent) copies an
 * instance through Object.clone and rethrows the checked failure as an unchecked one.
 */
package com.huawei.skytone.service.broadcast.outbound;

import androidx.annotation.NonNull;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.event.Behavioral;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.service.location.FeatureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 围栏变化事件
 */
public class FenceEvent extends BaseEvent implements Behavioral, Cloneable {
    /**
     * Fixes the serialized form; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6331884132790914648L;

    /**
     * 围栏类型
     */
    private int fenceType = -1;

    /**
     * 当前位置的毫秒时间戳
     */
    private long timestamp;

    /**
     * 设备当前位置围栏过期时间，单位：ms
     */
    private long expireTime;

    /**
     * 围栏所在城市的编码
     */
    private String cityCode;

    /**
     * 当前位置的MCC国家码
     */
    private String mcc;

    /**
     * 目标MCC国家码
     */
    private String toMcc;

    /**
     * 当前位置的网络围栏ID
     */
    private int fenceId = -1;

    /**
     * Defaults to false; only setOutbound changes it.
     */
    private boolean isOutbound = false;

    /**
     * Defaults to true, so an event is strict unless setStrictMode(false) is called.
     */
    private boolean isStrictMode = true;

    /**
     * Starts as the shared unmodifiable [-1] list, so calling add or remove on the list from
     * getTargetFenceId throws UnsupportedOperationException until setTargetFenceId installs a
     * modifiable list.
     */
    @NonNull
    private List<Integer> targetFenceId = DEFAULT_TARGET_FENCE_ID;

    /**
     * Starts empty, but setFeatureDatas stores its argument as given, so this can become null.
     */
    private List<FeatureData> featureDatas = new ArrayList<>();

    private static final String TAG = "FenceEvent";

    /**
     * Unmodifiable one-element list holding -1, matching the -1 defaults of fenceType and fenceId;
     * it is the default of targetFenceId.
     */
    private static final List<Integer> DEFAULT_TARGET_FENCE_ID = Collections.unmodifiableList(Collections.singletonList(-1));

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFeatureDatas(List<FeatureData> featureDatas) {
        this.featureDatas = featureDatas;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOutbound(boolean outbound) {
        isOutbound = outbound;
    }

    public void setStrictMode(boolean strictMode) {
        isStrictMode = strictMode;
    }

    public void setTargetFenceId(@NonNull List<Integer> targetFenceId) {
        if (targetFenceId == null) {
            throw new NullPointerException("targetFenceId is marked @NonNull but is null");
        }
        this.targetFenceId = targetFenceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public int getFenceType() {
        return fenceType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getMcc() {
        return mcc;
    }

    public String getToMcc() {
        return toMcc;
    }

    public int getFenceId() {
        return fenceId;
    }

    @NonNull
    public List<Integer> getTargetFenceId() {
        return targetFenceId;
    }

    public boolean isOutbound() {
        return isOutbound;
    }

    public boolean isStrictMode() {
        return isStrictMode;
    }

    public List<FeatureData> getFeatureDatas() {
        return featureDatas;
    }

    @Override
    public String toString() {
        // featureDatas is left out of the text; every other field is printed.
        return "FenceEvent{" +
                "fenceType=" + fenceType +
                ", timestamp=" + timestamp +
                ", expireTime=" + expireTime +
                ", cityCode='" + cityCode + '\'' +
                ", mcc='" + mcc + '\'' +
                ", toMcc='" + toMcc + '\'' +
                ", fenceId=" + fenceId +
                ", targetFenceId=" + targetFenceId +
                ", isOutbound=" + isOutbound +
                ", strictMode=" + isStrictMode +
                '}';
    }

    /**
     * Static helper that shares its name with Object.clone; a null argument throws
     * NullPointerException at the call. The checked CloneNotSupportedException is turned into
     * SkytoneFwkException, so callers need no try block.
     */
    public static FenceEvent clone(@NonNull FenceEvent fenceEvent) {
        try {
            return (FenceEvent) fenceEvent.clone();
        } catch (CloneNotSupportedException e) {
            throw new SkytoneFwkException("FenceEvent is not cloneable!");
        }
    }
}
