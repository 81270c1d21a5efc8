/*
 * Fetches discount coupon data from the server and forwards cache reads and update requests to
 * DiscountCouponsCache. getData runs three gates in order: not on the master network, key
 * agreement with argument 4 returning 0, and a non-null server response with code 0. Any failed
 * gate logs and returns null; otherwise the coupon type infos are wrapped in new cache data. The
 * cache's own getData routes back into this getData, while getDataWithoutCheck and update call
 * into the cache singleton.
 */
package com.huawei.android.vsim.cache.discountcoupon;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.DiscountCouponRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.discountcoupon.DiscountCouponService;
import com.huawei.skytone.service.discountcoupon.DiscountCouponsCacheData;
import com.huawei.skytone.service.vsim.VSimUtilService;

/**
 * 优惠券服务
 */
@HiveService(from = DiscountCouponService.class,
        name = "DiscountCouponService",
        authority = "com.huawei.skytone.main")
public class DiscountCouponsServiceImpl implements DiscountCouponService {
    private static final String TAG = "DiscountCouponService";

    /**
     * getData
     *
     * @return data
     */
    @Override
    public DiscountCouponsCacheData getData() {

        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            Logger.i(TAG, "getData stopped, master net");
            return null;
        }

        // Any nonzero key agreement result stops here, before the server request is sent.
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "DiscountCouponsCache device dh is not vaild");
            return null;
        }

        DiscountCouponRsp rsp = ServerInterface.getInstance().getDiscountCouponInfos(null);
        if (rsp == null) {
            Logger.e(TAG, "getDiscountCouponInfos response empty");
            return null;
        } else if (rsp.getCode() != 0) {
            Logger.e(TAG, "getDiscountCouponInfos response e code: " + rsp.getCode());
            return null;
        } else {
            return new DiscountCouponsCacheData(rsp.getCouponTypeInfos());
        }

    }

    /**
     * getDataWithoutCheck
     *
     * @return data
     */
    @Override
    public DiscountCouponsCacheData getDataWithoutCheck() {
        // Reads what the cache already holds through its unchecked accessor instead of calling the
        // server.
        return DiscountCouponsCache.getInstance().getCacheDataWithoutCheck();
    }

    /**
     * 通知update
     */
    @Override
    public void update() {
        DiscountCouponsCache.getInstance().update();
    }
}
