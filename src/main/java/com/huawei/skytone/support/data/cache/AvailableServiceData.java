/*
 * Turns four kinds of service source models (activated orders, activated coupons, available orders
 * and coupon infos) into one flat record that list and display code can read the same way. The
 * nested Builder picks the source type, stamps an event type and an item type, and copies names,
 * ids, validity dates, sort dates, thresholds and coverages from the nested order trade, product
 * or coupon. The record moves between components as a Parcel, whose write and read orders must
 * match field for field. It is persisted as JSON through store and restore. The show and recommend
 * helpers at the end choose coupon or order data by the event type.
 */
package com.huawei.skytone.support.data.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.OrderRecord;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable.Creator itself as well as exposing the static CREATOR, so an instance can
 * also unparcel; both paths end in the Parcel constructor.
 */
public class AvailableServiceData implements Parcelable, Parcelable.Creator<AvailableServiceData>, Storable {
    private static final String TAG = "AvailableServiceData";

    /**
     * Item type values, held in itemType; the builders use 0 for available orders and coupons and
     * 3 for activated ones.
     */
    public static final int AVAILABLE_SERVICE_AVAILABLE_TYPE = 0;
    public static final int AVAILABLE_SERVICE_BUY_TYPE = 1;
    public static final int AVAILABLE_SERVICE_DES_TYPE = 2;
    public static final int AVAILABLE_SERVICE_ACTIVATE_TYPE = 3;

    /**
     * Event type values, held in type; 2 and 4 mark coupon records, which the show helpers send
     * down the coupon path, while every other value takes the order path.
     */
    public static final int EVENT_TYPE_ORDER = 1;
    public static final int EVENT_TYPE_COUPON = 2;
    public static final int EVENT_TYPE_ACTIVATE_ORDER = 3;
    public static final int EVENT_TYPE_ACTIVATE_COUPON = 4;
    public static final int EVENT_TYPE_CARD = 5;
    public static final int EVENT_TYPE_ACTIVATE_CARD = 6;

    /**
     * Neither written to the Parcel nor to the stored JSON, so a record rebuilt from a Parcel has
     * item type 0, and restore leaves the current value unchanged.
     */
    private int itemType;
    private boolean usable;
    private boolean visible;
    private String name;
    private String description;
    private String logoUrl;
    private String validBegin;
    private String validEnd;
    private int validType;
    /**
     * Copied as text from the source's update time, order time or take time, depending on which
     * builder ran.
     */
    private String sortDate;
    private String id;
    private int cycle;
    private int threshold;
    private int count;
    private int type;
    /**
     * Builders set this to the empty string only inside the branch that copies the nested product
     * or coupon; otherwise it stays null.
     */
    private String lable;

    private String pid;
    private List<Coverage> coverages;
    private ActivatedOrder activatedOrder;
    private ActivatedCoupon activatedCoupon;
    private AvailableOrder availableOrder;
    private CouponInfo couponInfo;
    private Product product;
    private OrderTrade orderTrade;
    private OrderRecord record;
    private DiscountCouponInfo discountCouponInfo;

    /**
     * Carried only through store and restore, not through the Parcel.
     */
    private boolean hasDiscountCoupon = false;

    public DiscountCouponInfo getDiscountCouponInfo() {
        return discountCouponInfo;
    }

    public void setDiscountCouponInfo(DiscountCouponInfo discountCouponInfo) {
        this.discountCouponInfo = discountCouponInfo;
    }

    /**
     * Used by the builders and by callers that fill a record through restore.
     */
    public AvailableServiceData() {
    }

