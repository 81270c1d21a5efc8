/*
 * Room database at schema version 1, holding only the log_report_rule table mapped from
 * LogRepeatRuleModel and exposing its DAO.
 */
package com.huawei.skytone.support.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {LogRepeatRuleModel.class}, version = 1, exportSchema = false)
public abstract class LogRepeatDatabase extends RoomDatabase {
    public abstract LogRepeatRuleModelDao logRepeatRuleModelDao();
}
