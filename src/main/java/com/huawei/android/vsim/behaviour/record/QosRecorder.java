/*
 * Records quality-of-service behaviour logs: a URL with its response, a test record pairing an
 * IMSI with a random value, and a traffic snapshot. Each method creates its typed log from
 * BehaviorLogFactory, fills it and saves it at once. The traffic snapshot also reads the current
 * PLMN, network state and VSim status at call time.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.AlipayCollectLog;
import com.huawei.skytone.scaffold.log.model.behaviour.LatestTrafficInfoLog;
import com.huawei.skytone.scaffold.log.model.behaviour.QosTestingLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

/**
 * Qos record
 *
 */
public class QosRecorder extends Recorder {
    /**
     * log tag
     */
    private static final String TAG = "QosRecorder";

    /**
     * The URL and response are stored unchanged, with no checks for null or empty values.
     */
    public static void onUrlResCollect(String url, String res) {
        AlipayCollectLog alipayCollectLog = (AlipayCollectLog)
                BehaviorLogFactory.getInstance().createLog(LogType.AlipayCollectLog);
        alipayCollectLog.setUrl(url);
        alipayCollectLog.setRes(res);
        BehaviorLogFactory.getInstance().saveLog(alipayCollectLog);
        LogX.d(TAG, "finish save onUrlResCollect log");
    }

    public static void qosTesting(String imsi) {
        // A fresh value is taken on each call, so two tests on the same IMSI get different rand
        // fields.
        final String rand = EncryptRand.getEncryptRand();
        QosTestingLog qosTestingLog = (QosTestingLog)
                BehaviorLogFactory.getInstance().createLog(LogType.QosTestingLog);
        qosTestingLog.setContent(imsi).setRand(rand);
        BehaviorLogFactory.getInstance().saveLog(qosTestingLog);
        LogX.d(TAG, "finish save qosTesting log");
    }

    public static void lastestTrafficInfo(long lastDsTime, long lastTxFlow, long lastRxFlow, long totalDsTime, long totalTxFlow, long totalRxFlow) {
        // All six counters are logged to debug output before the record is built.
        LogX.d(TAG, "lastDsTime： " + lastDsTime + " lastTxFlow: " + lastTxFlow + " lastRxFlow： " + lastRxFlow + " totalDsTime: " + totalDsTime +
            " totalTxFlow: " + totalTxFlow + " totalRxFlow: " + totalRxFlow);
        LatestTrafficInfoLog latestTrafficInfoLog = (LatestTrafficInfoLog)
            BehaviorLogFactory.getInstance().createLog(LogType.LatestTrafficInfoLog);
        latestTrafficInfoLog.setPlmn(Hive.INST.route(VSimUtilService.class).getMccVSimFirst());
        // A connected network maps to type 1, otherwise 0.
        latestTrafficInfoLog.setStatus(ConnectionType.getType(Hive.INST.route(SysApiService.class).isNetworkConnected() ? 1 : 0));
        latestTrafficInfoLog.setSkyToneStatus(getSkyToneStatus());
        // Counters are stored as decimal strings by concatenation, so 2048L becomes "2048".
        latestTrafficInfoLog.setLastDsTime(lastDsTime + "");
        latestTrafficInfoLog.setLastTxFlow(lastTxFlow + "");
        latestTrafficInfoLog.setLastRxFlow(lastRxFlow + "");
        latestTrafficInfoLog.setTotalDsTime(totalDsTime + "");
        latestTrafficInfoLog.setTotalTxFlow(totalTxFlow + "");
        latestTrafficInfoLog.setTotalRxFlow(totalRxFlow + "");
        BehaviorLogFactory.getInstance().saveLog(latestTrafficInfoLog);
        LogX.d(TAG, "finish save lastestTrafficInfo log");
    }
}
