/*
 * Turns telephony callbacks for one SIM slot into virtual-SIM status updates, events and
 * network-quality records. The constructor binds the listener to the slot's subscription by
 * writing the platform subId field through reflection, after making that field accessible in a
 * privileged action. The service-state, signal and data-connection callbacks each do their work in
 * tasks submitted to PhoneListenerExecutor, and signal reports are first throttled on the calling
 * thread. Reports for the virtual-SIM slot update VSimStatus, VSimCoreService listeners,
 * Dispatcher events and the VSimManager state machine. Other slots only feed network-quality data,
 * signal caches and roaming info.
 */
package com.huawei.android.vsim.core;

import android.os.Build;
import android.os.Bundle;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityCollector;
import com.huawei.android.vsim.logic.networkquality.behavior.BehaviorLogSignalCollect;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.ContentCombiner;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.NetworkSignalCacheData;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

class VSimPhoneStateListener extends PhoneStateListener {
    /**
     * Status value stored under phoneStatusKeyName; shouldGoOutOfService looks for it to detect a
     * drop out of service.
     */
    private static final String inServiceValue = "InService";

    private static final String outServiceValue = "OutService";

    private static final String phoneStatusKeyName = "phoneStatusKey";

    private static final String phonePlmnKeyName = "phonePlmnKey";

    /**
     * Resolved once for the class; when it is null the constructor throws, so every constructed
     * instance can rely on it being non-null.
     */
    private static final Field subIdField = PlatformUtils.getSubIdField();

    // 上次数据连接状态
    private int lastDataConnectionState = -1;

    /**
     * Last voice and data states seen for the VSIM slot, used only to decide whether listeners are
     * told of a change; starting out of service makes a first in-service report count as a change.
     */
    private int lastVoiceRegState = ServiceState.STATE_OUT_OF_SERVICE;
   
    private int lastDataRegState = ServiceState.STATE_OUT_OF_SERVICE;

    /**
     * Checked on every service report, whatever the slot or VSIM mode, so network-quality
     * recording runs only when the data or voice state differs from the previous report.
     */
    private int cachedDataRegState = ServiceState.STATE_OUT_OF_SERVICE;

    private int cachedVoiceRegState = ServiceState.STATE_OUT_OF_SERVICE;

    /**
     * Time in ms of the last signal report that passed the throttle; -1 makes the first report's
     * interval huge, so it is never dropped.
     */
    private AtomicLong lastSignalStrengthTime = new AtomicLong(-1);

    private final int slotId;

    private final String logTag;

    /**
     * Holds the last in/out status and registered PLMN; after clearCache both keys are absent
     * until the next service report refills them.
     */
    private final Map<String, String> phoneStates = new ConcurrentHashMap<>();

    VSimPhoneStateListener(int slotId1) {
        slotId = slotId1;
        // 通过反射将 PhoneStateListener 的 subId 设置为目标卡槽的 subId
        if (subIdField == null) {
            throw new UnsupportedOperationException("This android version doesn't support VSIM, slotId:" + slotId1);
        }
        // The field must be made accessible before setSubId writes to it, otherwise the reflective
        // set fails.
        AccessController.doPrivileged(new DoPrivilegedAction());
        int subId = Hive.INST.route(ApProxyService.class).getSubId(slotId);
        setSubId(subId);
        logTag = "VSimPhoneStateListener_(slotId:" + slotId + ",subId:" + subId + ")";
    }

    private void setSubId(int subId) {
        assert subIdField != null;
        try {
            // Writes the subscription id into this listener instance so its callbacks follow the
            // target slot's subscription.
            subIdField.set(this, subId);
        } catch (IllegalAccessException e) {
            LogX.w(logTag, e.getMessage());
        }
    }

