package com.huawei.fastmessage.handler.jump;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Template for jumpers: build a model T from the message, validate it, then run onJump. A null
 * model or a failed validation gives false without jumping.
 */
public abstract class BaseJumper<T> implements Jumper {
    private static final String TAG = "MSGSDK-BaseJumper";

    private final String type;

    public String getType() {
        return type;
    }

    public BaseJumper(String type) {
        this.type = type;
    }

    @Override
    public final boolean jump(JumpToMessage message, MessageConfig config) {

        final T model = getModel(message, config);

        if (model == null) {
            Logger.d(TAG, "Unable to jump to " + type + ". Message model is null.");
            return false;
        }

        if (!validate(model, config)) {
            Logger.e(TAG, "Unable to jump to " + type + ". Environment doesn't support.");
            return false;
        }

        return onJump(model, config);
    }

    /**
     * This method is private and is not called from within this class.
     */
    private void onAfterHandle(JumpToMessage message, MessageConfig config) {
        final JumpInterceptor jumpInterceptor = config.getJumpInterceptor();
        if (jumpInterceptor != null) {
            jumpInterceptor.afterJump(message);
        }
    }

    /**
     * Prepare model to handle.
     *
     * @param message A jump action configuration from card message.
     * @param config A global configuration
     * @return Model to handle
     */
    protected abstract T getModel(JumpToMessage message, MessageConfig config);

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
     * @return true If jump successfully, otherwise return false.
     */
    protected abstract boolean onJump(T model, MessageConfig config);
}
