/*
 * Decides, per interface type, whether a request may proceed, using a percentage ratio that
 * applies during a time-of-day window. Policies are grouped in a SparseArray keyed by interface
 * type. decode and encode convert them to and from a JSON array, and the Base64 variants wrap that
 * JSON as UTF-8 text for storage in shared preferences. getFlowControlPolicy prefers the policies
 * from the synced configuration and falls back to a static cache that is lazily decoded from
 * storage. checkFlowControl asks match for the first ratio whose window contains the current time,
 * then compares it with a random draw from 0 to 99.
 */
package com.huawei.skytone.support.utils.policy;

import android.util.Base64;
import android.util.SparseArray;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 流控策略。
 *
 */
public class FlowControlPolicy {
    /**
     * 获取产品参数接口类型值
     */
    public static final int INTERFACE_GET_PARAMETERS = 1;
    /**
     * 获取可用服务接口类型值
     */
    public static final int INTERFACE_GET_AVAILABLE_SERVICES = 2;
    /**
     * 离线日志上报接口类型值
     */
    public static final int INTERFACE_REPORT_LOG = 3;
    /**
     * 获取覆盖范围接口类型值
     */
    public static final int INTERFACE_GET_COVERAGE = 4;
    /**
     * 获取推荐产品接口类型值
     */
    public static final int INTERFACE_GET_RECOMMEND_PRODUCT = 5;
    /**
     * 获取营销策略接口类型值
     */
    public static final int INTERFACE_GET_MASTERS_EVENTS = 6;
    /**
     * 获取弹窗策略接口类型值
     */
    public static final int INTERFACE_GET_POPUP_POLICY = 7;
    /**
     * 获取switch接口类型值
     */
    public static final int INTERFACE_GET_SWITCH_POLICY = 8;
    /**
     * 获取config接口类型值
     */
    public static final int INTERFACE_GET_CONFIG_DATA = 9;
    /**
     * 用户标签服务类型值
     */
    public static final int INTERFACE_QUERY_USER_LABELS = 10;
    /**
     * 通知服务类型值
     */
    public static final int INTERFACE_QUERY_NOTIFICATION_POLICY = 11;
    /**
     * 获取用户相关配置信息类型值
     */
    public static final int INTERFACE_GET_USER_CONFIG_DATA = 12;
    /**
     * 获取试用策略商品信息类型值
     */
    public static final int INTERFACE_GET_TRIAL_POLICY = 13;
    /**
     * 查询同步值类型值
     */
    public static final int INTERFACE_QUERY_SYNC_CONFIG = 14;
    /**
     * 查询归属国家信息类型值
     */
    public static final int INTERFACE_QUERY_HOME_COUNTRY_INFO = 15;

    /**
     * TAG
     */
    private static final String TAG = "FlowControlPolicy";

    /**
     * 接口对应流控策略列表缓存map
     */
    private final SparseArray<List<Policy>> policyMap = new SparseArray<>();

    /**
     * 流控策略缓存
     */
    private static volatile FlowControlPolicy flowControlPolicy;

    /**
     * 更新流控策略
     *
     * @param flowControlPolicy flowControlPolicy
     */
    public static void setFlowControlPolicy(FlowControlPolicy flowControlPolicy) {
        // The static field is assigned before persisting, so later calls to getFlowControlPolicy
        // see this value whenever the synced configuration has no policies.
        FlowControlPolicy.flowControlPolicy = flowControlPolicy;
        if (flowControlPolicy == null) {
            // A null policy is stored as an empty string, which decodeBase64 maps back to null.
            SupportSpManager.getInstance().setFlowControlPolicy("");
            return;
        }
        // The stored string is the Base64 of the JSON array produced by encode, read back by
        // decodeBase64.
        SupportSpManager.getInstance().setFlowControlPolicy(FlowControlPolicy.flowControlPolicy.encodeBase64());
    }

