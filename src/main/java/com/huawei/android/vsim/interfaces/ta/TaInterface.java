/*
 * Bridges the virtual SIM logic and the trusted application (TA) reached through CaProxy. Most
 * public methods time one CaProxy call with a LogX.s record and turn the raw reply into a string,
 * int, boolean or model object through the shared parsers at the end of the class. Alongside the
 * TA, the singleton keeps in-memory caches: masterSource holds master cards loaded by initVSimInfo
 * or storeMasters, currentVSim holds the apn-2 slave card, and simTraffic holds the last traffic
 * record. One specific TA error code, seen by parseTaCodeResult, parseTaContentChecked or
 * getStrategyFlag, calls notifyTaEvent, which either asks the VSim logic to deactivate or clears
 * the slave strategy state and asks for a switch to master. setVSimLogicHandler should run early,
 * because several calls pass vsimLogic into CaProxy and event paths only log when it is null.
 */
package com.huawei.android.vsim.interfaces.ta;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.android.vsim.interfaces.model.SlaveVSim;
import com.huawei.android.vsim.interfaces.model.dh.ClientDhKey;
import com.huawei.android.vsim.interfaces.model.dh.ServerDhKey;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTrafficArr;
import com.huawei.android.vsim.interfaces.ta.base.CaProxy;
import com.huawei.android.vsim.interfaces.ta.common.TaMessage;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.android.vsim.model.SimDataCommon;
import com.huawei.android.vsim.model.SimDataCommonParser;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.TrafficUtils;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.ta.VSimLogicInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaInterface implements OperateMasterInterface {
    /**
     * Named small integers used below as action codes, array indexes and field-count checks;
     * ONE_ALT and TWO_ALT hold the same values as ONE and TWO.
     */
    private static final int TWO = 2;

    private static final int THREE = 3;

    private static final int SEVEN = 7;

    private static final String TAG = "TaInterface";

    private static final int ZERO = 0;

    private static final int ONE = 1;


    /**
     * Shared monitor; getChallenge makes its TA call while holding it, and getLock exposes it so
     * other code can take the same lock around its own TA calls.
     */
    private static final Object LOCK = new Object();

    private static final int ONE_ALT = 1;

    private static final int TWO_ALT = 2;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that skip the synchronized block.
     */
    private static volatile TaInterface sTaInterface = null;

    /**
     * Cached slave card for apn 2: replaced by setSlave after a successful TA write, filled lazily
     * from the TA by getVSimInfo and by initVSimInfo, and set to null by deleteVsim and
     * clearVSimData.
     */
    private volatile VSimInfo currentVSim;

    /**
     * In-memory master store; null until initVSimInfo or storeMasters creates it, and reset to
     * null by clearVSimData, so most readers below check it for null before use.
     */
    private MasterSource masterSource;

    /**
     * In-memory only: read by isNeedSyncStrategy, written by setNeedSyncStrategy, and reset to
     * false by clearStrategy.
     */
    private boolean needSyncStrategy = false;

    /**
     * Callback into the VSim logic, handed to several CaProxy calls and used to send events and
     * clear the current strategy; it stays null until setVSimLogicHandler is called.
     */
    private VSimLogicInterface vsimLogic;

    /**
     * Last traffic record; getSimTraffic reuses it while its apn matches the requested one, and
     * several setters and readers replace it or set it to null.
     */
    private volatile Traffic simTraffic;

    /**
     * Per-index cache of app keys; only non-empty keys are stored, so an empty reply is fetched
     * again on the next call.
     */
    private Map<Integer, String> mAppKeyCache = new HashMap<Integer, String>();

    /**
     * getInstance
     *
     * @return TaInterface
     */
    static TaInterface getInstance() {
        // The unsynchronised check keeps the common path free of locking; the second check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (sTaInterface == null) {
            synchronized (TaInterface.class) {
                if (sTaInterface == null) {
                    LogX.i(TAG, "TaInterface init");
                    sTaInterface = new TaInterface();
                }
            }
        }

        return sTaInterface;
    }

    public void setVSimLogicHandler(VSimLogicInterface value) {
        // A null value is still stored, with only an error log, so passing null also removes a
        // handler that was set earlier.
        if (value == null) {
            LogX.e(TAG, "setVSimLogicHandler error: interfaceHandler is null");
        }
        vsimLogic = value;
    }

    /**
     * The TA wrappers share this shape: note the start time, make one CaProxy call, decode the
     * reply, and write the timing record in finally so it is logged even when decoding throws.
     */
    public String getRandForAp() {
        String taContent = "";
        long begin = System.currentTimeMillis();
        try {
            taContent = CaProxy.f51(ContextUtils.getApplicationContext());

            // parseTaContent returns null for an empty reply, an unparsable message or any
            // non-zero CA or TA error code, so null here means no usable random value.
            return parseTaContent(taContent);
        } finally {
            LogX.s("TA", "getRandForAp", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getChallengeForAp(int apn, String certFp, int mccMnc, int certType) {
        String taContent = "";
        long begin = System.currentTimeMillis();
        try {
            taContent = CaProxy.f79(ContextUtils.getApplicationContext(), apn, certFp, mccMnc, certType);

            return parseTaContent(taContent);
        } finally {
            LogX.s("TA", "getChallengeForAp", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getChallengeWithTaPathForAp(int apn, String certFp, int mccMnc, int certType, String devicePath) {
        String taContent = "";
        // A null certFp or devicePath returns null before any TA call, so no timing record is
        // written for that case.
        if (certFp == null || devicePath == null) {
            LogX.d("TA", "imsi is null or taPath is null");
            return null;
        }
        long begin = System.currentTimeMillis();
        try {
            taContent = CaProxy.f102(ContextUtils.getApplicationContext(), apn, certFp, mccMnc, certType, devicePath);

            return parseTaContent(taContent);
        } finally {
            LogX.s("TA", "getChallengeWithTaPathForAp", begin, System.currentTimeMillis(), 0);
        }
    }

    public int getTeeVersion() {
        String taContent = "";
        long begin = System.currentTimeMillis();
        try {
            // Returns -1 when the platform lacks the feature-version interface, yet the finally
            // block still logs the timing. On a TA reply, parseTaInt gives -2 for empty content or
            // a failed status and -1 for non-numeric content, so -1 can come from either path.
            if (!PlatformUtils.isSupportFeatureVersionInterface()) {
                return -1;
            }
            taContent = CaProxy.f101(ContextUtils.getApplicationContext());
            return parseTaInt(taContent);
        } finally {
            LogX.s("TA", "getTeeVersion", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getTaPath() {
        String taContent = "";
        long begin = System.currentTimeMillis();
        try {
            taContent = CaProxy.f103(ContextUtils.getApplicationContext());
            return parseTaContent(taContent);
        } finally {
            LogX.s("TA", "getTaPath", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getTaRand(int length) {
        long begin = System.currentTimeMillis();
        try {
            return parseTaContent(CaProxy.f78(ContextUtils.getApplicationContext(), length));
        } finally {
            LogX.s("TA", "getTaRand", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getChallenge(String payload, String sign, String originChallenge, int version) {
        long begin = System.currentTimeMillis();
        try {
            String taContent = "";

            // Only the CaProxy call runs under the shared lock; the reply is decoded after the
            // lock is released, so other holders of the lock wait only for the TA round trip.
            synchronized (getLock()) {
                taContent = CaProxy.f53(ContextUtils.getApplicationContext(),
                        payload, sign, originChallenge, version);
            }

            return parseTaContent(taContent);
        } finally {
            LogX.s("TA", "getChallenge", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean validateSign(String signature) {
        long begin = System.currentTimeMillis();
        try {
            // True only when the reply parses and both the CA and the TA error codes are zero; any
            // other code is logged through logTeeErr and gives false.
            return checkTaResult(CaProxy.f80(ContextUtils.getApplicationContext(), signature));
        } finally {
            LogX.s("TA", "validateSign", begin, System.currentTimeMillis(), 0);
        }
    }

    public ClientDhKey getClientPubKey(int apn, int algorithm, String serverPublicKey, String participantNumber) {
        ClientDhKey clientDhKey = null;
        long begin = System.currentTimeMillis();
        try {
            String taContent =  CaProxy.f54(ContextUtils.getApplicationContext(), apn, algorithm, serverPublicKey, participantNumber);

            taContent = parseTaContent(taContent);

            // An empty reply, an unparsable message or any error code all reach this point as
            // empty content and give null.
            if (StringUtils.isEmpty(taContent, true)) {
                LogX.w(TAG, "getClientPubKey content is empty");
                return null;
            }

            // The content is comma-separated as algorithm, public key, sign. For example
            // "1,ABCD,EF01" gives algorithm array [1], key "ABCD" and sign "EF01".
            String[] content = taContent.split(",");
            // At least three fields are needed, and any fields beyond the third are ignored; with
            // fewer fields clientDhKey stays null and the method returns null after a warning.
            if (content.length >= TWO + 1) {
                int[] algorithms = new int[1];
                // A non-numeric algorithm field returns null instead of letting
                // NumberFormatException escape to the caller.
                try {
                    algorithms[0] = Integer.parseInt(content[0]);
                } catch (NumberFormatException e) {
                    LogX.e(TAG, "getClientPubKey: NumberFormatException " + e.getMessage());
                    return null;
                }

                algorithms[0] = Integer.parseInt(content[0]);
                String pubKey = content[ONE];

                clientDhKey = new ClientDhKey();
                clientDhKey.setAlgorithm(algorithms);
                clientDhKey.setDhPubKey(pubKey.toString());
                clientDhKey.setSign(content[TWO]);
            } else {
                LogX.w(TAG, "getClientPubKey content is incomplete");
            }
        } finally {
            LogX.s("TA", "getClientPubKey", begin, System.currentTimeMillis(), 0);
        }

        return clientDhKey;
    }

    public boolean setSerPubKey(int apn, ServerDhKey serverDhKey) {
        long begin = System.currentTimeMillis();
        try {
            // serverDhKey must not be null, since its getters are read to build the TA arguments
            // before anything else happens.
            return checkTaResult(CaProxy.f55(ContextUtils.getApplicationContext(), apn, serverDhKey.getAlgorithm(),
                    serverDhKey.getDhPubKey(), serverDhKey.getSign()));
        } finally {
            LogX.s("TA", "setSerPubKey", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean isDhAgreed(int apn) {
        long begin = System.currentTimeMillis();
        try {
            // parseTaInt yields -2 or -1 on failure, so only a successful reply whose content is
            // exactly 1 counts as agreed; 0 and every failure read as not agreed.
            int state = parseTaInt(CaProxy.f56(ContextUtils.getApplicationContext(), apn));
            return state == ONE;
        } finally {
            LogX.s("TA", "isDhAgreed", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean setMasterSimdataMutableTa(String simdata) {
        long begin = System.currentTimeMillis();
        try {
            // Writes only the TA copy; setMasterSimdataMutable patches the cached current master
            // after this returns true.
            return checkTaResult(CaProxy.f75(ContextUtils.getApplicationContext(), SEVEN, simdata));
        } finally {
            LogX.s("TA", "setMasterSimdataMutableTa", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean setSlaveTa(SlaveVSim slave, Strategy strategy, String deviceId) {
        long begin = System.currentTimeMillis();
        try {
            // A null strategy fails before any TA call, which means setSlave leaves currentVSim
            // unchanged in that case.
            if (strategy == null) {
                LogX.e(TAG, "strategy is null.");
                return false;
            }

            return checkTaResult(CaProxy.f58(ContextUtils.getApplicationContext(), slave, strategy, deviceId, vsimLogic));
        } finally {
            LogX.s("TA", "setSlaveTa", begin, System.currentTimeMillis(), 0);
        }
    }

    private VSimInfo getSlaveTa(int apn) {
        LogX.i(TAG, "getSlaveTa: " + apn);
        long begin = System.currentTimeMillis();
        try {
            String taContent = CaProxy.f59(ContextUtils.getApplicationContext(), apn);

            // parseTaCodeResult is used instead of parseTaContent so that the TEE file error code
            // also fires notifyTaEvent with this apn before null is returned.
            taContent = parseTaCodeResult(taContent, apn);

            if (StringUtils.isEmpty(taContent, true)) {
                return null;
            }

            // The content is '#'-separated with at least seven fields in the order imsi, model,
            // switchType, include, exclude, acq, simdataMutable. For example "a#1#0#i#e#q#m" gives
            // imsi "a", model 1, switchType 0 and simdataMutable "m". Fields after the seventh are
            // ignored.
            String[] content = taContent.split("#");
            if (content.length < SEVEN) {
                LogX.w(TAG, "getSlaveTa params error");
                return null;
            }

            int model;
            int switchType;

            // Only the two numeric fields are parsed; a bad value makes the whole record null
            // rather than a partly filled VSimInfo.
            try {
                model = Integer.parseInt(content[ONE]);
                switchType = Integer.parseInt(content[TWO]);
            } catch (NumberFormatException e) {
                LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
                return null;
            }

            VSimInfo vsimInfo = new VSimInfo();
            vsimInfo.setImsi(content[ZERO]);
            vsimInfo.setModel(model);
            vsimInfo.setSwitchType(switchType);
            vsimInfo.setInclude(content[THREE]);
            vsimInfo.setExclude(content[4]);
            vsimInfo.setAcq(content[5]);
            vsimInfo.setSimdataMutable(content[SEVEN - 1]);
            return vsimInfo;
        } finally {
            LogX.s("TA", "getSlaveTa", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean deleteVsimTa(int groupId) {
        long begin = System.currentTimeMillis();
        try {
            // groupId is passed straight through: deleteVsim passes 2 for the slave, and
            // clearByOperateType passes the operate type value.
            return checkTaResult(CaProxy.f60(ContextUtils.getApplicationContext(), groupId));
        } finally {
            LogX.s("TA", "deleteVsimTa", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean setStrategy(String signPre, int apn, Strategy strategy, String resetTime, String sign) {
        long begin = System.currentTimeMillis();
        try {
            // Both checks run before the TA is touched: a null strategy or a report policy that
            // ReportPolicy rejects returns false with nothing written.
            if (strategy == null) {
                LogX.e(TAG, "Strategy is null.");
                return false;
            }

            if (!ReportPolicy.isValidReportPolicy(strategy.getReportPolicy())) {
                LogX.e(TAG, "ReportPolicy is invalid or null..");
                return false;
            }

            return checkTaResult(CaProxy.f61(signPre, apn, strategy, resetTime, sign, vsimLogic));
        } finally {
            LogX.s("TA", "setStrategy", begin, System.currentTimeMillis(), 0);
        }
    }

    public Strategy getStrategy(String simdata, int apn) {
        LogX.i(TAG, "getStrategy");

        long begin = System.currentTimeMillis();
        try {
            // An empty simdata returns null without a TA call; otherwise CaProxy builds the
            // Strategy itself with vsimLogic, so none of this class's parsers is involved.
            if (StringUtils.isEmpty(simdata, true)) {
                LogX.w(TAG, "imsi is null in getStrategy");
                return null;
            }

            return CaProxy.f62(ContextUtils.getApplicationContext(), simdata, apn, vsimLogic);
        } finally {
            LogX.s("TA", "getStrategy", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean delStrategy(int apn) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f64(ContextUtils.getApplicationContext(), apn));
        } finally {
            LogX.s("TA", "delStrategy", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean setTimer(int apn, int delay) {
        // set timer to TA
        long begin = System.currentTimeMillis();
        boolean result;

        // A non-positive delay returns false without a TA call but still writes the timing record,
        // so each path through the method logs exactly once.
        if (delay <= 0) {
            LogX.s("TA", "setTimer", begin, System.currentTimeMillis(), 0);
            return false;
        }

        try {
            result = checkTaResult(CaProxy.f63(ContextUtils.getApplicationContext(), apn, delay));
        } finally {
            LogX.s("TA", "setTimer", begin, System.currentTimeMillis(), 0);
        }

        return result;
    }

    public int getTimerLeft(int apn) {
        // get remaining time
        long begin = System.currentTimeMillis();
        try {
            // Negative results mean failure rather than time: -2 for empty content or an error
            // status, -1 for content that is not a number.
            return parseTaInt(CaProxy.f65(ContextUtils.getApplicationContext(), apn));
        } finally {
            LogX.s("TA", "getTimerLeft", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean unsetTimer(int apn) {
        // unset timer to TA
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f69(ContextUtils.getApplicationContext(), apn));
        } finally {
            LogX.s("TA", "unsetTimer", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean setSimTrafficTa(Traffic simtraffic) {
        long begin = System.currentTimeMillis();

        if (simtraffic != null) {
            LogX.d(TAG, "setSimTrafficTa: " + simtraffic.getUsed() + ", " + simtraffic.getLeft() + ", " + simtraffic.getTotal() + ", "
                    + simtraffic.getCycleno() + "," + simtraffic.getTotalUsed()+","+simtraffic.getApn()+"");
        }

        // A null traffic is rejected here; otherwise the record's own apn is passed as the type,
        // so only a record whose apn is 4 takes the extended write path.
        if (null == simtraffic) {
            LogX.e(TAG, "setSimTrafficTa traffic is null!");
            return false;
        }

        try {
            return setSimTrafficByType(simtraffic, simtraffic.getApn());
        } finally {
            LogX.s("TA", "setSimTraffic", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean setSimTrafficByType(Traffic simtraffic, int type) {
        long begin = System.currentTimeMillis();

        if (simtraffic != null) {
            LogX.d(TAG, "setSimTrafficTa: " + simtraffic.getUsed() + ", " + simtraffic.getLeft() + ", " + simtraffic.getTotal() + ", "
                    + simtraffic.getCycleno() + "," + simtraffic.getTotalUsed()+","+simtraffic.getApn()+","+type);
        }

        if (null == simtraffic) {
            LogX.e(TAG, "setSimTrafficTa traffic is null!");
            return false;
        }

        try {
            // Type 4 goes through a separate CaProxy entry, which is the path
            // setExtendedSimTraffic uses; every other type uses the standard entry. Both calls
            // send the same traffic fields with type as the last argument.
            if (type == 4) {
                return checkTaResult(CaProxy.f113(ContextUtils.getApplicationContext(),
                        simtraffic.getImsi(), simtraffic.getUsed(), simtraffic.getLeft(), simtraffic.getTotal(),
                        simtraffic.getCycleno(), simtraffic.getModel(), simtraffic.getOrderId(), simtraffic.getApn(), type));
            }

            return checkTaResult(CaProxy.f81(ContextUtils.getApplicationContext(), simtraffic.getImsi(),
                    simtraffic.getUsed(), simtraffic.getLeft(), simtraffic.getTotal(), simtraffic.getCycleno(), simtraffic.getModel(),
                    simtraffic.getOrderId(), simtraffic.getApn(), type));
        } finally {
            LogX.s("TA", "setSimTraffic", begin, System.currentTimeMillis(), 0);
        }
    }

    private Traffic getSimTrafficTa(int apnType) {
        LogX.d(TAG, "getSimTrafficTa: " + apnType);
        long begin = System.currentTimeMillis();
        try {
            // CaProxy builds the Traffic from the reply, with vsimLogic passed in; this class does
            // no decoding, so a null result is the only failure signal.
            return CaProxy.f82(ContextUtils.getApplicationContext(), apnType, vsimLogic);
        } finally {
            LogX.s("TA", "getSimTraffic", begin, System.currentTimeMillis(), 0);
        }
    }

    private Traffic getSimTrafficTaWithSign(int apnType, String simdata, String sign) {
        LogX.d(TAG, "getSimTrafficTa: " + apnType);
        long begin = System.currentTimeMillis();
        try {
            // Uses the overload of the same CaProxy entry that also takes simdata and sign;
            // callers receive null or a Traffic, exactly as with the unsigned read.
            return CaProxy.f82(ContextUtils.getApplicationContext(), simdata, sign, apnType, vsimLogic);
        } finally {
            LogX.s("TA", "getSimTraffic with sign", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean clearSimTrafficTa(int apn) {
        long begin = System.currentTimeMillis();
        try {
            // Clears only the TA copy; clearSimTraffic drops the cached simTraffic before calling
            // this.
            return checkTaResult(CaProxy.f70(ContextUtils.getApplicationContext(), apn));
        } finally {
            LogX.s("TA", "clearSimTraffic", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getAppKey(int keyIndex) {
        String appKey = "";
        // A cache hit returns without a TA call or a timing record.
        if (mAppKeyCache.containsKey(keyIndex)) {
            return mAppKeyCache.get(keyIndex);
        }
        long begin = System.currentTimeMillis();
        try {
            // Unlike most wrappers, the CaProxy reply is cached and returned without going through
            // parseTaContent; an empty reply is returned but not cached.
            appKey = CaProxy.f83(ContextUtils.getApplicationContext(), keyIndex);
            if (!StringUtils.isEmpty(appKey)) {
                mAppKeyCache.put(keyIndex, appKey);
            }
        } finally {
            LogX.s("TA", "getAppKey", begin, System.currentTimeMillis(), 0);
        }

        return appKey;
    }

    public boolean setAct(int changeTimes) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f74(ContextUtils.getApplicationContext(), changeTimes));
        } finally {
            LogX.s("TA", "setAct", begin, System.currentTimeMillis(), 0);
        }
    }

    public int getAct() {
        LogX.i(TAG, "getAct");

        // The act string is comma-separated and only the first field is read: "3,41" gives 3.
        // Empty content or a non-numeric first field gives -1.
        String actStr = getActString();
        if (StringUtils.isEmpty(actStr, true)) {
            return -1;
        }
        int version = -1;

        try {
            version = Integer.parseInt(actStr.split(",")[0]);
        } catch (NumberFormatException e) {
            LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
        }

        return version;
    }

    public JSONObject checkThrottleApnChanged() {
        LogX.i(TAG, "checkThrottleApnChanged");

        String actStr = getActString();
        JSONObject jo = new JSONObject();
        boolean ischanged = false;
        try {
            // "changed" is written as false first, so every returned object carries the key,
            // including those from the early returns.
            jo.put("changed", ischanged);
            if (StringUtils.isEmpty(actStr, true)) {
                LogX.i(TAG, "get act String empty!");
                return jo;
            }
            String[] strArray = actStr.split(",");
            // Only a two-field string whose first field is "3" is examined further; anything else
            // returns changed=false with no currentact key.
            if (strArray.length != TWO_ALT || !StringUtils.equals(strArray[0], "3")) {
                LogX.i(TAG, "act format error or not in limit! act=" + strArray[0]);
                return jo;
            }
            // The second field packs the current act in its higher digits and a change flag in its
            // last digit: "3,41" gives currentact 4 and changed true, while "3,40" gives
            // currentact 4 and changed false.
            int act = Integer.parseInt(strArray[1].trim());
            int curAct = act / 10;
            ischanged = ((act % 10) == 1);
            jo.put("currentact", curAct);
            jo.put("changed", ischanged);
        } catch (NumberFormatException | JSONException e) {
            LogX.e(TAG, "format number string failed.e: " + e.getMessage());
        }
        return jo;
    }

    private String getActString() {
        long begin = System.currentTimeMillis();
        try {
            String ret = CaProxy.f67(ContextUtils.getApplicationContext());

            LogX.d(TAG, "getActString: " + ret);

            // parseTaContentChecked returns the content even when the codes are non-zero, except
            // for the TEE file error code; TWO_ALT routes that error to the apn-2 branch of
            // notifyTaEvent, which clears the slave strategy state.
            return parseTaContentChecked(ret, TWO_ALT);
        } finally {
            LogX.s("TA", "getActString", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean delAct() {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f68(ContextUtils.getApplicationContext()));
        } finally {
            LogX.s("TA", "delAct", begin, System.currentTimeMillis(), 0);
        }
    }

    public String encryptContent(String content) {
        String ret = "";
        long begin = System.currentTimeMillis();
        try {
            ret = CaProxy.f52(ContextUtils.getApplicationContext(), content);

            // Null on an empty reply, an unparsable message or any non-zero error code; otherwise
            // the content string is returned as the TA sent it.
            return parseTaContent(ret);
        } finally {
            LogX.s("TA", "encryptContent", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean saveEnabledVSim(int groupIndex, String simdata, int model) {
        long begin = System.currentTimeMillis();
        try {
            // The same CaProxy entry serves all three enabled-vsim operations, chosen by its first
            // argument: ZERO to save here, ONE to read in getEnabledVSim, TWO to clear in
            // clearEnabledVSim.
            return checkTaResult(CaProxy.f98(ContextUtils.getApplicationContext(),
                    ZERO, simdata, groupIndex, model));
        } finally {
            LogX.s("TA", "saveEnabledVSim", begin, System.currentTimeMillis(), 0);
        }
    }

    public VSimInfo getEnabledVSim() {
        VSimInfo enabledVSim = null;
        long begin = System.currentTimeMillis();
        try {
            // The read passes null simdata and zero group and model, because only the action
            // argument matters for the TA reply.
            String taContent = CaProxy.f98(ContextUtils.getApplicationContext(), ONE, null, ZERO, ZERO);
            taContent = parseTaContent(taContent);

            if (StringUtils.isEmpty(taContent, true)) {
                LogX.w(TAG, "getEnabledVSim is empty");
                return null;
            }

            // The content must be exactly three comma fields, imsi, type and model: "abc,1,2"
            // gives imsi "abc", type 1 and model 2. Any other count returns null.
            String[] content = taContent.split(",");
            if (THREE != content.length) {
                LogX.w(TAG, "getEnabledVSim invalid param num");
                return null;
            }

            enabledVSim = new VSimInfo();
            enabledVSim.setImsi(content[ZERO]);
            // The type and model fields are parsed without a catch, so a non-numeric value
            // propagates as NumberFormatException after the timing record is written.
            enabledVSim.setType(Integer.parseInt(content[ONE]));
            enabledVSim.setModel(Integer.parseInt(content[TWO]));
        } finally {
            LogX.s("TA", "getEnabledVSim", begin, System.currentTimeMillis(), 0);
        }
        return enabledVSim;
    }

    public boolean clearEnabledVSim() {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f98(ContextUtils.getApplicationContext(), TWO, null, ZERO, ZERO));
        } finally {
            LogX.s("TA", "clearEnabledVSim", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 从TA获取设备DieId
     *
     * @param simdata String
     * @param uuid String
     * @param bid String
     * @return String
     */
    public String getDeviceDieId(String simdata, String uuid, String bid) {
        long begin = System.currentTimeMillis();
        try {
            return parseTaContent(CaProxy.f92(ContextUtils.getApplicationContext(), simdata, uuid, bid));
        } finally {
            LogX.s("TA", "getDeviceDieId", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 清理TA中虚拟SIM相关数据
     */
    private boolean clearVSimDataTa() {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f71(ContextUtils.getApplicationContext()));
        } finally {
            LogX.s("TA", "clearVSimDataTa", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 从TA中获取TA的版本号
     *
     * @return int, TA的版本号
     */
    public int getTaVersion() {
        long begin = System.currentTimeMillis();
        try {
            return parseTaInt(CaProxy.f72(ContextUtils.getApplicationContext()));
        } finally {
            LogX.s("TA", "getTaVersion", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 更新MasterCard的simdataMutable字段，同时更新currentMaster的字段
     *
     * @param simdataMutable String
     * @return boolean
     */
    public boolean setMasterSimdataMutable(String simdataMutable) {
        // Empty input returns false before any TA call.
        if (StringUtils.isEmpty(simdataMutable)) {
            return false;
        }
        // update to TA
        boolean result = setMasterSimdataMutableTa(simdataMutable);
        if (!result) {
            LogX.w(TAG, "setMasterSimdataMutableTa to TA failed");
            return false;
        }

        // update currentMaster
        if (null == masterSource) {
            return false;
        }
        VSimInfo master = masterSource.getCurrentMaster();

        if (master != null) {
            master.setSimdataMutable(simdataMutable);
        }

        return true;
    }

    private boolean setMasterFplmnTa(String fplmn) {
        long begin = System.currentTimeMillis();
        try {
            // The same CaProxy entry handles the master FPLMN by action: ONE sets it here, TWO
            // reads it in getMasterFplmnTa, and THREE deletes it in deleteMasterFplmnTa.
            return checkTaResult(CaProxy.f86(ContextUtils.getApplicationContext(), ONE, fplmn));
        } finally {
            LogX.s("TA", "setMasterFplmnTa", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 配置SLAVE卡
     *
     * @param vsim SlaveVSim
     * @param strategy Strategy
     * @param deviceId deviceId
     * @return boolean
     */
    public boolean setSlave(SlaveVSim vsim, Strategy strategy, String deviceId) {
        // The TA is written first, and the cached currentVSim is replaced only on success, so a
        // failure leaves the old cache in place.
        if (!setSlaveTa(vsim, strategy, deviceId)) {
            LogX.w(TAG, "setSlave to Ta failed");
            return false;
        }

        currentVSim = new VSimInfo();
        currentVSim.setImsi(vsim.getImsi());
        currentVSim.setModel(vsim.getModel());
        currentVSim.setSwitchType(vsim.getSwitchType());
        currentVSim.setInclude(vsim.getInclude());
        currentVSim.setExclude(vsim.getExclude());
        currentVSim.setAcq(vsim.getAcq());
        String common = null;
        // The cached mutable sim data depends on the TA version service: the common string when
        // getNeedSec is true, otherwise the sim's XML mutable form. initVSimInfo and initEmCard
        // branch on the same flag when parsing master common data.
        if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
            common = vsim.getCommon();
        } else {
            common = vsim.getSim().toXMLmutableStr();
        }
        currentVSim.setSimdataMutable(common);
        return true;
    }

    /**
     * 获取当前虚拟SIM卡
     *
     * @param apn int
     * @return VSimInfo
     */
    public VSimInfo getVSimInfo(int apn) {
        // apn 1 answers from masterSource's current master with no TA call, apn 2 answers from the
        // slave cache and fills it from the TA when needed, and any other apn returns null.
        if (apn == 1) {
            if (masterSource != null) {
                return masterSource.getCurrentMaster();
            } else {
                return null;
            }
        }

        if (apn == 2) {
            // If the TA read fails, currentVSim stays null and the next call tries the TA again.
            if (null == currentVSim) {
                currentVSim = getSlaveTa(apn);
            }

            return currentVSim;
        }

        return null;
    }

    private boolean deleteMasterFplmnTa() {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f86(ContextUtils.getApplicationContext(), THREE, null));
        } finally {
            LogX.s("TA", "deleteMasterFplmnTa", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean clearByOperateType(VSimConstant.TaOperateType operateType) {
        // SLAVE and LOCAL return true at once, without touching either the TA or the cache.
        if (operateType.value() == VSimConstant.TaOperateType.SLAVE.value()
                || operateType.value() == VSimConstant.TaOperateType.LOCAL.value()) {
            return true;
        }

        // A failed FPLMN delete is only logged; the cache clean-up and the final TA delete still
        // run.
        if (operateType.value() == VSimConstant.TaOperateType.ALL_MASTER.value()
                && !deleteMasterFplmnTa()) {
            LogX.w(TAG, "deleteMasterFplmnTa from Ta failed.");
        }

        if (operateType.value() == VSimConstant.TaOperateType.ALL_MASTER.value() && masterSource != null) {
            masterSource.clearAllData();
        }

        // EXCLUSIVE_MASTER drops only the exclusive card and HASH_MASTER only the hash cards,
        // while ALL_MASTER was already fully cleared above.
        if (operateType.value() == VSimConstant.TaOperateType.EXCLUSIVE_MASTER.value()) {
            if (masterSource != null) {
                masterSource.setEmCard(null);
            }
        } else if (operateType.value() == VSimConstant.TaOperateType.HASH_MASTER.value()) {
            if (masterSource != null) {
                masterSource.clearSmCard();
            }
        }

        // When no master of either kind remains after the step above, the whole source is cleared;
        // for ALL_MASTER this repeats the earlier clear.
        if (!hasMaster()) {
            if (masterSource != null) {
                masterSource.clearAllData();
            }
        }

        // The result reflects only this TA delete for the type's group value; the cache changes
        // made above are not undone when it fails.
        return deleteVsimTa(operateType.value());
    }

    public boolean deleteVsim() {
        // Group 2 is the slave; the cached currentVSim is kept when the TA delete fails, so the
        // cache and the TA stay matched.
        if (!deleteVsimTa(2)) {
            LogX.w(TAG, "deleteVsim from Ta failed.");
            return false;
        }

        currentVSim = null;

        return true;
    }

    public boolean deleteVsimWithBackup(boolean backup) {
        // The backup runs with action ZERO before the delete, and its result is ignored, so a
        // failed backup does not block the deletion.
        if (backup) {
            processBackupSlave(ZERO);
        }
        return deleteVsim();
    }

    public boolean processBackupSlave(int action) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f120(ContextUtils.getApplicationContext(), action));
        } finally {
            LogX.s("TA", "processBackupSlave", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getBackupSlaveImsi() {
        long begin = System.currentTimeMillis();
        try {
            // The same entry as processBackupSlave, called with action THREE, whose reply content
            // is decoded and returned instead of a status.
            return parseTaContent(CaProxy.f120(ContextUtils.getApplicationContext(), THREE));
        } finally {
            LogX.s("TA", "getBackupSlaveImsi", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean processBackupStrategy(int action) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f119(ContextUtils.getApplicationContext(), action));
        } finally {
            LogX.s("TA", "processBackupStrategy", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 从TA中初始化VSimInfo
     */
    public void initVSimInfo() {
        LogX.d(TAG, "initVSimInfo");
        // masterSource is replaced before the TA read, so even a failed read leaves an empty store
        // rather than the cards loaded earlier.
        masterSource = new MasterSource();

        MasterCardFull emCard = new MasterCardFull();
        ArrayList<MasterCardFull> hashCards = new ArrayList<MasterCardFull>();
        // emCard and hashCards are passed in empty and read afterwards, so the call fills them in
        // place; the string it returns is only the status.
        String taCode = CaProxy.f99(ContextUtils.getApplicationContext(), emCard, hashCards, vsimLogic);
        // TEE文件错误时触发对应的事件处理
        parseTaCodeResult(taCode, 1);

        // 如果TA读取卡的方式失败，不更新缓存中数据
        if (!checkTaResult(taCode)) {
            LogX.e(TAG, "initVSimInfo get cards  fail.");
            return;
        }

        // 1、判断Master卡是否存在
        initEmCard(emCard);

        // 2、判断备选Master卡是否存在
        int group = 1;
        // Groups are numbered from 1 in list order, and incomplete cards still take up a group
        // number but are not stored. Every valid card keeps its position, as the group counter
        // increases whether or not the card is valid.
        for (MasterCardFull card : hashCards) {
            // A hash card is kept only when it is non-null, has a master smid and a version, and
            // has a model other than -1.
            if (card == null || StringUtils.isEmpty(card.getMasterSmid()) || card.getModel() == -1
                    || StringUtils.isEmpty(card.getVersion())) {
                group++;
                continue;
            }

            // 重新组装card,填充group,type，模拟卡数据
            card.cleanSimList();
            // Hash cards get their list group and type 17, while initEmCard gives the exclusive
            // card group ZERO and type 16.
            card.setGroup(group);
            card.setType(17);
            if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                card.setSimCommon(SimDataCommonParser.parse(card.getCommon()));
            } else {
                card.setSimCommon(SimDataCommon.createByXml(card.getCommon()));
            }

            // The include is stored in its bracket-stripped, unquoted form; an empty include
            // throws VSimException and ends the whole init, so later cards are not loaded and
            // currentVSim is not refreshed.
            try {
                String jsonInclude = card.getIncludeOri();
                card.setInclude(formatJsonArray(jsonInclude));
            } catch (VSimException e) {
                LogX.e(TAG, "initVSimInfo parse include ori fail.");
                return;
            }
            group++;

            masterSource.addSmCard(card);
        }

        // 再更新当前VSimInfo
        currentVSim = getSlaveTa(TWO);
    }

    private void initEmCard(MasterCardFull emCard) {
        // An exclusive card without an imsi, or with model -1, is skipped, which leaves
        // masterSource without an exclusive card.
        if (emCard == null || StringUtils.isEmpty(emCard.getImsi()) || emCard.getModel() == -1) {
            return;
        }

        // 重新组装card,填充group,type，模拟卡数据
        emCard.cleanSimList();
        emCard.setGroup(ZERO);
        emCard.setType(16);
        if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
            emCard.setSimCommon(SimDataCommonParser.parse(emCard.getCommon()));
        } else {
            emCard.setSimCommon(SimDataCommon.createByXml(emCard.getCommon()));
        }

        try {
            String include = emCard.getIncludeOri();
            // The include may arrive as a JSON array or as a plain comma list. An array is
            // flattened into include; a plain list such as a,b is kept in include, and includeOri
            // is rebuilt as ["a","b"]. Either way both fields end up in the same two forms.
            if (include != null && include.startsWith("[")) {
                emCard.setInclude(formatJsonArray(include));
            } else if (include != null) {
                emCard.setInclude(include);
                emCard.setIncludeOri(toJsonArrayString(include));
            }
        } catch (VSimException e) {
            LogX.e(TAG, "initVSimInfo parse include ori fail.");
            return;
        }
        masterSource.setEmCard(emCard);
    }

    public boolean clearVSimData() {
        // The caches are dropped only after the TA clear succeeds; on failure they stay unchanged
        // and false is returned.
        if (clearVSimDataTa()) {
            masterSource = null;
            currentVSim = null;
            return true;
        }

        return false;
    }

    public boolean setSimTraffic(Traffic simtraffic) {
        // The cache is updated and a Dispatcher event is sent before the TA write, so
        // getSimTraffic and listeners see the new record even if the write fails.
        simTraffic = simtraffic;
        Dispatcher.instance().send(3, null);
        return setSimTrafficTa(simtraffic);
    }

    public boolean setExtendedSimTraffic(Traffic simtraffic) {
        // Always uses type 4, which selects the extended write path, and leaves the simTraffic
        // cache untouched.
        return setSimTrafficByType(simtraffic, 4);
    }

    public ReportTrafficInfo getSimTrafficWithSign(String simData, String sign) {
        LogX.i(TAG, "getSimtraffic with sign");

        // TA versions below 10 read the older array format at position 1 and convert it; newer
        // versions fill a ReportTrafficInfo directly.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() < 10) {
            ReportTrafficArr arr = getReportTrafficArr(1, simData, sign);
            return arr != null ? arr.convertToReportTrafficInfo() : null;
        } else {
            return getReportTrafficInfo(simData, sign);
        }
    }

    @Nullable
    private ReportTrafficInfo getReportTrafficInfo(String simData, String sign) {
        long begin = System.currentTimeMillis();
        try {
            ReportTrafficInfo info = new ReportTrafficInfo();
            // info is filled in place by the call and returned only when the status has zero error
            // codes; any other status gives null.
            if (!checkTaResult(CaProxy.f111(ContextUtils.getApplicationContext(), info, simData, sign))) {
                return null;
            }
            return info;
        } finally {
            LogX.s("TA", "getSimTrafficTa", begin, System.currentTimeMillis(), 0);
        }
    }

    public ReportTrafficInfo getSimTrafficWithoutSign() {
        LogX.i(TAG, "getSimtraffic without sign");

        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() < 10) {
            // Older TAs read position ZERO with no simdata or sign; newer ones get an empty
            // simdata and the current time in milliseconds as the sign argument.
            ReportTrafficArr arr = getReportTrafficArr(ZERO, null, null);
            return arr != null ? arr.convertToReportTrafficInfo() : null;
        } else {
            ReportTrafficInfo info = getReportTrafficInfo("", String.valueOf(System.currentTimeMillis()));
            return info != null ? info : null;
        }
    }

    private ReportTrafficArr getReportTrafficArr(int stgPosition, String simData, String sign) {
        long begin = System.currentTimeMillis();
        try {
            String taContent = CaProxy.f95(ContextUtils.getApplicationContext(), simData, sign, stgPosition);
            // A failed reply becomes null content before it is handed to ReportTrafficArr.parse,
            // so parse decides what a failure yields.
            taContent = parseTaContent(taContent);
            return ReportTrafficArr.parse(taContent);
        } finally {
            LogX.s("TA", "getSimTrafficTa", begin, System.currentTimeMillis(), 0);
        }
    }

    public Traffic getSimTraffic(int apn) {
        LogX.i(TAG, "getSimtraffic without sign");

        // The TA is read again when nothing is cached or the cached record belongs to another apn;
        // a null result leaves the cache null, so the next call retries.
        if (simTraffic == null) {
            simTraffic = getSimTrafficTa(apn);
        } else {
            if (simTraffic.getApn() != apn) {
                simTraffic = getSimTrafficTa(apn);
            }
        }

        if (simTraffic != null) {
            LogX.d(TAG, "getSimTraffic: " + simTraffic.getUsed() + ", " + simTraffic.getLeft() + ", " + simTraffic.getTotal()
                    + ", " + simTraffic.getCycleno() + "," + simTraffic.getTotalUsed()+","+simTraffic.getApn()+"");
        }

        return simTraffic;
    }

    /**
     * 获取当前虚拟卡的详细流量信息
     *
     * @return ArrayList<ReportTraffic> 扩展卡已记录的流量信息列表
     */
    public ArrayList<ReportTraffic> getExtendSimTraffic() {
        ArrayList<ReportTraffic> list = new ArrayList<>();
        // The list is returned whether or not the call succeeded, so a caller cannot tell a
        // failure from an empty record set unless entries were added.
        if (checkTaResult(CaProxy.f112(ContextUtils.getApplicationContext(), list))) {
            LogX.d(TAG, "getExtendSimTrafficFrom success");
        }
        return list;
    }

    public Traffic getSimTrafficFromTa(int apnType) {
        LogX.i(TAG, "getSimTrafficFromTa check isTrafficLimited");

        // Always reads the TA and never reads or writes simTraffic, unlike getSimTraffic.
        Traffic traffic = getSimTrafficTa(apnType);

        if (traffic != null) {
            LogX.d(TAG, "getSimTrafficFromTa: " + traffic.getUsed() + ", " + traffic.getLeft() + ", " + traffic.getTotal()
                    + ", " + traffic.getCycleno() + "," + traffic.getTotalUsed());
        }

        return traffic;
    }

    /**
     * 通过签名获取TA内的用户流量信息
     *
     * @return simTraffic 流量信息
     */
    public Traffic getSimTrafficBySign(String success, String failure) {
        LogX.i(TAG, "getSimtraffic sign");

        // Reads apn ONE_ALT with success and failure passed as the simdata and sign arguments, and
        // replaces the cache even when the result is null.
        simTraffic = getSimTrafficTaWithSign(ONE_ALT, success, failure);
        return simTraffic;
    }

    /**
     * 清除TA内的流量
     *
     * @return boolean
     * @param apn apnType apn类型
     */
    public boolean clearSimTraffic(int apn) {
        // The cache is dropped before the TA clear and stays dropped even if that clear fails.
        simTraffic = null;
        return clearSimTrafficTa(apn);
    }

    /**
     * 通过TA获取重新获取策略标记
     *
     * @return boolean false：无修改，true：已修改
     */
    public boolean getStrategyFlag() {
        boolean purge = false;
        LogX.i(TAG, "getStrategyFlag");

        long begin = System.currentTimeMillis();
        try {
            // Action TWO reads the flag; setStrategyFlag uses ONE and delStrategyFlag uses THREE
            // on the same entry.
            String taContent = CaProxy.f87(ContextUtils.getApplicationContext(), TWO, ONE);
            if (StringUtils.isEmpty(taContent)) {
                return purge;
            }

            TaMessage message = TaMessage.parse(taContent);
            if (message == null) {
                return purge;
            }

            LogX.d(TAG, "ta Content code: [" + message.getCaErrCode() + ", " + message.getTaErrCode() + "]");

            // On success the content must be a number: 1 gives true, any other number gives false,
            // and non-numeric content is caught below and gives false.
            if (0 == message.getCaErrCode() && 0 == message.getTaErrCode()) {
                purge = (Integer.parseInt(message.getContent()) == 1);
                return purge;
            }

            // 执行结果错误，但需要重新获取策略
            if (message.getTaErrCode() == 4294901768L) {
                // This error code is treated as a request to fetch the strategy again, so the
                // method returns true without logging the error.
                purge = true;
                return purge;
            }

            // The TEE file error code gets the same apn-2 handling as in parseTaCodeResult, passed
            // here as THREE - 1.
            if (message.getTaErrCode() == 4294574144L) {
                notifyTaEvent(THREE - 1);
            }

            // Every non-success code other than the refetch code is logged here and falls through
            // to return false.
            CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);
        } catch (NumberFormatException e) {
            LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
        } finally {
            LogX.s("TA", "getStrategyFlag", begin, System.currentTimeMillis(), 0);
        }

        return purge;
    }

    /**
     * 设置是否重新获取策略的标记
     *
     * @param needSet int
     * @return boolean
     */
    public boolean setStrategyFlag(int needSet) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f87(ContextUtils.getApplicationContext(), ONE, needSet));
        } finally {
            LogX.s("TA", "setStrategyFlag", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 删除重新获取策略标记
     *
     * @return boolean
     */
    public boolean delStrategyFlag() {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f87(ContextUtils.getApplicationContext(), THREE, ONE));
        } finally {
            LogX.s("TA", "delStrategyFlag", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * getPayTypeInfo
     *
     * @return String
     */
    public String getPayTypeInfo() {
        long begin = System.currentTimeMillis();
        try {
            // Action TWO reads the pay type; setPayTypeInfo writes with ONE or deletes with THREE
            // on the same entry.
            return parseTaContent(CaProxy.f88(ContextUtils.getApplicationContext(), TWO, null));
        } finally {
            LogX.s("TA", "getPayTypeInfo", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 设置或者删除当前的支付类型
     *
     * @param payType String
     * @return boolean
     */
    public boolean setPayTypeInfo(String payType) {
        long begin = System.currentTimeMillis();
        try {
            int action = ONE;
            // An empty pay type turns the write into a delete, so passing empty clears the stored
            // value instead of storing an empty one.
            if (StringUtils.isEmpty(payType, true)) {
                action = THREE;
            }

            return checkTaResult(CaProxy.f88(ContextUtils.getApplicationContext(), action, payType));
        } finally {
            LogX.s("TA", "setPayTypeInfo", begin, System.currentTimeMillis(), 0);
        }
    }

    public int getDeviceActivate() {
        long begin = System.currentTimeMillis();
        try {
            // Reads with action TWO and ZERO as the value; like every parseTaInt caller, it
            // returns -2 or -1 on failure.
            String ret = CaProxy.f90(ContextUtils.getApplicationContext(), TWO, ZERO);

            return parseTaInt(ret);
        } finally {
            LogX.s("TA", "getDeviceActivate", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean setDeviceActivate(int activate) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f90(ContextUtils.getApplicationContext(), ONE, activate));
        } finally {
            LogX.s("TA", "setDeviceActivate", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean setOrderData(String orderData) {
        long begin = System.currentTimeMillis();
        try {
            int action = ONE;
            // As in setPayTypeInfo, empty order data switches the action from write to delete.
            if (StringUtils.isEmpty(orderData, true)) {
                action = THREE;
            }

            return checkTaResult(CaProxy.f89(ContextUtils.getApplicationContext(), action, orderData));
        } finally {
            LogX.s("TA", "setOrderData", begin, System.currentTimeMillis(), 0);
        }
    }

    public String getOrderData() {
        long begin = System.currentTimeMillis();
        try {
            return parseTaContent(CaProxy.f89(ContextUtils.getApplicationContext(), TWO, null));
        } finally {
            LogX.s("TA", "getOrderData", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * getDecryptString
     *
     * @param enStr String 加密字符串
     * @return String
     */
    public String getDecryptString(String enStr) {
        if (StringUtils.isEmpty(enStr, true)) {
            return null;
        }

        String result = null;
        long begin = System.currentTimeMillis();

        try {
            // The reply here is taken as a bare hex string rather than a TA message, so no error
            // code is checked. It is hex-decoded and read as UTF-8: "6869" becomes "hi".
            String hexDeStr = CaProxy.f73(ContextUtils.getApplicationContext(), enStr);

            if (StringUtils.isEmpty(hexDeStr, true)) {
                return null;
            }

            byte[] decContent = HexUtil.hexStr2ByteArray(hexDeStr);
            // A hex string that decodes to no bytes gives null rather than an empty string.
            if (decContent.length == 0) {
                return null;
            }

            result = new String(decContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogX.e(TAG, "catch UnsupportedEncodingException when getDeStr: " + e.getMessage());
        } finally {
            LogX.s("TA", "getDecryptString", begin, System.currentTimeMillis(), 0);
        }

        return result;
    }

    public String getMasterFplmnTa() {
        long begin = System.currentTimeMillis();
        try {
            // parseTaCodeResult with apn 1 means the TEE file error code also fires the deactivate
            // event before null is returned.
            String fplmn = parseTaCodeResult(CaProxy.f86(ContextUtils.getApplicationContext(), TWO, null), 1);

            return fplmn;
        } finally {
            LogX.s("TA", "getMasterFplmnTa", begin, System.currentTimeMillis(), 0);
        }
    }

    private boolean setMasterPosition(VSimInfo masterVSim) {
        long begin = System.currentTimeMillis();
        try {
            // Sends the chosen group and index; the reply content is decoded as an imsi.
            String content = CaProxy.f97(ContextUtils.getApplicationContext(),
                        masterVSim.getGroup(), masterVSim.getIndex());
            String imsi = parseTaCodeResult(content, 1);
            // A master that already has an imsi needs only a success status. One without an imsi
            // takes it from the reply, and an empty reply then fails.
            if (!StringUtils.isEmpty(masterVSim.getImsi())) {
                return checkTaResult(content);
            } else if (!StringUtils.isEmpty(imsi)) {
                masterVSim.setImsi(imsi);
                return true;
            }
        } finally {
            LogX.s("TA", "setMasterPosition", begin, System.currentTimeMillis(), 0);
        }

        return false;
    }

    private String parseTaContent(String taContent) {
        // Central decoder. Empty input or an unparsable message gives null, and success codes give
        // the content. Any other code is logged with logTeeErr and gives null, so null means both
        // failure and empty content.
        if (StringUtils.isEmpty(taContent, true)) {
            return null;
        }

        TaMessage message = TaMessage.parse(taContent);
        if (null == message) {
            LogX.e(TAG, "parse ta msg fail");
            return null;
        }

        LogX.i(TAG, "ta Content code: [" + message.getCaErrCode() + ", " + message.getTaErrCode() + "]");
        if (0 == message.getCaErrCode() && 0 == message.getTaErrCode()) {
            return message.getContent();
        }

        CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);
        return null;
    }

    private String parseTaCodeResult(String taContent, int apn) {
        if (StringUtils.isEmpty(taContent, true)) {
            return null;
        }

        TaMessage message = TaMessage.parse(taContent);
        if (null == message) {
            LogX.e(TAG, "parse ta msg fail");
            return null;
        }

        LogX.i(TAG, "ta Content code: [" + message.getCaErrCode() + ", " + message.getTaErrCode() + "]");
        // Checked before the success test: the TEE file error code fires notifyTaEvent for the
        // given apn, is logged, and yields null; other codes behave as in parseTaContent.
        if (4294574144L == message.getTaErrCode()) {
            LogX.e(TAG, "TEE file error.");
            notifyTaEvent(apn);
            CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);
            return null;
        }

        if (0 == message.getCaErrCode() && 0 == message.getTaErrCode()) {
            return message.getContent();
        }

        CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);
        return null;
    }

    private String parseTaContentChecked(String taContent, int apn) {
        if (StringUtils.isEmpty(taContent, true)) {
            return null;
        }

        TaMessage message = TaMessage.parse(taContent);
        if (null == message) {
            LogX.e(TAG, "parse ta msg fail");
            return null;
        }

        LogX.i(TAG, "ta Content code: [" + message.getCaErrCode() + ", " + message.getTaErrCode() + "]");
        if (4294574144L == message.getTaErrCode()) {
            LogX.e(TAG, "TEE file error.");
            notifyTaEvent(apn);
            CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);
            return null;
        }

        // Unlike the two decoders above, any other non-zero code still returns the content and is
        // not passed to logTeeErr.
        return message.getContent();
    }

    private void notifyTaEvent(int apn) {
        // apn ONE asks the VSim logic to deactivate with notify_deactivate set to 1. apn TWO first
        // clears the local slave strategy state, then asks for a switch to master with reason
        // "216". Any other value does nothing.
        if (apn == ONE) {
            Bundle bundle = new Bundle();
            bundle.putInt("notify_deactivate", 1);
            if (vsimLogic != null) {
                vsimLogic.sendAsyncEventToVSim((Event.TYPE.DEACTIVATE), bundle);
            } else {
                LogX.e(TAG, "send event error, callVSim impl is null");
            }
        } else if (apn == TWO) {
            clearStrategy();
            if (vsimLogic != null) {
                Bundle bundle = new Bundle();
                bundle.putString("enableVsimReason", "216");
                vsimLogic.sendAsyncEventToVSim((Event.TYPE.SWITCH_MASTER), bundle);
            } else {
                LogX.e(TAG, "send event error, callVSim impl is null");
            }
        }
    }

    private void clearStrategy() {
        // The order is: reset the sync and dirty order flags, delete the slave from the TA and the
        // cache, let the VSim logic drop its strategy, then remove both timers, the apn-2
        // strategy, the act record and the strategy flag. Each step's result is ignored, so one
        // failure does not stop the rest.
        setNeedSyncStrategy(false);
        VSimSpManager.getInstance().setDirtyOrderInfoFlag(false);
        deleteVsim();
        LogX.i(TAG, "clearStrategy begin");
        if (vsimLogic != null) {
            vsimLogic.clearCurrStrategy();
        } else {
            LogX.e(TAG, "clearCurrStrategy error, callVSim impl is null");
        }

        unsetTimer(TWO);
        unsetTimer(ONE);

        delStrategy(TWO);

        delAct();
        delStrategyFlag();

        LogX.i(TAG, "clearStrategy end");
    }

    private int parseTaInt(String taContent) {
        String content = parseTaContent(taContent);

        // -2 means empty content or a failed reply, and -1 means non-numeric content, so a TA
        // value that is itself -1 or -2 cannot be told apart from these.
        if (StringUtils.isEmpty(content, true)) {
            return -2;
        }

        int retCode = -1;
        try {
            retCode = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
        }

        return retCode;
    }

    private boolean checkTaResult(String taContent) {
        // Only the status counts and the content is ignored. Unlike parseTaCodeResult it never
        // fires notifyTaEvent, which is why initVSimInfo and updateMasterCardInfo run
        // parseTaCodeResult on the same reply first.
        if (StringUtils.isEmpty(taContent, true)) {
            return false;
        }

        TaMessage message = TaMessage.parse(taContent);
        if (null == message) {
            LogX.e(TAG, "parse ta msg failed");
            return false;
        }

        LogX.d(TAG, "ta Content code: [" + message.getCaErrCode() + ", " + message.getTaErrCode() + "]");
        if (0 == message.getCaErrCode() && 0 == message.getTaErrCode()) {
            return true;
        }

        CaProxy.logTeeErr(message.getTaErrCode(), vsimLogic);

        return false;
    }

    /**
     * 存储Master数据
     *
     * @param exclusive MasterCardFull
     * @param hash List MasterCardFull
     * @param deviceId String
     * @return boolean
     */
    public boolean storeMasters(MasterCardFull exclusive, List<MasterCardFull> hash, String deviceId) {
        long begin = System.currentTimeMillis();
        try {
            List<MasterCardFull> array = null;
            String smid = "";
            // The smid sent is the first hash card's; with no hash cards an empty smid and a null
            // list are sent.
            if (hash != null && !hash.isEmpty()) {
                LogX.d(TAG, "storeMasters sm is not null");
                smid = hash.get(0).getMasterSmid();
                array = hash;
            }
            boolean result = checkTaResult(CaProxy.f57(ContextUtils.getApplicationContext(),
                    exclusive, array, deviceId, smid));

            // The cache follows only on TA success, and masterSource is created here if
            // initVSimInfo never ran.
            if (result) {
                if (exclusive != null) {
                    exclusive.cleanSimList();
                }

                if (masterSource == null) {
                    masterSource = new MasterSource();
                }
                LogX.d(TAG, "storeMasters em");
                if (exclusive != null) {
                    masterSource.setEmCard(exclusive);
                }

                if (hash != null) {
                    for (MasterCardFull masterCard : hash) {
                        // Hash cards are trimmed with cleanSimList before caching, just as the
                        // exclusive card was above and as initVSimInfo does for cards read back
                        // from the TA.
                        masterCard.cleanSimList();
                    }
                }

                LogX.d(TAG, "storeMasters sm");
                if (hash == null) {
                    LogX.d(TAG, "storeMasters sm is null");
                }
                masterSource.addAllSmCard(hash);
            }

            return result;
        } finally {
            LogX.s("TA", "storeMasters", begin, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public JSONObject getMasterMark(int group) {
        // These delegators answer from the cache alone, never the TA, and return null or false
        // with an error log when masterSource is missing.
        if (masterSource != null) {
            return masterSource.getMasterMark(group);
        }

        LogX.e(TAG, "mMasterSource is empty.");
        return null;
    }

    @Override
    public JSONObject getMasterMarkWithoutVersion(int group) {
        if (masterSource != null) {
            return masterSource.getMasterMarkWithoutVersion(group);
        }

        LogX.e(TAG, "mMasterSource is empty.");
        return null;
    }

    @Override
    public boolean hasMaster() {
        if (masterSource != null) {
            return masterSource.hasMaster();
        }

        LogX.e(TAG, "mMasterSource is empty.");
        return false;
    }

    @Override
    public boolean hasHashMaster() {
        if (masterSource != null) {
            return masterSource.hasHashMaster();
        }

        LogX.e(TAG, "mMasterSource is empty.");
        return false;
    }

    @Override
    public boolean hasExclusiveMaster() {
        if (masterSource != null) {
            return masterSource.hasExclusiveMaster();
        }

        LogX.e(TAG, "mMasterSource is empty.");
        return false;
    }

    /**
     * 在Master组中随机选择一个
     *
     * @param excludeGroup Set
     * @return VSimInfo
     */
    public VSimInfo selectMaster(Set<String> excludeGroup) {
        if (null == masterSource) {
            LogX.e(TAG, "master source is null");
            return null;
        }

        // MasterSource makes the random choice among groups not listed in excludeGroup.
        VSimInfo master = masterSource.selectMasterRandom(excludeGroup);
        if (null == master) {
            LogX.e(TAG, "select master error");
            return null;
        }

        // The choice is committed to the TA in two steps, position then FPLMN. If either fails,
        // null is returned, though a failed FPLMN write leaves the new position already set in the
        // TA.
        LogX.i(TAG, "group=" + master.getGroup());
        LogX.i(TAG, "index=" + master.getIndex());

        // set position to TA
        if (false == setMasterPosition(master)) {
            LogX.e(TAG, "set master position error");
            return null;
        }

        // set FPLMN to TA
        if (false == setMasterFplmnTa(masterSource.getCurrentFplmn())) {
            LogX.w(TAG, "set select Master FplmnTa to Ta failed");
            return null;
        }

        return master;
    }

    /**
     * 获取兄弟的Include
     *
     * @return List
     */
    public List<String> getOtherGroupInclude() {
        if (null == masterSource) {
            LogX.e(TAG, "master source is null");
            return null;
        }

        return masterSource.getOtherGroupInclude();
    }

    /**
     * 更新MasterCard信息
     *
     * @param em MasterCard
     * @param sm List MasterCard
     * @param deviceId String
     * @return boolean
     */
    public boolean updateMasterCardInfo(MasterCard em, List<MasterCard> sm, String deviceId) {
        long begin = System.currentTimeMillis();
        try {
            List<MasterCard> array = null;
            // An empty sm list is sent to the TA as null, but updateMasterParams still receives
            // the original sm.
            if (sm != null && !sm.isEmpty()) {
                array = sm;
            }
            String taCode = CaProxy.f96(ContextUtils.getApplicationContext(),
                    em, array, deviceId, vsimLogic);
            // TEE文件错误时触发对应的事件处理
            parseTaCodeResult(taCode, 1);

            if (!checkTaResult(taCode)) {
                return false;
            }

            // A TA success still returns false when no master is cached, because there is nothing
            // to update locally.
            if (masterSource != null && masterSource.hasMaster()) {
                masterSource.updateMasterParams(em, sm);
            } else {
                LogX.e(TAG, "updateMasterCardInfo mMasterSource is empty.");
                return false;
            }
        } finally {
            LogX.s("TA", "updateMasterCardInfo", begin, System.currentTimeMillis(), 0);
        }
        return true;
    }

    @Override
    public JSONArray getAllMasterCardPublicInfo() {
        if (null == masterSource) {
            return null;
        }

        return masterSource.getAllMasterCardPublicInfo();
    }

    /**
     * 清除缓存的当前Master信息
     */
    public void clearCurrentMaster() {
        if (null != masterSource) {
            masterSource.setCurrentMaster(null);
        }
    }

    public boolean clearKeyAgreement(int type) {
        long start = System.currentTimeMillis();
        boolean ret = false;

        try {
            ret = checkTaResult(CaProxy.f100(ContextUtils.getApplicationContext(), type));
        } finally {
            LogX.s("TA", "clearKeyAgreement", start, System.currentTimeMillis(), 0);
        }

        return ret;
    }

    public boolean setOpiMasterParamTa(String groupId, String sysParam) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f104(ContextUtils.getApplicationContext(), groupId, sysParam));
        } finally {
            LogX.s("TA", "setOpiMasterParamTa", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 设置OPI
     *
     * @param groupId String
     * @param sysParam String
     * @return boolean
     */
    public boolean setOpiSlaveParamTa(String groupId, String sysParam) {
        long begin = System.currentTimeMillis();
        try {
            return checkTaResult(CaProxy.f114(ContextUtils.getApplicationContext(), groupId, sysParam));
        } finally {
            LogX.s("TA", "setOpiSlaveParamTa", begin, System.currentTimeMillis(), 0);
        }
    }

    public boolean isNeedSyncStrategy() {
        LogX.d(TAG, "NeedSyncStrategy: " + needSyncStrategy);
        return needSyncStrategy;
    }

    /**
     * Written here and reset to false by clearStrategy; the value is never stored in the TA.
     */
    public void setNeedSyncStrategy(boolean needSyncStrategy) {
        this.needSyncStrategy = needSyncStrategy;
    }

    /**
     * 获取TA中的流量上报信息
     *
     * @return reportTraffic
     */
    public static ReportTraffic getReportTraffic(String success, String failure) {
        // Reads signed traffic through the singleton, which also replaces that instance's
        // simTraffic cache.
        Traffic trafficInTa = getInstance().getSimTrafficBySign(success, failure);
        if (trafficInTa == null) {
            LogX.e(TAG, "TA traffic is empty");
            return null;
        }

        int model = trafficInTa.getModel();
        LogX.i(TAG, "model in TA traffic is:" + model);
        // A model of 0 is treated as no valid record and gives null.
        if (model == 0) {
            LogX.e(TAG, "model invalid in TA traffic");
            return null;
        }

        // Used bytes are rebuilt as total - left + used and clamped at zero: total 1000, left 400
        // and used 50 give 650. A negative cycle number is clamped the same way.
        long originalUsed = trafficInTa.getTotal() - trafficInTa.getLeft() + trafficInTa.getUsed();
        int cycleNo = trafficInTa.getCycleno();
        if (originalUsed < 0) {
            originalUsed = 0;
        }

        if (cycleNo < 0) {
            cycleNo = 0;
        }
        int totalUsed = trafficInTa.getTotalUsed();
        LogX.i(TAG, "TA traffic used:" + originalUsed + ", totalUsed:" + trafficInTa.getTotalUsed());

        // The computed value is converted to kilobytes and compared with the TA's totalUsed; a
        // mismatch is only logged, and the computed value is reported.
        long used = TrafficUtils.formatByteToKByte(originalUsed);

        if (totalUsed != used) {
            LogX.w(TAG, "TA traffic data error , used:" + used + ", totalUsed:" + trafficInTa.getTotalUsed() + " not equal.");
        }

        ReportTraffic traffic = new ReportTraffic();
        traffic.setUsed(used);
        traffic.setCycleno(cycleNo);
        traffic.setModel(model);
        traffic.setTsign(trafficInTa.getTsign());
        return traffic;
    }

    /**
     * 获取已加密串
     *
     * @param str String
     * @param encryptType String
     * @return String
     */
    public String getWhiteEncryptStr(String str, String encryptType) {
        // Empty input returns "" without a TA call, while a failed call returns null, so callers
        // can receive either empty result.
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        long begin = System.currentTimeMillis();
        try {
            String taResult = CaProxy.f108(ContextUtils.getApplicationContext(), str, encryptType);
            return parseTaContent(taResult);
        } finally {
            LogX.s("TA", "getWhiteEncryptStr", begin, System.currentTimeMillis(), 0);
        }
    }

    /**
     * 获取解密串
     *
     * @param str1 String
     * @param str2 String
     * @return String
     */
    public String getWhiteDecryptStr(String str1, String str2) {
        long begin = System.currentTimeMillis();
        try {
            String taResult = CaProxy.f109(ContextUtils.getApplicationContext(), str1, str2);
            return parseTaContent(taResult);
        } finally {
            LogX.s("TA", "getWhiteDecryptStr", begin, System.currentTimeMillis(), 0);
        }
    }

    private static String formatJsonArray(String jsonArrayString) throws VSimException {
        if (StringUtils.isEmpty(jsonArrayString, true)) {
            throw new VSimException("json arrayList of apn,include or exclude is empty");
        }
        // After StringUtils.removeBracket, every double quote is removed and the result trimmed;
        // empty input throws instead of returning an empty string.
        return StringUtils.removeBracket(jsonArrayString).replaceAll("\"", "").trim();
    }

    public void closeTaSession() {
        long begin = System.currentTimeMillis();
        try {
            // The reply is ignored, so the caller is never told whether the call failed.
            CaProxy.f116(ContextUtils.getApplicationContext());
        } finally {
            LogX.s("TA", "closeTaSession", begin, System.currentTimeMillis(), 0);
        }
    }

    private static String toJsonArrayString(String jsonString) throws VSimException {
        if (StringUtils.isEmpty(jsonString, true)) {
            throw new VSimException("json arrayList of apn,include or exclude is empty");
        }
        // Each comma field is wrapped in double quotes and the list in brackets with no escaping:
        // a,b becomes ["a","b"].
        String[] strArray = jsonString.split(",");
        if (strArray == null) {
            throw new VSimException("json arrayList,include  empty");
        }
        StringBuilder movedStrArray = new StringBuilder();
        movedStrArray.append('[');
        for (int i = 0; i < strArray.length; i++) {
            if (i > 0) {
                movedStrArray.append(',');
            }
            movedStrArray.append('\"').append(strArray[i]).append('\"');
        }
        movedStrArray.append(']');
        return movedStrArray.toString();
    }

    public Object getLock() {
        return LOCK;
    }
}
