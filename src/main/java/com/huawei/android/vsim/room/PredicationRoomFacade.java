/*
 * Serves as the single access point to the Room database of prediction history: BSSID records,
 * cell records and unrecognised scene names with their values. saveProbability routes a fence
 * probability to the BSSID or cell table. Each of these skips empty or already stored keys and
 * stores identifiers encrypted through SecureUtils. getFeatureData decrypts both tables back into
 * FeatureData, formatUnIncludeModels reports a limited number of stored scenes as text, and
 * clearHistory empties all three tables. The instance is created lazily through a holder class,
 * which opens the database and, where supported, first moves it to device-protected storage.
 */
package com.huawei.android.vsim.room;

import androidx.room.Room;
import android.content.Context;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.preprocess.processor.impl.ProbabilityUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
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
 * 预测数据库操作入口类。
 */
public final class PredicationRoomFacade {
    private final PredicationHistoryBssidDao bssidDao;

    private final PredicationHistoryCellidDao cellidDao;

    private final UnIncludeModelDao unIncludeDao;

    private final PredicationDatabase database;

    /**
     * This runs once, when InstHolder is first initialised. The database context is resolved
     * before the builder so the file is opened from the storage area it was moved to.
     */
    private PredicationRoomFacade() {
        database = Room.databaseBuilder(getDatabaseContext(), PredicationDatabase.class, "predicate_history.db")
                .ˎ()
                .build();
        bssidDao = database.getBssidDao();
        cellidDao = database.getCellidDao();
        unIncludeDao = database.getUnIncludeModelDao();
    }

    // 支持设备保护存储时，将数据库迁移到设备保护存储区并使用该区的上下文
    private Context getDatabaseContext() {
        Context context;
        // moveDatabaseFrom runs on each construction, and since the instance is a singleton that
        // is once per process.
        if (SysUtils.isAboveN()) {
            Context originalContext = ContextUtils.getContext();
            context = ContextUtils.getContext().createDeviceProtectedStorageContext();
            context.moveDatabaseFrom(originalContext, "predicate_history.db");
        } else {
            context = ContextUtils.getContext();
        }
        return context;
    }

    /**
     * The holder idiom defers building the facade, and so opening the database, until the first
     * call. JVM class initialisation makes that creation happen once even with concurrent callers.
     */
    public static PredicationRoomFacade getInstance() {
        return InstHolder.INSTANCE;
    }

    static final class InstHolder {
        private static final PredicationRoomFacade INSTANCE = new PredicationRoomFacade();

        private InstHolder() {}
    }

    /**
     * 保存概率模型方法。
     *
     * @param fenceProbablity 概率结果对象
     */
    public void saveProbability(ProbabilityUtils.FenceProbablity fenceProbablity) {
        // A probability that is neither BSSID nor cell based is dropped without being stored.
        if (fenceProbablity.isBssid()) {
            saveBssid(fenceProbablity);
        } else if (fenceProbablity.isCellid()) {
            saveCellid(fenceProbablity);
        }
    }

    /**
     * 保存未识别场景方法。
     *
     * @param mode     场景名称
     * @param accuracy 场景数值
     */
    public void saveUnIncludeModel(String mode, int accuracy) {
        List<String> unIncludeModelNames = new ArrayList<>();

        // All stored rows are loaded to check for the mode. An empty or already stored mode leaves
        // the table unchanged and keeps the accuracy first recorded for it.
        for (UnIncludeModel model : unIncludeDao.queryAll()) {
            unIncludeModelNames.add(model.getMode());
        }

        if (StringUtils.isEmpty(mode) || unIncludeModelNames.contains(mode)) {
            LogX.d("PredicationRoomFacade", "exist includeModel: " + mode);
            return;
        }

        UnIncludeModel model = new UnIncludeModel();
        model.setMode(mode);
        model.setAccuracy(accuracy);
        unIncludeDao.insert(model);
        LogX.i("PredicationRoomFacade", "save unIncludeModel " + model.toString());
    }

