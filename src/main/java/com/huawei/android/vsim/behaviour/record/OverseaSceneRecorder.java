/*
 * Builds and saves behaviour log records for the overseas-scene flow: processed events,
 * predictions, notification decisions and notification executions. Each public method asks
 * BehaviorLogFactory for a typed log, fills it from its arguments and saves it through the
 * factory. The one exception is onNotiDecision, which saves through BehaviorService's no-repeat
 * path. The longer onPredication overload also adds model version and sync-timestamp fields, which
 * genFenceField and genUserField read from the fence and user config caches. The class keeps no
 * state of its own: every call reads the shared caches and routed services as they are at that
 * moment.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.android.vsim.cache.ConfigCache;
import com.huawei.android.vsim.cache.ConfigCacheData;
import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.android.vsim.cache.UserConfigCacheData;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.android.vsim.interfaces.model.UserConfigData;
import com.huawei.android.vsim.interfaces.model.UserConfigExtension;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.location.schema.FeatureDataUpdateTsConfig;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventProcessLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiExecutionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.FenceFeatureCacheInfo;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.room.LogRepeatDataService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Oversea scene record
 */
public final class OverseaSceneRecorder extends Recorder {
    /**
     * log tag
     */
    private static final String TAG = "OverseaSceneRecorder";

    /**
     * save event process log
     *
     * @param eventType  event type
     * @param actionType action type
     * @param eventId    event id
     * @param fenceId    fence id
     * @param timestamp  timestamp
     */
    public static void onEvent(EventType eventType, int actionType, String eventId, String fenceId, long timestamp) {
        // The cast assumes createLog returns the concrete class for the LogType passed; pairing a
        // different LogType with this cast would throw ClassCastException.
        EventProcessLog eventProcessLog = (EventProcessLog)
                BehaviorLogFactory.getInstance().createLog(LogType.EventProcessLog);
        eventProcessLog.setEventType(eventType);
        eventProcessLog.setActionType(actionType);
        eventProcessLog.setEventId(eventId);
        eventProcessLog.setFenceId(fenceId);
        // The timestamp is stored as its decimal string, so 12345L becomes "12345".
        eventProcessLog.setTimestamp(String.valueOf(timestamp));
        BehaviorLogFactory.getInstance().saveLog(eventProcessLog);
        LogX.d(TAG, "finish save event process log");
    }

    /**
     * save predication log
     *
     * @param predicateId predicationid
     * @param features    features
     * @param possibility possibility
     * @param enterId     enterId
     */
    public static void onPredication(String predicateId, String features, Float possibility, String enterId) {
        PredicationLog predicationLog = (PredicationLog)
                BehaviorLogFactory.getInstance().createLog(LogType.PredicationLog);
        predicationLog.setPredicateId(predicateId);
        predicationLog.setFeatures(features);
        predicationLog.setProbability(possibility);
        predicationLog.setToMcc(enterId);
        // Labels can be null when no label data is cached; see getUserLabels.
        predicationLog.setLabels(getUserLabels());
        BehaviorLogFactory.getInstance().saveLog(predicationLog);
        LogX.d(TAG, "finish save predication log");
    }

    /**
     * get user labels data for log
     *
     * @return user labels
     */
    private static String getUserLabels() {
        // A null cache result returns null, so the log's labels field stays unset instead of
        // holding an empty-list string.
        UserLabelsCacheData userLabels = UserLabelsCache.getInstance().getCacheDataWithoutCheck();
        if (userLabels == null) {
            return null;
        }
        // Arrays.toString renders the labels as a bracketed, comma-separated string, so labels {a,
        // b} give "[a, b]"; a null array gives "null".
        return Arrays.toString(userLabels.getLabels());
    }

