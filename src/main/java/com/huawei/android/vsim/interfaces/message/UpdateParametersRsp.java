/*
 * Parses an updateparameters response into one em parameter set, a list of sm parameter sets and a
 * sign, and converts them into MasterCard objects when asked. decode runs VSimResponse's parsing
 * first and stops on a non-zero code. Otherwise it fills mEmParam, mSmParams and mSign from the
 * emparam, smparam and sign keys, parsing each parameter object through parseMasterParam. The
 * getters build new MasterCard objects on every call, passing the getNeedSec value from
 * TaVersionService. Any JSON error becomes a VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterParam;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaVersionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParametersRsp extends VSimResponse {
    /**
     * Null until decode finds a non-empty emparam array; getEmMaster returns null in that case.
     */
    private MasterParam mEmParam = null;

    /**
     * Null when smparam is absent; getSmMasterList then returns an empty list.
     */
    private List<MasterParam> mSmParams = null;

    private String mSign;

    /**
     * decode 负责解析http相应中的json字符串
     *
     * @param jsonStr json字符串说明
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String jsonStr) throws VSimException {
        try {
            JSONObject result = super.decode(jsonStr);

            if (getCode() != 0) {
                return null;
            }

            JSONArray emparam = null;
            if (result.has("emparam")) {
                emparam = result.getJSONArray("emparam");
                // Only the first element of emparam is used; any further elements are ignored.
                if (Objects.nonNull(emparam) && emparam.length() > 0) {
                    mEmParam = parseEmParam(emparam.getJSONObject(0));
                }
            }
            if (result.has("smparam")) {
                JSONArray smparam = result.getJSONArray("smparam");
                mSmParams = parseSmParam(smparam);
            }

            // A missing sign does not throw: the code is set to 90025 and the parsed result is
            // still returned, so the changed code is how callers learn of it.
            if (result.has("sign")) {
                mSign = result.getString("sign");
            } else {
                setCode(90025);
            }
            // Unlike the non-zero code path, a completed decode returns the full parsed object.
            return result;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:" + e.getMessage());
        }
    }

    private MasterParam parseEmParam(JSONObject jsonObject) throws VSimException {
        MasterParam master = new MasterParam();
        parseMasterParam(master, jsonObject);

        return master;
    }

    private List<MasterParam> parseSmParam(JSONArray smParams) throws VSimException {
        List<MasterParam> masters = new ArrayList<>();

        try {
            // One malformed entry aborts the whole list, since the exception escapes the loop.
            for (int i = 0; i < smParams.length(); i++) {
                MasterParam master = new MasterParam();
                parseMasterParam(master, smParams.getJSONObject(i));

                masters.add(master);
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:" + e.getMessage());
        }

        return masters;
    }

    public MasterCard getEmMaster() {
        // 16 for the em set and 17 for each sm set are the same arguments UpdateParametersReq
        // passes to getMasterMark for emopr and smopr.
        return (Objects.nonNull(mEmParam)) ? mEmParam.convertToMasterCard(16, Hive.INST
                .route(TaVersionService.class).getNeedSec()) : null;
    }

    public List<MasterCard> getSmMasterList() {
        List<MasterCard> cards = new ArrayList<>();
        // Returns a new empty list rather than null, so callers can iterate without a null check.
        if (Objects.isNull(mSmParams) || mSmParams.isEmpty()) {
            return cards;
        }

        for (MasterParam master : mSmParams) {
            cards.add(master.convertToMasterCard(17, Hive.INST.route(TaVersionService.class).getNeedSec()));
        }

        return cards;
    }

    public String getSign() {
        return mSign;
    }

    private void parseMasterParam(MasterParam master, JSONObject jsonObject) throws VSimException {
        try {
            // model, include, apn, v and common are required, and a missing one throws
            // JSONException; exclude and acq are optional.
            master.setModel(jsonObject.getInt("model"));

            master.setInclude(formatVSimListToArray(jsonObject.getJSONArray("include").toString()));
            // include is stored twice: once formatted by formatVSimListToArray and once as its raw
            // JSON text.
            master.setIncludeOri(jsonObject.getJSONArray("include").toString());
            if (jsonObject.has("exclude")) {
                // exclude must be a JSON object. Its text is parsed again only to log any mcc and
                // plmn arrays, and the text itself is stored unchanged.
                String excludeString = jsonObject.getJSONObject("exclude").toString();

                LogX.i("VSimResponse", "master has exclude field. value is: " + excludeString);

                if (!StringUtils.isEmpty(excludeString, true)) {
                    JSONObject excludeJsonObj = new JSONObject(excludeString);
                    if (excludeJsonObj.has("mcc")) {
                        JSONArray mccJsonArr = excludeJsonObj.getJSONArray("mcc");
                        if (mccJsonArr.length() > 0) {
                            LogX.d("VSimResponse", "master exclude field has mcc. value is: " + mccJsonArr.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity mcc.");
                        }
                    }

                    if (excludeJsonObj.has("plmn")) {
                        JSONArray plmnJsonArr = excludeJsonObj.getJSONArray("plmn");

                        if (plmnJsonArr.length() > 0) {
                            LogX.d("VSimResponse", "master exclude field has plmn. value is: " + plmnJsonArr.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity plmn.");
                        }
                    }

                    master.setExclude(excludeString);
                }
            }

            // apn is read as a string and formatted by the same helper as include.
            String apns = jsonObject.getString("apn");
            master.setApn(formatVSimListToArray(apns));

            master.setVersion(jsonObject.getString("v"));
            master.setCommon(jsonObject.getString("common"));
            if (jsonObject.has("acq")) {
                master.setAcq(jsonObject.getString("acq"));
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:" + e.getMessage());
        }
    }

}
