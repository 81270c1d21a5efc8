/*
 * Turns predications and their results into encoded JSON strings and back, rebuilds typed events
 * from stored JSON, and decides whether a predication may terminate or be logged in a given scene.
 * Store methods fill a JSONObject and pass its text through SecureUtils.encodeForJson. Restore
 * methods reverse that with decodeForJson and read fields with opt getters, so missing keys fall
 * back to defaults. Scene checks AND the caller's scene bits with a mask chosen by source feature
 * type, where type 6 selects the wider mask.
 */
package com.huawei.skytone.outbound;

import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.outbound.event.wrapper.EventWrapper;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.BigDataEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.GeoFenceEvent;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.service.temp.MainForOutBoundService;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Predication Utils.
 */
public class PredicationUtils {
    private static final String TAG = "PredicationUtils";

    /**
     * check predication terminal scene
     * @param predication predication
     * @param scene scene
     * @return true or false
     */
    public static boolean checkPredicationTerminalScene(Predication predication,
                                                        int scene) {
        // An unexpired predication cannot terminate in scene 4
        if (4 == scene && !predication.isExpired()) {
            // Scene is compared by equality here, so a combined value such as 6 skips this expiry
            // guard and goes straight to the mask test.
            return false;
        }

        // A predication whose result is not expected cannot terminate in scene 2
        if (2 == scene && !isResultExpected(predication)) {
            return false;
        }

        // Mask example: source type 6 gives 30, so scene 2 yields 30 & 2 = 2 and passes if the
        // result is expected. Any other type gives 4, so an expired predication passes scene 4 (4
        // & 4), while scene 2 fails (4 & 2 = 0).
        return (getTerminalScene(predication) & scene) != 0;
    }

    /**
     * check predication log scene
     * @param predication predication
     * @param scene scene
     * @return true or false
     */
    public static boolean checkLogScene(Predication predication, int scene) {
        // The mask is 8 for source type 6 and 6 otherwise; for example, scene 2 with type 1 gives
        // 6 & 2 = 2 (true), while scene 8 with type 1 gives 0 (false).
        return (getLogScene(predication) & scene) != 0;
    }

    /**
     * store predication result
     * @param predicateResult result
     * @return result string
     */
    public static String storePredicationResult(PredicationResult predicateResult) {
        // Returns null when building the JSON fails, for example when JSONObject.put rejects a NaN
        // or infinite overseaProbability.
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("predicateId", predicateResult.getPredicateId());
            jsonObject.put("uid", predicateResult.getUid());
            jsonObject.put("fromMcc", predicateResult.getFromMcc());
            jsonObject.put("toMcc", predicateResult.getToMcc());
            jsonObject.put("departTime", predicateResult.getDepartTime());
            jsonObject.put("overseaProbability", predicateResult.getOverseaProbability());
            jsonObject.put("fenceId", predicateResult.getFenceId());
            jsonObject.put("fenceType", predicateResult.getFenceType());

            result = SecureUtils.encodeForJson(jsonObject.toString());
        } catch (JSONException e) {
            result = null;
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return result;
    }

