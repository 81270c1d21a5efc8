/*
 * Stores and reads two JSON records in the VSim shared preferences: a list of MCC models, each a
 * model id with its include strings, and per-model switch-card entries that carry M and N longs.
 * It also answers questions about the slave card (VSim info id 2), fetched through Hive-routed
 * services. Every switch-card writer reads, edits and rewrites: it parses the whole stored array
 * through getSwitchCardInfoFromSp, edits the list in memory, then rewrites the full JSON, so each
 * single-entry update parses storage again. setCardInfoForScanComplete and the three-argument
 * updateSwitchCardInfoToSp use those steps to stamp M and N for the current slave model, and
 * clearAllLimitedSp resets the related counters and can wipe the entries. The other helpers derive
 * MCCs from PLMN sets, record a snapshot of an invalid card, and build error ids and lists.
 */
package com.huawei.android.vsim.logic.slaveabnormal.utils;

import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.slaveabnormal.model.MccModel;
import com.huawei.android.vsim.logic.slaveabnormal.model.SwitchCardInfo;
import com.huawei.android.vsim.logic.slaveabnormal.slavearea.SlaveAreaProcesssor;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.sp.invalidsim.VSimSpInvalidSimMgr;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * switch the slave card utils.
 */
public final class SwitchCardUtils {
    private static final String TAG = "SwitchCardUtils";

    // the vsim info id of the slave card.
    private static final int SLAVE_SUBVSIM_ID = 2;

    /**
     * the mcc models.
     * @param models the mcc models to store.
     */
    public static void updateMccModels(ArrayList<MccModel> models) {
        // A null or empty list stores an empty string, which getMccModels reads back as an empty
        // list.
        if (models == null || models.size() == 0) {
            LogX.e(TAG, "updateMccModels, models is null.");
            VSimSpManager.getInstance().setMccModels("");
            return;
        }

        // new the json object.
        JSONObject jsonMccModels = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            // The written shape is {"modelid_array":[{"modelid":3,"include":["a","b"]}]}, and its
            // keys must match the ones getMccModels parses.
            for (MccModel model : models) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("modelid", model.getModelID());

                JSONArray jsonArray = new JSONArray();
                // A model whose include list is null is dropped entirely rather than written with
                // only its id.
                if (model.getInclude() == null) {
                    continue;
                }

                // Null or empty items are filtered out. If none are left, the include key is
                // omitted, and getMccModels then skips that model on reading, so such a model does
                // not survive a round trip.
                for (String item : model.getInclude()) {
                    if (!TextUtils.isEmpty(item)) {
                        jsonArray.put(item);
                    }
                }

                if (jsonArray.length() > 0) {
                    jsonObject.put("include", jsonArray);
                }

                array.put(jsonObject);
            }

