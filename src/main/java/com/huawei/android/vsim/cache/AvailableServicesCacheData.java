/*
 * Wraps the cached list of available and activated service orders and coupons, holding at most one
 * of two versioned payloads at a time. The list-taking constructor, and restore of a version-2
 * string, fill the V2 payload. Restore of a version-1 string fills the V1 payload and drops V2.
 * store writes whichever payload is set, checking V2 first. The list getters and the clear methods
 * read and edit only the V2 payload, so a V1-restored or error-code instance reports empty lists.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.ActivatedCoupon;
import com.huawei.android.vsim.interfaces.model.ActivatedOrder;
import com.huawei.android.vsim.interfaces.model.AvailableOrder;
import com.huawei.android.vsim.interfaces.model.CouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.BaseData;
import common.Logger;
import common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * for available services cache data
 *
 */
public class AvailableServicesCacheData extends BaseData implements Serializable {
    private static final long serialVersionUID = 8001726027787976613L;

    private static final String TAG = "AvailableServicesCacheData";

    /**
     * Set only by restore of a version-1 string; whenever it is set, mDataV2 is null.
     */
    private AvailableServicesCacheDataV1 mDataV1;

    private AvailableServicesCacheDataV2 mDataV2;

    /**
     * Builds a result that carries only a code. Both payloads stay null, so store returns an empty
     * string and every list getter returns a new empty list.
     */
    public AvailableServicesCacheData(int errCode)
    {
        setCode(errCode);
    }

    /**
     * The lists go to the V2 payload as they are, with null ones replaced by empty lists, so later
     * edits through the clear methods also change the caller's lists.
     */
    public AvailableServicesCacheData(List<ActivatedCoupon> activatedCoupons, List<ActivatedOrder> activatedOrders,
        List<CouponInfo> couponInfos, List<AvailableOrder> availableOrders) {
        mDataV1 = null;
        mDataV2 = new AvailableServicesCacheDataV2(activatedCoupons, activatedOrders, couponInfos, availableOrders);
    }

