package com.huawei.fastmessage;

import android.content.Context;

import com.huawei.fastmessage.config.Configs;
import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.dispatcher.MessageDispatcher;
import com.huawei.fastmessage.handler.MessageHandler;
import com.huawei.fastmessage.handler.hianalytics.HiAnalyticsHandler;
import com.huawei.fastmessage.handler.jump.JumpHandler;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * This is the entrance class of the whole SDK
 *
 */
public class FastMessageService {
    private static final String TAG = Configs.TAG + "FastMessageService";

    /**
     * Created eagerly when the class loads, so the built-in handlers are registered before any
     * static method can run.
     */
    private static FastMessageService INSTANCE = new FastMessageService();

    private MessageConfig config;
    private final MessageDispatcher messageDispatcher = new MessageDispatcher();

    private FastMessageService() {
        // Jump handling is registered before analytics, so the dispatcher sees them in that order.
        messageDispatcher.register(new JumpHandler());
        messageDispatcher.register(new HiAnalyticsHandler());
    }

    /**
     * call this method when the application creates,
     * it builds a global config from the application context
     */
    public static void init(Context context) {
        if (context == null) {
            Logger.e(TAG, "Failed to init message service." +
                    " Input argument 'context' is null.");
            return;
        }
        // Builds the config before it is stored, so the builder finds no global config yet and
        // falls back to the built-in defaults.
        MessageConfig config = MessageConfig.builder(context).build();
        init(config);
    }

    /**
     * init this SDK, need to pass a global config.
     */
    public static void init(MessageConfig config) {
        if (config == null) {
            Logger.e(TAG, "Failed to init message service." +
                    " Input argument 'config' is null.");
            return;
        }
        // Only the first non-null config is kept; a later init is logged and ignored, and there is
        // no way to reset it.
        if (INSTANCE.config != null) {
            Logger.w(TAG, "Failed to init message service." +
                    " You have already initialized this SDK.");
            return;
        }

        Logger.i(TAG, "Init SDK");
        INSTANCE.config = config;
    }

    /**
     * call this method to process message
     */
    public static void consume(String cardMessageJson) {
        consume(cardMessageJson, null);
    }

    /**
     * call this method to process message with a message config
     */
    public static void consume(String cardMessageJson, MessageConfig config) {
        // Read once so both the config and the dispatcher come from the same instance.
        FastMessageService instance = INSTANCE;
        // A per-call config takes over the global one completely rather than merging with it; if
        // neither was given, the dispatcher receives null.
        MessageConfig consumeConfig = config != null ? config : instance.config;
        if (!instance.messageDispatcher.dispatch(cardMessageJson, consumeConfig)) {
            Logger.w(TAG, "Failed to dispatch this message.");
        }
    }

    /**
     * register a message handler
     */
    public static void registerHandler(MessageHandler handler) {
        Logger.d(TAG, "Register a message handler.");
        INSTANCE.messageDispatcher.register(handler);
    }

    /**
     * unregister a message handler
     */
    public static void unregisterHandler(MessageHandler handler) {
        Logger.d(TAG, "Unregister a message handler.");
        INSTANCE.messageDispatcher.unregister(handler);
    }

    /**
     * get a global config
     */
    public static MessageConfig getGlobalConfig() {
        // Returns null until init has succeeded; builders use this value to fill in settings left
        // unset.
        return INSTANCE.config;
    }
}