    /**
     * 获取流控策略
     *
     * @return FlowControlPolicy
     */
    public static FlowControlPolicy getFlowControlPolicy() {
        // The SyncConfig constructor starts with an empty policy list, so the isEmpty check below
        // is reached when no policies were configured.
        final SyncConfig entity = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SyncConfig.class);
        final List<Policy> list = entity.getPolicies();
        // When the synced configuration has policies, a fresh instance is built on every call and
        // is not written to the static cache.
        if (!list.isEmpty()) {
            final FlowControlPolicy policy = new FlowControlPolicy();
            for (final Policy item : list) {
                policy.put(item.getInterfaceName(), item);
            }
            Logger.d(TAG, "get new flow control policy");
            return policy;
        }
        // The stored string is decoded only while the cache is null. An empty or non-JSON value
        // yields null, so decoding is tried again on the next call.
        if (flowControlPolicy == null) {
            Logger.d(TAG, "decode old flow control policy");
            flowControlPolicy = decodeBase64(SupportSpManager.getInstance().getFlowControlPolicy());
        }
        return flowControlPolicy;
    }

    /**
     * 往 FlowControlPolicy 中已有的策略列表添加策略
     *
     * @param interfaceName interfaceName
     * @param policy        policy
     */
    public void put(int interfaceName, Policy policy) {
        // Locking the map makes the lookup, list creation and add one step, so two concurrent puts
        // for a new type cannot each create their own list.
        synchronized (policyMap) {
            List<Policy> policies = policyMap.get(interfaceName, null);
            if (policies == null) {
                policies = new ArrayList<>();
                policyMap.put(interfaceName, policies);
            }
            // Duplicates are kept. The order of put decides which policy match tries first.
            policies.add(policy);
        }
    }

    /**
     * 接口策略解码方法
     *
     * @param array JSONArray
     * @return FlowControlPolicy
     * @throws JSONException JSONException
     */
    public static FlowControlPolicy decode(JSONArray array) throws JSONException {
        // A null array gives null rather than an empty policy, and checkFlowControl treats null as
        // allowing every request.
        if (array == null) {
            return null;
        }

        final FlowControlPolicy policy = new FlowControlPolicy();

        final int length = array.length();
        for (int i = 0; i < length; i++) {
            // Entries rejected by Policy.decode (ratio outside 0–100 or an unusable timeSpan) are
            // skipped. A JSONException from a malformed entry aborts the whole decode.
            final Policy item = Policy.decode(array.getJSONObject(i));
            if (item != null) {
                Logger.d(TAG, item.toString());
                policy.put(item.getInterfaceName(), item);
            }
        }

        return policy;
    }

    /**
     * 接口策略编码方法
     *
     * @return JSONArray
     * @throws JSONException JSONException
     */
    public JSONArray encode() throws JSONException {
        final JSONArray array = new JSONArray();

        synchronized (policyMap) {
            final int size = policyMap.size();
            for (int i = 0; i < size; i++) {
                // Output follows ascending interface type, then insertion order within each type,
                // so decoding this array rebuilds the same per-type order.
                for (final Policy item : policyMap.valueAt(i)) {
                    array.put(item.encode());
                }
            }
        }

        return array;
    }

    public static FlowControlPolicy decodeBase64(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        try {
            // NO_WRAP matches encodeBase64, giving a single line with no line breaks.
            final String jsonStr = new String(SafeBase64.decode(str, Base64.NO_WRAP), Charset.forName("UTF-8"));
            return decode(new JSONArray(jsonStr));
        } catch (JSONException e) {
            Logger.e(TAG, "FlowControlPolicy failed to decode: JSONException");
            return null;
        }
    }

    public String encodeBase64() {
        try {
            return SafeBase64.encodeToString(encode().toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        } catch (JSONException e) {
            // The empty string returned here is stored by setFlowControlPolicy and later read back
            // as null.
            Logger.e(TAG, "FlowControlPolicy encodeBase64 JSONException: ");
            return "";
        }
    }

    /**
     * 匹配流控策略
     *
     * @param type type
     * @return match 匹配结果
     */
    public int match(int type) {
        // Uses the current local time in minutes since midnight, e.g. 13:30 becomes 810.
        return match(type, PolicyUtils.passedTimeOfDay());
    }

    /**
     * 匹配流控策略
     *
     * @param type      type
     * @param timeOfDay timeOfDay
     * @return match 匹配结果
     */
    public int match(int type, int timeOfDay) {
        synchronized (policyMap) {
            final List<Policy> policies = policyMap.get(type);
            if (policies == null) {
                // -1 means no policy exists for this type, and callers treat it as no restriction.
                return -1;
            }

            // The first policy whose window contains timeOfDay wins. For example, with 08:00–12:00
            // ratio 30 followed by 00:00–24:00 ratio 80, time 600 gives 30 and time 780 gives 80.
            for (final Policy policy : policies) {
                final int ratio = policy.match(timeOfDay);
                if (ratio >= 0) {
                    return ratio;
                }
            }
        }
        return -1;
    }

    /**
     * 接口时间流控方法。
     *
     * @param flowControlPolicy flowControlPolicy
     * @param type              type
     * @return checkFlowControl
     */
    public static boolean checkFlowControl(FlowControlPolicy flowControlPolicy, int type) {
        // A missing policy object and a non-matching ratio of -1 both let the request pass.
        if (flowControlPolicy == null) {
            return true;
        }

        final int ratio = flowControlPolicy.match(type);
        Logger.d(TAG, "flow control type: " + type + ", ratio: " + ratio);
        if (ratio < 0) {
            return true;
        }

        // rand lies in 0..99, so ratio 0 always blocks, ratio 100 always passes, and ratio 30
        // passes only for rand 0..29, about 30% of calls.
        final int rand = SafeRandom.nextInt(100);
        if (rand < ratio) {
            return true;
        }

        Logger.w(TAG, "bad luck: ratio=" + ratio + ", rand=" + rand);
        return false;
    }
}
