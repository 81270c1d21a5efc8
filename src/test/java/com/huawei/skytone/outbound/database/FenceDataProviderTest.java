package com.huawei.skytone.outbound.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.huawei.android.vsim.StartedApp;
import com.huawei.skytone.service.location.FenceProviderConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The manifest's fence provider copies the database shipped in assets (databases/fencedata.db) on
 * creation; a fence lookup by id, as the fence cache makes it, finds the table and no rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class FenceDataProviderTest {
    @Test
    public void fenceLookupByIdAnswersWithNoRows() {
        Application app = StartedApp.phone();

        // Queries with the same selection the fence cache uses. Id 1001 has no row in the shipped
        // database.
        try (Cursor cursor = app.getContentResolver().query(FenceProviderConstants.Uris.FENCEMETA_URI, null,
                "fenceId = ?", new String[] {"1001"}, null)) {
            // A count of 0 alone would also pass on an empty cursor. The column index shows the
            // table itself was copied.
            assertTrue(cursor.getColumnIndex("fenceType") >= 0);
            assertEquals(0, cursor.getCount());
        }
    }
}
