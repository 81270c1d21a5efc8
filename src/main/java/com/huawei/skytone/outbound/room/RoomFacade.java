/*
 * Singleton front end over the routed RoomService that saves fence prediction results and reads
 * them back. savePredicationHistory stores one prediction as a BSSID row or a cell-ID row,
 * encoding the identifiers and skipping ones already stored; restoreFeatureDatas decodes those
 * rows back into FeatureData objects. Not-included features are saved once per name and reported
 * as a comma-separated string whose size depends on a per-scene configured limit. MCC shaking
 * fence lookups and a bulk clear of the three history stores complete the set. Each call routes to
 * the service afresh, and the facade keeps no state of its own.
 */
package com.huawei.skytone.outbound.room;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.outbound.ProbabilityUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.room.MccShakingCellInfo;
import com.huawei.skytone.service.room.MccShakingFenceInfo;
import com.huawei.skytone.service.room.PredicationHistoryBssid;
import com.huawei.skytone.service.room.PredicationHistoryCellId;
import com.huawei.skytone.service.room.RoomService;
import com.huawei.skytone.service.room.UnIncludeModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RoomFacade {
    private static final String TAG = "PredicationRoomFacade";

    private RoomFacade() {
    }

    /**
     * Returns the one instance held by InstHolder, which the JVM builds once, on first access to
     * that class.
     */
    public static RoomFacade getInst() {
        return InstHolder.instance;
    }

    /**
     * 保存预测点信息到DB中
     *
     * @param fenceProbablity fence预测信息
     */
    public void savePredicationHistory(ProbabilityUtils.FenceProbablity fenceProbablity) {
        // The BSSID type is tested first, so a prediction that reports both types is saved only as
        // a BSSID; one that matches neither type is dropped without a log.
        if (fenceProbablity.isBssidType()) {
            saveBssIds(fenceProbablity);
        } else if (fenceProbablity.isCellidType()) {
            saveCellIds(fenceProbablity);
        }
    }

    /**
     * 保存非包含特征模型
     *
     * @param id 非包含特征id
     * @param type 非包含特征类型
     */
    public void saveUnIncludeFeature(String id, int type) {
        // All stored names are loaded first so the id can be checked against them. The check uses
        // the name only, so the same id with a different type is still treated as existing and is
        // not added. An empty id is rejected by the same branch.
        List<String> oldIds = new ArrayList<>();
        List<UnIncludeModel> oldModels = Hive.INST.route(RoomService.class).getAllUnIncludeModels();
        for (UnIncludeModel model : oldModels) {
            oldIds.add(model.getName());
        }
        if (StringUtils.isEmpty(id) || oldIds.contains(id)) {
            LogX.i(TAG, "exist includeModel: " + id);
            return;
        }

        UnIncludeModel unIncludeModel = new UnIncludeModel();
        unIncludeModel.setName(id);
        unIncludeModel.setType(type);
        Hive.INST.route(RoomService.class).insertUnIncludeFeature(unIncludeModel);
        LogX.d(TAG, "save unIncludeModel " + unIncludeModel.toString());
    }

    /**
     * Empties the BSSID, cell-ID and not-included stores in that order; MCC shaking fence and cell
     * rows are left untouched.
     */
    public void clearPredicationHistory() {
        LogX.i(TAG, "clear bssid history");
        Hive.INST.route(RoomService.class).deleteAllPredicationHistoryBssids();
        LogX.i(TAG, "clear cellid history");
        Hive.INST.route(RoomService.class).deleteAllPredicationHistoryCellIds();
        LogX.i(TAG, "clear uninclude history");
        Hive.INST.route(RoomService.class).deleteAllUnIncludeModels();
    }

    /**
     * 把抽样后的非包含特征转换成String类型
     *
     * @param type 场景类型
     * @return String类型非包含特征
     */
    public String getUnIncludeFeatures(String type) {
        // Builds name:type pairs joined by commas with no trailing separator: models (a, 1) and
        // (b, 3) give "a:1,b:3", and an empty list gives an empty string.
        StringBuilder features = new StringBuilder();
        List<UnIncludeModel> unIncludeModels = getRandomUnIncludeModels(type);
        for (int index = 0; index < unIncludeModels.size(); index++) {
            UnIncludeModel model = unIncludeModels.get(index);
            features.append(model.getName());
            features.append(":");
            features.append(model.getType());
            if (index != unIncludeModels.size() - 1) {
                features.append(",");
            }
        }
        return features.toString();
    }

    /**
     * 将上次预测保存DB结果转换成feature集合
     *
     * @return 特征集合
     */
    public Set<FeatureData> restoreFeatureDatas() {
        // Results go into a HashSet, so FeatureData objects that compare equal end up as a single
        // entry.
        Set<FeatureData> datas = new HashSet<>();
        List<PredicationHistoryBssid> historyBssidList = Hive.INST.route(RoomService.class).getAllPredicationHistoryBssids();
        List<PredicationHistoryCellId> historyCellIdList = Hive.INST.route(RoomService.class).getAllPredicationHistoryCellIds();
        for (PredicationHistoryCellId model : historyCellIdList) {
            // Cell IDs and LAC are stored encoded and decoded back here, as in saveCellIds where
            // they are decoded for comparison.
            FeatureData data = FeatureData.createByCellId(model.getFenceId(), SecureUtils.internalDecode(model.getCellId()), SecureUtils.internalDecode(model.getLac()), model.getSignal(),
                model.getExit(), model.getStay(), model.getMcc(), model.getMnc());
            datas.add(data);
        }
        for (PredicationHistoryBssid model : historyBssidList) {
            // The decoded BSSID is parsed as a long, with -1 passed to the parser as the fallback
            // value.
            FeatureData bssidData = FeatureData.createByBssid(model.getFenceId(), StringUtils.parseLong(SecureUtils.internalDecode(model.getBssid()), -1L),
                    model.getSignal(), model.getExit(), model.getStay());
            datas.add(bssidData);
        }
        return datas;
    }

    /**
     * 查询是否进入mcc抖动围栏内
     *
     * @param currentCellId 当前进网的cell Id
     * @return true 进入mcc抖动围栏内 false 没进入mcc抖动围栏
     */
    public boolean isInMccShakingFence(List<MccShakingCellInfo> currentCellId) {
        // True when at least one of the given cells maps to a stored fence.
        MccShakingFenceInfo mccShakingFenceInfo = queryMccShakingFence(currentCellId);
        return mccShakingFenceInfo != null;
    }

    /**
     * 查询当前进网的cell Id所在的mcc抖动围栏
     *
     * @param currentCellId 当前进网的cell Id
     * @return mcc抖动围栏
     */
    public MccShakingFenceInfo queryMccShakingFence(List<MccShakingCellInfo> currentCellId) {
        LogX.d(TAG, "Begin queryMccShakingFence!");
        // Cells are tried in list order, and the first fence of the first cell with any match is
        // returned. Null means that no cell matched or that the list was empty. The list itself
        // must not be null, since the loop dereferences it.
        for (MccShakingCellInfo cell : currentCellId) {
            List<MccShakingFenceInfo> mccShakingFenceInfos = Hive.INST.route(RoomService.class).
                    queryMccShakingFence(cell.getMcc(), cell.getMnc(), cell.getCellId(), cell.getLac());
            if (mccShakingFenceInfos != null && !mccShakingFenceInfos.isEmpty()) {
                return mccShakingFenceInfos.get(0);
            }
        }
        return null;
    }

    /**
     * 从DB获取不包含特征所有数据，超过配置数量时只取前20条
     *
     * @param type 场景类型
     * @return 不包含特征
     */
    private List<UnIncludeModel> getRandomUnIncludeModels(String type) {
        List<UnIncludeModel> unIncludeModels = new ArrayList<>();
        List<UnIncludeModel> oldModels = Hive.INST.route(RoomService.class).getAllUnIncludeModels();
        // When the stored rows do not exceed the per-scene limit, the DAO list is returned whole.
        if (oldModels.size() <= getReportPredictionNotIncludeNum(type)) {
            return oldModels;
        }
        // Otherwise the first 20 rows are taken in stored order. For example, 35 rows with a limit
        // of 10 yield 20 rows.
        int SAMPLING_RATE = 20;
        int count = 0;
        for (UnIncludeModel model : oldModels) {
            unIncludeModels.add(model);
            count++;
            if (count >= SAMPLING_RATE) {
                break;
            }
        }
        return unIncludeModels;
    }

    private void saveBssIds(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> oldBssIds = new ArrayList<>();
        List<PredicationHistoryBssid> oldPoints = Hive.INST.route(RoomService.class).getAllPredicationHistoryBssids();
        for (PredicationHistoryBssid point : oldPoints) {
            // Stored BSSIDs are encoded, so each one is decoded before it is compared with the
            // plain id from the prediction.
            oldBssIds.add(SecureUtils.internalDecode(point.getBssid()));
        }
        String bssIds = fenceProbablity.getFenceProbablityId();
        if (StringUtils.isEmpty(bssIds)) {
            LogX.i(TAG, "Input bssid is empty!");
            return;
        }
        if (oldBssIds.contains(bssIds)) {
            LogX.i(TAG, "exist bssid");
            return;
        }
        PredicationHistoryBssid predicationHistoryBssid = new PredicationHistoryBssid();
        // Only the encoded form is persisted; restoreFeatureDatas decodes it again.
        predicationHistoryBssid.setBssid(SecureUtils.internalEncode(bssIds));
        predicationHistoryBssid.setSignal(fenceProbablity.getData().getSignalLevel());
        predicationHistoryBssid.setExit(fenceProbablity.getExitProbability());
        predicationHistoryBssid.setStay(fenceProbablity.getStayProbability());
        predicationHistoryBssid.setFenceId(fenceProbablity.getData().getFenceId());
        Hive.INST.route(RoomService.class).insertPredicationHistoryBssid(predicationHistoryBssid);
        LogX.d(TAG, "saved bssid");
    }

    private void saveCellIds(ProbabilityUtils.FenceProbablity fenceProbablity) {
        List<String> oldCellIds = new ArrayList<>();
        List<PredicationHistoryCellId> oldModels = Hive.INST.route(RoomService.class).getAllPredicationHistoryCellIds();
        for (PredicationHistoryCellId model : oldModels) {
            // The comparison key is the decoded cell id, an underscore, then the decoded LAC, so
            // cell 1234 with LAC 56 gives "1234_56". A duplicate is found only when
            // getFenceProbablityId has this same shape.
            String id = SecureUtils.internalDecode(model.getCellId()) + "_" + SecureUtils.internalDecode(model.getLac());
            oldCellIds.add(id);
        }
        String cellIds = fenceProbablity.getFenceProbablityId();
        if (StringUtils.isEmpty(cellIds) || oldCellIds.contains(cellIds)) {
            LogX.i(TAG, "exist cellid");
            return;
        }
        PredicationHistoryCellId predicationHistoryCellId = new PredicationHistoryCellId();
        // Cell id and LAC are encoded one by one from the prediction data, not taken from the
        // combined id string.
        predicationHistoryCellId.setCellId(SecureUtils.internalEncode(fenceProbablity.getData().getCellId()));
        predicationHistoryCellId.setLac(SecureUtils.internalEncode(fenceProbablity.getData().getLac()));
        predicationHistoryCellId.setFenceId(fenceProbablity.getData().getFenceId());
        predicationHistoryCellId.setExit(fenceProbablity.getExitProbability());
        predicationHistoryCellId.setStay(fenceProbablity.getStayProbability());
        predicationHistoryCellId.setSignal(fenceProbablity.getData().getSignalLevel());
        predicationHistoryCellId.setMcc(fenceProbablity.getData().getMcc());
        predicationHistoryCellId.setMnc(fenceProbablity.getData().getMnc());

        Hive.INST.route(RoomService.class).insertPredicationHistoryCellId(predicationHistoryCellId);
        LogX.d(TAG, "saved cellid");
    }

    private static int getReportPredictionNotIncludeNum(String type) {
        // The scene type is parsed as an integer, with 2 passed as the default. Values 1 and 6
        // select the Air and Train limits of SmartPredictConfig; any other value, 2 included, uses
        // the IntelligentConfig limit.
        int pointName = com.huawei.skytone.scaffold.util.StringUtils.parseInt(type, 2);
        switch (pointName) {
            case 1:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class).getRptPredtNtIncdNum4Air();
            case 6:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class).getRptPredtNtIncdNum4Train();
            default:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getReportPredictionNotIncludeNum();
        }
    }

    /**
     * Holder idiom: the static field is initialised when the class is first used, which gives a
     * lazily built singleton without explicit locking.
     */
    static final class InstHolder {
        private static final RoomFacade instance = new RoomFacade();

        private InstHolder() {
        }
    }
}
