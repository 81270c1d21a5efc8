/*
 * Builds an OperatorNetworkQuality from a JSON object key by key, keeping the object's defaults
 * for keys that are missing or JSON null. BUILDER is a shared GsonBuilder with this adapter
 * registered. The three grade fields are read as strings and resolved by constant name with each
 * enum's implicit valueOf(String), not the int overloads. The JSON must therefore hold names such
 * as POOR_NETWORK rather than scores.
 */
package com.huawei.skytone.support.data.model.network;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class OperatorNetworkQualityDeserializer implements JsonDeserializer<OperatorNetworkQuality> {
    public static final GsonBuilder BUILDER = new GsonBuilder()
            .registerTypeAdapter(OperatorNetworkQuality.class, new OperatorNetworkQualityDeserializer())
            .disableHtmlEscaping();

    @Override
    public OperatorNetworkQuality deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        OperatorNetworkQuality operatorNetworkQuality = new OperatorNetworkQuality();
        JsonElement operatorNameElement = jsonObject.get("operatorName");
        if (operatorNameElement != null && !operatorNameElement.isJsonNull()) {
            operatorNetworkQuality.setOperatorName(operatorNameElement.getAsString());
        }
        JsonElement networkQualityElement = jsonObject.get("networkQuality");
        if (networkQualityElement != null && !networkQualityElement.isJsonNull()) {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant
            // exactly, case included. The constant's stored score is left as it was.
            operatorNetworkQuality.setNetWorkQuality(NetWorkQuality.valueOf(networkQualityElement.getAsString()));
        }
        JsonElement signalInterference = jsonObject.get("signalInterference");
        if (signalInterference != null && !signalInterference.isJsonNull()) {
            operatorNetworkQuality.setSignalInterference(SignalInterference.valueOf(signalInterference.getAsString()));
        }
        JsonElement signalLength = jsonObject.get("signalLength");
        if (signalLength != null && !signalLength.isJsonNull()) {
            operatorNetworkQuality.setSignalLength(SignalLength.valueOf(signalLength.getAsString()));
        }
        JsonElement mode = jsonObject.get("mode");
        if (mode != null && !mode.isJsonNull()) {
            // getAsInt throws when the value cannot be read as a number.
            operatorNetworkQuality.setMode(mode.getAsInt());
        }
        return operatorNetworkQuality;
    }
}
