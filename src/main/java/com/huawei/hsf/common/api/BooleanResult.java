package com.huawei.hsf.common.api;

/**
 * Result carrying one boolean; the status-only form, used for errors, carries false.
 */
public class BooleanResult extends Result {
    private final boolean value;

    public BooleanResult(Status status) {
        // Error results carry false. Check the status to tell a false answer from a failed call.
        this(status, false);
    }

    public BooleanResult(Status status, boolean value) {
        super(status);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
