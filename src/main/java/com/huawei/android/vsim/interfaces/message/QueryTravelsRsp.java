/*
 * Decodes the travel-query reply in three layers. The base response parses the common JSON, Gson
 * maps the full text into a TravelResult, and a manual pass reads the optional trafficOrder object
 * into four lists of coupons and orders. The account ID is read last from the same base JSON.
 * Fields the reply does not contain stay null, so callers of the getters must handle null lists
 * and a null result. equals and hashCode cover all six data fields in the same fixed order.
 */
package com.huawei.android.vsim.interfaces.message;

import androidx.annotation.Keep;

import com.google.gson.JsonSyntaxException;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程查询结果
 */
@Keep
public class QueryTravelsRsp extends VSimResponse {

    private static final String TAG = "QueryTravelsRsp";

    /**
     * Travel data parsed by Gson from the whole reply; null until decode runs.
     */
    private TravelResult mResult;

    /**
     * This and the three lists below are set only when trafficOrder carries the matching key, and
     * are null otherwise.
     */
    private List<ActivatedCoupon> activatedCoupons;

    private List<ActivatedOrder> activatedOrders;

    private List<CouponInfo> availableCoupons;

    private List<AvailableOrder> availableOrders;

    private String accountId;

    /**
     * Lets a subclass that overrides this decline equality, keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof QueryTravelsRsp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof QueryTravelsRsp))
            return false;
        QueryTravelsRsp other = (QueryTravelsRsp) o;
        if (!other.canEqual(this))
            return false;
        TravelResult this$mResult = this.getMResult();
        TravelResult other$mResult = other.getMResult();
        if (this$mResult == null ? other$mResult != null : !this$mResult.equals(other$mResult))
            return false;
        List<ActivatedCoupon> this$activatedCoupons = this.getActivatedCoupons();
        List<ActivatedCoupon> other$activatedCoupons = other.getActivatedCoupons();
        if (this$activatedCoupons == null ? other$activatedCoupons != null : !this$activatedCoupons
                .equals(other$activatedCoupons))
            return false;
        List<ActivatedOrder> this$activatedOrders = this.getActivatedOrders();
        List<ActivatedOrder> other$activatedOrders = other.getActivatedOrders();
        if (this$activatedOrders == null ? other$activatedOrders != null : !this$activatedOrders
                .equals(other$activatedOrders))
            return false;
        List<CouponInfo> this$availableCoupons = this.getAvailableCoupons();
        List<CouponInfo> other$availableCoupons = other.getAvailableCoupons();
        if (this$availableCoupons == null ? other$availableCoupons != null : !this$availableCoupons
                .equals(other$availableCoupons))
            return false;
        List<AvailableOrder> this$availableOrders = this.getAvailableOrders();
        List<AvailableOrder> other$availableOrders = other.getAvailableOrders();
        if (this$availableOrders == null ? other$availableOrders != null : !this$availableOrders
                .equals(other$availableOrders))
            return false;
        String this$accountId = this.getAccountId();
        String other$accountId = other.getAccountId();
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        TravelResult $mResult = this.getMResult();
        // Each field folds in as result * 59 plus its hash, with 43 for null, in the same order
        // that equals compares them; every instance whose six fields are all null gets the same
        // hash.
        result = result * 59 + ($mResult == null ? 43 : $mResult.hashCode());
        List<ActivatedCoupon> $activatedCoupons = this.getActivatedCoupons();
        result = result * 59 + ($activatedCoupons == null ? 43 : $activatedCoupons.hashCode());
        List<ActivatedOrder> $activatedOrders = this.getActivatedOrders();
        result = result * 59 + ($activatedOrders == null ? 43 : $activatedOrders.hashCode());
        List<CouponInfo> $availableCoupons = this.getAvailableCoupons();
        result = result * 59 + ($availableCoupons == null ? 43 : $availableCoupons.hashCode());
        List<AvailableOrder> $availableOrders = this.getAvailableOrders();
        result = result * 59 + ($availableOrders == null ? 43 : $availableOrders.hashCode());
        String $accountId = this.getAccountId();
        result = result * 59 + ($accountId == null ? 43 : $accountId.hashCode());
        return result;
    }

    public TravelResult getMResult() {
        return this.mResult;
    }

    public List<ActivatedCoupon> getActivatedCoupons() {
        return this.activatedCoupons;
    }

    public List<ActivatedOrder> getActivatedOrders() {
        return this.activatedOrders;
    }

    public List<CouponInfo> getAvailableCoupons() {
        return this.availableCoupons;
    }

    public List<AvailableOrder> getAvailableOrders() {
        return this.availableOrders;
    }

    public String getAccountId() {
        return this.accountId;
    }

    @Override
    public JSONObject decode(String resp) throws VSimException {
        JSONObject respJson = null;
        try {
            // The base decoder returns the parsed JSON that parseAvailableService and the
            // accountID lookup read below.
            respJson = super.decode(resp);
            // Parses the raw text, not respJson, and passes ComposedTravelInfo.BUILDER to
            // GsonWrapper. Only a Gson syntax error is caught in this method; JSON errors from the
            // next step arrive already wrapped as VSimException.
            mResult = GsonWrapper.parseObject(resp, TravelResult.class, ComposedTravelInfo.BUILDER);
            parseAvailableService(respJson);
            // optString falls back to an empty string, so after a successful decode accountId is
            // empty rather than null when the key is missing.
            accountId = respJson.optString("accountID", "");
        } catch (JsonSyntaxException e) {
            LogX.d(TAG, "exception occured: " + e.getMessage());
            throw new VSimException("JSONException in parse query sync config response:" + e.getMessage());
        }
        // Returns the base decoder's JSON so a caller can read further fields from it.
        return respJson;
    }

    /**
     * 解析可用服务
     *
     * @param response 返回json串
     * @throws VSimException 业务异常
     */
    private void parseAvailableService(JSONObject response) throws VSimException {
        try {
            // A reply without trafficOrder is valid and leaves all four lists as they were.
            if (!response.has("trafficOrder")) {
                return;
            }

            // getJSONObject and getJSONArray throw when a present key holds the wrong type, for
            // example trafficOrder given as a string; that JSONException is rethrown as
            // VSimException.
            JSONObject available = response.getJSONObject("trafficOrder");
            // Each key is checked on its own, so a trafficOrder that holds only availableOrders
            // sets that one list and leaves the other three untouched.
            if (available.has("activatedCoupons")) {
                activatedCoupons = ActivatedCoupon.decodeList(available.getJSONArray("activatedCoupons"));
            }

            if (available.has("activatedOrders")) {
                activatedOrders = ActivatedOrder.decodeList(available.getJSONArray("activatedOrders"));
            }

            if (available.has("availableCoupons")) {
                availableCoupons = CouponInfo.decodeList(available.getJSONArray("availableCoupons"));
            }

            if (available.has("availableOrders")) {
                availableOrders = AvailableOrder.decodeList(available.getJSONArray("availableOrders"));
            }
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse getavailableservices: " + e.getMessage());
        }
    }
}
