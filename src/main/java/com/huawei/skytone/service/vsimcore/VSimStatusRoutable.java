package com.huawei.skytone.service.vsimcore;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * The implementation class is named only as a string, so renaming or moving it is not caught at
 * compile time.
 */
@Routable(impl = "com.huawei.android.vsim.core.VSimStatusRoutableImpl")
public interface VSimStatusRoutable extends IRoutable {

    /**
     * Paired with setFirstRegistering.
     */
    boolean isFirstRegistering();

    void setFirstRegistering(boolean firstRegistering);

    void setModel(int model);

    int getModel();

    void setType(int type);

    int getType();

    void setImsi(String imsi);

    String getImsi();

    void setSmid(String smid);

    String getSmid();

    /**
     * No matching setter is declared in this interface.
     */
    String getEnableSimId();

    boolean isOpening();

    void setIsOpening(boolean isOpening);

    void setLocationMcc(String mcc);

    String getLocationMcc();

    String getCountry();

    void setCountry(String country);

    /**
     * get LastVoiceRegState
     */
    int getLastVoiceRegState();

    /**
     * get LastDataRegState
     */
    int getLastDataRegState();

    /**
     * isHasShowUpdatingDialog
     */
    boolean isHasShowUpdatingDialog();

    /**
     * setHasShowUpdatingDialog
     */
    void setHasShowUpdatingDialog(boolean isHasShowUpdatingDialog);

    /**
     * get getNetworkType
     */
    int getNetworkType();

    /**
     * set operator name
     */
    void setOperatorName(int operatorName);

    /**
     * init
     */
    void init();

    /**
     * setHasConnChecksuccess
     */
    void setHasConnChecksuccess(boolean isHasConnChecksuccess);

    /**
     * get include
     */
    String getInclude();

    /**
     * get current order type.
     * @return current order type
     */
    int getCurrentOrderType();

    /**
     * query the switched order type.
     * @return switched order type
     */
    int getCurrentSwitchedOrderType();

    /**
     * This takes a Strategy, but getCurrStrategy returns a CurrStrategyProxy, so what is set is
     * not read back as the same type.
     */
    void setCurrStrategy(Strategy strategy);

    /**
     * get CurrStrategy
     */
    CurrStrategyProxy getCurrStrategy();

    /**
     * isCurrSlaveValid
     */
    boolean isCurrSlaveValid();

    /**
     * get currentOrderId
     */
    String getCurrentOrderID();

    /**
     * get vsim type
     */
    int getVsimType();

    /**
     * query the order info.
     * @return the order info
     */
    OrderInfo getCurrentOrderInfo();

    CountryChangedInfo getCountryChangedInfo();

    /**
     * setVSimServiceBind
     */
    void setVSimServiceBind(boolean isVSimServiceBind);

    /**
     * Paired with setVSimServiceBind.
     */
    boolean isVSimServiceBind();

    /**
     * setVSimServiceRunning
     */
    void setVSimServiceRunning(boolean isVSimServiceRunning);

    /**
     * Paired with setVSimServiceRunning.
     */
    boolean isVSimServiceRunning();
}
