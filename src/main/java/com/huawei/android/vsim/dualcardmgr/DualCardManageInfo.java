/*
 * Keeps one record of dual-card alert state: MCC, popped flag, platform capability, physical SIM
 * count, per-slot network mode and operator name, default 4G slot, vsim status and hot-switch
 * flag. read() loads it lazily from SP into a process-wide cache. Callers chain setters that
 * return this and end with save(), which writes encode()'s JSON back to SP. decode rebuilds the
 * object from that JSON and falls back to a refreshed DEFAULT on empty or unparsable input. The
 * refresh methods pull live values from ApProxyService and VSimCoreService, and the nested
 * PlatCapabilityHelper recomputes the capability code on every encode and decode.
 */
package com.huawei.android.vsim.dualcardmgr;

import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.utils.NetworkModeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双卡弹框信息，编码后保存到sp并上报给UI
 */
public class DualCardManageInfo {
    private static final String TAG = "DualCardManageInfo";

    /**
     * The fallback record: empty mcc, NOT_POPPED, no SIM, empty strings, slot -1, vsim status 0.
     * Its capability and hot switch are computed when the class is initialised. decode returns
     * this same instance after refreshing it in place, so it can become the cache, and later
     * setters then change it.
     */
    private static final DualCardManageInfo DEFAULT =
            new DualCardManageInfo("", 0, 0, "", "", "", "",
                    -1, 0);

    /**
     * The single shared record; volatile for the double-checked load in read(), and replaceable
     * through setCache.
     */
    private static volatile DualCardManageInfo cache;

    // 当前MCC
    private volatile String mcc;
    // 当前MCC是否已经弹框
    private volatile int popped;
    // 当前平台的双卡能力
    private volatile int platCapability;
    // 当前硬卡情况
    private volatile int simStatus;
    // 硬卡1的网络制式
    private volatile String sim1Network;
    // 硬卡2的网络制式
    private volatile String sim2Network;
    // 硬卡1的运营商名称
    private volatile String sim1OperatorName;
    // 硬卡2的运营商名称
    private volatile String sim2OperatorName;
    // 获取默认的4G卡槽位
    private volatile int def4GSlotID;
    // Vsim的状态
    private volatile int vsimStatus;
    // 是否支持底软热切换
    private volatile boolean hotSwitch;

    private DualCardManageInfo() {

    }

    /**
     * Derives the two extra fields from the device. The hot-switch flag uses non-short-circuit &,
     * so isAllowSwitchWorkMode() and isNOrLater() are both always called.
     */
    public DualCardManageInfo(String mcc, int popped, int simStatus, String sim1Network, String sim2Network,
                              String sim1OperatorName, String sim2OperatorName,
                              int def4GSlotID, int vsimStatus) {
        this(mcc, popped, simStatus, sim1Network, sim2Network, sim1OperatorName, sim2OperatorName,
                def4GSlotID, vsimStatus, PlatCapabilityHelper.resolvePlatCapability(),
                Hive.INST.route(ApProxyService.class).isAllowSwitchWorkMode() & SysUtils.isNOrLater());
    }

    /**
     * 构造函数
     *
     * @param mcc 当前Mcc
     * @param popped 当前MCC是否已经弹框
     * @param simStatus 当前硬卡情况
     * @param sim1Network 硬卡1的网络制式
     * @param sim2Network 硬卡2的网络制式
     * @param sim1OperatorName 硬卡1的运营商名称
     * @param sim2OperatorName 硬卡2的运营商名称
     * @param def4GSlotID 获取默认的4G卡槽位
     * @param vsimStatus       Vsim的状态
     * @param platCapability 当前平台的双卡能力
     * @param hotSwitch        是否支持底软热切换
     */
    public DualCardManageInfo(String mcc, int popped, int simStatus, String sim1Network, String sim2Network,
                              String sim1OperatorName, String sim2OperatorName,
                              int def4GSlotID, int vsimStatus, int platCapability, boolean hotSwitch) {
        this.mcc = mcc;
        this.popped = popped;
        this.platCapability = platCapability;
        this.simStatus = simStatus;
        this.sim1Network = sim1Network;
        this.sim2Network = sim2Network;
        this.sim1OperatorName = sim1OperatorName;
        this.sim2OperatorName = sim2OperatorName;
        this.def4GSlotID = def4GSlotID;
        this.vsimStatus = vsimStatus;
        this.hotSwitch = hotSwitch;
    }

