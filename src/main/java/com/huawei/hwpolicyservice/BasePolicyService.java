package com.huawei.hwpolicyservice;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Base of the in-process policy service: it runs inside the app's process on the context it is
 * given, starting and stopping other services through it.
 */
public abstract class BasePolicyService extends ContextWrapper {
    /**
     * Context calls go straight to the given context. This is a plain wrapper rather than an
     * Android Service, so the system drives no lifecycle here.
     */
    public BasePolicyService(Context context) {
        super(context);
    }

    public Context getContext() {
        return getBaseContext();
    }

    public abstract void onCreate();

    public abstract void onDestroy();
}
