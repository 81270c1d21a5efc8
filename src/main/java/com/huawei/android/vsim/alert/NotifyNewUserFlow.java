/*
 * Shows new-user recommendation alerts for events 7, 11 and 0, each of which must carry an MCC.
 * Once the cloud switch and the oversea marketing policy pass, the alert runs on the global
 * executor under a shared lock. While the vSIM core status is still 0, events are queued in a
 * static list instead, and event 0 replays that list and empties it. Each alert must pass the
 * chain of checks in canAlert. It then records the MCC as the last new-user MCC, and on success
 * stores the alert time in an MCC map that limits repeats.
 */
package com.huawei.android.vsim.alert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.alert.config.AlertConfig;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.notify.executor.NewUserExecutor;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.upgrade.api.UpgradeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新用户拉新事件处理流
 *
 */
@Bean(age = 60)
public class NotifyNewUserFlow extends Flow
    implements Dispatcher.Handler {
    private static final String TAG = "NotifyNewUserFlow";

    /**
     * Guards CACHE_HANDLE_LIST and also serialises every alert run on the executor, so two alerts
     * never check and write the last-MCC preferences at the same time.
     */
    private static final Object LOCK = new Object();
    /**
     * Bundles of events received while the core status is 0; canHandleNow fills it, and it is
     * drained only when event 0 is processed.
     */
    private static final ArrayList<Bundle> CACHE_HANDLE_LIST = new ArrayList<>();
    @Override
    @OnEvent({7, 11, 0})
    public void handleEvent(int event, Bundle bundle) {
        if (event != 7 && event != 11
                && event != 0) {
            LogX.e(TAG, "unexpected msg");
            return;
        }
        LogX.i(TAG, "handle skytone event is: " + event);
        if (bundle == null) {
            LogX.e(TAG, "bundle is null");
            return;
        }

        if (!NewUserExecutor.getInstance().cloudSwitch()) {
            LogX.i(TAG, "cloudSwitch closed");
            return;
        }

        // 状态机未初始化完成时，将事件放到缓存中去
        if (!canHandleNow(event, bundle)) {
            LogX.i(TAG, "State Machine is not initialize completed. Cache event to list.");
            return;
        }

        LogX.i(TAG, "isNotifyForOverseaMarketingPolicy judge, new user.");
        // Event 0 also needs a non-empty MCC that passes the policy, or the queued bundles are not
        // replayed this time.
        String mcc = bundle.getString("mcc");
        if (StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "mcc is empty. ");
            return;
        }

        // 海外营销合规检查
        if (!IntelligentAlertManager.getInstance().isNotifyForOverseaMarketingPolicy(mcc)) {
            LogX.i(TAG, "new user alert: oversea marketing policy not satisfied. ");
            return;
        }

        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    // 需要将前期缓存处理后清空
                    if (event == 0) {
                        LogX.i(TAG, "handle events that cached before State Machine initalize completed.");
                        for (Bundle bundle : CACHE_HANDLE_LIST) {
                            String cachedMcc = bundle.getString("mcc");
                            // Queued bundles are filtered again by MCC and policy, since they
                            // skipped those checks when queued. The list is cleared even for
                            // bundles that were not alerted, and the event 0 bundle itself is not
                            // alerted.
                            if (!StringUtils.isEmpty(cachedMcc) && IntelligentAlertManager.getInstance()
                                    .isNotifyForOverseaMarketingPolicy(cachedMcc)) {
                                alert(bundle);
                            }
                        }
                        CACHE_HANDLE_LIST.clear();
                        return;
                    }

                    alert(bundle);
                }
            }
        });
    }

    private boolean canHandleNow(int event, Bundle bundle) {
        // 大状态机初始化
        VSimCoreService vSimCoreService = Hive.INST.route(VSimCoreService.class);
        int vSimStatus = vSimCoreService.getService().getVSimStatus();
        // 如果服务未初始化，需要将相关事件进行缓存到list，等待初始化完成再进行处理
        if (vSimStatus == 0 && event != 0) {
            synchronized (LOCK) {
                CACHE_HANDLE_LIST.add(bundle);
            }
            return false;
        }
        return true;
    }

    private void alert(@NonNull Bundle bundle) {
        String mcc = bundle.getString("mcc");
        if (canAlert(mcc) == false) {
            LogX.e(TAG, "can not alert!");
            return;
        }

        LogX.i(TAG, "Can alert. Save current alert mcc to local.");
        // The MCC is saved before executing, so even a failed execution blocks the same MCC next
        // time through checkHasAlert's last-MCC check; only a successful one adds a timestamp to
        // the MCC map.
        VSimSpManager.getInstance().setLastNewUserMcc(mcc);
        if (NewUserExecutor.getInstance().execute(mcc)) {
            VSimSpManager.getInstance().putMccMap(mcc, System.currentTimeMillis());
            LogX.e(TAG, "alert success!");
        }
    }

    private boolean checkHasAlert(String mcc) {
        LogX.d(TAG, "enter checkHasAlter().");
        if (TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "mcc is null");
            return false;
        }
        //同一个mcc只允许通知一次
        String lastMcc = VSimSpManager.getInstance().getLastNewUserMcc();
        if (mcc.equals(lastMcc)) {
            LogX.e(TAG, "mcc equals lastMcc");
            return false;
        }
        VSimSpManager.getInstance().transferMccSet(VSimSpManager.getInstance().getIntellgentAlerterAreaSet());
        // 首次安装时为null
        Map<String, Long> map = VSimSpManager.getInstance().getMccMap();
        if (map == null) {
            LogX.i(TAG, "alert after first installation.");
            return true;
        }

        Set<String> mccSet = map.keySet();
        // Each stored MCC is mapped to its master MCC. If that equals the requested MCC and the
        // stored time is within 86400000 ms (24 hours), the area counts as notified: stored at T,
        // a check at T+10h fails and one at T+30h is no longer blocked.
        for (String curMcc : mccSet) {
            String curMaterMcc = CoverageMgr.getMasterMcc(curMcc);
            if (curMaterMcc != null && curMaterMcc.equals(mcc)) {
                long time = map.get(curMcc);
                LogX.d(TAG, "current time is: " + DateUtils.refFormatNowDate(System.currentTimeMillis())
                        + ", last alert time is: " + DateUtils.refFormatNowDate(time));
                boolean isNotExceedOneDay = System.currentTimeMillis() - time
                        <= 86400000L;
                if (isNotExceedOneDay) {
                    LogX.i(TAG, "this area has notified !");
                    return false;
                }
            }
        }
        LogX.i(TAG, "checkHasAlter success.");
        return true;
    }

    /**
     * Checks run in a fixed order and the first failure stops the alert: master present, super app
     * not in front, privacy not yet allowed, OOBE privacy agreed, call state 0, repeat limit,
     * coverage, then the UI and PLMN checks.
     */
    private boolean canAlert(String data) {
        if (TextUtils.isEmpty(data)) {
            LogX.e(TAG, "data is null");
            return false;
        }

        // 没有master卡
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.i(TAG, "onAreaNotify has no master !");
            return false;
        }

        // 在superapp前台，不显示拉新提醒
        if (SuperAppHelper.isSuperAppInForeground()) {
            LogX.i(TAG, "Suepr App is Foreground.");
            return false;
        }

        // The sense is inverted: alerts go only where isAllowPrivacy is false.
        if (PrivacyUtils.isAllowPrivacy()) {
            LogX.e(TAG, "privacy is allowed, not alert!");
            return false;
        }

        OOBEService service = Hive.INST.route(OOBEService.class);
        if (!service.agreeOOBEPrivacy()) {
            LogX.e(TAG, "OOBE Policy is disagree, not alert!");
            return false;
        }

        ApProxyService apProxyService = Hive.INST.route(ApProxyService.class);
        if (apProxyService.getCallState() != 0) {
            LogX.i(TAG, "calling, not alert!");
            return false;
        }

        // checkHasAlter 规则检查是否可推荐
        if (!checkHasAlert(data)) {
            LogX.e(TAG, " checkHasAlter fail!");
            return false;
        }

        if (!isInService(data)) {
            LogX.i(TAG, "onAreaNotify out of service !");
            return false;
        }

        // If the bundled assets hold the UI apk, the installed-UI, UI-version and forbidden-PLMN
        // checks are all skipped and the alert goes ahead.
        UpgradeService upgrade = Hive.INST.route(UpgradeService.class);
        if (upgrade.isAssetsContainUiApk()) {
            return true;
        }

        // apk版本对应语义的UI不存在且assets中自带的也没有，则不弹通知
        if (!VSimPackageUtils.isUiAppExist()) {
            LogX.w(TAG, "UI and it's apk are both not exist");
            return false;
        }

        // apk版本对应语义的UI版本不匹配且assets中自带的apk不存在，则不弹通知
        if (!checkUiVersion()) {
            LogX.w(TAG, "UI version not match and it's apk not exist");
            return false;
        }

        if (checkForbitPlmns()) {
            LogX.w(TAG, "Current plmn is forbit.");
            return false;
        }
        return true;
    }

    private static boolean checkForbitPlmns() {
        VSimUtilService vSimUtilService = Hive.INST.route(VSimUtilService.class);
        // An empty PLMN set is never forbidden; otherwise any non-empty current PLMN equal to a
        // configured forbidden PLMN blocks the alert.
        Set<String> nowPlmn = vSimUtilService.getCurrentPlmn();
        if (nowPlmn.isEmpty()) {
            return false;
        }

        ConfigurableService configurableService = Hive.INST.route(ConfigurableService.class);
        AlertConfig alertConfig = configurableService.getConfigurable(AlertConfig.class);
        for (String forbitPlmn : alertConfig.getForbidPlmns()) {
            for (String plmn : nowPlmn) {
                if (StringUtils.isEmpty(plmn)) {
                    continue;
                }
                if (plmn.equals(forbitPlmn)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isInService(String data) {
        // The MCC counts as in service when any country entry of any default coverage has exactly
        // that MCC; a null or empty coverage array means out of service.
        Coverage[] covs = CoverageMgr.getDefaultCoverageList();
        if (covs == null || covs.length == 0) {
            LogX.i(TAG, "onAreaNotify has no coverage !");
            return false;
        }

        // 检查当前覆盖列表里是否包含该mcc
        boolean isNeedNotify = false;
        for (Coverage cov : covs) {
            List<Coverage.CountryInfo> countryInfoList = cov.getCountryInfoList();
            if (countryInfoList != null && !countryInfoList.isEmpty()) {
                for (Coverage.CountryInfo countryInfo : countryInfoList) {
                    if (countryInfo.getMcc().equals(data)) {
                        LogX.i(TAG, "onAreaNotify take");
                        isNeedNotify = true;
                        break;
                    }
                }

                // The inner break leaves only the country loop, so this second break stops
                // scanning the remaining coverages.
                if (isNeedNotify) {
                    break;
                }
            } else {
                LogX.e(TAG, "cov.getCountryMccs is null.");
            }
        }
        // 判断是否在服务覆盖范围内
        return isNeedNotify;
    }

    private boolean checkUiVersion() {
        // 获取当前UI版本
        Context context = ContextUtils.getApplicationContext();
        // A version code of at least 110003301 passes directly; a lower positive code passes only
        // if UpgradeService reports the apk compatible, and zero or less fails.
        int currentVersion = PackageUtils.getTargetApkVersionCode(context, "com.huawei.hiskytone");
        if (currentVersion <= 0) {
            LogX.e(TAG, "ui ver error: " + currentVersion);
            return false;
        }

        // 版本达到下限或apk兼容即可
        return currentVersion >= 110003301
                || Hive.INST.route(UpgradeService.class).isApkCompatible("com.huawei.hiskytone");
    }
}
