/*
 * Base for per-type event adapters: it defines the hooks used to serialize, restore, match, merge,
 * validate and fulfil learned events, and supplies shared defaults. store writes the common fields
 * into a JSON string that subclasses parse again and extend, and restore reads them back before
 * subclasses read their own. createWrapper picks the adapter from the runtime class of an event,
 * and getKeyFeature scans the extracted features for the key one.
 */
package com.huawei.skytone.outbound.event.wrapper;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.BigDataEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.GeoFenceEvent;
import com.huawei.skytone.service.predication.PredicationExitReason;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventWrapper<T extends Event> {
    private static final String TAG = "EventWrapper";
    /**
     * Milliseconds in one day: 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    protected static final int ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * The comparison is strict, so an event whose expiry equals the current time is not yet
     * expired.
     */
    public boolean isExpired(T event) {
        return event.getExpireTime() < System.currentTimeMillis();
    }

    /**
     * 需子类重写，用于从自身的数据中抽取出相应的{@link com.huawei.skytone.service.predication.Feature}
     */
    public abstract List<Feature> extractFeatures(T event);

    /**
     * A failed put is only logged and the object built so far is still returned, so the result is
     * never null.
     */
    public String store(T event) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", event.getId());
            object.put("type", event.getType());
            object.put("actionType", event.getActionType());
            object.put("effectiveTime", event.getEffectiveTime());
            object.put("expireTime", event.getExpireTime());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return object.toString();
    }

    /**
     * An id is set only when the key is present, so a missing id keeps the event's current one;
     * type and actionType default to 1 and both times to 0 when absent.
     */
    public void restore(String restoreStr, T event) {
        if (StringUtils.isEmpty(restoreStr)) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName()
                + " failed! For the store string is null or empty!");
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(restoreStr);
            if (jsonObject.has("id")) {
                event.setId(jsonObject.optString("id"));
            }
            event.setType(jsonObject.optInt("type", 1));
            event.setActionType(jsonObject.optInt("actionType", 1));
            event.setEffectiveTime(jsonObject.optLong("effectiveTime"));
            event.setExpireTime(jsonObject.optLong("expireTime"));
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 用给定的事件更新当前事件中的域，相当于一个浅拷贝的过程
     * 该方法要实现判断逻辑，当时间冲突时，选取哪个事件进行关联的逻辑
     *
     * @param listenerEvent 监听到的最新事件
     * @param originEvent   原有路学习的事件
     */
    public abstract void updateField(T originEvent, Event listenerEvent);

    /**
     * 判断该事件是否与原事件完全相等
     *
     * @param listenerEvent 监听到的最新事件
     * @param originEvent   原有路学习的事件
     */
    public abstract boolean match(T originEvent, Event listenerEvent);

    /**
     * 判断该事件是否与原事件可能相等
     */
    public abstract boolean weakMatch(T originEvent, Event listenerEvent);

    /**
     * In both subclasses here it checks only that the listener event is non-null and of the same
     * type.
     */
    public abstract boolean probableMatch(T originEvent, Event listenerEvent);

    /**
     * 根据自身的数据评估该事件是否健康，不健康的事件不会被视为有效事件
     *
     * @param originEvent 待评估的事件
     * @return true 健康，false非健康
     */
    public abstract boolean isHealthy(T originEvent);

    /**
     * 满足情况下的处理逻辑
     */
    public abstract boolean tryFulfil(T value);

    /**
     * 在学习的数据被剔除时，可能会有一些业务处理
     */
    public void onAbandoned(PredicationExitReason exitReason, T event) {
        LogX.i(TAG, String.format(Locale.ENGLISH,
            "event(%s) was abandoned for (%d).", event.getId(), exitReason.getType()));
    }

    /**
     * Null and empty are treated alike, so null and "" match; non-empty values must be exactly
     * equal, with no trimming.
     */
    protected boolean fieldEquals(String first, String second) {
        if (StringUtils.isEmpty(first)) {
            return StringUtils.isEmpty(second);
        }

        return first.equals(second);
    }

    /**
     * Stricter than fieldEquals: both values must be non-empty and equal after trimming, so " a "
     * matches "a" but two empty values do not.
     */
    protected boolean fieldActualEquals(String first, String second) {
        return !StringUtils.isEmpty(first) && !StringUtils.isEmpty(second)
            && first.trim().equals(second.trim());
    }

    /**
     * Returns the first feature flagged as key, or null if none is; extractFeatures must return a
     * non-null list.
     */
    public Feature getKeyFeature(T event) {
        List<Feature> features = extractFeatures(event);
        for (Feature feature : features) {
            if (feature.isKeyFeature()) {
                return feature;
            }
        }

        return null;
    }

    /**
     * Returns a raw wrapper for Bayesian, big-data or geo-fence events, tested in that order, and
     * null for any other type or a null event.
     */
    public static EventWrapper createWrapper(Event event) {
        if (event instanceof BayesianEvent) {
            return new BayesianEventWrapper();
        } else if (event instanceof BigDataEvent) {
            return new BigDataEventWrapper();
        } else if (event instanceof GeoFenceEvent) {
            return new GeoFenceEventWrapper();
        }

        return null;
    }
}
