/*
 * Builds and saves behaviour-log records for the order-preparation stage of the virtual SIM flow.
 * It covers switching on and off, enabling the card, network residence, connection and data
 * status, strategy sync and apply, going online, net changes, network scans, the AP dialog and
 * manual switching. Every public static method follows one pattern: ask BehaviorLogFactory for a
 * typed log by LogType, cast it, fill it from the arguments and from runtime state, then pass it
 * to saveLog. That runtime state comes from VSimStatus, routed services, the signal collector and
 * EncryptRand. The class keeps no mutable state of its own; onNetChanged buffers entries in shared
 * preferences until enough have built up to write one log.
 */
package com.huawei.android.vsim.behaviour.record;

import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.networkquality.behavior.BehaviorLogSignalCollect;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpLogicUtils;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ApWifiNotify;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ApplyStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ConnectionStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.EnableVSim;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.NetChangedStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.NetworkStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.Online;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ResidentNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SearchNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.StartManualSwitch;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOff;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOn;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SyncStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SyncSubVSim;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiApState;
import com.huawei.skytone.scaffold.log.model.common.ApnType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.SimCardType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.common.VSimStatusType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.scaffold.log.model.customized.OptUseHardInfo;
import com.huawei.skytone.scaffold.util.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.sim.SimInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订购准备阶段行为日志记录器
 *
 */
public final class OrderPrepareRecorder extends Recorder {
    /**
     * Tag passed to every LogX call in this class, so all its debug lines can be filtered
     * together.
     */
    private static final String TAG = "OrderPrepareRecorder";

    // 2分钟
    private static final int TWO_MINUTES = 2 * 60 * 1000;

    /**
     * 记录开启切卡开关日志
     *
     * @param isAuto      是否自动开启
     * @param switchOnType On的类型
     * @param reason      开关变化的原因
     * @param remark      附加信息
     */
    public static void onSwitchOn(boolean isAuto, String remark, SwitchOn.SwitchOnType switchOnType, int reason) {
        // The cast depends on the factory returning a SwitchOn for LogType.SwitchOn; any other
        // class would throw ClassCastException here before any field is set.
        SwitchOn on = (SwitchOn) BehaviorLogFactory.getInstance().createLog(LogType.SwitchOn);
        on.setSwitchType(switchOnType);
        on.setReason(reason);
        // The boolean only picks the cause. The switch type, reason and remark are stored exactly
        // as the caller passed them.
        on.setCause(isAuto ? SwitchOn.SwitchOnCause.AUTO : SwitchOn.SwitchOnCause.MANUAL);
        on.setRemark(remark);
        // A signal snapshot is attached only for the SWITCH_ON type; other SwitchOnType values are
        // saved without network signals.
        if (switchOnType == SwitchOn.SwitchOnType.SWITCH_ON) {
            on.setNetworkSignals(BehaviorLogSignalCollect.getInstance().getSignalInfo());
        }
        // Saving is the last step, so the stored record already carries every field set above.
        BehaviorLogFactory.getInstance().saveLog(on);
        LogX.d(TAG, "finish save onSwitchOn log");
    }

