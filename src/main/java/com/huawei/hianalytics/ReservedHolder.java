/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.hianalytics;

public class ReservedHolder {
}
