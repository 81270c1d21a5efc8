/*
 * Exposes VSim utilities as the VSimUtilService, registered with Hive as a local service, so other
 * modules reach them through Hive.INST.route(VSimUtilService.class). Every method except
 * getPlmnBySlotId passes its arguments unchanged to a static method of VSimUtils and returns that
 * result; isSystemApp does this through the nested SwitchUnion class. The class holds no state of
 * its own. Many interface names differ from the VSimUtils methods they call, so a rename on either
 * side must keep this mapping intact. getPlmnBySlotId is the only method with its own logic: it
 * asks ApService for the registered PLMN and turns illegal values into null.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.Set;

import org.json.JSONObject;

/**
 * vsim 工具类的hive服务
 *
 */
@HiveService(type = HiveService.Type.LOCAL, from = VSimUtilService.class,
    name = "VSimUtilService")
public class VSimUtilServiceImpl implements VSimUtilService {
    /**
     * TAG is used only by the logs in getPlmnBySlotId.
     */
    private static final String TAG = "VSimUtilService";


    /**
     * checkCountryChanged
     *
     * @param countyNow 当前的运营商代码
     * @param isReg     是否重新注册网络
     */
    @Override
    public void checkCountryChanged(String countyNow, boolean isReg) {
        com.huawei.android.vsim.core.VSimUtils.checkCountryChanged(countyNow, isReg);
    }

    /**
     * createEnableReason
     *
     * @param packageName 包名
     * @return bundle bundle
     */
    @Override
    public SafeBundle createEnableReason(String packageName) {
        return com.huawei.android.vsim.core.VSimUtils.createEnableReasonBundle(packageName);
    }

    /**
     * doInitInAbsent
     */
    @Override
    public void doInitInAbsent() {
        com.huawei.android.vsim.core.VSimUtils.initInAbsentState();
    }

    /**
     * getAllPlmns
     *
     * @return plmn列表
     */
    @Override
    public org.json.JSONObject getAllPlmns() {
        // getAllPlmns maps to VSimUtils.getNetworkInfoJson, and the JSON object is returned as
        // produced, with no copy or filtering here.
        return com.huawei.android.vsim.core.VSimUtils.getNetworkInfoJson();
    }

    /**
     * getCardsNetworkInfo
     *
     * @return 获取所有卡的当前网络信息
     */
    @Override
    public org.json.JSONObject getCardsNetworkInfo() {
        return com.huawei.android.vsim.core.VSimUtils.getNetworkShortInfo();
    }

    /**
     * getCurrentAreaMcc
     *
     * @param ptt boolean
     * @return String
     */
    @Override
    public String getCurrentAreaMcc(boolean ptt) {
        // The ptt flag is passed straight to VSimUtils.getUniqueMcc, which alone decides how it
        // affects the result.
        return com.huawei.android.vsim.core.VSimUtils.getUniqueMcc(ptt);
    }

    /**
     * getDefaultPhoneType
     *
     * @return int
     */
    @Override
    public int getDefaultPhoneType() {
        return com.huawei.android.vsim.core.VSimUtils.getPhoneType();
    }

    /**
     * getDefaultPlmnFromIMSI
     *
     * @return String
     */
    @Override
    public String getDefaultPlmnFromIMSI() {
        // The no-argument overload and the slot overload route to separate VSimUtils methods,
        // getImsiPlmn here and getImsiPlmnBySlot below, so changing one does not change the other.
        return com.huawei.android.vsim.core.VSimUtils.getImsiPlmn();
    }

    /**
     * getDefaultPlmnFromIMSI
     *
     * @param slotId slotId
     * @return String
     */
    @Override
    public String getDefaultPlmnFromIMSI(int slotId) {
        return com.huawei.android.vsim.core.VSimUtils.getImsiPlmnBySlot(slotId);
    }

    /**
     * getEnableReason
     *
     * @param bundle bundle
     * @return String
     */
    @Override
    public String getEnableReason(SafeBundle bundle) {
        return com.huawei.android.vsim.core.VSimUtils.getEnableReason(bundle);
    }

    /**
     * getHardCardSubId
     *
     * @return 硬卡的subId
     */
    @Override
    public int getHardCardSubId() {
        // getHardCardSubId maps to VSimUtils.getDefault4GHardSlot, and its value is returned
        // without any range check here.
        return com.huawei.android.vsim.core.VSimUtils.getDefault4GHardSlot();
    }

    /**
     * getHardSimPlmnSet
     *
     * @param ptt boolean
     * @return Set<String>
     */
    @Override
    public Set<String> getHardSimPlmnSet(boolean ptt) {
        return com.huawei.android.vsim.core.VSimUtils.getHardSimPlmnSet(ptt);
    }

