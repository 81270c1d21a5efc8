/*
 * Runs the policy service framework only while a travel switch is on. onCreate starts a background
 * task that initializes the ability manager, builds a SettingsHandler on the main looper and sends
 * it the current switch state. The handler hands that state to a small thread pool, which calls
 * beginPolicyServiceFramework or endPolicyServiceFramework. Starting creates a HandlerThread,
 * builds and starts the framework on its looper, starts the space service and replays broadcasts
 * that were queued while no framework existed. These synchronized methods share the start flag,
 * the framework and the intent queue with dispatchBroadcast, which routes broadcasts through
 * BroadcastDispatcher once the framework reports started.
 */
package com.huawei.hwpolicyservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hwpolicyservice.api.HwPolicyMainService;
import com.huawei.hwpolicyservice.framework.PolicyServiceAbilityManager;
import com.huawei.hwpolicyservice.framework.PolicyServiceFramework;
import com.huawei.hwpolicyservice.framework.PolicyServiceFrameworkImpl;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HwPolicyService service in differentiated policy service
 *
 */
public class HwPolicyService extends BasePolicyService implements IPolicyService {
    /**
     * 设置开关值
     */
    public static final int MSG_SETTING_SWITCH = 6001;
    /**
     * 日志标签
     */
    private static final String TAG = "SkytonePolicyService, HwPolicyService";
    /**
     * HandlerThread名
     */
    private static final String HANDLER_THREAD_NAME = "handler";
    /**
     * 开启服务Action
     */
    private static final String SPACE_SERVICE_ACTION_NAME = "com.huawei.intent.action.START_SPACE_SERVICE";
    /**
     * 开启服务包名
     */
    private static final String SPACE_SERVICE_PACKAGE_NAME = "com.huawei.spaceservice";
    /**
     * 开启服务类名
     */
    private static final String SPACE_SERVICE_CLASS_NAME = "com.huawei.spaceservice.geofencemanager.HwGeofenceManagerController";
    /**
     * 标识符初始值
     */
    private static final int START_FLAG_UNKNOWN = -1;
    /**
     * 标识符关闭值
     */
    private static final int START_FLAG_OFF = 0;
    /**
     * 标识符开启值
     */
    private static final int START_FLAG_ON = 1;
    /**
     * 默认开关值
     */
    public static final int SWITCH_DEFAULT = -1;
    /**
     * 开关关闭值
     */
    public static final int SWITCH_OFF = 0;
    /**
     * 开关开启值
     */
    public static final int SWITCH_ON = 1;
    /**
     * endPolicyServiceFramework does not clear this, so after a stop, dispatchBroadcast still
     * hands intents to this object instead of queuing them.
     */
    private PolicyServiceFramework mFramework = null;
    private HandlerThread mThread = null;
    private SettingsHandler mSettingsHandler = null;
    /**
     * Moves from -1 (never started) to 1 on start and to 0 on stop; the start path passes restart
     * = 1 to the framework only when the flag is 0.
     */
    private int mFrameworkStartFlag = START_FLAG_UNKNOWN;
    /**
     * Holds at most 10 broadcasts that arrive before the framework exists. A broadcast that
     * arrives while this queue is full is dropped.
     */
    private BlockingQueue<Intent> sIntentQueue = new LinkedBlockingQueue<>(10);

    /**
     * Constructs the policy service with the given context.
     *
     * @param context context
     */
    public HwPolicyService(@NonNull Context context) {
        super(context);
    }

    /**
     * Starts the space service by explicit component and action; endServices stops that same
     * component.
     */
    private void beginServices() {
        Intent startIntent = new Intent();
        startIntent.setClassName(SPACE_SERVICE_PACKAGE_NAME, SPACE_SERVICE_CLASS_NAME);
        startIntent.setAction(SPACE_SERVICE_ACTION_NAME);
        startService(startIntent);
        Logger.i(TAG, "space service start called with action");
    }

    private void endServices() {
        Intent startIntent = new Intent();
        startIntent.setClassName(SPACE_SERVICE_PACKAGE_NAME, SPACE_SERVICE_CLASS_NAME);
        startIntent.setAction(SPACE_SERVICE_ACTION_NAME);
        stopService(startIntent);
        Logger.i(TAG, "space service stop called with action");
    }

    /**
     * Sends a message to the settings handler
     *
     * @param msg Message
     */
    public void sendMsg(Message msg) {
        // mSettingsHandler is null until PolicyServicePrepare has run, so this needs that setup to
        // have finished first.
        mSettingsHandler.sendMessage(msg);
    }

