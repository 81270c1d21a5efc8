/*
 * Carries one probability value for a predicted event, with the window and identity held by Event.
 * It serializes by adding the probability to the base JSON and encoding the result, and reads it
 * back with a 0.0f fallback. match, weakMatch and probableMatch accept any other BigDataEvent, so
 * a new one always merges into an existing one. updateField then copies over the probability and
 * expireTime. extractFeatures turns the event into exactly one BigDataFeature.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import com.huawei.android.vsim.outbound.predication.feature.BigDataFeature;
import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BigDataEvent extends Event {

    private static final String TAG = "BigDataEvent";

    /**
     * Starts at 0.0f and is also reset to 0.0f on restore when the stored value is missing or
     * unparsable.
     */
    private float probability = 0.0f;

    public void setProbability(float probability) {
        this.probability = probability;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof BigDataEvent;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BigDataEvent)) {
            return false;
        }
        BigDataEvent bigDataEvent = (BigDataEvent) other;
        if (!bigDataEvent.canEqual(this)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        return Float.compare(getProbability(), bigDataEvent.getProbability()) == 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 59 + Float.floatToIntBits(getProbability());
    }

    @Override
    public String toString() {
        return "BigDataEvent(super=" + super.toString() + ", probability=" + getProbability() + ")";
    }

    public BigDataEvent() {
        // Fixes the event kind passed to Event for every BigDataEvent.
        super(4);
    }

    public float getProbability() {
        return probability;
    }

    @Override
    public String store() {
        try {
            JSONObject json = new JSONObject(super.store());
            json.put("probability", this.probability);
            return SecureUtils.encodeForJson(json.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException.");
            return null;
        }
    }

    @Override
    public void restore(String value) {
        // Runs before the emptiness check, so the base fields are handled by Event even when this
        // method then returns early.
        super.restore(value);
        if (StringUtils.isEmpty(value)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(value);
            this.probability = StringUtils.parseFloat(json.optString("probability"), 0.0f);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> extractFeatures() {
        List<Feature> features = new ArrayList<>();
        BigDataFeature bigDataFeature = new BigDataFeature();
        bigDataFeature.setEventId(this.id);
        bigDataFeature.setProbability(this.probability);
        bigDataFeature.setEffectiveTime(this.effectiveTime);
        bigDataFeature.setExpireTime(this.expireTime);
        features.add(bigDataFeature);

        return features;
    }

    @Override
    public void updateField(Event event) {
        if (event == null || !(event instanceof BigDataEvent)) {
            return;
        }

        BigDataEvent bigDataEvent = (BigDataEvent) event;
        this.probability = bigDataEvent.probability;
        this.expireTime = bigDataEvent.expireTime;
    }

    @Override
    public boolean match(Event event) {
        return event != null && event instanceof BigDataEvent;
    }

    @Override
    public boolean weakMatch(Event event) {
        return event != null && event instanceof BigDataEvent;
    }

    @Override
    public boolean probableMatch(Event event) {
        return event != null && event instanceof BigDataEvent;
    }

    @Override
    public boolean isHealthy() {
        return true;
    }

    @Override
    public boolean tryFulfil() {
        return true;
    }
}
