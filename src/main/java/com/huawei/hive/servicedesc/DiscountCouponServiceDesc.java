/*
 * Describes the discount coupon service as REMOTE under the main authority, binding
 * DiscountCouponService to DiscountCouponsServiceImpl and registering three methods that take no
 * parameters.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.cache.discountcoupon.DiscountCouponsServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.discountcoupon.DiscountCouponService;
import com.huawei.skytone.service.discountcoupon.DiscountCouponsCacheData;

import java.util.ArrayList;

/**
 *
 * 优惠券服务注册类
 */
public class DiscountCouponServiceDesc extends ServiceDesc {
    /**
     * 构造函数
     */
    public DiscountCouponServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "DiscountCouponService";
        from = DiscountCouponService.class;
        impl = DiscountCouponsServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();

        // getData and getDataWithoutCheck share the same DiscountCouponsCacheData return type, and
        // each registration builds its own empty parameter list rather than sharing one.
        addMethodDesc(
            new MethodDesc("getData", new TypeToken<DiscountCouponsCacheData>() {}, new ArrayList<>())
        );
        addMethodDesc(
            new MethodDesc("getDataWithoutCheck", new TypeToken<DiscountCouponsCacheData>() {}, new ArrayList<>())
        );
        // update returns nothing, so its result is described with a Void token.
        addMethodDesc(
            new MethodDesc("update", new TypeToken<Void>() {}, new ArrayList<>())
        );
    }
}