    /**
     * 清除数据库。
     */
    public void clearHistory() {
        LogX.d("PredicationRoomFacade", "clear bssid history");
        bssidDao.deleteAll();
        LogX.d("PredicationRoomFacade", "clear cellid history");
        cellidDao.deleteAll();
        LogX.d("PredicationRoomFacade", "clear uninclude history");
        unIncludeDao.deleteAll();
    }

    /**
     * 格式化UnIncludeModel对象。
     *
     * @param serialNo 场景类型编号
     * @return UnIncludeModel对象字符串
     */
    public String formatUnIncludeModels(String serialNo) {
        StringBuilder models = new StringBuilder();
        List<UnIncludeModel> unIncludeModels = queryUnIncludeModels(serialNo);
        // The index stops the loop at the last element so no trailing comma is written. For
        // example, models (a, 80) and (b, 60) give "a:80,b:60", and an empty table gives an empty
        // string.
        int index = 0;
        for (UnIncludeModel unIncludeModel : unIncludeModels) {
            models.append(unIncludeModel.getMode()).append(":").append(unIncludeModel.getAccuracy());
            if (index == unIncludeModels.size() - 1) {
                break;
            }
            models.append(",");
            index++;
        }
        return models.toString();
    }

    private List<UnIncludeModel> queryUnIncludeModels(String serialNo) {
        List<UnIncludeModel> result = new ArrayList<>();
        List<UnIncludeModel> originalList = unIncludeDao.queryAll();
        // When more rows exist than the limit, only the first rows in queryAll order are kept. For
        // example, 5 stored rows with a limit of 3 yield the first 3, while 3 or fewer rows are
        // returned as queried.
        int queryLimits = getReportLimit(serialNo);
        if (originalList.size() > queryLimits) {
            int index = 0;
            for (UnIncludeModel unIncludeModel : originalList) {
                result.add(unIncludeModel);
                index++;
                if (index >= queryLimits) {
                    break;
                }
            }
            return result;
        }
        return originalList;
    }

    private void saveBssid(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> bssidstrings = new ArrayList<>();
        // Stored BSSIDs are encrypted, so each is decrypted for comparison with the plain input
        // key. The input is checked only after this full scan.
        for (PredicationHistoryBssid bssid : bssidDao.queryAll()) {
            LogX.d("tracetag", "Record: " + JSONUtils.toJson(bssid));
            bssidstrings.add(SecureUtils.decrypt(bssid.getBssid()));
        }
        String inputBssid = fenceProbablity.getKey();

        if (StringUtils.isEmpty(inputBssid)) {
            LogX.d("PredicationRoomFacade", "Input bssid is empty!");
            return;
        }

        if (bssidstrings.contains(inputBssid)) {
            LogX.d("PredicationRoomFacade", "exist bssid: " + inputBssid);
            return;
        }

        PredicationHistoryBssid predicationHistoryBssid = new PredicationHistoryBssid();
        predicationHistoryBssid.setBssid(SecureUtils.encrypt(inputBssid));
        // The BSSID row reuses its columns: channel holds the fence level, rssi the probability,
        // snr the confidence and ssid the fence type. getFeatureData reads them back with the same
        // mapping.
        predicationHistoryBssid.setChannel(fenceProbablity.getFence().getLevel());
        predicationHistoryBssid.setRssi(fenceProbablity.getProbability());
        predicationHistoryBssid.setSnr(fenceProbablity.getConfidence());
        predicationHistoryBssid.setSsid(fenceProbablity.getFence().getType());
        bssidDao.insert(predicationHistoryBssid);
        LogX.i("PredicationRoomFacade", "saved bssid: " + inputBssid);
    }

