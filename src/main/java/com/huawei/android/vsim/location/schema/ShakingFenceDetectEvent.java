/*
 * Empty marker type with no fields or behaviour of its own.
 */
package com.huawei.android.vsim.location.schema;

public class ShakingFenceDetectEvent {
}
