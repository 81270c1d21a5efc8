/*
 * Builds SafeBundles that describe the arrival auto-exec dialog and passes them to
 * SupportInterface.collectForHiAnalytic as AUTO_EXEC reports. ON_CREATE is sent when the dialog is
 * shown, and ON_DESTROY carries the user's confirm choice. Each static report method creates a
 * throwaway instance to build its bundle, so no state is kept between calls. Both bundles carry
 * noti_style, mcc, producttype, exec_id, notify_type and a touchid. The destroy bundle adds the
 * confirm result, a hashed order id, the campaign id and coupon or pid fields.
 */
package com.huawei.skytone.support.analytic;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;

/**
 * 入境自动执行弹框消息类型标识
 */
public class ArrivalAutoExecAnalyticMode {
    private static final String TAG = "ArrivalAutoExecAnalyticMode";

    /**
     * Stored as an int under noti_style in both bundles, so this dialog is always reported with
     * dialog style 0.
     */
    private static final int DIALOG_NOTIFY = 0;

    /**
     * 上报xp
     *
     * @param data {@link ArrivalAutoExecMessage}
     */
    public static void reportCreate(ArrivalAutoExecMessage data) {
        // Sent through the SupportInterface singleton, so it reaches whichever provider was passed
        // to init.
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.AUTO_EXEC, HiAnalyticReportType.ON_CREATE,
            new ArrivalAutoExecAnalyticMode().toOnCreateBundle(data));
    }

    /**
     * 上报xp
     *
     * @param data    {@link ArrivalAutoExecMessage}
     * @param confirm 是否确认
     */
    public static void reportDestroy(ArrivalAutoExecMessage data, boolean confirm) {
        // confirm is written into the bundle as CONFIRM_RES: 1 when true, 0 when false.
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.AUTO_EXEC, HiAnalyticReportType.ON_DESTROY,
            new ArrivalAutoExecAnalyticMode().toOnDestroyBundle(data, confirm));
    }

    /**
     * 上报弹框数据
     *
     * @param data {@link ArrivalAutoExecMessage}
     * @return safeBundle {@link SafeBundle}
     */
    private SafeBundle toOnCreateBundle(ArrivalAutoExecMessage data) {
        SafeBundle reportData = new SafeBundle();

        // Unlike in the destroy bundle, mcc is written here even when empty, while exec_id below
        // is skipped when empty.
        reportData.putString("mcc", data.getMcc());
        reportData.putInt("noti_style", DIALOG_NOTIFY);
        String exeId = data.getExeId();
        if (!StringUtils.isEmpty(exeId)) {
            reportData.putString("exec_id", exeId);
        }
        // Concatenation stores the order type as text. getExecOrderInfo is dereferenced directly,
        // so it must not return null.
        reportData.putString("producttype", "" + data.getExecOrderInfo().getReportOrderType());
        // A millisecond timestamp, so two reports built in the same millisecond share one touchid.
        reportData.putString("touchid", "" + System.currentTimeMillis());

        ArrivalAutoExecMessage.AlertType alertType = data.getAlertType();
        // With no alert type, notify_type is left out instead of defaulting to 2.
        if (alertType != null) {
            reportData.putString("notify_type", "" + getNotifyType(alertType));
        }
        return reportData;
    }

    /**
     * 弹框确认操作上报
     *
     * @param data    {@link ArrivalAutoExecMessage}
     * @param confirm 是否确认.
     * @return safeBundle {@link SafeBundle}
     */
    public SafeBundle toOnDestroyBundle(ArrivalAutoExecMessage data, boolean confirm) {
        SafeBundle reportData = new SafeBundle();

        reportData.putInt("noti_style", DIALOG_NOTIFY);

        // 弹框类型, 0 为试用弹框，1 为试用可用时弹框, 2 为默认订阅弹框.
        ArrivalAutoExecMessage.AlertType alertType = data.getAlertType();
        if (alertType != null) {
            reportData.putString("notify_type", "" + getNotifyType(alertType));
        }

        // 信令获取到最终MCC - String类型
        String mcc = data.getMcc();
        if (!StringUtils.isEmpty(mcc)) {
            reportData.putString("mcc", mcc);
        }

        // 弹框上报的产品类型.
        reportData.putString("producttype", "" + data.getExecOrderInfo().getReportOrderType());
        // execid - 用于贯串整季事件.
        String exeId = data.getExeId();
        if (!StringUtils.isEmpty(exeId)) {
            reportData.putString("exec_id", exeId);
        }
        // excute-res - Int. 入境推荐确认弹框: 确认为1, 取消为0; 入境试用取消为0, 否则为1);
        reportData.putInt(AnalyticConstants.NotifyExtra.CONFIRM_RES, confirm ? Res.ONE : Res.ZERO);

        // touchid - 唯一Id
        reportData.putString("touchid", "" + System.currentTimeMillis());

        // The raw order id never goes into the bundle; only its SHA-256 hash is sent, and only
        // when the id is non-empty.
        String orderId = data.getExecOrderInfo().getOrderId();
        if (!StringUtils.isEmpty(orderId)) {
            reportData.putString("orderid_hash", SHA.sha256Encrypt(orderId));
        }

        // 推荐套餐的活动id
        RecommendProduct recProduct = data.getRecommendProduct();
        // selected_compain_id is written only when both the recommended product and its discount
        // info exist.
        if (recProduct != null) {
            DiscountInfo discountInfo = recProduct.getInfo();
            if (discountInfo != null) {
                reportData.putString("selected_compain_id", discountInfo.getCampaignId());
            }
        }

        // COUPON_ID||PID - 出入境券信息
        reportCouponIdPid(reportData, data);
        return reportData;
    }

    /**
     * Writes at most one key for the executed order and at most one for the user's selection. When
     * both values are null it writes nothing and only logs.
     */
    private void reportCouponIdPid(SafeBundle reportData, ArrivalAutoExecMessage data) {
        String couponId = data.getExecOrderInfo().getCouponId();
        // Only null is checked, so an empty coupon id is still reported as couponid and the pid is
        // then not written.
        if (couponId == null) {
            String pid = data.getExecOrderInfo().getPid();
            if (pid == null) {
                Logger.i(TAG, "couponid and pid is null");
            } else {
                reportData.putString("pid", pid);
            }
        } else {
            reportData.putString("couponid", couponId);
        }

        String targetPid = data.getClickData().getTargetPid();
        String targetCouponId = data.getClickData().getTargetCouponId();
        // The preference is reversed here: a target pid wins over a target coupon id, whereas for
        // the executed order the coupon id wins over the pid.
        if (targetPid == null) {
            if (targetCouponId == null) {
                Logger.i(TAG, "TargetPid and TargetCouponId is null");
            } else {
                reportData.putString("selected_couponid", targetCouponId);
            }
        } else {
            reportData.putString("selected_pid", targetPid);
        }
    }

    /**
     * 获取弹框类型
     *
     * @param alertType {@link ArrivalAutoExecMessage.AlertType}
     * @return Int {@link NotifyType}
     */
    private int getNotifyType(ArrivalAutoExecMessage.AlertType alertType) {
        // TRYOUT maps to 0 and TRIAL_COUPON_HAS_AVAILABLE_SERVICE maps to 1. Every other alert
        // type falls to 2.
        switch (alertType) {
            case TRYOUT:
                return NotifyType.TRYOUT;
            case TRIAL_COUPON_HAS_AVAILABLE_SERVICE:
                return NotifyType.TRIAL_COUPON_HAS_AVAILABLE_SERVICE;
            default:
                return NotifyType.DEFAULT_NOTIFY;
        }
    }

    /**
     * 弹框类型
     */
    public interface NotifyType {
        /**
         * 试用
         */
        int TRYOUT = 0;
        /**
         * 试用可用时弹框
         */
        int TRIAL_COUPON_HAS_AVAILABLE_SERVICE = 1;
        /**
         * 默认样式
         */
        int DEFAULT_NOTIFY = 2;
    }

    interface Res {
        /**
         * 取消
         */
        int ZERO = 0;
        /**
         * 确认
         */
        int ONE = 1;
    }

}
