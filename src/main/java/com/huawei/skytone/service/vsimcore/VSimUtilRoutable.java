package com.huawei.skytone.service.vsimcore;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

import java.util.Set;

import org.json.JSONObject;

@Routable(impl = "com.huawei.android.vsim.core.VSimUtilRoutableImpl")
public interface VSimUtilRoutable extends IRoutable {

    /**
     * check the country changed
     *
     * @param newCountry newCountry
     */
    void checkCountryChanged(String newCountry, boolean isConnected);

    /**
     * Create the enable reason bundle
     * @param reason reason
     * @return bundle with the reason
     */
    SafeBundle createEnableReason(String reason);

    /**
     * get default phoneType
     * @return phone type
     */
    int getDefaultPhoneType();

    /**
     * get getPlmnLacCellidJSON
     * @param id id
     * @return JSONObject
     */
    @NonNull
    JSONObject getPlmnLacCellidJSON(int id);

    /**
     * 获得全部的Plmn和对应的Mcc
     */
    JSONObject getAllPlmns();

    /**
     * get network info of the cards
     */
    JSONObject getCardsNetworkInfo();

    /**
     * do init in absent
     */
    void doInitInAbsent();

    /**
     * get current area mcc
     * @param isNeedVsimSetMcc isNeedVsimSetMcc
     * @return MCC
     */
    String getCurrentAreaMcc(boolean isNeedVsimSetMcc);

    /**
     * get VSimMCC
     * @return VSim MCC
     */
    String getVSimMcc();

    /**
     * get mcc, VSim first
     * @return MCC
     */
    String getMccVSimFirst();

    /**
     * get hard sim card's plmnset
     *
     * @param isFromFile getModem inof　from file
     * @return set
     */
    Set<String> getHardSimPlmnSet(boolean isFromFile);

    /**
     * get modmeid
     * @return mode id
     */
    String getVSimModeId();

    boolean isAllPlmnMatchAllInvalidMcc(Set<String> coverageSet);

    int getIccCardStatus();

    /**
     * Get mcc from numeric
     *
     * @return mcc
     */
    String getPlmnMcc(String numeric);

    /**
     * Get mnc from numeric
     *
     * @return mnc
     */
    String getPlmnMnc(String numeric);

    /**
     * get NetInfo
     * @return net info
     */
    String getNetInfo(int intergerInfo, boolean booleanInfo);

    /**
     * get Overseaid
     * @param plmn plmn
     * @return String
     */
    String getOverseaid(String plmn);

    /**
     * Returns true if system application, false otherwise.
     */
    boolean isSystemApp();

    /**
     * This overload is keyed by a subscription id. The overload below takes no argument.
     */
    String getDefaultPlmnFromIMSI(int subId);

    String getDefaultPlmnFromIMSI();

    /**
     * get NetworkType
     * @return NetworkType
     */
    int getNetworkType();

    /**
     * get SimIINArrayList
     * @return SimIINArrayList
     */
    String getSimIINArrayList();

    /**
     * isAllowProvideSrv
     * @return isAllowProvideSrv
     */
    boolean isAllowProvideSrv();


    /**
     * isLegalTagID
     * @param tagId tagId
     * @return true whether tag id is legal
     */
    boolean isLegalTagID(Integer tagId);

    /**
     * isInCoverage
     * @return bool
     */
    boolean isInCoverage();

    /**
     * check whether the plmn matches the slave VSim
     * @return bool
     * @param newPlmn newPlmn
     */
    boolean isPlmnMatchSlaveVSim(String newPlmn);

    /**
     * isPlmnMatchExcludePlmn
     * @param newPlmn newPlmn
     * @return isPlmnMatchExcludePlmn
     */
    boolean isPlmnMatchExcludePlmn(String newPlmn);

    /**
     * isPlmnMatchExcludeMcc
     * @param newPlmn newPlmn
     * @return bool
     */
    boolean isPlmnMatchExcludeMcc(String newPlmn);

    /**
     * get searched network
     * @return String
     */
    String getSearchedNetwork(int coverageSet);

    /**
     * check slot index is effective
     *
     * @param slotId slotId
     * @return true is effective, false is ineffective
     */
    boolean isSlotIdValid(int slotId);

    /**
     * check is master network
     */
    boolean isMasterNetWork();

    boolean softSlotHasHardCard();

    /**
     * check Screen on
     *
     * @return bool
     */
    boolean isScreenOn();

    /**
     * check is OnCalling
     */
    boolean isOnCalling();

    int getMyUid();

    /**
     * getEnableReason
     * @param params getEnableReason
     * @return String
     */
    String getEnableReason(SafeBundle params);

    /**
     * This name differs from getOverseaid(String plmn) only in the case of one letter and in the
     * missing argument. They are separate methods, and mixing them up compiles whenever the
     * argument list happens to fit.
     */
    String getOverseaId();

    String getVSimPlmn(boolean isRoam);

    /**
     * get hard card sub id
     */
    int getHardCardSubId();

    /**
     * get operator name
     */
    String getOperatorName(int slotId);

    /**
     * get isVSimEnabled.
     *
     * @return true Or false
     */
    boolean isVSimEnabled();

    /**
     * get SlaveImsi.
     *
     * @return slaveImsi.
     */
    String getSlaveImsi();
}
