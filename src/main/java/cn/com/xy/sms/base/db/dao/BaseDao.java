/*
 * Generic table access built on a DatabaseManager that each subclass supplies, together with the
 * table name, primary key, schema creation and column extraction. Every insert and update path
 * first runs rows through pickColumns. That step renames keys, and turns values into strings,
 * through the optional ColumnMapper. It then hands the result to the subclass's extractColumns
 * before the manager writes it. Reads go straight to the manager and swallow exceptions, returning
 * null for single rows and an empty list for queries.
 */
package cn.com.xy.sms.base.db.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.base.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDao {
    /**
     * Set once in the constructor from getColumnMapper(); when it is null, mapColumns passes rows
     * through untouched.
     */
    private ColumnMapper columnMapper;

    public BaseDao() {
        // getDatabaseManager, createTable and getColumnMapper run here, before subclass field
        // initializers, so they must not rely on subclass instance fields. createTable is called
        // only when the manager's old and current versions differ. Any exception is swallowed,
        // which leaves columnMapper null.
        try {
            if (getDatabaseManager().getOldVersion() != getDatabaseManager().getVersion()) {
                createTable(getDatabaseManager().getDatabase(), getDatabaseManager().getOldVersion(), getDatabaseManager().getVersion());
            }
            columnMapper = getColumnMapper();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new object whose keys are mapColumn(key) and whose values are optString(key), so
     * numbers become strings. If two keys map to the same column, the one iterated later wins.
     * With a mapper, null input yields an empty object; without one, the input is returned as is,
     * null included.
     */
    private JSONObject mapColumns(JSONObject data) {
        if (columnMapper != null) {
            JSONObject columnData = new JSONObject();
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        columnData.put(columnMapper.mapColumn(key), data.optString(key));
                    } catch (Exception ex) {
                    }
                }
            }
            data = columnData;
        }
        return data;
    }

    /**
     * Renaming must happen first so that extractColumns sees the table's own column names.
     */
    private JSONObject pickColumns(JSONObject data) {
        data = mapColumns(data);
        return extractColumns(data);
    }

    /**
     * The transaction methods synchronize on this DAO instance, not on the manager, so two DAOs
     * sharing one manager do not exclude each other.
     */
    public synchronized void beginTransaction() {
        getDatabaseManager().beginTransaction();
    }

    public abstract void createTable(SQLiteDatabase db, int oldVersion, int newVersion);

    public int delete(String selection, String... selectionArgs) {
        return getDatabaseManager().delete(getTableName(), selection, selectionArgs);
    }

    public void deleteById(String id) {
        getDatabaseManager().delete(getTableName(), getPrimaryKey() + "=?", id);
    }

    public synchronized void endTransaction() {
        getDatabaseManager().endTransaction();
    }

    protected abstract JSONObject extractColumns(JSONObject data);

    public JSONObject findById(Object id) {
        JSONObject data = null;
        try {
            // A null id throws on toString, and the catch turns that into a null result, the same
            // as a missing row.
            data = getDatabaseManager().single(getTableName(), getPrimaryKey() + "=?", id.toString());
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Subclasses override this to rename incoming keys; it is read only once, during construction.
     */
    protected ColumnMapper getColumnMapper() {
        return null;
    }

    public abstract DatabaseManager getDatabaseManager();

    public abstract String getPrimaryKey();

	private String getTag() {
		return this.getClass().getSimpleName();
	}
    public abstract String getTableName();

    public long insert(JSONObject data) {
        return getDatabaseManager().insert(getTableName(), pickColumns(data));
    }

    /**
     * Each element goes through pickColumns; an element that is not an object arrives there as
     * null from optJSONObject.
     */
    public void insert(JSONArray data) {
        JSONArray dataArr = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            dataArr.put(pickColumns(data.optJSONObject(i)));
        }
        getDatabaseManager().insert(getTableName(), dataArr);
    }

    public void insertOrUpdate(List<JSONObject> data) {
        // Defaults the match clause to the primary key followed by =?.
        insertOrUpdate(data, getPrimaryKey() + "=?");
    }

    public void insertOrUpdate(List<JSONObject> data, String whereClause) {
        JSONArray dataArr = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            dataArr.put(pickColumns(data.get(i)));
        }
        getDatabaseManager().insertOrUpdate(getTableName(), dataArr, whereClause);
    }

    public void insertOrUpdate(JSONArray data) {
        insertOrUpdate(data, getPrimaryKey() + "=?");
    }

    public void insertOrUpdate(JSONArray data, String whereClause) {
        JSONArray dataArr = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            dataArr.put(pickColumns(data.optJSONObject(i)));
        }
        getDatabaseManager().insertOrUpdate(getTableName(), dataArr, whereClause);
    }

    public void insertOrUpdate(JSONObject data) {
        getDatabaseManager().insertOrUpdate(getTableName(), pickColumns(data), getPrimaryKey() + "=?");
    }

    public void insertOrUpdate(JSONObject data, String whereClause) {
        getDatabaseManager().insertOrUpdate(getTableName(), pickColumns(data), whereClause);
    }

    public long maxInteger(String column) {
        // The column name is placed into the SQL text directly rather than bound as an argument.
        // The method returns 0 when rawSingle finds no row.
        JSONObject result = getDatabaseManager().rawSingle("SELECT MAX(" + column + ") AS result FROM " + getTableName());
        return result == null ? 0 : result.optLong("result");
    }

    public List<JSONObject> query() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            // Any exception yields the empty list created above instead of propagating.
            list = getDatabaseManager().query(getTableName(), null);
        } catch (Exception e) {
        }
        return list;
    }

    public List<JSONObject> query(String selection, String... selectionArgs) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            list = getDatabaseManager().query(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
        }
        return list;
    }

    public List<JSONObject> query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            list = getDatabaseManager().query(getTableName(), selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
        }
        return list;
    }

    public List<JSONObject> rawQuery(String sql, String... args) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            list = getDatabaseManager().rawQuery(sql, args);
        } catch (Exception e) {
        }
        return list;
    }

    public synchronized void setTransactionSuccessful() {
        getDatabaseManager().setTransactionSuccessful();
    }

    public JSONObject single() {
        JSONObject data = null;
        try {
            // Exceptions are swallowed, so null means either no row or a failed query.
            data = getDatabaseManager().single(getTableName(), null);
        } catch (Exception e) {
        }
        return data;
    }

    public JSONObject single(String selection, String... selectionArgs) {
        JSONObject data = null;
        try {
            data = getDatabaseManager().single(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
        }
        return data;
    }

    public JSONObject single(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        JSONObject data = null;
        try {
            data = getDatabaseManager().single(getTableName(), selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
        }
        return data;
    }

    public int update(JSONObject data) {
        // Uses the primary key followed by =? as the where clause; the row passes through
        // pickColumns here and again inside the two-argument update.
        return update(pickColumns(data), getPrimaryKey() + "=?");
    }

    public int update(JSONObject data, String whereClause) {
        return getDatabaseManager().update(getTableName(), pickColumns(data), whereClause);
    }

}
