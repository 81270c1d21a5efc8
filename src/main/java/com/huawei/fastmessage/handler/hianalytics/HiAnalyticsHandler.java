/*
 * Handles action type 2 by parsing the action's message text as a JSON array of analytics events
 * and recording each one through an analytics instance taken from the view SDK's engine options.
 * BaseHandler calls getModel, then validate, then onHandle. validate looks up and caches the
 * instance, so onHandle runs only once it exists. Events with an empty id or no data are skipped,
 * and when the config enables auto reporting, onReport is called after the loop.
 */
package com.huawei.fastmessage.handler.hianalytics;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.BaseHandler;
import com.huawei.fastmessage.models.CardMessage;
import com.huawei.fastmessage.models.hianalytics.HiAnalyticsMessage;
import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * HiAnalytics handler implementation.
 */
public class HiAnalyticsHandler extends BaseHandler<List<HiAnalyticsMessage>> {
    private static final String TAG = "HiAnalyticsHandler";
    /**
     * Tag passed to onReport when the config asks for an immediate report.
     */
    private static final int REPORT_TAG = 0;
    /**
     * Filled lazily by hasHiAnalytics and null until the engine options provide an instance.
     */
    private HiAnalyticsInstance mInstance;

    public HiAnalyticsHandler() {
        // 2 is the key under which the dispatcher routes messages to this handler.
        super(2);
    }

    @Override
    protected boolean validate(List<HiAnalyticsMessage> model, MessageConfig config) {
        if (!hasHiAnalytics()) {
            Logger.e(TAG, "This app doesn't have dependency: HiAnalytics SDK. No longer to "
                    + "handle this message.");
            return false;
        }

        return true;
    }

    @Override
    protected void onHandle(List<HiAnalyticsMessage> model, MessageConfig config) {
        for (HiAnalyticsMessage message : model) {
            final String eventId = message.getEventId();
            final LinkedHashMap<String, String> data = message.getData();

            // A blank id, null data or an empty map drops just that event; the loop goes on with
            // the next.
            if (StringUtils.isEmpty(eventId) || data == null || data.isEmpty()) {
                continue;
            }

            Logger.d(TAG, "Report event:" + eventId);

            if (mInstance != null) {
                mInstance.onEvent(eventId, data);
            }
        }

        // The report runs once per message, even when every event was skipped.
        if (config.isAutoReport()) {
            Logger.d(TAG, "Report at once.");

            if (mInstance != null) {
                mInstance.onReport(REPORT_TAG);
            }
        }
    }

    @Override
    protected List<HiAnalyticsMessage> getModel(CardMessage.Action action) {
        // The message field must hold a JSON array; a null result makes BaseHandler stop before
        // validate.
        return GsonWrapper.parseArray(action.getMessage(), HiAnalyticsMessage.class);
    }

    private boolean hasHiAnalytics() {
        if (mInstance != null) {
            return true;
        }

        // While the instance is null, this lookup repeats on every message until the options
        // supply one.
        mInstance = FastViewSDKImpl.getInstance().getEngineOptions().getHiAnalyticsInstance();

        return mInstance != null;
    }
}
