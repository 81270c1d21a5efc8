/*
 * Holds one purchasable package as a serializable, storable model and converts it between three
 * forms. decode reads the server JSON: the first ten keys are mandatory and throw JSONException
 * when absent, while the rest fall back to empty strings or zero. store and restore write and read
 * a local JSON string with partly different keys, so decode input and store output are not
 * interchangeable. filterInValidData trims a decoded list to named, purchasable, CNY-priced,
 * non-free items, isContainsCoverage searches the nested coverage country lists by MCC, and copy
 * builds a separate instance by round-tripping through store and restore.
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
 * 套餐
 *
 */
@Keep
public class Product implements Serializable, Storable {
    /**
     * A fixed serial id keeps Java-serialized instances readable after fields are added; changing
     * it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1728655532636196487L;

    private static final String TAG = "Product";

    /**
     * 套餐类型:未定义
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 套餐类型：套餐
     */
    public static final int TYPE_PRODUCT = 1;

    /**
     * 套餐类型：账号
     */
    public static final int TYPE_ACC = 2;

    /**
     * 套餐类型：包周期
     */
    public static final int PRODUCT_TYPE_TIME = 1;

    /**
     * 套餐类型：包流量
     */
    public static final int PRODUCT_TYPE_FLUX = 2;

    /**
     * 不限购买数量
     */
    public static final int THRESHOLD_NO_LIMIT = -1;

    /**
     * 套餐类型：校验
     */
    public static final int TYPE_VERIFY = 3;

    /**
     * 标准产品
     */
    public static final int GENERAL_PRODUCT = 0;

    /**
     * 定制产品
     */
    public static final int CUSTOM_PRODUCT = 1;

    /**
     * 不支持 0
     */
    public static final int ARRIVAL_EXE_NOT_SUPPORT = 0;

    /**
     * 开启 1
     */
    public static final int ARRIVAL_EXE_ON = 1;

    /**
     * 关闭 2
     */
    public static final int ARRIVAL_EXE_OFF = 2;

    /**
     * 套餐ID
     */
    private String id;

    /**
     * 是否默认套餐
     */
    private boolean isDefault;

    /**
     * 套餐名称
     */
    private String name;

    /**
     * 原始价格
     */
    private int price;

    /**
     * 折扣价格
     */
    private int discountPrice;

    /**
     * 币种标识
     */
    private String currency;

    /**
     * 每账号套餐最大购买数量
     */
    private int limit;

    /**
     * 套餐版本号
     */
    private long ver;

    /**
     * 详细描述信息
     */
    private String detail;

    /**
     * 周期
     */
    private int cycle;

    /**
     * 总的限额
     */
    private int threshold;

    /**
     * 原价展示
     */
    private String priceText;

    /**
     * 周期展示
     */
    private String cycleText;

    /**
     * 限额展示
     */
    private String thresholdText;

    /**
     * 备注
     */
    private String remark;

    /**
     * 覆盖国家展示
     */
    private String coverText;

    /**
     * 详情
     */
    private String description;

    /**
     * 产品介绍
     */
    private String introduction;

    /**
     * 产品图标
     */
    private String icon;

    private String providerName;

    /**
     * 产品预定状态
     */
    private String bookValidBegin;
    private String bookValidEnd;
    private int bookValidity;

    /**
     * 套餐类型，TYPE_UNKNOWN、TYPE_PRODUCT、TYPE_ACC
     */
    private int type;

    /**
     * 产品覆盖列表
     */
    private final List<Coverage> coverages = new ArrayList<>(2);

    /**
     * 空中执行状态: 0 不支持，1 开启，2 关闭
     */
    private int arrivalExeState = ARRIVAL_EXE_NOT_SUPPORT;

    /**
     * 产品折扣
     */
    private ProductDiscount productDiscount;

    private int cycleNumber;

    // 周期：小时分钟展示
    private String durationText;

    // Timap新模式：流量展示
    private String trafficText;

    // Timap新模式：描述
    private String trafficDesc;

    // Timap新模式：新覆盖
    private String newCoverages;

    /**
     * 产品是否支持定制化
     * 0 不支持定制化，1 支持定制化套餐。
     */
    private int customizable;

    /**
     * 表示支持5G覆盖的能力
     */
    private int isSupport5G;

    /**
     * 套餐的标签的列表。
     */
    private List<String> labelUrlList;

    /**
     * 产品的套餐类型，是定制产品还是标准产品
     */
    private int packageType;

