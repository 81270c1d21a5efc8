/*
 * Exposes the TaInterfaceService contract by forwarding each call to TaInterface, so callers reach
 * the TA operations through the service layer rather than through TaInterface itself. The class
 * has no fields. Every method but getUsedTrafficWithOldFormat fetches TaInterface.getInstance() on
 * each call and returns its result unchanged, so any state, locking or required call order is
 * decided inside TaInterface. Several methods forward to a TaInterface method with a different
 * name or adjust the value on the way, as isStrategyInitCompleted does by negating a flag. The
 * interface method name is therefore not a safe guide to which TaInterface method runs.
 */
package com.huawei.android.vsim.interfaces.ta;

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
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.VSimLogicInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares this class as the local TaInterfaceService implementation under the name
 * "TaInterfaceService". It has only the default constructor and keeps nothing between calls, so
 * any number of instances behave the same.
 */
@HiveService(from = TaInterfaceService.class, name = "TaInterfaceService", type = HiveService.Type.LOCAL)
public class TaInterfaceServiceImpl implements TaInterfaceService {

    /**
     * No status comes back from this call, unlike the boolean clear methods below, so a caller
     * cannot tell here whether clearing the current master did anything.
     */
    @Override
    public void clearCurrentMaster() {
        TaInterface.getInstance().clearCurrentMaster();
    }

    @Override
    public boolean clearEnabledVSim() {
        return TaInterface.getInstance().clearEnabledVSim();
    }

    @Override
    public boolean clearKeyAgreement(int type) {
        return TaInterface.getInstance().clearKeyAgreement(type);
    }

    @Override
    public boolean clearSimTraffic(int phoneId) {
        return TaInterface.getInstance().clearSimTraffic(phoneId);
    }

    @Override
    public boolean clearVSimData() {
        return TaInterface.getInstance().clearVSimData();
    }

    @Override
    public boolean delAct() {
        return TaInterface.getInstance().delAct();
    }

    /**
     * The name says delete, but the work is TaInterface.clearByOperateType: the operate type
     * chooses what is cleared, and the boolean is TaInterface's own result.
     */
    @Override
    public boolean deleteMasterVSim(VSimConstant.TaOperateType type) {
        return TaInterface.getInstance().clearByOperateType(type);
    }

    /**
     * This no-argument form goes to deleteVsim. The overload further down, with noNeedReconnect,
     * goes to deleteVsimWithBackup instead, so choosing the overload also chooses the TaInterface
     * path.
     */
    @Override
    public boolean deleteSlaveVsimTa() {
        return TaInterface.getInstance().deleteVsim();
    }

    @Override
    public boolean delStrategy(int flag) {
        return TaInterface.getInstance().delStrategy(flag);
    }

    @Override
    public boolean delStrategyFlag() {
        return TaInterface.getInstance().delStrategyFlag();
    }

    @Override
    public String encryptContent(String content) {
        return TaInterface.getInstance().encryptContent(content);
    }

    @Override
    public int getAct() {
        return TaInterface.getInstance().getAct();
    }

    @Override
    public JSONObject checkThrottleApnChanged() {
        return TaInterface.getInstance().checkThrottleApnChanged();
    }

    @Override
    public JSONArray getAllMasterCardPublicInfo() {
        return TaInterface.getInstance().getAllMasterCardPublicInfo();
    }

    /**
     * Reads traffic through getSimTrafficWithoutSign, so unlike getAllUsedTraffic it needs no
     * userId or sign. Both methods return the same ReportTrafficInfo type.
     */
    @Override
    public ReportTrafficInfo getAllSimTraffic() {
        return TaInterface.getInstance().getSimTrafficWithoutSign();
    }

    /**
     * Passes userId and sign on to getSimTrafficWithSign. Do not confuse this with
     * getSimTrafficWithSign below, which goes to getSimTrafficBySign and returns a Traffic.
     */
    @Override
    public ReportTrafficInfo getAllUsedTraffic(String userId, String sign) {
        return TaInterface.getInstance().getSimTrafficWithSign(userId, sign);
    }

