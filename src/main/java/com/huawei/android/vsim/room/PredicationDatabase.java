package com.huawei.android.vsim.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.huawei.android.vsim.room.mccshaking.MccShakingCellInfo;
import com.huawei.android.vsim.room.mccshaking.MccShakingDao;
import com.huawei.android.vsim.room.mccshaking.MccShakingFenceInfo;

/**
 * 历史事件记录数据库
 *
 */
@Database(entities = {
        PredicationHistoryBssid.class,
        PredicationHistoryCellid.class,
        UnIncludeModel.class, MccShakingCellInfo.class, MccShakingFenceInfo.class}
        , version = 4, exportSchema = false)

public abstract class PredicationDatabase extends RoomDatabase {
    /**
     * Bssid操作接口
     */
    public abstract PredicationHistoryBssidDao predicationHistoryBssidDao();

    /**
     * CellId操作接口
     */
    public abstract PredicationHistoryCellidDao predicationHistoryCellidDao();

    /**
     * 未包含围栏
     */
    public abstract UnIncludeModelDao unIncludeModelDao();

    /**
     * 乱穿围栏信息
     *
     * @return MccShakingDao
     */
    public abstract MccShakingDao mccShakingDao();
}
