/*
 * Handles the HMS push token life cycle and passes incoming push messages on. The singleton
 * registers itself with EventBus on creation, so its @Subscribe methods receive HmsPushDeviceToken
 * and HmsPushMessage events. onNewTokenEvent asks HMS for a token only when TokenManager says one
 * is needed, and an arriving token is reported from TokenManager's executor. TokenManager keeps
 * the SHA-256 summary of the last reported token and the last token time in PushConfig, so an
 * unchanged token is not reported again.
 */
package com.huawei.skytone.push;

import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.push.model.HmsPushDeviceToken;
import com.huawei.skytone.hms.push.model.HmsPushMessage;
import com.huawei.skytone.push.config.PushConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.server.ReportDeviceTokenRsp;
import com.huawei.skytone.service.server.ServerService;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Push消息及token处理
 */
public final class PushProcessor {
    private static final String TAG = "PushProcessor";
    /**
     * Built during class initialization, which first constructs TokenManager (running its
     * migration and config reads) and then registers with EventBus.
     */
    private static final PushProcessor INST = new PushProcessor();
    private final TokenManager tokenManager = new TokenManager();

    private PushProcessor() {
        // This registration is what connects the @Subscribe methods; without it neither token nor
        // message events reach this class.
        EventBus.getDefault().register(this);
    }

    public static PushProcessor getInstance() {
        return INST;
    }

    /**
     * 申请新token
     *
     * <p>处理新token通知，有条件时触发插件线程申请新token</p>
     */
    public void onNewTokenEvent() {
        Logger.d(TAG, "onNewTokenEvent() enter");
        // The call's result is not used here; a token that arrives is handled by onNewToken.
        if (tokenManager.isNeedNewToken()) {
            Hive.INST.route(HmsService.class).getDeviceToken();
        }
    }

    /**
     * 通知新token回调
     *
     * <p>推送sdk推送新token后，上报到服务器</p>
     *
     * @param token devicetoken
     */
    @Subscribe
    public void onNewToken(final HmsPushDeviceToken token) {
        Logger.d(TAG, "onNewToken() enter");
        if (token == null) {
            Logger.w(TAG, "onNewToken() token empty");
            return;
        }
        // Reporting does hashing, server and config work, so it runs on TokenManager's executor
        // instead of the event thread.
        tokenManager.submit(new Runnable() {
            @Override
            public void run() {
                tokenManager.reportToken(token.getToken());
            }
        });
    }

    /**
     * hms消息回调处理
     *
     * <p>获取push消息内容后，交给PushMsgProcessor处理</p>
     *
     * @param message 推送消息
     */
    @Subscribe
    public void onMessageReceived(HmsPushMessage message) {
        Logger.d(TAG, "onMessageReceived enter");
        if (message == null || StringUtils.isEmpty(message.getMessage())) {
            Logger.w(TAG, "onMessageReceived() message empty");
            return;
        }
        PrivacyService service = Hive.INST.route(PrivacyService.class);
        // Background service permission is folded into the privacy flag, so a rule that needs
        // privacy fails when either one is off.
        boolean allowPrivacy = service.isAllowPrivacy() && service.isAllowBackgroundService();
        boolean intelliSwitch = service.isIntelligenceSwitchOn();
        Logger.i(TAG, "push receiver, allowPrivacy: " + allowPrivacy + " |intelliSwitch: " + intelliSwitch);
        // false marks the message as coming from HMS rather than the UI, so PushMsgProcessor asks
        // the service side about the master card.
        PushMsgProcessor.getInstance().onNewPushMsg(message.getMessage(), false, allowPrivacy, intelliSwitch);
    }

    /**
     * 负责token摘要保存与上报的单线程执行器
     */
    static class TokenManager extends ThreadExecutor {
        private static final String TAG = "TokenManager";
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int.
         */
        private static final int TOKEN_UPDATE_INTERVAL = 24 * 60 * 60 * 1000;
        /**
         * Summary of the last successfully reported token; null or empty makes isNeedNewToken
         * return true once the privacy and master-card checks pass.
         */
        private String tokenSummary;

        TokenManager() {
            super(1, 1, "TokenManager");
            // One-time migration: a value still held in VSimSpReplaceService is read and cleared
            // there, cached in this field and saved into PushConfig; otherwise the field is loaded
            // from PushConfig.
            if (Hive.INST.route(VSimSpReplaceService.class).contains("push_token_summary")) {
                tokenSummary = Hive.INST.route(VSimSpReplaceService.class).getStringAndClear("push_token_summary");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(PushConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        saveTokenSummary((PushConfig) configurable);
                    }

                    public void saveTokenSummary(PushConfig pushConfig) {
                        pushConfig.setTokenSummary(tokenSummary);
                    }
                });
            } else {
                PushConfig configurable = Hive.INST.route(ConfigurableService.class).getConfigurable(PushConfig.class);
                // Without a PushConfig the summary stays null, so the next isNeedNewToken call can
                // ask for a token.
                if (configurable != null) {
                    tokenSummary = configurable.getTokenSummary();
                }
            }

