/*
 * Checked exception with no fields, only the implicit no-argument constructor.
 */
package com.huawei.hicloud.network.exception;

public class DNSKeeperException extends Exception {
}
