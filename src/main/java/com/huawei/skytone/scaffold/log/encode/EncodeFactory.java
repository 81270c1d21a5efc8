/*
 * Registry that maps each EncodeType to an Encodable, reached through one lazily created instance,
 * where registeEncoder stores an encoder and getEncoder looks it up by type.
 */
package com.huawei.skytone.scaffold.log.encode;

import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;

import java.util.HashMap;
import java.util.Map;

public class EncodeFactory {

    /**
     * The map is static and a plain HashMap: registering a type again replaces the earlier
     * encoder, and an unregistered type returns null.
     */
    private static final Map<EncodeType, Encodable> ENCODE_MAP = new HashMap<EncodeType, Encodable>(8);

    private static class SingletonHolder {
        private static final EncodeFactory instance = new EncodeFactory();
    }

    /**
     * 获取唯一实例, 线程安全的延迟加载方式
     * 
     * @return 唯一实例
     */
    public static EncodeFactory getInstance() {
        return SingletonHolder.instance;
    }

    public void registeEncoder(EncodeType type,Encodable encodable) {
    	ENCODE_MAP.put(type, encodable);
    }
    
    public Encodable getEncoder(EncodeType type) {
    	return ENCODE_MAP.get(type);
    }
    
}
