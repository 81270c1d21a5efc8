/*
 * Runs vsim business work off the main thread. The public entry points post messages to one
 * background HandlerThread, and this class's handleMessage does the work there: disabling the
 * vsim, initialising the state machine, rejecting on a low version, notifying wifi restore,
 * routing broadcasts, collecting analytics and deleting master cards. Results that touch the UI go
 * back through a main-looper handler served by ExecuteMainCallback, which shows a toast or the
 * manual-close notification. The notification flag and the mStatObserver registration are shared
 * state: doActiveOff registers the observer when it shows the notification, and a later status
 * event posts a delayed clear that dismisses the notification and unregisters the observer. init()
 * must be called so that dispatcher events 30 and 31 reach the executor.
 */
package com.huawei.android.vsim.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.bi.analytic.NotifyDialogAnalyticManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * async business execute.
 *
 */
public final class BusinessAsyncExecutor implements Handler.Callback {
    // log tag
    private static final String TAG = "BusinessAsyncExecutor";

    // disable vsim
    private static final int MSG_ACTIVE_OFF = 0;

    // message from async to main thread
    private static final int MSG_MAIN_ACTIVE_OFF_RESULT = 0;

    // initial state machine
    private static final int MSG_INIT_STATE_MACHINE = 2;

    // sdk version too low
    private static final int MSG_VERSION_LOW = 3;

    // notify wifi restore low
    private static final int MSG_NOTIFY_WIFI_RESTORE_LOW = 4;

    // process broadcast
    private static final int MSG_PROCESS_BROADCAST = 5;

    // analytic
    private static final int MSG_ANALYTIC = 6;

    /*
     * clear the active-off notification on the main thread
     */
    private static final int MSG_SWITCH_ON_CLEAR_ACTIVE_OFF_NOTIFY = 1;

    /**
     * Handled on the async thread by calling deleteMasterVSim; it is posted by
     * handleDeleteAllMasterCard.
     */
    private static final int MSG_DELETE_ALL_MASTER_CARD = 7;

    /**
     * Volatile so that the double-checked locking in getInstance only ever hands out a fully
     * constructed executor.
     */
    private static volatile BusinessAsyncExecutor sInstance;

    /**
     * Created in the constructor on the main looper and served by mMainCallback; its queue carries
     * only codes 0 and 1.
     */
    private Handler mMainHandler = null;

    /**
     * Stays null if the background thread has no looper; every public posting method then returns
     * false and does nothing.
     */
    private Handler mAsyncHandler = null;

    /**
     * Registered by init() for events 30 and 31, and only forwards them to the public posting
     * methods, so a dispatcher callback just enqueues work.
     */
    private final Dispatcher.Handler mListener = new Dispatcher.Handler() {

        @Override
        public void handleEvent(int what, Bundle data) {
            if (30 == what) {
                handleVersionTooLow();
            } else if (31 == what) {
                notifyWifiRestore();
            }
        }
    };

    /**
     * Runs on the main looper. Its code 0 does not clash with MSG_ACTIVE_OFF, also 0, because the
     * two are sent to different handlers.
     */
    class ExecuteMainCallback implements Handler.Callback {

