/*
 * Static helpers for the virtual SIM core. They read the PLMN and MCC of the hard SIM slots and of
 * the vsim slot through ApProxyService, VSimInterfaceService and TelephonyManager. They compare
 * those codes with the include and exclude data of vsim info entries 1 and 2 from
 * TaInterfaceService, and build the JSON and SafeBundle payloads that describe slots, cells, Wi-Fi
 * and close causes. Every service is looked up through Hive.INST at each call, so the class keeps
 * almost no state of its own. The country flow runs from checkCountryChanged to onCountryChanged,
 * which updates VSimStatus and VSimSpManager; LOCK only serializes reading and creating the
 * oversea id.
 */
package com.huawei.android.vsim.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.internal.telephony.OperatorInfo;
import com.huawei.android.vsim.behaviour.core.LogReporter;
import com.huawei.android.vsim.behaviour.record.OverseaRecorder;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.VSimCoverageCache;
import com.huawei.android.vsim.cache.VSimCoverageCacheData;
import com.huawei.android.vsim.cache.database.ProductProvider;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.android.vsim.model.OverseasRecords;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.receiver.VSimBroadcastReceiver;
import com.huawei.android.vsim.receiver.VSimLowerNBroadcastReceiver;
import com.huawei.android.vsim.service.VSimService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.CellLocationAdapter;
import com.huawei.skytone.base.utils.ContentCombiner;
import com.huawei.skytone.base.utils.HpackUtil;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.model.vsim.Plmn;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.ExtTrafficInfoDataSource;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Non-instantiable holder of static helpers; the private constructor below keeps callers on the
 * static members.
 */
final class VSimUtils {
    private static final String TAG = "VSimUtils";

    private static final String SKYTONE_PACKAGE = "com.huawei.skytone";

    /**
     * Held only by getOverseasMccId, so that the overseas check and the create-if-absent step of
     * the oversea id are not interleaved with other callers of that method.
     */
    private static final Object LOCK = new Object();

    private VSimUtils() {
    }

