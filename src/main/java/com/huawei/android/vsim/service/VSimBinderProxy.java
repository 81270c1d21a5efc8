/*
 * Dispatches string-named service calls from bound clients to per-API MethodHandler objects, and
 * fans events out to registered listeners. Each call first passes a privacy-consent gate and then
 * checkMethodValid, which checks the TA version, platform support, calling permission, API level
 * and app id. Its handler is then looked up in mMethodMap, which initHandlerMap fills once in the
 * constructor. Synchronous calls return the handler's encoded response directly. Callback calls
 * also post an AIDLRunable as a what-0 message to the Handler given to setAsyncHandler;
 * handleMessage later runs it and delivers the result through notifyCallback. Listeners added by
 * registerListener share mCallbacks, which notifyMessage broadcasts to while holding its lock.
 */
package com.huawei.android.vsim.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Pair;

import com.huawei.android.vsim.aidlmessage.ActivateVSim;
import com.huawei.android.vsim.aidlmessage.ArrivalExecuteChanged;
import com.huawei.android.vsim.aidlmessage.BindSecurityPhone;
import com.huawei.android.vsim.aidlmessage.BoughtOrderInfo;
import com.huawei.android.vsim.aidlmessage.CancelLogin;
import com.huawei.android.vsim.aidlmessage.CheckDeviceStatus;
import com.huawei.android.vsim.aidlmessage.ClearIntelliScenePopedData;
import com.huawei.android.vsim.aidlmessage.ClearNotification;
import com.huawei.android.vsim.aidlmessage.CollectAlipayWhiteList;
import com.huawei.android.vsim.aidlmessage.CouponOrderSuccess;
import com.huawei.android.vsim.aidlmessage.DeActivateVSim;
import com.huawei.android.vsim.aidlmessage.DeviceAgreement;
import com.huawei.android.vsim.aidlmessage.DisableVSim;
import com.huawei.android.vsim.aidlmessage.EnableVSim;
import com.huawei.android.vsim.aidlmessage.EnableVSimNetworkPolicy;
import com.huawei.android.vsim.aidlmessage.EnableVSimV2;
import com.huawei.android.vsim.aidlmessage.ExitVSim;
import com.huawei.android.vsim.aidlmessage.GetAPIs;
import com.huawei.android.vsim.aidlmessage.GetAccountId;
import com.huawei.android.vsim.aidlmessage.GetArrivalExecuteFlag;
import com.huawei.android.vsim.aidlmessage.GetArrivalServiceRecords;
import com.huawei.android.vsim.aidlmessage.GetAutoEvent;
import com.huawei.android.vsim.aidlmessage.GetBdReportUrl;
import com.huawei.android.vsim.aidlmessage.GetCellLocation;
import com.huawei.android.vsim.aidlmessage.GetCoreServiceVerInfo;
import com.huawei.android.vsim.aidlmessage.GetCoverage;
import com.huawei.android.vsim.aidlmessage.GetDeviceId;
import com.huawei.android.vsim.aidlmessage.GetDeviceNetworkCountryIso;
import com.huawei.android.vsim.aidlmessage.GetDualSystemLocalIpAddress;
import com.huawei.android.vsim.aidlmessage.GetFakeWifiStatus;
import com.huawei.android.vsim.aidlmessage.GetHwIDInfo;
import com.huawei.android.vsim.aidlmessage.GetIntelliScenePopedData;
import com.huawei.android.vsim.aidlmessage.GetMasterHardCardSubId;
import com.huawei.android.vsim.aidlmessage.GetMcc;
import com.huawei.android.vsim.aidlmessage.GetMccList;
import com.huawei.android.vsim.aidlmessage.GetMgrFlagBeginShowTimeCfg;
import com.huawei.android.vsim.aidlmessage.GetNetworkCountryIso;
import com.huawei.android.vsim.aidlmessage.GetNetworkOperator;
import com.huawei.android.vsim.aidlmessage.GetNetworkOperatorName;
import com.huawei.android.vsim.aidlmessage.GetNetworkType;
import com.huawei.android.vsim.aidlmessage.GetNewDoubleCardPlatformWithOldDevId;
import com.huawei.android.vsim.aidlmessage.GetNotificationLimit;
import com.huawei.android.vsim.aidlmessage.GetOrderStatus;
import com.huawei.android.vsim.aidlmessage.GetOverSeaId;
import com.huawei.android.vsim.aidlmessage.GetPayState;
import com.huawei.android.vsim.aidlmessage.GetPayStatus;
import com.huawei.android.vsim.aidlmessage.GetPlatformSupportVSimVer;
import com.huawei.android.vsim.aidlmessage.GetPopStatusWithout2gByMcc;
import com.huawei.android.vsim.aidlmessage.GetRSMLeftTime;
import com.huawei.android.vsim.aidlmessage.GetRecommendProductInfo;
import com.huawei.android.vsim.aidlmessage.GetRegPlmn;
import com.huawei.android.vsim.aidlmessage.GetRenewalState;
import com.huawei.android.vsim.aidlmessage.GetSimInfo;
import com.huawei.android.vsim.aidlmessage.GetSimMode;
import com.huawei.android.vsim.aidlmessage.GetSlaveModel;
import com.huawei.android.vsim.aidlmessage.GetSubState;
import com.huawei.android.vsim.aidlmessage.GetSystemParameters;
import com.huawei.android.vsim.aidlmessage.GetTaVersion;
import com.huawei.android.vsim.aidlmessage.GetToken;
import com.huawei.android.vsim.aidlmessage.GetTokenKeys;
import com.huawei.android.vsim.aidlmessage.GetUserAgreement;
import com.huawei.android.vsim.aidlmessage.GetUserReservedSubId;
import com.huawei.android.vsim.aidlmessage.GetVSimNetConnectStatus;
import com.huawei.android.vsim.aidlmessage.GetVSimNetworkPolicy;
import com.huawei.android.vsim.aidlmessage.GetVSimOccupiedSubId;
import com.huawei.android.vsim.aidlmessage.GetVSimPlatformCapability;
import com.huawei.android.vsim.aidlmessage.GetVSimStatus;
import com.huawei.android.vsim.aidlmessage.GetVSimSubId;
import com.huawei.android.vsim.aidlmessage.GetVsimULOnlyMode;
import com.huawei.android.vsim.aidlmessage.GetWifiAPData;
import com.huawei.android.vsim.aidlmessage.HandleCancelOrder;
import com.huawei.android.vsim.aidlmessage.HandleNotification;
import com.huawei.android.vsim.aidlmessage.HandlePayEvent;
import com.huawei.android.vsim.aidlmessage.HasIccCard;
import com.huawei.android.vsim.aidlmessage.InstallHwID;
import com.huawei.android.vsim.aidlmessage.IsAllowSwitchWorkMode;
import com.huawei.android.vsim.aidlmessage.IsCMCCPhone;
import com.huawei.android.vsim.aidlmessage.IsCdmaPhone;
import com.huawei.android.vsim.aidlmessage.IsDeviceActive;
import com.huawei.android.vsim.aidlmessage.IsHwIDInstalled;
import com.huawei.android.vsim.aidlmessage.IsHwIDLogined;
import com.huawei.android.vsim.aidlmessage.IsMultiSimEnabled;
import com.huawei.android.vsim.aidlmessage.IsPlatformSupportVsim;
import com.huawei.android.vsim.aidlmessage.IsSupportDualIms;
import com.huawei.android.vsim.aidlmessage.IsSupportSwapHardCard;
import com.huawei.android.vsim.aidlmessage.IsSupportWCDMA;
import com.huawei.android.vsim.aidlmessage.IsSystemSkyToneNotifyEnable;
import com.huawei.android.vsim.aidlmessage.IsTruestedEMUI;
import com.huawei.android.vsim.aidlmessage.IsVersionTooLow;
import com.huawei.android.vsim.aidlmessage.LoginHwID;
import com.huawei.android.vsim.aidlmessage.ManualSwitchCard;
import com.huawei.android.vsim.aidlmessage.NeedDeviceReAgree;
import com.huawei.android.vsim.aidlmessage.NewUserBeginTrial;
import com.huawei.android.vsim.aidlmessage.NotifyForegroundStatus;
import com.huawei.android.vsim.aidlmessage.NotifyMainActivityStatus;
import com.huawei.android.vsim.aidlmessage.OnlineSlave;
import com.huawei.android.vsim.aidlmessage.OptUat;
import com.huawei.android.vsim.aidlmessage.PrepareSim;
import com.huawei.android.vsim.aidlmessage.ProductInvalid;
import com.huawei.android.vsim.aidlmessage.PushMessage;
import com.huawei.android.vsim.aidlmessage.QueryHomeCountryInfo;
import com.huawei.android.vsim.aidlmessage.QuerySecurityPhone;
import com.huawei.android.vsim.aidlmessage.QueryTravels;
import com.huawei.android.vsim.aidlmessage.QueryWeakNetInfo;
import com.huawei.android.vsim.aidlmessage.RemoveSlaveSim;
import com.huawei.android.vsim.aidlmessage.ReportDeviceInfo;
import com.huawei.android.vsim.aidlmessage.ReportFreeTrafficAgreement;
import com.huawei.android.vsim.aidlmessage.ReportLogs;
import com.huawei.android.vsim.aidlmessage.STInvalid;
import com.huawei.android.vsim.aidlmessage.SetApBarStatus;
import com.huawei.android.vsim.aidlmessage.SetAutoUpgradeVSim;
import com.huawei.android.vsim.aidlmessage.SetDeviceActive;
import com.huawei.android.vsim.aidlmessage.SetNotificationSwitchStatus;
import com.huawei.android.vsim.aidlmessage.SetPopStatusWithout2gByMcc;
import com.huawei.android.vsim.aidlmessage.SetPrivacyInfo;
import com.huawei.android.vsim.aidlmessage.SetUserAgreement;
import com.huawei.android.vsim.aidlmessage.SetUserReservedSubId;
import com.huawei.android.vsim.aidlmessage.SetUserReservedSubIdToCS;
import com.huawei.android.vsim.aidlmessage.SetVsimULOnlyMode;
import com.huawei.android.vsim.aidlmessage.SlaveDisconnectFeedback;
import com.huawei.android.vsim.aidlmessage.StartSystemNotificationSetting;
import com.huawei.android.vsim.aidlmessage.SwapHardCard;
import com.huawei.android.vsim.aidlmessage.SwitchWorkMode;
import com.huawei.android.vsim.aidlmessage.SyncStrategy;
import com.huawei.android.vsim.aidlmessage.SyncStrategyV2;
import com.huawei.android.vsim.aidlmessage.TraceLog;
import com.huawei.android.vsim.aidlmessage.TravelRedHot;
import com.huawei.android.vsim.aidlmessage.UpdateAvailableService;
import com.huawei.android.vsim.aidlmessage.UpdateProductList;
import com.huawei.android.vsim.aidlmessage.UpdateTagProductList;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.HashMap;
import java.util.Map;

