/*
 * Manages the SQLite fence database: the geofence table, Wi-Fi and cell whitelist tables, a Wi-Fi
 * restrain table, Wi-Fi and cell feature tables, and two views that join each whitelist to its
 * feature values. The database normally comes ready-made as an asset. copyDBFromAssets copies it
 * once into device-protected storage, under a file name that carries the current data version, and
 * deletes earlier copies first. onCreate builds the same schema for an empty file, and onUpgrade
 * takes a version-1 file to version 2 by adding and filling a priority column. The table, field
 * and view names used in the SQL come from the constant interfaces at the end of the file.
 */
package com.huawei.android.vsim.location.fencedata;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.vsim.base.UpgradeDataMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.AssertFileUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.File;

/**
 * SQLiteOpenHelper compares the version passed to the constructor with the file's stored version
 * to decide whether onCreate or onUpgrade runs.
 */
public class FenceDataDBHelper extends SQLiteOpenHelper {
    private final static String TAG = "FenceDataDBHelper";

    /**
     * Built once, when the class is initialised: the base name, the current data version and the
     * extension, for example "fencedata_" + 3 + ".db" gives fencedata_3.db. A later version change
     * within the same process does not change this name.
     */
    public static final String CURRENT_DATABASE_NAME = Config.BASE_NAME
            + UpgradeDataMgr.getInstance().getCurrentVer() + Config.EXT;

