/*
 * Each constant scores one user feature for a geofence prediction, keyed by a feature type and a
 * name string. Callers get a constant through pickCalculator, which falls back to NONE, and then
 * call getProbability with a comma-joined probability list. getProbability first asks the
 * constant's isFeatureMatch whether the feature applies, then takes the list entry at
 * getProbabilityListIndex. That index defaults to 0; the time-block and outbound-type features
 * override it to read live state. Device, location and prediction data are routed through Hive on
 * each call, and nothing is cached between calls.
 */
package com.huawei.android.vsim.outbound.user;

import static com.huawei.android.vsim.outbound.user.Constant.CN_MCC;
import static com.huawei.android.vsim.outbound.user.Constant.INVALID_FEATURE_NAME;

import android.text.TextUtils;

import com.huawei.android.vsim.outbound.user.Constant.GlobalFeatureName;
import com.huawei.android.vsim.outbound.user.Constant.SingleFeatureName;
import com.huawei.android.vsim.outbound.user.Constant.UserFeatureType;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Locale;

public enum UserFeatureCalculator
{
    /**
     * This feature matches unconditionally, so getProbability reads entry 0 whenever the list is
     * non-empty.
     */
    ENTER_PORT_FENCE(UserFeatureType.SINGLE_USER_FEATURE, SingleFeatureName.ENTER_PORT_FENCE)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }
    },

    /**
     * The four MCC features each compare the current OutboundType from LocalLocationService
     * against a different value, read afresh on every call.
     */
    MCC_LIST_OLD_NOT_460(UserFeatureType.SINGLE_USER_FEATURE, SingleFeatureName.MCC_LIST_OLD_NOT_460)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            // 曾经去过非中国MCC
            return Hive.INST.routeLocal(LocalLocationService.class)
                    .getOutboundType() == OutboundType.OLD_MCC_NOT_CN;
        }
    },

    MCC_LIST_NOT_FULL(UserFeatureType.SINGLE_USER_FEATURE, SingleFeatureName.MCC_LIST_NOT_FULL)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.routeLocal(LocalLocationService.class)
                    .getOutboundType() == OutboundType.MCC_QUEUE_NOT_FULL;
        }
    },

    MCC_LIST_THINK_STAY(UserFeatureType.SINGLE_USER_FEATURE, SingleFeatureName.MCC_LIST_THINK_STAY)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.routeLocal(LocalLocationService.class)
                    .getOutboundType() == OutboundType.RATE_NOT_SATISFY;
        }
    },

    MCC_LIST_THINK_EXIT(UserFeatureType.SINGLE_USER_FEATURE, SingleFeatureName.MCC_LIST_THIKD_EXIT)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.routeLocal(LocalLocationService.class)
                    .getOutboundType() == OutboundType.OUTBOUND;
        }
    },

    /**
     * Global switch features only gate the result: with the default index 0 they return the first
     * list entry when the switch reads true, and 0 otherwise.
     */
    DATA_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.DATA_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.route(ApProxyService.class).isVSimDataState();
        }
    },

    HOT_SPOT_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.HOT_SPOT_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.route(SysApiService.class).isWifiApEnable();
        }
    },

    GPS_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.GPS_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return SysUtils.checkGPSLocationSwitchOpened();
        }
    },

    /**
     * This feature matches for every user, so it contributes entry 0 unconditionally.
     */
    ALL_USER_FEATURE(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.ALL_USER_FEATURE)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }
    },

    BLUETOOTH_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.BLUETOOTH_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return SysUtils.isBluetoothOn();
        }
    },

    AIR_MODE_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.AIR_MODE_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.route(SysApiService.class).isAirModeOn();
        }
    },

    WLAN_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.WLAN_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.route(SysApiService.class).isWifiSwitchOn();
        }
    },

    INCLUDE_NON_460_CARD(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.INCLUDE_NON_460_CARD)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            // Only slots 0 and 1 are checked. The first slot whose PLMN is legal and whose MCC is
            // non-empty and not 460 makes the feature match. For example, an MCC of 310 in slot 0
            // returns true at once and slot 1 is not read.
            for(int subId = 0; subId < 2; subId++)
            {
                // 遍历所有卡，判断是否存在HomeMCC在非中国地区中的卡
                String itemIMSI = Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI(subId);
                // Only a PLMN that passes isLegalPlmn reaches the MCC lookup.
                if (PlmnUtils.isLegalPlmn(itemIMSI))
                {
                    String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(itemIMSI);
                    // An empty MCC is skipped rather than counted as foreign.
                    if (!TextUtils.isEmpty(mcc) && !mcc.equals(CN_MCC))
                    {
                        LogX.d(getTag(), String.format(Locale.ENGLISH, "HomeMCC for subId: %s is not in CN! MCC: %s", subId, mcc));
                        return true;
                    }
                }
            }
            // No slot had a foreign home MCC, which includes the case where both PLMNs were
            // illegal.
            return false;
        }
    },

    ACTIVE(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.ACTIVE)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return Hive.INST.route(TaInterfaceService.class).hasMaster();
        }
    },

    ALLOW_BG_SERVICE_SWITCH_ON(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.ALLOW_BG_SERVICE_SWITCH_ON)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return PrivacyUtils.isAllowBackgroundService();
        }
    },

    /**
     * The time-block features always match. Their value lies in the index, which selects one
     * probability per cycle or block.
     */
    PREDICATE_CYCLE_NUM(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.PREDICATE_CYCLE_NUM)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }

        @Override
        protected int getProbabilityListIndex(int fenceId)
        {
            // The index is the matched event's getPredicationTimes value, so 3 selects the fourth
            // entry. With no event for the fence, index 0 is used.
            BayesianEvent matchedBayesianEvent = UserFeatureCalculator.getMatchedBayesianEvent(fenceId);
            if(matchedBayesianEvent == null)
            {
                LogX.d(TAG, "No matched bayesianEvent for fenceId: " + fenceId);
                return 0;
            }
            int predicationTimes = matchedBayesianEvent.getPredicationTimes();
            LogX.d(getTag(), String.format(Locale.ENGLISH, "Fence %s predicate cycle: %s", fenceId, predicationTimes));
            return predicationTimes;
        }
    },

    MATCH_TIME_BLOCK_NUM(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.MATCH_TIME_BLOCK_NUM)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }

        @Override
        protected int getProbabilityListIndex(int fenceId)
        {
            BayesianEvent predicateEvent = UserFeatureCalculator.getMatchedBayesianEvent(fenceId);
            if(predicateEvent == null)
            {
                LogX.d(getTag(), "No matched bayesianEvent for fenceId: " + fenceId);
                return 0;
            }
            long enterTimeStp = predicateEvent.getEffectiveTime();
            long currentTimeStp = System.currentTimeMillis();
            // The index is the elapsed seconds since the event's effective time, divided by the
            // configured block length and truncated. For example, 5,400,000 ms elapsed with 1800 s
            // blocks gives 5400 / 1800 = 3. An effective time more than one block in the future
            // gives a negative index, which getProbability rejects and scores 0.
            int timeBlockNum = (int) (((currentTimeStp - enterTimeStp) / 1000) / Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SmartPredictConfig.class).getUsrPredtTimeInt());
            LogX.d(getTag(), String.format(Locale.ENGLISH, "Fence %s enterTime: %s currentTime: %s enterCycle: %s",
                    fenceId, enterTimeStp, currentTimeStp, timeBlockNum));
            return timeBlockNum;
        }
    },

    COLLECT_TIME_BLOCK_NUM(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.COLLECT_TIME_BLOCK_NUM)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }

        @Override
        protected int getProbabilityListIndex(int fenceId)
        {
            // The current day's block is the getTodaySecs value for now divided by the same
            // configured block length. For example, 34,200 s with 1800 s blocks gives index 19.
            int todaySecs = DateUtils.getTodaySecs(System.currentTimeMillis());
            int timeBlockNum = todaySecs / Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SmartPredictConfig.class).getUsrPredtTimeInt();
            LogX.d(getTag(), String.format(Locale.ENGLISH, "todaySecs: %s dayCycle: %s", todaySecs, timeBlockNum));
            return timeBlockNum;
        }
    },

    OUTBOUNDING_TYPE(UserFeatureType.GLOBAL_USER_FEATURE, GlobalFeatureName.OUTBOUNDING_TYPE)
    {
        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return true;
        }

        @Override
        protected int getProbabilityListIndex(int fenceId)
        {
            // The outbound type's numeric code is used directly as the list index, so the
            // probability list must be ordered by that code.
            int type = Hive.INST.routeLocal(LocalLocationService.class).getOutboundType().getType();
            LogX.d(getTag(), "Outbound Type: " + type);
            return type;
        }
    },

    /**
     * NONE is the fallback pickCalculator returns for unknown pairs. It never matches, so
     * getProbability returns 0 before reading the list.
     */
    NONE(UserFeatureType.INVALID, INVALID_FEATURE_NAME)
    {
        @Override
        protected int getProbabilityListIndex(int fenceId)
        {
            return 0;
        }

        @Override
        protected boolean isFeatureMatch(int fenceId)
        {
            return false;
        }
    }
    ;

    private String featureName;

    private int featureType;

    UserFeatureCalculator(int featureType, String featureName)
    {
        this.featureType = featureType;
        this.featureName = featureName;
    }

    /**
     * 从字符串列表中，根据索引拿出特定特征所对应的概率
     * @param entireList 逗号拼接概率字符串列表
     * @param fenceId 围栏ID
     * @return 特征概率
     */
    public double getProbability(String entireList, int fenceId)
    {
        LogX.i(getTag(), "Begin getProbability for feature: " + getFeatureDesc());
        // The match check runs first, so an unmatched feature scores 0 without any parsing. After
        // it, empty input, an empty split and an out-of-range index each give 0 as well.
        if(!isFeatureMatch(fenceId))
        {
            LogX.i(getTag(), "Feature not match!");
            return 0;
        }
        if(StringUtils.isEmpty(entireList))
        {
            LogX.i(getTag(), "Input probability is empty!");
            return 0;
        }
        // String.split drops trailing empty strings, so input such as ",," yields length 0 and is
        // caught below. Input "0.2,0.5" with index 1 yields 0.5.
        String[] probabilities = entireList.split(",");
        if(probabilities.length == 0)
        {
            LogX.i(getTag(), "Split input probability length is 0! Input probability: " + entireList);
            return 0;
        }
        int index = getProbabilityListIndex(fenceId);
        if((index < 0) || (index >= probabilities.length))
        {
            LogX.i(getTag(), "probability list index invalid: " + index);
            return 0;
        }
        // An entry that fails to parse falls back to the given default of 0.
        return StringUtils.parseDouble(probabilities[index], 0d);
    }

    /**
     * 获取特征类型 + 特征描述
     * @return 特征描述
     */
    public String getFeatureDesc()
    {
        // For example, DATA_SWITCH_ON yields "3|2-UserFeatureCalculator-DATA_SWITCH_ON".
        return featureType + "|" + featureName + "-" + getTag();
    }

    protected String getTag()
    {
        // The per-constant tag includes the enum name, so log lines from overridden methods show
        // which feature wrote them.
        return "UserFeatureCalculator" + "-" + name();
    }

    /**
     * 判断被围栏命中
     * @param fenceId 围栏ID
     * @return 是否命中
     */
    protected abstract boolean isFeatureMatch(int fenceId);

    /**
     * Features read their first entry by default; only the time-block, outbound-type and NONE
     * constants override this index.
     */
    protected int getProbabilityListIndex(int fenceId)
    {
        return 0;
    }

    private static BayesianEvent getMatchedBayesianEvent(int fenceId)
    {
        // This is a linear scan of the current event list that skips non-Bayesian events. The
        // first Bayesian event whose fence ID string equals the decimal form of fenceId wins, so
        // 12 matches "12" but not "012".
        for(Event event : Hive.INST.routeLocal(LocalPredicationService.class).getEventList())
        {
            if(!(event instanceof BayesianEvent))
            {
                continue;
            }
            BayesianEvent bayesianEvent = (BayesianEvent) event;
            if(String.valueOf(fenceId).equals(bayesianEvent.getFenceId()))
            {
                return bayesianEvent;
            }
        }
        // Null means there is no Bayesian event for this fence, and callers then use index 0.
        return null;
    }
    
    /**
     * The plain tag is for the static helpers, which have no constant name to add.
     */
    private static final String TAG = "UserFeatureCalculator";

    public static UserFeatureCalculator pickCalculator(int featureType, String featureName)
    {
        // Both type and name must match, because names repeat between single and global features.
        // Unknown pairs, including a null name, return NONE, so this method never returns null.
        for(UserFeatureCalculator calculator : UserFeatureCalculator.values())
        {
            if((calculator.featureType == featureType) && calculator.featureName.equals(featureName))
            {
                return calculator;
            }
        }
        LogX.i(TAG, "No matched UserFeatureCalculator for featureType: " + featureType +
                " featureName: " + featureName);
        return NONE;
    }
}
