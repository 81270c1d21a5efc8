/*
 * Groups an area policy with two product policies, one under manage and one under service, and
 * saves them as a single text. decode fills each part from the JSON keys area, manage and service.
 * It leaves a part null when its key is missing or when that part's own decode returns null. store
 * nests each part's stored text as a JSON string value, and restore rebuilds all three parts from
 * those strings.
 */
package com.huawei.android.vsim.logic.slaveabnormal.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePolicy implements Serializable, Storable {
    private static final String TAG = "BasePolicy";
    private static final long serialVersionUID = 779798401870551291L;
    private AreaPolicy area;
    private ProductPolicy manage;
    private ProductPolicy service;

    public AreaPolicy getArea() {
        return this.area;
    }

    public void setArea(AreaPolicy area) {
        this.area = area;
    }

    public ProductPolicy getManage() {
        return this.manage;
    }

    public void setManage(ProductPolicy manage) {
        this.manage = manage;
    }

    public ProductPolicy getService() {
        return this.service;
    }

    public void setService(ProductPolicy service) {
        this.service = service;
    }

    /**
     * The argument must not be null. Unlike the children's decode methods, this one never returns
     * null; at worst it returns an object whose parts are all null.
     */
    public static BasePolicy decode(JSONObject jsonBasePolicy) {
        BasePolicy basePolicy = new BasePolicy();
        JSONObject jsonArea = jsonBasePolicy.optJSONObject("area");
        if (jsonArea != null) {
            basePolicy.area = AreaPolicy.decode(jsonArea);
        }
        JSONObject jsonManage = jsonBasePolicy.optJSONObject("manage");
        if (jsonManage != null) {
            basePolicy.manage = ProductPolicy.decode(jsonManage);
        }
        JSONObject jsonService = jsonBasePolicy.optJSONObject("service");
        if (jsonService != null) {
            basePolicy.service = ProductPolicy.decode(jsonService);
        }
        return basePolicy;
    }

    @Override
    public String store() {
        JSONObject basePolicyJson = new JSONObject();
        try {
            String areaPolicy;
            // Null parts, and parts whose store returned null, are left out, so the saved text may
            // hold fewer than three keys. The one local string is reused for all three parts.
            if (this.area != null) {
                areaPolicy = this.area.store();
                if (areaPolicy != null) {
                    // The child text is put in as a string, not as an object. An area with mcc
                    // ["460"] gives {"area_policy":"{\"area_mcc_list\":[\"460\"]}"}.
                    basePolicyJson.put("area_policy", areaPolicy);
                }
            }
            if (this.manage != null) {
                areaPolicy = this.manage.store();
                if (areaPolicy != null) {
                    basePolicyJson.put("manage_policy", areaPolicy);
                }
            }
            if (this.service != null) {
                areaPolicy = this.service.store();
                if (areaPolicy != null) {
                    basePolicyJson.put("service_policy", areaPolicy);
                }
            }
            return basePolicyJson.toString();
        } catch (JSONException e) {
            LogX.e(TAG, "Store BasePolicy to JSONObject failed for JSONException.");
            return null;
        }
    }

    @Override
    public void restore(String storedBasePolicy) {
        if (TextUtils.isEmpty(storedBasePolicy)) {
            LogX.e(TAG, "Restore BasePolicy failed! For the store string is null or empty!");
            return;
        }
        try {
            // Parsing happens before any field is replaced, so unparseable text leaves all three
            // parts as they were.
            JSONObject basePolicyJson = new JSONObject(storedBasePolicy);
            // Each part is replaced with a fresh object even when its key is missing. In that case
            // optString yields an empty string, the child's restore logs and returns, and the part
            // keeps empty lists. After a successful parse, none of the three fields is null.
            this.area = new AreaPolicy();
            this.area.restore(basePolicyJson.optString("area_policy"));
            this.manage = new ProductPolicy();
            this.manage.restore(basePolicyJson.optString("manage_policy"));
            this.service = new ProductPolicy();
            this.service.restore(basePolicyJson.optString("service_policy"));
        } catch (JSONException e) {
            LogX.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
        }
    }
}
