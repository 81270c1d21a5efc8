/*
 * Answers device and platform questions through static helpers, mostly by reading the vsim
 * platform capability integer from the routed ApProxyService, system properties such as
 * ro.board.platform, and Build fields. chooseTargetTaPath, isSupportUdid and
 * isPlatformSupportOversea combine the capability with the board platform, DSDS version,
 * batch-wafer flag or a configured platform list. getArrivalExecute consults two model sets, which
 * are filled once at class load and only read afterwards, and does so only when the stored
 * preference is 0. Every call routes the service again, so results follow the current capability
 * rather than a cached value.
 */
package com.huawei.skytone.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.reflect.TypeToken;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.vsim.PlatformInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于判断平台是否支持一些功能
 */
public final class PlatformUtils {
    private static final String TAG = "PlatformUtils";
    /**
     * Empty, so before EMUI 10.x no version directory is added to the path: "ta" + "" + separator
     * + TA_FILE_NAME gives "ta/" followed by the file name.
     */
    private static final String TA_V2 = "";
    /**
     * Inserted between the chip directory and the file name when EmuiBuildVersion.isEmui10x()
     * holds, giving for example "ta_k3v6/v3/" followed by the file name.
     */
    private static final String TA_V3 = File.separator + "v3";
    private static final String TA_DEFAULT_PATH = "ta";
    private static final String TA_K3V5_PATH = "ta_k3v5";
    private static final String TA_K3V6_PATH = "ta_k3v6";
    private static final String TA_K3V6_PB_PATH = "ta_k3v6_pb";
    /**
     * Public, so callers can refer to the same name that chooseTargetTaPath puts at the end of
     * every path it builds.
     */
    public static final String TA_FILE_NAME = "abe89147-cd61-f43f-71c4-1a317e405312.sec";
    /**
     * Models whose arrival-execute switch defaults to on. Entries are matched as substrings of the
     * device model in isContainModel, not by equality.
     */
    private static final Set<String> DEFAULT_ARRIVAL_EXECUTE_SWITCHON = new HashSet<>();
    /**
     * Models whose switch defaults to off. This set is checked only after the on-set misses, so a
     * model matching both sets counts as on.
     */
    private static final Set<String> DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF = new HashSet<>();
    /**
     * These three su locations form the fallback search path, which is used only when the PATH
     * environment variable is unset.
     */
    private static final String SU_BIN_PATH = File.separator
            + "system" + File.separator + "bin" + File.separator + "su";
    private static final String SU_XBIN_PATH = File.separator
            + "system" + File.separator + "xbin" + File.separator + "su";
    private static final String SU_VENDOR_PATH = File.separator
            + "vendor" + File.separator + "bin" + File.separator + "su";
    // 静态初始化，对列表初始化
    static {
        // Filled once when the class loads; nothing in this class adds to or removes from either
        // set afterwards.
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("A168-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("CRR-UL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("CRR-UL20");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("DAV-703L");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EDI-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EDI-DL00");

        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EVA-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EVA-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EVA-DL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EVA-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("EVA-CL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("FRD-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("FRD-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("FRD-DL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("FRD-TL00");

        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("GEM-703LT");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("GRA-UL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("GRA-UL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("KNT-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("KNT-AL20");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("KNT-TL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("KNT-UL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("MT7-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("MT7-TL10");

        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("NXT-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("NXT-DL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("NXT-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("NXT-CL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PE-TL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-CL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-TL01H");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("PLK-UL00");

        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("VAT-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("VAT-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("VIE-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("X100-AL10");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("X100-DL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("X100-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("DUK-AL20");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHON.add("DUK-TL30");

        // Off-set entries. A device model containing any of these strings makes getArrivalExecute
        // return 0 when the stored value is 0.
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("VTR-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("VTR-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("VKY-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("VKY-TL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("LON-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("MHA-AL00");
        DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF.add("MHA-TL00");
    }

    /**
     * 判断芯片是否支持TEE新特性
     * @return boolean
     */
    public static boolean isSupportTeeNewFeature() {
        // Capability 4 or higher is enough on its own. Capability 2 also qualifies, but only when
        // the DSDS version property is exactly "1". For example, capability 3 gives false, while
        // capability 2 with property "1" gives true.
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        Logger.d(TAG, "isSupportTeeNewFeature capability:" + capability);
        if (capability >= 4) {
            return true;
        }

        return capability == 2 && isDSDSVersionOne();
    }

    /**
     * 判断芯片是否支持承载与云端交互版本号等信息的新接口
     * @return boolean
     */
    public static boolean isSupportFeatureVersionInterface() {
        // Same threshold rule as isSupportTeeNewFeature, without logging; if the rule changes in
        // one method, the two answers will differ unless both are edited.
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();

        if (capability >= 4) {
            return true;
        }

        return capability == 2 && isDSDSVersionOne();
    }

    /**
     * 批量wafer
     *
     * @return 是否为批量wafer
     */
    public static boolean isBatchWafer() {
        // A missing property reads as 0; only the exact value 1 counts as batch wafer.
        int batchWafer = SystemProperties.getInt("ro.config.batch_wafer", 0);
        return batchWafer == 1;
    }


    /**
     * Builds a relative path of the form chip directory, then version directory, then separator
     * and TA_FILE_NAME. Capability values outside 1 to 5 leave the result null, so callers must
     * handle null. For example, capability 4 with batch wafer on EMUI 10.x gives "ta_k3v6_pb/v3/"
     * plus the name, and capability 3 before 10.x gives "ta_k3v5/" plus the name.
     */
    public static String chooseTargetTaPath() {
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        // Chosen once, before the switch, so every branch uses the same version segment.
        String taPathV2 = EmuiBuildVersion.isEmui10x() ? TA_V3 : TA_V2;

        String targetTaPath = null;

        Logger.d(TAG, "chooseTargetTaPath capability:" + capability);

        switch (capability) {
            case 1:
            case 2:
                // Capabilities 1 and 2 share one rule: DSDS version "1" selects the k3v6
                // directory, and anything else selects the default "ta" directory.
                if (isDSDSVersionOne()) {
                    targetTaPath = TA_K3V6_PATH + taPathV2 +
                            File.separator + TA_FILE_NAME;
                } else {
                    targetTaPath = TA_DEFAULT_PATH + taPathV2 +
                            File.separator + TA_FILE_NAME;
                }
                break;
            case 3:
                targetTaPath = TA_K3V5_PATH + taPathV2 +
                        File.separator + TA_FILE_NAME;
                break;
            case 4:
                // For capability 4 only, the batch-wafer property selects the separate "_pb"
                // directory.
                if (isBatchWafer()) {
                    targetTaPath = TA_K3V6_PB_PATH + taPathV2 +
                            File.separator + TA_FILE_NAME;
                } else {
                    targetTaPath = TA_K3V6_PATH + taPathV2 +
                            File.separator + TA_FILE_NAME;
                }
                break;
            // Capability 5 always uses the non-batch k3v6 directory, as capability 4 does when the
            // batch-wafer flag is off.
            case 5:
                targetTaPath = TA_K3V6_PATH + taPathV2 +
                        File.separator + TA_FILE_NAME;
                break;
            default:
                break;
        }

        return targetTaPath;
    }

    /**
     * 是否支持动态加载TA
     *
     * @return 是否支持
     */
    public static boolean isSupportDynamicTa() {
        Logger.i(TAG, "isSupportDynamicTa:" + Build.VERSION.SDK_INT);
        Logger.i(TAG, "isSupportDynamicTa:" + Build.VERSION.CODENAME);
        // The decision depends only on SDK_INT being at least N (API 24); the codename is only
        // logged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 判断是否为真三卡或者虚拟三卡
     * @return true：真三卡或者虚拟三卡
     */
    public static boolean isTripleCardPlatform() {
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        // Only values 3 and 4 count. isDoubleCardPlatform accepts 2 and 5, so the two checks never
        // both return true, and value 1 satisfies neither.
        if ((capability == 3)
                || (capability == 4)) {
            Logger.i(TAG, "virtual or real triple card");
            return true;
        }
        return false;
    }

    /**
     * 虚拟三卡且为ULG模式
     * @return true:虚拟三卡且非UL only模式
     */
    public static boolean isVirtualTripleCardAndULG() {
        // The service is routed twice. Because of short-circuit evaluation, isVsimULOnlyMode is
        // queried only when the capability is 3.
        if ((Hive.INST.route(ApProxyService.class).getVSimPlatformCapability()
            == 3)
            && (!Hive.INST.route(ApProxyService.class).isVsimULOnlyMode())) {
            Logger.i(TAG, "virtual triple card, ULG mode ");
            return true;
        }
        return false;
    }

    /**
     * 判断是否为双卡平台
     * @return true：支持双卡
     */
    public static boolean isDoubleCardPlatform() {
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        // Only values 2 and 5 count as double card.
        if ((capability == 2)
                || (capability == 5)) {
            Logger.i(TAG, "double card");
            return true;
        }
        return false;
    }

    public static boolean isDSDSVersionOne() {
        // Defaults to the empty string when the property is absent, so an unset property gives
        // false; only the exact string "1" gives true.
        String striDsdsVersion = SystemProperties.get(
                "ro.radio.vsim_dsds_version", "");
        Logger.i(TAG, "dsdsVersionOne:::"+striDsdsVersion);

        if ("1".equals(striDsdsVersion)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为hi3660芯片
     * @return true:是hi3660芯片
     */
    public static boolean isHi3660Chip() {
        // The constant is the receiver of equals, so an absent property still compares safely and
        // gives false.
        final String boardPlatform = SystemProperties.get("ro.board.platform");
        if ("hi3660".equals(boardPlatform)) {
            Logger.i(TAG, "is hi3660 chip.");
            return true;
        }
        return false;
    }

    /**
     *  判断是否为hi3635芯片
     * @return true:是hi3635芯片
     */
    public static boolean isHi3635Chip() {
        final String boardPlatform = SystemProperties.get("ro.board.platform");
        if ("hi3635".equals(boardPlatform)) {
            Logger.i(TAG, "is hi3635 chip.");
            return true;
        }
        return false;
    }

    /**
     *  判断是否支持 WCDMA
     * @return true:支持 WCDMA
     */
    public static boolean isSupportWCDMA() {
        // Lower-casing with Locale.US makes the match case-insensitive, so "TRUE" or "True" also
        // count, while any other text gives false.
        String head1 = SystemProperties.get("ro.config.support_wcdma_modem1");
        if ("true".equals(head1.toLowerCase(Locale.US))) {
            Logger.i(TAG, "is Support wcdma.");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为miami平台且支持双IMS
     * @return true:miami平台且支持双IMS
     */
    public static boolean isMianiAndSupportDualIms() {
        // Only capability 5 gets as far as the dual-IMS check; every other capability returns
        // false without asking the service.
        if (Hive.INST.route(ApProxyService.class).getVSimPlatformCapability()
                == 5) {
            Logger.i(TAG, "isMianiAndSupportDualIms is miami platform.");
            return Hive.INST.route(ApProxyService.class).isSupportDualIms();
        }

        Logger.i(TAG, "isMianiAndSupportDualIms false");
        return false;
    }

    /**
     * 判断是否支持 Lte
     * @return true:支持 Lte
     */
    public static boolean isSupportLte() {
        // Same case-insensitive "true" test as isSupportWCDMA, applied to the LTE modem property.
        String head1 = SystemProperties.get("persist.support_lte_modem1");
        if ("true".equals(head1.toLowerCase(Locale.US))) {
            Logger.i(TAG, "Support Lte.");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断型号是否默认到岸策略为开启
     *
     * @param model 型号
     * @return true 默认到岸策略开启
     */
    public static boolean isDefaultArrivalSwitchOn(String model) {
        // A null or empty model returns false before the set is searched.
        if (StringUtils.isEmpty(model)) {
            return false;
        }

        boolean isDefaultOn = isContainModel(model, DEFAULT_ARRIVAL_EXECUTE_SWITCHON);
        Logger.i(TAG, "isDefaultArrivalSwitchOn: " + isDefaultOn);
        return isDefaultOn;
    }

    /**
     * 判断型号是否默认到岸策略为关闭
     *
     * @param model 型号
     * @return true 默认到岸策略关闭
     */
    public static boolean isDefaultArrivalSwitchOff(String model) {
        // Mirrors isDefaultArrivalSwitchOn against the off-set; an empty model gives false.
        if (StringUtils.isEmpty(model)) {
            return false;
        }

        boolean isDefaultOff = isContainModel(model, DEFAULT_ARRIVAL_EXECUTE_SWITCHOFF);
        Logger.i(TAG, "isDefaultArrivalSwitchOff: " + isDefaultOff);
        return isDefaultOff;
    }

    /**
     * Returns true as soon as the model contains any non-empty entry, for example "EVA-AL00-X"
     * matches "EVA-AL00". Empty entries are skipped because every string contains the empty string
     * and would otherwise always match. A null or empty set gives false.
     */
    private static boolean isContainModel(String model, Set<String> models) {
        if (models == null || models.isEmpty()) {
            return false;
        }

        for (String defaultModel : models) {
            if (StringUtils.isEmpty(defaultModel)) {
                continue;
            }
            if (model.contains(defaultModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是5.0及其以后的版本
     *
     * @return 是否是5.0及其以后的版本
     */
    public static boolean isEmui5OrLater() {
        // The result is whatever SysUtils.isNOrLater reports; no EMUI property is read here.
        return SysUtils.isNOrLater();
    }

    /**
     * 获取到达即执行开关
     *
     * @return 到达即执行开关状态 0:关闭，1:打开
     */
    public static int getArrivalExecute() {
        // A stored 0 is treated as having no explicit choice, so the model defaults apply. A model
        // in the on-set returns 1 and one in the off-set returns 0, both without writing storage.
        // Any other model resets the master upgrade time and then falls through to the stored
        // value. A stored 1 is returned directly without checking the model. For example, stored 0
        // on "FRD-AL10" gives 1.
        if (VSimSpManager.getInstance().getArrivalExecuteSp(0) == 0) {
            String model = getModel();
            if (PlatformUtils.isDefaultArrivalSwitchOn(model)) {
                return 1;// 1:打开
            } else if (PlatformUtils.isDefaultArrivalSwitchOff(model)) {
                return 0;// 0:关闭
            }
            // 重置主升级时间
            SupportSpManager.getInstance().setMasterUpgradeTime(0);
        }
        // 0:关闭，1:打开
        return VSimSpManager.getInstance().getArrivalExecuteSp(
                0);
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModel() {
        // 版本型号 : skytone model
        String model = SystemProperties.get("ro.product.skytone.model" ,"");
        // A non-empty skytone model property takes priority; only when it is empty does the method
        // fall back to Build.MODEL.
        if (!StringUtils.isEmpty(model, true)) {
            return model;
        }
        // 版本型号 : product model
        return Build.MODEL;
    }

    /**
     * 获取设备SN号
     *
     * @return 设备SN号
     */
    public static String getSerial() {
        // Without privacy consent the method returns null, so every caller must accept a null
        // serial.
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            LogX.e(TAG, "getSerial disagree OOBE Policy and Privacy");
            return null;
        }
        // From Android O onward the serial comes from Build.getSerial(), which requires the
        // phone-state permission; earlier versions read the Build.SERIAL field.
        if (SysUtils.isOOrLater()) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * 检查是否为Root设备(通过文件去判断)
     * @return true:Root设备
     */
    public static boolean checkRootDevicePlatform() {
        return checkSuPath();
    }

    private static boolean checkSuPath() {
        int rootCount = 0;
        boolean rootFlag = false;

        // Colon-separated in the same format as PATH, so both the real and the fallback value can
        // go through the same split.
        String defaultPaths = SU_VENDOR_PATH + ":" + SU_BIN_PATH + ":" + SU_XBIN_PATH;

        String pathEnv = System.getenv("PATH");
        pathEnv = (pathEnv != null) ? pathEnv : defaultPaths;

        // Each PATH directory is probed for a file named "su". A single hit is enough; the count
        // is only reduced to a boolean.
        String[] paths = pathEnv.split(":");
        for (String path : paths) {
            File file = new File(path, "su");
            if (file.exists()) {
                rootCount++;
            }
        }
        if (rootCount > 0) {
            rootFlag = true;
        }
        return rootFlag;
    }


    /**
     * 是否是自启动组件被禁止
     *
     * @param context 上下文
     * @param componentNames 组件数组
     * @return 是否被禁止
     */
    public static boolean isServiceAutoStartForbidden(final Context context,
                                                      final ComponentName... componentNames) {
        LogX.d(TAG, "into isServiceAutoStartForbidden");
        if (context == null) {
            return false;
        }

        // A null or empty component array returns false, as does a null context or package
        // manager.
        if (ArrayUtils.isEmpty(componentNames)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogX.d(TAG, "PackageManager is null");
            return false;
        }

        for (ComponentName componentName : componentNames) {
            // Only the explicit DISABLED state counts; the default state and other disabled
            // variants are not treated as forbidden. The first disabled component ends the loop
            // with true.
            int value = packageManager.getComponentEnabledSetting(componentName);
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == value) {
                LogX.d(TAG, "componentName AutoStartForbidden" + componentName.getShortClassName());
                return true;
            }
        }
        return false;
    }
    /**
     * PhoneStateListener反射获取SubId
     * @return Field
     */
    public static Field getSubIdField() {
        // 先尝试mSubscription，再尝试mSubId
        Field mSubId = Reflect.getDeclaredField(PhoneStateListener.class, "mSubscription");
        // Looks up "mSubscription" first and "mSubId" only if that lookup fails. The method can
        // return null when neither field exists, so callers must check the result before using it.
        if (mSubId != null) {
            LogX.d(TAG, "mSubscription works.");
        }

        if (null == mSubId) {
            //if mSubscription is not supported: PhoneStateListener.mSubId
            mSubId = Reflect.getDeclaredField(PhoneStateListener.class, "mSubId");
            if (mSubId != null) {
                LogX.d(TAG, "mSubId works.");
            }
        }

        if (null == mSubId) {
            LogX.e(TAG, "can't get subid.");
        }
        return mSubId;
    }

    /**
     * Writes "plmn" whenever a TelephonyManager exists, and adds "lac" and "cell" only for GSM or
     * CDMA locations. For CDMA, the network id goes into "lac" and the base station id into
     * "cell". put overwrites existing keys, and a JSONException is only logged, so the object may
     * be left partly filled.
     */
    public static void setDefaultCellInfo(JSONObject jsonObject) {
        TelephonyManager telephonyManager = (TelephonyManager)
                ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LogX.e(TAG, "telephony manager is null");
            return;
        }

        CellLocation cellLocation = null;
        // Without privacy consent cellLocation stays null; both instanceof tests then fail, and
        // only "plmn" is written.
        if (Hive.INST.route(OOBEService.class).agreePrivacy()) {
            // 获取基站信息，只有同意OOBE隐私协议才允许获取
             cellLocation = telephonyManager.getCellLocation();
        }

        try {
            jsonObject.put("plmn", telephonyManager.getNetworkOperator());
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation location = (GsmCellLocation) cellLocation;
                jsonObject.put("lac", location.getLac());
                jsonObject.put("cell", location.getCid());
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                jsonObject.put("lac", location.getNetworkId());
                jsonObject.put("cell", location.getBaseStationId());
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "setDefaultCellInfo JSONException");
        }
    }

    /**
     * 判断平台是否支持udid功能
     * @return 是否支持获取udid
     */
    public static boolean isSupportUdid() {
        // 不支持vsim直接认为支持udid获取
        boolean isSupportVsim = Hive.INST.route(ApProxyService.class).isPlatformSupportVsim();
        // The checks run in order: no vsim support returns true, then an EMUI version before 10.x
        // returns false, and only after that is the capability consulted.
        if (!isSupportVsim) {
            LogX.e(TAG, "not support vsim. return false default");
            return true;
        }
        // emui版本小于10的不支持udid获取
        if (!EmuiBuildVersion.isEmui10x()) {
            LogX.i(TAG, "emui version less than 10, use imei");
            return false;
        }
        final int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        // 平台号
        String platform = SystemProperties.get("ro.board.platform", "");
        LogX.d(TAG, "capability: " + capability + " platform: " + platform);
        // Capabilities 2 and 3 give false. Capability 4 gives false for hi3660, kirin970 and
        // kirin980, and true otherwise. Capability 5 depends on the platform list. Every other
        // value, including 1, reaches the final return true.
        switch (capability) {
            case 2:
            case 3:
                return false;
            case 4:
                boolean isUpgradePlatform = isHi3660Chip()
                        || StringUtils.equals("kirin970", platform)
                        || StringUtils.equals("kirin980", platform);
                return !isUpgradePlatform;
            case 5:
                // 新平台
                String newPlatFormInfo = Hive.INST.route(ConfigurableService.class).
                        getConfigurable(PlatformInfo.class).getNewDoubleCardPlatformWithOldDevId();
                // The configured value is a JSON array of platform names; a null parse result is
                // replaced by an empty list so the size check below still works.
                List<String> newDoubleCardPlatformWithOldDevId = GsonWrapper.parseComplexObject(
                        newPlatFormInfo, new TypeToken<List<String>>() {
                        }.getType());
                if (newDoubleCardPlatformWithOldDevId == null) {
                    newDoubleCardPlatformWithOldDevId = new ArrayList<>();
                }
                // 配置不足3个时，默认取内置的平台号
                if (newDoubleCardPlatformWithOldDevId.size() < 3) {
                    // A configured list with fewer than three entries is discarded completely in
                    // favour of the built-in three. For example, a configuration of only
                    // "kirin710" still yields kirin710, kirin810 and orlando. A platform in the
                    // resulting list gives false.
                    newDoubleCardPlatformWithOldDevId.clear();
                    newDoubleCardPlatformWithOldDevId.add("kirin710");
                    newDoubleCardPlatformWithOldDevId.add("kirin810");
                    newDoubleCardPlatformWithOldDevId.add("orlando");
                }
                return !newDoubleCardPlatformWithOldDevId.contains(platform);
            default:
                break;
        }
        return true;
    }

    /**
     * 判断平台是否支持销售区域为海外
     * @return 是否支持
     */
    public static boolean isPlatformSupportOversea() {
        // Reads the capability from ApService rather than ApProxyService. Capability 4 is excluded
        // only for the four listed platforms, capability 5 is always accepted, and every other
        // value gives false.
        final int capability = Hive.INST.route(ApService.class).getVSimPlatformCapability();
        switch (capability) {
            case 4:
                String platform = SystemProperties.get("ro.board.platform");
                List<String> platformList = Arrays.asList("hi3660", "kirin970", "kirin980", "kirin990");
                if (platformList.contains(platform)) {
                    return false;
                }
                return true;
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取当前使能sim落脚的subId
     * @return 当前使能sim落脚的subId
     */
    public static int getVSimEnabledSubId() {
      // Reads the "vsim_enabled_subid" system setting. When the setting is absent, the method
      // returns SubscriptionManager.INVALID_SUBSCRIPTION_ID instead of throwing, so callers must
      // check for that value.
      int subId;
      try {
        subId = Settings.System.getInt(ContextUtils.getApplicationContext().getContentResolver(),
            "vsim_enabled_subid");
      } catch (Settings.SettingNotFoundException e) {
        LogX.i(TAG,"vsim_enabled_subid is not found!!");
        subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
      }
      return subId;
    }
}
