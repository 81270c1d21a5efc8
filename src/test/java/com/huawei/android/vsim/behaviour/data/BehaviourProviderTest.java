package com.huawei.android.vsim.behaviour.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The behaviour log provider, reached through the content resolver on a plain Application: the V2
 * table by insert and query, and the legacy table by bulk insert and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BehaviourProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void insertedLogIsReadBackWithTheRowIdOfItsUri() {
        ContentValues values = new ContentValues();
        values.put(ContentDataV2.Column.RAND, "r1");
        values.put(ContentDataV2.Column.CONTENT, "encrypted-log");

        // The returned uri ends in the new row id; ContentUris.parseId reads it back below.
        Uri uri = resolver.insert(ContentDataV2.BEHAVIOUR_V2_URI, values);

        // The query filters on the rand value, so only this row matches.
        try (Cursor cursor = resolver.query(ContentDataV2.BEHAVIOUR_V2_URI, null,
                ContentDataV2.Column.RAND + " = ?", new String[] {"r1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("encrypted-log", cursor.getString(cursor.getColumnIndexOrThrow(ContentDataV2.Column.CONTENT)));
            // the version column takes its default
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(ContentDataV2.Column.VERSION)));
            assertEquals(ContentUris.parseId(uri),
                    cursor.getLong(cursor.getColumnIndexOrThrow(ContentDataV2.Column.ID)));
        }
    }

    @Test
    public void bulkInsertStoresEveryRowOfTheLegacyTable() {
        ContentValues first = new ContentValues();
        first.put(ContentData.BehaviourTableData.COLUMNS_CONTENT, "a");
        first.put(ContentData.BehaviourTableData.COLUMNS_MODULE, 1);
        ContentValues second = new ContentValues();
        second.put(ContentData.BehaviourTableData.COLUMNS_CONTENT, "b");
        second.put(ContentData.BehaviourTableData.COLUMNS_MODULE, 1);

        // bulkInsert counts every stored row. Deleting module 1 returning 2 confirms both rows
        // were written, not just the count reported.
        assertEquals(2, resolver.bulkInsert(ContentData.BEHAVIOUR_URI, new ContentValues[] {first, second}));
        assertEquals(2, resolver.delete(ContentData.BEHAVIOUR_URI,
                ContentData.BehaviourTableData.COLUMNS_MODULE + " = ?", new String[] {"1"}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownPathIsRejected() {
        // A path that matches no table throws instead of returning an empty cursor.
        resolver.query(Uri.parse("content://" + ContentData.AUTHORITY + "/other"), null, null, null, null);
    }
}
