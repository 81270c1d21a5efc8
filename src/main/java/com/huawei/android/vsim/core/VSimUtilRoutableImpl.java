/*
 * Adapts the VSimUtilRoutable contract onto static helpers in VSimUtils. Each method passes its
 * arguments unchanged to one VSimUtils call and returns that call's result, with no state, checks,
 * logging or error handling of its own, so any null, range or failure handling is done in
 * VSimUtils. Many interface names differ from the helper they reach, for example isVSimEnabled
 * reaches isVSimActive and getIccCardStatus reaches getHardCardState, so trace behaviour through
 * the called helper rather than infer it from the interface method name.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.service.vsimcore.VSimUtilRoutable;

import java.util.Set;

import org.json.JSONObject;

@Keep
public class VSimUtilRoutableImpl implements VSimUtilRoutable {
    @Override
    public boolean isLegalTagID(Integer wildcardId) {
        // The value named wildcardId is validated here as a subscription id by isValidSubId.
        return VSimUtils.isValidSubId(wildcardId);
    }

    @Override
    public boolean isVSimEnabled() {
        return VSimUtils.isVSimActive();
    }

    @Override
    public void checkCountryChanged(String currentImsi, boolean isCardChanged) {
        VSimUtils.checkCountryChanged(currentImsi, isCardChanged);
    }

    @Override
    public boolean isAllowProvideSrv() {
        // The answer comes from the auto-start permission check in VSimUtils, not from a separate
        // service-state query.
        return VSimUtils.isServiceAutoStartAllowed();
    }

    @Override
    public String getPlmnMnc(String plmn) {
        return VSimUtils.getMncFromPlmn(plmn);
    }

    @Override
    public String getPlmnMcc(String plmn) {
        return VSimUtils.getMccFromPlmn(plmn);
    }

    @Override
    public boolean isPlmnMatchSlaveVSim(String plmn) {
        return VSimUtils.isPlmnMatchSlaveInclude(plmn);
    }

    @Override
    public boolean isPlmnMatchExcludeMcc(String plmn) {
        return VSimUtils.isPlmnMccExcluded(plmn);
    }

    @Override
    public boolean isPlmnMatchExcludePlmn(String plmn) {
        return VSimUtils.isPlmnMatchExcludePlmn(plmn);
    }

    @Override
    public boolean isSystemApp() {
        // Unlike the other methods, this one reaches the nested VSimUtils.SwitchUnion type rather
        // than a top-level VSimUtils helper.
        return VSimUtils.SwitchUnion.isSystemApp();
    }

    @Override
    public boolean isMasterNetWork() {
        return VSimUtils.isMasterStateNotWifi();
    }

    @Override
    public SafeBundle createEnableReason(String info) {
        return VSimUtils.createEnableReasonBundle(info);
    }

    @Override
    public String getEnableReason(SafeBundle enableInfo) {
        return VSimUtils.getEnableReason(enableInfo);
    }

    @Override
    public void doInitInAbsent() {
        VSimUtils.initInAbsentState();
    }

    @Override
    public boolean isAllPlmnMatchAllInvalidMcc(Set<String> hardSimPlmn) {
        // The whole set is handed over as is, so areAllMccNotSupported decides how an empty set is
        // judged.
        return VSimUtils.areAllMccNotSupported(hardSimPlmn);
    }

    @Override
    public int getMyUid() {
        return VSimUtils.getSkytoneUid();
    }

    @Override
    public JSONObject getCardsNetworkInfo() {
        return VSimUtils.getNetworkShortInfo();
    }

    @Override
    public int getDefaultPhoneType() {
        return VSimUtils.getPhoneType();
    }

    @Override
    public String getMccVSimFirst() {
        return VSimUtils.getFirstAvailableMcc();
    }

    @Override
    public Set<String> getHardSimPlmnSet(boolean containsMcc) {
        return VSimUtils.getHardSimPlmnSet(containsMcc);
    }

    @Override
    public int getNetworkType() {
        return VSimUtils.getNetworkType();
    }

    @Override
    public boolean isScreenOn() {
        return VSimUtils.isScreenOn();
    }

    @Override
    public boolean isOnCalling() {
        return VSimUtils.isInCall();
    }

    @Override
    public int getIccCardStatus() {
        return VSimUtils.getHardCardState();
    }

    @Override
    public String getVSimModeId() {
        return VSimUtils.getVSimModel();
    }

    @Override
    public int getHardCardSubId() {
        // The returned number is what VSimUtils reports as the default 4G hard slot, exposed here
        // under the sub id name.
        return VSimUtils.getDefault4GHardSlot();
    }

    @Override
    public boolean isSlotIdValid(int slotId) {
        return VSimUtils.isValidSlotId(slotId);
    }

    @Override
    public String getOperatorName(int subId) {
        return VSimUtils.getSlotOperatorName(subId);
    }

    @Override
    public String getNetInfo(int info, boolean useCache) {
        return VSimUtils.getNetInfo(info, useCache);
    }

    @Override
    public String getVSimMcc() {
        return VSimUtils.getVSimMcc();
    }

    @Override
    public String getCurrentAreaMcc(boolean ignorePriority) {
        return VSimUtils.getUniqueMcc(ignorePriority);
    }

    @Override
    public String getSlaveImsi() {
        return VSimUtils.getSlaveImsi();
    }

    @Override
    public boolean isInCoverage() {
        return VSimUtils.isInCoverage();
    }

    @Override
    public JSONObject getAllPlmns() {
        return VSimUtils.getNetworkInfoJson();
    }

    @Override
    public String getVSimPlmn(boolean isSupportScaleCard) {
        return VSimUtils.getVSimPlmn(isSupportScaleCard);
    }

    @Override
    public String getSimIINArrayList() {
        return VSimUtils.getSimIinArray();
    }

    @Override
    public String getDefaultPlmnFromIMSI(int subId) {
        // This overload reads the IMSI PLMN for the given value, while the no-argument overload
        // below calls getImsiPlmn without choosing a slot.
        return VSimUtils.getImsiPlmnBySlot(subId);
    }

    @Override
    public String getDefaultPlmnFromIMSI() {
        return VSimUtils.getImsiPlmn();
    }

    @Override
    public boolean softSlotHasHardCard() {
        return VSimUtils.softSlotHasHardCard();
    }

    @Override
    public String getSearchedNetwork(int subId) {
        return VSimUtils.getScanPlmnJson(subId);
    }

    @Override
    public String getOverseaid(String mccMnc) {
        // The two oversea id methods differ: this one builds an id from the supplied mccMnc, and
        // the no-argument one below returns getOverseasMccId, which takes no input.
        return VSimUtils.generateOverseaId(mccMnc);
    }

    @Override
    public String getOverseaId() {
        return VSimUtils.getOverseasMccId();
    }

    @Override
    @NonNull
    public JSONObject getPlmnLacCellidJSON(int subId) {
        // The @NonNull promise holds only as far as getPlmnLacCellidJson never returns null,
        // because this method adds no null check of its own.
        return VSimUtils.getPlmnLacCellidJson(subId);
    }
}
