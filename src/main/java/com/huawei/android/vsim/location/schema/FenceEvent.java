/*
 * Builds an event describing the fence a location fix falls in, for outbound behaviour collection
 * and learning. newFenceEvent reads the FenceData from a LocationInfo and hands it to the private
 * constructor. The constructor stamps the current time, copies the fields that apply to the fence
 * type and sets an expiry from configuration. isStrictMode chooses between collection and
 * prediction durations for some types. isOutboundConditionFulfilled later checks the event against
 * the SmartDecisionConfig rules, and clone copies an event through Object.clone.
 */
package com.huawei.android.vsim.location.schema;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.preprocess.processor.Behavioral;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.location.FeatureData;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.support.debug.DebugEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 围栏事件类,定义了触发出境行为数据采集及出境行为学习的所有字段
 */
public class FenceEvent implements Behavioral, Cloneable {
    /**
     * Shared placeholder [-1], used whenever no target fence list is known. It is unmodifiable, so
     * adding to getTargetFenceId() on such an event throws UnsupportedOperationException.
     */
    private static final List<Integer> DEFAULT_TARGET_FENCE_ID = Collections.unmodifiableList(
            Collections.singletonList(-1));
    private static final String TAG = "FenceEvent";
    /**
     * -1 is the general fence type. Constructor case -1 handles it, and the no-data path in
     * newFenceEvent keeps it.
     */
    private int fenceType = -1;
    private long timestamp;
    private long expireTime;
    private String cityCode;

    private String mcc;
    private String toMcc;
    /**
     * Stays -1 for fence types that carry no fence id: -1, 5 and any unlisted type.
     */
    private int fenceId = -1;
    /**
     * Non-null once construction finishes. Both constructors fall back to DEFAULT_TARGET_FENCE_ID,
     * and the setter rejects null, so this initial null never escapes.
     */
    @NonNull
    private List<Integer> targetFenceId = null;
    private boolean isOutbound = false;
    private boolean isStrictMode = true;
    /**
     * Starts empty. The constructor adds the fence's features into this list. setFeatureDatas
     * swaps in the caller's list itself rather than copying it.
     */
    private List<FeatureData> featureDatas = new ArrayList<>();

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
        // Enforces the @NonNull contract at runtime, failing at the setter instead of storing
        // null.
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

    private FenceEvent() {
        this.targetFenceId = DEFAULT_TARGET_FENCE_ID;
    }

    private FenceEvent(@NonNull FenceData fenceData, boolean isOutBound, boolean isStrictMode) {
        this.fenceType = fenceData.getFenceType();
        this.cityCode = fenceData.getCityCode();
        // Every expiry below is measured from this wall-clock millisecond timestamp. The config
        // cycles are multiplied by 1000L, so they are read as seconds; for example, a cycle of 600
        // gives expireTime = timestamp + 600000.
        this.timestamp = System.currentTimeMillis();
        this.isStrictMode = isStrictMode;
        List<FeatureData> features = fenceData.getFeatureDatas();
        if (features != null) {
            this.featureDatas.addAll(features);
        }
        switch (this.fenceType) {
            case -1:
                // General fences only get an expiry. mcc, toMcc, fenceId and targetFenceId keep
                // their defaults.
                this.expireTime = this.timestamp + IntelligentConfig.getCache().getCollectGeneralCycle() * 1000L;
                break;
            case 1:
                // For type 1, a null or empty mcc1 falls back to the fixed string "460". toMcc is
                // still copied as given.
                if (TextUtils.isEmpty(fenceData.getMcc1())) {
                    this.mcc = "460";
                } else {
                    this.mcc = fenceData.getMcc1();
                }
                this.toMcc = fenceData.getMcc2();
                this.fenceId = fenceData.getFenceId();
                this.isOutbound = isOutBound;
                this.expireTime = this.timestamp + IntelligentConfig.getCache().getCollectAirPortCycle() * 1000L;
                // In non-strict mode the collection cycle just computed is overwritten by the
                // prediction open duration. Types 2 and 6 follow the same pattern.
                if (!this.isStrictMode) {
                    this.expireTime = this.timestamp + ConfigurableFactory.getInst()
                            .getConfigurable(SmartPredictConfig.class).getPredtOpDur4Air() * 1000L;
                }
                break;
            case 2:
                this.mcc = fenceData.getMcc1();
                this.toMcc = fenceData.getMcc2();
                this.fenceId = fenceData.getFenceId();
                // Only types 2 and 5 take a target fence list from the fence data. It may be null
                // here; the fallback after the switch covers that case.
                this.targetFenceId = fenceData.getTargetFenceId();
                this.isOutbound = isOutBound;
                this.expireTime = this.timestamp + IntelligentConfig.getCache().getCollectPortExpireTime() * 1000L;
                if (!this.isStrictMode) {
                    this.expireTime = this.timestamp + IntelligentConfig.getCache().getPredictionOpenDuration() * 1000L;
                }
                break;
            // Types 3 and 4 take mcc and fence id with the port expire time. They set no toMcc or
            // outbound flag, and strict mode does not change their expiry.
            case 3:
            case 4:
                this.mcc = fenceData.getMcc1();
                this.fenceId = fenceData.getFenceId();
                this.expireTime = this.timestamp + IntelligentConfig.getCache().getCollectPortExpireTime() * 1000L;
                break;
            case 5:
                this.mcc = fenceData.getMcc1();
                this.targetFenceId = fenceData.getTargetFenceId();
                this.expireTime = this.timestamp + IntelligentConfig.getCache().getCycleforMoat() * 1000L;
                break;
            case 6:
                this.mcc = fenceData.getMcc1();
                this.toMcc = fenceData.getMcc2();
                this.fenceId = fenceData.getFenceId();
                this.isOutbound = isOutBound;
                this.expireTime = this.timestamp + ConfigurableFactory.getInst()
                        .getConfigurable(OutboundCollectConfig.class).getColTrainCycle() * 1000L;
                if (!this.isStrictMode) {
                    this.expireTime = this.timestamp + ConfigurableFactory.getInst()
                            .getConfigurable(SmartPredictConfig.class).getPredtOpDur4Train() * 1000L;
                }
                break;
            default:
                // Unlisted fence types get -1 as their expiry.
                this.expireTime = -1L;
                break;
        }
        // Restores the non-null target list when the fence data returned null or the type never
        // set it.
        if (this.targetFenceId == null) {
            this.targetFenceId = DEFAULT_TARGET_FENCE_ID;
        }
    }

