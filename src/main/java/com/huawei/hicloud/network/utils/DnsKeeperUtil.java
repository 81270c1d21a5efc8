/*
 * Declares an empty utility class with no members or behavior.
 */
package com.huawei.hicloud.network.utils;

public class DnsKeeperUtil {

}
