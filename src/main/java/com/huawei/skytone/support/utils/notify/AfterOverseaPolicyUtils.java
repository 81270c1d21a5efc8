/*
 * Looks up the after-departure popup policy for a given type and builds the subtitle text shown
 * with it. getAfterOverseaPolicy reads the popup policy cache and falls back to a preset JSON
 * array in a raw resource only when the cache is absent or holds no policies. cloudSwitch builds
 * on that lookup to decide whether the popup is on. The subtitle builders pick one of four
 * templates, depending on whether NotifyHelper knows a country name for the mcc and whether a
 * network mode is given, and they fill the Chinese and English text separately.
 */
package com.huawei.skytone.support.utils.notify;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.PopupPolicyCache;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;

import org.json.JSONArray;
import org.json.JSONException;

public class AfterOverseaPolicyUtils {
    private static final String TAG = "AfterOverseaPolicyUtils";

    /**
     * Judge whether the popup switch is open from cloud
     *
     * @return PopupSwitch open, return true; off, return false;
     */
    public static boolean cloudSwitch(int type) {
        // A missing policy counts as off. Otherwise only a popupSwitch value of exactly 1 turns it
        // on, so 0, 2 or any other value reads as off.
        AfterOverseaPolicy policy = getAfterOverseaPolicy(type);
        if (policy == null) {
            Logger.i(TAG, "cloudSwitch off(NO AfterOverseaPolicy), type：" + type);
            return false;
        }
        boolean popupSwitch = policy.getPopupSwitch() == 1;
        Logger.i(TAG, " cloudSwitch type =" + type + " ,popupSwitch = " + popupSwitch);
        return popupSwitch;
    }

    /**
     * 获取离境后提醒模型
     *
     * @param type 类型
     * @return 离境后提醒信息
     */
    public static AfterOverseaPolicy getAfterOverseaPolicy(int type) {
        Logger.i(TAG, "getAfterOverseaPolicy, type：" + type);
        PopupPolicyCacheData cacheData = PopupPolicyCache.getInstance().getCacheDataWithoutCheck();
        // A non-null cache with at least one policy decides the result on its own: if no entry has
        // the requested type, the method returns null without consulting the preset data.
        if (cacheData != null && cacheData.getAfterOverseaPolicies().length != 0) {
            Logger.i(TAG, " popupPolicyCacheData has value.");
            for (AfterOverseaPolicy policy : cacheData.getAfterOverseaPolicies()) {
                // Null entries are skipped, and the first policy with a matching type is returned,
                // so later duplicates are ignored.
                if (policy != null && policy.getType() == type) {
                    return policy;
                }
            }
        } else {
            Logger.i(TAG, " AfterOverseaPolicy popupPolicyCacheData null. type:  " + type);
            return getPresetData(type);
        }
        return null;
    }

    /**
     * 获取离境后提醒预置数据
     *
     * @param type 类型
     * @return 离境后提醒信息
     */
    private static AfterOverseaPolicy getPresetData(int type) {
        // The raw resource must hold a JSON array; each element is read as a string and decoded
        // into a policy.
        String content = ResUtils.getRawString(R.raw.preset_leave_after_policy);
        JSONArray array;
        try {
            array = new JSONArray(content);
            final int length = array.length();
            AfterOverseaPolicy policy;
            for (int i = 0; i < length; i++) {
                policy = AfterOverseaPolicy.decode(array.getString(i));
                if (policy.getType() == type) {
                    return policy;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, " getPresetData JSONException.");
        }
        return null;
    }

    /**
     * With a known country name, an empty netmode formats unknown with country and the name, and a
     * non-empty one formats normal with both, the name and netmode. Without a country name,
     * unknown or normal is returned unformatted. For example, an mcc that resolves to a country,
     * with netmode "4G" from getNetModeByMccList, gives format(normal, both, name, "4G").
     */
    public static String getSubTitle(String mcc, String netmode, String both, String country,
        String normal, String unknown) {
        String toastSubTitle;
        Logger.i(TAG, "getSubTitle start.");
        String countryName = NotifyHelper.getCountryName(mcc);
        if (!TextUtils.isEmpty(countryName)) {
            if (TextUtils.isEmpty(netmode)) {
                toastSubTitle = StringUtils.format(unknown, country, countryName);
            } else {
                toastSubTitle = StringUtils.format(normal, both, countryName, netmode);
            }
        } else if (StringUtils.isEmpty(netmode)) {
            toastSubTitle = unknown;
        } else {
            toastSubTitle = normal;
        }
        return toastSubTitle;
    }

    /**
     * 组合离境后提醒的中英文副标题
     *
     * @param mcc 手机的mcc，用于转化为国家名
     * @param netmode 运营商接入类型
     * @param both 既包含国家名，又包含运营商
     * @param country 包含国家
     * @param normal 其他
     * @param unknown 未知国家
     * @return 获取后，简介的副标题
     */
    public static PopupDisplay getSubTitle(String mcc, String netmode, PopupDisplay both,
        PopupDisplay country, PopupDisplay normal, PopupDisplay unknown) {
        PopupDisplay out = new PopupDisplay();
        // If any of the four displays is null, the result is an empty PopupDisplay rather than
        // null.
        if (both == null || country == null || normal == null || unknown == null) {
            Logger.e(TAG, "getSubTitle failed, popupDisplay is null");
            return out;
        }

        // The same mcc and netmode drive both languages, each through its own call of the string
        // overload.
        out.setLangCnContent(
            getSubTitle(mcc, netmode, both.getLangCnContent(), country.getLangCnContent(),
                normal.getLangCnContent(), unknown.getLangCnContent()));
        out.setLangEnContent(
            getSubTitle(mcc, netmode, both.getLangEnContent(), country.getLangEnContent(),
                normal.getLangEnContent(), unknown.getLangEnContent()));
        return out;
    }
}
