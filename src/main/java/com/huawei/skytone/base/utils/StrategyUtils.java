/*
 * Parses a server strategy JSON string into a Strategy, converting traffic amounts from kilobytes
 * through TrafficUtils and building a ReportPolicy array from the rp list. One overload creates
 * and returns a new Strategy. The other fills a Strategy supplied by the caller; it stores
 * nextactpolicy raw, never reads ts and builds the report policies inline. Parse problems,
 * including missing required keys, surface as VSimException, with JSONException messages wrapped
 * into it.
 */
package com.huawei.skytone.base.utils;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.TrafficUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * StrategyUtils Definition
 */
public class StrategyUtils {

    private static final String TAG = "StrategyUtils";

    /**
     * All members are static, so no instance state exists and this constructor does nothing.
     */
    public StrategyUtils() {

    }

    /**
     * parse server strategy<br>
     * 
     * @param s strategy
     * @return strategy
     * @throws VSimException e
     */
    public static Strategy parseServerStrategy(String s) throws VSimException {
        if (StringUtils.isEmpty(s, true)) {
            LogX.e(TAG, "Strategy from server is empity.");
            throw new VSimException("Strategy from server is empity.");
        }

        Strategy strategy = new Strategy();
        try {
            JSONObject strategyJson = new JSONObject(s);
            strategy.setType(strategyJson.getInt("type"));

            // balance is stored raw here and overwritten below once threshold is known; balanceOri
            // keeps the raw value.
            int balance = strategyJson.getInt("balance");
            strategy.setBalance(balance);

            strategy.setLeft(strategyJson.getInt("left"));
            strategy.setLife(strategyJson.getInt("life"));
            strategy.setCycle(strategyJson.getInt("cycle"));
            int threshold = strategyJson.getInt("threshold");
            int act = strategyJson.getInt("act");
            strategy.setAct(act);
            strategy.setOrderId(strategyJson.getString("orderID"));
            // The ordered act|limit| text from parseNextActPolicy goes into both next-act fields.
            // A missing nextactpolicy key gives an empty string.
            String d = parseNextActPolicy(strategyJson.optString("nextactpolicy", ""));
            strategy.setSignNextActPolicy(d);
            strategy.setNextactpolicy(d);
            strategy.setTotalLimitTraffic(strategyJson.optInt("totalLimitTraffic"));
            // Act 3 with a threshold of -1 fails the whole parse.
            if (act == 3) {
                if (threshold == -1) {
                    throw new VSimException("invalid strategy, parse failed. act=" + act + ", threshold=" + threshold);
                }
            }
            strategy.setThresholdOri(threshold);
            // Only positive thresholds are converted to bytes. A threshold of 0 or a negative one
            // such as -1 is kept unchanged, and thresholdOri always holds the server value.
            if (threshold > 0) {
                strategy.setThreshold(TrafficUtils.formatKByteToByte(threshold));
            } else {
                strategy.setThreshold(threshold);
            }
            strategy.setBalanceOri(balance);
            // If either value is -1 the balance becomes Long.MAX_VALUE; for example, balance 500
            // with threshold -1 is stored as Long.MAX_VALUE. Otherwise balance is converted from
            // kilobytes.
            if (balance != -1 && threshold != -1) {
                strategy.setBalance(TrafficUtils.formatKByteToByte(balance));
            } else {
                strategy.setBalance(Long.MAX_VALUE);
            }
            // ts is read only when the TEE feature is supported, and there getLong makes it
            // mandatory, so a missing ts fails the parse.
            if(PlatformUtils.isSupportTeeNewFeature()){
                strategy.setmTs(strategyJson.getLong("ts"));
            }

            // A missing rp key makes getJSONArray throw, which ends as VSimException. Fewer than
            // three entries are rejected explicitly.
            JSONArray rpObject = strategyJson.getJSONArray("rp");
            if (rpObject == null || rpObject.length() < 3) {
                throw new VSimException("parse slave strategy rp data is wrong.");
            }

            strategy.setReportPolicy(getReportPolicy(rpObject));

            return strategy;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse slave strategy data:" + e.getMessage());
        }
    }

