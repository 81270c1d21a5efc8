/*
 * Serializes geofence events to JSON and back, turns them into prediction features, and decides
 * how two geofence events relate. store and restore let the base wrapper handle the shared fields
 * and add subType, cityCode, mcc, toMcc and fenceId on top. The three match methods form a ladder
 * of strictness. match compares subtype, fence id, city code and time overlap. weakMatch drops the
 * city code, and probableMatch also drops the time check. extractFeatures and isHealthy branch on
 * the numeric subtype.
 */
package com.huawei.skytone.outbound.event.wrapper;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.predication.AirportFenceFeature;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.GeoFenceEvent;
import com.huawei.skytone.service.predication.PortFenceFeature;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceEventWrapper extends EventWrapper<GeoFenceEvent> {
    private static final String TAG = "GeoFenceEvent";

    @Override
    public String store(GeoFenceEvent event) {
        try {
            // Builds on the base wrapper's JSON so the shared fields are kept. A JSONException
            // here or in any put yields null rather than a partial string.
            JSONObject json = new JSONObject(super.store(event));

            json.put("subType", event.getSubType());
            json.put("cityCode", event.getCityCode());
            json.put("mcc", event.getMcc());
            json.put("toMcc", event.getToMcc());
            json.put("fenceId", event.getFenceId());
            return SecureUtils.encodeForJson(json.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
    }

    @Override
    public void restore(String content, GeoFenceEvent event) {
        super.restore(content, event);
        // The base restore has already run before this check, so an empty string still reaches it.
        // Only the subclass fields are then left untouched.
        if (StringUtils.isEmpty(content)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(content);

            // Missing fields fall back to defaults. The subtype becomes 1, so extractFeatures will
            // then build an AirportFenceFeature, and each string becomes empty through optString.
            event.setSubType(json.optInt("subType", 1));
            event.setMcc(json.optString("mcc"));
            event.setCityCode(json.optString("cityCode"));
            event.setToMcc(json.optString("toMcc"));
            event.setFenceId(json.optString("fenceId"));
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
            LogX.d(TAG, "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> extractFeatures(GeoFenceEvent event) {
        List<Feature> featureList = new ArrayList<>();

        // Only subtypes 1 and 2 produce a feature; any other subtype returns an empty list.
        if (event.getSubType() == 1) {
            AirportFenceFeature airportFenceFeature = new AirportFenceFeature();

            airportFenceFeature.setEventId(event.getId());
            airportFenceFeature.setCityCode(event.getCityCode());
            airportFenceFeature.setMcc(event.getMcc());
            airportFenceFeature.setEffectiveTime(event.getEffectiveTime());
            airportFenceFeature.setExpireTime(event.getExpireTime());
            featureList.add(airportFenceFeature);
        } else if (event.getSubType() == 2) {
            PortFenceFeature portFenceFeature = new PortFenceFeature();

            portFenceFeature.setEventId(event.getId());
            // The event's own city code and mcc become the port feature's origin, while toMcc is
            // kept as the destination.
            portFenceFeature.setFromCityCode(event.getCityCode());
            portFenceFeature.setFromMcc(event.getMcc());
            portFenceFeature.setToMcc(event.getToMcc());
            portFenceFeature.setEffectiveTime(event.getEffectiveTime());
            portFenceFeature.setExpireTime(event.getExpireTime());
            portFenceFeature.setFenceId(event.getFenceId());
            featureList.add(portFenceFeature);
        }
        return featureList;
    }

    @Override
    public void updateField(GeoFenceEvent oldEvent, Event newEvent) {
        if (newEvent == null || !(newEvent instanceof GeoFenceEvent)) {
            return;
        }
        // Only the expiry time is taken over. A null newEvent, or one that is not a GeoFenceEvent,
        // leaves oldEvent unchanged.
        oldEvent.setExpireTime(((GeoFenceEvent) newEvent).getExpireTime());
    }

    @Override
    public boolean match(GeoFenceEvent original, Event target) {
        if (target == null || !(target instanceof GeoFenceEvent)) {
            return false;
        }
        GeoFenceEvent targetEvent = (GeoFenceEvent) target;

        // Worked overlap test: an original window of 10..20 against a target of 20..30 gives 10 <
        // 30 true but 20 > 20 false. Windows that only touch at an endpoint therefore do not
        // match.
        return original.getSubType() == targetEvent.getSubType()
                && fieldEquals(original.getFenceId(), targetEvent.getFenceId())
                && fieldEquals(original.getCityCode(), targetEvent.getCityCode())
                // 开区间
                && original.getEffectiveTime() < targetEvent.getExpireTime()
                && original.getExpireTime() > targetEvent.getEffectiveTime();
    }

    @Override
    public boolean weakMatch(GeoFenceEvent original, Event target) {
        if (target == null || !(target instanceof GeoFenceEvent)) {
            return false;
        }
        GeoFenceEvent targetEvent = (GeoFenceEvent) target;

        // Same as match, but the city code is not compared. The same fence and subtype with
        // overlapping time matches across cities.
        return original.getSubType() == targetEvent.getSubType() && fieldEquals(original.getFenceId(), targetEvent.getFenceId())
                // 开区间
                && original.getEffectiveTime() < targetEvent.getExpireTime()
                && original.getExpireTime() > targetEvent.getEffectiveTime();
    }

    @Override
    public boolean probableMatch(GeoFenceEvent original, Event target) {
        if (target == null || !(target instanceof GeoFenceEvent)) {
            return false;
        }
        GeoFenceEvent targetEvent = (GeoFenceEvent) target;

        // Ignores time entirely, so events of one fence and subtype match even if their windows
        // never overlap.
        return original.getSubType() == targetEvent.getSubType() && fieldEquals(original.getFenceId(), targetEvent.getFenceId());
    }

    @Override
    public boolean isHealthy(GeoFenceEvent event) {
        // Only subtype 2 has a health rule: it needs both mcc and toMcc non-empty. Every other
        // subtype counts as healthy.
        if (event.getSubType() == 2 && (StringUtils.isEmpty(event.getMcc())
                || StringUtils.isEmpty(event.getToMcc()))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean tryFulfil(GeoFenceEvent event) {
        // Always succeeds for geofence events, whatever their fields.
        return true;
    }
}
