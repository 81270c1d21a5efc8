/*
 * Builds ordered key/value maps from a SafeBundle and sends each one as an analytics event through
 * the HiAnalyticsService that Hive.INST.route returns. reportOnCreate and reportOnDestroy each
 * send under a fixed event ID with log version "2", and each copies a fixed set of bundle keys.
 * reportOnOther instead takes the event ID from the bundle's own "eventId" key and uses log
 * version "1". That is the key the builders in DepartureAnalyticUtils fill in. The methods share
 * no state beyond constants, so they can be called in any order.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;

import java.util.LinkedHashMap;

/**
 * 智能切换产品弹窗打开/关闭的埋点上报
 */
public class SmartNotifyDialogAnalytic implements INotifyDialogAnalytic {
    private static final String TAG = "SmartNotifyDialogAnalytic";

    private static final String SMART_NOTIFY_ON_CREATE_REPORT_ID = "hiskytone_pop_intelliremind_create";
    private static final String SMART_NOTIFY_ON_DESTROY_REPORT_ID = "hiskytone_pop_intelliremind_destroy";
    private static final String SMART_NOTIFY_BUY_LATER = "hiskytone_noti_ oversea_intelligent_buy_later";
    private static final String SMART_NOTIFY_TRY_OUT = "hiskytone_pop_oversea_try";
    private static final String HI_ANALYTICS_SMART_LOG_VERSION = "2";

    @Override
    public void reportOnCreate(SafeBundle safeBundle) {
        Logger.i(TAG, "smart notify dialog popup report.");

        // LinkedHashMap keeps entries in insertion order, so the debug log lists fields in the
        // same order as the puts below.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        // 日志版本号
        reportMap.put("log_ver", HI_ANALYTICS_SMART_LOG_VERSION);
        // noti_style falls back to "0" when absent. in_type, mcc and touchid are put as whatever
        // getString returns, while oldmcc, pid and compain_id are added only when non-empty.
        reportMap.put("noti_style", safeBundle.getString("noti_style", "0"));
        reportMap.put("in_type", safeBundle.getString("in_type"));
        String mccOld = safeBundle.getString("oldmcc");
        if (!StringUtils.isEmpty(mccOld)) {
            reportMap.put("oldmcc", mccOld);
        }
        // 新MCC
        reportMap.put("mcc", safeBundle.getString("mcc"));
        // getInt is called without a default and its value is sent as text, for example 3 becomes
        // "3".
        reportMap.put("notify_type", String.valueOf(safeBundle.getInt("alert_product_type")));
        // 推荐产品列表
        String promotedItemlist = safeBundle.getString("promotedItemList", "");
        // The "" default means a missing list is skipped; a present list goes through
        // NotifyDialogAnalyticUtil.getPromotedListWithoutOrderId before it is reported.
        if (!StringUtils.isEmpty(promotedItemlist)) {
            reportMap.put("promoted_itemlist",
                    NotifyDialogAnalyticUtil.getPromotedListWithoutOrderId(promotedItemlist));
        }

        // 推荐产品pid
        String recommendedPid = safeBundle.getString("target_pid");
        if (!StringUtils.isEmpty(recommendedPid)) {
            reportMap.put("pid", recommendedPid);
        }

        reportMap.put("touchid", safeBundle.getString("touchid"));
        // 运营活动ID
        String campaignId = safeBundle.getString("compain_id");
        if (!StringUtils.isEmpty(campaignId)) {
            reportMap.put("compain_id", campaignId);
        }

        // 埋点上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(SMART_NOTIFY_ON_CREATE_REPORT_ID, reportMap);
        // Logged only after onEvent has been called, so the log shows the map exactly as it was
        // sent.
        Logger.d(TAG, "onCreate reportMap = " + reportMap.toString());
    }

