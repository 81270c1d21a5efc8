/*
 * Default CacheService that stores each new account and turns its difference from the previous one
 * into EventBus events. updateDirect back-fills blank fields of the new account from the old one
 * when the uid is unchanged, stores it, posts CACHE_CHANGE on any difference, then at most one of
 * USER_CHANGE or HEADPIC_NAME_CHANGE. USER_CHANGE is further gated by a PostUserChangeJudge kept
 * per instance. invalidate posts CACHE_CHANGE only when cached data existed.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 原始 HwAccount 缓存策略
 */
class SourceCache extends CacheService {
    private static final String TAG = "SourceCache";

    private static final long VERSION_1 = 1L;

    /**
     * Serializes updateDirect calls so reading the old account, storing the new one, updating the
     * judge's state and posting events happen as one step relative to other updates.
     */
    private final Object LOCK = new Object();

    private final PostUserChangeJudge postUserChangeJudge = new PostUserChangeJudge();

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * 缓存失效
     */
    @Override
    public void invalidate() {
        // 如果缓存已失效，跳过本次失效操作
        if (getCacheDataWithoutCheck() == null) {
            return;
        }

        // CacheService.invalidate also clears the account preferences before CACHE_CHANGE is
        // posted.
        super.invalidate();

        EventBus.getDefault().post(HwAccountEvent.CACHE_CHANGE);
    }

    /**
     * 更新缓存 HwAccountEvent
     *
     * @param hwAccount HwID 帐号信息
     * @param isInit    是否初始化
     */
    @Override
    public void updateDirect(HwAccount hwAccount, boolean isInit) {
        synchronized (LOCK) {
            // The old account and stored version are read before super.updateDirect so every
            // comparison below sees the state prior to this update.
            HwAccount oldHwAccount = getCacheDataWithoutCheck();
            long oldVersion = getVersion();

            // 如果新的hwAccount的某些字段为空，且用户未变化，从旧的缓存中赋值。
            fillMissingFields(oldHwAccount, hwAccount);
            // fillMissingFields changes the caller's hwAccount in place, and that filled object is
            // what gets stored and compared.
            super.updateDirect(hwAccount);

            //是否需要缓存 和 发送事件
            boolean cacheChange = !Objects.equals(hwAccount, oldHwAccount);
            // All three checks use the back-filled account, so a blank field copied from the old
            // one counts as unchanged; cacheChange depends on HwAccount.equals.
            boolean userChanged = CacheUtil.isUserChanged(oldHwAccount, hwAccount);
            boolean headPicOrNameChange = CacheUtil.isHeadPicOrNameChanged(oldHwAccount, hwAccount);

            // 旧版本缓存首次使用
            boolean firstUseCache = oldVersion < VERSION_1;

            if (Logger.isSupportDebug()) {
                Logger.d(TAG, "updateDirect() oldHwAccount:" + oldHwAccount);
                Logger.d(TAG, "updateDirect() newHwAccount:" + hwAccount);
            }

            if (cacheChange) {
                EventBus.getDefault().post(HwAccountEvent.CACHE_CHANGE);
            }

            Logger.d(TAG, "updateDirect() userChanged:" + userChanged + ",headPicOrNameChange:" + headPicOrNameChange
                    + ", oldVersion:" + oldVersion + ", isInit:" + isInit
                    + ",firstUseCache:" + firstUseCache
                    + ",cacheChange:" + cacheChange);

            // 首次使用缓存的初始化更新且应用不在前台时，不发USER_CHANGE，只发头像/名称变化事件
            if (firstUseCache && userChanged && isInit
                    && !SysUtils.isForeground("com.huawei.hiskytone")) {
                // Example: oldVersion 0, uid changed, isInit true, app not in foreground: only
                // HEADPIC_NAME_CHANGE is posted and the judge is skipped, leaving its cached uid
                // as before.
                Logger.i(TAG, "updateDirect() userChange , But Skytone first start updateCache need not send Message");
                EventBus.getDefault().post(HwAccountEvent.HEADPIC_NAME_CHANGE.setHwAccount(hwAccount));
                return;
            }

            String uid = (hwAccount != null) ? hwAccount.getUid() : null;
            // If the judge refuses a user change, control falls to the head picture and name
            // check, so HEADPIC_NAME_CHANGE may still be posted for this update.
            if (userChanged && postUserChangeJudge.shouldPostUserChange(oldHwAccount, uid)) {
                Logger.i(TAG, "updateDirect() send userChange message");
                EventBus.getDefault().post(HwAccountEvent.USER_CHANGE.setHwAccount(hwAccount).setFirstChange(isInit));
                return;
            } else if (headPicOrNameChange) {
                Logger.i(TAG, "updateDirect() send headPic or name change message");
                EventBus.getDefault().post(HwAccountEvent.HEADPIC_NAME_CHANGE.setHwAccount(hwAccount));
            }
        }
    }

    /**
     * Fill missing fields of {@code newHwAccount} by those of {@code oldHwAccount}
     * if necessary. In this case, user does not change.
     */
    private void fillMissingFields(HwAccount oldHwAccount, HwAccount newHwAccount) {

        // Nothing is copied when either side is null or the uids differ, so a different user never
        // inherits the previous user's fields.
        if ((oldHwAccount == null) || (newHwAccount == null)) {
            return;
        }

        if (CacheUtil.isUserChanged(oldHwAccount, newHwAccount)) {
            return;
        }

        if (StringUtils.isEmpty(newHwAccount.getUid())) {
            newHwAccount.setUid(oldHwAccount.getUid());
            Logger.d(TAG, "tryUpdateCache-Uid");
        }

        if (StringUtils.isEmpty(newHwAccount.getCountryCode())) {
            newHwAccount.setCountryCode(oldHwAccount.getCountryCode());
            Logger.d(TAG, "tryUpdateCache-DeviceType");
        }

        if (StringUtils.isEmpty(newHwAccount.getServiceCountryCode())) {
            newHwAccount.setServiceCountryCode(oldHwAccount.getServiceCountryCode());
            Logger.d(TAG, "tryUpdateCache-ServiceCountryCode");
        }

        if (StringUtils.isEmpty(newHwAccount.getDisplayName())) {
            newHwAccount.setDisplayName(oldHwAccount.getDisplayName());
            Logger.d(TAG, "tryUpdateCache-DisplayName");
        }

        // The head picture URL is filled only when null, unlike the other fields which are filled
        // when empty, so an empty URL sent in the new account is kept.
        if (newHwAccount.getHeadPicUrl() == null) {
            newHwAccount.setHeadPicUrl(oldHwAccount.getHeadPicUrl());
            Logger.d(TAG, "tryUpdateCache-HeadPicUrl");
        }

        if (StringUtils.isEmpty(newHwAccount.getOpenId())) {
            newHwAccount.setOpenId(oldHwAccount.getOpenId());
            Logger.d(TAG, "tryUpdateCache-OpenId");
        }

        if (StringUtils.isEmpty(newHwAccount.getAgeRange())) {
            newHwAccount.setAgeRange(oldHwAccount.getAgeRange());
            Logger.d(TAG, "tryUpdateCache-AgeRange");
        }
    }
}
