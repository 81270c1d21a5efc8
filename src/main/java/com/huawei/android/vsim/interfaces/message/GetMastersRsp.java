/*
 * Decodes a master-card response from the server into MasterCardFull objects. decode first lets
 * the parent parse the envelope and stops on a non-zero code. It then picks between the old
 * layout, where a single card sits in a JSON string under "data", and the newer layout with an
 * "em" array and an "sm" object. Newer-layout cards get their shared fields from
 * parseMasterSamePart, then one Sim per "diff" entry, stored as raw server data or as XML
 * depending on the TA service's need-sec flag. The getters and isMasterInvalid read the fields
 * that decode fills, so they only hold values after decode has run.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.Sim;
import com.huawei.android.vsim.model.SimData;
import com.huawei.android.vsim.model.SimDataCommon;
import com.huawei.android.vsim.model.SimDataCommonParser;
import com.huawei.android.vsim.model.SimDataDiff;
import com.huawei.android.vsim.model.SimDataDiffParser;
import com.huawei.android.vsim.model.SimDataParser;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaVersionService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Master rsp
 *
 */
public class GetMastersRsp extends VSimResponse {
    /**
     * Primary card, always group 0 and type 16, set from either layout.
     */
    private MasterCardFull mEm = null;
    /**
     * Secondary cards; stays null when there is no "sm" object or its "smdata" array is empty.
     */
    private List<MasterCardFull> mSm = null;
    /**
     * Server signature; when the response has none, decode sets the code to 90025 instead.
     */
    private String mSign;

    /* the imsi of the primary master card */
    private String mEmImsi = null;

    /* the smid of master card  */
    private String mSmSmid = null;

