package com.huawei.skytone.support.data.model.srvcenter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * CP推荐的Json反序列化器: 卡片交给Card的反序列化器, 卡片数据保留为json文本
 */
public class TravelRecommendDeserializer implements JsonDeserializer<TravelRecommend> {

    @Override
    public TravelRecommend deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Gson throws IllegalStateException when the element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        TravelRecommend recommend = new TravelRecommend();
        JsonElement card = jsonObject.get("card");
        // A key that is absent or JSON null leaves the field null.
        if (card != null && !card.isJsonNull()) {
            recommend.setCard(new CardDeserializer().deserialize(card, Card.class, context));
        }
        JsonElement cardDatas = jsonObject.get("cardDatas");
        if (cardDatas != null && !cardDatas.isJsonNull()) {
            // cardDatas may come as a JSON string or as nested JSON. A string's content is kept
            // unquoted, and an object or array is written back as JSON text, so both "{\"a\":1}"
            // and {"a":1} give {"a":1}.
            recommend.setCardDatas(cardDatas.isJsonPrimitive() ? cardDatas.getAsString() : cardDatas.toString());
        }
        JsonElement industryCode = jsonObject.get("industryCode");
        if (industryCode != null && !industryCode.isJsonNull()) {
            recommend.setIndustryCode(industryCode.getAsString());
        }
        return recommend;
    }
}