/**
 * binder proxy.
 * 服务接口类
 */
public class VSimBinderProxy {
    private static final String TAG = "VSimBinderProxy";

    /**
     * Permission checked with checkCallingPermission before any API call, listener registration or
     * unregistration; the binder caller must hold it, otherwise the request is refused.
     */
    private static final String VSIM_PERMISSION = "com.huawei.skytone.permission.VSIM_BUSSINESS";

    /**
     * Listeners added by registerListener, each with its data string as the cookie. All access is
     * synchronized on this object, because a broadcast on a RemoteCallbackList must finish before
     * the next one begins.
     */
    private final RemoteCallbackList<IInterface> mCallbacks = new RemoteCallbackList<IInterface>();

    /**
     * Maps each API name to its handler. It is written only during construction by initHandlerMap
     * and afterwards only read by callApi; one handler instance may serve several names.
     */
    private final Map<String, MethodHandler<?>> mMethodMap =
            new HashMap<String, MethodHandler<?>>();

    /**
     * Used for the permission checks; checkMethodValid treats a null context as a failed call.
     */
    private Context mContext;

    /**
     * Platform VSIM support, read once in the constructor, so later changes are not seen. When it
     * is false, calls that get past the privacy, context and TA checks fail with NOT_SUPPORT_VSIM.
     */
    private boolean mSupportVSim = false;

