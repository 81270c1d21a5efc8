package com.huawei.skytone.framework.router.interf;

/**
 * 跨模块组件化访问框架接口。
 * <p>
 * 它可以扮演网关协议的角色，提供组件化接口。
 *
 */
public interface IRoutable {

}
