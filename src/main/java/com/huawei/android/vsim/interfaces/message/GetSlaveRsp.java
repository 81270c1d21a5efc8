/*
 * Parses the getslave response. decode() lets the parent decode the content and read the result
 * code. On code 0 it fills the slave SIM, hash, strategy, rebuy policy, optional order info, extra
 * traffic info, signature and MCC models from the JSON, then bumps the response counter and clears
 * the stored error lists. parseSlave turns the nested "data" string into a SlaveVSim. decode
 * returns null on every path, so callers read results through the getters, and any JSON error
 * becomes a VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.interfaces.model.ReBuyPolicy;
import com.huawei.android.vsim.interfaces.model.SlaveVSim;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.logic.slaveabnormal.model.MccModel;
import com.huawei.android.vsim.model.SimData;
import com.huawei.android.vsim.model.SimDataParser;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.StrategyUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETSLAVE 命令响应实体
 *
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class GetSlaveRsp extends VSimResponse {
    private static final String TAG = "GetSlaveRsp";
    private SlaveVSim mSim;
    private String mHash;
    private String mSign;
    private ArrayList<MccModel> mccModels;
    /**
     * Holds the raw "mccModels" array alongside the decoded list in mccModels.
     */
    private JSONArray mccModelObj;
    private Strategy mStrategy;
    private ReBuyPolicy mReBuyPolicy;
    private ExtTrafficInfo mExtTrafficInfo;
    private OrderInfo mOrderInfo;

    public void setMExtTrafficInfo(ExtTrafficInfo mExtTrafficInfo) {
        this.mExtTrafficInfo = mExtTrafficInfo;
    }

    public void setMHash(String mHash) {
        this.mHash = mHash;
    }

    public void setMOrderInfo(OrderInfo mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
    }

    public void setMReBuyPolicy(ReBuyPolicy mReBuyPolicy) {
        this.mReBuyPolicy = mReBuyPolicy;
    }

    public void setMSign(String mSign) {
        this.mSign = mSign;
    }

    public void setMSim(SlaveVSim mSim) {
        this.mSim = mSim;
    }

    public void setMStrategy(Strategy mStrategy) {
        this.mStrategy = mStrategy;
    }

    public void setMccModelObj(JSONArray mccModelObj) {
        this.mccModelObj = mccModelObj;
    }

    public void setMccModels(ArrayList<MccModel> mccModels) {
        this.mccModels = mccModels;
    }

    public SlaveVSim getMSim() {
        return mSim;
    }

    public Strategy getMStrategy() {
        return mStrategy;
    }

    public String getMHash() {
        return mHash;
    }

    public String getMSign() {
        return mSign;
    }

    public ArrayList<MccModel> getMccModels() {
        return mccModels;
    }

    public JSONArray getMccModelObj() {
        return mccModelObj;
    }

    public OrderInfo getMOrderInfo() {
        return mOrderInfo;
    }

    public ReBuyPolicy getMReBuyPolicy() {
        return mReBuyPolicy;
    }

    public ExtTrafficInfo getMExtTrafficInfo() {
        return mExtTrafficInfo;
    }

    @Override
    public JSONObject decode(String content) throws VSimException {
        try {
            JSONObject obj = super.decode(content);
            // On a non-zero code nothing is parsed, and every getter keeps returning its previous
            // value.
            if (getCode() != 0) {
                return null;
            }
            // "data" holds JSON as a string, so it is read as a string and parsed a second time.
            mSim = parseSlave(new JSONObject(obj.getString("data")));
            mHash = obj.getString("hash");
            // A strategy string that does not parse as a JSON object is treated as encrypted: it
            // is stored unparsed with enc 0 and the response hash.
            if (isEncryptStrategy(obj)) {
                mStrategy = new Strategy();
                mStrategy.setEnc(0);
                mStrategy.setEncryptStrategy(obj.getString("strategy"));
                mStrategy.setHash(mHash);
            } else {
                mStrategy = StrategyUtils.parseServerStrategy(obj.getString("strategy"));
            }

            mReBuyPolicy = ReBuyPolicy.decode(obj);

            // Only orderInfo, extTrafficInfo and "exclude"-style fields are optional. "hash",
            // "strategy", "sign" and "mccModels" must be present, or getString/getJSONArray
            // throws.
            if (obj.has("orderInfo")) {
                mOrderInfo = OrderInfo.decode(obj.getString("orderInfo"));
            }
            // optJSONObject yields null when the key is missing, and that null is what
            // ExtTrafficInfo.decode receives.
            mExtTrafficInfo = ExtTrafficInfo.decode(obj.optJSONObject("extTrafficInfo"));
            mSign = obj.getString("sign");
            mccModelObj = obj.getJSONArray("mccModels");
            mccModels = MccModel.decode(obj.getJSONArray("mccModels"));
            // The counter and error lists change only after every field above parsed; an earlier
            // JSONException leaves them untouched.
            VSimSpManager.getInstance().addSlaveRspNum();
            VSimSpManager.getInstance().setPSErrList("");
            VSimSpManager.getInstance().setUEErrList("");
            VSimSpManager.getInstance().setSlaveLimitErrList("");
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse slave:" + e.getMessage());
        }
        // Success also returns null; the parsed state lives in the fields.
        return null;
    }

    /**
     * For example, "{\"a\":1}" gives false and "abc" gives true. A missing "strategy" key also
     * gives true, but decode's own getString then throws.
     */
    private boolean isEncryptStrategy(JSONObject obj) {
        try {
            String strategy = obj.getString("strategy");
            new JSONObject(strategy);
        } catch (JSONException e) {
            return true;
        }
        return false;
    }

    /**
     * parse the data to slavevsim
     *
     * @param obj the format is like{"imsi","model","apn","type","sim","rand",
     *            "serverpubkey"};
     * @return SlaveVSim data which include the attribute {imsi, model, apn, type,
     *         sim, rand, serverpubkey}
     */
    public SlaveVSim parseSlave(JSONObject obj) throws VSimException {
        try {
            SlaveVSim re = new SlaveVSim();
            re.setImsi(obj.getString("imsi"));
            re.setModel(obj.getInt("model"));
            // "include" is required and is stored both formatted and as the raw string.
            re.setInclude(formatVSimListToArray(obj.getString("include")));
            re.setIncludeOri(obj.getString("include"));

            // "exclude" is optional; when absent, both exclude fields keep their defaults.
            if (obj.has("exclude")) {
                re.setExclude(formatVSimListToArray(obj.getString("exclude")));
                re.setExcludeOri(obj.getString("exclude"));
            }

            re.setApn(formatVSimListToArray(obj.getString("apn")));
            re.setType(obj.getInt("type"));

            final String throttleApn = obj.optString("throttleApn", "");
            if (!StringUtils.isEmpty(throttleApn)) {
                // The same formatted list is stored twice: once with commas turned into "|", and
                // once for signing with commas removed.
                re.setThrottleApn(formatVSimListToArray(throttleApn).replaceAll(",", "|"));
                re.setSignThrottleApn(formatVSimListToArray(throttleApn).replaceAll(",", ""));
            }

            // When the TA needs security, the SIM string is split into common and diff parts;
            // otherwise it is parsed whole, and a null result is treated as an error.
            if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                re.setCommon(SimDataParser.parseCommon(obj.getString("sim")));
                re.setDiff(SimDataParser.parseDiff(obj.getString("sim")));
            } else {
                SimData simData = SimDataParser.parse(obj.getString("sim"));
                if (simData == null) {
                    throw new VSimException("Failed to parse Simdata");
                }
                re.setSim(simData);
            }

            if (obj.has("rand")) {
                re.setRand(obj.getString("rand"));
            }

            if (obj.has("serverpubkey")) {
                re.setServerpubkey(obj.getString("serverpubkey"));
            }

            if (obj.has("algorithm")) {
                re.setAlgorithm(obj.getInt("algorithm"));
            }

            if (obj.has("location")) {
                re.setLocation(obj.getString("location"));
            }

            if (obj.has("neighbourplmn")) {
                String neighbourplmn = obj.getString("neighbourplmn");
                re.setNeighbourplmn(neighbourplmn);
                // The neighbour PLMN is also saved to preferences, and is reset to "" when absent,
                // so a value from an earlier response does not linger.
                VSimSpManager.getInstance().setNeighbourPlmn(neighbourplmn);
            } else {
                VSimSpManager.getInstance().setNeighbourPlmn("");
            }

            if (obj.has("switchType")) {
                re.setSwitchType(obj.getInt("switchType"));
            }

            if (obj.has("acq")) {
                re.setAcq(obj.getString("acq"));
            }
            // "dhsign" is required; if it is missing, the JSONException is rethrown as
            // VSimException.
            re.setDhSign(obj.getString("dhsign"));
            return re;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse slave data:" + e.getMessage());
        }
    }
}