    public String getMcc() {
        return mcc;
    }

    public DualCardManageInfo setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    /**
     * Raw stored value; use isPopped() for the yes/no answer.
     */
    public int getPopped() {
        return popped;
    }

    public int getPlatCapability() {
        return platCapability;
    }

    public DualCardManageInfo setPlatCapability(int platCapability) {
        this.platCapability = platCapability;
        return this;
    }

    public int getSimStatus() {
        return simStatus;
    }

    public DualCardManageInfo setSimStatus(int simStatus) {
        this.simStatus = simStatus;
        return this;
    }

    public String getSim1Network() {
        return sim1Network;
    }

    public DualCardManageInfo setSim1Network(String sim1Network) {
        this.sim1Network = sim1Network;
        return this;
    }

    public String getSim2Network() {
        return sim2Network;
    }

    public DualCardManageInfo setSim2Network(String sim2Network) {
        this.sim2Network = sim2Network;
        return this;
    }

    public DualCardManageInfo setPopped(int popped) {
        this.popped = popped;
        return this;
    }

    public String getSim1OperatorName() {
        return sim1OperatorName;
    }

    /**
     * Unlike most setters here, the operator-name setters return void and cannot be chained.
     */
    public void setSim1OperatorName(String sim1OperatorName) {
        this.sim1OperatorName = sim1OperatorName;
    }

    public String getSim2OperatorName() {
        return sim2OperatorName;
    }

    public void setSim2OperatorName(String sim2OperatorName) {
        this.sim2OperatorName = sim2OperatorName;
    }

    public boolean isHotSwitch() {
        return hotSwitch;
    }

    public DualCardManageInfo setHotSwitch(boolean hotSwitch) {
        this.hotSwitch = hotSwitch;
        return this;
    }

    public int getVSimStatus() {
        return vsimStatus;
    }

    public DualCardManageInfo setVSimStatus(int vsimStatus) {
        this.vsimStatus = vsimStatus;
        return this;
    }

    public int getDef4GSlotID() {
        return def4GSlotID;
    }

    public DualCardManageInfo setDef4GSlotID(int def4GSlotID) {
        this.def4GSlotID = def4GSlotID;
        return this;
    }

    /**
     * Only the exact value 1 counts as popped; 0 or any other stored number reads as not popped.
     */
    public boolean isPopped() {
        return popped == AlertConstants.CurrentMccAlertPopped.POPPED;
    }

