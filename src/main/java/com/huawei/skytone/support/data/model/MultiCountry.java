package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MultiCountry
 * 多地同服
 */
public class MultiCountry implements Serializable, Storable {
    private static final String TAG = "MultiCountry";
    private static final long serialVersionUID = 2917158247134485532L;

    /**
     * 移动国家码
     */
    private String mcc;

    /**
     * 国家和地区名称
     */
    private String name;

    /**
     * 文件名称,用于图片命名
     */
    private String iconName;

    /**
     * 国家和地区名称拼音
     */
    private String countryNamePy;

    /**
     * 主国家码
     */
    private String masterMcc;

    /**
     * 解码JSONObject
     *
     * @param jsoObj JSONObject
     * @return MultiCountry
     * @throws JSONException ex
     */
    public static MultiCountry decode(JSONObject jsoObj) throws JSONException {
        MultiCountry multiCountry = new MultiCountry();
        // getString throws JSONException when mcc, name, iconName or mastermcc is missing; only
        // countryNamePy is optional and becomes "" when absent.
        multiCountry.mcc = jsoObj.getString("mcc");
        multiCountry.name = jsoObj.getString("name");
        multiCountry.iconName = jsoObj.getString("iconName");
        multiCountry.countryNamePy = jsoObj.optString("countryNamePy");
        // The JSON key is all lowercase "mastermcc" while the field is masterMcc; store, restore
        // and encode use the same key and must stay in step.
        multiCountry.masterMcc = jsoObj.getString("mastermcc");
        return multiCountry;
    }

    /**
     * Store to JSONObject
     *
     * @return result
     */
    @Override
    public String store() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("mcc", mcc);
            jso.put("name", name);
            jso.put("iconName", iconName);
            jso.put("countryNamePy", countryNamePy);
            // A null field is not written, so restore then fails on getString for that key.
            jso.put("mastermcc", masterMcc);
        } catch (JSONException ex) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException.");
            return null;
        }
        return jso.toString();
    }

    /**
     * Restore from JSONObject string
     *
     * @param jsoStr jsoStr
     */
    @Override
    public void restore(String jsoStr) {
        if (TextUtils.isEmpty(jsoStr)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jso = new JSONObject(jsoStr);

            // A missing key throws partway through, so fields assigned before it keep their new
            // values and later ones keep old values.
            mcc = jso.getString("mcc");
            name = jso.getString("name");
            iconName = jso.getString("iconName");
            countryNamePy = jso.optString("countryNamePy");
            masterMcc = jso.getString("mastermcc");
        } catch (JSONException ex) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }

    /**
     * encode to a JSONObject object.
     *
     * @return JSONObject
     * @throws JSONException ex
     */
    public JSONObject encode() throws JSONException {
        // Unlike store, this throws JSONException to the caller instead of logging and returning
        // null.
        JSONObject jsoMultiCountry = new JSONObject();
        jsoMultiCountry.put("mcc", mcc);
        jsoMultiCountry.put("name", name);
        jsoMultiCountry.put("iconName", iconName);
        jsoMultiCountry.put("countryNamePy", countryNamePy);
        jsoMultiCountry.put("mastermcc", masterMcc);
        return jsoMultiCountry;
    }

    /**
     * getMcc
     *
     * @return Mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * setMcc
     *
     * @param mcc Mcc
     * @return this
     */
    public MultiCountry setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    /**
     * getName
     *
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * setName
     *
     * @param name Name
     * @return this
     */
    public MultiCountry setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * getIconName
     *
     * @return IconName
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * setIconName
     *
     * @param iconName IconName
     * @return this
     */
    public MultiCountry setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    /**
     * get country Name Py
     *
     * @return Name Py
     */
    public String getCountryNamePy() {
        return countryNamePy;
    }

    /**
     * set CountryNamePy.
     *
     * @param countryNamePy CountryNamePy
     * @return this
     */
    public MultiCountry setCountryNamePy(String countryNamePy) {
        this.countryNamePy = countryNamePy;
        return this;
    }

    /**
     * get MasterMcc
     *
     * @return masterMcc
     */
    public String getMasterMcc() {
        return masterMcc;
    }

    /**
     * setMasterMcc
     *
     * @param masterMcc MasterMcc
     * @return this
     */
    public MultiCountry setMasterMcc(String masterMcc) {
        this.masterMcc = masterMcc;
        return this;
    }
}
