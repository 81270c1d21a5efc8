/*
 * Exposes two read-only query paths, "userportray" and "userfactportray", under this authority. A
 * query is dispatched by URI match to the matching UserPortrayService method, which builds the
 * cursor. Insert, update and delete change nothing and report no result.
 */
package cn.com.xy.sms.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import cn.com.xy.sms.sdk.service.userportrayservice.UserPortrayService;

public class UserPortrayProvider extends ContentProvider {
    
    private static final String AUTHORITY = "cn.com.xy.sms.sdk.provider";
    private static final int CODE_USER_PORTRAY = 1;
    private static final int CODE_USER_FACT_PORTRAY = 2;
    private static final String PATH_USER_PORTRAY = "userportray";
    private static final String PATH_USER_FACT_PORTRAY = "userfactportray";

    /**
     * The public URI constant names only the "userportray" path. Callers of "userfactportray" must
     * build that URI themselves.
     */
    public static final String URI = "content://" + AUTHORITY + "/" + PATH_USER_PORTRAY;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, PATH_USER_PORTRAY, CODE_USER_PORTRAY);
        MATCHER.addURI(AUTHORITY, PATH_USER_FACT_PORTRAY, CODE_USER_FACT_PORTRAY);
    }

    @Override
    public boolean onCreate() {
        // No setup is done here. The service singleton is fetched on each query.
        return true;
    }
    
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI that matches neither path yields NO_MATCH, no case runs, and query returns a null
        // cursor.
        int code = MATCHER.match(uri);
        MatrixCursor cursor = null;
        switch (code) {
        case CODE_USER_PORTRAY:
            // The selection string is the only input passed on. Projection, selectionArgs and
            // sortOrder are ignored.
            cursor = UserPortrayService.getInstance().queryUserPortray(selection);
            break;
        case CODE_USER_FACT_PORTRAY:
            cursor = UserPortrayService.getInstance().queryUserFactPortray(selection);
            break;
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;
    }

}