    /**
     * 获取从新模式解析出来的流量文案
     *
     * @return 流量文案，如100MB
     */
    public String getTrafficText() {
        return trafficText;
    }

    /**
     * 设置Timap新模式中，套餐的流量文案
     *
     * @param trafficText 100MB
     */
    public void setTrafficText(String trafficText) {
        this.trafficText = trafficText;
    }

    /**
     * 获取周期展示文案
     *
     * @return 周期：20天/10小时
     */
    public String getDurationText() {
        return durationText;
    }

    /**
     * 设置Timap新模式中，套餐的展示周期
     *
     * @param durationText String
     */
    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    /**
     * 获取新覆盖原样值
     *
     * @return json string
     */
    public String getNewCoverages() {
        return newCoverages;
    }

    public void setNewCoverages(String newCoverages) {
        this.newCoverages = newCoverages;
    }

    /**
     * 获取产品覆盖详情
     *
     * @return coverage list for product
     */
    public List<Coverage> getCoverages() {
        // Returns the live list rather than a copy, so anything a caller adds or removes changes
        // this product's coverages and what store later writes.
        return coverages;
    }

    /**
     * 设置套餐ID
     *
     * @param id 套餐ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置default标志
     *
     * @param aDefault 是否是默认套餐
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * 设置Timap新模式中，套餐的描述
     *
     * @param trafficDesc 描述
     */
    public void setTrafficDesc(String trafficDesc) {
        this.trafficDesc = trafficDesc;
    }

    public void setIsSupport5G(int isSupport5G) {
        this.isSupport5G = isSupport5G;
    }