    /**
     * start policy service framework
     */
    public synchronized void beginPolicyServiceFramework() {
        // Starting while already on is a no-op, so repeated SWITCH_ON messages do not create a
        // second thread or framework.
        if (START_FLAG_ON == mFrameworkStartFlag) {
            Logger.w(TAG, "HwPolicyService.beginPolicyServiceFramework: framework is already started");
            return;
        }
        // 1 when the framework was stopped before, 0 when it has never been started
        int restart = 0;
        if (mFrameworkStartFlag == START_FLAG_OFF) {
            restart = 1;
        }
        // The flag is set before the looper check, so if the looper is null the service still
        // counts as started and later start calls return early.
        mFrameworkStartFlag = START_FLAG_ON;
        beginServices();
        mThread = new HandlerThread(HANDLER_THREAD_NAME);
        mThread.start();
        // HandlerThread.getLooper waits until the new thread has prepared its looper and returns
        // null only if the thread is not alive.
        Looper looper = mThread.getLooper();
        if (looper != null) {
            Logger.i(TAG, "start PolicyServiceFramework");
            mFramework = new PolicyServiceFrameworkImpl(looper, getContext(), restart);
            mFramework.start();
            // Queued intents are replayed only after start, in arrival order, so they reach a
            // running framework.
            dispatchDelayIntent();
        } else {
            Logger.e(TAG, "onCreate failed");
        }
    }