    /**
     * save predication model log
     *
     * @param predicateId predicationid
     * @param features    features
     * @param possibility possibility
     * @param enterId     enterId
     */
    public static void onPredication(String predicateId, String features, Float possibility, String enterId,
        String fenceId, PredicationLog.PredicationExitReason reason, String mUnIncludeFeatures, String fenceInfo) {
        // This overload builds the same base record as the short one, then adds fence and user
        // model data, features the model does not contain, the exit reason and the fence info.
        PredicationLog predicationLog = (PredicationLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.PredicationLog);
        predicationLog.setPredicateId(predicateId);
        predicationLog.setFeatures(features);
        predicationLog.setProbability(possibility);
        predicationLog.setToMcc(enterId);
        predicationLog.setLabels(getUserLabels());
        // fenceId is parsed with a default of -1 in both calls, so an unreadable id makes both
        // lookups search for fence -1.
        genFenceField(predicationLog, StringUtils.parseInt(fenceId, -1));
        genUserField(predicationLog, StringUtils.parseInt(fenceId, -1));
        // The raw mUnIncludeFeatures string is turned into the logged value by
        // LocalPredicationService.
        predicationLog.setModelNotContainedFeatures(Hive.INST.routeLocal(
                LocalPredicationService.class).getUnIncludeFeatures(mUnIncludeFeatures));
        predicationLog.setStopBayesianClassificationType(reason);
        predicationLog.setFenceInfo(fenceInfo);
        BehaviorLogFactory.getInstance().saveLog(predicationLog);
        LogX.d(TAG, "finish save predication model log");
    }

    /**
     * generate user field
     *
     * @param predicationLog predication log
     * @param fenceId        fence id
     */
    private static void genUserField(PredicationLog predicationLog, int fenceId) {
        // These defaults ("" and 0) are logged when no entry matches, the same values used when
        // the cache is empty.
        long updateTs = 0;
        String hver = "";
        UserConfigCacheData dataConfig = UserConfigCache.getInstance().get();
        if (dataConfig == null) {
            LogX.i(TAG, "user config data is null, return default value.");
            predicationLog.setUserPredictionModelVersion("");
            predicationLog.setUserPredictionModelSyncTs(0L);
            return;
        }
        List<UserConfigData> userConfigDatas = dataConfig.getUserConfigDataList();
        // The first entry whose extension has this fence id wins, and later duplicates are
        // ignored; entries without an extension are skipped.
        for (UserConfigData userConfigData : userConfigDatas) {
            UserConfigExtension ext = userConfigData.getDataExt();
            if (ext != null && ext.getFenceId() == fenceId) {
                updateTs = ext.getTimestamp();
                hver = userConfigData.getDataHVer();
                break;
            }
        }
        predicationLog.setUserPredictionModelVersion(hver);
        predicationLog.setUserPredictionModelSyncTs(updateTs);
    }

    /**
     * generate fence field
     *
     * @param predicationLog predication log
     * @param fenceId        fence id
     */
    private static void genFenceField(PredicationLog predicationLog, int fenceId) {
        // There are three sources, tried in order. First is the FenceCache entry, used when it
        // exists and its type is not -1. Next is the last fence feature info from
        // LocationSpService. Last is the ConfigCache list.
        FenceData data = FenceCache.getInstance().queryFenceById(fenceId);
        if (data == null || data.getFenceType() == -1) {
            // The fence feature lookup is keyed by the id as a string, so fence 7 is looked up as
            // "7".
            final FenceFeatureCacheInfo fenceCacheInfo = Hive.INST.route(LocationSpService.class)
                    .getLastFenceFeatureInfo(String.valueOf(fenceId));
            if (fenceCacheInfo != null) {
                LogX.i(TAG, "get truly fence feature cache data hver and time");
                predicationLog.setFencePredictionModelVersion(fenceCacheInfo.getHver());
                predicationLog.setFencePredictionModelSyncTs(fenceCacheInfo.getTime());
                return;
            }
            long updateTs = 0;
            String hver = "";
            // This runs only when LocationSpService has no feature info for the fence.
            ConfigCacheData dataConfig = ConfigCache.getInstance().get();
            if (dataConfig == null) {
                LogX.i(TAG, "config data is null, return default value.");
                predicationLog.setFencePredictionModelVersion("");
                predicationLog.setFencePredictionModelSyncTs(0L);
                return;
            }
            List<ConfigData> configDatas = dataConfig.getConfigDataList();
            for (ConfigData configData : configDatas) {
                // Null entries and entries without an extension are skipped. Unlike genUserField,
                // the timestamp here comes from the config entry itself, not from its extension.
                if (configData != null && configData.getDataExt() != null
                        && configData.getDataExt().getFenceId() == fenceId) {
                    hver = configData.getDataHVer();
                    updateTs = configData.getTs();
                    break;
                }
            }
            predicationLog.setFencePredictionModelVersion(hver);
            predicationLog.setFencePredictionModelSyncTs(updateTs);
        } else {
            // The version comes from the cached fence, and the sync timestamp from
            // FeatureDataUpdateTsConfig's map keyed by the same int fence id.
            predicationLog.setFencePredictionModelVersion(data.getFeatureHVer());
            final ConfigurableService configuration = Hive.INST.route(ConfigurableService.class);
            final FeatureDataUpdateTsConfig configuration1 = configuration
                    .getConfigurable(FeatureDataUpdateTsConfig.class);
            predicationLog.setFencePredictionModelSyncTs(configuration1.getUpdateTsMap().get(fenceId));
        }
    }

