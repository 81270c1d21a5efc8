/*
 * Describes the download service as REMOTE under the main authority and registers three methods
 * plus one callback descriptor. download takes a DownloadOption and a DownloadCallback, and the
 * CallbackDesc built right after it names that same method and lists the parameter types of
 * onSuccess and onFail. clearTaskForUrl and clearTaskForTag each take a single String.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.logic.downloader.downloadmanager.DownloadServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.download.DownloadCallback;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadService;

import java.util.Arrays;

/**
 * 下载服务
 *
 */
public class DownloadServiceDesc extends ServiceDesc {
    /**
     * 构造函数
     */
    public DownloadServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "DownloadService";

        from = DownloadService.class;
        impl = DownloadServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";

        subscribeInfo = new SubscribeInfo();

        addMethodDesc(new MethodDesc("download",
                new TypeToken<Void>(){}, Arrays.asList(new TypeToken[]{
                        new TypeToken<DownloadOption>(){},
                        new TypeToken<DownloadCallback>(){}
                }))
        );
        // Here 1 is the zero-based position of DownloadCallback in the download parameter list
        // above, and the name string is the same one used in that MethodDesc.
        CallbackDesc callbackDesc = new CallbackDesc(1, "download");
        callbackDesc.registerMethod("onSuccess", Arrays.asList(new TypeToken[]{
                        new TypeToken<String>(){}
                }));
        callbackDesc.registerMethod("onFail", Arrays.asList(new TypeToken[]{
                new TypeToken<Integer>(){}
        }));
        // The callback descriptor is added only after both of its methods are registered on it.
        addCallbackDesc(callbackDesc);
        addMethodDesc(new MethodDesc("clearTaskForUrl",
                new TypeToken<Void>(){}, Arrays.asList(new TypeToken[]{
                        new TypeToken<String>(){}
                }))
        );
        addMethodDesc(new MethodDesc("clearTaskForTag",
                new TypeToken<Void>(){}, Arrays.asList(new TypeToken[]{
                        new TypeToken<String>(){}
                }))
        );
    }
}
