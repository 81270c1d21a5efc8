/*
 * Base class for the fake-wifi state machine's states. Each subclass reacts to a FakeWifiEvent and
 * moves the machine on through StateContext.setState, which ends in FakeWifiStateManager. The
 * shared helpers here read the connected network's SHA-256-hashed BSSID and whether its saved
 * configuration allows KeyMgmt.NONE. They also turn a server response into the authorized or
 * unknown state, and run a connectivity probe. The timestamp set here travels in the
 * FakeWifiStateData passed to setState, which the manager copies and persists.
 */
package com.huawei.android.vsim.fakewifistate;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.android.vsim.qos.ConnectCollector;
import com.huawei.android.vsim.qos.QosCollectExecutor;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.BitSet;
import java.util.List;

public abstract class FakeWifiState {
    protected static final String TAG = "FakeWifiState";

    /**
     * Timeout passed to each Promise.result call in isWifiDetectConnected; the promises are read
     * one after another, not in parallel.
     */
    protected static final long RESULT_WAIT_TIME = 40000;

    /**
     * 处理事件.
     *
     * @param context state context
     * @param event   事件
     * @param data    数据
     */
    public abstract void handleEvent(StateContext context, FakeWifiEvent event, FakeWifiStateData data);

    /**
     * 获取唯一id.
     *
     * @return idc
     */
    public abstract int getID();

    /**
     * 获取标识.
     *
     * @return name
     */
    public abstract String getName();

    /**
     * 是否使用专用wifi.
     *
     * @return true if wifi nonpublic
     */
    protected Pair<Boolean, String> getCurrentWifiBssid() {
        // Returns a pair of (connected network allows no key management, hashed BSSID). The first
        // element is false on every early exit, and the BSSID is null only when there is no
        // manager or no BSSID.
        WifiManager wifiManager = (WifiManager) ContextUtils
                .getApplicationContext().getSystemService("wifi");

        if (wifiManager == null) {
            LogX.e(TAG, "WifiManager is null!");
            return new Pair<Boolean, String>(false, null);
        }

        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || StringUtils.isEmpty(wifiInfo.getBSSID())) {
            LogX.e(TAG, "wifiInfo is null!");
            return new Pair<Boolean, String>(false, null);
        }

        // Only the SHA-256 hash of the BSSID leaves this method, so callers compare and store
        // hashes.
        String bssid = SHA.sha256Encrypt(wifiInfo.getBSSID());

        // Without the permission the saved-network list is never read, so the network is reported
        // as not open whatever its configuration, but the hash is still returned.
        if (!checkWifiPermission()) {
            LogX.d(TAG, "check wifi permission failed. after Q version.");
            return new Pair<>(false, bssid);
        }

        // 已保存的wifi配置
        final List<WifiConfiguration> confiureds = wifiManager.getConfiguredNetworks();

        // 如果获取配置列表为null或者空，则一定不是专用wifi
        if (ArrayUtils.isEmpty(confiureds)) {
            return new Pair<>(false, bssid);
        }

        // 获取当前连接的wifi的配置，分析是否为专用wifi
        for (WifiConfiguration conf : confiureds) {
            // Only entries whose networkId matches the connection are examined; a matching entry
            // without KeyMgmt.NONE lets the loop go on.
            if (conf.networkId != wifiInfo.getNetworkId()) {
                continue;
            }

            // 认证方式为nothing，为专用wifi
            BitSet allowedKeyManagement = conf.allowedKeyManagement;
            if (allowedKeyManagement != null && allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                return new Pair<>(true, bssid);
            }
        }

        return new Pair<Boolean, String>(false, bssid);
    }

    /**
     * 检查当前wifi连接权限.
     *
     * @return 是否成功
     */
    private boolean checkWifiPermission() {
        // 非EMUI 10.x直接成功
        if (!EmuiBuildVersion.isEmui10x()) {
            return true;
        }

        // On EMUI 10.x an application context must exist and fine location must be granted; a null
        // context yields false rather than an exception.
        return ContextUtils.getApplicationContext() != null && ContextUtils.getApplicationContext()
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextUtils.getApplicationContext()
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理服务器返回消息.
     *
     * @param stateContext context
     * @param info         数据
     */
    protected void handleServerRspOKEvent(StateContext stateContext, FakeWifiStateData info) {
        // A response that arrives while wifi is down is dropped with no state change, unlike the
        // branch below, which resets to unknown.
        if (!Hive.INST.route(SysApiService.class).isWifiConnected()) {
            LogX.e(TAG, "wifi not connect, do not handle server rsp");
            return;
        }

        Pair<Boolean, String> pair = getCurrentWifiBssid();
        int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // Authorization needs both conditions: the network must allow KeyMgmt.NONE and the VSIM
        // status must be 203 or 204, the same two values FakeWifiStateFlow maps to VSIM_ENABLED.
        if (!pair.first || (vsimState != 203
                && vsimState != 204)) {
            LogX.i(TAG, "vsim off or wifi off, do nothing");
            stateContext.setState(FakeWifiStateManager.UNKNOWN_STATE, info);
            return;
        }

        // 记录时间
        info.setTs(System.currentTimeMillis());

        // 变更为已鉴权
        stateContext.setState(FakeWifiStateManager.WIFI_AUTHORIZED_STATE, info);
    }

    /**
     * wifi是否被检测出联网.
     *
     * @return true if valid wifi
     */
    protected boolean isWifiDetectConnected() {
        LogX.d(TAG, "do wifi detect");

        // Any one probe with a non-empty result and code 0 makes wifi count as connected. Empty
        // results cancel their promise, and no probes at all leaves false. Every promise is still
        // read after a success.
        boolean validate = false;

        for (Promise<String> promise : new ConnectCollector(new QosCollectExecutor()).collect()) {
            final Promise.Result<String> result = promise.result(RESULT_WAIT_TIME);

            if (!TextUtils.isEmpty(result.getResult())) {
                if (!validate && result.getCode() == 0) {
                    validate = true;
                }
            } else {
                promise.cancel(false);
            }
        }

        LogX.d(TAG, "wifi connect: " + validate);
        // 没有结果视为无效
        return validate;
    }
}
