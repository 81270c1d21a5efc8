/*
 * Base class for a SQLite store whose rows travel as JSONObjects: reads turn every column into a
 * string value, and writes turn every JSON value into a string column. A subclass supplies the
 * name and version and must call setDatabase before other calls, or ensureDBInitialized throws.
 * Transactions pair SQLite nesting with a ReentrantLock owned by one thread id. The batch writers
 * open their own transaction only when none is active.
 */
package cn.com.xy.sms.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DatabaseManager {

	protected SQLiteDatabase db = null;
	/**
	 * Id of the thread holding transactionLock, or 0 when no thread holds it.
	 */
	private long transactionTid = 0;
	private Lock transactionLock = new ReentrantLock();
	private int oldVersion;

	private void ensureDBInitialized() {
		if (db == null) {
			throw new RuntimeException("db not initialized");
		}
	}

	public static void executeByStatement(SQLiteDatabase db, String sql, String[] args) {
		SQLiteStatement statement = db.compileStatement(sql);
		if (args != null) {
			statement.bindAllArgsAsStrings(args);
		}

		statement.execute();
	}

	/**
	 * Takes column names from a where clause by splitting on spaces and keeping the text before
	 * '=' in each piece, so each condition must be written with the name touching '='. For example
	 * "id=? AND type=?" gives ["id", "type"], and a null clause gives null.
	 */
	private String[] extractKeys(String whereClause) {
		String[] vals = null;
		if (whereClause != null) {
			List<String> temp = new ArrayList<String>();
			String[] v = whereClause.split(" ");

			for (int i = 0; i < v.length; i++) {
				String element = v[i];
				if (element.contains("=")) {
					temp.add(element.substring(0, element.indexOf("=")).trim());
				}
			}

			vals = temp.toArray(new String[temp.size()]);
		}
		return vals;
	}

	/**
	 * Reads one value per key from the item, in key order, to fill the where clause's ? marks. A
	 * key the item lacks gives "", and null keys give null.
	 */
	private String[] pickValues(JSONObject item, String[] keys) {
		String[] values = null;
		if (keys != null) {
			values = new String[keys.length];

			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				values[i] = item.optString(key);
			}
		}

		return values;
	}

	/**
	 * Copies each column of the current row as a string. A NULL column is left out, since putting
	 * null into a JSONObject removes the key.
	 */
	private JSONObject toJSON(Cursor cursor) {
		JSONObject kv = null;
		try {
			kv = new JSONObject();

			for (int i = 0; i < cursor.getColumnCount(); i++) {
				kv.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (JSONException e) {
			kv = null;
		}

		return kv;
	}

	/**
	 * Locks only when this thread does not already own the lock, so nested calls on the owning
	 * thread go straight to SQLite, which nests the transactions. Another thread waits here until
	 * the owner's outermost endTransaction.
	 */
	public void beginTransaction() {
		ensureDBInitialized();
		boolean isNeedLockTransaction = false;
		synchronized (this) {
			if (transactionTid == 0 || Thread.currentThread().getId() != transactionTid) {
				isNeedLockTransaction = true;
			}
		}
		if (isNeedLockTransaction) {
			transactionLock.lock();
		}
		synchronized (this) {
			transactionTid = Thread.currentThread().getId();
		}
		getDatabase().beginTransaction();
	}

	public int delete(String table, String whereClause, String... whereArgs) {
		ensureDBInitialized();
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * After dispose, every call that checks initialisation throws until setDatabase is called
	 * again.
	 */
	public void dispose() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Ends the innermost SQLite transaction. Once none remains open, it clears the owner and
	 * releases the lock taken in beginTransaction.
	 */
	public void endTransaction() {
		try {
			if (getDatabase().inTransaction()) {
				getDatabase().endTransaction();
			}
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		} finally {
			try {
				if (!getDatabase().inTransaction()) {
					synchronized (this) {
						transactionTid = 0;
						transactionLock.unlock();
					}
				}
			} catch (Exception ex) {
				//db has be closed
			}
		}
	}

	public void execute(String sql) {
		ensureDBInitialized();
		execute(sql, null);
	}

	/**
	 * Each argument is turned into text with String.valueOf, so a null element is bound as "null";
	 * for example {5, true} binds "5" and "true".
	 */
	public void execute(String sql, Object[] args) {
		ensureDBInitialized();

		String[] a = null;
		if (args != null) {
			a = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				a[i] = String.valueOf(args[i]);
			}
		}

		executeByStatement(db, sql, a);
	}

	public final SQLiteDatabase getDatabase() {
		ensureDBInitialized();
		return db;
	}

	public abstract String getName();

	public int getOldVersion() {
		return this.oldVersion;
	}

	public abstract int getVersion();

	/**
	 * insertOrThrow raises on any constraint failure instead of returning -1.
	 */
	public long insert(String table, JSONObject item) {
		ContentValues values = toContentValues(item);
		return db.insertOrThrow(table, null, values);
	}

	public void insert(String table, JSONArray items) {
		if (items.length() == 0) {
			return;
		}
		ensureDBInitialized();
		// When the caller already has a transaction open, the rows join it and committing or
		// ending is left to that caller.
		boolean hasTxn = db.inTransaction();
		try {
			if (!hasTxn) {
				beginTransaction();
			}

			for (int i = 0; i < items.length(); i++) {
				insert(table, items.optJSONObject(i));
			}

			if (!hasTxn) {
				setTransactionSuccessful();
			}
		} finally {
			if (!hasTxn) {
				endTransaction();
			}
		}
	}

	public void insertOrUpdate(String table, List<JSONObject> items, String uniqueKeySql) {

		if (items.isEmpty()) {
			return;
		}
		ensureDBInitialized();
		// Same joining rule as the array insert: all items go in one transaction unless the
		// caller's transaction is already open.
		boolean hasTxn = db.inTransaction();
		try {
			if (!hasTxn) {
				beginTransaction();
			}

			for (JSONObject item : items) {
				insertOrUpdate(table, item, uniqueKeySql);
			}

			if (!hasTxn) {
				setTransactionSuccessful();
			}
		} finally {
			if (!hasTxn) {
				endTransaction();
			}
		}
	}

	public void insertOrUpdate(String table, JSONArray items, String uniqueKeySql) {
		if (items.length() == 0) {
			return;
		}
		ensureDBInitialized();
		boolean hasTxn = db.inTransaction();
		try {
			if (!hasTxn) {
				beginTransaction();
			}

			for (int i = 0; i < items.length(); i++) {
				insertOrUpdate(table, items.optJSONObject(i), uniqueKeySql);
			}

			if (!hasTxn) {
				setTransactionSuccessful();
			}
		} finally {
			if (!hasTxn) {
				endTransaction();
			}
		}
	}

	/**
	 * Tries an update first and inserts only when no row matched. uniqueKeySql serves both as the
	 * where clause and as the source of the keys whose values are read from the item.
	 */
	public void insertOrUpdate(String table, JSONObject item, String uniqueKeySql) {
		ensureDBInitialized();
		ContentValues values = toContentValues(item);

		boolean containsCreatedAt = values.containsKey("created_at");

		// created_at is kept out of the update so that an existing row keeps its first creation
		// time.
		if (containsCreatedAt) {
			values.remove("created_at");
		}

		final String key = uniqueKeySql;
		String[] keys = extractKeys(key);

		int update = db.updateWithOnConflict(table, values, key, pickValues(item, keys), SQLiteDatabase.CONFLICT_IGNORE);

		if (update <= 0) {

			if (containsCreatedAt) {
				// A new row gets updated_at as its creation time when present, otherwise the
				// current time. For example {id:"7", created_at:"100", updated_at:"200"} with
				// "id=?" matches no row, then inserts with created_at 200.
				values.put("created_at", values.containsKey("updated_at") ? values.getAsLong("updated_at").longValue() : System.currentTimeMillis());
			}

			db.insertOrThrow(table, null, values);
		}
	}

	public List<JSONObject> query(String table) {
		return query(table, null, null, null, null, null);
	}

	public List<JSONObject> query(String table, String selection, String... selectionArgs) {
		return query(table, selection, selectionArgs, null, null, null);
	}

	public List<JSONObject> query(String table, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

		ensureDBInitialized();
		List<JSONObject> kvs = new ArrayList<JSONObject>();

		Cursor cursor = null;
		try {
			cursor = db.query(false, table, null, selection, selectionArgs, groupBy, having, orderBy, null);

			while (cursor.moveToNext()) {
				JSONObject kv = toJSON(cursor);
				if (kv != null) {
					kvs.add(kv);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return kvs;
	}

	public List<JSONObject> rawQuery(String sql, String... selectionArgs) {
		ensureDBInitialized();
		List<JSONObject> kvs = new ArrayList<JSONObject>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);

			while (cursor.moveToNext()) {
				JSONObject kv = toJSON(cursor);
				if (kv != null) {
					kvs.add(kv);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return kvs;
	}

	public JSONObject rawSingle(String sql, String... selectionArgs) {
		ensureDBInitialized();

		Cursor cursor = null;
		try {
			// LIMIT is added only when neither "LIMIT" nor "limit" appears anywhere in the text,
			// and any exception below ends in a null result.
			if (!sql.contains("LIMIT") && !sql.contains("limit")) {
				sql += " LIMIT 1";
			}
			cursor = db.rawQuery(sql, selectionArgs);

			while (cursor.moveToNext()) {
				JSONObject kv = toJSON(cursor);
				if (kv != null) {
					return kv;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	protected final void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	public void setOldVersion(int oldVersion) {
		this.oldVersion = oldVersion;
	}

	public void setTransactionSuccessful() {
		if (db.inTransaction()) {
			db.setTransactionSuccessful();
		}
	}

	public JSONObject single(String table) {
		return single(table, null, null, null, null, null);
	}

	public JSONObject single(String table, String selection, String... selectionArgs) {
		return single(table, selection, selectionArgs, null, null, null);
	}

	public JSONObject single(String table, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		ensureDBInitialized();

		Cursor cursor = null;
		try {
			// The last argument limits the query to one row.
			cursor = db.query(false, table, null, selection, selectionArgs, groupBy, having, orderBy, "1");

			while (cursor.moveToNext()) {
				JSONObject kv = toJSON(cursor);
				if (kv != null) {
					return kv;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * optString turns numbers, booleans and nested JSON into their text, so every column is
	 * written as a string.
	 */
	protected ContentValues toContentValues(JSONObject item) {
		ContentValues values = null;

		values = new ContentValues();

		Iterator it = item.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			values.put(key, item.optString(key));
		}

		return values;
	}

	/**
	 * Unlike insertOrUpdate, created_at is always dropped and no insert follows. The result is the
	 * number of rows changed.
	 */
	public int update(String table, JSONObject item, String whereClause) {
		ContentValues values = toContentValues(item);

		values.remove("created_at");

		String key = whereClause;
		String[] keys = extractKeys(key);

		return db.updateWithOnConflict(table, values, key, pickValues(item, keys), SQLiteDatabase.CONFLICT_IGNORE);
	}
}