    /**
     * Package-private, so helpers are only built inside this package; each argument goes unchanged
     * to SQLiteOpenHelper.
     */
    FenceDataDBHelper(
            Context context,
            String databaseName,
            SQLiteDatabase.CursorFactory cursorFactory,
            int version,
            DatabaseErrorHandler errorHandler) {
        super(context, databaseName, cursorFactory, version, errorHandler);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // 禁用WAL
        db.disableWriteAheadLogging();
        // WAL is turned off before the base class's open handling, so writes stay in the main
        // database file rather than in a -wal sidecar file.
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogX.i(TAG, "onCreate.");

        // 地理围栏信息表
        final String createSqlFenceData = "CREATE TABLE " + Tables.Fence.FENCE_DATA + " ("
                + Fields.Fence.FENCE_ID + " INTEGER PRIMARY KEY, "
                + Fields.Fence.FENCE_TYPE + " INTEGER, "
                + Fields.Fence.FENCE_NAME + " TEXT, "
                + Fields.Fence.CITY_CODE + " TEXT, "
                + Fields.Fence.MCC1 + " TEXT, "
                + Fields.Fence.MCC2 + " TEXT, " // 最多2个MCC
                + Fields.Fence.CENTER_LONGITUDE + " TEXT, "
                + Fields.Fence.CENTER_LATITUDE + " TEXT, "
                + Fields.Fence.RADIUS + " INTEGER,"
                + Fields.Fence.FAST_RADIUS + " INTEGER,"
                + Fields.Fence.FAST_STAY_TIME + " INTEGER,"
                + Fields.Fence.TARGET_FENCE_ID + " TEXT,"
                + Fields.Fence.LEVEL + " SMALLINT,"
                + Fields.Fence.FENCE_HVER + " TEXT, "
                + Fields.Fence.FEATURE_HVER + " TEXT, "
                + Fields.Fence.FENCE_URL + " TEXT, "
                + Fields.Fence.FEATURE_URL + " TEXT, "
                + Fields.Fence.UPDATE_STATE + " INTEGER, "
                + Fields.Fence.UPDATE_FEATURE_STATE + " INTEGER, "
                + Fields.Fence.PRIORITY + " INTEGER, "
                + Fields.Fence.SUPPORT_POPWINDOW + " INTEGER)";
        // The fence table already includes the priority column, so a database created fresh at
        // version 2 needs no upgrade step. Here, unlike in the upgrade, the column has no default.
        db.execSQL(createSqlFenceData);

        // wifi信息表:主键识别ID, 围栏识别ID, Mac地址
        final String createSqlWifiInfo = "CREATE TABLE " + Tables.FenceInfo.WIFI_INFO + " ("
                + Fields.FenceInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Fields.FenceInfo.FENCE_ID + " INTEGER, "
                + Fields.FenceInfo.BSSID + " BIGINT)";
        // Each Wi-Fi row links one BSSID, stored as an integer, to one fence. Nothing in the
        // schema keeps the same BSSID from being listed under several fences.
        db.execSQL(createSqlWifiInfo);

        // 电子围栏禁用Wifi表，该表主键识别ID(自增),围栏识别ID,bssid
        final String createSqlBlackWifiInfo = "CREATE TABLE " + Tables.FenceInfoRestrain.WIFI_INFO_RESTRAIN + " ("
                + Fields.FenceInfoRestrain.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Fields.FenceInfoRestrain.FENCE_ID + " INTEGER, "
                + Fields.FenceInfoRestrain.BSSID + " BIGINT)";
        // Same layout as the Wi-Fi whitelist table, but in a separate table, so restrained BSSIDs
        // never mix with whitelisted ones.
        db.execSQL(createSqlBlackWifiInfo);

        // cell信息表: 主键识别ID, 围栏识别id, cellid，lac，mccid, mncid
        final String createSqlCellInfo = "CREATE TABLE " + Tables.FenceInfo.CELL_INFO + " ("
                + Fields.FenceInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Fields.FenceInfo.FENCE_ID + " INTEGER, "
                + Fields.FenceInfo.CELL_ID + " TEXT, "
                + Fields.FenceInfo.LAC + " TEXT, "
                + Fields.FenceInfo.MCC + " TEXT, "
                + Fields.FenceInfo.MNC + " TEXT)";
        // A cell is identified by the combination of cellId, lac, mcc and mnc, all stored as text,
        // so a match must compare all four as strings.
        db.execSQL(createSqlCellInfo);

        // wifi匹配特征信息表: 主键识别ID, 围栏识别ID, 高精度进入特征，高精度停留特征
        // 中精度进入特征，中精度停留特征
        // 低精度进入特征，低精度停留特征，wifi的bssid
        final String createSqlWifiFeature = "CREATE TABLE " + Tables.FenceFeature.WIFI_FEATURE + " ("
                + Fields.FenceFeature.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Fields.FenceFeature.FENCE_ID + " INTEGER, "
                + Fields.FenceFeature.HIGH_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.HIGH_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.MEDIUM_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.MEDIUM_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.LOW_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.LOW_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.BSSID + " BIGINT)";
        // The six feature values are stored as DECIMAL(10,4); SQLite gives them numeric affinity
        // rather than fixed-point storage.
        db.execSQL(createSqlWifiFeature);

        // cell匹配特征信息表: 主键识别ID, 围栏识别ID, 高精度进入特征，高精度停留特征
        // 中精度进入特征，中精度停留特征
        // 低精度进入特征，低精度停留特征，唯一识别cellid的4个字段
        final String createSqlCellFeature = "CREATE TABLE " + Tables.FenceFeature.CELL_FEATURE + " ("
                + Fields.FenceFeature.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Fields.FenceFeature.FENCE_ID + " INTEGER, "
                + Fields.FenceFeature.HIGH_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.HIGH_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.MEDIUM_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.MEDIUM_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.LOW_LEVEL_EXIT + " DECIMAL(10,4), "
                + Fields.FenceFeature.LOW_LEVEL_STAY + " DECIMAL(10,4), "
                + Fields.FenceFeature.CELL_ID + " TEXT, "
                + Fields.FenceFeature.LAC + " TEXT, "
                + Fields.FenceFeature.MCC + " TEXT, "
                + Fields.FenceFeature.MNC + " TEXT)";
        db.execSQL(createSqlCellFeature);

        // wifi匹配特征信息视图: _id,围栏识别ID, bssid ,高精度进入特征,高精度停留特征,
        // 中精度进入特征,中精度停留特征,低精度进入特征,低精度停留特征
        String createSqlWifiFeatureInfoView = "create view " + Views.ViewFenceWifiFeatureInfo.VIEW_NAME
                + " as select " + Tables.FenceInfo.WIFI_INFO + "." + Fields.FenceInfo.ID
                + ", " + Tables.FenceInfo.WIFI_INFO + "." + Fields.FenceInfo.FENCE_ID
                + ", " + Tables.FenceInfo.WIFI_INFO + "." + Fields.FenceInfo.BSSID
                + ", " + Fields.FenceFeature.HIGH_LEVEL_EXIT
                + ", " + Fields.FenceFeature.HIGH_LEVEL_STAY
                + ", " + Fields.FenceFeature.MEDIUM_LEVEL_EXIT
                + ", " + Fields.FenceFeature.MEDIUM_LEVEL_STAY
                + ", " + Fields.FenceFeature.LOW_LEVEL_EXIT
                + ", " + Fields.FenceFeature.LOW_LEVEL_STAY
                + " from " + Tables.FenceInfo.WIFI_INFO
                + " left join " + Tables.FenceFeature.WIFI_FEATURE
                + " on (" + Tables.FenceInfo.WIFI_INFO + "." + Fields.FenceInfo.FENCE_ID
                + " = " + Tables.FenceFeature.WIFI_FEATURE + "." + Fields.FenceFeature.FENCE_ID
                + " and " + Tables.FenceInfo.WIFI_INFO + "." + Fields.FenceInfo.BSSID
                + " = " + Tables.FenceFeature.WIFI_FEATURE + "." + Fields.FenceFeature.BSSID + ")";
        // A left join keeps every wifi_info row; a BSSID with no matching feature row for the same
        // fence appears with null feature columns. The feature columns are left unqualified
        // because only wifi_feature has them.
        db.execSQL(createSqlWifiFeatureInfoView);

        // cell匹配特征信息视图: _id,围栏识别ID, cellid, mcc, mnc, lac, 高精度进入特征,
        // 高精度停留特征，中精度进入特征,中精度停留特征,低精度进入特征,低精度停留特征
        String createSqlCellFeatureInfoView = "create view "
                + Views.ViewFenceCellFeatureInfo.VIEW_NAME + " as select "
                + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.ID
                + ", " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.FENCE_ID
                + ", " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.CELL_ID
                + "," + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.LAC
                + ", " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.MCC
                + ", " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.MNC
                + ", " + Fields.FenceFeature.HIGH_LEVEL_EXIT
                + ", " + Fields.FenceFeature.HIGH_LEVEL_STAY
                + ", " + Fields.FenceFeature.MEDIUM_LEVEL_EXIT
                + ", " + Fields.FenceFeature.MEDIUM_LEVEL_STAY
                + ", " + Fields.FenceFeature.LOW_LEVEL_EXIT
                + ", " + Fields.FenceFeature.LOW_LEVEL_STAY
                + " from " + Tables.FenceInfo.CELL_INFO
                + " left join " + Tables.FenceFeature.CELL_FEATURE
                + " on (" + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.FENCE_ID
                + " = " + Tables.FenceFeature.CELL_FEATURE + "." + Fields.FenceFeature.FENCE_ID
                + " and " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.CELL_ID
                + " = " + Tables.FenceFeature.CELL_FEATURE + "." + Fields.FenceFeature.CELL_ID
                + " and " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.LAC
                + " = " + Tables.FenceFeature.CELL_FEATURE + "." + Fields.FenceFeature.LAC
                + " and " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.MCC
                + " = " + Tables.FenceFeature.CELL_FEATURE + "." + Fields.FenceFeature.MCC
                + " and " + Tables.FenceInfo.CELL_INFO + "." + Fields.FenceInfo.MNC
                + " = " + Tables.FenceFeature.CELL_FEATURE + "." + Fields.FenceFeature.MNC + ")";
        // Rows are matched on fence id plus all four cell identifiers. A cell whose feature row
        // differs in any one of them, for example the same cellId under another lac, gets null
        // feature values.
        db.execSQL(createSqlCellFeatureInfoView);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogX.i(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
        // 1->2
        if (oldVersion == 1 && newVersion == 2) {
            String addPriority = "alter table " + Tables.Fence.FENCE_DATA
                    + " add " + Fields.Fence.PRIORITY + " integer default 0";
            // Existing rows get the column default of 0, and the updates below then overwrite it
            // for fence types 1 to 6.
            db.execSQL(addPriority);
            String updateHome = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 70 where "
                    + Fields.Fence.FENCE_TYPE + " = 1";
            // Priority by fence type: 1 becomes 70, 2 becomes 90, 3 becomes 80, 4 becomes 100, 5
            // becomes 10, and 6 becomes 60. Rows of any other type keep 0.
            db.execSQL(updateHome);
            String updatePort = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 90 where "
                    + Fields.Fence.FENCE_TYPE + " = 2";
            db.execSQL(updatePort);
            String updateElectronic = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 80 where "
                    + Fields.Fence.FENCE_TYPE + " = 3";
            db.execSQL(updateElectronic);
            String updateDisabled = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 100 where "
                    + Fields.Fence.FENCE_TYPE + " = 4";
            db.execSQL(updateDisabled);
            String updateMan = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 10 where "
                    + Fields.Fence.FENCE_TYPE + " = 5";
            db.execSQL(updateMan);
            String updateJobs = "update " + Tables.Fence.FENCE_DATA
                    + " set " + Fields.Fence.PRIORITY + " = 60 where "
                    + Fields.Fence.FENCE_TYPE + " = 6";
            db.execSQL(updateJobs);
        }
    }

    /**
     * With credential true on Android N or later, this returns the device-protected storage data
     * directory. Otherwise, including credential true on older systems, it returns the normal
     * application data directory. Both paths end in the databases folder.
     */
    private static String getDatabaseDir(boolean credential) {
        Context context = ContextUtils.getApplicationContext();
        if (credential && SysUtils.isNOrLater()) {
            Context deviceProtectedContext = ContextUtils.getApplicationContext()
                    .createDeviceProtectedStorageContext();
            return deviceProtectedContext.getDataDir() + File.separator + Config.DATABASE_FOLDER_NAME;
        } else {
            return context.getApplicationInfo().dataDir + File.separator + Config.DATABASE_FOLDER_NAME;
        }
    }

    /**
     * copy数据库文件到响应的位置
     *
     */
    public synchronized static void copyDBFromAssets() {
        LogX.i(TAG, "Begin copy DB form Assets.");
        // A success flag saved in preferences makes the copy run at most once; a failed copy
        // leaves the flag unset, so the next call tries again.
        if (LocationSpManager.getInstance().isCopyDBSucc()) {
            LogX.d(TAG, "Copy succ already!");
            return;
        }
        // Old files are removed before the copy, so stale versioned databases do not pile up next
        // to the new one.
        onDelOldDatabase();
        File destFolder = new File(getDatabaseDir(true));
        File destFile = new File(destFolder, CURRENT_DATABASE_NAME);
        // The source is the asset path databases/fencedata.db, and the target is the versioned
        // name in the directory chosen with credential true.
        boolean copyDBSucc = AssertFileUtils.copyToFile(Config.DB_ASSETS_PATH, destFile.getAbsolutePath());
        LogX.i(TAG, "copyDBResult: " + copyDBSucc);
        if (copyDBSucc) {
            //设置数据拷贝是否成功的标记
            LocationSpManager.getInstance().setCopyDBSucc(true);
            // The flag is set and the fence data version is updated only after a successful copy.
            UpgradeDataMgr.getInstance().updateFenceDataVer();
        }
    }

    /**
     * VERSION 2 matches the only upgrade step in onUpgrade. NAME_1 gives both the unversioned file
     * name and the asset path, and BASE_NAME plus a version plus EXT gives the versioned name.
     */
    public interface Config {

        String DATABASE_FOLDER_NAME = "databases";

        String NAME_1 = "fencedata.db";

        String NAME = "fencedata.db";

        String EXT = ".db";

        int VERSION = 2;

        String BASE_NAME = "fencedata_";

        String DB_ASSETS_PATH = DATABASE_FOLDER_NAME + File.separator + NAME_1;
    }

    /**
     * 删除存储在老位置的指纹库
     *
     */
    private static void onDelOldDatabase() {
        // The unversioned file is deleted in both directories, the one chosen with credential true
        // and the one chosen with false, whichever exists.
        String destDePathNew = getDatabaseDir(true) + File.separator + Config.NAME_1;
        LogX.d(TAG, "destDePath:" + getDatabaseDir(true));
        File fileDeNew = new File(destDePathNew);
        if (fileDeNew.exists()) {
            FileUtils.deleteFile(fileDeNew);
        }
        String destCePathNew = getDatabaseDir(false) + File.separator + Config.NAME_1;
        LogX.d(TAG, "destCePath:" + getDatabaseDir(false));
        File fileCENew = new File(destCePathNew);
        if (fileCENew.exists()) {
            FileUtils.deleteFile(fileCENew);
        }

        int version = UpgradeDataMgr.getInstance().getCurrentVer();
        LogX.i(TAG, "Start to delete old fence db file. Current version is:" + version);
        // Deletes every versioned file below the current version, with its -shm, -wal and -journal
        // sidecars, in the credential-true directory only. For example, at version 3 it removes
        // fencedata_1.db and fencedata_2.db; at version 1 or lower the loop does not run, and the
        // current version's file is never touched.
        for (int k = 1; k < version; k++) {
            LogX.i(TAG, "Delete old fence db file. version:" + k);
            String filePath = FenceDataDBHelper.getDatabaseDir(true) + File.separator + Config.BASE_NAME + k;
            FileUtils.deleteFile(filePath + Config.EXT);
            FileUtils.deleteFile(filePath + ".db-shm");
            FileUtils.deleteFile(filePath + ".db-wal");
            FileUtils.deleteFile(filePath + ".db-journal");
        }
    }

}
/**
 * 系统的常量类
 *
 */
interface Tables {
    /**
     * 地理围栏信息表
     *
     */
    interface Fence {
        /**
         * 表名
         */
        String FENCE_DATA = "fence_data";
    }