    private void saveCellid(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> cellIds = new ArrayList<>();
        for (PredicationHistoryCellid predicationHistoryCellid : cellidDao.queryAll()) {
            // Each stored cell is keyed as decrypted cell id, underscore, decrypted area code, and
            // that joined string is what the input key is compared with. An empty or duplicate key
            // stops the save.
            cellIds.add(SecureUtils.decrypt(predicationHistoryCellid.getCellId()) + "_"
                    + SecureUtils.decrypt(predicationHistoryCellid.getAreaCode()));
        }

        String inputCellid = fenceProbablity.getKey();
        if (StringUtils.isEmpty(inputCellid) || cellIds.contains(inputCellid)) {
            LogX.d("PredicationRoomFacade", "exist cellid: " + inputCellid);
            return;
        }

        PredicationHistoryCellid predicationHistoryCellid = new PredicationHistoryCellid();
        // The cell id and area code come from the fence, not from the key. They are encrypted
        // separately so getFeatureData can decrypt them into separate fields.
        predicationHistoryCellid.setCellId(SecureUtils.encrypt(fenceProbablity.getFence().getCellId()));
        predicationHistoryCellid.setAreaCode(SecureUtils.encrypt(fenceProbablity.getFence().getAreaCode()));
        predicationHistoryCellid.setType(fenceProbablity.getFence().getType());
        predicationHistoryCellid.setProbability(fenceProbablity.getProbability());
        predicationHistoryCellid.setConfidence(fenceProbablity.getConfidence());
        predicationHistoryCellid.setLevel(fenceProbablity.getFence().getLevel());
        cellidDao.insert(predicationHistoryCellid);
        LogX.i("PredicationRoomFacade", "saved cellid: " + inputCellid);
    }

    /**
     * 获取本地保存的所有bssid与cellid历史数据。
     *
     * @return 场景预测相关数据
     */
    public Set<FeatureData> getFeatureData() {
        // A HashSet is used, so entries that FeatureData considers equal are kept once.
        Set<FeatureData> featureData = new HashSet<>();
        List<PredicationHistoryBssid> predicationHistoryBssidList = bssidDao.queryAll();
        List<PredicationHistoryCellid> predicationHistoryCellidList = cellidDao.queryAll();
        for (PredicationHistoryCellid cellid : predicationHistoryCellidList) {
            featureData.add(FeatureData.ofCellid(cellid.getType(),
                    SecureUtils.decrypt(cellid.getCellId()),
                    SecureUtils.decrypt(cellid.getAreaCode()), cellid.getLevel(), cellid.getProbability(),
                    cellid.getConfidence()));
        }
        for (PredicationHistoryBssid bssid : predicationHistoryBssidList) {
            int ssid = bssid.getSsid();
            // The decrypted BSSID is parsed as a long, and text that does not parse yields the
            // default of -1.
            String hashValue = SecureUtils.decrypt(bssid.getBssid());
            int channel = bssid.getChannel();
            float rssi = bssid.getRssi();
            float snr = bssid.getSnr();
            featureData.add(FeatureData.ofBssid(ssid,
                    com.huawei.skytone.scaffold.util.StringUtils.parseLong(hashValue, -1L), channel, rssi, snr));
        }
        return featureData;
    }

    private static int getReportLimit(String serialNo) {
        // A serial number that does not parse falls back to 2, which, like any value other than 1
        // and 6, uses the general limit. "1" selects the air limit and "6" the train limit from
        // SmartPredictConfig.
        switch (com.huawei.skytone.scaffold.util.StringUtils.parseInt(serialNo, 2)) {
            case 1:
                return ConfigurableFactory.getInstance()
                        .get(SmartPredictConfig.class)
                        .getRptPredtNtIncdNum4Air();
            case 6:
                return ConfigurableFactory.getInstance()
                        .get(SmartPredictConfig.class)
                        .getRptPredtNtIncdNum4Train();
            default:
                return IntelligentConfig.getInstance().getReportNotIncludedNum();
        }
    }
}
