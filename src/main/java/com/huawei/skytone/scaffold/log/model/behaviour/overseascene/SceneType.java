/*
 * Defines the shared scene constants, numbered 1 to 9, that log models such as PredicationLog and
 * TraceDetailLog use for their default scene field. The class is final and its constructor
 * package-private, so new scene types can only be added inside this package.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 出境场景类型
 */
public final class SceneType extends NameValueSimplePair {

    private static final long serialVersionUID = 2098483986053526229L;

    /**
     * 归一外部事件场景
     */
    public static final SceneType EVENT_PROCESS = new SceneType(1,"归一化外部事件");
    
    /**
     * 预测引擎场景
     */
    public static final SceneType PREDICATION = new SceneType(2,"预测引擎");
    
    /**
     * 决策引擎场景
     */
    public static final SceneType DECISION = new SceneType(3,"决策引擎");
    
    /**
     * 执行引擎场景
     */
    public static final SceneType EXECUTION = new SceneType(4,"执行引擎");
    
    /**
     * 定位事件场景
     */
    public static final SceneType LOCATION = new SceneType(5,"定位事件");
    
    /**
     * 出境城市事件场景
     */
    public static final SceneType DEPARTMENT = new SceneType(6,"出境城市");

    /**
     * 位置轨迹
     */
    public static final SceneType TRACE_DETAIL = new SceneType(7,"位置轨迹");

    /**
     * 通知决策
     */
    public static final SceneType NOTIFICATION_DECISION = new SceneType(8, "通知决策");

    /**
     * 通知执行
     */
    public static final SceneType NOTIFICATION_EXECUTE = new SceneType(9, "通知执行");

    /**
     * Values are not checked, so passing a value already in use would give two scenes with the
     * same number.
     */
    SceneType(int value, String name) {
        super(value, name);
    }

}
