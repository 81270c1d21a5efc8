/*
 * Stand-in for the device's "vsimta" JNI library (the client side of the VSIM trusted application in the
 * phone's TEE), loaded by TaServiceImpl through System.loadLibrary("vsimta") and bound to the natives of
 * com.huawei.android.vsim.interfaces.ta.base.D. It answers as a phone whose TEE carries that trusted
 * application at version 15, the newest that the app's CaProxy knows: the version query (f72) succeeds.
 * The commands that would need the TA's keys and SIM data are not emulated: they report "2,0,0,", the CA
 * code OPEN_SESSION_FAILED (TaMessage) with no TA and no TEE command code and no content, so
 * TaMessage.parse() yields a failure that the callers handle as a TA error.
 * Built by the Maven build with gcc against the JDK's include/ folders (see pom.xml).
 */
#include <jni.h>

/* CA code 2 = TaMessage.OPEN_SESSION_FAILED: the session to the trusted application cannot be opened. */
static jstring no_ta(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "2,0,0,");
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f51(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f52(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f53(
        JNIEnv *env, jclass clazz, jobject context, jstring random, jstring keyReal, jstring keyImei,
        jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f54(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint fileId, jstring ue,
        jstring challenge) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f55(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint cardType, jstring ue,
        jstring challenge) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f56(
        JNIEnv *env, jclass clazz, jobject context, jint tag) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f57(
        JNIEnv *env, jclass clazz, jobject context, jobject firstObject, jobject secondObject,
        jstring decryptString, jstring taExtString) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f58(
        JNIEnv *env, jclass clazz, jobject context, jstring imei, jint masterCardCount,
        jint masterCardCostType, jstring masterCardimsis, jstring masterCardIccids,
        jstring masterCardOpcode, jstring masterCardMcc, jstring masterCardMnc,
        jstring masterCardDescription, jstring masterCardDetail, jstring masterCardPlmnWhitelist,
        jint masterCardType, jlong masterCardValidity, jint slaveCardCount, jint slaveCardCostType,
        jint currentSlaveCardIndex, jlong currentSlaveCardValidity, jint currentSlaveCardOverusageState,
        jstring slaveCardimsis, jint maxMasterSimCount, jlong tnow, jint activeMasterSimCount,
        jlong leftTime, jint authState, jlong authTag, jstring globalImsi, jstring filePath,
        jstring currentLocatedMasterSimNum, jint fileType, jint updateTime) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f59(
        JNIEnv *env, jclass clazz, jobject context, jint errorId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f60(
        JNIEnv *env, jclass clazz, jobject context, jint fplmnType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f61(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi, jint dataCount, jint resultCount,
        jlong dataLen, jint validity, jint simCostType, jint ver, jlong tnow, jint masterCardCount,
        jstring masterCardImsis, jint masterCardType, jlong masterCardValidity, jint slaveCardCount,
        jlong tmp, jint status, jlong hashCardCount, jstring simPlmnWhitelist, jint descriptionCount,
        jint masterCardCostType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f62(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi, jint masterCardCount) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f63(
        JNIEnv *env, jclass clazz, jobject context, jint slotId, jint iccId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f64(
        JNIEnv *env, jclass clazz, jobject context, jint tag) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f65(
        JNIEnv *env, jclass clazz, jobject context, jint signp) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f66(
        JNIEnv *env, jclass clazz, jobject context, jstring key, jlong sum, jlong toLot, jlong from,
        jint srcId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f67(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f68(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f69(
        JNIEnv *env, jclass clazz, jobject context, jint errorId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f70(
        JNIEnv *env, jclass clazz, jobject context, jint errorId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f71(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f72(
        JNIEnv *env, jclass clazz, jobject context) {
    /* CA, TA and TEE command codes 0 (success), then the content: the TA version. */
    return (*env)->NewStringUTF(env, "0,0,0,15");
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f73(
        JNIEnv *env, jclass clazz, jobject context, jstring taPath) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f74(
        JNIEnv *env, jclass clazz, jobject context, jint card) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f75(
        JNIEnv *env, jclass clazz, jobject context, jint card, jstring iccid) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f76(
        JNIEnv *env, jclass clazz, jobject context, jint iccId, jint trafficType, jint index,
        jstring rand) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f78(
        JNIEnv *env, jclass clazz, jobject context, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f79(
        JNIEnv *env, jclass clazz, jobject context, jint signp, jstring imsi, jint iccId, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f80(
        JNIEnv *env, jclass clazz, jobject context, jstring signature) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f81(
        JNIEnv *env, jclass clazz, jobject context, jstring fileName, jlong uid, jlong to, jlong from,
        jint tag, jint srcId, jstring imei, jint fplmnType, jint lac) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f82(
        JNIEnv *env, jclass clazz, jobject context, jint status) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f83(
        JNIEnv *env, jclass clazz, jobject context, jint id) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f84(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f85(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f86(
        JNIEnv *env, jclass clazz, jobject context, jint tag, jstring signp) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f87(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint iccId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f88(
        JNIEnv *env, jclass clazz, jobject context, jint signp, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f89(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f90(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint cardType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f91(
        JNIEnv *env, jclass clazz, jobject context, jint id) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f92(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jstring seed, jstring sign) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f93(
        JNIEnv *env, jclass clazz, jobject context, jstring operation) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f94(
        JNIEnv *env, jclass clazz, jobject context, jstring errorId, jstring signp, jstring fileId,
        jstring valueM, jstring random, jstring signatureString, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f95(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jstring seed, jint errorId) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f96(
        JNIEnv *env, jclass clazz, jobject context, jobject firstObject, jobject secondObject,
        jstring str) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f97(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint cardType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f98(
        JNIEnv *env, jclass clazz, jobject context, jint signp, jstring imsi, jint iccId, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f99(
        JNIEnv *env, jclass clazz, jobject context, jobject firstObject, jobject secondObject) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f100(
        JNIEnv *env, jclass clazz, jobject context, jint errorId, jint cardType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f101(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f102(
        JNIEnv *env, jclass clazz, jobject context, jint slotId, jstring mnc, jint cardType,
        jint trafficType, jstring rand) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f103(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f104(
        JNIEnv *env, jclass clazz, jobject context, jstring structValue, jstring basic) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f105(
        JNIEnv *env, jclass clazz, jobject context, jstring max, jint dataCount, jint resultCount,
        jlong dataLen, jint validity, jint simCostType, jint ver, jlong tnow, jint masterCardCount,
        jstring masterCardImsis, jint masterCardType, jlong masterCardValidity, jint slaveCardCount,
        jlong tmp, jint status, jlong hashCardCount, jstring simPlmnWhitelist, jint descriptionCount,
        jint masterCardCostType, jlong masterCardLeftTimes) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f106(
        JNIEnv *env, jclass clazz, jobject context, jstring errorId, jint signp, jint fileId, jstring imsi,
        jstring iccid, jstring globalImsi, jstring filePath, jstring hashSeed, jstring authDetailCode,
        jstring plmnWhiteList, jstring tmpBasic, jint dataCount, jlong validity, jint resultCount,
        jint dataLen, jint costType, jlong ver, jint commonNum, jstring simMatchCode, jint status,
        jlong leftTimes, jint maxMasterSimCount, jlong tnow, jint slaveCardCount, jlong tmp,
        jstring hashInfo, jstring extInfo, jstring reserved, jint fileType, jint updateFlag,
        jlong updateTime) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f108(
        JNIEnv *env, jclass clazz, jobject context, jstring random, jstring keyReal) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f109(
        JNIEnv *env, jclass clazz, jobject context, jstring random, jstring keyReal) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f110(
        JNIEnv *env, jclass clazz, jobject context, jstring key, jstring random, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f111(
        JNIEnv *env, jclass clazz, jobject context, jobject object, jstring data, jstring tmpTikInfo) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f112(
        JNIEnv *env, jclass clazz, jobject context, jobject object) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f113(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi, jlong fileUid, jlong to, jlong from,
        jint fplmnCount, jint tag, jstring imei, jint fplmnType, jint scan) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f114(
        JNIEnv *env, jclass clazz, jobject context, jstring receivRand, jstring local) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f115(
        JNIEnv *env, jclass clazz, jobject context, jint fileId, jstring uniqueId, jint signp) {
    return no_ta(env);
}

JNIEXPORT void JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f116(
        JNIEnv *env, jclass clazz, jobject context) {
    (void) env;
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f117(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi, jint dataCount, jint resultCount,
        jlong dataLen, jint validity, jint simCostType, jint ver, jlong tnow, jint masterCardCount,
        jstring masterCardImsis, jint masterCardType, jlong masterCardValidity, jint slaveCardCount,
        jlong tmp, jint status, jlong hashCardCount, jstring simPlmnWhitelist, jint descriptionCount,
        jint masterCardCostType, jlong masterCardLeftTimes, jstring fplmnListDate, jint fplmnListLen,
        jstring oppositeOperatorImsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f118(
        JNIEnv *env, jclass clazz, jobject context, jstring errorId, jint signp, jint fileId, jstring imsi,
        jstring iccid, jstring globalImsi, jstring filePath, jstring hashSeed, jstring authDetailCode,
        jstring plmnWhiteList, jstring tmpBasic, jint dataCount, jlong validity, jint resultCount,
        jint dataLen, jint costType, jlong ver, jint commonNum, jstring simMatchCode, jint status,
        jlong leftTimes, jint maxMasterSimCount, jlong tnow, jint slaveCardCount, jlong tmp,
        jstring hashInfo, jstring extInfo, jstring reserved, jint fileType, jint updateFlag,
        jlong updateTime, jstring operator, jstring plmnStatus, jint fplmnListLen, jstring fplmnList,
        jstring slaveSimMcc) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f119(
        JNIEnv *env, jclass clazz, jobject context, jint signp) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f120(
        JNIEnv *env, jclass clazz, jobject context, jint card) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f200(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jint length, jstring keyReal,
        jstring version, jstring imsi, jstring iccid, jstring imei, jstring seed, jstring type,
        jstring data) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f201(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jint length, jint cardType,
        jstring data, jstring signString, jstring tikTaskData, jstring keyReal, jstring imsi,
        jstring reversed, jstring iccid, jstring seed, jstring taExtStr, jstring taKey, jstring extData) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f202(
        JNIEnv *env, jclass clazz, jobject context, jint cardType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f203(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jint length, jstring key,
        jstring iccId, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f204(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f205(
        JNIEnv *env, jclass clazz, jobject context, jint cardType, jstring imsi) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f206(
        JNIEnv *env, jclass clazz, jobject context, jstring imsi, jlong to, jlong from, jlong stop,
        jint tag, jint fplmnType) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f207(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jstring key, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f208(
        JNIEnv *env, jclass clazz, jobject context) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f209(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jstring key, jint length) {
    return no_ta(env);
}

JNIEXPORT jstring JNICALL Java_com_huawei_android_vsim_interfaces_ta_base_D_f300(
        JNIEnv *env, jclass clazz, jobject context, jstring challenge, jint length, jstring keyReal,
        jstring version, jstring imsi, jstring iccid, jstring mccEx, jstring msinEx, jstring mnc,
        jstring mcc, jstring imei) {
    return no_ta(env);
}