    /**
     * getIccCardStatus
     *
     * @return 获取物理卡状态
     */
    @Override
    public int getIccCardStatus() {
        return com.huawei.android.vsim.core.VSimUtils.getHardCardState();
    }

    /**
     * getMccVSimFirst
     *
     * @return String
     */
    @Override
    public String getMccVSimFirst() {
        return com.huawei.android.vsim.core.VSimUtils.getFirstAvailableMcc();
    }

    /**
     * getMyUid
     *
     * @return int
     */
    @Override
    public int getMyUid() {
        return com.huawei.android.vsim.core.VSimUtils.getSkytoneUid();
    }

    /**
     * getNetInfo
     *
     * @param slotId slotId
     * @param ptt    boolean
     * @return String
     */
    @Override
    public String getNetInfo(int slotId, boolean ptt) {
        return com.huawei.android.vsim.core.VSimUtils.getNetInfo(slotId, ptt);
    }

    /**
     * getNetworkType
     *
     * @return 获取网络类型
     */
    @Override
    public int getNetworkType() {
        return com.huawei.android.vsim.core.VSimUtils.getNetworkType();
    }

    /**
     * getOperatorName
     *
     * @param slotId slotId
     * @return String
     */
    @Override
    public String getOperatorName(int slotId) {
        return com.huawei.android.vsim.core.VSimUtils.getSlotOperatorName(slotId);
    }

    /**
     * getOverseaId
     *
     * @return String
     */
    @Override
    public String getOverseaId() {
        // getOverseaId and getOverseaid differ only in letter case and in taking an argument. The
        // first calls getOverseasMccId, and the second passes its MCC string to generateOverseaId.
        return com.huawei.android.vsim.core.VSimUtils.getOverseasMccId();
    }

    /**
     * getOverseaid
     *
     * @param mccVSimFirst mccVSimFirst
     * @return String
     */
    @Override
    public String getOverseaid(String mccVSimFirst) {
        return com.huawei.android.vsim.core.VSimUtils.generateOverseaId(mccVSimFirst);
    }

    /**
     * getPlmnLacCellidJSON
     *
     * @param slotId slotId
     * @return JSONObject
     */
    @Override
    @NonNull
    public JSONObject getPlmnLacCellidJSON(int slotId) {
        // The @NonNull promise to callers is passed on from VSimUtils.getPlmnLacCellidJson with no
        // check in between, so that method must keep returning an object.
        return com.huawei.android.vsim.core.VSimUtils.getPlmnLacCellidJson(slotId);
    }

    /**
     * getPlmnMcc
     *
     * @param plmn plmn
     * @return String
     */
    @Override
    public String getPlmnMcc(String plmn) {
        return com.huawei.android.vsim.core.VSimUtils.getMccFromPlmn(plmn);
    }

    /**
     * getPlmnMnc
     *
     * @param plmn plmn
     * @return String
     */
    @Override
    public String getPlmnMnc(String plmn) {
        return com.huawei.android.vsim.core.VSimUtils.getMncFromPlmn(plmn);
    }

    /**
     * getSearchedNetwork
     *
     * @param slotId slotId
     * @return String
     */
    @Override
    public String getSearchedNetwork(int slotId) {
        return com.huawei.android.vsim.core.VSimUtils.getScanPlmnJson(slotId);
    }

    /**
     * getSimIINArrayList
     *
     * @return IIN号列表
     */
    @Override
    public String getSimIINArrayList() {
        // getSimIINArrayList maps to VSimUtils.getSimIinArray and returns its String unchanged.
        return com.huawei.android.vsim.core.VSimUtils.getSimIinArray();
    }

    /**
     * getSlaveImsi
     *
     * @return String
     */
    @Override
    public String getSlaveImsi() {
        return com.huawei.android.vsim.core.VSimUtils.getSlaveImsi();
    }

    /**
     * getVSimMcc
     *
     * @return String
     */
    @Override
    public String getVSimMcc() {
        return com.huawei.android.vsim.core.VSimUtils.getVSimMcc();
    }

    /**
     * getVSimModeId
     *
     * @return String
     */
    @Override
    public String getVSimModeId() {
        return com.huawei.android.vsim.core.VSimUtils.getVSimModel();
    }

    /**
     * getVSimPlmn
     *
     * @param ptt boolean
     * @return String
     */
    @Override
    public String getVSimPlmn(boolean ptt) {
        return com.huawei.android.vsim.core.VSimUtils.getVSimPlmn(ptt);
    }

    /**
     * isAllowProvideSrv maps to VSimUtils.isServiceAutoStartAllowed.
     */
    @Override
    public boolean isAllowProvideSrv() {
        return com.huawei.android.vsim.core.VSimUtils.isServiceAutoStartAllowed();
    }

