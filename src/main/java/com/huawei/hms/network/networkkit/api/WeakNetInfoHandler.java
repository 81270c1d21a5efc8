package com.huawei.hms.network.networkkit.api;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.weak.SignalStrengthBaseValue;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.model.weak.WeakNetText;
import com.huawei.skytone.support.data.model.network.SignalLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Weak network info handler: texts, signal condition, sorted signal levels and the RSRP:RSSNR ratio,
 * each replaced only when usable; the detection count and interval always.
 */
public class WeakNetInfoHandler implements ParametersHandler {
    private static final String TAG = "WeakNetInfoHandler";

    private static final int LIST_SIZE = 5;

    private static final int PROPORTION_LENGTH = 2;

    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(WeakNetInfo.class, originConfig -> {
            List<WeakNetText> weakTextList = GsonWrapper.parseComplexObject(rsp.getWeakText(),
                new TypeToken<List<WeakNetText>>() {
                }.getType());
            if (!ArrayUtils.isEmpty(weakTextList)) {
                originConfig.getWeakText().clear();
                originConfig.getWeakText().addAll(weakTextList);
            }
            SignalStrengthBaseValue baseValue = GsonWrapper.parseObject(rsp.getSignalCondition(),
                SignalStrengthBaseValue.class);
            if (baseValue != null) {
                originConfig.setSignalCondition(baseValue);
            }
            SignalLevel signalLevel = sortSignalLevel(rsp.getSignalLevel());
            if (signalLevel != null) {
                originConfig.setSignalLevel(signalLevel);
            }
            List<Float> calcRatio = parseCalcRatio(rsp.getCalcRatioOfRSRPandRSSNR());
            if (!ArrayUtils.isEmpty(calcRatio)) {
                originConfig.setCalcRatioOfRSRPandRSSNR(calcRatio);
            }
            originConfig.setSignalDetectionCount(rsp.getSignalDetectionCount());
            originConfig.setSignalDetectionInterval(rsp.getSignalDetectionInterval());
            Dispatcher.instance().send(66, null);
        });
    }

    private static SignalLevel sortSignalLevel(SignalLevel signalLevel) {
        if (signalLevel == null) {
            Logger.w(TAG, "sortSignalLevel: is empty");
            return null;
        }
        if (isInvalidList(signalLevel.getLteRsrpX()) || isInvalidList(signalLevel.getLteRssnrX())
            || isInvalidList(signalLevel.getWcdmaDbmX()) || isInvalidList(signalLevel.getWcdmaEcioX())
            || isInvalidList(signalLevel.getNrRsrpX()) || isInvalidList(signalLevel.getNrRssnrX())) {
            Logger.w(TAG, "sortSignalLevel: param invalid");
            return null;
        }
        Collections.sort(signalLevel.getNrRsrpX());
        Collections.sort(signalLevel.getNrRssnrX());
        Collections.sort(signalLevel.getLteRsrpX());
        Collections.sort(signalLevel.getLteRssnrX());
        Collections.sort(signalLevel.getWcdmaDbmX());
        Collections.sort(signalLevel.getWcdmaEcioX());
        return signalLevel;
    }

    private static boolean isInvalidList(List<Integer> list) {
        return ArrayUtils.isEmpty(list) || list.size() != LIST_SIZE;
    }

    private static List<Float> parseCalcRatio(String calcRatioOfRSRPandRSSNR) {
        if (StringUtils.isEmpty(calcRatioOfRSRPandRSSNR)) {
            Logger.w(TAG, "parseCalcRatio: is empty");
            return null;
        }
        String[] proportion = calcRatioOfRSRPandRSSNR.split(":");
        if (proportion.length != PROPORTION_LENGTH) {
            Logger.w(TAG, "parseCalcRatio: param length invalid, proportion.length: " + proportion.length);
            return null;
        }
        List<Float> rsRatio = new ArrayList<>();
        try {
            rsRatio.add(Float.parseFloat(proportion[0]));
            rsRatio.add(Float.parseFloat(proportion[1]));
        } catch (NumberFormatException error) {
            Logger.w(TAG, "parseCalcRatio: parse fail");
        }
        return rsRatio;
    }
}
