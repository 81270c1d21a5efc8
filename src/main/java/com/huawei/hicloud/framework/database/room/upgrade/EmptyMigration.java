/*
 * Room migration that only logs: it lets a version step be declared while leaving the schema
 * untouched.
 */
package com.huawei.hicloud.framework.database.room.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.huawei.hicloud.base.log.Logger;

public class EmptyMigration extends Migration {

    private static final String TAG = "EmptyMigration";

    public EmptyMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
        Logger.i(TAG, "Empty Migration from " + startVersion + " to " + endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // do empty migration
        Logger.i(TAG, "migrate do nothing [" + startVersion + "-" + endVersion + "]");
    }
}
