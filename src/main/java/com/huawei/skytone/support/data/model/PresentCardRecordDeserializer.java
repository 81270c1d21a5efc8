/*
 * Turns a JSON object into a PresentCardRecord by hand, copying each known key through the
 * record's setters. A key that is missing or JSON null is skipped, so its field keeps its default
 * (null or 0). The shared BUILDER is the entry point that routes PresentCardRecord parsing through
 * this class.
 */
package com.huawei.skytone.support.data.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.lang.reflect.Type;

public class PresentCardRecordDeserializer implements JsonDeserializer<PresentCardRecord> {
    public static final GsonBuilder BUILDER = new GsonBuilder()
            .registerTypeAdapter(PresentCardRecord.class, new PresentCardRecordDeserializer())
            .disableHtmlEscaping();

    @Override
    public PresentCardRecord deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Throws IllegalStateException if the top-level element is not a JSON object.
        JsonObject jo = json.getAsJsonObject();
        PresentCardRecord record = new PresentCardRecord();
        // Each block below checks both absence (null from get) and an explicit JSON null, because
        // getAsString or getAsInt on JsonNull would throw.
        JsonElement element = jo.get("orderTime");
        if (element != null && !element.isJsonNull()) {
            record.setOrderTime(element.getAsString());
        }
        element = jo.get("cardInfo");
        if (element != null && !element.isJsonNull()) {
            // The sub-object is written back to text and parsed again as a PresentCard through
            // GsonWrapper, not through the context.
            record.setCardInfo(GsonWrapper.parseObject(element.toString(), PresentCard.class));
        }
        element = jo.get("cardId");
        if (element != null && !element.isJsonNull()) {
            record.setCardId(element.getAsString());
        }
        element = jo.get("availableOrder");
        if (element != null && !element.isJsonNull()) {
            // An object value is kept as its JSON text, so {"id":1} becomes the string {"id":1}. A
            // non-object value throws IllegalStateException.
            record.setAvailableOrder(element.getAsJsonObject().toString());
        }
        element = jo.get("activatedOrder");
        if (element != null && !element.isJsonNull()) {
            record.setActivatedOrder(element.getAsJsonObject().toString());
        }
        element = jo.get("cardStatus");
        if (element != null && !element.isJsonNull()) {
            // getAsInt accepts a number or a numeric string. Any other value makes it throw, and
            // parsing aborts.
            record.setCardStatus(element.getAsInt());
        }
        element = jo.get("refundStatus");
        if (element != null && !element.isJsonNull()) {
            record.setRefundStatus(element.getAsInt());
        }
        element = jo.get("presentStatus");
        if (element != null && !element.isJsonNull()) {
            record.setPresentStatus(element.getAsInt());
        }
        element = jo.get("orderID");
        if (element != null && !element.isJsonNull()) {
            record.setOrderId(element.getAsString());
        }
        element = jo.get("payID");
        if (element != null && !element.isJsonNull()) {
            record.setPayId(element.getAsString());
        }
        element = jo.get("invoice");
        if (element != null && !element.isJsonNull()) {
            record.setInvoiceStatus(element.getAsInt());
        }
        element = jo.get("fee");
        if (element != null && !element.isJsonNull()) {
            record.setFee(element.getAsInt());
        }
        element = jo.get("leftFee");
        if (element != null && !element.isJsonNull()) {
            record.setLeftFee(element.getAsInt());
        }
        element = jo.get("createTime");
        if (element != null && !element.isJsonNull()) {
            record.setCreateTime(element.getAsString());
        }
        element = jo.get("endTime");
        if (element != null && !element.isJsonNull()) {
            record.setEndTime(element.getAsString());
        }
        element = jo.get("updateTime");
        if (element != null && !element.isJsonNull()) {
            record.setUpdateTime(element.getAsString());
        }
        element = jo.get("orderAccountID");
        if (element != null && !element.isJsonNull()) {
            record.setOrderAccountID(element.getAsString());
        }
        element = jo.get("payToolType");
        if (element != null && !element.isJsonNull()) {
            record.setPayToolType(element.getAsInt());
        }
        // With an empty object every int is 0, which equals CardStatus.NOT_ACTIVATED and
        // PresentStatus.UNREWARDED.
        return record;
    }
}
