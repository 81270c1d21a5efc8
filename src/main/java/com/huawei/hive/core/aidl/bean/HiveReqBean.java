/*
 * Describes one call to a service interface by the interface's canonical name, plus either a
 * method name with its arguments or an event object with its class name. The two factories each
 * fill one of these forms, and HiveRequest then encodes the bean into a Bundle with MessageCodec.
 */
package com.huawei.hive.core.aidl.bean;

import com.huawei.hive.core.codec.Variant;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.service.IBaseHiveService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HiveReqBean {

    /**
     * Service接口字符串
     */
    private String clazz;

    /**
     * 方法名
     */
    private String method;

    /**
     * 参数列表
     */
    private List<Variant> param = new ArrayList<>();

    private String eventClass;

    /**
     * 通道事件
     */
    private Variant event;

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setEvent(Variant event) {
        this.event = event;
    }

    public void setEventClass(String eventClass) {
        this.eventClass = eventClass;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParam(List<Variant> param) {
        this.param = param;
    }

    public String getClazz() {
        return clazz;
    }

    public String getMethod() {
        return method;
    }

    public List<Variant> getParam() {
        return param;
    }

    public String getEventClass() {
        return eventClass;
    }

    public Variant getEvent() {
        return event;
    }

    /**
     * 创建 HiveReqBean
     */
    public static HiveReqBean create(Class<? extends IBaseHiveService> clazz, Method method, Object[] params) {
        // Wraps each argument in a Variant in call order; a null params array leaves the list
        // empty rather than null.
        HiveReqBean bean = new HiveReqBean();
        bean.clazz = clazz.getCanonicalName();
        bean.method = method.getName();

        if (null != params) {
            for (Object object : params) {
                bean.param.add(new Variant(object));
            }
        }
        return bean;
    }

    /**
     * Event form: method stays null and the param list stays empty, and eventClass records the
     * event's runtime class rather than the declared HiveEvent type.
     */
    public static HiveReqBean createEventBean(Class<? extends IBaseHiveService> clazz, HiveEvent event) {
        HiveReqBean bean = new HiveReqBean();
        bean.clazz = clazz.getCanonicalName();
        bean.eventClass = event.getClass().getCanonicalName();
        bean.event = new Variant<>(event);
        return bean;
    }
}
