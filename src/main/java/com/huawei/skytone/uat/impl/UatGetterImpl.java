/*
 * Resolves a token for the current account on the shared task executor. It checks privacy consent
 * and login first, then serves the cached token when the flag is set and the account uid still
 * matches; otherwise it asks the server unless the five-minute limit applies. Server replies
 * become Uat results carrying a code, and that code decides whether the token is saved, the store
 * wiped, or only the request time recorded. UatGetter and UatInvalid both drive this task through
 * start with a GetterReq. A request account with both uid and authorization code is sent to the
 * server directly; otherwise the account is fetched from HMS.
 */
package com.huawei.skytone.uat.impl;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.Optional;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.log.setting.Level;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.support.constant.VSimCode;
import com.huawei.skytone.uat.Uat;
import com.huawei.skytone.uat.service.LoginService;

import java.util.Objects;

/**
 * 获取网络令牌
 *
 */
public class UatGetterImpl extends Task<Uat, UatGetterImpl.GetterReq> {
    private static final String TAG = "UatGetterImpl";

    /**
     * 缓存
     */
    private final UatCache cache;

    /**
     * 获取网络令牌时的辅助类
     */
    private final UatGetterController uatGetterController;

    /**
     * Exposed so UatGetter and UatInvalid can snapshot and clear the same store this task reads.
     */
    public UatCache getCache() {
        return cache;
    }

    public UatGetterController getUatGetterController() {
        return uatGetterController;
    }

    UatGetterImpl(UatCache cache) {
        this.cache = cache;
        // The controller gets the same cache, so the rate-limit time is kept next to the token.
        uatGetterController = new UatGetterController(cache);
    }

    @Override
    public Promise<Uat> start(GetterReq req) {
        Logger.d(TAG, "start()");
        return super.start(req);
    }

    @Override
    protected Promise<Uat> run(GetterReq req) {
        // runGetUatImpl declares checked exceptions, so the supplier goes through callGetUatImpl,
        // which rethrows any throwable unchanged rather than wrapping it.
        return Promise.supplyAsync(() -> callGetUatImpl(this, req), Task.TASK_EXECUTOR);
    }

    /**
     * 获取UAT代码
     *
     * @param req 网络请求
     * @return UAT
     * @throws Exception 获取过程中的异常
     */
    private Uat runGetUatImpl(GetterReq req) throws Exception {
        Logger.d(TAG, "run(getUatImpl) start");
        Logger.sPrepare();
        // req.account is null for the DEFAULT_REQ and DEFAULT requests.
        Uat uat = getUatImpl(req.account);
        Logger.sLog(Level.INFO, TAG, "run(getUatImpl) end, uat:" + uat + ",Origin HwAccount:" + req.account);
        return uat;
    }

