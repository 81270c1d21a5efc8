/*
 * Room-backed implementation of RoomService, exported by its service annotation for the provider
 * process. One PredicationDatabase is opened when the service object is built, and each DAO is
 * fetched from it once. Every service method delegates to a DAO, converting between the
 * service-layer DTOs and the RoomDefine entity classes through the nested DataWrapper. Reads turn
 * entity lists into DTO lists, writes convert a DTO to an entity before inserting, and deletes
 * pass straight through. Beyond the DAO references the object holds nothing, so each read reflects
 * the current table contents.
 */
package com.huawei.skytone.outbound.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingCellInfoRoomDefine;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingDao;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingFenceInfoRoomDefine;
import com.huawei.skytone.service.room.MccShakingCellInfo;
import com.huawei.skytone.service.room.MccShakingFenceInfo;
import com.huawei.skytone.service.room.PredicationHistoryBssid;
import com.huawei.skytone.service.room.PredicationHistoryCellId;
import com.huawei.skytone.service.room.RoomService;
import com.huawei.skytone.service.room.UnIncludeModel;

import java.util.List;

/**
 * RoomServiceImpl 预测查询数据库服务
 *
 */
@HiveService(name = "RoomService", authority = "com.huawei.skytone.service", from = RoomService.class, process = "provider")
public class RoomServiceImpl implements RoomService {
    private static final String TAG = "RoomService";
    private static final String DATA_BASE_NAME = "predicate_history.db";

    /**
     * Built in a field initialiser, so the database, including the storage move in createContext,
     * is set up as soon as the service is constructed. With destructive migration, a schema
     * version change that has no migration makes Room drop and recreate the tables, which discards
     * stored history.
     */
    private final PredicationDatabase database = Room
        .databaseBuilder(createContext(), PredicationDatabase.class, DATA_BASE_NAME)
        .fallbackToDestructiveMigration()
        .build();
    /**
     * Field initialisers run in declaration order, so database is already assigned when each DAO
     * is fetched here; placing these fields above it would read a null database.
     */
    private final PredicationHistoryBssidDao predicationHistoryBssidDao =
            database.predicationHistoryBssidDao();
    private final PredicationHistoryCellidDao predicationHistoryCellidDao =
            database.predicationHistoryCellidDao();
    private final UnIncludeModelDao unIncludeModelDao = database.unIncludeModelDao();
    private final MccShakingDao mccShakingDao = database.mccShakingDao();

    /**
     * From Android N on, the database is opened in device-protected storage, so it stays reachable
     * before the user first unlocks the device; older releases use the plain application context.
     */
    private Context createContext() {
        if (SysUtils.isNOrLater()) {
            Context context = ContextUtils.getApplicationContext();
            Context deviceProtectedContext = ContextUtils.getApplicationContext()
                .createDeviceProtectedStorageContext();
            // Runs on every construction and carries a database kept in default storage over into
            // device-protected storage before Room opens it.
            deviceProtectedContext.moveDatabaseFrom(context, DATA_BASE_NAME);
            return deviceProtectedContext;
        }
        return ContextUtils.getApplicationContext();
    }

    /**
     * Each method creates a fresh DataWrapper; the wrapper holds no fields, so this costs only an
     * allocation.
     */
    @Override
    public List<PredicationHistoryBssid> getAllPredicationHistoryBssids() {
        return new DataWrapper().toBssidList(predicationHistoryBssidDao.getAll());
    }

    @Override
    public void insertPredicationHistoryBssid(PredicationHistoryBssid bssid) {
        // The DTO is turned into an entity first, because the DAO accepts only RoomDefine types.
        predicationHistoryBssidDao.insert(new DataWrapper().toBssidDefine(bssid));
    }

    @Override
    public List<PredicationHistoryCellId> getAllPredicationHistoryCellIds() {
        return new DataWrapper().toCellIdList(predicationHistoryCellidDao.getAll());
    }

    @Override
    public void insertPredicationHistoryCellId(PredicationHistoryCellId cellId) {
        predicationHistoryCellidDao.insert(new DataWrapper().toCellIdDefine(cellId));
    }

    @Override
    public List<UnIncludeModel> getAllUnIncludeModels() {
        return new DataWrapper().toUnIncludeModelList(unIncludeModelDao.getAll());
    }

    @Override
    public void insertUnIncludeFeature(UnIncludeModel unIncludeModel) {
        unIncludeModelDao.insert(new DataWrapper().toUnIncludeDefine(unIncludeModel));
    }

