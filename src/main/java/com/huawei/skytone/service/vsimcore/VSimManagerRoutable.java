package com.huawei.skytone.service.vsimcore;

import android.os.Bundle;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.Set;

/**
 * Manager class, operate the details of enable/disable
 */
@Routable(impl = "com.huawei.android.vsim.core.VSimManagerRoutableImpl")
public interface VSimManagerRoutable extends IRoutable {

    /**
     * excuete event the other module sent to vsim
     */
    Bundle handleEventSync(Event event);

    /**
     * Unlike handleEventSync, this returns no Bundle, so a caller that needs a result must use the
     * sync form.
     */
    void handleEventAsync(Event event);

    /**
     * get cardOperatorType.
     */
    int getCardType();

    /**
     * 获得可用网络对应的Mcc.
     *
     * @param availabePlmnList available network plmn list
     * @return plmn, mcc list
     */
    Set<String> getMcc(Set<String> availabePlmnList);

    /**
     * 获取Slave上的订单信息
     *
     * @return Slave订单信息
     */
    OrderInfo getOrderInfoOnSlave();

    /**
     * 是否是Slave的imsi.
     */
    boolean isSlaveImsi(String imsi);

    /**
     * receiving result and broadcast msg when swap master card or sync master stauts.
     */
    int syncMasterWithTransaction(boolean cdmaIfMacau, int cardType, int triggerType);

    /**
     * 同步主卡
     */
    int syncMaster(boolean checkCdma, int type, int triggerType);

    /**
     * 尝试开启主卡VSim
     */
    int enableMasterVSim(String imsi, Set<String> plmnSet, boolean ifNow, String iccid);

    /**
     * 开启VSim
     */
    int enableVSim(int operatorType, int cdmaIfSuper, String plmn, String imsi, String iccid);

    /**
     * 删除从卡
     */
    boolean deleteSlaveVSim();

    /**
     * 查看卡槽信息是否跟Slave一致
     */
    boolean isCurrentSlaveNotNeedUpdate();

    /**
     * 密钥协商
     */
    int keyAgreement(int slotId);

    /**
     * 强制密钥协商
     */
    int forceKeyAgreement(int slotId);

    /**
     * This extends forceKeyAgreement(int) with a flag for switching the IMSI.
     */
    int forceKeyAgreement(int slotId, boolean isNeedSwitchImsi);

    /**
     * 更新主卡参数
     */
    void updateMasterParams(boolean isCdma, int operatorType, boolean difSuper, EntranceType entranceType);

    /**
     * Determines whether enable slave is needed.
     * @param hasCache 记录原来是否缓存Sim卡信息
     * @param needUpdateSlave 判断是否网络可用允许打开Slave
     * @param isNewCard 记录该卡是否已缓存
     * @return boolean 是否需要打开VSIM
     */
    boolean shouldEnableSlave(boolean hasCache, boolean needUpdateSlave, boolean isNewCard);

    /**
     * orderId comes before couponId. Both are Strings, so passing them in swapped order still
     * compiles.
     */
    void updateAvailbleServiceForInvalidOrderIdOrCouponId(String orderId, String couponId);

    /**
     * 去激活VSim
     */
    boolean disableVSim(int modeid);

    /**
     * This adds a force flag and a SafeBundle to disableVSim(int).
     */
    boolean disableVSim(int modeid, boolean isForceDisable, SafeBundle bundle);

    /**
     * 类似于上面方法，直接执行去激活
     */
    boolean disableVSimEx(boolean forceData, int operatorType);

    /**
     * 获取重试次数
     */
    int getRetryTime();

    /**
     * 异步去激活VSim
     */
    void disableVSimInnerAsync(boolean isNoReset, int tagId);

    /**
     * This is separate from disableVSim, disableVSimEx and disableVSimInnerAsync, and it takes no
     * mode or flags.
     */
    boolean deavtivateVSim();

    /**
     * 是否处于主卡状态
     */
    boolean isMasterState();

    /**
     * Check asynchronously whether the device is rooted.
     */
    void checkDeviceRootAsync();

    /**
     * Verify whether the device is rooted
     * @return true - rooted, false - not rooted
     */
    boolean checkDeviceRootSync();

    /**
     * 是否处于从卡服务状态
     */
    boolean isSlaveServingState();

    /**
     * 是否处于从卡状态
     */
    boolean isSlaveState();

}
