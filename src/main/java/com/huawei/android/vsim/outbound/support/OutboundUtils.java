/*
 * Static helpers for the outbound prediction flow. They resolve a destination MCC from a city
 * name, first through a built-in table of popular cities and then, if network and privacy
 * conditions allow and key agreement succeeds, through a server query. They test a probability
 * against a configured interval string such as "[0.5, 1.0)". They also pick per-fence-type
 * settings (airport 1, port 2, train 6) from the configurable service. Unknown fence types fall
 * back to empty, false, zero or UNKNOWN, or, for the inhibition time, to the airport setting.
 */
package com.huawei.android.vsim.outbound.support;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QueryCityReq;
import com.huawei.android.vsim.interfaces.message.QueryCityRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.chinacity.CityInfo;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * outbound tool
 *
 */
public final class OutboundUtils {
    public static final String MCC_EMPTY = "###";
    public static final String MCC_CHINA = "460";
    public static final String UNKNOWN_CITY_CODE = "###";
    private static final long RANDOM_BASE = 100000000;
    private static final String TAG = "OutboundUtils";

    /**
     * Keys are MCC strings and values are the city names resolved to that MCC without a server
     * call. getMccFromCache scans the map in HashMap order, so if a name matched cities under two
     * keys, the result would depend on that order.
     */
    private static final Map<String, List<CityInfo>> HOT_NATIONAL_CITY = new HashMap<String, List<CityInfo>>() {
        {
            put("454", Arrays.asList(CityInfo.newCity("香港", "Hong Kong"), CityInfo.newCity("香港", "HongKong"),
                    CityInfo.newCity("中国香港", "Hong Kong"), CityInfo.newCity("中国香港", "HongKong")));
            put("455", Arrays.asList(CityInfo.newCity("澳门", "Macao"), CityInfo.newCity("中国澳门", "Macao")));
            put("466", Arrays.asList(CityInfo.newCity("台北", "Taipei"), CityInfo.newCity("中国台北", "Taipei")));
            put("440", Arrays.asList(CityInfo.newCity("东京", "Tokyo"), CityInfo.newCity("大阪", "Osaka"),
                    CityInfo.newCity("名古屋", "Nagoya")));
            put("450", Arrays.asList(CityInfo.newCity("首尔", "Seoul")));
            put("520", Arrays.asList(CityInfo.newCity("曼谷", "Bangkok"),
                    CityInfo.newCity("清迈", "Chiang Mai")));
            put("502", Arrays.asList(CityInfo.newCity("吉隆坡", "Kuala Lumpur")));
            put("525", Arrays.asList(CityInfo.newCity("新加坡", "Singapore")));
            put("424", Arrays.asList(CityInfo.newCity("迪拜", "Dubai")));
            put("510", Arrays.asList(CityInfo.newCity("雅加达", "Jakarta")));
            put("208", Arrays.asList(CityInfo.newCity("巴黎", "Paris")));
            put("262", Arrays.asList(CityInfo.newCity("柏林", "Berlin")));
            put("250", Arrays.asList(CityInfo.newCity("莫斯科", "Moscow")));
            put("222", Arrays.asList(CityInfo.newCity("罗马", "Rome"),
                    CityInfo.newCity("米兰", "Milan")));
            put("214", Arrays.asList(CityInfo.newCity("巴塞罗那", "Barcelona")));
            put("234", Arrays.asList(CityInfo.newCity("伦敦", "London"),
                    CityInfo.newCity("剑桥", "Cambridge")));
            put("202", Arrays.asList(CityInfo.newCity("雅典", "Athens")));
            put("310", Arrays.asList(CityInfo.newCity("华盛顿", "Washington"),
                    CityInfo.newCity("纽约", "New York"),
                    CityInfo.newCity("洛杉矶", "Los Angeles"),
                    CityInfo.newCity("芝加哥", "Chicago"),
                    CityInfo.newCity("休斯顿", "Houston"),
                    CityInfo.newCity("旧金山", "San Francisco")));
            put("302", Arrays.asList(CityInfo.newCity("多伦多", "Toronto"),
                    CityInfo.newCity("温哥华", "Vancouver")));
            put("505", Arrays.asList(CityInfo.newCity("悉尼", "Sydney"),
                    CityInfo.newCity("墨尔本", "Melbourne")));
        }
    };

    /**
     * PATTERN_SECTION accepts exactly one interval: an opening ( or [, two non-negative decimals
     * separated by a comma and optional spaces, then a closing ) or ]. Signs and exponents are
     * rejected. The other two patterns extract, in order, the two bracket characters and the two
     * numbers.
     */
    private static final Pattern PATTERN_SECTION = Pattern.compile("^(\\(|\\[)\\d+\\.?\\d*,\\s*\\d+\\.?\\d*(\\)|\\])$");
    private static final Pattern PATTERN_SECTION_OPERATOR = Pattern.compile("^(\\(|\\[)|(\\)|\\])$");
    private static final Pattern PATTERN_SECTION_DATA = Pattern.compile("\\d+\\.?\\d*");

