/*
 * Response for "getavailableservices". After the base decode checks the result code, each of four
 * optional arrays is decoded by its model's decodeList into its own list. Callers read the lists
 * through the getters, and the setters can replace them afterwards.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用服务应答消息类
 *
 */
public class GetAvailableServicesRsp extends VSimResponse {

    private static final String TAG = "GetAvailableServicesRsp";

    /**
     * Each list stays null when its key is absent or the code is non-zero, so callers must check
     * for null.
     */
    private List<ActivatedCoupon> activatedCoupons;

    private List<ActivatedOrder> activatedOrders;

    private List<CouponInfo> availableCoupons;

    private List<AvailableOrder> availableOrders;

    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject json = super.decode(body);
            if (getCode() != 0) {
                return null;
            }

            // Checking the key first keeps a missing array from throwing; a present value that is
            // not an array throws JSONException, which is rewrapped.
            if (json.has("activatedCoupons")) {
                activatedCoupons = ActivatedCoupon.decodeList(json.getJSONArray("activatedCoupons"));
            }

            if (json.has("activatedOrders")) {
                activatedOrders = ActivatedOrder.decodeList(json.getJSONArray("activatedOrders"));
            }

            if (json.has("availableCoupons")) {
                availableCoupons = CouponInfo.decodeList(json.getJSONArray("availableCoupons"));
            }

            if (json.has("availableOrders")) {
                availableOrders = AvailableOrder.decodeList(json.getJSONArray("availableOrders"));
            }

            // Returns the parsed JSON on success, unlike GetAccountIdRsp, which returns null.
            return json;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse getavailableservices: " + e.getMessage());
        }
    }

    public List<ActivatedCoupon> getActivatedCoupons() {
        return activatedCoupons;
    }

    public void setActivatedCoupons(List<ActivatedCoupon> activatedCoupons) {
        this.activatedCoupons = activatedCoupons;
    }

    public List<ActivatedOrder> getActivatedOrders() {
        return activatedOrders;
    }

    public void setActivatedOrders(List<ActivatedOrder> activatedOrders) {
        this.activatedOrders = activatedOrders;
    }

    public List<CouponInfo> getAvailableCoupons() {
        return availableCoupons;
    }

    public void setAvailableCoupons(List<CouponInfo> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public List<AvailableOrder> getAvailableOrders() {
        return availableOrders;
    }

    public void setAvailableOrders(List<AvailableOrder> availableOrders) {
        this.availableOrders = availableOrders;
    }
}
