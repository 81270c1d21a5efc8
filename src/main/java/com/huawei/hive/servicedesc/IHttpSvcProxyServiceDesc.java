/*
 * Describes IHttpSvcProxyService to Hive as a REMOTE service implemented by IHttpSvcProxyImpl,
 * under the com.huawei.skytone.service authority in the service process. It registers eight method
 * entries: start, stop and isStarted; execute, which takes an HttpRequestEntity and returns an
 * HttpResponseEntity; enqueue, which takes a request and an HttpResponseCallback; and three
 * entries named get. The get entries differ in parameters or return type: one returns
 * IHttpSvcProxyService, one takes an HttpLink and returns IHttpSvc, and one takes nothing and
 * returns IHttpSvc.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.http.impl.IHttpSvcProxyImpl;
import com.huawei.android.vsim.interfaces.http.interf.IHttpSvcProxyService;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.HttpLink;
import com.huawei.hms.network.networkkit.api.HttpRequestEntity;
import com.huawei.hms.network.networkkit.api.HttpResponseCallback;
import com.huawei.hms.network.networkkit.api.HttpResponseEntity;
import com.huawei.hms.network.networkkit.api.IHttpSvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IHttpSvcProxyService 的 Hive 描述类
 */

@FromType(from = "com.huawei.android.vsim.interfaces.http.interf.IHttpSvcProxyService")
public class IHttpSvcProxyServiceDesc extends ServiceDesc {

    public IHttpSvcProxyServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "IHttpSvcProxyService";

        from = com.huawei.android.vsim.interfaces.http.interf.IHttpSvcProxyService.class;

        impl = IHttpSvcProxyImpl.class;

        authority = "com.huawei.skytone.service";

        process = "service";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            // First get entry: it takes no arguments and returns the proxy service interface
            // itself.
            TypeToken returnType = new TypeToken<IHttpSvcProxyService>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("get", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("start", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("stop", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Boolean>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("isStarted", returnType, paramTypes));
        }

        {
            // execute has a return token for the response entity, while enqueue below returns Void
            // and takes a callback as its second argument.
            TypeToken returnType = new TypeToken<HttpResponseEntity>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<HttpRequestEntity>(){}
            );
            addMethodDesc(new MethodDesc("execute", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            // The request entity token comes first and the callback token second.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<HttpRequestEntity>(){},
                    new TypeToken<HttpResponseCallback>(){}
            );
            addMethodDesc(new MethodDesc("enqueue", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<IHttpSvc>(){};
            // Second get entry, set apart from the others by its single HttpLink argument.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<HttpLink>(){}
            );
            addMethodDesc(new MethodDesc("get", returnType, paramTypes));
        }

        {
            // Third get entry: it has the same empty parameter list as the first, but its return
            // token is IHttpSvc instead of IHttpSvcProxyService.
            TypeToken returnType = new TypeToken<IHttpSvc>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("get", returnType, paramTypes));
        }

    }
}