    @Override
    public void onServiceStateChanged(final ServiceState serviceState) {
        // The work runs as an executor task, not on the telephony callback thread.
        PhoneListenerExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Network-quality recording happens before the VSIM check, so hard-card use is
                // recorded too.
                if (serviceState != null && (serviceState.getDataRegState() != cachedDataRegState
                        || serviceState.getState() != cachedVoiceRegState)) {
                    cachedDataRegState = serviceState.getDataRegState();
                    cachedVoiceRegState = serviceState.getState();
                    NetworkQualityCollector.getInstance()
                            .recordOnServiceChangeSync(serviceState, slotId, null);
                }

                if (!Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
                    LogX.d(logTag, "current is in hard card");
                    return;
                }

                final int dataRegState = serviceState.getDataRegState();
                final int voiceRegState = serviceState.getState();
                LogX.i(logTag, "service dataRegState: " + dataRegState + ", voiceRegState:" + voiceRegState);

                // In service when either voice or data is registered.
                boolean inService = isInService(dataRegState, voiceRegState);
                int vSimSubIdLocal = Hive.INST.route(ApProxyService.class).getVSimSubId();

                // Example: the stored status is "InService" and both states now report out of
                // service, so the drop is recorded with the PLMN saved by the previous report,
                // before updatePhoneStatus overwrites it.
                if (shouldGoOutOfService(inService)) {
                    LogX.d(logTag, "going to out service.");
                    // 1 when the VSIM subId equals this listener's slotId, else 0.
                    int runOnVirtualCard = (vSimSubIdLocal == slotId ? 1 : 0);
                    OrderPrepareRecorder.onNetChanged(slotId, runOnVirtualCard, 0,
                            phoneStates.get(phonePlmnKeyName));
                }
                updatePhoneStatus(inService);
                // For any other slot, only roaming info is published, and only while voice is in
                // service; no state-machine events are sent.
                if (vSimSubIdLocal != slotId) {
                    LogX.d(logTag, "Not vsim slot id, don't update service state, only check roaming");
                    if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
                        boolean isRoaming = Hive.INST.route(ApProxyService.class).isNetworkRoaming(slotId);
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("isRoaming", isRoaming);
                            String info = jsonObj.toString();
                            Hive.INST.route(VSimCoreService.class).setRoamingInfo(info);
                            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onRoamChanged", info);
                        } catch (JSONException e) {
                            LogX.e(logTag, "onRoamChanged JSONException: ");
                            LogX.d(logTag, "Details: " + e.getMessage());
                        }
                    }
                    return;
                }

                // Computed before the try block overwrites the last-state fields, so the status
                // notification at the end still knows whether this report differs.
                boolean stateChanged = lastVoiceRegState != voiceRegState || lastDataRegState != dataRegState;
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("dataRegState", dataRegState);
                    jsonObj.put("voiceRegState", voiceRegState);
                    jsonObj.put("subId", vSimSubIdLocal);
                    String info = jsonObj.toString();
                    // The info is stored on every report, but listeners are notified only when
                    // either state changed.
                    Hive.INST.route(VSimCoreService.class).setServiceStateInfo(info);
                    if (lastVoiceRegState != voiceRegState || lastDataRegState != dataRegState) {
                        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onServiceStateChanged", info);
                    }
                    lastVoiceRegState = voiceRegState;
                    lastDataRegState = dataRegState;
                } catch (JSONException e) {
                    LogX.e(logTag, "onServiceStateChanged JSONException: ");
                    LogX.d(logTag, "Details: " + e.getMessage());
                }

                // Exactly one of this branch and the next runs per report: at least one domain in
                // service sends REGISTER_SUCCESS and event 47, both out sends event 48.
                if (voiceRegState == ServiceState.STATE_IN_SERVICE
                        || dataRegState == ServiceState.STATE_IN_SERVICE) {
                    State startState = VSimManager.getInstance().getVSimState();
                    LogX.i(logTag, "Trigger state machine, start state is:" + startState.getName());
                    VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.REGISTER_SUCCESS,
                            new SafeBundle().putInt("subId", vSimSubIdLocal)));
                    LogX.i(logTag, "updateNormalStatus.");
                    Dispatcher.instance().send(47, null);
                }

                if (dataRegState != ServiceState.STATE_IN_SERVICE
                        && voiceRegState != ServiceState.STATE_IN_SERVICE) {
                    LogX.i(logTag, "ps and cs, out of service.");
                    Dispatcher.instance().send(48, null);
                }

                // 记录最近一次服务状态，状态发生改变时通知
                LogX.i(logTag, "set DataRegState:" + dataRegState + " and voiceRegState: " + voiceRegState);
                // The VSimStatus copies are refreshed on every VSIM report, changed or not.
                VSimStatus.setLastDataRegState(dataRegState);
                VSimStatus.setLastVoiceRegState(voiceRegState);
                if (stateChanged) {
                    Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                }
            }
        });
    }

    /**
     * Empties the status and PLMN cache, so the next out-of-service report is not treated as a
     * drop.
     */
    void clearCache() {
        phoneStates.clear();
    }

    /**
     * True only on a transition from a stored "InService" status to out of service; false when no
     * status is stored yet.
     */
    private boolean shouldGoOutOfService(boolean inService) {
        String lastPhoneStatus = phoneStates.get(phoneStatusKeyName);
        LogX.d(logTag, "current is in service :" + inService + " and lastPhoneStatus is: " + lastPhoneStatus);
        return !inService && inServiceValue.equals(lastPhoneStatus);
    }

    private void updatePhoneStatus(boolean inService) {
        // Stores the PLMN alongside the status; an empty PLMN is saved as an empty string so the
        // map always holds a value.
        String phoneStatus = (inService ? inServiceValue : outServiceValue);

        String phonePlmn = Hive.INST.route(ApProxyService.class).getRegPlmn(slotId);
        phoneStates.put(phonePlmnKeyName, StringUtils.isEmpty(phonePlmn) ? "" : phonePlmn);
        phoneStates.put(phoneStatusKeyName, phoneStatus);
    }

    /**
     * Returns -1 for null. On API 29 and up an NR entry's level wins. GSM uses the LTE level,
     * falling back to the GSM level when LTE reads 0. CDMA takes the lower non-zero of the CDMA
     * and EVDO levels: CDMA 3, EVDO 2 gives 2; CDMA 0, EVDO 3 gives 3; EVDO 0 gives the CDMA
     * level.
     */
    private int getSignalStrengthLevel(SignalStrength signalStrength) {
        if (signalStrength == null) {
            LogX.w(logTag, "getSignalStrengthLevel signalStrength is null ");
            return -1;
        }
        int level;
        if (Build.VERSION.SDK_INT >= 29) {  // 29: API 版本
            CellSignalStrengthNr cellNr = getCellSignalStrengthNr2(signalStrength);
            if (cellNr != null) {
                return cellNr.getLevel();
            }
        }
        if (signalStrength.isGsm()) {
            level = signalStrength.getLteLevel();
            if (level == 0) {
                level = signalStrength.getGsmLevel();
            }
        } else {
            int CDMALevel = signalStrength.getCdmaLevel();
            int EVDOLevel = signalStrength.getEvdoLevel();
            if (EVDOLevel == 0 || (CDMALevel != 0 && CDMALevel < EVDOLevel)) {
                level = CDMALevel;
            } else {
                level = EVDOLevel;
            }
        }
        LogX.d(logTag, "getSignalStrengthLevel level: " + level);
        return level;
    }

    /**
     * Builds the signal summary string through ContentCombiner with a fixed argument order shared
     * by both branches: GSM/LTE/WCDMA values or CDMA/EVDO values, with zeros in the other family's
     * positions and the NR values at the end. Returns an empty string for null.
     */
    private String getSignalStrengthInfo(SignalStrength signalStrength) {
        LogX.d(logTag, "getSignalStrengthInfo:" + signalStrength);
        if (signalStrength == null) {
            LogX.w(logTag, "getSignalStrengthInfo signalStrength is null ");
            return "";
        }
        // NR values keep Integer.MAX_VALUE when no NR entry is found; rscp 0 and ecio 255 are the
        // defaults used when WCDMA values are not read.
        int rsrp = Integer.MAX_VALUE;
        int rsrq = Integer.MAX_VALUE;
        int ssSinr = Integer.MAX_VALUE;
        int rscp = 0;  // 0 default invalid value
        int ecio = 255;
        int tdScdmaDbm;
        if (Build.VERSION.SDK_INT >= 29) {  // 29: API 版本
            CellSignalStrengthNr cellNr = getCellSignalStrengthNr2(signalStrength);
            if (cellNr != null) {
                rsrp = cellNr.getSsRsrp();
                rsrq = cellNr.getSsRsrq();
                ssSinr = cellNr.getSsSinr();
            }
        }
        if (signalStrength.isGsm()) {
            try {
                rscp = signalStrength.getWcdmaRscp();
                // The WCDMA Ec/Io getter is called by reflection.
                ecio = (int) Reflect.invoke(signalStrength, ecio, Reflect.getMethod(SignalStrength.class, "getWcdmaEcio"));
                tdScdmaDbm = signalStrength.getTdScdmaDbm();
            } catch (NoSuchMethodError e) {
                tdScdmaDbm = Integer.MAX_VALUE;
                LogX.e(logTag, "exception occurred, emui version 4.x has no such method, use default value");
                LogX.d(logTag, "exception: " + e.getMessage());
            } catch (Exception e) {
                tdScdmaDbm = Integer.MAX_VALUE;
                LogX.e(logTag, "exception occurred when get signal indicator.");
                LogX.d(logTag, "exception: " + e.getMessage());
            }

            return ContentCombiner.combine(signalStrength.isGsm(), getSignalStrengthLevel(signalStrength),
                    signalStrength.getGsmLevel(), signalStrength.getLteLevel(),
                    0, signalStrength.getGsmSignalStrength(),
                    signalStrength.getGsmBitErrorRate(), signalStrength.getLteSignalStrength(),
                    signalStrength.getLteRsrp(), signalStrength.getLteRsrq(), signalStrength.getLteRssnr(), 
                    signalStrength.getLteCqi(), 0, 0, 0, 0, 0, rscp, ecio, tdScdmaDbm, rsrp, rsrq, ssSinr);
        }
        return ContentCombiner.combine(signalStrength.isGsm(), getSignalStrengthLevel(signalStrength),
                0, 0, signalStrength.getCdmaLevel(), 0, 0, 0, 0, 0, 0, 0,
                signalStrength.getCdmaDbm(), signalStrength.getCdmaEcio(), signalStrength.getEvdoDbm(),
                signalStrength.getEvdoEcio(), signalStrength.getEvdoSnr(), 0, 255,
                Integer.MAX_VALUE, rsrp, rsrq, ssSinr);
    }

    /**
     * Calls getCellSignalStrengths reflectively and returns the first entry whose cast to
     * CellSignalStrengthNr is non-null; returns null below API 29, on an empty list, when no NR
     * entry exists, or on any exception.
     */
    private CellSignalStrengthNr getCellSignalStrengthNr2(SignalStrength signalStrength) {
        if (Build.VERSION.SDK_INT >= 29) {  // 29: API 版本
            try {
                // 通过反射调用 getCellSignalStrengths
                List<CellSignalStrength> cellSignalStrengths = ClassCastUtils.cast(
                        Reflect.invoke(signalStrength,
                                Reflect.getMethod(SignalStrength.class, "getCellSignalStrengths")),
                        List.class);
                Logger.d(logTag, "getCellSignalStrengthNr() SignalStrengths:" + cellSignalStrengths);
                if (ArrayUtils.isEmpty(cellSignalStrengths)) {
                    return null;
                }
                for (CellSignalStrength cellSignalStrength : cellSignalStrengths) {
                    CellSignalStrengthNr cellSignalStrengthNr =
                            ClassCastUtils.cast(cellSignalStrength, CellSignalStrengthNr.class);
                    if (cellSignalStrengthNr != null) {
                        return cellSignalStrengthNr;
                    }
                }
            } catch (Exception e) {
                Logger.d(logTag, "getCellSignalStrengthNr catch exception:" + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
        // Reports are dropped when the level equals the cached previous signal and less than 5000
        // ms passed since the last accepted one. Example: accepted at 10000 ms, same level at
        // 13000 is dropped, at 15000 it is processed; a level change always passes. Only accepted
        // reports move the timestamp.
        LogX.d(logTag, "onSignalStrengthsChanged : " + signalStrength);
        long currentInterval = System.currentTimeMillis();
        SignalStrength prevSignalStrength = NetworkSignalCacheData.getInstance().getNewSignalStrength(slotId);
        // 此次收到的信号强度跟上一次相同并且间隔小于五秒，不处理
        if (signalStrength != null && prevSignalStrength != null
                && signalStrength.getLevel() == prevSignalStrength.getLevel()
                && (currentInterval - lastSignalStrengthTime.get()) < 5000L) {
            LogX.d(logTag, "less than SIGNAL_STRENGTH_INTERVAL");
            return;
        }

        lastSignalStrengthTime.set(currentInterval);
        PhoneListenerExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Every slot updates the summary string, quality record, signal cache and
                // behaviour log; only the VSIM slot goes on to the level update and event 62.
                VSimStatus.getSignalStrength().put(slotId, getSignalStrengthInfo(signalStrength));
    
                NetworkQualityCollector.getInstance().recordOnSignalStrengthsChangeSync(slotId, null);

                String operator = Hive.INST.route(ApProxyService.class).getNetworkOperator(slotId);
                // 刷新当前运营商卡信号信息
                NetworkSignalCacheData.getInstance().updateNetworkSignal(slotId, operator, signalStrength);
                // 收集信号信息
                BehaviorLogSignalCollect.getInstance().doCollect(slotId, signalStrength);
                if (!Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
                    LogX.d(logTag, "current is in hard card");
                    return;
                }
                if (Hive.INST.route(ApProxyService.class).getVSimSubId() != slotId) {
                    LogX.d(logTag, "Not vsim slot id, don't update signal strength");
                    return;
                }
                // 虚拟用户卡槽信号的变化
                VSimStatus.setStrengthsLevel(getSignalStrengthLevel(signalStrength));
                Bundle bundle = new Bundle();
                // Event 62 carries the raw SignalStrength under the key "signal".
                bundle.putParcelable("signal", signalStrength);
                Dispatcher.instance().send(62, bundle);
            }
        });
    }

    @Override
    public void onDataConnectionStateChanged(final int dataState) {
        PhoneListenerExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Other slots return before lastDataConnectionState is updated, so it tracks only
                // reports seen while this slot held the VSIM.
                if (Hive.INST.route(ApProxyService.class).getVSimSubId() != slotId) {
                    LogX.d(logTag, "Not vsim slot id, don't update connection state");
                    return;
                }
                LogX.d(logTag, "Data Connection State Changed: " + dataState);
                // Only a transition into DATA_DISCONNECTED is handled; repeated disconnected
                // reports match the last state and are ignored.
                if (dataState != lastDataConnectionState && dataState == TelephonyManager.DATA_DISCONNECTED) {
                    handleDataDisconnected();
                } else {
                    LogX.d(logTag, "do not handle DataConnectionStateChanged");
                }
                lastDataConnectionState = dataState;
            }
        });
    }

    // 异步处理数据连接断开
    private void handleDataDisconnected() {
        LogX.i(logTag, "handleDataDisconnected prepare.");
        // The state check and event run on VSimCoreExecutor rather than the listener executor.
        VSimCoreExecutor.getInstance().submitWithoutReturn(new DisconnectedCallable(logTag));
    }

    private boolean isInService(int dataRegState, int voiceRegState) {
        return voiceRegState == ServiceState.STATE_IN_SERVICE
                || dataRegState == ServiceState.STATE_IN_SERVICE;
    }

    /**
     * Sends UPDATE_TRAFFIC_IN_OUTSERVICE to the state machine only when it is in
     * SLAVE_NORMAL_STATE; the result is always null.
     */
    static class DisconnectedCallable implements Callable {
        private final String logTag;
        DisconnectedCallable(String tag) {
            logTag = tag;
        }

        @Override
        public Object call() throws Exception {
            return handleDisconnect();
        }

        public Void handleDisconnect() throws Exception {
            LogX.i(logTag, "handleDataDisconnected begin.");
            State state = VSimManager.getInstance().getVSimState();
            if (!StateManager.SLAVE_NORMAL_STATE.equals(state)) {
                LogX.i(logTag, "not SLAVE_NORMAL_STATE, do not handle DataDisconnected.");
                return null;
            }
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.UPDATE_TRAFFIC_IN_OUTSERVICE, null));
            LogX.i(logTag, "handleDataDisconnected end. ");
            return null;
        }
    }

    /**
     * Makes subIdField accessible, doing nothing when it already is; the constructor runs it
     * before the first write.
     */
    static class DoPrivilegedAction implements PrivilegedAction<Object> {
        private DoPrivilegedAction() {
        }

        @Override
        public Object run() {
            if (subIdField.isAccessible()) {
                return null;
            }
            subIdField.setAccessible(true);
            return null;
        }
    }
}
