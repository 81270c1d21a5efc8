/*
 * Gives callers a blocking request path. doRequest and doRequestTimeOut pass a message type and an
 * argument bundle, together with the background handler, to VSimBusinessRequest. On that thread
 * handleMessage takes the VSimBusinessRequest from msg.obj, attaches an empty result bundle, fills
 * it through prepareSim and then calls doNotify on the request. Only SYNC_MESSAGE_PREPARE_SIM is
 * acted on. prepareSim derives an error code and a card status from the vsim status, network
 * connectivity, an activation attempt and the slave card info, writes them into the result and
 * also reports them through VSimCoreService.notifyCardStatus.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * sync business request execute.
 *
 */
public class BusinessSyncExecutor implements Handler.Callback {
    // log tag
    private static final String TAG = "BusinessSyncExecutor";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BusinessSyncExecutor sInstance;

    private HandlerThread mAsyncThread = null;

    /**
     * Stays null if the thread has no looper; it is passed as is to VSimBusinessRequest.
     */
    private Handler mAsyncHandler = null;

    /**
     * different type of sync message.
     */
    public interface SyncMessage {
        /**
         * prepare sim.
         */
        int SYNC_MESSAGE_PREPARE_SIM = 0;
    }

    private BusinessSyncExecutor() {
        // The second argument is the thread priority; all prepare-sim work runs on this single
        // thread, one request at a time.
        mAsyncThread = new HandlerThread("BusinessAsyncExecutor", 5);
        mAsyncThread.start();
        if (mAsyncThread.getLooper() != null) {
            mAsyncHandler = new Handler(mAsyncThread.getLooper(), this);
        }
    }

    /**
     * singleton mode.
     *
     * @return the shared instance
     */
    public static BusinessSyncExecutor getInstance() {

        if (sInstance == null) {
            synchronized (BusinessAsyncExecutor.class) {

                if (sInstance == null) {
                    sInstance = new BusinessSyncExecutor();
                }
            }
        }

        return sInstance;
    }

    /**
     * send request.
     *
     * @param msgType message type
     * @param argument request argument
     * @return the result bundle, or null on failure
     */
    public Bundle doRequest(int msgType, Bundle argument) {

        try {
            // A VSimException is logged and turned into null, so callers must handle a null
            // result.
            return VSimBusinessRequest.sendRequest(mAsyncHandler, msgType, argument);
        } catch (VSimException excep) {
            LogX.e(TAG, "doRequest exception" + excep.getMessage());
        }

        return null;
    }

    /**
     * send request with timeval.
     *
     * @param msgType message type
     * @param argument request argument
     * @param milliseconds the timeout value in milliseconds
     * @return the result bundle, or null on failure
     */
    public Bundle doRequestTimeOut(int msgType, Bundle argument, long milliseconds) {

        try {
            // Same as doRequest, except that the wait is bounded by milliseconds; a VSimException
            // again yields null.
            return VSimBusinessRequest.sendRequestTimeOut(mAsyncHandler, msgType, argument,
                milliseconds);
        } catch (VSimException excep) {
            LogX.e(TAG, "doRequestTimeOut exception" + excep.getMessage());
        }

        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        if (msg.what == SyncMessage.SYNC_MESSAGE_PREPARE_SIM) {
            // The cast assumes obj is a VSimBusinessRequest; any other non-null type throws
            // ClassCastException.
            VSimBusinessRequest notify = (VSimBusinessRequest) msg.obj;
            if (notify == null) {
                return false;
            }

            Bundle result = new Bundle();
            // The result is attached before prepareSim so that getResult returns this bundle. If
            // prepareSim returns early, the bundle stays empty, but doNotify still runs.
            notify.setResult(result);

            prepareSim(notify.getArgument(), notify.getResult());
            notify.doNotify();
        }

        return true;
    }

    /**
     * Prepare the vsim and notify the UI of the card status
     *
     */
    private void prepareSim(Bundle bundle, Bundle result) {
        LogX.d(TAG, "prepareSim");
        // The status is read before the argument null check, and doPrepareVSim reads it again.
        int status = Hive.INST.route(VSimCoreService.class)
            .getService()
            .getVSimStatus();
        // 1 Return parameter interpretation
        if (bundle == null) {
            // With no argument bundle, no result keys are written and notifyCardStatus is not
            // called.
            LogX.e(TAG, "prepareSim: bundle is null");
            return;
        }

        int errorCode = 0;
        Set<String> plmnsSet = getPlmnList(bundle.getString("plmn"));
        int simStatus = 1; // Enable failure initialization by default
        // Outcomes: a status of 0, 301 or 302 gives error -1 with card status 1. No network with
        // status 101 gives error 90000. No network with any other status gives error 0 and the
        // slave status. With a network, doPrepareVSim runs, and the slave status is read only if
        // it returned 0.
        if (isPrepareVSimInvaildState(status)) {
            errorCode = -1;
        } else if (!Hive.INST.route(SysApiService.class).isNetworkConnected() ) {
            LogX.i(TAG, "not exist connected network, stop");
            if (status == 101) {
                errorCode = 90000;
            } else {
                simStatus = getSlaveStatus(plmnsSet);
            }
        } else {
            errorCode = doPrepareVSim(bundle);
            LogX.i(TAG, "prepareSim, errCode:" + errorCode);

            // 2 Get SIM card status
            if (errorCode == 0) {
                simStatus = getSlaveStatus(plmnsSet);
            }
        }
        // 3 Initiate UI notification
        LogX.i(TAG, "NotifyCreator UI the card status: " + simStatus + ", error code: " +
            errorCode);
        // The event is fixed at 1, and the id read from key "msgId" is stored under key "msgid".
        setPrepareResult(result, 1, bundle.getString("msgId"), simStatus, errorCode);
        Hive.INST.route(VSimCoreService.class).notifyCardStatus(1, bundle.getString("msgId"),
            simStatus, errorCode);
    }

