/*
 * Assembles a ResidentMessage from values queried through Hive-routed services and an optional
 * StateData snapshot. build first fills the fields that hold for every state: the VSim MCC, the
 * out-of-service flag, the network mode name, the operator name and the configured network
 * quality. setWeakInfo4Message then adds the weak-network fields. Last, the state held in
 * StateData picks the view status, remaining amount, net type and order index. The
 * available-service status from the latest experience-coupon build is kept in a field for
 * getAvailableServiceStatus, so an instance carries state between builds. updateRenewalFlag sets
 * the persisted renewal flag that StateData reads when it gets state code 202.
 */
package com.huawei.android.vsim.ui.alert.resident;

import android.os.Bundle;

import com.huawei.android.vsim.networkstate.VSimNetworkStateManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForResident;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceStatus;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.notify.message.ResidentMessage;
import com.huawei.skytone.support.notify.message.ResidentMessage.NetMode;
import com.huawei.skytone.support.notify.message.ResidentMessage.ViewStatus;
import com.huawei.skytone.support.utils.NetworkModeUtil;
import com.huawei.skytone.support.utils.resident.ResidentUtil;

/**
 * Builder for ResidentMessage
 */
public class MessageBuilder {
    private static final String TAG = "ResidentMessageBuilder";
    /**
     * Set only when build handles an experience coupon in SLAVE_NORMAL. Every other build keeps
     * the value from an earlier call, and the field is null until that first happens.
     */
    private AvailableServiceStatus availableServiceStatus;

    MessageBuilder() {}

    /**
     * Null-safe comparison that delegates to ResidentMessage.equals when m1 exists. Two nulls
     * count as the same, while sameWith(null, msg) with a non-null msg is false.
     */
    public static boolean sameWith(ResidentMessage m1, ResidentMessage m2) {
        if (m1 != null) {
            return m1.equals(m2);
        }

        return m2 == null;
    }
    /**
     * Sets the renewal flag only when the previous state code is 203 or 204.
     * StateData.Helper.calculateState reads this flag on code 202 to return SLAVE_PRELOAD_RENEWAL
     * instead of SLAVE_PRELOAD.
     */
    static void updateRenewalFlag (int lastState) {
        Logger.i(TAG, "updateRenewalFlag for current state: " + lastState);
        // 203 and 204 are the slave normal and slave limit state codes
        final boolean isNewOrder = (lastState == 203) || (lastState == 204);
        if (isNewOrder) {
            Logger.i(TAG, "updateRenewalFlag New order. setRenewalFlag");
            VSimSpManager.getInstance().setRenewalFlag();
        }

    }

    /**
     * Always returns a message. With null data it carries only the state-independent network and
     * weak-net fields.
     */
    ResidentMessage build(StateData data, boolean invokeCheckAvailable, Bundle bundle,
                          ResidentMessage currentMessage) {
        String mcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();
        ResidentMessage residentMessage;
        // The network quality object comes from the WeakNetInfo configurable and gets the current
        // operator name before it is attached to the message. It may be null, in which case the
        // naming step is skipped.
        OperatorNetworkQuality operatorNetworkQuality = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(WeakNetInfo.class).getNetWorkQuality();

        String operatorName = getOperatorName();
        if (operatorNetworkQuality != null) {
            operatorNetworkQuality.setOperatorName(operatorName);
        }

        Logger.i(TAG, "build operatorName " + operatorName);

        // Out of service is the inverse of the stored slave net status, so a false status marks
        // the message as out of service.
        residentMessage = new ResidentMessage().setMcc(mcc).
                setOutOfService(!VSimSpManager.getInstance().getSlaveNetStatus())
                .setNetMode(getNetMode()).setOperatorNetworkQuality(operatorNetworkQuality)
                .setOperatorName(operatorName);
        // Runs after the network quality is attached, because the weak-net check reads it back
        // from the message.
        setWeakInfo4Message(residentMessage);

        if (data == null) {
            return residentMessage;
        }

        switch (data.getState()) {
            case SLAVE_NORMAL:
                if (data.isExperienceCoupon()) {
                    // invokeCheckAvailable is passed through to the lookup, and the result stays
                    // in the field after build returns. Any status other than EXIST selects the
                    // no-available-service view.
                    availableServiceStatus = AvailableServiceForResident.getAvailableServicesStatus(mcc,
                        invokeCheckAvailable);

                    if (availableServiceStatus == AvailableServiceStatus.EXIST) {
                        residentMessage.setViewStatus(ViewStatus.EXPERIENCE_EXIST_AVAILABLE_SERVICE);
                    } else {
                        residentMessage.setViewStatus(ViewStatus.EXPERIENCE_NO_EXIST_AVAILABLE_SERVICE);
                    }
                } else {
                    residentMessage.setViewStatus(ViewStatus.NORMAL_USING);
                }

                // The remaining amount shows cycle time for time-based orders and traffic for
                // other orders; see getLeft.
                residentMessage.setLeftStr(getLeft(data)).setNetType(getNetType())
                        .setProductName(data.getProductName());
                setOrderIndex(data, residentMessage);
                break;
            case SLAVE_NORMAL_RENEWAL_THRESHOLD:
                residentMessage.setViewStatus(ViewStatus.NORMAL_RENEWAL_THRESHOLD)
                        .setLeftStr(getLeft(data)).setNetType(getNetType()).setProductName(data.getProductName());
                setOrderIndex(data, residentMessage);
                break;
            case SLAVE_LIMIT:

                // In the limit state the net type is fixed to NORMAL instead of being derived from
                // the current network type.
                residentMessage.setViewStatus(ViewStatus.LIMIT_USING)
                        .setLeftStr(getLeft(data)).setNetType(NetMode.NORMAL).setProductName(data.getProductName());
                setOrderIndex(data, residentMessage);
                break;
            case SLAVE_PRELOAD:
                // Preload only sets the view status, so the remaining amount, net type, product
                // name and order index stay unset.
                residentMessage.setViewStatus(ViewStatus.PRELOAD_USING);
                break;
            default:
                // Any other state, such as NONE or SLAVE_PRELOAD_RENEWAL, only logs a warning and
                // returns the state-independent message.
                LogX.w(TAG, "build, no support state " + data.getState());
                break;
        }

        return residentMessage;
    }

