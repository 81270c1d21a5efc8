package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONObject;

/**
 * 报文编码解码接口
 *
 */
public interface VSimMessage
{
	/**
	 * 消息编码
	 *
	 * @return 消息编码结果
	 * @throws VSimException 编码出错
	 */
	String encode() throws VSimException;

	/**
	 * 消息解析
	 *
	 * @param jsonstr json 字符串
	 * @return 解析后的对象
	 * @throws VSimException 解析出错
	 */
	JSONObject decode(String jsonstr) throws VSimException;
}
