/*
 * Maps each kind of log model to a group string, a type code string and the AbstractLog subclass
 * that holds that log's fields, all fixed when the enum constants are built. Each constant is
 * named exactly like the simple name of its class, so name() and getModelClass().getSimpleName()
 * give the same text. Type codes repeat across groups, so a code alone does not pick out an entry
 * and must be paired with its group: "1" is SwitchOn under order_prepare but Entrance under
 * order_management. Declaration order sets ordinal() and the order of values(), and it has no link
 * to the codes.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.behaviour.AlipayCollectLog;
import com.huawei.skytone.scaffold.log.model.behaviour.DetailLog;
import com.huawei.skytone.scaffold.log.model.behaviour.LabelSmsLog;
import com.huawei.skytone.scaffold.log.model.behaviour.LatestTrafficInfoLog;
import com.huawei.skytone.scaffold.log.model.behaviour.QosTestingLog;
import com.huawei.skytone.scaffold.log.model.behaviour.account.AccountLoginLog;
import com.huawei.skytone.scaffold.log.model.behaviour.account.ServiceTokenExpired;
import com.huawei.skytone.scaffold.log.model.behaviour.account.SignIn;
import com.huawei.skytone.scaffold.log.model.behaviour.account.SignOut;
import com.huawei.skytone.scaffold.log.model.behaviour.chr.ChrTypeTelephony;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorSkytoneBlock;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorSlaveDisconnect;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorSms;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorTee;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorTeeTimeJump;
import com.huawei.skytone.scaffold.log.model.behaviour.err.ErrorVsimInit;
import com.huawei.skytone.scaffold.log.model.behaviour.loglaterrep.CrashLog;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ArrivalAutoExecCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ArrivalAutoExecResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.AutoExecuteDisappear;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.BackCnNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.BackCnReMarketingResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NewUserNotifyOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NewUserNotifyShow;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaSmartOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaSmartResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PresetMasterLog;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PushNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotify;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotifyResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalAfterUseCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalAfterUseOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalInUseOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalInUseShow;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.LimitApnChangeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteConnStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteDataStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteProductLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteSeviceLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteSyncStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.execute.OrderExecuteToLimit;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.AccountStateLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.ActivateVSimLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.ActivityJumpLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.AuthorizationLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.AutoExcuteStateLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.CreateOrder;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.EnterprisePayLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.EnterprisePayOnlineLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.Entrance;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.GuideStepEntranceLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OpenPopLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OrderManageConfirmPay;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OrderManagePayOrder;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OrderManageProductLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OrderManageTransferLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.PrivacyAgreeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.SplashLog;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ApWifiNotify;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ApplyStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ConnectionStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.EnableVSim;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ExecuteOrder;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.NetChangedStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.NetworkStatus;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.Online;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.ResidentNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SearchNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.StartManualSwitch;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOff;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOn;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SyncStrategy;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SyncSubVSim;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaApState;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaEnterChina;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaLeaveChina;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaNetwork;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaSwitchCountry;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DepartmentLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventProcessLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.ExecutionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.LocationLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiExecutionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.PredicationLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistState;
import com.huawei.skytone.scaffold.log.model.behaviour.servicequality.BadStationCheckLog;
import com.huawei.skytone.scaffold.log.model.behaviour.servicequality.HaCountsLog;
import com.huawei.skytone.scaffold.log.model.behaviour.servicequality.push.PushNpsLog;
import com.huawei.skytone.scaffold.log.model.behaviour.servicequality.splash.SplashInitLog;
import com.huawei.skytone.scaffold.log.model.behaviour.travel.TravelTryOutLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaControlledProcessLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaControlledUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.ServiceUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.UiUpgradeLog;

/**
 * Entries are roughly clustered by group, but codes inside a cluster are not in numeric order and
 * some groups are split up, so find entries by comparing group and code strings, not by position.
 */