    public void setLabelUrlList(List<String> labelUrlList) {
        // Keeps the given reference as is; store writes the list only when it is non-empty.
        this.labelUrlList = labelUrlList;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setArrivalExeState(int arrivalExeState) {
        // Expected values are ARRIVAL_EXE_NOT_SUPPORT, ARRIVAL_EXE_ON or ARRIVAL_EXE_OFF, but no
        // range check is made here.
        this.arrivalExeState = arrivalExeState;
    }

    public void setBookValidBegin(String bookValidBegin) {
        this.bookValidBegin = bookValidBegin;
    }

    public void setBookValidEnd(String bookValidEnd) {
        this.bookValidEnd = bookValidEnd;
    }

    public void setBookValidity(int bookValidity) {
        this.bookValidity = bookValidity;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * getId and getPid read the same field, and setId and setPid write it, so either pair may be
     * used interchangeably.
     */
    public String getId() {
        return id;
    }

    /**
     * 获取描述
     *
     * @return desc
     */
    public String getTrafficDesc() {
        return trafficDesc;
    }

    /**
     * 获取产品是否支持定制化
     *
     * @return 0 不支持定制化，1 支持定制化套餐。
     */
    public int getCustomizable() {
        return customizable;
    }

    public void setCustomizable(int customizable) {
        this.customizable = customizable;
    }

    public int getIsSupport5G() {
        return isSupport5G;
    }

    public List<String> getLabelUrlList() {
        return labelUrlList;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * 拆包方法
     *
     * @param jo Product的json串
     * @return Product
     * @throws JSONException 拆包异常
     */
    public static Product decode(JSONObject jo) throws JSONException {
        // Fields are read in two groups. Get-methods for id through threshold throw JSONException
        // on a missing key and abort the whole decode. The opt-methods that follow leave an empty
        // string or zero when a key is absent.
        Product product = new Product();
        product.setPid(jo.getString("id"));
        // Only an exact value of 1 marks the default package; 0, 2 or any other number gives
        // false.
        product.setDefault(jo.getInt("isdefault") == 1);
        product.setName(jo.getString("name"));
        product.setPrice(jo.getInt("price"));
        product.setCurrency(jo.getString("currency"));
        product.setLimit(jo.getInt("limit"));
        product.setVer(jo.getLong("ver"));
        product.setDetail(jo.getString("detail"));
        product.setCycle(jo.getInt("cycle"));
        product.setThreshold(jo.getInt("threshold"));
        product.setPriceText(jo.optString("priceText"));
        product.setCycleText(jo.optString("cycleText"));
        product.setThresholdText(jo.optString("thresholdText"));
        product.setRemark(jo.optString("remark"));
        product.setCoverText(jo.optString("coverText"));
        // From here on, fields are assigned directly instead of through setters; a missing key
        // yields an empty string rather than null, so display code sees "" for absent text.
        product.description = jo.optString("description");
        product.introduction = jo.optString("introduction");
        product.icon = jo.optString("icon");
        product.providerName = jo.optString("providerName");
        product.discountPrice = jo.optInt("discountPrice");
        product.bookValidBegin = jo.optString("bookValidBegin");
        product.bookValidEnd = jo.optString("bookValidEnd");
        product.bookValidity = jo.optInt("bookValidity");
        product.type = jo.optInt("type");

        // Coverages are appended to this product's list, which is still empty for the new
        // instance; a malformed coverage array makes JSONException propagate out of decode.
        decodeCoverages(jo, product);
        // newCoverages is kept as raw text, unparsed, with an empty string for an absent key. The
        // server's arrivalExecute lands in arrivalExeState and defaults to 0, which is
        // ARRIVAL_EXE_NOT_SUPPORT.
        product.newCoverages = jo.optString("newCoverages", "");
        product.arrivalExeState = jo.optInt("arrivalExecute", 0);

        // productDiscount stays null when the key is absent; store and restore depend on this,
        // writing and reading the discount only when it is present.
        if (jo.has("discount")) {
            product.productDiscount = ProductDiscount.decode(jo.optJSONObject("discount"));
        }

        product.cycleNumber = jo.optInt("cycleNumber");
        product.durationText = jo.optString("durationText");
        product.trafficText = jo.optString("trafficText");
        product.trafficDesc = jo.optString("trafficDesc");
        product.customizable = jo.optInt("customizable");
        product.isSupport5G = jo.optInt("isSupport5G",0);
        product.packageType = jo.optInt("packageType");
        // labelUrlList stays null when the key is absent or not an array. When present, it becomes
        // a new list keeping only non-empty entries, e.g. ["a", "", "b"] gives [a, b], and an
        // array holding only empty strings gives an empty list, not null.
        JSONArray labelUrlArray = jo.optJSONArray("labelUrlList");
        if (labelUrlArray != null) {
            product.labelUrlList = new ArrayList<>();
            for (int i = 0 , len = labelUrlArray.length(); i < len; i++) {
                String str = labelUrlArray.optString(i);
                if (!StringUtils.isEmpty(str)) {
                    product.labelUrlList.add(str);
                }
            }
        }
        // Debug logging only; it does not affect the returned product.
        Logger.d(TAG,"decode() isSupport5G：" + product.isSupport5G);
        Logger.d(TAG,"decode() labelUrlList：" + product.labelUrlList);

        return product;
    }

    /**
     * 拆包接口，可封装在外部
     *
     * @param jo 完整参数的jo
     * @param product product
     */
    private static void decodeCoverages(JSONObject jo, Product product) throws JSONException {
        // The coverage key is optional, but once present it must be an array of objects.
        // getJSONArray and getJSONObject throw on any other type, which fails the entire product
        // decode rather than skipping that entry.
        if (jo.has("coverageList")) {
            JSONArray jsonArray = jo.getJSONArray("coverageList");
            int size = jsonArray.length();
            JSONObject subObject = null;
            for (int i = 0; i < size; ++i) {
                subObject = jsonArray.getJSONObject(i);
                product.coverages.add(Coverage.decode(subObject));
            }
        }
    }

    /**
     * 本地商品过滤数据
     *
     * @param src 原数据
     * @return 过滤后的商品列表
     */
    public static List<Product> filterInValidData(List<Product> src) {
        List<Product> dec;
        // Null or empty input returns a new empty list rather than null, so callers can iterate
        // without a null check.
        if (src == null || src.size() == 0) {
            dec = new ArrayList<>(0);
            return dec;
        }

        Logger.i(TAG, "filter src size:" + src.size());

        // Products are checked in input order and kept in that order; the first rule a product
        // fails discards it, and later rules are not evaluated for it.
        dec = new ArrayList<>();
        String name;
        int limit;
        for (Product product : src) {
            name = product.getName();

            // 1、 套餐没有名字过滤
            if (TextUtils.isEmpty(name)) {
                Logger.i(TAG, "filter data, empty name ");
                continue;
            }

            // 2、 购买数量小于等于0且不是不限量的过滤
            limit = product.getLimit();
            // Only positive limits or exactly THRESHOLD_NO_LIMIT (-1) pass: a limit of 3 or -1 is
            // kept, while 0 or -2 is dropped. The empty if-branch is the pass path.
            if (limit > 0 || THRESHOLD_NO_LIMIT == limit) {
                // 通过
            } else {
                Logger.i(TAG, "filter data, bad limit:" + limit + ", name:" + name);
                continue;
            }

            // 3、 非人民币套餐过滤
            if (!"CNY".equalsIgnoreCase(product.getCurrency())) {
                // The comparison ignores case, so "cny" passes; a null currency fails because
                // equalsIgnoreCase(null) returns false.
                Logger.i(TAG, "filter data, no CNY , name:" + name);
                continue;
            }

            // 4、 免费过滤
            if (product.getPrice() <= 0) {
                // Only price is tested; discountPrice plays no part, so a product with price 100
                // and discountPrice 0 is kept.
                Logger.i(TAG, "filter free data, name:" + name);
                continue;
            }

            // 通过的数据
            dec.add(product);
        }

        Logger.i(TAG, "filter dec size:" + dec.size());

        return dec;
    }

    public String getPid() {
        return id;
    }

    public void setPid(String id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArrivalExeState() {
        return arrivalExeState;
    }

    public ProductDiscount getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(ProductDiscount productDiscount) {
        this.productDiscount = productDiscount;
    }

    public void setCycleNumber(int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public int getCycleNumber() {
        return cycleNumber;
    }

    @Override
    public String store() {
        // Writes the local persistence format, whose keys differ from the server format that
        // decode reads. isdefault becomes boolean isDefault, coverageList becomes coverages,
        // arrivalExecute becomes arrivalExeState and discount becomes productDiscount. The result
        // must therefore be read back with restore, not decode.
        JSONObject object = new JSONObject();
        try {
            // org.json's put with a null value removes the key instead of storing null, so null
            // string fields are omitted and come back from restore as empty strings. A null name
            // stored and restored becomes "", which filterInValidData would then drop.
            object.put("id", id);
            object.put("isDefault", isDefault);
            object.put("name", name);
            object.put("price", price);
            object.put("currency", currency);
            object.put("limit", limit);
            object.put("ver", ver);
            object.put("detail", detail);
            object.put("cycle", cycle);
            object.put("threshold", threshold);
            object.put("priceText", priceText);
            object.put("cycleText", cycleText);
            object.put("thresholdText", thresholdText);
            object.put("remark", remark);
            object.put("coverText", coverText);
            object.put("description", description);
            object.put("introduction", introduction);
            object.put("icon", icon);
            object.put("providerName", providerName);
            object.put("discountPrice", discountPrice);
            object.put("bookValidBegin", bookValidBegin);
            object.put("bookValidEnd", bookValidEnd);
            object.put("bookValidity", bookValidity);
            object.put("type", type);

            // Each coverage is nested as its own stored string rather than as a JSON object, and
            // null entries are skipped; restore mirrors this by calling getString on each element.
            List<String> tmpStringList = new ArrayList<>(coverages.size());
            for (Coverage coverage : coverages) {
                if (coverage != null) {
                    tmpStringList.add(coverage.store());
                }
            }
            object.put("coverages", new JSONArray(tmpStringList));
            object.put("newCoverages", newCoverages);
            object.put("arrivalExeState", arrivalExeState);

            if (null != productDiscount) {
                object.put("productDiscount", productDiscount.store());
            }
            object.put("cycleNumber", cycleNumber);
            object.put("durationText",durationText);
            object.put("trafficText",trafficText);
            object.put("trafficDesc",trafficDesc);
            object.put("customizable",customizable);
            object.put("packageType",packageType);
            object.put("isSupport5G",isSupport5G);
            // An empty or null label list writes no key, so after restore into a fresh object the
            // list is null rather than empty.
            if (!ArrayUtils.isEmpty(labelUrlList)) {
                object.put("labelUrlList",new JSONArray(labelUrlList));
            }
            Logger.d(TAG,"store() isSupport5G：" + isSupport5G);
            Logger.d(TAG,"store() labelUrlList：" + labelUrlList);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Any JSONException makes store return null instead of a partial string; restore
            // treats that null as empty input and leaves its target untouched.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty data is logged and ignored, leaving every field at its current value; copy
        // therefore yields a default product when store returned null.
        if (StringUtils.isEmpty(data)) {
            Logger.e(TAG, "Restore Product failed! For the store string is null or empty!");
            return;
        }
        // A JSONException part-way through stops the remaining reads. Fields assigned before the
        // failure are already overwritten, while later ones such as newCoverages and labelUrlList
        // keep their previous values.
        try {
            JSONObject object = new JSONObject(data);
            // Every scalar field is read with opt-methods, so a missing key resets the field to
            // "", 0, 0L or false instead of keeping its earlier value; unlike decode, no key is
            // mandatory here.
            id = object.optString("id");
            isDefault = object.optBoolean("isDefault");
            name = object.optString("name");
            price = object.optInt("price");
            currency = object.optString("currency");
            limit = object.optInt("limit");
            ver = object.optLong("ver");
            detail = object.optString("detail");
            cycle = object.optInt("cycle");
            threshold = object.optInt("threshold");
            priceText = object.optString("priceText");
            cycleText = object.optString("cycleText");
            thresholdText = object.optString("thresholdText");
            remark = object.optString("remark");
            coverText = object.optString("coverText");
            description = object.optString("description");
            introduction = object.optString("introduction");
            icon = object.optString("icon");
            providerName = object.optString("providerName");
            discountPrice = object.optInt("discountPrice");
            bookValidBegin = object.optString("bookValidBegin");
            bookValidEnd = object.optString("bookValidEnd");
            bookValidity = object.optInt("bookValidity");
            type = object.optInt("type");

            JSONArray coverageInfos;
            // Restored coverages are appended to the final list, which is not cleared first. An
            // object that already holds two coverages ends up with four after restoring two more;
            // copy avoids this by restoring into a new instance.
            if (object.has("coverages")) {
                coverageInfos = object.getJSONArray("coverages");
                for (int i = 0; i < coverageInfos.length(); ++i) {
                    Coverage tmpCoverage = new Coverage();
                    tmpCoverage.restore(coverageInfos.getString(i));
                    coverages.add(tmpCoverage);
                }
            }

            newCoverages = object.optString("newCoverages", "");
            arrivalExeState = object.optInt("arrivalExeState", 0);

            // The discount is recreated only when the key was stored; otherwise the current
            // productDiscount, null on a new instance, is kept.
            if (object.has("productDiscount")) {
                productDiscount = new ProductDiscount();
                productDiscount.restore(object.optString("productDiscount"));
            }
            cycleNumber = object.optInt("cycleNumber");
            durationText = object.optString("durationText");
            trafficText = object.optString("trafficText");
            trafficDesc = object.optString("trafficDesc");
            customizable = object.optInt("customizable");
            packageType = object.optInt("packageType");
            isSupport5G = object.optInt("isSupport5G",0);
            // Unlike the scalar fields, labelUrlList is replaced only when the key exists, so an
            // absent key keeps whatever list the object already had; empty entries are filtered
            // out just as in decode.
            JSONArray labelUrlArray = object.optJSONArray("labelUrlList");
            if (labelUrlArray != null) {
                labelUrlList = new ArrayList<>();
                for (int i = 0 , len = labelUrlArray.length(); i < len; i++) {
                    String str = labelUrlArray.optString(i);
                    if (!StringUtils.isEmpty(str)) {
                        labelUrlList.add(str);
                    }
                }
            }
            Logger.d(TAG,"restore() isSupport5G：" + isSupport5G);
            Logger.d(TAG,"restore() labelUrlList：" + labelUrlList);
        } catch (JSONException e) {
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the "
                    + "JSONException: " + e.getMessage());
            Logger.e(TAG,
                    "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * 返回产品覆盖国家是否存在
     *
     * @param mcc Mobile Country Code
     * @return true if exist
     */
    public boolean isContainsCoverage(String mcc) {
        // Returns false without scanning when there are no coverages or the MCC is null or empty.
        // Otherwise it walks each coverage's country list and returns true on the first exact,
        // case-sensitive match, so "460" does not match " 460".
        if (ArrayUtils.isEmpty(coverages) || StringUtils.isEmpty(mcc)) {
            return false;
        }
        List<Coverage.CountryInfo> countryInfoList;
        for (Coverage coverage : coverages) {
            countryInfoList = coverage.getCountryInfoList();
            // A coverage whose country list is null or empty is skipped, and the search continues
            // with the next coverage.
            if (countryInfoList != null && !countryInfoList.isEmpty()) {
                for (Coverage.CountryInfo countryInfo : countryInfoList) {
                    if ((countryInfo != null) && mcc != null && mcc.equals(
                            countryInfo.getMcc())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * copy 函数，经 store/restore 复制当前对象
     */
    public Product copy() {
        // The copy shares no lists with this object, because every field is rebuilt from the
        // stored JSON string. It holds only what store writes, so a null string field comes back
        // as "" and an empty labelUrlList comes back as null.
        Product product = new Product();
        product.restore(store());
        return product;
    }
}
