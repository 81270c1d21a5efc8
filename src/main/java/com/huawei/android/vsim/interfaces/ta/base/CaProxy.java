/*
 * Forwards virtual-SIM requests to a TaService and returns either the service's result string or
 * one built here. For many calls, the TA version reported by TaVersionService decides which
 * TaService method is used: version 5 and 6 paths often reshape arguments or call differently
 * numbered methods, while later versions pass fields through. Some calls are refused below a
 * minimum version with PARAM_ERROR_RESULT. Replies that must be read are unwrapped by parseContent
 * into content or null, and nonzero TA error codes go to logTeeErr. The master-card version kept
 * in VSimSpManager is written by f57 and f96 and read back by convertVsimInfoToMasterCard.
 */
package com.huawei.android.vsim.interfaces.ta.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.model.SlaveVSim;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.interfaces.ta.common.TaMessage;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.StrategyUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.ta.VSimLogicInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * CaProxy TA公共入口类
 *
 */
public final class CaProxy {
    public static final int TA_INVALID = -2;

    private static final String TAG = "CaProxy";

    /**
     * Returned without using the TA's reply: for calls that need no TA work on versions 5 or 6,
     * and for f58, f61, f99 and f100 once the reply has been handled here.
     */
    private static final String CA_SUCCESS_RESULT = "0,0,0";
    /**
     * Returned for rejected input: a null card, a list that is not an ArrayList, invalid report
     * policies, unparsable TA content, or a call the current TA version does not support.
     */
    private static final String PARAM_ERROR_RESULT = "4,0,0";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CaProxy() {
    }

    /**
     * The service is resolved again on every call rather than held in a field.
     */
    private static TaService getService() {
        // route is used when isEmui101() is true, routeLocal otherwise.
        return EmuiBuildVersion.isEmui101() ? Hive.INST.route(TaService.class)
                : Hive.INST.routeLocal(TaService.class);
    }

    /**
     * Like the other plain wrappers below, passes its arguments other than context straight to the
     * TaService method with the same number and returns that result unchanged.
     */
    public static final String f51(Context context) {
        TaService taService = getService();
        return taService.f51();
    }

    public static final String f52(Context context, String name) {
        TaService taService = getService();
        return taService.f52(name);
    }

    public static final String f53(Context context, String imsi, String imsi2, String acq,
            int operationtype) {
        TaService taService = getService();
        return taService.f53(imsi, imsi2, acq, operationtype);
    }

    public static final String f54(Context context, int sessionId, int sessionLen, String configType,
            String cardImsi) {
        TaService taService = getService();
        return taService.f54(sessionId, sessionLen, configType, cardImsi);
    }

    public static final String f55(Context context, int isVsim, int uid, String imsi,
            String iccId) {
        TaService taService = getService();
        return taService.f55(isVsim, uid, imsi, iccId);
    }

    public static final String f56(Context context, int retCode) {
        TaService taService = getService();
        return taService.f56(retCode);
    }

