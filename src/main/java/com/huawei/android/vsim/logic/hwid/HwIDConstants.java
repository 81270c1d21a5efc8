package com.huawei.android.vsim.logic.hwid;

/**
 * HWID所用常量
 */
public interface HwIDConstants {
	/**
	 * hwid clientType
	 */
	int HWID_CLIENT_TYPE = 29;

	/**
	 * 调用华为账号获取头像地址接口请求的channel类型。
	 */
	int HWID_CHANNEL = 29000100;
}
