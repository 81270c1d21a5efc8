/*
 * Holds one purchasable product and converts it between three forms: server JSON read by decode, a
 * list screened by filterInValidData, and a local JSON string written by store and read back by
 * restore. The two JSON forms use different keys for several fields (isdefault as an int versus
 * isDefault as a boolean, coverageList versus coverages, arrivalExecute versus arrivalExeState,
 * discount versus productDiscount), so a stored string must go through restore, never decode.
 * Nested Coverage and ProductDiscount objects are decoded, stored and restored through their own
 * methods. In decode, required keys throw JSONException when missing, while optional ones fall
 * back to an empty string or zero.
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

public class Product implements Serializable, Storable {
    /**
     * 按时间计费的产品
     */
    public static final int PRODUCT_TYPE_TIME = 1;

    /**
     * 按流量计费的产品
     */
    public static final int PRODUCT_TYPE_FLUX = 2;

    /**
     * 无限制
     */
    public static final int THRESHOLD_NO_LIMIT = -1;

    /**
     * 产品类型,未知
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 产品类型,资费包
     */
    public static final int TYPE_PRODUCT = PRODUCT_TYPE_TIME;

    /**
     * 产品类型,加速包
     */
    public static final int TYPE_ACC = PRODUCT_TYPE_FLUX;

    /**
     * 产品类型,验证
     */
    public static final int TYPE_VERIFY = 3;

    /**
     * 入网执行,该功能不支持
     */
    public static final int ARRIVAL_EXE_NOT_SUPPORT = 0;

    /**
     * 入网执行,该功能开关打开
     */
    public static final int ARRIVAL_EXE_ON = 1;

    /**
     * 入网执行,该功能开关关闭
     */
    public static final int ARRIVAL_EXE_OFF = 2;

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1728655532636196487L;

    private static final String TAG = "Product";

    /**
     * The list is final and only ever appended to, by decodeCoverages or restore; getCoverages
     * hands out this same list, so changes a caller makes show up here.
     */
    private final List<Coverage> coverages = new ArrayList<>(2);

    private String id;

    private boolean isDefault;

    private String name;

    private int price;

    private String currency;

    /**
     * filterInValidData keeps only positive limits or THRESHOLD_NO_LIMIT; for example, 100 and -1
     * pass, while 0 and -5 are dropped.
     */
    private int limit;

    private long ver;

    private String detail;

    private int cycle;

    private int threshold;

    private String priceText;

    private String cycleText;

    private String thresholdText;

    private String remark;

    // 显示覆盖内容
    private String coverText;

    // 描述
    private String description;

    private String introduction;

    private String icon;

    // 运营商名称
    private String providerName;

    private int discountPrice;

    private String bookValidBegin;

    private String bookValidEnd;

    private int bookValidity; // 预约类产品预约有效期

    private int type;

    // 用于扩展的新数据
    private String newCoverages;

    /**
     * Defaults to not supported, so an object built without decode or restore reports the feature
     * as unsupported.
     */
    private int arrivalExeState = ARRIVAL_EXE_NOT_SUPPORT;

    /**
     * Stays null unless the source JSON carried a discount entry.
     */
    private ProductDiscount productDiscount;

    // 资费包周期数
    private int cycleNumber;

    /**
     * Builds a product from server JSON. The getX calls for id through threshold are required and
     * throw JSONException when absent or of the wrong type; every later field is optional and
     * becomes an empty string or 0 when missing.
     */
    public static Product decode(JSONObject json)
            throws JSONException {
        Product pro = new Product();
        pro.setPid(json.getString("id"));
        // The server sends an int flag: only 1 gives true, and any other value, such as 0 or 2,
        // gives false.
        pro.setDefault(json.getInt("isdefault") == 1);
        pro.setName(json.getString("name"));
        pro.setPrice(json.getInt("price"));
        pro.setCurrency(json.getString("currency"));
        pro.setLimit(json.getInt("limit"));

        pro.setVer(json.getLong("ver"));
        pro.setDetail(json.getString("detail"));
        pro.setCycle(json.getInt("cycle"));
        pro.setThreshold(json.getInt("threshold"));
        pro.setPriceText(json.optString("priceText"));
        pro.setCycleText(json.optString("cycleText"));
        pro.setThresholdText(json.optString("thresholdText"));
        pro.setRemark(json.optString("remark"));
        pro.setCoverText(json.optString("coverText"));
        pro.setDescription(json.optString("description"));
        pro.setIntroduction(json.optString("introduction"));
        pro.setIcon(json.optString("icon"));
        pro.setProviderName(json.optString("providerName"));
        // These fields have no setters, so they are assigned directly on the new instance.
        pro.discountPrice = json.optInt("discountPrice");
        pro.bookValidBegin = json.optString("bookValidBegin");
        pro.bookValidEnd = json.optString("bookValidEnd");
        pro.bookValidity = json.optInt("bookValidity");
        pro.type = json.optInt("type");
        // Appends to the fresh, empty list, so the result holds exactly the decoded entries.
        decodeCoverages(json, pro);
        pro.newCoverages = json.optString("newCoverages", "");

        // 入网执行
        pro.arrivalExeState = json.optInt("arrivalExecute", ARRIVAL_EXE_NOT_SUPPORT);

        // Checked with has, so a product without a discount keeps productDiscount null.
        if (json.has("discount")) {
            pro.productDiscount = ProductDiscount.decode(json.optJSONObject("discount"));
        }

        // 资费包周期数
        pro.cycleNumber = json.optInt("cycleNumber");

        return pro;
    }

    /**
     * An absent coverageList leaves the list empty. A value that is not an array, or an element
     * that is not an object, throws JSONException out of decode.
     */
    private static void decodeCoverages(JSONObject text, Product pro)
            throws JSONException {
        if (!text.has("coverageList")) {
            return;
        }
        JSONArray array = text.getJSONArray("coverageList");
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = array.getJSONObject(i);
            pro.coverages.add(Coverage.decode(obj));
        }
    }

    /**
     * 过滤非法无效数据，比如币种不允许非人民币
     *
     * @param src 待过滤数据
     * @return 被过滤后数据
     */
    public static List<Product> filterInValidData(List<Product> src) {
        // Null or empty input gives a new empty list, so callers never receive null.
        if (src == null || src.size() == 0) {
            return new ArrayList<>(0);
        }
        Logger.i(TAG, "filter src size:" + src.size());
        List<Product> decData = new ArrayList<>();
        // Each product faces four checks in this order: name, limit, currency, price. The first
        // check that fails logs the reason and skips the product; survivors keep their original
        // order.
        for (Product product : src) {
            String name = product.getName();
            if (TextUtils.isEmpty(name)) {
                Logger.i(TAG, "filter data, empty name ");
                continue;
            }

            int limit = product.getLimit();
            if (limit <= 0 && limit != THRESHOLD_NO_LIMIT) {
                Logger.i(TAG, "filter data, bad limit:" + limit + ", name:" + name);
                continue;
            }

            // The comparison ignores case, so "cny" passes. A null currency fails because
            // equalsIgnoreCase returns false for null.
            if (!"CNY".equalsIgnoreCase(product.getCurrency())) {
                Logger.i(TAG, "filter data, no CNY , name:" + name);
                continue;
            }

            // Products with a zero or negative price are dropped as free.
            if (product.getPrice() <= 0) {
                Logger.i(TAG, "filter free data, name:" + name);
                continue;
            }

            decData.add(product);
        }
        Logger.i(TAG, "filter dec size:" + decData.size());
        return decData;
    }

    public String getPid() {
        return id;
    }

    public void setPid(String pid) {
        this.id = pid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getCycleText() {
        return cycleText;
    }

    public void setCycleText(String cycleText) {
        this.cycleText = cycleText;
    }

    public String getThresholdText() {
        return thresholdText;
    }

    public void setThresholdText(String thresholdText) {
        this.thresholdText = thresholdText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoverText() {
        return coverText;
    }

    public void setCoverText(String coverText) {
        this.coverText = coverText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getBookValidBegin() {
        return bookValidBegin;
    }

    public String getBookValidEnd() {
        return bookValidEnd;
    }

    public int getBookValidity() {
        return bookValidity;
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public List<Coverage> getCoverages() {
        return coverages;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewCoverages() {
        return newCoverages;
    }

    public int getArrivalExeState() {
        return arrivalExeState;
    }

    public ProductDiscount getProductDiscount() {
        return productDiscount;
    }

    public void setCycleNumber(int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public int getCycleNumber() {
        return cycleNumber;
    }

    /**
     * Writes every field under the local-format keys and returns the JSON text, or null if any put
     * throws.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("isDefault", isDefault);
            json.put("name", name);
            json.put("price", price);
            json.put("currency", currency);
            json.put("limit", limit);
            json.put("ver", ver);
            json.put("detail", detail);
            json.put("cycle", cycle);
            json.put("threshold", threshold);
            json.put("priceText", priceText);
            json.put("cycleText", cycleText);
            json.put("thresholdText", thresholdText);
            json.put("remark", remark);
            json.put("coverText", coverText);
            json.put("description", description);
            json.put("introduction", introduction);
            json.put("icon", icon);
            json.put("providerName", providerName);
            json.put("discountPrice", discountPrice);
            json.put("bookValidBegin", bookValidBegin);
            json.put("bookValidEnd", bookValidEnd);
            json.put("bookValidity", bookValidity);
            json.put("type", type);

            // Null entries are skipped, so a restored product can hold fewer coverages than this
            // one.
            List<Object> coverageList = new ArrayList<>(coverages.size());
            for (Coverage coverage : coverages) {
                if (coverage != null) {
                    coverageList.add(coverage.store());
                }
            }
            // Each array element is the string Coverage.store produced, not a nested object;
            // restore reads each one back with getString and hands it to Coverage.restore.
            json.put("coverages", new JSONArray(coverageList));
            json.put("newCoverages", newCoverages);
            json.put("arrivalExeState", arrivalExeState);
            // The key is written only when a discount exists, which matches the has check in
            // restore.
            if (productDiscount != null) {
                json.put("productDiscount", productDiscount.store());
            }
            json.put("cycleNumber", cycleNumber);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String strRestore) {
        // A null or empty input leaves every field as it was.
        if (StringUtils.isEmpty(strRestore)) {
            Logger.e(TAG, "Restore Product failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(strRestore);
            // These keys are required. A missing one throws, and the exception is caught below, so
            // fields assigned before the failure keep their new values while later fields keep
            // their old ones.
            id = json.getString("id");
            isDefault = json.getBoolean("isDefault");
            name = json.getString("name");
            price = json.getInt("price");
            currency = json.getString("currency");
            limit = json.getInt("limit");
            ver = json.getLong("ver");
            detail = json.getString("detail");
            cycle = json.getInt("cycle");
            threshold = json.getInt("threshold");
            priceText = json.optString("priceText");
            cycleText = json.optString("cycleText");
            thresholdText = json.optString("thresholdText");
            remark = json.optString("remark");
            coverText = json.optString("coverText");
            description = json.optString("description");
            introduction = json.optString("introduction");
            icon = json.optString("icon");
            providerName = json.optString("providerName");
            discountPrice = json.optInt("discountPrice");
            bookValidBegin = json.optString("bookValidBegin");
            bookValidEnd = json.optString("bookValidEnd");
            bookValidity = json.optInt("bookValidity");
            type = json.optInt("type");
            // Restored coverages are appended to the current list, which is not cleared first.
            if (json.has("coverages")) {
                JSONArray coverageList = json.getJSONArray("coverages");
                for (int i = 0; i < coverageList.length(); i++) {
                    Coverage coverage = new Coverage();
                    coverage.restore(coverageList.getString(i));
                    coverages.add(coverage);
                }
            }

            newCoverages = json.optString("newCoverages", "");

            // Falls back to not supported when the key is missing.
            arrivalExeState = json.optInt("arrivalExeState", ARRIVAL_EXE_NOT_SUPPORT);

            // A new ProductDiscount is created only when the key exists, and its own restore
            // parses the nested string.
            if (json.has("productDiscount")) {
                productDiscount = new ProductDiscount();
                productDiscount.restore(json.getString("productDiscount"));
            }
            cycleNumber = json.optInt("cycleNumber");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore "
                    + getClass().getSimpleName()
                    + " failed! For the JSONException: "
                    + e.getMessage());
        }
    }
}
