/*
 * Models a single coupon, built in two separate ways. decode and decodeList build instances from
 * server JSON using keys such as couponID, productID, excuteType and accountID. store and restore
 * write and read a second JSON string with camel-case keys such as couponId, productId,
 * executeType and accountId, so a stored string is meant for restore and cannot be fed to decode,
 * whose required productID key it lacks. Coverage and ArrivalExecuteStatus objects are nested both
 * ways by calling their own decode or store/restore. The matching helpers then compare ids,
 * account ids and country MCCs against the decoded or restored fields.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券对象。
 */
@Keep
public class CouponInfo implements Serializable, Storable {
    /**
     * 实体类序列化UID
     */
    private static final long serialVersionUID = 8437950874468099336L;

    private static final String TAG = "CouponInfo";

    /**
     * Integer flag values used by decode to turn the numeric isExperienceCoupon JSON field into
     * the boolean field.
     */
    private static final int YES = 1;

    private static final int NO = 0;

    public static final int THRESHOLD_NO_LIMIT = -1;

    /**
     * Stays null after decode when the JSON has no couponID key, and isIdMatch then returns false
     * for any argument.
     */
    private String couponId;
    private String productId;
    /**
     * 优惠券类型：1，时长券；2，流量券
     * 优惠券对应用户兑换的产品级别
     */
    private int type;
    /**
     * 优惠券周期
     */
    private int cycle;
    /**
     * 1  手机专享
     * 2  营销礼包
     */
    private int couponType;

    /**
     * 优惠券门槛
     */
    private int threshold;

    /**
     * 优惠券数量
     * 优惠券包含产品数量
     */
    private int productCount;

    /**
     * 品牌简称
     */
    private String brand;

    /**
     * 优惠券介绍
     */
    private String introduction;

    /**
     * 优惠券简介
     */
    private String description;

    /**
     * 优惠券执行策略
     * excuteType   1：自动激活
     *              2：手动激活
     */
    private int executeType;

    /**
     * 优惠券免费体验属性（0非体验券，1体验券）
     */
    private boolean isExperienceCoupon;

    /**
     * 优惠券状态
     */
    private int status;

    /**
     * 品牌logo图片链接
     * 取优惠券封面
     */
    private String logoUrl;

    /**
     * 优惠券生效时间
     */
    private String validBegin;

    /**
     * 优惠券失效时间
     */
    private String validEnd;

    /**
     * 有效期计算方式
     */
    private int validType;

    /**
     * 优惠券领取时间
     */
    private String takeTime;

    /**
     * 优惠券适用国家
     */
    private List<Coverage> coverages;

    /**
     * 优惠券到账执行状态
     */
    private ArrivalExecuteStatus arrivalExecute;

    /**
     * 账号类型：0，imei；1：weixin；2：upid。
     */
    private int accountType;

    /**
     * 账号ID
     */
    private String accountId;

    /**
     * 设置优惠券账号类型
     *
     * @param accountType {@link CouponAccountType}
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * 设置优惠券账号Id
     *
     * @param accountId String
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 设置优惠到账执行状态
     *
     * @param arrivalExecute {@link ArrivalExecuteStatus}
     */
    public void setArrivalExecute(ArrivalExecuteStatus arrivalExecute) {
        this.arrivalExecute = arrivalExecute;
    }

    /**
     * 设置品牌简称
     *
     * @param brand 品牌简称
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 设置优惠券id
     *
     * @param couponId 优惠券id
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * 设置优惠券分类
     *
     * @param couponType {@link CouponType}
     */
    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * 设置优惠券覆盖的国家
     *
     * @param coverages coverages List<Coverage>
     */
    public void setCoverages(List<Coverage> coverages) {
        // The list is kept by reference, so later changes to the caller's list show up in store
        // and isContainsCoverage.
        this.coverages = coverages;
    }

    /**
     * 设置优惠券周期
     *
     * @param cycle cycle
     */
    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    /**
     * 设置优惠券描述
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置优惠券执行类型 {@link ExecuteType}
     *
     * @param executeType 执行类型
     */
    public void setExecuteType(int executeType) {
        this.executeType = executeType;
    }

