/*
 * Builds and sends the analytics events for the auto-execute notification dialog: one event when
 * it pops up and one when the user answers it. Each report copies fields from the caller's
 * SafeBundle into an insertion-ordered map. It then adds the product type, a SHA-256 hash of the
 * order id, and the pid and coupon id of the current order from SupportInterface. The finished map
 * goes through Hive to HiAnalyticsService under a fixed event id. Both reports look up the order
 * on every call, so they reflect whichever order is current at that moment; reportOnOther only
 * logs.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.LinkedHashMap;

/**
 * Description: . <br> 自动执行弹窗打点类
 *
 */
public class AutoExecNotifyDialogAnalytic implements INotifyDialogAnalytic {
    private static final String TAG = "AutoExecNotifyDialogAnalytic";
    private static final String LOG_VER = "2";
    private static final String AUTO_EXEC_CREATE_REPORT_ID = "hiskytone_pop_autoexec_create";
    private static final String AUTO_EXEC_DESTROY_REPORT_ID = "hiskytone_pop_autoexec_destroy";

    @Override
    public void reportOnCreate(final SafeBundle bundle) {
        Logger.i(TAG, "auto exec dialog popup report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log_ver", LOG_VER);
        map.put("mcc", bundle.getString("mcc"));
        map.put("transa_id", bundle.getString("exec_id"));
        // The popup event always reports noti_style as 0, while the click event reads it from the
        // bundle as an int.
        map.put("noti_style", "0");
        map.put("notify_type", bundle.getString("notify_type"));

        final OrderInfo info = SupportInterface.getInstance().getCurrentOrderInfo();
        // With no current order, producttype is reported as 0 and an empty order id is hashed, so
        // the event is still sent.
        map.put("producttype", Integer.toString(info == null ? 0 : info.getOrderType()));
        // Only the hash of the order id goes into the map, not the id itself.
        map.put("orderid_hash", SHA.sha256Encrypt(info == null ? "" : info.getOrderId()));

        final String pid = (info == null) ? "" : info.getPid();
        final String couponId = (info == null) ? "" : info.getCouponId();

        map.put("touchid", bundle.getString("touchid"));
        // pid and couponid are left out of the map entirely when empty, rather than sent as empty
        // values.
        if (!StringUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }

        if (!StringUtils.isEmpty(couponId)) {
            map.put("couponid", couponId);
        }

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(AUTO_EXEC_CREATE_REPORT_ID, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnDestroy(final SafeBundle bundle) {
        Logger.i(TAG, "auto exec notify dialog click report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log_ver", LOG_VER);
        map.put("mcc", bundle.getString("mcc"));
        map.put("transa_id", bundle.getString("exec_id"));
        // The user's answer is read as an int and reported as its decimal text, so 1 becomes "1".
        map.put("res", Integer.toString(bundle.getInt("confirm_res")));
        map.put("notify_type", bundle.getString("notify_type"));
        map.put("touchid", bundle.getString("touchid"));

        final OrderInfo info = SupportInterface.getInstance().getCurrentOrderInfo();

        final String orderId = (info == null) ? "" : info.getOrderId();

        map.put("producttype", Integer.toString(info == null ? 0 : info.getOrderType()));
        map.put("orderid_hash", SHA.sha256Encrypt(orderId));

        final String pid = (info == null) ? "" : info.getPid();
        final String couponId = (info == null) ? "" : info.getCouponId();

        if (!StringUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }

        if (!StringUtils.isEmpty(couponId)) {
            map.put("couponid", couponId);
        }

        // The selected coupon, selected pid and campaign id are added only when the bundle carries
        // a non-empty value for them.
        if (!StringUtils.isEmpty(bundle.getString("selected_couponid"))) {
            final String selectedCouponId = bundle.getString("selected_couponid");
            map.put("selected_couponid", selectedCouponId);
        }
        if (!StringUtils.isEmpty(bundle.getString("selected_pid"))) {
            final String selectedPid = bundle.getString("selected_pid");
            map.put("selected_pid", selectedPid);
        }
        map.put("noti_style", bundle.getInt("noti_style") + "");
        final String compainId = bundle.getString("selected_compain_id");
        if (!StringUtils.isEmpty(compainId)) {
            map.put("selected_compain_id", compainId);
        }

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(AUTO_EXEC_DESTROY_REPORT_ID, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnOther(final SafeBundle bundle) {
        Logger.d(TAG, "reportOnOther");
    }
}
