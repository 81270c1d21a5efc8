/*
 * Carries a binder from a provider to a client through a cursor with one placeholder column and no
 * rows. The binder is wrapped in a HiveBinder and stored in the extras Bundle under KEY_BINDER;
 * getBinder unparcels it on the receiving side.
 */
package com.huawei.hive.core.linklayer;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * <p>Title: HiveCursor</p>
 * <p>Description: 远程binder代理游标，只用于分布式软总线客户端和服务端建立通信，该游标不承载任何的实际数据</p>
 *
 */
public class HiveCursor extends MatrixCursor {
    private static final String TAG = "HiveCursor";
    private static final String KEY_BINDER = "KeyBinder";
    /**
     * One column gives MatrixCursor a valid schema; no rows are ever added.
     */
    private static final String[] COLUMNS = new String[]{"col"};

    /**
     * 从游标中获取远程binder
     *
     * @param cursor 必须是远程binder代理游标，否则为空
     * @return the binder
     */
    @Nullable
    public static IBinder getBinder(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            Bundle bundle = cursor.getExtras();
            if (bundle == null) {
                Log.e(TAG, "Get bundle from cursor is null!");
                return null;
            }
            // Without this class loader the bundle cannot resolve HiveBinder when it unparcels the
            // entry.
            bundle.setClassLoader(HiveCursor.class.getClassLoader());
            HiveBinder binder = (HiveBinder) bundle.getParcelable(KEY_BINDER);
            return (binder == null) ? null : binder.getBinder();
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while get extras from cursor!");
            Log.d(TAG, "Details: " + e.getMessage());
        }
        return null;
    }

    private final Bundle binderExtras = new Bundle();

    private HiveCursor(String[] columns, IBinder binder) {
        super(columns);
        binderExtras.putParcelable(KEY_BINDER, new HiveBinder(binder));
    }


    /**
     * Returns the bundle holding the wrapped binder instead of the base cursor's extras.
     */
    @Override
    public Bundle getExtras() {
        return binderExtras;
    }

    static HiveCursor fromBinder(IBinder binder) {
        return new HiveCursor(COLUMNS, binder);
    }


}
