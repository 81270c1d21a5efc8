/*
 * Limits server token requests to one per five minutes using the update time kept in UatCache, and
 * decides when that limit may be lifted. UatGetterImpl asks isFrequently before contacting the
 * server and calls update after most server responses. UatGetter calls reset when an account
 * update arrives, and reset only clears the time when no complete valid token is cached.
 */
package com.huawei.skytone.uat.impl;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 控制是否鉴权
 *
 */
public class UatGetterController {
    private static final String TAG = "UatGetterController";
    /**
     * RSP接口调用间隔控制在5分钟
     */
    private static final long UPDATE_CONTROL_TIME = 5 * 60 * 1000L;

    /**
     * 缓存
     */
    private final UatCache cache;

    UatGetterController(UatCache cache) {
        this.cache = cache;
    }

    /**
     * 上次请求时间间隔小于最小控制间隔时间不能再请求服务：小于 5分钟
     *
     * @return 是否过于频繁
     */
    boolean isFrequently() {
        long lastUpdateTime = cache.getUpdateTime();
        boolean ret = false;

        // A missing time (-1) or any non-positive value means the limit does not apply.
        if (lastUpdateTime <= 0) {
            Logger.d(TAG, "isUpdateFrequently() no updateTime");
            return ret;
        }

        // Despite its name, curTime holds the elapsed milliseconds since the last update. For
        // example, 120000 ms elapsed is below 300000, so the result is true; at exactly 300000 it
        // is false.
        long curTime = System.currentTimeMillis() - cache.getUpdateTime();
        ret = curTime < UPDATE_CONTROL_TIME;
        if (ret && Logger.isSupportDebug()) {
            // The elapsed duration is formatted as a GMT time of day, so 200000 ms prints as
            // "00:03:20". This line is only logged while the limit applies, so the value stays
            // under five minutes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Logger.d(TAG, "Update frequently, the time between the last request (At least 5 minutes)"
                    + ", This time: " + simpleDateFormat.format(curTime));
        }
        return ret;
    }

    /**
     * 记录访问时间
     */
    void update() {
        cache.saveUpdateTime();
    }

    /**
     * 认证相关异常出现时清除访问频率控制
     *
     * @return 是否清理，true：表示之前没有有效的认证信息，已清理
     */
    public boolean reset() {
        // Only the updateTime key is removed; the token, uid and flag are left as they are.
        if (!hasValidUat()) {
            cache.removeKeys("updateTime");
            return true;
        }

        return false;
    }

    /**
     * 判断当前用户是否已经有有效的认证信息
     *
     * @return true：表示有有效的认证信息，false：表示未认证
     */
    private boolean hasValidUat() {
        // A token counts as valid only when all three checks pass: flag true, uid non-empty and
        // uat non-empty.
        if (!cache.isUatValid()) {
            Logger.d(TAG, "hasValidUat() invalid");
            return false;
        }

        if (StringUtils.isEmpty(cache.getUid())) {
            Logger.d(TAG, "hasValidUat() uid empty");
            return false;
        }

        if (StringUtils.isEmpty(cache.getUat())) {
            Logger.d(TAG, "hasValidUat() uat empty");
            return false;
        }

        return true;
    }

}
