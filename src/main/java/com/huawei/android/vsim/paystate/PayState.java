/*
 * Base class for the states of the package-payment state machine: each subclass supplies its ID
 * and event handler, and the shared helpers move a StateContext between PayStateManager's states.
 * An order event leads to SYNC_STRATEGY_STATE and a background strategy sync, which reports
 * STRATEGY_ENABLED or STRATEGY_FAILED back to PayStateManager. getPayStatus moves to
 * CHECK_SERVER_STATE and queries the server; its callback turns the answer into a SERVER_PAID,
 * SERVER_PAY_FAIL or SERVER_UNPAY event. Outcomes are recorded through the order recorders, and
 * final states are announced with message 80020.
 */
package com.huawei.android.vsim.paystate;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.behaviour.record.OrderManageRecorder;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.GetPayStatusRsp;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayLogInfo;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * 支付的状态
 */
public abstract class PayState
{
    /**
     * A VSim status of 202 is handled as a payment failure. Otherwise, the sync-success state ID
     * and this state's ID are sent with message 80020 and the machine returns to idle.
     */
    protected void getStrategySuccess(final StateContext context)
    {
        if (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus() == 202)
        {
            handleEventPayFailed(context);
        }
        else
        {
            Hive.INST.route(VSimCoreService.class).notifyMessage(80020,
                    PayStateUtil.getPayStateCallbackMessage(PayStateManager.SYNC_STRATEGY_SUCCESS_STATE.getID(), getID()));
            context.setState(PayStateManager.IDLE_STATE, null);
        }
    }

    protected static void getPayStatus(StateContext context, final int ver, final PayOrderData data)
    {
        // The state switches to CHECK_SERVER_STATE before any check, so it stays there even when a
        // check below returns early without querying.
        context.setState(PayStateManager.CHECK_SERVER_STATE, data);
        LogX.i(TAG, "getPayStatus prepare " + ver);
        // The checks run in order: a non-empty order ID, a key agreement result of 0, and, when
        // the order carries an account ID, that it still equals the signed-in UID. A changed
        // account tears the machine down with UNREG_STATE instead of querying.
        if (data == null || StringUtils.isEmpty(data.getOrderId(), true))
        {
            LogX.w(TAG, "invalid PayData.");
            return;
        }
        // 查询支付状态的条件：设备秘钥协商成功，且账号未变化
        if (VSimManager.getInstance().keyAgreement(4) != 0)
        {
            LogX.e(TAG, "getPayStatus device dh is not vaild");
            return;
        }
        if (!StringUtils.isEmpty(data.getAccountId()))
        {
            String uid = Hive.INST.route(HwIDService.class).getUid();
            if (!StringUtils.equals(data.getAccountId(), uid))
            {
                LogX.i(TAG, "getPayStatus error changed, destroy pay state machine");
                PayStateManager.getInstance().handleEvent(PayEvent.TYPE.UNREG_STATE, null);
                return;
            }
        }
        ServerInterface.getInstance().getPayStatus(ver, data, getPayStatusListener(data));
    }

