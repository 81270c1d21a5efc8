/*
 * Provides the current account's real-name authentication state, cached as a RealNameAuthInfo
 * configurable. getAuthInfo returns a ready-made valid state in Southeast Asia regions and a
 * default invalid state without privacy consent. Otherwise, when force is set, it queries the
 * server and stores the answer through saveAuthInfo, optionally notifies the UI, and then returns
 * the cached info only if it belongs to the current encrypted uid. saveAuthInfo resets the entry
 * for a negative state or an empty uid; otherwise it writes a recorded entry and broadcasts event
 * 70, but only when the entry has changed.
 */
package com.huawei.android.vsim.auth;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.AccountUidHash;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.QueryAuthenticationResultReq;
import com.huawei.hms.network.networkkit.api.QueryAuthenticationResultRsp;
import com.huawei.hms.network.networkkit.api.RealNameAuthService;
import com.huawei.hms.network.networkkit.api.RequestFailure;
import com.huawei.hms.network.networkkit.api.SkytoneServer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.servicehub.model.anno.HubService;
import com.huawei.skytone.support.data.model.RealNameAuthInfo;

import java.util.Optional;

/**
 * 实名认证能力接口实现类
 */
@HubService(group = RealNameAuthService.class, isSingleton = true)
public class RealNameAuthServiceImpl implements RealNameAuthService {
    private static final String TAG = "RealNameAuthServiceImpl";

    private static final int DEFAULT_VERSION = 1;

    /**
     * Serializes the cache read in resolveAuthInfo with the compare-and-write in saveAuthInfo's
     * recorded branch; the reset branch does not take it.
     */
    private final Object lock = new Object();

    @Override
    public RealNameAuthInfo getAuthInfo(boolean force, boolean isNotifyUI) {
        Logger.d(TAG, "getAuthInfo:" + force);
        // Read once for the region shortcut; resolveAuthInfo reads the uid again when it checks
        // the cache.
        String encryptUid = Hive.INST.route(HwIDService.class).getEncryptUid();

        // 1、判断是否是东南亚国家
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            // 默认已经实名,认证状态是valid
            return buildValidAuthInfo(encryptUid);
        }

        // 2、判断用户是否同意隐私协议
        boolean isAllowPrivacy = Hive.INST.route(PrivacyService.class).isAllowPrivacy();
        if (!isAllowPrivacy) {
            Logger.d(TAG, "getAuthInfo not allow privacy ");
            return buildDefaultAuthInfo();
        }

        // 3、请求后端认证状态，保持数据为最新
        if (force && queryAuthResult(encryptUid) == 0) {
            Logger.d(TAG, "get Real name auth info success!");
            if (isNotifyUI) {
                Hive.INST.route(VSimCoreService.class).notifyAIDLListener(
                    "realNameAuthCacheUpdate", null);
            }
        }