    /**
     * 电子围栏信息表
     *
     */
    interface FenceInfo {
        /**
         * 白名单wifi表
         */
        String WIFI_INFO = "wifi_info";

        /**
         * 白名单基站表名
         */
        String CELL_INFO = "cell_info";
    }

    /**
     * 电子围栏禁用信息表
     *
     */
    interface FenceInfoRestrain {
        /**
         * 黑名单wifi表
         */
        String WIFI_INFO_RESTRAIN = "wifi_info_restrain";
    }

    /**
     * 定位匹配的特征信息表
     */
    interface FenceFeature {

        /**
         * 表名
         */
        String WIFI_FEATURE = "wifi_feature";

        /**
         * 表名
         */
        String CELL_FEATURE = "cell_feature";
    }
}

/**
 * 系统字段的定义
 *
 */
interface Fields {
    /**
     * 围栏信息表字段
     *
     */
    interface Fence {

        /**
         * 围栏识别ID
         */
        String FENCE_ID = "fenceId";

        /**
         * 围栏类型
         */
        String FENCE_TYPE = "fenceType";

        /**
         * 围栏名称
         */
        String FENCE_NAME = "fenceName";

        /**
         * 城市编码id
         */
        String CITY_CODE = "cityCode";

        /**
         * 国际移动用户识别码
         */
        String MCC1 = "mcc1";

