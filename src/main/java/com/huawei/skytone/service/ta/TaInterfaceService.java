/*
 * Declares a service that stores and reads SIM traffic records, slave and master VSim data,
 * strategies keyed by rat type, challenges, DH key data, timers by net type, activation state and
 * versions. Most writers return a boolean, and no method declares a checked exception, so callers
 * learn of a failed write only from that boolean or from an unchecked exception.
 * setVSimLogicHandler is the one entry that takes a callback: it receives a VSimLogicInterface
 * through which work can be sent back to the VSim logic.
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
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.model.constant.VSimConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** TA接口定义 */
public interface TaInterfaceService extends IBaseHiveService {
    String getWhiteDecryptStr(String path, String filePath);

    String getWhiteEncryptStr(String path, String filePath);

    String getTaPath();

    String getAppKey(int ratType);

    ReportTrafficInfo getAllUsedTraffic(String imsi, String iccId);

    ReportTraffic getUsedTrafficWithOldFormat(String imsi, String iccId);

    /** 存储流量用量 */
    boolean setSimTraffic(Traffic traffic);

    ArrayList<ReportTraffic> getExtendSimTrafficFrom();

    ReportTrafficInfo getAllSimTraffic();

    /**
     * getSimTraffic and getSimTrafficFromTa take the same slot id and return the same Traffic
     * type, so a caller choosing between them gets no help from the compiler.
     */
    Traffic getSimTraffic(int nSlotId);

    Traffic getSimTrafficFromTa(int nSlotId);

    Traffic getSimTrafficWithSign(String imsi, String sign);

    boolean setSimTrafficExtend(Traffic traffic);

    /**
     * Takes the slave data, a Strategy and an IMSI in one call, so the three are passed together
     * rather than through setStrategy.
     */
    boolean setSlave(SlaveVSim slave, Strategy strategy, String imsi);

    boolean deleteSlaveVsimTa();

    /**
     * Overload of the no-argument deleteSlaveVsimTa that adds one boolean flag.
     */
    boolean deleteSlaveVsimTa(boolean qureyVsIsDelte);

    /**
     * getStrategy takes the same path and ratType pair, while delStrategy takes only ratType.
     */
    boolean setStrategy(String path, int ratType, Strategy strategy, String msisdn, String imsi);

    Strategy getStrategy(String path, int ratType);

    boolean delStrategy(int ratType);

    boolean setMasterSimdataMutable(String iccId);

    void clearCurrentMaster();

    boolean setStrategyFlag(int ratType);

    boolean delStrategyFlag();

    String getChallenge(String mac, String rand, String newRand, int challengeLen);

    String getChallengeForAp(int gid, String rand, int challengeLen, int apType);

    /**
     * Same parameters as getChallengeForAp with an added taPath string at the end.
     */
    String getChallengeWithTaPathForAp(int gid, String rand, int challengeLen, int apType, String taPath);

    VSimInfo selectMasterVSim(Set<String> validG);

    String getDeviceDieId(String shpTwo, String shpThree, String hmac);

    boolean setSerPubKey(int nSlotId, ServerDhKey clientDhKey);

    boolean isDhAgreed(int nSlotId);

    String getRandForAP();

    String getRandForServer(int nSlotId);

    ClientDhKey getClientPubKey(int nSlotId, int locType, String path, String path2);

    String getDecryptString(String randForAp);

    String encryptContent(String randForAp);

    JSONObject checkThrottleApnChanged();

    String getMasterFplmn();

    Object getsDeviceDhLock();

    /**
     * setTimer, unsetTimer and getTimerLeft all take the same netType int as their key.
     */
    boolean setTimer(int netType, int baseTime);

    boolean unsetTimer(int netType);

    int getTimerLeft(int netType);

    /**
     * delAct, setAct and getAct work on one int value; setAct and delAct report success as a
     * boolean.
     */
    boolean delAct();

    boolean setAct(int value);

    int getAct();

    /**
     * setOrderData and setPayTypeInfo each take one String and are paired with a no-argument
     * getter that returns a String.
     */
    boolean setOrderData(String nWhichIccId);

    String getOrderData();

    boolean setPayTypeInfo(String nWhichIccId);

    String getPayTypeInfo();

    JSONArray getAllMasterCardPublicInfo();

    List<String> getOtherGroupInclude();

    int getDeviceActivate();

    boolean setDeviceActivate(int i);

    int getTaVersion();

    int getTeeVersion();

    /**
     * getMasterMarkWithoutVersion has the same int-to-JSONObject shape as getMasterMark.
     */
    JSONObject getMasterMark(int nSlotId);

    boolean setOpiMasterParamTa(String master, String imsi);

    JSONObject getMasterMarkWithoutVersion(int i);

    boolean setOpiSlaveParamTa(String path, String nSlotId);

    boolean isStrategyInitCompleted();

    /**
     * The handler passed here supplies four void callbacks: clear the current strategy, send an
     * async event with a Bundle, log a TEE error code and message, and check a cycle with a left
     * time.
     */
    void setVSimLogicHandler(VSimLogicInterface controlAdapterInterface);

    void closeTaSession();

    String getBackupSlaveImsi();

    boolean processBackupSlave(int statusFlags);

    boolean processBackupStrategy(int statusFlags);

    /**
     * Paired by name with setmNeedSyncStrategy, which takes the boolean flag.
     */
    boolean ismNeedSyncStrategy();

    void setmNeedSyncStrategy(boolean flag);

    boolean validateSign(String sign);

    boolean clearVSimData();

    /**
     * hasExclusiveMaster, hasMaster and hasHashMaster are three separate boolean checks with no
     * arguments.
     */
    boolean hasExclusiveMaster();

    boolean hasMaster();

    boolean hasHashMaster();

    /**
     * Takes MasterCard values, while storeMasters below takes MasterCardFull values; both take one
     * card, a list and a trailing String.
     */
    boolean updateMasterCardInfo(MasterCard master, List<MasterCard> masters, String nWhichIccId);

    boolean storeMasters(MasterCardFull master, List<MasterCardFull> masters, String nWhichIccId);

    /**
     * saveEnabledVSim writes by slot, group id and group index; clearEnabledVSim and
     * getEnabledVSim take no arguments.
     */
    boolean saveEnabledVSim(int nSlotId, String strGroupId, int nGroupIndex);

    void initVSimInfo();

    VSimInfo getVSimInfo(int nSlotId);

    boolean clearEnabledVSim();

    VSimInfo getEnabledVSim();

    boolean clearSimTraffic(int iccId);

    /**
     * The delete is selected by a VSimConstant.TaOperateType value rather than a slot id.
     */
    boolean deleteMasterVSim(VSimConstant.TaOperateType ioType);

    boolean clearKeyAgreement(int iccId);
}
