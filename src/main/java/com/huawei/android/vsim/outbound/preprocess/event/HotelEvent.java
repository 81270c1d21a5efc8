/*
 * Holds one hotel booking (guest name, phone list, a place string kept in country, from/to MCC,
 * arrival and departure times) as an Event that can be persisted, turned into prediction features
 * and compared with other events. store writes the parent's JSON plus these fields and passes the
 * text through SecureUtils.secure; restore lets the parent read the string first and then reads
 * the same keys back. toFeatures turns the event into a single HotelFeature. matches uses the
 * strict isExactMatch, while isSimilarTo treats a zero arrival time as unknown and accepts either
 * a name match or a shared phone number.
 */
package com.huawei.android.vsim.outbound.preprocess.event;

import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.android.vsim.outbound.predication.feature.HotelFeature;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店订单事件
 *
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class HotelEvent extends Event {
    /**
     * 入住人姓名
     */
    @Setter
    private String name;

    /**
     * 入住人联系电话列表
     */
    @Setter
    private ArrayList<String> telNumber;

    /**
     * 入住地城市
     */
    @Setter
    private String country;

    /**
     * HotelProcessor fills these with "460" and "###" as defaults when it builds an event.
     */
    @Setter
    private String fromMcc;
    @Setter
    private String toMcc;

    /**
     * 到达时间
     */
    @Setter
    private long arriveTime;

    /**
     * 离开时间
     */
    @Getter
    private long departTime;

    /**
     * Every hotel event passes the same constant 2 to the Event constructor.
     */
    public HotelEvent() {
        super(2);
    }

    @Override
    public String store() {
        try {
            // Starts from the parent's serialized JSON so parent and hotel fields share one
            // object; if that text is not valid JSON, the catch below returns null.
            JSONObject json = new JSONObject(super.store());
            json.put("name", name);
            json.put("telNumber", new JSONArray(telNumber));
            json.put("fromMcc", fromMcc);
            json.put("toMcc", toMcc);
            json.put("country", country);
            json.put("arriveTime", arriveTime);
            json.put("departTime", departTime);
            // The returned text is the output of SecureUtils.secure, not the plain JSON.
            return SecureUtils.secure(json.toString());
        } catch (JSONException e) {
            LogX.e("HotelEvent", "Store to JSONObject failed for JSONException.");
            // Callers get null instead of a string when serialization fails.
            return null;
        }
    }

    @Override
    public void restore(String storedString) {
        // The parent restores before the empty check, so it also receives null or empty input.
        super.restore(storedString);
        if (StringUtils.isEmpty(storedString)) {
            LogX.e("HotelEvent", "Restore " + getClass().getSimpleName()
                + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(storedString);
            name = json.optString("name");
            // telNumber is replaced only when the key exists; otherwise it keeps its current
            // value, which is null on a new object. Missing string keys read as "" and missing
            // times as 0.
            if (json.has("telNumber")) {
                JSONArray jsonArray = json.getJSONArray("telNumber");
                int size = jsonArray.length();
                telNumber = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    telNumber.add(jsonArray.optString(i));
                }
            }
            fromMcc = json.optString("fromMcc");
            toMcc = json.optString("toMcc");
            country = json.optString("country");
            arriveTime = json.optLong("arriveTime");
            departTime = json.optLong("departTime");
        } catch (JSONException e) {
            // Fields assigned before the exception keep their new values, so a failed restore can
            // leave the object partly updated.
            LogX.e("HotelEvent", "Restore " + getClass().getSimpleName() + " failed!");
            LogX.d("HotelEvent", "For the JSONException: " + e.getMessage());
        }
    }

    @Override
    public List<Feature> toFeatures() {
        // Always a one-element list; name, phone numbers and country are not carried into the
        // feature.
        List<Feature> features = new ArrayList<>();
        HotelFeature hotelFeature = new HotelFeature();
        hotelFeature.setType(type);
        hotelFeature.setFromMcc(fromMcc);
        hotelFeature.setToMcc(toMcc);
        hotelFeature.setDepartTime(departTime);
        hotelFeature.setArriveTime(arriveTime);
        hotelFeature.setId(id);
        hotelFeature.setTimestamp(timestamp);
        features.add(hotelFeature);
        return features;
    }

    /**
     * Does nothing, even though isMergeable reports true.
     */
    @Override
    public void merge(Event event) {
        // 当前无需要合并数据
    }

    @Override
    public boolean isExactMatch(Event event) {
        if (event != null && event instanceof HotelEvent) {
            // All four checks must pass; for example, equal countries and phones with departure
            // times 0 and 5 give false.
            HotelEvent hotelEvent = (HotelEvent) event;
            // The phone check runs on the argument's list; a null list there never matches a
            // non-empty list here.
            return isStringMatch(country, hotelEvent.country)
                && isTelNumberMatch(telNumber, hotelEvent.telNumber)
                && arriveTime == hotelEvent.arriveTime
                && departTime == hotelEvent.departTime;
        }
        // Any event that is not a HotelEvent is never an exact match.
        return false;
    }

    @Override
    public boolean isSimilarTo(Event event) {
        if (event != null && event instanceof HotelEvent) {
            // Example: arrival times 0 and 1700 pass isTimeMatch; with the same country and equal
            // names the events count as similar even if their phone lists share nothing.
            HotelEvent toMatchEvent = (HotelEvent) event;
            // 当前无入住时间需匹配（出发，离开时间不等，也可能为同一次入住），到达时间必须匹配
            return isTimeMatch(arriveTime, toMatchEvent.arriveTime)
                && isStringMatch(country, toMatchEvent.country)
                && (isNullableStringMatch(name, toMatchEvent.name)
                || isTelNumberMatch(telNumber, toMatchEvent.telNumber));
        }
        return false;
    }

    @Override
    public boolean matches(Event event) {
        // Matching here is exact matching, so all four fields in isExactMatch must agree.
        return isExactMatch(event);
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    @Override
    public boolean isPersistable() {
        return true;
    }

    @Override
    public Object clone() {
        HotelEvent e;
        try {
            // The fields are set again from this object, but telNumber is the same list instance,
            // so changes to one event's list show in the other.
            e = (HotelEvent) super.clone();
            e.name = name;
            e.telNumber = telNumber;
            e.country = country;
            e.fromMcc = fromMcc;
            e.toMcc = toMcc;
            e.arriveTime = arriveTime;
            e.departTime = departTime;
            return e;
        } catch (CloneNotSupportedException ex) {
            // Returns null when cloning is refused; callers that cast the result receive null.
            e = null;
        }
        return e;
    }

    /**
     * True when the lists share at least one entry, or when both are null or empty. Examples:
     * ["a","b"] vs ["b"] is true; [] vs null is true; [] vs ["a"] is false; ["a"] vs null is
     * false.
     */
    private boolean isTelNumberMatch(ArrayList<String> onestNumbers, ArrayList<String> twoNumbers) {
        if (!ArrayUtils.isEmpty(onestNumbers)) {
            if (twoNumbers == null) {
                return false;
            }
            for (String twoNumber : twoNumbers) {
                if (onestNumbers.contains(twoNumber)) {
                    return true;
                }
            }
        } else {
            return ArrayUtils.isEmpty(twoNumbers);
        }
        return false;
    }

    private boolean isTimeMatch(long t1, long t2) {
        // Zero acts as "unknown" and matches anything: (0, 5) is true, (5, 5) is true, (5, 6) is
        // false.
        return t1 == 0 || t2 == 0 || t1 == t2;
    }
}
