package com.huawei.fastmessage.handler;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.models.CardMessage;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Template for handlers: convert the action into a model T, validate it, then handle it.
 * Subclasses supply those three steps.
 */
public abstract class BaseHandler<T> implements MessageHandler {
    private static final String TAG = "MSGSDK-BaseHandler";

    private final int type;

    public BaseHandler(int type) {
        this.type = type;
    }

    @Override
    public final int type() {
        return type;
    }

    @Override
    public final void handle(CardMessage message, MessageConfig config) {
        final T model = getModel(message.getAction());

        if (model == null) {
            Logger.e(TAG, "Failed to handle message. Unable to convert action to model. "
                    + "actionType: " + type);
            return;
        }

        if (!validate(model, config)) {
            Logger.e(TAG, "Failed to handle message. Invalid message action. "
                    + "actionType: " + type);
            return;
        }

        Logger.i(TAG, "Handle message with actionType: " + type);
        onHandle(model, config);
    }

    /**
     * Prepare model to handle.
     *
     * @param action An action configuration from card message.
     * @return Model to handle
     */
    protected abstract T getModel(CardMessage.Action action);

    /**
     * Validate model.
     *
     * @param model a model to handle
     * @param config A global configuration
     * @return true if model is valid, otherwise return false
     */
    protected abstract boolean validate(T model, MessageConfig config);

    /**
     * Handle message.
     *
     * @param model a model to handle
     * @param config A Global configuration
     */
    protected abstract void onHandle(T model, MessageConfig config);
}
