/*
 * Builds and saves behaviour log records about order execution on the virtual SIM: a move to the
 * limited state, network connection status, data connection timing, strategy sync results, limit
 * APN changes and package-over status. Each static method follows one pattern: read values from
 * services routed through Hive and from VSimStatus, create a typed log with
 * BehaviorLogFactory.createLog and the matching LogType, fill its fields, pass it to saveLog, then
 * write a debug line. The class keeps no state of its own besides the tag, so the methods can be
 * called in any order and read current device and order state at call time.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.android.vsim.paystate.model.PayLogInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpLogicUtils;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.LimitApnChangeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteConnStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteDataStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteSeviceLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteSyncStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteToLimit;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiApState;
import com.huawei.skytone.scaffold.log.model.common.ApnType;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForBehaviourLog;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.ProductType;

/**
 * Static-only recorder; connStatus and dataStatus also use getSlaveStrageStatus, which is
 * inherited from Recorder since it is neither declared nor statically imported here.
 */
public class OrderExecuteRecorder extends Recorder {
    private static final String TAG = "OrderExecuteRecorder";

    /**
     * 套餐切换到有额限制
     *
     * @param apn apn
     * @param remark remark
     */
    public static void toLimit(int apn, String remark) {
        // The cast holds only because createLog returns the log subclass that matches the LogType
        // passed; pairing a different LogType with this cast would throw ClassCastException.
        OrderExecuteToLimit log = (OrderExecuteToLimit) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderExecuteToLimit);
        // The numeric apn is turned into its string form and looked up in ApnType, so apn 2 is
        // stored as the ApnType entry whose value is "2".
        log.setApn(NameValuePair.valueOf(ApnType.class, String.valueOf(apn)));
        // No result is recorded for this transition, so res is set to null explicitly.
        log.setRes(null);
        log.setRemark(remark);
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: to slave limit state");
    }

    /**
     * 检测网络接入情况并记录
     *
     * @param remark remark
     */
    public static void connStatus(String remark) {
        //网络是否连接
        boolean isNetworkConnected = Hive.INST.route(SysApiService.class).isNetworkConnected();
        // Maps the connection flag to the 1 or 0 code that the ConnectionType lookup below
        // expects: connected gives 1, disconnected gives 0.
        int isConnect = Boolean.TRUE.equals(isNetworkConnected) == true ? 1 : 0;
        //各卡网络信息
        String mccNetwork = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        //加密随机数
        String wbRand = EncryptRand.getEncryptRand();
        //VSim卡的subId
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        //VSim卡状态
        int simState = Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(vSimSubId);
        //Ps域错误码
        int psErrorCode = Hive.INST.route(ApProxyService.class).getCpserr();
        //ps网络接入时使用的mcc
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        // The enabled slave SIM id, modem id and error list are copied into the log unchanged.
        String selectSlaveSimID = VSimStatus.getEnableSimId();
        int modemID = VSimStatus.getModel();
        String errListByReportPath = SwitchCardUtils.getErrList();

        OrderExecuteConnStatus log = (OrderExecuteConnStatus) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderExecuteConnStatus);
        //网络是否可以连通
        log.setConnectionType(
            NameValuePair.valueOf(ConnectionType.class, String.valueOf(isConnect)));
        //用户用哪种类型的网络
        log.setChannel(NetworkType.getType(
            Hive.INST.route(VSimUtilService.class).getNetworkType()));
        //各卡网络信息
        log.setNetworkInfo(new NetworkInfo(mccNetwork));
        //加密随机数
        log.setWbRand(wbRand);

        // simState was read for the subId fetched just before it, so the subId lookup has to run
        // first for the state to belong to the VSim card.
        log.setSimState(NameValuePair.valueOf(SimState.class, String.valueOf(simState)));
        //PS域错误码
        log.setPsErrorCode(psErrorCode);
        log.setRemark(remark);
        //移动网络类型
        log.setMobileNetworkType(
            NameValuePair.valueOf(MobileNetworkType.class,
                String.valueOf(VSimStatus.getNetworkType())));
        //ps网络接入时使用的mcc
        log.setMcc(mcc);

        log.setEnableVSimId(selectSlaveSimID);
        log.setModelId(modemID);
        log.setErrList(errListByReportPath);
        // Adds the slave strategy status from the inherited Recorder helper, the same way
        // dataStatus does.
        log.setSlaveStrageStatus(getSlaveStrageStatus());

        // Saving happens only after every field is set, so the stored record holds the full
        // snapshot taken above.
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: to connStatus");
    }

    /**
     * 连接小卡网络的耗时上报
     *
     * @param costTime costTime
     * @param netType netType
     * @param remark remark
     */
    public static void dataStatus(long costTime, int netType, String remark) {
        // Starts as not connected and is switched to 1 only when a real cost time is given.
        int isConnect = 0;

        // 耗时为-1表示未连接上
        if (-1 != costTime) {
            // Any value other than the -1 sentinel counts as connected, e.g. costTime 350 gives
            // isConnect 1 and keeps 350 as the cost.
            isConnect = 1;
        } else {
            // For the -1 sentinel the cost is reset to 0, so the log never carries -1: costTime -1
            // gives isConnect 0 and costTime 0.
            costTime = 0;
        }
        //各卡网络信息
        String mccNetwork = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        //加密随机数
        String wbRand = EncryptRand.getEncryptRand();
        //ps网络接入时使用的mcc
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
        String enableSimId = VSimStatus.getEnableSimId();

        OrderExecuteDataStatus log = (OrderExecuteDataStatus) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderExecuteDataStatus);
        //是否连接上
        log.setConnectionType(
            NameValuePair.valueOf(ConnectionType.class, String.valueOf(isConnect)));
        // Uses the possibly rewritten costTime, not the raw argument.
        log.setCostTime(costTime);
        //用户用的哪种网络
        log.setChannel(NetworkType.getType(netType));
        log.setRemark(remark);
        //移动网络类型
        log.setMobileNetworkType(
            NameValuePair.valueOf(MobileNetworkType.class,
                String.valueOf(VSimStatus.getNetworkType())));
        //各卡网络信息
        log.setNetworkInfo(new NetworkInfo(mccNetwork));
        //加密随机数
        log.setWbRand(wbRand);
        //ps网络接入时使用的mcc
        log.setMcc(mcc);
        log.setEnableVSimId(enableSimId);
        log.setSlaveStrageStatus(getSlaveStrageStatus());

        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: data_status");
    }

    /**
     * strategy
     *
     * @param payLogInfo payLogInfo
     * @param reqInfo reqInfo
     * @param resInfo resInfo
     * @param applyStagryRes applyStagryRes
     * @param syncType syncType
     * @param strategy strategy
     * @param result result
     */
    public static void syncStrategy(PayLogInfo payLogInfo, OrderInfo reqInfo, OrderInfo resInfo, String applyStagryRes,
        int syncType, String strategy, int result) {
        // 支付信息
        if (PayLogInfo.TYPE.GET_STRAYEGY != payLogInfo.getLogType()
            || ProductType.TYPE_ACCELERATE.getTypeId() != payLogInfo.getProductType()) {
            // Records only strategy-fetch events for the accelerate product type; any other log
            // type or product returns without saving. payLogInfo must not be null, because its
            // getters are called before any check.
            return;
        }
        String orderId = payLogInfo.getOrderId();
        int payResult = payLogInfo.getResult();
        // 当前订单信息
        OrderInfo curOrderInfo = VSimStatus.getCurrentOrderInfo();

        // With no current order, the type falls back to 0 and the id, pid and coupon id to empty
        // strings, so the log is still written.
        int orderType = curOrderInfo != null ? curOrderInfo.getOrderType() : 0;
        String curOrderId = curOrderInfo != null ? curOrderInfo.getOrderId() : "";
        String pid = curOrderInfo != null ? curOrderInfo.getPid() : "";
        String couponId = curOrderInfo != null ? curOrderInfo.getCouponId() : "";

        int autoOnRes = VSimSpLogicUtils.getAutoSwitchOnFlag();
        // A null reqInfo gives empty request ids instead of failing.
        String reqOrderId = reqInfo != null ? reqInfo.getOrderId() : "";
        String reqCouponId = reqInfo != null ? reqInfo.getCouponId() : "";

        // A null resInfo gives response order type 0 and empty ids, the same fallbacks as the
        // current order.
        int resOrderType = resInfo != null ? resInfo.getOrderType() : 0;
        String resOrderId = resInfo != null ? resInfo.getOrderId() : "";
        String resPid = resInfo != null ? resInfo.getPid() : "";
        String resCouponId = resInfo != null ? resInfo.getCouponId() : "";

        OrderExecuteSyncStrategy log = (OrderExecuteSyncStrategy) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderExecuteSyncStrategy);

        log.setOrderId(orderId);
        log.setChannel(NetworkType.getType(
            Hive.INST.route(VSimUtilService.class).getNetworkType()));
        log.setResult(payResult);
        // Remark is always empty for this record.
        log.setRemark("");
        log.setSyncType(NameValuePair.valueOf(OrderExecuteSyncStrategy.SyncType.class,
            String.valueOf(syncType)));
        log.setOrderType(NameValuePair.valueOf(OrderType.class, String.valueOf(orderType)));
        log.setCurOrderId(curOrderId);
        log.setPid(pid);
        log.setCurCouponId(couponId);

        log.setAutoOnRes(
            NameValuePair.valueOf(OrderExecuteSyncStrategy.AutoOnRes.class,
                String.valueOf(autoOnRes)));
        log.setReqOrderId(reqOrderId);
        log.setReqCouponId(reqCouponId);
        // The response order type goes through OrderType.getType directly, while the current order
        // type above goes through NameValuePair.valueOf.
        log.setResOrderType(OrderType.getType(resOrderType));
        log.setResOrderId(resOrderId);
        log.setResPid(resPid);
        log.setResCouponId(resCouponId);

        // The apply-strategy result arrives already as a string and is looked up in
        // ApplyStrategyRes without conversion.
        log.setApplyStragyRes(
            NameValuePair.valueOf(OrderExecuteSyncStrategy.ApplyStrategyRes.class, applyStagryRes));
        // This call runs after setResult(payResult), so if the setter stores one value, the result
        // argument is what the saved log holds.
        log.setResult(result);
        log.setStrategy(strategy);
        // The hotspot state is read at save time and mapped to enabled or disabled.
        if (Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            log.setApState(OverseaWifiApState.AP_STATE_ENABLED);
        } else {
            log.setApState(OverseaWifiApState.AP_STATE_DISABLED);
        }

        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: syncStrategy");
    }

    /**
     * limit change
     *
     * @param cycleNo cycleNo
     * @param apn apn
     */
    public static void limitApnChange(int cycleNo, int apn) {
        // Without a current order the log still saves, with an empty order id.
        OrderInfo curOrderInfo = VSimStatus.getCurrentOrderInfo();
        String orderId = curOrderInfo != null ? curOrderInfo.getOrderId() : "";

        LimitApnChangeLog log = (LimitApnChangeLog) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.LimitApnChangeLog);
        log.setOrderId(orderId);
        log.setCycleNo(cycleNo);
        log.setCurrentApn(apn);
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: limitApnChange");
    }

    /**
     * package over status
     */
    public static void packageOverStatus() {
        OrderInfo curOrderInfo = VSimStatus.getCurrentOrderInfo();

        int orderType = curOrderInfo != null ? curOrderInfo.getOrderType() : 0;
        String orderId = curOrderInfo != null ? curOrderInfo.getOrderId() : "";
        String pid = curOrderInfo != null ? curOrderInfo.getPid() : "";
        String couponId = curOrderInfo != null ? curOrderInfo.getCouponId() : "";
        // A new helper is built on each call, so the service counts are worked out afresh for
        // every record.
        AvailableServiceForBehaviourLog availableServiceForBehaviourLog
            = new AvailableServiceForBehaviourLog();
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
        int availableServiceNum = availableServiceForBehaviourLog.getAvailableService();
        int autoServiceNum = 0;
        // The auto-executable count is queried only when a VSim-first mcc is known; with an empty
        // mcc it stays 0.
        if (!StringUtils.isEmpty(mcc)) {
            autoServiceNum = availableServiceForBehaviourLog.getAutoExcService(mcc);
        }

        OrderExecuteSeviceLog log = (OrderExecuteSeviceLog) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderExecuteSeviceLog);
        // The enabled SIM id is read from VSimSpManager here, while connStatus and dataStatus read
        // it from VSimStatus.
        log.setEnableSimId(VSimSpManager.getInstance().getEnableSimId());
        //当前交易套餐类型
        log.setCurrentProductType(NameValuePair.valueOf(OrderType.class, String.valueOf(orderType)));
        //订单号
        log.setCurrentOrderId(orderId);
        //产品Id
        log.setCurrentPid(pid);
        //优惠券id
        log.setCurrentCouponId(couponId);
        //网络可用状态
        log.setStatus(ConnectionType.getType(
            Hive.INST.route(SysApiService.class).isNetworkConnected() ? 1 : 0));
        //可用套餐总数
        log.setTotalServiceNum(availableServiceNum);
        //当前mcc下可自动执行的可用套餐数
        log.setAutoServiceNum(autoServiceNum);

        // Saved after all fields are filled, as in the other methods.
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: packageOverStatus");
    }
}
