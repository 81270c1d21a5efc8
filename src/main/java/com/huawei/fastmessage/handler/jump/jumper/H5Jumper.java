/*
 * Opens a web page described by a JumpToH5 model and tries up to three routes in a fixed order. An
 * optional interceptor can veto the jump first. A toast is then shown unless the URL belongs to
 * this app. The routes are the config's prepared Intent carrying title and url extras, then an
 * Intent built by the configured H5IntentCreator, then, only if the config allows it, the default
 * browser. The first route whose start succeeds ends the attempt with true.
 */
package com.huawei.fastmessage.handler.jump.jumper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.fastmessage.api.H5IntentCreator;
import com.huawei.fastmessage.api.URLMatcher;
import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.jump.BaseJumper;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.models.jump.JumpToH5;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastviewsdk.R;
import com.huawei.hicloud.base.utils.ActivityUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ToastUtils;

public class H5Jumper extends BaseJumper<JumpToH5> {
    private static final String TAG = "MSGSDK-H5Jumper";

    public H5Jumper() {
        super("webURL");
    }

    @Override
    protected boolean validate(JumpToH5 model, MessageConfig config) {
        // StringUtils.isEmpty rejects the url when it is null or empty; onJump depends on both
        // this url and the context checked below.
        if (StringUtils.isEmpty(model.getUrl())) {
            Logger.e(TAG, "Unable to jump to H5. Field 'url' is null.");
            return false;
        }
        if (config.getContext() == null) {
            Logger.e(TAG, "Unable to jump to H5. You have to provide a context in config.");
            return false;
        }
        return true;
    }

    @Override
    protected boolean onJump(JumpToH5 model, MessageConfig config) {
        String url = model.getUrl();

        H5JumperInterceptor interceptor = config.getH5JumperInterceptor();
        // A null interceptor lets the jump go ahead, while one returning false from beforeJump
        // stops it with false before any toast or launch.
        if (interceptor != null && !interceptor.beforeJump(model)) {
            return false;
        }

        Context context = config.getContext();
        // The toast is shown before any route is tried, so it appears whatever the later routes
        // do.
        if (!isSelfUrl(url, config.getSelfURLMatcher())) {
            ToastUtils.toastShortMsg(R.string.card_jump_act_tips);
        }

        Intent intent = config.getH5Intent();
        if (intent != null) {
            intent.putExtra(config.getH5TitleKey(), model.getTitle());
            intent.putExtra(config.getH5UrlKey(), model.getUrl());
            Logger.i(TAG, "Start to jump to H5 by provided Intent.");
            // When the provided Intent cannot be started, control falls through to the creator
            // instead of failing.
            if (ActivityUtils.startActivity(context, intent)) {
                return true;
            }
        }

        H5IntentCreator intentCreator = config.getCreator();
        if (intentCreator != null) {
            Intent target = intentCreator.create(model.getTitle(), model.getUrl());
            // A creator may return null, which skips straight to the browser check.
            if (target != null) {
                Logger.i(TAG, "Start to jump to H5 by provided H5IntentCreator.");
                if (ActivityUtils.startActivity(context, target)) {
                    return true;
                }
            }
        }

        // Unlike the other routes, the browser's start result is returned as is, and with browser
        // jumping disabled the method returns false.
        if (config.isJumpToBrowser()) {
            Logger.i(TAG, "Start to jump to H5 by system default browser.");
            return ActivityUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        return false;
    }

    @Override
    protected JumpToH5 getModel(JumpToMessage message, MessageConfig config) {
        return message.getH5Message();
    }

    private boolean isSelfUrl(String url, URLMatcher urlMatcher) {
        // With no matcher configured, every URL counts as foreign and gets the toast.
        if (urlMatcher == null) {
            return false;
        }
        return urlMatcher.matches(url);
    }
}
