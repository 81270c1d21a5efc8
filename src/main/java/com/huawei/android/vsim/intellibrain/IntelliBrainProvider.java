/*
 * Gives other apps a single call entry for fetching hot products, while the table-style operations
 * do nothing. onCreate runs first to create the manager and to fill the shared app context if it
 * is unset. Each call first passes a check: a nonzero result is returned in a bundle under code.
 * Otherwise only the getHotProduct method on channel 33 reaches the manager.
 */
package com.huawei.android.vsim.intellibrain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.vsim.processresident.record.AccelerateProductAdapter;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.IntelliBrainManager;
import com.huawei.hms.network.networkkit.api.IntelliBrainRequest;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 供第三方调用vsim的provider
 *
 */
public class IntelliBrainProvider extends ContentProvider {
    private static final String LOG_TAG = "IntelliBrainProvider";
    private static final String HOT_PRODUCT_METHOD = "getHotProduct";
    /**
     * Only requests whose channel extra equals this value are served.
     */
    private static final String HOT_PRODUCT_CHANNEL = "33";
    private IntelliBrainManager intelliBrainManager;

    @Override
    public Bundle call(String methodName, String arg, final Bundle extras) {
        Logger.i(LOG_TAG, "call.");
        IntelliBrainRequest intelliBrainRequest = new IntelliBrainRequest(extras);
        // Any nonzero code rejects the call before the method name is looked at.
        int code = AccelerateProductAdapter.INSTANCE.checkIntelliBrain();
        if (code != 0) {
            Logger.e(LOG_TAG, "checkIntelliBrain code=" + code);
            Bundle extra = new Bundle();
            extra.putInt("code", code);
            return extra;
        }
        // The manager is null until onCreate has run.
        if (intelliBrainManager == null) {
            Logger.e(LOG_TAG, "mIntelliBrainManager is null, return code -1");
            Bundle extra = new Bundle();
            extra.putInt("code", -1);
            return new Bundle();
        } else {
            String channel = intelliBrainRequest.getString("channel");
            // Both the method name and the channel must match; either alone falls through.
            if (HOT_PRODUCT_METHOD.equals(methodName) && HOT_PRODUCT_CHANNEL.equals(channel)) {
                Logger.d(LOG_TAG, "getHotProduct enter");
                return intelliBrainManager.getHotProduct(intelliBrainRequest);
            }
        }
        // An unmatched method or channel goes to the ContentProvider default, which returns null.
        return super.call(methodName, arg, extras);
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        return 0;
    }

    @Override
    public String getType(Uri arg0) {
        return null;
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Logger.i(LOG_TAG, "onCreate.");
        if (AppContextHolder.getContext() == null) {
            // Fills the shared context only when none is set, leaving an existing one in place.
            AppContextHolder.setContext(getContext());
        }
        intelliBrainManager = new IntelliBrainManager();
        return true;
    }

    @Override
    public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) {
        return null;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        return 0;
    }
}