    /**
     * Target for deferred work. It stays null until setAsyncHandler is called, and until then
     * callApiWithCallback returns UNKNOWN_RES for any API that passes validation and has a
     * handler.
     */
    private Handler mHandler = null;

    /**
     * Platform support is cached and the handler table filled here, so synchronous calls work as
     * soon as the proxy is built; callback calls also need setAsyncHandler.
     */
    public VSimBinderProxy(Context context) {
        mContext = context;
        mSupportVSim = Hive.INST.route(ApProxyService.class).isPlatformSupportVsim();
        initHandlerMap();
    }

    /**
     * 处理异步词命令，需设置消息处理入口
     * @param handler sim消息处理入口
     */
    public void setAsyncHandler(Handler handler) {
        // callApi posts what-0 messages carrying an AIDLRunable to this handler; handleMessage is
        // the method in this class that unpacks that form.
        mHandler = handler;
    }

    /**
     * 处理同步命令
     * @param api 接口名
     * @param apiLevel api版本
     * @param appId appid
     * @param data 数据
     * @return 编码后的结果
     */
    public String callApi(String api, int apiLevel, int appId, String data)
            throws RemoteException {
       // Synchronous path: no callback and isAsync false, so only the direct handler result is
       // produced and returned.
       return callApi(api, apiLevel, appId, data, null, false);
    }

    /**
     * 处理异步命令
     * @param api 接口名
     * @param apiLevel api版本
     * @param appId appid
     * @param data 数据
     * @param callback 异步结果回调
     * @return 编码后的结果
     */
    public String callApiWithCallback(String api, int apiLevel, int appId, String data,
            IVSimCallback callback) throws RemoteException {
        // Callback path: posts an AIDLRunable built from the same handler, whose handleAsync
        // result later goes to callback, and still returns the direct handler result as well.
        return callApi(api, apiLevel, appId, data, callback, true);
    }

