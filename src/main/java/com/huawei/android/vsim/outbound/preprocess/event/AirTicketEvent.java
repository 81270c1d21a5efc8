/*
 * Holds one booked flight as an event. It persists the flight through store/restore and turns it
 * into a single AirTicketFeature for prediction. It also fills in a missing destination MCC before
 * validation. Sameness needs equal flight numbers and the exact departure time, similarity relaxes
 * the time to within a day, and route comparison uses either city names or airport names. merge
 * keeps the identifying fields, takes the other event's times, and only fills an unknown toMcc or
 * an empty fromCityCode.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import com.huawei.android.vsim.outbound.predication.feature.AirTicketFeature;
import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AirTicketEvent extends Event {

    /**
     * 航班号
     */
    private String flightNumber;

    /**
     * 出发城市代码
     */
    private String fromCityCode;

    /**
     * 起飞地信息
     */
    private String from;

    /**
     * 降落地信息
     */
    private String to;

    /**
     * 起飞地所属MCC
     */
    private String fromMcc;

    /**
     * 降落地所属MCC
     */
    private String toMcc;

    /**
     * 起飞地所属机场名
     */
    private String fromAirport;

    /**
     * 降落地所属机场名
     */
    private String toAirport;

    /**
     * 起飞时间
     */
    private long departTime;

    /**
     * 降落时间
     */
    private long arriveTime;

    /**
     * 图标
     */
    private String logo;

    public AirTicketEvent() {
        // Passes 1 to the base, the same number AirTicketFeature returns from getFeatureType.
        super(1);
    }

    @Override
    public String store() {
        String result = null;
        try {
            // Builds on the base class's JSON so common fields are stored beside the flight
            // fields, and restore reads the same keys back.
            final JSONObject jsonObject = new JSONObject(super.store());
            jsonObject.put("flightNumber", flightNumber);
            jsonObject.put("fromCityCode", fromCityCode);
            jsonObject.put("from", from);
            jsonObject.put("to", to);
            jsonObject.put("fromMcc", fromMcc);
            jsonObject.put("toMcc", toMcc);
            jsonObject.put("fromAirport", fromAirport);
            jsonObject.put("toAirport", toAirport);
            jsonObject.put("departTime", departTime);
            jsonObject.put("arriveTime", arriveTime);
            jsonObject.put("logo", logo);
            result = SecureUtils.toSecureString(jsonObject.toString());
        } catch (JSONException e) {
            LogX.e("AirTicketEvent", "Store to JSONObject failed for JSONException");
        }
        // Null when building the JSON fails.
        return result;
    }

    @Override
    public void restore(final String storedEventString) {
        // The base restore runs before the empty check, and an empty string leaves every flight
        // field unchanged.
        super.restore(storedEventString);
        if (StringUtils.isEmpty(storedEventString)) {
            LogX.e("AirTicketEvent",
                    "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            final JSONObject jsonObject = new JSONObject(storedEventString);
            // optString gives "" and optLong gives 0 for missing keys, so a record without
            // departTime restores as 0 and then fails isValid.
            this.flightNumber = jsonObject.optString("flightNumber");
            this.fromCityCode = jsonObject.optString("fromCityCode");
            this.from = jsonObject.optString("from");
            this.to = jsonObject.optString("to");
            this.fromMcc = jsonObject.optString("fromMcc");
            this.toMcc = jsonObject.optString("toMcc");
            this.fromAirport = jsonObject.optString("fromAirport");
            this.toAirport = jsonObject.optString("toAirport");
            this.departTime = jsonObject.optLong("departTime");
            this.arriveTime = jsonObject.optLong("arriveTime");
            this.logo = jsonObject.optString("logo");
        } catch (JSONException e) {
            LogX.e("AirTicketEvent", "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d("AirTicketEvent", "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> toFeatures() {
        // Always a one-element list; create and update times are copied so the feature keeps the
        // event's timing.
        final List<Feature> features = new ArrayList<>();
        final AirTicketFeature feature = new AirTicketFeature();
        feature.setEventId(eventId);
        feature.setFromCityCode(fromCityCode);
        feature.setFrom(from);
        feature.setTo(to);
        feature.setFromMcc(fromMcc);
        feature.setToMcc(toMcc);
        feature.setFlightNumber(flightNumber);
        feature.setDepartTime(departTime);
        feature.setArriveTime(arriveTime);
        feature.setCreateTime(createTime);
        feature.setUpdateTime(updateTime);
        feature.setLogo(logo);
        features.add(feature);
        return features;
    }

    @Override
    public void merge(final Event mergeEvent) {
        if (mergeEvent != null && mergeEvent instanceof AirTicketEvent) {
            final AirTicketEvent airTicketEvent = (AirTicketEvent) mergeEvent;
            // Times are overwritten unconditionally, even with zeros from the other event.
            this.departTime = airTicketEvent.departTime;
            this.arriveTime = airTicketEvent.arriveTime;
            this.updateTime = airTicketEvent.updateTime;
            // A known destination is never replaced. Only an empty or "###" toMcc takes a known
            // incoming value.
            if (isMccUnknown(this.toMcc) && !isMccUnknown(airTicketEvent.toMcc)) {
                this.toMcc = airTicketEvent.toMcc;
            }
            if (StringUtils.isEmpty(this.fromCityCode) && !StringUtils.isEmpty(airTicketEvent.fromCityCode)) {
                this.fromCityCode = airTicketEvent.fromCityCode;
            }
        }
    }

    @Override
    public boolean isSameEvent(final Event thatEvent) {
        if (thatEvent != null && thatEvent instanceof AirTicketEvent) {
            final AirTicketEvent that = (AirTicketEvent) thatEvent;
            // departTime must match to the millisecond.
            return isSameString(this.flightNumber, that.flightNumber) && this.departTime == that.departTime;
        }
        return false;
    }

    @Override
    public boolean isSimilarEvent(final Event thatEvent) {
        if (thatEvent != null && thatEvent instanceof AirTicketEvent) {
            final AirTicketEvent that = (AirTicketEvent) thatEvent;
            // Departures at 10:00 and 09:00 the next day differ by 82,800,000 ms, which is under
            // 86,400,000, so the events are similar. A zero departTime on either side counts as
            // similar whenever the flight numbers agree.
            return isSameString(this.flightNumber, that.flightNumber)
                    && (Math.abs(this.departTime - that.departTime) < 24 * 60 * 60 * 1000
                    || this.departTime == 0 || that.departTime == 0);
        }
        return false;
    }

    @Override
    public boolean isSameRoute(final Event thatEvent) {
        if (thatEvent != null && thatEvent instanceof AirTicketEvent) {
            final AirTicketEvent that = (AirTicketEvent) thatEvent;
            // && binds tighter than ||, so both city fields agreeing is enough, and so is both
            // airport fields agreeing.
            return isSameString(this.from, that.from) && isSameString(this.to, that.to)
                    || isSameString(this.fromAirport, that.fromAirport) && isSameString(this.toAirport, that.toAirport);
        }
        return false;
    }

    /**
     * An unresolved "###" destination never makes the event inbound here; only the base check can.
     */
    @Override
    public boolean isInbound() {
        // 460为中国的MCC
        return super.isInbound() || "460".equals(toMcc);
    }

    @Override
    public boolean isValid() {
        // A restored record with departTime 0 is rejected here, although isSimilarEvent treats 0
        // as matching any time.
        return !StringUtils.isEmpty(flightNumber)
                && !StringUtils.isEmpty(fromMcc)
                && !StringUtils.isEmpty(toMcc)
                && !"###".equals(toMcc)
                && departTime > 0;
    }

    @Override
    public boolean completeAndValidate() {
        // A lookup is tried only for an unresolved destination. If it returns empty, toMcc keeps
        // its "###" or empty value and isValid returns false.
        if ("###".equals(toMcc) || StringUtils.isEmpty(toMcc)) {
            final String mcc = OutboundUtils.getDestinationMcc(flightNumber, to, toAirport);
            if (!StringUtils.isEmpty(mcc)) toMcc = mcc;
        }
        return isValid();
    }

    @Override
    public Object clone() {
        AirTicketEvent cloneObj;

        try {
            // The base clone already copies the fields shallowly; the assignments below set the
            // same values again.
            cloneObj = (AirTicketEvent) super.clone();
            cloneObj.flightNumber = this.flightNumber;
            cloneObj.fromCityCode = this.fromCityCode;
            cloneObj.from = this.from;
            cloneObj.to = this.to;
            cloneObj.fromMcc = this.fromMcc;
            cloneObj.toMcc = this.toMcc;
            cloneObj.fromAirport = this.fromAirport;
            cloneObj.toAirport = this.toAirport;
            cloneObj.departTime = this.departTime;
            cloneObj.arriveTime = this.arriveTime;
            cloneObj.logo = this.logo;
        } catch (CloneNotSupportedException e) {
            // Null is returned when the base refuses cloning, so callers must handle null.
            cloneObj = null;
        }
        return cloneObj;
    }

    /**
     * Treats empty and "###" alike, matching the checks in isValid and completeAndValidate.
     */
    private boolean isMccUnknown(final String mcc) {
        return StringUtils.isEmpty(mcc) || "###".equals(mcc);
    }

}
