package com.huawei.skytone.framework.router.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用此注解标识的{@link com.huawei.skytone.framework.router.interf.IRoutable}子接口，可以通过RoutableManager加载其实现类并调用。
 * <p>
 * 调用者可以调用RoutableManager获取该接口对应的实现类实例对象，进而访问实现类中的方法。
 *
 *<pre>
 *使用举例：
 *假设这样有一个仓库：仓库模块   仓库模块网关   仓库模块实现
 *客户模块需要使用仓库模块的方法，那么：
 *1） 需要创建一个仓库模块的接口，该接口继承IRoutable，如 IWareHouseRoutable，提供访问接口
 *2） 为该接口添加注解，指定实现类的全路径名，如@Routable(impl = "实现类全路径名")
 *3） 仓库模块本身，具体实现IWareHouseRoutable接口
 * 客户模块：
 *  IWareHouseRoutable wareHouseRoutable = RoutableManager.getInst().route(IWareHouseRoutable.class);
 *  wareHouseRoutable.open();
 *  wareHouseRoutable.getGoods();
 *</pre>
 *
 * 注意：
 * 该注解仅可用于标识IRoutable的子接口
 *
 */
@Documented
@Target(ElementType.TYPE)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface Routable {
    /**
     * 接口实现类，必要配置项，指定被标注的注解所对应的实现类的全路径名
     * @return 返回接口实现类类名称
     */
    String impl();
}