    /**
     * Appends eight random digits to the current epoch millis. If nextDouble returns a value in
     * [0, 1), the product lies in [100000000, 200000000), and dropping the leading 1 keeps any
     * leading zeros: 0.03125 gives 103125000 and the suffix 03125000. synchronized makes
     * concurrent calls take turns.
     */
    public static synchronized String createId() {
        long m = (long) ((SafeRandom.nextDouble() + 1.0) * RANDOM_BASE);
        return System.currentTimeMillis() + String.valueOf(m).substring(1);
    }

    /**
     * Returns the destination MCC, or an empty string when the table has no hit and the network is
     * unsuitable, key agreement fails, or the reply is missing or has a non-zero code. Only
     * destCity is used for the local lookup; all three arguments go to the server.
     */
    public static String getMcc(String flightNumber, String destCity, String destAirport) {
        String mcc = getMccFromCache(destCity);
        if (!StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "get target mcc by local cache data.");
            return mcc;
        }

        if (!isNetworkActionAllowed()) {
            LogX.i(TAG, "get mcc from server interrupted for network action not allowed.");
            return "";
        }

        LogX.d(TAG, String.format(Locale.ENGLISH, "get mcc from server,params:%s,%s,%s.", flightNumber, destCity,
                destAirport));
        QueryCityReq.FlightInfo info = new QueryCityReq.FlightInfo();
        info.setFlightNumber(flightNumber);
        info.setDestCity(destCity);
        info.setDestAirport(destAirport);

        // Any non-zero key agreement result counts as failure and stops before the request is
        // sent.
        int keyAgreeRes = VSimManager.getInstance().keyAgreement(4);
        if (keyAgreeRes != 0) {
            Logger.i(TAG, "query city data, device dh is not valid");
            return "";
        }

        QueryCityRsp rsp = ServerInterface.getInstance().queryCity(info);
        if (rsp == null || rsp.getCode() != 0) {
            LogX.w(TAG, "query city data failed.");
            return "";
        }