        private ExecuteMainCallback() {}

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN_ACTIVE_OFF_RESULT:
                    doActiveOff(msg);
                    break;
                case MSG_SWITCH_ON_CLEAR_ACTIVE_OFF_NOTIFY:
                    doClearActiveOffNotify(msg);
                    break;
                default:
                    break;
            }
            // Returns true even for unknown codes, so the Handler never falls back to its own
            // handleMessage.
            return true;
        }

    }

    private final Handler.Callback mMainCallback = new ExecuteMainCallback();

    /**
     * Read and written only from ExecuteMainCallback paths, which all run on the main thread, so
     * it needs no locking.
     */
    private boolean isActiveOffNotifyShow = false;

    /**
     * Registered for event 0 only while the manual-close notification is shown.
     */
    private final Dispatcher.Handler mStatObserver = new Dispatcher.Handler() {
        @Override
        public void handleEvent(int what, Bundle bundle) {
            if (bundle == null) {
                LogX.e(TAG, "handleEvent error ,bundle is null!");
                return;
            }

            // A missing key gives -1, which is not in the ignored set, so the clear is scheduled.
            int vsimStatus = bundle.getInt("vsimstatus", -1);
            // Statuses 102, 101, 301 and 302 leave the notification in place; any other status,
            // for example 0, schedules its removal.
            if (vsimStatus == 102 || vsimStatus == 101
                    || vsimStatus == 301
                    || vsimStatus == 302) {
                return;
            }
            onSwitchOnClearNotify();
        }
    };

    private BusinessAsyncExecutor() {
        // The main handler is built before the thread starts, so results from the async side
        // always have somewhere to go.
        mMainHandler = new Handler(Looper.getMainLooper(), mMainCallback);
        initThread();
    }

    public static BusinessAsyncExecutor getInstance() {

        if (sInstance == null) {
            synchronized (BusinessAsyncExecutor.class) {

                if (sInstance == null) {
                    sInstance = new BusinessAsyncExecutor();
                }
            }
        }

        return sInstance;
    }

    // the send msg async thread
    private void initThread() {
        // The second argument is the thread's priority; the thread runs the async half of every
        // request.
        HandlerThread thread = new HandlerThread(TAG, 5);
        thread.start();
        // getLooper blocks until the thread has prepared its looper and returns null only if the
        // thread is no longer alive.
        if (thread.getLooper() != null) {
            mAsyncHandler = new Handler(thread.getLooper(), this);
        }
    }

    public void init() {
        // Until this is called, events 30 and 31 from the Dispatcher are not handled here.
        Dispatcher.instance().register(mListener, 30, 31);
    }

    /*
     * initial on async thread
     */
    private void doinitStateMachine() {

        // handleEventSync blocks on this thread, so the init code and init status are published
        // only after the state machine has processed INIT.
        Event initDone = new Event(Event.TYPE.INIT, null);
        VSimManager.getInstance().handleEventSync(initDone);

        Hive.INST.route(VSimCoreService.class)
            .setInitCode(0);

        Hive.INST.route(VSimCoreService.class)
            .notifyInitStatus(true);

        LogX.i(TAG, "init complete");
    }

    /*
     * handle version too low on async thread
     */
    private void doHandleVersionTooLow() {
        // vsim store mark vsim version low
        VSimSpManager sp = VSimSpManager.getInstance();
        // Stores the low-version flag and a fixed version string, then queues a REJECT event with
        // reject_type 2 without waiting for it.
        sp.setVersionTooLow(true);
        sp.setVersionNumber("11.0.3.301");

        SafeBundle b = new SafeBundle();
        b.putInt("reject_type", 2);
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.REJECT, b));
    }

    /**
     * remove the manual-close notification if it is shown
     */
    private void doClearActiveOffNotify(Message msg) {
        // The flag makes repeated clears no-ops, and the observer is unregistered so that status
        // events stop scheduling clears.
        if (isActiveOffNotifyShow) {
            NotifyManager.ManualCloseVSim.dismissNotification();
            isActiveOffNotifyShow = false;

            Dispatcher.instance().unregister(mStatObserver, 0);
        }
    }

    private void doActiveOff(Message msg) {
        // obj holds the Boolean that MSG_ACTIVE_OFF got back from disableVSimEx; any other obj is
        // ignored.
        if (msg.obj instanceof Boolean) {
            boolean result = (Boolean) msg.obj;

            if (result) {
                // The notification is shown only when the UI is not in the foreground; either way
                // nothing else happens on success.
                if (!VSimPackageUtils.isUiForeground()) {
                    NotifyManager.ManualCloseVSim.showNotification();
                    isActiveOffNotifyShow = true;

                    // From now on, a qualifying status event clears this notification through
                    // onSwitchOnClearNotify.
                    Dispatcher.instance().register(mStatObserver, 0);
                }
            } else {
                Toast.makeText(ContextUtils.getApplicationContext().getApplicationContext(),
                    R.string.disable_vsim_fail_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * active off vsim, close vsim on the async thread
     *
     */
    public boolean onActiveOffVSim(int activeOffType) {
        LogX.i(TAG, "onActiveOffVSim");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "onActiveOffVSim do");

            // activeOffType travels in arg1 and is passed as the second argument to disableVSimEx
            // on the async thread.
            Message msg = mAsyncHandler.obtainMessage(MSG_ACTIVE_OFF, activeOffType, 0);
            mAsyncHandler.sendMessage(msg);
            // True means the request was queued, not that the disable succeeded; the outcome
            // reaches doActiveOff later.
            return true;
        }

        return false;
    }

    /**
     * receive notify vsim version too low
     *
     */
    public boolean handleVersionTooLow() {
        LogX.i(TAG, "handleVersionTooLow");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "handleVersionTooLow do");
            // Empty messages like this one carry no data; handleMessage acts on what alone.
            mAsyncHandler.sendEmptyMessage(MSG_VERSION_LOW);
            return true;
        }

        return false;
    }

    /**
     * handle delete all master vsim
     *
     */
    public boolean handleDeleteAllMasterCard() {
        LogX.i(TAG, "handleDeleteAllMasterCard");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "handleDeleteAllMasterCard do");
            mAsyncHandler.sendEmptyMessage(MSG_DELETE_ALL_MASTER_CARD);
            return true;
        }

        return false;
    }

    /**
     * when wifi restore, notify it
     *
     */
    public boolean notifyWifiRestore() {
        LogX.i(TAG, "notifyWifiRestore");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "notifyWifiRestore do");
            mAsyncHandler.sendEmptyMessage(MSG_NOTIFY_WIFI_RESTORE_LOW);
            return true;
        }

        return false;
    }

    /**
     * vsim sdk init
     *
     */
    public boolean initStateMachine() {
        LogX.i(TAG, "initStateMachine");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "initStateMachine do");
            mAsyncHandler.sendEmptyMessage(MSG_INIT_STATE_MACHINE);
            return true;
        }

        return false;
    }

    /**
     * broadcast process
     *
     */
    public boolean processBroadcast(Intent intent) {
        LogX.i(TAG, "processBroadcast");

        if (mAsyncHandler != null) {
            LogX.i(TAG, "processBroadcast do");

            // The Intent travels in obj; handleMessage ignores the message if obj is not an
            // Intent.
            Message msg = mAsyncHandler.obtainMessage(MSG_PROCESS_BROADCAST, intent);
            mAsyncHandler.sendMessage(msg);
            return true;
        }

        return false;
    }

    /*
     * post a delayed clear of the active-off notification to the main thread
     */
    private void onSwitchOnClearNotify() {
        LogX.i(TAG, "onSwitchOnClearNotify");
        if (mMainHandler != null) {
            // Removing the pending clear first means a burst of status events produces a single
            // clear, 100 ms after the last one.
            mMainHandler.removeMessages(MSG_SWITCH_ON_CLEAR_ACTIVE_OFF_NOTIFY);
            Message msg = mMainHandler.obtainMessage(MSG_SWITCH_ON_CLEAR_ACTIVE_OFF_NOTIFY);
            mMainHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * collect message for hiAnalytics
     *
     */
    public void collectForHiAnalytic(AnalyticNotifyType notifyType, HiAnalyticReportType reportType,
            SafeBundle bundle) {
        LogX.i(TAG, "collectForHiAnalytic");
        if (mAsyncHandler != null) {
            // The three arguments are packed into an AnalyticMessage because a Message has only
            // one obj slot.
            Message msg = mAsyncHandler.obtainMessage(MSG_ANALYTIC);
            AnalyticMessage message = new AnalyticMessage();
            message.bundle = bundle;
            message.notifyType = notifyType;
            message.reportType = reportType;
            msg.obj = message;
            mAsyncHandler.sendMessage(msg);
        }
    }

    /**
     * analyticMessage
     */
    static class AnalyticMessage {
        /**
         * Plain holder whose fields are read back on the async thread in the MSG_ANALYTIC case.
         */
        public SafeBundle bundle;
        public AnalyticNotifyType notifyType;
        public HiAnalyticReportType reportType;

        private AnalyticMessage() {}
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            LogX.i(TAG, "message is null ");
            return false;
        }

        switch (msg.what) {
            case MSG_ACTIVE_OFF: {
                // invoke vsimclient disable vsim
                boolean result = VSimManager.getInstance().disableVSimEx(true, msg.arg1);
                LogX.i(TAG, "onActiveOffVSim result: " + result);

                if (mMainHandler != null) {
                    // Dropping a pending clear stops it from running after this result and
                    // dismissing the notification that the result may show.
                    mMainHandler.removeMessages(MSG_SWITCH_ON_CLEAR_ACTIVE_OFF_NOTIFY);
                    Message m = mMainHandler.obtainMessage(MSG_MAIN_ACTIVE_OFF_RESULT);
                    m.obj = result;
                    mMainHandler.sendMessage(m);
                }
                break;
            }

            case MSG_INIT_STATE_MACHINE:
                doinitStateMachine();
                break;

            case MSG_VERSION_LOW:
                doHandleVersionTooLow();
                break;

            case MSG_NOTIFY_WIFI_RESTORE_LOW:
                Hive.INST.route(VSimCoreService.class)
                    .notifyWifiRestore();
                break;

            case MSG_PROCESS_BROADCAST: {
                if (msg.obj instanceof Intent) {
                    Intent intent = (Intent) msg.obj;
                    // Routing order: if privacy is allowed, the intent starts a service; otherwise
                    // it goes to VSimCoreService once startup is initialized, or else to
                    // StartUpController.
                    if (PrivacyUtils.isAllowPrivacyWithTimeout()) {
                        ContextUtils.getApplicationContext().startService(intent);
                    } else if (StartUpController.isInitialized()) {
                        Hive.INST.route(VSimCoreService.class)
                            .getService().handleBroadcast(intent);
                    } else {
                        StartUpController.handleBroadcastLogic(intent);
                    }
                }
                break;
            }
            case MSG_ANALYTIC: {
                LogX.d(TAG, "MSG_ANALYTIC");
                if (msg.obj instanceof AnalyticMessage) {
                    AnalyticMessage message = (AnalyticMessage) msg.obj;
                    // The collection runs on this background thread, so callers of
                    // collectForHiAnalytic never wait for it.
                    NotifyDialogAnalyticManager.getInstance().collect(message.notifyType,
                        message.reportType, message.bundle);
                }
                break;
            }
            case MSG_DELETE_ALL_MASTER_CARD: {
                // Runs on the async thread, so the caller of handleDeleteAllMasterCard only learns
                // that the work was queued.
                VSimManager.getInstance().deleteMasterVSim();
                break;
            }

            default:
                break;
        }

        // True is returned for unknown codes as well; only a null message returns false.
        return true;
    }
}
