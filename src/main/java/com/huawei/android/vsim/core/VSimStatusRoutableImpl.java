/*
 * Exposes the static state held by VSimStatus (country, IMSI, smid, type and model, registration
 * flags, current strategy and order details, service running and bind flags, location MCC) through
 * the VSimStatusRoutable interface. Each getter and setter forwards to the VSimStatus static
 * method of the same name, so every instance of this class reads and writes one shared global
 * state. getCurrStrategy is the only method that wraps its result: it adapts the CurrStrategy to
 * CurrStrategyProxy through CurrStrategyProxyImpl and returns null when none is set.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.Keep;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.skytone.service.vsimcore.CurrStrategyProxy;
import com.huawei.skytone.service.vsimcore.VSimStatusRoutable;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * 收口VSimStatus的类
 *
 */
@Keep
public class VSimStatusRoutableImpl implements VSimStatusRoutable {
    /**
     * Forwards to VSimStatus.init; no guard here stops repeat calls.
     */
    @Override
    public void init() {
        VSimStatus.init();
    }

    @Override
    public void setHasConnChecksuccess(boolean isSuccess) {
        // Only the setter for this flag is exposed here; no matching getter is offered.
        VSimStatus.setHasConnChecksuccess(isSuccess);
    }

    @Override
    public String getCountry() {
        return VSimStatus.getCountry();
    }

    @Override
    public void setCountry(String country) {
        VSimStatus.setCountry(country);
    }

    @Override
    public String getImsi() {
        return VSimStatus.getImsi();
    }

    @Override
    public void setImsi(String virtualImsi) {
        VSimStatus.setImsi(virtualImsi);
    }

    @Override
    public String getSmid() {
        return VSimStatus.getSmid();
    }

    @Override
    public void setSmid(String smid) {
        VSimStatus.setSmid(smid);
    }

    @Override
    public int getType() {
        return VSimStatus.getType();
    }

    @Override
    public void setType(int type) {
        VSimStatus.setType(type);
    }

    @Override
    public int getModel() {
        return VSimStatus.getModel();
    }

    @Override
    public void setModel(int model) {
        VSimStatus.setModel(model);
    }

    @Override
    public int getVsimType() {
        return VSimStatus.getVsimType();
    }

    @Override
    public String getInclude() {
        return VSimStatus.getInclude();
    }

    @Override
    public void setOperatorName(int errorCause) {
        // Takes an int error cause rather than a name and passes it unchanged to VSimStatus.
        VSimStatus.setOperatorName(errorCause);
    }

    @Override
    public boolean isFirstRegistering() {
        return VSimStatus.isFirstRegistering();
    }

    @Override
    public void setFirstRegistering(boolean pIsFirstRegistering) {
        VSimStatus.setFirstRegistering(pIsFirstRegistering);
    }

    @Override
    public int getLastDataRegState() {
        return VSimStatus.getLastDataRegState();
    }

    @Override
    public int getLastVoiceRegState() {
        return VSimStatus.getLastVoiceRegState();
    }

    @Override
    public CurrStrategyProxy getCurrStrategy() {
        // Returns null when VSimStatus has no current strategy; otherwise a new proxy is built on
        // each call, wrapping the strategy held at that moment.
        return VSimStatus.getCurrStrategy() == null ? null :
            new CurrStrategyProxyImpl(VSimStatus.getCurrStrategy());
    }

    @Override
    public void setCurrStrategy(Strategy strategy) {
        // The setter takes a Strategy while the getter returns a proxy over CurrStrategy, so the
        // value read back is not the object that was set.
        VSimStatus.setCurrStrategy(strategy);
    }

    @Override
    public CountryChangedInfo getCountryChangedInfo() {
        return VSimStatus.getCountryChangedInfo();
    }

    @Override
    public void setIsOpening(boolean isOpen) {
        VSimStatus.setIsOpening(isOpen);
    }

    @Override
    public boolean isOpening() {
        return VSimStatus.isOpening();
    }

    @Override
    public int getNetworkType() {
        return VSimStatus.getNetworkType();
    }

    @Override
    public String getEnableSimId() {
        return VSimStatus.getEnableSimId();
    }

    /**
     * Returns VSimStatus's OrderInfo as is, with no copy or null substitute.
     */
    @Override
    public OrderInfo getCurrentOrderInfo() {
        return VSimStatus.getCurrentOrderInfo();
    }

    @Override
    public boolean isHasShowUpdatingDialog() {
        return VSimStatus.isHasShowUpdatingDialog();
    }

    @Override
    public void setHasShowUpdatingDialog(boolean closeDialog) {
        // The boolean goes unchanged to VSimStatus.setHasShowUpdatingDialog, so true sets the
        // shown flag whatever the parameter name says.
        VSimStatus.setHasShowUpdatingDialog(closeDialog);
    }

    @Override
    public int getCurrentOrderType() {
        return VSimStatus.getCurrentOrderType();
    }

    @Override
    public int getCurrentSwitchedOrderType() {
        // A separate getter from getCurrentOrderType; each reads its own value in VSimStatus.
        return VSimStatus.getCurrentSwitchedOrderType();
    }

    @Override
    public String getCurrentOrderID() {
        return VSimStatus.getCurrentOrderID();
    }

    @Override
    public boolean isCurrSlaveValid() {
        return VSimStatus.isCurrSlaveValid();
    }

    @Override
    public boolean isVSimServiceRunning() {
        return VSimStatus.isVSimServiceRunning();
    }

    @Override
    public void setVSimServiceRunning(boolean isRunning) {
        VSimStatus.setVSimServiceRunning(isRunning);
    }

    @Override
    public void setLocationMcc(String pLocationMcc) {
        // The MCC string is stored without format or null checks made here.
        VSimStatus.setLocationMcc(pLocationMcc);
    }

    @Override
    public String getLocationMcc() {
        return VSimStatus.getLocationMcc();
    }

    @Override
    public void setVSimServiceBind(boolean isBinder) {
        // Sets the bind flag only; this call does not bind or unbind the service.
        VSimStatus.setVSimServiceBind(isBinder);
    }

    @Override
    public boolean isVSimServiceBind() {
        return VSimStatus.isVSimServiceBind();
    }
}
