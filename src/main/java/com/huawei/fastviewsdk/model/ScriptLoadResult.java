/*
 * Holds the outcome of loading a script: either the script text with code SUCCESS, or one of the
 * failure codes with no script.
 */
package com.huawei.fastviewsdk.model;

/**
 * 脚本加载结果。
 */
public class ScriptLoadResult {
    public static final int SUCCESS = 0;
    public static final int NO_INTERNET = 1;
    public static final int INVALID = 2;
    public static final int INTERCEPTED = 3;
    public static final int ERROR = 4;

    private int code = SUCCESS;
    private String script;

    public int getCode() {
        return code;
    }

    public String getScript() {
        return script;
    }

    public ScriptLoadResult(String script) {
        this.script = script;
    }

    /**
     * Any code is accepted, so passing SUCCESS here yields a success result whose script is null.
     */
    public ScriptLoadResult(int result) {
        this.code = result;
        this.script = null;
    }
}
