/*
 * Declares routable operations on TA-held data: virtual SIM records, master and slave card data,
 * strategies, traffic counters, timers, key agreement and string encryption. Many members come in
 * groups over the same key. Examples are setStrategy, getStrategy and delStrategy; setAct, getAct
 * and delAct; and setTimer, getTimerLeft and unsetTimer, keyed by timerId. Several writes carry a
 * sign string, and validateSign takes one on its own.
 */
package com.huawei.skytone.service.ta;

import com.huawei.android.vsim.interfaces.model.SlaveVSim;
import com.huawei.android.vsim.interfaces.model.dh.ClientDhKey;
import com.huawei.android.vsim.interfaces.model.dh.ServerDhKey;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.model.constant.VSimConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@Routable(impl = "com.huawei.android.vsim.interfaces.ta.TaInterfaceRoutableImpl")
public interface TaInterfaceRoutable extends IRoutable {

    JSONObject checkThrottleApnChanged();

    void clearCurrentMaster();

    boolean clearEnabledVSim();

    /**
     * clearKeyAgreement, isDhAgreed, setSerPubKey and getClientPubKey all take an int type, so
     * each key agreement is addressed by that value.
     */
    boolean clearKeyAgreement(int type);

    boolean clearSimTraffic(int type);

    boolean clearVSimData();

    void closeTaSession();

    boolean delAct();

    boolean delStrategy(int type);

    boolean delStrategyFlag();

    boolean deleteMasterVSim(VSimConstant.TaOperateType operateType);

    boolean deleteSlaveVsimTa();

    /**
     * encryptContent and getDecryptString take no key, unlike getWhiteEncryptStr and
     * getWhiteDecryptStr, which each take one.
     */
    String encryptContent(String content);

    int getAct();

    JSONArray getAllMasterCardPublicInfo();

    ReportTrafficInfo getAllSimTraffic();

    /**
     * Like getSimTrafficWithSign and getUsedTrafficWithOldFormat, it takes rand and appKey, which
     * are strings of the types that getRandForServer, getRandForAP and getAppKey return.
     */
    ReportTrafficInfo getAllUsedTraffic(String rand, String appKey);

    String getAppKey(int type);

    String getChallenge(String imsi, String rand, String data, int type);

    /**
     * getChallengeWithTaPathForAp adds a taPath argument. Both return a String, the type that
     * ApInterfaceRoutable's enableVSim, setApn and swapHardCard take as challenge.
     */
    String getChallengeForAp(int type, String imsi, int cardType, int apnType);

    String getChallengeWithTaPathForAp(int type, String imsi, int cardType, int apnType, String taPath);

    ClientDhKey getClientPubKey(int type, int version, String rand, String data);

    String getDecryptString(String content);

    int getDeviceActivate();

    String getDeviceDieId(String rand, String appKey, String data);

    VSimInfo getEnabledVSim();

    ArrayList<ReportTraffic> getExtendSimTrafficFrom();

    String getMasterFplmn();

    JSONObject getMasterMark(int type);

    JSONObject getMasterMarkWithoutVersion(int type);

    String getOrderData();

    List<String> getOtherGroupInclude();

    String getPayTypeInfo();

    String getRandForAP();

    String getRandForServer(int type);

    Traffic getSimTraffic(int type);

    Traffic getSimTrafficFromTa(int type);

    Traffic getSimTrafficWithSign(String rand, String appKey);

    Strategy getStrategy(String imsi, int type);

    String getTaPath();

    int getTaVersion();

    int getTeeVersion();

    int getTimerLeft(int timerId);

    ReportTraffic getUsedTrafficWithOldFormat(String rand, String appKey);

    VSimInfo getVSimInfo(int type);

    String getWhiteDecryptStr(String content, String key);

    String getWhiteEncryptStr(String content, String key);

    /**
     * Its declared type is Object, which a synchronized block accepts as a lock.
     */
    Object getsDeviceDhLock();

    boolean hasExclusiveMaster();

    boolean hasHashMaster();

    boolean hasMaster();

    void initVSimInfo();

    boolean isDhAgreed(int type);

    boolean isStrategyInitCompleted();

    boolean ismNeedSyncStrategy();

    /**
     * saveEnabledVSim, getEnabledVSim and clearEnabledVSim form the group for the enabled record.
     * getEnabledVSim returns a VSimInfo, as getVSimInfo and selectMasterVSim also do.
     */
    boolean saveEnabledVSim(int type, String imsi, int cardType);

    VSimInfo selectMasterVSim(Set<String> plmnSet);

    boolean setAct(int act);

    boolean setDeviceActivate(int activate);

    boolean setMasterSimdataMutable(String data);

    boolean setOpiMasterParamTa(String imsi, String param);

    boolean setOpiSlaveParamTa(String imsi, String param);

    boolean setOrderData(String orderData);

    boolean setPayTypeInfo(String payTypeInfo);

    boolean setSerPubKey(int type, ServerDhKey serverDhKey);

    boolean setSimTraffic(Traffic traffic);

    boolean setSimTrafficExtend(Traffic traffic);

    boolean setSlave(SlaveVSim slaveVSim, Strategy strategy, String sign);

    boolean setStrategy(String imsi, int type, Strategy strategy, String sign, String data);

    boolean setStrategyFlag(int flag);

    boolean setTimer(int timerId, int time);

    /**
     * VSimLogicInterface is not imported, so it resolves to a type in this package.
     */
    void setVSimLogicHandler(VSimLogicInterface handler);

    /**
     * Setter paired with ismNeedSyncStrategy.
     */
    void setmNeedSyncStrategy(boolean needSyncStrategy);

    /**
     * storeMasters takes MasterCardFull values, while updateMasterCardInfo takes MasterCard ones.
     * Both take one master, a list and a sign.
     */
    boolean storeMasters(MasterCardFull master, List<MasterCardFull> masters, String sign);

    boolean unsetTimer(int timerId);

    boolean updateMasterCardInfo(MasterCard master, List<MasterCard> masters, String sign);

    boolean validateSign(String sign);

}
