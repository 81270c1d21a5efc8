/*
 * Implements TaInterfaceRoutable by forwarding each call to the TaInterface object from
 * getInstance(). The one exception is getUsedTrafficWithOldFormat, which calls a static
 * TaInterface method. The class keeps no fields, so all state, locking and call order belong to
 * TaInterface, and separate instances behave alike. Most methods pass arguments and results
 * through unchanged, but several go to TaInterface methods with different names, and
 * isStrategyInitCompleted negates the value it receives.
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
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.service.ta.TaInterfaceRoutable;
import com.huawei.skytone.service.ta.VSimLogicInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * definition of ta interface implement.
 */
public class TaInterfaceRoutableImpl implements TaInterfaceRoutable {
    @Override
    public void clearCurrentMaster() {
        // Returns nothing, unlike the clear methods below, which pass back a boolean result.
        TaInterface.getInstance().clearCurrentMaster();
    }

    @Override
    public boolean clearEnabledVSim() {
       return TaInterface.getInstance().clearEnabledVSim();
    }

    @Override
    public boolean clearKeyAgreement(int num) {
        // num is passed on as given; this class checks no range.
        return TaInterface.getInstance().clearKeyAgreement(num);
    }

    @Override
    public boolean clearSimTraffic(int num) {
        return TaInterface.getInstance().clearSimTraffic(num);
    }

    @Override
    public boolean clearVSimData() {
        return TaInterface.getInstance().clearVSimData();
    }

    @Override
    public boolean delAct() {
        return TaInterface.getInstance().delAct();
    }

    @Override
    public boolean deleteMasterVSim(
            VSimConstant.TaOperateType opType) {
        // Goes to clearByOperateType with the operate type unchanged.
        return TaInterface.getInstance().clearByOperateType(opType);
    }

    @Override
    public boolean deleteSlaveVsimTa() {
        // Named deleteVsim on TaInterface.
        return TaInterface.getInstance().deleteVsim();
    }

    @Override
    public boolean delStrategy(int strategyType) {
        return TaInterface.getInstance().delStrategy(strategyType);
    }

    @Override
    public boolean delStrategyFlag() {
        return TaInterface.getInstance().delStrategyFlag();
    }

