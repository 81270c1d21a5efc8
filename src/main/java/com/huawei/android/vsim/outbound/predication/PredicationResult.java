/*
 * Holds the outcome of one prediction: its prediction id, the matched features, user id, origin
 * and destination codes, departure time, fence data and an oversea probability. Features can be
 * searched by class, summarised as a type:eventId string, or cleared together with the probability
 * by invalidated. store and restore round-trip every field except the feature list through JSON
 * passed through SecureUtils. Equality looks only at the mcc pair, departure time and probability,
 * and hashCode uses a subset of these.
 */
package com.huawei.android.vsim.outbound.predication;

import android.text.TextUtils;

import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境预测结果
 *
 */
public final class PredicationResult implements Storable {
    private static final String TAG = "PredicationResult";

    /**
     * 关联的预测Id
     */
    private String predicateId;

    /**
     * 特征列表
     */
    private List<Feature> features;

    /**
     * 用户Id
     */
    private String uid;

    /**
     * 出发地mcc
     */
    private String fromMcc;

    /**
     * 目的地mcc
     */
    private String toMcc;

    /**
     * 出发日期
     */
    private Long departTime;

    /**
     * 出境概率值
     */
    private float overseaProbability;

    /**
     * 围栏ID
     */
    private String fenceId;

    /**
     * 围栏类型
     */
    private String fenceType;

    public PredicationResult() {}

    public void setPredicateId(String predicateId) {
        this.predicateId = predicateId;
    }

