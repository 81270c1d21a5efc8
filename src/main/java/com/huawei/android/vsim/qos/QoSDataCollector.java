/*
 * Runs one QoS test round for a given VSim state and turns it into a behaviour log and network
 * quality events. start posts the round to the executor's handler thread, which drops any round
 * still waiting there. startCollect lets each collector launch its probes, then blocks while
 * reading their results. The report JSON holds current network and order data, one object per SIM
 * slot that has a card or the VSim, and each collector's result array under its type key. The
 * report is logged only if the VSim state still matches the state given to start, but quality
 * events are posted in both cases.
 */
package com.huawei.android.vsim.qos;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.huawei.android.vsim.behaviour.record.QosRecorder;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QoSDataCollector {
    /**
     * Wait limit for each promise. Promises are read one after another, so six pending ones could
     * in the worst case block for 240 s.
     */
    private static final long RESULT_WAIT_TIME = 40 * 1000;

    private static final String TAG = "QoSDataCollector";

    /**
     * One executor shared by every collector: its handler thread runs the rounds, and submit runs
     * the probe tasks.
     */
    private static final QosCollectExecutor EXECUTOR = new QosCollectExecutor();

    private static final List<Collector> COLLECTOR_LIST = Arrays.asList(
            new RttCollector(EXECUTOR), new ConnectCollector(EXECUTOR));

    /**
     * 防抖动
     *
     * @param anInt anInt
     */
    @SuppressWarnings({"AccessFromPackageCanBeStatic", "AccessStaticViaInstance", "AnonymousInnerClass"})
    public static void start(final int anInt) {
        LogX.i(TAG, "start qos ");
        // postRunable clears rounds that have not started yet, so a burst of calls collapses into
        // the latest one; a round already running is not interrupted.
        QoSDataCollector.EXECUTOR.postRunable(new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "start qos state" + anInt);
                try {
                    startCollect(anInt);
                } finally {
                    LogX.i(TAG, "end qos state" + anInt);
                }
            }
        });
    }

    private static void startCollect(int anInt) {
        LogX.i(TAG, "startCollect begin");
        HashMap<String, ArrayList<Promise<String>>> promiseResultMap =
                new HashMap<String, ArrayList<Promise<String>>>();
        for (Collector collector : COLLECTOR_LIST) {
            // collect does not wait, so the probes of both collectors run concurrently before any
            // result is awaited.
            promiseResultMap.put(collector.getType(), collector.collect());
        }

        genTestResultAndRecordBehaviorLog(anInt, promiseResultMap);
        LogX.i(TAG, "startCollect end");
    }

    private static void genTestResultAndRecordBehaviorLog(int anInt,
            HashMap<String, ArrayList<Promise<String>>> promiseResultMap) {
        LogX.i(TAG, "genTestResultAndRecordBehaviorLog begin");
        try {
            JSONObject resJsonObject = new JSONObject();
            resJsonObject.put("cur_networktype",
                    Hive.INST.route(VSimUtilService.class).getNetworkType());
            resJsonObject.put("cur_network",
                    VSimStatus.getNetworkType());
            resJsonObject.put("def_hplmn",
                    Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI());

            OrderInfo currentOrderInfo = VSimStatus.getCurrentOrderInfo();
            resJsonObject.put("cur_order", currentOrderInfo != null
                    ? currentOrderInfo.getOrderId() : "");

            JSONArray simArray = new JSONArray();
            // Slots 0 to 2 are checked; slots with neither a card nor the VSim return null and are
            // left out.
            for (int i = 0; i <= 2; i++) {
                JSONObject simJson = getSimJson(i);
                if (simJson != null) {
                    simArray.put(simJson);
                }
            }
            resJsonObject.put("sim", simArray);

            LogX.i(TAG, "getCollectResult begin");
            for (Map.Entry<String, ArrayList<Promise<String>>> map : promiseResultMap.entrySet()) {
                // A collector with no promises gives null and all-empty results give an empty
                // array; in either case its key is omitted.
                JSONArray result = getCollectResult(promiseResultMap.get(map.getKey()));
                if (result != null && result.length() > 0) {
                    resJsonObject.put(map.getKey(), result);
                }
            }

            LogX.i(TAG, "getCollectResult end");

            final String map = resJsonObject.toString();
            // The status is read again after the long wait; if it differs from anInt, for example
            // started at 203 and now 204, the record is dropped.
            if (anInt == Hive.INST.route(VSimCoreService.class)
                    .getService()
                    .getVSimStatus()) {
                QosRecorder.qosTesting(map);
            } else {
                LogX.e(TAG, "state change abandon");
            }
            if (StringUtils.isEmpty(map)) {
                LogX.e(TAG, "result isEmpty.");
                return;
            }
            List<QualityDataEvent.QualityInfo> list = NetworkQualityUtils.parseQosInfos(map);
            if (!ArrayUtils.isEmpty(list)) {
                NetworkQualityUtils.postQualityEvent(list);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when generate behavior log");
        }
    }

    private static JSONArray getCollectResult(ArrayList<Promise<String>> collectResult) {
        if (ArrayUtils.isEmpty(collectResult)) {
            LogX.e(TAG, "genResult failed");
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Promise<String> promise : collectResult) {
            // Blocks up to RESULT_WAIT_TIME for this promise; an empty or null result is left out
            // and its promise is cancelled.
            String jsonStr = promise.result(RESULT_WAIT_TIME).getResult();
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonArray.put(jsonStr);
            } else {
                promise.cancel(false);
            }
        }
        return jsonArray;
    }

    private static JSONObject getSimJson(int i) throws JSONException {
        int vsimSubid = Hive.INST.route(ApProxyService.class).getVSimSubId();
        boolean hasCard = Hive.INST.route(ApProxyService.class).hasIccCard(i);
        // A slot is reported if it has a card or is the VSim slot, so the VSim slot appears even
        // without an ICC card.
        if (!hasCard && vsimSubid != i) {
            LogX.i(TAG, "no icc card or vsim in sub " + i);
            return null;
        }

        JSONObject simObj = new JSONObject();

        // The VSim slot gets sim_type 1 and its registered PLMN; a physical card gets 0 and its
        // network operator.
        if (vsimSubid == i) {
            simObj.put("sim_type", 1);
            simObj.put("plmn",
                    Hive.INST.route(ApProxyService.class).getRegPlmn(i));
        } else {
            simObj.put("sim_type", 0);
            simObj.put("plmn",
                    Hive.INST.route(ApProxyService.class).getNetworkOperator(i));
        }

        simObj.put("network_type",
                Hive.INST.route(ApProxyService.class).getNetworkType(i));

        CellLocation location = Hive.INST.route(ApProxyService.class).getCellLocation(i);
        // GSM gives cid and lac directly. CDMA maps base station id and network id onto them and
        // adds station_id from the system id. Other location types leave these keys out.
        if (location != null && location instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLoc = (GsmCellLocation) location;
            simObj.put("cid", gsmCellLoc.getCid());
            simObj.put("lac", gsmCellLoc.getLac());
        } else if (location != null && location instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLoc = (CdmaCellLocation) location;
            simObj.put("cid", cdmaCellLoc.getBaseStationId());
            simObj.put("lac", cdmaCellLoc.getNetworkId());
            simObj.put("station_id", cdmaCellLoc.getSystemId());
        }
        return simObj;
    }
}