    /**
     * release policy service framework
     */
    public synchronized void endPolicyServiceFramework() {
        Logger.i(TAG, "HwPolicyService endPolicyServiceFramework");
        // Ending when not started still records OFF, so if the first switch message is SWITCH_OFF,
        // the first real start gets restart = 1.
        if (START_FLAG_ON != mFrameworkStartFlag) {
            mFrameworkStartFlag = START_FLAG_OFF;
            Logger.w(TAG, "HwPolicyService.endPolicyServiceFramework: framework is not started");
            return;
        }
        mFrameworkStartFlag = START_FLAG_OFF;
        if (mFramework != null) {
            mFramework.stop();
        }
        if (mThread != null) {
            // quitSafely lets messages already due on the handler thread finish before its looper
            // exits; the next start creates a new thread.
            mThread.quitSafely();
        }
        // Drops any broadcasts still waiting so a later start does not replay them.
        sIntentQueue.clear();
        endServices();
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "HwPolicyService starting now");
        // Setup runs off the calling thread; until it finishes, mSettingsHandler is null and
        // reCheck does nothing.
        new Thread(new PolicyServicePrepare()).start();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "HwPolicyService stopping now");
        // Pending switch messages are removed first so none of them can start the framework again
        // after this stop; tasks already handed to the switch pool are not affected.
        if (mSettingsHandler != null) {
            mSettingsHandler.removeCallbacksAndMessages(null);
        }
        endPolicyServiceFramework();
    }

    @Override
    public synchronized void notifyPolicyChange() {
        if (mFramework != null) {
            mFramework.notifyPolicyChange();
        } else {
            Logger.i(TAG, "mFramework is null !");
        }
    }

    @Override
    public synchronized void dispatchBroadcast(Context context, Intent intent) {
        Logger.i(TAG, "dispatch broadcast enter. ");
        if (mFramework != null) {
            // Once the framework reports started, intents go through the shared
            // BroadcastDispatcher keyed by their action and wrapped in SafeIntent; before that,
            // the framework takes them directly.
            if (mFramework.isStart()) {
                BroadcastDispatcher.instance().send(intent.getAction(), new SafeIntent(intent));
            } else {
                mFramework.dispatchBroadcast(intent);
            }
        } else {
            // While the framework is null, broadcasts are queued for dispatchDelayIntent. A
            // broadcast that arrives when 10 are already waiting is dropped.
            if (!sIntentQueue.offer(intent)) {
                Logger.e(TAG, "dispatchBroadcast queue is full !");
            }
            Logger.e(TAG, "mFramework is null !");
        }
    }

    private void dispatchDelayIntent() {
        Logger.i(TAG, "display delay intent enter. ");
        // Runs under the lock held by beginPolicyServiceFramework, so dispatchBroadcast cannot add
        // to the queue while it drains.
        while (!sIntentQueue.isEmpty()) {
            Intent delayIntent = sIntentQueue.poll();
            if (delayIntent != null) {
                mFramework.dispatchBroadcast(delayIntent);
            }
        }
    }

    @Override
    public void reCheck() {
        Logger.i(TAG, "reCheck enter. ");
        if (mSettingsHandler != null) {
            // The check runs on the settings handler's looper rather than on the caller's thread.
            mSettingsHandler.post(() -> runRecheck());
        }
    }

    public void runRecheck() {
        // The service is routed again on each call, so the current switch value is read every
        // time.
        boolean switchOpen = Hive.INST.route(HwPolicyMainService.class).isTravelSwitchOn();

        Message newSetting = Message.obtain();
        newSetting.what = MSG_SETTING_SWITCH;
        if (switchOpen) {
            newSetting.arg1 = SWITCH_ON;
        } else {
            newSetting.arg1 = SWITCH_OFF;
        }
        // Calls handleMessage directly instead of sending the message, so the state is applied at
        // once on the main looper (reached through reCheck's post); the pool then does the start
        // or stop.
        mSettingsHandler.handleMessage(newSetting);
    }

    class PolicyServicePrepare implements Runnable {
        private PolicyServicePrepare() {
        }

        @Override
        public void run() {
            // Runs on the plain thread started by onCreate; the ability manager is initialized
            // before the handler exists, so before any switch message can be sent.
            Context context = getContext().getApplicationContext();
            PolicyServiceAbilityManager.getInstance().init(context);
            // Bound to the main looper, so switch messages are handled there whatever thread sends
            // them.
            mSettingsHandler = new SettingsHandler(getMainLooper(), HwPolicyService.this);
            boolean switchOpen = Hive.INST.route(HwPolicyMainService.class).isTravelSwitchOn();
            Message newSetting = Message.obtain();
            newSetting.what = MSG_SETTING_SWITCH;
            if (switchOpen) {
                newSetting.arg1 = SWITCH_ON;
            } else {
                newSetting.arg1 = SWITCH_OFF;
            }
            // Unlike runRecheck, this sends the message, so it is handled later on the main
            // looper.
            mSettingsHandler.sendMessage(newSetting);
        }
    }

    /**
     * SettingsHandler service
     */
    public static class SettingsHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the service reachable; once the reference
         * is cleared, onSwitchChanged logs the change and drops it.
         */
        private final WeakReference<HwPolicyService> mHwPolicyService;

        public SettingsHandler(Looper looper, HwPolicyService hwPolicyService) {
            super(looper);
            mHwPolicyService = new WeakReference<>(hwPolicyService);
        }

        /**
         * Handle switch state message
         *
         * @param msg switch state message
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.i(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case MSG_SETTING_SWITCH:
                    onSwitchChanged(msg.arg1);
                    break;
                default:
                    // Any other message code falls back to Handler's default handling, which does
                    // nothing.
                    super.handleMessage(msg);
            }
        }

        private void onSwitchChanged(int switchState) {
            Logger.i(TAG, "switch state change: " + switchState);
            final HwPolicyService hwPolicyService = mHwPolicyService.get();
            if (hwPolicyService == null) {
                Logger.e(TAG, "SettingsHandler.handleMessage: hwPolicyService is null");
                return;
            }

            // The change is applied on the pool, so the main looper does not wait on the service's
            // lock or on thread and service startup.
            sSwitchThreadPool.execute(() ->
                    applySwitchState(switchState, hwPolicyService)
            );
        }

        public static void applySwitchState(final int switchState,
                                             final HwPolicyService hwPolicyService) {
            // SWITCH_OFF and SWITCH_DEFAULT both stop the framework; a value other than 0, 1 or -1
            // is only logged.
            if (switchState == SWITCH_OFF) {
                Logger.i(TAG, "SettingsHandler.handleMessage: setting switch is off");
                hwPolicyService.endPolicyServiceFramework();
            } else if (SWITCH_ON == switchState) {
                Logger.i(TAG, "SettingsHandler.handleMessage: setting switch is on");
                hwPolicyService.beginPolicyServiceFramework();
            } else if (SWITCH_DEFAULT == switchState) {
                Logger.i(TAG, "SettingsHandler.handleMessage: setting switch is default");
                hwPolicyService.endPolicyServiceFramework();
            } else {
                Logger.e(TAG, "SettingsHandler.handleMessage: unknown state");
            }
        }
    }

    /**
     * Holds at most 10 waiting switch tasks before the pool starts extra workers.
     */
    private static BlockingQueue sBlockingQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * With 0 core threads, tasks first wait in the 10-slot queue while one worker runs them. Only
     * when the queue is full do extra workers start, up to 10, and idle ones exit after 30
     * seconds. Beyond that, the oldest waiting task is dropped to make room.
     */
    private static ThreadPoolExecutor sSwitchThreadPool = new ThreadPoolExecutor(0, 10, 30, TimeUnit.SECONDS,
            sBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
}