    @Override
    public String getAppKey(int type) {
        return TaInterface.getInstance().getAppKey(type);
    }

    @Override
    public String getChallenge(String neededData, String appId, String time, int signp) {
        return TaInterface.getInstance().getChallenge(neededData, appId, time, signp);
    }

    @Override
    public String getChallengeForAp(int signp, String neededData, int slotId, int cardType) {
        return TaInterface.getInstance().getChallengeForAp(signp, neededData, slotId, cardType);
    }

    @Override
    public String getChallengeWithTaPathForAp(int signp, String neededData, int slotId, int cardType, String taPath) {
        return TaInterface.getInstance().getChallengeWithTaPathForAp(signp, neededData, slotId, cardType, taPath);
    }

    @Override
    public ClientDhKey getClientPubKey(int signp, int slotId, String iccid, String imsi) {
        return TaInterface.getInstance().getClientPubKey(signp, slotId, iccid, imsi);
    }

    @Override
    public String getDecryptString(String taDecryptString) {
        return TaInterface.getInstance().getDecryptString(taDecryptString);
    }

    @Override
    public int getDeviceActivate() {
        return TaInterface.getInstance().getDeviceActivate();
    }

    @Override
    public String getDeviceDieId(String key, String randomSeed, String ivStr) {
        return TaInterface.getInstance().getDeviceDieId(key, randomSeed, ivStr);
    }

    @Override
    public VSimInfo getEnabledVSim() {
        return TaInterface.getInstance().getEnabledVSim();
    }

    /**
     * Reads the extended traffic set with getExtendSimTraffic. It is the read side of
     * setSimTrafficExtend, which writes through setExtendedSimTraffic.
     */
    @Override
    public ArrayList<ReportTraffic> getExtendSimTrafficFrom() {
        return TaInterface.getInstance().getExtendSimTraffic();
    }

    /**
     * Forwards to getMasterFplmnTa; no phone or slot is passed, so the choice of master is left to
     * TaInterface.
     */
    @Override
    public String getMasterFplmn() {
        return TaInterface.getInstance().getMasterFplmnTa();
    }

    /**
     * This call and getMasterMarkWithoutVersion take the same phoneId but reach separate
     * TaInterface methods. Callers pick one by whether they want the versioned form of the mark.
     */
    @Override
    public JSONObject getMasterMark(int phoneId) {
        return TaInterface.getInstance().getMasterMark(phoneId);
    }

    @Override
    public JSONObject getMasterMarkWithoutVersion(int phoneId) {
        return TaInterface.getInstance().getMasterMarkWithoutVersion(phoneId);
    }

    @Override
    public String getOrderData() {
        return TaInterface.getInstance().getOrderData();
    }

    @Override
    public List<String> getOtherGroupInclude() {
        return TaInterface.getInstance().getOtherGroupInclude();
    }

    @Override
    public String getPayTypeInfo() {
        return TaInterface.getInstance().getPayTypeInfo();
    }

    /**
     * Forwards to getRandForAp, which differs from this method's name only in letter case.
     */
    @Override
    public String getRandForAP() {
        return TaInterface.getInstance().getRandForAp();
    }

    /**
     * The server random comes from TaInterface.getTaRand with the given signp. Nothing about a
     * server is chosen in this method.
     */
    @Override
    public String getRandForServer(int signp) {
        return TaInterface.getInstance().getTaRand(signp);
    }

    /**
     * Three traffic reads sit here, each keyed differently: by signp through getSimTraffic, by
     * slotId through getSimTrafficFromTa, and by userId and sign through getSimTrafficBySign.
     */
    @Override
    public Traffic getSimTraffic(int signp) {
        return TaInterface.getInstance().getSimTraffic(signp);
    }

    @Override
    public Traffic getSimTrafficFromTa(int slotId) {
        return TaInterface.getInstance().getSimTrafficFromTa(slotId);
    }

    @Override
    public Traffic getSimTrafficWithSign(String userId, String sign) {
        return TaInterface.getInstance().getSimTrafficBySign(userId, sign);
    }

    @Override
    public Strategy getStrategy(String key, int signp) {
        return TaInterface.getInstance().getStrategy(key, signp);
    }