    /**
     * When V2 is set, this returns the payload's own list rather than a copy. The empty list
     * returned otherwise is detached, so adding to it changes nothing.
     */
    public List<ActivatedCoupon> getActivatedCoupons() {
        if (mDataV2 == null) {
            Logger.info(TAG, "getActivatedCoupons fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getActivatedCoupons();
    }

    public List<ActivatedOrder> getActivatedOrders() {
        if (mDataV2 == null) {
            Logger.info(TAG, "getActivatedOrders fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getActivatedOrders();
    }

    public List<CouponInfo> getAvailableCoupons() {
        if (mDataV2 == null) {
            Logger.info(TAG, "getAvailableCoupons fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getAvailableCoupons();
    }

    public List<AvailableOrder> getAvailableOrders() {
        if (mDataV2 == null) {
            Logger.info(TAG, "getAvailableOrders fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getAvailableOrders();
    }

    public AvailableServicesCacheDataV1 getDataV1() {
        return mDataV1;
    }

    public AvailableServicesCacheDataV2 getDataV2() {
        return mDataV2;
    }

    /**
     * store data content
     *
     * @return data content
     */
    @Override
    public String store() {
        // An empty string, not null, marks an instance with no payload. A V1 payload whose fields
        // are unset can still make this method return null.
        String retStr = "";
        if (mDataV2 != null) {
            Logger.info(TAG, "store version " + AvailableServicesCacheDataV2.VERSION);
            retStr = mDataV2.store();
        }
        else if (mDataV1 != null) {
            Logger.info(TAG, "store version " + AvailableServicesCacheDataV1.VERSION);
            retStr = mDataV1.store();
        }
        else {
            Logger.info(TAG, "store empty");
        }
        return retStr;
    }

    /**
     * restore data from string
     *
     * @param store data
     */
    @Override
    public void restore(String store) {
        if (StringUtils.isEmpty(store)) {
            Logger.error(TAG, "Restore AvailableServicesCacheData failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jObj = new JSONObject(store);
            // optInt yields 0 when the key is absent or not numeric. That falls to the default
            // branch and leaves both payloads untouched, as does any unknown version such as 3.
            int version = jObj.optInt("version");
            Logger.info(TAG, "version:" + version);

            switch (version) {
                case AvailableServicesCacheDataV1.VERSION:
                    mDataV1 = new AvailableServicesCacheDataV1();
                    mDataV1.restore(store);
                    // Clearing the other payload keeps only one version live, so store and the
                    // getters cannot report data left from an earlier restore.
                    mDataV2 = null;
                    break;
                case AvailableServicesCacheDataV2.VERSION:
                    mDataV2 = new AvailableServicesCacheDataV2(null, null, null, null);
                    mDataV2.restore(store);
                    mDataV1 = null;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Restore " + getClass().getSimpleName()
                    + " failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 清除缓存中与指定ID匹配的套餐记录
     * @param jsonData 用于匹配的ID
     */
    public void clearSpecificOrder(String jsonData) {
        // Does nothing for V1 or error-code instances, since the V1 payload has no activated or
        // available order lists.
        if (mDataV2 == null) {
            Logger.info(TAG, "clearSpecificOrder fail, dataV2 is null.");
            return;
        }
        // 清除指定已激活的套餐
        List<ActivatedOrder> activatedOrders = mDataV2.getActivatedOrders();
        // Removal goes through the iterator on the payload's own list, so the list must support
        // remove. Every element whose isIdMatch accepts jsonData is dropped, not just the first,
        // while null entries are kept.
        Iterator<ActivatedOrder> activatedOrderIterator = activatedOrders.iterator();
        while (activatedOrderIterator.hasNext()) {
            ActivatedOrder activatedOrder = activatedOrderIterator.next();
            if (activatedOrder == null) {
                continue;
            }
            if (activatedOrder.isIdMatch(jsonData)) {
                activatedOrderIterator.remove();
            }
        }
        // Writing the list back matters when the payload field was null and the getter handed out
        // a fresh list. Otherwise it stores the same list again.
        mDataV2.setActivatedOrders(activatedOrders);

        // 清除指定的可用套餐
        List<AvailableOrder> availableOrders = mDataV2.getAvailableOrders();
        Iterator<AvailableOrder> availableOrderIterator = availableOrders.iterator();
        while (availableOrderIterator.hasNext()) {
            AvailableOrder availableOrder = availableOrderIterator.next();
            if (availableOrder == null) {
                continue;
            }
            if (availableOrder.isIdMatch(jsonData)) {
                availableOrderIterator.remove();
            }
        }
        mDataV2.setAvailableOrders(availableOrders);
    }

    /**
     * 清除缓存中与指定ID匹配的减免券记录
     * @param jsonData 用于匹配的ID
     */
    public void clearSpecificCoupon(String jsonData) {
        if (mDataV2 == null) {
            Logger.info(TAG, "clearSpecificCoupon fail, dataV2 is null.");
            return;
        }
        // 清除指定已激活的减免券
        List<ActivatedCoupon> activatedCoupons = mDataV2.getActivatedCoupons();
        Iterator<ActivatedCoupon> activatedCouponIterator = activatedCoupons.iterator();
        while (activatedCouponIterator.hasNext()) {
            ActivatedCoupon activatedCoupon = activatedCouponIterator.next();
            if (activatedCoupon == null) {
                continue;
            }
            if (activatedCoupon.isIdMatch(jsonData)) {
                activatedCouponIterator.remove();
            }
        }
        // Written back for the same reason as in clearSpecificOrder. Activated and available
        // coupons are filtered independently, so one id can remove entries from both.
        mDataV2.setActivatedCoupons(activatedCoupons);

        // 清除指定的可用减免券
        List<CouponInfo> availableCoupons = mDataV2.getAvailableCoupons();
        Iterator<CouponInfo> availableCouponIterator = availableCoupons.iterator();
        while (availableCouponIterator.hasNext()) {
            CouponInfo couponInfo = availableCouponIterator.next();
            if (couponInfo == null) {
                continue;
            }
            if (couponInfo.isIdMatch(jsonData)) {
                availableCouponIterator.remove();
            }
        }
        mDataV2.setAvailableCoupons(availableCoupons);
    }
}
