/*
 * Defines the common base for outbound prediction events: an id, an event type, an action type and
 * an effective/expire time window. It also declares the abstract hooks that subclasses fill in for
 * health checks, fulfilment, three matching levels (match, weakMatch, probableMatch) and turning
 * an event into prediction features. Persistence has two layers. store writes the base fields as
 * JSON and subclasses extend that object, while the static restoreFromJson decodes a string, picks
 * the concrete subclass from its "type" value and lets that instance restore itself. equals and
 * hashCode cover the five base fields and use canEqual so subclasses can narrow comparison.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import android.text.TextUtils;

import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event implements Storable, Cloneable {
    private static final String TAG = "Event";

    /**
     * Values held in actionType; new events start as CREATE, and restore falls back to CREATE when
     * the key is absent.
     */
    public interface ActionType {
        int CREATE = 1;
        int UPDATE = 2;
        int CANCEL = 3;
    }

    /**
     * Values held in type; getEventInstance builds instances only for GEO_FENCE, BIG_DATA and
     * BAYESIAN, and restore falls back to AIR_TICKET when the key is absent.
     */
    public interface EventType {
        int AIR_TICKET = 1;
        int HOTEL = 2;
        int GEO_FENCE = 3;
        int BIG_DATA = 4;
        int BAYESIAN = 5;
    }

    protected String id;

    protected int type;

    protected int actionType;

    /**
     * Epoch milliseconds, like expireTime; both stay 0 until set or restored.
     */
    protected long effectiveTime;

    protected long expireTime;

    /**
     * One day in milliseconds, 86,400,000, which fits in an int.
     */
    protected static final int ONE_DAY = 24 * 60 * 60 * 1000;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A new event gets an id from OutboundUtils.createId and starts as CREATE; its time window
     * stays 0 to 0 until the setters run.
     */
    public Event(int type) {
        this.id = OutboundUtils.createId();
        this.type = type;
        this.actionType = ActionType.CREATE;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getActionType() {
        return actionType;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public abstract void updateField(Event event);

    public abstract boolean isHealthy();

    public abstract boolean tryFulfil();

    public abstract boolean match(Event event);

    public abstract boolean weakMatch(Event event);

    public abstract boolean probableMatch(Event event);

    public abstract List<Feature> extractFeatures();

    public void onAbandoned(PredicationLog.PredicationExitReason reason) {
        LogX.i(TAG, String.format(Locale.ENGLISH, "event(%s) was abandoned for (%s).", this.id, reason.getName()));
    }

    /**
     * Strictly earlier than now counts as expired, so an event whose expireTime was never set (0)
     * is always expired.
     */
    public boolean isExpired() {
        return expireTime < System.currentTimeMillis();
    }

    /**
     * Returns the first extracted feature flagged as key, or null if there is none, including when
     * extractFeatures returns an empty list.
     */
    public Feature getKeyFeature() {
        return extractFeatures().stream().filter(Feature::isKeyFeature).findFirst().orElse(null);
    }

    /**
     * Writes only the base fields as plain JSON; on a JSONException it still returns whatever keys
     * were added before the failure.
     */
    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", type);
            object.put("actionType", actionType);
            object.put("effectiveTime", effectiveTime);
            object.put("expireTime", expireTime);
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return object.toString();
    }

    @Override
    public void restore(String storeString) {
        if (StringUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(storeString);
            // id is replaced only when the key exists, so otherwise the id generated in the
            // constructor is kept.
            if (jsonObject.has("id")) {
                this.id = jsonObject.optString("id");
            }
            // Missing keys fall back to AIR_TICKET, CREATE and 0 for both times, so a stored event
            // without times restores as already expired.
            this.type = jsonObject.optInt("type", EventType.AIR_TICKET);
            this.actionType = jsonObject.optInt("actionType", ActionType.CREATE);
            this.effectiveTime = jsonObject.optLong("effectiveTime");
            this.expireTime = jsonObject.optLong("expireTime");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone already copies every field, so the assignments below repeat that shallow
        // copy rather than deepen it.
        Event event = (Event) super.clone();
        event.id = this.id;
        event.type = this.type;
        event.actionType = this.actionType;
        event.effectiveTime = this.effectiveTime;
        event.expireTime = this.expireTime;
        return event;
    }

    /**
     * restoreFromJson, 从Event的JSON数据重构Event实例
     *
     * @param jsonStr Event JSON数据
     * @return Event实例
     */
    public static Event restoreFromJson(String jsonStr) {
        // Null or empty input, an empty decoded string, a JSON error, or a type with no concrete
        // class all give null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        Event eventInstance = null;
        String encodedEventStr;
        try {
            encodedEventStr = SecureUtils.decodeForJson(jsonStr);
            if (TextUtils.isEmpty(encodedEventStr)) {
                return null;
            }
            // getInt throws when "type" is missing or not numeric, which the catch turns into a
            // null result. The chosen instance then restores from the same decoded string, so
            // subclass fields are filled too.
            eventInstance = getEventInstance(new JSONObject(encodedEventStr).getInt("type"));
            if (eventInstance != null) {
                eventInstance.restore(encodedEventStr);
            }
        } catch (JSONException exception) {
            LogX.e(TAG, "restoreFromJson JSONException");
        }
        return eventInstance;
    }

    /**
     * AIR_TICKET, HOTEL and unknown values all yield null; for example, type 5 builds a
     * BayesianEvent and type 1 builds nothing.
     */
    private static Event getEventInstance(final int eventType) {
        Event event = null;
        switch (eventType) {
            case EventType.AIR_TICKET:
                break;
            case EventType.HOTEL:
                break;
            case EventType.GEO_FENCE:
                event = new GeoFenceEvent();
                break;
            case EventType.BIG_DATA:
                event = new BigDataEvent();
                break;
            case EventType.BAYESIAN:
                event = new BayesianEvent();
                break;
            default:
                break;
        }
        return event;
    }

    /**
     * Treats null and empty as the same value: null vs "" gives true, while "a" vs "a " gives
     * false because nothing is trimmed.
     */
    protected boolean fieldEquals(String field, String targetField) {
        return StringUtils.isEmpty(field) ? StringUtils.isEmpty(targetField) : field.equals(targetField);
    }

    /**
     * Both values must be non-empty and are compared after trimming: " a" vs "a" gives true, but
     * "" vs "" gives false.
     */
    protected boolean fieldActualEquals(String field, String targetField) {
        return (!StringUtils.isEmpty(field)) && (!StringUtils.isEmpty(targetField)) && (field.trim().equals(
            targetField.trim()));
    }

    /**
     * Subclasses override this so that equals fails when the other side's class does not accept
     * the comparison.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Event;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            if (other instanceof Event) {
                Event otherEvent = (Event) other;
                // Asking the other object's canEqual keeps equals symmetric. A GeoFenceEvent
                // rejects a plain Event and any other subclass here, even when all five base
                // fields agree.
                if (otherEvent.canEqual(this)) {
                    String identity = this.getId();
                    String otherIdentity = otherEvent.getId();
                    if ((identity == null) ? (otherIdentity != null) : !identity.equals(otherIdentity)) {
                        result = false;
                    } else if (this.getType() != otherEvent.getType()) {
                        result = false;
                    } else if (this.getActionType() != otherEvent.getActionType()) {
                        result = false;
                    } else if (this.getEffectiveTime() != otherEvent.getEffectiveTime()) {
                        result = false;
                    } else {
                        result = this.getExpireTime() == otherEvent.getExpireTime();
                    }
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    /**
     * Uses the same five fields as equals, with prime 59 and 43 standing in for a null id.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        String identity = this.getId();
        int hash = prime + (identity == null ? 43 : identity.hashCode());
        hash = hash * prime + this.getType();
        hash = hash * prime + this.getActionType();
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves; for 2^32 + 5 the
        // result is 1 ^ 5 = 4.
        hash = hash * prime + (int) (this.getEffectiveTime() ^ (this.getEffectiveTime() >>> 32));
        hash = hash * prime + (int) (this.getExpireTime() ^ (this.getExpireTime() >>> 32));
        return hash;
    }

    @Override
    public String toString() {
        return "Event(id=" + this.getId() + ", type=" + this.getType() + ", actionType=" + this.getActionType()
            + ", effectiveTime=" + this.getEffectiveTime() + ", expireTime=" + this.getExpireTime() + ")";
    }
}
