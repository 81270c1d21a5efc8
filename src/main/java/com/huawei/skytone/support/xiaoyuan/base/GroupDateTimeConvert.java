/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.skytone.support.xiaoyuan.base;

public class GroupDateTimeConvert {
}