    @Override
    public void reportOnDestroy(SafeBundle safeBundle) {
        Logger.i(TAG, "smart notify dialog click report.");

        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        // 日志版本号
        reportMap.put("log_ver", HI_ANALYTICS_SMART_LOG_VERSION);
        // Unlike reportOnCreate, noti_style has no "0" fallback here.
        reportMap.put("noti_style", safeBundle.getString("noti_style"));

        // The product type is read early but put after mcc, keeping the reported key order the
        // same as in reportOnCreate.
        int notify_type = safeBundle.getInt("alert_product_type");
        reportMap.put("in_type", safeBundle.getString("in_type"));
        String mccOld = safeBundle.getString("oldmcc");
        if (!StringUtils.isEmpty(mccOld)) {
            reportMap.put("oldmcc", mccOld);
        }
        reportMap.put("mcc", safeBundle.getString("mcc"));

        reportMap.put("notify_type", String.valueOf(notify_type));
        // res_type is filled from the bundle key "result". The next two fields default to "0" when
        // the caller did not set them.
        reportMap.put("res_type", safeBundle.getString("result"));
        reportMap.put("shopEntryEvent", safeBundle.getString("shopEntryEvent", "0"));
        // The reported key avilableServiceMoreBtn is read from the bundle key
        // availableServiceMoreBtn; the spellings differ, so changing either one changes what is
        // read or what is reported.
        reportMap.put("avilableServiceMoreBtn", safeBundle.getString("availableServiceMoreBtn", "0"));

        // A missing producttype is reported as "0".
        reportMap.put("producttype", Integer.toString(safeBundle.getInt("producttype", 0)));

        // 推荐产品pid
        String target_pid = safeBundle.getString("target_pid", "");
        if (!StringUtils.isEmpty(target_pid)) {
            reportMap.put("pid", target_pid);
        }

        // 推荐优惠券couponid
        String target_couponid = safeBundle.getString("target_couponid");
        if (!StringUtils.isEmpty(target_couponid)) {
            reportMap.put("couponid", target_couponid);
        }
        reportMap.put("touchid", safeBundle.getString("touchid"));
        // 运营活动ID
        String campaignId = safeBundle.getString("compain_id");
        if (!StringUtils.isEmpty(campaignId)) {
            reportMap.put("compain_id", campaignId);
        }

        Hive.INST.route(HiAnalyticsService.class).onEvent(SMART_NOTIFY_ON_DESTROY_REPORT_ID, reportMap);
        Logger.d(TAG, "onClick reportMap= " + reportMap.toString());
    }

    @Override
    public void reportOnOther(SafeBundle safeBundle) {
        // Uses log version "1", not the "2" the other two methods use, because this path carries
        // the version-1 bundles.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        // 日志版本号
        reportMap.put("log_ver", "1");
        // The event ID comes from the caller's bundle, so each bundle decides which event it is
        // reported under.
        String eventId = safeBundle.getString("eventId");
        String notiStyle = safeBundle.getString("noti_style");
        String mcc = safeBundle.getString("mcc");
        String touchid = safeBundle.getString("touchid");
        String pid = safeBundle.getString("pid");
        String res = safeBundle.getString("res");
        String compainId = safeBundle.getString("compain_id");

        // Every field here is optional and is copied only when non-empty. Bundle keys outside
        // these six, such as cond_type or couponid, are not copied into the map.
        if (!StringUtils.isEmpty(notiStyle)) {
            reportMap.put("noti_style", safeBundle.getString("noti_style"));
        }

        if (!StringUtils.isEmpty(mcc)) {
            reportMap.put("mcc", mcc);
        }
        if (!StringUtils.isEmpty(pid)) {
            reportMap.put("pid", pid);
        }

        if (!StringUtils.isEmpty(touchid)) {
            reportMap.put("touchid", touchid);
        }

        if (!StringUtils.isEmpty(res)) {
            reportMap.put("res", res);
        }

        if (!StringUtils.isEmpty(compainId)) {
            reportMap.put("compain_id", compainId);
        }

        // 埋点上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(eventId, reportMap);
        Logger.d(TAG, "onClick reportMap= " + reportMap.toString());
    }
}
