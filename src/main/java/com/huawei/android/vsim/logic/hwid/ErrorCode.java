/*
 * Integer codes shared by any class that references this interface.
 */
package com.huawei.android.vsim.logic.hwid;

/**
 * 手机号、账号错误码定义
 */
public interface ErrorCode {

	int REQUSET_AUTH_FAILED = 70001101;

	int ERROR_TOKEN_INVALIDATED = 4099;
}