    /**
     * 获取网络令牌信息
     *
     * @param account 账号
     * @return Uat 令牌信息
     */
    private Uat getUatImpl(HwAccount account) {
        // 未启用隐私
        if (!HmsServiceConfig.getInstance().isAllowPrivacy()) {
            // Without privacy consent the entire store is wiped, including the invalid-uid retry
            // data, and code -100 is returned without any network call.
            cache.clearAll2();
            Logger.i(TAG, "getUatImpl disable privacy");
            return new Uat().setCode(-100);
        }

        // 未登录
        if (!Hive.INST.route(HmsService.class).isHwIDLogined()) {
            // Same full wipe when no HWID login is present; code 9008 is also the server code that
            // triggers a wipe in getUatFromServerImpl.
            cache.clearAll2();
            Logger.i(TAG, "getUatImpl unLogin,clear cache");
            return new Uat().setCode(9008);
        }

        // 如果缓存有效
        if (cache.isUatValid()) {
            // On a uid change the whole store is wiped and the cache lookup below runs against the
            // emptied store instead of returning the previous user's token.
            if (isUidChanged()) {
                cache.clearAll2();
                Logger.i(TAG, "getUatImpl uid change, clear cache");
            }

            Uat uat = getUatFromCacheImpl();
            if (null != uat) {
                Logger.i(TAG, "getUatImpl from cache, success");
                return uat;
            } else {
                Logger.i(TAG, "getUatImpl from cache fail, goto update from Server");
            }
        } else {
            Logger.i(TAG, "getUatImpl() Uat invalid goto update from Server");
        }

        // 访问频率控制，小于 5分钟
        if (uatGetterController.isFrequently()) {
            Logger.d(TAG, "getUatImpl() Frequently, cache.isUatValid():" + cache.isUatValid());
            // With the flag false, the caller gets code 90042 plus the uid of the cached account.
            // With the flag true but no cached token, the result is null.
            if (!cache.isUatValid()) {
                // getCacheDataWithoutCheck may return null; the empty HwAccount fallback means
                // getUid is never called on null, and the uid may then be empty.
                HwAccount hwAccount = Optional.ofNullable(HwAccountCache.getInstance().getCacheDataWithoutCheck())
                        .orElse(new HwAccount());
                String uid = hwAccount.getUid();
                return new Uat().setCode(90042).setUid(uid);
            } else {
                return null;
            }

        }

        Uat uat = getUatFromServerImpl(account);
        Logger.i(TAG, "getUatImpl() getUatFromServer uat:" + uat);
        return uat;
    }

    /**
     * 判断Uid是否修改
     *
     * @return 是否已修改
     */
    private boolean isUidChanged() {
        // A missing account or empty account uid counts as a change, which forces a wipe. If the
        // cached uid is empty, a non-empty account uid does not count as a change; only two
        // differing non-empty uids do.
        HwAccount hwAccount = HwAccountCache.getInstance().getCacheDataWithoutCheck();

        if (hwAccount == null) {
            Logger.d(TAG, "isUidChanged() hwAccount null");
            return true;
        }

        if (StringUtils.isEmpty(hwAccount.getUid())) {
            Logger.d(TAG, "isUidChanged() hwAccount uid null");
            return true;
        }

        if (!StringUtils.isEmpty(cache.getUid())
                && !StringUtils.equals(hwAccount.getUid(), cache.getUid())) {
            Logger.d(TAG, "isUidChanged() Uid changed");
            return true;
        }

        return false;
    }

    private Uat getUatFromCacheImpl() {
        String uat = cache.getUat();

        if (!StringUtils.isEmpty(uat)) {
            // The uid is taken from the cache alongside the token, not from the current account.
            return new Uat().setUat(uat).setUid(cache.getUid());
        }

        return null;
    }

    /**
     * 从服务器获取令牌信息
     *
     * @param account 账号
     * @return 令牌信息
     */
    @NonNull
    private Uat getUatFromServerImpl(HwAccount account) {
        Uat uat;
        // An incomplete or absent request account falls back to fetching a fresh account from HMS
        // before calling the server.
        if (account == null || StringUtils.isEmpty(account.getUid())
                || StringUtils.isEmpty(account.getAuthorizationCode())) {
            uat = getUatFromServer();
        } else {
            Logger.i(TAG, "getUatFromServerImpl() receiver hmsSilentUpdateSuccess -> getUatFromServerByHwAccount");
            uat = getUatFromServerByHwAccount(account);
        }

        // 授权码失效时重新获取账号后重试
        if (uat.getCode() == 10027) {
            Logger.i(TAG, "getUatFromServerImpl() authorizationCodeInvalid, retry");
            uat = getUatFromServer();
        }

        // 响应结果处理，包括：缓存UAT、清理缓存数据等
        int code = uat.getCode();
        // Code 0 stores the token and uid and marks them valid. The update time is recorded even
        // if saveUat returned false because the uat or uid was empty.
        if (code == 0) {
            boolean isSuccess = cache.saveUat(uat.getUid(), uat.getUat());
            uatGetterController.update();
            Logger.d(TAG, "getUatFromServerImpl() SaveData, success:" + isSuccess);
        } else if (code == 9008) {
            Logger.d(TAG, "getUatFromServerImpl() unLogin clear data");
            cache.clearAll2();
        } else if (!VSimCode.isNetError(code) && code != 9006) {
            Logger.d(TAG, "getUatFromServerImpl() setUpdateTime");
            uatGetterController.update();
        }

        return uat;
    }

