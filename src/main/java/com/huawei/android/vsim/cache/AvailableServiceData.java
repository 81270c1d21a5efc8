/*
 * Flattens four kinds of source (a coupon, an available order, an activated coupon, an activated
 * order) into one Parcelable item that can be passed between Android components and asked for
 * display text. The nested Factory builds each item, setting a numeric type (2, 1, 4 and 3
 * respectively) and a status (0 for the first two, 3 for the activated ones), and copies names,
 * ids, dates and validity fields out of whichever sub-objects are non-null. The type later decides
 * whether validity text and values come from the coupon info or from the order trade and product.
 * Parceling writes and reads a fixed sequence of fields in the same order.
 */
package com.huawei.android.vsim.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.vsim.interfaces.model.ActivatedCoupon;
import com.huawei.android.vsim.interfaces.model.ActivatedOrder;
import com.huawei.android.vsim.interfaces.model.AvailableOrder;
import com.huawei.android.vsim.interfaces.model.CouponInfo;
import com.huawei.android.vsim.interfaces.model.Coverage;
import com.huawei.android.vsim.interfaces.model.OrderRecord;
import com.huawei.android.vsim.interfaces.model.OrderTrade;
import com.huawei.android.vsim.interfaces.model.Product;

import java.util.List;

import common.LogUtil;
import common.SerializableUtils;
import common.ValidityUtils;

public class AvailableServiceData implements Parcelable, Parcelable.Creator<AvailableServiceData>
{
    /**
     * Android looks up this static field when unparceling; it and the instance-level
     * createFromParcel/newArray below both build items through the Parcel constructor.
     */
    public static final Creator<AvailableServiceData> CREATOR =
            new Creator<AvailableServiceData>()
    {
        @Override
        public AvailableServiceData createFromParcel(Parcel parcel)
        {
            return new AvailableServiceData(parcel);
        }

        @Override
        public AvailableServiceData[] newArray(int i)
        {
            return new AvailableServiceData[i];
        }
    };

    private String name;

    private String description;

    private String logoUrl;

    private String validBegin;

    private String validEnd;

    private int validType;

    /**
     * Filled by the factory from the source's take time, order time or update time, depending on
     * which builder made the item.
     */
    private String sortDate;

    private String orderId;

    private int cycle;

    private int threshold;

    private List<Coverage> coverages;

    private int count;

    private int type;

    /**
     * Set by the factory to 0 or 3 but not written to the parcel, so it reads back as 0 after
     * unparceling.
     */
    private int status;

    /**
     * Of these objects only orderRecord, product, orderTrade and couponInfo travel through a
     * parcel; activatedCoupon, availableOrder and activatedOrder come back null.
     */
    private OrderRecord orderRecord;

    private ActivatedCoupon activatedCoupon;

    private AvailableOrder availableOrder;

    private CouponInfo couponInfo;

    private Product product;

    private OrderTrade orderTrade;

    private ActivatedOrder activatedOrder;

    private String remark;

    private String productId;

    public AvailableServiceData()
    {
    }

    /**
     * Must read exactly the sequence writeToParcel() writes: twelve strings and ints, four
     * serializables, then remark and productId. A new field has to go at the same position in both
     * methods, or every later value shifts into the wrong field.
     */
    protected AvailableServiceData(Parcel in)
    {
        this.name = in.readString();
        this.description = in.readString();
        this.logoUrl = in.readString();
        this.validBegin = in.readString();
        this.validEnd = in.readString();
        this.validType = in.readInt();
        this.sortDate = in.readString();
        this.orderId = in.readString();
        this.cycle = in.readInt();
        this.threshold = in.readInt();
        this.count = in.readInt();
        this.type = in.readInt();
        // Each serializable goes through SerializableUtils.cast with the expected class before it
        // is stored in its typed field.
        this.orderRecord = SerializableUtils.cast(in.readSerializable(), OrderRecord.class);
        this.product = SerializableUtils.cast(in.readSerializable(), Product.class);
        this.orderTrade = SerializableUtils.cast(in.readSerializable(), OrderTrade.class);
        this.couponInfo = SerializableUtils.cast(in.readSerializable(), CouponInfo.class);
        this.remark = in.readString();
        this.productId = in.readString();
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public String getSortDate()
    {
        return sortDate;
    }

    public String getRemark()
    {
        return remark;
    }

    public AvailableServiceData setStatus(int status)
    {
        this.status = status;
        return this;
    }

    public String getProductId()
    {
        return productId;
    }

    public CouponInfo getCouponInfo()
    {
        return couponInfo;
    }

    public Product getProduct()
    {
        return product;
    }

    public OrderTrade getOrderTrade()
    {
        return orderTrade;
    }

    public AvailableServiceData setDescription(String description)
    {
        this.description = description;
        return this;
    }

    public AvailableServiceData setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
        return this;
    }