        return rsp.getMcc();
    }

    /**
     * Returns the first table key whose city list has an entry matching the name; empty or null
     * names and misses give an empty string.
     */
    private static String getMccFromCache(String cityName) {
        if (StringUtils.isEmpty(cityName)) {
            return "";
        }

        for (Map.Entry<String, List<CityInfo>> entry : HOT_NATIONAL_CITY.entrySet()) {
            if (ArrayUtils.isEmpty(entry.getValue())) {
                continue;
            }
            for (CityInfo cityInfo : entry.getValue()) {
                if (cityInfo != null && cityInfo.isMatchCityName(cityName)) {
                    return entry.getKey();
                }
            }
        }

        LogX.i(TAG, "local hot national city does not contains.");
        return "";
    }

    /**
     * True when the platform is N or later or privacy consent is given, and a suitable network is
     * also present.
     */
    public static boolean isNetworkActionAllowed() {
        return (SysUtils.isNOrLater() || PrivacyUtils.isAllowPrivacy()) && isSuitableNetwork();
    }

    /**
     * Checks priority against an interval such as "[0.5, 1.0)", comparing the first bracket with
     * the first number and the second bracket with the second. For 0.7, both [ (0.7 >= 0.5) and )
     * (0.7 < 1.0) hold, so it returns true; for 1.0 the ) test fails and it returns false. A
     * malformed or empty section is logged and rejected.
     */
    public static boolean isPriorityMatch(float priority, String section) {
        if (StringUtils.isEmpty(section) || !PATTERN_SECTION.matcher(section).matches()) {
            LogX.w(TAG, "invalid section data:" + section);
            return false;
        }

        Matcher matcherFlags = PATTERN_SECTION_OPERATOR.matcher(section);
        Matcher matcherData = PATTERN_SECTION_DATA.matcher(section);
        int matchCount = 0;
        while (matcherFlags.find() && matcherData.find()) {
            if (!sectionCompare(priority, Float.parseFloat(matcherData.group()), matcherFlags.group())) {
                LogX.i(TAG, String.format(Locale.ENGLISH, "section compare not satisfied (%.2f vs %s).",
                        priority, section));
                return false;
            } else {
                matchCount++;
            }
        }
        // Requiring exactly two successful comparisons means both bounds were checked; the
        // up-front pattern already guarantees two brackets and two numbers.
        return matchCount == 2;
    }

    /**
     * Returns the interval string for a fence type given as text. Unparseable or unknown types
     * give "", which isPriorityMatch rejects. The port value comes from Arrays.toString, which
     * always uses square brackets, such as "[0.6, 1.0]", so both bounds are inclusive.
     */
    public static String getPrioritySectionForFenceType(String fenceType) {
        switch (StringUtils.parseInt(fenceType, -1)) {
            case 1:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class)
                        .getOsProb4Air().toString();
            case 2:
                return Arrays.toString(Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                        .getOverseaProbabilityOnPortFence().toArray());
            case 6:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class)
                        .getOsProb4Train().toString();
            default:
                return "";
        }
    }

    /**
     * Square brackets include the bound and round ones exclude it; any other flag fails the test.
     */
    private static boolean sectionCompare(float source, float target, String flag) {
        switch (flag) {
            case "[":
                return source >= target;
            case "]":
                return source <= target;
            case "(":
                return source > target;
            case ")":
                return source < target;
            default:
                return false;
        }
    }

    /**
     * Wi-Fi always counts; mobile data counts only while the VSim is not in master state.
     */
    private static boolean isSuitableNetwork() {
        return Hive.INST.route(SysApiService.class).isWifiConnected()
                || (Hive.INST.route(SysApiService.class).isMobileConnected()
                && !(VSimManager.isMasterState()));
    }

    /**
     * Returns the configured inhibition time multiplied by 1000, so a configured 600 becomes
     * 600000. Port and train have their own settings; every other type, airport included, uses the
     * airport value.
     */
    public static long getInhibitionTimeForBayesian(int fenceType) {
        long result;
        switch (fenceType) {
            case 2:
                result = Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                        .getInhibitionTimeForPortPredication();
                break;
            case 6:
                result = Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class)
                        .getIhbTime4TrainPredt();
                break;
            default:
                result = Hive.INST.route(ConfigurableService.class).getConfigurable(SmartPredictConfig.class)
                        .getIhbTime4AirPredt();
                break;
        }
        return result * 1000L;
    }

    /**
     * Each branch reduces to "not required, or the event is outbound". When the config requires
     * outbound for that type, an event with isOutbound false fails; unknown types always fail.
     */
    public static boolean isOutboundConditionFulfilled(int fenceType, boolean isOutbound) {
        SmartDecisionConfig smartDecisionConfig = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SmartDecisionConfig.class);
        switch (fenceType) {
            case 1:
                return !smartDecisionConfig.isMustOutbound4Air()
                        || (smartDecisionConfig.isMustOutbound4Air() && isOutbound);
            case 2:
                return !smartDecisionConfig.isMustOutbound4Port()
                        || (smartDecisionConfig.isMustOutbound4Port() && isOutbound);
            case 6:
                return !smartDecisionConfig.isMustOutbound4Train()
                        || (smartDecisionConfig.isMustOutbound4Train() && isOutbound);
            default:
                return false;
        }
    }

    /**
     * The train interval comes from a different config class; unknown or unparseable fence types
     * give 0.
     */
    public static long getLocRptItv(BayesianEvent bayesianEvent) {
        switch (StringUtils.parseInt(bayesianEvent.getFenceType(), -1)) {
            case 1:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                        .getLocRptItvAirport();
            case 2:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                        .getLocRptItvPort();
            case 6:
                return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                        .getLocRptItvTrain();
            default:
                return 0L;
        }
    }

    /**
     * Unparseable fence types map to UNKNOWN like any unlisted value.
     */
    public static EventType getEventType(BayesianEvent bayesianEvent) {
        switch (StringUtils.parseInt(bayesianEvent.getFenceType(), -1)) {
            case 1:
                return EventType.AIRPORT_FENCE;
            case 2:
                return EventType.PORT_FENCE;
            case 6:
                return EventType.TRAIN_FENCE;
            default:
                return EventType.UNKNOWN;
        }
    }

    /**
     * Train events (type 6) match on destination MCC; every other type matches on fence id, with
     * the FenceEvent's numeric id turned into a string first.
     */
    public static boolean isFenceEventMatch(@NonNull FenceEvent fenceEvent, BayesianEvent bayesianEvent) {
        if (StringUtils.parseInt(bayesianEvent.getFenceType(), -1) == 6) {
            return fieldActualEquals(bayesianEvent.getToMcc(), fenceEvent.getToMcc());
        }
        return fieldActualEquals(bayesianEvent.getFenceId(),
                String.valueOf(fenceEvent.getFenceId()));
    }

    /**
     * Both values must be non-empty, and whitespace around either is ignored, so " 12 " equals
     * "12" while two empty values never match.
     */
    protected static boolean fieldActualEquals(String expectValue, String actualValue) {
        return !StringUtils.isEmpty(expectValue) && !StringUtils.isEmpty(actualValue)
                && expectValue.trim().equals(actualValue.trim());
    }
}
