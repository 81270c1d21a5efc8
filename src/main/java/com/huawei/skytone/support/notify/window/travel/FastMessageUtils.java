/*
 * Hands a message card's id to FastMessageService.consume, together with a MessageConfig built
 * fresh for each call. The config sends H5 and quick-app jumps through VIEW intents carrying this
 * app's own deep link instead of a browser. A quick-app jump is blocked unless privacy is allowed.
 * Both H5 and quick-app jumps are blocked when the UI app is missing. After a message jump the
 * config closes the notify window given by windowId and then runs the caller's action. If the
 * context is an active BaseActivity, it first waits for that activity to pause or for one second.
 */
package com.huawei.skytone.support.notify.window.travel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.fastmessage.FastMessageService;
import com.huawei.fastmessage.api.H5IntentCreator;
import com.huawei.fastmessage.api.URLMatcher;
import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.config.MessageConfigBuilder;
import com.huawei.fastmessage.handler.jump.JumpInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.QuickAppJumperInterceptor;
import com.huawei.fastmessage.models.jump.JumpToH5;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastmessage.models.jump.JumpToQuickApp;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.deeplink.DeepLink;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ActivityUtils;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * Fast Message 相关的工具类
 */
public final class FastMessageUtils {
    private static final String TAG = "FastMessageUtils";
    private static final long DELAY_JUMP_UI = 500L;
    private static final long DELAY_INSTALL_UI_TIME = 500L;

    /**
     * 消费Fast message 卡片包含的信息
     */
    public static void consume(String cardId, final Context context, final int windowId, final Action0 action) {
        // context, windowId and action are captured by the config callbacks. action runs only
        // after the window is dismissed following a message jump.
        Logger.d(TAG, "Receive a message from card: " + cardId);
        FastMessageService.consume(cardId, createConfig(context, windowId, action));
    }

