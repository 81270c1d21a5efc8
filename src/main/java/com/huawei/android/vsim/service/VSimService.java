/*
 * Android service that gates client binds and hands out the core service's binder, tracking its
 * own state in VSimStatus. onCreate and onDestroy toggle a running flag, while onBind, onRebind
 * and onUnbind toggle a bind flag. onBind turns away non-owner users and hosts with neither the UI
 * app nor a valid VSim slot, makes sure startup and core initialization have run, then calls
 * createBinder. createBinder lazily starts a background HandlerThread whose Handler delivers
 * messages to the binder; that thread is shared by later binds until onDestroy stops it.
 * onHandleIntent sends type-2 intents to the core service or to StartUpController, depending on
 * whether startup has finished.
 */
package com.huawei.android.vsim.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.behaviour.LogEjector;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.baseservice.BaseVSimService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.notify.notification.ForegroundNotificationHelper;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ui.AIDLUnbindEvent;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.switchcenter.UserAgreementPrivacySwitch;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/*
 *VSim的后台服务，负责处理具体的逻辑
 */
public class VSimService extends BaseVSimService {
    private static final String TAG = "VSimService";

    /**
     * Created together on the first successful createBinder, reused by later binds, and cleared
     * together in onDestroy.
     */
    protected HandlerThread mAsyncThread = null;
    protected Handler mAsyncHandler = null;

    /**
     * Constructor
     */
    public VSimService() {
        super("TAG");
    }

    @Override
    public void onCreate() {
        LogX.i(TAG, "onCreate");
        // The running flag is set before the base class's onCreate runs.
        VSimStatus.setVSimServiceRunning(true);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogX.i(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        ForegroundNotificationHelper.handleNotification(this, intent);

        // Outside the China region the service always returns START_NOT_STICKY.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            // Sticky is chosen when the status is one of the six listed codes or the VSim sub id
            // maps to a valid slot. For example, status 103 returns START_STICKY even when the
            // slot check fails, while an unlisted status with an invalid slot returns
            // START_NOT_STICKY.
            if (!Arrays.asList(new Integer[]{103, 104, 201, 202, 203, 204}).contains(vsimStatus)
                    && !Hive.INST.route(VSimInterfaceService.class)
                    .isSlotIdValid(Hive.INST.route(ApProxyService.class).getVSimSubId())) {
                LogX.i(TAG, "start not sticky");
                return START_NOT_STICKY;
            }
            LogX.i(TAG, "start sticky");
            return START_STICKY;
        }

        LogX.i(TAG, "start not sticky");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients running as a non-owner user always get a null binder.
        if (!SysUtils.isOwner()) {
            LogX.e(TAG, "onBind fail,becoz current user is not owner!");
            return null;
        }

        LogX.i(TAG, "onBind");
        // The forced GRS init and the base-info refreshes run on every owner bind, including binds
        // that the checks below turn away with null.
        Hive.INST.route(GrsSdkService.class).initForcelyWithoutInfo();

        QueryDataProviderController.setUserQueryDataFlag(true);
        LogEjector.getInstance().refreshBaseInfo();
        BehaviorLogFactory.getInstance().refreshBaseInfo();

        // The logged UI switch value is informational only; the later privacy decision uses
        // allowPrivacy and PrivacyUtils.
        boolean allowPrivacy = Hive.INST.route(TaInterfaceService.class).hasMaster();
        LogX.i(TAG, "allowPrivacy from UI :" + UserAgreementPrivacySwitch.isAllowPrivacyReadFromUI(false, allowPrivacy));
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();

        // The bind is refused only when the UI app is absent and the sub id also has no valid
        // slot; either one is enough to continue.
        if (!VSimPackageUtils.isUiAppExist() && !Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(vSimSubId)) {
            LogX.i(TAG, "hiskytone is not exist !");
            return null;
        }

        // Startup is forced here so the core status queries below and in checkInitComplete run on
        // an initialized system.
        if (!StartUpController.isInitialized()) {
            StartUpController.forceInit(ContextUtils.getApplicationContext());
        }

        // Both privacy conditions must hold before status 101 is answered with an asynchronous
        // SYNC_CLOSE event.
        if (allowPrivacy && PrivacyUtils.isAllowPrivacy()) {
            int vSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            LogX.d(TAG, "Current status is:" + vSimStatus);
            if (vSimStatus == 101) {
                LogX.d(TAG, "set Inactive to Close_state when bind!");
                Event event = new Event(Event.TYPE.SYNC_CLOSE, null);
                VSimManager.getInstance().handleEventAsync(event);
            }
        }

        LogX.i(TAG, "onBind");

        // 确认初始化已完成，未完成则重新初始化
        checkInitComplete();

        // The bind flag is set before createBinder runs, so it stays true even if createBinder
        // returns null.
        VSimStatus.setVSimServiceBind(true);

        return createBinder();
    }

