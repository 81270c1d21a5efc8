package com.huawei.fastviewsdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.fastviewsdk.framework.engine.FastEngineManager;
import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.log.Logger;

/**
 * Gets the quick-app engine: opens the engine download url that the SDK was built with, and tells
 * the callback 0 once the engine package is installed, or -1 when the download can't start.
 */
public final class FastDownloader {
    private static final String TAG = "FastDownloader";

    /**
     * Told the download result: 0 when the engine is installed, -1 when the download can't start.
     */
    public interface Callback {
        void onResult(int result);
    }

    private FastDownloader() {
    }

    public static void download(Context context) {
        // With no callback, no installed listener is registered.
        download(context, null);
    }

    public static void downloadIfNotExist(Context context, Callback callback) {
        // An existing engine is reported as 0 at once, and the url is not opened.
        if (FastViewSDKImpl.getInstance().isEngineExists()) {
            notifyResult(callback, 0);
            return;
        }
        download(context, callback);
    }

    public static void download(Context context, Callback callback) {
        String url = FastViewSDKImpl.getInstance().getEngineDownloadUrl();
        // A null or empty url reports -1 and starts nothing.
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "No engine download url.");
            notifyResult(callback, -1);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "No activity handles the engine download url.");
            notifyResult(callback, -1);
            return;
        }
        // Success is reported only when an install event arrives. If the engine is never
        // installed, the callback is never called.
        if (callback != null) {
            FastEngineManager.getInstance().registerInstalledListener(new Consumer<String>() {
                @Override
                public void accept(String packageName) {
                    // The listener unregisters on the first install event, whatever package that
                    // event names. The callback therefore runs at most once.
                    FastEngineManager.getInstance().unregisterListener(this);
                    callback.onResult(0);
                }
            });
        }
    }

    private static void notifyResult(Callback callback, int result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
