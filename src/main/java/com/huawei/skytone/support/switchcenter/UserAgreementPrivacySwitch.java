/*
 * Decides whether the current user has accepted the privacy agreement. Outside the China region
 * the answer comes from a stored privacy-info JSON whose account uid must match the current
 * account. Inside China a cached agreement state in SupportSpManager is used first. Only when that
 * state is -1 is the companion UI package queried through its content provider, with optional
 * timed retries. Reading from the UI records the outcome (1, 2 or -1), or the raw info outside
 * China, so later calls can skip the provider query.
 */
package com.huawei.skytone.support.switchcenter;

import android.database.Cursor;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.hwid.HwidConfig;
import com.huawei.skytone.privacy.PrivacyInfo;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.hwid.HmsHwIDAccountInfo;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.sp.PrivacyInfoSpManager;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

/**
 * 解析UI包中的隐私Uri
 *
 */
public final class UserAgreementPrivacySwitch extends BaseSwitch {
    private static final String TAG = "UserAgreementPrivacySwitch";

    /**
     * 是否显示用户协议。
     *
     * @param canQueryFromUI    是否从UI中查询。
     * @param retryWhenEmpty    当结果为空时是否需要重试。
     * @return 当前用户是否已经同意用户协议。
     */
    public static boolean isAllowPrivacy(boolean canQueryFromUI, boolean retryWhenEmpty) {
        // Non-China regions never consult the cached type below; they re-check the stored info
        // against the current account on every call, so an account switch changes the answer.
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            String info = PrivacyInfoSpManager.getInstance().getPrivacyInfo();
            return isCurrentUidAllowPrivacy(info);
        }
        Logger.d(TAG, "search allow-privacy.");
        // Cached values are 1 for agreed, 2 for queried but not agreed, and -1 for nothing known.
        // Any value other than -1 is final here, so 2 returns false without querying the UI again.
        int type = SupportSpManager.getInstance().getNewUserAgreement();
        if (type != -1) {
            return type == 1;
        }
        // The UI package is queried only if it is installed; otherwise the answer is false and
        // nothing is cached.
        if (PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(),
            "com.huawei.hiskytone")) {
            return isAllowPrivacyReadFromUI(canQueryFromUI, retryWhenEmpty);
        }
        return false;
    }

    /**
     * 是否显示用户协议。
     *
     * @param isVsimAlive       是否允许重试。
     * @param retryWhenEmpty    当结果为空时是否需要重试。
     * @return 当前用户是否已经同意用户协议。
     */
    public static boolean isAllowPrivacyReadFromUI(boolean isVsimAlive, boolean retryWhenEmpty) {
        Logger.d(TAG, "isAllowPrivacyReadFromUI start ");
        // When the controller forbids a provider query, the answer comes from cached data only:
        // the stored info outside China, or the cached type equal to 1 inside China.
        if (!QueryDataProviderController.canQueryProviderDataFromUI()) {
            if (!Hive.INST.route(RegionService.class).isRegionChina()) {
                String info = PrivacyInfoSpManager.getInstance().getPrivacyInfo();
                return isCurrentUidAllowPrivacy(info);
            }
            int all = SupportSpManager.getInstance().getNewUserAgreement();
            Logger.d(TAG, "isAllowPrivacyReadFromUI allowType: " + all);
            return all == 1;
        }

        // 从UI中获取用户协议信息。
        Cursor cursor = null;
        // This default is used when no cursor is obtained or no allow-privacy row exists;
        // Boolean.parseBoolean turns it into false.
        String value = "false";
        try {
            cursor = ContextUtils.getApplicationContext().getContentResolver().query(SupportConstant.PERSON_ALL_URI,
                null, null, null, null);
            if (cursor != null) {
                value = getAllowPrivacy(cursor);
            } else if (isVsimAlive && VSimPackageUtils.isUiApkInstalled() && retryWhenEmpty) {
                // VSIM侧查询的时候可以重试
                Logger.e(TAG, "not find allow-privacy from ui apk.retry begin!");
                // Retries run only when the first query returned no cursor, the first flag is set,
                // the UI package is installed and retryWhenEmpty is true. The loop stops after 4
                // retries or when isNeedRetry ends it, and it sleeps getDelayInterval(n) seconds
                // before retry n.
                int retryTimes = 0;
                while (isNeedRetry(cursor)) {
                    if (retryTimes >= 4) {
                        Logger.d(TAG, "find allow-privacy try times more than: " + retryTimes);
                        break;
                    }
                    retryTimes++;
                    Logger.d(TAG, "try times: " + retryTimes);
                    try {
                        // An interrupt only cuts this wait short; the loop goes on with the next
                        // query.
                        Thread.sleep(getDelayInterval(retryTimes) * 1000L);
                    } catch (InterruptedException e) {
                        Logger.w(TAG, "UserAgreementPrivacySwitch catch InterruptedException when retry allow-privacy : ");
                    }
                    cursor = ContextUtils.getApplicationContext().getContentResolver().query(
                        SupportConstant.PERSON_ALL_URI, null, null, null, null);
                }
                Logger.d(TAG, " find allow-privacy from ui apk try times: " + retryTimes);
                // 在查询失败时，cursor一直为null,不会走此段代码
                if (cursor != null) {
                    value = getAllowPrivacy(cursor);
                }
            }
            // 不管用户协议是否开启，将查询UI的标记置为true
            QueryDataProviderController.setHasQueryDataFlagFromUI(true);
        } finally {
            // The finally block releases the cursor even if reading throws. The variable keeps its
            // reference after closing, and the null check further down relies on that.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            Logger.d(TAG, "isAllowPrivacyReadFromUI end, allowPrivacy: " + value);
            // Outside China the raw provider value is stored as the privacy info and then checked
            // against the current account.
            PrivacyInfoSpManager.getInstance().setPrivacyInfo(value);
            return isCurrentUidAllowPrivacy(value);
        }
        Logger.i(TAG, "isAllowPrivacyReadFromUI end, allowPrivacy: " + value);
        boolean isAgreed = Boolean.parseBoolean(value);
        // A cursor that was obtained but did not say true marks the user as 2. No cursor at all
        // stores -1, so the next isAllowPrivacy call queries the UI again.
        if (isAgreed) {
            // 记录该用户已同意新交易平台的用户协议
            SupportSpManager.getInstance().setNewUserAgreement(1);
        } else if (cursor == null) {
            // ui中，无隐私信息
            SupportSpManager.getInstance().setNewUserAgreement(-1);
        } else {
            // 记录该用户不是同意新交易平台的用户
            SupportSpManager.getInstance().setNewUserAgreement(2);
        }
        return isAgreed;
    }

    /**
     * Scans rows from the cursor's current position and returns the value of the first row whose
     * key column is allow-privacy. Missing key or value columns, or no such row, give the string
     * false.
     */
    private static String getAllowPrivacy(Cursor cursor) {
        int keyIndex = cursor.getColumnIndex("key");
        int valueIndex = cursor.getColumnIndex("value");

        if (keyIndex == -1 || valueIndex == -1) {
            Logger.e(TAG, "can not get key or value from ui apk.");
            return "false";
        }

        while (cursor.moveToNext()) {
            if ("allow-privacy".equals(cursor.getString(keyIndex))) {
                Logger.d(TAG, "allow-privacy:" + cursor.getString(valueIndex));
                return cursor.getString(valueIndex);
            }
        }
        return "false";
    }

    /**
     * 当前账号是否同意过隐私协议
     *
     * @return true--已同意
     */
    public static boolean isCurrentUidAllowPrivacy(String privacyInfo) {
        return isCurrentUidAllowPrivacy(privacyInfo, false);
    }

    /**
     *
     * @param privacyInfo privacyInfo
     * @param isAccountReporting isAccountReporting
     * @return boolean
     */
    public static boolean isCurrentUidAllowPrivacy(String privacyInfo, boolean isAccountReporting) {
        // Empty input, unparsable JSON, an unaccepted agreement or a record without an account uid
        // are all rejected before any account lookup.
        if (StringUtils.isEmpty(privacyInfo)) {
            Logger.e(TAG, "privacyInfo is illegal, not agree");
            return false;
        }

        PrivacyInfo info = GsonWrapper.parseObject(privacyInfo, PrivacyInfo.class);
        if ((info == null) || !info.isAgreed() || StringUtils.isEmpty(info.getAccountUid())) {
            Logger.e(TAG, "privacyInfo is null or not agreed");
            return false;
        }

        Logger.d(TAG, "privacy info: " + info);

        // Unless reporting, a locally cached account with a uid is checked here: the stored uid
        // must equal the sha256Encrypt of that uid. When reporting, or when no cached uid exists,
        // the check is delegated to HwIDService along with the reporting flag.
        if (!isAccountReporting) {
            HmsHwIDAccountInfo accountInfo = getCachedAccountInfo();
            if ((accountInfo != null) && !StringUtils.isEmpty(accountInfo.getUid())) {
                boolean isValid = info.getAccountUid().equals(SHA.sha256Encrypt(accountInfo.getUid()));
                Logger.d(TAG, "is current uid valid: " + isValid);
                return isValid;
            }
        }

        return Hive.INST.route(HwIDService.class).isCurrentUidValid(info.getAccountUid(), isAccountReporting);
    }

    /**
     * Returns null when no account info is configured. Otherwise it decodes the info with
     * SecureUtils.internalDecode and parses the result as HmsHwIDAccountInfo JSON.
     */
    private static HmsHwIDAccountInfo getCachedAccountInfo() {
        String accountInfo = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(HwidConfig.class)
            .getAccountInfo();
        if (accountInfo == null) {
            Logger.d(TAG, "cached account info is null");
            return null;
        }
        String decodeInfo = SecureUtils.internalDecode(accountInfo);
        return GsonWrapper.parseObject(decodeInfo, HmsHwIDAccountInfo.class);
    }

}