    /**
     * Resolves the VSim subscription id first, then maps that subscription's network type to a
     * display name through NetworkModeUtil.
     */
    private String getNetMode() {
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        return NetworkModeUtil.getNetworkModeName(Hive.INST.route(ApProxyService.class).getNetworkType(subId));
    }

    private String getOperatorName() {
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();

        return Hive.INST.route(VSimUtilService.class).getOperatorName(subId);
    }

    /**
     * weakNet starts true and weakNetType is set to the last notify state; only state 0 with a
     * stable network clears weakNet. States 1, 2 and 3 choose weak-net text indexes 1, 3 and 4,
     * and state 0 with an unstable network uses 3. Any other state leaves weakNet true with no
     * content.
     */
    private void setWeakInfo4Message(ResidentMessage residentMessage) {
        WeakNetInfo weakNetInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
        int lastState = weakNetInfo.getLastNotifyState();
        OperatorNetworkQuality operatorNetworkQuality = residentMessage.getOperatorNetworkQuality();

        residentMessage.setWeakNet(true);
        residentMessage.setWeakNetType(lastState);
        switch (lastState) {
            case 0:
                if (VSimNetworkStateManager.isNetworkStable(operatorNetworkQuality)) {
                    LogX.d(TAG, "is weak net false, no need to set weak info");
                    residentMessage.setWeakNet(false);
                } else {
                    residentMessage.setWeakNetContent(WeakNetInfo.queryWeakNetText(3,
                        Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class)));
                }
                break;
            case 1:
                residentMessage.setWeakNetContent(WeakNetInfo.queryWeakNetText(1,
                    Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class)));
                break;
            case 2:
                residentMessage.setWeakNetContent(WeakNetInfo.queryWeakNetText(3,
                    Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class)));
                break;
            case 3:
                residentMessage.setWeakNetContent(WeakNetInfo.queryWeakNetText(4,
                    Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class)));
                break;
            default:
                break;
        }

        // The whole message is serialized to JSON at debug level.
        LogX.d(TAG, "setWeakInfo4Message: lastState: " + lastState + " message: "
            + GsonWrapper.toJSONString(residentMessage));
    }

    /**
     * Example: orderType 2 with orderIndex 1 and orderCount 3 passes (1, 3) to the message, while
     * orderType 1 leaves the index unset.
     */
    private void setOrderIndex(StateData data, ResidentMessage residentMessage) {
        // order index is only shown for time-based orders (order type 2)
        if (data.getOrderType() != 2) {
            return;
        }

        residentMessage.setOrderIndex(data.getOrderIndex(), data.getOrderCount());
    }

    /**
     * Uses the same subscription lookup as getNetMode. A mode name of "2G" or "3G" maps to LOCAL,
     * and every other name, such as "4G", maps to HIGH.
     */
    private NetMode getNetType() {
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        String networkModeName = NetworkModeUtil.getNetworkModeName(Hive.INST.route(ApProxyService.class)
                .getNetworkType(subId));
        switch (networkModeName) {
            case "2G":
            case "3G":
                return NetMode.LOCAL;
            default:
                return NetMode.HIGH;
        }
    }

    /**
     * Time-based orders format cycleLeftTime in seconds, not leftTime. All other order types
     * format leftTraffic in bytes.
     */
    private String getLeft(StateData data) {
        String leftStr;
        if (data.getOrderType() == 2) {
            leftStr = ResidentUtil.formatTimeSecond(data.getCycleLeftTime());
        } else {
            leftStr = ResidentUtil.formatTrafficByte(data.getLeftTraffic());
        }
        return leftStr;
    }

     public AvailableServiceStatus getAvailableServiceStatus() {
        return availableServiceStatus;
    }
}
