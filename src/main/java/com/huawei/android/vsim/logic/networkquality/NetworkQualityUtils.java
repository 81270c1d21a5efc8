/*
 * Builds, caches and reports network quality records for the soft card (slot 2) and the hard card
 * slots 0 and 1. The packaging methods fill a QualityIndex with card type, hashed sim and oversea
 * ids, cell id, lac and a net mode. The net mode is read from the "mode,rsrp,snr" strings that
 * getNetworkInfo and getNetworkInfoForCollect build from a mode code and a 27-field signal record.
 * QoS probe JSON is reduced to success rate, rtt and loss entries, which are posted on the default
 * EventBus as a QualityDataEvent. The persisted QualityIndexConfig, reached through
 * ConfigurableService, holds the pending index list (capped at 1000 by saveCache), the per-slot
 * recent records and the daily sim-network report counters, and every write to it in this class
 * goes through a SaveAction callback.
 */
package com.huawei.android.vsim.logic.networkquality;

import android.os.Build;
import android.telephony.ServiceState;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent.QualityInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.NetworkModeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network quality information tool class
 *
 */
public final class NetworkQualityUtils {
    private static final String TAG = "NetworkQualityUtils";

    /**
     * Process-wide value read and written only through setRate and getRate, with no
     * synchronization.
     */
    private static long rate = 0L;

    public static void setRate(long rate) {
        NetworkQualityUtils.rate = rate;
    }

    public static long getRate() {
        return rate;
    }

    /**
     * Packages a network quality index for collection on the given slot.
     * Hard cards get model id "-1" and a sim id hashed from the default plmn.
     */
    public static QualityIndex packageQualityIndexForCollect(String plmn, String mcc, int indexId, String value,
            int slotId, String gpsInfo) {
        // Read before the checks because it is only replaced by "-1" further down; a hard-card
        // record still carries the stored id while VSim is enabled.
        String enableId = VSimSpManager.getInstance().getEnableSimId();
        if (StringUtils.isEmpty(plmn)) {
            LogX.e(TAG, "packageQualityIndex, enableId or value is null.");
            return null;
        }
        QualityIndex data = new QualityIndex();
        // Slot 2 with VSim disabled and any slot outside 0..2 give -1, so no record is built for
        // them.
        int cardType = getCardType(slotId);
        if (cardType < 0) {
            LogX.d(TAG, "cardType: " + cardType);
            return null;
        }
        data.setCardType(cardType);
        // For slot 2, getCardType has already returned -1 unless VSim was enabled, so this
        // replacement mainly affects slots 0 and 1 while no soft card is active.
        enableId = !Hive.INST.route(VSimUtilService.class).isVSimEnabled() ? "-1" : enableId;
        data.setEnableId(enableId);
        // Must run before the hard-card branch below, because packageCommonIndex always fills sim
        // id and model from the soft card and the branch overwrites them.
        packageCommonIndex(data, plmn, mcc, indexId, value, slotId);
        if (slotId != 2) {
            LogX.d(TAG, "current is hardCard");
            data.setModelId("-1");
            // Hard cards are identified by the SHA-256 of the default plmn read from that slot's
            // IMSI instead of by the soft card IMSI.
            data.setSimId(SHA.sha256Encrypt(
                    Hive.INST.route(VSimUtilService.class).getDefaultPlmnFromIMSI(slotId)));
        }
        // Uses the same "-1" placeholder that getGpsInfo returns for a missing location, so the
        // encoded field is never empty.
        gpsInfo = StringUtils.isEmpty(gpsInfo) ? String.valueOf(-1) : gpsInfo;
        data.setGpsInfo(SecureUtils.internalEncode(gpsInfo));
        setCellIdAndLac(data, slotId);
        appendNrNetMode(indexId, data, value);

        return data;
    }

