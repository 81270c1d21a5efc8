/*
 * Appends a day-count or traffic-amount suffix to a product name. The name comes back unchanged
 * when it is empty, when pr, vu or vuCount is zero, when productType is not 1, or when validType
 * is neither 1 nor 2.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.model.R;
import com.huawei.skytone.support.utils.resident.ResidentUtil;

public class AssembleProduct {
    private static final String TAG = "AssembleProduct";

    private static final int ONE_DAY_IN_SECONDS = 86400;

    /**
     * assemble
     *
     * @param name 产品名称
     * @param productType 产品类型（流量包与CNY包，在有效期单位是天时有区别）
     * @param validType 有效期单位
     * @param num 份数
     * @param pr 每份资源量
     * @param vu 每天有效期
     * @param vuCount 有效期单位数量
     * @return 组装后的产品名称
     */
    public static String assemble(String name, int productType, int validType, int num, int pr, int vu, int vuCount) {
        if (TextUtils.isEmpty(name)) {
            Logger.e(TAG, "original name is null");
            return name;
        }
        if (pr == 0 || vu == 0 || vuCount == 0) {
            Logger.e(TAG, "order necessary key is invalid");
            return name;
        }
        if (productType != 1) {
            return name;
        }
        // 按天计费，份数不大于0时按1份计算
        if (validType == 1) {
            // For example, num 2, pr 3600 and vuCount 24 give 172800 seconds, which is 2 days. A
            // remainder rounds up, so 90000 seconds gives 2.
            int days = (int) Math.ceil((num <= 0 ? 1 : num) * pr * vuCount / (double) ONE_DAY_IN_SECONDS);
            return days > 0 ? name + ResUtils.getQuantityString(R.plurals.product_name_count_postfix, days, String.valueOf(days)) : name;
        } else if (validType == 2) {
            // 按流量计费，M为单位
            long amount = vu * 1024L * vuCount;
            // The amount is vu times 1024 times vuCount, held in a long, so vu 500 and vuCount 2
            // give 1024000. pr is unused here but must still be nonzero to reach this point.
            return name + " " + ResidentUtil.formatTrafficByte(amount);
        }

        return name;
    }
}
