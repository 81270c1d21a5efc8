/*
 * Handles action type 1 by parsing the action's message into a JumpToMessage and opening the
 * destination it describes. If the model names an H5, native app or quick app target, type-named
 * jumpers are tried in priority order until one succeeds, with a toast when none does. Otherwise
 * the action jumper is used when a non-zero action code and a param are present. After a
 * successful jump, the config's jump interceptor gets afterJump. The four jumper instances live as
 * long as the handler and are reused for every message.
 */
package com.huawei.fastmessage.handler.jump;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.BaseHandler;
import com.huawei.fastmessage.handler.jump.jumper.ActionJumper;
import com.huawei.fastmessage.handler.jump.jumper.H5Jumper;
import com.huawei.fastmessage.handler.jump.jumper.NativeAppJumper;
import com.huawei.fastmessage.handler.jump.jumper.QuickAppJumper;
import com.huawei.fastmessage.models.CardMessage;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastviewsdk.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ToastUtils;

import java.util.List;

/**
 * Jump page handler implementation.
 */
public class JumpHandler extends BaseHandler<JumpToMessage> {
    private static final String TAG = "MSGSDK-JumpHandler";

    private ActionJumper actionJumper = new ActionJumper();
    private NativeAppJumper nativeAppJumper = new NativeAppJumper();
    private QuickAppJumper quickAppJumper = new QuickAppJumper();
    private H5Jumper h5Jumper = new H5Jumper();

    public JumpHandler() {
        // 1 is the key under which the dispatcher routes jump messages here.
        super(1);
    }

    @Override
    protected boolean validate(JumpToMessage model, MessageConfig config) {
        // Performs no checks; success is decided by each jumper's result.
        return true;
    }

    @Override
    protected void onHandle(JumpToMessage model, MessageConfig config) {
        // Type targets take precedence: a model with a quickApp target and action 3 is routed by
        // type, and its action is ignored.
        boolean hasTypeMessage = model.getH5Message() != null
                || model.getNativeApp() != null
                || model.getQuickApp() != null;
        // An action code of 0 counts as absent, as does a null param.
        boolean hasActionMessage = model.getAction() != null
                && model.getAction() != 0
                && model.getParam() != null;

        // Prefer to jump by type.
        if (hasTypeMessage) {
            Logger.i(TAG, "Start to jump by Type priority.");
            // afterJump is reached only on success, so the interceptor never sees failed jumps.
            if (jumpByTypePriority(model, config)) {
                Logger.i(TAG, "jump success, do AfterHandle");
                onAfterHandle(model, config);
            }
        } else if (hasActionMessage) {
            Logger.i(TAG, "Start to jump by action: " + model.getAction());
            if (jumpByAction(model, config)) {
                Logger.i(TAG, "jump success, do AfterHandle");
                onAfterHandle(model, config);
            }
        } else {
            // Neither a type target nor a usable action: the message is logged and dropped without
            // a toast.
            Logger.e(TAG, "Failed to handle jump message. Unable to jump!");
        }
    }

    @Override
    protected JumpToMessage getModel(CardMessage.Action action) {
        // Debug logs of the raw action and its message text before parsing.
        Logger.d(TAG, "getModel: " + action);
        Logger.d(TAG, "getModel: " + action.getMessage());
        return GsonWrapper.parseObject(action.getMessage(), JumpToMessage.class);
    }

    private void onAfterHandle(JumpToMessage message, MessageConfig config) {
        final JumpInterceptor jumpInterceptor = config.getJumpInterceptor();
        if (jumpInterceptor != null) {
            jumpInterceptor.afterJump(message);
        }
    }

    private boolean jumpByAction(JumpToMessage model, MessageConfig config) {
        return actionJumper.jump(model, config);
    }

    /**
     * The first jumper that succeeds ends the loop; with priorities ["quickApp", "webURL"], a
     * false from the quick app jumper moves on to the H5 jumper.
     */
    private boolean jumpByTypePriority(JumpToMessage model, MessageConfig config) {
        final List<String> priorities = getPriority(model, config);

        for (String type : priorities) {
            if (jump(model, config, type)) {
                Logger.i(TAG, "Jump success by type: " + type);
                return true;
            }

            Logger.d(TAG, "Unable to jump to " + type);
        }


        // Shown only after every listed type failed, including when the list is empty.
        ToastUtils.toastShortMsg(R.string.card_jump_failed_new);

        Logger.e(TAG, "Failed to jump by type! No valid jumper found.");
        return false;
    }

    private boolean jump(JumpToMessage model, MessageConfig config, String type) {
        // Names are matched exactly and case-sensitively; an unknown name returns false so the
        // loop tries the next entry.
        switch (type) {
            case "nativeApp": {
                return nativeAppJumper.jump(model, config);
            }
            case "quickApp": {
                return quickAppJumper.jump(model, config);
            }
            case "webURL": {
                return h5Jumper.jump(model, config);
            }
            default: {
                Logger.e(TAG, "Failed to jump by type! Not supported jump type: " + type);
                return false;
            }
        }
    }

    /**
     * The model's own list overrides the config's only when it is non-null and non-empty.
     */
    private List<String> getPriority(JumpToMessage model, MessageConfig config) {
        final List<String> modelPriority = model.getPriority();

        if (modelPriority != null && !modelPriority.isEmpty()) {
            return modelPriority;
        }

        return config.getJumpPriority();
    }
}
