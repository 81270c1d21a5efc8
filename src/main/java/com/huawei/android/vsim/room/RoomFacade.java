/*
 * Keeps a single shared Room database of prediction history and hands out its DAOs, plus helpers
 * that read and write it. savePredicationHistory sends a fence probability to the BSSID table or
 * the cell table, each after a duplicate check. restoreFeatureDatas reads both tables back into
 * FeatureData values. Unincluded features are stored by name and later joined into a report string
 * whose length depends on a per-scene threshold from configuration. MCC shaking lookups query the
 * shaking DAO cell by cell. Identifier columns are written through SecureUtils.internalEncode and
 * decoded on every read, so writes and reads must use the same pair.
 */
package com.huawei.android.vsim.room;

import android.content.Context;

import androidx.room.Room;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.ProbabilityUtils;
import com.huawei.android.vsim.room.mccshaking.MccShakingCellInfo;
import com.huawei.android.vsim.room.mccshaking.MccShakingDao;
import com.huawei.android.vsim.room.mccshaking.MccShakingFenceInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.location.FeatureData;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room工具门面类
 *
 */
public final class RoomFacade {
    private static final String TAG = "PredicationRoomFacade";

    /**
     * Used both to build the database and to move an existing file in createContext; a new value
     * would leave any file stored under the old name unused.
     */
    private static final String DATA_BASE_NAME = "predicate_history.db";

    private final PredicationDatabase database;

    private final PredicationHistoryBssidDao predicationHistoryBssidDao;

    private final PredicationHistoryCellidDao predicationHistoryCellidDao;

    private final UnIncludeModelDao unIncludeModelDao;

    private final MccShakingDao mccShakingDao;

    public PredicationDatabase getDatabase() {
        return database;
    }

    public PredicationHistoryBssidDao getPredicationHistoryBssidDao() {
        return predicationHistoryBssidDao;
    }

    public PredicationHistoryCellidDao getPredicationHistoryCellidDao() {
        return predicationHistoryCellidDao;
    }

    public UnIncludeModelDao getUnIncludeModelDao() {
        return unIncludeModelDao;
    }

    public MccShakingDao getMccShakingDao() {
        return mccShakingDao;
    }

    /**
     * Runs once, on the first getInst call. fallbackToDestructiveMigration makes Room drop and
     * recreate the tables when the stored schema version has no migration path, so history is lost
     * rather than the open failing. The DAOs are fetched once here and shared by all callers.
     */
    private RoomFacade() {
        database = Room.databaseBuilder(createContext(), PredicationDatabase.class, DATA_BASE_NAME)
                .fallbackToDestructiveMigration()
                .build();
        predicationHistoryBssidDao = database.predicationHistoryBssidDao();
        predicationHistoryCellidDao = database.predicationHistoryCellidDao();
        unIncludeModelDao = database.unIncludeModelDao();
        mccShakingDao = database.mccShakingDao();
    }