    /**
     * restore predication result
     * @param storeStr storeStr
     * @return predication result
     */
    public static PredicationResult restorePredicationResult(String storeStr) {
        // Empty input gives null here, whereas restorePredication returns an empty instance for
        // the same input.
        if (StringUtils.isEmpty(storeStr)) {
            return null;
        }

        PredicationResult predicateResult = null;
        try {
            // The instance exists before decoding, so an empty decode returns a blank result, and
            // a JSONException returns the object with only the fields set before the failure.
            predicateResult = PredicationResult.class.newInstance();
            String tmpJsonStr = SecureUtils.decodeForJson(storeStr);
            if (StringUtils.isEmpty(tmpJsonStr)) {
                return predicateResult;
            }
            JSONObject jsonObject = new JSONObject(tmpJsonStr);
            predicateResult.setPredicateId(jsonObject.optString("predicateId"));
            predicateResult.setUid(jsonObject.optString("uid"));
            predicateResult.setFromMcc(jsonObject.optString("fromMcc"));
            predicateResult.setToMcc(jsonObject.optString("toMcc"));
            predicateResult.setDepartTime(jsonObject.optLong("departTime"));
            // The probability is read as a string and parsed; if the key is absent or unparsable
            // it becomes 0F.
            predicateResult.setOverseaProbability(StringUtils.parseFloat(
                    jsonObject.optString("overseaProbability", "0"), 0F));
            predicateResult.setFenceId(jsonObject.optString("fenceId"));
            predicateResult.setFenceType(jsonObject.optString("fenceType"));
        } catch (InstantiationException ex) {
            LogX.e(TAG, "Restore failed! For the InstantiationException: " + ex.getMessage());
        } catch (IllegalAccessException ex) {
            LogX.e(TAG, "Restore failed! For the IllegalAccessException: " + ex.getMessage());
        } catch (JSONException ex) {
            LogX.e(TAG, "Restore predication result failed!");
            LogX.d(TAG, "For the JSONException: " + ex.getMessage());
        }
        return predicateResult;
    }

    /**
     * store predication
     *
     * @param predicate predicate
     * @return predicate string
     */
    public static String storePredication(Predication predicate) {
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", predicate.getId());
            jsonObject.put("sourceFeatureType", predicate.getSourceFeatureType());
            jsonObject.put("fromMcc", predicate.getFromMcc());
            jsonObject.put("toMcc", predicate.getToMcc());
            jsonObject.put("fromCityCode", predicate.getFromCityCode());
            jsonObject.put("departTime", predicate.getDepartTime());
            jsonObject.put("expireTime", predicate.getExpireTime());
            jsonObject.put("fenceId", predicate.getFenceId());
            jsonObject.put("fenceType", predicate.getFenceType());
            jsonObject.put("isPassiveTerminate", predicate.isPassiveTerminate());

            result = SecureUtils.encodeForJson(jsonObject.toString());
        } catch (JSONException e) {
            result = null;
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return result;
    }

    /**
     * restore predication
     * @param storeStr storeStr
     * @return predication result
     */
    public static Predication restorePredication(String storeStr) {
        // Null is returned only if instantiation fails; every other path returns a Predication,
        // possibly blank.
        Predication predicate = null;
        try {
            predicate = Predication.class.newInstance();
            if (StringUtils.isEmpty(storeStr)) {
                LogX.e(TAG, "Restore predication failed! For the store string is null or empty!");
                return predicate;
            }
            String decodeStr = SecureUtils.decodeForJson(storeStr);
            if (StringUtils.isEmpty(decodeStr)) {
                return predicate;
            }

            JSONObject jsonObject = new JSONObject(decodeStr);
            predicate.setId(jsonObject.optString("id"));
            // An absent sourceFeatureType defaults to 1, so a restored record without it gets the
            // narrower scene masks used for types other than 6.
            predicate.setSourceFeatureType(jsonObject.optInt("sourceFeatureType", 1));
            predicate.setFromMcc(jsonObject.optString("fromMcc"));
            predicate.setToMcc(jsonObject.optString("toMcc"));
            predicate.setFromCityCode(jsonObject.optString("fromCityCode"));
            predicate.setDepartTime(jsonObject.optLong("departTime"));
            predicate.setExpireTime(jsonObject.optLong("expireTime"));
            predicate.setFenceId(jsonObject.optString("fenceId"));
            predicate.setFenceType(jsonObject.optString("fenceType"));
            // A missing flag restores as false, meaning not passively terminated.
            predicate.setPassiveTerminate(jsonObject.optBoolean("isPassiveTerminate", false));
        } catch (JSONException ex) {
            LogX.e(TAG, "Restore predication failed!");
            LogX.d(TAG, "For the JSONException: " + ex.getMessage());
        } catch (InstantiationException ex) {
            LogX.e(TAG, "Restore failed! For the InstantiationException: " + ex.getMessage());
        } catch (IllegalAccessException ex) {
            LogX.e(TAG, "Restore failed! For the IllegalAccessException: " + ex.getMessage());
        }
        return predicate;
    }