    /**
     * Shared pipeline: privacy gate, validation, handler lookup, optional async post, then the
     * direct handler call. Each early exit returns an encoded error string instead of throwing.
     * The one exception is a null context, for which validation hands back null and that null is
     * returned as it is.
     */
    private String callApi(String api, int apiLevel, int appId, String data,
            IInterface callback, boolean isAsync) {

        // Consent is checked before anything else, so a client without privacy consent gets
        // VSIM_INNER_EXP_RES even if it also lacks the permission or sends a wrong app id.
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            Logger.i(TAG, "Privacy not agreed!");
            return VSimAppResponse.VSIM_INNER_EXP_RES.encode();
        }

        // pair.first is the verdict; when it is false, pair.second holds the encoded error to send
        // back.
        Pair<Boolean,String> pair = checkMethodValid(api,apiLevel,appId);
        if (!pair.first) {
            LogX.e(TAG, api + " check invalid, do NOT handle");
            return pair.second;
        }

        // An API that passes validation but has no entry yields UN_IMPL_RES. getModeC is one such
        // name: it is exempt from the level check but absent from the table, so with app id 1 it
        // reaches this point and gets UN_IMPL_RES.
        MethodHandler<?> handler = mMethodMap.get(api);
        if (handler == null) {
            LogX.w(TAG, "no mapping method");
            return VSimAppResponse.UN_IMPL_RES.encode();
        }

        // The async dispatch does not return early. The direct call below still runs, and its
        // result is what this method returns to the client.
        if (isAsync) {
            if (mHandler == null) {
                LogX.e(TAG, "mHandler is null");
                return VSimAppResponse.UNKNOWN_RES.encode();
            }
            // Bundles the handler, callback and call arguments so the work can run later on the
            // Handler's thread.
            AIDLRunable aidlRunable = new AIDLRunable(handler, callback, api, apiLevel, appId, data);
            // what 0 is the only code handleMessage acts on; any other code would be ignored
            // there.
            Message msg = mHandler.obtainMessage(0);
            msg.obj = aidlRunable;
            mHandler.sendMessage(msg);
        }

