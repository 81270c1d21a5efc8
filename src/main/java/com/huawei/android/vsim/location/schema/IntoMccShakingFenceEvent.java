package com.huawei.android.vsim.location.schema;

/**
 * 进入MCC震荡围栏的事件
 */
public class IntoMccShakingFenceEvent {
}
