package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;

/**
 * VSIM TEE error service: records the error as a TEE error behaviour log ({@link ErrLogRecorder}).
 */
public class VSimTeeErrorImpl implements VSimTeeError {
    @Override
    public void recordError(int errorCode, String remark) {
        ErrLogRecorder.teeError(errorCode, remark);
    }
}
