/*
 * Collects service descriptor classes into one list. The registry owns a single HiveRegistryList,
 * which is created with a reference back to this registry. register() fills that list with one
 * descriptor Class object per service, in a fixed sequence. Only classes are handed over, never
 * instances. Every descriptor imported above is added exactly once, and the last fourteen come in
 * a separate group after the main list.
 */
package com.huawei.hive.core;

import com.huawei.hive.servicedesc.ApProxyServiceDesc;
import com.huawei.hive.servicedesc.ApServiceDesc;
import com.huawei.hive.servicedesc.AreaStateServiceDesc;
import com.huawei.hive.servicedesc.BaseStationRoomServiceDesc;
import com.huawei.hive.servicedesc.BehaviorServiceDesc;
import com.huawei.hive.servicedesc.BroadcastLocalServiceDesc;
import com.huawei.hive.servicedesc.BuildConfigServiceDesc;
import com.huawei.hive.servicedesc.CacheServiceDesc;
import com.huawei.hive.servicedesc.ChinaCityPresentServiceDesc;
import com.huawei.hive.servicedesc.ConfigurableRemoteServiceDesc;
import com.huawei.hive.servicedesc.ConfigurableServiceDesc;
import com.huawei.hive.servicedesc.CoordTransformServiceDesc;
import com.huawei.hive.servicedesc.DiscountCouponServiceDesc;
import com.huawei.hive.servicedesc.DownloadServiceDesc;
import com.huawei.hive.servicedesc.EventServiceDesc;
import com.huawei.hive.servicedesc.FenceDBServiceDesc;
import com.huawei.hive.servicedesc.GrsSdkServiceDesc;
import com.huawei.hive.servicedesc.GrsVSimServiceDesc;
import com.huawei.hive.servicedesc.HiAnalyticsServiceDesc;
import com.huawei.hive.servicedesc.HmsPushSdkServiceDesc;
import com.huawei.hive.servicedesc.HmsSdkApiServiceDesc;
import com.huawei.hive.servicedesc.HmsServiceDesc;
import com.huawei.hive.servicedesc.HomeCountryInfoServiceDesc;
import com.huawei.hive.servicedesc.Http2ServiceDesc;
import com.huawei.hive.servicedesc.HwIDServiceDesc;
import com.huawei.hive.servicedesc.HwIdSdkApiServiceDesc;
import com.huawei.hive.servicedesc.HwPolicyMainServiceDesc;
import com.huawei.hive.servicedesc.HwPolicyServiceDesc;
import com.huawei.hive.servicedesc.IAwareServiceDesc;
import com.huawei.hive.servicedesc.IInterfaceDataVerServiceDesc;
import com.huawei.hive.servicedesc.LocalLocationServiceDesc;
import com.huawei.hive.servicedesc.LocalPredicationServiceDesc;
import com.huawei.hive.servicedesc.LocationLocalServiceDesc;
import com.huawei.hive.servicedesc.LocationMainServiceDesc;
import com.huawei.hive.servicedesc.LocationRemoteServiceDesc;
import com.huawei.hive.servicedesc.LocationServiceDesc;
import com.huawei.hive.servicedesc.LocationSpServiceDesc;
import com.huawei.hive.servicedesc.LogRepeatDataServiceDesc;
import com.huawei.hive.servicedesc.LoginServiceDesc;
import com.huawei.hive.servicedesc.MainForOutBoundServiceDesc;
import com.huawei.hive.servicedesc.NotificationBarServiceDesc;
import com.huawei.hive.servicedesc.NotificationBarStoreServiceDesc;
import com.huawei.hive.servicedesc.NotifyServiceDesc;
import com.huawei.hive.servicedesc.NotifyWindowServiceDesc;
import com.huawei.hive.servicedesc.OOBEServiceDesc;
import com.huawei.hive.servicedesc.OutboundInfoCollectServiceDesc;
import com.huawei.hive.servicedesc.PowerKitServiceDesc;
import com.huawei.hive.servicedesc.PridicationServiceDesc;
import com.huawei.hive.servicedesc.PrivacyServiceDesc;
import com.huawei.hive.servicedesc.PushServiceDesc;
import com.huawei.hive.servicedesc.RegionServiceDesc;
import com.huawei.hive.servicedesc.RoomServiceDesc;
import com.huawei.hive.servicedesc.ServerLockedServiceDesc;
import com.huawei.hive.servicedesc.ServerServiceDesc;
import com.huawei.hive.servicedesc.SysApiServiceDesc;
import com.huawei.hive.servicedesc.TaInterfaceServiceDesc;
import com.huawei.hive.servicedesc.TaServiceDesc;
import com.huawei.hive.servicedesc.TaVersionServiceDesc;
import com.huawei.hive.servicedesc.TimerServiceDesc;
import com.huawei.hive.servicedesc.UatServiceDesc;
import com.huawei.hive.servicedesc.UpgradeServiceDesc;
import com.huawei.hive.servicedesc.VSimCoreServiceDesc;
import com.huawei.hive.servicedesc.VSimInterfaceServiceDesc;
import com.huawei.hive.servicedesc.VSimLogicServiceDesc;
import com.huawei.hive.servicedesc.VSimMainServiceDesc;
import com.huawei.hive.servicedesc.VSimSpReplaceServiceDesc;
import com.huawei.hive.servicedesc.VSimUtilServiceDesc;
import com.huawei.hive.servicedesc.ContextAwarenessServiceDesc;
import com.huawei.hive.servicedesc.CountryIssuePorxyServiceDesc;
import com.huawei.hive.servicedesc.DataUpdateServiceDesc;
import com.huawei.hive.servicedesc.FullServiceDesc;
import com.huawei.hive.servicedesc.GeoFenceHiveServiceDesc;
import com.huawei.hive.servicedesc.GrsSdkProxyServiceDesc;
import com.huawei.hive.servicedesc.LanguageSpServiceDesc;
import com.huawei.hive.servicedesc.ProcessServiceAutoExitServiceDesc;
import com.huawei.hive.servicedesc.RegionProxyServiceDesc;
import com.huawei.hive.servicedesc.ResidentApplyPolicyServiceDesc;
import com.huawei.hive.servicedesc.ResidentExecutorHiveServiceDesc;
import com.huawei.hive.servicedesc.ScenicServiceDesc;
import com.huawei.hive.servicedesc.VSimPushServiceDesc;

