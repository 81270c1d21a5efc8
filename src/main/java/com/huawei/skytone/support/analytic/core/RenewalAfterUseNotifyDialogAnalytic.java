/*
 * Sends the popup and click events for the renewal dialog shown after a package has been used.
 * Both reports start from convertSameInfo and then put several of the same keys again (rebuy_id,
 * mcc, notify_type). The later value wins, while each key keeps the position of its first
 * insertion in the LinkedHashMap. Every map goes through Hive to HiAnalyticsService under a fixed
 * event id; reportOnOther only logs.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.support.SupportInterface;

import java.util.LinkedHashMap;

/**
 * Description: 续费变动弹窗弹出及操作上报.<br>
 *
 */
public class RenewalAfterUseNotifyDialogAnalytic implements INotifyDialogAnalytic {
    private static final String TAG = "RenewalAfterUseNotifyDialogAnalytic";

    /**
     * 版本号
     */
    private static final String LOG_VER = "2";

    /**
     * 续费变动弹窗弹出打点
     */
    private static final String AFTER_USE_NOTIFY_ON_CREATE_REPORT = "hiskytone_pop_usedrebuy_create";

    /**
     * 弹窗点击打点
     */
    private static final String AFTER_USE_NOTIFY_ON_DESTROY_REPORT = "hiskytone_pop_usedrebuy_destroy";

    @Override
    public void reportOnCreate(final SafeBundle bundle) {
        // 续费变动弹窗弹出
        Logger.i(TAG, "renew after use notify dialog popup report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        // noti_style falls back to "0" when the bundle has none.
        map.put("noti_style", bundle.getString("noti_style", "0"));

        // The promoted item list is passed on unchanged and left out when empty.
        final String promotedItemList = bundle.getString("promoted_itemlist", "");
        if (!StringUtils.isEmpty(promotedItemList)) {
            map.put("promoted_itemlist", promotedItemList);
        }

        map.put("rebuy_id", bundle.getString("rebuy_id"));
        // Overwrites the notify_type derived in convertSameInfo with a fixed 1.
        map.put("notify_type", "1");
        // channel is the current network type from SupportInterface, as decimal text.
        map.put("channel", String.valueOf(SupportInterface.getInstance().getNetworkType()));
        map.put("mcc", bundle.getString("mcc"));
        map.put("used_pkg_type", bundle.getString("used_pkg_type"));
        map.put("touchid", bundle.getString("touchid"));
        map.put("used_pid", bundle.getString("used_pid"));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(AFTER_USE_NOTIFY_ON_CREATE_REPORT, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnDestroy(final SafeBundle bundle) {
        // 续费变动弹窗点击
        Logger.i(TAG, "renew after use notify dialog click report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        final int type = (bundle.getInt("confirm_res") == 1) ? bundle.getInt("type") : 0;
        // res_type is read from the bundle as an int and written as text.
        final int resType = bundle.getInt("res_type");
        map.put("res_type", String.valueOf(resType));
        // As in the popup event, notify_type is fixed at 1, replacing the derived value.
        map.put("notify_type", "1");
        map.put("rebuy_id", bundle.getString("rebuy_id"));
        map.put("noti_style", bundle.getString("noti_style", "0"));
        map.put("channel", String.valueOf(SupportInterface.getInstance().getNetworkType()));
        map.put("mcc", bundle.getString("mcc"));
        map.put("used_pkg_type", bundle.getString("used_pkg_type"));
        map.put("touchid", bundle.getString("touchid"));

        // 续用戳或改享戳
        final String selectItem = bundle.getString("selected_item");
        // selected_item is copied as given, and only when it is non-empty.
        if (!StringUtils.isEmpty(selectItem)) {
            map.put("selected_item", selectItem);
        }
        map.put("used_pid", bundle.getString("used_pid"));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(AFTER_USE_NOTIFY_ON_DESTROY_REPORT, map);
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
        map.put("rebuy_id", bundle.getString("rebuy_id"));
        map.put("mcc", bundle.getString("mcc"));
        // notify_type is alert_product_type minus one: 2 gives "1" and 1 gives "0".
        map.put("notify_type", Integer.toString(bundle.getInt("alert_product_type") - 1));
    }
}