    /**
     * Packages a network quality index for the soft card.
     * Gps info, cell id, lac and net mode are only filled for index ids 1 and 2.
     */
    public static QualityIndex packageQualityIndex(String plmn, String mcc, int indexId, String value) {
        String enableId = VSimSpManager.getInstance().getEnableSimId();
        // Unlike the collect variant, this one also requires a value and a stored enable id.
        if (StringUtils.isEmpty(value) || StringUtils.isEmpty(enableId) || StringUtils.isEmpty(plmn)) {
            LogX.e(TAG, "packageQualityIndex, enableId or value is null.");
            return null;
        }

        QualityIndex data = new QualityIndex();

        int cardType = getCardType(2);
        if (cardType < 0) {
            LogX.d(TAG, "cardType: " + cardType);
            return null;
        }
        data.setCardType(cardType);
        data.setEnableId(enableId);
        packageCommonIndex(data, plmn, mcc, indexId, value, 2);
        // Only index ids 1 and 2 get gps, cell id, lac and net mode; other ids return with those
        // fields unset.
        if (indexId != 1 && indexId != 2) {
            return data;
        }

        // The soft-card path has no location input, so gps is always the encoded "-1" placeholder.
        data.setGpsInfo(SecureUtils.internalEncode(String.valueOf(-1)));
        setCellIdAndLac(data, 2);
        appendNrNetMode(indexId, data, value);

        return data;
    }

    /**
     * Sets net mode from the mode prefix of an index 2 value built by assembleModeAndSignal:
     * "200,-95,12" gives 0, "20,-95,12" gives 1, and any other prefix or any other index leaves
     * -1. "200," does not match "20," because its third character is '0', so the order of the two
     * checks does not matter.
     */
    private static void appendNrNetMode(int indexId, QualityIndex data, String value) {
        data.setNetMode(-1);
        if (indexId != 2 || StringUtils.isEmpty(value)) {
            return;
        }
        if (value.startsWith("20,")) {
            data.setNetMode(1);
        } else if (value.startsWith("200,")) {
            data.setNetMode(0);
        }
    }

    /**
     * Fills the fields shared by both packaging paths; sim id and model always come from the slot
     * 2 VSim info, whatever slotId is passed.
     */
    private static void packageCommonIndex(@NonNull QualityIndex data, String plmn, String mcc, int indexId,
            String value, int slotId) {
        data.setIndexId(indexId);
        data.setPlmn(plmn);
        data.setMcc(mcc);
        data.setValue(value);
        data.setTimestamp(System.currentTimeMillis());

        String simId = "";
        String model = "";
        String overseaId = "";
        // When no VSim info is present, sim id and model stay empty strings instead of null.
        VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        String oId = Hive.INST.route(VSimUtilService.class).getOverseaId();

        if (vSimInfo != null) {
            simId = SHA.sha256Encrypt(vSimInfo.getImsi());
            model = model + vSimInfo.getModel();
        }

        if (!StringUtils.isEmpty(oId)) {
            // The oversea id is stored only as its SHA-256 hash, or as "" when none is available.
            overseaId = SHA.sha256Encrypt(oId);
        }

        data.setSimId(simId);
        data.setModelId(model);
        data.setOverSeaIdForQuality(overseaId);
    }

    /**
     * Sets cell id and lac of the given slot, -1 when the slot is invalid.
     */
    private static void setCellIdAndLac(@NonNull QualityIndex data, int slotId) {
        int cellId = -1;
        int lac = -1;
        LogX.d(TAG, "getCellIdAndLac");
        if (slotId < 0) {
            LogX.d(TAG, "slotId is invalid");
            data.setCellId(String.valueOf(cellId));
            data.setLac(String.valueOf(lac));
            return;
        }

        // Missing "cellid" or "lac" keys fall back to -1, the same value used for a negative slot.
        JSONObject plmnLacCellidJSON = Hive.INST.route(VSimUtilService.class).getPlmnLacCellidJSON(slotId);
        cellId = plmnLacCellidJSON.optInt("cellid", -1);
        lac = plmnLacCellidJSON.optInt("lac", -1);
        data.setCellId(String.valueOf(cellId));
        data.setLac(String.valueOf(lac));
    }

    /**
     * get cardType
     */
    private static int getCardType(int slotId) {
        // Maps slots to card types: slot 2 with VSim enabled gives 0, slot 0 gives 1, slot 1 gives
        // 2, and anything else gives -1, which callers treat as "do not package".
        if (Hive.INST.route(VSimUtilService.class).isVSimEnabled() && slotId == 2) {
            LogX.d(TAG, "it's soft card");
            return 0;
        } else if (slotId == 0) {
            return 1;
        } else if (slotId == 1) {
            return 2;
        }
        return -1;
    }

