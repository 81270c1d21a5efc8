/*
 * Adapts BigDataEvent to the EventWrapper contract, adding only a probability to the base stored
 * fields. Matching is by type alone: any non-null BigDataEvent matches, weakly matches and
 * probably matches any origin, and an update copies just probability and expiry. Every
 * BigDataEvent counts as healthy and tryFulfil always succeeds.
 */
package com.huawei.skytone.outbound.event.wrapper;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.predication.BigDataEvent;
import com.huawei.skytone.service.predication.BigDataFeature;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BigDataEventWrapper extends EventWrapper<BigDataEvent> {
    private static final String TAG = "BigDataEvent";

    /**
     * Returns null if adding the probability throws; otherwise the combined JSON goes through
     * SecureUtils.encodeForJson, as in the Bayesian wrapper.
     */
    @Override
    public String store(BigDataEvent event) {
        JSONObject object = null;
        try {
            object = new JSONObject(super.store(event));
            object.put("probability", event.getProbability());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException.");
            return null;
        }

        return SecureUtils.encodeForJson(object.toString());
    }

    @Override
    public void restore(String storeStr, BigDataEvent event) {
        // The base fields are restored before this empty check, which repeats the base one; a
        // missing or malformed probability becomes 0.
        super.restore(storeStr, event);
        if (StringUtils.isEmpty(storeStr)) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        JSONObject jsonObject;
        try {
            // Only this constructor can throw, so a parse failure leaves the probability
            // unchanged.
            jsonObject = new JSONObject(storeStr);
            event.setProbability(StringUtils.parseFloat(jsonObject.optString("probability"), 0f));
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> extractFeatures(BigDataEvent event) {
        List<Feature> resultList = new ArrayList<>();
        // Produces a single feature holding id, probability and time range.
        BigDataFeature bigDataFeature = new BigDataFeature();
        bigDataFeature.setEventId(event.getId());
        bigDataFeature.setProbability(event.getProbability());
        bigDataFeature.setEffectiveTime(event.getEffectiveTime());
        bigDataFeature.setExpireTime(event.getExpireTime());
        resultList.add(bigDataFeature);

        return resultList;
    }

    @Override
    public void updateField(BigDataEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return;
        }
        if (!(listenerEvent instanceof BigDataEvent)) {
            return;
        }

        // Id, type and effective time of the origin are kept; only probability and expiry are
        // overwritten.
        BigDataEvent posChangedEvent = (BigDataEvent) listenerEvent;
        originEvent.setProbability(posChangedEvent.getProbability());
        originEvent.setExpireTime(posChangedEvent.getExpireTime());
    }

    /**
     * Unlike the Bayesian wrapper, no fence field or time overlap is compared, so every
     * BigDataEvent matches.
     */
    @Override
    public boolean match(BigDataEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BigDataEvent)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean weakMatch(BigDataEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BigDataEvent)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean probableMatch(BigDataEvent originEvent, Event listenerEvent) {
        if (listenerEvent == null) {
            return false;
        }
        if (!(listenerEvent instanceof BigDataEvent)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isHealthy(BigDataEvent originEvent) {
        // No field of the event is checked.
        return true;
    }

    /**
     * 满足情况下的处理逻辑
     */
    @Override
    public boolean tryFulfil(BigDataEvent value) {
        return true;
    }
}
