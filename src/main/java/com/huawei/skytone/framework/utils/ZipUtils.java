/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.huawei.skytone.framework.utils;

public abstract class ZipUtils {
}