    public String encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("mcc", mcc);
            object.put("popped", popped);
            // Written from a fresh device query, not from the platCapability field, so
            // setPlatCapability has no effect on the JSON.
            object.put("plat_capability", PlatCapabilityHelper.resolvePlatCapability());
            object.put("sim_status", simStatus);
            object.put("sim1_network", sim1Network);
            object.put("sim2_network", sim2Network);
            object.put("sim1_operator_name", sim1OperatorName);
            object.put("sim2_operator_name", sim2OperatorName);
            object.put("def_4g_slot_id", def4GSlotID);
            object.put("vsim_status", vsimStatus);
            object.put("hot_switch", hotSwitch);
            return object.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Encode with exception: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        // On failure an empty string is returned, and save() would then store it; the next decode
        // of that empty value yields the refreshed DEFAULT.
        return "";
    }

    public static DualCardManageInfo decode(String msg) {
        // A null or empty SP value, as on first use, produces DEFAULT with live SIM and vsim data.
        if (TextUtils.isEmpty(msg)) {
            LogX.e(TAG, "Input string is null!");
            return DEFAULT.refreshSimStatus().refreshVSimStatus();
        }
        try {
            JSONObject object = new JSONObject(msg);
            // getString, getInt and getBoolean throw JSONException when a key is missing or has
            // the wrong type, so one bad field sends the whole record to the fallback and loses
            // the stored mcc and popped flag.
            String mcc = object.getString("mcc");
            int popped = object.getInt("popped");
            // 平台的双卡能力，要从真能力进行获取
            int platCapability = PlatCapabilityHelper.resolvePlatCapability();
            int simStatus = object.getInt("sim_status");
            String sim1Network = object.getString("sim1_network");
            String sim2Network = object.getString("sim2_network");
            String sim1OperatorName = object.getString("sim1_operator_name");
            String sim2OperatorName = object.getString("sim2_operator_name");
            int def4GSlotID = object.getInt("def_4g_slot_id");
            int vsimStatus = object.getInt("vsim_status");
            boolean hotSwitch = object.getBoolean("hot_switch");

            return new DualCardManageInfo(mcc, popped, simStatus, sim1Network, sim2Network,
                    sim1OperatorName, sim2OperatorName, def4GSlotID, vsimStatus, platCapability, hotSwitch);
        } catch (JSONException e) {
            LogX.e(TAG, "Decode with exception: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return DEFAULT.refreshSimStatus().refreshVSimStatus();
        }
    }

    @Override
    public String toString() {
        // Shows the stored platCapability field, which may differ from the freshly computed value
        // that encode writes.
        return "DualCardManageInfo{"
                + "mcc='" + mcc + '\''
                + ", popped=" + popped
                + ", platCapability=" + platCapability
                + ", simStatus=" + simStatus
                + ", sim1Network='" + sim1Network + '\''
                + ", sim2Network='" + sim2Network + '\''
                + ", sim1OperatorName='" + sim1OperatorName + '\''
                + ", sim2OperatorName='" + sim2OperatorName + '\''
                + ", def4GSlotID=" + def4GSlotID
                + ", vsimStatus=" + vsimStatus
                + ", hotSwitch=" + hotSwitch
                + '}';
    }

    /**
     * mcc变化时更新mcc并重置弹框状态
     *
     * @param newMcc 新的mcc
     */
    DualCardManageInfo checkAndResetIfMccChange(String newMcc) {
        // An empty newMcc never counts as a change. Example: stored "460" with newMcc "" stays
        // unchanged, while newMcc "234" sets mcc to "234" and popped to 0.
        if (!TextUtils.isEmpty(newMcc) && !mcc.equals(newMcc)) {
            LogX.i(TAG, "Mcc changed! oldMcc: " + mcc + " newMcc: " + newMcc);
            setMcc(newMcc);
            setPopped(AlertConstants.CurrentMccAlertPopped.NOT_POPPED);
        }
        return this;
    }

    /**
     * Double-checked lazy load: only the first call decodes from SP, and later calls return the
     * same object without reading SP again until setCache replaces it.
     */
    public static DualCardManageInfo read() {
        if (cache == null) {
            synchronized (DualCardManageInfo.class) {
                if (cache == null) {
                    cache = DualCardManageInfo.decode(VSimSpManager.getInstance().getDualCardAlertInfo());
                }
            }
        }
        return cache;
    }

    /**
     * Persists the whole record each time and returns this, so callers can chain encode() or a
     * check after saving.
     */
    public DualCardManageInfo save() {
        VSimSpManager.getInstance().setDualCardAlertInfo(encode());
        return this;
    }

    /**
     * 查询最新的硬卡状态并进行赋值
     *
     * @return 当前对象
     */
    public DualCardManageInfo refreshSimStatus() {
        boolean hasSim1 = Hive.INST.route(ApProxyService.class).hasIccCard(0);
        boolean hasSim2 = Hive.INST.route(ApProxyService.class).hasIccCard(1);
        LogX.d(TAG, "ICC card sub0: " + hasSim1 + " sub1: " + hasSim2);

        int newSimStatus;
        // Example: slot 0 has a card and slot 1 does not, so & is false, | is true and the status
        // is SINGLE_SIM_CARD (1).
        if (hasSim1 & hasSim2) {
            newSimStatus = AlertConstants.SimStatus.DOUBLE_SIM_CARD;
        } else if (hasSim1 | hasSim2) {
            newSimStatus = AlertConstants.SimStatus.SINGLE_SIM_CARD;
        } else {
            newSimStatus = AlertConstants.SimStatus.NO_SIM_CARD;
        }

        // Slot index 0 feeds the sim1 fields and index 1 the sim2 fields; raw network types are
        // turned into names by NetworkModeUtil.
        String newSim1Network =
                NetworkModeUtil.getNetworkModeName(Hive.INST.route(ApProxyService.class).getNetworkType(0));
        String newSim2Network =
                NetworkModeUtil.getNetworkModeName(Hive.INST.route(ApProxyService.class).getNetworkType(1));
        String newSim1OperatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(0);
        String newSim2OperatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(1);
        int newDef4GSlotId = Hive.INST.route(ApProxyService.class).getDefault4GSlotId();

        LogX.d(TAG,"Refresh simStatus from " + simStatus + " to " + newSimStatus
                + ", sim1Network from " + sim1Network
                + " to " + newSim1Network
                + ", sim2Network from " + sim2Network
                + " to " + newSim2Network
                + ", sim1Operator from " + sim1OperatorName
                + " to " + newSim1OperatorName
                + ", sim2Operator from " + sim2OperatorName
                + " to " + newSim2OperatorName
                + ", def4GSlotID from " + def4GSlotID
                + " to " + newDef4GSlotId);

        // All six fields are assigned together after the log, so the log line shows old and new
        // values side by side.
        simStatus = newSimStatus;
        sim1Network = newSim1Network;
        sim2Network = newSim2Network;
        sim1OperatorName = newSim1OperatorName;
        sim2OperatorName = newSim2OperatorName;
        def4GSlotID = newDef4GSlotId;

        return this;
    }

    /**
     * 查询最新的VSim状态并进行赋值
     * @return 当前对象
     */
    DualCardManageInfo refreshVSimStatus() {
        // Only vsimStatus changes; the caller must call save() to persist it.
        int newVSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        LogX.d(TAG, "Refresh vsimStatus from " + vsimStatus + " to " + newVSimStatus);

        vsimStatus = newVSimStatus;
        return this;
    }

    public static DualCardManageInfo getCache() {
        return cache;
    }

    /**
     * Replaces the shared record for every later read(); passing null makes the next read() decode
     * from SP again.
     */
    public static void setCache(DualCardManageInfo cache) {
        DualCardManageInfo.cache = cache;
    }

    /**
     * Maps the raw platform capability plus WCDMA and LTE support to an
     * AlertConstants.PlatformCapability code.
     */
    static class PlatCapabilityHelper {
        private static final String SEPARATOR = "|";

        /**
         * Filled once at class load with keys for raw capabilities 2, 3 and 4 only, each combined
         * with all four WCDMA/LTE pairs, giving 12 entries.
         */
        private static final Map<String, Integer> capabilityByKey = new HashMap<>();

        static {
            // 真双卡真双待，支持3G, 支持4G
            capabilityByKey.put(buildCapabilityKey(4, true, true), AlertConstants.PlatformCapability.REAL_TRIPPLE_CARD_DOUBLE_4G);
            // 真双卡真双待，支持3G, 不支持4G
            capabilityByKey.put(buildCapabilityKey(4, true, false), AlertConstants.PlatformCapability.REAL_TRIPPLE_CARD_DOUBLE_3G);
            // 真双卡真双待，不支持3G, 支持4G
            capabilityByKey.put(buildCapabilityKey(4, false, true), AlertConstants.PlatformCapability.REAL_TRIPPLE_CARD_SINGLE_3G);
            // 真双卡真双待，不支持3G, 不支持4G
            capabilityByKey.put(buildCapabilityKey(4, false, false), AlertConstants.PlatformCapability.REAL_TRIPPLE_CARD_SINGLE_3G);

            // 虚拟多卡，支持3G 支持4G
            capabilityByKey.put(buildCapabilityKey(3, true, true), AlertConstants.PlatformCapability.VIRTUAL_TRIPPLE_CARD);
            // 虚拟多卡，支持3G 不支持4G
            capabilityByKey.put(buildCapabilityKey(3, true, false), AlertConstants.PlatformCapability.VIRTUAL_TRIPPLE_CARD);
            // 虚拟多卡，不支持3G 支持4G
            capabilityByKey.put(buildCapabilityKey(3, false, true), AlertConstants.PlatformCapability.VIRTUAL_TRIPPLE_CARD);
            // 虚拟多卡，不支持3G 不支持4G
            capabilityByKey.put(buildCapabilityKey(3, false, false), AlertConstants.PlatformCapability.VIRTUAL_TRIPPLE_CARD);

            // 软双卡，支持3G，支持4G
            capabilityByKey.put(buildCapabilityKey(2, true, true), AlertConstants.PlatformCapability.DUAL_CARD_DOUBLE_4G);
            // 软双卡，支持3G，不支持4G
            capabilityByKey.put(buildCapabilityKey(2, true, false), AlertConstants.PlatformCapability.DUAL_CARD_DOUBLE_3G);
            // 软双卡，不支持3G，支持4G
            capabilityByKey.put(buildCapabilityKey(2, false, true), AlertConstants.PlatformCapability.DUAL_CARD_SINGLE_3G);
            // 软双卡，不支持3G，不支持4G
            capabilityByKey.put(buildCapabilityKey(2, false, false), AlertConstants.PlatformCapability.DUAL_CARD_SINGLE_3G);
        }

        private PlatCapabilityHelper() {

        }

        /**
         * Example: (2, true, false) gives "2|true|false", which the table maps to
         * DUAL_CARD_DOUBLE_3G (4).
         */
        static String buildCapabilityKey(int capability, boolean isSupportWcdma, boolean isSupportLte) {
            return capability + SEPARATOR + isSupportWcdma + SEPARATOR + isSupportLte;
        }

        /**
         * Checks run in order: raw 3 outside UL-only mode gives 5, raw 5 gives 6 or 8 by dual-IMS
         * support, anything else goes through the table, and a miss gives -1. Example: raw 4 with
         * WCDMA false and LTE true forms "4|false|true" and returns REAL_TRIPPLE_CARD_SINGLE_3G
         * (2).
         */
        static int resolvePlatCapability() {
            int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();

            // Because this check comes first, the table's capability-3 entries are reached only
            // when isVsimULOnlyMode() is true, and they all give VIRTUAL_TRIPPLE_CARD (3).
            if (capability == 3 && !Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()) {
                LogX.i(TAG, "getCapability virtualTripleCard and compatible Mode, return dual card single 3g");
                return AlertConstants.PlatformCapability.DUAL_CARD_SINGLE_3G;
            }

            if (capability == 5) {
                if (PlatformUtils.isMianiAndSupportDualIms()) {
                    LogX.i(TAG, "Miami vsim ,suppert DualIms");
                    return AlertConstants.PlatformCapability.DUAL_CARD_DOUBLE_4G;
                } else {
                    LogX.i(TAG, "Miami vsim ,not suppert DualIms");
                    return AlertConstants.PlatformCapability.DUAL_CARD_SINGLE_4G;
                }
            }

            // Raw 5 has already returned above, so from here only the table decides.
            boolean isSupportWcdma = PlatformUtils.isSupportWCDMA();
            boolean isSupportLte = PlatformUtils.isSupportLte();

            LogX.d(TAG, "capability: " + capability + " supportWcdma: "
                    + isSupportWcdma + " supportLte: " + isSupportLte);

            // Raw values with no table entry, such as 1, find no key and give NOT_SUPPORT (-1).
            Integer platCapability = capabilityByKey.get(buildCapabilityKey(capability, isSupportWcdma, isSupportLte));
            if (platCapability == null) {
                return AlertConstants.PlatformCapability.NOT_SUPPORT;
            } else {
                return platCapability;
            }
        }
    }
}
