/*
 * Sends the popup and click events for the renewal dialog shown while a package is in use. Both
 * reports begin with convertSameInfo, which writes version, rebuy id, network channel, mcc and
 * notify type. They then add the pid and coupon id of the current order from SupportInterface when
 * present. Item data from the bundle is passed through NotifyDialogAnalyticUtil to drop orderid
 * before it is sent. The maps go through Hive to HiAnalyticsService under fixed event ids;
 * reportOnOther only logs.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.LinkedHashMap;

/**
 * Description: 续费生效中弹窗弹出及操作上报.<br>
 *
 */
public class RenewalInUseNotifyDialogAnalytic implements INotifyDialogAnalytic {
    private static final String TAG = "RenewalInUseNotifyDialogAnalytic";

    /**
     * 版本号
     */
    private static final String LOG_VER = "2";

    /**
     * 通知开始生效弹窗弹出打点
     */
    private static final String IN_USE_NOTIFY_ON_CREATE_REPORT = "hiskytone_pop_usingrebuy_create";

    /**
     * 弹窗点击打点
     */
    private static final String IN_USE_NOTIFY_ON_DESTROY_REPORT = "hiskytone_pop_usingrebuy_destroy";

    @Override
    public void reportOnCreate(final SafeBundle bundle) {
        // 通知开始生效弹窗弹出
        Logger.i(TAG, "renew inuse notify dialog popup report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        // noti_style is always 0 for this dialog, in both events.
        map.put("noti_style", "0");
        final OrderInfo info = SupportInterface.getInstance().getCurrentOrderInfo();
        // With no current order, pid and couponid are both omitted rather than sent empty.
        final String pid = (info == null) ? "" : info.getPid();
        if (!StringUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        final String couponId = (info == null) ? "" : info.getCouponId();
        if (!StringUtils.isEmpty(couponId)) {
            map.put("couponid", couponId);
        }

        final String promotedItemList = bundle.getString("promoted_itemlist", "");
        if (!StringUtils.isEmpty(promotedItemList)) {
            // Each element's orderid is removed before reporting; if the list does not parse, the
            // raw text is sent as is.
            map.put("promoted_itemlist", NotifyDialogAnalyticUtil.getPromotedListWithoutOrderId(promotedItemList));
        }
        map.put("touchid", bundle.getString("touchid"));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(IN_USE_NOTIFY_ON_CREATE_REPORT, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnDestroy(final SafeBundle bundle) {
        // 通知开始生效弹窗点击
        Logger.i(TAG, "renew inuse notify dialog click report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        final int resType = bundle.getInt("res_type");
        final OrderInfo info = SupportInterface.getInstance().getCurrentOrderInfo();
        final String pid = (info == null) ? "" : info.getPid();
        if (!StringUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        final String couponId = (info == null) ? "" : info.getCouponId();
        if (!StringUtils.isEmpty(couponId)) {
            map.put("couponid", couponId);
        }
        map.put("res_type", Integer.toString(resType));
        map.put("noti_style", "0");
        // The empty default is used only for this check; the value handed to the converter is read
        // again below.
        final String selectItem = bundle.getString("selected_item", "");
        if (!StringUtils.isEmpty(selectItem)) {
            // orderid is stripped from the selected item; text that is not a JSON object is
            // reported unchanged.
            map.put("selected_item", NotifyDialogAnalyticUtil.getSelectItemWithoutOrderId(bundle.getString("selected_item")));
        }
        final String selectedpid = bundle.getString("selected_pid");
        final String selectedcouponid = bundle.getString("selected_couponid");
        // selected_pid and selected_couponid are added only when non-empty.
        if (!StringUtils.isEmpty(selectedpid)) {
            map.put("selected_pid", selectedpid);
        }
        if (!StringUtils.isEmpty(selectedcouponid)) {
            map.put("selected_couponid", selectedcouponid);
        }
        map.put("touchid", bundle.getString("touchid"));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(IN_USE_NOTIFY_ON_DESTROY_REPORT, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnOther(final SafeBundle bundle) {
        Logger.d(TAG, "reportOnOther");
    }

    /**
     * <br> 打点中相同的内容进行转换。
     *
     * @param map     对应的对外提供的map
     * @param bundle  数据源
     */
    private void convertSameInfo(final LinkedHashMap<String, String> map, final SafeBundle bundle) {
        map.put("log_ver", LOG_VER);
        // rebuy_id is read as a long here and written as its decimal text.
        map.put("rebuy_id", Long.toString(bundle.getLong("rebuy_id")));
        // channel is the network type at reporting time.
        map.put("channel", String.valueOf(SupportInterface.getInstance().getNetworkType()));
        map.put("mcc", bundle.getString("mcc"));
        // notify_type is alert_product_type as it stands, so 2 gives "2".
        map.put("notify_type", String.valueOf(bundle.getInt("alert_product_type")));
    }

}
