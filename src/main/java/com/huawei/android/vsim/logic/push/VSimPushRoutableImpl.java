/*
 * Receives push-routed commands and turns them into local actions: some become Dispatcher events
 * or service calls, handleNotifyMsg builds a PushMessage and gives it an error code before showing
 * it, and handleBackCnMarketMsg decides on a worker thread whether to show a back-to-China
 * re-marketing notification for an MCC. That decision is throttled by a stored "mcc,millis"
 * record, so the same MCC is notified at most once in 24 hours. Most handlers return at once when
 * the region is not China.
 */
package com.huawei.android.vsim.logic.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.android.vsim.behaviour.record.Recorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.businessnotifypolicy.NotifyControlPolicy;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.push.PushRule;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.executor.BackCnReMarketingExecutor;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VSimPushRoutableImpl implements VSimPushRoutable {
    /**
     * 通知成功
     */
    private static final int NOTIFY_SUCCESS = 0;

    // ERR
    // 隐私协议不允许弹框
    private static final int NOTIFY_ERR_PRIVACY = 1;

    // 主控默认不开启
    private static final int NOTIFY_ERR_MASTER = 2;

    // 飞行省电开关关闭
    private static final int NOTIFY_ERR_TELLISWITCH = 3;

    // 被策略拦
    private static final int NOTIFY_POLICY_RESTRAIN = 6;
    /**
     * Separates the MCC from the epoch-millisecond timestamp in the stored back-to-China record,
     * e.g. "X,1700".
     */
    private static final String RECORD_SPLIT = ",";
    private static final String TAG = "VSimPushRoutableImpl";

    @Override
    public boolean hasMaster() {
        LogX.i(TAG, "hasMaster");
        return Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    @Override
    public void handleLogReport() {
        LogX.i(TAG, "handleLogReport");
        Dispatcher.instance().send(33, null);
    }

    @Override
    public void setOtaSwitch(boolean otaSwitch) {
        // saveConfigurable hands the current OtaPolicy to the callback, which writes the captured
        // otaSwitch value into it.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(OtaPolicy.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyOtaSwitch((OtaPolicy) configurable);
            }

            public void applyOtaSwitch(OtaPolicy configurable) {
                configurable.setOtaSwitch(otaSwitch);
            }
        });
    }

    @Override
    public void handleAutoExeOrderMsg() {
        LogX.i(TAG, "handleAutoExeOrderMsg");
        // Outside China the event is not sent at all; handleNewCouponMsg follows the same rule.
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
        Dispatcher.instance().send(36, null);
    }

    @Override
    public void handleNewCouponMsg() {
        LogX.i(TAG, "handleNewCouponMsg");
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
        Dispatcher.instance().send(35, null);
    }

    @Override
    public void handleVSimManageMsg() {
        LogX.i(TAG, "handleVSimManageMsg");
        // The update is tagged with PUSH_MESSAGE_ENTRANCE as its entrance.
        VSimManager.getInstance().updateMasterParams(false, 1, false,
                        EntranceType.PUSH_MESSAGE_ENTRANCE);
    }

    @Override
    public void handleNotifyMsg(String title, String activitypicurl, String content, String deeplink,
                                String eventid, PushRule pushRule) {
        LogX.i(TAG, "handleNotifyMsg");
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }

        PushMessage pushMessage = new PushMessage();
        pushMessage.setTitle(title);
        pushMessage.setActivityPicUrl(activitypicurl);
        pushMessage.setContent(content);
        pushMessage.setDeepLink(deeplink);
        pushMessage.setEventId(eventid);

        // The privacy error stays only when privacy is not allowed; otherwise the checks below
        // overwrite it.
        int reason = NOTIFY_ERR_PRIVACY;
        // The policy result is fetched up front, even when an earlier check already decides the
        // reason.
        int policyRestrainType = NotifyControlPolicy.getNoticationPolicyCapability(1);
        // Checks run in a fixed order and the first failure wins: with privacy allowed, a master
        // present and the switch off, the reason is 3 even if the policy would also restrain.
        if (pushRule.isMAllowPrivacy()) {
            if (!pushRule.isMExistMaster()) {
                reason = NOTIFY_ERR_MASTER;
            } else if (!pushRule.isMIntelliSwitch()) {
                reason = NOTIFY_ERR_TELLISWITCH;
            } else if (NOTIFY_SUCCESS != policyRestrainType) {
                reason = NOTIFY_POLICY_RESTRAIN;
                LogX.i(TAG, "NotifyControlPolicy restrained. policyType: " + policyRestrainType);
                // The policy's own type is kept as the limit reason, separately from the generic
                // restrain code 6.
                pushMessage.setNotifyLimitReason(policyRestrainType);
            } else {
                reason = NOTIFY_SUCCESS;
            }
        }
        pushMessage.setErrorCode(reason);
        pushMessage.setMcc(Hive.INST.route(VSimUtilService.class).getMccVSimFirst());
        pushMessage.setStatus(Recorder.getSkyToneStatus());
        // The notify time is saved only when show reports that the notification was shown.
        if (NotifyManager.PushNotify.show(pushMessage)) {
            NotifyControlPolicy.saveNotifyData(System.currentTimeMillis());
        }
    }

    @Override
    public void handleBackCnMarketMsg(String body) {
        LogX.i(TAG, "handleBackCnMarketMsg");
        // Unlike the other handlers, this one routes to the local RegionService.
        if (!Hive.INST.routeLocal(RegionService.class).isRegionChina()) {
            LogX.i(TAG, "handleBackCnMarketMsg ignore, the app is not china version");
            return;
        }

        // Parsing and notifying run on GlobalExecutor, so the push callback returns without
        // waiting.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                handleMsg(body);
            }
        });
    }

    private void handleMsg(String body) {
        // An empty body, an empty mcc or malformed JSON stops before doNotify, so no behaviour
        // record is written for them.
        if (TextUtils.isEmpty(body)) {
            Logger.e(TAG, "msg body is empty");
            return;
        }
        try {
            JSONObject deserialObject = new JSONObject(body);
            String mcc = deserialObject.optString("mcc");
            if (TextUtils.isEmpty(mcc)) {
                Logger.e(TAG, "mcc in msg body is empty");
                return;
            }
            doNotify(mcc);
        } catch (JSONException e) {
            Logger.e(TAG, "msg body JSONException");
        }
    }

    private void doNotify(String mcc) {
        // -1 would only reach the record if an exception escaped before any reason was set; every
        // normal path assigns 0 to 3.
        int reason = -1;
        try {
            // A foreground super app suppresses the notification with reason 1.
            if (SuperAppHelper.isSuperAppInForeground()) {
                Logger.d(TAG, "SuperAppHelper is inforeground.");
                reason = 1;
                return;
            }

            String lastRecord = VSimSpManager.getInstance().getBackCnMarketingData();
            Logger.d(TAG, "lastRecord " + lastRecord);
            // A record that does not split into exactly two parts, or whose time is not a number,
            // is ignored and the flow goes on as if there were no record.
            if (!TextUtils.isEmpty(lastRecord)) {
                String[] split = lastRecord.split(RECORD_SPLIT);
                if (split.length == 2) {
                    try {
                        String recMcc = split[0];
                        long lastRecordTime = Long.parseLong(split[1]);
                        // 86400000 ms is 24 hours: with record "X,1000", mcc "X" at time 3601000
                        // is skipped with reason 3, while a different mcc still goes through.
                        if (mcc.equals(recMcc) && System.currentTimeMillis() - lastRecordTime <= 86400000L) {
                            reason = 3;
                            return;
                        }
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "catch NumberFormatException when getBackCnMarketingData");
                    }
                }
            }

            RecommendProduct product = RecommendProductSelector.getDataByChannelAndMcc("002012",
                            mcc);
            // No recommended product for this channel and mcc gives reason 2.
            if (product == null) {
                reason = 2;
                return;
            }
            if (BackCnReMarketingExecutor.getInstance().execute(new BackCnReMarketingMessage(product, mcc))) {
                reason = 0;
                // On success the record is overwritten with this mcc and the current time, which
                // starts a new 24-hour window; on failure it is left as it was.
                VSimSpManager.getInstance().setBackCnMarketingData(mcc + RECORD_SPLIT + System.currentTimeMillis());
            } else {
                reason = 1;
            }

        } finally {
            // The finally block runs on every return above, so each outcome after parsing produces
            // exactly one log line and one behaviour record, with success flag 1 only for reason
            // 0.
            Logger.i(TAG, "backCnNotifyCondition reason: " + reason);
            NotifyBehaviorRecorder.backCnNotifyCondition(mcc, reason == 0 ? 1 : 0, reason);
        }
    }
}