        /**
         * 国际移动用户识别码
         */
        String MCC2 = "mcc2";

        /**
         * 中心位置的经度
         */
        String CENTER_LONGITUDE = "centerLongitude";

        /**
         * 中心位置的维度
         */
        String CENTER_LATITUDE = "centerLatitude";

        /**
         * 围栏半径
         */
        String RADIUS = "radius";

        /**
         * 快速解约定位匹配半径
         */
        String FAST_RADIUS = "fastRadius";

        /**
         * 快速签约匹配停留时长
         */
        String FAST_STAY_TIME = "fastSpeed";

        /**
         * 电子围栏数据文件版本号
         */
        String FENCE_HVER = "fenceHVer";

        /**
         * 电子围栏特征文件版本号
         */
        String FEATURE_HVER = "featureHVer";

        /**
         * 电子围栏数据文件下载地址
         */
        String FENCE_URL = "fenceUrl";

        /**
         * 电子围栏特征文件下载地址
         */
        String FEATURE_URL = "featureUrl";

        /**
         * 电子围栏文件更新状态
         */
        String UPDATE_STATE = "updateState";

        /**
         * 电子围栏特征文件更新状态
         */
        String UPDATE_FEATURE_STATE = "featureUpdateState";

        /**
         * 关联围栏列表
         */
        String TARGET_FENCE_ID = "targetFenceId";