    private static OnResultListener<GetPayStatusRsp> getPayStatusListener(final PayOrderData data)
    {
        return new OnResultListener<GetPayStatusRsp>()
        {
            @Override
            public void onResult(GetPayStatusRsp getPayStatusRsp)
            {
                // A null response leaves status and code at 0, which falls through to the default
                // branch and yields SERVER_UNPAY.
                int status = 0;
                int retCode = 0;
                if (getPayStatusRsp != null)
                {
                    status = getPayStatusRsp.getStatus();
                    retCode = getPayStatusRsp.getCode();
                }
                // Status 1 maps to SERVER_PAID, and status 2 or 3 maps to SERVER_PAY_FAIL.
                switch (status)
                {
                    case 2:
                    case 3:
                        PayStateManager.getInstance().handleEvent(PayEvent.TYPE.SERVER_PAY_FAIL, data);
                        break;
                    case 1:
                        PayStateManager.getInstance().handleEvent(PayEvent.TYPE.SERVER_PAID, data);
                        break;
                    // Any other status is decided by the return code. Codes 90043 and 90042 still
                    // raise SERVER_PAID, so status 0 with code 90042 is handled as paid; every
                    // other code raises SERVER_UNPAY.
                    default:
                        // 返回ST无效或过期的错误码时，更新ST与策略
                        if((90043 == retCode)
                                || (90042 == retCode))
                        {
                            LogX.i(TAG, "getPayStatus error for ST invalid, update strategy");
                            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.SERVER_PAID, data);
                        }
                        else
                        {
                            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.SERVER_UNPAY, data);
                        }
                        break;
                }
                    
                LogX.d(TAG, "notifyloadlogs COMFIRM_PAY result: " + retCode);
                // The record carries the return code when it is non-zero and the pay status
                // otherwise, so code 0 with status 1 logs 1.
                if (0 != retCode)
                {
                    OrderManageRecorder.confirmPay(new PayLogInfo(PayLogInfo.TYPE.COMFIRM_PAY, data.getOrderId(),
                            retCode, data.getProductType()));
                }
                else
                {
                    OrderManageRecorder.confirmPay(new PayLogInfo(PayLogInfo.TYPE.COMFIRM_PAY, data.getOrderId(),
                            status, data.getProductType()));
                }
                LogX.i(TAG, "getPayStatus() end");
            }
        };
    }

    private static final String TAG = "PayState";

    public abstract int getID();

    protected void handleEventOrdered(StateContext context, PayOrderData data)
    {
        // The state changes before the sync is submitted, so the asynchronous result event is
        // raised only after the machine has entered SYNC_STRATEGY_STATE.
        context.setState(PayStateManager.SYNC_STRATEGY_STATE, data);
        syncStrategy(data);
    }

    protected void handleEventPayFailed(StateContext context)
    {
        // This announces the server-pay-fail state ID together with this state's ID, then returns
        // to idle with no order data.
        Hive.INST.route(VSimCoreService.class).notifyMessage(80020,
                PayStateUtil.getPayStateCallbackMessage(PayStateManager.SERVER_PAY_FAIL_STATE.getID(), getID()));
        context.setState(PayStateManager.IDLE_STATE, null);
    }

    public abstract Bundle handleEvent(StateContext context, PayEvent.TYPE event, PayOrderData data);

    /**
     * Returns 2 when both orders exist and share a non-empty order ID, or failing that a non-empty
     * coupon ID; otherwise it returns 0. Order IDs "A1" and "A1" give 2, "A1" and "B2" with equal
     * coupon IDs also give 2, and a null after-order gives 0.
     */
    private int getSyncType(OrderInfo before, OrderInfo after)
    {
        LogX.d(TAG, "Enter  getSyncType");
        if ((null != before) && (null != after))
        {
            String afterOrderId = after.getOrderId();
            String beforeOrderId = before.getOrderId();
            // 判断订单号是否变化
            if ((!StringUtils.isEmpty(beforeOrderId)) && (!StringUtils.isEmpty(afterOrderId)))
            {
                if (beforeOrderId.equals(afterOrderId))
                {
                    return 2;
                }
            }
            // 判断兑换ID是否变化
            String afterCouponId = after.getCouponId();
            String beforeCouponId = before.getCouponId();
            if ((!StringUtils.isEmpty(beforeCouponId)) && (!StringUtils.isEmpty(afterCouponId)))
            {
                if (beforeCouponId.equals(afterCouponId))
                {
                    return 2;
                }
            }
        }
        return 0;
    }

    private void syncStrategy(final PayOrderData data)
    {
        // handleEventSync returns the strategy update's result directly, so the whole sync runs on
        // GlobalExecutor rather than inside the calling state handler.
        GlobalExecutor.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
                SafeBundle safeBundle = new SafeBundle();

                safeBundle.putBoolean("isReportTraffic", false);
                // The current order is read before and after the update. If the same reference
                // comes back afterwards, it is replaced with null, so an unchanged order is
                // reported as no new order and getSyncType returns 0.
                OrderInfo order1 = VSimStatus.getCurrentOrderInfo();
                Bundle syncResult = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.UPDATE_STRATEGY,
                        safeBundle));
                OrderInfo order2 = VSimStatus.getCurrentOrderInfo();
                if (order2 == order1)
                {
                    order2 = null;
                }
                boolean result = false;
                // A missing bundle or a missing "result" key counts as failure.
                if ((syncResult != null) && syncResult.containsKey("result"))
                {
                    result = syncResult.getBoolean("result");
                }
                int syncType = getSyncType(order1, order2);
                LogX.d(TAG, "getSyncType is: " + syncType);
                CurrStrategy currstrategy = VSimStatus.getCurrStrategy();
                Strategy currTmpStrategy = null;
                if (null != currstrategy)
                {
                    currTmpStrategy = currstrategy.getStrategy();
                }
                String strategyJson = "";
                if (null != currTmpStrategy)
                {
                    strategyJson = currTmpStrategy.genJsonString();
                }

                // 记录策略同步结果，供埋点使用
                if (result)
                {
                    // On success the record uses code 0, the flag "1" only when a different order
                    // object appeared, and 1 as the last argument. On failure it uses code -1, the
                    // flag "0" and 0.
                    OrderExecuteRecorder.syncStrategy(new PayLogInfo(PayLogInfo.TYPE.GET_STRAYEGY,
                            data.getOrderId(), 0, data.getProductType()), order1, order2, (order2 != null) ? "1" : "0",
                            syncType, strategyJson, 1);
                }
                else
                {
                    OrderExecuteRecorder.syncStrategy(new PayLogInfo(PayLogInfo.TYPE.GET_STRAYEGY,
                            data.getOrderId(), -1, data.getProductType()), order1, order2, "0", syncType,
                            strategyJson, 0);
                }
                LogX.i(TAG, "syncStrategy result " + result);
                // STRATEGY_ENABLED carries no data, while STRATEGY_FAILED passes the order along
                // to the state that handles it.
                if (result)
                {
                    PayStateManager.getInstance().handleEvent(PayEvent.TYPE.STRATEGY_ENABLED, null);
                }
                else
                {
                    PayStateManager.getInstance().handleEvent(PayEvent.TYPE.STRATEGY_FAILED, data);
                }
            }
        });
    }
}