    /**
     * 从服务器获取令牌
     * @return 返回令牌信息
     */
    private Uat getUatFromServer() {
        Uat result = new Uat();
        // getFinalResult blocks this worker thread until HMS answers.
        CommonResult<HwAccount> hwAccountCommonResult = Hive.INST.route(HmsService.class).getHwAccountFromHms()
                .getFinalResult();

        // 获取HWID获取失败
        if (hwAccountCommonResult == null) {
            Logger.d(TAG, "getUatFromServer(fail), getHwAccountFromHms CommonResult null");
            result.setCode(-100);
            return result;
        }

        HwAccount hwAccount = hwAccountCommonResult.getResult();
        int hmsCode = hwAccountCommonResult.getCode();
        // A non-zero HMS code is passed through as the Uat code, so getUatFromServerImpl's code
        // branches apply to it as well.
        if (hmsCode != 0) {
            result.setCode(hmsCode);
            Logger.d(TAG, "getUatFromServer(fail), getHwAccountFromHms hmsCode:" + hmsCode);
            return result;
        }
        if (hwAccount == null) {
            Logger.d(TAG, "getUatFromServer(fail), getHwAccountFromHms hwAccount null.");
            result.setCode(-100);
            return result;
        }
        return getUatFromServerByHwAccount(hwAccount);
    }

    /**
     * 通过账号向服务器请求令牌信息
     *
     * @param hwAccount 账号
     * @return 令牌信息
     */
    private Uat getUatFromServerByHwAccount(HwAccount hwAccount) {
        Uat result = new Uat();
        Logger.d(TAG, "getUatFromServerByHwAccount() from server, hwAccount:" + hwAccount);
        CommonResult<String> commonResult = Hive.INST.route(LoginService.class)
                .getUatFromServer(hwAccount.getUid(), hwAccount.getAuthorizationCode());
        if (commonResult == null) {
            Logger.d(TAG, "getUatFromServerByHwAccount(fail), CommonResult null.");
            // A missing server reply becomes code -1, still carrying the account's uid.
            result.setCode(-1).setUid(hwAccount.getUid());
        } else {
            int code = commonResult.getCode();
            Logger.d(TAG, "getUatFromServerByHwAccount(end), code:" + code);
            String uat = commonResult.getResult();
            String uid = hwAccount.getUid();
            // Code, uid and token are copied as received, so the token may be null or empty
            // whenever the code is non-zero.
            result.setCode(code);
            result.setUid(uid);
            result.setUat(uat);
        }
        return result;
    }

    public static Uat callGetUatImpl(UatGetterImpl impl, GetterReq req) {
        try {
            return impl.runGetUatImpl(req);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write the call as a throw statement.
        throw (T) thrown;
    }

    /**
     * 获得UAT
     */
    public static class GetterReq {
        /**
         * 默认请求
         */
        static final GetterReq DEFAULT_REQ = new GetterReq();

        /**
         * 非默认请求
         */
        static final GetterReq DEFAULT = new GetterReq();

        /**
         * hms 账号
         */
        final HwAccount account;

        GetterReq() {
            this(null);
        }

        GetterReq(HwAccount account) {
            this.account = account;
        }

        @Override
        public boolean equals(Object o) {
            // Two requests are equal when their accounts are equal under Objects.equals, with two
            // null accounts counting as equal.
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            GetterReq that = (GetterReq) o;
            return Objects.equals(account, that.account);
        }

        @Override
        public int hashCode() {
            // The hash ignores the account: it is 1 for the DEFAULT instance and 2 for every other
            // request.
            if (this == DEFAULT) {
                return 0x01;
            }
            return 0x02;
        }
    }
}
