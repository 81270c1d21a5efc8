/*
 * Declares a Room database at schema version 1 that holds the log_report_rule table and exposes
 * its DAO.
 */
package com.huawei.skytone.support.logrepeat.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * database for LogRepeat
 *
 */
@Database(entities = {LogRepeatRuleModel.class}, version = 1, exportSchema = false)
public abstract class LogRepeatDatabase extends RoomDatabase {
    public abstract LogRepeatRuleModelDao logRepeatRuleModelDao();
}