    /**
     * save notification decision log
     *
     * @param predicateId predicationId
     * @param dialogId    dialog id
     * @param result      result
     * @param reason      restrained reason
     */
    public static void onNotiDecision(String predicateId, int dialogId, BooleanResponse result,
        NotiDecisionLog.RestrainedReason reason) {
        // Unlike the other record methods, this one is saved through BehaviorService's no-repeat
        // call instead of the factory's saveLog.
        NotiDecisionLog notiDecisionLog = (NotiDecisionLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.NotiDecisionLog);
        notiDecisionLog.setPredicationId(predicateId);
        notiDecisionLog.setDialogId(dialogId);
        notiDecisionLog.setResult(result);
        notiDecisionLog.setReason(reason);
        LogX.d(TAG, "no exist log, save this log");
        // The policy id is read from the newly created log, since this method never sets it. With
        // no prediction id and a non-empty policy id, stored NotiDecisionLog entries for that
        // policy are deleted before the save below.
        if (StringUtils.isEmpty(predicateId) && !StringUtils.isEmpty(notiDecisionLog.getPolicyId())) {
            LogX.d(TAG, "predicateId is null");
            Hive.INST.route(LogRepeatDataService.class).deleteByRuleContent(notiDecisionLog.getPolicyId(),
                    NotiDecisionLog.class);
        }
        Hive.INST.route(BehaviorService.class).saveLogNoRepeat(notiDecisionLog, 0, NotiDecisionLog.class);
        LogX.d(TAG, "finish save notification decision log");
    }

    /**
     * save notification execute log
     *
     * @param notifyId     notify id
     * @param predicateId  predication id
     * @param dialogId     dialog id
     * @param responseType response type, refer to class ResponseType
     */
    public static void onNotiExecution(String notifyId, String predicateId, int dialogId, ResponseType responseType) {
        // This one is saved directly through the factory, with no repeat handling.
        NotiExecutionLog notiExecuteLog = (NotiExecutionLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.NotiExecutionLog);
        notiExecuteLog.setNotifyId(notifyId);
        notiExecuteLog.setPredicationId(predicateId);
        notiExecuteLog.setDialogId(dialogId);
        notiExecuteLog.setResult(responseType);

        BehaviorLogFactory.getInstance().saveLog(notiExecuteLog);
        LogX.d(TAG, "finish save notification execute log");
    }

    /**
     * interface of exit reason
     */
    public interface PredicateExitReason {
        /**
         * user outbound
         */
        PredicationLog.PredicationExitReason USER_OUT_BOUND =
                PredicationLog.PredicationExitReason.USER_OUTBOUND;
        /**
         * other area
         */
        PredicationLog.PredicationExitReason ENTER_OTHER_PORT =
                PredicationLog.PredicationExitReason.ENTER_OTHER_PORT;
        /**
         * predicate expire
         */
        PredicationLog.PredicationExitReason EXPIRE =
                PredicationLog.PredicationExitReason.EXPIRE;
        /**
         * think it has left
         */
        PredicationLog.PredicationExitReason PROBABILITY_THINK_EXIT =
                PredicationLog.PredicationExitReason.PROBABILITY_IN_SECTION;
    }
}
