/*
 * Builds the reply to a HiveRequest and carries it over a Parcel. Each factory fills a HiveRspBean
 * with a status code (0 for the result and callback forms, -1 for the exception form), encodes it
 * into a Bundle with MessageCodec and copies the request's UUID. Callback replies also expose the
 * callback's method, callback method name and index as plain fields. Exception replies carry the
 * Throwable beside the encoded bean.
 */
package com.huawei.hive.core.aidl.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hive.core.codec.MessageCodec;
import com.huawei.hive.core.codec.Variant;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class HiveResponse implements Parcelable {

    /**
     * 请求ID
     */
    private String uuid;

    /**
     * 返回值
     */
    private Bundle ret;

    /**
     * 方法名
     */
    private String method;

    /**
     * 此次API回调方法
     */
    private String callbackMethod;

    /**
     * 此次API回调函数索引值
     */
    private int callbackIndex;

    /**
     * 接口请求异常信息
     */
    private Throwable exception;

    public void setCallbackIndex(int callbackIndex) {
        this.callbackIndex = callbackIndex;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRet(Bundle ret) {
        this.ret = ret;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public Bundle getRet() {
        return ret;
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public int getCallbackIndex() {
        return callbackIndex;
    }

    public Throwable getException() {
        return exception;
    }

    public HiveResponse() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: uuid, ret, method, callbackMethod,
     * callbackIndex, exception; changing one side alone shifts every later field.
     */
    protected HiveResponse(Parcel in) {
        this.uuid = in.readString();
        this.ret = in.readBundle(getClassLoader(getClass()));
        this.method = in.readString();
        this.callbackMethod = in.readString();
        this.callbackIndex = in.readInt();
        this.exception = (Throwable) in.readSerializable();
    }

    public static final Creator<HiveResponse> CREATOR = new Creator<HiveResponse>() {
        @Override
        public HiveResponse createFromParcel(Parcel in) {
            return new HiveResponse(in);
        }

        @Override
        public HiveResponse[] newArray(int size) {
            return new HiveResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uuid);
        parcel.writeBundle(this.ret);
        parcel.writeString(this.method);
        parcel.writeString(this.callbackMethod);
        parcel.writeInt(this.callbackIndex);
        // The Throwable is written as a Serializable, so everything it references, including its
        // cause chain, must serialize for the write to succeed.
        parcel.writeSerializable(this.exception);
    }

    /**
     * The null check on the request is explicit here. Each element of params becomes a Variant in
     * order (null params gives an empty list), and obj is wrapped as the return value. For
     * example, code 0, params {"a", 1} and obj true give a bean with two param Variants and a ret
     * holding true.
     */
    public static HiveResponse create(@NonNull HiveRequest req, Object[] params, int code, Object obj) {
        if (req == null) {
            throw new NullPointerException("request is marked @NonNull but is null");
        }
        HiveRspBean response = new HiveRspBean();
        response.setCode(code);
        List<Variant> paramList = new ArrayList<>();
        if (params != null) {
            for (Object param : params) {
                paramList.add(new Variant(param));
            }
        }
        response.setParams(paramList);
        response.setRet(new Variant<>(obj));
        HiveResponse rs = new HiveResponse();
        rs.setUuid(req.getUuid());
        rs.setRet(new MessageCodec().encode(response, new Bundle()));
        return rs;
    }

    /**
     * Uses a fixed code of 0 and an empty Variant as the return value. params must be non-null,
     * because its method, callback method name and index are read into the response fields.
     */
    public static HiveResponse createForCallback(@NonNull HiveRequest request, HiveCallbackEntity params) {
        if (request == null) {
            throw new NullPointerException("request is marked @NonNull but is null");
        }
        HiveRspBean response = new HiveRspBean();
        response.setCode(0);
        response.setRet(new Variant<>());
        response.setCallbackEntity(new Variant<>(params));

        HiveResponse rs = new HiveResponse();
        rs.setUuid(request.getUuid());
        rs.setRet(new MessageCodec().encode(response, new Bundle()));
        rs.setMethod(params.getMethod());
        rs.setCallbackMethod(params.getCallbackMethod());
        rs.setCallbackIndex(params.getIndex());
        return rs;
    }

    /**
     * Uses code -1. The bean's ret stays null and its params stay the default empty list. The
     * Throwable travels beside the encoded bean rather than inside it.
     */
    public static HiveResponse createException(@NonNull HiveRequest request, Throwable throwable) {
        if (request == null) {
            throw new NullPointerException("request is marked @NonNull but is null");
        }
        HiveRspBean response = new HiveRspBean();
        response.setCode(-1);

        HiveResponse rs = new HiveResponse();
        rs.setRet(new MessageCodec().encode(response, new Bundle()));
        rs.setUuid(request.getUuid());
        rs.setException(throwable);
        return rs;
    }

    private static ClassLoader getClassLoader(Class clazz) {
        return (null != clazz) ? clazz.getClassLoader() : ClassLoader.getSystemClassLoader();
    }
}
