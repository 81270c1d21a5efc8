package com.huawei.android.vsim.logic.networkquality.behavior;

import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.android.vsim.logic.networkquality.BehaviorLogSignalCollectConfig;
import com.huawei.android.vsim.utils.SignalStrengthWrapper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.scaffold.log.model.customized.SignalCollectInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the signal changes of each slot for the behaviour log (BehaviorLogSignalCollectConfig).
 * A record is "simType_plmn_cellId_lac_networkType_level_signalPower_snr_timestamp" (SignalMeta);
 * a record is kept only when it differs from the last one of its slot, and each slot keeps its
 * newest MAX_SIGNAL_COUNT records.
 */
public final class BehaviorLogSignalCollect {
    private static final String TAG = "BehaviorLogSignalCollect";

    private static final int MAX_SIGNAL_COUNT = 10;

    /**
     * Eager singleton. The collected state lives in BehaviorLogSignalCollectConfig, not in this
     * object.
     */
    private static final BehaviorLogSignalCollect INSTANCE = new BehaviorLogSignalCollect();

    private BehaviorLogSignalCollect() {
    }

    public static BehaviorLogSignalCollect getInstance() {
        return INSTANCE;
    }

    /**
     * Records the signal of a slot when it changed.
     *
     * @param slotId         slot of the signal
     * @param signalStrength new signal strength
     */
    public void doCollect(final int slotId, SignalStrength signalStrength) {
        // A negative slot or a null signal records nothing.
        if (slotId < 0 || signalStrength == null) {
            LogX.d(TAG, "doCollect, invalid slot or signal, slotId: " + slotId);
            return;
        }
        ApProxyService apProxy = Hive.INST.route(ApProxyService.class);
        SignalStrengthWrapper wrapper = new SignalStrengthWrapper(slotId, signalStrength);
        // The value is 1 when the virtual SIM's sub id equals this slot, and 0 otherwise.
        int simType = apProxy.getVSimSubId() == slotId ? 1 : 0;
        // For a non-GSM location, cellId and lac stay empty but their underscores remain, e.g.
        // "0_12345___13_3_-85_10".
        String cellId = "";
        String lac = "";
        CellLocation cellLocation = apProxy.getCellLocation(slotId);
        if (cellLocation instanceof GsmCellLocation) {
            cellId = String.valueOf(((GsmCellLocation) cellLocation).getCid());
            lac = String.valueOf(((GsmCellLocation) cellLocation).getLac());
        }
        final String signal = simType + "_" + apProxy.getNetworkOperator(slotId) + "_" + cellId + "_" + lac + "_"
                + apProxy.getNetworkType(slotId) + "_" + wrapper.getSignalLevel() + "_" + wrapper.getRssi() + "_"
                + wrapper.getRssnr();
        BehaviorLogSignalCollectConfig config = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(BehaviorLogSignalCollectConfig.class);
        // The comparison runs before the timestamp is appended, so an unchanged signal seen later
        // is still skipped.
        if (signal.equals(config.getBehaviorLogSignalLastSignalInfo().get(slotId))) {
            return;
        }
        // The same now goes into both the timestamp map and the record suffix, so the two always
        // match.
        final long now = System.currentTimeMillis();
        Hive.INST.route(ConfigurableService.class).saveConfigurable(BehaviorLogSignalCollectConfig.class,
                new SaveAction<BehaviorLogSignalCollectConfig>() {
                    @Override
                    public void onSaveAction(BehaviorLogSignalCollectConfig config) {
                        config.getBehaviorLogSignalLastSignalInfo().put(slotId, signal);
                        config.getBehaviorLogSignalTimeStamp().put(slotId, now);
                        Integer count = config.getBehaviorLogSignalCollectCount().get(slotId);
                        // The count covers every change ever recorded for the slot. The
                        // MAX_SIGNAL_COUNT cap does not limit it.
                        config.getBehaviorLogSignalCollectCount().put(slotId, count == null ? 1 : count + 1);
                        List<String> signals = config.getBehaviorLogSignalInfo().get(slotId);
                        // A copy is edited and then put back, so the stored list is replaced
                        // rather than changed in place.
                        List<String> newSignals = signals == null ? new ArrayList<String>() : new ArrayList<>(signals);
                        newSignals.add(signal + "_" + now);
                        // Drops the oldest records from the head. With 10 kept, adding an 11th
                        // removes index 0.
                        while (newSignals.size() > MAX_SIGNAL_COUNT) {
                            newSignals.remove(0);
                        }
                        config.getBehaviorLogSignalInfo().put(slotId, newSignals);
                    }
                });
    }

    /**
     * The collected signals of every slot, keyed by slot id.
     *
     * @return signal info for the behaviour log
     */
    public SignalCollectInfo getSignalInfo() {
        Map<Integer, List<String>> signalInfo = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(BehaviorLogSignalCollectConfig.class).getBehaviorLogSignalInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<Integer, List<String>> entry : signalInfo.entrySet()) {
                // JSON object keys are strings, so slot 1 becomes "1". On a JSONException the loop
                // stops and the entries added so far are returned.
                jsonObject.put(String.valueOf(entry.getKey()), new JSONArray(entry.getValue()));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getSignalInfo, JSONException.");
        }
        // Never null. An empty map yields "{}".
        return new SignalCollectInfo(jsonObject.toString());
    }
}