        /**
         * 使用移动网络进行定位的闪断策略级别
         */
        String LEVEL = "level";

        /**
         * 围栏判定优先级
         */
        String PRIORITY = "priority";

        /**
         * 是否支持弹窗
         */
        String SUPPORT_POPWINDOW = "supportPopWindow";
    }

    /**
     * 围栏信息表包含的字段
     *
     */
    interface FenceInfo {
        /**
         * 主键识别ID
         */
        String ID = "_id";

        /**
         * wifi基站对应的围栏识别ID
         */
        String FENCE_ID = "fenceId";

        /**
         * 唯一识别wifi的mac地址
         */
        String BSSID = "bssid";

        /**
         * 唯一识别LTE基站Id区域的cellId
         */
        String CELL_ID = "cellId";

        /**
         * 唯一识别LTE基站Id区域的lac
         */
        String LAC = "lac";

        /**
         * 唯一识别LTE基站Id区域的mcc
         */
        String MCC = "mcc";

        /**
         * 唯一识别LTE基站Id区域的mnc
         */
        String MNC = "mnc";
    }

    /**
     * 电子围栏禁用信息字段
     *
     */
    interface FenceInfoRestrain {
        /**
         * 主键识别ID
         */
        String ID = "_id";

        /**
         * wifi基站对应的围栏识别ID
         */
        String FENCE_ID = "fenceId";