    /**
     * Reads eighteen values in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later read. Fields it does not read keep their defaults, such
     * as itemType, coverages and the activated and available order objects.
     */
    protected AvailableServiceData(Parcel parcel) {
        name = parcel.readString();
        description = parcel.readString();
        logoUrl = parcel.readString();
        validBegin = parcel.readString();
        validEnd = parcel.readString();
        validType = parcel.readInt();
        sortDate = parcel.readString();
        id = parcel.readString();
        cycle = parcel.readInt();
        threshold = parcel.readInt();
        count = parcel.readInt();
        type = parcel.readInt();
        // The four nested objects come back through Java serialization in the order record,
        // product, order trade, coupon, each passed through ClassCastUtils with its expected
        // class.
        record = ClassCastUtils.cast(parcel.readSerializable(), OrderRecord.class);
        product = ClassCastUtils.cast(parcel.readSerializable(), Product.class);
        orderTrade = ClassCastUtils.cast(parcel.readSerializable(), OrderTrade.class);
        couponInfo = ClassCastUtils.cast(parcel.readSerializable(), CouponInfo.class);
        lable = parcel.readString();
        pid = parcel.readString();
    }

    /**
     * Static factories, one per source type, each returning a fresh record; a null source yields a
     * record with only type and itemType set.
     */
    public static class Builder {
        /**
         * Build com.huawei.skytone.support.data.cache.AvailableServiceData from
         * com.huawei.skytone.support.data.model.ActivatedOrder
         */
        public static AvailableServiceData build(ActivatedOrder activatedOrder) {
            // Type and item type are set before the null check, so even a null activated order
            // gives a record marked as event type 3 and item type 3.
            AvailableServiceData availableServiceData = new AvailableServiceData().setActivatedOrder(
                    activatedOrder).setType(EVENT_TYPE_ACTIVATE_ORDER).setItemType(
                    AVAILABLE_SERVICE_ACTIVATE_TYPE);
            if (activatedOrder == null) {
                return availableServiceData;
            }

            // For an activated order the sort key is its update time, while the available-order
            // builder uses the trade's order time.
            availableServiceData.setSortDate(activatedOrder.getUpdateTime());
            OrderTrade orderTrade = activatedOrder.getOrderTrade();
            if (orderTrade != null) {
                // Id, validity window and name come from the order trade; validType is not copied
                // here, so it stays 0 for activated orders.
                availableServiceData.setId(orderTrade.getOrderId()).setOrderTrade(orderTrade).setValidBegin(
                        orderTrade.getValidBegin()).setValidEnd(orderTrade.getValidEnd()).setName(
                        orderTrade.getName());
            }

            Product product = activatedOrder.getProduct();
            if (product != null) {
                // The product supplies pid, icon, description, cycle, threshold and coverages; a
                // null product leaves those null or 0 and lable null.
                availableServiceData.setPid(product.getPid()).setProduct(product).setLogoUrl(product.getIcon())
                        .setDescription(product.getDescription()).setCycle(product.getCycle()).setThreshold(
                        product.getThreshold()).setCoverages(product.getCoverages()).setLable("");
            }

            return availableServiceData;
        }

        /**
         * Build com.huawei.skytone.support.data.cache.AvailableServiceData from
         * com.huawei.skytone.support.data.model.ActivatedCoupon
         */
        public static AvailableServiceData build(ActivatedCoupon activatedCoupon) {
            AvailableServiceData availableServiceData = new AvailableServiceData();
            // Same pattern for activated coupons: event type 4, item type 3, and the source
            // reference kept even when it is null.
            availableServiceData.setActivatedCoupon(activatedCoupon).setType(
                    EVENT_TYPE_ACTIVATE_COUPON).setItemType(AVAILABLE_SERVICE_ACTIVATE_TYPE);
            if (activatedCoupon == null) {
                return availableServiceData;
            }
            // The id here is the activated coupon's order id, not the coupon id that the
            // coupon-info builder uses.
            availableServiceData.setId(activatedCoupon.getOrderId());
            availableServiceData.setSortDate(activatedCoupon.getUpdateTime());
            CouponInfo couponInfo = activatedCoupon.getCouponInfo();
            if (couponInfo != null) {
                // The coupon's brand serves as the record name; cycle and description are not
                // copied, so they stay 0 and null.
                availableServiceData.setCouponInfo(couponInfo).
                        setPid(couponInfo.getProductId()).
                        setLogoUrl(couponInfo.getLogoUrl()).
                        setName(couponInfo.getBrand()).
                        setCoverages(couponInfo.getCoverages()).
                        setThreshold(couponInfo.getThreshold()).
                        setValidType(couponInfo.getValidType()).
                        setValidBegin(couponInfo.getValidBegin()).
                        setValidEnd(couponInfo.getValidEnd()).
                        setLable("");
            }

            return availableServiceData;
        }

