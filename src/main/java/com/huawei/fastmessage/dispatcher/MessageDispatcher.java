/*
 * Routes JSON text from an expression card to the handler registered for the message's integer
 * action type. dispatch rejects blank text and parses the rest with Gson into a CardMessage
 * through a custom deserializer. It then checks that the action and its type are present, looks
 * the handler up in a map, and runs it between the optional interceptor's before and after hooks
 * taken from the config. Handlers must be registered first, and the map holds at most one per
 * type. Rejections, and exceptions raised while intercepting or handling, are logged and returned
 * as false.
 */
package com.huawei.fastmessage.dispatcher;

import com.google.gson.GsonBuilder;
import com.huawei.fastmessage.api.MessageInterceptor;
import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.MessageHandler;
import com.huawei.fastmessage.models.CardMessage;
import com.huawei.fastmessage.models.CardMessageDeserializer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * A dispatcher to dispatch message from expression card.
 */
public class MessageDispatcher {
    private static final String TAG = "MSGSDK-MessageDispatcher";

    /**
     * Shared, publicly reachable builder, so every parse maps CardMessage through
     * CardMessageDeserializer; disabling HTML escaping only changes JSON that Gson writes with it,
     * keeping characters such as < and & literal.
     */
    public static final GsonBuilder BUILDER = new GsonBuilder()
            .registerTypeAdapter(CardMessage.class, new CardMessageDeserializer())
            .disableHtmlEscaping();

    /**
     * Keyed by handler.type(), one handler per type; register and unregister change it under the
     * instance lock.
     */
    private final Map<Integer, MessageHandler> handlers = new HashMap<>();

    /**
     * Consume JSON message from expression card.
     *
     * @param message message from expression card
     */
    public boolean dispatch(String message, MessageConfig config) {
        Logger.i(TAG, "Consume message.");

        // Whitespace-only text such as "   " trims to empty and is rejected before Gson sees it.
        if (message == null || message.trim().isEmpty()) {
            Logger.e(TAG, "Receive a message from card. But this message is null or empty.");
            return false;
        }

        // parse may yield null or a partial message; the private overload validates before any
        // lookup.
        return dispatch(parse(message), config);
    }

    /**
     * Register supported action.
     *
     * @param handler action handler
     */
    public synchronized void register(MessageHandler handler) {
        if (handler == null) {
            Logger.e(TAG, "Failed to register message handler! Input argument 'handler' is null. "
                    + "ActionType");
            return;
        }

        // The first handler registered for a type is kept; to replace it, unregister first.
        if (handlers.get(handler.type()) != null) {
            Logger.e(TAG, "Failed to register message handler! This action type has already "
                    + "been registered: " + handler.type());
            return;
        }

        Logger.i(TAG, "Register message handler with action type: " + handler.type());

        handlers.put(handler.type(), handler);
    }

    /**
     * Unregister action handler.
     *
     * @param handler action handler
     */
    public synchronized void unregister(MessageHandler handler) {
        // Lookup is by type, not identity, so passing any handler with the same type removes
        // whichever handler is registered for it.
        if (handlers.get(handler.type()) == null) {
            Logger.e(TAG, "Failed to unregister message handler! This action type has not "
                    + "registered yet: " + handler.type());
            return;
        }

        Logger.i(TAG, "Unregister message handler with action type: " + handler.type());

        handlers.remove(handler.type());
    }

    private boolean dispatch(CardMessage message, MessageConfig config) {
        if (!validate(message)) {
            return false;
        }

        // validate has ensured this boxed Integer is non-null, so it is safe to use as the map
        // key.
        final Integer actionType = message.getAction().getType();
        final MessageHandler handler = handlers.get(actionType);

        // A well-formed message whose type has no registered handler is rejected here, before the
        // interceptor runs.
        if (handler == null) {
            Logger.e(TAG, "Failed to dispatch card message by action. Not supported action type:"
                    + actionType);
            return false;
        }

        // The try covers both interceptor hooks and the handler, so an exception from afterHandle
        // also gives false even though the handler already finished.
        try {
            // A false from the interceptor skips both the handler and the after hook.
            if (!beforeHandle(message, config)) {
                Logger.w(TAG, "Receive a message from card. But it was intercepted.");
                return false;
            }

            Logger.i(TAG, "Start to handle card message. ActionType:" + actionType);
            handler.handle(message, config);

            // Runs only when handle returned without throwing.
            afterHandle(message, config);
        } catch (Exception e) {
            Logger.e(TAG, "An error occurred handling card message. ActionType:" + actionType);
            Logger.d(TAG, "Details: " + e.toString());
            return false;
        }

        return true;
    }

    private CardMessage parse(String message) {
        return GsonWrapper.parseObject(message, CardMessage.class, BUILDER);
    }

    /**
     * Checks run in order (message, action, action type), so each getter is only called on a
     * non-null parent.
     */
    private boolean validate(CardMessage message) {
        if (message == null) {
            Logger.e(TAG, "Failed to dispatch card message by action. Input argument 'message' "
                    + "is null.");
            return false;
        }

        if (message.getAction() == null) {
            Logger.e(TAG, "Failed to dispatch card message by action. Input argument "
                    + "'message.action' is null.");
            return false;
        }

        if (message.getAction().getType() == null) {
            Logger.e(TAG, "Failed to dispatch card message by action. Input argument "
                    + "'message.action.type' is null.");
            return false;
        }

        return true;
    }

    /**
     * With no interceptor configured every message passes; otherwise the interceptor's boolean
     * decides.
     */
    private boolean beforeHandle(CardMessage message, MessageConfig config) {
        final MessageInterceptor interceptor = config.getInterceptor();

        if (interceptor == null) {
            Logger.d(TAG, "There is no interceptor. No longer to execute beforeHandle.");
            return true;
        }

        Logger.d(TAG, "Start to execute beforeHandle.");

        if (interceptor.beforeHandle(message)) {
            Logger.i(TAG, "This message was not intercepted.");
            return true;
        }

        Logger.w(TAG, "This message was intercepted!");
        return false;
    }

    /**
     * Called only after a successful handle, so the interceptor sees only handled messages.
     */
    private void afterHandle(CardMessage message, MessageConfig config) {
        final MessageInterceptor interceptor = config.getInterceptor();

        if (interceptor == null) {
            Logger.d(TAG, "There is no interceptor. No longer to execute afterHandle.");
            return;
        }

        Logger.d(TAG, "Start to execute afterHandle.");
        interceptor.afterHandle(message);
    }
}