    private int doPrepareVSim(Bundle bundle) {
        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        int errorCode = 0;
        // Activation is skipped, leaving error 0, when a master card exists, unless the status is
        // 101.
        if (Hive.INST.route(TaInterfaceService.class).hasMaster() && (status != 101)) {
            LogX.i(TAG, "has master or active state, do not PrepareVSim, state:" + status);
        } else {
            SafeBundle safeBundle = new SafeBundle();
            int trigger = getTrigger(bundle.getInt("event"));
            int activateType = bundle.getInt("activateType", 0);
            LogX.d(TAG, "activateType:" + activateType);
            safeBundle.putInt("trigger", trigger);
            safeBundle.putInt("activatevsim_type", activateType);
            int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
            LogX.i(TAG, "ta version is:" + taVersion);
            // Example: event 1 maps to trigger 4, so TA version 5 or 6 yields 90026 without
            // activating. An unmapped event maps to trigger 3, which activates on any TA version.
            if ((taVersion == 5 || taVersion == 6)
                && trigger != 3) {
                errorCode = 90026;
            } else {
                Bundle result = VSimManager.getInstance()
                    .handleEventSync(new Event(Event.TYPE.ACTIVATE, safeBundle));
                // A null result, or one without the "result" key, becomes -1.
                errorCode = (result != null && result.containsKey("result")) ? result
                    .getInt("result") : -1;
            }
        }

        return errorCode;
    }

    private void setPrepareResult(Bundle result, int event, String msgid, int status,
            int errorcode) {
        result.putInt("event", event);
        if (msgid != null) {
            result.putString("msgid", msgid);
        }
        // errcode is written only for status 1, so a successful slave lookup (statuses 2 to 5)
        // carries no error code.
        if (status == 1) {
            result.putInt("errcode", errorcode);
        }
        result.putInt("status", status);
    }

    private int getSlaveStatus(Set<String> plmnsSet) {
        int simStatus;
        // Example: no info for slot 2 gives 2. A strategy with a positive queryExactLeft gives 5
        // if the PLMNs match the slave and 4 if not. Otherwise the status is 3.
        if (Hive.INST.route(TaInterfaceService.class).getVSimInfo(2) == null) {
            simStatus = 2; // Get failed
        } else {
            // Normal Get
            if (VSimStatus.getCurrStrategy() != null
                && VSimStatus.getCurrStrategy().queryExactLeft() > 0) {
                // Offline country
                if (!VSimUtils.isMccMatchSlaveInclude(plmnsSet)) {
                    simStatus = 4; // Non-deployment country
                } else {
                    simStatus = 5; // Spots country
                }
            } else {
                simStatus = 3; // Toll country
            }
        }
        return simStatus;
    }

    private int getTrigger(int event) {
        // Maps events 1, 2, 3 and 4 to triggers 4, 2, 6 and 5; any other event keeps 3.
        int trigger = 3; // default trigger
        switch (event) {
            case 1:
                trigger = 4;
                break;
            case 2:
                trigger = 2;
                break;
            case 3:
                trigger = 6;
                break;
            case 4:
                trigger = 5;
                break;
            default:
                break;
        }
        LogX.i(TAG, "Trigger of prepare sim: " + trigger);
        return trigger;
    }

    private Set<String> getPlmnList(String plmn) {
        LogX.i(TAG, "prepareSim plmn list: " + plmn);
        // A null or unparsable plmn yields an empty set, which getSlaveStatus passes on to
        // isMccMatchSlaveInclude.
        Set<String> plmnsSet = new HashSet<String>();
        if (plmn == null) {
            LogX.e(TAG, "plmns is null");
            return plmnsSet;
        }
        try {
            JSONArray jsonArray = new JSONArray(plmn);
            int plmnsLength = jsonArray.length();
            for (int i = 0; i < plmnsLength; i++) {
                // Entries that StringUtils.isEmpty reports as empty with the true flag are
                // skipped, and duplicates collapse in the set.
                if (StringUtils.isEmpty(jsonArray.getString(i), true)) {
                    continue;
                }
                plmnsSet.add(jsonArray.getString(i));
            }
        } catch (JSONException excep) {
            LogX.e(TAG, "catch JSONException when prepareSlaveSim:");
            LogX.d(TAG, "Details: " + excep.getMessage());
        }
        return plmnsSet;
    }

    private boolean isPrepareVSimInvaildState(int currState) {
        // These statuses make prepareSim report error -1 without trying to activate.
        return currState == 0
            || currState == 301
            || currState == 302;
    }
}
