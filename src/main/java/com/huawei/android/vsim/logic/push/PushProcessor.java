/*
 * Manages the HMS push client and the device push token as one shared singleton. Dispatcher events
 * create the client and connect it, but only once the user is unlocked and privacy consent is
 * given. Token work is queued on TokenManager. onNewTokenEvent asks HMS for a token when one is
 * due. onNewToken hashes a delivered token and reports it to the server only when its hash differs
 * from the stored one. The client field is shared across these paths, so handleEvent must have
 * built and connected it first; otherwise a token request only starts a reconnect and returns.
 */
package com.huawei.android.vsim.logic.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.push.PushMsgProcessor;
import com.huawei.skytone.service.ta.TaInterfaceRoutable;
import com.huawei.skytone.service.vsimcore.VSimManagerRoutable;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 推送处理类
 */
public final class PushProcessor extends Flow implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener, Dispatcher.Handler {
    /**
     * Created eagerly, so TokenManager reads the stored token summary when this class first loads.
     */
    private static final PushProcessor INST = new PushProcessor();

    private static final String TAG = "PushProcessor";

    /**
     * Every token task is submitted here rather than run on the caller's thread.
     */
    private final TokenManager tokenManager = new TokenManager();

    /**
     * Stays null until the first initHmsClient call and is never cleared; disposeHmsClient only
     * disconnects it.
     */
    private HuaweiApiClient client;

    private PushProcessor() {
    }

    /**
     * 获取单实例对象
     *
     * @return 单实例
     */
    public static PushProcessor getInstance() {
        return INST;
    }

    /**
     * 获取推送客户端
     *
     * @return HuaweiApiClient {@link HuaweiApiClient}
     */
    public HuaweiApiClient getClient() {
        return client;
    }

    /**
     * 注册消息推送接收器
     *
     * @param dispatcher 消息分发对象
     */
    @Override
    public void register(Dispatcher dispatcher) {
        LogX.d(TAG, "register dispatcher for push client");
        // All three event codes lead to the same handleEvent path.
        dispatcher.register(this, 5, 6, 40);
    }

