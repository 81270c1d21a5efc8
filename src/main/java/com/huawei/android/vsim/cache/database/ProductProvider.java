/*
 * Exposes a local SQLite product cache through the ContentProvider interface: each registered
 * content URI is mapped to a table name, and query, insert, update, delete and bulkInsert are
 * forwarded to the database opened by ProductDBHelper. Two query URIs have no table behind them
 * and instead return one-row MatrixCursors, filled from a remote call or from stored preferences.
 * The call entry point handles a "replace" method, which swaps a table's whole contents in one
 * transaction, and the method named by HwAccountUriFacade, which is handed to HwIDService. The
 * helper is created in onCreate, so every database path relies on onCreate having run first, and
 * single-row insert is refused until OOBEService reports privacy agreement.
 */
package com.huawei.android.vsim.cache.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.hwid.HwAccountUriFacade;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.remote.RemoteConstant;

import java.util.function.Consumer;

/**
 * Content Provider for Product related DB operations.
 */
public class ProductProvider extends ContentProvider {
    /**
     * Match codes returned by URI_MATCHER: codes 1 to 9 belong to the "com.huawei.skytone.product"
     * authority and 10 and 11 to the account authority, and none equals UriMatcher.NO_MATCH (-1).
     */
    private static final int AVAILABLE_SERVICE = 1;
    private static final int COUNTRY_PACKAGELIST = 2;
    private static final int UPDATE_UI_CAPABILITY = 3;
    private static final int TAG_PRODUCTLIST = 4;
    private static final int RECOMMEND_PRODUCT_POLICY = 5;
    private static final int PRODUCT_DISCOUNT_POLICY = 6;
    private static final int PROMOTION_TEXT = 7;
    private static final int TRAVEL = 8;
    private static final int SYSTEM_PARAMETER = 9;
    private static final int HWACCOUNT_BASE = 10;
    private static final int HWACCOUNT_EVENT = 11;

    /**
     * MIME types that getType returns, one for each match code.
     */
    public static final String AVAILABLE_SRV_TYPE = "vnd.skytone.cursor.dir/available_service";

    public static final String PACKAGE_LIST_TYPE = "vnd.skytone.cursor.dir/country_packagelist";

    public static final String UPDATE_UI_CAPABILITY_TYPE = "vnd.skytone.cursor.dir/update_ui_capability";

    public static final String TAG_PRODUCT_LIST_TYPE = "vnd.skytone.cursor.dir/tag_productlist";
    public static final String RECOMMEND_PRODUCT_POLICY_TYPE = "vnd.skytone.cursor.dir/recommend_product_policy";
    public static final String PRODUCT_DISCOUNT_POLICY_TYPE = "vnd.skytone.cursor.dir/product_discount_policy";
    public static final String PROMOTION_TEXT_TYPE = "vnd.skytone.cursor.dir/promotion_text";
    public static final String TRAVEL_TYPE = "vnd.skytone.cursor.dir/travel";

    public static final String SYSTEM_PARAMETER_TYPE = "vnd.skytone.cursor.dir/system_parameter";

    public static final String HWACCOUNT_BASE_TYPE = "vnd.skytone.cursor.dir/hwaccount_base";

    public static final String HWACCOUNT_EVENT_TYPE = "vnd.skytone.cursor.dir/hwaccount_event";

    /**
     * Built with NO_MATCH, so an unregistered URI matches -1, which fails every comparison below
     * and ends in an IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String TAG = "ProductProvider";

    /**
     * Assigned on both branches of onCreate, so it is non-null once the platform has created the
     * provider.
     */
    private ProductDBHelper mHelper = null;