    /**
     * Returns null unless the core service's binder is a VSimBinder. The Handler takes that binder
     * as its callback, so messages posted to it are handled by the binder on the background
     * thread.
     */
    protected IBinder createBinder() {
        LogX.i(TAG, "createBinder");

        IBinder binder = Hive.INST.route(VSimCoreService.class).getVSimBinder();
        if (!(binder instanceof VSimBinder)) {
            LogX.d(TAG, "bind exception ,reject service!");
            return null;
        }

        VSimBinder vSimBinder = (VSimBinder) binder;
        if (mAsyncThread == null && mAsyncHandler == null) {
            mAsyncThread = new HandlerThread("VSimSerice Async", 5);
            mAsyncThread.start();
            // getLooper waits until the started thread has prepared its looper; if it returns
            // null, the handler stays null and setAsyncHandler receives null.
            if (mAsyncThread.getLooper() != null) {
                mAsyncHandler = new Handler(mAsyncThread.getLooper(), vSimBinder);
            }
        }
        // Runs on every bind, so each bind passes the same shared handler to the binder.
        vSimBinder.setAsyncHandler(mAsyncHandler);

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogX.i(TAG, "onUnbind");
        super.onUnbind(intent);
        VSimStatus.setVSimServiceBind(false);

        // 发布解绑事件
        EventBus.getDefault().post(new AIDLUnbindEvent());
        // Returning true makes Android call onRebind, not onBind, for later clients, so onBind's
        // checks and initialization are skipped on those binds.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        LogX.i(TAG, "onRebind");
        super.onRebind(intent);
        VSimStatus.setVSimServiceBind(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (intent == null) {
            LogX.e(TAG, "intent is null");
            return;
        }

        // A missing extra defaults to -1, which falls through to the default case and does
        // nothing.
        int type = intent.getIntExtra("service_type", -1);

        LogX.i(TAG, "type: " + type + ", " + intent.getAction());

        switch (type) {
            case 2:
                // Until startup has finished, broadcasts go to StartUpController instead of the
                // core service.
                if (StartUpController.isInitialized()) {
                    Hive.INST.route(VSimCoreService.class).getService().handleBroadcast(intent);
                } else {
                    StartUpController.handleBroadcastLogic(intent);
                }
                break;
            default:
                break;
        }

        LogX.w(TAG, "no matched type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.i(TAG, "onDestroy");
        VSimStatus.setVSimServiceRunning(false);

        VSimStatus.setVSimServiceBind(false);
        // Pending messages are removed before the looper quits, and both fields are nulled so that
        // createBinder's lazy creation condition holds again.
        if (mAsyncThread != null && mAsyncHandler != null) {
            mAsyncHandler.removeCallbacksAndMessages(null);
            mAsyncThread.quit();
            mAsyncHandler = null;
            mAsyncThread = null;
        }
        ForegroundNotificationHelper.stopForeground(this);
    }

    /**
     * A core status of 0 triggers initService again; any other status queues an asynchronous
     * RESET_STATE event instead.
     */
    private void checkInitComplete() {
        if (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus() == 0) {
            LogX.e(TAG, "need init again");
            Hive.INST.route(VSimCoreService.class).initService();
        } else {
            LogX.i(TAG, "alredy init complete");
            Event eventTemp = new Event(Event.TYPE.RESET_STATE, null);
            VSimManager.getInstance().handleEventAsync(eventTemp);
        }
    }

}
