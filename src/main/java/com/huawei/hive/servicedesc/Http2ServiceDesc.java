/*
 * Describes Http2Service as a REMOTE service in the library process under the library authority,
 * with a plain SubscribeInfo and two methods that return a String.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.base.http.restclient.Http2ServiceImpl;
import com.huawei.skytone.service.http2.Http2Service;

import java.util.Arrays;

public class Http2ServiceDesc extends ServiceDesc {
    public Http2ServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "Http2Service";
        from = Http2Service.class;
        impl = Http2ServiceImpl.class;
        authority = "com.huawei.skytone.library";
        process = "library";
        subscribeInfo = new SubscribeInfo();
        // get takes a single String argument.
        final MethodDesc getMethod = new MethodDesc("get",
            new TypeToken<String>() {
            }, Arrays.asList(new TypeToken<String>() {
            }));
        addMethodDesc(getMethod);

        // post takes three arguments in this order: String, String, Boolean. The list order is the
        // parameter order, so swapping entries would change which argument gets which type.
        final MethodDesc postMethod = new MethodDesc("post",
            new TypeToken<String>() {
            }, Arrays.asList(new TypeToken<String>() {
            }, new TypeToken<String>() {
            }, new TypeToken<Boolean>() {
            }));
        addMethodDesc(postMethod);

    }
}