    /**
     * Every rp entry needs p and th above zero, so {"p":1,"th":0} fails the parse. th is converted
     * from kilobytes while p is kept as is. An entry that is not an object or lacks a key throws
     * JSONException, which is rethrown as VSimException.
     */
    private static ReportPolicy[] getReportPolicy(JSONArray rpObject) throws VSimException {
        int rpSize = rpObject.length();
        ReportPolicy[] reportPolicy = new ReportPolicy[rpSize];
        try {
            for (int i = 0; i < rpSize; i++) {
                JSONObject rpElement = rpObject.getJSONObject(i);
                reportPolicy[i] = new ReportPolicy();
                if ((rpElement.getInt("p") <= 0) || (rpElement.getInt("th") <= 0)) {
                    throw new VSimException("p and th must not negative.");
                }

                reportPolicy[i].setP(rpElement.getInt("p"));
                reportPolicy[i].setTh(TrafficUtils.formatKByteToByte(rpElement.getInt("th")));
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse slave strategy data:" + e.getMessage());
        }
        return reportPolicy;
    }

    /**
     * parse server strategy <br>
     * 
     * @param strategyString String
     * @param strategy Strategy
     * @throws VSimException VSimException
     */
    public static void parseServerStrategy(String strategyString, Strategy strategy) throws VSimException {
        // The caller's Strategy is written field by field, so if a later check throws, the fields
        // already set stay changed.
        if (StringUtils.isEmpty(strategyString, true)) {
            LogX.e(TAG, "Strategy from server is empity.");
            throw new VSimException("Strategy from server is empity.");
        }
        try {
            JSONObject strategyJson = new JSONObject(strategyString);
            strategy.setType(strategyJson.getInt("type"));

            int balance = strategyJson.getInt("balance");
            strategy.setBalance(balance);

            strategy.setLeft(strategyJson.getInt("left"));
            strategy.setLife(strategyJson.getInt("life"));
            strategy.setCycle(strategyJson.getInt("cycle"));
            int threshold = strategyJson.getInt("threshold");
            int act = strategyJson.getInt("act");
            strategy.setAct(act);
            strategy.setOrderId(strategyJson.getString("orderID"));

            // Unlike the other overload, the nextactpolicy text is stored as received, without
            // reordering, and in this one field only.
            strategy.setNextactpolicy(strategyJson.optString("nextactpolicy", ""));
            strategy.setTotalLimitTraffic(strategyJson.optInt("totalLimitTraffic"));
            if (act == 3) {
                if (threshold == -1) {
                    throw new VSimException("invalid strategy, parse failed. act=" + act + ", threshold=" + threshold);
                }
            }
            strategy.setThresholdOri(threshold);
            if (threshold > 0) {
                strategy.setThreshold(TrafficUtils.formatKByteToByte(threshold));
            } else {
                strategy.setThreshold(threshold);
            }
            strategy.setBalanceOri(balance);
            if (balance != -1 && threshold != -1) {
                strategy.setBalance(TrafficUtils.formatKByteToByte(balance));
            } else {
                strategy.setBalance(Long.MAX_VALUE);
            }

            JSONArray rpObject = strategyJson.getJSONArray("rp");
            if (rpObject == null || rpObject.length() < 3) {
                throw new VSimException("parse slave strategy rp data is wrong.");
            }

            // These are the same rules as in getReportPolicy, repeated inline.
            int rpSize = rpObject.length();
            ReportPolicy[] reportPolicy = new ReportPolicy[rpSize];
            for (int i = 0; i < rpSize; i++) {
                JSONObject rpElement = rpObject.getJSONObject(i);
                reportPolicy[i] = new ReportPolicy();
                if ((rpElement.getInt("p") <= 0) || (rpElement.getInt("th") <= 0)) {
                    throw new VSimException("p and th must not negative.");
                }

                reportPolicy[i].setP(rpElement.getInt("p"));
                reportPolicy[i].setTh(TrafficUtils.formatKByteToByte(rpElement.getInt("th")));
            }

            strategy.setReportPolicy(reportPolicy);
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse slave strategy data:" + e.getMessage());
        }

    }

    /**
     * parse next act policy<br>
     * 
     * @param nextactpolicy next act policy
     * @return next act policy
     * @throws JSONException e
     */
    private static String parseNextActPolicy(String nextactpolicy) throws JSONException {
        // Entries lacking limitedTraffic or act are skipped. The TreeMap orders the rest by
        // limitedTraffic ascending, and a repeated limit keeps the last act. For example,
        // [{"limitedTraffic":500,"act":2},{"limitedTraffic":100,"act":1}] gives "1|100|2|500|".
        // Malformed JSON throws JSONException to the caller.
        StringBuilder strategyStr = new StringBuilder();
        if (StringUtils.isEmpty(nextactpolicy)) {
            return strategyStr.toString();
        }

        JSONArray array = new JSONArray(nextactpolicy);
        Map<Integer, Integer> nextActMap = new TreeMap<Integer, Integer>();
        for (int j = 0; j < array.length(); j++) {
            JSONObject obj = array.getJSONObject(j);
            if (obj.has("limitedTraffic") && obj.has("act")) {
                nextActMap.put(obj.optInt("limitedTraffic"), obj.optInt("act"));
            }
        }

        for (Map.Entry<Integer, Integer> entry : nextActMap.entrySet()) {
            strategyStr.append(entry.getValue());
            strategyStr.append("|");
            strategyStr.append(entry.getKey());
            strategyStr.append("|");
        }

        return strategyStr.toString();
    }
}
