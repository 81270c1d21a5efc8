/*
 * Holds the server's reply to a sync-configuration query: a list of upload policies and a map of
 * per-interface periods, both filled by decode. decode lets the base response parse the common
 * fields, including the code read through getCode, then has Gson parse the same text into a second
 * instance and copies its collections into this one. The getters hand out the live collections,
 * and equals and hashCode use only these two fields.
 */
package com.huawei.android.vsim.interfaces.message;

import androidx.annotation.Keep;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.utils.policy.Policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * configuration uploading policy response
 */
@Keep
public class QuerySyncConfigRsp extends VSimResponse {
    private static final String TAG = "QuerySyncConfigRsp";
    /**
     * Result code that decode accepts alongside 0; any other non-zero code makes decode stop
     * without copying data.
     */
    private static final int HVER_NOT_CHANGED = 14401;

    /**
     * data uploading policy list
     */
    @SerializedName("flowControlPolicies")
    private List<Policy> policyList = new ArrayList<>();

    /**
     * period per interface
     */
    @SerializedName("interfacePeriod")
    private Map<String, Integer> intfPeriod = new HashMap<>();

    public void setIntfPeriod(Map<String, Integer> intfPeriod) {
        this.intfPeriod = intfPeriod;
    }

    public void setPolicyList(List<Policy> policyList) {
        this.policyList = policyList;
    }

    @Override
    public String toString() {
        return "QuerySyncConfigRsp(policyList=" + this.getPolicyList() + ", intfPeriod=" + this.getIntfPeriod()
                + ")";
    }

    /**
     * Lets a subclass that overrides this refuse equality, so equals stays symmetric across the
     * type hierarchy.
     */
    protected boolean canEqual(Object other) {
        return other instanceof QuerySyncConfigRsp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof QuerySyncConfigRsp))
            return false;
        QuerySyncConfigRsp other = (QuerySyncConfigRsp) o;
        if (!other.canEqual(this))
            return false;
        List<Policy> this$policyList = this.getPolicyList();
        List<Policy> other$policyList = other.getPolicyList();
        if (this$policyList == null ? other$policyList != null : !this$policyList.equals(other$policyList))
            return false;
        Map<String, Integer> this$intfPeriod = this.getIntfPeriod();
        Map<String, Integer> other$intfPeriod = other.getIntfPeriod();
        if (this$intfPeriod == null ? other$intfPeriod != null : !this$intfPeriod.equals(other$intfPeriod))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        List<Policy> $policyList = this.getPolicyList();
        // Each field folds in as result * 59 plus its hash, with 43 for null; with both fields
        // null the hash is (1*59+43)*59+43 = 6061.
        result = result * 59 + ($policyList == null ? 43 : $policyList.hashCode());
        Map<String, Integer> $intfPeriod = this.getIntfPeriod();
        result = result * 59 + ($intfPeriod == null ? 43 : $intfPeriod.hashCode());
        return result;
    }

    public List<Policy> getPolicyList() {
        return policyList;
    }

    public Map<String, Integer> getIntfPeriod() {
        return intfPeriod;
    }

    @Override
    public JSONObject decode(String resp) throws VSimException {
        try {
            // Must run first, because it sets the code that the validity check below reads through
            // getCode.
            super.decode(resp);
            // Parses the whole body again into a throwaway instance; a Gson syntax error is turned
            // into a VSimException by the catch below.
            QuerySyncConfigRsp rspConfig =
                    GsonWrapper.parseObjectThrowsExp(resp, QuerySyncConfigRsp.class);

            // 14401说明配置文件没有变化
            if (null == rspConfig || !((getCode() == 0) || (getCode() == HVER_NOT_CHANGED))) {
                LogX.e(TAG, "QuerySyncConfigRsp invalid, return null");
                return null;
            }

            // Appends rather than replaces, so decoding twice into the same instance accumulates
            // policies, and a repeated map key takes the later value.
            policyList.addAll(rspConfig.getPolicyList());
            intfPeriod.putAll(rspConfig.getIntfPeriod());

        } catch (JsonSyntaxException e) {
            LogX.d(TAG, "exception occured: " + e.getMessage());
            throw new VSimException("JSONException in parse query sync config response:" + e.getMessage());
        }

        // The rejected path and the accepted path both return null; callers read the decoded data
        // through the getters.
        return null;
    }

}
