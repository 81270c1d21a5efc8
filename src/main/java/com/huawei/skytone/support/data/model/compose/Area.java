package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One localized name (airline, airport, city) of a journey, as the travel server sends it.
 */
@Keep
public class Area implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -6457081287723461153L;
}