        /**
         * Build com.huawei.skytone.support.data.cache.AvailableServiceData from
         * com.huawei.skytone.support.data.model.AvailableOrder
         */
        public static AvailableServiceData build(AvailableOrder availableOrder) {
            AvailableServiceData availableServiceData = new AvailableServiceData();
            // Unlike the activated builders, this one stores the source itself only after the null
            // check.
            availableServiceData.setType(EVENT_TYPE_ORDER).setItemType(AVAILABLE_SERVICE_AVAILABLE_TYPE);
            if (availableOrder == null) {
                return availableServiceData;
            }
            // Trade and product references are stored even when null, and are then read below for
            // the flat fields.
            availableServiceData.setAvailableOrder(availableOrder).setOrderTrade(availableOrder.getOrderTrade())
                    .setProduct(availableOrder.getProduct());
            OrderTrade orderTrade = availableOrder.getOrderTrade();
            if (orderTrade != null) {
                // For available orders validType is copied and the sort key is the order time.
                availableServiceData.setId(orderTrade.getOrderId()).setValidType(orderTrade.getValidType())
                        .setValidBegin(orderTrade.getValidBegin()).setValidEnd(orderTrade.getValidEnd())
                        .setSortDate(orderTrade.getOrderTime()).setName(orderTrade.getName());
            }

            Product product = availableOrder.getProduct();
            if (product != null) {
                availableServiceData.setPid(product.getPid()).setLogoUrl(product.getIcon())
                        .setDescription(product.getDescription()).setCycle(product.getCycle())
                        .setThreshold(product.getThreshold()).setCoverages(product.getCoverages()).setLable("");
            }

            return availableServiceData;
        }

        /**
         * Build com.huawei.skytone.support.data.cache.AvailableServiceData from
         * com.huawei.skytone.support.data.model.CouponInfo
         */
        public static AvailableServiceData build(CouponInfo couponInfo) {
            AvailableServiceData availableServiceData = new AvailableServiceData();
            // A bare coupon gets event type 2 with the same item type 0 as an available order, so
            // only type tells the two apart.
            availableServiceData.setType(EVENT_TYPE_COUPON).setItemType(AVAILABLE_SERVICE_AVAILABLE_TYPE);
            if (couponInfo == null) {
                return availableServiceData;
            }
            // Id is the coupon id and the sort key is the take time; the name comes from the
            // brand.
            availableServiceData.setCouponInfo(couponInfo).setName(couponInfo.getBrand()).setId(
                    couponInfo.getCouponId()).setPid(couponInfo.getProductId()).setSortDate(
                    couponInfo.getTakeTime()).setLogoUrl(couponInfo.getLogoUrl()).setCoverages(
                    couponInfo.getCoverages()).setThreshold(couponInfo.getThreshold()).setValidType(
                    couponInfo.getValidType()).setValidBegin(couponInfo.getValidBegin()).setValidEnd(
                    couponInfo.getValidEnd()).setLable("");

            return availableServiceData;
        }
    }

    public boolean isHasDiscountCoupon() {
        return hasDiscountCoupon;
    }

    public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
        this.hasDiscountCoupon = hasDiscountCoupon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public int getType() {
        return type;
    }