    @Override
    public void deleteAllPredicationHistoryBssids() {
        // Clears the whole BSSID table through the DAO's table-wide delete; no rows need to be
        // loaded first.
        predicationHistoryBssidDao.deleteAll();
    }

    @Override
    public void deleteAllPredicationHistoryCellIds() {
        predicationHistoryCellidDao.deleteAll();
    }

    @Override
    public void deleteAllUnIncludeModels() {
        unIncludeModelDao.deleteAll();
    }

    /**
     * Passes MCC, MNC, cell id and LAC straight to the DAO query and maps the returned fence
     * entities to DTOs; how the four values are matched is set by that query.
     */
    @Override
    public List<MccShakingFenceInfo> queryMccShakingFence(
            String mcc, String mnc, String cellId, String lac) {
        return new DataWrapper().toMccFenceInfoList(
                mccShakingDao.queryMccShakingFence(mcc, mnc, cellId, lac));
    }

    /**
     * Removes only fence rows for the given MCC; cell rows for that MCC have their own delete
     * method.
     */
    @Override
    public void deleteMccShakingFenceInfoWithMcc(String mcc) {
        mccShakingDao.deleteMccShakingFenceInfoWithMcc(mcc);
    }

    @Override
    public void insertMccShakingFenceInfo(MccShakingFenceInfo mccShakingFenceInfo) {
        mccShakingDao.insertMccShakingFenceInfo(new DataWrapper().toMccFenceDefine(mccShakingFenceInfo));
    }

    @Override
    public void deleteMccShakingCellInfoWithMcc(String mcc) {
        mccShakingDao.deleteMccShakingCellInfoWithMcc(mcc);
    }

    /**
     * The whole list is converted before it goes to the DAO in a single insert call.
     */
    @Override
    public void insertMccShakingCellInfo(List<MccShakingCellInfo> mccShakingFenceInfos) {
        mccShakingDao.insertMccShakingCellInfo(new DataWrapper().toMccCellDefineList(mccShakingFenceInfos));
    }

    /**
     * 用于将Define与对应的DTO互相转换
     */
    static final class DataWrapper {
        /**
         * Private, yet still callable from the enclosing service, which is where every wrapper in
         * this code is created.
         */
        private DataWrapper() {
        }

        /**
         * PredicationHistoryBssid -> PredicationHistoryBssidDefine
         *
         * @param bssid PredicationHistoryBssid
         * @return PredicationHistoryBssidDefine
         */
        PredicationHistoryBssidRoomDefine toBssidDefine(@NonNull PredicationHistoryBssid bssid) {
            // Field-for-field copy, row id included. The BSSID string is passed on as given, so a
            // value encoded by RoomFacade stays encoded in the table.
            PredicationHistoryBssidRoomDefine define = new PredicationHistoryBssidRoomDefine();
            define.setRowId(bssid.getRowId());
            define.setBssId(bssid.getBssid());
            define.setFenceId(bssid.getFenceId());
            define.setSignal(bssid.getSignal());
            define.setExit(bssid.getExit());
            define.setStay(bssid.getStay());
            return define;
        }

        /**
         * PredicationHistoryBssidDefine -> PredicationHistoryBssid
         *
         * @param define PredicationHistoryBssidDefine
         * @return PredicationHistoryBssid
         */
        PredicationHistoryBssid toBssid(@NonNull PredicationHistoryBssidRoomDefine define) {
            // Reverse of toBssidDefine; the BSSID comes back exactly as stored, without decoding.
            PredicationHistoryBssid bssid = new PredicationHistoryBssid();
            bssid.setRowId(define.getRowId());
            bssid.setBssid(define.getBssId());
            bssid.setFenceId(define.getFenceId());
            bssid.setSignal(define.getSignal());
            bssid.setExit(define.getExit());
            bssid.setStay(define.getStay());
            return bssid;
        }

        /**
         * 将PredicationHistoryBssidDefine数组批量转换为PredicationHistoryBssid数组
         *
         * @param bssidDefineList PredicationHistoryBssidDefine数组
         * @return PredicationHistoryBssid数组
         */
        List<PredicationHistoryBssid> toBssidList(List<PredicationHistoryBssidRoomDefine> bssidDefineList) {
            // Maps each entity through toBssid with CollectionFlow's transform; DataWrapper.this
            // reaches the enclosing wrapper from inside the anonymous Transformer.
            return CollectionFlow.create(bssidDefineList).transform(new Transformer<PredicationHistoryBssidRoomDefine, PredicationHistoryBssid>() {
                @Override
                public PredicationHistoryBssid transform(PredicationHistoryBssidRoomDefine source) {
                    return DataWrapper.this.toBssid(source);
                }
            });
        }

