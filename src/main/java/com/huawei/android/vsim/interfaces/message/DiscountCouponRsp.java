/*
 * Response for the coupon detail query. After the base decode checks the result code, the whole
 * body is parsed again with Gson into a temporary instance, and that instance's coupon list is
 * appended to this one.
 */
package com.huawei.android.vsim.interfaces.message;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.CouponTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券信息查询应答报文对象
 *
 */
public class DiscountCouponRsp extends VSimResponse {

    /**
     * SerializedName ties this field to the "couponTypeInfos" key that Gson reads in decode.
     */
    @SerializedName("couponTypeInfos")
    private List<CouponTypeInfo> couponTypeInfos = new ArrayList<CouponTypeInfo>();

    public List<CouponTypeInfo> getCouponTypeInfos() {
        return couponTypeInfos;
    }

    public void setCouponTypeInfos(List<CouponTypeInfo> list) {
        this.couponTypeInfos = list;
    }

    /**
     * 将打包好的报文的body部分用具体北向vsim协议定义的规则解析为具体对象。
     *
     * @param body 打包时的body域
     * @return 返回通用内部json节点 外部可根据需要使用
     * @throws VSimException VSIM层异常时抛出的异常
     */
    @Override
    public JSONObject decode(String body) throws VSimException {
        JSONObject json = super.decode(body);
        // A non-zero code returns null and leaves the list untouched.
        if (getCode() != 0) {
            return null;
        }

        // Parses the raw body string, not the JSONObject, so field mapping comes from the
        // SerializedName annotation.
        DiscountCouponRsp discountCouponRsp = GsonWrapper.parseObject(body, DiscountCouponRsp.class);
        if (discountCouponRsp == null) {
            Logger.d("VSimResponse", "couponTypeInfos is null");
            return json;
        }

        // addAll appends rather than replaces, so entries from each successful decode accumulate
        // in this list.
        this.couponTypeInfos.addAll(discountCouponRsp.couponTypeInfos);

        return json;
    }
}
