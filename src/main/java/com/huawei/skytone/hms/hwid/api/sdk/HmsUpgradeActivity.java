/*
 * Runs an HMS silent sign-in from inside a short-lived HmsUpgradeActivity so the sign-in has an
 * Activity to use. silentSignInAndUpgrade may return early: for the hiskytone package when no
 * BaseActivity is current and active (code -100), and for the skytone package when its UI is in
 * the background (code 9010). Otherwise it registers a lifecycle callback and then starts the
 * activity. When that activity is created, the callback runs silentSignIn, whose result completes
 * the shared promise and finishes the activity. Destruction that is not a configuration change
 * completes the promise with -100, and any completion unregisters the callback.
 */
package com.huawei.skytone.hms.hwid.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.ActivityLifecycleDispatcher;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.AccountCode;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * Holds no state of its own; the promise and lifecycle callback built in silentSignInAndUpgrade
 * coordinate the flow.
 */
public class HmsUpgradeActivity extends BaseActivity {
    private static final String TAG = "HmsUpgradeActivity";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * 拉起不可见的HmsUpgradeActivity进行HMS静默登录（可触发HMS升级）.
     * <p>
     * HiSkytone当前Activity为空或不活跃时返回-100；Skytone界面不在前台时返回9010，均不拉起升级窗口.
     * <p>
     */
    static Promise<CommonResult<AuthHuaweiId>> silentSignInAndUpgrade() {

        // Completed from several places: an early exit, the sign-in result, or the activity's
        // final destruction.
        final Promise<CommonResult<AuthHuaweiId>> promise = new Promise<>();
        if ("com.huawei.hiskytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            final BaseActivity topActivity = BaseActivity.getCurrentActivity();
            Logger.d(TAG, "silentSignInAndUpgrade() BaseActivity:" + topActivity);

            // For the hiskytone package, a missing or inactive current activity means nothing is
            // launched, and upgradeResult turns the resulting -100 into onFailure(-100).
            if (topActivity == null || !topActivity.isActive()) {
                final CommonResult<AuthHuaweiId> commonResult = new CommonResult<>();
                commonResult.setCode(-100);

                promise.complete(0, commonResult);
                Logger.i(TAG, "silentSignInAndUpgrade() HiSkytone (Activity null or is Not Active), No upgrade");
                return promise;
            }
        }

        //万能卡界面处于后台，不需要升级
        if (!VSimPackageUtils.isUiForeground() &&
            "com.huawei.skytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            // Applies only to the skytone package name; for other package names, a call that
            // passes the hiskytone check always goes on to start the activity.
            CommonResult<AuthHuaweiId> result = new CommonResult<>();
            result.setCode(9010);
            promise.complete(0, result);
            Logger.i(TAG, "silentSignInAndUpgrade() Skytone (Ui background), No upgrade");
            return promise;
        }

        // Registered before startActivity so the creation of HmsUpgradeActivity is not missed;
        // events from any other activity class are ignored.
        final ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter lifecycleCallback
            = new ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    SysUtils.isProcessRunning("com.huawei.hiskytone");
                    Logger.d(TAG, "silentSignInAndUpgrade onActivityCreated() " + activity.getClass()
                        + " " + activity.isFinishing() + activity.isDestroyed());
                    //onActivityCreated can be called multi-times if the activity is recreated.
                    if (HmsUpgradeActivity.class.equals(activity.getClass()) && (savedInstanceState == null)) {
                        Logger.d(TAG, "silentSignInAndUpgrade Start");
                        // The new activity itself is passed in so the auth service is bound to an
                        // Activity; its result completes the outer promise and then finishes the
                        // activity.
                        final Promise<CommonResult<AuthHuaweiId>> signInPromise = silentSignIn(activity);
                        signInPromise.thenAcceptAsync(result -> silentSignInResult(activity, promise, result));
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    Logger.d(TAG, "silentSignInAndUpgrade onActivityDestroyed() " + activity.getClass()
                        + ", isChangingConfigurations:" + activity.isChangingConfigurations());
                    //onActivityDestroyed can be called multi-times if the activity is recreated.
                    if (HmsUpgradeActivity.class.equals(activity.getClass())
                            && !activity.isChangingConfigurations()) {
                        // Also reached after a normal finish that follows silentSignInResult; a
                        // configuration change is skipped, so a rotation does not end the flow
                        // with -100.
                        final CommonResult<AuthHuaweiId> commonResult = new CommonResult<>();
                        commonResult.setCode(-100);
                        promise.complete(0, commonResult);
                        Logger.d(TAG, "silentSignInAndUpgrade finally end");
                    }
                }
            };

        final ActivityLifecycleDispatcher activityLifecycleDispatcher = ActivityLifecycleDispatcher.instance();
        activityLifecycleDispatcher.register(lifecycleCallback);
        // Unregisters the callback whichever path completes the promise, so a later launch of this
        // activity does not drive a stale promise.
        promise.thenAcceptAsync(result -> removeAdapter(lifecycleCallback, result));

