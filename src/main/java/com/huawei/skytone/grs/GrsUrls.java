/*
 * Builds server addresses by resolving string keys through GrsService, either synchronously as a
 * returned string or asynchronously through an Action1 callback. Each nested group fixes the keys
 * for one area, and some groups append a fixed path or query to the resolved base. The service
 * name used in every lookup comes from ServiceName, which reads GrsService.getEnv() on each call.
 * So the environment GrsService was set up with decides the service name, and in Agreement and
 * getPayHttpsUrl it also decides which path suffix is added.
 */
package com.huawei.skytone.grs;

import android.net.Uri;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.service.grs.ServerEnv;

import java.util.Locale;

/**
 * The grs utils tool .
 */
public class GrsUrls {

    /**
     * Key of the analytics server; HiSkyToneTone.getHiAnalyticsUrl and the SkyTone methods both
     * resolve it, but under different service names.
     */
    public static final String BI_SERVER = "biServer";

    /**
     * Synchronous lookup of a key under the HiSkyTone service name, identical to
     * HiSkyToneTone.getUrl.
     */
    public static String getUrl(String key) {
        return GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key);
    }

    public static class Agreement {
        public static final String KEY_ROOT = "tmsServer";
        public static final String KEY_COMMONAPI = "tmsCommonApi";
        private static final String COMMON_GET_VERSION = "/user/getVersion";
        private static final String ROOT_GET_USER_TEST_ENV = "/agreementservice/user";
        private static final String COMMON_GET_VERSION_TEST_ENV = "/agreementservice/common/user/getVersion";

        /**
         * Picks one of four forms by environment and key. In ONLINE the root key returns the
         * resolved base unchanged and any other key gets COMMON_GET_VERSION appended. In every
         * other environment the root key gets ROOT_GET_USER_TEST_ENV and any other key gets
         * COMMON_GET_VERSION_TEST_ENV. For example, KEY_COMMONAPI resolving to base B yields B +
         * "/user/getVersion" online and B + "/agreementservice/common/user/getVersion" otherwise.
         */
        public static String getUrl(String key) {
            if (GrsService.getEnv() == ServerEnv.ONLINE) {
                if (KEY_ROOT.equals(key)) {
                    return GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key);
                } else {
                    return Uri.parse(GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key) + COMMON_GET_VERSION).toString();
                }
            } else {
                if (KEY_ROOT.equals(key)) {
                    return Uri.parse(GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key) + ROOT_GET_USER_TEST_ENV).toString();
                } else {
                    return Uri.parse(GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key) + COMMON_GET_VERSION_TEST_ENV).toString();
                }
            }
        }
    }

    public static class HiSkyToneTone {
        public static final String KEY_SERVER_1 = "SERVER_URL_1";
        public static final String KEY_SERVER_2 = "SERVER_URL_2";
        public static final String KEY_SERVER_3 = "SERVER_URL_3";
        public static final String KEY_SERVER_4 = "SERVER_URL_4";
        public static final String KEY_SERVER_5 = "SERVER_URL_5";
        /**
         * Mirror counterparts of KEY_SERVER_1 to KEY_SERVER_5, in the same order.
         */
        public static final String KEY_SERVER_1_MIRROR = "serverMirrorUrlOne";
        public static final String KEY_SERVER_2_MIRROR = "serverMirrorUrlTwo";
        public static final String KEY_SERVER_3_MIRROR = "serverMirrorUrlThree";
        public static final String KEY_SERVER_4_MIRROR = "serverMirrorUrlFour";
        public static final String KEY_SERVER_5_MIRROR = "serverMirrorUrlFive";

        public static String getWlanOpenApiUrl() {
            return getUrl("WLAN_OPEN_API_SERVER_URL");
        }

        public static String getApi2Url() {
            return getUrl("API2_SERVER_URL");
        }

        public static String getWlanLoginHostUrl() {
            return getUrl("WLAN_LOGIN_HOST_URL");
        }

        public static String getWlanApiHostUrl() {
            return getUrl("WLAN_API_HOST_URL");
        }

        public static String getPayHttpsUrl() {
            // Outside ONLINE the resolved base gets "/TradeServer" appended; the %s%s format
            // simply joins the two strings.
            if (GrsService.getEnv() == ServerEnv.ONLINE){
                return getUrl("PAY_HTTPS_SERVER_URL");
            }
            return String.format(Locale.ENGLISH, "%s%s", getUrl("PAY_HTTPS_SERVER_URL"), "/TradeServer");
        }

        public static String getHwFansOpenUrl() {
            return getUrl("hwFansOpenUrl");
        }

        /**
         * Asynchronous: the resolved address arrives through callback, not as a return value, and
         * mirror only chooses which of the two keys is looked up.
         */
        public static void getServerCoverageUrl(Action1<String> callback, boolean mirror) {
            //默认优先使用主站点  mirror = false  器冗余镜像使用
            String key = !mirror ? "SERVER_COVERAGE_URL" : "serverMirrorCoverageUrl";
            GrsService.getUrl(ServiceName.getHiSkyTone(), key, callback);
        }

        public static void getJSUrl(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getHiSkyTone(), "JS_ROOT", callback);
        }

        public static void getFastViewUrl(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getHiSkyTone(), "FAST_VIEW_DOWNLOAD", callback);
        }

        public static void getNewFeeds(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getHiSkyTone(), "newFeedsServer", callback);
        }

        public static void getFastViewCollectUrl(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getHiSkyTone(), "fastViewCollectUrl", callback);
        }

        public static String getUrl(String key) {
            return GrsService.getSyncUrl(ServiceName.getHiSkyTone(), key);
        }

        /**
         * Returns the boolean reported by GrsService.getUrl; the address itself is delivered only
         * through callback.
         */
        public static boolean getHiAnalyticsUrl(Action1<String> callback) {
            return GrsService.getUrl(ServiceName.getHiSkyTone(), BI_SERVER, callback);
        }

        public static String getCardCouponUrl() {
            return getUrl("cardCouponUrl");
        }

        public static String getMiddlePlatformReportUrl() {
            return getUrl("middlePlatformReportUrl");
        }
    }

    public static class SiteKit {
        private static final String KEY_URL = "siteKitUrl";
        private static final String PATH = "/mapApi/v1/siteService/reverseGeocode";
        private static final String SITE_KIT_API = "YOUR_SITE_KIT_API_KEY";

        /**
         * Produces base + PATH + "?key=" + SITE_KIT_API, with the base resolved synchronously from
         * KEY_URL.
         */
        public static String getUrl() {
            return String.format(Locale.ENGLISH, "%s%s?key=%s",
                    GrsService.getSyncUrl(ServiceName.getHiSkyTone(), KEY_URL),
                    PATH,
                    SITE_KIT_API);
        }
    }

    public static class MiddlePlatform {
        private static final String PATH = "/collector/v1/batchEventReport";

        /**
         * PATH is appended with no separator added, so a base that ends in a slash would give a
         * double slash.
         */
        public static String getBatchEventReportUrl() {
            return HiSkyToneTone.getMiddlePlatformReportUrl() + PATH;
        }
    }

    public static class AgreementProtocol{
        /**
         * The async and sync forms resolve the same key under the HiSkyTone service name.
         */
        public static void getAgreementProtocolUrl(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getHiSkyTone(), "AGREEMENT_PROTOCOL_URL", callback);
        }

        public static String getAgreementProtocolUrl() {
            return GrsService.getSyncUrl(ServiceName.getHiSkyTone(), "AGREEMENT_PROTOCOL_URL");
        }
    }

    public static class SkyTone {
        public static final String KEY_SERVER_1 = "SERVER_URL_1";
        public static final String KEY_SERVER_2 = "SERVER_URL_2";
        public static final String KEY_SERVER_3 = "SERVER_URL_3";
        public static final String KEY_SERVER_4 = "SERVER_URL_4";
        public static final String KEY_SERVER_5 = "SERVER_URL_5";
        public static final String KEY_SERVER_6 = "SERVER_URL_6";

        /**
         * Unlike HiSkyToneTone.getHiAnalyticsUrl, these look up BI_SERVER under the SkyTone
         * service name, and the async form returns nothing.
         */
        public static void getHiAnalyticsUrlAsync(Action1<String> callback) {
            GrsService.getUrl(ServiceName.getSkyTone(), BI_SERVER, callback);
        }

        public static String getHiAnalyticsUrlSync() {
            return GrsService.getSyncUrl(ServiceName.getSkyTone(), BI_SERVER);
        }
    }

    /**
     * Maps the current environment to the service name passed to GrsService; HIANALYTICS is the
     * only public name.
     */
    public static class ServiceName {
        public static final String HIANALYTICS = "com.huawei.cloud.hianalytics";
        private static final String HISKYTONE = "com.huawei.hiskytone";
        private static final String SKYTONE = "com.huawei.skytone";
        private static final String AGREEMENT = "com.huawei.cloud.agreementservice";
        private static final String HISKYTONE_DEV = "com.huawei.hiskytone.dev";
        private static final String SKYTONE_DEV = "com.huawei.skytone.dev";

        /**
         * DEVELOP selects the .dev name; ONLINE and every other environment get the plain name.
         */
        private static String getHiSkyTone() {
            if (GrsService.getEnv() == ServerEnv.DEVELOP) {
                return HISKYTONE_DEV;
            }
            return HISKYTONE;
        }

        private static String getSkyTone() {
            if (GrsService.getEnv() == ServerEnv.DEVELOP) {
                return SKYTONE_DEV;
            }
            return SKYTONE;
        }
    }
}