    public String getSortDate() {
        return sortDate;
    }

    public int getCycle() {
        return cycle;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getLable() {
        return lable;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Most setters return this so the builders can chain them; setUsable, setVisible,
     * setHasDiscountCoupon and setDiscountCouponInfo return nothing and cannot sit in such a
     * chain.
     */
    public AvailableServiceData setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean getUsable() {
        return usable;
    }

    public String getPid() {
        return pid;
    }

    public List<Coverage> getCoverages() {
        return coverages;
    }

    public ActivatedOrder getActivatedOrder() {
        return activatedOrder;
    }

    public ActivatedCoupon getActivatedCoupon() {
        return activatedCoupon;
    }

    public AvailableOrder getAvailableOrder() {
        return availableOrder;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public Product getProduct() {
        return product;
    }

    public OrderTrade getOrderTrade() {
        return orderTrade;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public AvailableServiceData setDescription(String description) {
        this.description = description;
        return this;
    }

    public AvailableServiceData setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public AvailableServiceData setValidBegin(String validBegin) {
        this.validBegin = validBegin;
        return this;
    }

    public AvailableServiceData setValidEnd(String validEnd) {
        this.validEnd = validEnd;
        return this;
    }

    public AvailableServiceData setValidType(int validType) {
        this.validType = validType;
        return this;
    }

    public AvailableServiceData setSortDate(String sortDate) {
        this.sortDate = sortDate;
        return this;
    }

    public AvailableServiceData setId(String id) {
        this.id = id;
        return this;
    }

    public AvailableServiceData setCycle(int cycle) {
        this.cycle = cycle;
        return this;
    }

    public AvailableServiceData setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public AvailableServiceData setCount(int count) {
        this.count = count;
        return this;
    }

    public AvailableServiceData setType(int type) {
        this.type = type;
        return this;
    }

    public AvailableServiceData setRecord(OrderRecord record) {
        this.record = record;
        return this;
    }

    public AvailableServiceData setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public AvailableServiceData setCoverages(List<Coverage> coverages) {
        this.coverages = coverages;
        return this;
    }

    public AvailableServiceData setActivatedOrder(ActivatedOrder activatedOrder) {
        this.activatedOrder = activatedOrder;
        return this;
    }

    public AvailableServiceData setActivatedCoupon(ActivatedCoupon activatedCoupon) {
        this.activatedCoupon = activatedCoupon;
        return this;
    }

    public AvailableServiceData setAvailableOrder(AvailableOrder availableOrder) {
        this.availableOrder = availableOrder;
        return this;
    }

    public AvailableServiceData setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
        return this;
    }

    public AvailableServiceData setProduct(Product product) {
        this.product = product;
        return this;
    }

    public AvailableServiceData setOrderTrade(OrderTrade orderTrade) {
        this.orderTrade = orderTrade;
        return this;
    }

    public AvailableServiceData setName(String name) {
        this.name = name;
        return this;
    }

    public AvailableServiceData setLable(String lable) {
        this.lable = lable;
        return this;
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor, so add or move a value in both
     * places together. The fields usable, visible, coverages, activatedOrder, activatedCoupon,
     * availableOrder, discountCouponInfo and hasDiscountCoupon are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(logoUrl);
        parcel.writeString(validBegin);
        parcel.writeString(validEnd);
        parcel.writeInt(validType);
        parcel.writeString(sortDate);
        parcel.writeString(id);
        parcel.writeInt(cycle);
        parcel.writeInt(threshold);
        parcel.writeInt(count);
        parcel.writeInt(type);
        // writeSerializable requires these four model types to be Serializable; a null reference
        // is written as a null marker and reads back as null.
        parcel.writeSerializable(record);
        parcel.writeSerializable(product);
        parcel.writeSerializable(orderTrade);
        parcel.writeSerializable(couponInfo);
        parcel.writeString(lable);
        parcel.writeString(pid);
    }

    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null. So a null name is
            // absent from the output and restore reads it back as the empty string.
            json.put("name", name);
            json.put("description", description);
            json.put("logoUrl", logoUrl);
            json.put("validBegin", validBegin);
            json.put("validEnd", validEnd);
            json.put("validType", validType);
            json.put("sortDate", sortDate);
            json.put("id", id);
            json.put("cycle", cycle);
            json.put("threshold", threshold);
            json.put("count", count);
            json.put("type", type);
            // The discount coupon goes through Gson as text rather than through a store method of
            // its own.
            json.put("discountCouponInfo", GsonWrapper.toJSONString(discountCouponInfo));
            json.put("hasDiscountCoupon", hasDiscountCoupon);
            // Nested objects are written only when present; activatedCoupon is not written at all.
            if (record != null) {
                json.put("record", record.store());
            }
            if (product != null) {
                json.put("product", product.store());
            }
            if (activatedOrder != null) {
                json.put("activatedOrder", activatedOrder.store());
            }
            if (availableOrder != null) {
                json.put("availableOrder", availableOrder.store());
            }
            if (orderTrade != null) {
                json.put("orderTrade", orderTrade.store());
            }
            if (couponInfo != null) {
                json.put("couponInfo", couponInfo.store());
            }
            json.put("lable", lable);
            json.put("pid", pid);
        } catch (JSONException jsonException) {
            Logger.e(TAG, "occur error while store data");
            // A JSON error yields null rather than a partly built string, so callers must handle a
            // null result.
            return null;
        }

        return json.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty input leaves every field as it was.
        if (StringUtils.isEmpty(data)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() +
                    " failed! For the store string is null or empty!");
            return;
        }

        try {
            // A parse failure throws here before any field is assigned, so the record stays
            // unchanged.
            JSONObject json = new JSONObject(data);
            // optString and optInt fill absent keys with "" and 0. Fields that were null when
            // stored therefore come back as "" rather than null.
            name = json.optString("name");
            description = json.optString("description");
            logoUrl = json.optString("logoUrl");
            validBegin = json.optString("validBegin");
            validEnd = json.optString("validEnd");
            validType = json.optInt("validType");
            sortDate = json.optString("sortDate");
            id = json.optString("id");
            cycle = json.optInt("cycle");
            threshold = json.optInt("threshold");
            count = json.optInt("count");
            type = json.optInt("type");
            // Each nested field is replaced by a fresh instance even when its key is absent, in
            // which case its restore receives null. Code reading a restored record therefore sees
            // objects here, where a built record may hold null.
            record = new OrderRecord();
            record.restore(json.optString("record", null));
            product = new Product();
            product.restore(json.optString("product", null));
            activatedOrder = new ActivatedOrder();
            activatedOrder.restore(json.optString("activatedOrder", null));
            availableOrder = new AvailableOrder();
            availableOrder.restore(json.optString("availableOrder", null));
            orderTrade = new OrderTrade();
            orderTrade.restore(json.optString("orderTrade", null));
            couponInfo = new CouponInfo();
            couponInfo.restore(json.optString("couponInfo", null));
            lable = json.optString("lable");
            pid = json.optString("pid");
            // An absent key passes the empty string to GsonWrapper; the result for that case
            // depends on GsonWrapper.
            discountCouponInfo = GsonWrapper.parseObject(json.optString("discountCouponInfo"), DiscountCouponInfo.class);
            hasDiscountCoupon = json.optBoolean("hasDiscountCoupon");
        } catch (JSONException e) {
            Logger.d(TAG, "Restore " + getClass().getSimpleName() +
                    " failed! For the JSONException: " + e.getMessage());
            Logger.e(TAG, "Restore " + getClass().getSimpleName() +
                    " failed! For the JSONException");
        }
    }

