/*
 * Holds a server interface version record: an integer interface code and an hver string under
 * their JSON names, plus a method name and a cache timestamp that have no JSON names. A static
 * table maps codes to method-name strings. setInterfaceName copies the mapped name into methodName
 * when the code is known. getMethodName falls back to the table when methodName is empty. isValid
 * fills methodName from the table as a side effect.
 */
package com.huawei.skytone.support.data.model.interfaces;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端接口版本号
 *
 */
@Keep
public class InterfaceVer {
    private static final String TAG = "InterfaceVer";
    /**
     * Codes 1 to 16 have entries; any other code, 0 included, has none. The double-brace form
     * builds an anonymous HashMap subclass filled once in its initializer.
     */
    private static final Map<Integer, String> INTERFACE_NAME_MAP = new HashMap<Integer, String>() {
        {
            put(1, "getparameters");
            put(2, "getserviceparams");
            put(3, "getcoverage");
            put(4, "querysyncconfig");
            put(5, "querynotificationpolicy");
            put(6, "getconfigdata");
            put(7, "queryswitchpolicy");
            put(8, "getpopuppolicy");
            put(9, "gettrypolicy");
            put(10, "getopenpoppolicy");
            put(11, "getmcckeywords");
            put(12, "gettags");
            put(13, "getpopularlables");
            put(14, "querypaytypelabels");
            put(15, "gettoplist");
            put(16, "getfaqs");
        }

        ;
    };

    // 接口名称
    @SerializedName("interfaceName")
    private int interfaceName;

    @SerializedName("hver")
    private String hver;

    // 接口方法名
    private String methodName;

    // 接口版本号缓存时间
    private long timeStamp;

    /**
     * 默认构造函数
     */
    public InterfaceVer() {
    }

    /**
     * 带参数的构造函数
     */
    public InterfaceVer(String methodName, String hver) {
        this.methodName = methodName;
        this.hver = hver;
        // Only this constructor records a creation time; the no-argument one leaves timestamp at 0
        // until setTimestamp is called.
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * 获取接口名称
     */
    public int getInterfaceName() {
        return interfaceName;
    }

    /**
     * 设置接口名称
     */
    public void setInterfaceName(int interfaceName) {
        Logger.d(TAG, "setInterfaceName: " + interfaceName);
        this.interfaceName = interfaceName;
        // An unknown code leaves methodName as it was. For example, setInterfaceName(99) keeps an
        // earlier name, while setInterfaceName(3) replaces it with getcoverage.
        if (INTERFACE_NAME_MAP.containsKey(interfaceName)) {
            methodName = INTERFACE_NAME_MAP.get(interfaceName);
        }
    }

    /**
     * 获取版本
     */
    public String getHver() {
        return hver;
    }

    /**
     * 设置版本号
     */
    public void setHver(String hver) {
        this.hver = hver;
    }

    /**
     * 获取方法名
     */
    public String getMethodName() {
        if (!StringUtils.isEmpty(methodName)) {
            return methodName;
        }
        // 未设置方法名时按接口编号查找
        if (INTERFACE_NAME_MAP.containsKey(interfaceName)) {
            return INTERFACE_NAME_MAP.get(interfaceName);
        }
        return "";
    }

    /**
     * 设置方法名
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return timeStamp;
    }

    /**
     * 设置时间
     */
    public void setTimestamp(long timestamp) {
        this.timeStamp = timestamp;
    }

    /**
     * 判断接口是否有效
     */
    public boolean isValid() {
        // Any non-zero code counts as valid, whether or not the table has it. An empty methodName
        // is filled from the table before returning.
        if (interfaceName != 0) {
            if (StringUtils.isEmpty(methodName)) {
                methodName = INTERFACE_NAME_MAP.get(interfaceName);
            }
            return true;
        } else {
            // With code 0, validity rests on an explicit method name, because the table has no
            // entry for 0.
            return !StringUtils.isEmpty(getMethodName());
        }
    }
}
