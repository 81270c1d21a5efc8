package com.huawei.android.vsim.interfaces.appmessage.base;

import com.huawei.skytone.model.exception.VSimException;

/**
 * 外部应用请求方请求消息接口
 *
 */
public interface VSimAppMessage {
    /**
     * 格式编码接口，生成接口调用方需要的字符串编码结果
     *
     * @return 编码结果
     */
    String encode();

    /**
     * 解析接口，生成处理需要的数据对象
     */
    void parseParams() throws VSimException;
}
