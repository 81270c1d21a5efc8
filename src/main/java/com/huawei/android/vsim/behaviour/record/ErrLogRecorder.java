/*
 * Builds and saves error behaviour logs for VSIM faults: TEE time jumps, TEE environment errors,
 * VSIM process start failures, blocked service and slave data disconnection. Each method creates a
 * typed log from BehaviorLogFactory, fills it from its arguments and from device, TA, order and
 * network state read through Hive-routed services, then saves it. The methods share no state.
 * slaveDisconnectError gathers the most: enabled VSIM card details, slave order details, the SIM
 * state of the VSIM subscription, the registered PLMN and network data.
 */
package com.huawei.android.vsim.behaviour.record;

import android.os.Build;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorSkytoneBlock;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorSlaveDisconnect;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorTee;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorTeeTimeJump;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorVsimInit;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.SimCardType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * VSIM 错误日志上报类
 *
 */
public final class ErrLogRecorder extends Recorder {
    private static final String TAG = "ErrLogRecorder";

    /**
     * Tee 时间跳变错误
     *
     * @param metaData    元数据
     * @param expireRes   过期接口请求结果
     * @param syncRes     同步时间接口请求结果
     */
    public static void teeTimeJumpError(SafeBundle metaData, int expireRes, int syncRes) {
        // Every value is read from a fixed key in the bundle, so metaData must not be null.
        String orderId = metaData.getString("cur_order_id");
        long updateTime = metaData.getLong("last_update_strategy_time");
        int spLeftTime = metaData.getInt("sp_left_time");
        long curTime = metaData.getLong("current_time");
        int leftTime = metaData.getInt("cur_left_time");
        int thresholdValue = metaData.getInt("compare_threshold_value");
        int actualTime = metaData.getInt("actual_left_time");
        int dirtyTimes = metaData.getInt("max_handle_dirty_times");

        ErrorTeeTimeJump jump = (ErrorTeeTimeJump)BehaviorLogFactory.getInstance().createLog(LogType.ErrorTeeTimeJump);
        jump.setOrderId(orderId);
        jump.setLastUpdateStrategyTime(updateTime);
        jump.setSpLeftTime(spLeftTime);
        jump.setCurTime(curTime);
        jump.setLeftTime(leftTime);
        jump.setThresholdValue(thresholdValue);
        jump.setMaxHandleDirtyTimes(dirtyTimes);
        // OverTimes is set to NO_OVER_CODE in every case, whatever the bundle holds.
        jump.setOverTimes(ErrorTeeTimeJump.OverTimes.NO_OVER_CODE);
        jump.setActualLeftTime(actualTime);
        // Result codes are matched by their string form against the value classes. For example,
        // expireRes 0 is looked up as "0" in ExpireRes.
        jump.setExpireRes(NameValuePair.valueOf(ErrorTeeTimeJump.ExpireRes.class, String.valueOf(expireRes)));
        jump.setSyncRes(NameValuePair.valueOf(ErrorTeeTimeJump.SyncRes.class, String.valueOf(syncRes)));
        BehaviorLogFactory.getInstance().saveLog(jump);
        LogX.d(TAG, "finish save behavior log: teeTimeJumpError");
    }

    /**
     * TEE 环境错误
     *
     * @param errorCode   错误码
     * @param remark      其它说明信息
     */
    public static void teeError(int errorCode, String remark) {
        // All values are read before the log is created. The card network info is stored in its
        // toString form, wrapped in a NetworkInfo.
        final String model = PlatformUtils.getModel();
        final int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        final String networkInfo = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
        // A fresh value from EncryptRand is attached to each TEE error log.
        final String wbRand = EncryptRand.getEncryptRand();

        ErrorTee tee = (ErrorTee)BehaviorLogFactory.getInstance().createLog(LogType.ErrorTee);
        tee.setErrorCode(NameValuePair.valueOf(ErrorTee.TeeErrorCode.class, String.valueOf(errorCode)));
        tee.setModel(model);
        tee.setRom(SysUtils.getRomVersion());
        tee.setTaVer(taVersion);
        tee.setNetworkInfo(new NetworkInfo(networkInfo));
        tee.setWbRand(wbRand);
        tee.setRemark(remark);
        BehaviorLogFactory.getInstance().saveLog(tee);
        LogX.d(TAG, "finish save behavior log: tee error");
    }