        /**
         * 唯一识别wifi的mac地址
         */
        String BSSID = "bssid";

    }

    /**
     * 特征信息表
     */
    interface FenceFeature {
        /**
         * 主键识别ID
         */
        String ID = "_id";

        /**
         * 围栏识别ID
         */
        String FENCE_ID = "fenceId";

        /**
         * wifi的高精度进入特征
         */
        String HIGH_LEVEL_EXIT = "highLevelExit";

        /**
         * wifi的高精度停留特征
         */
        String HIGH_LEVEL_STAY = "highLevelStay";

        /**
         * wifi的中精度进入特征
         */
        String MEDIUM_LEVEL_EXIT = "mediumLevelExit";

        /**
         * wifi的中精度停留特征
         */
        String MEDIUM_LEVEL_STAY = "mediumLevelStay";

        /**
         * wifi的低精度进入特征
         */
        String LOW_LEVEL_EXIT = "lowLevelExit";

        /**
         * wifi的低精度停留特征
         */
        String LOW_LEVEL_STAY = "lowLevelStay";

        /**
         * wifi的bssid
         */
        String BSSID = "bssid";

        /**
         * cell的唯一识别cellId
         */
        String CELL_ID = "cellID";

        /**
         * cell的唯一识别lac
         */
        String LAC = "lac";

        /**
         * cell的唯一识别mcc
         */
        String MCC = "mcc";

        /**
         * cell的唯一识别mnc
         */
        String MNC = "mnc";
    }
}

/**
 * 围栏视图的常量类
 *
 */
interface Views {

    /**
     * wifi匹配特征信息视图
     *
     */
    interface ViewFenceWifiFeatureInfo {
        /**
         * 视图名
         */
        String VIEW_NAME = "wifi_feature_info_view";

    }

    /**
     * Cell匹配特征信息视图
     *
     */
    interface ViewFenceCellFeatureInfo {
        /**
         * 视图名
         */
        String VIEW_NAME = "cell_feature_info_view";
    }
}
