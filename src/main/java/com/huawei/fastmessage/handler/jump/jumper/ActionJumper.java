/*
 * Sends a message's jump request to one of four handlers, chosen by its integer action code: a web
 * page, an activity in the configured package, an Intent parsed from a URL for another app, or a
 * deep link opened through a fast-app engine. The public jump method first checks the message and
 * the config's context, then switches on the code. It shows a failure toast when validation fails,
 * the code is unknown, or the chosen handler returns false. Each handler takes its target data
 * from the param and its context from the same MessageConfig, and the web and deep-link handlers
 * let optional interceptors from that config stop the jump.
 */
package com.huawei.fastmessage.handler.jump.jumper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.fastmessage.api.H5IntentCreator;
import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.jump.Jumper;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.QuickAppJumperInterceptor;
import com.huawei.fastmessage.models.jump.JumpByAction;
import com.huawei.fastmessage.models.jump.JumpToH5;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastmessage.models.jump.JumpToQuickApp;
import com.huawei.fastmessage.utils.IntentUtils;
import com.huawei.fastviewsdk.R;
import com.huawei.fastviewsdk.api.FastDownloader;
import com.huawei.fastviewsdk.api.FastLauncher;
import com.huawei.fastviewsdk.utils.FastEngineUtil;
import com.huawei.hicloud.base.utils.ActivityUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ToastUtils;

/**
 * Jumper to jump by [Action].
 */
public class ActionJumper implements Jumper {
    private static final String TAG = "MSGSDK-ActionJumper";

    public ActionJumper() {
    }

    /**
     * Returns true only when a handler reports success; for example, action 2 with an empty
     * actionName fails in jumpToNative, so the toast below is shown and false is returned.
     */
    @Override
    public boolean jump(JumpToMessage message, MessageConfig config) {
        // Validate the message
        if (!validate(message, config)) {
            // Validation failures return here, so this toast and the one below never both show for
            // one call.
            ToastUtils.toastShortMsg(R.string.card_jump_act_failed);
            return false;
        }

        Integer action = message.getAction();
        JumpByAction param = message.getParam();

        Logger.i(TAG, "Start to jump by action: " + action);
        boolean result = false;
        // The action is non-null here because validate rejects null, so unboxing it in the switch
        // cannot throw.
        switch (action) {
            case 1:
                result = jumpToH5(param, config);
                break;

            case 2:
                result = jumpToNative(param, config);
                break;

            case 3:
                result = jumpToNativeOther(param, config);
                break;

            case 4:
                result = jumpToQuickApp(param, config);
                break;

            // An unknown code leaves result false, which leads to the failure toast below.
            default:
                Logger.e(TAG, "Unable to jump by action. Not supported action: " + action);
        }

        if (!result) {
            ToastUtils.toastShortMsg(R.string.card_jump_act_failed);
        }
        return result;
    }

    /**
     * Checks run in order: action, then param, then that an Activity context is neither destroyed
     * nor finishing; a context that is not an Activity passes the last check.
     */
    private boolean validate(JumpToMessage message, MessageConfig config) {
        if (message.getAction() == null) {
            Logger.e(TAG, "Unable to jump by action. Parameter 'action' is null.");
            return false;
        }
        if (message.getParam() == null) {
            Logger.i(TAG, "Unable to jump by action. Parameter 'param' is null.");
            return false;
        }
        Context context = config.getContext();
        if (context instanceof Activity && (((Activity) context).isDestroyed()
                || ((Activity) context).isFinishing())) {
            Logger.w(TAG, "Unable to jump by action! Invalid activity context.");
            return false;
        }
        return true;
    }

