/*
 * Switch-center contract for reading, setting, syncing and clearing app and core-service switches,
 * reached through the static get(). get() returns the first implementation registered in
 * ServiceHub. When none is registered, it returns a new no-op object whose getters return false or
 * null and whose other methods at most log. Several members are default methods, so an
 * implementation may leave them out and get false or no-op behavior.
 */
package com.huawei.skytone.service.privacy;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hicloud.vsim.switches.AppSwitchType;
import com.huawei.hicloud.vsim.switches.CoreSrvSwitchType;
import com.huawei.hms.network.networkkit.api.ServiceHub;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 用于外部模块或者内部模块调用，实现开关的接口
 */
@Keep
public interface SwitchCenterService {
    /**
     * Log tag used by the fallback implementation below.
     */
    String TAG = "SwitchCenter";
    /**
     * Static accessor that never returns null, because the fallback covers the case where nothing
     * is registered.
     */
    static SwitchCenterService get(){
        // orElse evaluates its argument eagerly, so a new anonymous fallback is built on every
        // call, even when a registered implementation is found and returned.
        return  ServiceHub.getAll(SwitchCenterService.class)
                .findFirst()
                .orElse(new SwitchCenterService() {
                    // Unlike the other fallback methods, this setter neither logs nor acts.
                    @Override
                    public void setSwitchByType(boolean isSwitchOpen, AppSwitchType type, String message) {
                    }

                    @Override
                    public void syncSwitchStatus(boolean isSync) {
                        // The fallback only logs, so the sync request is dropped whatever isSync
                        // is.
                        Logger.i(TAG, "Null Impl,syncSwitchStatus ");
                    }

                    @Override
                    public void setCoreSrvSwitchByType(boolean isSwitchOpen, CoreSrvSwitchType type) {
                        Logger.i(TAG, "Null Impl,setCoreSrvSwitchByType ");
                    }

                    @Override
                    public boolean getCoreSrvSwitchByType(CoreSrvSwitchType type) {
                        Logger.i(TAG, "Null Impl,getCoreSrvSwitchByType ");
                        // Every boolean getter in the fallback answers false, so with no
                        // implementation every queried switch reads as false.
                        return false;
                    }

                    @Override
                    public boolean getSwitchByType(AppSwitchType type) {
                        Logger.i(TAG, "Null Impl,getSwitchByType");
                        return false;
                    }

                    @Override
                    public boolean getSwitchByType(AppSwitchType type, boolean isCache) {
                        // Each overload logs its own message, so the log shows which variant
                        // reached the fallback.
                        Logger.i(TAG, "Null Impl,getSwitchByType with retry");
                        return false;
                    }

                    @Override
                    public boolean getSwitchByType(AppSwitchType type, boolean isCache, boolean isSync) {
                        Logger.i(TAG, "Null Impl,getSwitchByType with retry and force");
                        return false;
                    }

                    @Override
                    public boolean getSwitchByType(AppSwitchType type, boolean isCache, boolean isSync,
                        String safeMode) {
                        Logger.i(TAG, "Null Impl,getSwitchByType with retry \u3001force\u3001identifier");
                        return false;
                    }

                    @Override
                    public boolean setSwitchByType(AppSwitchType type, String scence) {
                        Logger.i(TAG, "Null Impl,setSwitchByType");
                        return false;
                    }

                    @Override
                    public void clearSwitchByType(AppSwitchType type) {
                        Logger.i(TAG, "Null Impl,clearSwitchByType");
                    }

                    @Override
                    public String getAllExternalSwitches(AppSwitchType type) {
                        Logger.i(TAG, "Null Impl,getAllSwitchByType");
                        // getAllExternalSwitches is the only fallback method that returns an
                        // object, and it returns null, so callers must handle null here.
                        return null;
                    }

                    @Override
                    public boolean hasSwitchByType(AppSwitchType type) {
                        Logger.i(TAG, "Null Impl,hasSwitchByType");
                        return false;
                    }

                    @Override
                    public void clearAllAppSwitches() {
                        // The fallback has nothing to clear; the call is only logged.
                        Logger.i(TAG, "Null Impl,clearAllAppSwitches ");
                    }
                });
    }

    /**
     * 设置开关
     * @param  isSwitchOpen 是否打开
     * @param type 类型
     * @param infoType 操作类型，如reconnect
     */
    void setSwitchByType(boolean isSwitchOpen, AppSwitchType type, String infoType);

    /**
     * 同步开关状态
     */
    void syncSwitchStatus(boolean isSync);

    /**
     * 获取开关信息并解析,数据是否组装成功返回
     * @param type 开关类型
     * @return 如果内部开关不可用，就为false
     */
    boolean getSwitchByType(AppSwitchType type);

    /**
     * 获取开关信息
     * @param type switch类型
     * @param isCache 是否尝试缓存的服务请求
     */
    boolean getSwitchByType(AppSwitchType type, boolean isCache);

    /**
     * 清除所有开关信息Map
     */
    void clearAllAppSwitches();

    /**
     * 查询当前的开关状态信息
     * @param type 开关类型
     * @return 开关信息
     */
    String getAllExternalSwitches(AppSwitchType type);

    /**
     * 查询CoreSrv开关的状态
     */
    boolean getCoreSrvSwitchByType(CoreSrvSwitchType type);

    /**
     * 查询Core开关并解析,数据是否组装成功返回
     */
    boolean hasSwitchByType(AppSwitchType type);

    /**
     * 重新获取服务端最新的switch值
     * @param type switch类型
     * @param isCache 是否尝试缓存的服务请求
     * @param isSync 是否阻塞等待
     */
    boolean getSwitchByType(AppSwitchType type, boolean isCache, boolean isSync);

    /**
     * 设置该开关下对应的信息
     * @param isSwitchOpen 是否打开
     * @param type 类型
     */
    void setCoreSrvSwitchByType(boolean isSwitchOpen, CoreSrvSwitchType type);

    /**
     * 重新获取服务端最新的switch值
     * @param type switch类型
     * @param isCache 是否尝试缓存的服务请求
     * @param isSync 是否阻塞等待
     * @param safeMode 标识
     */
    default boolean getSwitchByType(AppSwitchType type, boolean isCache, boolean isSync, String safeMode) {
        // The default answers false with no lookup and ignores all four arguments unless an
        // implementation overrides it.
        return false;
    }

    /**
     * 清除开关
     * @param type switch类型
     */
    default void clearSwitchByType(AppSwitchType type) {
    }

    /**
     * 设置开关状态
     * @param type switch类型
     */
    default boolean setSwitchByType(AppSwitchType type, String scence) {
        // The default reports false and changes no switch.
        return false;
    }

    /**
     * 解析开关信息
     * @param type switch类型
     */
    default boolean analysisSwitchInfo(@NonNull AppSwitchType type, String switchValue, String scenceKey) {
        // The default parses nothing and reports false for any type, value or scene key.
        return false;
    }
}
