/*
 * Custom Gson deserializer that builds a CardMessage by hand, so that the action's msg may be a
 * plain string or a nested JSON value. It always returns a CardMessage with a non-null Action,
 * even when the input has no action object.
 */
package com.huawei.fastmessage.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.fastmessage.models.CardMessage.Action;
import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Type;

/**
 * {@link CardMessage} 反序列化适配器
 *
 */
public class CardMessageDeserializer implements JsonDeserializer<CardMessage> {

    private static final String TAG = "CardMessageDeserializer";

    /**
     * {@inheritDoc}
     */
    @Override
    public CardMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        CardMessage cardMessage = new CardMessage();

        // Returns null when the action key is missing, which skips all field reads below.
        JsonObject action = jsonObject.getAsJsonObject("action");
        Action messageAction = new Action();
        if (action != null) {
            JsonElement msg = action.get("msg");
            if (msg != null) {
                String msgString;
                // A JSON object has no string form, so getAsString throws and the fallback stores
                // its JSON text instead. For example, msg {"a":1} is kept as the string {"a":1}.
                try {
                    msgString = msg.getAsString();
                } catch (UnsupportedOperationException e) {
                    Logger.e(TAG, "UnsupportedOperationException, e: " + e.getMessage());
                    Logger.d(TAG, "msg : " + msg);
                    msgString = msg.toString();
                }
                messageAction.setMessage(msgString);
            }
            JsonElement msgType = action.get("msgType");
            // Unlike msg, msgType has no fallback, so a non-numeric value makes the whole
            // deserialization fail.
            if (msgType != null) {
                messageAction.setType(msgType.getAsInt());
            }
        }
        // Set even without an action object, so callers get an Action whose fields are null
        // instead of a null action.
        cardMessage.setAction(messageAction);

        return cardMessage;
    }
}
