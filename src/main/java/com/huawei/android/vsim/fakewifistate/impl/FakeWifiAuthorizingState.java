/*
 * Probes the network while a hotspot is being authorized (state ID 3). START_DETECT schedules an
 * alarm through VSimCommonTimer. When the alarm fires, the listener requests the probe URLs in
 * turn. On a successful response it cancels the alarm and feeds DETECT_HTTP_MOVED_TEMP (HTTP 302)
 * or DETECT_HTTP_OK back into FakeWifiStateManager; otherwise it schedules the next attempt with a
 * longer delay. The detectTime counter is shared by the listener and handleEvent, and cancelDetect
 * resets it whenever the state moves on.
 */
package com.huawei.android.vsim.fakewifistate.impl;

import com.huawei.android.vsim.fakewifistate.FakeWifiEvent;
import com.huawei.android.vsim.fakewifistate.FakeWifiState;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.fakewifistate.StateContext;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.base.utils.connection.ConnectionUtil;
import com.huawei.skytone.base.utils.connection.general.GeneralHTTPResponse;
import com.huawei.skytone.base.utils.connection.general.GeneralUrlConnection;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

/**
 * Wifi热点正在鉴权中状态
 *
 */
public class FakeWifiAuthorizingState extends FakeWifiState {
    /**
     * The same action string is passed when scheduling and when cancelling, which pairs both calls
     * with detectListener.
     */
    private static final String ALARM_ACTION = "fake_wifi_detect_ACTION";

    /**
     * Number of probe rounds since the last cancelDetect. It selects the delay in
     * calcDetectInterval, and only doDetect increments it.
     */
    private int detectTime = 0;

    private final String[] detectUrlArray = new String[] {VSimConstant.Url.skytone(), VSimConstant.Url.skytone2()};

    /**
     * Runs on each alarm. While the master network is in use, no request is made and a locally
     * built response with code -3 is checked instead. Because doDetect is skipped, detectTime does
     * not advance in that case.
     */
    private final VSimCommonTimer.OnVSimAlarmListener detectListener = new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            GeneralHTTPResponse response = null;
            if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
                LogX.e("FakeWifiState", "master network, do NOT detect");
                response = new GeneralHTTPResponse(-3, 0, null);
            } else {
                response = doDetect();
            }

            if (response != null && response.isSuccess()) {
                VSimCommonTimer.getInstance().cancelAlarmManagerTimer(detectListener, ALARM_ACTION);

                // A 302 becomes DETECT_HTTP_MOVED_TEMP, which handleEvent turns into
                // WIFI_UN_AUTHORIZE_STATE. Any other successful code becomes DETECT_HTTP_OK.
                if (response.getCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.DETECT_HTTP_MOVED_TEMP);
                } else {
                    FakeWifiStateManager.instance().handleEvent(FakeWifiEvent.DETECT_HTTP_OK);
                }
            } else {
                // A null or unsuccessful response reschedules. Since doDetect has already advanced
                // the counter, the next wait is taken from the next step of calcDetectInterval.
                detect();
            }
        }
    };

    @Override
    public int getID() {
        return 3;
    }

    @Override
    public String getName() {
        return "AUTHORIZING_STATE";
    }

    @Override
    public void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data) {
        LogX.i("FakeWifiState", getName() + " handle FakeWifiEvent: " + event);

        switch (event) {
            case START_DETECT:
                detect();
                break;

            case SERVER_RSP_SUCCESS:
            case DETECT_HTTP_OK:
                // Cancelling before the transition stops a pending alarm from probing after this
                // state is left. It also resets the counter so the next authorization starts again
                // at a 2 minute wait.
                cancelDetect();
                handleServerRspOKEvent(context, data);
                break;

            case DETECT_HTTP_MOVED_TEMP:
                cancelDetect();
                context.setState(FakeWifiStateManager.WIFI_UN_AUTHORIZE_STATE, data);
                break;

            case DISCONNECTED:
            case VSIM_DISABLED:
                cancelDetect();
                context.setState(FakeWifiStateManager.UNKNOWN_STATE, data);
                break;

            default:
                LogX.w("FakeWifiState", getName() + " wrong event code " + event);
                break;
        }
    }

    private void detect() {
        long delay = calcDetectInterval(detectTime);
        LogX.i("FakeWifiState", "detect begin time: " + detectTime + ", interval: " + delay);

        VSimCommonTimer.getInstance().requestAlarmManagerTimer(1, delay, "FakeWifiState",
            detectListener, ALARM_ACTION);
    }

    private GeneralHTTPResponse doDetect() {
        GeneralHTTPResponse response = null;
        try {
            // URLs are tried in array order with a random value inserted into each, and the first
            // successful response is returned at once. If none succeeds, the last non-null
            // response is returned. A null result keeps the previous URL's response.
            for (String url : detectUrlArray) {
                Promise.Result<GeneralHTTPResponse> result = GeneralUrlConnection.request(
                    ConnectionUtil.getUrlInsertedRand(url)).get();
                if (result != null) {
                    response = result.getResult();
                }

                if (response != null && response.isSuccess()) {
                    return response;
                }
            }
        } catch (InterruptedException e) {
            LogX.e("FakeWifiState", "catch promise Exception");
        } catch (ExecutionException e) {
            LogX.e("FakeWifiState", "catch promise Exception");
        } finally {
            detectTime++;
        }

        return response;
    }

    /**
     * Maps the round count to a delay in milliseconds. 0 or below gives 2 minutes; 1 to 5 give
     * 2^(index-1) minutes, that is 1, 2, 4, 8 or 16; 6 and above cap at 20 minutes. For example,
     * index 3 gives 2^2 * 60 * 1000 = 240000 ms.
     */
    private long calcDetectInterval(int index) {
        long delay;
        if (index <= 0) {
            delay = 2 * 60 * 1000;
        } else if (index < 6) {
            delay = (long) (Math.pow(2, (index - 1)) * 60) * 1000;
        } else {
            delay = 20 * 60 * 1000;
        }

        LogX.d("FakeWifiState", "calcDetectInterval end " + delay);
        return delay;
    }

    private void cancelDetect() {
        LogX.i("FakeWifiState", "cancelDetect " + ALARM_ACTION);
        VSimCommonTimer.getInstance().cancelAlarmManagerTimer(detectListener, ALARM_ACTION);
        detectTime = 0;
    }
}
