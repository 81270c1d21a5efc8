// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.constant.Constant (vendor SDK, not served; the tree holds
// part of the SDK): the SDK context (the running application) and its file folders.
package cn.com.xy.sms.sdk.constant;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class Constant {
    private static final String TAG = "XIAOYUAN";

    private Constant() {
    }

    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no application context: " + e);
            return null;
        }
    }

    /** Folder for the given sub path under the app files dir, created if needed, with a trailing separator. */
    public static String getPath(String subPath) {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        File dir = new File(new File(context.getFilesDir(), "duoqu"), subPath == null ? "" : subPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
