// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.XyDatabaseManager (vendor SDK, not served; the tree
// holds part of the SDK): the SDK database (duoqu_sdk.db, version 1) in the app\x27s database folder, opened once;
// its DAOs create their tables in it.
package cn.com.xy.sms.sdk.db;

import android.content.Context;

import cn.com.xy.sms.base.db.DatabaseHelper;
import cn.com.xy.sms.base.db.DatabaseManager;
import cn.com.xy.sms.sdk.constant.Constant;

public final class XyDatabaseManager extends DatabaseManager {
    private static XyDatabaseManager instance;

    private XyDatabaseManager() {
        Context context = Constant.getContext();
        if (context != null) {
            setDatabase(new DatabaseHelper(context, this).getWritableDatabase());
        }
    }

    public static synchronized XyDatabaseManager getInstance() {
        if (instance == null) {
            instance = new XyDatabaseManager();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "duoqu_sdk.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