        /**
         * PredicationHistoryCellId -> PredicationHistoryCellidDefine
         *
         * @param cellId PredicationHistoryCellId
         * @return PredicationHistoryCellidDefine
         */
        PredicationHistoryCellidRoomDefine toCellIdDefine(@NonNull PredicationHistoryCellId cellId) {
            // Copies all nine fields, so cell id and LAC keep whatever encoding the caller
            // applied.
            PredicationHistoryCellidRoomDefine define = new PredicationHistoryCellidRoomDefine();
            define.setRowId(cellId.getRowId());
            define.setFenceId(cellId.getFenceId());
            define.setCellId(cellId.getCellId());
            define.setLac(cellId.getLac());
            define.setMcc(cellId.getMcc());
            define.setMnc(cellId.getMnc());
            define.setSignal(cellId.getSignal());
            define.setExit(cellId.getExit());
            define.setStay(cellId.getStay());
            return define;
        }

        /**
         * PredicationHistoryCellidDefine -> PredicationHistoryCellId
         *
         * @param define PredicationHistoryCellidDefine
         * @return PredicationHistoryCellId
         */
        PredicationHistoryCellId toCellId(@NonNull PredicationHistoryCellidRoomDefine define) {
            // Mirror of toCellIdDefine; decoding is left to the caller.
            PredicationHistoryCellId cellId = new PredicationHistoryCellId();
            cellId.setRowId(define.getRowId());
            cellId.setFenceId(define.getFenceId());
            cellId.setCellId(define.getCellId());
            cellId.setLac(define.getLac());
            cellId.setMcc(define.getMcc());
            cellId.setMnc(define.getMnc());
            cellId.setSignal(define.getSignal());
            cellId.setExit(define.getExit());
            cellId.setStay(define.getStay());
            return cellId;
        }

        /**
         * 将PredicationHistoryCellidDefine数组批量转换为PredicationHistoryCellId数组
         *
         * @param cellIdDefineList PredicationHistoryCellidDefine数组
         * @return PredicationHistoryCellId数组
         */
        List<PredicationHistoryCellId> toCellIdList(List<PredicationHistoryCellidRoomDefine> cellIdDefineList) {
            // Same mapping pattern as toBssidList, applied to cell-ID rows.
            return CollectionFlow.create(cellIdDefineList).transform(new Transformer<PredicationHistoryCellidRoomDefine, PredicationHistoryCellId>() {
                @Override
                public PredicationHistoryCellId transform(PredicationHistoryCellidRoomDefine source) {
                    return DataWrapper.this.toCellId(source);
                }
            });
        }

        /**
         * UnIncludeModel -> UnIncludeModelDefine
         *
         * @param model UnIncludeModel
         * @return UnIncludeModelDefine
         */
        UnIncludeModelRoomDefine toUnIncludeDefine(@NonNull UnIncludeModel model) {
            // Copies row id, name and type, the three fields the not-included table holds.
            UnIncludeModelRoomDefine define = new UnIncludeModelRoomDefine();
            define.setRowId(model.getRowId());
            define.setName(model.getName());
            define.setType(model.getType());
            return define;
        }

        /**
         * UnIncludeModelDefine -> UnIncludeModel
         *
         * @param define UnIncludeModelDefine
         * @return UnIncludeModel
         */
        UnIncludeModel toUnIncludeModel(@NonNull UnIncludeModelRoomDefine define) {
            UnIncludeModel model = new UnIncludeModel();
            model.setRowId(define.getRowId());
            model.setName(define.getName());
            model.setType(define.getType());
            return model;
        }

        /**
         * 将UnIncludeModelDefine数组批量转换为UnIncludeModel数组
         *
         * @param unIncludeModelDefineList UnIncludeModelDefine数组
         * @return UnIncludeModel数组
         */
        List<UnIncludeModel> toUnIncludeModelList(List<UnIncludeModelRoomDefine> unIncludeModelDefineList) {
            // Same mapping pattern, used by getAllUnIncludeModels.
            return CollectionFlow.create(unIncludeModelDefineList).transform(new Transformer<UnIncludeModelRoomDefine, UnIncludeModel>() {
                @Override
                public UnIncludeModel transform(UnIncludeModelRoomDefine source) {
                    return DataWrapper.this.toUnIncludeModel(source);
                }
            });
        }