public enum LogType {
    /**
     * The two header entries use their own constant name as the group and an empty type code;
     * DetailLog further down is the only other entry whose code is empty. In each X.class argument
     * the name resolves to the type, not to the enum constant of the same name, because a class
     * literal accepts only a type name.
     */
    ServerLogHeader("ServerLogHeader", "", ServerLogHeader.class),
    AppLogHeader("AppLogHeader", "", AppLogHeader.class),
    /**
     * The order_prepare entries run through ExecuteOrder and use codes between 1 and 16, listed
     * out of order. Codes are strings, so sorting them as text puts "10" before "2"; parse them
     * first if numeric order matters.
     */
    NetChangedStatus("order_prepare", "13", NetChangedStatus.class),
    StartManualSwitch("order_prepare", "16", StartManualSwitch.class),
    SyncStrategy("order_prepare", "8", SyncStrategy.class),
    SyncSubVSim("order_prepare", "7", SyncSubVSim.class),
    NetworkStatus("order_prepare", "5", NetworkStatus.class),
    EnableVSim("order_prepare", "3", EnableVSim.class),
    SwitchOn("order_prepare", "1", SwitchOn.class),
    ConnectionStatus("order_prepare", "6", ConnectionStatus.class),
    ResidentNetwork("order_prepare", "4", ResidentNetwork.class),
    SearchNetwork("order_prepare", "14", SearchNetwork.class),
    ApWifiNotify("order_prepare", "15", ApWifiNotify.class),
    ApplyStrategy("order_prepare", "9", ApplyStrategy.class),
    SwitchOff("order_prepare", "2", SwitchOff.class),
    Online("order_prepare", "10", Online.class),
    ExecuteOrder("order_prepare", "12", ExecuteOrder.class),
    /**
     * The order_management entries run through OrderManageTransferLog with codes between 1 and 18,
     * Entrance holding "1" and AutoExcuteStateLog holding "18".
     */
    OrderManageConfirmPay("order_management", "5", OrderManageConfirmPay.class),
    AuthorizationLog("order_management", "17", AuthorizationLog.class),
    AutoExcuteStateLog("order_management", "18", AutoExcuteStateLog.class),
    OrderManageProductLog("order_management", "2", OrderManageProductLog.class),
    EnterprisePayOnlineLog("order_management", "16", EnterprisePayOnlineLog.class),
    ActivateVSimLog("order_management", "9", ActivateVSimLog.class),
    GuideStepEntranceLog("order_management", "13", GuideStepEntranceLog.class),
    EnterprisePayLog("order_management", "15", EnterprisePayLog.class),
    ActivityJumpLog("order_management", "11", ActivityJumpLog.class),
    AccountStateLog("order_management", "10", AccountStateLog.class),
    OrderManagePayOrder("order_management", "4", OrderManagePayOrder.class),
    OpenPopLog("order_management", "14", OpenPopLog.class),
    SplashLog("order_management", "7", SplashLog.class),
    PrivacyAgreeLog("order_management", "8", PrivacyAgreeLog.class),
    CreateOrder("order_management", "3", CreateOrder.class),
    Entrance("order_management", "1", Entrance.class),
    OrderManageTransferLog("order_management", "12", OrderManageTransferLog.class),
    /**
     * The order_exec entries span codes 1 to 10, for example OrderExecuteToLimit is "1" and
     * LimitApnChangeLog is "10".
     */
    OrderExecuteToLimit("order_exec", "1", OrderExecuteToLimit.class),
    LimitApnChangeLog("order_exec", "10", LimitApnChangeLog.class),
    OrderExecuteProductLog("order_exec", "2", OrderExecuteProductLog.class),
    OrderExecuteSyncStrategy("order_exec", "6", OrderExecuteSyncStrategy.class),
    OrderExecuteConnStatus("order_exec", "7", OrderExecuteConnStatus.class),
    OrderExecuteDataStatus("order_exec", "8", OrderExecuteDataStatus.class),
    OrderExecuteSeviceLog("order_exec", "9", OrderExecuteSeviceLog.class),
    /**
     * The qos group is not kept together: AlipayCollectLog with "2" follows the account entries
     * and LatestTrafficInfoLog with "3" sits near the end, so gathering a group means scanning
     * every constant.
     */
    QosTestingLog("qos", "1", QosTestingLog.class),
    /**
     * The four account entries use codes 1 to 4, with SignOut declared last although it holds "2".
     */
    SignIn("account", "1", SignIn.class),
    ServiceTokenExpired("account", "3", ServiceTokenExpired.class),
    AccountLoginLog("account", "4", AccountLoginLog.class),
    SignOut("account", "2", SignOut.class),
    AlipayCollectLog("qos", "2", AlipayCollectLog.class),
    /**
     * The service_quality entries are declared from code "4" downward.
     */
    BadStationCheckLog("service_quality", "4", BadStationCheckLog.class),
    HaCountsLog("service_quality", "2", HaCountsLog.class),
    PushNpsLog("service_quality", "1", PushNpsLog.class),
    SplashInitLog("service_quality", "1", SplashInitLog.class),
    /**
     * The overseas entries are declared with codes 4, 3, 2, 1 and then 5.
     */
    OverseaNetwork("overseas", "4", OverseaNetwork.class),
    OverseaSwitchCountry("overseas", "3", OverseaSwitchCountry.class),
    OverseaEnterChina("overseas", "2", OverseaEnterChina.class),
    OverseaLeaveChina("overseas", "1", OverseaLeaveChina.class),
    OverseaApState("overseas", "5", OverseaApState.class),
    /**
     * The upgrade entries start at code "4", so OtaUpgradeLog with "1" is only third in
     * declaration order.
     */
    OtaControlledUpgradeLog("upgrade", "4", OtaControlledUpgradeLog.class),
    OtaControlledProcessLog("upgrade", "5", OtaControlledProcessLog.class),
    OtaUpgradeLog("upgrade", "1", OtaUpgradeLog.class),
    UiUpgradeLog("upgrade", "2", UiUpgradeLog.class),
    ServiceUpgradeLog("upgrade", "3", ServiceUpgradeLog.class),
    /**
     * DetailLog keeps an empty code, so getModelType returns "" for it rather than null.
     */
    DetailLog("detail", "", DetailLog.class),
    /**
     * The travel, chr and log_later_rep groups each hold a single entry with code "1".
     */
    TravelTryOutLog("travel", "1", TravelTryOutLog.class),
    ChrTypeTelephony("chr", "1", ChrTypeTelephony.class),
    /**
     * Two constants share this line: CrashLog closes the log_later_rep group and QuickNotifyResult
     * opens the notify group, whose codes run between 1 and 22 through PresetMasterLog.
     */
    CrashLog("log_later_rep", "1", CrashLog.class), QuickNotifyResult("notify", "17", QuickNotifyResult.class),
    NewUserNotifyShow("notify", "13", NewUserNotifyShow.class),
    RenewalInUseShow("notify", "7", RenewalInUseShow.class),
    OverSeaSmartResult("notify", "19", OverSeaSmartResult.class),
    AutoExecuteDisappear("notify", "15", AutoExecuteDisappear.class),
    RenewalAfterUseOperate("notify", "10", RenewalAfterUseOperate.class),
    SmartNotifyOperate("notify", "2", SmartNotifyOperate.class),
    NewUserNotifyOperate("notify", "14", NewUserNotifyOperate.class),
    SmartNotifyCondition("notify", "1", SmartNotifyCondition.class),
    ArrivalAutoExecResult("notify", "6", ArrivalAutoExecResult.class),
    RenewalAfterUseCondition("notify", "9", RenewalAfterUseCondition.class),
    QuickNotify("notify", "16", QuickNotify.class),
    OverSeaSmartOperate("notify", "18", OverSeaSmartOperate.class),
    BackCnReMarketingResult("notify", "21", BackCnReMarketingResult.class),
    PushNotifyCondition("notify", "22", PushNotifyCondition.class),
    RenewalInUseOperate("notify", "8", RenewalInUseOperate.class),
    ArrivalAutoExecCondition("notify", "5", ArrivalAutoExecCondition.class),
    BackCnNotifyCondition("notify", "20", BackCnNotifyCondition.class),
    PresetMasterLog("notify", "12", PresetMasterLog.class),
    /**
     * The err entries use codes between 1 and 7; ErrorSms is declared first but holds the highest
     * code, "7".
     */
    ErrorSms("err", "7", ErrorSms.class),
    ErrorTee("err", "1", ErrorTee.class),
    ErrorVsimInit("err", "2", ErrorVsimInit.class),
    ErrorSkytoneBlock("err", "3", ErrorSkytoneBlock.class),
    ErrorTeeTimeJump("err", "4", ErrorTeeTimeJump.class),
    ErrorSlaveDisconnect("err", "6", ErrorSlaveDisconnect.class),
    /**
     * The overseascene entries use each code from 1 to 9 once, declared out of order.
     */
    DepartmentLog("overseascene", "6", DepartmentLog.class),
    NotiExecutionLog("overseascene", "9", NotiExecutionLog.class),
    TraceDetailLog("overseascene", "7", TraceDetailLog.class),
    LocationLog("overseascene", "5", LocationLog.class),
    NotiDecisionLog("overseascene", "8", NotiDecisionLog.class),
    EventProcessLog("overseascene", "1", EventProcessLog.class),
    ExecutionLog("overseascene", "4", ExecutionLog.class),
    DecisionLog("overseascene", "3", DecisionLog.class),
    PredicationLog("overseascene", "2", PredicationLog.class),
    /**
     * service_persist has one entry; the two constants after it return to qos and add label.
     */
    ServicePersistState("service_persist", "1", ServicePersistState.class),
    LatestTrafficInfoLog("qos", "3", LatestTrafficInfoLog.class),
    /**
     * The semicolon ends the constant list, so the fields, constructor and getters below serve
     * every constant above.
     */
    LabelSmsLog("label", "1", LabelSmsLog.class);


