/*
 * Fluent builder that starts activities or returns from them on behalf of one Activity. of() wraps
 * the Activity in Args; to(), with(), append() and setInterceptor() fill Args; launch(),
 * launchForResult() or back() then consume it. An optional interceptor Promise decides
 * asynchronously whether to go on. The work is posted to the UI thread, getTargetIntent merges the
 * stored pieces into a fresh Intent, and clearArgs resets everything but the Activity. For
 * results, a callback is stored in LauncherStore under a request code, and the headless
 * OnActivityResultFragment later hands the result to it, which completes the returned Promise.
 */
package com.huawei.hicloud.ui.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.skytone.easy.bundle.BundleCodec;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;

import java.util.Optional;

/**
 * 1、携带数据，使用模板进行编码解码从Intent进行 2、result功能通过Promise返回到上个Activity进行处理 3、支持简单的跳转功能，附带数据结构 4、支持跳转拦截
 *
 */
public class Launcher {
    private static final String TAG = "Launcher";
    /**
     * Shared between builder calls on the caller's thread and the UI thread tasks, and reset by
     * clearArgs after each launch or back.
     */
    private final Args args;

    private Launcher(Args args) {
        this.args = args;
    }

    public static Launcher of(Activity activity) {
        Args args = new Args(activity);
        return new Launcher(args);
    }

    public Launcher to(Class<? extends Activity> target) {
        args.targetClass = target;

        return this;
    }

    @Nullable
    public <T, V extends IntentDecoder<T>> T getLaunchData(V decoder) {
        // In debug builds checkResult throws when the Activity is null; otherwise this returns
        // null.
        if (!args.checkResult()) {
            return null;
        }
        final Intent intent = args.activity.getIntent();
        if (intent == null) {
            return null;
        }
        return decoder.decode(new SuperSafeIntent(intent));
    }

    /**
     * Reads the intent's extras into an instance of cls with BundleCodec. A null intent or a
     * decoding error yields null instead of throwing.
     */
    private <T> IntentDecoder<T> getDefaultDecoder(Class<T> cls) {
        return intent -> Optional.ofNullable(intent).map(data -> {
            Bundle bundle = data.getExtras();
            try {
                return new BundleCodec().decode(bundle, cls);
            } catch (Exception e) {
                Logger.e(TAG, "getDefaultDecoder: catch exception =" + e.getMessage());
                return null;
            }
        }).orElseGet(() -> null);
    }

    @Nullable
    public <T> T getLaunchData(Class<T> cls) {
        return getLaunchData(getDefaultDecoder(cls));
    }

    public Launcher with(Intent intent) {
        args.intent = intent;
        return this;
    }

    /**
     * Both with() overloads replace args.intent, so the last call wins.
     */
    public <T extends IntentEncoder> Launcher with(T encode) {
        args.intent = encode.encode();
        return this;
    }

    /**
     * The first call creates the bundle and later calls encode into that same bundle, so several
     * objects accumulate. If encoding fails, the data is skipped and the chain continues.
     */
    public <T> Launcher append(T data) {
        try {
            if (args.bundle == null) {
                args.bundle = new BundleCodec().encode(data);
            } else {
                new BundleCodec().encode(data, args.bundle);
            }
        } catch (Exception e) {
            Logger.e(TAG, "append: catch exception=" + e.getMessage());
        }
        return this;
    }

    public Launcher setInterceptor(LauncherInterceptor interceptor) {
        args.interceptor = interceptor;
        return this;
    }

    public void launch() {
        launchImpl(null);
    }

    /**
     * The promise is completed with code 0 in every case; the real outcome is the CommonResult
     * code, which can also be EXCEPTION or STOPED with null data.
     */
    public Promise<CommonResult<Intent>> launchForResult() {
        Promise<CommonResult<Intent>> promise = new Promise<>();
        launchImpl((resultCode, data) -> {
            CommonResult<Intent> commonResult = new CommonResult<>();
            commonResult.setCode(resultCode);
            commonResult.setResult(data);
            promise.complete(0, commonResult);
        });
        return promise;
    }

    /**
     * OK, CANCELED and FIRST_USER equal Activity.RESULT_OK (-1), RESULT_CANCELED (0) and
     * RESULT_FIRST_USER (1). The negative EXCEPTION and STOPED values stay outside the range an
     * activity normally returns.
     */
    public interface Result {
        /**
         * 异常, APP activity  逻辑出问题的时候
         */
        int EXCEPTION = -100;
        /**
         * 停止， 被拦截的时候
         */
        int STOPED = -101;
        /**
         * 成功
         */
        int OK = -1;

        /**
         * 取消， APP activity  正常逻辑的时候，取消按钮
         */
        int CANCELED = 0;

        /**
         * 自定义，附加信息结果码
         */
        int FIRST_USER = 1;
    }

    /**
     * The decoder runs on whatever data the callback gets, including null for EXCEPTION or STOPED,
     * so it must accept null; the default decoder maps null to null.
     */
    public <T, V extends IntentDecoder<T>> Promise<CommonResult<T>> launchForResult(V decoder) {
        Promise<CommonResult<T>> promise = new Promise<>();
        launchImpl((resultCode, data) -> {
            CommonResult<T> commonResult = new CommonResult<>();
            commonResult.setCode(resultCode);
            commonResult.setResult(decoder.decode(data));
            promise.complete(0, commonResult);
        });
        return promise;
    }

    public <T> Promise<CommonResult<T>> launchForResult(Class<T> cls) {
        return launchForResult(getDefaultDecoder(cls));
    }

    public static class Args {
        private final Activity activity;
        /**
         * Volatile because these are written on the caller's thread and read inside UI thread
         * tasks.
         */
        private volatile Intent intent;
        private volatile Class<? extends Activity> targetClass;
        private volatile Bundle bundle;
        private LauncherInterceptor interceptor;