    public void setFeatures(List<Feature> features) {
        // The list reference is kept as given. invalidated clears it in place, so the caller's
        // list is emptied too.
        this.features = features;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    /**
     * departTime is boxed, so null means unset. Both hashCode and equals handle that case.
     */
    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public void setOverseaProbability(float overseaProbability) {
        this.overseaProbability = overseaProbability;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    @Override
    public String toString() {
        return "PredicationResult(predicateId=" + getPredicateId()
                + ", features=" + getFeatures()
                + ", uid=" + getUid()
                + ", fromMcc=" + getFromMcc()
                + ", toMcc=" + getToMcc()
                + ", departTime=" + getDepartTime()
                + ", overseaProbability=" + getOverseaProbability()
                + ", fenceId=" + getFenceId()
                + ", fenceType=" + getFenceType()
                + ")";
    }

    public String getPredicateId() {
        return this.predicateId;
    }

    public List<Feature> getFeatures() {
        return this.features;
    }

    public String getUid() {
        return this.uid;
    }

    public String getFromMcc() {
        return this.fromMcc;
    }

    public String getToMcc() {
        return this.toMcc;
    }

    public Long getDepartTime() {
        return this.departTime;
    }

    public float getOverseaProbability() {
        return this.overseaProbability;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getFenceType() {
        return this.fenceType;
    }

    @Override
    public int hashCode() {
        // Empty and null codes are both skipped, so they contribute the same hash.
        int ret = 17;
        if (!TextUtils.isEmpty(this.fromMcc)) {
            ret = 31 * ret + this.fromMcc.hashCode();
        }
        if (!TextUtils.isEmpty(this.toMcc)) {
            ret = 31 * ret + this.toMcc.hashCode();
        }
        // departTime is a boxed Long, so it is only hashed when it is set.
        if (this.departTime != null) {
            ret = 31 * ret + this.departTime.hashCode();
        }

        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof PredicationResult) {
            final PredicationResult object = (PredicationResult) obj;

            // predicateId, uid, fence fields and features are ignored. The probability must match
            // exactly, because an absolute difference can only be at most 0 when it is 0.
            return StringUtils.fieldActualEquals(this.fromMcc, object.fromMcc)
                    && StringUtils.fieldActualEquals(this.toMcc, object.toMcc)
                    && (this.departTime == null ? object.departTime == null
                    : this.departTime.equals(object.departTime))
                    && Math.abs(this.overseaProbability - object.overseaProbability)
                    <= 0.0f;
        } else {
            return false;
        }
    }

    public boolean hasExpectFeature(Class<? extends Feature> cls) {
        // The loop stops at the first feature whose class passes the test.
        if (this.getFeatures() == null) {
            return false;
        }
        for (Feature feature : this.getFeatures()) {
            // isAssignableFrom is called on the feature's class, so a match happens when cls is
            // that class or a subclass of it. A null features list matches nothing.
            if (feature.getClass().isAssignableFrom(cls)) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Feature> T getExpectFeature(Class<T> cls) {
        // This uses the same class test as hasExpectFeature and returns the first hit in list
        // order, or null when nothing passes.
        if (this.getFeatures() == null) {
            return null;
        }
        for (Feature feature : this.getFeatures()) {
            if (feature.getClass().isAssignableFrom(cls)) {
                return (T) feature;
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Feature> List<T> getExpectFeatures(Class<T> cls) {
        // The result is never null. It is an empty list when there are no features or no hits, and
        // otherwise keeps the feature list's order.
        List<T> ret = new ArrayList<>();
        if (this.getFeatures() == null) {
            return ret;
        }
        for (Feature feature : this.getFeatures()) {
            if (feature.getClass().isAssignableFrom(cls)) {
                ret.add((T) feature);
            }
        }

        return ret;
    }

    /**
     * 预测结果作废
     */
    public PredicationResult invalidated() {
        // Ids, codes, fence data and departure time are kept, and this is returned so the call can
        // be chained.
        this.overseaProbability = 0.0f;
        if (this.features != null) {
            this.features.clear();
        }
        return this;
    }

    @Override
    public String store() {
        // The feature list is not written, so a restored result always has a null feature list.
        String ret = null;
        try {
            JSONObject json = new JSONObject();
            json.put("predicateId", this.predicateId);
            json.put("uid", this.uid);
            json.put("fromMcc", this.fromMcc);
            json.put("toMcc", this.toMcc);
            // A null departTime removes the key from the JSON, and restore then reads it back as
            // 0, not null.
            json.put("departTime", this.departTime);
            json.put("overseaProbability", this.overseaProbability);
            json.put("fenceId", this.fenceId);
            json.put("fenceType", this.fenceType);

            ret = SecureUtils.encodeForJson(json.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return ret;
    }

    @Override
    public void restore(String store) {
        if (StringUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        store = SecureUtils.decodeForJson(store);
        if (!StringUtils.isEmpty(store)) {
            try {
                JSONObject json = new JSONObject(store);
                this.predicateId = json.optString("predicateId");
                this.uid = json.optString("uid");
                this.fromMcc = json.optString("fromMcc");
                this.toMcc = json.optString("toMcc");
                // After restore, departTime is always a non-null Long, and 0 when the key was
                // missing.
                this.departTime = json.optLong("departTime");
                // The probability is read as text and parsed, with 0 passed as the default for a
                // missing or unreadable value.
                this.overseaProbability = StringUtils.parseFloat(
                        json.optString("overseaProbability", "0"), 0);
                this.fenceId = json.optString("fenceId");
                this.fenceType = json.optString("fenceType");
            } catch (JSONException e) {
                LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
                LogX.d(TAG, "For the JSONException: " + e.getMessage());
            }
        }
    }

    /**
     * 获取特征集合描述
     *
     * @return 由特征类型与事件id组成的特征集合字符串
     */
    public String getBehaviorFeatures() {
        // An empty list, as judged by ArrayUtils, gives "[]". For example, features of types 3 and
        // 5 with event ids a and b give "[3:a,5:b]".
        if (ArrayUtils.isEmpty(this.features)) {
            return "[]";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < this.features.size(); i++) {
                if (i != 0) {
                    builder.append(",");
                }

                builder.append(String.format(Locale.ENGLISH, "%s:%s",
                        this.features.get(i).getFeatureType(),
                        this.features.get(i).getEventId()));
            }
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * 恢复对象，从已保存的字符串中解析出原来的对象，并返回其引用
     *
     * @param store 已保存的解析字符串
     * @return 恢复对象的引用
     */
    public static PredicationResult restoreFromJson(String store) {
        // Empty input or a failed reflective creation returns null. A decode or parse failure
        // inside restore still returns an instance with default fields: null strings, null
        // departTime and probability 0.
        if (StringUtils.isEmpty(store)) {
            return null;
        }

        PredicationResult ret = null;
        try {
            ret = PredicationResult.class.newInstance();
            ret.restore(store);
        } catch (InstantiationException e) {
            LogX.e(TAG, "Restore failed! For the InstantiationException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG, "Restore failed! For the IllegalAccessException: " + e.getMessage());
        }
        return ret;
    }
}
