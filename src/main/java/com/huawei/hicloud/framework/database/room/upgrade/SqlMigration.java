/*
 * Room migration that reads an SQL script from the app assets and runs it statement by statement
 * on the database being upgraded. The script path is built once in the constructor from a base
 * path and the two versions. migrate opens the script as UTF-8, lets SimpleSqlParser split it into
 * statements, and passes each one to execSQL in file order. A missing file, a read error or a
 * parse error becomes an IllegalStateException, which ends the migration.
 */
package com.huawei.hicloud.framework.database.room.upgrade;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.SimpleSqlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SqlMigration extends Migration {

    private static final String TAG = "SqlMigration";

    @NonNull
    private final Context mContext;
    @NonNull
    private final String mScriptBasePath;
    @NonNull
    private final String mSqlFilePath;

    public SqlMigration(@NonNull Context context, int startVersion, int endVersion,
            @NonNull String scriptBasePath) {
        super(startVersion, endVersion);
        mContext = context;
        mScriptBasePath = scriptBasePath;
        // Example: base path db with versions 3 and 4 gives db/upgrade_3-4.sql. Locale.US keeps
        // the digits ASCII whatever the device locale is.
        mSqlFilePath = mScriptBasePath + String.format(Locale.US, "/upgrade_%d-%d.sql", startVersion, endVersion);
        Logger.i(TAG, "SQL Migration from " + startVersion + " to " + endVersion + " | "+  mSqlFilePath);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        Logger.i(TAG, "migrate begin [" + startVersion + "-" + endVersion + "]");
        try (InputStreamReader reader = new InputStreamReader(mContext.getAssets().open(mSqlFilePath),
                StandardCharsets.UTF_8);
                SimpleSqlParser sqlParser = new SimpleSqlParser(reader)) {
            String line;
            // A null from getStatement ends the loop. An exception thrown by execSQL is not caught
            // here and leaves migrate as it is.
            while ((line = sqlParser.getStatement()) != null) {
                Logger.d(TAG, "[" + startVersion + "-" + endVersion + "] " + "EXEC SQL: " + line);
                database.execSQL(line);
            }
        } catch (IOException e) {
            Logger.e(TAG, "IOException while migrating from " + startVersion + " to " + endVersion);
            // Wrapping in an unchecked exception is needed because migrate declares no checked
            // exceptions; the message carries the script path.
            throw new IllegalStateException("Migration failed: " + mSqlFilePath, e);
        } catch (SimpleSqlParser.ParserException e) {
            Logger.e(TAG, "ParserException while migrating from " + startVersion + " to " + endVersion);
            throw new IllegalStateException("Migration failed: " + mSqlFilePath, e);
        }
        Logger.i(TAG, "migrate finish [" + startVersion + "-" + endVersion + "]");
    }
}