    @Override
    public String encryptContent(String content) {
        // The content string is passed as is, and the result comes back without change.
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

    @Override
    public ReportTrafficInfo getAllSimTraffic() {
        // Goes to the unsigned read, getSimTrafficWithoutSign. getAllUsedTraffic below goes to the
        // signed read, getSimTrafficWithSign, with iid and iccId.
        return TaInterface.getInstance().getSimTrafficWithoutSign();
    }

    @Override
    public ReportTrafficInfo getAllUsedTraffic(String iid, String iccId) {
        return TaInterface.getInstance().getSimTrafficWithSign(iid, iccId);
    }

    @Override
    public String getAppKey(int simIndex) {
        return TaInterface.getInstance().getAppKey(simIndex);
    }

    @Override
    public String getChallenge(String first, String second, String sign, int method) {
        return TaInterface.getInstance().getChallenge(first, second, sign, method);
    }

    @Override
    public String getChallengeForAp(int lengthHead, String randA, int lengthRand, int cSize) {
        return TaInterface.getInstance().getChallengeForAp(lengthHead, randA, lengthRand, cSize);
    }

    @Override
    public String getChallengeWithTaPathForAp(int r, String t, int at, int lengthHead, String randA) {
        // Arguments keep their order: r, t, at, lengthHead, randA.
        return TaInterface.getInstance().getChallengeWithTaPathForAp(r, t, at, lengthHead, randA);
    }

    @Override
    public ClientDhKey getClientPubKey(int state, int length, String key, String context) {
        return TaInterface.getInstance().getClientPubKey(state, length, key, context);
    }

    @Override
    public String getDecryptString(String content) {
        return TaInterface.getInstance().getDecryptString(content);
    }

    @Override
    public int getDeviceActivate() {
        return TaInterface.getInstance().getDeviceActivate();
    }

    @Override
    public String getDeviceDieId(String dec, String appKey, String simImsi) {
        return TaInterface.getInstance().getDeviceDieId(dec, appKey, simImsi);
    }

    @Override
    public VSimInfo getEnabledVSim() {
        return TaInterface.getInstance().getEnabledVSim();
    }

    @Override
    public ArrayList<ReportTraffic> getExtendSimTrafficFrom() {
        // The interface name ends in From, but the call goes to getExtendSimTraffic.
        return TaInterface.getInstance().getExtendSimTraffic();
    }

    @Override
    public String getMasterFplmn() {
        // Goes to getMasterFplmnTa.
        return TaInterface.getInstance().getMasterFplmnTa();
    }

    @Override
    public JSONObject getMasterMark(int timeout) {
        return TaInterface.getInstance().getMasterMark(timeout);
    }

    @Override
    public JSONObject getMasterMarkWithoutVersion(int timeout) {
        // Differs from getMasterMark above only in the TaInterface method it calls. Both pass
        // timeout unchanged.
        return TaInterface.getInstance().getMasterMarkWithoutVersion(timeout);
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

    @Override
    public String getRandForAP() {
        // Goes to getRandForAp, whose name differs only in case.
        return TaInterface.getInstance().getRandForAp();
    }

    @Override
    public String getRandForServer(int lengthHead) {
        // Goes to getTaRand with lengthHead passed through.
        return TaInterface.getInstance().getTaRand(lengthHead);
    }

    @Override
    public Traffic getSimTraffic(int simIndex) {
        return TaInterface.getInstance().getSimTraffic(simIndex);
    }

    @Override
    public Traffic getSimTrafficFromTa(int simIndex) {
        return TaInterface.getInstance().getSimTrafficFromTa(simIndex);
    }

    @Override
    public Traffic getSimTrafficWithSign(String mastCimi, String signature) {
        // Goes to getSimTrafficBySign with both arguments in the same order.
        return TaInterface.getInstance().getSimTrafficBySign(mastCimi, signature);
    }

    @Override
    public Strategy getStrategy(String key, int state) {
        return TaInterface.getInstance().getStrategy(key, state);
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
    public int getTimerLeft(int timerType) {
        return TaInterface.getInstance().getTimerLeft(timerType);
    }

    @Override
    public ReportTraffic getUsedTrafficWithOldFormat(String iid, String iccId) {
        // Calls a static TaInterface method, so it does not go through getInstance().
        return TaInterface.getReportTraffic(iid, iccId);
    }

    @Override
    public VSimInfo getVSimInfo(int size) {
        return TaInterface.getInstance().getVSimInfo(size);
    }

    @Override
    public String getWhiteDecryptStr(String iccId, String whiteList) {
        return TaInterface.getInstance().getWhiteDecryptStr(iccId, whiteList);
    }

    @Override
    public String getWhiteEncryptStr(String methodName, String content) {
        return TaInterface.getInstance().getWhiteEncryptStr(methodName, content);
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
    public boolean isDhAgreed(int index) {
        return TaInterface.getInstance().isDhAgreed(index);
    }

    @Override
    public boolean ismNeedSyncStrategy() {
        // The interface's mNeedSyncStrategy accessors go to isNeedSyncStrategy here and to
        // setNeedSyncStrategy below.
        return TaInterface.getInstance().isNeedSyncStrategy();
    }

    @Override
    public boolean isStrategyInitCompleted() {
        // Returns the negation of getStrategyFlag: a flag of true gives false, and false gives
        // true.
        return !TaInterface.getInstance().getStrategyFlag();
    }

    @Override
    public boolean saveEnabledVSim(int timeout, String packetIdentifier, int methodName) {
        return TaInterface.getInstance().saveEnabledVSim(timeout, packetIdentifier, methodName);
    }

    @Override
    public VSimInfo selectMasterVSim(Set<String> mastCimis) {
        // Goes to selectMaster with the same set of identifiers.
        return TaInterface.getInstance().selectMaster(mastCimis);
    }

    @Override
    public boolean setAct(int act) {
        return TaInterface.getInstance().setAct(act);
    }

    @Override
    public boolean setDeviceActivate(int key) {
        return TaInterface.getInstance().setDeviceActivate(key);
    }

    @Override
    public boolean setMasterSimdataMutable(String eccUrl) {
        return TaInterface.getInstance().setMasterSimdataMutable(eccUrl);
    }

    @Override
    public void setmNeedSyncStrategy(boolean mNeedSyncStrategy) {
        TaInterface.getInstance().setNeedSyncStrategy(mNeedSyncStrategy);
    }

    @Override
    public boolean setOpiMasterParamTa(String opi, String mcc) {
        return TaInterface.getInstance().setOpiMasterParamTa(opi, mcc);
    }

    @Override
    public boolean setOpiSlaveParamTa(String openId, String opi) {
        return TaInterface.getInstance().setOpiSlaveParamTa(openId, opi);
    }

    @Override
    public boolean setOrderData(String orderData) {
        return TaInterface.getInstance().setOrderData(orderData);
    }

    @Override
    public boolean setPayTypeInfo(String orderData) {
        // The parameter is named orderData, but it is passed to setPayTypeInfo, not setOrderData.
        return TaInterface.getInstance().setPayTypeInfo(orderData);
    }

    @Override
    public boolean setSerPubKey(int method, ServerDhKey key) {
        return TaInterface.getInstance().setSerPubKey(method, key);
    }

    @Override
    public boolean setSimTraffic(Traffic traffic) {
        return TaInterface.getInstance().setSimTraffic(traffic);
    }

    @Override
    public boolean setSimTrafficExtend(Traffic traffic) {
        // Goes to setExtendedSimTraffic. The matching read is getExtendSimTrafficFrom above.
        return TaInterface.getInstance().setExtendedSimTraffic(traffic);
    }

    @Override
    public boolean setSlave(SlaveVSim slave, Strategy strategy, String encryptStrategy) {
        return TaInterface.getInstance().setSlave(slave, strategy, encryptStrategy);
    }

    @Override
    public boolean setStrategy(String strategy, int index, Strategy key, String keyValue, String keyAgreement) {
        return TaInterface.getInstance().setStrategy(strategy, index, key, keyValue, keyAgreement);
    }

    @Override
    public boolean setStrategyFlag(int key) {
        return TaInterface.getInstance().setStrategyFlag(key);
    }

    @Override
    public boolean setTimer(int timerType, int interval) {
        // timerType and interval pass straight through. getTimerLeft and unsetTimer take the same
        // kind of timerType argument.
        return TaInterface.getInstance().setTimer(timerType, interval);
    }

    @Override
    public void setVSimLogicHandler(VSimLogicInterface handler) {
        // The handler is handed to TaInterface; this class keeps no reference to it.
        TaInterface.getInstance().setVSimLogicHandler(handler);
    }

    @Override
    public boolean storeMasters(MasterCardFull master, List<MasterCardFull> publicInfos, String sign) {
        // The master, the list of public infos and the sign are forwarded together in one call.
        return TaInterface.getInstance().storeMasters(master, publicInfos, sign);
    }

    @Override
    public boolean unsetTimer(int timerType) {
        return TaInterface.getInstance().unsetTimer(timerType);
    }

    @Override
    public boolean updateMasterCardInfo(MasterCard masterCard, List<MasterCard> masterCardList, String imsi) {
        return TaInterface.getInstance().updateMasterCardInfo(masterCard, masterCardList, imsi);
    }

    @Override
    public boolean validateSign(String sign) {
        return TaInterface.getInstance().validateSign(sign);
    }

    @Override
    public Object getsDeviceDhLock() {
        // Returns the object from TaInterface.getLock(). Callers that synchronize on it share that
        // monitor with any other code that locks the same object.
        return TaInterface.getInstance().getLock();
    }

    @Override
    public void closeTaSession() {
        // Returns nothing, so this method gives the caller no success flag.
        TaInterface.getInstance().closeTaSession();
    }
}