    /**
     * Returns null on a non-zero code before any card is parsed, so callers must check getCode. A
     * missing "sign" does not throw: it sets code 90025 and leaves the parsed cards in place, and
     * isMasterInvalid then reports the response as invalid.
     */
    @Override
    public JSONObject decode(String response) throws VSimException {
        try {
            JSONObject rstJson = super.decode(response);
            if (getCode() != 0) {
                return null;
            }

            /* old interface */
            if (!rstJson.has("em")
                    && !rstJson.has("sm")
                    && rstJson.has("data")) {
                // In the old layout "data" is a string holding JSON, not a nested object, so it is
                // parsed a second time.
                JSONObject dataJson = new JSONObject(rstJson.getString("data"));
                mEm = parseMaster(dataJson);
            } else {
                // primary mastercard
                if (rstJson.has("em")) {
                    // Only the first element of "em" is read; any further elements are ignored.
                    mEm = parseEmMaster(rstJson.getJSONArray("em").getJSONObject(0));
                }

                // secondary mastercards
                if (rstJson.has("sm")) {
                    // parseSmMasters fills mSm itself, so assigning its return value stores the
                    // same list, or null.
                    mSm = parseSmMasters(rstJson.getJSONObject("sm"));
                }
            }

            if (rstJson.has("sign")) {
                mSign = rstJson.getString("sign");
            } else {
                setCode(90025);
            }

            return rstJson;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:"
                +  e.getMessage());
        }
    }

    /**
     * Type 16 and group 0 mark the primary card. Each diff entry must parse to a SimDataDiff, or
     * the whole decode fails. The first entry's imsi becomes both the card IMSI and mEmImsi, so an
     * empty "diff" array leaves both unset.
     */
    private MasterCardFull parseEmMaster(JSONObject emcardJson) throws VSimException {
        MasterCardFull emCard = new MasterCardFull();
        parseMasterSamePart(emcardJson, emCard, 16);
        emCard.setGroup(0);

        try {
            JSONArray emDiffArr = emcardJson.getJSONArray("diff");
            for (int i = 0; i < emDiffArr.length(); i++) {
                JSONObject emDiffJson = emDiffArr.getJSONObject(i);

                SimDataDiff diff = SimDataDiffParser.parse(emDiffJson.getString("data"));
                if (diff == null) {
                    throw new VSimException(" parseEmMaster diff is null");
                }

                // if the TA needs sec, save the raw sim data
                Sim sim;
                // With need-sec the raw "data" string is kept, and the parsed diff serves only to
                // reject data that fails to parse. Otherwise the parsed diff is stored as its
                // immutable XML string.
                if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                    sim = new Sim(emDiffJson.getString("imsi"),
                        emDiffJson.getString("data"));
                } else {
                    sim = new Sim(emDiffJson.getString("imsi"), diff.toXMLimmutableStr());
                }
                emCard.addSim(sim);
                if (i == 0) {
                    emCard.setImsi(emDiffJson.getString("imsi"));
                    mEmImsi = emDiffJson.getString("imsi");
                }
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:"
                +  e.getMessage());
        }
        return emCard;
    }

    /**
     * Reads one smid for the whole group and gives it to each card and to mSmSmid. Cards get
     * groups in array order starting at 1; for example, three smdata entries give groups 1, 2 and
     * 3, which keeps 0 for the primary card. The list is created only when at least one entry
     * exists, so an empty "smdata" array returns null.
     */
    private List<MasterCardFull> parseSmMasters(JSONObject smCardArrJson) throws VSimException {
        try {
            // smid of the current group
            String smid = smCardArrJson.getString("smid");
            JSONArray smDataArr = smCardArrJson.getJSONArray("smdata");
            for (int i = 0; i < smDataArr.length(); i++) {
                if (mSm == null) {
                    mSm = new ArrayList<MasterCardFull>();
                }
                MasterCardFull smCard = parseSmMaster(smDataArr.getJSONObject(i));
                smCard.setGroup(i + 1);// Start From 1
                smCard.setMasterSmid(smid);
                mSmSmid = smid;
                mSm.add(smCard);
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:"
                +  e.getMessage());
        }

        return mSm;
    }

    /**
     * Follows the same steps as parseEmMaster but with type 17. It sets no group, because
     * parseSmMasters does that, and takes no IMSI from the diff entries.
     */
    private MasterCardFull parseSmMaster(JSONObject smcardJson) throws VSimException {
        MasterCardFull smCard = new MasterCardFull();
        parseMasterSamePart(smcardJson, smCard, 17);

        try {
            JSONArray diffArr = smcardJson.getJSONArray("diff");
            for (int i = 0; i < diffArr.length(); i++) {
                JSONObject emDiffJson = diffArr.getJSONObject(i);

                SimDataDiff diff = SimDataDiffParser.parse(emDiffJson.getString("data"));
                if (diff == null) {
                    throw new VSimException(" parseEmMaster diff is null");
                }

                // if the TA needs sec, save the raw sim data
                Sim sim;
                // Same need-sec choice as for the primary card: raw "data" string, or the diff's
                // immutable XML.
                if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                    sim = new Sim(emDiffJson.getString("imsi"),
                        emDiffJson.getString("data"));
                } else {
                    sim = new Sim(emDiffJson.getString("imsi"), diff.toXMLimmutableStr());
                }

                smCard.addSim(sim);

            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:"
                +  e.getMessage());
        }
        return smCard;
    }

    /**
     * Fills the fields shared by primary and secondary cards in the newer layout, where "include"
     * and "exclude" are JSON structures rather than strings. Missing "model", "include", "apn",
     * "v", "common" or "len" raises JSONException, which is rethrown as VSimException. "exclude"
     * and "acq" are optional.
     */
    private void parseMasterSamePart(JSONObject cardJson, MasterCardFull smCard, int type)
            throws VSimException {
        try {
            smCard.setModel(cardJson.getInt("model"));
            // include is passed as the array's JSON text, both to formatVSimListToArray and
            // unchanged as the original value.
            smCard.setInclude(formatVSimListToArray(
                cardJson.getJSONArray("include").toString()));

            smCard.setIncludeOri(cardJson.getJSONArray("include").toString());
            if (cardJson.has("exclude")) {
                // The mcc and plmn checks below only log; the exclude object's full JSON text is
                // what gets stored.
                String excludeStr = cardJson.getJSONObject("exclude").toString();
                LogX.i("VSimResponse", "master has exclude field. value is: " + excludeStr);
                if (StringUtils.isEmpty(excludeStr, true)) {
                    // do nothing
                } else {
                    JSONObject excludeJsonObj = new JSONObject(excludeStr);
                    if (excludeJsonObj.has("mcc")) {
                        JSONArray mccArray =  excludeJsonObj.getJSONArray("mcc");
                        if (mccArray.length() > 0) {
                            LogX.i("VSimResponse", "master exclude field has mcc. value is: " + mccArray.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity mcc.");
                        }
                    }
                    if (excludeJsonObj.has("plmn")) {
                        JSONArray plmnArray =  excludeJsonObj.getJSONArray("plmn");
                        if (plmnArray.length() > 0) {
                            LogX.i("VSimResponse", "master exclude field has plmn. value is: " + plmnArray.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity plmn.");
                        }
                    }

                    /* save the raw data from server */
                    smCard.setExclude(excludeStr);
                }
            } else {
                // A missing exclude is stored here as an empty string, while parseMaster leaves it
                // unset in the same case.
                smCard.setExclude("");
            }

            smCard.setApn(formatVSimListToArray(cardJson.getString("apn")));
            smCard.setVersion(cardJson.getString("v"));
            smCard.setType(type);
            // The parsed common data is attached to the card before the null check, and a null
            // parse aborts the card with VSimException.
            SimDataCommon simDataCommon = SimDataCommonParser.parse(cardJson.getString("common"));
            smCard.setSimCommon(simDataCommon);

            if (simDataCommon == null) {
                throw new VSimException("simDataCommon can not be null");
            }

            // if the TA needs sec, save the raw common data
            if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
                smCard.setCommon(cardJson.getString("common"));
            } else {
                smCard.setCommon(simDataCommon.toXMLmutableStr());
            }
            smCard.setSize(cardJson.getInt("len"));
            if (cardJson.has("acq")) {
                smCard.setAcq(cardJson.getString("acq"));
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:"
                +  e.getMessage());
        }
    }

    /**
     * Builds the primary card from the old layout, where one "sim" string carries both the common
     * and the per-SIM data. SimDataCommon and SimDataDiff are both derived from the parsed
     * SimData. Unlike the newer path, "include" and "exclude" are plain strings and "v" is
     * optional. The size is fixed at 1, and both the common data and the single Sim are stored as
     * XML without checking the need-sec flag.
     */
    private MasterCardFull parseMaster(JSONObject emcardJson) throws VSimException {
        try {
            MasterCardFull emCard = new MasterCardFull();

            emCard.setGroup(0);
            emCard.setModel(emcardJson.getInt("model"));
            // include is a string here, used both formatted and unchanged as the original.
            emCard.setInclude(formatVSimListToArray(emcardJson.getString("include")));
            emCard.setIncludeOri(emcardJson.getString("include"));

            if (emcardJson.has("exclude")) {
                String excludeStr = emcardJson.getString("exclude");
                LogX.i("VSimResponse", "master has exclude field. value is: " + excludeStr);
                if (StringUtils.isEmpty(excludeStr, true)) {
                    // do nothing
                } else {
                    JSONObject excludeJsonObj = new JSONObject(excludeStr);
                    if (excludeJsonObj.has("mcc")) {
                        JSONArray mccArray =  excludeJsonObj.getJSONArray("mcc");
                        if (mccArray.length() > 0) {
                            LogX.i("VSimResponse", "master exclude field has mcc. value is: " + mccArray.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity mcc.");
                        }
                    }
                    if (excludeJsonObj.has("plmn")) {
                        JSONArray plmnArray =  excludeJsonObj.getJSONArray("plmn");
                        if (plmnArray.length() > 0) {
                            LogX.i("VSimResponse", "master exclude field has plmn. value is: " + plmnArray.toString());
                        } else {
                            LogX.i("VSimResponse", "master exclude field has empity plmn.");
                        }
                    }

                    /* save the raw data from server */
                    emCard.setExclude(excludeStr);
                }

            }

            emCard.setApn(formatVSimListToArray(emcardJson.getString("apn")));
            if (emcardJson.has("v")) {
                emCard.setVersion(emcardJson.getString("v"));
            }
            emCard.setType(16);
            SimData simData = SimDataParser.parse(emcardJson.getString("sim"));
            if (simData == null) {
                throw new VSimException("Failed to parse Simdata");
            }

            SimDataCommon simDataCommon = SimDataCommonParser.parse(simData);
            if (simDataCommon == null) {
                throw new VSimException("simDataCommon can not be null");
            }
            emCard.setSimCommon(simDataCommon);

            emCard.setCommon(simDataCommon.toXMLmutableStr());
            // Exactly one Sim is added below, which matches size 1.
            emCard.setSize(1);
            if (emcardJson.has("acq")) {
                LogX.e("VSimResponse", "has acq field. value is: " + emcardJson.getString("acq"));
                emCard.setAcq(emcardJson.getString("acq"));
            }
            // A null diff aborts the card. Otherwise its IMSI also sets mEmImsi, as the first diff
            // entry does in the newer layout.
            SimDataDiff simDataDiff = SimDataDiffParser.parse(simData);
            if (simDataDiff != null) {
                Sim sim = new Sim(simData.getImsi(), simDataDiff.toXMLimmutableStr());
                emCard.addSim(sim);
                emCard.setImsi(simData.getImsi());
                mEmImsi = simData.getImsi();
            } else {
                throw new VSimException(" SimDataDiffParser is null");
            }

            return emCard;
        } catch (JSONException e) {
            throw new VSimException(
            "catch JSONException when parse master data:" + e.getMessage());
        }
    }

    public MasterCardFull getEm() {
        return mEm;
    }

    public List<MasterCardFull> getSm() {
        return mSm;
    }

    /**
     * get sign.
     * @return String
     */
    public String getSign() {
        return this.mSign;
    }

    /**
     * get imsi of em card
     * @return String
     */
    public String getEmImsi() {
        return this.mEmImsi;
    }

    /**
     * get smid of sm cards
     * @return String
     */
    public String getSmSmid() {
        return this.mSmSmid;
    }

    /**
     * && binds tighter than ||, so this reads: non-zero code, or no primary card and no secondary
     * cards. For example, code 0 with mEm null and two sm cards gives false, while code 90025 from
     * a missing sign gives true whatever cards were parsed.
     */
    public boolean isMasterInvalid() {
        return (this.getCode() != 0) || (this.getEm() == null)
            && ((this.getSm() == null) || (this.getSm().size() <= 0));
    }
}
