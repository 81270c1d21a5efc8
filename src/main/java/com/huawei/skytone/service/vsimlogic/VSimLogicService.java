package com.huawei.skytone.service.vsimlogic;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.notify.NotifyActionInterface;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;

/**
 * 主进程VSim业务逻辑服务，供其他进程通过Hive调用（见VSimLogicServiceDesc）
 */
public interface VSimLogicService extends IBaseHiveService {
    /**
     * Status and counts come back as plain int codes. This interface does not define their
     * meanings or ranges.
     */
    int getVSimStatusCode();

    int getValidStrategyLeft();

    int getArrivalExecute();

    void showPrepareTrialNotification(DepartureBeforeDialogMessage message);

    void beginTrial(RecommendProduct product, boolean vsimConnectFailed, String mcc);

    void disableVSim(int causeType);

    void endTrial();

    void dismissPrepareTrialNotification();

    /**
     * orderType and dialogType are plain int codes with no range check in this interface.
     * setArrivalExecute also takes orderType and isTcpLinkCreated.
     */
    void newCouponOrderOutbound(String mcc, String operator, String orderId, int orderType, int dialogType,
        boolean isTcpLinkCreated);

    void setArrivalExecute(int orderType, AvailableServiceData availableServiceData,
        DepartureBeforeDialogMessage message, NotifyActionInterface errorAction, int windowId,
        boolean isTcpLinkCreated);

    void closeArrivalExecSwitch(NotifyActionInterface successAction, NotifyActionInterface failAction,
        ArrivalPreOutboundMessage message);

    void onActiveOffVSimManual();

    void collectForHiAnalytic(AnalyticNotifyType notifyType, HiAnalyticReportType reportType, SafeBundle extras);

    String getOverseaId();

    /**
     * The spelling "Aync" is part of the method name, so implementations and callers must match it
     * exactly.
     */
    void behaviourLogAync(String msISDN);

    void behaviourLogSync(String msISDN);

    int getNetworkType();

    String getBeforeGroundAppName();

    void showDepartureBeforeNoti(DepartureBeforeDialogMessage message);

    void showRecommendNewUserNotify(NewUserMessage message);

    void showRecommendNotification(SmartMessage message);

    /**
     * windowType is a plain int code, like causeType in disableVSim.
     */
    void dismissNotify(int windowType);
}