        Args(Activity activity) {
            this.activity = activity;
        }

        /**
         * activity to activity 合理校验
         *
         * @return true if Args check pass
         */
        private boolean checkLaunch() {
            // Debug builds fail fast with an exception; release builds log and report failure.
            if (activity == null) {
                if (Logger.isSupportDebug()) {
                    throw new IllegalStateException("Method [of(Activity)], The parameter Activity cannot be null");
                } else {
                    Logger.w(TAG, "Method [of(Activity)], The parameter Activity cannot be null");
                    return false;
                }
            }
            // A bundle alone is not enough: either a target class or a base intent is required.
            if ((targetClass == null) && (intent == null)) {
                if (Logger.isSupportDebug()) {
                    throw new IllegalStateException(
                        "Method [to(targetClass) or with(data)], The parameter targetClass and with cannot be null");
                } else {
                    Logger.w(TAG,
                        "Method [to(targetClass) or with(data)], The parameter targetClass and with cannot be null");
                    return false;
                }
            }
            return true;
        }

        private boolean checkResult() {
            if (activity == null) {
                if (Logger.isSupportDebug()) {
                    throw new IllegalStateException("Method [of(Activity)], The parameter Activity cannot be null");
                } else {
                    Logger.w(TAG, "Method [of(Activity)], The parameter Activity cannot be null");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * With an interceptor, backImpl runs only if the promise resolves to true; false or no result
     * ends the call without going back.
     */
    public void back() {
        if (args.interceptor == null) {
            backImpl();
        } else {
            args.interceptor.intercept().thenAcceptAsync(result -> {
                if (PromiseUtils.getResult(result, false)) {
                    backImpl();
                }
            });
        }
    }

    private void backImpl() {
        ThreadUtils.postOnUiThread(() -> {
            try {
                if (!args.checkResult()) {
                    return;
                }
                // Only when data was supplied is RESULT_OK set with the merged intent before going
                // back; otherwise the result is left untouched.
                if ((args.intent != null) || (args.bundle != null)) {
                    Intent intent = getTargetIntent(args);
                    args.activity.setResult(Activity.RESULT_OK, intent);
                    args.activity.onBackPressed();
                } else {
                    args.activity.onBackPressed();
                }
            } catch (Exception e) {
                Logger.e(TAG, "backImpl: catch exception=" + e.getMessage());
            } finally {
                // Args are reset even if setResult or onBackPressed threw.
                clearArgs();
            }
        });
    }

    private void launchImpl(@Nullable LauncherStore.CallBack callBack) {
        // A failed check is reported as EXCEPTION right away on the caller's thread, and the
        // interceptor is never asked.
        if (!args.checkLaunch()) {
            if (callBack != null) {
                callBack.onResult(Result.EXCEPTION, null);
            }
            return;
        }
        if (args.interceptor == null) {
            launchImplMainThread(callBack);
        } else {
            args.interceptor
                .intercept()
                .thenAcceptAsync(result -> {
                    // getResult falls back to false, so an interceptor promise that fails counts
                    // as a stop.
                    if (PromiseUtils.getResult(result, false)) {
                        launchImplMainThread(callBack);
                    } else {
                        Optional.ofNullable(callBack).ifPresent(back -> back.onResult(Result.STOPED, null));
                    }
                });
        }
    }

    private void launchImplMainThread(@Nullable LauncherStore.CallBack callBack) {
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = args.activity;
            try {
                // A destroyed or finishing Activity is sent through the catch block, so result
                // callers get EXCEPTION and are not left waiting.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    throw new IllegalStateException("Activity illegalState destroyed or finishing");
                }
                Intent intent = getTargetIntent(args);
                if (callBack == null) {
                    activity.startActivity(intent);
                } else {
                    // Keeps the code in 0..65535 and non-negative; e.g. hashCode 0x12345678 gives
                    // 0x5678 = 22136. Two intents can map to the same code.
                    int requestCode = intent.hashCode() & 0xFFFF;
                    LauncherStore.getInstance().putCallBack(requestCode, callBack);
                    // The request goes through the headless fragment, so the result reaches its
                    // onActivityResult, which looks up this code in LauncherStore.
                    activity.startActivityFromFragment(
                        OnActivityResultFragment.injectionResultFragment(activity, requestCode), intent, requestCode);
                }
            } catch (Exception e) {
                Logger.w(TAG, "launch() catch exception:" + e.getMessage());
                if (callBack != null) {
                    callBack.onResult(Result.EXCEPTION, null);
                }
                // Drops a callback that was stored before startActivityFromFragment threw, so no
                // stale entry is left behind.
                LauncherStore.getInstance().removeCallBackByValue(callBack);
            } finally {
                clearArgs();
            }
        });
    }

    /**
     * Copies args.intent so the stored one is not changed. setClass then replaces any component it
     * had, and the bundle's extras are added last, overriding keys with the same name.
     */
    private Intent getTargetIntent(Args args) {
        Intent tmpIntent;
        if (args.intent == null) {
            tmpIntent = new Intent();
        } else {
            tmpIntent = new Intent(args.intent);
        }
        if (args.targetClass != null) {
            tmpIntent.setClass(args.activity, args.targetClass);
        }
        if (args.bundle != null) {
            tmpIntent.putExtras(args.bundle);
        }
        return tmpIntent;
    }

    /**
     * The interceptor is reset too, so a later launch on the same Launcher does not reuse it; only
     * the Activity is kept.
     */
    private void clearArgs() {
        args.intent = null;
        args.bundle = null;
        args.targetClass = null;
        args.interceptor = null;
    }
}
