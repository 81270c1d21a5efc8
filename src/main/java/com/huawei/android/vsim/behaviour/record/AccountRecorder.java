/*
 * Builds and saves account behaviour logs for three events: sign-in, sign-out and service-token
 * expiry. Each public static method reads the current network type through the routed
 * VSimUtilService and the order held on the slave side from VSimManager. It then fills one typed
 * log from BehaviorLogFactory with the same six fields and hands it back to the factory to save.
 * The methods share no state and can be called in any order.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.account.ServiceTokenExpired;
import com.huawei.skytone.scaffold.log.model.behaviour.account.SignIn;
import com.huawei.skytone.scaffold.log.model.behaviour.account.SignOut;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * 用于保存账号登录退出的日志
 *
 */
public final class AccountRecorder extends Recorder {

    private static final String TAG = "AccountRecorder";

    /**
     * 记录华为账号登录日志，记录数据有：
     * 网络类型、天际通状态、订单类型、
     * 当前套餐ID、当前券ID、是否账号订单
     *
     */
    public static void onAccountLogined() {
        // The network type arrives as an int and is turned into a string below, because
        // NetworkType.getType looks the value up by its string form.
        int type = Hive.INST.route(VSimUtilService.class).getNetworkType();
        // These defaults apply when no order is held on the slave: order type 0, empty package and
        // coupon IDs, and not an account order. The log is still saved with these values.
        int orderType = 0;
        String pid = "";
        String couponId = "";
        BooleanResponse isHAOrder = BooleanResponse.NO;
        // A null result is allowed and leaves the defaults above in place.
        OrderInfo orderInfo = VSimManager.getInstance().getOrderInfoOnSlave();
        if (orderInfo != null) {
            pid = orderInfo.getPid();
            couponId = orderInfo.getCouponId();
            orderType = orderInfo.getOrderType();
            isHAOrder = orderInfo.isHwAccountOrder() ? BooleanResponse.YES : BooleanResponse.NO;
        }

        // The cast depends on the factory returning a SignIn for LogType.SignIn; any other
        // subclass would throw ClassCastException here.
        SignIn signIn = (SignIn) BehaviorLogFactory.getInstance().createLog(LogType.SignIn);
        signIn.setNetworkType(NetworkType.getType(String.valueOf(type)));
        // The status comes from the getSkyToneStatus helper that this class inherits, read at the
        // moment the log is built.
        signIn.setSkyToneStatus(getSkyToneStatus());
        signIn.setOrderType(OrderType.getType(orderType));
        signIn.setCurrPackageId(pid);
        signIn.setCurrCouponId(couponId);
        signIn.setIsAccountOrder(isHAOrder);
        // Nothing is saved until every field is set, so an exception in an earlier lookup means no
        // log is written.
        BehaviorLogFactory.getInstance().saveLog(signIn);
        LogX.d(TAG, "finish save account sign in log");
    }

    /**
     * 登出行为记录
     *
     */
    public static void onAccountLogouted() {
        // The data is gathered exactly as in the sign-in method; only the log type and the debug
        // message differ.
        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();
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

        SignOut signOut = (SignOut) BehaviorLogFactory.getInstance().createLog(LogType.SignOut);
        signOut.setNetworkType(NetworkType.getType(String.valueOf(networkType)));
        signOut.setSkyToneStatus(getSkyToneStatus());
        signOut.setOrderType(OrderType.getType(orderType));
        signOut.setCurrPackageId(pid);
        signOut.setCurrCouponId(couponId);
        signOut.setIsAccountOrder(isHAOrder);
        BehaviorLogFactory.getInstance().saveLog(signOut);
        LogX.d(TAG, "finish save account sign out log");
    }

    /**
     *  ST过期记录行为
     */
    public static void onAccountSTExpired() {
        // The same gathering is used again, recorded under the ServiceTokenExpired log type.
        int networkType = Hive.INST.route(VSimUtilService.class).getNetworkType();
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

        ServiceTokenExpired serviceTokenExpired
                = (ServiceTokenExpired) BehaviorLogFactory.getInstance().createLog(LogType.ServiceTokenExpired);
        serviceTokenExpired.setNetworkType(NetworkType.getType(String.valueOf(networkType)));
        serviceTokenExpired.setSkyToneStatus(getSkyToneStatus());
        serviceTokenExpired.setOrderType(OrderType.getType(orderType));
        serviceTokenExpired.setCurrPackageId(pid);
        serviceTokenExpired.setCurrCouponId(couponId);
        serviceTokenExpired.setIsAccountOrder(isHAOrder);
        BehaviorLogFactory.getInstance().saveLog(serviceTokenExpired);
        LogX.d(TAG, "finish save account st expired log");
    }
}
