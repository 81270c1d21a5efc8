package o;

import android.content.Context;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.LinkedHashMap;

/**
 * Reports the use of an entry of the service (EmptyActivity reports type 1 each time it opens) as a
 * HiAnalytics event, with the entry type and the version code of this app. Nothing is reported before
 * the user has agreed to the privacy statement.
 */
public class UsageReporter {
    private static final String TAG = "UsageReporter";

    private static final String USAGE_REPORT_ID = "hiskytone_entry_usage";

    private static final String LOG_VER = "1";

    private final Context context;

    public UsageReporter(Context context) {
        this.context = context;
    }

    /**
     * @param type the entry used
     */
    public void report(int type) {
        // Consent is checked on every call, so withdrawing it stops reports at once.
        if (!PrivacyUtils.isAllowPrivacy()) {
            Logger.i(TAG, "not allow privacy, no report.");
            return;
        }
        // LinkedHashMap keeps insertion order, so the event and the log list log_ver, type, ver in
        // that order.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("log_ver", LOG_VER);
        reportMap.put("type", String.valueOf(type));
        // The version code is read per report, so after an update the next event carries the new
        // code.
        reportMap.put("ver", String.valueOf(PackageUtils.getMyApkVerCode(context)));
        Hive.INST.route(HiAnalyticsService.class).onEvent(USAGE_REPORT_ID, reportMap);
        // Logged only after sending; a report blocked by privacy logs just the notice above.
        Logger.d(TAG, "report usage: " + reportMap);
    }
}
