/*
 * Represents an event tied to a geographic fence: either an airport fence (subType AIR_PORT, the
 * default) or a port fence (PORT) that also carries a destination country code and a fence id.
 * store extends the base JSON with the five fence fields and passes the whole string through
 * SecureUtils.encodeForJson. restore expects an already decoded string, as restoreFromJson
 * supplies, and fills the base fields before its own. subType decides which feature
 * extractFeatures produces and what isHealthy requires. The three matching methods compare subType
 * and fenceId, and match also checks window overlap and city code.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import com.huawei.android.vsim.outbound.predication.feature.AirportFenceFeature;
import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.predication.feature.PortFenceFeature;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceEvent extends Event {
    private static final String TAG = "GeoFenceEvent";

    public interface GeoFenceType {
        int AIR_PORT = 1;
        int PORT = 2;
    }

    /**
     * Holds a GeoFenceType value; anything other than AIR_PORT or PORT makes extractFeatures
     * return an empty list.
     */
    private int subType;

    private String cityCode;

    /**
     * 国家编码
     */
    private String mcc;

    /**
     * Required by isHealthy and passed on as a feature only for PORT fences.
     */
    private String toMcc;

    private String fenceId;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    /**
     * Fixes the base type to GEO_FENCE, so getEventInstance and this constructor agree on which
     * type value maps to this class.
     */
    public GeoFenceEvent() {
        super(EventType.GEO_FENCE);
        subType = GeoFenceType.AIR_PORT;
    }

    public int getSubType() {
        return subType;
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

    public String getFenceId() {
        return fenceId;
    }

    @Override
    public String store() {
        try {
            // Starts from the base JSON so the base and fence fields end up in one object;
            // org.json's put drops a key whose value is null, so null fields are simply absent.
            JSONObject jsonObject = new JSONObject(super.store());
            jsonObject.put("subType", subType);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("mcc", mcc);
            jsonObject.put("toMcc", toMcc);
            jsonObject.put("fenceId", fenceId);
            // The encoded form is what gets persisted, and restoreFromJson decodes it before
            // restore sees it; on a JSONException the method returns null instead.
            return SecureUtils.encodeForJson(jsonObject.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return null;
    }

    @Override
    public void restore(String storeString) {
        // The base call runs first and logs on its own for empty input; the check below only stops
        // this class from parsing it.
        super.restore(storeString);
        if (StringUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(storeString);
            // Missing keys restore as AIR_PORT and, through optString, as empty strings rather
            // than null, which fieldEquals treats the same as null.
            this.subType = jsonObject.optInt("subType", GeoFenceType.AIR_PORT);
            this.mcc = jsonObject.optString("mcc");
            this.cityCode = jsonObject.optString("cityCode");
            this.toMcc = jsonObject.optString("toMcc");
            this.fenceId = jsonObject.optString("fenceId");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> extractFeatures() {
        List<Feature> features = new ArrayList<>();
        // Both branches copy the event id and time window into the feature. The airport feature
        // takes cityCode and mcc, while the port feature reads them as its origin and also gets
        // toMcc and fenceId.
        if (subType == GeoFenceType.AIR_PORT) {
            AirportFenceFeature feature = new AirportFenceFeature();
            feature.setEventId(id);
            feature.setCityCode(cityCode);
            feature.setMcc(mcc);
            feature.setEffectiveTime(effectiveTime);
            feature.setExpireTime(expireTime);
            features.add(feature);
        } else if (subType == GeoFenceType.PORT) {
            PortFenceFeature feature = new PortFenceFeature();
            feature.setEventId(id);
            feature.setFromCityCode(cityCode);
            feature.setFromMcc(mcc);
            feature.setToMcc(toMcc);
            feature.setEffectiveTime(effectiveTime);
            feature.setExpireTime(expireTime);
            feature.setFenceId(fenceId);
            features.add(feature);
        }
        return features;
    }

    /**
     * Only expireTime is taken from the source, and a null or non-GeoFenceEvent source changes
     * nothing; subType, codes and fence id stay as they were.
     */
    @Override
    public void updateField(Event source) {
        if ((source == null) || (!(source instanceof GeoFenceEvent))) {
            return;
        }
        GeoFenceEvent event = (GeoFenceEvent) source;
        expireTime = event.expireTime;
    }

    @Override
    public boolean isHealthy() {
        // A PORT fence needs both country codes; AIR_PORT and any other subtype always pass.
        if (subType == GeoFenceType.PORT) {
            return !(StringUtils.isEmpty(mcc) || StringUtils.isEmpty(toMcc));
        }
        return true;
    }

    /**
     * Always reports success, with nothing to resolve for a fence event.
     */
    @Override
    public boolean tryFulfil() {
        return true;
    }

    @Override
    public boolean match(Event event) {
        if (event == null || (!(event instanceof GeoFenceEvent))) {
            return false;
        }
        GeoFenceEvent geoTarget = (GeoFenceEvent) event;

        // Windows must overlap strictly: this [100, 200] against a target [200, 300] gives 100 <
        // 300 but not 200 > 200, so they do not match.
        return (this.subType == geoTarget.subType) && fieldEquals(this.fenceId, geoTarget.fenceId)
            && fieldEquals(this.cityCode, geoTarget.cityCode) && this.effectiveTime < geoTarget.expireTime
            && this.expireTime > geoTarget.effectiveTime;
    }

    @Override
    public boolean weakMatch(Event event) {
        if (event == null || (!(event instanceof GeoFenceEvent))) {
            return false;
        }
        GeoFenceEvent geoTarget = (GeoFenceEvent) event;

        // Same as match but without the cityCode check; mcc and toMcc are never compared by any of
        // the three matching methods.
        return (this.subType == geoTarget.subType) && fieldEquals(this.fenceId, geoTarget.fenceId)
            && this.effectiveTime < geoTarget.expireTime && this.expireTime > geoTarget.effectiveTime;
    }

    @Override
    public boolean probableMatch(Event event) {
        if (event == null || (!(event instanceof GeoFenceEvent))) {
            return false;
        }
        GeoFenceEvent geoTarget = (GeoFenceEvent) event;
        // Ignores the time windows, so two events on the same fence and subtype match even if
        // their windows never overlap.
        return (this.subType == geoTarget.subType) && fieldEquals(this.fenceId, geoTarget.fenceId);
    }

    @Override
    public Object clone() {
        GeoFenceEvent event;
        try {
            event = (GeoFenceEvent) super.clone();
            event.fenceId = this.fenceId;
            event.subType = this.subType;
            event.cityCode = this.cityCode;
            event.mcc = this.mcc;
            event.toMcc = this.toMcc;
        } catch (CloneNotSupportedException ex) {
            event = null;
        }
        return event;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof GeoFenceEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GeoFenceEvent)) {
            return false;
        }
        GeoFenceEvent other = (GeoFenceEvent) o;
        // Asks the other side's canEqual so the result is the same in both directions.
        // super.equals then compares the base fields before the fence fields are checked with
        // null-safe equality.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (this.getSubType() != other.getSubType()) {
            return false;
        }
        String thisCityCode = this.getCityCode();
        String otherCityCode = other.getCityCode();
        if ((thisCityCode == null) ? (otherCityCode != null) : !thisCityCode.equals(otherCityCode)) {
            return false;
        }
        String thisMcc = this.getMcc();
        String otherMcc = other.getMcc();
        if ((thisMcc == null) ? (otherMcc != null) : !thisMcc.equals(otherMcc)) {
            return false;
        }
        String thisToMcc = this.getToMcc();
        String otherToMcc = other.getToMcc();
        if ((thisToMcc == null) ? (otherToMcc != null) : !thisToMcc.equals(otherToMcc)) {
            return false;
        }
        String thisFenceId = this.getFenceId();
        String otherFenceId = other.getFenceId();

        if ((thisFenceId == null) ? (otherFenceId != null) : !thisFenceId.equals(otherFenceId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        // Builds on the base hash with the same 59 multiplier and 43 for nulls, over exactly the
        // fields equals compares.
        int result = super.hashCode();
        result = ((result * prime) + this.getSubType());
        String thisCityCode = this.getCityCode();
        result = (result * prime) + (thisCityCode == null ? 43 : thisCityCode.hashCode());
        String thisMcc = this.getMcc();
        result = (result * prime) + (thisMcc == null ? 43 : thisMcc.hashCode());
        String thisToMcc = this.getToMcc();
        result = (result * prime) + (thisToMcc == null ? 43 : thisToMcc.hashCode());
        String thisFenceId = this.getFenceId();
        result = (result * prime) + ((thisFenceId) == null ? 43 : thisFenceId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GeoFenceEvent(super=" + super.toString() + ", subType=" + this.getSubType() + ", cityCode="
            + this.getCityCode() + ", mcc=" + this.getMcc() + ", toMcc=" + this.getToMcc()
            + ", fenceId=" + this.getFenceId() + ")";
    }
}
