/*
 * Serves the main-process MainForOutBoundService interface by delegating each call to local
 * helpers: the NLP locator, coverage and user-config caches, outbound utilities, the oversea scene
 * recorder, the config center, and VSim services reached through Hive routing. The class keeps no
 * fields apart from its log tag, so calls share no state here and need no order. Beyond small type
 * conversions, its only logic of its own is calculateUserProbability, which combines per-fence
 * user feature probabilities into one score.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.UserConfigFeatureWithFenceId;
import com.huawei.android.vsim.location.locator.NLPLocator;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.ChinaCityCache;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Registers this class with Hive under the name MainForOutBoundService and attaches
 * MainProcessEventSubscribeInfo, which maps incoming event types to the handlers in this package.
 */
@HiveService(name = "MainForOutBoundService", authority = "com.huawei.skytone.main",
    from = MainForOutBoundService.class, subscribeInfo = MainProcessEventSubscribeInfo.class)
public class MainForOutBoundServiceImpl implements MainForOutBoundService {

    private static final String TAG = "MainForOutBoundServiceImpl";

    @Override
    public DisableRestrainLocateResult getLocationResult(List<CellInfo> cellInfoList, List<WifiInfo> wifiInfoList) {
        return NLPLocator.getLocationResult(cellInfoList, wifiInfoList);
    }

    @Override
    public boolean isAllowNLPLocate() {
        return NLPLocator.isAllowNLPLocate();
    }

    @Override
    public String getMasterMcc(String plmn) {
        return CoverageMgr.getMasterMcc(plmn);
    }

    @Override
    public List<Coverage> getDefaultCoverageList() {
        // Arrays.asList wraps the returned array in a fixed-size list backed by that array, so add
        // or remove calls throw UnsupportedOperationException and element writes go through to the
        // array.
        return Arrays.asList(CoverageMgr.getDefaultCoverageList());
    }

    @Override
    public boolean isHasUserFeatureData(int fenceId) {
        return UserConfigCache.getInstance().isHasUserFeatureData(fenceId);
    }

    @Override
    public String getMcc(String plmn, String lac, String cellId) {
        return OutboundUtils.getMcc(plmn, lac, cellId);
    }

    @Override
    public void updateChinaCityCache() {
        ChinaCityCache.getInstance().update();
    }

    @Override
    public void predicationRecord(String probability, String name, Float zoonekey, String blacklist) {
        OverseaSceneRecorder.onPredication(probability, name, zoonekey, blacklist);
    }

    @Override
    public void predicationRecordWithFenceId(String probability, String name, Float zoonekey, String blacklist, String fenceId, PredicationExitReason exitReason, String plmn, String fenceType) {
        // The service-level exit reason is rebuilt as the log model's own type by copying its type
        // and note; exitReason must not be null, since its getters are called directly.
        OverseaSceneRecorder.onPredication(probability, name, zoonekey, blacklist, fenceId, new PredicationLog.PredicationExitReason(exitReason.getType(), exitReason.getNote()), plmn, fenceType);
    }

    /**
     * Returns total exit probability minus total stay probability over all user features stored
     * for the fence, so a positive score means exit outweighs stay.
     */
    @Override
    public float calculateUserProbability(int id) {
        // Sums are kept as doubles and narrowed to float only once at the end, so many additions
        // do not pile up float rounding error.
        double exitProb = 0;
        double stayProb = 0;
        // For two features with exit 0.6 and 0.3 and stay 0.2 and 0.1, the sums are 0.9 and 0.3
        // and the result is 0.6. With no features stored, both sums stay 0 and the result is 0.
        for (UserConfigFeatureWithFenceId user : UserConfigCache.getInstance().getUserConfigFeatureListByFenceId(id)) {
            exitProb += user.getActuallyExitProbability();
            stayProb += user.getActuallyStayProbability();
        }
        LogX.i(TAG, String.format(Locale.ENGLISH, "ExitProbability: %s StayProbability: %s for Fence: %s", exitProb,
            stayProb, id));
        return (float) (exitProb - stayProb);
    }

    @Override
    public long getInhibitionTimeForBayesian(int fenceId) {
        return OutboundUtils.getInhibitionTimeForBayesian(fenceId);
    }

    @Override
    public boolean isNetworkActionAllowed() {
        return OutboundUtils.isNetworkActionAllowed();
    }

    @Override
    public boolean isPriorityMatch(float prioritySectionForFenceType, String type) {
        return OutboundUtils.isPriorityMatch(prioritySectionForFenceType, type);
    }

    @Override
    public String getPrioritySectionForFenceType(String type) {
        return OutboundUtils.getPrioritySectionForFenceType(type);
    }

    @Override
    public boolean notifyAIDLListener(String plmn, String flag) {
        // The VSim core service is looked up through Hive on every call rather than kept in a
        // field, so each call goes to whatever implementation Hive routes to at that moment.
        return Hive.INST.route(VSimCoreService.class).notifyAIDLListener(plmn, flag);
    }

    @Override
    public void setLocationMcc(String mcc) {
        VSimStatus.setLocationMcc(mcc);
    }

    @Override
    public String getVSimMcc() {
        return Hive.INST.route(VSimUtilService.class).getVSimMcc();
    }

    @Override
    public String getPlmnLacCellidJSON(int fenceId) {
        // The routed service returns an object, and only its toString form is passed back to
        // callers.
        return Hive.INST.route(VSimUtilService.class).getPlmnLacCellidJSON(fenceId).toString();
    }

    @Override
    public String getPlmnMcc(String plmn) {
        return Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
    }

    @Override
    public String getPlmnMnc(String plmn) {
        return Hive.INST.route(VSimUtilService.class).getPlmnMnc(plmn);
    }

    @Override
    public String getDefaultPlmnFromIMSI(int subId) {
        return Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI(subId);
    }

    @Override
    public Set<String> getHardSimPlmnSet(boolean tryUpdate) {
        return Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(tryUpdate);
    }

    @Override
    public void addReference(String bundle, String key, long delta, long entrance) {
        // The arguments are handed to the config center unchanged, so any checks on bundle, key,
        // delta or entrance happen there.
        ConfigCenter.getInstance().addReference(bundle, key, delta, entrance);
    }
}
