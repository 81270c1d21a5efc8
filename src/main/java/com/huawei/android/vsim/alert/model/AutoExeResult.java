/*
 * Holds the outcome of one automatic execution: a result code, the mcc and the execId. The three
 * fields are set only by the constructor and are read through getters. The constructor does not
 * check the code against the constants below.
 */
package com.huawei.android.vsim.alert.model;

public class AutoExeResult {
    public static final int DEFAULT = 0;

    public static final int EXE_INTERRUPTED = -1;

    public static final int EXE_SUCCESS = 1;

    public static final int EXE_FAIL_PRELOAD_SLAVE = 2;

    public static final int EXE_FAIL_NO_SLAVE = 3;

    private int result;

    private String mcc;

    private String execId;

    public AutoExeResult(int result, String mcc, String execId) {
        this.result = result;
        this.mcc = mcc;
        this.execId = execId;
    }

    public int getResult() {
        return result;
    }

    public String getMcc() {
        return mcc;
    }

    public String getExecId() {
        return execId;
    }
}