    @Override
    public boolean isAllPlmnMatchAllInvalidMcc(Set<String> plmnSet) {
        // Maps to VSimUtils.areAllMccNotSupported; the set reference is passed on and not read
        // here.
        return com.huawei.android.vsim.core.VSimUtils.areAllMccNotSupported(plmnSet);
    }

    /**
     * isLegalTagID
     *
     * @param tag Integer
     * @return boolean
     */
    @Override
    public boolean isLegalTagID(Integer tag) {
        // The boxed Integer is passed on as given, so a null tag reaches VSimUtils.isValidSubId
        // unchanged.
        return com.huawei.android.vsim.core.VSimUtils.isValidSubId(tag);
    }

    /**
     * isMasterNetWork
     *
     * @return boolean
     */
    @Override
    public boolean isMasterNetWork() {
        // isMasterNetWork maps to VSimUtils.isMasterStateNotWifi, and callers get that method's
        // result unchanged.
        return com.huawei.android.vsim.core.VSimUtils.isMasterStateNotWifi();
    }

    /**
     * isOnCalling
     *
     * @return boolean
     */
    @Override
    public boolean isOnCalling() {
        return com.huawei.android.vsim.core.VSimUtils.isInCall();
    }

    /**
     * isPlmnMatchExcludeMcc
     *
     * @param plmn plmn
     * @return boolean
     */
    @Override
    public boolean isPlmnMatchExcludeMcc(String plmn) {
        // isPlmnMatchExcludeMcc maps to VSimUtils.isPlmnMccExcluded.
        return com.huawei.android.vsim.core.VSimUtils.isPlmnMccExcluded(plmn);
    }

    /**
     * isPlmnMatchExcludePlmn
     *
     * @param plmn plmn
     * @return boolean
     */
    @Override
    public boolean isPlmnMatchExcludePlmn(String plmn) {
        return com.huawei.android.vsim.core.VSimUtils.isPlmnMatchExcludePlmn(plmn);
    }

    /**
     * isPlmnMatchSlaveVSim
     *
     * @param tagID tagID
     * @return boolean
     */
    @Override
    public boolean isPlmnMatchSlaveVSim(String tagID) {
        // The tagID argument is forwarded unchanged to VSimUtils.isPlmnMatchSlaveInclude.
        return com.huawei.android.vsim.core.VSimUtils.isPlmnMatchSlaveInclude(tagID);
    }

    /**
     * isScreenOn
     *
     * @return boolean
     */
    @Override
    public boolean isScreenOn() {
        return com.huawei.android.vsim.core.VSimUtils.isScreenOn();
    }

    /**
     * isSlotIdValid
     *
     * @param slotId slotId
     * @return boolean
     */
    @Override
    public boolean isSlotIdValid(int slotId) {
        return com.huawei.android.vsim.core.VSimUtils.isValidSlotId(slotId);
    }

    @Override
    public boolean isVSimEnabled() {
        // isVSimEnabled maps to VSimUtils.isVSimActive.
        return com.huawei.android.vsim.core.VSimUtils.isVSimActive();
    }

    /**
     * softSlotHasHardCard
     *
     * @return boolean
     */
    @Override
    public boolean softSlotHasHardCard() {
        return com.huawei.android.vsim.core.VSimUtils.softSlotHasHardCard();
    }

    @Override
    public boolean isSystemApp() {
        // Unlike the other methods, this one calls through the nested VSimUtils.SwitchUnion class.
        return VSimUtils.SwitchUnion.isSystemApp();
    }

    @Override
    public boolean isMultCountry() {
        return VSimUtils.isMultCountry();
    }

    @Override
    public String getCurrentMcc() {
        // getCurrentMcc maps to VSimUtils.getSingleMcc.
        return VSimUtils.getSingleMcc();
    }

    @Override
    public Set<String> getCurrentPlmn() {
        // The set from VSimUtils.getAllHardAndSoftPlmns is returned with no copy made here.
        return VSimUtils.getAllHardAndSoftPlmns();
    }

    @Override
    public boolean isInCoverage() {
        return VSimUtils.isInCoverage();
    }

    @Override
    public String getPlmnBySlotId(int vsimSlotId) {
        ApService apService = Hive.INST.route(ApService.class);
        // Asks ApService for the PLMN that the given slot is registered on; the slot id is not
        // checked here.
        String vsimPlmn = apService.getRegPlmn(vsimSlotId);
        // Any value that PlmnUtils.isLegalPlmn rejects is logged and turned into null, so callers
        // get either a legal PLMN or null.
        if (!PlmnUtils.isLegalPlmn(vsimPlmn)) {
            Logger.e(TAG, "vsim plmn is illegal:" + vsimPlmn);
            return null;
        }
        // A legal PLMN is debug-logged and returned unchanged.
        Logger.d(TAG, "plmn by slotId: " + vsimPlmn);
        return vsimPlmn;
    }
}