    public int getFenceType() {
        return this.fenceType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getToMcc() {
        return this.toMcc;
    }

    public int getFenceId() {
        return this.fenceId;
    }

    @NonNull
    public List<Integer> getTargetFenceId() {
        return this.targetFenceId;
    }

    public boolean isOutbound() {
        return this.isOutbound;
    }

    public boolean isStrictMode() {
        return this.isStrictMode;
    }

    public List<FeatureData> getFeatureDatas() {
        return featureDatas;
    }

    /**
     * Only fence types 1, 2 and 6 can pass. For each, the expression reduces to "outbound not
     * required, or isOutbound". For example, with isMustOutbound4Air true and isOutbound false, a
     * type 1 event returns false; with that flag false, it returns true either way. All other
     * types return false.
     */
    public boolean isOutboundConditionFulfilled() {
        boolean ret = false;
        SmartDecisionConfig smartDecisionConfig = ConfigurableFactory.getInst()
                .getConfigurable(SmartDecisionConfig.class);
        switch (this.fenceType) {
            case 1:
                ret = !smartDecisionConfig.isMustOutbound4Air()
                        || (smartDecisionConfig.isMustOutbound4Air() && isOutbound);
                break;
            case 2:
                ret = !smartDecisionConfig.isMustOutbound4Port()
                        || (smartDecisionConfig.isMustOutbound4Port() && isOutbound);
                break;
            case 6:
                ret = !smartDecisionConfig.isMustOutbound4Train()
                        || (smartDecisionConfig.isMustOutbound4Train() && isOutbound);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 新建FenceEvent对象的静态工厂函数
     *
     * @param locationInfo 待检测围栏对应的locationInfo
     * @param isOutBound   是否出境
     * @return FenceEvent实例
     */
    public static FenceEvent newFenceEvent(@NonNull LocationInfo locationInfo, boolean isOutBound) {
        // Defaults to strict mode, so types 1, 2 and 6 expire on their collection cycles.
        return newFenceEvent(locationInfo, isOutBound, true);
    }

    /**
     * 新建FenceEvent对象的静态工厂函数
     *
     * @param locationInfo 待检测围栏对应的locationInfo
     * @param isOutBound   是否出境
     * @param isStrictMode 围栏事件生效模式
     * @return FenceEvent实例
     */
    public static FenceEvent newFenceEvent(@NonNull LocationInfo locationInfo, boolean isOutBound, boolean isStrictMode) {
        FenceEvent fenceEvent;
        // With null input or no fence data, the result is a bare event: fenceType -1, expireTime 0
        // and the default targetFenceId. Nothing is logged or posted for it.
        if (locationInfo == null || locationInfo.getFenceData() == null) {
            fenceEvent = new FenceEvent();
        } else {
            fenceEvent = new FenceEvent(locationInfo.getFenceData(), isOutBound, isStrictMode);
            // Logging and the DebugEvent post happen only for events built from fence data. The
            // bare event from the null path is returned silently.
            LogX.i(TAG, "Public new FenceEvent: " + fenceEvent.toString());
            DebugEvent.post(1, "发布围栏事件：" + fenceEvent.toString());
        }
        return fenceEvent;
    }

    @Override
    public String toString() {
        return "FenceEvent{" + "fenceType=" + fenceType + ", timestamp=" + timestamp + ", expireTime=" + expireTime
                + ", cityCode='" + cityCode + '\'' + ", mcc='" + mcc + '\'' + ", toMcc='" + toMcc + '\''
                + ", fenceId=" + fenceId + ", targetFenceId=" + targetFenceId + ", isOutbound=" + isOutbound
                + ", strictMode=" + isStrictMode + '}';
    }

    /**
     * clone
     *
     * @param in FenceEvent
     * @return FenceEvent
     */
    public static FenceEvent clone(@NonNull FenceEvent in) {
        // Object.clone is shallow, so the copy shares the featureDatas and targetFenceId lists
        // with the original. The class implements Cloneable, so the checked exception is not
        // expected; it is rethrown as SkytoneFwkException to keep callers free of it.
        try {
            return (FenceEvent) in.clone();
        } catch (CloneNotSupportedException e) {
            throw new SkytoneFwkException("FenceEvent is not cloneable!");
        }
    }
}