    static {
        // UPDATE_UI_CAPABILITY and SYSTEM_PARAMETER are registered here but have no table in
        // getTableNameByUri, so only query serves them, and insert, update and delete on them
        // throw.
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_available_services",
                AVAILABLE_SERVICE);
        URI_MATCHER.addURI("com.huawei.skytone.product",
                "tbl_country_packagelist", COUNTRY_PACKAGELIST);
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_upd_ui",
                UPDATE_UI_CAPABILITY);
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_tag_productlist",
                TAG_PRODUCTLIST);
        URI_MATCHER.addURI("com.huawei.skytone.product",
                "tbl_recommend_product_policy", RECOMMEND_PRODUCT_POLICY);
        URI_MATCHER.addURI("com.huawei.skytone.product",
                "tbl_product_discount_policy", PRODUCT_DISCOUNT_POLICY);
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_promotion_text",
                PROMOTION_TEXT);
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_travel", TRAVEL);
        URI_MATCHER.addURI("com.huawei.skytone.product", "tbl_system_parameter",
                SYSTEM_PARAMETER);
        // The "#" segment matches only a numeric last path element, so the account path followed
        // by "/5" yields HWACCOUNT_EVENT while the bare path yields HWACCOUNT_BASE; both are known
        // only to getType, and the table operations reject them.
        URI_MATCHER.addURI(HwAccountUriFacade.getAuthority(), HwAccountUriFacade.getPath(),HWACCOUNT_BASE);
        URI_MATCHER.addURI(HwAccountUriFacade.getAuthority(), HwAccountUriFacade.getPath() + "/#",HWACCOUNT_EVENT);
    }

    @Override
    public boolean onCreate() {
        ContextUtils.subscribeApplication(getContext());
        // HwIDService.init runs on the GlobalExecutor thread, so onCreate returns without waiting
        // for it.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Hive.INST.route(HwIDService.class).init();
            }
        });

        // On N or later the database lives in device protected storage; moveDatabaseFrom first
        // carries an existing product.db over from the default storage, so rows written under the
        // older location are kept. The version passed to the helper is 9 on both branches.
        if (SysUtils.isNOrLater()) {
            Logger.d(TAG, " create protected storage. ");
            final Context contextDps = getContext().createDeviceProtectedStorageContext();
            contextDps.moveDatabaseFrom(getContext(), "product.db");
            mHelper = new ProductDBHelper(contextDps, "product.db",
                    9);
        }
        else {
            mHelper = new ProductDBHelper(getContext(), "product.db",
                    9);
        }
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // The two virtual URIs must be checked before the table lookup, because getTableNameByUri
        // returns null for them and the query would then throw.
        if (URI_MATCHER.match(uri) == UPDATE_UI_CAPABILITY) {
            return getUpdateUICapability();
        }

        if (URI_MATCHER.match(uri) == SYSTEM_PARAMETER) {
            return getClientMultiLanguage();
        }

        SQLiteDatabase db = mHelper.getReadableDatabase();
        String tableName = getTableNameByUri(uri);
        if (StringUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Grouping and having are always null; s1 is passed through as the sort order.
        return db.query(tableName, strings, s, strings1, null, null, s1);
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        // Unlike the ContentProvider default, an unknown URI throws here instead of returning
        // null.
        if (URI_MATCHER.match(uri) == AVAILABLE_SERVICE) {
            return AVAILABLE_SRV_TYPE;
        } else if (URI_MATCHER.match(uri) == COUNTRY_PACKAGELIST) {
            return PACKAGE_LIST_TYPE;
        } else if (URI_MATCHER.match(uri) == UPDATE_UI_CAPABILITY) {
            return UPDATE_UI_CAPABILITY_TYPE;
        } else if (URI_MATCHER.match(uri) == TAG_PRODUCTLIST) {
            return TAG_PRODUCT_LIST_TYPE;
        } else if (URI_MATCHER.match(uri) == RECOMMEND_PRODUCT_POLICY) {
            return RECOMMEND_PRODUCT_POLICY_TYPE;
        } else if (URI_MATCHER.match(uri) == PRODUCT_DISCOUNT_POLICY) {
            return PRODUCT_DISCOUNT_POLICY_TYPE;
        } else if (URI_MATCHER.match(uri) == PROMOTION_TEXT) {
            return PROMOTION_TEXT_TYPE;
        } else if (URI_MATCHER.match(uri) == TRAVEL) {
            return TRAVEL_TYPE;
        } else if (URI_MATCHER.match(uri) == SYSTEM_PARAMETER) {
            return SYSTEM_PARAMETER_TYPE;
        } else if (URI_MATCHER.match(uri) == HWACCOUNT_BASE){
            return HWACCOUNT_BASE_TYPE;
        } else if (URI_MATCHER.match(uri) == HWACCOUNT_EVENT){
            return HWACCOUNT_EVENT_TYPE;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Without privacy agreement nothing is written, observers are not notified and the caller
        // gets null.
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.e(TAG, "insert fail, OOBE disagree");
            return null;
        }
        Logger.d(TAG, "insert log");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String tableName = getTableNameByUri(uri);
        if (StringUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The finally block notifies observers even if the insert throws. SQLiteDatabase.insert
        // returns -1 on failure, so the returned URI then ends in "/-1".
        try {
            long rowId = db.insert(tableName, null, contentValues);
            return ContentUris.withAppendedId(uri, rowId);
        } finally {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Recomputes the match for each comparison and returns null for codes without a table (3, 9,
     * 10, 11 and NO_MATCH), which callers turn into an IllegalArgumentException. For example, the
     * path "tbl_travel" matches TRAVEL (8) and maps to the table "travelV2".
     */
    private String getTableNameByUri(Uri uri) {
        if (URI_MATCHER.match(uri) == AVAILABLE_SERVICE) {
            return "available";
        } else if (URI_MATCHER.match(uri) == COUNTRY_PACKAGELIST) {
            return "packagelist";
        } else if (URI_MATCHER.match(uri) == TAG_PRODUCTLIST) {
            return "tagproductlist";
        } else if (URI_MATCHER.match(uri) == RECOMMEND_PRODUCT_POLICY) {
            return "recommendproductpolicy";
        } else if (URI_MATCHER.match(uri) == PRODUCT_DISCOUNT_POLICY) {
            return "productdiscountpolicy";
        } else if (URI_MATCHER.match(uri) == PROMOTION_TEXT) {
            return "promotiontext";
        } else if (URI_MATCHER.match(uri) == TRAVEL) {
            return "travelV2";
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike insert, bulkInsert and replace, delete and update send no change notification.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String tableName = getTableNameByUri(uri);
        if (StringUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String tableName = getTableNameByUri(uri);

        if (StringUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.update(tableName, contentValues, s, strings);
    }

    private Uri doInsert(Uri uri, ContentValues contentValues, SQLiteDatabase db) {
        // A failed row is only logged; the URI is still built, so its last segment is "-1".
        long rowId = db.insert(getTableNameByUri(uri), null, contentValues);
        if (rowId == -1L) {
            Logger.i(TAG, "insert error");
        }
        return Uri.withAppendedPath(uri, String.valueOf(rowId));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // indexCount counts each value for which doInsert returned a URI, and that count is
        // returned after the commit.
        int indexCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            // Every row goes into one transaction: if any exception escapes the loop,
            // setTransactionSuccessful is skipped and endTransaction rolls back all rows inserted
            // so far.
            db.beginTransaction();
            for (ContentValues v : values) {
                if (doInsert(uri, v, db) != null) {
                    ++indexCount;
                } else {
                    throw new IllegalArgumentException("error bulk");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Observers are notified after the transaction ends, whether it committed or rolled
            // back.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return indexCount;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Logger.d(TAG, "call() method:" + method);
        // After "replace" the method falls through to super.call, which for ContentProvider
        // returns null, so the caller receives no result bundle.
        if ("replace".equals(method)) {
            replace(extras);
        }
        if (HwAccountUriFacade.getMethodHwAccount().equals(method)) {

            // Logs each extra key with its value at debug level before delegating.
            extras.keySet().forEach(new Consumer<String>() {
                @Override
                public void accept(String key) {
                    Logger.d(TAG, "call() key:" + key + ", value:" + extras.get(key));
                }
            });

            return Hive.INST.route(HwIDService.class).callByProvider(arg, extras);
        }

        return super.call(method, arg, extras);
    }

    private void replace(Bundle extras) {
        // Expects the rows under "ContentValues" and the target under "Uri". Every element is cast
        // and checked before the database is touched, so one bad element aborts with the table
        // unchanged.
        Parcelable[] pValues = extras.getParcelableArray("ContentValues");
        if (ArrayUtils.isEmpty(pValues)) {
            Logger.e(TAG, "replace fail, pValues[] is null.");
            return;
        }

        ContentValues[] values = new ContentValues[pValues.length];
        for (int i = 0; i < pValues.length; i++) {
            ContentValues value = ClassCastUtils.cast(pValues[i], ContentValues.class);
            if (null == value) {
                Logger.e(TAG, "replace fail, node is null.");
                return;
            }
            values[i] = value;
        }

        Uri uri = ClassCastUtils.cast(extras.getParcelable("Uri"), Uri.class);
        if (null == uri) {
            Logger.e(TAG, "replace fail, uri is null.");
            return;
        }

        // The delete of all existing rows and the new inserts commit together; if an exception
        // escapes, the old rows stay. A row whose insert returns -1 is logged and skipped without
        // aborting: with 3 values and one failure the table ends with 2 rows and "replace count:2"
        // is logged.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int indexCount = 0;
        try {
            String tableName = getTableNameByUri(uri);
            db.beginTransaction();
            db.delete(tableName, null, null);
            for (ContentValues v : values) {
                long rowId = db.insert(tableName, null, v);
                if (rowId == -1L) {
                    Logger.i(TAG, "replace error");
                } else {
                    ++indexCount;
                }
            }
            db.setTransactionSuccessful();
            Logger.i(TAG, "replace count:" + indexCount);
        } finally {
            db.endTransaction();
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Builds a single row of "code" and "capability" from the "upgrade" remote call, with both
     * ints stored as strings; Bundle.getInt yields 0 for a missing key.
     */
    private Cursor getUpdateUICapability() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"code",
                "capability"});
        ContentResolver resolver = getContext().getContentResolver();
        Bundle out = resolver.call(RemoteConstant.REMOTECALL_URL, "upgrade", null, null);
        int res = out.getInt("result");
        int capability = out.getInt("capability");
        cursor.addRow(new String[] {String.valueOf(res), String.valueOf(capability)});
        return cursor;
    }

    /**
     * Returns one row whose key is "multi_language" and whose value is the client multi-language
     * setting read from VSimSpManager.
     */
    private Cursor getClientMultiLanguage() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
        cursor.addRow(new String[] {"multi_language", VSimSpManager.getInstance().getClientMultiLanguage()});
        return cursor;
    }
}