    /**
     * 同步主卡数据，TA版本5、6使用各自的接口
     */
    public static final String f57(Context context, MasterCardFull masterCard,
            List<MasterCardFull> slaveCardList, String acq, String iccid) {
        // The version is fetched from TaVersionService at each comparison. Versions 5 and 6 take
        // the master card apart field by field. Any other version hands the whole card, the slave
        // list and iccid to f57.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            // On versions 5 and 6 a null card is rejected before any field is read. slaveCardList
            // and iccid are not sent on these paths.
            if (masterCard == null) {
                return PARAM_ERROR_RESULT;
            }
            // Saved before the TA call, whatever the TA then returns. convertVsimInfoToMasterCard
            // later restores the card version from this store on versions 5 and 6.
            VSimSpManager.getInstance().saveUpdatedMasterVersion(masterCard.getVersion());
            // Only the first SIM entry's data is sent, so getSimList() must hold at least one
            // element. Both the card's own acq and the caller's acq go through.
            return getService().f200(masterCard.getImsi(),
                    masterCard.getModel(),
                    masterCard.getInclude(),
                    masterCard.getExclude(),
                    masterCard.getSimList().get(0).getmData(),
                    masterCard.getSimCommon().toXMLmutableStr(),
                    masterCard.getApn(),
                    masterCard.getVersion(),
                    masterCard.getAcq(), acq);
        } else if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            if (masterCard == null) {
                return PARAM_ERROR_RESULT;
            }
            VSimSpManager.getInstance().saveUpdatedMasterVersion(masterCard.getVersion());
            // Same field list as version 5 but via f300, which also takes the card's original
            // include list.
            return getService().f300(masterCard.getImsi(),
                    masterCard.getModel(),
                    masterCard.getInclude(),
                    masterCard.getExclude(),
                    masterCard.getSimList().get(0).getmData(),
                    masterCard.getSimCommon().toXMLmutableStr(),
                    masterCard.getApn(),
                    masterCard.getVersion(),
                    masterCard.getAcq(), acq, masterCard.getIncludeOri());
        }
        return getService().f57(masterCard, slaveCardList, acq, iccid);
    }

    /**
     * 同步子卡及其策略；TA版本5时下发加密策略，并用TA返回内容更新策略
     */
    public static final String f58(Context context, SlaveVSim slave, Strategy strategy,
            String iccid, VSimLogicInterface vsimLogic) {
        // Version 5 sends the encrypted strategy only when getEnc() is not 1 and both the
        // encrypted strategy and its hash are non-empty. Otherwise the call ends with
        // PARAM_ERROR_RESULT and no TA call.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            if (strategy.getEnc() != 1 && !TextUtils.isEmpty(strategy.getEncryptStrategy())
                    && !TextUtils.isEmpty(strategy.getHash())) {
                // The APN field must hold at least three comma-separated entries, or indexing
                // throws ArrayIndexOutOfBoundsException. Each entry is trimmed, and entries after
                // the third are not sent. For example, "a, b ,c" gives "a", "b" and "c".
                String[] apns = slave.getApn().split(",");
                String firstApn = apns[0].trim();
                String secondApn = apns[1].trim();
                String thirdApn = apns[2].trim();
                String result = getService().f201(slave.getImsi(), slave.getModel(),
                        slave.getSwitchType(), slave.getInclude(),
                        slave.getExclude(), slave.getSim().toXMLimmutableStr(),
                        slave.getSim().toXMLmutableStr(), firstApn,
                        secondApn, thirdApn, strategy.getEncryptStrategy(), strategy.getHash(),
                        slave.getAcq(), iccid);
                // A null content means the reply was empty, could not be parsed, or carried a
                // nonzero error code. The raw reply is then returned so the caller still sees the
                // TA codes.
                String content = parseContent(result, vsimLogic);
                if (content == null) {
                    return result;
                }
                try {
                    // Fills the passed strategy in place from the returned content. Success is
                    // reported as CA_SUCCESS_RESULT instead of the TA reply.
                    StrategyUtils.parseServerStrategy(content, strategy);
                    return CA_SUCCESS_RESULT;
                } catch (VSimException e) {
                    LogX.e(TAG, "parseServerStrategy error" + e.getMessage());
                    return PARAM_ERROR_RESULT;
                }
            } else {
                return PARAM_ERROR_RESULT;
            }
        } else {
            // Covers every version other than 5, including versions below it.
            return saveSlaveDefault(context, slave, strategy, iccid);
        }
    }

    /**
     * Sends the slave card plus its strategy, choosing among three TaService methods by version
     * range: up to 7, 8 to 14, and above 14. Each later range sends the earlier fields plus more.
     */
    private static final String saveSlaveDefault(Context context, SlaveVSim slave, Strategy strategy,
            String iccid) {
        String[] apns = slave.getApn().split(",");
        String firstApn = apns[0].trim();
        String secondApn = apns[1].trim();
        String thirdApn = apns[2].trim();
        String result;
        // A null strategy is rejected before any field is read from it.
        if (strategy == null) {
            LogX.e(TAG, "strategy is null.");
            return PARAM_ERROR_RESULT;
        }
        ReportPolicy[] policys = strategy.getReportPolicy();
        // This check guards the fixed indexing below, which reads policies 0, 1 and 2.
        if (!ReportPolicy.isValidReportPolicy(policys)) {
            LogX.e(TAG, "ReportPolicy is invalid or null..");
            return PARAM_ERROR_RESULT;
        }
        // Versions up to 7 take the base field set, without the strategy timestamp.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() <= 7) {
            result = getService().f58(slave.getImsi(), slave.getModel(), slave.getSwitchType(),
                    slave.getInclude(), slave.getExclude(), slave.getSim().toXMLimmutableStr(),
                    slave.getSim().toXMLmutableStr(), firstApn, secondApn, thirdApn, slave.getAcq(),
                    strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                    strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                    policys[0].getP(), policys[0].getTh(),
                    policys[1].getP(), policys[1].getTh(),
                    policys[2].getP(), policys[2].getTh(),
                    iccid,
                    slave.getIncludeOri(), slave.getExcludeOri(),
                    strategy.getThresholdOri(), strategy.getBalanceOri());
        } else {
            String simImmuta;
            String simMuta;
            // When getNeedSec() is true, the card's diff and common strings are sent in place of
            // the SIM XML strings.
            if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                simImmuta = slave.getDiff();
                simMuta = slave.getCommon();
            } else {
                simImmuta = slave.getSim().toXMLimmutableStr();
                simMuta = slave.getSim().toXMLmutableStr();
            }
            LogX.i(TAG, "ts is :" + strategy.getmTs());
            // Versions 8 to 14 add the strategy timestamp. Above 14, f118 also sends the throttle
            // APN, next-action policy, total traffic limit, getSignThrottleApn and
            // getSignNextActPolicy.
            if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() <= 14) {
                result = getService().f106(slave.getImsi(), slave.getModel(), slave.getSwitchType(),
                        slave.getInclude(), slave.getExclude(), simImmuta,
                        simMuta, firstApn, secondApn, thirdApn, slave.getAcq(),
                        strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                        strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                        policys[0].getP(), policys[0].getTh(),
                        policys[1].getP(), policys[1].getTh(),
                        policys[2].getP(), policys[2].getTh(),
                        iccid,
                        slave.getIncludeOri(), slave.getExcludeOri(),
                        strategy.getThresholdOri(), strategy.getBalanceOri(), strategy.getmTs());
            } else {
                result = getService().f118(slave.getImsi(), slave.getModel(), slave.getSwitchType(),
                        slave.getInclude(), slave.getExclude(), simImmuta,
                        simMuta, firstApn, secondApn, thirdApn, slave.getAcq(),
                        strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                        strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                        policys[0].getP(), policys[0].getTh(),
                        policys[1].getP(), policys[1].getTh(),
                        policys[2].getP(), policys[2].getTh(),
                        iccid,
                        slave.getIncludeOri(), slave.getExcludeOri(),
                        strategy.getThresholdOri(), strategy.getBalanceOri(), strategy.getmTs(), slave.getThrottleApn(),
                        strategy.getNextactpolicy(), strategy.getTotalLimitTraffic(),
                        slave.getSignThrottleApn(),
                        strategy.getSignNextActPolicy());
            }
        }
        return result;
    }

    /**
     * Version 5 routes to f202 instead. All other versions go to f59 with the same model.
     */
    public static final String f59(Context context, int model) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            return getService().f202(model);
        }
        return getService().f59(model);
    }

    /**
     * TA版本5、6时：4直接返回成功，5按1处理
     */
    public static final String f60(Context context, int isMaster) {
        // Example on version 6: isMaster 5 reaches the service as f60(1), 4 makes no TA call, and
        // 3 passes as 3. On version 7 even 4 and 5 pass through unchanged.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            if (isMaster == 4) {
                return CA_SUCCESS_RESULT;
            } else if (isMaster == 5) {
                return getService().f60(1);
            } else {
                return getService().f60(isMaster);
            }
        }
        return getService().f60(isMaster);
    }

    /**
     * 同步策略；TA版本5时下发加密策略，并用TA返回内容更新策略
     */
    public static final String f61(String iccid, int cmd, Strategy strategy, String acq,
            String contex, VSimLogicInterface vsimLogic) {
        // The same gate as in f58 applies. The encrypted strategy, its hash, cmd, iccid and contex
        // go to f203; acq is not sent on this path.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            if (strategy.getEnc() != 1 && !TextUtils.isEmpty(strategy.getEncryptStrategy())
                    && !TextUtils.isEmpty(strategy.getHash())) {
                String result = getService().f203(iccid, cmd, strategy.getEncryptStrategy(),
                        strategy.getHash(), contex);
                // As in f58, a failed reply is returned raw. Otherwise the strategy object is
                // updated in place and success is reported.
                String content = parseContent(result, vsimLogic);
                if (content == null) {
                    return result;
                }
                try {
                    StrategyUtils.parseServerStrategy(content, strategy);
                    return CA_SUCCESS_RESULT;
                } catch (VSimException e) {
                    LogX.e(TAG, "parseServerStrategy error" + e.getMessage());
                    return PARAM_ERROR_RESULT;
                }
            } else {
                return PARAM_ERROR_RESULT;
            }
        } else {
            return saveStrategyDefault(iccid, cmd, strategy, contex);
        }
    }

    /**
     * Chooses f61, f105 or f117 using the same version ranges as saveSlaveDefault. The strategy
     * must be non-null, and its report policies are validated before three of them are read by
     * index.
     */
    private static final String saveStrategyDefault(String iccid, int cmd, Strategy strategy,
            String acq) {
        ReportPolicy[] policys = strategy.getReportPolicy();
        if (!ReportPolicy.isValidReportPolicy(policys)) {
            LogX.e(TAG, "ReportPolicy is invalid or null..");
            return PARAM_ERROR_RESULT;
        }
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() <= 7) {
            return getService().f61(iccid,
                    cmd,
                    strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                    strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                    policys[0].getP(), policys[0].getTh(),
                    policys[1].getP(), policys[1].getTh(),
                    policys[2].getP(), policys[2].getTh(),
                    acq,
                    strategy.getThresholdOri(), strategy.getBalanceOri());

        } else if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() <= 14) {
            // Versions 8 to 14 add the strategy timestamp.
            return getService().f105(iccid,
                    cmd,
                    strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                    strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                    policys[0].getP(), policys[0].getTh(),
                    policys[1].getP(), policys[1].getTh(),
                    policys[2].getP(), policys[2].getTh(),
                    acq,
                    strategy.getThresholdOri(), strategy.getBalanceOri(), strategy.getmTs());

        } else {
            // Above version 14, the next-action policy, total traffic limit and
            // getSignNextActPolicy are also sent.
            return getService().f117(iccid,
                    cmd,
                    strategy.getType(), strategy.getBalance(), strategy.getLeft(), strategy.getLife(),
                    strategy.getCycle(), strategy.getThreshold(), strategy.getAct(), strategy.getOrderId(),
                    policys[0].getP(), policys[0].getTh(),
                    policys[1].getP(), policys[1].getTh(),
                    policys[2].getP(), policys[2].getTh(),
                    acq,
                    strategy.getThresholdOri(), strategy.getBalanceOri(), strategy.getmTs(),
                    strategy.getNextactpolicy(), strategy.getTotalLimitTraffic(), strategy.getSignNextActPolicy());
        }
    }

    public static final Strategy f62(Context context, String iccid,
            int cmd, VSimLogicInterface vsimLogic) {
        // Reads a strategy back from the TA. Version 5 asks f204 and lets StrategyUtils build the
        // object, giving null if that throws VSimException. Other versions use the #-separated
        // text handled by parseStrategyStr.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            String content = getService().f204(iccid, cmd);
            try {
                return StrategyUtils.parseServerStrategy(parseContent(content, vsimLogic));
            } catch (VSimException e) {
                LogX.e(TAG, "parseServerStrategy error" + e.getMessage());
                return null;
            }
        } else {
            return getStrategyDefault(context, iccid, cmd, vsimLogic);
        }
    }

    private static Strategy getStrategyDefault(Context context, String iccid,
            int cmd, VSimLogicInterface vsimLogic) {
        // Any TA error makes parseContent return null, which parseStrategyStr turns into a null
        // strategy.
        return parseStrategyStr(parseContent(getService().f62(iccid, cmd), vsimLogic));
    }

    /**
     * 解析策略字符串为策略对象
     * @param strStrategy    策略字符串，以#分隔
     * @return    策略对象，解析失败返回null
     */
    public static Strategy parseStrategyStr(String strStrategy) {
        if (StringUtils.isEmpty(strStrategy, true)) {
            return null;
        }
        // Field order: type, balance, left, life, cycle, threshold, act, orderId, then three
        // report-policy pairs of p and th. Balance, threshold and every th are parsed as long,
        // orderId stays as text, and the rest are int.
        final String split = "#";
        String[] strategyParts = strStrategy.split(split);
        // Fewer than 14 fields is rejected, and fields after the 14th are ignored. String.split
        // drops trailing empty strings, so input ending in empty fields counts short.
        if (strategyParts.length < 14) {
            LogX.w(TAG, "getStrategy params error");
            return null;
        }

        // Example: "1#500#2#30#7#80#0#A1#1#10#2#20#3#30" gives type 1, balance 500, left 2,
        // threshold 80, orderId "A1" and policies (1,10), (2,20), (3,30).
        Strategy strategy = new Strategy();
        try {
            strategy.setType(Integer.parseInt(strategyParts[0]));
            strategy.setBalance(Long.parseLong(strategyParts[1]));
            strategy.setLeft(Integer.parseInt(strategyParts[2]));
            strategy.setLife(Integer.parseInt((strategyParts[3])));
            strategy.setCycle(Integer.parseInt(strategyParts[4]));
            strategy.setThreshold(Long.parseLong((strategyParts[5])));
            strategy.setAct(Integer.parseInt(strategyParts[6]));
            strategy.setOrderId(strategyParts[7]);
            ReportPolicy[] policys = new ReportPolicy[3];
            policys[0] = new ReportPolicy();
            policys[0].setP(Integer.parseInt(strategyParts[8]));
            policys[0].setTh(Long.parseLong(strategyParts[9]));
            policys[1] = new ReportPolicy();
            policys[1].setP(Integer.parseInt(strategyParts[10]));
            policys[1].setTh(Long.parseLong(strategyParts[11]));
            policys[2] = new ReportPolicy();
            policys[2].setP(Integer.parseInt(strategyParts[12]));
            policys[2].setTh(Long.parseLong(strategyParts[13]));
            strategy.setReportPolicy(policys);
            return strategy;
        } catch (NumberFormatException e) {
            LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
            return null;
        }

    }

    public static final String f63(Context context, int iccid, int acq) {
        TaService taService = getService();
        return taService.f63(iccid, acq);
    }

    public static final String f64(Context context, int type) {
        TaService taService = getService();
        return taService.f64(type);
    }

    public static final String f65(Context context, int size) {
        TaService taService = getService();
        return taService.f65(size);
    }

    /**
     * Plain pass-through, with the three traffic amounts kept as long.
     */
    public static final String f66(Context context, String iccid, long remain, long used, long total, int type) {
        TaService taService = getService();
        return taService.f66(iccid, remain, used, total, type);
    }

    public static final String f67(Context context) {
        TaService taService = getService();
        return taService.f67();
    }

    public static final String f68(Context context) {
        TaService taService = getService();
        return taService.f68();
    }

    public static final String f69(Context context, int type) {
        TaService taService = getService();
        return taService.f69(type);
    }

    public static final String f70(Context context, int type) {
        TaService taService = getService();
        return taService.f70(type);
    }

    public static final String f71(Context context) {
        TaService taService = getService();
        return taService.f71();
    }

    public static final String f72(Context context) {
        TaService taService = getService();
        return taService.f72();
    }

    public static final String f73(Context context, String type) {
        TaService taService = getService();
        return taService.f73(type);
    }

    public static final String f74(Context context, int type) {
        TaService taService = getService();
        return taService.f74(type);
    }

    public static final String f75(Context context, int type, String value) {
        // Versions 5 and 6 send to f205, the same method f96 uses to write common data with type
        // 7.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            return getService().f205(type, value);
        } else {
            TaService taService = getService();
            return taService.f75(type, value);
        }
    }

    public static final String f76(Context context, int iccId, int type, int status, String value) {
        TaService taService = getService();
        return taService.f76(iccId, type, status, value);
    }

    public static final String f78(Context context, int iccId) {
        TaService taService = getService();
        return taService.f78(iccId);
    }

    public static final String f79(Context context, int iccId, String state, int type, int num) {
        TaService taService = getService();
        return taService.f79(iccId, state, type, num);
    }

    /**
     * 按级别输出日志：0 debug，1 info，2 warn，3 error
     *
     * @param type 日志级别
     * @param tag tag
     * @param logs 日志内容
     */
    public static void f77(int type, String tag, String logs) {
        // Levels outside 0 to 3 are dropped without logging.
        if (type == 0) {
            LogX.d(tag, logs);
        } else if (type == 1) {
            LogX.i(tag, logs);
        } else if (type == 2) {
            LogX.w(tag, logs);
        } else if (type == 3) {
            LogX.e(tag, logs);
        }
    }

    public static final String f80(Context context, String iccId) {
        TaService taService = getService();
        return taService.f80(iccId);
    }

    public static final String f81(Context context, String iccid, long remain, long used, long total, int uid, int type, String imsi, int calc, int index) {
        // Version 5 calls f206 with only the first six values, so imsi, calc and index are not
        // sent.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            return getService().f206(iccid, remain, used, total, uid, type);
        } else {
            return getService().f81(iccid, remain, used, total, uid, type, imsi, calc, index);
        }
    }

    public static final Traffic f82(Context context, int type, VSimLogicInterface vsimLogic) {
        // Version 5 requests with empty iccid and imsi and type 0, whatever type was passed, and
        // reads the reply with Traffic.parseOld. Other versions send type and use Traffic.parse. A
        // TA error hands null content to either parser.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            String content = getService().f207("", "",
                    0);
            content = parseContent(content, vsimLogic);
            return Traffic.parseOld(0, content);
        }
        String content = getService().f82(type);
        content = parseContent(content, vsimLogic);
        return Traffic.parse(content);
    }

    /**
     * 仅TA版本5支持，其他版本返回null
     */
    public static final Traffic f82(Context context, String iccid, String imsi,
            int type, VSimLogicInterface vsimLogic) {
        // The given type is used both in the f207 request and by parseOld to read the reply.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            String content = getService().f207(iccid, imsi,
                    type);
            content = parseContent(content, vsimLogic);
            return Traffic.parseOld(type, content);
        }
        return null;
    }

    public static final String f83(Context context, int type) {
        // Version 5 calls f208, which takes no arguments.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            return getService().f208();
        } else {
            return getService().f83(type);
        }
    }

    public static final String f84(Context context) {
        return getService().f84();
    }

    public static final String f85(Context context) {
        return getService().f85();
    }

    /**
     * Plain pass-throughs from here to f94, with no version check.
     */
    public static final String f86(Context context, int type, String value) {
        return getService().f86(type,
                value);
    }

    public static final String f87(Context context, int type, int value) {
        return getService().f87(type,
                value);
    }

    public static final String f88(Context context, int type, String value) {
        return getService().f88(type,
                value);
    }

    public static final String f89(Context context, int type, String value) {
        return getService().f89(type,
                value);
    }

    public static final String f90(Context context, int iccid, int type) {
        return getService().f90(iccid,
                type);
    }

    public static final String f91(Context context, int type) {
        return getService().f91(type);
    }

    public static final String f92(Context context, String iccid, String acq, String imsi) {
        return getService().f92(iccid,
                acq, imsi);
    }

    public static final String f93(Context context, String type) {
        return getService().f93(type);
    }

    public static final String f94(Context context, String iccid, String tmo, String version, String country,
            String include, String exclude, String ver) {
        return getService().f94(iccid, tmo, version, country, include, exclude,
                ver);
    }

    public static final String f95(Context context, String iccid, String tmo, int type) {
        // Version 5 uses f209 and version 9 uses f110, both with the same three arguments. Every
        // other version uses f95.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            return getService().f209(iccid, tmo, type);
        } else if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 9) {
            return getService().f110(iccid, tmo, type);
        }
        return getService().f95(iccid, tmo, type);
    }

    /**
     * TA版本5、6时先下发主卡信息，成功后再设置公共数据
     */
    public static final String f96(Context context, MasterCard masterCard, List<MasterCard> slaveCardList,
            String iccid, VSimLogicInterface logic) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            // For versions 5 and 6 the work takes two TA calls. The second, f205 with type 7 and
            // the card's common data, runs only if parseContentToBoolean accepts the first reply;
            // otherwise that first reply is returned as is.
            if (masterCard == null) {
                return PARAM_ERROR_RESULT;
            }
            // Saved before either call, so it is stored even when the TA rejects the card.
            VSimSpManager.getInstance().saveUpdatedMasterVersion(masterCard.getVersion());
            // The card's apn, acq, include, exclude, the literal "2" and the card version fill the
            // arguments after iccid, in that order.
            String result = getService().f94(iccid,
                    masterCard.getApn(),
                    masterCard.getAcq(),
                    masterCard.getInclude(),
                    masterCard.getExclude(),
                    "2",
                    masterCard.getVersion());
            if (!parseContentToBoolean(result, logic)) {
                return result;
            }
            return getService().f205(7, masterCard.getCommon());
        }
        // Other versions need an ArrayList to match the service's parameter type. A null list or
        // another List implementation yields PARAM_ERROR_RESULT.
        if (slaveCardList instanceof ArrayList<?>) {
            return getService().f96(masterCard, (ArrayList<MasterCard>) slaveCardList, iccid);
        } else {
            LogX.e(TAG, "Input obj2 is not a arrayList!");
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f97(Context context, int type, int str) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            // Versions 5 and 6 report success without calling the TA.
            return CA_SUCCESS_RESULT;
        }
        return getService().f97(type,
                str);
    }

    public static final String f98(Context context, int iccid, String type, int teeCode, int caCode) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            // Same version rule as f97.
            return CA_SUCCESS_RESULT;
        }
        return getService().f98(iccid,
                type, teeCode, caCode);
    }

    /**
     * TA版本5、6时从TA读取虚拟卡信息（#分隔）并写回主卡对象
     */
    public static final String f99(Context context, MasterCardFull notAfter, List<MasterCardFull> notBefore,
            VSimLogicInterface logic) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            // notAfter is the card that receives the parsed data, so it must be non-null.
            if (notAfter == null) {
                return PARAM_ERROR_RESULT;
            }
            // Reads the record with f202(1) and unwraps it. An empty or failed reply gives
            // PARAM_ERROR_RESULT.
            String result = parseContent(getService().f202(1), logic);
            if (StringUtils.isEmpty(result, true)) {
                return PARAM_ERROR_RESULT;
            }
            final String split = "#";
            // Expected layout: imsi#model#switchType#include#exclude#acq#mutableData, with at
            // least seven fields. For example, "I#1#2#in#ex#aq#d" yields model 1 and switchType 2.
            String[] vsimParts = result.split(split);
            if (vsimParts.length < 7) {
                LogX.w(TAG, "getVSimInfo params error");
                return PARAM_ERROR_RESULT;
            }
            try {
                // Both numbers are parsed before the card is touched, so a NumberFormatException
                // leaves notAfter unchanged.
                int model = Integer.parseInt(vsimParts[1]);
                int switchType = Integer.parseInt((vsimParts[2]));
                VSimInfo vSimInfo = new VSimInfo();
                vSimInfo.setImsi(vsimParts[0]);
                vSimInfo.setModel(model);
                vSimInfo.setSwitchType(switchType);
                vSimInfo.setInclude(vsimParts[3]);
                vSimInfo.setExclude(vsimParts[4]);
                vSimInfo.setAcq(vsimParts[5]);
                vSimInfo.setSimdataMutable(vsimParts[6]);
                convertVsimInfoToMasterCard(notAfter, vSimInfo);
                return CA_SUCCESS_RESULT;
            } catch (NumberFormatException e) {
                LogX.w(TAG, "catch NumberFormatException: " + e.getMessage());
                return PARAM_ERROR_RESULT;
            }
        } else {
            // On other versions notBefore must be an ArrayList; notAfter is passed on as given.
            if (notBefore instanceof ArrayList<?>) {
                return getService().f99(notAfter, (ArrayList<MasterCardFull>) notBefore);
            } else {
                LogX.e(TAG, "Input obj2 is not a arrayList!");
                return PARAM_ERROR_RESULT;
            }
        }
    }

    /**
     * Copies the parsed fields onto the card. Include is written to both include and includeOri,
     * and the mutable SIM data becomes the card's common field. On versions 5 and 6 the version is
     * taken from the value saved by f57 or f96, as the TA record holds none.
     */
    private static final void convertVsimInfoToMasterCard(MasterCardFull masterCard, VSimInfo vSimInfo) {
        masterCard.setAcq(vSimInfo.getAcq());
        masterCard.setModel(vSimInfo.getModel());
        masterCard.setInclude(vSimInfo.getInclude());
        masterCard.setExclude(vSimInfo.getExclude());
        masterCard.setCommon(vSimInfo.getSimdataMutable());
        masterCard.setIncludeOri(vSimInfo.getInclude());
        masterCard.setAcq(vSimInfo.getAcq());
        masterCard.setImsi(vSimInfo.getImsi());
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                || Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            masterCard.setVersion(VSimSpManager.getInstance().getUpdatedMasterVersion());
        }
    }

    public static final String f100(Context context, int type) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            // Versions 5 and 6 send their version number as a literal, discard the TA reply and
            // return CA_SUCCESS_RESULT. Other versions pass the current version and return the
            // reply. Example: on version 6, f100(ctx, 3) calls f100(3, 6) and returns the success
            // string.
            getService().f100(type,
                    5);
            return CA_SUCCESS_RESULT;
        } else if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 6) {
            getService().f100(type,
                    6);
            return CA_SUCCESS_RESULT;
        }
        return getService().f100(type,
                Hive.INST.route(TaVersionService.class).getCurrTaVersion());
    }

    public static final String f101(Context context) {
        return getService().f101();
    }

    public static final String f102(Context context, int cmdNum, String str, int cardId, int cardIndex,
            String cardInfo) {
        // Supported only above version 7. Versions 7 and below get PARAM_ERROR_RESULT with no TA
        // call.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 7) {
            return getService().f102(cmdNum, str,
                    cardId, cardIndex, cardInfo);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f103(Context context) {
        // Same version gate as f102.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 7) {
            return getService().f103();
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    /**
     * 解析TA返回的消息
     *
     * @param out TA返回的原始字符串
     * @param logic logic
     * @return 成功时返回消息内容，否则返回null
     */
    private static String parseContent(String out, VSimLogicInterface logic) {
        // Success needs a TaMessage that parses and has both CA and TA error codes at zero;
        // anything else gives null. Nonzero codes go to logTeeErr, which reports only codes it
        // recognises.
        if (StringUtils.isEmpty(out, true)) {
            return null;
        }
        TaMessage msg = TaMessage.parse(out);
        if (msg == null) {
            LogX.e(TAG, "parse ta msg fail");
            return null;
        }
        // The code pair is logged for every parsed reply, whether it succeeded or not.
        LogX.i(TAG, "ta Content code: [" + msg.getCaErrCode() + ", " + msg.getTaErrCode() + "]");
        if (msg.getCaErrCode() != 0 || 0L != msg.getTaErrCode()) {
            logTeeErr(msg.getTaErrCode(), logic);
            return null;
        }
        return msg.getContent();
    }

    /**
     * 解析TA返回的消息是否成功
     *
     * @param out TA返回的原始字符串
     * @param logic logic
     * @return 是否成功
     */
    private static boolean parseContentToBoolean(String out, VSimLogicInterface logic) {
        // Applies the same checks as parseContent, logging the code pair at debug instead of info,
        // but returns only the outcome and drops the content.
        if (StringUtils.isEmpty(out, true)) {
            return false;
        }
        TaMessage msg = TaMessage.parse(out);
        if (msg == null) {
            LogX.e(TAG, "parse ta msg failed");
            return false;
        }
        LogX.d(TAG, "ta Content code: [" + msg.getCaErrCode() + ", " + msg.getTaErrCode() + "]");
        if (msg.getCaErrCode() != 0 || 0L != msg.getTaErrCode()) {
            logTeeErr(msg.getTaErrCode(), logic);
            return false;
        }
        return true;
    }

    public static final String f104(Context context, String operationType, String clientIccid) {
        // Requires a version above 7, like f102.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 7) {
            return getService().f104(operationType, clientIccid);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f114(Context context, String operationType, String clientIccid) {
        // Requires version 12 or above, as does f115.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 11) {
            return getService().f114(operationType, clientIccid);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f115(Context context, int type, String value, int index) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 11) {
            return getService().f115(type, value, index);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    /**
     * Plain pass-throughs with no version check, down to f116.
     */
    public static final String f108(Context context, String version, String strCount) {
        return getService().f108(version, strCount);
    }

    public static final String f109(Context context, String states, String acq) {
        return getService().f109(states, acq);
    }

    public static final String f111(Context context, ReportTrafficInfo info, String iccid, String imsi) {
        return getService().f111(info, iccid, imsi);
    }

    public static final String f112(Context context, List<ReportTraffic> listTraff) {
        // Only an ArrayList is forwarded. A null list or any other List type yields
        // PARAM_ERROR_RESULT.
        if (listTraff instanceof ArrayList<?>) {
            return getService().f112((ArrayList<ReportTraffic>) listTraff);
        } else {
            LogX.e(TAG, "Input obj2 is not a arrayList!");
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f113(Context context, String acq, long remain, long used,
            long total, int ts, int code, String state, int index, int plan) {
        return getService().f113(acq, remain, used, total, ts, code, state,
                index, plan);
    }

    public static final void f116(Context context) {
        // The service result, if any, is not returned to the caller.
        getService().f116();
    }

    public static final String f119(Context context, int index) {
        // Requires version 15 or above, as does f120.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 14) {
            return getService().f119(index);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    public static final String f120(Context context, int index) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() > 14) {
            return getService().f120(index);
        } else {
            return PARAM_ERROR_RESULT;
        }
    }

    /**
     * 将TEE错误码映射为错误类型并上报，未识别的错误码忽略
     *
     * @param reason TEE错误码
     * @param logic 上层接口
     */
    public static void logTeeErr(long reason, VSimLogicInterface logic) {
        // Only four specific codes map to a type. Unrecognised codes, including 0, return before
        // logging, so only types 1 to 4 are ever reported.
        int type = 0;
        if (reason == 2147487751L) {
            type = 1;
        } else if (reason == 4294930695L || reason == 4294574113L) {
            type = 2;
        } else if (reason == 4294914084L) {
            type = 3;
        } else if (reason == 4294574144L) {
            type = 4;
        } else {
            return;
        }
        LogX.i(TAG, "tee error, type: " + type);
        // With a null logic the type is still logged locally but not passed on. The text sent with
        // the type is empty.
        if (logic != null) {
            logic.logTeeErr(type, "");
        }
    }
}
