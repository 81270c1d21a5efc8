/*
 * Launches a quick app from a JumpToQuickApp url through the fast engine SDK. validate needs a
 * non-blank url and, for an Activity context, one that is neither finishing nor destroyed. onJump
 * lets an optional interceptor take over. If the engine is present, it launches at once and
 * returns the launch result. If not, it requests an engine download and returns true straight
 * away, and the launch then runs in the download callback only on success. jump opens the url via
 * FastLauncher and shows a toast naming the app when a name is known.
 */
package com.huawei.fastmessage.handler.jump.jumper;

import android.app.Activity;
import android.content.Context;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.jump.BaseJumper;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.QuickAppJumperInterceptor;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastmessage.models.jump.JumpToQuickApp;
import com.huawei.fastviewsdk.R;
import com.huawei.fastviewsdk.api.FastDownloader;
import com.huawei.fastviewsdk.api.FastLauncher;
import com.huawei.fastviewsdk.utils.FastEngineUtil;
import com.huawei.hicloud.base.utils.ResUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ToastUtils;

public class QuickAppJumper extends BaseJumper<JumpToQuickApp> {
    private static final String TAG = "MSGSDK-QuickAppJumper";

    public QuickAppJumper() {
        super("quickApp");
    }

    @Override
    protected boolean validate(JumpToQuickApp model, MessageConfig config) {
        // trim() makes a url of only whitespace count as empty.
        if (model.getUrl() == null || model.getUrl().trim().isEmpty()) {
            Logger.e(TAG, "Invalid message. Parameter 'url' is null or empty");
            return false;
        }
        Context context = config.getContext();
        if (context instanceof Activity && (((Activity) context).isDestroyed() ||
                ((Activity) context).isFinishing())) {
            Logger.w(TAG, "Unable to jump to quick app! Invalid activity context.");
            return false;
        }
        return true;
    }

    @Override
    protected boolean onJump(JumpToQuickApp model, MessageConfig config) {
        Context context = config.getContext();

        QuickAppJumperInterceptor interceptor = config.getQuickAppJumperInterceptor();
        // When beforeJump vetoes, postJump is the only thing that decides the return value;
        // postJump is never called when the jump goes ahead.
        if (interceptor != null && !interceptor.beforeJump(model)) {
            return interceptor.postJump(model);
        }

        if (FastEngineUtil.exists(context)) {
            return jump(model, config);
        }

        // download fast engine
        Logger.w(TAG, "Engine doesn't exist. Request to download.");
        // The download is asynchronous, so the true returned below only means the request was
        // made, not that the app opened.
        FastDownloader.download(context, new FastDownloader.Callback() {
            @Override
            public void onResult(int result) {
                // Only result 0 counts as a finished download; any other code is logged as a
                // cancel and no jump follows.
                if (result == 0) {
                    Logger.i(TAG, "Download success. Start to jump.");
                    // The boolean from jump is dropped here, because the caller of onJump has
                    // already received true.
                    QuickAppJumper.this.jump(model, config);
                } else {
                    Logger.w(TAG, "User canceled download engine. No longer to jump. result: " + result);
                }
            }
        });
        return true;
    }

    @Override
    protected JumpToQuickApp getModel(JumpToMessage message, MessageConfig config) {
        return message.getQuickApp();
    }

    private boolean jump(JumpToQuickApp model, MessageConfig config) {
        Logger.i(TAG, "Jump to quick app...");
        Context context = config.getContext();

        int result = FastLauncher.make(context)
                .open(model.getUrl());

        // Any non-zero code from open is treated as failure and no toast is shown.
        if (result != 0) {
            Logger.e(TAG, "Unable to jump to quick app. result code: " + result);
            return false;
        }

        // makeToast
        String appName = model.getAppName();
        // With no app name, the generic tip string is used instead of the formatted one.
        if (StringUtils.isEmpty(appName)) {
            ToastUtils.toastShortMsg(R.string.card_jump_act_tips);
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(context, R.string.card_jum_appname_tips, appName));
        }
        return true;
    }
}
