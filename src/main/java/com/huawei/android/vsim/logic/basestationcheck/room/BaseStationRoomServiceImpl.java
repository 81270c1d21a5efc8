/*
 * Service that owns one database file and forwards each interface call to a DAO, logging entry at
 * debug level. The database is built in a field initialiser after createContext picks its storage
 * location. The DAO fields are then taken from it, so the database field must stay declared before
 * them.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基站Room服务类
 */
@HiveService(name = "BaseStationRoomService",
        from = BaseStationRoomService.class,
        process = "provider",
        authority = "com.huawei.skytone.service")
public final class BaseStationRoomServiceImpl implements BaseStationRoomService {
    private static final String TAG = "BaseStationRoomServiceImpl";

    private static final String DATA_BASE_NAME = "base_station.db";

    /**
     * Destructive fallback drops and recreates both tables on any version change that has no
     * migration. Main-thread queries are not enabled, so callers need a worker thread.
     */
    private final BaseStationDatabase database = Room.databaseBuilder(createContext(),
            BaseStationDatabase.class, DATA_BASE_NAME)
            .fallbackToDestructiveMigration()
            .build();
    private final FixedBaseStationDao fixedBaseStationDao = database.fixedBaseStationDao();
    private final ReportBaseStationDao reportBaseStationDao = database.reportBaseStationDao();

    private Context createContext() {
        if (SysUtils.isNOrLater()) {
            Context ceContext = ContextUtils.getApplicationContext();
            Context deContext = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
            // On Android N and later the file is moved from credential-encrypted to
            // device-protected storage, so it can be opened before the user first unlocks.
            deContext.moveDatabaseFrom(ceContext, DATA_BASE_NAME);
            return deContext;
        }
        return ContextUtils.getApplicationContext();
    }

    @Override
    public void insertAllFixedBaseStation(List<FixedBaseStation> fixedBaseStations) {
        // Delete and insert run as separate transactions. If the insert fails the old preset list
        // is already gone, and a reader in between sees an empty table.
        fixedBaseStationDao.deleteAll();
        fixedBaseStationDao.insertAll(fixedBaseStations);
    }

    @Override
    public boolean isInFixedBaseStations(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "is In Fixed BaseStations?");
        int count = fixedBaseStationDao.queryFixedBaseStation(baseStation.getPlmn(), baseStation.getLac(),
                baseStation.getCellid());
        // Duplicate preset rows give a count above 1, which still returns true.
        return count > 0;
    }

    @Override
    public void saveReportBaseStationEvent(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "save Report BaseStation Event");
        reportBaseStationDao.insertItem(baseStation.getPlmn(), baseStation.getLac(), baseStation.getCellid(),
                baseStation.getStatus(), baseStation.getCheckTimeStamp());
    }

    @Override
    public void removeReportBaseStationEvent(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "remove Report BaseStation Event");
        reportBaseStationDao.deleteItem(baseStation.getPlmn(), baseStation.getLac(), baseStation.getCellid());
    }

    @NonNull
    @Override
    public List<ReportBaseStation> getReportBaseStationEvents() {
        LogX.d(TAG, "get report baseStation events from database");
        List<ReportBaseStation> reportBaseStations = reportBaseStationDao.getAll();
        // Keeps the NonNull promise even if the DAO returns null.
        return reportBaseStations == null ? new ArrayList<>() : reportBaseStations;
    }

    @Override
    public void clearCheckFailedEvent() {
        LogX.d(TAG, "clear check failed event");
        reportBaseStationDao.deleteAll();
    }
}