    /**
     * Tries three launch routes in priority order and uses the first that applies: an Intent
     * supplied by the config, an Intent built by the config's creator, then the system browser if
     * the config allows it; returns false when none applies.
     */
    private boolean jumpToH5(JumpByAction action, MessageConfig config) {
        String url = action.getUrl();
        if (StringUtils.isEmpty(url)) {
            Logger.e(TAG, "Failed to jump to H5. Parameter 'url' is null.");
            return false;
        }

        H5JumperInterceptor interceptor = config.getH5JumperInterceptor();
        JumpToH5 h5 = new JumpToH5();
        h5.setUrl(url);
        // A non-null interceptor that answers false vetoes the jump before any launch is tried.
        if (interceptor != null && !interceptor.beforeJump(h5)) {
            return false;
        }

        Context context = config.getContext();
        // The tip toast is shown before any launch attempt, so it appears even if a start then
        // fails.
        ToastUtils.toastShortMsg(R.string.card_jump_act_tips);

        Intent intent = config.getH5Intent();
        if (intent != null) {
            // The URL is stored under the extra key the config names, and this route returns
            // without trying the creator or the browser.
            intent.putExtra(config.getH5UrlKey(), url);
            Logger.i(TAG, "Start to jump to H5 by provided Intent.");
            return ActivityUtils.startActivity(context, intent);
        }

        H5IntentCreator intentCreator = config.getCreator();
        if (intentCreator != null) {
            Intent target = intentCreator.create(action.getUrl());
            // A creator that returns null falls through to the browser route.
            if (target != null) {
                Logger.i(TAG, "Start to jump to H5 by provided H5IntentCreator.");
                return ActivityUtils.startActivity(context, target);
            }
        }

        if (config.isJumpToBrowser()) {
            Logger.i(TAG, "Start to jump to H5 by system default browser.");
            return ActivityUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        return false;
    }

    /**
     * Builds an explicit Intent from the action name plus the config's package and the given class
     * name, and launches only if some activity resolves it.
     */
    private boolean jumpToNative(JumpByAction action, MessageConfig config) {
        String targetAction = action.getActionName();
        if (StringUtils.isEmpty(targetAction)) {
            Logger.e(TAG, "Failed to jump to Native. Parameter 'actionName' is null.");
            return false;
        }

        String className = action.getClassName();
        if (StringUtils.isEmpty(className)) {
            Logger.e(TAG, "Failed to jump to Native. Parameter 'className' is null.");
            return false;
        }

        Context context = config.getContext();

        Intent intent = new Intent(targetAction);
        intent.setClassName(config.getPackageName(), className);
        if (!IntentUtils.hasSupportActivity(context, intent)) {
            Logger.e(TAG, "Failed to jump to other native APP. There is no support activity.");
            return false;
        }

        Logger.i(TAG, "Jump to target native app success.");
        ActivityUtils.startActivity(context, intent);
        return true;
    }

    /**
     * Rejects an empty pkgName or url, parses the url into an Intent, and launches only when an
     * activity resolves it.
     */
    private boolean jumpToNativeOther(JumpByAction action, MessageConfig config) {
        String pkgName = action.getPkgName();
        if (StringUtils.isEmpty(pkgName)) {
            Logger.e(TAG, "Failed to jump to other native APP. Parameter 'pkgName' is null.");
            return false;
        }
        String url = action.getUrl();
        if (StringUtils.isEmpty(url)) {
            Logger.e(TAG, "Failed to jump to other native APP. Parameter 'url' is null.");
            return false;
        }

        Intent intent = IntentUtils.parseFromUri(url, pkgName);
        if (intent == null) {
            Logger.e(TAG, "Failed to jump to other native APP. Unable to parse Intent from url");
            return false;
        }

        // Pins the parsed Intent to pkgName, so only activities in that package can match.
        intent.setPackage(pkgName);
        Context context = config.getContext();
        if (!IntentUtils.hasSupportActivity(context, intent)) {
            Logger.e(TAG, "Failed to jump to other native APP. There is no support activity.");
            return false;
        }

        Logger.i(TAG, "Jump to target native app success.");
        ToastUtils.toastShortMsg(R.string.card_jump_app_tips);
        ActivityUtils.startActivity(context, intent);
        return true;
    }

    /**
     * The interceptor runs before the deep link is checked, so it sees the param even when the
     * link is empty. When it declines, its postJump answer becomes this method's result.
     */
    private boolean jumpToQuickApp(JumpByAction action, MessageConfig config) {
        QuickAppJumperInterceptor interceptor = config.getQuickAppJumperInterceptor();
        JumpToQuickApp param = new JumpToQuickApp(action.getDeepLink());
        if (interceptor != null && !interceptor.beforeJump(param)) {
            return interceptor.postJump(param);
        }

        String deepLink = action.getDeepLink();
        if (StringUtils.isEmpty(deepLink)) {
            Logger.e(TAG, "Failed to jump to Quick App. Parameter 'deepLink' is null.");
            return false;
        }

        Context context = config.getContext();
        // With the engine present, open returns a code in which 0 means success; any other code is
        // logged and fails the jump.
        if (FastEngineUtil.exists(context)) {
            int result = FastLauncher.make(config.getContext())
                    .open(deepLink);

            if (result == 0) {
                ToastUtils.toastShortMsg(R.string.card_jump_act_tips);
                return true;
            } else {
                Logger.e(TAG, "Failed to jump to quick app：" + result);
                return false;
            }
        }
        Logger.w(TAG, "Engine doesn't exist. Request to download.");
        // Without the engine, a download is requested and the deep link opens from the callback
        // only when the result is 0.
        FastDownloader.downloadIfNotExist(context, new FastDownloader.Callback() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    ToastUtils.toastShortMsg(R.string.card_jump_act_tips);
                    FastLauncher.make(config.getContext())
                            .open(deepLink);
                } else {
                    Logger.w(TAG, "User canceled download engine. No longer to jump. result: " + result);
                }
            }
        });

        // Returns true as soon as the download is requested, before the callback runs, so jump
        // shows no failure toast even if the download is later declined.
        return true;
    }
}
