// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.dao.DirectiveDao (vendor SDK, not served; the tree holds
// part of the SDK): the stored server directives (id, type, data, version, startTime, status, handle_count).
package cn.com.xy.sms.sdk.db.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.base.db.DatabaseManager;
import cn.com.xy.sms.base.db.dao.BaseDao;
import cn.com.xy.sms.base.db.schema.IntegerColumn;
import cn.com.xy.sms.base.db.schema.Table;
import cn.com.xy.sms.base.db.schema.TextColumn;
import cn.com.xy.sms.sdk.db.XyDatabaseManager;

import org.json.JSONObject;

public class DirectiveDao extends BaseDao {
    private static final Table TABLE = new Table("tb_directive");

    static {
        TABLE.addColumn(new IntegerColumn("id").primaryKey());
        TABLE.addColumn(new IntegerColumn("type"));
        TABLE.addColumn(new TextColumn("data"));
        TABLE.addColumn(new IntegerColumn("version"));
        TABLE.addColumn(new IntegerColumn("startTime"));
        TABLE.addColumn(new IntegerColumn("status"));
        TABLE.addColumn(new IntegerColumn("handle_count"));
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
        return "id";
    }

    @Override
    public String getTableName() {
        return TABLE.getName();
    }
}