    /**
     * 通过该方法捕获事件进行客户端初始化
     *
     * @param event 事件码
     * @param bundle 事件参数
     */
    @Override
    public void handleEvent(int event, Bundle bundle) {
        LogX.d(TAG, "handle user unlocked. event : " + event);
        // Events that arrive while the user is locked are dropped; the client is built only on a
        // later event.
        if (!SysUtils.isUserUnlocked()) {
            LogX.e(TAG, "user is locked. return");
            return;
        }
        if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
            LogX.e(TAG, "agreement not allowed. return");
            return;
        }
        initHmsClient();
    }

    /**
     * 检查是否需要获取新token，需要时发起获取
     */
    public void onNewTokenEvent() {
        // The due check and the token request both run on the token executor, not on the caller's
        // thread.
        tokenManager.submit(new Runnable() {

            @Override
            public void run() {
                if (tokenManager.shouldRequestToken()) {
                    tokenManager.requestPushToken();
                }
            }
        });
    }

    /**
     * 处理华为推送返回的新token
     * 
     * @param token 推送token
     */
    public void onNewToken(final String token) {
        tokenManager.submit(new Runnable() {
            @Override
            public void run() {
                tokenManager.handleNewToken(token);
            }
        });
    }

    /**
     * 处理推送消息
     *
     * @param text 推送消息
     * @param allowPrivacy 是否同意隐私协议且允许后台服务
     * @param intelliSwitch 智能开关状态
     */
    public void onNewPushMsg(final String text, boolean allowPrivacy, boolean intelliSwitch) {
        // This path always passes false as the second argument.
        PushMsgProcessor.getInstance().onNewPushMsg(text, false, allowPrivacy, intelliSwitch);
    }

    /**
     * 创建消息推送客户端
     */
    public void initHmsClient() {
        LogX.d(TAG, "init hms push client");
        // Built once; connection callbacks go back to this singleton.
        if (client == null) {
            client = new HuaweiApiClient.Builder(ContextUtils.getApplicationContext()).addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        }

        // Skips connect when the client is already connected or a connect is in progress, so
        // repeated events do not stack connect calls.
        if (!client.isConnected() && !client.isConnecting()) {
            client.connect(null);
        }
    }

    /**
     * 注销推送客户端对象
     */
    public void disposeHmsClient() {
        if (client == null) {
            return;
        }
        LogX.d(TAG, "dispose hms push client");
        // The client object is kept, so a later initHmsClient reconnects the same instance.
        client.disconnect();
    }

    /**
     * Returns true only for a connected client. When the client exists but is disconnected, it
     * starts a reconnect and still returns false, so this token request is skipped and waits for a
     * later onNewTokenEvent.
     */
    private static boolean checkClientConnected() {
        HuaweiApiClient healthClient = getInstance().getClient();
        if (healthClient == null) {
            LogX.e(TAG, "getPushToken failed ,client is null");
            return false;
        }

        if (!healthClient.isConnected()) {
            LogX.e(TAG, "getPushToken failed ,client is not connected.");
            healthClient.connect(null);
            return false;
        }
        return true;
    }

    @Override
    public void onConnected() {
        LogX.d(TAG, "push client connected.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogX.e(TAG, "push client connect suspended.");
        if (client == null) {
            return;
        }

        LogX.d(TAG, "push client connect again.");
        // Reconnects at once on suspension. An outright connection failure is only logged and is
        // not retried here.
        client.connect(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogX.e(TAG, "push client connect failed. error code: " + result.getErrorCode());
    }

    static class TokenManager extends ThreadExecutor {

        private static final String TOKEN_MANAGER_TAG = "TokenManager";

        /**
         * SHA-256 summary of the last token the server accepted. It is loaded from storage at
         * construction, and empty means no report has been recorded.
         */
        private String tokenSummary;

        TokenManager() {
            super(1, 1);
            tokenSummary = VSimSpManager.getInstance().getPushTokenSummary();
        }

        void requestPushToken() {
            LogX.d(TOKEN_MANAGER_TAG, "newToken enter.");
            if (!checkClientConnected()) {
                return;
            }

            // The callback below only logs the call status; it does not read a token value.
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi
                    .getToken(PushProcessor.getInstance().getClient());
            ResultCallback<TokenResult> callback = new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    handleTokenResult(result);
                }

                public void handleTokenResult(TokenResult result) {
                    if (result == null) {
                        LogX.e(TOKEN_MANAGER_TAG, "result is null");
                        return;
                    }
                    Status status = result.getStatus();
                    if (status == null) {
                        LogX.e(TOKEN_MANAGER_TAG, "status is null");
                        return;
                    }
                    // 判断此次接口调用是否成功
                    LogX.d(TOKEN_MANAGER_TAG, "tokenResult :" + status.isSuccess() + ",tokenResult code :"
                        + status.getStatusCode());
                }
            };

            tokenResult.setResultCallback(callback);
        }

        boolean shouldRequestToken() {
            LogX.d(TOKEN_MANAGER_TAG, "isNeedGetNewToken enter .");
            // A request is due only with consent given, a master card present, and either no
            // stored summary or the one-day interval expired.
            if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
                LogX.i(TOKEN_MANAGER_TAG, "Privacy/Background service not allowed!");
                return false;
            }

            if (!RoutableManager.getInst().route(TaInterfaceRoutable.class).hasMaster()) {
                LogX.i(TOKEN_MANAGER_TAG, "Master card not exist!");
                return false;
            }

            // Example: last update at 10:00, now 09:00 the next day, which is 23 hours, so no
            // request while a summary exists; at 10:01 the interval is exceeded. Because of
            // Math.abs, a clock set back by more than a day also counts as expired.
            if (TextUtils.isEmpty(tokenSummary) || isUpdateIntervalExpired()) {
                return true;
            } else {
                LogX.i(TOKEN_MANAGER_TAG, "Token not null and less than INTERVAL since last update.");
                return false;
            }
        }

        private boolean isUpdateIntervalExpired() {
            // 24 × 3600 × 1000 = 86,400,000 ms.
            final long ONE_DAY = 24 * 3600 * 1000L;
            long lastUpdateTime = VSimSpManager.getInstance().getLastNewTokenTime();
            return (Math.abs(System.currentTimeMillis() - lastUpdateTime) > ONE_DAY);
        }

        void handleNewToken(final String token) {
            LogX.d(TOKEN_MANAGER_TAG, "onNewToken enter.");
            if (TextUtils.isEmpty(token)) {
                LogX.i(TOKEN_MANAGER_TAG, "Invalid token.");
                return;
            }

            String tmpTokenSummary = computeTokenSummary(token);
            if (TextUtils.isEmpty(tmpTokenSummary)) {
                LogX.i(TOKEN_MANAGER_TAG, "Invalid summary.");
                return;
            }

            // Same token as last reported: nothing is sent, but the time is refreshed, so
            // shouldRequestToken waits another full day.
            if (!TextUtils.isEmpty(tokenSummary) && tokenSummary.equals(tmpTokenSummary)) {
                LogX.i(TOKEN_MANAGER_TAG, "Token summary not changed. No need to report.");
                VSimSpManager.getInstance().setLastNewTokenTime(System.currentTimeMillis());
                return;
            }

            // Checked again here because the push service can deliver a token without going
            // through shouldRequestToken.
            if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
                LogX.i(TOKEN_MANAGER_TAG, "Privacy/Background service not allowed!");
                return;
            }

            if (!RoutableManager.getInst().route(TaInterfaceRoutable.class).hasMaster()) {
                LogX.i(TOKEN_MANAGER_TAG, "Master card not exist!");
                return;
            }

            LogX.i(TOKEN_MANAGER_TAG, "Token summary null or changed!");
            /*
             * 上报服务器
             * 必须要有DH密钥才可以上报
             */
            int keyRet = RoutableManager.getInst().route(VSimManagerRoutable.class).keyAgreement(4);
            if (keyRet != 0) {
                LogX.e(TOKEN_MANAGER_TAG, "Report device token device dh is not vailed");
                return;
            }
            VSimResponse rsp = ServerInterface.getInstance().reportDeviceToken(token);
            if (rsp == null) {
                LogX.e(TOKEN_MANAGER_TAG, "Report deviceToken rsp is null!");
                return;
            }

            LogX.i(TOKEN_MANAGER_TAG, "Report token result: " + rsp.getCode());
            // Time and summary are saved only when the server reports success; a failed report
            // leaves the old summary, so the token counts as changed next time.
            if (rsp.isSuccess()) {
                VSimSpManager.getInstance().setLastNewTokenTime(System.currentTimeMillis());
                tokenSummary = tmpTokenSummary;
                VSimSpManager.getInstance().setPushTokenSummary(tokenSummary);
            }
        }

        /**
         * 计算token摘要
         *
         * @param token 推送token
         * @return sha256摘要
         */
        String computeTokenSummary(String token) {
            return SHA.sha256Encrypt(token);
        }
    }
}