    /**
     * restore event
     *
     * @param jsonStr jsonStr
     * @return event
     */
    public static Event restoreFromJson(String jsonStr) {
        // Null comes back for empty input, an empty decode, a missing or non-integer "type"
        // (getInt throws and the catch falls through), or an unknown type code.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Event event = null;
        try {
            String sourceStr = SecureUtils.decodeForJson(jsonStr);
            if (TextUtils.isEmpty(sourceStr)) {
                return null;
            }
            JSONObject object = new JSONObject(sourceStr);
            event = getEventInstance(object.getInt("type"));
            // When no wrapper exists for the event, the bare default-constructed event is returned
            // without its stored fields.
            EventWrapper wrapper = EventWrapper.createWrapper(event);
            if (event == null || wrapper == null) {
                return event;
            }
            // The wrapper gets the decoded JSON text, not the encoded input, and fills the event
            // in place.
            wrapper.restore(sourceStr, event);
        } catch (JSONException e) {
            LogX.e(TAG, "restoreFromJson JSONException");
        }

        return event;
    }

    /**
     * Type codes 3, 4 and 5 map to the geo-fence, big-data and Bayesian event classes; any other
     * code gives null.
     */
    private static Event getEventInstance(int type) {
        switch (type) {
            case 4:
                return new BigDataEvent();
            case 5:
                return new BayesianEvent();
            case 3:
                return new GeoFenceEvent();
            default:
                break;
        }
        return null;
    }

    /**
     * This function is to judge if the result is expected.
     * @param predication predication
     * @return If we haven't get result, return false.
     */
    private static boolean isResultExpected(Predication predication) {
        // A result counts as expected only if one exists and the source feature type is 6. In that
        // case MainForOutBoundService, reached through Hive, checks the oversea probability
        // against the priority section for the result's fence type.
        PredicationResult result = predication.getResult();
        if (result != null && predication.getSourceFeatureType() == 6) {
            return Hive.INST.route(MainForOutBoundService.class).isPriorityMatch(result.getOverseaProbability(),
                    Hive.INST.route(MainForOutBoundService.class).getPrioritySectionForFenceType(result.getFenceType()));
        }
        return false;
    }

    /**
     * This is util function to return scene about the log that be calculated out.
     *
     * @param predication predication
     * @return scene
     */
    private static int getLogScene(Predication predication) {
        // The log mask: 8 for source type 6, otherwise 6, meaning bits 2 and 4.
        if (predication.getSourceFeatureType() == 6) {
            return 8;
        }
        return 6;
    }

    /**
     * This is a util function to return the terminal scene about predication.
     * @param predication predication
     * @return scene
     */
    private static int getTerminalScene(Predication predication) {
        // The terminal mask: 30 for source type 6, meaning bits 2, 4, 8 and 16, otherwise only bit
        // 4.
        if (predication.getSourceFeatureType() == 6) {
            return 30;
        }
        return 4;
    }
    /**
     * Builds a bracketed, comma-separated list of featureType:eventId pairs. For example, features
     * (1, "a") and (2, "b") give "[1:a,2:b]", and an empty list gives "[]". Locale.ENGLISH keeps
     * the text independent of the device locale. The result argument must be non-null.
     */
    public static String getBehaviorFeatures(PredicationResult result) {
        List<Feature> features = result.getFeatures();
        if (ArrayUtils.isEmpty(features)) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < features.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(String.format(Locale.ENGLISH, "%s:%s", features.get(i).getFeatureType(),
                    features.get(i).getEventId()));
        }
        builder.append("]");
        return builder.toString();
    }
}
