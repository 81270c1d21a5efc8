/*
 * Formats durations and data volumes for display and derives order and coupon cycles and
 * thresholds. Type 2 is handled as a flux package in every method here: its cycle is returned
 * unchanged and its threshold, read as KB, is formatted through formatKbFluxData. Other types
 * multiply the cycle by a day or count value, or use ready-made threshold text. Every displayed
 * number passes through divider, which gives a whole number when division is exact and one decimal
 * otherwise. Null inputs give 0 for cycles and null for thresholds.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NumberUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.OrderRecord;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.model.R;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * @ClassName ProductInfoUtils
 */
public final class ProductInfoUtils {
    private static final String TAG = "ProductInfoUtils";

    public static final String FLUX_GB = "GB";
    public static final String FLUX_MB = "MB";
    public static final String FLUX_TB = "TB";
    /**
     * Factor between KB and MB and between MB and GB; its product with 1024 gives one GB in KB,
     * 1048576.
     */
    public static final long NUM_1024 = 1024;
    /**
     * The time constants are counted in seconds, so one day is 86400.
     */
    public static final int ONE_MIN = 60;
    public static final int ONE_HOUR = 60 * 60;
    public static final int ONE_DAY = 24 * 60 * 60;

    private ProductInfoUtils() {
        // 私有构造方法，避免类实例化
    }

    /**
     * 格式化时长为n天/小时/分钟
     *
     * @param second time in second.
     * @return result after format.
     */
    public static String formatSecondTimeData(long second) {
        // The plural form is chosen from the truncated whole count, while the shown number comes
        // from divider; for 5400 seconds the hour branch is taken, hour is 1 and the text shows
        // 1.5.
        Logger.d(TAG, "formatSecondTimeData second:" + second);
        int minute = (int) (second / ONE_MIN);
        int hour = minute / ONE_MIN;
        int day = hour / 24;
        if (second >= ONE_DAY) {
            // Days start at 86400 seconds; 172800 gives day 2 and text 2.
            return ResUtils.getQuantityString(R.plurals.skytone_vsim_day, day, divider(second, ONE_DAY));
        } else if (second >= ONE_HOUR) {
            return ResUtils.getQuantityString(R.plurals.skytone_vsim_h, hour, divider(second, ONE_HOUR));
        } else {
            // Below one hour the minute form is used, so 90 seconds shows 1.5 with the singular
            // form, and 30 seconds shows 0.5 with quantity 0.
            return ResUtils.getQuantityString(R.plurals.skytone_vsim_min, minute, divider(second, ONE_MIN));
        }
    }

    /**
     * 格式化流量为n GB/MB
     *
     * @param flux FLUX in kb.
     * @return result after format.
     */
    public static String[] formatKbFluxData(long flux) {
        // Returns a two-element array, value first and unit second; 1572864 KB gives 1.5 and GB,
        // while 512 KB gives 0.5 and MB.
        Logger.d(TAG, "formatKbFluxData kbFlux:" + flux);
        String[] fluxScale = new String[2];
        long oneGbFlux = 1024 * NUM_1024;
        // Anything under one GB, including zero, is shown in MB.
        if (flux >= oneGbFlux) {
            fluxScale[0] = divider(flux, oneGbFlux);
            fluxScale[1] = FLUX_GB;
            return fluxScale;
        } else {
            fluxScale[0] = divider(flux, NUM_1024);
            fluxScale[1] = FLUX_MB;
            return fluxScale;
        }
    }

    /**
     * Exact division gives an integer string, such as 2048 over 1024 giving 2; otherwise the float
     * quotient is rounded to one decimal, such as 1536 over 1024 giving 1.5.
     */
    private static String divider(long dividend, long divisor) {
        if (dividend % divisor == 0) {
            return String.valueOf(dividend / divisor);
        } else {
            try {
                // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
                return String.format(Locale.ENGLISH, "%.1f", dividend * 1F / divisor);
            } catch (IllegalFormatException e) {
                Logger.e(TAG, "divider exception IllegalFormatException");
                // On a format error the plain float text is returned instead, such as 1.5 with no
                // rounding to one decimal.
                return String.valueOf(dividend * 1F / divisor);
            }
        }
    }

    /**
     * 获取订单周期
     *
     * @param orderRecord
     *            orderRecord
     * @return int
     */
    public static int getOrderCycle(OrderRecord orderRecord) {
        if (orderRecord == null) {
            Logger.e(TAG, "getOrderCycle() e, orderRecord is null.");
            return 0;
        }
        Product product = orderRecord.getProduct();
        if (product == null) {
            Logger.e(TAG, "getOrderCycle() e, Product is null.");
            return 0;
        }
        int packageType = product.getType();
        // Flux packages carry their cycle on the product alone; for time packages a cycle of 30
        // with 3 days gives 90.
        if (packageType == 2) {
            Logger.d(TAG, "getOrderCycle(),flux type;cycle :" + product.getCycle());
            return product.getCycle();
        } else {
            Logger.d(TAG, "getOrderCycle(),time type;cycle :" + product.getCycle() + " Days:" + orderRecord.getDays() + " type:" + packageType);
            return product.getCycle() * orderRecord.getDays();
        }
    }

