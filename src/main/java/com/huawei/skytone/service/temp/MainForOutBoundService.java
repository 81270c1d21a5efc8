/*
 * Declares a Hive service contract for outbound-travel logic: user-probability and inhibition
 * values per int id, PLMN and MCC lookups, location results from cell and Wi-Fi lists, coverage
 * and SIM PLMN sets, and prediction records. It only declares signatures, so it fixes no shared
 * state and no call order.
 */
package com.huawei.skytone.service.temp;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.List;
import java.util.Set;

public interface MainForOutBoundService extends IBaseHiveService {
    float calculateUserProbability(int id);

    String getPlmnLacCellidJSON(int id);

    boolean notifyAIDLListener(String name, String event);

    void setLocationMcc(String mcc);

    boolean isAllowNLPLocate();

    void updateChinaCityCache();

    DisableRestrainLocateResult getLocationResult(List<CellInfo> cells, List<WifiInfo> wifis);

    List<Coverage> getDefaultCoverageList();

    Set<String> getHardSimPlmnSet(boolean containVSim);

    /**
     * The prediction value is a boxed Float here and in predicationRecord, unlike the primitive
     * float used by isPriorityMatch.
     */
    void predicationRecordWithFenceId(String plmn, String mcc, Float userPrediction, String status, String fenceId, PredicationExitReason reason, String position, String dir);

    boolean isNetworkActionAllowed();

    long getInhibitionTimeForBayesian(int id);

    /**
     * Returns a section as a String for a fence type; isPriorityMatch takes a probability together
     * with such a section string.
     */
    String getPrioritySectionForFenceType(String type);

    void predicationRecord(String info, String data, Float value, String position);

    boolean isHasUserFeatureData(int id);

    String getMasterMcc(String mcc);

    /**
     * Note the argument order is lac, plmn, cellid, not the order in the name
     * getPlmnLacCellidJSON.
     */
    String getMcc(String lac,String plmn, String cellid);

    String getVSimMcc();

    String getPlmnMcc(String plmn);

    String getPlmnMnc(String plmn);

    String getDefaultPlmnFromIMSI(int id);

    boolean isPriorityMatch(float probability, String section);

    void addReference(String expired,String plmn, long mcc, long strategy);
}
