// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.dao.OnlineConfigDao (vendor SDK, not served; the tree
// holds part of the SDK): the stored online configuration (keyName, keyValue).
package cn.com.xy.sms.sdk.db.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.base.db.DatabaseManager;
import cn.com.xy.sms.base.db.dao.BaseDao;
import cn.com.xy.sms.base.db.schema.IntegerColumn;
import cn.com.xy.sms.base.db.schema.Table;
import cn.com.xy.sms.base.db.schema.TextColumn;
import cn.com.xy.sms.sdk.db.XyDatabaseManager;

import org.json.JSONObject;

public class OnlineConfigDao extends BaseDao {
    private static final Table TABLE = new Table("tb_online_config");

    static {
        TABLE.addColumn(new TextColumn("keyName").primaryKey());
        TABLE.addColumn(new TextColumn("keyValue"));
    }

    @Override
    public void createTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(TABLE.buildSQL());
    }

    @Override
    protected JSONObject extractColumns(JSONObject data) {
        return TABLE.extract(data);
    }

    @Override
    public DatabaseManager getDatabaseManager() {
        return XyDatabaseManager.getInstance();
    }

    @Override
    public String getPrimaryKey() {
        return "keyName";
    }

    @Override
    public String getTableName() {
        return TABLE.getName();
    }
}
