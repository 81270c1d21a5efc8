/*
 * Resolves $(name) placeholders in a policy's strings before the policy becomes a job. filter
 * first looks for placeholders with a read-only traversal, then rewrites each string through
 * PolicyData.traverse, resolving every name with trySolveRuntimeData. It accepts the result only
 * if a second check finds no placeholder left. Names are built-in functions (abilityLevel,
 * randomInteger, listContain) or keys looked up first in the event's extras and then in
 * RuntimeDataStore for the policy's service.
 */
package com.huawei.hwpolicyservice.framework;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Random;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 时变数据提取
 */
class RuntimeDataFilter {
    // 当前的能力级别
    private static String CURRENT_ABILITY_LEVEL = "1";

    // 能力级别语法
    private static String RUNTIME_ABILITY_LEVEL = "abilityLevel";

    // 随机整数语法
    private static String RUNTIME_RANDOM_INTEGER = "randomInteger,";

    // 队列包含语法 listName、listValue
    private static String RUNTIME_LIST_CONTAIN = "listContain,";

    /**
     * split treats this as a regex; a comma needs no escaping.
     */
    private static String ARGUMENT_SEPARATOR = ",";

    // 含有列表名字下标位置
    private static final int LIST_CONTAIN_ARG_LIST_NAME_INDEX = 0;

    // 含有列表值下标位置
    private static final int LIST_CONTAIN_ARG_VALUE_INDEX = 1;

    // 日志TAG
    private static final String TAG = "SkytonePolicyService, RuntimeDataFilter";

    /**
     * listContain results are these strings, substituted into the policy text like any other
     * value.
     */
    private static final String TRUE_STRING = "true";
    private static final String FALSE_STRING = "false";

    // 随机数生成函数
    private static Random random = new Random();

    /**
     * 组件初始化
     */
    public static synchronized void init() {

    }

    /**
     * 关闭组件
     */
    public static synchronized void shutdown() {

    }

    /**
     * 是否含有时变数据
     *
     * @param policyData 待查询的策略数据
     * @return true 含有时变数据
     */
    private static boolean hasRuntimeData(final PolicyData policyData) {
        Logger.i(TAG, "hasRuntimeData enter. ");
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // reads.
        final boolean[] hasData = {false};
        try {
            policyData.traverse(new PolicyData.TraverseCallback() {
                @Override
                public String replace(String str) throws Exception {
                    Set<String> matchSet = RuntimeDataMatcher.getMatch(str);
                    if (matchSet != null) {
                        hasData[0] = true;
                    }

                    // 只做检测 返回null 不修改数据
                    return null;
                }
            });
        } catch (Exception e) {
            // the exception caused by traverse, should return false
            return false;
        }

        return hasData[0];
    }


    /**
     * Resolves one placeholder name to its replacement text. Unresolvable names become an empty
     * string, or false for listContain, rather than an error, so the placeholder is removed and
     * filtering continues; a null argument throws.
     */
    private static String trySolveRuntimeData(PolicyExtraValues values, String name)
            throws Exception {
        Logger.i(TAG, "trySolveRuntimeData: " + name);
        String value = null;
        if ((values == null) || (name == null)) {
            throw new RuntimeDataException("trySolveRuntimeData gets null name");
        }

        String serviceName = null;
        Object data = values.get("policyData");
        if ((data != null) && (data instanceof PolicyData)) {
            serviceName = ((PolicyData) data).getServiceName();
        }

        // Without a service name, every placeholder, built-ins included, resolves to an empty
        // string.
        if ((serviceName == null)) {
            Logger.e(TAG, "serviceName is null, when solve runtime data");
            value = "";
        } else {
            if (name.equals(RUNTIME_ABILITY_LEVEL)) {
                value = CURRENT_ABILITY_LEVEL;
            } else {
                if (name.startsWith(RUNTIME_RANDOM_INTEGER)) {
                    int bound = 0;
                    try {
                        // Example: randomInteger, 10 leaves " 10" after the prefix, which is
                        // trimmed to 10, giving 0 to 9; a non-number or a bound of 0 or less
                        // yields an empty string.
                        bound = Integer.parseInt(name.substring(RUNTIME_RANDOM_INTEGER.length()).trim());
                    } catch (Exception e) {
                        Logger.e(TAG, "Parse random integer parameter error");
                        return "";
                    }

                    if (bound <= 0) {
                        Logger.e(TAG, "Random integer with bad mode:" + bound);
                        return "";
                    }

                    int randomValue = random.nextInt(bound);
                    return Integer.toString(randomValue);
                } else if (name.startsWith(RUNTIME_LIST_CONTAIN)) {
                    try {
                        // Only the whole argument string is trimmed: listContain, apps, abc gives
                        // list name apps and expected value " abc" with its leading space. split
                        // drops trailing empty parts, so listContain,apps, has one argument and
                        // yields false.
                        String args = name.substring(RUNTIME_LIST_CONTAIN.length()).trim();
                        String arr[] = args.split(ARGUMENT_SEPARATOR);
                        if (arr.length <= LIST_CONTAIN_ARG_VALUE_INDEX) {
                            Logger.e(TAG, "Miss arguments for listContain method");
                            return FALSE_STRING;
                        }
                        String key = arr[LIST_CONTAIN_ARG_LIST_NAME_INDEX];
                        String expectValue = arr[LIST_CONTAIN_ARG_VALUE_INDEX];
                        if ((key == null) || key.isEmpty()) {
                            Logger.e(TAG, "listContain gets empty list name");
                            return FALSE_STRING;
                        }
                        if (expectValue == null) {
                            Logger.e(TAG, "listContain gets null value");
                            return FALSE_STRING;
                        }
                        // The list is kept as JSON array text under the list name for this
                        // service; for example, ["abc","x"] with expected value abc yields true.
                        // Anything missing or malformed yields false.
                        String listValue = RuntimeDataStore.get(key, serviceName);
                        if (listValue == null) {
                            Logger.e(TAG, "couldn't find list name " + key);
                            return FALSE_STRING;
                        }
                        JSONArray jsonArray = new JSONArray(listValue);
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            String s = jsonArray.getString(i);
                            if ((s != null) && (s.equals(expectValue))) {
                                return TRUE_STRING;
                            }
                        }
                        return FALSE_STRING;
                    } catch (IndexOutOfBoundsException | PatternSyntaxException | JSONException e) {
                        Logger.e(TAG, "listContain error");
                        return FALSE_STRING;
                    }
                }
                // 先从附加数据中取时变数据 取不到再查询服务数据
                value = values.getRuntimeData(name);
                if (value != null) {
                    return value;
                }

                // A name found in neither place becomes an empty string.
                value = RuntimeDataStore.get(name, serviceName);
                if (value == null) {
                    Logger.e(TAG, "getRuntimeData as per service data fail");
                    value = "";
                }
            }
        }