    public AvailableServiceData setValidBegin(String validBegin)
    {
        this.validBegin = validBegin;
        return this;
    }

    public AvailableServiceData setValidEnd(String validEnd)
    {
        this.validEnd = validEnd;
        return this;
    }

    public AvailableServiceData setValidType(int validType)
    {
        this.validType = validType;
        return this;
    }

    public AvailableServiceData setSortDate(String sortDate)
    {
        this.sortDate = sortDate;
        return this;
    }

    public AvailableServiceData setOrderId(String orderId)
    {
        this.orderId = orderId;
        return this;
    }

    public AvailableServiceData setCycle(int cycle)
    {
        this.cycle = cycle;
        return this;
    }

    public AvailableServiceData setThreshold(int threshold)
    {
        this.threshold = threshold;
        return this;
    }

    public AvailableServiceData setType(int type)
    {
        this.type = type;
        return this;
    }

    public AvailableServiceData setProductId(String productId)
    {
        this.productId = productId;
        return this;
    }

    public AvailableServiceData setCoverages(List<Coverage> coverages)
    {
        this.coverages = coverages;
        return this;
    }

    public AvailableServiceData setActivatedOrder(ActivatedOrder activatedOrder)
    {
        this.activatedOrder = activatedOrder;
        return this;
    }

    public AvailableServiceData setActivatedCoupon(ActivatedCoupon activatedCoupon)
    {
        this.activatedCoupon = activatedCoupon;
        return this;
    }

    public AvailableServiceData setAvailableOrder(AvailableOrder availableOrder)
    {
        this.availableOrder = availableOrder;
        return this;
    }

    public AvailableServiceData setCouponInfo(CouponInfo couponInfo)
    {
        this.couponInfo = couponInfo;
        return this;
    }

    public AvailableServiceData setProduct(Product product)
    {
        this.product = product;
        return this;
    }

    public AvailableServiceData setOrderTrade(OrderTrade orderTrade)
    {
        this.orderTrade = orderTrade;
        return this;
    }

    public AvailableServiceData setName(String name)
    {
        this.name = name;
        return this;
    }

