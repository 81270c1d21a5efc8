/*
 * Holds one coupon's data and converts it between JSON forms. decode and decodeList build
 * instances from JSON keyed like "couponID", "productID" and "excuteType". store and restore write
 * and read a separate flat JSON string for persistence, keyed like "couponId" and "executeType".
 * Coverage entries and arrival-execute data are handed to Coverage and ArrivalExecuteStatus, which
 * handle their own part of each form. Because the key names differ, JSON read by decode cannot be
 * passed to restore, nor the reverse.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Serializable, Storable {
    private static final String TAG = "CouponInfo";

    public static final int THRESHOLD_NO_LIMIT = -1;

    /**
     * Integer encodings of the experience-coupon flag in decoded JSON: only YES (1) makes
     * isExperienceCoupon true, and NO (0) is also the default when the key is absent.
     */
    private static final int YES = 1;

    private static final int NO = 0;

    private static final long serialVersionUID = 8437950874468099336L;

    /**
     * Optional in decoded JSON, so it stays null when "couponID" is absent; isIdMatch treats null
     * or empty as never matching.
     */
    private String couponId;

    /** 绑定的跟单的ID */
    private String productId;

    /** 是否为体验卡 */
    private boolean isExperienceCoupon;

    /** 绑定跟单的类型 */
    private int type;

    private int cycle;

    /** 阈值 */
    private int threshold;

    private int productCount;

    /** 品牌 */
    private String brand;

    /** 简介 */
    private String introduction;

    /** 描述 */
    private String description;

    /** 执行方式 */
    private int executeType;

    /** 优惠券的状态 */
    private int status;

    /**
     * Optional when decoding (null if absent), whereas validEnd is required; both are kept as the
     * raw JSON strings without any date parsing.
     */
    private String validBegin;

    private String validEnd;

    private int validType;

    /** 图标地址 */
    private String logoUrl;

    /** 优惠券领取的时间 */
    private String takeTime;

    /** 覆盖地区 */
    private List<Coverage> coverages;

    /** 到达执行信息 */
    private ArrivalExecuteStatus arrivalExecute;

    /**
     * Keys read with get* (productID, type, cycle, threshold, productCount, brand, introduction,
     * description, logoUrl, validEnd, validType) are required: any missing one throws
     * JSONException and no object is returned. Keys checked with has() first are optional and
     * leave their field at null or 0 when absent.
     */
    public static CouponInfo decode(final JSONObject info) throws JSONException {
        CouponInfo coupondto = new CouponInfo();
        if (info.has("couponID")) {
            coupondto.couponId = info.getString("couponID");
        }
        coupondto.productId = info.getString("productID");
        coupondto.type = info.getInt("type");
        coupondto.cycle = info.getInt("cycle");
        coupondto.threshold = info.getInt("threshold");
        coupondto.productCount = info.getInt("productCount");
        coupondto.brand = info.getString("brand");
        coupondto.introduction = info.getString("introduction");
        coupondto.description = info.getString("description");
        // The decoded key is spelled "excuteType", unlike the "executeType" key that store and
        // restore use, so each format must keep its own spelling.
        if (info.has("excuteType")) {
            coupondto.executeType = info.getInt("excuteType");
        }
        // optInt defaults to NO, so a missing flag reads as false; any value other than 1, e.g. 2,
        // also gives false.
        coupondto.isExperienceCoupon = (YES == info.optInt("isExperienceCoupon", NO));
        if (info.has("status")) {
            coupondto.status = info.getInt("status");
        }

        coupondto.logoUrl = info.getString("logoUrl");
        if (info.has("validBegin")) {
            coupondto.validBegin = info.getString("validBegin");
        }

        coupondto.validEnd = info.getString("validEnd");
        coupondto.validType = info.getInt("validType");
        if (info.has("takeTime")) {
            coupondto.takeTime = info.getString("takeTime");
        }

        // has() only checks presence: if "coverages" is present but not an array, getJSONArray
        // throws and the whole decode fails.
        if (info.has("coverages")) {
            coupondto.coverages = CouponInfo.decodeCoverages(info.getJSONArray("coverages"));
        }

        if (info.has("arrivalExecute")) {
            coupondto.arrivalExecute = ArrivalExecuteStatus.decode(info.getJSONObject("arrivalExecute"));
        }
        return coupondto;
    }

    /**
     * Decodes the elements in order; a null array yields an empty list, but one invalid element
     * throws and discards the elements already decoded.
     */
    public static List<CouponInfo> decodeList(final JSONArray infos) throws JSONException {
        List<CouponInfo> couponList = new ArrayList<CouponInfo>();
        if (null == infos) {
            return couponList;
        }

        for (int index = 0; index < infos.length(); index++) {
            JSONObject info = infos.getJSONObject(index);
            couponList.add(CouponInfo.decode(info));
        }

        return couponList;
    }

    /**
     * Wraps each array element with Coverage.decode; a null array gives an empty list, though
     * decode only calls this after has() confirmed the key.
     */
    private static List<Coverage> decodeCoverages(final JSONArray infos) throws JSONException {
        List<Coverage> coverageList = new ArrayList<Coverage>();
        if (null == infos) {
            return coverageList;
        }

        int size = infos.length();
        for (int index = 0; index < size; index++) {
            coverageList.add(Coverage.decode(infos.getJSONObject(index)));
        }

        return coverageList;
    }

    /**
     * Writes each scalar under its persistence key; org.json's put with a null value removes the
     * key, so null strings are absent from the output. Returns null if any put throws, so callers
     * must handle a null result.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("couponId", couponId);
            json.put("productId", productId);
            json.put("type", type);
            json.put("cycle", cycle);
            json.put("threshold", threshold);
            json.put("productCount", productCount);
            json.put("brand", brand);
            json.put("introduction", introduction);
            json.put("description", description);
            json.put("executeType", executeType);
            json.put("isExperienceCoupon", isExperienceCoupon);
            json.put("status", status);

            json.put("logoUrl", logoUrl);
            json.put("validBegin", validBegin);
            json.put("validEnd", validEnd);
            json.put("validType", validType);
            json.put("takeTime", takeTime);

            if (null != coverages) {
                // Coverages are stored as a JSON array of strings, each the full JSON text from
                // Coverage.store(), not as nested objects; restore reads them back with getString.
                // Null entries are skipped, so the stored list can be shorter than the in-memory
                // one.
                List<String> coverageJsonList = new ArrayList<String>(coverages.size());
                for (Coverage coverage : coverages) {
                    if (null == coverage) {
                        continue;
                    }

                    coverageJsonList.add(coverage.store());
                }

                json.put("coverages", new JSONArray(coverageJsonList));
            }

            // Written under "ArrivalExecuteStatus", the key restore looks for, which differs from
            // the "arrivalExecute" key decode reads.
            if (null != arrivalExecute) {
                json.put("ArrivalExecuteStatus", arrivalExecute.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }

        return json.toString();
    }

    /**
     * A null or empty string is logged and leaves the object unchanged. Scalars use opt*, so a
     * missing key gives "" for strings, 0 for ints and false for the flag instead of failing.
     */
    @Override
    public void restore(String obj) {
        if (StringUtils.isEmpty(obj)) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(obj);
            couponId = json.optString("couponId");
            productId = json.optString("productId");
            type = json.optInt("type");
            cycle = json.optInt("cycle");
            threshold = json.optInt("threshold");
            productCount = json.optInt("productCount");
            brand = json.optString("brand");
            introduction = json.optString("introduction");
            description = json.optString("description");
            executeType = json.optInt("executeType");
            isExperienceCoupon = json.optBoolean("isExperienceCoupon");
            status = json.optInt("status");

            logoUrl = json.optString("logoUrl");
            validBegin = json.optString("validBegin");
            validEnd = json.optString("validEnd");
            validType = json.optInt("validType");
            takeTime = json.optString("takeTime");

            // The coverage list is replaced only when the key is present, otherwise the previous
            // list stays; each element is a Coverage.store() string restored into a fresh
            // Coverage.
            if (json.has("coverages")) {
                coverages = new ArrayList<Coverage>();
                JSONArray coverageArray = json.getJSONArray("coverages");
                for (int i = 0; i < coverageArray.length(); i++) {
                    Coverage coverage = new Coverage();
                    coverage.restore(coverageArray.getString(i));
                    coverages.add(coverage);
                }
            }

            if (json.has("ArrivalExecuteStatus")) {
                arrivalExecute = new ArrivalExecuteStatus();
                arrivalExecute.restore(json.getString("ArrivalExecuteStatus"));
            }
        } catch (JSONException e) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String id) {
        couponId = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String id) {
        productId = id;
    }

    public int getProductType() {
        return type;
    }

    public void setProductType(int type) {
        this.type = type;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getExecuteType() {
        return executeType;
    }

    public void setExecuteType(int executeType) {
        this.executeType = executeType;
    }

    public boolean isExperienceCoupon() {
        return isExperienceCoupon;
    }

    public void setExperienceCoupon(boolean isExperienceCoupon) {
        this.isExperienceCoupon = isExperienceCoupon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public List<Coverage> getCoverages() {
        return coverages;
    }

    public void setCoverages(List<Coverage> coverages) {
        this.coverages = coverages;
    }

    public ArrivalExecuteStatus getArrivalExecute() {
        return arrivalExecute;
    }

    public void setArrivalExecute(ArrivalExecuteStatus arrivalExecute) {
        this.arrivalExecute = arrivalExecute;
    }

    /**
     * 判断CouponID是否匹配
     *
     * @param id
     *            待判断的id
     * @return 是否匹配
     */
    public boolean isIdMatch(String id) {
        // Both IDs must be non-empty, so two null or empty IDs do not match; e.g. couponId "A"
        // with id "A" gives true, and with "a" gives false because equals is case-sensitive.
        if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(id)) {
            return id.equals(couponId);
        } else {
            return false;
        }
    }

}
