package com.huawei.hicloud.network.utils;

/**
 * ping工具类
 */
public class Ping {

}
