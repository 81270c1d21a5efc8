/*
 * Reports events for the departure prefill dialog only through reportOnOther; the popup and click
 * callbacks just log. The caller picks the event id through the bundle's eventId key, and every
 * other field is copied from the bundle as a string. Apart from log_ver, which is always written,
 * a field is added only when its value is non-empty, so absent keys never appear in the event. The
 * three private helpers each append a fixed group of optional fields to the same map, and the
 * order of their calls fixes the key order in the LinkedHashMap.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;

import java.util.LinkedHashMap;

/**
 * Description: . <br> 出境预填弹窗 打点类
 *
 */
public class DepartureNotifyDialogAnalytic implements INotifyDialogAnalytic {

    /**
     * TAG
     */
    private static final String TAG = "DepartureNotifyDialogAnalytic";

    @Override
    public void reportOnCreate(SafeBundle bundle) {
        Logger.d(TAG, "reportOnCreate");
    }

    @Override
    public void reportOnDestroy(SafeBundle bundle) {
        Logger.d(TAG, "reportOnDestroy");
    }

    @Override
    public void reportOnOther(SafeBundle bundle) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The event id is not fixed here: whatever the bundle holds under eventId names the event
        // sent to HiAnalyticsService.
        String evenId = bundle.getString("eventId");
        map.put("log_ver", bundle.getString("log_ver"));
        String pid = bundle.getString("pid");
        String mcc = bundle.getString("mcc");
        String notiStyle = bundle.getString("noti_style");
        String cancelAutoEnable = bundle.getString("cancel_auto_enable");
        String compainId = bundle.getString("compain_id");
        if (!StringUtils.isEmpty(notiStyle)) {
            map.put("noti_style", bundle.getString("noti_style"));
        }

        // Called between noti_style and mcc, so the prediction fields follow noti_style in the
        // map's iteration order.
        reportOnOtherOne(bundle, map);
        if (!StringUtils.isEmpty(mcc)) {
            map.put("mcc", mcc);
        }

        if (!StringUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }

        if (!StringUtils.isEmpty(cancelAutoEnable)) {
            map.put("cancel_auto_enable", cancelAutoEnable);
        }

        if (!StringUtils.isEmpty(compainId)) {
            map.put("compain_id", compainId);
        }

        // Touch and item fields go in before the coupon and result fields; swapping these calls
        // changes only the key order, not the content.
        reportOnOtherTwo(bundle, map);
        reportOnOtherThree(bundle, map);

        Hive.INST.route(HiAnalyticsService.class).onEvent(evenId, map);
        Logger.d(TAG, "onClick reportMap= " + map.toString());
    }

    /**
     * Adds touchid, promoted_itemlist and selected_item when each is non-empty; the item strings
     * are passed on unchanged.
     */
    private void reportOnOtherTwo(SafeBundle bundle, LinkedHashMap<String, String> map) {
        String touchId = bundle.getString("touchid");
        String promotedItemList = bundle.getString("promoted_itemlist");
        String selectedItem = bundle.getString("selected_item");

        if (!StringUtils.isEmpty(touchId)) {
            map.put("touchid", touchId);
        }

        if (!StringUtils.isEmpty(promotedItemList)) {
            map.put("promoted_itemlist", promotedItemList);
        }

        if (!StringUtils.isEmpty(selectedItem)) {
            map.put("selected_item", selectedItem);
        }
    }

    private void reportOnOtherThree(SafeBundle bundle, LinkedHashMap<String, String> map) {
        String couponType = bundle.getString("coupon_type");
        String couponId = bundle.getString("couponid");
        String res = bundle.getString("res");

        if (!StringUtils.isEmpty(couponType)) {
            map.put("coupon_type", couponType);
        }

        if (!StringUtils.isEmpty(couponId)) {
            map.put("couponid", couponId);
        }

        if (!StringUtils.isEmpty(res)) {
            map.put("res", res);
        }
    }

    /**
     * Adds cond_type, predication_id, labels and predication_rate when each is non-empty.
     */
    private void reportOnOtherOne(SafeBundle bundle, LinkedHashMap<String, String> map) {
        String condType = bundle.getString("cond_type");
        String predicationId = bundle.getString("predication_id");
        String labels = bundle.getString("labels");
        String predicationRate = bundle.getString("predication_rate");

        if (!StringUtils.isEmpty(condType)) {
            map.put("cond_type", condType);
        }

        if (!StringUtils.isEmpty(predicationId)) {
            map.put("predication_id", predicationId);
        }

        if (!StringUtils.isEmpty(labels)) {
            map.put("labels", labels);
        }

        if (!StringUtils.isEmpty(predicationRate)) {
            map.put("predication_rate", predicationRate);
        }
    }
}
