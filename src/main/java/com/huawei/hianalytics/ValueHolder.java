/*
 * Holds one process-wide mutable string, null until something assigns it.
 */
package com.huawei.hianalytics;

public class ValueHolder {
    public static String value = null;
}
