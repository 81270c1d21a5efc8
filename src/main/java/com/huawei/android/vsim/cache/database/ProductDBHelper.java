/*
 * Manages the SQLite schema of a local product cache: it creates the tables on first open,
 * migrates older schemas one version at a time, and rebuilds everything on downgrade.
 * SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade. onUpgrade walks every version from
 * the stored one up to 8 through upgrade, which sends each step to one upgradeVn method, so each
 * step sees the tables the earlier ones left. Most steps drop and recreate a table, which discards
 * its rows. upgradeV2 and upgradeV4 instead carry rows into the available table, using values from
 * an older cache read through the nested AvailableServiceSpCache. The CREATE statements live in
 * CreateSQL, so fresh installs and migrations build the same table shapes.
 */
package com.huawei.android.vsim.cache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.core.Cache;

/**
 * Vsim db Helper
 */
public class ProductDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "ProductDBHelper";

    /**
     * Vsim db create SQL <br/>
     */
    interface CreateSQL {
        /**
         * Available表.
         */
        String CREATE_AVAILABLE = "CREATE TABLE IF NOT EXISTS available("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "service VARCHAR(2048)," // json字段
                + "lang TEXT,"
                + "update_time LONG,"
                + "type INTEGER "
                + ")";

        /**
         * 套餐产品列表
         */
        String CREATE_PACKAGE_LIST = "CREATE TABLE IF NOT EXISTS packagelist("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mcc TEXT,"
                + "lang TEXT,"
                + "update_time LONG,"
                + "package VARCHAR(2048) "
                + ")";

        /**
         * Same columns as packagelist, but rows are keyed by tag_id instead of mcc. The JSON goes
         * in the package column.
         */
        String CREATE_TAG_PRODUCT_LIST = "CREATE TABLE IF NOT EXISTS tagproductlist("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tag_id TEXT,"
                + "lang TEXT,"
                + "update_time LONG,"
                + "package VARCHAR(2048) "
                + ")";

        /**
         * 推荐产品策略
         */
        String CREATE_RECOMMEND_PRODUCT_POLICY = "CREATE TABLE IF NOT EXISTS recommendproductpolicy("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "policy_id VARCHAR(256),"
                + "policy TEXT,"
                + "update_time LONG "
                + ")";

        /**
         * 产品打折策略
         */
        String CREATE_PRODUCT_DISCOUNT_POLICY = "CREATE TABLE IF NOT EXISTS productdiscountpolicy("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "policy_id VARCHAR(256),"
                + "policy TEXT,"
                + "update_time LONG "
                + ")";

        /**
         * 营销文案
         */
        String CREATE_PROMOTION_TEXT = "CREATE TABLE IF NOT EXISTS promotiontext("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type VARCHAR(256),"
                + "text_id VARCHAR(256),"
                + "text TEXT,"
                + "update_time LONG "
                + ")";

        /**
         * travel表
         */
        String CREATE_TRAVEL = "CREATE TABLE IF NOT EXISTS travel("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "channelid VARCHAR(256),"
                + "mcc VARCHAR(256),"
                + "defaultRecommendChannel VARCHAR(256),"
                + "userid VARCHAR(256),"
                + "defaultindicator INTEGER,"
                + "data TEXT "
                + ")";

        /**
         * travelV2表
         */
        String CREATE_TRAVEL_V2 = "CREATE TABLE IF NOT EXISTS travelV2("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR(256),"
                + "data TEXT "
                + ")";
    }

    /**
     * ProductDBHelper
     *
     * @param context Context
     * @param name    String
     * @param factory CursorFactory
     * @param version int
     */
    public ProductDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * ProductDBHelper
     *
     * @param context Context
     * @param name    String
     * @param version int
     */
    public ProductDBHelper(Context context, String name, int version) {
        // A null factory makes SQLiteOpenHelper use the platform's default cursor factory.
        this(context, name, null, version);
    }

    /**
     * onCreate
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so this method can also run on a database whose
        // tables were just dropped, as onDowngrade does.
        LogX.i(TAG, " onCreate ");
        db.execSQL(CreateSQL.CREATE_AVAILABLE);
        db.execSQL(CreateSQL.CREATE_PACKAGE_LIST);
        db.execSQL(CreateSQL.CREATE_TAG_PRODUCT_LIST);
        db.execSQL(CreateSQL.CREATE_RECOMMEND_PRODUCT_POLICY);
        db.execSQL(CreateSQL.CREATE_PRODUCT_DISCOUNT_POLICY);
        db.execSQL(CreateSQL.CREATE_PROMOTION_TEXT);
        // The travel table is not created here. On the upgrade path, upgradeV8 drops it, so a
        // fresh database and a fully upgraded one end with the same set of tables.
        db.execSQL(CreateSQL.CREATE_TRAVEL_V2);
    }

    /**
     * Runs exactly one migration step, the one that moves a schema away from the given version.
     * For example, version 2 runs upgradeV2. A null database is logged and skipped instead of
     * throwing.
     */
    private void upgrade(SQLiteDatabase db, final int version) {
        if (db == null) {
            LogX.e(TAG, "upgrade fail, SQLiteDatabase is null.");
            return;
        }
        switch (version) {
            case 1:
                LogX.i(TAG, "upgrade v1");
                upgradeV1(db);
                break;
            case 2:
                LogX.i(TAG, "upgrade v2");
                upgradeV2(db);
                break;
            case 3:
                LogX.i(TAG, "upgrade v3");
                upgradeV3(db);
                break;
            case 4:
                LogX.i(TAG, "upgrade v4");
                upgradeV4(db);
                break;
            case 5:
                LogX.i(TAG, "upgrade v5");
                upgradeV5(db);
                break;
            case 6:
                LogX.i(TAG, "upgrade v6");
                upgradeV6(db);
                break;
            case 7:
                LogX.i(TAG, "upgrade v7");
                upgradeV7(db);
                break;
            case 8:
                LogX.i(TAG, "upgrade v8");
                upgradeV8(db);
                break;
            // Version numbers below 1 or above 8 have no step. They are logged and leave the
            // schema unchanged.
            default:
                LogX.e(TAG, "upgrade no support ver:" + version);
                break;
        }
    }

    /**
     * onUpgrade
     *
     * @param db         SQLiteDatabase
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogX.i(TAG, " onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // The upper bound is fixed at 9 and newVersion is not consulted. For example, oldVersion 3
        // runs steps 3, 4, 5, 6, 7 and 8 in that order, and oldVersion 9 or higher runs none.
        for (int i = oldVersion; i < 9; i++) {
            upgrade(db, i);
        }
    }

    /**
     * Drops packagelist and recreates it, losing every cached package row.
     */
    private void upgradeV1(SQLiteDatabase db) {
        // 删除packagelist
        db.execSQL("DROP TABLE IF EXISTS packagelist");
        db.execSQL(CreateSQL.CREATE_PACKAGE_LIST);
    }

    /**
     * Repeats the packagelist rebuild of upgradeV1. A database starting at version 1 therefore
     * rebuilds it twice, first at step 1 and then at step 3.
     */
    private void upgradeV3(SQLiteDatabase db) {
        // 删除packagelist
        db.execSQL("DROP TABLE IF EXISTS packagelist");
        db.execSQL(CreateSQL.CREATE_PACKAGE_LIST);
    }

    /**
     * 重建available表：保留_id、type、service字段的数据，
     * 并用旧sp缓存中的更新时间和语言填充update_time和lang字段
     *
     * @param db SQLiteDatabase
     */
    private void upgradeV2(SQLiteDatabase db) {
        // Only this cache's update time and last language are read. They fill the two columns that
        // the new available schema adds.
        Cache<AvailableServicesCacheData> oldSpCache = new AvailableServiceSpCache();
        // 1.1 alter table rename
        db.execSQL("ALTER TABLE available RENAME TO available_temp");
        // 1.2 create
        db.execSQL(CreateSQL.CREATE_AVAILABLE);
        // 1.3 迁移数据
        db.execSQL("insert into available (_id, type, service) select _id, type, service from available_temp");
        // 2.1 更新新加的两个字段
        String sql = "UPDATE available set update_time=?,lang=? where type IS NOT NULL";
        // The whole rebuild in this method is rename, create, copy, fill, drop. The rename must
        // come first so that CREATE_AVAILABLE, with its IF NOT EXISTS, really builds the new
        // table. The update time is bound as a string; the LONG column has NUMERIC affinity in
        // SQLite, so a numeric string such as "1500" is stored as an integer. Rows with a null
        // type keep null update_time and lang.
        db.execSQL(sql, new String[]{String.valueOf(oldSpCache.getUpdateTime()), oldSpCache.getLastLang()});
        // 3.1 删除 临时表
        db.execSQL("DROP TABLE IF EXISTS available_temp");
    }

    /**
     * 如果sp缓存中有V2版的产品数据，把已激活和可用的产品入库
     *
     * @param db SQLiteDatabase
     */
    private void upgradeV4(SQLiteDatabase db) {
        Cache<AvailableServicesCacheData> availCache = new AvailableServiceSpCache();
        // 1. 如果有保存V2版的产品数据，要把产品入库
        AvailableServicesCacheData data = availCache.getCacheDataWithoutCheck();
        // If there is no cached object, or it has no V2 data, the method returns before the delete
        // below, so the rows carried over by upgradeV2 stay in place.
        if (data == null) {
            LogX.i(TAG, "upgradeV4, AvailableServicesCache V1 AvailableServicesCacheData is null, no insert to db");
            return;
        }
        if (data.getDataV2() == null) {
            LogX.i(TAG, "upgradeV4, AvailableServicesCache V1 data, no insert to db");
            return;
        }
        // Every existing row is cleared before inserting, so rows from the older schema never mix
        // with the cached ones.
        LogX.d(TAG, "upgradeV4, AvailableServicesCache V2 data: " + data.getDataV2().toString());
        // 1.1 删除数据库中原有的数据
        db.delete("available", null, null);
        // 1.2 添加缓存中的数据
        // 上次更新时间
        long updateTime = availCache.getUpdateTime();
        // 上次查询语言
        String lastLang = availCache.getLastLang();
        // Every row inserted below gets this same update time and language. This step relies on
        // upgradeV2 having already added these columns.
        LogX.i(TAG, "upgradeV4, AvailableServicesCache updateTime: " + updateTime + " ,lastLang:" + lastLang);
        // Each of the four JSON groups becomes at most one row, tagged with its type code from 1
        // to 4. A group that StringUtils.isEmpty treats as empty adds no row. For example, if only
        // the available orders JSON is present, a single row with type 4 is inserted.
        String json = data.getActivatedCouponsJson();
        if (!StringUtils.isEmpty(json, true)) {
            ContentValues values = new ContentValues();
            // 产品类型 1为Activated coupon
            values.put("type", 1);
            values.put("service", json); // json字段
            values.put("lang", lastLang);
            values.put("update_time", updateTime);
            db.insert("available", null, values);
        }
        json = data.getActivatedOrdersJson();
        if (!StringUtils.isEmpty(json, true)) {
            ContentValues values = new ContentValues();
            // 产品类型 2为Activated order
            values.put("type", 2);
            values.put("service", json); // json字段
            values.put("lang", lastLang);
            values.put("update_time", updateTime);
            db.insert("available", null, values);
        }
        json = data.getAvailableCouponsJson();
        if (!StringUtils.isEmpty(json, true)) {
            ContentValues values = new ContentValues();
            // 产品类型 3为Available coupon
            values.put("type", 3);
            values.put("service", json); // json字段
            values.put("lang", lastLang);
            values.put("update_time", updateTime);
            db.insert("available", null, values);
        }
        json = data.getAvailableOrdersJson();
        if (!StringUtils.isEmpty(json, true)) {
            ContentValues values = new ContentValues();
            // 产品类型 4为Available order
            values.put("type", 4);
            values.put("service", json); // json字段
            values.put("lang", lastLang);
            values.put("update_time", updateTime);
            db.insert("available", null, values);
        }
    }

    /**
     * 重建tagproductlist表
     *
     * @param db SQLiteDatabase
     */
    private void upgradeV5(SQLiteDatabase db) {
        // 删除tagproductlist
        db.execSQL("DROP TABLE IF EXISTS tagproductlist");
        // Dropping the table first discards every old row, so the table starts empty.
        db.execSQL(CreateSQL.CREATE_TAG_PRODUCT_LIST);
    }

    /**
     * 重建推荐产品策略表、产品打折策略表和营销文案表
     */
    private void upgradeV6(SQLiteDatabase db) {
        // 删除旧表，创建新表
        db.execSQL("DROP TABLE IF EXISTS recommendproductpolicy");
        // The three tables are rebuilt one at a time, each dropped just before it is recreated.
        // All cached policies and texts are lost.
        db.execSQL(CreateSQL.CREATE_RECOMMEND_PRODUCT_POLICY);

        db.execSQL("DROP TABLE IF EXISTS productdiscountpolicy");
        db.execSQL(CreateSQL.CREATE_PRODUCT_DISCOUNT_POLICY);

        db.execSQL("DROP TABLE IF EXISTS promotiontext");
        db.execSQL(CreateSQL.CREATE_PROMOTION_TEXT);
    }

    /**
     * 重建travel表
     */
    private void upgradeV7(SQLiteDatabase db) {
        // 删除旧表，创建新表
        db.execSQL("DROP TABLE IF EXISTS travel");
        // A later step, upgradeV8, drops this table again, so after a full upgrade run the travel
        // table created here no longer exists.
        db.execSQL(CreateSQL.CREATE_TRAVEL);
    }

    /**
     * 删除travel表，重建travelV2表
     */
    private void upgradeV8(SQLiteDatabase db) {
        // 删除旧表，创建新表
        db.execSQL("DROP TABLE IF EXISTS travel");
        // Dropping travelV2 before recreating it means any existing travelV2 rows are lost,
        // instead of being kept by the IF NOT EXISTS in the create statement.
        db.execSQL("DROP TABLE IF EXISTS travelV2");
        db.execSQL(CreateSQL.CREATE_TRAVEL_V2);
    }

    /**
     * onDowngrade
     *
     * @param db         SQLiteDatabase
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时删除所有表后重建
        LogX.i(TAG, " onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Drops all eight tables, including travel, which onCreate does not recreate. Every cached
        // row is lost on a downgrade.
        db.execSQL("DROP TABLE IF EXISTS available");
        db.execSQL("DROP TABLE IF EXISTS packagelist");
        db.execSQL("DROP TABLE IF EXISTS tagproductlist");
        db.execSQL("DROP TABLE IF EXISTS recommendproductpolicy");
        db.execSQL("DROP TABLE IF EXISTS productdiscountpolicy");
        db.execSQL("DROP TABLE IF EXISTS promotiontext");
        db.execSQL("DROP TABLE IF EXISTS travel");
        db.execSQL("DROP TABLE IF EXISTS travelV2");
        // The tables are rebuilt at the current shapes, not the target version's, since onCreate
        // only knows the current CREATE statements.
        onCreate(db);
    }


    /**
     * 仅为了转换旧的sp缓存数据
     */
    static class AvailableServiceSpCache extends Cache<AvailableServicesCacheData> {

        public AvailableServiceSpCache() {
            // Used only by the migration steps in this class to read the values that upgradeV2 and
            // upgradeV4 copy into the database.
            super("available_services", 0L, true);
        }

        @Override
        public AvailableServicesCacheData newCacheData() {
            // Every field is null, so a newly made data object has no JSON for upgradeV4 to
            // insert.
            return new AvailableServicesCacheData(null, null, null, null);
        }

        @Override
        public AvailableServicesCacheData fromObject(Object obj) {
            // A null object fails the instanceof test, so null input also returns null.
            if (obj != null && obj instanceof AvailableServicesCacheData) {
                return ClassCastUtils.cast(obj, AvailableServicesCacheData.class);
            }
            return null;
        }

        @Override
        public AvailableServicesCacheData getData() {
            // Always returns null. The migrations instead read stored data through
            // getCacheDataWithoutCheck, getUpdateTime and getLastLang.
            return null;
        }
    }
}
