/*
 * Opens the database that its DatabaseManager names and versions, and only records the version the
 * file had before opening: 0 when it is created, otherwise the previous version on an upgrade or
 * downgrade.
 */
package cn.com.xy.sms.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private DatabaseManager manager;

	public DatabaseHelper(Context context, DatabaseManager manager) {
		super(context, manager.getName(), null, manager.getVersion());
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		manager.setOldVersion(0);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		manager.setOldVersion(oldVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		manager.setOldVersion(oldVersion);
	}
}