    @Override
    public String getTaPath() {
        return TaInterface.getInstance().getTaPath();
    }

    @Override
    public int getTaVersion() {
        return TaInterface.getInstance().getTaVersion();
    }

    @Override
    public int getTeeVersion() {
        return TaInterface.getInstance().getTeeVersion();
    }

    @Override
    public int getTimerLeft(int timerId) {
        return TaInterface.getInstance().getTimerLeft(timerId);
    }

    /**
     * Unlike every other method here, this one calls the static TaInterface.getReportTraffic and
     * does not go through getInstance().
     */
    @Override
    public ReportTraffic getUsedTrafficWithOldFormat(String userId, String sign) {
        return TaInterface.getReportTraffic(userId, sign);
    }

    @Override
    public VSimInfo getVSimInfo(int slot) {
        return TaInterface.getInstance().getVSimInfo(slot);
    }

    @Override
    public String getWhiteDecryptStr(String key, String ivHex) {
        return TaInterface.getInstance().getWhiteDecryptStr(key, ivHex);
    }

    @Override
    public String getWhiteEncryptStr(String key, String ivHex) {
        return TaInterface.getInstance().getWhiteEncryptStr(key, ivHex);
    }

    @Override
    public boolean hasExclusiveMaster() {
        return TaInterface.getInstance().hasExclusiveMaster();
    }

    @Override
    public boolean hasHashMaster() {
        return TaInterface.getInstance().hasHashMaster();
    }

    @Override
    public boolean hasMaster() {
        return TaInterface.getInstance().hasMaster();
    }

    @Override
    public void initVSimInfo() {
        TaInterface.getInstance().initVSimInfo();
    }

    @Override
    public boolean isDhAgreed(int type) {
        return TaInterface.getInstance().isDhAgreed(type);
    }

    /**
     * This getter and setmNeedSyncStrategy form a pair over TaInterface's isNeedSyncStrategy and
     * setNeedSyncStrategy. The lower-case m in both names is part of the interface contract and
     * must stay as written.
     */
    @Override
    public boolean ismNeedSyncStrategy() {
        return TaInterface.getInstance().isNeedSyncStrategy();
    }

    /**
     * The strategy flag is inverted on the way out. A flag of false is reported as completed
     * (true), and a flag of true as not completed (false). setStrategyFlag and delStrategyFlag
     * change the value this reads.
     */
    @Override
    public boolean isStrategyInitCompleted() {
        return !TaInterface.getInstance().getStrategyFlag();
    }

    @Override
    public boolean saveEnabledVSim(int lockStatus, String name, int key) {
        return TaInterface.getInstance().saveEnabledVSim(lockStatus, name, key);
    }

    /**
     * Forwards the IMSI set to TaInterface.selectMaster. The VSimInfo returned, including a null,
     * is passed back as it is.
     */
    @Override
    public VSimInfo selectMasterVSim(Set<String> imsis) {
        return TaInterface.getInstance().selectMaster(imsis);
    }

    @Override
    public boolean setAct(int apnId) {
        return TaInterface.getInstance().setAct(apnId);
    }

    @Override
    public boolean setDeviceActivate(int tag) {
        return TaInterface.getInstance().setDeviceActivate(tag);
    }

    @Override
    public boolean setMasterSimdataMutable(String operatorName) {
        return TaInterface.getInstance().setMasterSimdataMutable(operatorName);
    }

    @Override
    public void setmNeedSyncStrategy(boolean isNeedSyncStrategy) {
        TaInterface.getInstance().setNeedSyncStrategy(isNeedSyncStrategy);
    }

    @Override
    public boolean setOpiMasterParamTa(String opName, String opType) {
        return TaInterface.getInstance().setOpiMasterParamTa(opName, opType);
    }

    @Override
    public boolean setOpiSlaveParamTa(String opName, String opType) {
        return TaInterface.getInstance().setOpiSlaveParamTa(opName, opType);
    }

    @Override
    public boolean setOrderData(String json) {
        return TaInterface.getInstance().setOrderData(json);
    }