public class HiveRegistry {
    /**
     * Created during the registry's own construction, with this registry passed in, so the list
     * already exists before register() runs; the field is final, so the list object stays fixed
     * for the registry's lifetime while its contents grow with each add.
     */
    public final HiveRegistryList descList = new HiveRegistryList(this);

    /**
     * Adds each descriptor class to descList in the order written. A class literal such as
     * FenceDBServiceDesc.class names the type without running its static initializer, so this
     * method by itself initializes no descriptor.
     */
    public void register() {
        descList.add(FenceDBServiceDesc.class);
        descList.add(LocationServiceDesc.class);
        descList.add(LocationSpServiceDesc.class);
        descList.add(OutboundInfoCollectServiceDesc.class);
        descList.add(PridicationServiceDesc.class);
        descList.add(RoomServiceDesc.class);
        descList.add(Http2ServiceDesc.class);
        descList.add(HwIDServiceDesc.class);
        descList.add(SysApiServiceDesc.class);
        descList.add(HmsPushSdkServiceDesc.class);
        descList.add(HmsSdkApiServiceDesc.class);
        descList.add(HmsServiceDesc.class);
        descList.add(HwIdSdkApiServiceDesc.class);
        descList.add(UatServiceDesc.class);
        descList.add(CacheServiceDesc.class);
        descList.add(PrivacyServiceDesc.class);
        descList.add(VSimLogicServiceDesc.class);
        descList.add(NotificationBarStoreServiceDesc.class);
        descList.add(NotificationBarServiceDesc.class);
        descList.add(NotifyWindowServiceDesc.class);
        descList.add(HwPolicyMainServiceDesc.class);
        descList.add(HwPolicyServiceDesc.class);
        descList.add(UpgradeServiceDesc.class);
        descList.add(PowerKitServiceDesc.class);
        descList.add(PushServiceDesc.class);
        descList.add(ChinaCityPresentServiceDesc.class);
        descList.add(CoordTransformServiceDesc.class);
        descList.add(LocationLocalServiceDesc.class);
        descList.add(LocationMainServiceDesc.class);
        descList.add(LocationRemoteServiceDesc.class);
        descList.add(GrsSdkServiceDesc.class);
        descList.add(BehaviorServiceDesc.class);
        descList.add(LogRepeatDataServiceDesc.class);
        descList.add(TaVersionServiceDesc.class);
        descList.add(NotifyServiceDesc.class);
        descList.add(ServerLockedServiceDesc.class);
        descList.add(TimerServiceDesc.class);
        descList.add(TaInterfaceServiceDesc.class);
        descList.add(DownloadServiceDesc.class);
        descList.add(EventServiceDesc.class);
        descList.add(ServerServiceDesc.class);
        descList.add(OOBEServiceDesc.class);
        descList.add(LocalPredicationServiceDesc.class);
        descList.add(HiAnalyticsServiceDesc.class);
        descList.add(IInterfaceDataVerServiceDesc.class);
        descList.add(AreaStateServiceDesc.class);
        descList.add(BaseStationRoomServiceDesc.class);
        descList.add(TaServiceDesc.class);
        descList.add(ApProxyServiceDesc.class);
        descList.add(RegionServiceDesc.class);
        descList.add(GrsVSimServiceDesc.class);
        descList.add(VSimUtilServiceDesc.class);
        descList.add(VSimMainServiceDesc.class);
        descList.add(IAwareServiceDesc.class);
        descList.add(VSimSpReplaceServiceDesc.class);
        descList.add(ApServiceDesc.class);
        descList.add(HomeCountryInfoServiceDesc.class);
        descList.add(VSimInterfaceServiceDesc.class);
        descList.add(LocalLocationServiceDesc.class);
        descList.add(LoginServiceDesc.class);
        descList.add(ConfigurableRemoteServiceDesc.class);
        descList.add(ConfigurableServiceDesc.class);
        descList.add(DiscountCouponServiceDesc.class);
        descList.add(MainForOutBoundServiceDesc.class);
        descList.add(BuildConfigServiceDesc.class);
        descList.add(BroadcastLocalServiceDesc.class);
        // Descriptors of services that callers route to but that had no entry here.
        descList.add(ContextAwarenessServiceDesc.class);
        descList.add(CountryIssuePorxyServiceDesc.class);
        descList.add(DataUpdateServiceDesc.class);
        descList.add(FullServiceDesc.class);
        descList.add(GeoFenceHiveServiceDesc.class);
        descList.add(GrsSdkProxyServiceDesc.class);
        descList.add(LanguageSpServiceDesc.class);
        descList.add(ProcessServiceAutoExitServiceDesc.class);
        descList.add(RegionProxyServiceDesc.class);
        descList.add(ResidentApplyPolicyServiceDesc.class);
        descList.add(ResidentExecutorHiveServiceDesc.class);
        descList.add(ScenicServiceDesc.class);
        descList.add(VSimPushServiceDesc.class);
        descList.add(VSimCoreServiceDesc.class);
    }
}