    /**
     * Subscribers to QualityDataEvent on the default EventBus receive the whole list in a single
     * event.
     */
    public static void postQualityEvent(List<QualityInfo> infoList) {
        QualityDataEvent event = new QualityDataEvent(infoList);
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps a single id/value pair in a one-element list so that subscribers always see the same
     * event shape.
     */
    public static void postQualityEvent(int id, String value) {
        List<QualityInfo> infoList = new ArrayList<QualityInfo>();
        infoList.add(new QualityInfo(id, value));

        QualityDataEvent event = new QualityDataEvent(infoList);
        EventBus.getDefault().post(event);
    }

    public static List<QualityInfo> parseQosInfos(String result) {
        List<QualityInfo> list = new ArrayList<QualityInfo>();
        // Outside slave state the QoS result is ignored and an empty list is returned.
        if (!VSimManager.isSlaveState()) {
            LogX.d(TAG, "not in slave state. ");
            return list;
        }
        try {
            JSONObject json = new JSONObject(result);
            // Both parts are computed before anything is added, so a JSONException in either
            // leaves the returned list empty rather than half filled. On success the order is
            // success rate (id 5), then rtt (id 3) and loss (id 4).
            QualityInfo sucRate = getQosSuccessRate(json);
            List<QualityInfo> rttList = getQosRtt(json);
            if (sucRate != null) {
                list.add(sucRate);
            }
            if (rttList != null && rttList.size() > 0) {
                list.addAll(rttList);
            }
            LogX.d(TAG, "list size: " + list.size());
            return list;
        } catch (JSONException e) {
            LogX.e(TAG, "parseQosInfos, json exception.");
        }
        return list;
    }

    /**
     * Each non-empty string in "probing" is parsed as an object. optInt("result") defaults to 0,
     * so an entry with no result counts as a success. Example: results 0, 0 and 1 give 2/3, posted
     * as "0.6666667" under id 5. It returns null when the array is missing, or when every entry
     * was an empty string.
     */
    private static QualityInfo getQosSuccessRate(JSONObject json) throws JSONException {
        JSONArray probs = json.optJSONArray("probing");
        if (probs == null || probs.length() == 0) {
            LogX.e(TAG, "probs is empty.");
            return null;
        }
        int successNum = 0;
        int failNum = 0;
        for (int i = 0; i < probs.length(); i++) {
            // getString throws JSONException for a null entry, which ends the whole parse in
            // parseQosInfos.
            String prob = probs.getString(i);
            if (StringUtils.isEmpty(prob)) {
                continue;
            }
            JSONObject obj = new JSONObject(prob);
            int result = obj.optInt("result");
            if (result == 0) {
                successNum = successNum + 1;
            } else {
                failNum = failNum + 1;
            }
        }
        int total = failNum + successNum;
        LogX.d(TAG, "total: " + total + " |successNum: " + successNum);
        if (total == 0) {
            return null;
        }
        float value = successNum * 1.0f / total;
        return new QualityInfo(5, String.valueOf(value));
    }

    /**
     * Averages rtt over the successful probes only and loss over all entries. Failed probes add 0
     * to rttSum and 100 to lossSum. Example: {result 0, rtt_avg 120, loss_rate 0} plus {result 1}
     * gives rtt 120.0 and loss (0+100)/2 = 50.0.
     */
    private static List<QualityInfo> getQosRtt(JSONObject json) throws JSONException {
        JSONArray rtts = json.optJSONArray("rtt");
        if (rtts == null) {
            LogX.e(TAG, "rtts is null.");
            return null;
        }
        int length = rtts.length();
        if (length <= 0) {
            LogX.e(TAG, "length is zero.");
            return null;
        }
        int successCount = 0;
        int rttSum = 0;
        int lossSum = 0;
        for (int i = 0; i < length; i++) {
            String rttStr = rtts.getString(i);
            if (StringUtils.isEmpty(rttStr)) {
                continue;
            }
            JSONObject rtt = new JSONObject(rttStr);
            // A missing result defaults to -1 and so counts as a failure, while a missing rtt_avg
            // or loss_rate takes its worst case (5000 ms, 100).
            int result = rtt.optInt("result", -1);
            int rttAgv = rtt.optInt("rtt_avg", 5000);
            int loss = rtt.optInt("loss_rate", 100);
            if (result != 0) {
                rttAgv = 0;
                loss = 100;
            } else {
                successCount = successCount + 1;
            }
            // Caps each sample at 5000 ms and 100 percent so that one outlier cannot dominate the
            // averages.
            rttAgv = rttAgv > 5000 ? 5000 : rttAgv;
            rttSum = rttSum + rttAgv;

            loss = loss > 100 ? 100 : loss;
            lossSum = lossSum + loss;
        }

        // With no successful probe the rtt reported is the fixed 500.0; loss still divides by the
        // full array length, including skipped empty entries.
        float rttValue = successCount == 0 ? 500.0f : rttSum * 1.0f / successCount;
        float lossRate = lossSum * 1.0f / length;

        List<QualityInfo> list = new ArrayList<QualityInfo>();
        QualityInfo rttInfo = new QualityInfo(3, String.valueOf(rttValue));
        QualityInfo lossInfo = new QualityInfo(4, String.valueOf(lossRate));
        list.add(rttInfo);
        list.add(lossInfo);

        return list;
    }

    /**
     * Returns the list held by the current config, not a copy; saveCache copies it before merging.
     */
    protected static synchronized ArrayList<QualityIndex> getCache() {
        QualityIndexConfig config = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class);
        return config.getIndexs();
    }

