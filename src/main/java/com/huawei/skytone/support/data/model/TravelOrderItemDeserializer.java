/*
 * Gson deserializer that builds a TravelOrderItem field by field from a JSON object. Each of the
 * four keys is copied as a string only when it is present and not JSON null, so an absent key
 * leaves its field null.
 */
package com.huawei.skytone.support.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 直接返回对象
 *
 */
public class TravelOrderItemDeserializer implements JsonDeserializer<TravelOrderItem> {
    @Override
    public TravelOrderItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, such as an array or a bare
        // string.
        JsonObject jsonObject = json.getAsJsonObject();
        TravelOrderItem item = new TravelOrderItem();
        JsonElement industryCode = jsonObject.get("industryCode");
        if (industryCode != null && !industryCode.isJsonNull()) {
            // getAsString also accepts numbers, so a JSON value 1005 becomes the string "1005",
            // while a nested object here makes it throw.
            item.setIndustryCode(industryCode.getAsString());
        }
        JsonElement orderID = jsonObject.get("orderID");
        if (orderID != null && !orderID.isJsonNull()) {
            item.setCpOrderID(orderID.getAsString());
        }
        JsonElement details = jsonObject.get("details");
        if (details != null && !details.isJsonNull()) {
            item.setDetails(details.getAsString());
        }
        JsonElement jsonElement = jsonObject.get("cardID");
        if (jsonElement != null && !jsonElement.isJsonNull()) {
            item.setCardId(jsonElement.getAsString());
        }
        return item;
    }
}