    /**
     * 设置是否为体验券
     *
     * @param experienceCoupon 体验券标记
     */
    public void setExperienceCoupon(boolean experienceCoupon) {
        isExperienceCoupon = experienceCoupon;
    }

    /**
     * 设置优惠券介绍
     *
     * @param introduction introduction
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * 设置优惠券封面
     *
     * @param logoUrl logoUrl
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 设置优惠券对应的产品数量
     *
     * @param productCount productCount
     */
    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    /**
     * 设置优惠券对应的产品ID
     *
     * @param productId productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置优惠券状态
     *
     * @param status 优惠券状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置优惠券领取时间
     *
     * @param takeTime 优惠券领取时间
     */
    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    /**
     * 设置优惠券门槛
     *
     * @param threshold 优惠券门槛
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * 设置优惠券产品级别
     *
     * @param type 优惠券产品级别
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置优惠券生效时间
     *
     * @param validBegin 优惠券生效时间
     */
    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    /**
     * 设置优惠券失效时间
     *
     * @param validEnd 优惠券失效时间
     */
    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    /**
     * 设置优惠券有效期计算方式
     *
     * @param validType 计算方式
     */
    public void setValidType(int validType) {
        this.validType = validType;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    public int getCycle() {
        return cycle;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getBrand() {
        return brand;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDescription() {
        return description;
    }

    public int getExecuteType() {
        return executeType;
    }

    public int getCouponType() {
        return couponType;
    }

    public boolean isExperienceCoupon() {
        return isExperienceCoupon;
    }

    public int getStatus() {
        return status;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public int getValidType() {
        return validType;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public List<Coverage> getCoverages() {
        return coverages;
    }

    public ArrivalExecuteStatus getArrivalExecute() {
        return arrivalExecute;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * 解析Json，获取实体类对象CouponInfo
     *
     * @param file Json数据
     * @return CouponInfo 优惠券信息
     * @throws JSONException Json解析异常
     */
    public static CouponInfo decode(JSONObject file) throws JSONException {
        // Keys guarded by has or read with optInt/optString are optional; every key read with
        // getString or getInt is required, and org.json throws JSONException if it is absent or of
        // the wrong type, aborting the whole decode.
        CouponInfo couponInfo = new CouponInfo();
        if (file.has("couponID")) {
            couponInfo.couponId = file.getString("couponID");
        }

        couponInfo.productId = file.getString("productID");
        couponInfo.type = file.getInt("type");
        couponInfo.cycle = file.getInt("cycle");
        couponInfo.threshold = file.getInt("threshold");
        couponInfo.productCount = file.getInt("productCount");
        couponInfo.brand = file.getString("brand");
        couponInfo.introduction = file.getString("introduction");
        couponInfo.description = file.getString("description");
        // The server key is spelled excuteType while store and restore use executeType; when
        // absent the field stays 0, which is neither AUTO nor MANUAL.
        if (file.has("excuteType")) {
            couponInfo.executeType = file.getInt("excuteType");
        }
        // optInt yields 0 when couponType is missing or not numeric, which is neither PHONE_GIFT
        // nor MARKETING_GIFT.
        couponInfo.couponType = file.optInt("couponType");
        // Only the value 1 gives true; a missing key defaults to NO, so 0 gives false, and so does
        // any other number, such as 2.
        couponInfo.isExperienceCoupon = YES == file.optInt("isExperienceCoupon", NO);
        if (file.has("status")) {
            couponInfo.status = file.getInt("status");
        }
        couponInfo.logoUrl = file.getString("logoUrl");

        if (file.has("validBegin")) {
            couponInfo.validBegin = file.getString("validBegin");
        }
        // Unlike validBegin and takeTime, validEnd and validType are required, so a coupon without
        // an end time fails to decode.
        couponInfo.validEnd = file.getString("validEnd");
        couponInfo.validType = file.getInt("validType");
        if (file.has("takeTime")) {
            couponInfo.takeTime = file.getString("takeTime");
        }

        // When the key is absent, coverages stays null and isContainsCoverage treats the coupon as
        // covering no country.
        if (file.has("coverages")) {
            JSONArray cover = file.getJSONArray("coverages");
            couponInfo.coverages = decodeCoverages(cover);
        }
        if (file.has("arrivalExecute")) {
            JSONObject arrival = file.getJSONObject("arrivalExecute");
            couponInfo.arrivalExecute = ArrivalExecuteStatus.decode(arrival);
        }
        // Defaults leave accountType at 0 and accountId at the empty string, so such a coupon is
        // never a Huawei-account coupon in isHwAccountCoupon.
        couponInfo.accountType = file.optInt("accountType", 0);
        couponInfo.accountId = file.optString("accountID", "");

        return couponInfo;
    }

    /**
     * 解析Json数组，获取实体类对象CouponInfo的List
     *
     * @param arr JsonArray数据
     * @return CouponInfo List
     * @throws JSONException Json解析异常
     */
    public static List<CouponInfo> decodeList(JSONArray arr) throws JSONException {
        List<CouponInfo> list = new ArrayList<>();
        // A null array gives an empty list rather than null, so callers can iterate the result
        // without a check.
        if (arr == null) {
            return list;
        }
        // A single malformed element throws out of the loop and no partial list is returned.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject value = arr.getJSONObject(i);
            list.add(decode(value));
        }
        return list;
    }

    /**
     * 解析Json数组，获取实体类对象Coverage的List
     *
     * @param coverages JsonArray数据
     * @return Coverage List
     * @throws JSONException Json解析异常
     */
    private static List<Coverage> decodeCoverages(JSONArray coverages) throws JSONException {
        List<Coverage> list = new ArrayList<>();
        if (coverages == null) {
            return list;
        }
        int length = coverages.length();
        for (int j = 0; j < length; j++) {
            JSONObject value = coverages.getJSONObject(j);
            Coverage coverage = Coverage.decode(value);
            list.add(coverage);
        }
        return list;
    }

    @Override
    public String store() {
        // Keys here differ from decode's keys and match restore's, so store and restore round-trip
        // with each other only.
        JSONObject obj = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null strings are left out;
            // restore then reads them with optString and gets the empty string, for example a null
            // takeTime comes back as "".
            obj.put("couponId", couponId);
            obj.put("productId", productId);
            obj.put("type", type);
            obj.put("cycle", cycle);
            obj.put("threshold", threshold);
            obj.put("productCount", productCount);
            obj.put("brand", brand);
            obj.put("introduction", introduction);
            obj.put("description", description);
            obj.put("executeType", executeType);
            obj.put("couponType", couponType);
            obj.put("isExperienceCoupon", isExperienceCoupon);
            obj.put("status", status);
            obj.put("logoUrl", logoUrl);
            obj.put("validBegin", validBegin);
            obj.put("validEnd", validEnd);
            obj.put("validType", validType);
            obj.put("takeTime", takeTime);
            if (coverages != null) {
                // Each coverage is saved as its own stored JSON string, making the array a list of
                // strings; null entries are skipped, so a list of three with one null stores two.
                List<String> coveragelist = new ArrayList<>(coverages.size());
                for (Coverage mcc : coverages) {
                    if (mcc != null) {
                        coveragelist.add(mcc.store());
                    }
                }
                obj.put("coverages", new JSONArray(coveragelist));
            }
            if (arrivalExecute != null) {
                // The capitalized key ArrivalExecuteStatus is the one restore looks for; the
                // nested object is saved as its stored string.
                obj.put("ArrivalExecuteStatus", arrivalExecute.store());
            }
            obj.put("accountType", accountType);
            obj.put("accountId", accountId);
            return obj.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
        }
        // Reached only after a JSONException, so callers get null instead of a partial string.
        return null;
    }

    @Override
    public void restore(String json) {
        // Null or empty input returns early and leaves every field as it was.
        if (StringUtils.isEmpty(json)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);

            // Each scalar field is overwritten, and a missing key gives 0, the empty string or
            // false rather than keeping the old value.
            couponId = obj.optString("couponId");
            productId = obj.optString("productId");
            type = obj.optInt("type");
            cycle = obj.optInt("cycle");
            threshold = obj.optInt("threshold");
            productCount = obj.optInt("productCount");
            brand = obj.optString("brand");
            introduction = obj.optString("introduction");
            description = obj.optString("description");
            couponType = obj.optInt("couponType");
            executeType = obj.optInt("executeType");
            isExperienceCoupon = obj.optBoolean("isExperienceCoupon");
            status = obj.optInt("status");
            logoUrl = obj.optString("logoUrl");
            validBegin = obj.optString("validBegin");
            validEnd = obj.optString("validEnd");
            validType = obj.optInt("validType");
            takeTime = obj.optString("takeTime");
            // Coverages and arrival status are replaced only when their keys are present;
            // otherwise the previous objects are kept.
            if (obj.has("coverages")) {
                coverages = new ArrayList<>();
                JSONArray coverage = obj.getJSONArray("coverages");
                for (int i = 0; i < coverage.length(); i++) {
                    Coverage mcc = new Coverage();
                    // Elements are read as strings because store wrote each coverage as its own
                    // stored string.
                    mcc.restore(coverage.getString(i));
                    coverages.add(mcc);
                }
            }
            if (obj.has("ArrivalExecuteStatus")) {
                arrivalExecute = new ArrivalExecuteStatus();
                arrivalExecute.restore(obj.getString("ArrivalExecuteStatus"));
            }
            accountType = obj.optInt("accountType");
            accountId = obj.optString("accountId");
        } catch (JSONException e) {
            Logger.d(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * ID比较，对比两个ID是否相同
     *
     * @param ID 目标ID
     * @return true  两个ID相同
     */
    public boolean isIdMatch(String ID) {
        // An empty id on either side gives false, so two coupons without ids are never treated as
        // the same.
        if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(ID)) {
            return false;
        }
        return ID.equals(couponId);
    }

    /**
     * 根据MCC查找支持MCC的优惠券
     *
     * @param mcc MCC
     * @return 是否包含mcc
     */
    public boolean isContainsCoverage(String mcc) {
        // Walks each coverage's country list and returns true at the first entry whose MCC equals
        // the argument; a coverage with a null or empty list is skipped.
        if (StringUtils.isEmpty(mcc) || ArrayUtils.isEmpty(coverages)) {
            return false;
        }
        for (Coverage coverage : coverages) {
            List<Coverage.CountryInfo> countryInfoList = coverage.getCountryInfoList();
            if (countryInfoList == null || countryInfoList.isEmpty()) {
                continue;
            }
            for (Coverage.CountryInfo info : countryInfoList) {
                if (info != null && mcc != null && mcc.equals(info.getMcc())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否华为账号相关优惠券
     *
     * @return  true: 华为账号相关优惠券，false：非华为账号相关优惠券
     */
    public boolean isHwAccountCoupon() {
        // Both conditions must hold, account type 2 and a non-empty account id; a coupon decoded
        // without accountType gets 0 and returns false.
        return accountType == CouponAccountType.ACCOUNT_TYPE_UP && !TextUtils.isEmpty(accountId);
    }

    /**
     * upid比较，对比两个unionid是否相同
     *
     * @param upId unionid
     * @return true  两个unionid相同
     */
    public boolean isAccountIdMatch(String upId) {
        // Same empty-guard as isIdMatch: a coupon with no account id never matches, even an empty
        // upId.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(upId)) {
            return false;
        }
        return accountId.equals(upId);
    }

    /**
     * 优惠券分类
     */
    public interface CouponType {
        /** 手机专享 */
        int PHONE_GIFT = 1;

        /** 营销礼包 */
        int MARKETING_GIFT = 2;
    }

    /**
     * 优惠券执行状态
     */
    public interface ExecuteType {
        /** 自动激活 */
        int AUTO = 1;
        /** 手动激活 */
        int MANUAL = 2;
    }

    /**
     * 商品类型，优惠券支持的商品类型
     */
    public interface ProductType {
        /** 时长套餐 */
        int TIME = 1;

        /** 流量套餐 */
        int FLUX = 2;
    }

    /**
     * 优惠券账号类型。
     */
    public interface CouponAccountType {
        /** imei账号 */
        int ACCOUNT_TYPE_IMEI = 0;

        /** 微信账户 */
        int ACCOUNT_TYPE_WEIXIN = 1;

        /** 华为账户 */
        int ACCOUNT_TYPE_UP = 2;

    }
}