    @Override
    public boolean setPayTypeInfo(String payTypeInfo) {
        return TaInterface.getInstance().setPayTypeInfo(payTypeInfo);
    }

    @Override
    public boolean setSerPubKey(int length, ServerDhKey serverDhKey) {
        return TaInterface.getInstance().setSerPubKey(length, serverDhKey);
    }

    @Override
    public boolean setSimTraffic(Traffic trafficInfo) {
        return TaInterface.getInstance().setSimTraffic(trafficInfo);
    }

    /**
     * Writes through setExtendedSimTraffic, the counterpart of getExtendSimTrafficFrom;
     * setSimTraffic writes the plain traffic record instead.
     */
    @Override
    public boolean setSimTrafficExtend(Traffic trafficInfo) {
        return TaInterface.getInstance().setExtendedSimTraffic(trafficInfo);
    }

    /**
     * Slave card, strategy and strategy version travel together in one TaInterface call, so they
     * are stored as one operation and not as separate setStrategy and slave writes.
     */
    @Override
    public boolean setSlave(SlaveVSim slaveVSim, Strategy strategy, String strategyVer) {
        return TaInterface.getInstance().setSlave(slaveVSim, strategy, strategyVer);
    }

    @Override
    public boolean setStrategy(String ver, int signp, Strategy strategy, String globalVsim, String strategyVer) {
        return TaInterface.getInstance().setStrategy(ver, signp, strategy, globalVsim, strategyVer);
    }

    @Override
    public boolean setStrategyFlag(int flag) {
        return TaInterface.getInstance().setStrategyFlag(flag);
    }

    /**
     * setTimer, getTimerLeft and unsetTimer all take the same timerId, so a caller must use one id
     * across arm, query and cancel for them to act on the same timer.
     */
    @Override
    public boolean setTimer(int timerId, int ms) {
        return TaInterface.getInstance().setTimer(timerId, ms);
    }

    @Override
    public void setVSimLogicHandler(VSimLogicInterface handler) {
        TaInterface.getInstance().setVSimLogicHandler(handler);
    }

    @Override
    public boolean storeMasters(MasterCardFull slave, List<MasterCardFull> masterCardFulls, String type) {
        return TaInterface.getInstance().storeMasters(slave, masterCardFulls, type);
    }

    @Override
    public boolean unsetTimer(int timerId) {
        return TaInterface.getInstance().unsetTimer(timerId);
    }

    @Override
    public boolean updateMasterCardInfo(MasterCard masterCard, List<MasterCard> masterCardList, String type) {
        return TaInterface.getInstance().updateMasterCardInfo(masterCard, masterCardList, type);
    }

    @Override
    public boolean validateSign(String sign) {
        return TaInterface.getInstance().validateSign(sign);
    }

    /**
     * Hands out the object returned by TaInterface.getLock(). Any caller that synchronizes on it
     * shares that one monitor with every other holder of the same object.
     */
    @Override
    public Object getsDeviceDhLock() {
        return TaInterface.getInstance().getLock();
    }

    /**
     * Returns nothing, so a caller cannot learn from this method whether a TA session was open or
     * whether closing it worked.
     */
    @Override
    public void closeTaSession() {
        TaInterface.getInstance().closeTaSession();
    }

    /**
     * processBackupSlave, processBackupStrategy and getBackupSlaveImsi form the backup group. All
     * three delegate directly and depend on whatever backup state TaInterface holds.
     */
    @Override
    public boolean processBackupSlave(int phoneId) {
        return TaInterface.getInstance().processBackupSlave(phoneId);
    }

    @Override
    public boolean processBackupStrategy(int phoneId) {
        return TaInterface.getInstance().processBackupStrategy(phoneId);
    }

    @Override
    public String getBackupSlaveImsi() {
        return TaInterface.getInstance().getBackupSlaveImsi();
    }

    /**
     * With noNeedReconnect this overload uses deleteVsimWithBackup rather than deleteVsim. The
     * flag is passed straight through without being read here.
     */
    @Override
    public boolean deleteSlaveVsimTa(boolean noNeedReconnect) {
        return TaInterface.getInstance().deleteVsimWithBackup(noNeedReconnect);
    }
}
