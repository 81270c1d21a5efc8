package com.huawei.android.vsim.cache.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The product provider's tables, reached by uri: rows are replaced through ContentResolver.call,
 * and the system parameter table is generated, not stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductProviderTest {
    private static final Uri PACKAGE_LIST = Uri.parse("content://com.huawei.skytone.product/tbl_country_packagelist");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void replaceSwapsTheTableContentsThatQueryReadsBack() {
        // The second replace drops the "460" row, so the query sees 2 rows, not 3.
        replace(row("460", "old"));
        replace(row("208", "{\"p\":1}"), row("440", "{\"p\":2}"));

        // The rows come sorted by mcc, so "208" comes before "440".
        try (Cursor cursor = resolver.query(PACKAGE_LIST, new String[] {"mcc", "package"}, "lang = ?",
                new String[] {"en"}, "mcc")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("208", cursor.getString(0));
            assertEquals("{\"p\":1}", cursor.getString(1));
            assertTrue(cursor.moveToNext());
            assertEquals("440", cursor.getString(0));
        }
    }

    @Test
    public void systemParameterIsAnsweredFromAGeneratedOneRowCursor() {
        // Nothing was written to this table, yet it answers one row whose key is multi_language.
        try (Cursor cursor = resolver.query(
                Uri.parse("content://com.huawei.skytone.product/tbl_system_parameter"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("multi_language", cursor.getString(cursor.getColumnIndexOrThrow("key")));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void uriWithoutTableIsRejected() {
        resolver.query(Uri.parse("content://com.huawei.skytone.product/unknown"), null, null, null, null);
    }

    /**
     * The replace goes through call() with method "replace": rows go under the "ContentValues"
     * extra and the target table under "Uri".
     */
    private void replace(ContentValues... rows) {
        Bundle extras = new Bundle();
        extras.putParcelableArray("ContentValues", rows);
        extras.putParcelable("Uri", PACKAGE_LIST);
        resolver.call(PACKAGE_LIST, "replace", null, extras);
    }

    private static ContentValues row(String mcc, String pkg) {
        ContentValues values = new ContentValues();
        values.put("mcc", mcc);
        values.put("lang", "en");
        values.put("update_time", 1L);
        values.put("package", pkg);
        return values;
    }
}
