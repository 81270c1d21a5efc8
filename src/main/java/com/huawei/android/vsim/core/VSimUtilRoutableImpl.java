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
        return VSimUtils.isLegalTagID(wildcardId);
    }

    @Override
    public boolean isVSimEnabled() {
        return VSimUtils.isVSimEnabled();
    }

    @Override
    public void checkCountryChanged(String currentImsi, boolean isCardChanged) {
        VSimUtils.checkCountryChanged(currentImsi, isCardChanged);
    }

    @Override
    public boolean isAllowProvideSrv() {
        return VSimUtils.isAllowProvideSrv();
    }

    @Override
    public String getPlmnMnc(String plmn) {
        return VSimUtils.getPlmnMnc(plmn);
    }

    @Override
    public String getPlmnMcc(String plmn) {
        return VSimUtils.getPlmnMcc(plmn);
    }

    @Override
    public boolean isPlmnMatchSlaveVSim(String plmn) {
        return VSimUtils.isPlmnMatchSlaveVSim(plmn);
    }

    @Override
    public boolean isPlmnMatchExcludeMcc(String plmn) {
        return VSimUtils.isPlmnMatchExcludeMcc(plmn);
    }

    @Override
    public boolean isPlmnMatchExcludePlmn(String plmn) {
        return VSimUtils.isPlmnMatchExcludePlmn(plmn);
    }

    /**
     * This one call goes through the nested VSimUtils.SwitchUnion rather than VSimUtils itself.
     */
    @Override
    public boolean isSystemApp() {
        return VSimUtils.SwitchUnion.isSystemApp();
    }

    @Override
    public boolean isMasterNetWork() {
        return VSimUtils.isMasterNetWork();
    }

    @Override
    public SafeBundle createEnableReason(String info) {
        return VSimUtils.createEnableReason(info);
    }

    @Override
    public String getEnableReason(SafeBundle enableInfo) {
        return VSimUtils.getEnableReason(enableInfo);
    }

    @Override
    public void doInitInAbsent() {
        VSimUtils.doInitInAbsent();
    }

    /**
     * The set is passed on unchanged, so any handling of an empty or null set happens in
     * VSimUtils.
     */
    @Override
    public boolean isAllPlmnMatchAllInvalidMcc(Set<String> hardSimPlmn) {
        return VSimUtils.isAllPlmnMatchAllInvalidMcc(hardSimPlmn);
    }

    @Override
    public int getMyUid() {
        return VSimUtils.getMyUid();
    }

    @Override
    public JSONObject getCardsNetworkInfo() {
        return VSimUtils.getCardsNetworkInfo();
    }

    @Override
    public int getDefaultPhoneType() {
        return VSimUtils.getDefaultPhoneType();
    }

    @Override
    public String getMccVSimFirst() {
        return VSimUtils.getMccVSimFirst();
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
        return VSimUtils.isOnCalling();
    }

    @Override
    public int getIccCardStatus() {
        return VSimUtils.getIccCardStatus();
    }

    @Override
    public String getVSimModeId() {
        return VSimUtils.getVSimModeId();
    }

    @Override
    public int getHardCardSubId() {
        return VSimUtils.getHardCardSubId();
    }

    @Override
    public boolean isSlotIdValid(int slotId) {
        return VSimUtils.isSlotIdValid(slotId);
    }

    @Override
    public String getOperatorName(int subId) {
        return VSimUtils.getOperatorName(subId);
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
        return VSimUtils.getCurrentAreaMcc(ignorePriority);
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
        return VSimUtils.getAllPlmns();
    }

    @Override
    public String getVSimPlmn(boolean isSupportScaleCard) {
        return VSimUtils.getVSimPlmn(isSupportScaleCard);
    }

    @Override
    public String getSimIINArrayList() {
        return VSimUtils.getSimIINArrayList();
    }

    @Override
    public String getDefaultPlmnFromIMSI(int subId) {
        return VSimUtils.getDefaultPlmnFromIMSI(subId);
    }

    /**
     * This overload takes no subId, so VSimUtils decides which subscription is read.
     */
    @Override
    public String getDefaultPlmnFromIMSI() {
        return VSimUtils.getDefaultPlmnFromIMSI();
    }

    @Override
    public boolean softSlotHasHardCard() {
        return VSimUtils.softSlotHasHardCard();
    }

    @Override
    public String getSearchedNetwork(int subId) {
        return VSimUtils.getSearchedNetwork(subId);
    }

    /**
     * getOverseaid(mccMnc) and getOverseaId() are separate VSimUtils methods whose names differ
     * only in case. Keep each forwarding to its own target.
     */
    @Override
    public String getOverseaid(String mccMnc) {
        return VSimUtils.getOverseaid(mccMnc);
    }

    @Override
    public String getOverseaId() {
        return VSimUtils.getOverseaId();
    }

    @Override
    @NonNull
    public JSONObject getPlmnLacCellidJSON(int subId) {
        return VSimUtils.getPlmnLacCellidJSON(subId);
    }
}
