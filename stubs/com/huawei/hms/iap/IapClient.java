// Stand-in for the HMS IAP kit (com.huawei.hms.iap.IapClient): the in-app purchase API (no call of it is used).
package com.huawei.hms.iap;

public interface IapClient {
}
