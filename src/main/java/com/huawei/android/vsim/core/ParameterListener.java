/*
 * Applies the result of a get-parameters request across the app's stored settings. It writes
 * response fields into preferences, into configurable objects saved through ConfigurableService,
 * and into helper singletons. onResult is the entry point. For a successful response with changed
 * data it stores a few timing values and marks GetParametersConfig as cached. It then calls
 * onSetConfig, which fans out to onSetCommonConfig, onSetAreaConfig, onSetNetworkQualityInterval,
 * onSlaveAbnormalOptimize and onConfigInitialConfig, and finally sends change notifications. In
 * every case the in-flight AtomicBoolean shared with the creator is cleared in a finally block.
 * For any non-null response, a GetParameterEvent carrying the upgrade policies is also sent.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.vsim.alert.config.AlertConfig;
import com.huawei.android.vsim.alert.config.OverseaMarketingPolicyConfig;
import com.huawei.android.vsim.alert.model.AlertCache;
import com.huawei.android.vsim.alert.model.FastSmartExecuteConfig;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.reportdevice.ReportDeviceConfig;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;
import com.huawei.android.vsim.logrecord.RecordLogConfig;
import com.huawei.android.vsim.outbound.sms.SmsConfig;
import com.huawei.android.vsim.persistentpolicy.PersistentPolicyManager;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.PerpetualDataSpManager;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.config.BadStationCheckConfig;
import com.huawei.skytone.config.GetParametersConfig;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.bean.MultiLanguageBean;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.businessnotify.NotifyParamsConfig;
import com.huawei.skytone.model.config.iaware.FenceBaysUpdateOnChargeConfig;
import com.huawei.skytone.model.config.initial.InitialConfig;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.model.config.networkquality.NetworkQualityConfig;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.model.config.overseasoperation.OverseasOperationConfig;
import com.huawei.skytone.model.config.poscache.PosCacheConfig;
import com.huawei.skytone.model.config.promotion.PromotionConfig;
import com.huawei.skytone.model.config.shakingfence.ShakingFenceConfig;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.model.config.usehardpolicy.UseHardPolicyConfig;
import com.huawei.skytone.model.vsim.PlatformInfo;
import com.huawei.skytone.model.weak.SignalStrengthBaseValue;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.model.weak.WeakNetText;
import com.huawei.skytone.server.getparameters.overseamarketing.OverseaMarketingPolicy;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.dispatcher.ServiceParamUpdateEvent;
import com.huawei.skytone.service.server.event.GetParameterEvent;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.data.model.network.SignalLevel;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.policy.NotifyTimePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * Get parameter response listener
 */
public class ParameterListener implements OnResultListener<GetParametersRsp> {
    private static final String TAG = "ParameterListener";
    /**
     * Flag shared with whoever built this listener; onResult flips it from true to false once a
     * response has been handled, including a null one.
     */
    private AtomicBoolean mIsGetParamsCalling;
    /**
     * Used only as the last argument to VSimManager.handleMasterIndicator; nothing else here reads
     * it.
     */
    private int mType;

    /**
     * Keeps the caller's AtomicBoolean itself, so the reset done in onResult is visible to every
     * holder of the same object.
     */
    ParameterListener(int mType, AtomicBoolean mIsGetParamsCalling) {
        this.mIsGetParamsCalling = mIsGetParamsCalling;
        this.mType = mType;
    }

