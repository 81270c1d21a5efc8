// Stand-in for the HMS account kit (com.huawei.hms.support.account.result.AuthAccount): a signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
}