    /**
     * Static creator that the Android framework looks up when unparceling; it builds through the
     * Parcel constructor.
     */
    public static final Creator<AvailableServiceData> CREATOR = new Creator<AvailableServiceData>() {
        @Override
        public AvailableServiceData createFromParcel(Parcel parcel) {
            return new AvailableServiceData(parcel);
        }

        @Override
        public AvailableServiceData[] newArray(int i) {
            return new AvailableServiceData[i];
        }
    };

    /**
     * Same behaviour as CREATOR, required because the class itself implements Parcelable.Creator.
     */
    @Override
    public AvailableServiceData createFromParcel(Parcel parcel) {
        return new AvailableServiceData(parcel);
    }

    @Override
    public AvailableServiceData[] newArray(int i) {
        return new AvailableServiceData[i];
    }

    /**
     * Entries are concatenated with no separator; for example, name "A" and description "B" give
     * "data: name=Adescription=B" followed by the rest.
     */
    public String toString() {
        String s = "data: ";
        s += "name=" + name;
        s += "description=" + this.description;
        // The logo URL and id are replaced by fixed text, so their values do not reach the string.
        s += "logoUrl=xxx";
        s += "validBegin=" + validBegin;
        s += "validEnd=" + validEnd;

        s += "validType=" + validType;

        s += "sortDate=" + sortDate;
        s += "id=xxx";
        s += "cycle=" + cycle;
        s += "threshold=" + threshold;
        s += "count=" + count;
        s += "type=" + type;
        // availableOrder is appended through its own toString and prints as null for records from
        // the other builders.
        s += "availableOrder=" + availableOrder;

        return s;
    }

