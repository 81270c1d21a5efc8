/*
 * Asks the server for a UAT with the given credentials and wraps the reply in a CommonResult for
 * Hive callers.
 */
package com.huawei.android.vsim.hive.uat;

import com.huawei.android.vsim.interfaces.message.LoginRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.uat.service.LoginService;

/**
 * 功能描述：适配HIVE框架loginService <br>
 *
 */
@HiveService(from = LoginService.class, name = "LoginService", type = HiveService.Type.LOCAL)
public class LoginServiceImpl implements LoginService {
    private static final String TAG = "LoginServiceImpl";
    /**
     * 向server请求UAT
     *
     * @param userName 用户名
     * @param password 密码
     * @return 登录结果
     */
    @Override
    public CommonResult<String> getUatFromServer(String userName, String password) {
        CommonResult<String> loginResult = new CommonResult<>();
        LoginRsp loginRsp = ServerInterface.getInstance().login(userName, password);
        // A null reply gets code -1 and no result. Otherwise the server's code and UAT are copied
        // as they are, so the caller must check the code before trusting the result.
        if (null == loginRsp) {
            loginResult.setCode(-1);
        } else {
            loginResult.setCode(loginRsp.getCode());
            loginResult.setResult(loginRsp.getUat());
        }
        // Only the code is logged, never the credentials or the UAT.
        Logger.d(TAG, "getUatFromServer() result:" + loginResult.getCode());
        return loginResult;
    }

}