    protected static long getLastReportTimeOnEvent() {
        QualityIndexConfig config = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class);
        return config.getLastReportTimeOnEvent();
    }

    /**
     * Save in cache
     *
     */
    protected static void saveCache(ArrayList<QualityIndex> curIndex, boolean canContinue) {
        // Empty or null input leaves the persisted cache untouched, even when canContinue is
        // false.
        if (ArrayUtils.isEmpty(curIndex)) {
            LogX.i(TAG, "curIndex is null!");
            return;
        }
        final ArrayList<QualityIndex> indexs = new ArrayList<QualityIndex>();
        indexs.addAll(curIndex);

        if (canContinue) {
            // When continuing, new entries that are already cached are dropped and the cached
            // entries are appended after them, so new data stays at the front.
            ArrayList<QualityIndex> cacheIndex = new ArrayList<QualityIndex>(getCache());
            removeRepeatElements(indexs, cacheIndex);
            indexs.addAll(cacheIndex);
        }
        LogX.i(TAG, "indexs.size: " + indexs.size());
        Hive.INST.route(ConfigurableService.class).saveConfigurable(QualityIndexConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        applyIndexes((QualityIndexConfig) configurable);
                    }

                    // Replaces the stored list with at most the first 1000 entries. Example: 2 new
                    // entries plus 999 cached ones make 1001, and the last cached entry is
                    // dropped.
                    public void applyIndexes(QualityIndexConfig config) {
                        config.getIndexs().clear();
                        if (indexs.size() > 1000) {
                            config.getIndexs().addAll(indexs.subList(0, 1000));
                        } else {
                            config.getIndexs().addAll(indexs);
                        }
                    }
                });
    }

    /**
     * remove cached elements
     *
     */
    @NonNull
    public static void removeRepeatElements(@NonNull ArrayList<QualityIndex> indexs,
            ArrayList<QualityIndex> cacheIndex) {
        // Removes in place every entry of indexs that cacheIndex contains according to
        // QualityIndex.equals; cacheIndex itself is not changed.
        if (ArrayUtils.isEmpty(cacheIndex)) {
            LogX.d(TAG, "cacheIndex is null");
            return;
        }

        int i = 0;
        while (i < indexs.size()) {
            // The position only advances when nothing was removed, so the element that shifts into
            // slot i is checked too.
            if (cacheIndex.contains(indexs.get(i))) {
                indexs.remove(i);
            } else {
                i++;
            }
        }
        LogX.d(TAG, "removeRepeatElements end, indexs size: " + indexs.size());
    }

    /**
     * clear cached elements
     *
     */
    protected static void clearCache() {
        // Empties the stored index list through the same SaveAction mechanism that saveCache uses,
        // so the change is persisted.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(QualityIndexConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        clearIndexes((QualityIndexConfig) configurable);
                    }

                    public void clearIndexes(QualityIndexConfig config) {
                        config.getIndexs().clear();
                    }
                });
    }

    /**
     * get network info
     */
    public static String getNetworkInfo() {
        // Reports only the soft card and only in slave state; any failure yields "" rather than
        // null.
        if (!VSimManager.isSlaveState()) {
            LogX.d(TAG, "getNetworkInfo, no slave state.");
            return "";
        }
        // A mode code of 0 or below, including the -1 returned when there is no VSim sub id,
        // yields "".
        int modeCode = getModeCode();
        if (modeCode <= 0) {
            return "";
        }
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        return assembleModeAndSignal(modeCode, subId);
    }

    /**
     * Obtaining mode & signal
     */
    private static String assembleModeAndSignal(int modeCode, int subId) {
        // Produces "mode,rsrp,snr". An empty mode name, an empty signal record or an invalid
        // rsrp/snr gives "".
        String modeName = getModeName(modeCode);
        LogX.d(TAG, "modeName: " + modeName);
        if (StringUtils.isEmpty(modeName)) {
            return "";
        }

        String signal = getSignalInfo(subId);
        if (StringUtils.isEmpty(signal)) {
            return "";
        }
        // The -1 limit keeps trailing empty fields, so the field count stays stable for the 25-
        // and 27-item checks.
        String[] sigs = signal.split("\\|", -1);
        // When the fix applies, mode code 13 and its name replace the current ones, so the
        // rsrp/snr positions are then chosen for that name.
        if (needFixNsaState(modeCode, sigs, subId)) {
            modeCode = 13;
            modeName = getModeName(modeCode);
            LogX.d(TAG, "fixed signal");
        }

        signal = getNetworkSignal(sigs, modeName);
        LogX.d(TAG, "signal: " + signal);
        if (StringUtils.isEmpty(signal)) {
            return "";
        }

        // Mode 20 in NSA state that was not fixed is reported as 200. Example: signal "-95,12"
        // becomes "200,-95,12", which appendNrNetMode maps to net mode 0.
        if (Hive.INST.route(ApProxyService.class).isNsaState(subId)
            && modeCode == 20) {
            modeCode = modeCode * 10;
        }
        LogX.d(TAG, "modeCode: " + modeCode);
        return modeCode + "," + signal;
    }

    private static String getSignalInfo(int subId) {
        String signal = "";
        // A sub id equal to the VSim sub id reads element 0 of the "soft" array. Any other id
        // reads the "hard" array at that index, falling back to 0 when the array is shorter.
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        try {
            String result = Hive.INST.route(VSimUtilService.class).getCardsNetworkInfo().toString();
            if (StringUtils.isEmpty(result)) {
                return "";
            }

            LogX.d(TAG, "networkInfo: " + result);
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.optJSONArray(vSimSubId == subId ? "soft" : "hard");
            subId = vSimSubId == subId || array == null || array.length() <= subId ? 0 : subId;
            if (array != null) {
                // When the chosen array is missing, the signal stays "" and the caller returns "".
                signal = array.getString(subId);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getNetworkSignal, json exception.");
        }
        return signal;
    }

    /**
     * In NSA state the LTE signal may be stronger than the NR one; then the mode is fixed to LTE.
     */
    private static boolean needFixNsaState(int modeCode, String[] sigs, int subId) {
        // Returns true only when a parsable LTE rsrp (field 12, the 4G position used by
        // getNetworkSignal) is greater than the NR rsrp (field 24, the 5G position).
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        //soft card not support nr, no nsa state, so no need to fix
        if (subId == vSimSubId && (!Hive.INST.route(ApProxyService.class).isNrSupported())) {
            LogX.e(TAG, "soft card not support nr, no need to fix");
            return false;
        }

        //emui version less than Q, hard card not support nr, no nsa state, no need to fix
        if (subId != vSimSubId && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogX.e(TAG, "emui version less than Q, hard card not support nr, no need to fix");
            return false;
        }

        //4G and five NSA state may cause signal is illegal, need to fix
        if (modeCode != 20
            || !Hive.INST.route(ApProxyService.class).isNsaState(subId)) {
            return false;
        }

        // A record with fewer than 25 items cannot hold both rsrp positions; getNetworkSignal
        // checks for exactly 27 only after this call.
        if (sigs.length < 25) {
            LogX.d(TAG, "items length is illegal. no need fix");
            return false;
        }
        String fourthRsrp = sigs[12];
        String fiveRsrp = sigs[24];
        // An absent NR rsrp, or one equal to Integer.MAX_VALUE, becomes -200. Example: field 12
        // "-100" and field 24 "2147483647" compare -100 > -200, so the mode is fixed.
        if (StringUtils.isEmpty(fiveRsrp) || StringUtils.equals(fiveRsrp, String.valueOf(Integer.MAX_VALUE))) {
            LogX.d(TAG, "nr rsrp is invalid. use min value");
            fiveRsrp = String.valueOf(-200);
        }

        // Without a usable LTE value there is nothing to compare, so the NR mode is kept.
        if (StringUtils.isEmpty(fourthRsrp) || StringUtils.equals(fourthRsrp, String.valueOf(Integer.MAX_VALUE))) {
            LogX.d(TAG, "lte rsrp is invalid. no need fix");
            return false;
        }

        try {
            return Long.parseLong(fourthRsrp) > Long.parseLong(fiveRsrp);
        } catch (NumberFormatException e) {
            LogX.e(TAG, "num format error. letR=" + fourthRsrp + ", nrR=" + fiveRsrp);
        }
        return false;
    }

    /**
     * get mode and signal for collection
     */
    static String getNetworkInfoForCollect(int slotId) {
        // Here the slot id is passed on as the sub id, so getSignalInfo picks the "soft" or "hard"
        // array by comparing the slot with the VSim sub id.
        if (slotId < 0) {
            LogX.d(TAG, "slotId: invalid");
            return null;
        }

        // Slot 2 needs an enabled VSim and other slots need an ICC card present; otherwise null is
        // returned.
        if (slotId == 2) {
            if (!Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
                LogX.d(TAG, "vSimSubId does not exist");
                return null;
            }
        } else {
            if (!Hive.INST.route(ApService.class).hasIccCard(slotId)) {
                LogX.d(TAG, "hardCard does not exist");
                return null;
            }
        }

        int modeCode = Hive.INST.route(ApService.class).getNetworkType(slotId);
        if (modeCode < 0) {
            LogX.d(TAG, "modeCode < 0");
            return null;
        }
        LogX.d(TAG, "modeCode: " + modeCode);
        String modeName = getModeName(modeCode);
        LogX.d(TAG, "modeName: " + modeName);
        // Names other than "5G", "4G" and "3G", including "2G", come back empty and stop
        // collection early.
        if (StringUtils.isEmpty(modeName)) {
            return null;
        }
        return assembleModeAndSignal(modeCode, slotId);
    }

    /**
     * Maps a mode code to its name through NetworkModeUtil and returns the name only for "5G",
     * "4G" and "3G"; "2G" and every other name give "". The first switch dispatches on the string
     * hash and confirms with equals, and the second switch returns based on the matched marker.
     */
    private static String getModeName(int modeCode) {
        String modeStr = NetworkModeUtil.getNetworkModeName(modeCode);
        char c = 65535;
        switch (modeStr.hashCode()) {
            case 1683: {
                if (modeStr.equals("4G")) { // NON-NLS
                    c = 1;
                    break;
                }
            }
            // FALL THROUGH
            case 1714: {
                if (modeStr.equals("5G")) { // NON-NLS
                    c = 0;
                    break;
                }
            }
            // FALL THROUGH
            case 1652: {
                if (modeStr.equals("3G")) {
                    c = 2;
                    break;
                }
            }
            // FALL THROUGH
            case 1621: {
                if (modeStr.equals("2G")) {
                    c = 3;
                    break;
                }
            }
            // FALL THROUGH
            default:
        }
        switch (c) {
            case 0:
            case 1:
            case 2: {
                return modeStr;
            }
            default: {
                return "";
            }
        }
    }

    /**
     * get mode code
     */
    private static int getModeCode() {
        // get subId, return if subId < 0
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        LogX.d(TAG, "subId: " + subId);
        if (subId < 0) {
            return -1;
        }
        return Hive.INST.route(ApProxyService.class).getNetworkType(subId);
    }

    /**
     * Needs exactly 27 fields. It reads rsrp and snr at 24/26 for "5G", 12/14 for "4G" and 21/22
     * for any other name, for example "3G".
     */
    private static String getNetworkSignal(String[] sigs, String modeName) {
        if (sigs.length != 27) {
            LogX.d(TAG, "items length is illegal.");
            return "";
        }
        String rsrpValue;
        String snrValue;
        int rsrpPosition = 21;
        int snrPosition = 22;
        if (("5G").equals(modeName)) {
            rsrpPosition = 24;
            snrPosition = 26;
        } else if (("4G").equals(modeName)) {
            rsrpPosition = 12;
            snrPosition = 14;
        }
        rsrpValue = sigs[rsrpPosition];
        snrValue = sigs[snrPosition];
        // An empty field at either position makes the whole signal unreported.
        if (StringUtils.isEmpty(rsrpValue) || StringUtils.isEmpty(snrValue)) {
            LogX.i(TAG, "rsrpValue or snrValue is empty.");
            return "";
        }
        long signal = Long.parseLong(rsrpValue);
        long snnr = Long.parseLong(snrValue);
        if (!isValid(signal, snnr)) {
            return "";
        }
        return signal + "," + snnr;
    }

    /**
     * Both values must lie within -200..200 inclusive. Example: -95 and 12 pass, while 2147483647
     * fails.
     */
    private static boolean isValid(long signal, long snnr) {
        LogX.i(TAG, "signal: " + signal + " |snnr: " + snnr);
        return signal <= 200L && signal >= -200L && snnr <= 200L && snnr >= -200L;
    }

    /**
     * get slave state
     */
    protected static int getSlaveAct() {
        // Encodes the VSim state as 2 for slave normal, 3 for slave limited and 1 for any other
        // state.
        State state = VSimManager.getInstance().getVSimState();

        if (StateManager.SLAVE_NORMAL_STATE.equals(state)) {
            return 2;
        } else if (StateManager.SLAVE_LIMITED_STATE.equals(state)) {
            return 3;
        }
        return 1;
    }

    protected static boolean isAllowUploadInSimNetwork() {
        long lastTime = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(QualityIndexConfig.class)
            .getSimLastTime();
        // A stored time of -1 marks that no sim-network report has been made in the current
        // window, so the upload is allowed.
        if (lastTime == -1) {
            LogX.d(TAG, "first report in sim network");
            return true;
        }
        long curTime = System.currentTimeMillis();
        // Within 24 hours (86400000 ms) of the stored time, uploads are allowed only while fewer
        // than 1000 reports were counted. Example: 999 allows and 1000 blocks.
        if ((curTime - lastTime) < 86400000L) {
            LogX.d(TAG, "less than 24h");
            return Hive.INST.route(ConfigurableService.class).getConfigurable(QualityIndexConfig.class)
                    .getSimReportNum() < 1000;
        }
        // After the window has passed, the counter and time are reset to 0 and -1 and this upload
        // is allowed.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(QualityIndexConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        resetSimReport((QualityIndexConfig) configurable);
                    }

                    public void resetSimReport(QualityIndexConfig config) {
                        config.setSimReportNum(0);
                        config.setSimLastTime(-1);
                    }
                });
        return true;
    }

    /**
     * get gps info
     */
    public static String getGpsInfo(FusedLocation fLocation) {
        if (fLocation == null) {
            LogX.d(TAG, "location is null");
            return "-1";
        }
        // Longitude comes first, separated from latitude by a comma.
        return fLocation.getLongitude() + "," + fLocation.getLatitude();
    }

    /**
     * get recent record
     */
    public static Map<Integer, QualityIndex> getRecentRecord() {
        LogX.d(TAG, "getRecentRecord");
        // Both maps are deep-copied so that the returned records never share QualityIndex objects
        // with the stored config.
        Map<Integer, QualityIndex> cacheNetInfo = cloneMap(
            Hive.INST.route(ConfigurableService.class)
            .getConfigurable(QualityIndexConfig.class)
            .getNetworkInfoMap());
        Map<Integer, QualityIndex> cachePointInfo = cloneMap(
            Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getRegisterResultMap());
        final Map<Integer, QualityIndex> recordMaps = new ConcurrentHashMap<>();

        // Checks slots 0 to 2, each with fresh map copies; slots with no record are left out of
        // the result.
        for (int i = 0; i < 3; i++) {
            Map<Integer, QualityIndex> copyCacheNetInfo = new ConcurrentHashMap<>(cacheNetInfo);
            Map<Integer, QualityIndex> copyCachePointInfo = new ConcurrentHashMap<>(cachePointInfo);

            QualityIndex qualityIndex = getRecentInfoBySlotId(copyCacheNetInfo, copyCachePointInfo, i);
            if (qualityIndex == null) {
                LogX.d(TAG, "qualityIndex is null");
                continue;
            }
            recordMaps.put(i, qualityIndex);
        }
        return recordMaps;
    }

    private static QualityIndex getRecentInfoBySlotId(@NonNull Map<Integer, QualityIndex> cacheNetInfo,
        @NonNull Map<Integer, QualityIndex> cachePointInfo, int slotId) {
        QualityIndex recentNetwork = cacheNetInfo.get(slotId);
        QualityIndex recentPoint = cachePointInfo.get(slotId);
        if (recentNetwork == null && recentPoint == null) {
            LogX.d(TAG, "infos are null");
            return null;
        }

        // The network record wins ties; a register-result record replaces it only when its
        // timestamp is strictly later. Example: 1000 vs 1000 keeps the network record, while 1000
        // vs 1001 picks the point record.
        long prevTime = 0;
        QualityIndex qualityIndex = null;
        if (recentNetwork != null) {
            prevTime = recentNetwork.getTimestamp();
            qualityIndex = recentNetwork;
        }
        if (recentPoint != null) {
            long currentTime = recentPoint.getTimestamp();
            if (prevTime < currentTime) {
                qualityIndex = recentPoint;
            }
        }
        return qualityIndex;
    }

    /**
     * get service change info
     */
    public static String getServiceChangeInfo(ServiceState state) {
        LogX.d(TAG, "getServiceChangeInfo");
        if (state == null) {
            LogX.d(TAG, "serviceState is null");
            return null;
        }

        int dataRegState = state.getDataRegState();
        String value = "0,1";
        // Either voice or data being in service gives "0,0"; otherwise "0,1".
        if (state.getState() == ServiceState.STATE_IN_SERVICE || dataRegState == ServiceState.STATE_IN_SERVICE) {
            value = "0,0";
        }
        LogX.d(TAG, "recordOnServiceChange, value: " + value);
        return value;
    }

    /**
     * map elements and clones it
     */
    public static Map<Integer, QualityIndex> cloneMap(Map<Integer, QualityIndex> oldInfo) {
        Map<Integer, QualityIndex> result = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, QualityIndex> entry : oldInfo.entrySet()) {
            // Each value is rebuilt through the QualityIndex copy constructor, while the Integer
            // keys are shared as they are.
            QualityIndex qualityIndex = new QualityIndex(entry.getValue());
            result.put(entry.getKey(), qualityIndex);
        }

        return result;
    }

    public static boolean canCollectionNetworkInfo() {
        LogX.d(TAG, "canCollectionNetworkInfo");
        // The checks run in this order and all three must pass: privacy consent, coverage, and a
        // positive signal collect interval, where 0 or below disables collection.
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            LogX.d(TAG, "user does not allow privacy");
            return false;
        }

        if (!Hive.INST.route(VSimUtilService.class).isInCoverage()) {
            LogX.d(TAG, "current is not in coverage");
            return false;
        }

        if (Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getSignalCollectInterval() <= 0) {
            LogX.d(TAG, "do not collect signal");
            return false;
        }

        return true;
    }
}