        //从非Activity上下文启动，需要FLAG_ACTIVITY_NEW_TASK.
        final Context context = HmsServiceConfig.getInstance().getContext();
        final Intent intent = new Intent(context, HmsUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return promise;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.d(TAG, "onCreate() ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
        // Hands onResumeDelayed as a callback to the base class's onResume variant; once that
        // callback runs, the activity finishes 2000 ms later.
        onResume(this::onResumeDelayed);
    }

    public void onResumeDelayed() {
        Logger.d(TAG, "onResume() ");
        // A second route to finish, which also ends the flow through onActivityDestroyed with -100
        // if sign-in has not completed the promise yet.
        ThreadUtils.postOnUiThreadDelayed(this::finishActivity, 2000L);
    }

    public void finishActivity() {
        Logger.d(TAG, "onResume() finish");
        finish();
    }

    /**
     * HMS静默登录
     *
     * @param activity 用于获取华为帐号服务的Activity.
     */
    static Promise<CommonResult<AuthHuaweiId>> silentSignIn(final Activity activity) {
        Logger.i(TAG, "silentSignIn() start");
        // Bound to the given Activity rather than the application context, with the same params as
        // HmsSdkApiServiceImpl.
        final HuaweiIdAuthService huaweiIdAuth = HuaweiIdAuthManager.getService(activity,
            HmsSdkApiServiceImpl.getHuaweiIdAuthParams());
        final Promise<CommonResult<AuthHuaweiId>> promise = new Promise<>();

        final Task<AuthHuaweiId> task = huaweiIdAuth.silentSignIn();
        task.addOnSuccessListener(result -> silentSignInSuccess(promise, result))
            .addOnFailureListener(e -> silentSignInError(promise, e));
        // Logging only; the caller attaches its own continuation to the returned promise.
        promise.thenAcceptAsync(result -> logResult(result));
        return promise;
    }

    public static void silentSignInSuccess(final Promise<CommonResult<AuthHuaweiId>> promise, final AuthHuaweiId result) {
        boolean connected = NetworkUtils.isNetWorkConnected();
        Logger.i(TAG, "silentSignIn() onSuccess: networkConnect:" + connected);
        final CommonResult<AuthHuaweiId> commonResult = new CommonResult<>();
        // Both branches keep the account, and only the code differs: when offline, code 9006
        // travels with the result, and upgradeResult reports it as failure 9006.
        if(connected){
            commonResult.setCode(0);
            commonResult.setResult(result);
        }else{
            //网络未连接时返回9006.
            commonResult.setCode(9006);
            commonResult.setResult(result);
        }
        promise.complete(0, commonResult);
    }

    public static void silentSignInError(final Promise<CommonResult<AuthHuaweiId>> promise, final Exception e) {
        Logger.e(TAG, "silentSignIn() Exception: " + e.getMessage());

        final ApiException ERR = ClassCastUtils.cast(e, ApiException.class);
        // Completes with a null CommonResult, which HmsSdkApiServiceImpl.upgradeResult reports as
        // 9010.
        if (ERR == null) {
            Logger.e(TAG, "silentSignIn() Exception no ApiException: " + e.getClass());
            promise.complete(0, null);
            return;
        }

        final int statusCode = ERR.getStatusCode();
        Logger.e(TAG, "silentSignIn() StatusCode: " + statusCode);
        final CommonResult<AuthHuaweiId> commonResult = new CommonResult<>();
        // Same AccountCode mapping as HmsSdkApiServiceImpl.silentSignInFailure, so both silent
        // sign-in paths report mapped codes.
        commonResult.setCode(AccountCode.getAccountCode(ERR));
        promise.complete(0, commonResult);
    }

    public static void removeAdapter(ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter callbacksAdapter, Promise.Result res) {
        final ActivityLifecycleDispatcher activityLifecycleDispatcher = ActivityLifecycleDispatcher.instance();
        activityLifecycleDispatcher.unregister(callbacksAdapter);
    }

    public static void silentSignInResult(final Activity activity, final Promise<CommonResult<AuthHuaweiId>> promise,
            Promise.Result<CommonResult<AuthHuaweiId>> res) {
        // Forwards the inner result unchanged, then posts finish to the UI thread because this
        // continuation runs asynchronously.
        promise.complete(res);
        Logger.d(TAG, "silentSignInAndUpgrade() Result");
        ThreadUtils.runOnUiThread(activity::finish);
    }

    public static void logResult(Promise.Result<CommonResult<AuthHuaweiId>> res) {
        CommonResult<AuthHuaweiId> commonResult = PromiseUtils.getResult(res, null);
        Logger.d(TAG, "silentSignIn() code: " + (commonResult == null ? "<NULL>" : commonResult.getCode()));
    }
}
