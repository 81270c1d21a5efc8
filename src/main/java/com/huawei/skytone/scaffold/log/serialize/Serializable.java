package com.huawei.skytone.scaffold.log.serialize;

import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;

/**
 * 该接口提供序列化和反序列化方法<br>
 *
 */
public interface Serializable {
    /**
     * 将AbstractLog对象序列化为字符串
     *
     * @param log 需要序列化的对象
     * @return 序列化字符串
     */
    String serialize(AbstractLog log);
    
    /**
     * 将由DefaultSerializer序列化的字符串反序列化为AbstractLog对象
     *
     * @param clazz 需要创建的对象类型
     * @param serialized 反序列化对象所需的字符串
     * @param <T> 具体的某种类型对象的泛型
     * @return 反序列化所得到的AbstractLog对象
     */
    <T extends AbstractLog> T deserialize(Class<T> clazz, String serialized);
    
    /**
     * 将AbstractLog对象翻译为人能看懂的日志
     *
     * @param log 需要翻译的对象
     * @return 序列化字符串
     */
    String translate(AbstractLog log);
    
    /**
     * 将AbstractLog对象翻译为key描述样式日志
     *
     * @param log 需要翻译的对象
     * @return 序列化字符串
     */
    String translateToKeyDesc(AbstractLog log);
}
