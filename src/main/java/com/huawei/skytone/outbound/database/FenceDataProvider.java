/*
 * Serves read-only queries over a prebuilt fence database and tracks which database file is
 * current. On creation it runs the data-version check and makes sure a database file exists,
 * copying the bundled asset and pruning old files when needed. It then opens a helper on the
 * chosen file, in device-protected storage on Android N and later. The file is either the preset
 * named after the data version or one named by a stored hver. A NewFenceDBEvent later copies in a
 * new file, swaps the helper under LOCK, records the hver and deletes the other versioned files.
 */
package com.huawei.skytone.outbound.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.AssertFileUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenceDataProvider extends ContentProvider {
    private static final String TAG = "FenceDataProvider";

    /**
     * Set in onCreate and replaced by switchDB; query opens whichever helper is current at the
     * time of the call.
     */
    private FenceDataDBHelper helper = null;

    /**
     * Serialises the helper assignment in onCreate with the database switch in onNewDatabase,
     * which runs on whatever thread posts the event.
     */
    private final Object LOCK = new Object();

    /**
     * Names the preset database for the current data version; with getCurrentVer returning 8 it is
     * fencedata_8.db. It is computed once at class load, which also creates the UpgradeDataMgr
     * singleton.
     */
    public static final String CURRENT_DATABASE_NAME =
        Config.BASE_NAME + UpgradeDataMgr.getInstance().getCurrentVer() + Config.EXT;

    private final DatabaseErrorHandler ERR_HANDLER = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            // The default handler removes the corrupted file and the process is then killed. On
            // the next start copyDBFromAssets finds the file missing and restores the bundled
            // preset, first clearing the stored hver if an hver-named file was in use.
            new DefaultDatabaseErrorHandler().onCorruption(dbObj);
            LogX.e(TAG, "fencedata db is malformed!");
            HVerCache.clearHashVersionByPrefix("config_data_13");
            // 清理后结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * NAME and NAME_1 hold the same legacy unversioned file name. NAME is what onDelOldDatabase
     * removes, and NAME_1 forms the asset path databases/fencedata.db. VERSION is the helper's
     * schema version, whose upgrade hook does nothing.
     */
    public interface Config {
        String NAME = "fencedata.db";
        int VERSION = 2;
        String NAME_1 = "fencedata.db";
        String DATABASE_FOLDER_NAME = "databases";
        String DB_ASSETS_PATH = DATABASE_FOLDER_NAME + File.separator + NAME_1;
        String BASE_NAME = "fencedata_";
        String EXT = ".db";
    }

    @Override
    public boolean onCreate() {
        // getDatabaseDir reads the global application context, so it has to be set before the copy
        // below runs.
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.subscribeApplication(getContext());
        }
        LogX.d(TAG, "FenceDataProvider onCreate.");
        // Runs before the copy. If the stored data version differs from the current one in either
        // direction, it resets the copy-success flag.
        UpgradeDataMgr.getInstance().fenceDataUpdate();
        // 拷贝非升级的db
        copyDBFromAssets();

        String dbName;
        synchronized (LOCK) {
            // On N and later the database is kept in device-protected storage, which Android makes
            // available before the user unlocks the device.
            if (SysUtils.isNOrLater()) {
                LogX.d(TAG, " create protected storage. ");
                if (getContext() == null) {
                    LogX.e(TAG, "getContext() returns null!");
                    return false;
                }
                Context dpContent = getContext().createDeviceProtectedStorageContext();
                dbName = getDatabaseName(true);
                LogX.i(TAG, "Fence db name: " + dbName);
                // Moves a database of that name, with its journal files, out of
                // credential-protected storage into device-protected storage. If none exists
                // there, nothing is moved and the helper opens the file from the device-protected
                // context.
                dpContent.moveDatabaseFrom(getContext(), dbName);
                helper = new FenceDataDBHelper(
                        dpContent,
                        dbName,
                        null,
                        Config.VERSION,
                        ERR_HANDLER);
            } else {
                // Before N there is one storage area, so the name is resolved against the ordinary
                // databases directory.
                helper = new FenceDataDBHelper(
                        getContext(),
                        getDatabaseName(false),
                        null,
                        Config.VERSION,
                        ERR_HANDLER);
            }
        }
        // Registers for NewFenceDBEvent only once a helper exists; the early false return above
        // skips registration.
        EventBus.getDefault().register(this);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        // The first call on a helper opens the file lazily.
        SQLiteDatabase db = helper.getReadableDatabase();
        // The codes come from URI_MATCHER: for example the path wifiinfo matches 2 and reads
        // wifi_feature_info_view. Any unregistered URI yields NO_MATCH and lands in default.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return db.query("fence_data", projection, selection,
                        selectionArgs, null, null, sortOrder);
            case 2:
                return db.query("wifi_feature_info_view", projection, selection,
                        selectionArgs, null, null, sortOrder);
            case 3:
                return db.query("cell_feature_info_view", projection, selection,
                        selectionArgs, null, null, sortOrder);
            case 4:
                return db.query("wifi_info_restrain", projection,
                        selection, selectionArgs, null, null, sortOrder);
            case 5:
                return db.query("wifi_feature", projection, selection, selectionArgs,
                        null, null, sortOrder);
            case 6:
                return db.query("cell_feature", projection, selection,
                        selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Writes are not supported: delete and update report zero rows, insert returns null, and
     * getType returns null for every URI.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * With POSTING the handler runs on the thread that posted the event, so the file copy in
     * switchDB also happens there, under LOCK.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNewDatabase(NewFenceDBEvent dbEvent) {
        Logger.i(TAG, "onNewDatabase enter");

        if (dbEvent == null) {
            Logger.e(TAG, "input NewFenceDBEvent is null!");
            return;
        }

        synchronized (LOCK) {
            switchDB(dbEvent.getPath(), dbEvent.getHver());
        }
    }

    /**
     * Installs the file at path as the hver-named database and opens it. An empty path or hver, a
     * missing file or a failed copy leaves the current helper, the stored hver and the source file
     * untouched.
     */
    private void switchDB(String path, String hver) {
        if (TextUtils.isEmpty(path)) {
            Logger.e(TAG, "Switch db input path is empty!");
            return;
        }

        if (!FileUtils.existFile(path)) {
            Logger.e(TAG, "Switch db input path does not exist!");
            return;
        }

        if (TextUtils.isEmpty(hver)) {
            Logger.e(TAG, "Switch db input hver is empty!");
            return;
        }

        // For hver abc the file becomes fencedata_abc.db in the device-protected databases
        // directory, or in the ordinary one before N.
        final String dbName = Config.BASE_NAME + hver + Config.EXT;
        String destPath = getDatabaseDir(true) + File.separator + dbName;

        boolean ret = FileUtils.copy(destPath, path, true);
        Logger.i(TAG, "Switch db copy result: " + ret);

        if (!ret) {
            return;
        }

        // destPath is absolute, so the helper opens that exact file rather than resolving the name
        // against the context's own database directory.
        helper = new FenceDataDBHelper(
            getContext(),
            destPath,
            null,
            Config.VERSION,
            ERR_HANDLER);

        // Save the hver
        Hive.INST.route(LocationSpService.class).setFenceDBHver(hver);

        // Delete the source file
        FileUtils.deleteFile(path);

        // Deletes every other file whose name starts with fencedata_. With dbName
        // fencedata_abc.db, both fencedata_8.db and fencedata_old.db-journal are removed, while
        // the legacy fencedata.db lacks the prefix and stays.
        String dir = getDatabaseDir(true);
        List<String> files = FileUtils.readFileList(dir);
        for (String file: files) {
            if (file.equals(dbName)) {
                continue;
            } else if (file.startsWith(Config.BASE_NAME)) {
                FileUtils.deleteFile(dir + File.separator + file);
            }
        }
    }

    /**
     * Returns a bare file name. When an hver is stored and its file exists in the chosen
     * directory, that name is returned; otherwise it is CURRENT_DATABASE_NAME. For example, hver
     * abc with fencedata_abc.db present gives fencedata_abc.db, and with the file gone it falls
     * back to fencedata_8.db.
     */
    private String getDatabaseName(boolean dpContext) {
        String hver = Hive.INST.route(LocationSpService.class).getFenceDBHVer();
        if (TextUtils.isEmpty(hver)) {
            return CURRENT_DATABASE_NAME;
        } else {
            final String name = getDatabaseDir(dpContext) + File.separator + Config.BASE_NAME + hver + Config.EXT;
            if (FileUtils.existFile(name)) {
                return Config.BASE_NAME + hver + Config.EXT;
            } else {
                return CURRENT_DATABASE_NAME;
            }
        }
    }

    /**
     * Ensures that the file onCreate is about to open exists in the device-protected directory.
     */
    private void copyDBFromAssets() {
        LogX.i(TAG, "Begin copy DB form Assets.");

        String hver = Hive.INST.route(LocationSpService.class).getFenceDBHVer();
        // With a stored hver whose file exists, nothing is copied and no old files are deleted.
        if (!TextUtils.isEmpty(hver)) {
            String name = Config.BASE_NAME + hver + Config.EXT;
            if (FileUtils.existFile(getDatabaseDir(true) + File.separator + name)) {
                Logger.d(TAG, "Has hver and db exist");
                return;
            } else {
                Logger.d(TAG, "Has hver but db not exist");
                // The hver-named file is gone, so the stored hver is cleared and getDatabaseName
                // falls back to the preset name. The cached hash versions under that prefix are
                // dropped as well.
                Hive.INST.route(LocationSpService.class).setFenceDBHver("");
                HVerCache.clearHashVersionByPrefix("config_data_13");
                File databaseDir = new File(getDatabaseDir(true));
                File file = new File(databaseDir, CURRENT_DATABASE_NAME);
                AssertFileUtils.copyToFile(Config.DB_ASSETS_PATH, file.getAbsolutePath());
            }
        } else {
            String name = CURRENT_DATABASE_NAME;
            if (FileUtils.existFile(getDatabaseDir(true) + File.separator + name)) {
                Logger.d(TAG, "No hver but preset db exist");
                return;
            } else {
                Logger.d(TAG, "No hver and preset db not exist");
                File databaseDir = new File(getDatabaseDir(true));
                File file = new File(databaseDir, CURRENT_DATABASE_NAME);
                AssertFileUtils.copyToFile(Config.DB_ASSETS_PATH, file.getAbsolutePath());
            }
        }

        // Reached only after an asset copy; both early returns above skip this cleanup.
        onDelOldDatabase();
    }

    /**
     * Returns the device-protected path only when it is requested on N or later; otherwise it
     * returns the app's data directory. Before N both arguments give the same directory, so copies
     * land where the helper reads.
     */
    private String getDatabaseDir(boolean dpContext) {
        Context context = ContextUtils.getApplicationContext();
        if (!dpContext || !SysUtils.isNOrLater()) {
            return context.getApplicationInfo().dataDir + File.separator + Config.DATABASE_FOLDER_NAME;
        } else {
            Context dpContent = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
            return dpContent.getDataDir() + File.separator + Config.DATABASE_FOLDER_NAME;
        }
    }

    private void onDelOldDatabase() {
        // Removes the legacy unversioned fencedata.db from both storage areas.
        final File destDePath = new File(getDatabaseDir(true) + File.separator + Config.NAME);
        Logger.d(TAG, "destDePath:" + getDatabaseDir(true));
        if (destDePath.exists()) {
            FileUtils.deleteFile(destDePath);
        }

        final File destCePath = new File(getDatabaseDir(false) + File.separator + Config.NAME);
        Logger.d(TAG, "destCePath:" + getDatabaseDir(false));
        if (destCePath.exists()) {
            FileUtils.deleteFile(destCePath);
        }

        // delete old fence data db file according to version
        int curVer = UpgradeDataMgr.getInstance().getCurrentVer();
        Logger.i(TAG, "Start to delete old fence db file. Current version is:" + curVer);
        // Removes each earlier versioned preset and its -shm, -wal and -journal files from
        // device-protected storage. With curVer 8 that is fencedata_1.db through fencedata_7.db;
        // hver-named files are not touched here.
        for (int i = 1; i < curVer; i++) {
            Logger.i(TAG, "Delete old fence db file. version:" + i);
            String db = getDatabaseDir(true) + File.separator + Config.BASE_NAME + i;
            FileUtils.deleteFile(db + Config.EXT);
            FileUtils.deleteFile(db + Config.EXT + "-shm");
            FileUtils.deleteFile(db + Config.EXT + "-wal");
            FileUtils.deleteFile(db + Config.EXT + "-journal");
        }
    }

    /**
     * Maps the provider authority plus one path segment to the codes that query switches on;
     * unmatched URIs give NO_MATCH, which is -1.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "fencemeta", 1);
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "wifiinfo", 2);
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "cellinfo", 3);
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "wifiinforestrain", 4);
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "wififeature", 5);
        URI_MATCHER.addURI("com.huawei.skytone.fencedataprovider", "cellfeature", 6);
    }
}