        return value;
    }

    /**
     * 填充时变数据
     *
     * @param values 待填充时变数据的策略附加数据
     * @return true 正确填充时变数据 false 填充时变数据失败
     */
    private static boolean replaceRuntimeData(final PolicyExtraValues values) throws Exception {
        if (values == null) {
            Logger.e(TAG, "replaceRuntimeData gets null parameter");
            throw new RuntimeDataException("replaceRuntimeData gets null");
        }

        Object policy = values.get("policyData");
        if ((policy == null) || !(policy instanceof PolicyData)) {
            Logger.e(TAG, "replaceRuntimeData parameter corrupt:policyData");
            throw new RuntimeDataException("replaceRuntimeData no policy data");
        }

        PolicyData policyData = (PolicyData) policy;

        // The callback's return value replaces the string, and null leaves it unchanged. Names
        // come sorted from a TreeSet, so they are substituted in alphabetical order, and any
        // failed replacement aborts the whole traversal with an exception.
        policyData.traverse(new PolicyData.TraverseCallback() {
            @Override
            public String replace(String str) throws Exception {
                Set<String> matchSet = RuntimeDataMatcher.getMatch(str);
                if (matchSet == null) {
                    return null;
                }

                for (String match : matchSet) {
                    String value = trySolveRuntimeData(values, match);
                    Logger.d(TAG, "Runtime data solved, name: " + match + "    value:" + value);
                    str = RuntimeDataMatcher.replaceMatch(str, match, value);
                    if (str == null) {
                        Logger.e(TAG, "replaceMatch error");
                        throw new RuntimeDataException("replaceRuntimeData replace error:" + match);
                    }

                    Logger.d(TAG, "Filtered data:" + str);
                }

                return str;
            }
        });

        // A resolved value that itself contains $(...) leaves a placeholder behind, making this
        // false; filter then returns null.
        return !hasRuntimeData(policyData);
    }

    /**
     * 解析策略数据中的时变数据
     *
     * @param values 待解析策略数据的附加数据实例
     * @param client 回调客户端
     * @return 解析完成的附加数据 失败返回null
     */
    static synchronized PolicyExtraValues filter(PolicyExtraValues values, Client client) {
        Logger.i(TAG, "filter start. ");
        if (values == null) {
            Logger.e(TAG, "RuntimeDataFilter gets null parameter");
            return null;
        }

        Object policy = values.get("policyData");
        if ((policy == null) || !(policy instanceof PolicyData)) {
            Logger.e(TAG, "RuntimeDataFilter parameter corrupt:policyData");
            return null;
        }

        PolicyData policyData = (PolicyData) policy;

        // Class-level synchronization filters one policy at a time and serialises use of the
        // shared Random.
        boolean hasData = hasRuntimeData(policyData);
        if (!hasData) {
            Logger.d(TAG, "This policy has no runtime data");
            return values;
        }

        try {
            // Replacement rewrites the PolicyData held in values, so the same extras object is
            // returned with changed strings; any exception or leftover placeholder gives null.
            if (replaceRuntimeData(values)) {
                Logger.d(TAG, "Runtime data is solved on the go");
                return values;
            }
        } catch (Exception e) {
            Logger.e(TAG, "runtime data error");
            return null;
        }
        Logger.i(TAG, "Runtime data is not supported");
        return null;
    }

    /**
     * Callback type that filter accepts for reporting a finished result.
     */
    interface Client {
        void onFinished(PolicyExtraValues result);
    }
}