        try {
            // Only VSimException is turned into an error response here; any other exception from
            // the handler propagates to the binder caller.
            VSimAppResponse response = handler.handle(api, apiLevel, appId, data);
            // A handler may return null; that case is reported as an internal error rather than
            // passed back as a null string.
            if (null == response) {
                return VSimAppResponse.VSIM_INNER_EXP_RES.encode();
            }

            String res = response.encode();

            // Result logging is decided per response: only responses whose isAllowLogPrint is true
            // have their encoded text written to the debug log.
            if (response.isAllowLogPrint()) {
                LogX.d(TAG, api + " result: " + res);
            }

            return res;
        } catch (VSimException e) {
            // Only the exception message is logged; the client sees just the generic
            // internal-error code.
            LogX.e(TAG, "VSimException: " + e.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES.encode();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, returning (false, encoded
     * error) or (true, null). For example, a call with apiLevel 14 and appId 2, on a supported
     * platform from a caller with the permission, passes every step until the last and fails with
     * ILLEGAL_APPID_RES.
     */
    private Pair<Boolean,String> checkMethodValid(String api,int apiLevel, int appId ){
        // This is the only failure whose error string is null, so callApi returns null to the
        // client in this case.
        if (mContext == null) {
            LogX.e(TAG, "context is null");
            return new Pair<Boolean,String>(false,null);
        }
        // The TA version is checked before platform support, so an unsupported TA reports
        // TA_VERSION_ERR even on a platform without VSIM support.
        if (!Hive.INST.route(TaVersionService.class).isSupportService()) {
            return new Pair<Boolean,String> (false,VSimAppResponse.TA_VERSION_ERR.encode());
        }

        if (!mSupportVSim) {
            LogX.e(TAG, "platform not support vsim");
            return new Pair<Boolean,String>(false,VSimAppResponse.NOT_SUPPORT_VSIM.encode());
        }

        // checkCallingPermission checks the identity of the current incoming binder call and is
        // denied when no IPC is being handled. A missing permission is reported with the same
        // ILLEGAL_APPID_RES code as a wrong app id.
        if (mContext.checkCallingPermission(VSIM_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            LogX.e(TAG, "have no permission");
            return new Pair<Boolean,String>(false, VSimAppResponse.ILLEGAL_APPID_RES.encode());
        }

        // For APIs that need the check, only level 14 is accepted: 15 gives API_NONSUPPORT_HIGH
        // and 13 gives API_NONSUPPORT_LOW. The names exempted by isNeedCheckApiLevel pass with any
        // level, so disableVSim with level 3 continues to the app id check.
        if (isNeedCheckApiLevel(api)) {
            if (apiLevel > 14) {
                LogX.e(TAG, "api too high: " + apiLevel);
                return new Pair<Boolean,String> (false,VSimAppResponse.API_NONSUPPORT_HIGH.encode());
            }

            if (apiLevel < 14) {
                LogX.e(TAG, "api too low: " + apiLevel);
                return new Pair<Boolean,String> (false,VSimAppResponse.API_NONSUPPORT_LOW.encode());
            }
        }

        // The only accepted app id is 1; any other value, including 0 or a negative id, is
        // rejected.
        if (appId != 1) {
            LogX.e(TAG, "illegal appid");
            return new Pair<Boolean,String>(false,VSimAppResponse.ILLEGAL_APPID_RES.encode());
        }
        // On success the second element is null and callApi does not read it.
        return new Pair<Boolean,String>(true,null) ;
    }

    /**
     * 注册监听回调service
     * @param callback 回调
     * @param data 回调附带数据
     */
    public void registerListener(IInterface callback, String data) {
        // Adds a listener to mCallbacks after the same permission check used for API calls. A
        // caller without the permission is refused silently: it gets no error and is simply not
        // registered.
        LogX.d(TAG, "registerListener");

        if (mContext.checkCallingPermission(VSIM_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            LogX.e(TAG, "have no register permission");
            return;
        }

        // Null callbacks are ignored, so notifyStateChanged is called only after a real
        // registration. RemoteCallbackList drops an entry by itself when the client process dies.
        if (callback != null) {
            synchronized (mCallbacks) {
                mCallbacks.register(callback, data);
            }
            // Called outside the mCallbacks lock, once for each successful registration.
            Hive.INST.route(VSimCoreService.class).notifyStateChanged();
        }
    }

    /**
     * 反注册监听回调service
     * @param callback 回调
     */
    public void unregisterListener(IInterface callback) {
        // Removes a listener behind the same permission gate; if the caller lacks the permission,
        // its callback stays registered.
        LogX.d(TAG, "unregisterListener");

        if (mContext.checkCallingPermission(VSIM_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            LogX.e(TAG, "have no unregister permission");
            return;
        }

        // RemoteCallbackList.unregister matches by binder, and a callback that was never
        // registered is simply not found.
        if (callback != null) {
            synchronized (mCallbacks) {
                mCallbacks.unregister(callback);
            }
        }
    }

    /**
     * 监听回调service队列，下发事件
     * @param event 上报事件
     * @param data 数据
     * @return 是否存在回调
     */
    public boolean notifyMessage(String event, String data) {
        // The lock is held for the whole broadcast, so register, unregister and another
        // notifyMessage cannot interleave with it; beginBroadcast and finishBroadcast must pair up
        // on the same list.
        synchronized (mCallbacks) {
            // num is the number of live callbacks at the moment the broadcast starts.
            int num = mCallbacks.beginBroadcast();
            LogX.d(TAG, "notifyMessage  callback num:" + num);
            for (int i = 0; i < num; i++) {
                // Each callback is tried on its own, so a RemoteException from one dead client is
                // logged and the loop goes on to the rest.
                try {
                    LogX.i(TAG, "notifyMessage: " + event);

                    IInterface callback = mCallbacks.getBroadcastItem(i);

                    // Only IVSimCallback instances receive the event; any other interface
                    // registered through registerListener is logged and skipped but still counts
                    // toward num.
                    if (callback instanceof IVSimCallback) {
                        ((IVSimCallback) callback).onResult(event, data);
                    } else {
                        LogX.e(TAG, "unexceptional callback: ");
                    }

                } catch (RemoteException e) {
                    LogX.e(TAG, "RemoteException: " + e.getMessage());
                }
            }

            // Must run even when num is 0, or the next beginBroadcast on this list would fail.
            mCallbacks.finishBroadcast();

            // Reports whether any listener was registered, not whether delivery worked. With two
            // callbacks that both throw RemoteException, num is 2 and true is still returned.
            if (num <= 0) {
                LogX.d(TAG, "has no callback.");
                return false;
            }

            LogX.d(TAG, "has callback.");
            return true;
        }
    }

    /**
     * 初始化命令队列
     */
    private void initHandlerMap() {
        // Keys are the API names clients send, and they do not always match the handler class
        // name: getSlaveInfo maps to GetSlaveModel, getDeviceActive to IsDeviceActive and log to
        // TraceLog. Each put replaces any earlier entry under the same key.
        mMethodMap.put("getUserAgreement", new GetUserAgreement());
        mMethodMap.put("setUserAgreement", new SetUserAgreement());
        mMethodMap.put("needDeviceReAgree", new NeedDeviceReAgree());
        mMethodMap.put("deviceAgreement", new DeviceAgreement());
        mMethodMap.put("activateVSim", new ActivateVSim());
        mMethodMap.put("deactivateVSim", new DeActivateVSim());
        mMethodMap.put("enableVSim", new EnableVSim());
        mMethodMap.put("enableVSimV2", new EnableVSimV2());
        mMethodMap.put("disableVSim", new DisableVSim());
        mMethodMap.put("exitVSim", new ExitVSim());
        mMethodMap.put("checkDeviceStatus", new CheckDeviceStatus());
        mMethodMap.put("syncStrategy", new SyncStrategy());
        mMethodMap.put("syncStrategyV2", new SyncStrategyV2());
        mMethodMap.put("getVSimStatus", new GetVSimStatus());
        mMethodMap.put("isVersionTooLow", new IsVersionTooLow());
        mMethodMap.put("getAPIs", new GetAPIs());
        mMethodMap.put("getOrderStatus", new GetOrderStatus());
        mMethodMap.put("getSlaveInfo", new GetSlaveModel());
        mMethodMap.put("pushMsg", new PushMessage());
        mMethodMap.put("getSimInfo", new GetSimInfo());
        mMethodMap.put("prepareSim", new PrepareSim());
        mMethodMap.put("getVSimOccupiedSubId", new GetVSimOccupiedSubId());
        mMethodMap.put("removeSlaveSim", new RemoveSlaveSim());
        mMethodMap.put("getCoverage", new GetCoverage());
        mMethodMap.put("getMcc", new GetMcc());
        mMethodMap.put("getMccList", new GetMccList());
        mMethodMap.put("getIntelliScenePopedData", new GetIntelliScenePopedData());
        mMethodMap.put("setUserReservedSubIdToCS", new SetUserReservedSubIdToCS());
        mMethodMap.put("clearIntelliScenePopedData", new ClearIntelliScenePopedData());
        mMethodMap.put("handleCancelOrder", new HandleCancelOrder());
        mMethodMap.put("onlineSlave", new OnlineSlave());
        mMethodMap.put("setPrivacyInfo", new SetPrivacyInfo());
        mMethodMap.put("getNetworkOperatorName", new GetNetworkOperatorName());
        mMethodMap.put("getUserReservedSubId", new GetUserReservedSubId());
        mMethodMap.put("setUserReservedSubId", new SetUserReservedSubId());
        mMethodMap.put("isMultiSimEnabled", new IsMultiSimEnabled());
        mMethodMap.put("hasIccCard", new HasIccCard());
        mMethodMap.put("getSimMode", new GetSimMode());
        mMethodMap.put("isTruestedEMUI", new IsTruestedEMUI());
        mMethodMap.put("getVsimULOnlyMode", new GetVsimULOnlyMode());
        mMethodMap.put("setVsimULOnlyMode", new SetVsimULOnlyMode());
        mMethodMap.put("getVSimPlatformCapability", new GetVSimPlatformCapability());
        mMethodMap.put("isCdmaPhone", new IsCdmaPhone());
        mMethodMap.put("isCMCCPhone", new IsCMCCPhone());
        mMethodMap.put("getSubState", new GetSubState());
        mMethodMap.put("getDeviceNetworkCountryIso", new GetDeviceNetworkCountryIso());
        mMethodMap.put("getNetworkType", new GetNetworkType());
        mMethodMap.put("getNetworkCountryIso", new GetNetworkCountryIso());
        mMethodMap.put("getVSimSubId", new GetVSimSubId());
        mMethodMap.put("isPlatformSupportVsim", new IsPlatformSupportVsim());
        mMethodMap.put("getNetworkOperator", new GetNetworkOperator());
        mMethodMap.put("getRegPlmn", new GetRegPlmn());
        mMethodMap.put("getCellLocation", new GetCellLocation());
        mMethodMap.put("getDeviceId", new GetDeviceId());
        // getDeviceActive is served by IsDeviceActive and setDeviceActive by SetDeviceActive; both
        // names are exact strings that clients must use.
        mMethodMap.put("getDeviceActive", new IsDeviceActive());
        mMethodMap.put("setDeviceActive", new SetDeviceActive());
        mMethodMap.put("isAllowSwitchWorkMode", new IsAllowSwitchWorkMode());
        mMethodMap.put("switchVSimWorkMode", new SwitchWorkMode());
        mMethodMap.put("getTaVersion", new GetTaVersion());
        mMethodMap.put("getPlatformSupportVSimVer", new GetPlatformSupportVSimVer());
        mMethodMap.put("getCoreServiceVerInfo", new GetCoreServiceVerInfo());
        mMethodMap.put("log", new TraceLog());
        mMethodMap.put("getOverSeaId", new GetOverSeaId());
        mMethodMap.put("isSupportWCdma", new IsSupportWCDMA());
        // The client-side name getLeftTimeCloseForMgr is served by GetRSMLeftTime, and
        // getArrivalExecuteData below by GetArrivalServiceRecords.
        mMethodMap.put("getLeftTimeCloseForMgr",new GetRSMLeftTime());
        mMethodMap.put("getArrivalExecuteFlag", new GetArrivalExecuteFlag());
        mMethodMap.put("getAutoEvent", new GetAutoEvent());
        mMethodMap.put("getArrivalExecuteData", new GetArrivalServiceRecords());
        mMethodMap.put("reportLogs", new ReportLogs());
        mMethodMap.put("setNotificationSwitchStatus", new SetNotificationSwitchStatus());
        mMethodMap.put("clearNotification", new ClearNotification());
        mMethodMap.put("handleNotification", new HandleNotification());
        mMethodMap.put("boughtOrderInfo", new BoughtOrderInfo());
        mMethodMap.put("updateAvailableService", new UpdateAvailableService());
        mMethodMap.put("updateProductList", new UpdateProductList());
        mMethodMap.put("updateTagProductList", new UpdateTagProductList());
        mMethodMap.put("handlePayEvent", new HandlePayEvent());
        mMethodMap.put("getPayState", new GetPayState());
        mMethodMap.put("getPayStatus",new GetPayStatus());
        mMethodMap.put("getPopStatusWithout2gByMcc", new GetPopStatusWithout2gByMcc());
        mMethodMap.put("setPopStatusWithout2gByMcc", new SetPopStatusWithout2gByMcc());
        mMethodMap.put("getMgrFlagBeginShowTimeCfg", new GetMgrFlagBeginShowTimeCfg());
        mMethodMap.put("reportFreeTrafficAgreement", new ReportFreeTrafficAgreement());
        mMethodMap.put("getAccountId", new GetAccountId());
        mMethodMap.put("getTokenKeys", new GetTokenKeys());
        mMethodMap.put("getToken", new GetToken());
        mMethodMap.put("isSupportSwapHardCard",new IsSupportSwapHardCard());
        mMethodMap.put("swapHardCard", new SwapHardCard());
        mMethodMap.put("getMasterHardCardSubId", new GetMasterHardCardSubId());
        mMethodMap.put("isSupportDualIms", new IsSupportDualIms());
        mMethodMap.put("setAutoUpgradeVSim", new SetAutoUpgradeVSim());
        mMethodMap.put("startSystemNotificationSetting", new StartSystemNotificationSetting());
        mMethodMap.put("isSystemSkyToneNotifyEnable", new IsSystemSkyToneNotifyEnable());
        mMethodMap.put("getVSimNetworkPolicy", new GetVSimNetworkPolicy());
        mMethodMap.put("enableVSimNetworkPolicy", new EnableVSimNetworkPolicy());
        // Client names and handler classes differ here too: newCouponOrderOutbound goes to
        // CouponOrderSuccess and arrivalExecChanged to ArrivalExecuteChanged.
        mMethodMap.put("newCouponOrderOutbound",new CouponOrderSuccess());
        mMethodMap.put("arrivalExecChanged",new ArrivalExecuteChanged());
        mMethodMap.put("getBdReportUrl", new GetBdReportUrl());
        mMethodMap.put("getSystemParameters", new GetSystemParameters());
        // networkConnectFeedback is handled by SlaveDisconnectFeedback.
        mMethodMap.put("networkConnectFeedback",new SlaveDisconnectFeedback());
        mMethodMap.put("getVSimNetConnectStatus", new GetVSimNetConnectStatus());
        mMethodMap.put("collectAlipayWhiteList", new CollectAlipayWhiteList());
        mMethodMap.put("getDualSystemLocalIpAddress", new GetDualSystemLocalIpAddress());
        mMethodMap.put("productInvalid", new ProductInvalid());
        mMethodMap.put("reportDeviceInfo", new ReportDeviceInfo());
        mMethodMap.put("getFakeWifiStatus", new GetFakeWifiStatus());
        mMethodMap.put("getRenewalState", new GetRenewalState());
        mMethodMap.put("getNewDoubleCardPlatformWithOldDevId", new GetNewDoubleCardPlatformWithOldDevId());
        // One NewUserBeginTrial instance serves three API names. Its handle method receives the
        // api string, which is the only thing that tells the three calls apart here, and any state
        // the instance keeps is shared between them.
        NewUserBeginTrial newUser = new NewUserBeginTrial();
        mMethodMap.put("newUserBeginTrialBeforeDeparture",newUser);
        mMethodMap.put("newUserBeginTrialAfterDeparture", newUser);
        mMethodMap.put("newUserBeginTrialFromTravel", newUser);
        mMethodMap.put("getWifiAPData", new GetWifiAPData());
        mMethodMap.put("setApBarStatus", new SetApBarStatus());
        mMethodMap.put("queryTravels", new QueryTravels());
        mMethodMap.put("travelRedHot", new TravelRedHot());
        mMethodMap.put("queryWeakNetInfo", new QueryWeakNetInfo());
        mMethodMap.put("getNotificationLimit", new GetNotificationLimit());
        mMethodMap.put("queryHomeCountryInfo", new QueryHomeCountryInfo());
        mMethodMap.put("getRecommendProductInfo", new GetRecommendProductInfo());
        // The client name manualSwitch maps to ManualSwitchCard.
        mMethodMap.put("manualSwitch", new ManualSwitchCard());
        mMethodMap.put("optUat", new OptUat());
        mMethodMap.put("notifyForegroundStatus", new NotifyForegroundStatus());
        mMethodMap.put("notifyMainActivityStatus", new NotifyMainActivityStatus());
        mMethodMap.put("isHwIDInstalled", new IsHwIDInstalled());
        mMethodMap.put("installHwID", new InstallHwID());
        mMethodMap.put("isHwIDLogined", new IsHwIDLogined());
        mMethodMap.put("loginHwID", new LoginHwID());
        mMethodMap.put("cancelLogin", new CancelLogin());
        mMethodMap.put("getHwIDInfo", new GetHwIDInfo());
        mMethodMap.put("stInvalid", new STInvalid());
        mMethodMap.put("querySecurityPhone", new QuerySecurityPhone());
        mMethodMap.put("bindSecurityPhone", new BindSecurityPhone());
    }

    /**
     * Handles messages posted by callApi on the Handler's thread. For what 0 it runs the stored
     * AIDLRunable's async handling and sends the response to the callback stored with it; a null
     * obj is skipped. It returns true for every message, including unknown codes.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AIDLRunable aidlRunable = (AIDLRunable) msg.obj;
                if (null != aidlRunable) {
                    VSimAppResponse asyncResponse = aidlRunable.handleAsync();
                    // The callback comes from the runnable, so the result goes only to the client
                    // that made this call, not to the listeners in mCallbacks.
                    notifyCallback(aidlRunable.getCallback(), asyncResponse);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Wraps the single callback in a new RemoteCallbackList so delivery uses the same begin,
     * get-item and finish pattern as notifyMessage. The list exists only for this call, so its
     * lock guards nothing shared with other threads. A null callback, such as a client passing
     * null to callApiWithCallback, does nothing.
     */
    private void notifyCallback(IInterface callback, VSimAppResponse asyncResponse) {
        if (callback != null) {
            RemoteCallbackList<IInterface> callList = new RemoteCallbackList<IInterface>();
            callList.register(callback);
            synchronized (callList) {
                int num = callList.beginBroadcast();
                for (int i = 0; i < num; i++) {
                    try {
                        // getEvent supplies the event name and getValue().toString() the payload
                        // string passed to onResult.
                        LogX.i(TAG, "notifiyCallback notifyMessage: " + asyncResponse.getEvent());
                        IInterface listener = callList.getBroadcastItem(i);
                        if (listener instanceof IVSimCallback) {
                            ((IVSimCallback)listener).onResult(asyncResponse.getEvent(),
                                    asyncResponse.getValue().toString());
                        } else {
                            LogX.e(TAG, "unexceptional callback ");
                        }
                    } catch (RemoteException e) {
                        LogX.e(TAG, "notifiyCallback RemoteException: " + e.getMessage());
                    } catch (RuntimeException RE) {
                        // RuntimeException is caught as well. For example, a null response from
                        // handleAsync or a null value makes getEvent or toString throw
                        // NullPointerException; that exception lands here and is only logged.
                        LogX.e(TAG, "notifiyCallback RuntimeException: " + RE.getMessage());
                    }
                }
                // Paired with the beginBroadcast above; catching runtime errors inside the loop
                // keeps this call reachable when a listener or the response fails.
                callList.finishBroadcast();
            }
        }
    }

    /**
     * Returns false only for the seven listed names, which are exempt from the level-14 rule;
     * every other name, including names absent from mMethodMap, is checked. The literal is the
     * receiver of equals, so a null api is treated as needing the check.
     */
    private boolean isNeedCheckApiLevel(String api) {
        return !("disableVSim".equals(api) || "getTaVersion".equals(api)
                || "getPlatformSupportVSimVer".equals(api) || "getModeC".equals(api)
                || "getVSimPlatformCapability".equals(api) || "isPlatformSupportVsim".equals(api)
                || "getCoreServiceVerInfo".equals(api));
    }
}
