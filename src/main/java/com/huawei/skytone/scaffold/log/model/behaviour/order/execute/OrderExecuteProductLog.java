/*
 * Records one product-browse event in the order_exec log group: a package id, the page it came
 * from and a remark, each marked by a LogNote with its output order. The execution type is fixed
 * to PRODUCT_BROWSE, whose value 2 matches the type "2" in the LogModel annotation, so the two
 * must change together.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.FromType;

/**
 * 执行类型为“浏览商品记录”log
 */
@LogModel(type = "2", group = "order_exec", version = "1")
public class OrderExecuteProductLog extends AppLog {

    /**
     * Fixes the Java serialization version id; changing it makes instances serialized under the
     * old id unreadable.
     */
    private static final long serialVersionUID = -6340649850461530128L;

    /**
     * 执行类型
     */
    @LogNote(value = "订单执行类型", order = 1, translateType = TranslateType.MAPPING,
             version = "1")
    private final OrderExecuteType type = OrderExecuteType.PRODUCT_BROWSE;

    /**
     * 套餐ID
     */
    @LogNote(value = "套餐ID", order = 2, version = "1")
    private String pid;

    /**
     * 页面来源
     */
    @LogNote(value = "页面来源", order = 3, translateType = TranslateType.MAPPING,
             version = "1")
    private FromType from;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 4, encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    /**
     * Returns the final PRODUCT_BROWSE constant set at construction; there is no setter, so every
     * instance reports the same type.
     */
    public OrderExecuteType getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }

    public FromType getFrom() {
        return from;
    }

    public void setFrom(FromType from) {
        this.from = from;
    }

    public String getRemark() {
        return remark;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