    /**
     * 记录切卡开关关闭日志
     *
     * @param switchType 开关类型
     * @param reason     开关变化的原因
     * @param remark     附加信息
     * @param cause      关闭的原因
     * @param data       附加信息
     */
    public static void onSwitchOff(SwitchOff.SwitchOffType switchType, String reason, String remark, int cause,
                                   SafeBundle data) {
        // switchType.getName() is called here, so switchType must be non-null; otherwise the
        // method stops before any log is created.
        LogX.i(TAG, "onSwitchOff enter, type: " + switchType.getName() + "; cause: " + cause);
        // Defaults of empty strings and order type 0 keep the order fields filled even when no
        // order data is taken from the slave card.
        String currOrderId = "";
        String currPkgId = "";
        String currCouponId = "";
        int currOrderType = 0;
        OrderInfo oderinfo = VSimManager.getInstance().getOrderInfoOnSlave();
        // Order details are copied only when slave order info exists and the type is SWITCH_OFF;
        // any other type keeps the defaults, so OrderType.getType(0) is logged.
        if (oderinfo != null && switchType == SwitchOff.SwitchOffType.SWITCH_OFF) {
            currOrderId = oderinfo.getOrderId();
            currPkgId = oderinfo.getPid();
            currCouponId = oderinfo.getCouponId();
            currOrderType = oderinfo.getOrderType();
        }
        SwitchOff off = (SwitchOff) BehaviorLogFactory.getInstance().createLog(LogType.SwitchOff);
        off.setSwitchType(switchType);
        off.setReason(reason);
        off.setRemark(remark);
        off.setCause(cause);
        off.setOrderType(OrderType.getType(currOrderType));
        off.setCurrOrderId(currOrderId);
        off.setCurrPackageId(currPkgId);
        off.setCurrCouponId(currCouponId);
        // Location detail is recorded only when the bundle holds a non-empty "locationExtra"; a
        // fresh random value is stored alongside it in the same branch.
        if (data != null && !TextUtils.isEmpty(data.getString("locationExtra"))) {
            off.setRand(EncryptRand.getEncryptRand());
            off.setHitDetail(data.getString("locationExtra"));
        }
        off.setEnableVSimId(VSimStatus.getEnableSimId());
        // As in onSwitchOn, the signal snapshot is attached only for the plain SWITCH_OFF type.
        if (switchType == SwitchOff.SwitchOffType.SWITCH_OFF) {
            off.setNetworkSignals(BehaviorLogSignalCollect.getInstance().getSignalInfo());
        }
        // The manual-switch config is fetched on every call and its manual flag copied into the
        // log.
        ManualSwitchConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class);
        off.setIsManualSwitch(config.getManual());
        BehaviorLogFactory.getInstance().saveLog(off);
        LogX.d(TAG, "finish save onSwitchOff log");
    }

    /**
     * 记录开启从卡日志
     *
     * @param cardType       卡类型
     * @param imsi           当前使用的卡imsi
     * @param acqOrder       获取顺序
     * @param apnType        apn类型
     * @param cause          开启的结果
     * @param localPlmn      ehplmn
     * @param fplmn          fplmn
     * @param remark         备注
     * @param costtime       花费时间
     * @param mcc            mcc
     * @param reqRet         原因
     * @param isOptPlmn      是否优选plmn
     * @param useSimList     使用的三卡信息
     * @param collectSimList 收集的三卡信息
     */
    public static void onEnableVSim(int cardType, String imsi, String acqOrder, int apnType, int cause,
                                    String localPlmn, String fplmn, String remark, long costtime, String mcc,
                                    String reqRet, boolean isOptPlmn, LinkedHashSet<SimInfo> useSimList, List<SimInfo> collectSimList) {
        // cardType is turned into its decimal string and resolved to a SimCardType; the result is
        // compared at the end to decide whether the slave SIM type is filled.
        SimCardType type = SimCardType.valueOf(SimCardType.class, String.valueOf(cardType));
        EnableVSim logItem = (EnableVSim) BehaviorLogFactory.getInstance().createLog(LogType.EnableVSim);
        // Mode selection: a platform capability equal to 4 gives TRIPLE_CARD; otherwise UL-only
        // mode gives FAST; otherwise COMPATIBLE. For example, capability 2 with UL-only true
        // yields DOUBLE_SIM_MODE_FAST.
        EnableVSim.VSimMode mode = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability() == 4
                ? EnableVSim.VSimMode.DOUBLE_SIM_MODE_TRIPLE_CARD
                : Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()
                ? EnableVSim.VSimMode.DOUBLE_SIM_MODE_FAST
                : EnableVSim.VSimMode.DOUBLE_SIM_MODE_COMPATIBLE;
        // A new random value is drawn for each enable record and stored as wbRand.
        String wbRandom = EncryptRand.getEncryptRand();
        logItem.setVsimMode(mode);
        logItem.setSimCardType(type);
        logItem.setImsi(imsi);
        logItem.setWbRand(wbRandom);
        logItem.setEhplmn(localPlmn);
        logItem.setFplmn(fplmn);
        logItem.setAcqOrder(acqOrder);
        logItem.setApnType(ApnType.valueOf(ApnType.class, String.valueOf(apnType)));
        // All known PLMNs are serialised as JSON text; a null result is logged as an empty string.
        JSONObject jsonObject = Hive.INST.route(VSimUtilService.class)
            .getAllPlmns();
        String allPlmnsStr = jsonObject == null ? "" : jsonObject.toString();
        logItem.setPlmnInfo(allPlmnsStr);
        logItem.setResult(cause);
        logItem.setRemark(remark);
        logItem.setMcc(mcc);
        logItem.setEnableVSimId(VSimStatus.getEnableSimId());
        logItem.setCostTime(costtime);
        logItem.setReason(reqRet);
        // The boolean is stored as BooleanResponse YES or NO rather than as a raw flag.
        logItem.setIsOptPlmn(isOptPlmn ? BooleanResponse.YES : BooleanResponse.NO);

        // Each used SimInfo becomes one pipe-joined string of slot, mode, PLMN, signal level, RSSI
        // and RSSNR. For example, slot 0, mode 2, PLMN 46001, level 3, RSSI -70 and RSSNR 12 give
        // "0|2|46001|3|-70|12". The LinkedHashSet keeps insertion order in the JSON array; an
        // empty set leaves the field unset.
        if (!ArrayUtils.isEmpty(useSimList)) {
            JSONArray jsonArray = new JSONArray();
            for (SimInfo info : useSimList) {
                jsonArray.put(StringUtils.join("|", String.valueOf(info.getSlotId()), String.valueOf(info.getMode()),
                        info.getPlmn(), String.valueOf(info.getSignalLevel()), String.valueOf(info.getRssi()),
                        String.valueOf(info.getRssnr())));
            }
            OptUseHardInfo optUseHardInfo = new OptUseHardInfo(jsonArray.toString());
            logItem.setOptUseHardInfo(optUseHardInfo);
        }

        // The collected list uses the same six-field pipe format but is stored as the
        // collect-average info instead of the used-hardware info.
        if (!ArrayUtils.isEmpty(collectSimList)) {
            JSONArray jsonArray = new JSONArray();
            for (SimInfo info : collectSimList) {
                jsonArray.put(StringUtils.join("|", String.valueOf(info.getSlotId()), String.valueOf(info.getMode()),
                        info.getPlmn(), String.valueOf(info.getSignalLevel()), String.valueOf(info.getRssi()),
                        String.valueOf(info.getRssnr())));
            }
            logItem.setCollectAverageSimInfo(new OptUseHardInfo(jsonArray.toString()));
        }

        // The slave SIM type is filled only for slave cards: 1 when the service reports
        // multi-country, otherwise 0.
        if (SimCardType.SLAVE_CARD == type) {
            logItem.setSlaveSimType(Hive.INST.route(VSimUtilService.class).isMultCountry() ? 1 : 0);
        }
        BehaviorLogFactory.getInstance().saveLog(logItem);
        LogX.d(TAG, "finish save onEnableVSim log");
    }

    /**
     * residentNetwork接口调用结果日志接口
     *
     * @param resultCode     residentNet的返回值
     * @param plmn           驻留网络选择的plmn
     * @param mcc            MCC
     * @param slotId         slotId
     * @param ps_no_dial_err 无法拨号的原因
     * @param cause          时机
     * @param remark         备注
     * @param costtime       花费的时间
     * @param includeFake    是否包含
     * @param errid          错误id
     * @param delayScan      是否执行了延迟搜索
     * @param result         指示本次搜网优化结果
     */
    public static void onResidentNet(int resultCode, String plmn, String mcc, int slotId, int ps_no_dial_err, int cause,
                                     String remark, long costtime, int includeFake, String errid, boolean delayScan, OptimizeResult result) {
        // A random value and a snapshot of every card's network info are taken before the log
        // object is created and then copied into it.
        String randNum = EncryptRand.getEncryptRand();
        String cardsInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        ResidentNetwork rNetwork = (ResidentNetwork) BehaviorLogFactory.getInstance()
                .createLog(LogType.ResidentNetwork);
        // resultCode is resolved through its decimal string to a ResidentResult value.
        rNetwork.setResidentResult(NameValuePair.valueOf(ResidentNetwork.ResidentResult.class, String.valueOf(resultCode)));
        rNetwork.setPlmn(plmn);
        // The SIM state is queried for the caller's slotId, not for the current virtual SIM slot.
        rNetwork.setSimState(NameValuePair.valueOf(SimState.class,
                String.valueOf(Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(slotId))));
        rNetwork.setPsErrorCode(
                Hive.INST.route(ApProxyService.class).getCpserr());
        rNetwork.setPsNoDialReason(ps_no_dial_err);
        rNetwork.setRemark(remark);
        // The mobile network type, enable id, card type and IMSI below are read from VSimStatus at
        // logging time, not from the arguments.
        rNetwork.setMobileNetworkType(MobileNetworkType.valueOf(VSimStatus.getNetworkType()));
        rNetwork.setNetworkInfo(new NetworkInfo(cardsInfo));
        rNetwork.setWbRand(randNum);
        rNetwork.setMcc(mcc);
        rNetwork.setEnableVSimId(VSimStatus.getEnableSimId());
        rNetwork.setSimCardType(NameValuePair.valueOf(SimCardType.class, String.valueOf(VSimStatus.getVsimType())));
        rNetwork.setSimModelId(
                Hive.INST.route(VSimUtilService.class).getVSimModeId());
        // TWO_MINUTES (2 * 60 * 1000 = 120000 ms) is the argument passed when fetching the
        // searched networks for this record.
        rNetwork.setScanPlmn(Hive.INST.route(VSimUtilService.class).
            getSearchedNetwork(TWO_MINUTES));
        rNetwork.setImsi(VSimStatus.getImsi());
        rNetwork.setWhen(cause);
        rNetwork.setCostTime(costtime);
        rNetwork.setIsInclude(includeFake);
        // Error fields depend on resultCode. With 0, errId is empty and errList is taken from
        // SwitchCardUtils. With any other code, for example 3, errId keeps the caller's errid and
        // errList is empty.
        rNetwork.setErrId(resultCode == 0 ? "" : errid);
        rNetwork.setErrList(resultCode == 0 ? SwitchCardUtils.getErrList() : "");
        // The slave SIM type is 1 for multi-country and 0 otherwise; unlike onEnableVSim, this
        // record fills it for every card type.
        rNetwork.setSlaveSimType(
                Hive.INST.route(VSimUtilService.class).isMultCountry() ? 1 : 0);
        rNetwork.setNetworkSignals(BehaviorLogSignalCollect.getInstance().getSignalInfo());
        // delayScan is stored as 1 or 0.
        rNetwork.setDelayScanNetwork(delayScan ? 1 : 0);
        rNetwork.setAbnormalOptimiztionResult(result);
        BehaviorLogFactory.getInstance().saveLog(rNetwork);
        LogX.d(TAG, "finish save onResidentNet log ");
    }

    /**
     * 记录手机网络连接状态
     *
     * @param remark 附加信息
     */
    public static void connStatus(String remark) {
        // Connectivity becomes 1 or 0 and is resolved to a ConnectionType through its decimal
        // string.
        boolean connected = Hive.INST.route(SysApiService.class).isNetworkConnected();
        int connectStatus = connected ? 1 : 0;
        String randNum = EncryptRand.getEncryptRand();
        // The VSim sub id from the AP proxy serves as the slot for the SIM state query below.
        int slotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        String cardsInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        NetworkStatus status = (NetworkStatus) BehaviorLogFactory.getInstance()
                .createLog(LogType.NetworkStatus);
        status.setConnectionType(ConnectionType.valueOf(ConnectionType.class, String.valueOf(connectStatus)));
        // The network type comes from VSimUtilService, while the mobile network type further down
        // comes from VSimStatus; both are stored.
        status.setNetworkType(NetworkType.getType(Hive.INST.route(VSimUtilService.class).getNetworkType()));
        status.setNetworkInfo(new NetworkInfo(cardsInfo));
        status.setWbRand(randNum);
        status.setSimState(SimState.valueOf(SimState.class,
                String.valueOf(Hive.INST.route(ApProxyService.class).
                getSimStateViaSysinfoEx(slotId))));
        status.setPsErrorCode(Hive.INST.route(ApProxyService.class).getCpserr());
        status.setRemark(remark);
        status.setMobileNetworkType(MobileNetworkType.valueOf(VSimStatus.getNetworkType()));
        // The MCC is read through getMccVSimFirst instead of being passed in.
        status.setMcc(Hive.INST.route(VSimUtilService.class).getMccVSimFirst());
        status.setEnableVSimId(VSimStatus.getEnableSimId());
        status.setModelId(VSimStatus.getModel());
        // The current switch-card error list is attached so the status can be matched with earlier
        // failures.
        status.setErrorList(SwitchCardUtils.getErrList());
        status.setSlaveStrageStatus(getSlaveStrageStatus());
        BehaviorLogFactory.getInstance().saveLog(status);
        LogX.d(TAG, "finish save prepare connStatus log");
    }

    /**
     * 记录投入从卡流量的状态
     *
     * @param costtime    花费的时间
     * @param netType     从卡使用的数据网络制式
     * @param remark      备注
     */
    public static void dataStatus(long costtime, NetworkType netType, String remark) {
        LogX.d(TAG, "save behavior log: data_status");
        // A costtime of -1 marks the not-connected case. For example, -1 gives NOT_CONNECTED with
        // cost 0 reported, while 1500 gives CONNECTED with cost 1500. Any value other than -1,
        // including 0, counts as connected.
        ConnectionType connectionType = (costtime == -1) ? ConnectionType.NOT_CONNECTED : ConnectionType.CONNECTED;
        if (costtime == -1) {
            // 不通的情况下costTime上报0
            costtime = 0;
        }
        // Random value and card network snapshot are taken per call, as in the other status
        // records.
        String randNum = EncryptRand.getEncryptRand();
        String cardsInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        ConnectionStatus status = (ConnectionStatus) BehaviorLogFactory.getInstance()
                .createLog(LogType.ConnectionStatus);
        status.setConnectionType(connectionType);
        status.setCostTime(costtime);
        status.setNetworkType(netType);
        status.setRemark(remark);
        status.setMobileNetworkType(MobileNetworkType.valueOf(VSimStatus.getNetworkType()));
        status.setNetworkInfo(new NetworkInfo(cardsInfo));
        status.setWbRand(randNum);
        status.setMcc(Hive.INST.route(VSimUtilService.class).getMccVSimFirst());
        status.setEnableVSimId(VSimStatus.getEnableSimId());
        status.setSlaveStrageStatus(getSlaveStrageStatus());
        BehaviorLogFactory.getInstance().saveLog(status);
        LogX.d(TAG, "finish save prepare dataStatus log");
    }

    /**
     * 记录同步从卡IMSI
     *
     * @param interfaceResult 接口返回结果
     * @param dbResult        存储结果
     * @param imsi            imsi
     * @param strategy        策略
     * @param remark          备注
     * @param tsStatusSuc     用于计算同步条件的标志
     */
    public static void onSyncSubVSim(int interfaceResult, int dbResult, String imsi, String strategy,
                                     String remark, boolean tsStatusSuc, String reqOrderId, String reqCouponId,
                                     OrderInfo resOrderInfo, String applyStrategyResType, int syncType, JSONArray mccModelList) {
        // Two separate random values are drawn: this one becomes the record's rand, and a second
        // one further down goes with the card network info.
        String randNum = EncryptRand.getEncryptRand();
        JSONObject jsonObject = Hive.INST.route(VSimUtilService.class)
                .getAllPlmns();
        String allPlmnsStr = jsonObject == null ? "" : jsonObject.toString();

        // A null model list is logged as an empty string, not as "null".
        String mccModelStr = mccModelList != null ? mccModelList.toString() : "";

        //获取订单信息
        OrderInfo info = VSimStatus.getCurrentOrderInfo();

        // 随机数
        String remRandNum = EncryptRand.getEncryptRand();
        String cardsInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();

        // The cards' network info is stored here as plain text, whereas the other records in this
        // class wrap it in NetworkInfo.
        SyncSubVSim log = (SyncSubVSim) BehaviorLogFactory.getInstance().createLog(LogType.SyncSubVSim);
        log.setPlmnNetworkInfo(allPlmnsStr);
        log.setNetworkType(NetworkType.getType(Hive.INST.route(VSimUtilService.class).getNetworkType()));
        log.setResType(interfaceResult);
        // dbResult is converted through SaveResType.getType, while interfaceResult is stored as
        // the raw int.
        log.setSaveResType(SyncSubVSim.SaveResType.getType(dbResult));
        log.setImsi(imsi);
        log.setRand(randNum);
        log.setStrategy(strategy);
        // The sync condition code comes from getConditionOnSyncSlave, combining the switch status
        // with tsStatusSuc.
        log.setCondition(SyncSubVSim.ConditionType.getType(getConditionOnSyncSlave(tsStatusSuc)));
        log.setRemark(remark);
        log.setSubCardNetWorkType(MobileNetworkType.valueOf(VSimStatus.getNetworkType()));
        log.setNetworkInfo(cardsInfo);
        log.setRandNetworkInfo(remRandNum);
        log.setSyncType(SyncSubVSim.SyncSubVSimType.getType(syncType));

        //收到响应时的当前订单信息
        if (info != null) {
            // Current order fields come from the order held in VSimStatus at logging time, which
            // may differ from the order in the request or the response.
            log.setOrderType(OrderType.getType(info.getOrderType()));
            log.setOrderId(info.getOrderId());
            log.setPid(info.getPid());
            log.setCouponId(info.getCouponId());
        } else {
            // Without a current order, the order type is resolved from 0 and every id is an empty
            // string.
            log.setOrderType(OrderType.getType(0));
            log.setOrderId("");
            log.setPid("");
            log.setCouponId("");
        }
        // The auto switch-on flag is read from shared preferences at logging time.
        log.setAutoSwitchOnType(
                SyncSubVSim.AutoSwitchOnType.getType(VSimSpLogicUtils.getAutoSwitchOnFlag()));

        //切换从卡状态
        log.setVsimStatusType(VSimStatusType.getType(
                Hive.INST.route(VSimCoreService.class).getService().getVSimStatus()));
        //当前网络是否连接
        ConnectionType conType = ConnectionType.getType(
                Hive.INST.route(SysApiService.class).isNetworkConnected() ? 1 : 0);
        // Connectivity is sampled when the record is built, not when the sync request was sent.
        log.setNetworkConnectType(conType);

        // Request order and coupon ids are copied exactly as passed, with no null replacement.
        log.setReqOrderId(reqOrderId);
        log.setReqCouponId(reqCouponId);
        //响应中的订单信息
        if (resOrderInfo != null) {
            // Response order fields mirror the current-order block: copied when resOrderInfo is
            // present, otherwise type 0 and empty strings.
            log.setResOrderType(OrderType.getType(resOrderInfo.getOrderType()));
            log.setResOrderId(resOrderInfo.getOrderId());
            log.setResPid(resOrderInfo.getPid());
            log.setResCouponId(resOrderInfo.getCouponId());
        } else {
            log.setResOrderType(OrderType.getType(0));
            log.setResOrderId("");
            log.setResPid("");
            log.setResCouponId("");
        }
        // The apply-strategy result arrives as a string and is resolved through
        // ApplyStrategyResType.getType.
        log.setApplyStrategyResType(SyncSubVSim.ApplyStrategyResType.getType(applyStrategyResType));

        log.setMccModelsString(mccModelStr);
        // As in onSwitchOff, the manual-switch flag is read fresh from the config on every call.
        ManualSwitchConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class);
        log.setIsManualSwitch(config.getManual());
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save onSyncSubVSim log");
    }

    /**
     * Returns 1 whenever the stored switch status is non-zero. With status 0 it returns 2 when
     * synFlag is true and 3 when it is false; for example, status 0 with synFlag false gives 3,
     * which ConditionType.getType then resolves.
     */
    private static int getConditionOnSyncSlave(boolean synFlag) {
        if (VSimSpLogicUtils.getSwitchStatus() == 0) {
            return synFlag ? 2 : 3;
        }

        return 1;
    }


    /**
     * 同步从卡策略
     *
     * @param orderId              订单号
     * @param interfaceResult      接口返回结果
     * @param dbResult             存储结果
     * @param strategy             策略
     * @param remark               备注
     * @param reqOrderId           请求同步策略订单
     * @param reqCouponId          请求同步策略券
     * @param resOrderInfo         响应中的订单信息
     * @param applyStrategyResType 应用策略结果类型
     * @param syncType             同步类型
     * @param currentOrderInfo     当前订单信息
     */
    public static void onSyncStrategy(String orderId, int interfaceResult, int dbResult, String strategy,
                                      String remark, String reqOrderId,
                                      String reqCouponId, OrderInfo resOrderInfo, String applyStrategyResType,
                                      int syncType, OrderInfo currentOrderInfo) {
        LogX.d(TAG, "save behavior log: download strategy");
        //随机数
        String randNum = EncryptRand.getEncryptRand();
        // Random value and card network snapshot shared by the network-info fields of this
        // strategy record.
        String cardsInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();

        SyncStrategy log = (SyncStrategy) BehaviorLogFactory.getInstance().createLog(LogType.SyncStrategy);
        // orderId is stored separately from reqOrderId and from the current and response order ids
        // set below.
        log.setOrderId(orderId);
        log.setNetworkType(NetworkType.getType(Hive.INST.route(VSimUtilService.class).getNetworkType()));
        // 接口结果
        log.setResType(interfaceResult);
        // 保存结果
        log.setSaveResType(SyncStrategy.SaveResType.getType(dbResult));
        log.setStrategy(strategy);
        log.setRemark(remark);
        log.setSubCardNetWorkType(MobileNetworkType.valueOf(VSimStatus.getNetworkType()));
        // Unlike onSyncSubVSim, the card network info is wrapped in NetworkInfo here.
        log.setNetworkInfo(new NetworkInfo(cardsInfo));
        log.setRandNetworkInfo(randNum);

        // 同步类型
        log.setSyncType(SyncSubVSim.SyncSubVSimType.getType(syncType));

        // 当前订单信息
        log.setCurrentOrderType(OrderType.getType(currentOrderInfo != null ? currentOrderInfo.getOrderType() : 0));
        // Each current-order field checks for null on its own, so a null currentOrderInfo gives
        // type 0 and empty ids without a separate branch.
        log.setCurrentOrderId(currentOrderInfo != null ? currentOrderInfo.getOrderId() : "");
        log.setCurrentPid(currentOrderInfo != null ? currentOrderInfo.getPid() : "");
        log.setCurrentCouponId(currentOrderInfo != null ? currentOrderInfo.getCouponId() : "");
        // The auto switch-on flag, VSim status and connectivity are sampled at logging time, as in
        // onSyncSubVSim.
        log.setAutoSwitchOnType(SyncSubVSim.AutoSwitchOnType.getType(VSimSpLogicUtils.getAutoSwitchOnFlag()));

        //切换从卡状态
        log.setVsimStatusType(VSimStatusType.getType(
                Hive.INST.route(VSimCoreService.class).getService().getVSimStatus()));
        //当前网络是否连接
        ConnectionType conType = ConnectionType.getType(
                Hive.INST.route(SysApiService.class).isNetworkConnected() ? 1 : 0);
        log.setNetworkConnectType(conType);

        // 请求同步策略订单
        log.setReqOrderId(reqOrderId);
        // Request ids are copied as passed; only the response order fields below receive defaults.
        log.setReqCouponId(reqCouponId);

        // 请求同步策略响应订单
        log.setResOrderType(OrderType.getType(resOrderInfo != null ? resOrderInfo.getOrderType() : 0));
        // A null resOrderInfo gives empty response ids and, as above, order type 0.
        log.setResOrderId(resOrderInfo != null ? resOrderInfo.getOrderId() : "");
        log.setResPid(resOrderInfo != null ? resOrderInfo.getPid() : "");
        log.setResCouponId(resOrderInfo != null ? resOrderInfo.getCouponId() : "");

        // ap结果
        log.setApplyStrategyResType(SyncSubVSim.ApplyStrategyResType.getType(applyStrategyResType));

        // Hotspot state is recorded as ENABLED or DISABLED from isWifiApEnable at the time of
        // logging.
        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            log.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            log.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }

        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save onSyncStrategy log");
    }

    /**
     * 下载策略后，执行本地策略
     *
     * @param reqId 订单号
     * @param type  apn类型
     * @param cause 状态
     * @param info  备注
     */
    public static void onApplyStrategy(String reqId, int type, int cause, String info) {
        LogX.d(TAG, "save behavior log: enable strategy");
        ApplyStrategy strategy = (ApplyStrategy) BehaviorLogFactory.getInstance().createLog(LogType.ApplyStrategy);
        strategy.setOrderId(reqId);
        // type is resolved with ApnType.getType, and cause on the next line goes through the same
        // ApnType mapping to fill the status.
        strategy.setApnType(ApnType.getType(type));
        strategy.setStatus(ApnType.getType(cause));
        strategy.setRemark(info);
        BehaviorLogFactory.getInstance().saveLog(strategy);
        LogX.d(TAG, "finish save onEnableStrategy log");
    }

    /**
     * 记录上线日志
     *
     * @param resCode 接口返回结果
     * @param remark  备注
     */
    public static void onLine(int resCode, String remark) {
        LogX.d(TAG, "save behavior log: online");
        // The local IP address from SysApiService is stored as ipEncrypted together with a fresh
        // random value.
        String ipEncrypted = Hive.INST.route(SysApiService.class).getLocalIpAddress();
        String randNum = EncryptRand.getEncryptRand();
        Online online = (Online) BehaviorLogFactory.getInstance().createLog(LogType.Online);
        online.setIpEncrypted(ipEncrypted);
        online.setRand(randNum);
        // The network type is sampled at logging time; resCode and remark are stored as given.
        online.setNetworkType(NetworkType.getType(Hive.INST.route(VSimUtilService.class).getNetworkType()));
        online.setResCode(resCode);
        online.setRemark(remark);
        BehaviorLogFactory.getInstance().saveLog(online);
        LogX.d(TAG, "finish save online log");
    }

    /**
     * 记录当前数据网络状态
     *
     * @param isSet      当前的profile类型是否被设置
     * @param isDataConn 当前数据连接状态
     * @param mobileNet  移动网络类型
     * @param remark     备注
     */
    public static void onNetChanged(int isSet, int isDataConn, int mobileNet, String remark) {
        LogX.d(TAG, "save behavior log: net changed status.");
        NetChangedStatus status;
        // Threshold for batching: entries build up in shared preferences until the set reaches
        // this size, and only then is a log written.
        final int maxNum = 20;

        // The stored entries are loaded as a Set, so an entry equal to one already present adds
        // nothing. The millisecond timestamp makes such repeats unlikely.
        Set<String> statusSet = VSimSpManager.getInstance().getNetChangedStatusSet();
        // The empty string makes the first part string concatenation, not addition. For example,
        // isSet 1, isDataConn 0 and mobileNet 13 give "1013", where plain int addition would give
        // 14. The parts joined by commas are that code, the current time, the remark and the
        // enable SIM id.
        statusSet.add(StringUtils.join(",", isSet + "" + isDataConn + mobileNet,
                String.valueOf(System.currentTimeMillis()), remark, VSimStatus.getEnableSimId()));

        // With fewer than 20 entries after adding, the set is saved back and no log is written.
        // For example, 18 stored entries plus the new one make 19, which are saved; the next
        // distinct entry makes 20 and triggers a flush.
        if (statusSet.size() < maxNum) {
            LogX.d(TAG, "The record number is less than " + maxNum + ", so save to sp file.");
            VSimSpManager.getInstance().saveNetChangedStatusSet(statusSet);
            return;
        }
        // The preference copy is cleared before the log is built; the in-memory set still holds
        // all entries, so the batch starts empty again.
        VSimSpManager.getInstance().clearNetChangedStatusSet();

        status = (NetChangedStatus) BehaviorLogFactory.getInstance().createLog(LogType.NetChangedStatus);
        // Every buffered entry, the newest included, goes into one JSON array string in a single
        // NetChangedStatus record.
        status.setNetChangedStatus(new JSONArray(statusSet).toString());
        BehaviorLogFactory.getInstance().saveLog(status);
        LogX.d(TAG, "finish save net changed status log");
    }

    /**
     * 记录搜网日志
     *
     * @param operator         搜网plmn结果
     * @param slaveArea        从卡的地区类型
     * @param detZVUrlFailed   切卡策略类型
     * @param detSlavePlmnFlag 切卡结果类型
     * @param result           指示本次搜网优化结果
     */
    public static void onScanNetwork(String operator, int slaveArea, int detZVUrlFailed, int detSlavePlmnFlag, OptimizeResult result) {
        SearchNetwork searchNetwork = (SearchNetwork) BehaviorLogFactory.getInstance().createLog(LogType.SearchNetwork);
        // The enable id, status type, model id and error list are read from VSimStatus and
        // SwitchCardUtils at logging time.
        searchNetwork.setEnable_sim_id(VSimStatus.getEnableSimId());
        searchNetwork.setVsimStatusType(VSimStatus.getType());
        searchNetwork.setOperatorInfo(operator);
        searchNetwork.setModelId(VSimStatus.getModel());
        searchNetwork.setErrList(SwitchCardUtils.getErrList());
        // Each of the three int arguments is resolved through its own nested type's getType to an
        // area, a policy and a switch-card result.
        searchNetwork.setSlaveArea(SearchNetwork.SlaveAreaType.getType(slaveArea));
        searchNetwork.setPolicy(SearchNetwork.SwitchCardPolicyType.getType(detZVUrlFailed));
        searchNetwork.setSwitchCardRes(SearchNetwork.SwitchCardType.getType(detSlavePlmnFlag));
        // The slave SIM type is 1 for multi-country and 0 otherwise, as in the other records in
        // this class.
        searchNetwork.setSlaveSimType(Hive.INST.route(VSimUtilService.class).isMultCountry() ? 1 : 0);
        searchNetwork.setAbnormalOptimiztionResult(result);
        BehaviorLogFactory.getInstance().saveLog(searchNetwork);
        LogX.d(TAG, "finish save onScanNetwork log");

    }

    /**
     * ap关闭提示打开日志
     *
     * @param isOpen 日志事件
     */
    public static void onAlertApDialog(boolean isOpen) {
        ApWifiNotify apWifiNotify = (ApWifiNotify) BehaviorLogFactory.getInstance().createLog(LogType.ApWifiNotify);
        // true is logged as SHOW and false as CANCEL.
        apWifiNotify.setNotify(isOpen ? ApWifiNotify.NotifyState.SHOW : ApWifiNotify.NotifyState.CANCEL);
        BehaviorLogFactory.getInstance().saveLog(apWifiNotify);
        LogX.d(TAG, "finish save onAlertApDialog log");

    }

    /**
     * 人工切卡行为日志
     */
    public static void recordManualSwitch() {
        // Records only runtime state: the enable id, the model id, a snapshot of every card's
        // network info and a fresh random value.
        StartManualSwitch logItem = (StartManualSwitch) BehaviorLogFactory.getInstance().createLog(LogType.StartManualSwitch);
        logItem.setEnableVSimId(VSimStatus.getEnableSimId());
        logItem.setModelId(VSimStatus.getModel());
        logItem.setNetworkInfo(new NetworkInfo(Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString()));
        logItem.setRandNetworkInfo(EncryptRand.getEncryptRand());
        BehaviorLogFactory.getInstance().saveLog(logItem);
        LogX.d(TAG, "recordManualSwitch");
    }

}
