/*
 * Extends FragmentActivity so that each lifecycle callback is passed on to
 * OnActivityStatusListener objects. These listeners are kept in a per-instance copy-on-write list,
 * and small overloads wrap an Action0 or Action1 as one. Incoming intents and results are wrapped
 * in SuperSafeIntent before subclasses and listeners see them. Activity starts and finish calls
 * made off the main thread are posted to a shared main-looper Handler. startActivityForResult
 * turns a random request code plus a listener into a Promise. A static list of weak references
 * lets other code list all tracked activities, finish them all, or jump to one with clear-top.
 */
package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hicloud.base.secure.SafeBundle;
import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Define base Activity to cross-layer call.
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Shared by all instances; activity starts, finish calls and finish-all passes requested from
     * other threads are posted here so they run on the main thread.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Weak references, so tracking never keeps an activity in memory by itself; every reader below
     * skips entries whose activity has been collected.
     */
    private static List<WeakReference<Activity>> activityList = new ArrayList<>(1);

    /**
     * Strong static reference, changed only through setCurrentActivity; nothing in this class
     * clears it.
     */
    private static BaseActivity sCurrentActivity = null;

    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot: a listener added or removed while
     * callbacks are running, for example one registered from inside onCreate, takes effect from
     * the next dispatch, and the loop cannot throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnActivityStatusListener> mStatusListenerList =
        new CopyOnWriteArrayList<>();
    /**
     * True from onResume until the start of onPause; read through isActive.
     */
    private boolean mIsActive;
    // 当前设备是否为正方形屏幕，如果是正方形，用于适配屏幕
    /**
     * 设备是否为正方形屏幕
     */
    protected boolean mIsSquareScreen = false;
    /**
     * 设备是否为正方形屏幕
     */
    @SuppressWarnings("checkstyle:MemberName")
    protected boolean isSquareScreen = false;

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only isSquareScreen is refreshed here and in onStart, while mIsSquareScreen is computed
        // once in onCreate, so the two flags can differ after a configuration change.
        isSquareScreen = ScreenUtils.isSquareScreen();
        Logger.d(TAG, "isSquareScreen:" + isSquareScreen);
        // Listeners are told after the framework has applied the new configuration.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onConfigurationChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Listeners are notified before super, which by default may pop a fragment or finish the
        // activity.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored once per creation; isSquareScreen is still false at this point and is first set
        // in onStart.
        mIsSquareScreen = ScreenUtils.isSquareScreen();
        Logger.d(TAG, "mIsSquareScreen:" + mIsSquareScreen);

        // Every listener gets the same Bundle, which is null on a first launch.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onCreate(savedInstanceState);
        }
    }

    /**
     * set action to be executed on onCreate
     *
     * @param action action to be execute.
     */
    public void onCreate(final Action1<Bundle> action) {
        // Wraps the action as a listener that overrides only onCreate. It must be registered
        // before this activity's onCreate dispatch runs, for example by a subclass before it calls
        // super.onCreate, or it will not run for this creation. Each call adds a new listener
        // object, so two calls are never merged by the duplicate check.
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                Logger.i(TAG, "onCreate action.call");
                action.call(savedInstanceState);
            }
        });
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Listeners receive the new mode after super has handled it.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
        // Set before the listeners run, so a listener calling isActive during onResume already
        // sees true.
        mIsActive = true;

        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onResume();
        }
    }

    /**
     * set action to be executed on onResume.
     *
     * @param action action to be execute.
     */
    public void onResume(final Action0 action) {
        // The listener is not removed by this method, so the action runs on every later resume,
        // not just once.
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onResume() {
                action.call();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed each time the activity becomes visible, before the listeners are called.
        isSquareScreen = ScreenUtils.isSquareScreen();

        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Listeners add to outState after super has saved view and fragment state into it.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // Only calls super; listeners have no restore callback and read saved state from the
        // Bundle given to onCreate.
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * set action to be executed on onSaveInstanceState.
     *
     * @param action action to be execute.
     */
    public void onSaveInstanceState(final Action1<Bundle> action) {
        // The action is called with the outgoing Bundle on every save.
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onSaveInstanceState(Bundle savedInstanceState) {
                action.call(savedInstanceState);
            }
        });
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        // Cleared before the listeners and super run, so isActive reads false for the whole pause.
        mIsActive = false;

        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onPause();
        }

        super.onPause();
    }

    /**
     * set action to be executed on onPause.
     *
     * @param action action to be execute.
     */
    public void onPause(final Action0 action) {
        // Wraps the action as a listener that overrides only onPause; it runs on every pause.
        addStatusListener(new OnActivityStatusListener() {
            /**
             * onPause
             */
            @Override
            public void onPause() {
                action.call();
            }
        });
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "onStop");

        // Listeners run before super here, the same order as in onPause and onDestroy.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onStop();
        }

        super.onStop();
    }

    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A null intent is stored as well, so a later getIntent returns null rather than the
        // previous intent.
        if (intent == null) {
            Logger.i(TAG, "onNewIntent, intent is null");
            setIntent(null);
            onNewSafeIntent(null);
        } else {
            // The wrapper becomes this activity's intent and is passed to onNewSafeIntent;
            // getIntent still builds a further wrapper on each call.
            SuperSafeIntent safeIntent = new SuperSafeIntent(intent);
            setIntent(safeIntent);
            onNewSafeIntent(safeIntent);
        }
    }

    /**
     * onNewIntent回调
     *
     * @param intent 新的intent
     */
    public void onNewSafeIntent(@Nullable Intent intent) {
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * set action to be executed on onDestroy.
     *
     * @param action action to be execute.
     */
    public void onDestroy(final Action0 action) {
        // Wraps the action as a listener that overrides only onDestroy.
        addStatusListener(new OnActivityStatusListener() {
            /**
             * onDestroy
             */
            @Override
            public void onDestroy() {
                action.call();
            }
        });
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // One wrapper is made and handed to both the subclass hook and every listener, so they all
        // see the same object.
        SuperSafeIntent safeIntent = new SuperSafeIntent(data);
        onActivitySafeResult(requestCode, resultCode, safeIntent);

        // Each listener from startActivityForResult checks the request code itself, so a result
        // reaches only the promise with the matching code.
        for (OnActivityStatusListener listener : mStatusListenerList) {
            listener.onActivityResult(requestCode, resultCode, safeIntent);
        }
    }

    /**
     * onActivityResult回调
     *
     * @param requestCode startActivityForResult时传入的请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    protected void onActivitySafeResult(int requestCode, int resultCode, @NonNull Intent data) {
    }

    public synchronized void addStatusListener(OnActivityStatusListener listener) {
        // contains uses equals, which for these listeners is identity because
        // OnActivityStatusListener does not override it, so only re-adding the same object is
        // rejected; synchronized makes the check and the add one step.
        if (mStatusListenerList.contains(listener)) {
            Logger.i(TAG, "already exist in StatusListenerList");
            return;
        }
        mStatusListenerList.add(listener);
        Logger.d(TAG, "add listener to StatusListenerList " + mStatusListenerList.size());
    }

    public synchronized void removeStatusListener(OnActivityStatusListener listener) {
        // Removing a listener that is not present leaves the list unchanged.
        mStatusListenerList.remove(listener);
        Logger.d(TAG, "remove listener from StatusListenerList " + mStatusListenerList.size());
    }

    /**
     * 按类型查找View，找不到或类型不匹配时返回null.
     *
     * @param id View Id
     * @param cls View对应的Class
     * @param <T> View对应的类型
     * @return 获取的view
     */
    protected <T> T findViewById(int id, Class<T> cls) {
        // Searches this activity's own views; both a missing view and a view of another type give
        // null, each with an error log. For example, an id of a TextView requested as Button.class
        // returns null, while View.class returns the view.
        View view = super.findViewById(id);
        if (view == null) {
            Logger.e(TAG, "view is not find");
            return null;
        }
        if (cls.isInstance(view)) {
            // noinspection unchecked
            return (T) view;
        } else {
            Logger.e(TAG, "view is not match " + cls.getName());
            return null;
        }
    }

    /**
     * 在指定的根View中按类型查找View.
     *
     * @param rootView 根View
     * @param id View Id
     * @param cls View对应的Class
     * @param <T> View对应的类型
     * @return 获取的view
     */
    protected <T> T findViewById(View rootView, int id, Class<T> cls) {
        // Searches under the given rootView instead of this activity's window.
        return ViewUtils.findViewById(rootView, id, cls);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // On the main thread the start happens now, and the catch below covers only that path;
            // from other threads it is posted, and any failure is caught later inside
            // callSuperStartActivity.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Logger.i(TAG, "Main thread, startActivity");
                super.startActivity(intent);
            } else {
                Logger.i(TAG, "child thread, startActivity");
                // StartRunnable keeps only a weak reference, so a pending post does not hold this
                // activity in memory.
                MAIN_THREAD_HANDLER.post(new StartRunnable(this, intent));
            }
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "BaseActivity catch ActivityNotFoundException when startActivity: ");
        }
    }

    /**
     * Same thread switch as startActivity but with no catch, so on the main thread
     * ActivityNotFoundException reaches the caller; from other threads a failure is caught later
     * in callSuperStartActivity and the caller never sees it.
     */
    private void startActivityOrThrow(Intent intent) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.startActivity(intent);
        } else {
            MAIN_THREAD_HANDLER.post(new StartRunnable(this, intent));
        }
    }

    /**
     * 直接调用父类的startActivity方法。
     *
     * @param intent 目标intent
     */
    public void callSuperStartActivity(Intent intent) {
        try {
            // Does no thread switch; StartRunnable calls it from the main thread.
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "callSuperStartActivity, start activity exception!");
        }
    }

    /**
     * 封装startActivityForResult方法，将requestCode封装到内部,应用形式为：
     * Promise<SafeBundle> promise = startActivityForResult(intent);
     * promise.onSuccess()
     *
     * @param intent 启动的intent
     * @return 异步返回的promise
     */
    public Promise<SafeBundle> startActivityForResult(Intent intent) {
        // A fresh random request code links the listener below to this one launch.
        final int requestCode = SafeRandom.nextInt(65535);
        final Promise<SafeBundle> promise = new Promise<>();
        // Registered before the launch so that the listener is already in place when
        // onActivityResult dispatches this launch's result.
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onActivityResult(int liRequestCode, int resultCode, Intent data) {
                if (requestCode != liRequestCode) {
                    return;
                }
                // A null data intent leaves bundle null.
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                SafeBundle safeBundle = new SafeBundle(bundle);
                // Stored because RESULT_OK and RESULT_CANCELED both complete the promise with code
                // 0 and the same bundle, so callers tell them apart by this key.
                safeBundle.putInt("resultCode", resultCode);
                // For example, RESULT_OK (-1) or RESULT_CANCELED (0) completes with 0 and the
                // bundle, while a custom code such as RESULT_FIRST_USER (1) completes with 1 and
                // no bundle.
                switch (resultCode) {
                    case RESULT_OK:
                    case RESULT_CANCELED:
                        promise.complete(0, safeBundle);
                        break;
                    default:
                        promise.complete(1, null);
                        break;
                }
            }
        });
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "catch ActivityNotFoundException when startActivityForResult: ");
            // When no activity can handle the intent, an already successful promise with a null
            // value is returned in place of the pending one.
            return Promise.success(null);
        }
        return promise;
    }

    /**
     * Posted by startActivity and startActivityOrThrow when they are called off the main thread.
     */
    static class StartRunnable implements Runnable {
        private WeakReference<BaseActivity> activityRef;
        private Intent startIntent;

        StartRunnable(BaseActivity activity, Intent intent) {
            this.activityRef = new WeakReference<>(activity);
            this.startIntent = intent;
        }

        @Override
        public void run() {
            // Does nothing if the activity has been collected, destroyed or is finishing by the
            // time the post runs.
            if (activityRef != null) {
                BaseActivity realActivity = activityRef.get();
                if (checkActivityVaild(realActivity)) {
                    realActivity.callSuperStartActivity(startIntent);
                }
            }
        }
    }

    /**
     * Every callback is an empty default, so a listener overrides only what it needs; the dispatch
     * loops above call each one with no further checks.
     */
    static public class OnActivityStatusListener {
        public void onConfigurationChanged() {
        }

        public void onCreate(Bundle savedInstanceState) {
        }

        public void onResume() {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        }

        public void onBackPressed() {
        }

        public void onStart() {

        }
    }

    /**
     * Accepts null; gives false for a null, destroyed or finishing activity.
     */
    public static boolean checkActivityVaild(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Base Activity Finish
     *
     * @param activity BaseActivity
     */
    public static void finish(BaseActivity activity) {
        // Goes through the overridden finish, so a call from any thread ends with the finish done
        // on the main thread.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 判断当前实例的activity是否valid，通常是由于activity销毁才返回false
     *
     * @return TRUE:valid, FALSE:invalid
     */
    public boolean isValid() {
        // Same test as checkActivityVaild, applied to this instance.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public Intent getIntent() {
        // Each call builds a new wrapper, so two calls never return the same object.
        final Intent intent = super.getIntent();
        if (intent != null) {
            return new SuperSafeIntent(intent);
        }
        return null;
    }

    /**
     * startActivity
     *
     * @param srcActivity activity
     * @param cls targetActivity
     * @return 执行的结果
     */
    public static boolean startActivty(@NonNull Activity srcActivity, @NonNull Class<? extends Activity> cls) {
        // Delegates with null extras, so the intent carries only the target class.
        return startActivty(srcActivity, cls, null);
    }

    /**
     * startActivity
     *
     * @param srcActivity activity
     * @param intent targetIntent
     * @return 执行的结果
     */
    public static boolean startActivty(@NonNull Activity srcActivity, @NonNull Intent intent) {
        // The source must be a valid BaseActivity because startActivityOrThrow is a private
        // instance method of this class; any other source gives false without starting anything.
        BaseActivity realActivity = ClassCastUtils.cast(srcActivity, BaseActivity.class);
        if (!checkActivityVaild(realActivity)) {
            Logger.e(TAG, "src activity is illegal");
            return false;
        }
        try {
            // Also returns true when the start was only posted to the main thread and has not yet
            // been tried.
            realActivity.startActivityOrThrow(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.d(TAG, "startActivty(), ActivityNotFoundException:" + e.getMessage());
            Logger.e(TAG, "startActivty(), ActivityNotFoundException");
            return false;
        }
    }

    /**
     * startActivity
     *
     * @param srcActivity    activity
     * @param cls            targetActivity
     * @param extras         extras
     * @return startActivty
     */
    public static boolean startActivty(@NonNull Activity srcActivity, @NonNull Class<? extends Activity> cls, Bundle extras) {
        // Same rule as the Intent overload: a source that is not a live BaseActivity gives false.
        BaseActivity realActivity = ClassCastUtils.cast(srcActivity, BaseActivity.class);
        if (!checkActivityVaild(realActivity)) {
            Logger.e(TAG, "src activity is illegal");
            return false;
        }
        Intent intent = new Intent();
        // An explicit intent is built from the class, and extras are copied only when present.
        intent.setClass(srcActivity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // 弹出新界面
        try {
            realActivity.startActivityOrThrow(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.d(TAG, "startActivty(), ActivityNotFoundException:" + e.getMessage());
            Logger.e(TAG, "startActivty(), ActivityNotFoundException:");
            return false;
        }
    }

    /**
     * activity创建时，维护管理的activity列表
     *
     * @param activity 目标activity
     */
    public static void setListActivity(Activity activity) {
        Logger.d(TAG, "setListActivity");
        if (activity != null) {
            // There is no duplicate check, so registering the same activity twice adds two
            // entries, and each removeActivity call removes only one of them.
            activityList.add(new WeakReference<>(activity));
        }
    }

    /**
     * 确认当前activity是否是多窗口
     *
     * @param activity activity對象
     * @return 是否为多窗口
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        boolean isInMultiWindowMode = false;
        // A null or invalid activity reports false rather than throwing.
        if (!checkActivityVaild(activity)) {
            Logger.w(TAG, "activity is invalid");
            return false;
        }
        // 多窗口适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isInMultiWindowMode exists only from API 24 (N), so on older versions the result
            // stays false.
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }
        return isInMultiWindowMode;
    }

    /**
     * 获取应用中的activity列表
     *
     * @return 应用当前的activity列表
     */
    public static List<Activity> getListActivity() {
        // Builds a new list of strong references to live activities only; entries whose activity
        // has been collected are skipped, and the stored list is left unchanged.
        List<Activity> list = new ArrayList<>(activityList.size());
        for (WeakReference<Activity> wfActivity : activityList) {
            if (wfActivity != null && wfActivity.get() != null) {
                list.add(wfActivity.get());
            }
        }
        return list;
    }

    /**
     * activity销毁时调用
     *
     * @param activity 目标activity
     */
    public static void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activityList.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> wfActivity = it.next();
            if (wfActivity == null) {
                continue;
            }
            Activity item = wfActivity.get();
            // Entries whose activity has been collected are passed over; the loop stops at the
            // first entry holding this activity.
            if (item != null && item.equals(activity)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * finish当前应用中存活的所有activity
     */
    public static void finishAllActivity() {
        // Finishing always runs on the main thread; when called from another thread this returns
        // before any activity has finished.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            finishAllActivityIgnoreThread();
        } else {
            MAIN_THREAD_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    finishAllActivityIgnoreThread();
                }
            });
        }
    }

    /**
     * finish当前应用中存活的所有activity
     *
     * @return Integer promise
     */
    public static Promise<Integer> finishAllActivityWithResult() {
        Promise<Integer> promise = new Promise<>();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            finishAllActivityIgnoreThread();
            // On the main thread the promise completes at once; off it, the promise completes only
            // after the posted finish pass has run, so callers can chain work after it.
            promise.complete(0, 0);
        } else {
            MAIN_THREAD_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    finishAllActivityIgnoreThread();
                    promise.complete(0, 0);
                }
            });

        }

        return promise;
    }

    private static void finishAllActivityIgnoreThread() {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        for (WeakReference<Activity> activity : activityList) {
            Activity realActivity = activity.get();

            // Collected and already-finishing entries are skipped; a BaseActivity goes through its
            // overridden finish, so its onFinishActivity hook runs.
            if (realActivity == null || realActivity.isFinishing()) {
                continue;
            }
            realActivity.finish();
        }
    }

    /**
     * 获取当前的Activity
     *
     * @return null if no activity started
     */
    @Deprecated
    public static BaseActivity getCurrentActivity() {
        // Returns whatever was last set, which may be a destroyed activity since the reference is
        // strong.
        return sCurrentActivity;
    }

    /**
     * 设置当前的Activity
     *
     * @param currentActivity Activity
     */
    @Deprecated
    public static void setCurrentActivity(BaseActivity currentActivity) {
        BaseActivity.sCurrentActivity = currentActivity;
    }

    /**
     * 当前应用是否还没有Activity被创建
     *
     * @return true if no activity started
     */
    public static boolean hasNoActivityStarted() {
        // Counts list entries, including any whose activity has already been collected.
        return activityList == null || activityList.isEmpty();
    }

    /**
     * jump to Activity Clear Top
     *
     * @param srcActivity    源activity
     * @param cls            目标activity类
     * @param intent         需要启动的intent
     */
    public static void jumpToActivityClearTop(final Activity srcActivity, final Class cls, final Intent intent) {
        // The jump always runs on the main thread, posted when called from elsewhere.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            jumpActivityClearTopIgnoreThread(srcActivity, cls, intent);
        } else {
            MAIN_THREAD_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    jumpActivityClearTopIgnoreThread(srcActivity, cls, intent);
                }
            });
        }
    }

    /**
     * jump to Activity Clear Top
     *
     * @param srcActivity    jump Activity
     * @param cls            Class
     * @param intent         Intent
     */
    private static void jumpActivityClearTopIgnoreThread(final Activity srcActivity, final Class cls, final Intent intent) {
        // An invalid source stops the jump with only a log.
        if (!checkActivityVaild(srcActivity)) {
            Logger.e(TAG, "jumpToMainActivity failed,Activity e.");
            return;
        }
        if (activityList == null) {
            Logger.i(TAG, "jumpToActivityClearTop listActivity is null");
            return;
        }

        // cls is used only to look for a tracked activity of exactly that class, so subclasses do
        // not match; the intent must already name its own target.
        for (WeakReference<Activity> wfActivity : activityList) {
            if (wfActivity == null) {
                continue;
            }
            Activity item = wfActivity.get();
            if (item != null) {
                if (item.getClass().equals(cls)) {
                    // setFlags replaces any flags already on the intent with
                    // FLAG_ACTIVITY_CLEAR_TOP alone, so the running instance is reused and the
                    // activities above it in its task are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    srcActivity.startActivity(intent);
                    Logger.i(TAG, "jumpToMainActivity UIMainActivity is exist");
                    return;
                }
            }
        }
        // With no matching instance, the target is started and then every tracked activity is
        // finished, including srcActivity if it is tracked; the launch is only queued, so the
        // finish pass covers the activities tracked at this moment.
        srcActivity.startActivity(intent);
        finishAllActivity();
    }

    /**
     * 启动activity，返回是否启动成功
     *
     * @param intent 待发送的intent
     * @return 处理的结果
     */
    public boolean startActivityWithResult(Intent intent) {
        try {
            // Also returns true when the start was only posted from another thread.
            startActivityOrThrow(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "catch ActivityNotFoundException when startActivityWithResult");
            return false;
        }
    }

    @Override
    public void finish() {
        // Finish always runs on the main thread; when called from another thread this returns
        // before the activity has begun finishing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.i(TAG, "main thread finish activity");
            finishActivity();
        } else {
            Logger.i(TAG, "child thread finish activity");
            MAIN_THREAD_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    finishActivity();
                }
            });
        }
    }

    private void finishActivity() {
        // The subclass hook runs before super.finish, while isFinishing still returns false.
        onFinishActivity();
        // 执行底层super方法，finish activity
        super.finish();
    }

    /**
     * 即将finish，留给派生类做一些处理
     */
    protected void onFinishActivity() {
    }

    /**
     * 留给派生类处理内部消息
     *
     * @param msg       消息内容
     */
    protected void onInnerMsg(int msg) {
    }
}
