// Stand-in for the HMS network kit (network.grs.IQueryUrlCallBack): told the URL found by an asynchronous GRS
// lookup, or that none was found.
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