            jsonMccModels.put("modelid_array", array);
        } catch (JSONException e) {
            LogX.e(TAG, "updateMccModels to JSONObject failed for JSONException.");
            VSimSpManager.getInstance().setMccModels("");
        }

        // update the strings.
        VSimSpManager.getInstance().setMccModels(jsonMccModels.toString());
    }

    /**
     * to get the mcc models from sp.
     * @return mcc models.
     */
    public static ArrayList<MccModel> getMccModels() {
        ArrayList<MccModel> mccModels = new ArrayList<>();
        String models = VSimSpManager.getInstance().getMccModels();
        // Empty storage, as written for a null or empty list, yields an empty list rather than
        // null.
        if (TextUtils.isEmpty(models)) {
            LogX.e(TAG, "getMccModels, data is null.");
            return mccModels;
        }

        try {
            // get the mcc models.
            JSONObject jsonMccModels = new JSONObject(models);
            // getJSONArray throws when the key is missing, so a stored object without
            // modelid_array ends in the catch and returns an empty list.
            JSONArray array = jsonMccModels.getJSONArray("modelid_array");
            if (array == null || array.length() <= 0) {
                LogX.e(TAG, "getMccModels, array is null.");
                return mccModels;
            }

            for (int i = 0; i < array.length(); i++) {
                MccModel mccModel = new MccModel();
                JSONObject jsonObject = array.getJSONObject(i);

                // getInt throws on a missing or non-numeric id, and the catch then returns only
                // the models parsed before that entry. Ids of zero or below are skipped.
                int modelID = jsonObject.getInt("modelid");
                if (modelID <= 0) {
                    continue;
                }
                mccModel.setModelID(modelID);

                JSONArray mccArray = jsonObject.optJSONArray("include");
                // Models without a non-empty include array are skipped, so every returned model
                // has a positive id and came with an include array.
                if (mccArray == null || mccArray.length() <= 0) {
                    continue;
                }

                ArrayList<String> include = new ArrayList<>();
                for (int j = 0; j < mccArray.length(); j++) {
                    String item = mccArray.getString(j);
                    if (!TextUtils.isEmpty(item)) {
                        include.add(item);
                    }
                }

                mccModel.setInclude(include);
                mccModels.add(mccModel);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getMccModels, failed!");
        }
        return mccModels;
    }

    /**
     * the slave card include.
     * @return include.
     */
    public static String slaveInclude() {
        // to check the slave card.
        VSimInfo slaveCardInfo = Hive.INST.route(TaInterfaceService.class)
                .getVSimInfo(SLAVE_SUBVSIM_ID);
        // The caller gets null when there is no slave card. Otherwise the card's include string is
        // passed through unchanged.
        if (slaveCardInfo == null) {
            LogX.e(TAG, "no slave card");
            return null;
        }
        // the slave card mcc information.
        return slaveCardInfo.getInclude();
    }

    /**
     * get switch card info from sp
     * @return the switch card infos
     */
    public static ArrayList<SwitchCardInfo> getSwitchCardInfoFromSp() {
        ArrayList<SwitchCardInfo> switchCardInfos = new ArrayList<>();
        String strSwitchCardInfos = VSimSpManager.getInstance().getSwitchCardInfos();
        // Nothing stored, including the empty string that clearAllLimitedSp(true, ...) writes,
        // gives an empty list.
        if (TextUtils.isEmpty(strSwitchCardInfos)) {
            LogX.i(TAG, "getSwitchCardInfoFromSp, info is null.");
            return switchCardInfos;
        }

        JSONArray modelInfoArray;
        try {
            JSONObject jsonSwitchCardInfos = new JSONObject(strSwitchCardInfos);
            // Each entry needs model_id, model_m and model_n. A missing or non-numeric field
            // throws, and the list parsed so far is returned without the remaining entries. Ids of
            // zero or below are skipped.
            modelInfoArray = jsonSwitchCardInfos.getJSONArray("modelinfo_array");
            if (modelInfoArray == null || modelInfoArray.length() <= 0) {
                LogX.e(TAG, "getMccModels, array is null.");
                return switchCardInfos;
            }
            for (int i = 0; i < modelInfoArray.length(); i++) {
                SwitchCardInfo switchCardInfo = new SwitchCardInfo();
                JSONObject jsonObject = modelInfoArray.getJSONObject(i);
                int modelID = jsonObject.getInt("model_id");
                if (modelID <= 0) {
                    continue;
                }
                switchCardInfo.setModelID(modelID);
                switchCardInfo.setM(jsonObject.getLong("model_m"));
                switchCardInfo.setN(jsonObject.getLong("model_n"));
                switchCardInfos.add(switchCardInfo);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getMccModels, failed!");
        }
        return switchCardInfos;
    }

    /**
     * update one cardinfo to sp
     * @param info the info.
     */
    public static void updateSwitchCardInfoToSp(SwitchCardInfo info) {
        // A null info leaves storage untouched.
        if (info == null) {
            LogX.e(TAG, "updateSwitchCardInfoToSp, info is null.");
            return;
        }
        JSONObject jsonSwitchCardInfos = new JSONObject();
        JSONObject jsonObject;
        try {
            JSONArray modelInfoarray = new JSONArray();
            ArrayList<SwitchCardInfo>  storeInfos = getSwitchCardInfoFromSp();
            // With nothing stored, the entry becomes the only element, in the same JSON shape the
            // general path below writes.
            if (storeInfos.size() == 0) {
                jsonObject = new JSONObject();
                jsonObject.put("model_id", info.getModelID());
                jsonObject.put("model_m", info.getM());
                jsonObject.put("model_n", info.getN());
                modelInfoarray.put(jsonObject);
                jsonSwitchCardInfos.put("modelinfo_array", modelInfoarray);
                VSimSpManager.getInstance().setSwitchCardInfos(jsonSwitchCardInfos.toString());
                return;
            }

            // Every stored entry with the same model id is removed before the new one is appended.
            // The record then holds at most one entry per id, and the updated model moves to the
            // end: with stored ids [1,2,3], updating id 2 writes the order [1,3,2].
            Iterator<SwitchCardInfo> iter = storeInfos.iterator();
            while (iter.hasNext()) {
                SwitchCardInfo item = iter.next();
                if (item.getModelID() == info.getModelID()) {
                    iter.remove();
                }
            }
            storeInfos.add(info);

            for (SwitchCardInfo item : storeInfos) {
                jsonObject = new JSONObject();
                jsonObject.put("model_id", item.getModelID());
                jsonObject.put("model_m", item.getM());
                jsonObject.put("model_n", item.getN());
                modelInfoarray.put(jsonObject);
            }

            jsonSwitchCardInfos.put("modelinfo_array", modelInfoarray);
            // The full record is replaced by the list read above plus this entry, so anything the
            // reader skipped, such as ids of zero or below, is not carried over.
            VSimSpManager.getInstance().setSwitchCardInfos(jsonSwitchCardInfos.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "updateSwitchCardInfoToSp, Json exception.");
        }
    }

    /**
     * del the modelID's switch card from sp.
     * @param modelID the delete modelID.
     */
    public static void delSwitchCardInfoToSp(int modelID) {
        // Ids of zero or below are rejected, since the reader never keeps such entries.
        if (modelID <= 0) {
            LogX.e(TAG, "delSwitchCardInfoToSp, modelID is illegal..");
            return;
        }

        JSONObject jsonSwitchCardInfos = new JSONObject();
        JSONObject jsonObject;
        try {
            JSONArray modelInfoarray = new JSONArray();
            ArrayList<SwitchCardInfo>  storeInfos = getSwitchCardInfoFromSp();
            // Nothing stored means nothing to delete, so storage is left untouched.
            if (storeInfos.size() == 0) {
                LogX.i(TAG, "delSwitchCardInfoToSp, storeInfos is zero.");
                return;
            }

            // All entries with this id are removed. If the id is absent, the record is still
            // rewritten with the same entries. Removing the last entry writes an empty
            // modelinfo_array, which the reader treats as nothing stored.
            Iterator<SwitchCardInfo> iter = storeInfos.iterator();
            while (iter.hasNext()) {
                SwitchCardInfo item = iter.next();
                if (item.getModelID() == modelID) {
                    iter.remove();
                }
            }

            for (SwitchCardInfo item : storeInfos) {
                jsonObject = new JSONObject();
                jsonObject.put("model_id", item.getModelID());
                jsonObject.put("model_m", item.getM());
                jsonObject.put("model_n", item.getN());
                modelInfoarray.put(jsonObject);
            }

            jsonSwitchCardInfos.put("modelinfo_array", modelInfoarray);
            VSimSpManager.getInstance().setSwitchCardInfos(jsonSwitchCardInfos.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "updateSwitchCardInfoToSp, Json exception.");
        }
    }

    /**
     * get the modelID's  card info
     * @param modelID, modelID
     * @return SwitchCardInfo, the info.
     */
    public static SwitchCardInfo getSwitchCardInfoFromSp(int modelID) {
        // Only negative ids are rejected here. An id of 0 passes but can never match, because the
        // reader skips ids of zero or below, so it returns null.
        if (modelID < 0) {
            LogX.e(TAG, "delSwitchCardInfoToSp, modelID is illegal..");
            return null;
        }

        // The returned object is freshly parsed, so changes to it reach storage only through
        // updateSwitchCardInfoToSp.
        ArrayList<SwitchCardInfo> storeInfos = getSwitchCardInfoFromSp();
        for (SwitchCardInfo info : storeInfos) {
            if (info.getModelID() == modelID) {
                return info;
            }
        }

        return null;
    }

    /**
     * update switch card info to sp for the model and reset n of the other models
     * @param modelID modelid
     * @param allModels all modelids
     * @param clearResetNum if clear reset num first
     */
    public static void updateSwitchCardInfoToSp(
            int modelID, HashSet<Integer> allModels, boolean clearResetNum) {
        // Clearing the slave reset count is optional and happens before any entry is touched.
        if (clearResetNum) {
            VSimSpManager.getInstance().clearSlaveResetNum();
        }

        // The current model gets M set to now and N cleared. When no entry is stored, one is
        // created with (id, now, 0), the same id, M, N order that the setter calls in the first
        // branch apply.
        long current = System.currentTimeMillis();
        SwitchCardInfo curModelInfo = getSwitchCardInfoFromSp(modelID);
        if (curModelInfo != null) {
            curModelInfo.setN(0);
            curModelInfo.setM(current);
            updateSwitchCardInfoToSp(curModelInfo);
        } else {
            curModelInfo = new SwitchCardInfo(modelID, current, 0);
            updateSwitchCardInfoToSp(curModelInfo);
        }

        // Other models keep their M but have N reset to 0, and models in allModels with no stored
        // entry are not created. allModels must be non-null for this loop. Each iteration parses
        // and rewrites storage again.
        for (int model : allModels) {
            if (modelID == model) {
                continue;
            }

            SwitchCardInfo otherModelInfo = getSwitchCardInfoFromSp(model);
            if (otherModelInfo != null) {
                otherModelInfo.setN(0);
                updateSwitchCardInfoToSp(otherModelInfo);
            }
        }
    }

    /**
     * write the switch card info of the cur slave model to sp,
     * n is set when in B area and reset to 0 otherwise.
     * @param plmns plmn set
     * @param model cur slave model
     */
    public static void setCardInfoForScanComplete(HashSet<String> plmns, int model) {
        // A model id of zero or below cannot have a stored entry, so it is rejected up front.
        if (model <= 0) {
            LogX.e(TAG, "handleSlaveRegisteLimited, model is illegal.");
            return;
        }

        ArrayList<MccModel> models = SwitchCardUtils.getMccModels();
        // Nothing is recorded unless at least two MCC models are stored.
        if (models.size() <= 1) {
            LogX.d(TAG, "handleSlaveRegisteLimited, cur model is only one or zero.");
            return;
        }

        // The area check takes the scanned PLMNs, all stored MCC models and the current model.
        boolean isBArea = SlaveAreaProcesssor.isBArea(plmns, models, model);
        SwitchCardInfo curCardInfo = SwitchCardUtils.getSwitchCardInfoFromSp(model);

        LogX.d(TAG, "handleSlaveRegisteLimited, isBArea: " + isBArea);
        // In a B area, M and N come from the stored register-limited temp time. With no entry, or
        // M of 0, a new entry gets M = N = that time. With M set and N of 0, only N is set. With
        // both set, the entry is left alone, so later scans do not overwrite an earlier N.
        if (isBArea) {
            long registelimitedTemp = VSimSpManager.getInstance().getRegisterLimitedTempTime();
            if (curCardInfo == null || curCardInfo.getM() == 0) {
                curCardInfo = new SwitchCardInfo(model, registelimitedTemp, registelimitedTemp);
                SwitchCardUtils.updateSwitchCardInfoToSp(curCardInfo);
            } else if (curCardInfo.getN() == 0) {
                curCardInfo.setN(registelimitedTemp);
                SwitchCardUtils.updateSwitchCardInfoToSp(curCardInfo);
            }
        } else {
            // Outside a B area only N is cleared and M is kept; a missing entry is not created.
            if (curCardInfo != null) {
                curCardInfo.setN(0);
                SwitchCardUtils.updateSwitchCardInfoToSp(curCardInfo);
            }
        }
    }

    /**
     * get curr modelID of slave card
     * @return model id
     */
    public static int getCurModel() {
        // Returns -1 when there is no slave card; otherwise the card's model id is returned as is.
        VSimInfo slaveCardInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(SLAVE_SUBVSIM_ID);
        if (slaveCardInfo == null) {
            LogX.e(TAG, "no slave card");
            return -1;
        }
        return slaveCardInfo.getModel();
    }

    /**
     * To make sure all Plmn belong to the same mcc
     * @param plmns all plmn set
     * @return unique mcc if unique, return null
     */
    public static String getUniqueMccFromPlmnSet(Set<String> plmns) {
        if (plmns == null || plmns.isEmpty()) {
            LogX.e(TAG, "plmns is null or empty");
            return null;
        }
        // To get mcc from plmnSet
        Set<String> mccSet = new HashSet<>(plmns.size());
        // PLMNs that resolve to no MCC are ignored, so they do not break uniqueness. Two PLMNs
        // with the same MCC plus one that resolves to null return that MCC. Two PLMNs with
        // different MCCs return null, and so does a set where none resolves.
        for (String plmn : plmns) {
            String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
            if (mcc != null) {
                mccSet.add(mcc);
            }
        }
        // If mccSet size is 1, return mccSet.
        if (mccSet.size() == 1) {
            return mccSet.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * save card invalid reason to sp.
     * @param modelID modelID
     * @param ouid ouid
     */
    public static void setInvalidCardInfo(int modelID, String ouid) {
        LogX.i(TAG, "setInvalidCardInfo enter. ");
        // The snapshot is taken at call time: the timestamp, the SIM state of the VSim
        // subscription, the cpserr value, the net info for the current network type and the first
        // VSim MCC. These are stored with the current IMSI, the given ouid and the model id. The
        // sub id is read first because the SIM-state query needs it.
        long current = System.currentTimeMillis();
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        int simState = Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(vSimSubId);
        int cpserr = Hive.INST.route(ApProxyService.class).getCpserr();
        int netType = Hive.INST.route(VSimUtilService.class).getNetworkType();
        String netInfo = Hive.INST.route(VSimUtilService.class).getNetInfo(netType, true);
        String mccVSimFirst = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
        VSimSpInvalidSimMgr.getInstance().setInvalidSlaveInfo(
                VSimStatus.getImsi(), ouid, modelID, current, simState, cpserr, netInfo, mccVSimFirst);
    }

    /**
     * fuzzy match current mcc.
     * @param plmns plmns
     * @return matched
     */
    public static boolean fuzzyMatchCurMcc(Set<String> plmns) {
        LogX.i(TAG, "fuzzyMatchCurMcc begin.");
        // to check the slave card.
        VSimInfo slaveCardInfo = Hive.INST.route(TaInterfaceService.class)
                .getVSimInfo(SLAVE_SUBVSIM_ID);
        if (slaveCardInfo == null) {
            LogX.e(TAG, "no slave card");
            return false;
        }
        // the slave card mcc information.
        String include = slaveCardInfo.getInclude();
        // Without include data no match is possible, so the result is false.
        if (include == null) {
            LogX.e(TAG, "include is null");
            return false;
        }
        LogX.i(TAG, "include: " + include);
        // exact match plmns and include
        for (String plmn : plmns) {
            if (plmn != null && include.contains(plmn)) {
                LogX.i(TAG, "slave card matched.");
                return true;
            }
        }

        // An empty plmns set gives null here, and the method returns false.
        Set<String> mccSet = getMccsFromPlmnSet(plmns);
        if (mccSet == null) {
            LogX.e(TAG, "mccSet is null");
            return false;
        }

        // Second pass: the include string is split on commas and each item is resolved to an MCC
        // as if it were a PLMN. A scanned PLMN missing from include still matches when its MCC
        // equals the MCC of any include item. The split always yields at least one item, so
        // includeMccSet is non-null.
        String[] items = include.split(",");
        Set<String> includeSet = new HashSet<>(Arrays.asList(items));
        Set<String> includeMccSet = getMccsFromPlmnSet(includeSet);
        for (String mcc : mccSet) {
            LogX.i(TAG, "include item:" + mcc);
            if (includeMccSet.contains(mcc)) {
                return true;
            }
        }

        LogX.i(TAG, "fuzzyMatchCurMcc end. no slave matched.");
        return false;
    }

    /**
     * Returns null for null or empty input but an empty set when PLMNs are given and none
     * resolves. Unlike getUniqueMccFromPlmnSet, it keeps every distinct MCC.
     */
    private static Set<String> getMccsFromPlmnSet(Set<String> plmns) {
        if (plmns == null || plmns.isEmpty()) {
            LogX.e(TAG, "plmns is null or empty");
            return null;
        }
        // To get mcc from plmns
        Set<String> mccSet = new HashSet<>(plmns.size());
        for (String plmn : plmns) {
            String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
            if (mcc != null) {
                mccSet.add(mcc);
            }
        }
        return mccSet;
    }

    /**
     * clear all switch card sp.
     */
    public static void clearAllLimitedSp(boolean clearAll, boolean clearRegistFailFlag) {
        LogX.i(TAG, "clearAllLimitedSp: " + clearAll + " | " + clearRegistFailFlag);
        // The reset counters, the first-policy switch count and the first-limited timestamp are
        // always cleared; the two flags only add to what is cleared.
        VSimSpManager.getInstance().clearSlaveResetNum();
        VSimSpManager.getInstance().updateSlaveResetNumForUE(0);
        VSimSpManager.getInstance().updateSlaveResetNumForPS(0);
        VSimSpManager.getInstance().setSwitchCardNumForFirstPolicy(0);
        VSimSpManager.getInstance().setFirstTimeInSlaveLimited(0L);

        if (clearRegistFailFlag) {
            VSimSpManager.getInstance().setSlaveRegistFailFlag(false);
        }

        // Wiping the switch-card record makes getSwitchCardInfoFromSp return an empty list until
        // an entry is written again.
        if (clearAll) {
            VSimSpManager.getInstance().setSwitchCardInfos("");
        }
    }

    /**
     * get err id
     * @param errList err list
     * @return err id
     */
    public static String getErrID(String errList) {
        // Only a stored errid is reused. A new random UUID is returned for empty input, for input
        // that is not a JSON object, and for an object without errid.
        try {
            if (StringUtils.isEmpty(errList)) {
                return UUID.randomUUID().toString();
            }
            JSONObject jsonErrList = new JSONObject(errList);
            return jsonErrList.getString("errid");
        } catch (JSONException e) {
            LogX.e(TAG, "getErrID exception.");
        }
        return UUID.randomUUID().toString();
    }

    /**
     * get err list
     * @return  err list
     */
    public static String getErrList() {
        try {
            JSONArray jsonErrList = new JSONArray();
            String slaveLimitErrList = VSimSpManager.getInstance().getSlaveLimitErrList();
            String ueErrList = VSimSpManager.getInstance().getUEErrList();
            String psErrList = VSimSpManager.getInstance().getPSErrList();

            // The stored error objects are added in a fixed order, slave-limit then UE then PS,
            // and empty ones are skipped.
            if (!StringUtils.isEmpty(slaveLimitErrList)) {
                jsonErrList.put(new JSONObject(slaveLimitErrList));
            }

            if (!StringUtils.isEmpty(ueErrList)) {
                jsonErrList.put(new JSONObject(ueErrList));
            }
            if (!StringUtils.isEmpty(psErrList)) {
                jsonErrList.put(new JSONObject(psErrList));
            }
            // No stored errors gives an empty string rather than "[]". If any stored value is not
            // a valid JSON object, the whole result is also empty.
            if (jsonErrList.length() == 0) {
                return "";
            }
            return jsonErrList.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "getErrList exception.");
        }
        return "";
    }
}