    /**
     * 获取订单周期
     *
     * @param orderRecord
     *            orderRecord
     * @param product
     *            product
     * @return int
     */
    public static int getOrderCycle(OrderTrade orderRecord, Product product) {
        // Same rule as the OrderRecord version, but the multiplier for time packages is the trade
        // count instead of the days of the record.
        if (orderRecord == null) {
            Logger.e(TAG, "getOrderThreshold e, orderRecord is null.");
            return 0;
        }
        if (product == null) {
            Logger.e(TAG, "getOrderCycle() e, Product is null.");
            return 0;
        }
        int packageType = product.getType();
        if (packageType == 2) {
            Logger.d(TAG, "getOrderCycle(),flux type;cycle :" + product.getCycle());
            return product.getCycle();
        } else {
            Logger.d(TAG, "getOrderCycle(),time type;cycle :" + product.getCycle() + " Days:" + " type:" + packageType);
            return product.getCycle() * orderRecord.getCount();
        }
    }

    /**
     * 获取订单额度
     *
     * @param orderRecord
     *            orderRecord
     * @param product
     *            product
     * @return threshold text
     */
    public static String getOrderThreshold(OrderTrade orderRecord, Product product) {
        if (orderRecord == null) {
            Logger.e(TAG, "getOrderThreshold e, orderRecord is null.");
            return null;
        }
        if (product == null) {
            Logger.e(TAG, "getOrderThreshold e, Product is null.");
            return null;
        }
        int packageType = product.getType();
        if (packageType == 2) {
            // A threshold of -1 means no limit and is shown as the localized no-limit text.
            int threshold = product.getThreshold();
            if (threshold == -1) {
                Logger.d(TAG, "getOrderThreshold(),flux type;threshold =-1,show no limitstr.");
                return ResUtils.getString(R.string.coupon_threshold_no_limit_update);
            }
            // The threshold is multiplied by the order count and read as KB; 512000 times 2 gives
            // 1024000 KB, under one GB, so the result is 1000 MB.
            String[] threshold00 = ProductInfoUtils.formatKbFluxData(NumberUtils.longValue(threshold * orderRecord.getCount()));
            Logger.d(TAG, "getOrderThreshold(),flux type" + ";threshold :" + threshold + " count:" + orderRecord.getCount());
            return threshold00[0] + " " + threshold00[1];
        } else {
            Logger.d(TAG, "getOrderThreshold(),time type;" + "ThresholdText:" + product.getThresholdText() + " type:" + packageType);
            // Non-flux products return their stored threshold text, which may itself be null.
            return product.getThresholdText();
        }
    }

    /**
     * 获取优惠券额度
     *
     * @param coupon
     *            coupon
     * @return threshold text
     */
    public static String getCouponThreshold(CouponInfo coupon) {
        if (coupon == null) {
            Logger.e(TAG, "getCouponThreshold e, Coupon is null.");
            return null;
        }

        // Only flux coupons show a computed amount; every other type shows the no-limit text,
        // unlike getOrderThreshold, which returns the product text.
        if (coupon.getType() == 2) {
            int threshold = coupon.getThreshold();
            if (threshold == -1) {
                Logger.d(TAG, "getCouponThreshold(),flux type,threshold == -1;show no limitstr");
                return ResUtils.getString(R.string.coupon_threshold_no_limit_update);
            }
            // Same derivation as for orders, with the coupon product count as the multiplier.
            String[] threshold00 = ProductInfoUtils.formatKbFluxData(NumberUtils.longValue(threshold * coupon.getProductCount()));
            Logger.d(TAG, "getCouponThreshold(),flux type" + ",threshold :" + threshold + " count:" + coupon.getProductCount());
            return threshold00[0] + " " + threshold00[1];
        } else {
            return ResUtils.getString(R.string.coupon_threshold_no_limit_update);
        }
    }

    /**
     * 获取优惠券Cycle
     *
     * @param coupon
     *            coupon
     * @return int
     */
    public static int getCouponCycle(CouponInfo coupon) {
        if (coupon == null) {
            return 0;
        }

        int packageType = coupon.getType();
        int cycle = coupon.getCycle();
        int productCount = coupon.getProductCount();

        // Time coupons multiply the cycle by the product count, so a cycle of 7 with count 4 gives
        // 28; flux coupons keep the cycle as is.
        if (packageType == 2) {
            Logger.d(TAG, "getCouponCycle(),flux type;cycle:" + cycle);
            return cycle;
        } else {
            Logger.d(TAG, "getCouponCycle(),time type;cycle:" + cycle + " days:" + productCount + " packageType:" + packageType);
            return cycle * productCount;
        }
    }

}
