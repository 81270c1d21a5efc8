package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.utils.Checker;

/**
 * Static entry point for IapClient instances; each call builds a new IapClientImpl and never
 * reuses one.
 */
public class Iap {

    /**
     * Private so the class stays a holder for the static factory methods and is never
     * instantiated.
     */
    private Iap() {
    }

    /**
     * This method is used by activity to get the IapClient instance.
     *
     * @param activity activity context
     * @return IapClient instance
     */
    public static IapClient getIapClient(Activity activity) {
        Checker.assertNonNull(activity);
        return new IapClientImpl(activity);
    }

    /**
     * This method is used by activity to get the IapClient instance.
     *
     * @param activity activity context
     * @param subAppId sub_app_id
     * @return IapClient instance
     */
    public static IapClient getIapClient(Activity activity, String subAppId) {
        Checker.assertNonNull(activity);
        // The sub app id is checked before construction, so a null id fails here rather than
        // inside the client.
        Checker.assertNonNull(subAppId);
        return new IapClientImpl(activity, subAppId);
    }

    /**
     * This method is used with a context to get the IapClient instance.
     *
     * @param context context
     * @return IapClient instance
     */
    public static IapClient getIapClient(Context context) {
        // The Context overloads take any Context, so callers without an Activity can still get a
        // client.
        Checker.assertNonNull(context);
        return new IapClientImpl(context);
    }

    /**
     * This method is used with a context to get the IapClient instance.
     *
     * @param context context
     * @param subAppId sub_app_id
     * @return IapClient instance
     */
    public static IapClient getIapClient(Context context, String subAppId) {
        Checker.assertNonNull(context);
        Checker.assertNonNull(subAppId);
        return new IapClientImpl(context, subAppId);
    }
}
