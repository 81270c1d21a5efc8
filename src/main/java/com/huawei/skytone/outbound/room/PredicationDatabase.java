/*
 * Declares the Room database over five entity tables at schema version 4, with one abstract getter
 * for each of the four DAOs; PredicationDatabase_Impl supplies these getters and creates each DAO
 * lazily.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.huawei.skytone.outbound.room.mccshaking.MccShakingCellInfoRoomDefine;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingDao;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingFenceInfoRoomDefine;

/**
 * The version here must stay equal to the one PredicationDatabase_Impl passes to its open-helper
 * delegate.
 */
@Database(entities = {PredicationHistoryBssidRoomDefine.class, PredicationHistoryCellidRoomDefine.class,
        UnIncludeModelRoomDefine.class, MccShakingCellInfoRoomDefine.class, MccShakingFenceInfoRoomDefine.class},
        exportSchema = false, version = 4)
public abstract class PredicationDatabase extends RoomDatabase {

    public abstract PredicationHistoryBssidDao predicationHistoryBssidDao();

    public abstract PredicationHistoryCellidDao predicationHistoryCellidDao();

    public abstract UnIncludeModelDao unIncludeModelDao();

    public abstract MccShakingDao mccShakingDao();

}