    /**
     * From Android N on, this returns a device-protected storage context so the database can be
     * used before the user unlocks the device. It first moves any database of the same name out of
     * the normal credential-protected storage. Older releases use the plain application context.
     */
    private Context createContext() {
        Context context;
        if (SysUtils.isNOrLater()) {
            Context oldContext = ContextUtils.getApplicationContext();
            context = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
            // The move happens before the context reaches the database builder, so the builder
            // opens the file at its new device-protected location.
            context.moveDatabaseFrom(oldContext, DATA_BASE_NAME);
        } else {
            context = ContextUtils.getApplicationContext();
        }
        return context;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static RoomFacade getInst() {
        return InstHolder.INSTANCE;
    }

    /**
     * 存储特征预测结果
     *
     * @param fenceProbablity 特征值
     */
    public void savePredicationHistory(ProbabilityUtils.FenceProbablity fenceProbablity) {
        if (fenceProbablity.isBssidType()) {
            saveBssIds(fenceProbablity);
        } else if (fenceProbablity.isCellidType()) {
            saveCellIds(fenceProbablity);
        }
    }

    /**
     * 存储上报非包含的特征
     *
     * @param name 特征
     * @param type 类型
     */
    public void saveUnIncludeFeature(String name, int type) {
        // Duplicates are found by name only, so a name already stored with another type is not
        // saved again. The whole table is read on each call, so the cost grows with the number of
        // stored rows.
        List<String> unIncludeFeatures = new ArrayList<>();
        for (UnIncludeModel unIncludeData : unIncludeModelDao.getAll()) {
            unIncludeFeatures.add(unIncludeData.getName());
        }

        // An empty or null name also takes this early return and logs the same message.
        if (StringUtils.isEmpty(name) || unIncludeFeatures.contains(name)) {
            LogX.i(TAG, "exist includeModel: " + name);
            return;
        }

        UnIncludeModel notIncludeModel = new UnIncludeModel();
        notIncludeModel.setName(name);
        notIncludeModel.setType(type);
        unIncludeModelDao.insert(notIncludeModel);
        LogX.d(TAG, "save unIncludeModel " + notIncludeModel.toString());
    }

    /**
     * 清除特征预测结果
     */
    public void clearPredicationHistory() {
        LogX.i(TAG, "clear bssid history");
        predicationHistoryBssidDao.deleteAll();
        LogX.i(TAG, "clear cellid history");
        predicationHistoryCellidDao.deleteAll();
        LogX.i(TAG, "clear uninclude history");
        unIncludeModelDao.deleteAll();
    }

    /**
     * 获取上报非包含的特征
     *
     * @param airportCode 场景类型编码
     * @return 结果
     */
    public String getUnIncludeFeatures(String airportCode) {
        // Joins the selected models as name:type pairs separated by commas, with no trailing
        // comma. Rows (a, 3) and (b, 5) give a:3,b:5, and an empty table gives an empty string.
        StringBuilder unIncludeFeatures = new StringBuilder();
        List<UnIncludeModel> unIncludeModels = getRandomUnIncludeModels(airportCode);
        int count = 0;
        for (UnIncludeModel unIncludeData : unIncludeModels) {
            unIncludeFeatures.append(unIncludeData.getName())
                    .append(":")
                    .append(unIncludeData.getType());
            // Stops after the last element so the separator is written only between pairs.
            if (count == unIncludeModels.size() - 1) {
                break;
            }
            unIncludeFeatures.append(",");
            count++;
        }

        return unIncludeFeatures.toString();
    }

    /**
     * 恢复database中的FeatureData
     *
     * @return 结果
     */
    public Set<FeatureData> restoreFeatureDatas() {
        // Cell rows are added before BSSID rows. Because this is a HashSet, entries equal under
        // FeatureData's equality collapse into one, and the result has no order.
        Set<FeatureData> featureDatas = new HashSet<>();
        List<PredicationHistoryBssid> bssids = predicationHistoryBssidDao.getAll();
        List<PredicationHistoryCellid> cellids = predicationHistoryCellidDao.getAll();
        for (PredicationHistoryCellid cellid : cellids) {
            // Cell id and LAC are decoded from their stored encoded form; the other columns are
            // stored plain.
            featureDatas.add(FeatureData.createByCellId(
                    cellid.getFenceId(),
                    SecureUtils.internalDecode(cellid.getCellId()),
                    SecureUtils.internalDecode(cellid.getLac()),
                    cellid.getSignal(),
                    cellid.getExit(),
                    cellid.getStay(),
                    cellid.getMcc(),
                    cellid.getMnc()));
        }

        for (PredicationHistoryBssid bssid : bssids) {
            int fenceId = bssid.getFenceId();
            String bssId = SecureUtils.internalDecode(bssid.getBssId());
            int signal = bssid.getSignal();
            float exit = bssid.getExit();
            float stay = bssid.getStay();
            // The decoded BSSID is parsed as a long; text that does not parse becomes -1 instead
            // of throwing.
            featureDatas.add(FeatureData.createByBssid(
                    fenceId,
                    com.huawei.skytone.scaffold.util.StringUtils.parseLong(bssId, -1L),
                    signal,
                    exit,
                    stay));
        }

        return featureDatas;
    }

    /**
     * 判断小区是否在mcc shaking围栏内
     *
     * @param cellInfos 小区信息
     * @return 判断结果
     */
    public boolean isInMccShakingFence(List<MccShakingCellInfo> cellInfos) {
        // True when any of the given cells matches a shaking fence; an empty list gives false.
        return queryMccShakingFence(cellInfos) != null;
    }

    /**
     * 查询小区是否在mcc shaking围栏内
     *
     * @param cellInfos 小区信息
     * @return 命中围栏信息
     */
    public MccShakingFenceInfo queryMccShakingFence(List<MccShakingCellInfo> cellInfos) {
        LogX.d(TAG, "Begin queryMccShakingFence!");
        // Cells are tried in list order, and the first fence of the first matching cell wins, so
        // no further cells are queried after a match. A null or empty query result moves on to the
        // next cell.
        for (MccShakingCellInfo cellInfo : cellInfos) {
            List<MccShakingFenceInfo> shakingFence = mccShakingDao
                .queryMccShakingFence(
                    cellInfo.getMcc(),
                    cellInfo.getMnc(),
                    cellInfo.getCellId(),
                    cellInfo.getLac());
            if (shakingFence != null && !shakingFence.isEmpty()) {
                return shakingFence.get(0);
            }
        }

        // Reached when no cell matched or the list was empty.
        return null;
    }

    /**
     * 获取未包含的数据上报
     *
     * @param airportCode 场景类型编码
     * @return 结果
     */
    private List<UnIncludeModel> getRandomUnIncludeModels(String airportCode) {
        // When the stored count exceeds the scene threshold, keeps the first 20 rows in the order
        // getAll returns them; otherwise returns every row. With a threshold of 10, 25 rows give
        // 20 and 8 rows give all 8. With a threshold of 30, 31 rows still give 20.
        int count = 0;

        List<UnIncludeModel> randomUnIncludeModels = new ArrayList<>();
        List<UnIncludeModel> unIncludeModels = unIncludeModelDao.getAll();

        if (unIncludeModels.size() > getReportPredictionNotIncludeNum(airportCode)) {
            for (UnIncludeModel model : unIncludeModels) {
                randomUnIncludeModels.add(model);
                count++;
                if (count >= 20) {
                    break;
                }
            }
            return randomUnIncludeModels;
        }

        return unIncludeModels;
    }

    /**
     * Every stored BSSID is decoded and compared with the plain input, so the duplicate test sees
     * the same text that was encoded on insert. Signal level and fence id come from the
     * probability's data; the exit and stay values come from the probability itself.
     */
    private void saveBssIds(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> bssIds = new ArrayList<>();
        for (PredicationHistoryBssid bssidData : predicationHistoryBssidDao.getAll()) {
            bssIds.add(SecureUtils.internalDecode(bssidData.getBssId()));
        }

        String bssId = fenceProbablity.getFenceProbablityId();
        if (StringUtils.isEmpty(bssId)) {
            LogX.i(TAG, "Input bssid is empty!");
            return;
        }

        if (bssIds.contains(bssId)) {
            LogX.i(TAG, "exist bssid");
            return;
        }

        PredicationHistoryBssid bssid = new PredicationHistoryBssid();
        // Stored encoded; both restoreFeatureDatas and the duplicate check above decode it.
        bssid.setBssId(SecureUtils.internalEncode(bssId));
        bssid.setSignal(fenceProbablity.getData().getSignalLevel());
        bssid.setExit(fenceProbablity.getExitProbability());
        bssid.setStay(fenceProbablity.getStayProbability());
        bssid.setFenceId(fenceProbablity.getData().getFenceId());
        predicationHistoryBssidDao.insert(bssid);
        LogX.d(TAG, "saved bssid");
    }

    private void saveCellIds(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> cellIds = new ArrayList<>();
        // Stored rows are keyed as decodedCellId_decodedLac, so cell 1234 with LAC 56 gives
        // 1234_56, and that key is compared with the probability id.
        for (PredicationHistoryCellid cellIdData : predicationHistoryCellidDao.getAll()) {
            cellIds.add(SecureUtils.internalDecode(cellIdData.getCellId())
                    + "_" + SecureUtils.internalDecode(cellIdData.getLac()));
        }

        String cellId = fenceProbablity.getFenceProbablityId();
        // An empty id and an already stored key both return here with the same log message.
        if (StringUtils.isEmpty(cellId) || cellIds.contains(cellId)) {
            LogX.i(TAG, "exist cellid");
            return;
        }

        PredicationHistoryCellid cellIdRow = new PredicationHistoryCellid();
        // Cell id and LAC come from the data object, not from the probability id used for the
        // duplicate test.
        cellIdRow.setCellId(SecureUtils.internalEncode(fenceProbablity.getData().getCellId()));
        cellIdRow.setLac(SecureUtils.internalEncode(fenceProbablity.getData().getLac()));
        cellIdRow.setFenceId(fenceProbablity.getData().getFenceId());
        cellIdRow.setExit(fenceProbablity.getExitProbability());
        cellIdRow.setStay(fenceProbablity.getStayProbability());
        cellIdRow.setSignal(fenceProbablity.getData().getSignalLevel());
        cellIdRow.setMcc(fenceProbablity.getData().getMcc());
        cellIdRow.setMnc(fenceProbablity.getData().getMnc());
        predicationHistoryCellidDao.insert(cellIdRow);
        LogX.d(TAG, "saved cellid");
    }

    private static int getReportPredictionNotIncludeNum(String airportCode) {
        // A code that parseInt cannot read yields 2, which reaches the default branch. Codes 1 and
        // 6 read separate thresholds from SmartPredictConfig; any other value reads the
        // IntelligentConfig cache.
        switch (com.huawei.skytone.scaffold.util.StringUtils.parseInt(airportCode, 2)) {
            case 1:
                return ConfigurableFactory.getInst().getConfigurable(SmartPredictConfig.class)
                        .getRptPredtNtIncdNum4Air();
            case 6:
                return ConfigurableFactory.getInst().getConfigurable(SmartPredictConfig.class)
                        .getRptPredtNtIncdNum4Train();
            default:
                return IntelligentConfig.getCache().getReportPredictionNotIncludeNum();
        }
    }

    static final class InstHolder {
        private static final RoomFacade INSTANCE = new RoomFacade();

        private InstHolder() {
        }
    }
}
