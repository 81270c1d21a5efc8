/*
 * Defines the fixed set of automatic-execution outcome codes, each an integer code with a Chinese
 * note, and resolves a code back to its constant. The constants are built first, then registered
 * into a static map keyed by the decimal string of their code. get looks a code up in that map and
 * falls back to DEFAULT.
 */
package com.huawei.skytone.scaffold.log.model.common;

import java.util.HashMap;
import java.util.Map;

public class AutoExecResult extends NameValueSimplePair {

    private static final long serialVersionUID = 110279735064136410L;

    public static final AutoExecResult SUCCESS = new AutoExecResult(
            1, "自动执行成功（获取到子卡的业务套餐），已强提醒；");

    public static final AutoExecResult MANAGE_PRODUCT = new AutoExecResult(
            2, "获取到子卡的套餐为管理套餐；");

    public static final AutoExecResult DEFAULT = new AutoExecResult(
            3, "无法下载到子卡或子卡控制策略（默认值）；");

    public static final AutoExecResult ENABLE_FAILED = new AutoExecResult(
            4, "使能失败");

    public static final AutoExecResult NOT_MATCH = new AutoExecResult(
            5, "子卡和当前网络不匹配");

    public static final AutoExecResult UE_AUTH_FAILED = new AutoExecResult(
            6, "子卡UE鉴权失败");

    public static final AutoExecResult LIMIT = new AutoExecResult(
            7, "子卡注册受限");

    public static final AutoExecResult UNKNOWN_ERROR = new AutoExecResult(
            8, "未知错误");

    public static final AutoExecResult EXIST = new AutoExecResult(
            9, "已有有效的业务套餐");

    /**
     * Must stay declared after all the constants: static initializers run in textual order, so
     * moving it earlier would pass null to registerResult and fail on getName().
     */
    private static Map<String, AutoExecResult> map = new HashMap<String, AutoExecResult>() {

        {
            registerResult(SUCCESS);
            registerResult(MANAGE_PRODUCT);
            registerResult(DEFAULT);
            registerResult(ENABLE_FAILED);
            registerResult(NOT_MATCH);
            registerResult(UE_AUTH_FAILED);
            registerResult(LIMIT);
            registerResult(UNKNOWN_ERROR);
            registerResult(EXIST);
        }

        private void registerResult(AutoExecResult result) {
            // The key is getName(), the decimal string of the code, e.g. "9" for EXIST.
            put(result.getName(), result);
        }
    };

    private AutoExecResult(int type, String note) {
        super(type, note);
    }

    /**
     * Converts the int to the same string form used as the key; an unregistered code such as 0 or
     * 10 yields DEFAULT (code 3) rather than null.
     */
    public static AutoExecResult get(int type) {
        AutoExecResult result = map.get(String.valueOf(type));
        return result == null ? DEFAULT : result;
    }
}