            // The last-token time is migrated the same way but not cached; isTokenExpired reads it
            // from PushConfig on every call.
            if (Hive.INST.route(VSimSpReplaceService.class).contains("last_new_push_token_time")) {
                final long lastNewTokenTime = Hive.INST.route(VSimSpReplaceService.class).getLongAndClear("last_new_push_token_time");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(PushConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        saveLastNewTokenTime((PushConfig) configurable);
                    }

                    public void saveLastNewTokenTime(PushConfig pushConfig) {
                        pushConfig.setLastNewTokenTime(lastNewTokenTime);
                    }
                });
            }
        }

        boolean isNeedNewToken() {
            Logger.d(TAG, "isNeedGetNewToken enter .");
            // Privacy, background permission and a master card are all required before a token is
            // requested, and each failed check returns false without touching the token state.
            if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()
                    || !Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
                Logger.i(TAG, "Privacy/Background service not allowed!");
                return false;
            }
            if (!Hive.INST.route(VSimMainService.class).hasMaster()) {
                Logger.i(TAG, "Master card not exist!");
                return false;
            }
            // A token is requested when none has been reported yet or the last one is more than a
            // day old.
            if (TextUtils.isEmpty(tokenSummary) || isTokenExpired()) {
                return true;
            }
            Logger.i(TAG, "Token not null and less than INTERVAL since last update.");
            return false;
        }

        private boolean isTokenExpired() {
            long lastNewTokenTime = Hive.INST.route(ConfigurableService.class).getConfigurable(PushConfig.class).getLastNewTokenTime();
            // abs makes a clock moved back by more than a day count as expired too. Example: a
            // time saved 25 hours ago gives 90,000,000 > 86,400,000, so it is expired; 23 hours
            // ago gives 82,800,000, so it is not.
            return Math.abs(System.currentTimeMillis() - lastNewTokenTime) > TOKEN_UPDATE_INTERVAL;
        }

        void reportToken(String token) {
            Logger.d(TAG, "onNewToken enter.");
            // Only the device owner user reports tokens; for any other user the call ends here.
            if (!SysUtils.isOwner()) {
                Logger.e(TAG, "application does not support current user");
                return;
            }
            if (TextUtils.isEmpty(token)) {
                Logger.i(TAG, "Invalid token.");
                return;
            }
            // Only this hash is kept in the field and in PushConfig; the raw token goes just to
            // the server call below.
            final String summary = summarizeToken(token);
            if (TextUtils.isEmpty(summary)) {
                Logger.i(TAG, "Invalid summary.");
                return;
            }
            // An unchanged token is not reported again, but its time is refreshed so
            // isTokenExpired waits another full day. This check comes before the privacy and
            // master-card checks, so the refresh also happens when those would fail.
            if (!TextUtils.isEmpty(tokenSummary) && tokenSummary.equals(summary)) {
                Logger.i(TAG, "Token summary not changed. No need to report.");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(PushConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        saveCurrentTime((PushConfig) configurable);
                    }

                    public void saveCurrentTime(PushConfig pushConfig) {
                        pushConfig.setLastNewTokenTime(System.currentTimeMillis());
                    }
                });
                return;
            }
            if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()
                    || !Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
                Logger.i(TAG, "Privacy/Background service not allowed!");
                return;
            }
            if (!Hive.INST.route(VSimMainService.class).hasMaster()) {
                Logger.i(TAG, "Master card not exist!");
                return;
            }
            Logger.i(TAG, "Token summary null or changed!");
            // The device key agreement must return 0 before the token is sent; any other code
            // stops here without saving anything.
            int rst = Hive.INST.route(VSimMainService.class).deviceKeyAgreement();
            if (rst != 0) {
                Logger.e(TAG, "Report device token device dh is not vailed");
                return;
            }
            ReportDeviceTokenRsp rsp = Hive.INST.route(ServerService.class).reportDeviceToken(token);
            Logger.i(TAG, "Report token result: " + rsp.getCode());

            // On failure the stored summary and time stay as they were, so a later token or expiry
            // retries the report.
            if (!rsp.isSucc()) {
                return;
            }
            // The field is set before saving and the save action reads the field, so the cached
            // value and PushConfig end up with the same summary.
            this.tokenSummary = summary;
            Hive.INST.route(ConfigurableService.class).saveConfigurable(PushConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    saveTokenSummaryAndTime((PushConfig) configurable);
                }

                public void saveTokenSummaryAndTime(PushConfig pushConfig) {
                    pushConfig.setLastNewTokenTime(System.currentTimeMillis());
                    pushConfig.setTokenSummary(tokenSummary);
                }
            });
        }

        /**
         * Hashes the token with SHA.sha256Encrypt; reportToken treats an empty result as invalid.
         */
        String summarizeToken(String token) {
            return SHA.sha256Encrypt(token);
        }
    }
}
