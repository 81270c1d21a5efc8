package com.huawei.hms.network.networkkit.api;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.nonresident.room.CityDao;
import com.huawei.skytone.nonresident.room.CountryDao;
import com.huawei.skytone.nonresident.room.TableVersion;
import com.huawei.skytone.nonresident.room.TableVersionDao;

/**
 * Country and city database of CountryCityRoomService, one per process.
 */
@Database(entities = {CountryEntity.class, CityEntity.class, TableVersion.class}, exportSchema = false, version = 1)
public abstract class CountryCityDatabase extends RoomDatabase {
    private static final String DATA_BASE_NAME = "country_city.db";

    /**
     * @return the city table
     */
    public abstract CityDao cityDao();

    /**
     * @return the table version records
     */
    public abstract TableVersionDao tableVersionDao();

    /**
     * @return the country table
     */
    public abstract CountryDao countryDao();

    /**
     * The database is built on first call, thread safely by class initialisation.
     */
    public static CountryCityDatabase getInstance() {
        return InstHolder.INSTANCE;
    }

    /**
     * @param table table name
     * @return whether a version of the table is recorded
     */
    public boolean hasTableVersion(String table) {
        return tableVersionDao().count(table) > 0;
    }

    /**
     * Records a version of the table.
     *
     * @param table table name
     */
    public void addTableVersion(String table) {
        tableVersionDao().insert(new TableVersion(table));
    }

    /**
     * From Android N on, the database lives in device-protected storage, like the other Room
     * databases of the app; a copy left in credential storage is moved there first.
     */
    private static Context createContext() {
        if (SysUtils.isNOrLater()) {
            Context context = ContextUtils.getApplicationContext();
            Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
            deviceProtectedContext.moveDatabaseFrom(context, DATA_BASE_NAME);
            return deviceProtectedContext;
        }
        return ContextUtils.getApplicationContext();
    }

    private static final class InstHolder {
        private static final CountryCityDatabase INSTANCE = Room.databaseBuilder(createContext(), CountryCityDatabase.class, DATA_BASE_NAME)
                .fallbackToDestructiveMigration()
                .build();
    }
}
