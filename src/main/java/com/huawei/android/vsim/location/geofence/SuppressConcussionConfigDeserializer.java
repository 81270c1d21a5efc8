/*
 * Gson deserializer that reads the enableArea string array, probeTime and minAccuracy from a JSON
 * object into a SuppressConcussionConfig. Each key is read only if present, and any absent key
 * keeps the value the newly constructed config starts with.
 */
package com.huawei.android.vsim.location.geofence;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 配置反序列化器
 */
public class SuppressConcussionConfigDeserializer implements JsonDeserializer<SuppressConcussionConfig> {
    private static final String TAG = "SuppressConcussionConfigDeserializer";

    @Override
    public SuppressConcussionConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        SuppressConcussionConfig config = new SuppressConcussionConfig();
        // Gson's getAsJsonObject throws IllegalStateException when the element is not an object,
        // and that exception is not caught here.
        JsonObject object = json.getAsJsonObject();
        if (null == object) {
            Logger.e(TAG, "object is null");
            return config;
        }

        if (object.has("enableArea")) {
            ArrayList<String> enableAreaList = new ArrayList<>();
            JsonArray enableAreaListObject = object.get("enableArea").getAsJsonArray();
            // An empty array leaves the areas unset rather than setting an empty list; null
            // entries are skipped and each remaining element is read as a string.
            if (enableAreaListObject != null && enableAreaListObject.size() > 0) {
                for (JsonElement jsonElement : enableAreaListObject) {
                    if (jsonElement == null) {
                        continue;
                    }
                    enableAreaList.add(jsonElement.getAsString());
                }
                config.setEnableAreas(enableAreaList);
            }
        }

        if (object.has("probeTime")) {
            JsonElement jsProbeTime = object.get("probeTime");
            Logger.d(TAG, "probeTime :: " + jsProbeTime);
            // Read with getAsInt, so a non-numeric value throws out of deserialize instead of
            // falling back to a default; minAccuracy below is read the same way.
            if (jsProbeTime != null) {
                config.setProbeTime(jsProbeTime.getAsInt());
            }
        }

        if (object.has("minAccuracy")) {
            JsonElement minAccuracy = object.get("minAccuracy");
            if (minAccuracy != null) {
                config.setMinAccuracy(minAccuracy.getAsInt());
            }
        }
        return config;
    }
}
