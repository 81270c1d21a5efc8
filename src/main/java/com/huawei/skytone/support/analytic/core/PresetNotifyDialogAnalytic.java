/*
 * Sends the popup and result events for the preset (prefill) dialog. Both reports start from
 * convertSameInfo, which writes the shared fields and pulls couponid and pid out of the JSON in
 * alert_param. The popup event then adds the network type as channel, and the result event adds
 * the user's operation code as res. The maps go through Hive to HiAnalyticsService under fixed
 * event ids; reportOnOther only logs.
 */
package com.huawei.skytone.support.analytic.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.support.SupportInterface;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: . <br> 该类用于预填弹窗的打点
 *
 */
public class PresetNotifyDialogAnalytic implements INotifyDialogAnalytic {
    private static final String TAG = "PresetNotifyDialogAnalytic";

    /**
     * 版本号
     */
    private static final String LOG_VER = "2";

    /**
     * 弹出预填弹窗的打点Id
     */
    private static final String PRESET_ON_CREATE_REPORT_ID = "hiskytone_pop_preset_create";

    /**
     * 预填弹窗操作结果打点Id
     */
    private static final String PRESET_ON_DESTROY_REPORT_ID = "hiskytone_pop_preset_destroy";

    @Override
    public void reportOnCreate(SafeBundle bundle) {
        // 通告即将弹出预填弹窗
        Logger.i(TAG, "preset dialog popup report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        // channel is the network type from SupportInterface at reporting time, written as decimal
        // text.
        map.put("channel", String.valueOf(SupportInterface.getInstance().getNetworkType()));
        map.put("noti_style", bundle.getString("noti_style"));
        map.put("touchid", bundle.getString("touchid"));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(PRESET_ON_CREATE_REPORT_ID, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnDestroy(SafeBundle bundle) {
        // 预填弹窗关闭
        Logger.i(TAG, "preset dialog click report.");
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        convertSameInfo(map, bundle);
        // touchid is put before noti_style here but after it in the popup event, so the two maps
        // iterate their keys in different orders.
        map.put("touchid", bundle.getString("touchid"));
        map.put("noti_style", bundle.getString("noti_style"));
        // The operation result comes from alert_operator_result as an int and is reported as text.
        map.put("res", Integer.toString(bundle.getInt("alert_operator_result")));

        // 上报
        Hive.INST.route(HiAnalyticsService.class).onEvent(PRESET_ON_DESTROY_REPORT_ID, map);
        Logger.d(TAG, "reportMap= " + map.toString());
    }

    @Override
    public void reportOnOther(SafeBundle bundle) {
        Logger.d(TAG, "reportOnOther");
    }

    private void convertSameInfo(LinkedHashMap<String, String> map, SafeBundle bundle) {
        map.put("log_ver", LOG_VER);
        map.put("transa_id", bundle.getString("alert_event_id"));
        map.put("noti_type", Integer.toString(bundle.getInt("alert_notify_type")));
        // Reading with an empty default keeps a missing mcc out of the map.
        final String mccValue = bundle.getString("mcc", "");
        if (!StringUtils.isEmpty(mccValue)) {
            map.put("mcc", mccValue);
        }
        final String compainId = bundle.getString("compain_id");
        if (!StringUtils.isEmpty(compainId)) {
            map.put("compain_id", compainId);
        }
        final String eventParam = bundle.getString("alert_param");
        // Without alert_param the method stops here, so couponid and pid are simply absent.
        if (StringUtils.isEmpty(eventParam)) {
            return;
        }
        try {
            final JSONObject eventObj = new JSONObject(eventParam);
            // optString gives an empty string for a missing key, which the checks below skip. On
            // malformed JSON the fields written above are kept and only couponid and pid are lost.
            final String couponid = eventObj.optString("couponid");
            final String pid = eventObj.optString("pid");
            if (!StringUtils.isEmpty(couponid)) {
                map.put("couponid", couponid);
            }
            if (!StringUtils.isEmpty(pid)) {
                map.put("pid", pid);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "convert param from string to json failed. ");
        }
    }
}
