/*
 * Holds one recommended product as four strings: pid, mcc, weak and strong. decode reads them from
 * server JSON, copy overwrites this object's fields from another instance, and store and restore
 * round-trip the same four keys as a JSON string.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import java.io.Serializable;

import common.Storable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProduct implements Serializable, Storable {

    private static final long serialVersionUID = 8536634214288475238L;

    private static final String TAG = "RecommendProduct";

    private String pid;

    private String mcc;

    private String weak;

    private String strong;

    /**
     * All four keys are required; any missing key throws JSONException.
     */
    public static RecommendProduct decode(JSONObject json) throws JSONException {
        RecommendProduct rProduct = new RecommendProduct();
        rProduct.setPid(json.getString("pid"));
        rProduct.setMcc(json.getString("mcc"));
        rProduct.setWeak(json.getString("weak"));
        rProduct.setStrong(json.getString("strong"));
        return rProduct;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getWeak() {
        return weak;
    }

    public void setWeak(String weak) {
        this.weak = weak;
    }

    public String getStrong() {
        return strong;
    }

    public void setStrong(String strong) {
        this.strong = strong;
    }

    /**
     * Does nothing when given null; otherwise it overwrites all four fields with the other
     * object's values.
     */
    public void copy(RecommendProduct rProduct) {
        if (rProduct == null) {
            return;
        }
        setPid(rProduct.getPid());
        setMcc(rProduct.getMcc());
        setWeak(rProduct.getWeak());
        setStrong(rProduct.getStrong());
    }

    /**
     * Returns the JSON text, or null if a put throws.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            json.put("mcc", mcc);
            json.put("weak", weak);
            json.put("strong", strong);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String strRestore) {
        // Null or empty input logs and leaves fields unchanged.
        if (StringUtils.isEmpty(strRestore)) {
            Logger.e(TAG, "Restore RecommendProduct failed! For the store string is null or empty!");
            return;
        }
        // A missing key is logged without rethrowing, so fields assigned before it keep their new
        // values.
        try {
            JSONObject json = new JSONObject(strRestore);
            pid = json.getString("pid");
            mcc = json.getString("mcc");
            weak = json.getString("weak");
            strong = json.getString("strong");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