        /**
         * MccShakingFenceInfo -> MccShakingFenceInfoDefine
         *
         * @param mccShakingFenceInfo MccShakingFenceInfo
         * @return MccShakingFenceInfoDefine
         */
        MccShakingFenceInfoRoomDefine toMccFenceDefine(@NonNull MccShakingFenceInfo mccShakingFenceInfo) {
            // Only data type and MCC are copied; no row id is set on the entity.
            MccShakingFenceInfoRoomDefine define = new MccShakingFenceInfoRoomDefine();
            define.setDataType(mccShakingFenceInfo.getDataType());
            define.setMcc(mccShakingFenceInfo.getMcc());
            return define;
        }

        /**
         * MccShakingFenceInfoDefine -> MccShakingFenceInfo
         *
         * @param mccShakingFenceInfoRoomDefine MccShakingFenceInfoDefine
         * @return MccShakingFenceInfo
         */
        MccShakingFenceInfo toMccFenceInfo(@NonNull MccShakingFenceInfoRoomDefine mccShakingFenceInfoRoomDefine) {
            // Mirror of toMccFenceDefine, so a returned fence carries just its data type and MCC.
            MccShakingFenceInfo mccShakingFenceInfo = new MccShakingFenceInfo();
            mccShakingFenceInfo.setDataType(mccShakingFenceInfoRoomDefine.getDataType());
            mccShakingFenceInfo.setMcc(mccShakingFenceInfoRoomDefine.getMcc());
            return mccShakingFenceInfo;
        }

        /**
         * 将MccShakingFenceInfoDefine数组批量转换为MccShakingFenceInfo数组
         *
         * @param mccShakingFenceInfoDefineList MccShakingFenceInfoDefine数组
         * @return MccShakingFenceInfo数组
         */
        List<MccShakingFenceInfo> toMccFenceInfoList(List<MccShakingFenceInfoRoomDefine> mccShakingFenceInfoDefineList) {
            // Maps each fence entity returned by the DAO query, keeping the query's row order.
            return CollectionFlow.create(mccShakingFenceInfoDefineList).transform(new Transformer<MccShakingFenceInfoRoomDefine, MccShakingFenceInfo>() {
                @Override
                public MccShakingFenceInfo transform(MccShakingFenceInfoRoomDefine source) {
                    return DataWrapper.this.toMccFenceInfo(source);
                }
            });
        }

        /**
         * MccShakingCellInfo -> MccShakingCellInfoDefine
         *
         * @param mccShakingCellInfo MccShakingCellInfo
         * @return MccShakingCellInfoDefine
         */
        MccShakingCellInfoRoomDefine toMccCellDefine(@NonNull MccShakingCellInfo mccShakingCellInfo) {
            // Carries the row id and parent MCC together with the cell's own MCC, MNC, cell id and
            // LAC.
            MccShakingCellInfoRoomDefine mccShakingCellInfoRoomDefine = new MccShakingCellInfoRoomDefine();
            mccShakingCellInfoRoomDefine.setRowId(mccShakingCellInfo.getRowId());
            mccShakingCellInfoRoomDefine.setParentMcc(mccShakingCellInfo.getParentMcc());
            mccShakingCellInfoRoomDefine.setCellId(mccShakingCellInfo.getCellId());
            mccShakingCellInfoRoomDefine.setLac(mccShakingCellInfo.getLac());
            mccShakingCellInfoRoomDefine.setMcc(mccShakingCellInfo.getMcc());
            mccShakingCellInfoRoomDefine.setMnc(mccShakingCellInfo.getMnc());
            return mccShakingCellInfoRoomDefine;
        }

        /**
         * Converts a list of cell DTOs for the batch insert in insertMccShakingCellInfo.
         */
        List<MccShakingCellInfoRoomDefine> toMccCellDefineList(List<MccShakingCellInfo> mccShakingCellInfos) {
            return CollectionFlow.create(mccShakingCellInfos).transform(new Transformer<MccShakingCellInfo, MccShakingCellInfoRoomDefine>() {
                @Override
                public MccShakingCellInfoRoomDefine transform(MccShakingCellInfo source) {
                    return DataWrapper.this.toMccCellDefine(source);
                }
            });
        }
    }
}
