/*
 * Links Java to native code through static native declarations. Each one takes a Context first
 * and, except f116, returns a String. Beside them sit a few Java helpers. feedTaFile copies a TA
 * image, picked by PlatformUtils from the app assets, into a private "ta" directory and returns
 * its canonical path or null; a lock lets only one thread copy at a time. f77 maps a numeric level
 * onto a LogX call, isSupportDH2048 turns a platform check into 1 or 0, and f400 draws random
 * bytes from SafeRandom. The private constructor and all-static members mean D is never
 * instantiated.
 */
package com.huawei.android.vsim.interfaces.ta.base;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.ap.ApProxyService;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class D {
    /**
     * Name of the app-private directory passed to Context.getDir, where feedTaFile writes the
     * copied image.
     */
    private static final String TA_DIR_NAME = "ta";

    private static final String TAG = "D";

    /**
     * NOT_SUPPORT and SUPPORT are the only two values isSupportDH2048 returns, 0 and 1, so callers
     * compare against ints rather than a boolean.
     */
    private static final int NOT_SUPPORT = 0x00;

    private static final int SUPPORT = 0x01;

    /**
     * Guards the whole of feedTaFile. Two threads would otherwise open FileOutputStream on the
     * same fixed destination file at once and interleave their writes.
     */
    private static final Object FEEDTALOCK = new Object();

    /**
     * Private so D cannot be created; everything is reached statically.
     */
    private D() {
    }

    /**
     * The native keyword means these bodies are supplied by native code at run time. JNI links
     * each one by class and method name, and the native side reads arguments in the declared order
     * and types, so renaming, reordering or retyping a parameter breaks the call.
     */
    public static final native String f51(Context context);

    public static final native String f52(Context context, String imsi);

    public static final native String f53(Context context, String random, String keyReal, final String keyImei, int length);

    public static final native String f54(Context context, int errorId, int fileId, String ue, String challenge);

    public static final native String f55(Context context, int errorId, int cardType, String ue, String challenge);

    public static final native String f56(Context context, int tag);

    public static final native String f57(Context context, Object firstObject, Object secondObject, String decryptString, String taExtString);

    public static final native String f58(Context context, String imei, int masterCardCount, int masterCardCostType, String masterCardimsis,
                String masterCardIccids, String masterCardOpcode, String masterCardMcc, String masterCardMnc, String masterCardDescription,
                String masterCardDetail, String masterCardPlmnWhitelist, int masterCardType, long masterCardValidity,
                int slaveCardCount, int slaveCardCostType, int currentSlaveCardIndex, long currentSlaveCardValidity, int currentSlaveCardOverusageState,
                String slaveCardimsis, int maxMasterSimCount, long tnow, int activeMasterSimCount, long leftTime, int authState, long authTag,
                String globalImsi, String filePath, String currentLocatedMasterSimNum, int fileType, int updateTime);

    public static final native String f59(Context context, int errorId);

    public static final native String f60(Context context, int fplmnType);

    public static final native String f61(Context context, String imsi, int dataCount, int resultCount, long dataLen, int validity, int simCostType,
            int ver, long tnow, int masterCardCount, String masterCardImsis, int masterCardType, long masterCardValidity, int slaveCardCount,
            long tmp, int status, long hashCardCount, String simPlmnWhitelist, int descriptionCount, int masterCardCostType);

    public static final native String f62(Context context, String imsi, int masterCardCount);

    public static final native String f63(Context context, int slotId, int iccId);

    public static final native String f64(Context context, int tag);

    public static final native String f65(Context context, int signp);

    public static final native String f66(Context context, String key, long sum, long toLot, long from, int srcId);

    public static final native String f67(Context context);

    public static final native String f68(Context context);

    public static final native String f69(Context context, int errorId);

    public static final native String f70(Context context, int errorId);

    public static final native String f71(Context context);

    public static final native String f72(Context context);

    public static final native String f73(Context context, String taPath);

    public static final native String f74(Context context, int card);

    public static final native String f75(Context context, int card, String iccid);

    public static final native String f76(Context context, int iccId, int trafficType, int index, String rand);

    public static final native String f78(Context context, int length);

    public static final native String f79(Context context, int signp, String imsi, int iccId, int length);

    public static final native String f80(Context context, String signature);

    public static final native String f81(Context context, String fileName, long uid, long to, long from, int tag, int srcId, String imei, int fplmnType, int lac);

    public static final native String f82(Context context, int status);

    public static final native String f83(Context context, int id);

    public static final native String f84(Context context);

    public static final native String f85(Context context);

    public static final native String f86(Context context, int tag, String signp);

    public static final native String f87(Context context, int errorId, int iccId);

    public static final native String f88(Context context, int signp, String imsi);

    public static final native String f89(Context context, int errorId, String imsi);

    public static final native String f90(Context context, int errorId, int cardType);

    public static final native String f91(Context context, int id);

    public static final native String f92(Context context, String challenge, String seed, String sign);

    public static final native String f93(Context context, String operation);

    public static final native String f94(Context context, String errorId, String signp, String fileId, String valueM, String random, String signatureString, String imsi);

    public static final native String f95(Context context, String challenge, String seed, int errorId);

    public static final native String f96(Context context, Object firstObject, Object secondObject, String str);

    public static final native String f97(Context context, int errorId, int cardType);

    public static final native String f98(Context context, int signp, String imsi, int iccId, int length);

    public static final native String f99(Context context, Object firstObject, Object secondObject);

    public static final native String f100(Context context, int errorId, int cardType);

    public static final native String f101(Context context);

    public static final native String f102(Context context, int slotId, String mnc, int cardType, int trafficType, String rand);

    public static final native String f103(Context context);

    public static final native String f104(Context context, String struct, String basic);

    /**
     * f105 repeats f61's parameter list with the first String named max instead of imsi, and adds
     * masterCardLeftTimes at the end.
     */
    public static final native String f105(Context context, String max, int dataCount, int resultCount, long dataLen, int validity, int simCostType,
            int ver, long tnow, int masterCardCount, String masterCardImsis, int masterCardType, long masterCardValidity, int slaveCardCount,
            long tmp, int status, long hashCardCount, String simPlmnWhitelist, int descriptionCount, int masterCardCostType,
            long masterCardLeftTimes);

    public static final native String f106(Context context, String errorId, int signp, int fileId, String imsi, String iccid, String globalImsi, String filePath, String hashSeed, String authDetailCode,
            String plmnWhiteList, String tmpBasic, int dataCount, long validity, int resultCount, int dataLen, int costType, long ver,
            int commonNum, String simMatchCode, int status, long leftTimes, int maxMasterSimCount, long tnow,
            int slaveCardCount, long tmp, String hashInfo, String extInfo, String reserved, int fileType, int updateFlag, long updateTime);

    public static final native String f108(Context context, String random, String keyReal);

    public static final native String f109(Context context, String random, String keyReal);

    public static final native String f110(Context context, String key, String random, int length);

    public static final native String f111(Context context, Object object, String data, String tmpTikInfo);

    public static final native String f112(Context context, Object object);

    public static final native String f113(Context context, String imsi, long fileUid, long to, long from, int fplmnCount, int tag, String imei, int fplmnType, int scan);

    public static final native String f114(Context context, String receivRand, String local);

    public static final native String f115(Context context, int fileId, String uniqueId, int signp);

    public static final native void f116(Context context);

    /**
     * f117 is f61's parameter list plus four trailing arguments: masterCardLeftTimes,
     * fplmnListDate, fplmnListLen and oppositeOperatorImsi.
     */
    public static final native String f117(Context context, String imsi, int dataCount, int resultCount, long dataLen, int validity, int simCostType,
            int ver, long tnow, int masterCardCount, String masterCardImsis, int masterCardType, long masterCardValidity, int slaveCardCount,
            long tmp, int status, long hashCardCount, String simPlmnWhitelist, int descriptionCount, int masterCardCostType,
            long masterCardLeftTimes, String fplmnListDate, int fplmnListLen, String oppositeOperatorImsi);

    /**
     * f118 takes f106's parameters in the same order, then five more: operator, plmnStatus,
     * fplmnListLen, fplmnList and slaveSimMcc.
     */
    public static final native String f118(Context context, String errorId, int signp, int fileId, String imsi, String iccid, String globalImsi, String filePath, String hashSeed, String authDetailCode,
            String plmnWhiteList, String tmpBasic, int dataCount, long validity, int resultCount, int dataLen, int costType, long ver,
            int commonNum, String simMatchCode, int status, long leftTimes, int maxMasterSimCount, long tnow,
            int slaveCardCount, long tmp, String hashInfo, String extInfo, String reserved, int fileType, int updateFlag, long updateTime,
            String operator, String plmnStatus, int fplmnListLen, String fplmnList, String slaveSimMcc);

    public static final native String f119(Context context, int signp);

    public static final native String f120(Context context, int card);

    public static final native String f200(Context context, String challenge, int length, String keyReal, String version,
            String imsi, String iccid, String imei, String seed, String type, String data);

    public static final native String f201(Context context, String challenge, int length, int cardType, String data,
            String signString, String tikTaskData, String keyReal, String imsi, String reversed,
            String iccid, String seed, String taExtStr, String taKey, String extData);

    public static final native String f202(Context context, int cardType);

    public static final native String f203(Context context, String challenge, int length, String key, String iccId, String imsi);

    public static final native String f204(Context context, String challenge, int length);

    public static final native String f205(Context context, int cardType, String imsi);

    public static final native String f206(Context context, String imsi, long to, long from, long stop, int tag, int fplmnType);

    public static final native String f207(Context context, String challenge, String key, int length);

    public static final native String f208(Context context);

    public static final native String f209(Context context, String challenge, String key, int length);

    public static final native String f300(Context context, String challenge, int length, String keyReal, String version,
            String imsi, String iccid, String mccEx, String msinEx, String mnc, String mcc, String imei);

    /**
     * Levels 0 to 3 map to LogX debug, info, warn and error. Any other level, for example 4 or -1,
     * matches no branch and the message is dropped without a trace.
     */
    public static void f77(int level, String tagName, String desc) {
        if (level == 0) {
            LogX.d(tagName, desc);
        } else if (level == 1) {
            LogX.i(tagName, desc);
        } else if (level == 2) {
            LogX.w(tagName, desc);
        } else if (level == 3) {
            LogX.e(tagName, desc);
        }
    }

    // Copies the TA image from the assets into the app's "ta" directory and returns its canonical path.
    protected static String feedTaFile() {
        // Stays null unless the copy finishes, so every early exit and the IOException path return
        // null.
        String feedFilePath = null;
        synchronized (FEEDTALOCK) {
            // Both the dynamic-TA check and the ApProxyService check must pass. Otherwise no file
            // is touched and the method falls through to return null.
            if (PlatformUtils.isSupportDynamicTa() && Hive.INST.route(ApProxyService.class).isSupportAndroidNEnableInterface()) {
                Context context;
                // From Android N on, the image goes into device-protected storage, which is
                // reachable before the user unlocks the device. Older releases use the ordinary
                // application context.
                if (SysUtils.isNOrLater()) {
                    LogX.d(TAG, " create protected storage. ");
                    context = ContextUtils.getApplicationContext().getApplicationContext().createDeviceProtectedStorageContext();
                } else {
                    context = ContextUtils.getApplicationContext();
                }
                if (context == null) {
                    return null;
                }
                // getDir with mode 0 (MODE_PRIVATE) creates the "ta" directory if it is absent.
                // The file name is fixed, so each successful call overwrites the same file.
                File dstFile = new File(context.getDir(TA_DIR_NAME, 0), "abe89147-cd61-f43f-71c4-1a317e405312.sec");
                // This checks the file already on disk before it is overwritten. If an earlier
                // copy is larger than 10485760 bytes (10 MiB), the method returns null without
                // copying. A missing file has length 0 and passes.
                if (dstFile.length() > 10485760) {
                    LogX.e(TAG, "big file");
                    return null;
                }
                InputStream is = null;
                FileOutputStream os = null;
                BufferedOutputStream bos = null;
                AssetManager am = context.getAssets();
                // The asset path is resolved before any stream is opened, so a null path returns
                // early with nothing to close.
                String targetTaPath = PlatformUtils.chooseTargetTaPath();
                if (targetTaPath == null) {
                    LogX.e(TAG, "ta path null");
                    return null;
                }
                try {
                    is = am.open(targetTaPath);
                    os = new FileOutputStream(dstFile);
                    bos = new BufferedOutputStream(os);
                    // The loop copies in 1024-byte chunks until read returns -1. A 2500-byte
                    // asset, for example, is written as 1024, 1024 and then 452 bytes.
                    byte[] buf = new byte[1024];
                    int len = is.read(buf);
                    while (len != -1) {
                        bos.write(buf, 0, len);
                        len = is.read(buf);
                    }
                    // Flushing pushes the buffered tail into os before os is closed a few lines
                    // below; otherwise bytes still held in bos could miss the file.
                    bos.flush();
                    feedFilePath = FileUtils.getCanonicalPath(dstFile);
                    close(is);
                    close(os);
                    close(bos);
                } catch (IOException e) {
                    LogX.e(TAG, "am open file failed, IOException");
                    close(is);
                    close(os);
                    close(bos);
                } catch (Throwable th2) {
                    close(is);
                    close(os);
                    close(bos);
                    throw th2;
                }
                // An empty path is turned into null, so callers only ever see null or a non-empty
                // path.
                if (StringUtils.isEmpty(feedFilePath)) {
                    feedFilePath = null;
                }
                return feedFilePath;
            }
            return null;
        }
    }

    /**
     * Null is allowed because a failure can occur before some streams exist. A close failure is
     * logged and swallowed, so the remaining close calls still run.
     */
    private static void close(Closeable cIo) {
        if (cIo == null) {
            return;
        }
        try {
            cIo.close();
        } catch (IOException e) {
            LogX.e(TAG, "exception while closing");
        }
    }

    /**
     * Returns SUPPORT (1) when PlatformUtils.isSupportTeeNewFeature() is true and NOT_SUPPORT (0)
     * otherwise.
     */
    public static int isSupportDH2048() {
        if (PlatformUtils.isSupportTeeNewFeature()) {
            return SUPPORT;
        }
        return NOT_SUPPORT;
    }

    /**
     * Returns a new array of size bytes from SafeRandom.nextBytes; for example, f400(16) gives 16
     * bytes.
     */
    public static byte[] f400(int size) {
        return SafeRandom.nextBytes(size);
    }
}
