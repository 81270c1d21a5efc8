/*
 * Throttles USER_CHANGE posting for SourceCache, which calls it under its own lock. It remembers
 * the last approved uid and its approval time: a first or different uid is approved and recorded,
 * while the same uid is approved again only after more than 20 seconds. A null old account, or a
 * CN code on a non-rooted device, is approved without touching that state.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import android.text.TextUtils;

import com.huawei.secure.android.common.detect.RootDetect;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.model.HwAccount;

/**
 * 单独处理发USER_CHANGE消息的条件判断。
 */
class PostUserChangeJudge {
    private static final String TAG = "PostUserChangeJudge";

    /**
     * 合理的发USER_CHANGE的最小时间间隔为20s
     */
    private static final long MIN_POST_INTERVAL_MS = 20000L;

    private static final String COUNTRY_CODE_CN = "CN";

    private long lastPostTime;
    private String cachedUid;

    /**
     * 判断是否可以发USER_CHANGE消息。判断条件为：
     * <p>
     * 1. 无缓存或缓存的uid为空或与新uid不同 -> YES
     * <br>
     * 2. 缓存uid与新uid相同，且两次post的时间间隔不足20s -> NO
     * <br>
     * 3. 否则 -> YES
     *
     * @param uid - new uid, can be {@code null}
     */
    public boolean shouldPostUserChange(HwAccount oldAccount, String uid) {

        // 旧数据为空时直接允许发送
        if (oldAccount == null) {
            return true;
        }

        // The CN shortcut needs a non-rooted device; on a rooted device CN accounts go through the
        // uid and time checks.
        if ((StringUtils.equals(oldAccount.getCountryCode(), COUNTRY_CODE_CN)
                || StringUtils.equals(oldAccount.getServiceCountryCode(), COUNTRY_CODE_CN))
                && !RootDetect.isRoot()) {
            // 国籍为中国或者服务国家为中国，不需要判断；
            // ROOT 手机需要判断；
            Logger.i(TAG, "HwID countryCode is CN or serviceCountryCode is CN");
            return true;
        }


        if (TextUtils.isEmpty(cachedUid)) {
            Logger.i(TAG, "No uid info cached.");
            // A null or empty uid stored here keeps cachedUid empty, so the next call comes back
            // to this branch and is approved again.
            cachedUid = uid;
            lastPostTime = System.currentTimeMillis();
            return true;
        }

        if (!StringUtils.equals(cachedUid, uid)) {
            Logger.i(TAG, "Cached uid is not the same with new uid");
            cachedUid = uid;
            lastPostTime = System.currentTimeMillis();
            return true;
        }

        // Example: same uid approved at 0 ms, asked again at 15000 ms gives false; at 20001 ms
        // gives true and resets the time. Exactly 20000 ms is refused because the test is strictly
        // greater.
        if (System.currentTimeMillis() - lastPostTime > MIN_POST_INTERVAL_MS) {
            Logger.i(TAG, "Longer than 20s since last post st.");
            lastPostTime = System.currentTimeMillis();
            return true;
        }

        Logger.i(TAG, "Post condition not meet.");
        return false;
    }
}