    private static MessageConfig createConfig(final Context context, final int windowId, final Action0 action) {
        MessageConfigBuilder builder = MessageConfig.builder(context);
        // Both overloads build a VIEW intent whose deep link carries H5_ACTIVITY_TYPE; the
        // url-only form passes a null title.
        builder.setH5IntentCreator(new H5IntentCreator() {
            @Override
            public Intent create(String title, String url) {
                return getIntent(title, url, ActivityType.H5_ACTIVITY_TYPE);
            }

            @Override
            public Intent create(String url) {
                return getIntent(null, url, ActivityType.H5_ACTIVITY_TYPE);
            }
        });

        // beforeJump always returns true, so every message jump proceeds; afterJump then schedules
        // the window dismissal.
        builder.setJumpInterceptor(new JumpInterceptor() {
            @Override
            public boolean beforeJump(JumpToMessage jumpMessage) {
                return true;
            }

            @Override
            public void afterJump(JumpToMessage jumpMessage) {
                runWhenActivityActive(new Runnable() {
                    @Override
                    public void run() {
                        FastMessageUtils.dismissDialog(windowId, action);
                    }
                });
            }

            // When the cast of context to BaseActivity yields null, or the activity is not active,
            // the dismissal runs immediately on the current thread instead of waiting.
            private void runWhenActivityActive(final Runnable finishAction) {
                BaseActivity baseActivity = ClassCastUtils.cast(context, BaseActivity.class);

                if (baseActivity == null) {
                    Logger.i(TAG, "afterJumpSuccess: activity is null");
                    finishAction.run();
                    return;
                }

                if (!baseActivity.isActive()) {
                    Logger.i(TAG, "afterJumpSuccess: activity is not Active");
                    finishAction.run();
                    return;
                }

                // Only an active activity is waited on, since an inactive one is not expected to
                // report a new onPause.
                awaitPauseThenRun(finishAction, baseActivity);
            }

            // 等待页面进入 onPause 或超时 1 秒后再执行
            private void awaitPauseThenRun(final Runnable finishAction, final BaseActivity baseActivity) {
                // The onPause listener and the timeout complete the same promise, and a single
                // consumer handles the result.
                final Promise<Void> promise = new Promise<>();
                final BaseActivity.OnActivityStatusListener listener = new BaseActivity.OnActivityStatusListener() {
                    @Override
                    public void onPause() {
                        super.onPause();
                        Logger.i(TAG, "afterJumpSuccess: onPause: ");
                        promise.complete(0, null);
                    }
                };
                // The listener is registered here and removed inside the consumer, so it does not
                // stay attached after the wait.
                baseActivity.addStatusListener(listener);

                // Each wait starts its own HandlerThread to give the 1000 ms timeout a looper, and
                // quits it in the consumer.
                HandlerThread onActiveHandle = new HandlerThread("onActiveHandle");
                onActiveHandle.start();
                final Handler timeoutHandler = new Handler(onActiveHandle.getLooper());
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promise.complete(0, null);
                    }
                }, 1000L);

                // The consumer runs asynchronously, so finishAction is posted to the UI thread. On
                // this path dismissWindow and action.call run on the UI thread, unlike the
                // early-return paths above.
                promise.thenAcceptAsync(new Consumer<Promise.Result<Void>>() {
                    @Override
                    public void accept(Promise.Result<Void> result) {
                        baseActivity.removeStatusListener(listener);
                        ThreadUtils.runOnUiThread(finishAction);
                        if (onActiveHandle.isAlive()) {
                            onActiveHandle.quit();
                        }
                    }
                });
            }
        });

        // Quick-app jumps go ahead only when PrivacyService reports privacy as allowed. postJump
        // then opens the app's own deep link instead of the quick app.
        builder.setQuickAppJumperInterceptor(new QuickAppJumperInterceptor() {
            @Override
            public boolean beforeJump(JumpToQuickApp jumpToQuickApp) {
                boolean isAllowPrivacy = Hive.INST.route(PrivacyService.class).isAllowPrivacy();
                Logger.i(TAG, "Privacy is " + (isAllowPrivacy ? "" : "not") + "allowed");
                return isAllowPrivacy;
            }

            @Override
            public void afterJump(JumpToQuickApp jumpToQuickApp) {

            }

            // Returns false without starting anything when the UI app is absent. Otherwise it
            // returns whether ActivityUtils could start the QUICK_APP_ACTIVITY_TYPE deep-link
            // intent with context.
            @Override
            public boolean postJump(JumpToQuickApp jumpQuickApp) {
                if (!VSimPackageUtils.isUiAppExist()) {
                    Logger.e(TAG, "UI is not installed, Quick APP jump fail");
                    return false;
                } else {
                    Logger.i(TAG, "UI is installed");
                }
                Intent intent = getIntent(null, jumpQuickApp.getUrl(), ActivityType.QUICK_APP_ACTIVITY_TYPE);
                boolean isJumpSuccess = ActivityUtils.startActivity(context, intent);
                Logger.i(TAG, "quickApp " + (isJumpSuccess ? "success" : "fail"));
                return isJumpSuccess;
            }
        });

        // H5 jumps are allowed only when the UI app exists; the intent itself comes from the
        // H5IntentCreator set above.
        builder.setH5JumperInterceptor(new H5JumperInterceptor() {
            @Override
            public boolean beforeJump(JumpToH5 jumpH5) {
                if (!VSimPackageUtils.isUiAppExist()) {
                    Logger.i(TAG, "UI is not installed,H5 jump fail");
                    return false;
                } else {
                    Logger.i(TAG, "UI is installed,H5 jump ");
                }

                return true;
            }

            @Override
            public void afterJump(JumpToH5 jumpH5) {

            }
        });
        // With the browser jump off and a matcher that accepts every URL, all links are handled
        // through this app's intents.
        builder.setJumpToBrowser(false);
        builder.setSelfURLMatcher(new URLMatcher() {
            @Override
            public boolean matches(String url) {
                // 所有 URL 都视为自身可处理
                return true;
            }
        });
        builder.setAutoReport(false);
        return builder.build();
    }


    /**
     * Closes the window first and then calls action, which must not be null because it is called
     * unconditionally.
     */
    private static void dismissDialog(int windowId, Action0 action) {
        NotifyUtil.dismissWindow(windowId);
        action.call();
        Logger.i(TAG, "close Dialog");
    }

    /**
     * Builds a VIEW intent whose data is the encoded deep link and adds the current time as the
     * timeStamp extra. The logged time and the deep link's own time are read by separate calls, so
     * they can differ slightly from the extra.
     */
    private static Intent getIntent(String title, String url, String activityType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String scheme = getDeepLink(title, url, activityType);
        intent.setData(Uri.parse(scheme));
        intent.putExtra("timeStamp", System.currentTimeMillis());
        Logger.d(TAG, "getIntent(): timeStamp = " + System.currentTimeMillis());
        return intent;
    }

    /**
     * Builds the deep link from the fixed "skytone" value and Channel.DEEP_LINK_SOURCE. It carries
     * the title, which may be null, plus the url, the activity type and the current time; encode()
     * gives the string parsed as the intent URI.
     */
    private static String getDeepLink(String title, String url, String activityType) {
        DeepLink deepLink = new DeepLink("skytone", Channel.DEEP_LINK_SOURCE);
        deepLink.setH5Title(title)
                .setUrl(url)
                .setActivityType(activityType)
                .setTimeStamp(String.valueOf(System.currentTimeMillis()));
        return deepLink.encode();
    }

    interface Channel {
        String DEEP_LINK_SOURCE = "9";
        String CHANNEL_TWO = "2";
        String CHANNEL_ONE = "1";
    }

    /**
     * Codes written into the deep link: postJump uses QUICK_APP_ACTIVITY_TYPE and the H5 intent
     * creator uses H5_ACTIVITY_TYPE.
     */
    interface ActivityType {
        String QUICK_APP_ACTIVITY_TYPE = "10";
        String H5_ACTIVITY_TYPE = "11";
    }
}
