/*
 * Base for handlers of requests from outside apps. The four handle and handleAsync overloads
 * return null until a subclass overrides them, and paramCheck gives subclasses a shared validation
 * step. paramCheck first runs the annotation-driven ParamValidator when the request implements
 * IValidInfo, then defers to the subclass's check.
 */
package com.huawei.android.vsim.interfaces.appmessage.base;

import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.ParamValidator;
import com.huawei.common.validator.exceptions.ParamEmptyException;
import com.huawei.common.validator.exceptions.ParamException;
import com.huawei.common.validator.exceptions.ParamFormatException;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

/**
 * 外部应用请求接受处理基类
 *
 */
public abstract class MethodHandler<Q> {
    public static final String TAG = "MethodHandler";

    /**
     * 执行异步处理
     *
     * @return 处理结果：VSimAppResponse可以编码为String型结果经接口返回给调用方
     */
    public VSimAppResponse handleAsync(String packageName, int api, int appid, String params, String extra) {
        return null;
    }

    /**
     * 执行异步处理
     *
     * @return 处理结果：VSimAppResponse可以编码为String型结果经接口返回给调用方
     */
    public VSimAppResponse handleAsync(String packageName, int api, int appid, String params) {
        return null;
    }

    /**
     * 执行同步处理
     *
     * @return 处理结果：VSimAppResponse可以编码为String型结果经接口返回给调用方
     */
    public VSimAppResponse handle(String packageName, int api, int appid, String params, String extra) throws VSimException {
        return null;
    }

    /**
     * 执行同步处理
     *
     * @return 处理结果：VSimAppResponse可以编码为String型结果经接口返回给调用方
     */
    public VSimAppResponse handle(String packageName, int api, int appid, String params) throws VSimException {
        return null;
    }

    /**
     * 校验请求参数：先按注解校验，再执行子类的自定义校验
     *
     * @param req 请求对象
     * @return 校验失败时返回错误响应，否则返回check的结果
     */
    public VSimAppResponse paramCheck(Q req) {
        // A null request is not an instance of IValidInfo, so it skips annotation validation and
        // goes straight to check.
        if (req instanceof IValidInfo) {
            IValidInfo param = (IValidInfo)req;
            try {
                // Each of the three caught validator exceptions maps to the same shared
                // PARAM_ERR_RES (code 5); only the log text tells them apart. Other exceptions
                // from the validator are not caught here.
                ParamValidator.getInstance().validate(param);
            } catch (ParamEmptyException e) {
                LogX.e(TAG, "catch ParamEmptyException when validate: " + e.getMessage());
                return VSimAppResponse.PARAM_ERR_RES;
            } catch (ParamFormatException e) {
                LogX.e(TAG, "catch ParamFormatException when validate: " + e.getMessage());
                return VSimAppResponse.PARAM_ERR_RES;
            } catch (ParamException e) {
                LogX.e(TAG, "catch ParamException when validate: " + e.getMessage());
                return VSimAppResponse.PARAM_ERR_RES;
            }

            // Reached only after validation passed, and the result of check becomes the result of
            // paramCheck; MethodHandlerTemplate treats null or a code of 0 as a pass.
            return check(req);
        } else {
            return check(req);
        }
    }

    /**
     * 子类自定义的请求校验
     *
     * @param req 请求对象
     * @return 校验失败时返回错误响应
     */
    public abstract VSimAppResponse check(Q req);

}
