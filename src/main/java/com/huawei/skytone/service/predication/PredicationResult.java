/*
 * Holds one prediction result with its mcc pair, expected departure time, outbound probability,
 * fence data and a list of Feature objects, with Lombok getters and setters. Equality uses the mcc
 * pair, departure time and probability. Feature lookups scan the list by runtime class.
 * invalidated resets the result in place.
 */
package com.huawei.skytone.service.predication;

import android.text.TextUtils;

import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务预测结果
 *
 */
@Setter
@Getter
public final class PredicationResult extends BaseEvent implements Serializable {
    private static final String TAG = "PredicationResult";
    private static final long serialVersionUID = 5194888577034868603L;

    /** 预测id */
    private String predicateId;
    /** 特征集合 */
    private List<Feature> features;
    /** 用户id */
    private String uid;
    /** 起飞国家的mcc */
    private String fromMcc = null;
    /** 落地国家的mcc */
    private String toMcc = null;
    /** 用户预计起飞时间, 系统时间毫秒 */
    private Long departTime = null;
    /** 出境预测概率 */
    private float overseaProbability;
    /** 围栏ID */
    private String fenceId;
    /** 围栏类型 */
    private String fenceType;

    @Override
    public int hashCode() {
        // Starts at 17 and multiplies by 31 before adding each present field; empty or null mcc
        // and a null departure time are skipped, and probability never enters the hash.
        int result = 17;

        if (!TextUtils.isEmpty(fromMcc)) {
            result = 31 * result + fromMcc.hashCode();
        }

        if (!TextUtils.isEmpty(toMcc)) {
            result = 31 * result + toMcc.hashCode();
        }

        if (departTime != null) {
            result = 31 * result + departTime.hashCode();
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PredicationResult) {
            PredicationResult result = (PredicationResult) obj;
            return StringUtils.fieldActualEquals(fromMcc, result.fromMcc)
                    && StringUtils.fieldActualEquals(toMcc, result.toMcc)
                    && Objects.equals(departTime, result.departTime)
                    && Math.abs(overseaProbability - result.overseaProbability) <= 0.0f;
        }
        return false;
    }

    public boolean hasExpectFeature(Class<? extends Feature> expect) {
        for (Feature feature : getFeatures()) {
            // The call is made on the stored feature's class, so a feature matches when expect is
            // that class or a subclass of it; a null feature list makes the loop throw.
            if (feature.getClass().isAssignableFrom(expect)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Feature> T getExpectFeature(Class<T> expect) {
        for (Feature feature : getFeatures()) {
            if (feature.getClass().isAssignableFrom(expect)) {
                // Returns the first match in list order, or null when none matches.
                return (T) feature;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Feature> List<T> getExpectFeatures(Class<T> expect) {
        List<T> result = new ArrayList<>();
        for (Feature feature : getFeatures()) {
            if (feature.getClass().isAssignableFrom(expect)) {
                result.add((T) feature);
            }
        }
        return result;
    }

    /**
     * 该预测结果无效
     *
     * @return 失效后的预测结果
     */
    public PredicationResult invalidated() {
        // Returns this same object, and the shared feature list is emptied in place rather than
        // replaced.
        overseaProbability = 0;
        if (features != null) {
            features.clear();
        }
        return this;
    }
}