    /**
     * Assigned only in the constructor and never reassigned here, so each constant keeps the
     * values given in its declaration for the whole run.
     */
    private String modelGroup;
    private String modelType;
    /**
     * The bound restricts every mapped class to AbstractLog subclasses at compile time, so an
     * entry naming any other class would not compile.
     */
    private Class<? extends AbstractLog> modelClass;

    /**
     * Enum constructors are implicitly private, so new mappings can come only from the constant
     * declarations; arguments are stored as given, with no check for empty strings.
     */
    LogType(String modelGroup, String modelType, Class<? extends AbstractLog> modelClass) {
        this.modelGroup = modelGroup;
        this.modelType = modelType;
        this.modelClass = modelClass;
    }

    /**
     * For example, LimitApnChangeLog returns "order_exec", and the two header entries return their
     * own constant names.
     */
    public String getModelGroup() {
        return modelGroup;
    }

    /**
     * For example, LimitApnChangeLog returns "10"; ServerLogHeader, AppLogHeader and DetailLog
     * return "", and no entry returns null.
     */
    public String getModelType() {
        return modelType;
    }

    /**
     * Hands back a Class object rather than an instance, for example SwitchOn.class for SwitchOn,
     * so creating a log object is up to the caller.
     */
    public Class<? extends AbstractLog> getModelClass() {
        return modelClass;
    }
}