    /**
     * Coupon records (type 2 or 4) read the coupon info; every other type, including the default
     * 0, reads the order trade and product.
     */
    public String getShowThreshold() {
        if (getType() == EVENT_TYPE_COUPON || getType() == EVENT_TYPE_ACTIVATE_COUPON) {
            return ProductInfoUtils.getCouponThreshold(getCouponInfo());
        } else {
            return ProductInfoUtils.getOrderThreshold(getOrderTrade(), getProduct());
        }
    }

    /**
     * A cycle of 0 or below gives null; a positive cycle is formatted by ProductInfoUtils.
     */
    public String getShowCycleStr() {
        int cycle = getShowCycle();
        if (cycle <= 0) {
            return null;
        }
        return ProductInfoUtils.formatSecondTimeData(cycle);
    }

    /**
     * Same type split as getShowThreshold; the cycle field copied by the builders is not read
     * here.
     */
    public int getShowCycle() {
        if (getType() == EVENT_TYPE_COUPON || getType() == EVENT_TYPE_ACTIVATE_COUPON) {
            return ProductInfoUtils.getCouponCycle(getCouponInfo());
        } else {
            return ProductInfoUtils.getOrderCycle(getOrderTrade(), getProduct());
        }
    }

    /**
     * 套餐推荐-套餐分期数
     *
     * @return Product's CycleText or ""
     */
    public String getRecommonCycle() {
        // Reads only the product, so records from the coupon builders, which set no product,
        // return "" and log an error.
        Product product = getProduct();
        if (null == product || null == product.getCycleText()) {
            Logger.e(TAG, "getOrderThreshold(),prodcut is null.");
            return "";
        }
        return product.getCycleText();
    }

    /**
     * 套餐推荐-获取套餐每期流量额度
     *
     * @return Product's ThresholdText or ""
     */
    public String getRecommonThreshold() {
        // Returns the empty string, not null, when the product or its threshold text is missing; a
        // found text is also written to the debug log.
        Product product = getProduct();
        if (null == product || null == product.getThresholdText()) {
            Logger.e(TAG, "getRecommonThreshold e, Product is null.");
            return "";
        }
        Logger.d(TAG, "getRecommonThreshold(), ThresholdText:" +
                product.getThresholdText());
        return product.getThresholdText();
    }
}