    /**
     * Spreads one successful response over all settings; a null response or a nonzero code returns
     * before anything is written.
     */
    private void onSetConfig(GetParametersRsp rsp) {
        if (rsp == null || rsp.getCode() != 0) {
            LogX.w(TAG, "get parameters failed");
            return;
        }

        // Common timing values are written first; each is kept only when it passes its own range
        // check there.
        onSetCommonConfig(rsp);

        Set<String> mccList = rsp.getMccList();
        // A null or empty MCC set leaves the previously stored 4G set in place instead of clearing
        // it.
        if (mccList != null && !mccList.isEmpty()) {
            VSimSpManager.getInstance().set4GmccSet(mccList);
        }
        int offlineTimeout = rsp.getOfflineActivateTimeout();
        // Only positive values overwrite the stored timeout; 0 or a negative value keeps whatever
        // was saved before, and the same rule applies to mgrTime below.
        if (offlineTimeout > 0) {
            VSimSpManager.getInstance().setOfflineActivateTimeout(offlineTimeout);
        }
        int mgrTime = rsp.getMgrFlagBeginShowTime();
        if (mgrTime > 0) {
            VSimSpManager.getInstance().setMgrFlagBeginShowTimeCfg(mgrTime);
        }
        // Passed on even when null; see updateFlowControlPolicy.
        updateFlowControlPolicy(rsp.getFlowControlPolicy());
        NotifyTimePolicy.setNotifyTimePolicy(rsp.getNotifyTimePolicy());

        // This one JSON string feeds two configurables: IntelligentConfig here, and
        // OutboundCollectConfig below.
        final String smartRecommendConfig = rsp.getSmartRecommendConfig();
        if (!TextUtils.isEmpty(smartRecommendConfig)) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(IntelligentConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyIntelligentConfig((IntelligentConfig) configurable);
                }

                // Parses the string again inside the save callback and compares the SMS read
                // policy before and after the copy. For example, a stored value of 0 and a new
                // value of 1 triggers event 44, while equal values send nothing.
                public void applyIntelligentConfig(IntelligentConfig originConfig) {
                    IntelligentConfig config =
                        GsonWrapper.parseObject(smartRecommendConfig, IntelligentConfig.class);
                    // A parse failure leaves the stored IntelligentConfig exactly as it was.
                    if (config == null) {
                        LogX.e(TAG, "parse intelligentConfig failed.");
                        return;
                    }

                    final int sourceSmsReadPolicy = originConfig.getSmsReadPolicy();
                    final int targetSmsReadPolicy = config.getSmsReadPolicy();

                    // The new values are copied in before the change notification is sent.
                    // Receivers that read the config right away see the new policy.
                    originConfig.copy(config);
                    // notify listeners that the SMS read policy changed
                    if (sourceSmsReadPolicy != targetSmsReadPolicy) {
                        Dispatcher.instance().send(44, null);
                    }
                }
            });
        }

        // Unlike the block above, this save is requested even when smartRecommendConfig is empty;
        // the stored object changes only when parsing yields a non-null config.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(OutboundCollectConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyOutboundCollectConfig((OutboundCollectConfig) configurable);
            }

            public void applyOutboundCollectConfig(OutboundCollectConfig originConfig) {
                OutboundCollectConfig config = GsonWrapper.parseObject(smartRecommendConfig,
                    OutboundCollectConfig.class);
                if (config != null) {
                    originConfig.copy(config);
                }
            }
        });

        final String fastSmartExecute = rsp.getFastSmartExecute();
        // The raw string is handed to the singleton, which does its own parsing; an empty string
        // skips the update.
        if (!TextUtils.isEmpty(fastSmartExecute)) {
            FastSmartExecuteConfig.getInstance().updateConfig(fastSmartExecute);
        }
        final String suppressConcussion = rsp.getSuppressConcussion();
        if (!TextUtils.isEmpty(suppressConcussion)) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                SuppressConcussionConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applySuppressConcussionConfig((SuppressConcussionConfig) configurable);
                    }

                    // The enabled-area list is cleared and refilled, so areas from an earlier
                    // response never survive; accuracy and probe time are overwritten. A parse
                    // failure keeps the whole stored config.
                    public void applySuppressConcussionConfig(SuppressConcussionConfig originConfig) {
                        SuppressConcussionConfig config = GsonWrapper.parseObject(suppressConcussion,
                            SuppressConcussionConfig.class);
                        if (config == null) {
                            LogX.e(TAG, "parse SuppressConcussionConfig failed.");
                            return;
                        }
                        originConfig.getEnableAreas().clear();
                        originConfig.getEnableAreas().addAll(config.getEnableAreas());
                        originConfig.setMinAccuracy(config.getMinAccuracy());
                        originConfig.setProbeTime(config.getProbeTime());
                    }
                });
        }
        // Position cache, super-app and area timing settings are applied here; see
        // onSetAreaConfig.
        onSetAreaConfig(rsp);

        // These two values are written unconditionally, zero included, unlike the positive-only
        // fields above.
        VSimSpManager.getInstance().setConfigDataDownloadTimeout(rsp.getConfigDataDownloadTimeout());

        final int skytoneFlag = rsp.getShowSkytoneOnStatusBar();
        VSimSpManager.getInstance().setIsShowSkytoneMark(skytoneFlag);

        final int readUIAgreementTime = rsp.getReadUIAgreementTime();
        // The UI agreement read time is saved only when positive; otherwise QueryUIPolicyData is
        // not touched.
        if (readUIAgreementTime > 0) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                QueryDataProviderController.QueryUIPolicyData.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applyReadUIAgreementTime((QueryDataProviderController.QueryUIPolicyData) configurable);
                    }

                    public void applyReadUIAgreementTime(QueryDataProviderController.QueryUIPolicyData uiData) {
                        uiData.setReadUIAgreementTime(readUIAgreementTime);
                    }
                });
        }

        VSimSpManager.getInstance().setStopSkytoneWhenServiceEnd(rsp.getStopSkytoneWhenServiceEnd());

        final JSONArray payTypeArray = rsp.getPayTypeArray();
        // The pay-type array is stored as its JSON text; a null array keeps the previous text.
        if (null != payTypeArray) {
            VSimSpManager.getInstance().setPayTypeArrayStr(payTypeArray.toString());
        }

        // This run of preference writes has no range checks, so a zero or default from the
        // response replaces the stored value.
        VSimSpManager.getInstance().setBigDataUpdCycle(rsp.getBigDataUpdCycle());
        VSimSpManager.getInstance().setNotificationGuidePeriod(rsp.getNotificationPositionGuidePeriod());
        VSimSpManager.getInstance().setDisconnectUnstableTimeout(rsp.getDisconnectUnstableTimeout());
        VSimSpManager.getInstance().setAppendTrafficTimeLimit(rsp.getAppendTrafficTimeLimit());
        // DNS data is stored encoded and the core service is told; see updateDnsConfigData.
        updateDnsConfigData(rsp.getDnsConfigInfo());
        VSimSpManager.getInstance().setConnectedWifiSpotValidTime(rsp.getConnectedWifiSpotValidTime());
        updatePersistentPolicy(rsp.getPersistentPolicy());

        // From here on, most save callbacks capture rsp and copy plain fields straight into the
        // stored configurable, overwriting earlier values whatever they are.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(PromotionConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyPromotionConfig((PromotionConfig) configurable);
            }

            public void applyPromotionConfig(PromotionConfig originConfig) {
                originConfig.setConditionPopInterval(rsp.getConditionPopInterval());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(NotifyParamsConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyNotifyParamsConfig((NotifyParamsConfig) configurable);
            }

            public void applyNotifyParamsConfig(NotifyParamsConfig originConfig) {
                originConfig.setNotifyMktMsgNumPerDay(rsp.getNotifyMktMsgNumPerDay());
                originConfig.setNotifyMktMsgInterval(rsp.getNotifyMktMsgInterval());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(SwitchOffRoamConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applySwitchOffRoamConfig((SwitchOffRoamConfig) configurable);
            }

            public void applySwitchOffRoamConfig(SwitchOffRoamConfig originConfig) {
                originConfig.setSwitchOffRoamingFun(rsp.getSwitchOffRoamingFun());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(AlertConfig.class, new SaveAction() {
           @Override
           public void onSaveAction(IConfigurable configurable) {
               applyAlertConfig((AlertConfig) configurable);
           }

           // When the forbidden-PLMN JSON is missing or does not parse, an empty list is set. The
           // stored forbidden PLMNs are therefore cleared rather than kept.
           public void applyAlertConfig(AlertConfig originConfig) {
               List<String> plmnList = GsonWrapper.parseComplexObject(rsp.getMarketingForbidPLMNs(),
                   new TypeToken<List<String>>(){}.getType());
               if (plmnList == null) {
                   plmnList = new ArrayList<>();
               }
               originConfig.setForbidPlmns(plmnList);
           }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(PlatformInfo.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyPlatformInfo((PlatformInfo) configurable);
            }

            public void applyPlatformInfo(PlatformInfo originConfig) {
                originConfig.setNewDoubleCardPlatformWithOldDevId(
                    rsp.getNewDoubleCardPlatformWithOldDevId());
            }
        });

        VSimSpManager.getInstance().setCloseRoamingNotifyStyle(rsp.getCloseRoamingNotifyStyle());
        // The raw multi-language string is stored even when empty; it is parsed and passed to
        // LanguageUtils only when non-empty.
        VSimSpManager.getInstance().setClientMultiLanguage(rsp.getAppClientMulti());
        if (!StringUtils.isEmpty(rsp.getAppClientMulti())) {
            MultiLanguageBean multiLanguageBean = GsonWrapper.parseObject(rsp.getAppClientMulti(),
                    MultiLanguageBean.class);
            LanguageUtils.handleMultiLanguageBean(multiLanguageBean);
        }
        Hive.INST.route(ConfigurableService.class).saveConfigurable(SmartPredictConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applySmartPredictConfig((SmartPredictConfig) configurable);
            }

            // The stored SmartPredictConfig is replaced by copy only when parsing yields an
            // object; otherwise the previous values stay.
            public void applySmartPredictConfig(SmartPredictConfig originConfig) {
                SmartPredictConfig smartPredictConfig = GsonWrapper.parseObject(rsp.getSmartPredictConfig(),
                        SmartPredictConfig.class);
                if (smartPredictConfig != null) {
                    originConfig.copy(smartPredictConfig);
                }
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(SmartDecisionConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applySmartDecisionConfig((SmartDecisionConfig) configurable);
            }

            // Same rule as SmartPredictConfig: only a non-null parse result is copied in.
            public void applySmartDecisionConfig(SmartDecisionConfig originConfig) {
                SmartDecisionConfig smartDecisionConfig = GsonWrapper.parseObject(rsp.getSmartDecisionConfig(),
                        SmartDecisionConfig.class);
                if (smartDecisionConfig != null) {
                    originConfig.copy(smartDecisionConfig);
                }
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(OverseasOperationConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyOverseasOperationConfig((OverseasOperationConfig) configurable);
            }

            // All four overseas intervals are overwritten as received, and the resulting object is
            // logged at debug level.
            public void applyOverseasOperationConfig(OverseasOperationConfig originConfig) {
                originConfig.setOverseaRptInterval(rsp.getOverseaRptInterval());
                originConfig.setOverseaRemoteBuyPopTime(rsp.getOverseaRemoteBuyPopTime());
                originConfig.setOverseaUserActivityPolicyUpdInterval(rsp.getOverseaUserActivityPolicyUpdInterval());
                originConfig.setOverseaUserLabelUpdInterval(rsp.getOverseaUserLabelUpdInterval());
                LogX.d(TAG, "OverseasOperationConfig :" + originConfig.toString());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(WeakNetInfo.class, new SaveAction() {
            // Each signal threshold list must hold exactly this many entries to be accepted.
            private static final int LIST_SIZE = 5;

            // The RSRP/RSSNR ratio string must split at ':' into exactly this many parts.
            private static final int PROPORTION_LENGTH = 2;

            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyWeakNetInfo((WeakNetInfo) configurable);
            }

            // Each part of WeakNetInfo is applied on its own, so an invalid part leaves only that
            // part stored as before. The detection count and interval are always overwritten, and
            // event 66 is sent after all of them.
            public void applyWeakNetInfo(WeakNetInfo originConfig) {
                List<WeakNetText> weakTextList = GsonWrapper.parseComplexObject(rsp.getWeakText(),
                    new TypeToken<List<WeakNetText>>() {
                    }.getType());
                // An empty or unparsable text list keeps the stored texts; a valid list replaces
                // them completely.
                if (!ArrayUtils.isEmpty(weakTextList)) {
                    originConfig.getWeakText().clear();
                    originConfig.getWeakText().addAll(weakTextList);
                }

                SignalStrengthBaseValue baseValue = GsonWrapper.parseObject(rsp.getSignalCondition(),
                    SignalStrengthBaseValue.class);
                if (baseValue != null) {
                    originConfig.setSignalCondition(baseValue);
                }

                // The parsed level comes back with its lists sorted in place, or null when any
                // list fails validation.
                SignalLevel signalLevel = sortSignalLevel(rsp.getSignalLevel());
                if (signalLevel != null) {
                    originConfig.setSignalLevel(signalLevel);
                }

                // Only a non-empty ratio list replaces the stored one.
                List<Float> calcRatio = parseCalcRatio(rsp.getCalcRatioOfRSRPandRSSNR());
                if (!ArrayUtils.isEmpty(calcRatio)) {
                    originConfig.setCalcRatioOfRSRPandRSSNR(calcRatio);
                }

                originConfig.setSignalDetectionCount(rsp.getSignalDetectionCount());
                originConfig.setSignalDetectionInterval(rsp.getSignalDetectionInterval());
                // notify listeners that the weak network settings were updated
                Dispatcher.instance().send(66, null);
            }

            // Sorts each of the six threshold lists ascending in place and returns the same
            // object. For example, [-80, -110, -90, -100, -120] becomes [-120, -110, -100, -90,
            // -80]. A null level, or any missing list or wrong-sized list, yields null, and
            // nothing is sorted.
            private SignalLevel sortSignalLevel(SignalLevel signalLevel) {
                if (signalLevel == null) {
                    Logger.w(TAG, "sortSignalLevel: is empty");
                    return null;
                }
                List<Integer> nrRsrpX = signalLevel.getNrRsrpX();
                List<Integer> nrRssnrX = signalLevel.getNrRssnrX();
                List<Integer> lteRsrpX = signalLevel.getLteRsrpX();
                List<Integer> lteRssnrX = signalLevel.getLteRssnrX();
                List<Integer> wcdmaDbmX = signalLevel.getWcdmaDbmX();
                List<Integer> wcdmaEcioX = signalLevel.getWcdmaEcioX();

                // The level is rejected when any of the six lists is invalid, so every list sorted
                // below is present.
                if (isInvalidList(lteRsrpX) || isInvalidList(lteRssnrX)
                    || isInvalidList(wcdmaDbmX) || isInvalidList(wcdmaEcioX)
                    || isInvalidList(nrRsrpX) || isInvalidList(nrRssnrX)) {
                    Logger.w(TAG, "sortSignalLevel: param invalid");
                    return null;
                }
                Collections.sort(nrRsrpX);
                Collections.sort(nrRssnrX);
                Collections.sort(lteRsrpX);
                Collections.sort(lteRssnrX);
                Collections.sort(wcdmaDbmX);
                Collections.sort(wcdmaEcioX);
                return signalLevel;
            }

            // A list is invalid when null, empty, or not exactly LIST_SIZE long. For example, four
            // entries is invalid and five is valid.
            private boolean isInvalidList(List<Integer> list) {
                if (ArrayUtils.isEmpty(list)) {
                    Logger.i(TAG, "checkInvalid: is empty");
                    return true;
                }
                if (list.size() != LIST_SIZE) {
                    return true;
                }
                return false;
            }

            // Splits on ':' and parses both sides as floats, so "3:7" gives [3.0, 7.0]. "3:7:1"
            // has three parts and gives null. "3:" also gives null because String.split drops
            // trailing empty strings and leaves one part. With "a:7" the first parse throws, so an
            // empty list is returned, which the caller ignores.
            private List<Float> parseCalcRatio(String calcRatioOfRSRPandRSSNR) {
                if (StringUtils.isEmpty(calcRatioOfRSRPandRSSNR)) {
                    Logger.w(TAG, "parsecalcRatioOfRSRPandRSSNR: is empty");
                    return null;
                }
                String[] proportion = calcRatioOfRSRPandRSSNR.split(":");
                if (proportion.length != PROPORTION_LENGTH) {
                    Logger.w(TAG, "parsecalcRatioOfRSRPandRSSNR: param length invalid, proportion.length: "
                        + proportion.length);
                    return null;
                }
                List<Float> rsRatio = new ArrayList<>();
                try {
                    rsRatio.add(Float.parseFloat(proportion[0]));
                    rsRatio.add(Float.parseFloat(proportion[1]));
                } catch (NumberFormatException error) {
                    Logger.w(TAG, "parsecalcRatioOfRSRPandRSSNR: parse fail");
                }
                return rsRatio;
            }
        });

        VSimSpManager.getInstance().setTrafficOverrunPeriod(rsp.getTrafficOverrunPeriod());
        VSimSpManager.getInstance().setTrafficOverrunThreshold(rsp.getTrafficOverrunThreshold());

        // The SMS template mode is replaced only by a non-empty value, while the change-processing
        // interval is always overwritten.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(SmsConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applySmsConfig((SmsConfig) configurable);
            }

            public void applySmsConfig(SmsConfig originConfig) {
                final String mode = rsp.getSmMode();
                if (!StringUtils.isEmpty(mode)) {
                    originConfig.setSmsTemplateUpdMode(mode);
                }
                originConfig.setSmsChangeProcInterval(rsp.getSmsChangeProcInterval());
            }
        });

        // The free-trial permission is pushed straight into the manager singleton, not stored
        // through ConfigurableService.
        FreeTrialManager.getInst().setAllowTravelFreeTrial(rsp.isAllowTravelFreeTrial());
        Hive.INST.route(ConfigurableService.class).saveConfigurable(ReportDeviceConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyReportDeviceConfig((ReportDeviceConfig) configurable);
            }

            public void applyReportDeviceConfig(ReportDeviceConfig originConfig) {
                originConfig.setReportInterval(rsp.getReportDeviceInfoInterval());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(TravelConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyTravelConfig((TravelConfig) configurable);
            }

            public void applyTravelConfig(TravelConfig originConfig) {
                originConfig.setAllowTravelPopups(rsp.getAllowTravelPopups());
                originConfig.setSpecialFenceToChannel(rsp.getSpecialFenceToChannel());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyShakingFenceConfig((ShakingFenceConfig) configurable);
            }

            public void applyShakingFenceConfig(ShakingFenceConfig originShakingFenceConfig) {
                originShakingFenceConfig.setShakingFenceDetectPeriod(rsp.getShakingFenceDetectPeriod());
                originShakingFenceConfig.setShakingFenceLeaveTimes(rsp.getShakingFenceLeaveTimes());
                originShakingFenceConfig.setShakingFenceLongestDuration(rsp.getShakingFenceLongestDuration());
                originShakingFenceConfig.setShakingFenceTriggerTimes(rsp.getShakingFenceTriggerTimes());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(RecordLogConfig.class,
            new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyRecordLogConfig((RecordLogConfig) configurable);
                }

                // Each list is copied into a new HashSet, which drops duplicates. A set is
                // replaced only when its list parses to non-null, so a JSON empty list clears it
                // while missing data keeps the old set.
                public void applyRecordLogConfig(RecordLogConfig originRecordLogConfig) {
                    List<String> oobeList = GsonWrapper.parseComplexObject(rsp.getBehaviorLogAllowForOOBE(),
                        new TypeToken<List<String>>() {
                        }.getType());
                    Set<String> allowForOOBESet = new HashSet<>();
                    if (oobeList != null) {
                        allowForOOBESet.addAll(oobeList);
                        originRecordLogConfig.setAllowForOOBESet(allowForOOBESet);
                    }

                    List<String> homeList = GsonWrapper.parseComplexObject(rsp.getBehaviorLogForbidForHome(),
                        new TypeToken<List<String>>() {
                        }.getRawType());
                    Set<String> forbidForOOBESet = new HashSet<>();
                    if (homeList != null) {
                        forbidForOOBESet.addAll(homeList);
                        originRecordLogConfig.setForbidForOOBESet(forbidForOOBESet);
                    }
                }
            });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceBaysUpdateOnChargeConfig.class,
            new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyFenceBaysConfig((FenceBaysUpdateOnChargeConfig) configurable);
                }

                public void applyFenceBaysConfig(FenceBaysUpdateOnChargeConfig originConfig) {
                    originConfig.setFenceBayesUpdInervalOnCharge(rsp.getFenceBayesUpdInervalOnCharge());
                    originConfig.setFenceDownloadRandom(rsp.getFenceDownloadRandom());
                }
            });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(UseHardPolicyConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyUseHardPolicyConfig((UseHardPolicyConfig) configurable);
            }

            public void applyUseHardPolicyConfig(UseHardPolicyConfig originConfig) {
                originConfig.setUseHardPolicy(rsp.getUseHardPolicy());
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(
            OverseaMarketingPolicyConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyOverseaMarketingConfig((OverseaMarketingPolicyConfig) configurable);
                }
                // The stored policy list is replaced only by a non-empty parsed list; an empty or
                // failed parse keeps the previous policies, and the accepted list is logged.
                public void applyOverseaMarketingConfig(OverseaMarketingPolicyConfig originConfig) {
                    List<OverseaMarketingPolicy> overseaMarketingPolicyList =
                        GsonWrapper.parseComplexObject(rsp.getOverseaMarketingPolicyList(),
                        new TypeToken<List<OverseaMarketingPolicy>>() {
                        }.getType());
                    if (!ArrayUtils.isEmpty(overseaMarketingPolicyList)) {
                        Logger.i(TAG, "overseaMarketingPolicyList: " + overseaMarketingPolicyList);
                        originConfig.setOverseaMarketingPolicyList(overseaMarketingPolicyList);
                    }
                }
            });
        // Network quality intervals and slave-card optimisation settings are applied next; see
        // their methods.
        onSetNetworkQualityInterval(rsp);
        onSlaveAbnormalOptimize(rsp);

        Hive.INST.route(ConfigurableService.class).saveConfigurable(ManualSwitchConfig.class, new SaveAction() {

            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyManualSwitchConfig((ManualSwitchConfig) configurable);
            }

            // An empty response field hands a freshly constructed default ManualSwitchConfig to
            // config(); otherwise the parsed object is used.
            public void applyManualSwitchConfig(ManualSwitchConfig manualSwitchConfig) {
                String manualSwitchVSim = rsp.getManualSwitchVSim();
                ManualSwitchConfig defaultConfig = new ManualSwitchConfig();
                ManualSwitchConfig parser = StringUtils.isEmpty(manualSwitchVSim) ? defaultConfig :
                    GsonWrapper.parseObject(manualSwitchVSim, ManualSwitchConfig.class);
                manualSwitchConfig.config(parser);
            }
        });

        Hive.INST.route(ConfigurableService.class).saveConfigurable(
            BadStationCheckConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyBadStationCheckConfig((BadStationCheckConfig) configurable);
                }
                // The raw value is logged before parsing, and the stored config is replaced by
                // copy only when parsing yields an object.
                public void applyBadStationCheckConfig(BadStationCheckConfig originConfig) {
                    String badStationCheckConfig = rsp.getBadStationCheck();
                    LogX.d(TAG, "badStationCheck=" + badStationCheckConfig);
                    BadStationCheckConfig config = GsonWrapper.parseObject(badStationCheckConfig,
                        BadStationCheckConfig.class);
                    if (config != null) {
                        originConfig.copy(config);
                    }
                }
            });

        // Unlike most fields, a missing OTA policy does not keep the old one: an empty string
        // clears the stored OtaPolicy, and a non-empty one is parsed and copied in.
        final String otaPolicy = rsp.getOtaPolicy();
        if (!StringUtils.isEmpty(otaPolicy)) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(OtaPolicy.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyOtaPolicy((OtaPolicy) configurable);
                }

                public void applyOtaPolicy(OtaPolicy originConfig) {
                    OtaPolicy policy = GsonWrapper.parseObject(otaPolicy,
                        OtaPolicy.class);
                    if (policy != null) {
                        originConfig.copy(policy);
                    }
                }
            });
        } else {
            Hive.INST.route(ConfigurableService.class).clearConfigurable(OtaPolicy.class);
        }
        // Initial-control settings are the last configurable saved before the notifications below.
        onConfigInitialConfig(rsp);

        // announce that the parameters have been applied
        Dispatcher.instance().send(58, null);
        // These notifications are issued only after every save request above has been made, and
        // nothing here waits on the saves.
        Hive.INST.route(VSimCoreService.class).notifyMessage(80029);

        // An event with an empty Bundle is sent; it carries no parameter values itself.
        Hive.INST.route(EventService.class).send(new ServiceParamUpdateEvent(new Bundle()));
    }

    /**
     * Copies parsed initial-control JSON into the stored InitialConfig, only when the response
     * field is non-empty; otherwise the stored values are kept.
     */
    private void onConfigInitialConfig(GetParametersRsp rsp) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(InitialConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyInitialConfig((InitialConfig) configurable);
            }

            public void applyInitialConfig(InitialConfig originConfig) {
                String initialControl = rsp.getInitialControl();
                if (!StringUtils.isEmpty(initialControl)) {
                    InitialConfig config = GsonWrapper.parseObject(initialControl, InitialConfig.class);
                    originConfig.copy(config);
                }
            }
        });
    }

    /**
     * The optimise switch and master cold time come from nested JSON and change only on a
     * successful parse. The no-need-change interval is a plain response field and is always
     * overwritten.
     */
    private void onSlaveAbnormalOptimize(GetParametersRsp rsp) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(SlaveAbnormalOptimizeConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applySlaveAbnormalOptimize((SlaveAbnormalOptimizeConfig) configurable);
                    }

                    public void applySlaveAbnormalOptimize(SlaveAbnormalOptimizeConfig originConfig) {
                        SlaveAbnormalOptimizeConfig config = GsonWrapper.parseObject(
                                rsp.getSlaveVSimAbnormalOptimization(), SlaveAbnormalOptimizeConfig.class);
                        if (config != null) {
                            originConfig.setOptimizeSwitch(config.getOptimizeSwitch());
                            originConfig.setSwitchMasterColdTime(config.getSwitchMasterColdTime());
                        }
                        originConfig.setSlaveNoNeedChangeInterval(rsp.getSlaveNoNeedChangeInterval());
                    }
                });
    }

    /**
     * Applies position-cache and area timing settings. The position area list is replaced
     * wholesale on a successful parse, and the super-app list and departure time are written
     * unconditionally. The three remaining timers are written only when positive.
     */
    private void onSetAreaConfig(GetParametersRsp rsp) {
        final String posCacheCfg = rsp.getPosCacheCfg();
        if (!TextUtils.isEmpty(posCacheCfg)) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(PosCacheConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyPosCacheConfig((PosCacheConfig) configurable);
                }

                public void applyPosCacheConfig(PosCacheConfig originConfig) {
                    PosCacheConfig config = GsonWrapper.parseObject(posCacheCfg, PosCacheConfig.class);
                    if (config == null) {
                        LogX.e(TAG, "parse PosCacheConfig failed.");
                        return;
                    }
                    originConfig.getPositionArea().clear();
                    originConfig.getPositionArea().addAll(config.getPositionArea());
                    originConfig.setPosCacheExpiredThreshold(config.getPosCacheExpiredThreshold());
                    originConfig.setPosCacheTime(config.getPosCacheTime());
                }
            });
        }
        SuperAppHelper.upDateSuperAppNames(rsp.getSuperApkList());

        final int superAppTime = rsp.getApplySuperApkForDepartureBefore();
        VSimSpManager.getInstance().setSuperAppForBeforeDialog(superAppTime);

        final int theMaxTimeAfterOutServiceArea = rsp.getNotifyOutOfServiceTime();
        if (theMaxTimeAfterOutServiceArea > 0) {
            VSimSpManager.getInstance().setNotifyOutOfServiceTime(theMaxTimeAfterOutServiceArea);
        }

        final int alertIntervalTime = rsp.getFrequentSwitchNotifyInterval();
        if (alertIntervalTime > 0) {
            // A new AlertCache is created just to save the interval; only positive intervals reach
            // it.
            AlertCache alertCache = new AlertCache();
            alertCache.saveAlertIntervalTime(alertIntervalTime);
        }

        final int autoCloseTime = rsp.getAfterAutoSwitchOffInterval();
        if (autoCloseTime > 0) {
            VSimSpManager.getInstance().setAfterAutoSwitchOffInterval(autoCloseTime);
        }
    }

    /**
     * Logs and stores the common timers; each is stored only when positive, except arrivalExecute,
     * which is accepted from zero up.
     */
    private void onSetCommonConfig(GetParametersRsp rsp) {
        final int mgrTime = rsp.getMgrShowTime();
        LogX.i(TAG, "The mgrShowTime of rsp: " + mgrTime);
        if (mgrTime > 0) {
            VSimSpManager.getInstance().saveMgrShowTime(mgrTime);
        }

        final int masterWorkTime = rsp.getMasterWorkTime();
        LogX.i(TAG, "The masterWorkTime of rsp: " + masterWorkTime);
        if (masterWorkTime > 0) {
            VSimSpManager.getInstance().saveMasterWorkTime(masterWorkTime);
        }

        final int failCloseTime = rsp.getFailCloseTime();
        LogX.i(TAG, "The failCloseTime of rsp: " + failCloseTime);
        if (failCloseTime > 0) {
            VSimSpManager.getInstance().saveFailCloseTime(failCloseTime);
        }

        final int arrivalExecute = rsp.getArrivalExecute();
        LogX.i(TAG, "The arrivalExecute of rsp: " + arrivalExecute);
        // Zero counts as valid here. For example, 0 is saved and event 53 is sent, while -1 is
        // skipped and no event is sent.
        if (arrivalExecute >= 0) {
            VSimSpManager.getInstance().saveArrivalExecute(arrivalExecute);
            // notify listeners that the arrival execute policy changed
            Dispatcher.instance().send(53, null);
        }
        final int mgrEndTime = rsp.getMgrEndShowTime();
        LogX.i(TAG, "The mgrEndShowTime of rsp: " + mgrEndTime);
        if(mgrEndTime > 0) {
            VSimSpManager.getInstance().saveMgrEndShowTime(mgrEndTime);
        }
    }

    /**
     * All seven network-quality and diagnose-log intervals are overwritten without range checks.
     */
    private void onSetNetworkQualityInterval(@NonNull final GetParametersRsp rsp) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(NetworkQualityConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applyNetworkQualityConfig((NetworkQualityConfig) configurable);
                    }

                    public void applyNetworkQualityConfig(NetworkQualityConfig originConfig) {
                        originConfig.setSignalCollectIntervalwhenCloseService(
                                rsp.getSignalCollectIntervalWhenCloseService());
                        originConfig.setSignalCollectIntervalwhenOpenService(
                                rsp.getSignalCollectIntervalWhenOpenService());
                        originConfig.setGpsCollectInterval(rsp.getGpsCollectInterval());
                        originConfig.setGeoListenIntervalWhenCloseService(
                                rsp.getGeoListenIntervalWhenCloseService());
                        originConfig.setGeoListenIntervalWhenOpenService(
                                rsp.getGeoListenIntervalWhenOpenService());
                        originConfig.setSignalChangeCountForDiagnoseLog(
                                rsp.getSignalChangeCountForDiagnoseLog());
                        originConfig.setSignalCollectIntervalForDiagnoseLog(
                                rsp.getSignalCollectIntervalForDiagnoseLog());
                    }
                });
    }

    @Override
    public void onResult(GetParametersRsp rsp) {
        LogX.d(TAG, "Enter ParameterListener::onResult()");

        try{

            if (rsp != null && rsp.getCode() == 0) {
                // Unchanged data means the cached parameters remain valid, so nothing below runs;
                // the finally block still clears the flag and sends the event.
                if (!rsp.isDataUpdated()) {
                    LogX.i(TAG, "hver not changed, return cache data");
                    return;
                }

                LogX.d(TAG, "DhConflictRetryPeriod: " + rsp.getDhConflictRetryPeriod());
                // This value goes to a different preference store than the VSimSpManager values
                // below.
                PerpetualDataSpManager.getInstance().saveDHConflictRetryPeriod(rsp.getDhConflictRetryPeriod());

                VSimSpManager sp = VSimSpManager.getInstance();
                Hive.INST.route(ConfigurableService.class).saveConfigurable(GetParametersConfig.class,
                        new SaveAction() {
                            @Override
                            public void onSaveAction(IConfigurable configurable) {
                                applyGetParametersConfig((GetParametersConfig) configurable);
                            }

                            public void applyGetParametersConfig(GetParametersConfig config) {
                                // Marks that a parameter set has been cached, once a changed
                                // successful response arrives.
                                config.setHasCached(true);
                            }
                        });
                // Records the wall-clock time of this update in milliseconds.
                sp.setMasterUpgradeTime(System.currentTimeMillis());

                LogX.d(TAG, "TeeTimeErrThreshold is: " + rsp.getTeeTimeErrThreshold()
                        + ",TeeTimerDeviation is: " + rsp.getTeeTimerDeviation());
                sp.setMaxGenerateDirtyTimes(rsp.getTeeTimeErrThreshold());
                sp.setCompareSpanThreshold(rsp.getTeeTimerDeviation());
                // Reads the values back so the log shows what the preferences hold after the
                // write.
                LogX.d(TAG, "TeeTimeErrThreshold is: " + sp.getMaxGenerateDirtyTimes()
                        + ",TeeTimerDeviation is: " + sp.getCompareSpanThreshold());
                onSetConfig(rsp);

                // Settings have already been applied at this point; this only decides whether the
                // master indicator is processed.
                if (!rsp.isNeedUpdate()) {
                    LogX.i(TAG, "no need to update anything");
                    return;
                }

                VSimManager.handleMasterIndicator(rsp.getIndicator(), rsp.getImsi(), rsp.getParametersRspSmid(), mType);

            } else {
                LogX.w(TAG, "get parameters failed");
            }
        }finally {
            LogX.i(TAG, "set automatic mIsGetParamsCalling to false.");
            // compareAndSet only moves true to false, so a flag that is already false stays false
            // rather than being toggled.
            mIsGetParamsCalling.compareAndSet(true, false);

            // The event goes out for every non-null response, including failed codes and unchanged
            // data, so its receivers always get the latest upgrade policies.
            if (rsp != null) {
                Hive.INST.route(EventService.class).send(createGetParamRspEvent(rsp));
            }
        }
    }

    /**
     * Builds an event holding only the OTA and UI upgrade policies from the response.
     */
    private GetParameterEvent createGetParamRspEvent(@NonNull GetParametersRsp rsp) {
        GetParameterEvent event = new GetParameterEvent();
        event.setOtaUpgradePolicy(rsp.getOtaUpgradePolicy());
        event.setUiUpgradePolicy(rsp.getUiUpgradePolicy());
        return event;
    }

    /**
     * Logs whether a policy arrived, then passes it on in both cases, so null is handed to
     * setFlowControlPolicy rather than skipped.
     */
    private void updateFlowControlPolicy(FlowControlPolicy policy) {
        if (policy == null) {
            LogX.i(TAG, "no flow control policy");
        } else {
            LogX.i(TAG, "The flowControlPolicy of rsp: " + policy.toString());

        }
        FlowControlPolicy.setFlowControlPolicy(policy);
    }

    /**
     * Both steps run for any input, including null or empty. The preference gets the encoded form,
     * while the core service receives the raw string.
     */
    private void updateDnsConfigData(String dnsConfigInfo) {
        // store the encoded DNS config data
        VSimSpManager.getInstance().setDnsData(SecureUtils.internalEncode(dnsConfigInfo));
        // notify the core service that the DNS config data changed
        Hive.INST.route(VSimCoreService.class).notifyDnsConfigDataChanged(dnsConfigInfo);
    }

    /**
     * The same string is stored as-is and then handed to the policy manager, with no empty or null
     * check.
     */
    private void updatePersistentPolicy(String policyStr) {
        VSimSpManager.getInstance().setPersistentPolicy(policyStr);
        PersistentPolicyManager.getInstance().updatePolicy(policyStr);
    }
}
