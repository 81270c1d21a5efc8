/*
 * Turns a JSON object into a NetStatusNotifyInfo by reading each known key by hand. BUILDER is a
 * shared GsonBuilder with this adapter registered, from which callers can build a parser. Each key
 * is copied only when present and not JSON null, so absent keys keep the object's defaults. The
 * nested quality object goes back to JSON text and is parsed again with
 * OperatorNetworkQualityDeserializer.BUILDER, so its enum fields are read by that adapter.
 */
package com.huawei.skytone.support.data.model.network;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.lang.reflect.Type;

public class NetStatusNotifyInfoDeserializer implements JsonDeserializer<NetStatusNotifyInfo> {
    /**
     * A single mutable builder shared by every user of this class. disableHtmlEscaping keeps
     * characters such as < and = unescaped when it writes JSON.
     */
    public static final GsonBuilder BUILDER = new GsonBuilder()
            .registerTypeAdapter(NetStatusNotifyInfo.class, new NetStatusNotifyInfoDeserializer())
            .disableHtmlEscaping();

    @Override
    public NetStatusNotifyInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the element is an array or primitive
        // rather than an object.
        JsonObject jsonObject = json.getAsJsonObject();
        NetStatusNotifyInfo netStatusNotifyInfo = new NetStatusNotifyInfo();
        JsonElement weakNetTypeElement = jsonObject.get("weakNetType");
        // Both checks are needed: get returns Java null for an absent key, and JsonNull for an
        // explicit null. getAsInt throws when the value cannot be read as a number.
        if (weakNetTypeElement != null && !weakNetTypeElement.isJsonNull()) {
            netStatusNotifyInfo.setWeakNetType(weakNetTypeElement.getAsInt());
        }
        JsonElement wifiStatusElement = jsonObject.get("wifiStatus");
        if (wifiStatusElement != null && !wifiStatusElement.isJsonNull()) {
            netStatusNotifyInfo.setWifiStatus(wifiStatusElement.getAsInt());
        }
        JsonElement bssidElement = jsonObject.get("bssid");
        if (bssidElement != null && !bssidElement.isJsonNull()) {
            netStatusNotifyInfo.setBssid(bssidElement.getAsString());
        }
        JsonElement networkCode = jsonObject.get("networkCode");
        if (networkCode != null && !networkCode.isJsonNull()) {
            netStatusNotifyInfo.setNetworkCode(networkCode.getAsInt());
        }
        JsonElement weakNetContent = jsonObject.get("weakNetContent");
        if (weakNetContent != null && !weakNetContent.isJsonNull()) {
            netStatusNotifyInfo.setWeakNetContent(weakNetContent.getAsString());
        }
        JsonElement operatorNetworkQuality = jsonObject.get("operatorNetworkQuality");
        if (operatorNetworkQuality != null && !operatorNetworkQuality.isJsonNull()) {
            // Passing this adapter's context would not apply the operator-quality adapter. Instead
            // the subtree is turned into text and parsed with the builder that registers it.
            netStatusNotifyInfo.setOperatorNetworkQuality(
                    GsonWrapper.parseObject(operatorNetworkQuality.toString(), OperatorNetworkQuality.class,
                            OperatorNetworkQualityDeserializer.BUILDER));
        }
        JsonElement netMode = jsonObject.get("netMode");
        if (netMode != null && !netMode.isJsonNull()) {
            netStatusNotifyInfo.setNetMode(netMode.getAsString());
        }
        JsonElement weakWifiContent = jsonObject.get("weakWifiContent");
        if (weakWifiContent != null && !weakWifiContent.isJsonNull()) {
            netStatusNotifyInfo.setWeakWifiContent(weakWifiContent.getAsString());
        }
        // Unknown keys in the input are ignored.
        return netStatusNotifyInfo;
    }
}