    /**
     * VSIM 进程启动错误
     *
     * @param ts          时间戳
     */
    public static void vsimInitError(long ts) {

        // The remark is fixed to "vsim boot". The time stamp comes from the caller, while both SDK
        // levels are read from Build and EmuiBuildVersion at run time.
        ErrorVsimInit init = (ErrorVsimInit)BehaviorLogFactory.getInstance().createLog(LogType.ErrorVsimInit);
        init.setRemark("vsim boot");
        init.setTs(ts);
        init.setAndroidVer(Build.VERSION.SDK_INT);
        init.setEmuiVer(EmuiBuildVersion.EMUI_SDK_INT);
        BehaviorLogFactory.getInstance().saveLog(init);
        LogX.d(TAG, "finish save behavior log: vsimInitError");
    }

    /**
     * 天际通被阻断错误
     *
     * @param remark      其它说明信息
     */
    public static void skytoneBlockError(String remark) {

        final String model = PlatformUtils.getModel();
        final int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();

        ErrorSkytoneBlock skytone = (ErrorSkytoneBlock)BehaviorLogFactory.getInstance().createLog(LogType.ErrorSkytoneBlock);
        // The error type is set to 1 for every log from this method.
        skytone.setErrorType(1);
        skytone.setModel(model);
        skytone.setRom(SysUtils.getRomVersion());
        skytone.setTaVer(taVersion);
        skytone.setRemark(remark);
        BehaviorLogFactory.getInstance().saveLog(skytone);
        LogX.d(TAG, "finish skytoneBlockError");
    }

    /**
     * 流量中断
     */
    public static void slaveDisconnectError() {
        LogX.i(TAG, "start slaveDisconnectError");
        final ErrorSlaveDisconnect log =
                (ErrorSlaveDisconnect) BehaviorLogFactory.getInstance().createLog(LogType.ErrorSlaveDisconnect);
        // The enabled SIM id and a random value are set first, whether or not an enabled VSIM is
        // found below.
        log.setEnableSimId(VSimStatus.getEnableSimId());
        log.setRand(EncryptRand.getEncryptRand());

        final VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class).getEnabledVSim();
        // Card type, model id and IMSI are filled only when TA reports an enabled VSIM; otherwise
        // those fields stay unset. The card type int is matched by its string form against
        // SimCardType.
        if (vSimInfo != null) {
            log.setSimType(
                NameValuePair.valueOf(SimCardType.class, String.valueOf(vSimInfo.getType())));
            log.setModelId(vSimInfo.getModel());
            log.setImsi(vSimInfo.getImsi());
        }

        log.setSkyToneStatus(getSkyToneStatus());

        // These defaults apply when no order is on the slave: order type 0, empty package and
        // coupon IDs, and not an account order.
        int orderType = 0;
        String pid = "";
        String couponId = "";
        BooleanResponse isHAOrder = BooleanResponse.NO;
        OrderInfo orderInfo = VSimManager.getInstance().getOrderInfoOnSlave();
        if (orderInfo != null) {
            pid = orderInfo.getPid();
            couponId = orderInfo.getCouponId();
            orderType = orderInfo.getOrderType();
            isHAOrder = orderInfo.isHwAccountOrder() ? BooleanResponse.YES : BooleanResponse.NO;
        }

        log.setOrderType(OrderType.getType(orderType));
        log.setPid(pid);
        log.setCouponId(couponId);
        log.setIsAccountOrder(isHAOrder);

        // The VSIM subscription id is looked up once and then used to query the SIM state through
        // the same routed service.
        int slaveId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        log.setSimState(NameValuePair.valueOf(SimState.class, String.valueOf(Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(slaveId))));

        log.setPsErrorCode(Hive.INST.route(ApProxyService.class).getCpserr());
        // The PLMN is fetched once and used both as the logged value and for the match check, so
        // the two fields always refer to the same PLMN.
        final String plmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(true);
        log.setPlmn(plmn);
        log.setNetworkType(MobileNetworkType.valueOf((VSimStatus.getNetworkType())));
        log.setIsInclude(Hive.INST.route(VSimUtilService.class).isPlmnMatchSlaveVSim(plmn)
            ? BooleanResponse.YES
            : BooleanResponse.NO);
        log.setSearchedNetwork(Hive.INST.route(VSimUtilService.class).getSearchedNetwork(120000));
        final String networkInfo = Hive.INST.route(VSimUtilService.class)
            .getCardsNetworkInfo()
            .toString();
        log.setNetworkInfo(new NetworkInfo(networkInfo));
        // The error list from SwitchCardUtils is attached last, after all the network data.
        log.setErrList(SwitchCardUtils.getErrList());

        // The log is saved only once every field is set, so an exception from any lookup above
        // means no log is written.
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.i(TAG, "finish slaveDisconnectError");
    }
}
