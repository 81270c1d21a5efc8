/*
 * Turns a JSON object into a Card by reading each known key by hand and calling the matching Card
 * setter. Text fields are read with getAsString and skipped when absent or JSON null. Nested
 * objects (cardStyle, moreLink, extraParams) and the partnerParamValue array are turned back into
 * JSON text and parsed again through GsonWrapper, so their own @SerializedName names apply. Keys
 * not listed here are ignored, and listed keys that are absent leave the Card's defaults in place.
 */
package com.huawei.skytone.support.data.model.srvcenter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.lang.reflect.Type;

/**
 * 卡片的Json反序列化器
 */
public class CardDeserializer implements JsonDeserializer<Card> {

    @Override
    public Card deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws IllegalStateException if the element is an array, a primitive or
        // a JSON null, so a card must always arrive as a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        Card card = new Card();

        JsonElement cardId = jsonObject.get("cardId");
        if (cardId != null && !cardId.isJsonNull()) {
            // An explicit JSON null is not Java null, so it is skipped before getAsString. A number
            // or boolean value is turned into text.
            card.setCardId(cardId.getAsString());
        }
        // Like cardId, a title given as a JSON object makes getAsString throw instead of being
        // skipped.
        JsonElement title = jsonObject.get("title");
        if (title != null && !title.isJsonNull()) {
            card.setTitle(title.getAsString());
        }
        // The JSON key is "subtitle" in lower case, matching the @SerializedName on Card.subTitle.
        JsonElement subTitle = jsonObject.get("subtitle");
        if (subTitle != null && !subTitle.isJsonNull()) {
            card.setSubTitle(subTitle.getAsString());
        }
        // This check is for presence only, not JSON null. The element's text goes to
        // GsonWrapper.parseObject, which builds the CardStyle.
        JsonElement cardStyle = jsonObject.get("cardStyle");
        if (cardStyle != null) {
            card.setCardStyle(
                    GsonWrapper.parseObject(cardStyle.toString(), CardStyle.class));
        }
        JsonElement logo = jsonObject.get("logo");
        if (logo != null && !logo.isJsonNull()) {
            card.setLogo(logo.getAsString());
        }
        JsonElement logoPath = jsonObject.get("logoPath");
        if (logoPath != null && !logoPath.isJsonNull()) {
            card.setLogoPath(logoPath.getAsString());
        }
        JsonElement moreLinkName = jsonObject.get("moreLinkName");
        if (moreLinkName != null && !moreLinkName.isJsonNull()) {
            card.setMoreLinkName(moreLinkName.getAsString());
        }
        // Parsed the same way as cardStyle: the element is serialized back to text and handed to
        // GsonWrapper as a CardMoreLink.
        JsonElement moreLink = jsonObject.get("moreLink");
        if (moreLink != null) {
            card.setMoreLink(
                    GsonWrapper.parseObject(moreLink.toString(), CardMoreLink.class));
        }
        JsonElement extraParams = jsonObject.get("extraParams");
        if (extraParams != null) {
            card.setExtraParams(
                    GsonWrapper.parseObject(extraParams.toString(), ExtraParams.class));
        }
        // apsTraceId is still copied even though Card equality ignores it.
        JsonElement apsTraceId = jsonObject.get("apsTraceId");
        if (apsTraceId != null && !apsTraceId.isJsonNull()) {
            card.setApsTraceId(apsTraceId.getAsString());
        }
        // The JSON key "channelId" fills the field named channel.
        JsonElement channel = jsonObject.get("channelId");
        if (channel != null && !channel.isJsonNull()) {
            card.setChannel(channel.getAsString());
        }
        // GsonWrapper.parseArray reads the array text as a list of CardPartnerParamValue. The
        // resulting list object is stored in the card directly.
        JsonElement partnerParamValue = jsonObject.get("partnerParamValue");
        if (partnerParamValue != null) {
            card.setPartnerParamValue(
                    GsonWrapper.parseArray(partnerParamValue.toString(), CardPartnerParamValue.class));
        }

        // Every field not set above keeps the value from new Card().
        return card;
    }
}
