package com.huawei.android.vsim.interfaces.http.anno;

import com.huawei.android.vsim.interfaces.http.schema.Region;
import com.huawei.android.vsim.interfaces.http.schema.ServerType;
import com.huawei.hms.network.networkkit.api.DefaultRequestBodyEncoder;
import com.huawei.hms.network.networkkit.api.DefaultRequestExtendHandler;
import com.huawei.hms.network.networkkit.api.DefaultRspDecoder;
import com.huawei.hms.network.networkkit.api.RequestBodyEncoder;
import com.huawei.hms.network.networkkit.api.RequestExtendHandler;
import com.huawei.hms.network.networkkit.api.ResponseBodyDecoder;
import com.huawei.skytone.http.link.schema.RequestType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SkytoneRequest
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SkytoneRequest {
    /**
     * getMethodName
     *
     * @return String
     */
    String method();

    /**
     * getServerType
     *
     * @return ServerType
     */
    ServerType serverType();

    /**
     * request type
     *
     * @return request type
     */
    RequestType requestType() default RequestType.POST;

    /**
     * need challenge
     *
     * @return need challenge
     */
    boolean needChallenge() default true;

    /**
     * retry Count
     *
     * @return retry Count
     */
    int retryTime() default 1;

    /**
     * retry retryInterval
     *
     * @return retry retryInterval
     */
    int retryInterval() default 2000;

    /**
     * get HVER
     *
     * @return Whether to query the HVER
     */
    boolean useHver() default true;

    /**
     * 查询hver时是否需要获取随机数
     *
     * @return Whether to get Rand
     */
    boolean forceGetRand() default false;

    /**
     * @return 获取请求接口的版本号
     */
    String methodVersion() default "1";

    /**
     * @return 获取region信息
     */
    Region region() default Region.ALL;

    /**
     * @return 获取UserSense信息
     */
    boolean needUserSense() default false;

    /**
     * @return 获取AccountInfo信息
     */
    boolean needAccountInfo() default false;

    /**
     * @return 是否采用gzip压缩，默认不使用
     */
    boolean isGzip() default false;

    /**
     * 描述：请求体编码器
     *
     * @return 请求体编码器
     */
    Class<? extends RequestBodyEncoder> reqEncoder() default DefaultRequestBodyEncoder.class;

    /**
     * 描述：响应体解码器
     *
     * @return 响应体解码器
     */
    Class<? extends ResponseBodyDecoder> rspDecoder() default DefaultRspDecoder.class;

    /**
     * 描述：请求扩充处理器
     *
     * @return 请求扩充处理器
     */
    Class<? extends RequestExtendHandler> extendHandler() default DefaultRequestExtendHandler.class;
}
