/*
 * Serves a read-only content provider under the "skytone" authority whose only recognised path,
 * "skytoneinfo", answers with a one-row, one-column cursor holding the stored new-user agreement
 * flag. query matches the URI, then builds the cursor from VSimSpManager; insert, update, delete
 * and getType do nothing.
 */
package com.huawei.android.vsim.logic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * ContentProvider implement
 **/
public class ShareProvider extends ContentProvider {
    /**
     * Authority of ShareProvider
     */
    public static final String SHARE_AUTHORITY = "skytone";

    private static final String TAG = "ShareProvider";

    /**
     * -1 is UriMatcher.NO_MATCH, so any URI not registered below makes match return -1.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    private static final int SKYTONE_INFO = 1;

    static {
        // The static block registers the path once, before any query can reach the matcher.
        URI_MATCHER.addURI(SHARE_AUTHORITY, "skytoneinfo", SKYTONE_INFO);
    }

    @Override
    public boolean onCreate() {
        // The context is subscribed only if none is set yet, so an existing application context is
        // never replaced here.
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.subscribeApplication(getContext());
        }
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uriOriginal, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        int match = URI_MATCHER.match(uriOriginal);

        // Any URI other than the registered skytoneinfo path throws instead of returning null.
        if (match != SKYTONE_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uriOriginal);
        }

        return queryAgreement();
    }

    private Cursor queryAgreement() {
        MatrixCursor cursor = new MatrixCursor(new String[] { "user_agree" });
        int oriAgreeStatus = VSimSpManager.getInstance().getNewUserAgreement();
        Logger.d(TAG, "oriAgreeStatus: " + oriAgreeStatus);
        // The stored value is reduced to "1" or "0": only 1 gives "1", while 0, 2 or -1 all give
        // "0".
        cursor.addRow(new String[] {
            String.valueOf(oriAgreeStatus == 1 ? 1 : 0)
        });
        return cursor;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uriOriginal) {
        // Every write operation below is a no-op: no type, no inserted URI, zero rows changed.
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uriOriginal, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uriOriginal, @Nullable String selection,
                      @Nullable String[] selectionArgsOriginal) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


}