        // Reached even when the query failed, so callers still get the cached or default info.
        return resolveAuthInfo();
    }

    /**
     * resolve auth info
     *
     * @return auth info
     */
    private RealNameAuthInfo resolveAuthInfo() {
        // 4、读取缓存的实名信息
        synchronized (lock) {
            // Read under the lock so that it cannot interleave with a recorded write in
            // saveAuthInfo.
            RealNameAuthInfo cached = Hive.INST.route(ConfigurableService.class).getConfigurable(
                RealNameAuthInfo.class);
            // Built in advance as the fallback for when the encrypted uid is null.
            RealNameAuthInfo uidIllegal = buildDefaultAuthInfo();

            // 5、用户未变化时返回缓存，否则重置
            return Optional.ofNullable(Hive.INST.route(HwIDService.class).getEncryptUid()).map(uid -> checkCachedInfo(
                cached, uid)).orElse(uidIllegal);
        }
    }

    /**
     * query auth result
     *
     * @param encryptUid uid
     * @return 0 on success
     */
    private int queryAuthResult(String encryptUid) {
        // onFailure only logs and onSuccess stores the result; the code returned here is what
        // getAuthInfo compares with 0.
        return SkytoneServer.get()
            .request(new QueryAuthenticationResultReq(), QueryAuthenticationResultRsp.class)
            .onFailure(RealNameAuthServiceImpl::logQueryFailure)
            .onSuccess(this::handleQueryResult)
            .getCode();
    }

    /**
     * 构造默认实名信息
     *
     * @return 默认信息
     */
    private static RealNameAuthInfo buildDefaultAuthInfo() {
        // needAuth is copied from the cached entry, so a reset clears the uid, the state and the
        // record flag but keeps the server's requirement flag.
        RealNameAuthInfo authInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(
            RealNameAuthInfo.class);

        return RealNameAuthInfo.newBuilder()
            .encryptedUid("")
            .authState(RealNameAuthInfo.AuthState.INVALID.getVal())
            .hasRecord(false)
            .needAuth(authInfo.isNeedAuth())
            .build();
    }

    @NonNull
    private RealNameAuthInfo buildValidAuthInfo(String encryptUid) {
        // needAuth is false and hasRecord is false, so the user is treated as authenticated with
        // no server record behind it.
        return RealNameAuthInfo.newBuilder()
            .encryptedUid(encryptUid)
            .authState(RealNameAuthInfo.AuthState.VALID.getVal())
            .hasRecord(false)
            .needAuth(false)
            .build();
    }

    /**
     * Example: if the cache holds uid "a" and the current uid is "b", the entry is reset with the
     * cached needAuth kept, and a fresh default is returned.
     */
    private RealNameAuthInfo checkCachedInfo(RealNameAuthInfo cached, String uid) {
        if (uid.equals(cached.getEncryptedUid())) {
            return cached;
        }
        // An empty uid sends saveAuthInfo down its reset path.
        saveAuthInfo("", RealNameAuthInfo.AuthState.INVALID.getVal(), cached.isNeedAuth(), "");

        return buildDefaultAuthInfo();
    }

    /**
     * 日志记录
     *
     * @param error 错误结果
     */
    private static void logQueryFailure(RequestFailure error) {
        Logger.e(TAG, "queryAuthenticationResult fail! " + (error != null ? error.getCode() : null));
    }

    /**
     * 处理实名查询结果并保存
     *
     * @param result 请求结果
     */
    private void handleQueryResult(QueryAuthenticationResultRsp result) {
        // A result of -1 is saved with a negative state, so saveAuthInfo stores it as an
        // unrecorded invalid entry, and the server reason is dropped.
        if (result.getAuthenticationResult() == -1) {
            saveAuthInfo(AccountUidHash.hashUid(StringUtils.isEmpty(result.getUid()) ? "" : result.getUid()), -1, result.getNeedAuth() == 1, "");
        } else {
            Logger.i(TAG, "NeedAuth: " + result.getNeedAuth() + ";AuthenticationResult: " + result.getAuthenticationResult());
            // needAuth is true only when the server sends exactly 1.
            saveAuthInfo(AccountUidHash.hashUid(StringUtils.isEmpty(result.getUid()) ? "" : result.getUid()), result.getAuthenticationResult(), result.getNeedAuth() == 1, result.getReason());
        }
    }

    /**
     * 填充无认证记录的实名信息
     *
     * @param uid        uid
     * @param needAuth   needAuth
     * @param authInfoNew newInfo
     */
    private static void fillUnauthInfo(String uid, boolean needAuth, RealNameAuthInfo authInfoNew) {
        // Applied as the mutator in saveConfigurable's reset path. It clears the reason and the
        // record flag and sets INVALID, whatever the entry held before.
        authInfoNew.setEncryptedUid(uid);
        authInfoNew.setReason("");
        authInfoNew.setNeedAuth(needAuth);
        authInfoNew.setHasRecord(false);
        authInfoNew.setAuthState(RealNameAuthInfo.AuthState.INVALID.getVal());
    }

    /**
     * 填充有认证记录的实名信息
     *
     * @param uid        uid
     * @param needAuth   needAuth
     * @param reason     reason
     * @param state      state
     * @param authInfoNew newInfo
     */
    private static void fillRecordedInfo(String uid,
        boolean needAuth, String reason,
        int state, RealNameAuthInfo authInfoNew) {
        // Applied as the mutator in saveConfigurable's recorded path; it marks the entry as backed
        // by a server record.
        authInfoNew.setEncryptedUid(uid);
        authInfoNew.setNeedAuth(needAuth);
        authInfoNew.setReason(reason);
        authInfoNew.setAuthState(state);
        authInfoNew.setHasRecord(true);
    }

    private void saveAuthInfo(String uid, int authState, boolean needAuth, String reason) {
        ConfigurableService service = Hive.INST.route(ConfigurableService.class);
        RealNameAuthInfo old = service.getConfigurable(
            RealNameAuthInfo.class);

        // 认证状态无效或uid为空时直接重置
        if (authState < 0 || StringUtils.isEmpty(uid)) {
            // The reset path writes unconditionally and sends no event.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(RealNameAuthInfo.class,
                authInfoNew -> fillUnauthInfo(uid, needAuth, authInfoNew));
        } else {
            synchronized (lock) {
                // This instance is built only to compare with old and to serialize into the event;
                // the stored entry is filled by fillRecordedInfo.
                RealNameAuthInfo newInstance = RealNameAuthInfo.newBuilder()
                    .encryptedUid(uid)
                    .needAuth(needAuth)
                    .authState(authState)
                    .reason(reason)
                    .hasRecord(true)
                    .build();
                // An unchanged result skips both the write and the broadcast, so repeated
                // identical queries send no event.
                if (!newInstance.equals(old)) {
                    Logger.d(TAG, "saveRealNameAuthInfo encryptedUid:" + uid + " authState " + authState);
                    Hive.INST.route(ConfigurableService.class).saveConfigurable(RealNameAuthInfo.class,
                        authInfoNew -> fillRecordedInfo(uid, needAuth, reason, authState, authInfoNew));

                    // 同步实名认证信息
                    Bundle data = new Bundle();
                    data.putString("RealNameAuthInfo", GsonHelper.toJson(newInstance));
                    // Listeners of event 70 receive the new info as JSON under the key
                    // "RealNameAuthInfo".
                    EventDispatcher.get().send(70, data);
                } else {
                    Logger.d(TAG, "saveRealNameAuthInfo same");
                }
            }
        }
    }

    @Override
    public void updateAuthState(String uid, int authState, String reason) {
        // 忽略无效的认证状态或空uid
        if (authState < 0 || StringUtils.isEmpty(uid)) {
            // Invalid input is ignored here rather than resetting the cache, unlike
            // invalidateAuthState.
            return;
        }
        RealNameAuthInfo authInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(
            RealNameAuthInfo.class);
        // Keeps the cached needAuth, because this caller supplies only the uid, the state and the
        // reason.
        saveAuthInfo(uid, authState, authInfo.isNeedAuth(), reason);
    }

    @Override
    public void invalidateAuthState() {
        RealNameAuthInfo authInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(
            RealNameAuthInfo.class);
        // The empty uid forces saveAuthInfo's reset path, which keeps needAuth and sends no event.
        saveAuthInfo("", RealNameAuthInfo.AuthState.INVALID.getVal(), authInfo.isNeedAuth(), "");
    }

    /**
     * 清理实名信息
     */
    @HubService(group = DataCleaner.class)
    @Keep
    public static class RealNameInfoCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Goes through the service lookup and reports true without checking the outcome.
            RealNameAuthService.get().invalidateAuthState();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "RealNameInfoCleaner";
        }
    }
}