    public static class SwitchUnion {
        /**
         * Returns true when the application flags carry FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP.
         * Without an application context it logs and answers false instead of failing.
         */
        static boolean isSystemApp() {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                LogX.e(TAG, "context is null");
                return false;
            }
            int appFlags = context.getApplicationInfo().flags;
            // Each mask keeps only its own bit, so a zero in both means neither flag is set,
            // whichever other flags are present.
            int isSystem = ApplicationInfo.FLAG_SYSTEM & appFlags;
            int isUpdateSystem = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & appFlags;
            if (isSystem == 0 && isUpdateSystem == 0) {
                LogX.d(TAG, "not system app: ");
                return false;
            }
            LogX.i(TAG, "system app");
            return true;
        }
    }

    /**
     * Checks only the lower bound: any non-negative id passes here, including ids beyond the slots
     * this class iterates (0 and 1).
     */
    static boolean isValidSlotId(int slotId) {
        return slotId >= 0;
    }

    /**
     * Rejects a name that StringUtils.isEmpty treats as empty, and the literal text "null" once
     * trimmed, so " null " is refused while "null1" is accepted.
     */
    static boolean isValidOperatorName(String operatorName) {
        if (StringUtils.isEmpty(operatorName, true)) {
            LogX.w(TAG, "OperatorName is empty.");
            return false;
        }
        String noBlankOperator = operatorName.trim();
        if ("null".equals(noBlankOperator)) {
            LogX.w(TAG, "OperatorName is illegal");
            return false;
        }
        return true;
    }

    /**
     * get mcc from plmn
     *
     * @param plmn is plmn
     * @return mcc
     */
    public static String getMccFromPlmn(String plmn) {
        // Returns null for any PLMN that PlmnUtils.isLegalPlmn rejects, including null input.
        // Callers in this class check for null or empty before use.
        if (!PlmnUtils.isLegalPlmn(plmn)) {
            LogX.d(TAG, "plmn is illegal.");
            return null;
        }

        plmn = plmn.trim();

        // The MCC is not the raw first three characters. Those three characters are passed through
        // CoverageMgr.getMasterMcc, so every MCC comparison in this class compares these mapped
        // values.
        return CoverageMgr.getMasterMcc(plmn.substring(0, 3));
    }

    /**
     * Unlike the MCC, the MNC is returned unmapped: it is everything after the third character of
     * the trimmed PLMN, so a five-digit PLMN yields two digits and a six-digit one yields three.
     */
    static String getMncFromPlmn(String plmn) {
        if (!PlmnUtils.isLegalPlmn(plmn)) {
            LogX.d(TAG, "plmn is illegal.");
            return null;
        }
        plmn = plmn.trim();
        return plmn.substring(3, plmn.length());
    }

    /**
     * get exclude mcc set from master vsiminfo
     *
     * @return exclude mcc set in master vsiminfo
     */
    private static Set<String> getMasterExcludeMccSet() {
        // Looks up vsim info index 1, which the logs call master. It needs both a non-empty IMSI
        // and a non-empty exclude string, and returns null otherwise. Callers test the result with
        // isEmptySet, so null and an empty set lead to the same decision.
        VSimInfo vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (null == vsimInfo) {
            LogX.w(TAG, "Master vsimInfo is null.");
            return null;
        }

        if (StringUtils.isEmpty(vsimInfo.getImsi(), true)) {
            LogX.w(TAG, "Master imsi is null.");
            return null;
        }

        String masterExclude = vsimInfo.getExclude();
        if (StringUtils.isEmpty(masterExclude, true)) {
            LogX.i(TAG, "Master exclude is null.");
            return null;
        }

        return parseExcludeMccSet(masterExclude);
    }

    /**
     * Expects a JSON object whose "mcc" key holds an array, for example {"mcc":["A","B"]} gives
     * {A, B}. A missing key gives an empty set. A parse failure is logged and the entries read
     * before it are kept, so the result is never null but may be partial.
     */
    static Set<String> parseExcludeMccSet(String masterExclude) {
        Set<String> excluedeMccSet = new HashSet<>();
        if (StringUtils.isEmpty(masterExclude, true)) {
            LogX.i(TAG, "Master exclude is null.");
            return excluedeMccSet;
        }

        try {
            JSONObject masterExcludeJson = new JSONObject(masterExclude);
            if (masterExcludeJson.has("mcc")) {
                JSONArray mccArray = masterExcludeJson.getJSONArray("mcc");
                int len = mccArray.length();
                for (int i = 0; i < len; i++) {
                    excluedeMccSet.add(mccArray.getString(i));
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Catch JSONException when parse get Master Excluede Mcc:"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }
        LogX.i(TAG, "excluedeMccSet is :" + excluedeMccSet.toString());
        if (isEmptySet(excluedeMccSet)) {
            LogX.i(TAG, "Master exclude mcc is empty.");
        }
        return excluedeMccSet;
    }

    /**
     * Same parsing rules as parseExcludeMccSet, but it reads the "plmn" array. Whole PLMN strings
     * are collected, with no MCC mapping, so matches against this set must be exact text.
     */
    static Set<String> parseExcludePlmnSet(String masterExclude) {
        Set<String> excluedePlmnSet = new HashSet<>();
        if (StringUtils.isEmpty(masterExclude, true)) {
            LogX.i(TAG, "Master exclude is null.");
            return excluedePlmnSet;
        }

        try {
            JSONObject masterExcludeJson = new JSONObject(masterExclude);
            if (masterExcludeJson.has("plmn")) {
                JSONArray plmnArray = masterExcludeJson.getJSONArray("plmn");
                int len = plmnArray.length();
                for (int i = 0; i < len; i++) {
                    excluedePlmnSet.add(plmnArray.getString(i));
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Catch JSONException when parse get Master Excluede plmn:"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        if (isEmptySet(excluedePlmnSet)) {
            LogX.i(TAG, "Master exclude plmn is null.");
        }
        return excluedePlmnSet;
    }

    /**
     * check the mcc of plmn is in exclude mcc set from master vsiminfo
     *
     * @param plmn is card plmn
     * @return true if plmn is exclude, or if failed, return false
     */
    static boolean isPlmnMccExcluded(final String plmn) {
        // Answers false whenever something is unknown: a blank PLMN, no master exclude MCCs, or a
        // PLMN whose MCC cannot be derived. Only a derived MCC found in the master exclude set
        // gives true.
        if (StringUtils.isEmpty(plmn, true)) {
            return false;
        }

        Set<String> excludeMccSet = getMasterExcludeMccSet();
        if (isEmptySet(excludeMccSet)) {
            // exclude info empty
            return false;
        }

        String mcc = getMccFromPlmn(plmn);
        if (StringUtils.isEmpty(mcc, true)) {
            return false;
        }
        return excludeMccSet.contains(mcc);
    }

    static boolean isPlmnMatchExcludePlmn(final String plmn) {
        if (StringUtils.isEmpty(plmn, true)) {
            return false;
        }
        // Reads the master info itself instead of using getMasterExcludeMccSet, because it needs
        // the exclude text for the "plmn" list rather than the parsed MCC set.
        VSimInfo masterVSim = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (masterVSim == null) {
            LogX.e(TAG, "Failed to get master vsiminfo, isPlmnMatchExcludePlmn false.");
            return false;
        }

        String imsi = masterVSim.getImsi();
        final String masterExclude = masterVSim.getExclude();
        if (StringUtils.isEmpty(imsi, true) || StringUtils.isEmpty(masterExclude, true)) {
            LogX.w(TAG, "Master vsim imsi or exclude is null.");
            return false;
        }
        Set<String> excludePlmnSet = parseExcludePlmnSet(masterExclude);
        if (!isEmptySet(excludePlmnSet)) {
            // Plain string membership: the PLMN is not trimmed or converted, so " 12345" does not
            // match an exclude entry "12345".
            return excludePlmnSet.contains(plmn);
        }
        return false;
    }

    /**
     * The single emptiness test used across the class, so null and empty are always handled alike.
     */
    static boolean isEmptySet(Set<String> set) {
        return set == null || set.isEmpty();
    }

    /**
     * check all the mcc of plmn, if all mccs are exculde mcc, return true.
     * the mcc of plmn is checked against the exclude mcc set from master vsiminfo
     * and the stored not supported mcc set
     *
     * @param plmnSet is hard card plmn set
     * @return true if plmn is exclude, or if failed, return false
     */
    static boolean areAllMccExcluded(Set<String> plmnSet) {
        // The stored not-supported MCCs and the master exclude MCCs are merged into one set. Each
        // PLMN's MCC must be in that union; the first MCC outside it returns false. With PLMNs of
        // MCC A and B and a union {A}, the loop returns false at B.
        if (isEmptySet(plmnSet)) {
            return false;
        }

        Set<String> notSuppMccSet = VSimSpManager.getInstance().getNotSupportMcc();
        Set<String> excludedMccSet = getMasterExcludeMccSet();
        if (isEmptySet(notSuppMccSet) && isEmptySet(excludedMccSet)) {
            // exclude & notsupport info is empty
            return false;
        }

        Set<String> notSuppExcluMccSet = new HashSet<>();
        if (!isEmptySet(excludedMccSet)) {
            notSuppExcluMccSet.addAll(excludedMccSet);
        }
        if (!isEmptySet(notSuppMccSet)) {
            notSuppExcluMccSet.addAll(notSuppMccSet);
        }
        LogX.i(TAG, "notSupportMcc and ExcluedeMcc is:" + notSuppExcluMccSet.toString());

        for (String plmn : plmnSet) {
            String mcc = getMccFromPlmn(plmn);
            // A PLMN whose MCC cannot be derived is skipped, not counted against the result. If
            // every PLMN is skipped this way, the method still returns true once the union is
            // non-empty.
            if (StringUtils.isEmpty(mcc, true)) {
                continue;
            }
            if (!notSuppExcluMccSet.contains(mcc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * check all the mcc of plmn is in the stored not supported mcc set
     *
     * @param plmnSet is hard card plmn set
     * @return true if plmn is exclude, or if failed, return false
     */
    static boolean areAllMccNotSupported(Set<String> plmnSet) {
        // Same loop as areAllMccExcluded, but it checks only the stored not-supported MCC set and
        // ignores the master exclude list.
        if (isEmptySet(plmnSet)) {
            return false;
        }
        Set<String> notSuppMccSet = VSimSpManager.getInstance().getNotSupportMcc();
        if (isEmptySet(notSuppMccSet)) {
            return false;
        }
        for (String plmn : plmnSet) {
            String mcc = getMccFromPlmn(plmn);
            if (StringUtils.isEmpty(mcc, true)) {
                continue;
            }
            if (!notSuppMccSet.contains(mcc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the vsim sub id from ApProxyService fails
     * VSimInterfaceService.isSlotIdValid, or when the chosen value is not a legal PLMN. With false
     * it reads the registered PLMN; with true it reads the network operator of the vsim slot.
     */
    public static String getVSimPlmn(boolean useNetworkOperator) {
        int slotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(slotId)) {
            LogX.e(TAG, "vsim subId is illegal:" + slotId);
            return null;
        }

        String plmn = null;
        if (!useNetworkOperator) {
            plmn = Hive.INST.route(ApProxyService.class).getRegPlmn(slotId);
        } else {
            plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(slotId);
        }
        if (!PlmnUtils.isLegalPlmn(plmn)) {
            LogX.e(TAG, "vsim plmn is illegal:" + plmn);
            return null;
        }

        LogX.d(TAG, "vsim plmn: " + plmn);
        return plmn;
    }

    /**
     * Gives the same result as getVSimPlmn(true): the network operator of the vsim slot, or null
     * for an invalid slot or an illegal PLMN.
     */
    static String getVSimNetworkOperator() {
        int slotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(slotId)) {
            LogX.e(TAG, "vsim subId is illegal:" + slotId);
            return null;
        }

        String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(slotId);
        if (!PlmnUtils.isLegalPlmn(plmn)) {
            LogX.e(TAG, "vsim plmn is illegal:" + plmn);
            return null;
        }

        LogX.d(TAG, "vsim plmn: " + plmn);
        return plmn;
    }

    /**
     * Pairs with getEnableReason through the key "enableVsimReason". A null reason is stored as an
     * empty string, so readers never see null.
     */
    static SafeBundle createEnableReasonBundle(String reason) {
        LogX.d(TAG, "createEnableReason, reason is " + reason);
        SafeBundle bundle = new SafeBundle();
        bundle.putString("enableVsimReason", reason == null ? "" : reason);
        return bundle;
    }

    /**
     * Returns "" for a null bundle, a bundle without the key, or a stored empty reason, so callers
     * cannot tell these cases apart.
     */
    public static String getEnableReason(SafeBundle bundle) {
        LogX.d(TAG, "getEnableReason");
        if (bundle == null || !bundle.containsKey("enableVsimReason")) {
            return "";
        }
        return bundle.getString("enableVsimReason", "");
    }

    static String getImsiPlmn() {
        // Uses the default TelephonyManager, so the IMSI comes from the default subscription;
        // getImsiPlmnBySlot is the per-slot variant.
        TelephonyManager telephonyManager =
            (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LogX.e(TAG, "telephony manager is null");
            return "";
        }
        String imsiPlmn = "";
        // The subscriber id is read only after OOBEService reports privacy agreement. Before that
        // imsiPlmn stays empty and the method returns "" at the length check.
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            imsiPlmn = telephonyManager.getSubscriberId();
        }
        // Fewer than five characters cannot yield even the shortest PLMN prefix, so such values
        // are rejected before substring is used.
        if (StringUtils.isEmpty(imsiPlmn)
            || imsiPlmn.length()
            < 5) {
            LogX.e(TAG, "imsi is illegal");
            return "";
        }

        // An imsi that starts with the SIM operator takes its length, for example 20801... with
        // operator 20801 gives 20801. Otherwise an imsi starting with 460 takes a 5-digit plmn and
        // any other imsi of at least 6 digits takes 6, for example 310260... gives 310260.
        int len = 5;
        String simOperator = telephonyManager.getSimOperator();
        // imsi starting with 460 keeps a 5-digit plmn, others take 6 digits
        if (!StringUtils.isEmpty(simOperator) && simOperator.length() >= 5 && imsiPlmn.startsWith(simOperator)) {
            len = simOperator.length();
        } else if (!imsiPlmn.startsWith("460") && imsiPlmn.length() >= 6) {
            len = 6;
        }
        // At this point len is at most the IMSI length: 5 only when the IMSI has at least five
        // characters, 6 only when it has at least six, and the operator length only when the IMSI
        // starts with it.
        imsiPlmn = imsiPlmn.substring(0, len);
        // The cut prefix is validated once more, so an IMSI with non-digit leading characters
        // still yields "".
        if (!PlmnUtils.isLegalPlmn(imsiPlmn)) {
            return "";
        }
        return imsiPlmn;
    }

    /**
     * Per-slot version of getImsiPlmn. The slot index is turned into a subscription id by
     * ApProxyService.getSubId, and the same privacy gate and prefix-length rule then apply.
     */
    static String getImsiPlmnBySlot(int sub) {
        TelephonyManager telephonyManager =
            (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LogX.e(TAG, "telephony manager is null");
            return "";
        }
        int currentSubId = Hive.INST.route(ApProxyService.class).getSubId(sub);
        // createForSubscriptionId exists only from API 24. On older releases the default manager
        // is kept, so the result there reflects the default subscription whatever slot is passed.
        if (SysUtils.isNOrLater()) {
            telephonyManager = telephonyManager.createForSubscriptionId(currentSubId);
        }
        String imsiPlmn = "";
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            imsiPlmn = telephonyManager.getSubscriberId();
        }
        if (StringUtils.isEmpty(imsiPlmn)
            || imsiPlmn.length()
            < 5) {
            LogX.e(TAG, "imsi is illegal");
            return "";
        }

        int len = 5;
        String simOperator = telephonyManager.getSimOperator();
        // imsi starting with 460 keeps a 5-digit plmn, others take 6 digits
        if (!StringUtils.isEmpty(simOperator) && simOperator.length() >= 5 && imsiPlmn.startsWith(simOperator)) {
            len = simOperator.length();
        } else if (!imsiPlmn.startsWith("460") && imsiPlmn.length() >= 6) {
            len = 6;
        }
        imsiPlmn = imsiPlmn.substring(0, len);
        if (!PlmnUtils.isLegalPlmn(imsiPlmn)) {
            return "";
        }
        return imsiPlmn;
    }

    /**
     * Falls back to PHONE_TYPE_NONE when no TelephonyManager is available, so callers always get
     * one of the TelephonyManager phone-type constants.
     */
    static int getPhoneType() {
        TelephonyManager telephonyManager =
            (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LogX.e(TAG, "telephony manager is null");
            return TelephonyManager.PHONE_TYPE_NONE;
        }
        return telephonyManager.getPhoneType();
    }

    static String getSlaveImsi() {
        // Index 2 is the entry the logs elsewhere call slave. A missing entry gives null, while a
        // present entry may still return a null or empty IMSI.
        VSimInfo vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (vsimInfo == null) {
            LogX.d(TAG, "get vsim info error.");
            return null;
        }
        return vsimInfo.getImsi();
    }

    static boolean resetTimer(int timerId, int interval) {
        LogX.d(TAG, "reset timer type: " + timerId + ", time: " + interval);
        // Unset runs first. Because && short-circuits, a failed unset skips setTimer and the
        // method returns false without re-arming the timer.
        return Hive.INST.route(TaInterfaceService.class).unsetTimer(timerId)
            && Hive.INST.route(TaInterfaceService.class).setTimer(timerId, interval);
    }

    /**
     * Prefers the name cached in VSimStatus and asks ApProxyService for the network operator name
     * only when that cache is null or empty. The fallback result is returned unchecked.
     */
    static String getSlotOperatorName(int slotId) {
        String operatorName = VSimStatus.getOperatorName(slotId);
        if (operatorName == null || operatorName.isEmpty()) {
            operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(slotId);
        }
        return operatorName;
    }

    /**
     * do some init when no card
     */
    static void initInAbsentState() {
        LogX.d(TAG, "doInitInAbsent");
        long lastUpgradeTime = VSimSpManager.getInstance().getMasterUpgradeTime();
        // 86,400,000 ms is 24 hours. Once a day has passed since the stored master upgrade time it
        // is reset to 0. A stored 0 always passes this test and is simply written again.
        if (System.currentTimeMillis() - lastUpgradeTime >= 86400000L) {
            VSimSpManager.getInstance().setMasterUpgradeTime(0L);
        }
        TrafficMgr.updateTaTrafficInAbsent();
    }

    /**
     * get hard card state
     *
     * @return card state(0: not existed; 1: only slot0 exist; 2: only slot1 exist; 3: already exist dsds)
     */
    static int getHardCardState() {
        boolean sub0HasCard = Hive.INST.route(ApProxyService.class).hasIccCard(0);
        boolean sub1HasCard = Hive.INST.route(ApProxyService.class).hasIccCard(1);
        // The value adds 1 for a card in slot 0 and 2 for a card in slot 1, so both cards give 3
        // and only slot 1 gives 2.
        if (sub0HasCard) {
            return sub1HasCard ? 3 : 1;
        } else {
            return sub1HasCard ? 2 : 0;
        }
    }

    /**
     * check if soft slot occupy hard slot and hard sim exist in occupyed hard slot
     *
     * @return hard sim in occupyed slot: true(exist); false(not exist)
     */
    static boolean softSlotHasHardCard() {
        LogX.i(TAG, "Get soft slot has hard card.");
        int softSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // An invalid vsim sub id means no soft slot exists, so the method answers false without
        // asking whether a hard card sits there.
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(softSlotId)) {
            LogX.e(TAG, "subId from ap is invalid.vsimSubId:" + softSlotId);
            return false;
        }

        boolean hasVSimIccCard = Hive.INST.route(VSimInterfaceService.class).hasHardIccCardForVSim(softSlotId);
        LogX.i(TAG, "subId from ap is: " + softSlotId + ",hasIccCard:" + hasVSimIccCard);
        return hasVSimIccCard;
    }

    /**
     * when soft slot occupy hard slot and other slot hardcard state change
     *
     * @param subId softslot sub id
     */
    static void handleSoftSlotHardCardChange(int subId) {
        LogX.i(TAG, "soft id  is: " + subId);
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(subId)) {
            LogX.i(TAG, "subId invalid, subid is: " + subId);
            return;
        }

        // The previous state comes from the stored flag in VSimSpManager. This method never writes
        // it back, so the comparison stays against whatever another part of the code last stored.
        boolean curSoftSlotHasHardCard = VSimSpManager.getInstance().isSoftSlotHasHardFlag();
        boolean curSoftHardCardFlag = Hive.INST.route(VSimInterfaceService.class).hasHardIccCardForVSim(subId);
        int otherSlot = Hive.INST.route(VSimInterfaceService.class).getOtherSlotNum(subId);

        // The other slot is needed for the notify decision, so a negative value from
        // getOtherSlotNum ends processing without any notification.
        if (!isValidSlotId(otherSlot)) {
            LogX.i(TAG, "Not process, invalid slot id:" + otherSlot);
            return;
        }

        boolean curOtherHardCardFlag = Hive.INST.route(ApProxyService.class).hasIccCard(otherSlot);
        boolean notifyUserFlag = isNotifyRequired(curSoftSlotHasHardCard, curSoftHardCardFlag, curOtherHardCardFlag);
        LogX.i(TAG, "soft slot is :" + subId + ", softslot_has_hardcard:"
                + curSoftSlotHasHardCard + ",curSoftHardCardFlag:"
                + curSoftHardCardFlag + ",curOtherHardCardFlag:"
                + curOtherHardCardFlag + ",notifyUserFlag:" + notifyUserFlag);
        if (notifyUserFlag) {
            LogX.i(TAG, "soft card Occupies slot, hard card in the slot inavailable.");
            // Notification code 90020 is passed to VSimCoreService only when isNotifyRequired
            // approves the current combination of flags.
            Hive.INST.route(VSimCoreService.class).notifyMessage(90020);
        }
    }

    private static boolean isNotifyRequired(boolean hasHardCardBefore, boolean curSoftHardCardFlag,
                                            boolean curOtherHardCardFlag) {
        // A notice is due whenever the soft slot now covers a hard card, except when it already
        // did before and the other slot also holds a card. Before=false, soft=true gives true;
        // before=true, soft=true, other=true gives false; soft=false always gives false.
        return (hasHardCardBefore && curSoftHardCardFlag && !curOtherHardCardFlag)
            || (!hasHardCardBefore && curSoftHardCardFlag);
    }

    /**
     * to check wheller plmnSet is subset of master exclude plmnSet
     *
     * @param plmnSet plmnSet to check
     * @return true:plmnSet is subset false:not subset
     */
    static boolean isSubsetOfMasterExclude(Set<String> plmnSet) {
        // Compares each element of plmnSet, as given, with the master exclude MCC set. It returns
        // true only when every element is found there, and false for an empty input or empty
        // exclude data.
        if (isEmptySet(plmnSet)) {
            return false;
        }
        Set<String> masterExcludeSet = getMasterExcludeMccSet();
        if (isEmptySet(masterExcludeSet)) {
            return false;
        }

        for (String currPlmn : plmnSet) {
            if (!masterExcludeSet.contains(currPlmn)) {
                return false;
            }
        }

        return true;
    }

    /**
     * to check wheller exist mccSet of plmnSet as same as include mccSet of slave
     *
     * @param plmnSet plnmSet to check
     * @return true:matched, false:mismatched
     */
    static boolean isMccMatchSlaveInclude(Set<String> plmnSet) {
        // The slave include is a comma-separated PLMN list. The method returns true as soon as one
        // input PLMN and one include entry map to the same MCC. Entries without a derivable MCC
        // are skipped, and a null include or missing slave info gives false.
        VSimInfo slavevSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slavevSimInfo == null) {
            return false;
        }
        String slaveInclude = slavevSimInfo.getInclude();
        if (slaveInclude == null) {
            return false;
        }

        LogX.i(TAG, "include of slave:" + slaveInclude);
        String[] slaveIncludeArr = slaveInclude.split(",");

        for (String currPlmn : plmnSet) {
            String currMcc = getMccFromPlmn(currPlmn);
            if (currMcc == null) {
                continue;
            }
            for (String slavePlmn : slaveIncludeArr) {
                String slaveMcc = getMccFromPlmn(slavePlmn);
                if (slaveMcc != null && slaveMcc.equals(currMcc)) {
                    LogX.i(TAG, "mcc matched." + currPlmn);
                    return true;
                }
            }
        }
        LogX.i(TAG, "Mismatched slave card!");
        return false;
    }

    public static boolean isNeighbourPlmnSupported() {
        String neighbourPlmn = VSimSpManager.getInstance().getNeighbourPlmn();
        // taVersion holds the result of the comparison, true when the TA version is above 11, not
        // the version number itself.
        boolean taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion()
                > 11;
        boolean needSec =
                Hive.INST.route(TaVersionService.class).getNeedSec();

        LogX.i(TAG, "neighbour : " + neighbourPlmn
                + " taVersion: " + taVersion
                + " supportplam: "
                + needSec);
        // All three conditions must hold: a stored neighbour PLMN, the TA version test and
        // TaVersionService.getNeedSec.
        return !StringUtils.isEmpty(neighbourPlmn)
                && taVersion
                && needSec;
    }

    /**
     * The argument is used as a comma-separated include list. Hard SIM PLMNs, outside any slot
     * occupied by the vsim, are tried first. If there are none, the modem's SIM PLMN set from
     * VSimInterfaceService is used instead. When both are empty the answer is true; otherwise it
     * is true only if some card MCC matches an include MCC.
     */
    public static boolean shouldEnableSlaveVSim(String plmn) {
        boolean needNoCardScene = false;
        Set<String> simPlmnSet = getHardSimPlmnSet(needNoCardScene);
        if (simPlmnSet.isEmpty()) {
            LogX.d(TAG, "simPlmnSet is null");
            Set<String> plmnSet = Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet();
            if (plmnSet.isEmpty()) {
                LogX.d(TAG, "plmnSet in modem is null, enable slave vsim");
                return true;
            }
            if (!isHardSimMatchInclude(plmnSet, plmn)) {
                LogX.d(TAG, "plmnSet's mcc not match slave, enable master vsim");
                return false;
            }
        } else {
            if (!isHardSimMatchInclude(simPlmnSet, plmn)) {
                LogX.d(TAG, "simPlmnSet's mcc not match slave, enable master vsim");
                return false;
            }
        }
        return true;
    }

    /**
     * Wheller plmns are include in smCard("Master VSim")
     */
    static boolean isPlmnListMatchMasterInclude(Set<String> plmnSet) {
        LogX.i(TAG, "isPlmnListMatchMasterVSim begin.");
        // Index 1 is the master entry. Without it the answer is false and PlmnUtils is never
        // asked.
        VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (null == vSimInfo) {
            LogX.e(TAG, "no master card");
            return false;
        }

        return PlmnUtils.isPlmnSetMatchInclude(plmnSet, vSimInfo.getInclude());
    }

    /**
     * check weather plmnSet matches the include of another group
     *
     * @param plmnSet set plmns
     * @return true if include other group
     */
    static boolean isPlmnSetMatchOtherGroup(Set<String> plmnSet) {
        // Returns true when plmnSet matches the include of any group from
        // TaInterfaceService.getOtherGroupInclude. A null or empty group list, a missing master
        // entry or an empty plmnSet gives false before any match is tried.
        List<String> groupList = Hive.INST.route(TaInterfaceService.class).getOtherGroupInclude();
        if (null == groupList) {
            LogX.e(TAG, "include list is null");
            return false;
        }

        if (groupList.isEmpty()) {
            LogX.e(TAG, "include is empty");
            return false;
        }

        // The master entry is only checked for presence; none of its fields take part in the group
        // match below.
        VSimInfo smCard = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (null == smCard) {
            LogX.e(TAG, "smCard is null");
            return false;
        }

        if (plmnSet.isEmpty()) {
            LogX.w(TAG, "plmnSet is empty");
            return false;
        }

        for (String singleGroup : groupList) {
            if (PlmnUtils.isPlmnSetMatchInclude(plmnSet, singleGroup)) {
                LogX.i(TAG, "matched include");
                return true;
            }
        }

        LogX.w(TAG, "no matched master group");
        return false;
    }

    /**
     * get the set of hard sim plmn
     */
    public static Set<String> getHardSimPlmnSet(boolean needNoCardScene) {
        // With needNoCardScene set and no card in either slot, the registered PLMN of slot 0, or
        // of slot 1 if slot 0's is illegal, is added first. Then each slot 0 and 1 not occupied by
        // the vsim and holding a card adds its network operator when legal. The returned set is
        // never null.
        LogX.d(TAG, "get hard sim plmn, need no card scene is " + needNoCardScene);

        Set<String> plmnSet = new HashSet<>();
        if (needNoCardScene && getHardCardState() == 0) {
            String operator0 = Hive.INST.route(ApProxyService.class).getRegPlmn(0);
            String operator1 = Hive.INST.route(ApProxyService.class).getRegPlmn(1);
            // Slot 0 wins whenever its registered PLMN is legal, so at most one no-card PLMN is
            // ever added.
            String noCardplmn = PlmnUtils.isLegalPlmn(operator0) ? operator0 : operator1;
            if (PlmnUtils.isLegalPlmn(noCardplmn)) {
                plmnSet.add(noCardplmn);
            } else {
                LogX.i(TAG, "no card plmn is illegal:" + noCardplmn);
            }
        }

        int excludeSubId = Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();
        for (int i = 0; i < 2; i++) {
            if (excludeSubId == i) {
                continue;
            }
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(i);
                if (PlmnUtils.isLegalPlmn(plmn)) {
                    plmnSet.add(plmn);
                } else {
                    LogX.e(TAG, "sub" + i + " plmn is illegal:" + plmn);
                }
            }
        }
        return plmnSet;
    }

    /**
     * Both sides are reduced to MCC sets, so a hard PLMN matches an include entry of another
     * operator in the same country. The first shared MCC returns true; an empty plmnSet or a null
     * include returns false.
     */
    static boolean isHardSimMatchInclude(Set<String> plmnSet, String include) {
        LogX.i(TAG, "isHardSimMccSetMatchInclude begin.");
        if (plmnSet.isEmpty()) {
            LogX.i(TAG, "plmnSet is empty");
            return false;
        }
        LogX.i(TAG, "current hard sim plmnSet: " + plmnSet);

        if (null == include) {
            LogX.e(TAG, "include is null.");
            return false;
        }

        LogX.i(TAG, "include: " + include);
        Set<String> includeMccSet = toMccSet(include.split(","));
        Set<String> cardMccSet = toMccSet(plmnSet);

        for (String plmnItem : cardMccSet) {
            if (null == plmnItem) {
                LogX.d(TAG, "mcc is null.");
                continue;
            }

            if (includeMccSet.contains(plmnItem)) {
                LogX.i(TAG, "slave card matched.");
                return true;
            }
        }
        LogX.i(TAG, "isHardSimMccSetMatchInclude end.");
        return false;
    }

    /**
     * Input PLMNs whose MCC cannot be derived are dropped, and PLMNs of one MCC collapse into a
     * single entry, so the result may be smaller than the input or empty.
     */
    static Set<String> toMccSet(Set<String> plmnSet) {
        LogX.d(TAG, "createMccSet begin by plmnSet.");
        LogX.d(TAG, "plmn set: " + plmnSet.toString());
        Set<String> mccSet = new HashSet<>();
        for (String plmnItem : plmnSet) {
            String mcc = getMccFromPlmn(plmnItem);
            if (null == mcc) {
                LogX.w(TAG, "plmnSet: mcc is illegal.");
                continue;
            }
            mccSet.add(mcc);
        }
        LogX.d(TAG, "createMccSet end by plmnSet, set: " + mccSet.toString());
        return mccSet;
    }

    /**
     * Array form used for split include strings. An empty include string splits into one empty
     * item, which has no MCC, so the result is then empty.
     */
    static Set<String> toMccSet(String[] arr) {
        LogX.d(TAG, "createMccSet begin by array.");
        Set<String> mccSet = new HashSet<>();
        for (String plmnItem : arr) {
            String mcc = getMccFromPlmn(plmnItem);
            if (null == mcc) {
                LogX.w(TAG, "array: mcc is illegal.");
                continue;
            }
            mccSet.add(mcc);
        }
        LogX.d(TAG, "createMccSet end by array, set: " + mccSet.toString());
        return mccSet;
    }

    /**
     * False when no PowerManager is available; otherwise it reports PowerManager.isScreenOn.
     */
    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) ContextUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }

    /**
     * Builds the set of MCCs covered by the slave include. Service-state and
     * registered-PLMN-changed actions check the current card PLMNs; network-scan-complete actions
     * check the scan results in the intent. Either check may queue a DELETE_SLAVE event; any other
     * action does nothing.
     */
    static void improveSlaveSource(String action, Intent intent) {
        LogX.d(TAG, "improveSlaveSource() start by action: " + action);
        VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (vSimInfo == null) {
            return;
        }

        final String include = vSimInfo.getInclude();
        // The slave include is a comma-separated PLMN list, each entry reduced through
        // getMccFromPlmn before the checks below.
        final String[] includeArr = include.split(",");
        Set<String> slaveMccSet = new HashSet<String>();
        for (String tempIncludePlmn : includeArr) {
            slaveMccSet.add(getMccFromPlmn(tempIncludePlmn));
        }
        if (slaveMccSet.isEmpty()) {
            return;
        }

        if (action.equals("android.intent.action.SERVICE_STATE")
            || action.equals("com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED")) {
            checkSlaveSourceAndDelete(slaveMccSet);
        }

        if (action.equals("android.intent.action.ACTION_NETWORK_SCAN_COMPLETE")
            || action.equals("com.huawei.vsim.action.NETWORK_SCAN_COMPLETE")) {
            checkScanResultAndDelete(slaveMccSet, intent);
        }

        LogX.d(TAG, "improveSlaveSource() end");
    }

    /**
     * Union of the network operators of the hard SIM slots not held by the vsim and the vsim
     * slot's network operator, with duplicates collapsed. The result is empty, never null, when
     * none are legal.
     */
    public static Set<String> getAllHardAndSoftPlmns() {
        Set<String> plmnSet = new HashSet<>();
        boolean needNoCardScene = false;
        Set<String> simPlmnSet = getHardSimPlmnSet(needNoCardScene);
        String vSimPlmn = getVSimPlmn(true);
        if (simPlmnSet.size() > 0) {
            plmnSet.addAll(simPlmnSet);
        }
        if (!StringUtils.isEmpty(vSimPlmn)) {
            plmnSet.add(vSimPlmn);
        }
        return plmnSet;
    }

    /**
     * When hard PLMNs exist, the MCC of the first one visited is kept and any differing MCC
     * returns null. For example, PLMNs of MCC A and A give A, while A and B give null. Only with
     * no hard PLMN does it fall back to the vsim registered PLMN's MCC, which is read on every
     * call even when not used.
     */
    public static String getUniqueMcc(boolean needNoCard) {
        String retMcc = null;

        Set<String> simPlmnSet = getHardSimPlmnSet(needNoCard);
        String vSimMcc = getMccFromPlmn(getVSimPlmn(false));
        if (!simPlmnSet.isEmpty()) {
            int index = 0;
            for (String plmn : simPlmnSet) {
                if (0 == index) {
                    retMcc = getMccFromPlmn(plmn);
                } else {
                    String mcc = getMccFromPlmn(plmn);
                    // The null guards mean that when the first PLMN gives no MCC, retMcc stays
                    // null and later mismatches are ignored, so the method returns null.
                    if (retMcc != null && mcc != null && !retMcc.equals(mcc)) {
                        return null;
                    }
                }
                index++;
            }
        } else {
            if (!StringUtils.isEmpty(vSimMcc)) {
                retMcc = vSimMcc;
            }
        }

        return retMcc;
    }

    /**
     * Returns null when the vsim has no legal registered PLMN, because getMccFromPlmn then passes
     * null into the Plmn model.
     */
    static String getVSimMcc() {
        String vsimPlmn = getVSimPlmn(false);
        Plmn plmn = new Plmn(vsimPlmn, getMccFromPlmn(vsimPlmn));

        return plmn.getMcc();
    }

    /**
     * Reverses the priority of getUniqueMcc: the vsim MCC wins first. Only without it are the hard
     * PLMN MCCs collected, and one is returned only when exactly one distinct MCC remains.
     */
    public static String getSingleMcc() {
        String mcc = getVSimMcc();
        if (mcc != null) {
            return mcc;
        }
        boolean needNoCard = false;
        Set<String> simPlmnSet = getHardSimPlmnSet(needNoCard);
        Set<String> mccSet = new HashSet<>();
        for (String plmn : simPlmnSet) {
            Plmn model = new Plmn(plmn, getMccFromPlmn(plmn));
            if (model.getMcc() != null) {
                mccSet.add(model.getMcc());
            }
        }
        if (mccSet.size() == 1) {
            Iterator<String> it = mccSet.iterator();
            if (it.hasNext()) {
                return it.next();
            }
        }
        return null;
    }

    /**
     * Like getSingleMcc, but without the uniqueness rule. The first hard PLMN with an MCC is
     * returned in HashSet iteration order, so with cards from two countries either MCC may come
     * back.
     */
    public static String getFirstAvailableMcc() {
        String mcc = getVSimMcc();
        if (!StringUtils.isEmpty(mcc)) {
            return mcc;
        }
        boolean needNoCard = false;
        Set<String> simPlmnSet = getHardSimPlmnSet(needNoCard);
        for (String plmn : simPlmnSet) {
            Plmn model = new Plmn(plmn, getMccFromPlmn(plmn));
            if (model.getMcc() != null) {
                return model.getMcc();
            }
        }
        return null;
    }

    /**
     * Continues only when ApProxyService reports a negative vsim sub id. If any hard PLMN's MCC is
     * in the slave set, nothing happens; if none is, DELETE_SLAVE is queued. Without hard PLMNs,
     * the vsim registered PLMN is used the same way, and with neither no event is sent.
     */
    private static void checkSlaveSourceAndDelete(Set<String> slaveMccSet) {
        int vSimSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (vSimSlotId >= 0) {
            return;
        }

        boolean needNoCard = false;
        Set<String> hardSimSet = getHardSimPlmnSet(needNoCard);
        String vSimPlmn = getVSimPlmn(false);
        String vSimPlmnMcc = getMccFromPlmn(vSimPlmn);
        // The reason bundle carries "203" under the enable-reason key; it is built once and used
        // by whichever branch sends the event.
        SafeBundle bundle = createEnableReasonBundle("203");
        if (!hardSimSet.isEmpty()) {
            for (String plmnItem : hardSimSet) {
                if (slaveMccSet.contains(getMccFromPlmn(plmnItem))) {
                    return;
                }
            }

            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.DELETE_SLAVE, bundle));
        } else if (vSimPlmn != null && !vSimPlmn.isEmpty()) {
            if (slaveMccSet.contains(vSimPlmnMcc)) {
                return;
            } else {
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.DELETE_SLAVE, bundle));
            }
        }
    }

    /**
     * A DELETE_SLAVE event is queued only when every guard passes: negative vsim sub id, non-empty
     * scan result, no hard PLMNs, a vsim MCC outside the slave set, and no scanned PLMN whose MCC
     * is in that set.
     */
    private static void checkScanResultAndDelete(Set<String> slaveMccSet, Intent intent) {
        int vSimSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (vSimSlotId >= 0) {
            return;
        }

        Set<String> capaResult = parseScanPlmns(intent);

        if (capaResult.isEmpty()) {
            return;
        }

        boolean needNoCard = false;
        Set<String> hardSimSet = getHardSimPlmnSet(needNoCard);
        if (!hardSimSet.isEmpty()) {
            return;
        }
        String vSimPlmnMcc = getMccFromPlmn(getVSimPlmn(false));
        if (slaveMccSet.contains(vSimPlmnMcc)) {
            return;
        }

        for (String plmnItem : capaResult) {
            if (slaveMccSet.contains(getMccFromPlmn(plmnItem))) {
                return;
            }
        }

        Event event = new Event(Event.TYPE.DELETE_SLAVE, createEnableReasonBundle("203"));
        VSimManager.getInstance().handleEventAsync(event);
    }

    /**
     * Reads the "operatorInfo" parcelable list and keeps the scanned PLMNs in arrival order.
     * Illegal or null entries are skipped; a ClassCastException during the loop ends parsing and
     * keeps what was gathered.
     */
    private static Set<String> parseScanPlmns(Intent intent) {
        Set<String> capaResult = new LinkedHashSet<>();
        if (intent == null) {
            return capaResult;
        }

        ArrayList<OperatorInfo> results = intent.getParcelableArrayListExtra("operatorInfo");
        if (results == null || results.isEmpty()) {
            return capaResult;
        }

        try {
            for (OperatorInfo info : results) {
                if (info == null) {
                    LogX.d(TAG, "info is null, ignore");
                    continue;
                }
                String plmn = info.getOperatorNumeric();
                if (!PlmnUtils.isLegalPlmn(plmn)) {
                    LogX.d(TAG, "plmn is illegal. ignore");
                    continue;
                } else {
                    // The whole numeric string must pass isLegalPlmn before the split, and only
                    // the part before the first comma is stored.
                    String[] plmnSplits = plmn.split(",");
                    LogX.i(TAG, "scan result: " + plmn);
                    LogX.i(TAG, "scan plmn: " + plmnSplits[0]);
                    capaResult.add(plmnSplits[0]);
                }
            }
        } catch (ClassCastException e) {
            LogX.e(TAG, e.getMessage());
        }
        return capaResult;
    }

    /**
     * Edits plmnSet in place and returns without change when either set is null or empty. A PLMN
     * survives only if its MCC equals every SIM MCC. With SIM MCCs A and B, every entry differs
     * from one of them and is removed, and the SIM PLMNs are then added.
     */
    static void optimizePlmnSetWithSimPlmn(HashSet<String> plmnSet, Set<String> simPlmnSet) {
        if (plmnSet == null || plmnSet.isEmpty()) {
            LogX.i(TAG, "optimizePlmnSetWithSimPlmn plmnSet is null!");
            return;
        }
        if (simPlmnSet == null || simPlmnSet.isEmpty()) {
            LogX.i(TAG, "optimizePlmnSetWithSimPlmn simPlmnSet is null!");
            return;
        }
        if (!simPlmnSet.isEmpty()) {
            Set<String> simMccSet = VSimUtils.toMccSet(simPlmnSet);
            Set<String> needDeletePlmn = new HashSet<>();
            for (String simMcc : simMccSet) {
                for (String plmn : plmnSet) {
                    String mcc = getMccFromPlmn(plmn);
                    if (!simMcc.equals(mcc)) {
                        needDeletePlmn.add(plmn);
                    }
                }
            }
            plmnSet.removeAll(needDeletePlmn);
            plmnSet.addAll(simPlmnSet);
        }
    }

    /**
     * Encodes the connection as 0 for none, 1 for Wi-Fi, 2 for mobile data and 3 for mobile data
     * while VSimStatusUtils reports vsim state. Wi-Fi is tested first, so it wins when both are
     * up.
     */
    public static int getNetworkType() {
        int networkType = 0;
        if (Hive.INST.route(SysApiService.class).isWifiNetwork()) {
            networkType = 1;
        } else if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
            if (VSimStatusUtils.isVSimState()) {
                networkType = 3;
            } else {
                networkType = 2;
            }
        } else {
            networkType = 0;
        }
        LogX.d(TAG, "getNetworkType:" + networkType);
        return networkType;
    }

    /**
     * Starts from getPlmnLacCellidJson and adds the network type, the data-channel flag and the
     * signal text. If any put throws, the partly filled object is dropped and an empty object is
     * returned instead.
     */
    private static JSONObject buildSlotInfoJson(int slotId, int type, boolean master, boolean addC432State) {
        JSONObject sub = new JSONObject();
        try {
            sub = getPlmnLacCellidJson(slotId);
            int networkType = Hive.INST.route(ApProxyService.class).getNetworkType(slotId);
            sub.put("networktype", networkType);

            // A hard slot (master false) gets 1 only for type 2 when it is the default 4G slot;
            // the vsim slot (master true) gets 1 only for type 3; every other combination gets 0.
            if (!master && type == 2) {
                if (Hive.INST.route(ApProxyService.class).getDefault4GSlotId() == slotId) {
                    sub.put("is_data_channel", 1);
                } else {
                    sub.put("is_data_channel", 0);
                }
            } else if (master && type == 3) {
                sub.put("is_data_channel", 1);
            } else {
                sub.put("is_data_channel", 0);
            }

            String strength = VSimStatus.getSignalStrength().get(slotId);
            // A slot without a cached signal string gets the fixed string of sixteen bar
            // characters in place of a measured value.
            sub.put("strength", StringUtils.isEmpty(strength) ? "||||||||||||||||" : strength);
            return sub;
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException in get hardCardInfo in sub:" + slotId + "\n"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }
        return new JSONObject();
    }

    static String getScanPlmnJson(int timespan) {
        LogX.d(TAG, "get searched network.");

        boolean isCached = false;
        // searchTime is the age in milliseconds of the last stored scan. With timespan 60000 and a
        // scan stored 30 s ago the cache counts as fresh; at 90 s it does not.
        long searchTime = System.currentTimeMillis() - VSimSpManager.getInstance().getScanPlmnTime();
        if (searchTime < timespan) {
            isCached = true;
        }

        String scanJsonStr = "";
        Set<String> scanPlmnSet = VSimSpManager.getInstance().getScanPlmnSet();
        // Returns a JSON array string of the stored scan PLMNs only when the scan is fresh and
        // non-empty; a stale or empty scan, or a conversion error, leaves "".
        if (isCached && scanPlmnSet != null && !scanPlmnSet.isEmpty()) {
            JSONArray scanPlmns;
            try {
                scanPlmns = new JSONArray(scanPlmnSet.toArray());
                scanJsonStr = scanPlmns.toString();
            } catch (JSONException e) {
                LogX.e(TAG, "scanPlmns Set transfer to JSONArray error"); // inner exception
                LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
            }
        }

        return scanJsonStr;
    }

    /**
     * Produces {"hard":[...],"soft":{...}}. Each of slots 0 and 1 holding a card adds one object,
     * and the soft part is the vsim slot's object, or {} when the vsim sub id is negative.
     */
    static String getNetInfo(int type, boolean addC432State) {
        JSONArray hardCardJson = new JSONArray();

        for (int i = 0; i < 2; i++) {
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                JSONObject item = buildSlotInfoJson(i, type, false, addC432State);
                hardCardJson.put(item);
            }
        }
        int vSimSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();

        JSONObject vsimItem = new JSONObject();
        if (vSimSlotId >= 0) {
            // The vsim slot is always built with addC432State false, whatever the caller passed
            // for the hard slots.
            vsimItem = buildSlotInfoJson(vSimSlotId, type, true, false);
        }
        JSONObject netInfoJson = new JSONObject();
        try {
            netInfoJson.put("hard", hardCardJson);
            netInfoJson.put("soft", vsimItem);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException in get netInfo"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }
        return netInfoJson.toString();
    }

    /**
     * Returns an object with "hard", "soft" and "scan" arrays of PLMN strings, or null when all
     * three are empty. A conversion failure leaves that array empty rather than aborting.
     */
    static JSONObject getNetworkInfoJson() {
        Set<String> hardPlmnSet = getHardSimPlmnSet(false);
        JSONArray hardPlmns = new JSONArray();
        try {
            hardPlmns = new JSONArray(hardPlmnSet.toArray());
        } catch (JSONException e) {
            LogX.e(TAG, "hardPlmns Set transfer to JSONArray error"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        Set<String> softPlmnSet = new HashSet<>();
        // The vsim registered PLMN is read twice, once for the null test and once to add it, so a
        // change between the two reads can add null.
        if (getVSimPlmn(false) != null) {
            softPlmnSet.add(getVSimPlmn(false));
        }
        JSONArray softPlmns = new JSONArray();
        try {
            softPlmns = new JSONArray(softPlmnSet.toArray());
        } catch (JSONException e) {
            LogX.e(TAG, "softPlmns Set transfer to JSONArray error"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        Set<String> scanPlmnSet = VSimSpManager.getInstance().getScanPlmnSet();
        JSONArray scanPlmns = new JSONArray();
        if (scanPlmnSet != null) {
            try {
                scanPlmns = new JSONArray(scanPlmnSet.toArray());
            } catch (JSONException e) {
                LogX.e(TAG, "scanPlmns Set transfer to JSONArray error"); // inner exception
                LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
            }
        }

        // The scan list comes straight from VSimSpManager with no freshness check, unlike
        // getScanPlmnJson.
        if (hardPlmns.length() == 0 && softPlmns.length() == 0 && scanPlmns.length() == 0) {
            return null;
        }

        JSONObject networkInfo = new JSONObject();
        try {
            networkInfo.put("hard", hardPlmns);
            networkInfo.put("soft", softPlmns);
            networkInfo.put("scan", scanPlmns);
        } catch (JSONException e) {
            LogX.e(TAG, "networkInfo put value error"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        return networkInfo;
    }

    /**
     * Hard slots with an empty cell string are skipped. The vsim entry is added for any sub id
     * other than -1, even when its string is empty.
     */
    static JSONObject getNetworkShortInfo() {
        JSONArray hardCardJson = new JSONArray();

        for (int i = 0; i < 2; i++) {
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                String item = getCellInfoString(i);
                if (!StringUtils.isEmpty(item)) {
                    hardCardJson.put(item);
                }
            }
        }

        /* add soft slot */
        JSONArray vsimItem = new JSONArray();
        int vSimSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (vSimSlotId != -1) {
            vsimItem.put(getCellInfoString(vSimSlotId));
        }

        JSONObject netInfoJson = new JSONObject();
        try {
            netInfoJson.put("hard", hardCardJson);
            netInfoJson.put("soft", vsimItem);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException in getNetworkShortInfo"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        return netInfoJson;
    }

    /**
     * Combines the network operator, two area or cell fields, a CDMA system id (blank otherwise)
     * and the signal text through ContentCombiner. GSM supplies LAC and CID, CDMA supplies
     * network, base-station and system ids, and any other location supplies blanks.
     */
    private static String getCellInfoString(int subId) {
        String signal;
        if (StringUtils.isEmpty(VSimStatus.getSignalStrength().get(subId))) {
            signal = "||||||||||||||||";
        } else {
            signal = VSimStatus.getSignalStrength().get(subId);
        }
        CellLocation location =
            Hive.INST.route(ApProxyService.class).getCellLocation(subId);

        if (location != null && location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            return ContentCombiner.combine(Hive.INST.route(ApProxyService.class).getNetworkOperator(subId),
                gsmLocation.getLac(), gsmLocation.getCid(), "", signal);
        } else if (location != null && location instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
            return ContentCombiner.combine(Hive.INST.route(ApProxyService.class).getNetworkOperator(subId),
                cdmaLocation.getNetworkId(), cdmaLocation.getBaseStationId(), cdmaLocation.getSystemId(), signal);
        }
        return ContentCombiner.combine(Hive.INST.route(ApProxyService.class).getNetworkOperator(subId),
            "", "", "", signal);
    }

    @NonNull
    static JSONObject getPlmnLacCellidJson(int subId) {
        JSONObject hardInfo = new JSONObject();
        CellLocation cellLocation =
            Hive.INST.route(ApProxyService.class).getCellLocation(subId);

        try {
            // The vsim slot reports its registered PLMN while hard slots report their network
            // operator, matching how getVSimPlmn(false) reads the vsim.
            String plmn = (Hive.INST.route(ApProxyService.class).getVSimSubId() == subId)
                ? Hive.INST.route(ApProxyService.class).getRegPlmn(subId)
                : Hive.INST.route(ApProxyService.class).getNetworkOperator(subId);

            if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                // LAC and cell id come from CellLocationAdapter, which is given the sub id as well
                // as the location, instead of being read from GsmCellLocation directly.
                CellLocationAdapter locationAdapter = new CellLocationAdapter(subId, cellLocation);
                hardInfo.put("plmn", plmn);
                hardInfo.put("lac", locationAdapter.getLac());
                hardInfo.put("cellid", locationAdapter.getCellid());
                hardInfo.put("stationid", "");
            } else if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                CellLocationAdapter locationAdapter = new CellLocationAdapter(subId, cellLocation);
                hardInfo.put("plmn", plmn);
                hardInfo.put("lac", locationAdapter.getLac());
                hardInfo.put("cellid", locationAdapter.getCellid());
                // Only CDMA locations fill "stationid", with the system id; GSM leaves it as an
                // empty string.
                hardInfo.put("stationid", cdmaLocation.getSystemId());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getPlmnLacCellidJSON catch JSONException."); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        return hardInfo;
    }

    /**
     * get the model of vsim
     *
     * @return model string, empty if no vsim is active
     */
    static String getVSimModel() {
        VSimInfo vsimInfo = null;
        // Master state is checked before slave state, so index 1 is used whenever both report
        // true. With neither, the method returns "".
        if (VSimManager.isMasterState()) {
            vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        } else if (VSimManager.isSlaveState()) {
            vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        }

        return vsimInfo != null ? String.valueOf(vsimInfo.getModel()) : "";
    }

    /**
     * 检查mcc是否匹配include里面的任意一个
     *
     * @param include list
     * @param mcc 待匹配的mcc
     * @return 如果匹配任意一个，返回true，否则返回false
     */
    static boolean isMccMatchInclude(String include, String mcc) {
        LogX.i(TAG, "isMccMatchInclude .");

        // Returns true when any comma-separated include entry maps to the given MCC. A blank
        // include or MCC returns false at once, and entries without a derivable MCC are skipped.
        if (StringUtils.isEmpty(include) || StringUtils.isEmpty(mcc)) {
            return false;
        }

        String includeArr[] = include.split(",");
        for (String item : includeArr) {
            LogX.i(TAG, "include item:" + item);
            String mccItem = getMccFromPlmn(item);
            if (mccItem == null) {
                LogX.e(TAG, "slave mcc is illegal.");
                continue;
            }

            if (mccItem.equals(mcc)) {
                LogX.i(TAG, "mcc matced.");
                return true;
            }
        }
        LogX.i(TAG, "include not matched mcc.");
        return false;
    }

    static class InnerHelper {
        /**
         * get normal product orderid
         *
         * @return orderid
         */
        static String getNormalProductOrderId() {
            // Follows VSimStatus current strategy, then strategy, then order info; the first null
            // link returns "", so callers get an empty order id rather than null at these steps.
            CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
            if (currStrategy == null) {
                LogX.e(TAG, "notifyNormalProductChanged CurrStrategy is null!");
                return "";
            }

            Strategy strategy = currStrategy.getStrategy();
            if (strategy == null) {
                LogX.e(TAG, "notifyNormalProductChanged Strategy is null!");
                return "";
            }

            OrderInfo orderInfo = strategy.getOrderInfo();
            if (orderInfo == null) {
                LogX.e(TAG, "notifyNormalProductChanged orderInfo is null!");
                return "";
            }

            return orderInfo.getOrderId();
        }
    }

    static String getOverseasMccId() {
        // Returns "0" when VSimStatus is not overseas. Otherwise it returns the stored oversea id,
        // creating it under LOCK from the overseas MCC when none exists yet.
        synchronized (LOCK) {
            if (VSimStatus.isOverseas()) {
                String mcc = VSimStatus.getOverseasMcc();
                return generateOverseaId(mcc);
            }
            return "0";
        }
    }

    /**
     * Reuses the stored id whenever one exists, so the MCC only matters when the id is first
     * created. A new id has the form mcc-epochSeconds-eightChars. The eight characters are drawn
     * with SafeRandom from a dash-free random UUID, with repeats allowed, and the id is persisted
     * before it is returned.
     */
    static String generateOverseaId(String mcc) {
        String id = VSimSpManager.getInstance().getOverseaId();
        if (StringUtils.isEmpty(id)) {
            String tmpId = UUID.randomUUID().toString().replace("-", "");
            StringBuilder stringBuilder = new StringBuilder();
            // A null MCC leaves the first part empty, so the id then starts with the dash.
            if (mcc != null) {
                stringBuilder.append(mcc);
            }
            stringBuilder.append('-');
            stringBuilder.append(System.currentTimeMillis() / 1000L);
            stringBuilder.append('-');
            int length = tmpId.length();
            for (int i = 0; i < 8; i++) {
                stringBuilder.append(tmpId.charAt(SafeRandom.nextInt(length)));
            }
            id = stringBuilder.toString();
            VSimSpManager.getInstance().setOverSeaId(id);
        }

        return id;
    }

    private static void clearOverseaId() {
        // Removes the stored id so that the next overseas period makes a fresh one;
        // onCountryChanged calls this when the device returns to the home MCC.
        VSimSpManager.getInstance().clearOverSeaId();
    }

    static boolean isInCall() {
        TelephonyManager telephonyManager = (TelephonyManager) ContextUtils.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        // Both off-hook and ringing count as a call, so an incoming call that has not yet been
        // answered already returns true.
        return TelephonyManager.CALL_STATE_OFFHOOK == callState
                || TelephonyManager.CALL_STATE_RINGING == callState;
    }

    public static boolean isMasterStateNotWifi() {
        // True only in master state while SysApiService does not report a Wi-Fi network.
        return VSimManager.isMasterState() && !Hive.INST.route(SysApiService.class).isWifiNetwork();
    }

    /**
     * 虚拟SIM卡业务正在进行中
     *
     * @return 如果虚拟SIM卡功能打开，则返回ture，否则返回false
     */
    static boolean isVSimActive() {
        return VSimManager.isSlaveState() || VSimManager.isMasterState();
    }

    /**
     * Runs the check on the caller's thread when immediate is true, and otherwise on
     * GlobalExecutor. An empty operatorMcc is replaced by getUniqueMcc(false), and an empty result
     * ends the check. The two Runnables carry the same steps, so a change to one must be made in
     * the other.
     */
    static void checkCountryChanged(final String operatorMcc, boolean immediate) {
        LogX.i(TAG, "checkCountryChanged start");
        if (immediate) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    String currentMcc = operatorMcc;
                    if (TextUtils.isEmpty(operatorMcc)) {
                        currentMcc = VSimUtils.getUniqueMcc(false);
                    }
                    if (StringUtils.isEmpty(currentMcc)) {
                        LogX.e(TAG, "current mcc is empty");
                        return;
                    }
                    String oldMcc = VSimStatus.getCurrentCountryMcc();
                    LogX.i(TAG, "checkCountryChanged newCountry: " + oldMcc);
                    // With no country recorded yet, the current MCC is saved as the first
                    // CountryChangedInfo with an empty old MCC. A change is reported only when it
                    // differs from the home MCC, and then the home MCC is passed as the old
                    // country.
                    if (StringUtils.isEmpty(oldMcc)) {
                        VSimStatus.setCountryChangedInfo(new CountryChangedInfo("",
                            currentMcc, System.currentTimeMillis(), 0));
                        String countryMcc = Hive.INST.route(HomeCountryInfoService.class).getHomeMcc();
                        if (!currentMcc.equals(countryMcc)) {
                            VSimStatus.setOverseas(true, currentMcc);
                            onCountryChanged(currentMcc, countryMcc);
                        }
                        LogX.i(TAG, "record first CountryChangedInfo");
                    } else if (!currentMcc.equals(oldMcc)) {
                        onCountryChanged(currentMcc, oldMcc);
                    }
                }
            };
            command.run();
        } else {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    String currentMcc = operatorMcc;
                    if (TextUtils.isEmpty(currentMcc)) {
                        currentMcc = VSimUtils.getUniqueMcc(false);
                    }
                    if (StringUtils.isEmpty(currentMcc)) {
                        LogX.e(TAG, "current mcc is empty");
                        return;
                    }
                    String oldMcc = VSimStatus.getCurrentCountryMcc();
                    LogX.i(TAG, "checkCountryChanged newCountry: " + oldMcc);
                    if (StringUtils.isEmpty(oldMcc)) {
                        VSimStatus.setCountryChangedInfo(new CountryChangedInfo("",
                            currentMcc, System.currentTimeMillis(), 0));
                        String countryMcc = Hive.INST.route(HomeCountryInfoService.class).getHomeMcc();
                        if (!currentMcc.equals(countryMcc)) {
                            VSimStatus.setOverseas(true, currentMcc);
                            onCountryChanged(currentMcc, countryMcc);
                        }
                        LogX.i(TAG, "record first CountryChangedInfo");
                    } else if (!currentMcc.equals(oldMcc)) {
                        onCountryChanged(currentMcc, oldMcc);
                    }
                }
            });
        }
    }

    /**
     * 国家变化处理
     *
     * @param newMcc 新国家
     * @param oldMcc 旧国家
     */
    private static void onCountryChanged(final String newMcc, final String oldMcc) {
        LogX.i(TAG, "change country");
        final boolean vsim = VSimStatusUtils.isVSimState();

        if (newMcc.equals(Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {
            // The entry record is passed as a callback to forceReportSyncThenDo, so it runs after
            // the pending report; the flag and id below are changed immediately.
            LogReporter.getInstance().forceReportSyncThenDo(new Action0() {
                @Override
                public void call() {
                    OverseaRecorder.overseaEnterChina(newMcc, oldMcc, "", vsim, true);
                }
            });
            VSimStatus.setOverseas(false, newMcc);
            clearOverseaId();
        } else if (oldMcc.equals(Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {
            VSimStatus.setOverseas(true, newMcc);
            OverseaRecorder.overseaLeaveChina(newMcc, oldMcc, "", vsim);
        } else {
            OverseaRecorder.overseaSwitchCountry(newMcc, oldMcc, "", vsim);
        }

        // The new CountryChangedInfo is stored last, so later checkCountryChanged calls compare
        // against newMcc. Bad Wi-Fi entries and the last screen-on time are reset for the new
        // country.
        VSimStatus.setCountryChangedInfo(new CountryChangedInfo(oldMcc, newMcc, System.currentTimeMillis(), 0));
        VSimSpManager.getInstance().clearBadWifi();

        OverseasRecords currRecord = VSimStatus.getLastRecordOverseasInfo();
        // A stored overseas record is kept only while its MCC equals the country just left; any
        // other record is cleared.
        if (currRecord != null && !oldMcc.equals(currRecord.getMcc())) {
            VSimStatus.setLastRecordOverseasInfo(null);
        }
        VSimSpManager.getInstance().setLastScreenOnTime(0L);
    }

    /**
     * The current roaming card covers several countries when its include list spans two or more
     * mccs.
     */
    static boolean isMultCountry() {
        String include = VSimStatus.getInclude();
        if (StringUtils.isEmpty(include)) {
            return false;
        }
        return toMccSet(include.split(",")).size() >= 2;
    }

    static boolean isInCoverage() {
        Logger.i(TAG, "isInCoverage enter. ");
        // Uses the cached coverage without the cache's own checks, and falls back to CoverageMgr's
        // default list when there is no cache data or its list is empty. The MCC comes from
        // getUniqueMcc(false) and is passed on even when null.
        VSimCoverageCacheData data = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
        Coverage[] coverage;
        if (data == null || data.getCoverage().length <= 0) {
            Logger.i(TAG, "data is empty. ");
            coverage = CoverageMgr.getDefaultCoverageList();
        } else {
            coverage = data.getCoverage();
        }

        String mcc = getUniqueMcc(false);
        return CoverageUtils.checkInVSimCoverage(mcc, coverage);
    }

    static String getDefaultDataPlmn() {
        // Prefers the vsim slot when VSimInterfaceService accepts its id, then the default 4G slot
        // when it is non-negative. The chosen network operator must be a legal PLMN, otherwise
        // null is returned.
        int slotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        int default4GSlot = Hive.INST.route(ApProxyService.class).getDefault4GSlotId();

        String plmn = null;
        if (Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(slotId)) {
            LogX.i(TAG, "vsim subId is legal: " + slotId);
            plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(slotId);
        } else if (VSimUtils.isValidSlotId(default4GSlot)) {
            LogX.i(TAG, "default data subId is legal: " + default4GSlot);
            plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(default4GSlot);
        }

        LogX.d(TAG, "getDefaultDataPlmn: " + plmn);
        if (!PlmnUtils.isLegalPlmn(plmn)) {
            LogX.d(TAG, "plmn is illegal.");
            return null;
        }
        return plmn;
    }

    static boolean isServiceAutoStartAllowed() {
        // Returns true only when PlatformUtils does not report auto start as forbidden for the
        // listed components. When PlatformUtils.isEmui5OrLater is false,
        // VSimLowerNBroadcastReceiver is checked along with the service, the main receiver and
        // ProductProvider.
        if (PlatformUtils.isEmui5OrLater()) {
            return !PlatformUtils.isServiceAutoStartForbidden(ContextUtils.getApplicationContext(),
                new ComponentName(ContextUtils.getApplicationContext(), VSimService.class),
                new ComponentName(ContextUtils.getApplicationContext(), VSimBroadcastReceiver.class),
                new ComponentName(ContextUtils.getApplicationContext(), ProductProvider.class));
        } else {
            return !PlatformUtils.isServiceAutoStartForbidden(ContextUtils.getApplicationContext(),
                new ComponentName(ContextUtils.getApplicationContext(), VSimService.class),
                new ComponentName(ContextUtils.getApplicationContext(), VSimBroadcastReceiver.class),
                new ComponentName(ContextUtils.getApplicationContext(), ProductProvider.class),
                new ComponentName(ContextUtils.getApplicationContext(), VSimLowerNBroadcastReceiver.class));
        }
    }

    /**
     * Returns the first of slots 0 and 1 that is not occupied by the vsim, holds a card and is the
     * default 4G slot, or -1 when no slot qualifies.
     */
    static int getDefault4GHardSlot() {
        int occupiedSubId = Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();

        for (int i = 0; i < 2; i++) {
            if (occupiedSubId == i) {
                continue;
            }
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                if (Hive.INST.route(ApProxyService.class).getDefault4GSlotId() == i) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isValidSubId(Integer currSubId) {
        // Null-aware form of isValidSlotId for boxed ids: null and negative values both fail.
        return currSubId != null && currSubId >= 0;
    }

    /**
     * Returns the uid of the com.huawei.skytone package, or -1 when no PackageManager is available
     * or the package is not installed.
     */
    public static int getSkytoneUid() {
        PackageManager packageManager = ContextUtils.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            LogX.e(TAG, "Get PackageManager null!");
            return -1;
        }

        try {
            ApplicationInfo skytoneInfo = packageManager.getApplicationInfo(SKYTONE_PACKAGE, 0);
            return skytoneInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            LogX.e(TAG, "Package: " + SKYTONE_PACKAGE + " not found!");
            return -1;
        }
    }

    /**
     * Returns a JSON array string with one IIN per card slot not occupied by the vsim. A slot
     * whose ICCID cannot be read adds an empty string, so the array length still equals the number
     * of such slots.
     */
    static String getSimIinArray() {
        LogX.d(TAG, "getSimIINArrayList");
        int occupiedSubId = Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();

        JSONArray array = new JSONArray();
        for (int i = 0; i < 2; i++) {
            if (occupiedSubId == i) {
                continue;
            }
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                String iccId = getIccIdBySlot(i);
                LogX.d(TAG, "getSimIINArrayList sub" + i);
                array.put(VSimUtils.toIin(iccId));
            }
        }
        return array.toString();
    }

    /**
     * Needs API 22 or later for SubscriptionManager, and returns "" below that, without a manager,
     * without active subscriptions, or on SecurityException.
     */
    private static String getIccIdBySlot(int sub) {
        String iccId = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return iccId;
            }
            SubscriptionManager subscriptionManager = (SubscriptionManager) ContextUtils.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager == null) {
                return iccId;
            }
            List<SubscriptionInfo> infoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (infoList == null) {
                LogX.e(TAG, "getIccId, info is null.");
                return iccId;
            }
            int slotNum = subscriptionManager.getActiveSubscriptionInfoCount();
            if (slotNum <= 0) {
                LogX.d(TAG, "no sim card.");
                return iccId;
            }
            // The subscription is looked up by slot number in both branches, so a slot without an
            // active SIM keeps the empty ICCID.
            if (slotNum == 1) {
                if (infoList.size() < 1) {
                    return iccId;
                }
                SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(sub);
                iccId = (info != null) ? info.getIccId() : iccId;
            } else {
                if (infoList.size() < 2) {
                    return iccId;
                }
                SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(sub);
                iccId = (info != null) ? info.getIccId() : iccId;
            }
        } catch (SecurityException e) {
            LogX.e(TAG, "getIccId, SecurityException.");
            iccId = "";
        }
        return iccId;
    }

    /**
     * An ICCID starting with "8986" keeps its first 5 characters; any other keeps its first 8. An
     * empty ICCID gives "".
     */
    private static String toIin(String iccid) {
        if (StringUtils.isEmpty(iccid)) {
            return "";
        }
        if (iccid.length() < 6) {
            LogX.e(TAG, "error iin length");
        }
        if (iccid.startsWith("8986")) {
            return iccid.substring(0, 5);
        } else {
            return iccid.substring(0, 8);
        }
    }

    /**
     * 检查plmn是否匹配slave include，如果匹配返回true，否则返回false
     */
    static boolean isPlmnMatchSlaveInclude(String plmn) {
        // Returns false when the slave entry or its include is missing. Once both exist, a null
        // PLMN counts as a match. Otherwise the test is a plain substring search in the include
        // text, so "12345" matches an entry "123456".
        LogX.i(TAG, "isPlmnMatchSlaveVSim begin.");
        VSimInfo slaveVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (null == slaveVSimInfo) {
            LogX.e(TAG, "no slave card");
            return false;
        }

        String include = slaveVSimInfo.getInclude();
        if (include == null) {
            LogX.e(TAG, "slave include is null");
            return false;
        }
        LogX.i(TAG, "slave card include=" + include);

        if (null == plmn) {
            LogX.i(TAG, "plmn is null");
            return true;
        }
        if (include.contains(plmn)) {
            LogX.i(TAG, "slave card matched.");
            return true;
        }
        LogX.i(TAG, "isPlmnMatchSlaveVSim end. no slave matched");
        return false;
    }

    /**
     * Reads the extended traffic JSON and the three stored used-traffic counters from
     * VSimSpManager and passes them together to ExtTrafficInfoDataSource.refresh.
     */
    static void refreshExTrafficInfo() {
        JSONObject exTrafficInfoJson = VSimSpManager.getInstance().getExTrafficInfoJSONObject();
        long localUsedTraffic = VSimSpManager.getInstance().getLocalUsedTraffic();
        long localNormalUsedTraffic = VSimSpManager.getInstance().getLocalNormalUsedTraffic();
        long extendTraffic = VSimSpManager.getInstance().getExtendLocalUsedTraffic();
        ExtTrafficInfoDataSource.getInstance().refresh(exTrafficInfoJson, localUsedTraffic, localNormalUsedTraffic,
            extendTraffic);
    }

    /**
     * Base close payload with keys "close_by_coresrv" and "cause"; the location variant below
     * builds on it.
     */
    protected static SafeBundle buildCloseBundle(boolean isCloseByCoreSrv, int closeCause) {
        return new SafeBundle()
            .putBoolean("close_by_coresrv", isCloseByCoreSrv)
            .putInt("cause", closeCause);
    }

    /**
     * Adds "locationExtra" as a JSON string only when location data yields an object; a null
     * LocationInfo or one without cells and Wi-Fi gives the base bundle.
     */
    protected static SafeBundle buildCloseBundleWithLocation(boolean isCloseByCoreSrv,
                                                             int closeCause, LocationInfo locationInfo) {
        SafeBundle bundle = buildCloseBundle(isCloseByCoreSrv, closeCause);
        if (locationInfo == null) {
            return bundle;
        }
        JSONObject locationJson = buildLocationJson(locationInfo);
        if (locationJson != null) {
            bundle.putString("locationExtra", locationJson.toString());
        }

        return bundle;
    }

    @Nullable
    private static JSONObject buildLocationJson(@NonNull LocationInfo locationInfo) {
        JSONObject locationJson = buildCellInfoJson(locationInfo);
        locationJson = putWifiInfo(locationInfo, locationJson);
        return locationJson;
    }

    /**
     * Creates the JSON object when the cell step left none. It takes at most the first 30 Wi-Fi
     * entries and then skips nulls, so fewer than 30 may be written. The array is stored packed by
     * HpackUtil.packJArray under "wifis".
     */
    private static JSONObject putWifiInfo(@NonNull LocationInfo locationInfo, JSONObject locationJson) {
        if (ArrayUtils.isEmpty(locationInfo.getWifiInfos())) {
            return locationJson;
        }
        if (locationJson == null) {
            locationJson = new JSONObject();
        }
        ArrayList<WifiInfo> wifiInfos = new ArrayList<>();
        // The cap of 30 is applied by position before null entries are skipped, so null entries
        // still use up places within it.
        int length = Math.min(locationInfo.getWifiInfos().size(), 30);
        for (int i = 0; i < length; ++i) {
            wifiInfos.add(locationInfo.getWifiInfos().get(i));
        }
        JSONArray wifiArray = new JSONArray();
        try {
            for (WifiInfo info : wifiInfos) {
                if (info != null) {
                    JSONObject wifiObj = new JSONObject();
                    wifiObj.put("bssid", info.getBssid());
                    wifiObj.put("rssi", info.getLevel());
                    wifiArray.put(wifiObj);
                }
            }
            if (wifiArray.length() > 0) {
                locationJson.put("wifis", HpackUtil.packJArray(wifiArray.toString()));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException in getWifiInfos"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }
        return locationJson;
    }

    /**
     * Returns null for an empty cell list and otherwise an object, which stays empty when every
     * entry is null. Blank text fields become "0" and a blank radio type becomes "unknown" before
     * the array is packed under "cells".
     */
    private static JSONObject buildCellInfoJson(@NonNull LocationInfo locationInfo) {
        JSONObject locationJson = null;

        if (ArrayUtils.isEmpty(locationInfo.getCellInfos())) {
            return locationJson;
        }
        locationJson = new JSONObject();

        JSONArray cellsArray = new JSONArray();
        try {
            for (CellInfo cellInfo : locationInfo.getCellInfos()) {
                if (cellInfo != null) {
                    JSONObject cellObj = new JSONObject();
                    cellObj.put("cellid", TextUtils.isEmpty(cellInfo.getCellId()) ? "0" : cellInfo.getCellId());
                    cellObj.put("lac", TextUtils.isEmpty(cellInfo.getLac()) ? "0" : cellInfo.getLac());
                    cellObj.put("mnc", TextUtils.isEmpty(cellInfo.getMnc()) ? "0" : cellInfo.getMnc());
                    cellObj.put("mcc", TextUtils.isEmpty(cellInfo.getMcc()) ? "0" : cellInfo.getMcc());
                    cellObj.put("rssi", cellInfo.getSignalStrenth());
                    cellObj.put("radioType", TextUtils.isEmpty(cellInfo.getRadioType())
                            ? "unknown" : cellInfo.getRadioType());
                    cellsArray.put(cellObj);
                }
            }
            if (cellsArray.length() > 0) {
                locationJson.put("cells", HpackUtil.packJArray(cellsArray.toString()));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException in getCellInfos"); // inner exception
            LogX.d(TAG, "Details: " + e.getMessage()); // inner exception
        }

        return locationJson;
    }
}