    public AvailableServiceData setRemark(String remark)
    {
        this.remark = remark;
        return this;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * A null sub-object is written as a null serializable and read back as null. Status, coverages
     * and the three activation and availability objects are not written, so they are lost on a
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.logoUrl);
        dest.writeString(this.validBegin);
        dest.writeString(this.validEnd);
        dest.writeInt(this.validType);
        dest.writeString(this.sortDate);
        dest.writeString(this.orderId);
        dest.writeInt(this.cycle);
        dest.writeInt(this.threshold);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeSerializable(this.orderRecord);
        dest.writeSerializable(this.product);
        dest.writeSerializable(this.orderTrade);
        dest.writeSerializable(this.couponInfo);
        dest.writeString(this.remark);
        dest.writeString(this.productId);
    }

    /**
     * Lets the class serve as its own Creator; it builds items the same way CREATOR does.
     */
    @Override
    public AvailableServiceData createFromParcel(Parcel parcel)
    {
        return new AvailableServiceData(parcel);
    }

    @Override
    public AvailableServiceData[] newArray(int i)
    {
        return new AvailableServiceData[i];
    }

    /**
     * Prints logoUrl and orderId as "xxx" and leaves out the nested objects. Fields are appended
     * without separators, so name "A" and description "B" print as "data: name=Adescription=B".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("data: ");
        sb.append("name=").append(name);
        sb.append("description=").append(description);
        sb.append("logoUrl=").append("xxx");
        sb.append("validBegin=").append(validBegin);
        sb.append("validEnd=").append(validEnd);
        sb.append("validType=").append(validType);
        sb.append("sortDate=").append(sortDate);
        sb.append("id=").append("xxx");
        sb.append("cycle=").append(cycle);
        sb.append("threshold=").append(threshold);
        sb.append("count=").append(count);
        sb.append("type=").append(type);
        return sb.toString();
    }

    /**
     * Both branches delegate to ValidityUtils. Any type other than 2 or 4, including 0 on an item
     * that was never given a type, uses orderTrade and product.
     */
    public String getValidityText()
    {
        // types 2 and 4 are coupons and take their validity from the coupon info
        if (getType() == 2 || getType() == 4)
        {
            return ValidityUtils.getCouponValidityText(getCouponInfo());
        }
        return ValidityUtils.getValidityText(getOrderTrade(), getProduct());
    }

    /**
     * Returns null instead of text for a value of zero or less: 0 gives null, while 30 is passed
     * on to formatValidityValueText.
     */
    public String getValidityValueText()
    {
        int value = getValidityValue();
        if (value <= 0)
        {
            return null;
        }
        return ValidityUtils.formatValidityValueText(value);
    }

    /**
     * Uses the same type split as getValidityText(), so an item from fromActivatedCoupon (type 4)
     * is measured by its couponInfo and one from fromActivatedOrder (type 3) by its orderTrade and
     * product.
     */
    public int getValidityValue()
    {
        if (getType() == 2 || getType() == 4)
        {
            return ValidityUtils.getCouponValidityValue(getCouponInfo());
        }
        return ValidityUtils.getValidityValue(getOrderTrade(), getProduct());
    }

    /**
     * Returns the product's cycle text, or "" when the product or that text is null, so callers
     * never get null.
     */
    public String getCycleText()
    {
        Product product = getProduct();
        if (null != product && null != product.getCycleText())
        {
            return product.getCycleText();
        }

        LogUtil.e("AvailableServiceData", "getOrderThreshold(),prodcut is null.");
        return "";
    }

    /**
     * Same fallback as getCycleText() but for the threshold text; text that is found is logged at
     * debug level before it is returned.
     */
    public String getThresholdText()
    {
        Product product = getProduct();
        if (null != product && null != product.getThresholdText())
        {
            LogUtil.d("AvailableServiceData", "getRecommonThreshold(), ThresholdText:"
                    + product.getThresholdText());
            return product.getThresholdText();
        }

        LogUtil.e("AvailableServiceData", "getRecommonThreshold e, Product is null.");
        return "";
    }

    /**
     * Each builder sets type and status before it checks for null input, so a null source still
     * yields an item with both set and everything else empty.
     */
    public static class Factory
    {
        /**
         * Builds a type 2, status 0 item. The coupon's id becomes orderId, its take time the sort
         * date and its brand the name; description and cycle are not set from a coupon.
         */
        public static AvailableServiceData fromCouponInfo(CouponInfo couponInfo)
        {
            AvailableServiceData item = new AvailableServiceData();
            item.setType(2).setStatus(0);

            if (null == couponInfo)
            {
                return item;
            }
            item.setCouponInfo(couponInfo).setName(couponInfo.getBrand())
                    .setOrderId(couponInfo.getCouponId()).setProductId(couponInfo.getProductId())
                    .setSortDate(couponInfo.getTakeTime()).setLogoUrl(couponInfo.getLogoUrl())
                    .setCoverages(couponInfo.getCoverages()).setThreshold(couponInfo.getThreshold())
                    .setValidType(couponInfo.getValidType()).setValidBegin(couponInfo.getValidBegin())
                    .setValidEnd(couponInfo.getValidEnd()).setRemark("");
            return item;
        }

        /**
         * Builds a type 1, status 0 item. orderTrade and product are stored even when null. Order
         * fields (id, validity, order time as the sort date) and product fields (pid, name, icon,
         * description, cycle, threshold, coverages) are then copied from whichever of the two is
         * non-null, and remark is set to "" only when a product exists.
         */
        public static AvailableServiceData fromAvailableOrder(AvailableOrder availableOrder)
        {
            AvailableServiceData item = new AvailableServiceData();

            item.setType(1).setStatus(0);

            if (null == availableOrder)
            {
                return item;
            }
            item.setAvailableOrder(availableOrder).setOrderTrade(availableOrder.getOrderTrade())
                    .setProduct(availableOrder.getProduct());

            OrderTrade orderTrade = availableOrder.getOrderTrade();
            if (null != orderTrade)
            {
                item.setOrderId(orderTrade.getOrderId()).setValidType(orderTrade.getValidType())
                        .setValidBegin(orderTrade.getValidBegin()).setValidEnd(orderTrade.getValidEnd())
                        .setSortDate(orderTrade.getOrderTime());
            }

            Product product = availableOrder.getProduct();
            if (null != product)
            {
                item.setProductId(product.getPid()).setName(product.getName())
                        .setLogoUrl(product.getIcon()).setDescription(product.getDescription())
                        .setCycle(product.getCycle()).setThreshold(product.getThreshold())
                        .setCoverages(product.getCoverages()).setRemark("");
            }
            return item;
        }

        /**
         * Builds a type 4, status 3 item and keeps the activated coupon itself even when null.
         * Unlike fromCouponInfo, orderId and the sort date come from the activated coupon (its
         * order id and update time), and only the remaining coupon fields come from its
         * couponInfo.
         */
        public static AvailableServiceData fromActivatedCoupon(ActivatedCoupon activatedCoupon)
        {
            AvailableServiceData item = new AvailableServiceData();

            item.setActivatedCoupon(activatedCoupon).setType(4).setStatus(3);

            if (null == activatedCoupon)
            {
                return item;
            }
            item.setOrderId(activatedCoupon.getOrderId());
            item.setSortDate(activatedCoupon.getUpdateTime());

            CouponInfo couponInfo = activatedCoupon.getCouponInfo();
            if (null != couponInfo)
            {
                item.setCouponInfo(couponInfo).setProductId(couponInfo.getProductId())
                        .setLogoUrl(couponInfo.getLogoUrl()).setName(couponInfo.getBrand())
                        .setCoverages(couponInfo.getCoverages()).setThreshold(couponInfo.getThreshold())
                        .setValidType(couponInfo.getValidType()).setValidBegin(couponInfo.getValidBegin())
                        .setValidEnd(couponInfo.getValidEnd()).setRemark("");
            }
            return item;
        }

        /**
         * Builds a type 3, status 3 item whose sort date is the activation record's update time.
         * orderTrade and product are stored only when non-null, together with the fields copied
         * from each.
         */
        public static AvailableServiceData fromActivatedOrder(ActivatedOrder activatedOrder)
        {
            AvailableServiceData item = new AvailableServiceData();

            item.setActivatedOrder(activatedOrder).setType(3).setStatus(3);

            if (null == activatedOrder)
            {
                return item;
            }
            item.setSortDate(activatedOrder.getUpdateTime());

            OrderTrade orderTrade = activatedOrder.getOrderTrade();
            if (null != orderTrade)
            {
                item.setOrderId(orderTrade.getOrderId()).setOrderTrade(orderTrade)
                        .setValidBegin(orderTrade.getValidBegin()).setValidEnd(orderTrade.getValidEnd());
            }

            Product product = activatedOrder.getProduct();
            if (null != product)
            {
                item.setProductId(product.getPid()).setProduct(product)
                        .setName(product.getName()).setLogoUrl(product.getIcon())
                        .setDescription(product.getDescription()).setCycle(product.getCycle())
                        .setThreshold(product.getThreshold()).setCoverages(product.getCoverages()).setRemark("");
            }
            return item;
        }
    }
}
