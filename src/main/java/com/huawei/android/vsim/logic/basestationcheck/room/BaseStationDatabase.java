/*
 * Declares the database that holds preset base stations and reported base-station events, and
 * exposes one DAO for each table.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;

/**
 * Schema version 1. The service builds it with destructive fallback, so a version change wipes
 * both tables.
 */
@Database(entities = {FixedBaseStation.class, ReportBaseStation.class}, version = 1, exportSchema = false)
public abstract class BaseStationDatabase extends RoomDatabase {
    public abstract FixedBaseStationDao fixedBaseStationDao();

    public abstract ReportBaseStationDao reportBaseStationDao();
}
