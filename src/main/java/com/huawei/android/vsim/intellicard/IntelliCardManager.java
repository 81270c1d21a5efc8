/*
 * Serves the tap-to-issue-card feature in two ways. It answers Bundle-based requests for coverage,
 * for recommended products and for saving a cleared country. It also pushes state changes to the
 * intelligent-card content provider when dispatcher events arrive. Country selection works on MCCs
 * that IsoMccMapCache turns into ISO names, and the result depends on privacy consent, whether a
 * master exists, coupon and available-service caches, and VSim coverage. State shared across calls
 * lives in VSimSpManager (the cleared ISO and the new-user MCC, pid and type) and in a private
 * preference store that rate-limits coverage queries.
 */
package com.huawei.android.vsim.intellicard;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.VSimCoverageCache;
import com.huawei.android.vsim.cache.VSimCoverageCacheData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.IsoMccMapCache;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForPullNewTranslator;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServicesForIntelliCard;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一碰发卡管理类
 *
 */
public class IntelliCardManager implements Dispatcher.Handler {
    private static final String TAG = "IntelliCardManager";

    /**
     * Number of coverage calls allowed in a burst before isAllowCall starts the penalty window.
     */
    private static final int MAX_CALL_INTERVALS_COUNT = 5;

    private final Context mContext;

    /**
     * Holds the timestamp of the last allowed coverage call and the running count, so the rate
     * limit survives process restarts.
     */
    private IntelliCardSpManager mCardSpHander;

    /**
     * Gap in milliseconds (30 s) after which the burst counter starts again from zero.
     */
    private static final long MIN_CALL_INTERVALS = 30 * 1000L;

    /**
     * Lock-out in milliseconds (30 min) after the burst limit is reached, measured from the last
     * allowed call.
     */
    private static final long PUNISHING_TIME = 30 * 60 * 1000L;

    /**
     * 一碰发卡提供服务
     *
     * @param context 上下文
     */
    public IntelliCardManager(Context context) {
        mContext = context;
        mCardSpHander = new IntelliCardSpManager();
        // Registering in the constructor means events can reach handleEvent as soon as the object
        // exists.
        Dispatcher.instance().register(this, 7,
                12,
                14,
                13,
                20,
                21, 9);
    }

    @Override
    public void handleEvent(int event, Bundle bundle) {
        LogX.i(TAG, "handleEvent event: " + event);
        // On an MCC change, the cleared ISO is reset first if the country differs. A stored
        // new-user MCC then selects a full clear (null ISO) plus wiping the new-user info; without
        // one, only the card for the new country's ISO is cleared.
        if (event == 7) {
            String curMcc = bundle.getString("mcc", "");
            boolean isChangeMcc = bundle.getBoolean("ischangemcc", false);
            LogX.i(TAG, "curMcc: " + curMcc + ", isChangedMcc: " + isChangeMcc);
            if (isChangeMcc) {
                updateClearMcc(curMcc);
                if (StringUtils.isEmpty(VSimSpManager.getInstance().getIntelliNewUserMcc())) {
                    clearPartCard(curMcc);
                } else {
                    notifyIntelliCard(null, 2, null);
                    setIntelliNewUserInfo("", "", "");
                    LogX.i(TAG, "mcc change, clear newUser card");
                }
            }
        } else if (event == 12) {
            // The list under "mcc_list" holds MCCs, each mapped to an ISO name before the type 3
            // pay-success notification is sent; a missing list sends an empty one.
            ArrayList<String> iccidList = bundle.getStringArrayList("mcc_list");
            ArrayList<String> isoList = new ArrayList<>();
            if (iccidList != null) {
                for (String iccid : iccidList) {
                    isoList.add(getIsoName(iccid));
                }
            }
            callbackPaySuccess(isoList);
        } else if (event == 13) {
            callbackUpdateCoverage();
        } else if (event == 14) {
            // Events 14 and 20 differ only in the key they read the MCC from. Both reset a stale
            // cleared ISO before offering the card, so the cleared-ISO check in
            // callbackIntelliCard sees current data.
            final String intelligentMcc = bundle.getString("intellige_mcc", "");
            updateClearMcc(intelligentMcc);
            callbackIntelliCard(intelligentMcc);
        } else if (event == 20) {
            final String mcc = bundle.getString("mcc", "");
            updateClearMcc(mcc);
            callbackIntelliCard(mcc);
        } else if (event == 21 || event == 9) {
            // Events 21 and 9 clear every card and forget the new-user coupon info.
            notifyIntelliCard(null, 2, null);
            setIntelliNewUserInfo("", "", "");
        }
    }

    /**
     * 查询覆盖业务
     *
     * @param extras 业务参数
     * @return Bundle
     */
    public Bundle getCoverage(Bundle extras) {
        Bundle result = new Bundle();
        if (extras == null) {
            LogX.e(TAG, "extras is null.");
            result.putInt("code", 2);
            return result;
        }
        // Result codes: 2 for missing extras or a type other than 1, 1 for ver below 1, 3 when
        // privacy is not allowed or the rate limit rejects the call, 0 with a JSON "coverage"
        // string on success.
        int ver = extras.getInt("ver", -1);
        if (ver < 1) {
            LogX.e(TAG, "ver is low: " + ver);
            result.putInt("code", 1);
            return result;
        }
        int type = extras.getInt("type", -1);
        if (type != 1) {
            LogX.e(TAG, "type is invalid: " + type);
            result.putInt("code", 2);
            return result;
        }
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.e(TAG, "has not allowprivacy.");
            result.putInt("code", 3);
            return result;
        }

        // This runs only after the privacy check passes, so only calls that reach this point count
        // toward the limit.
        if (!isAllowCall()) {
            LogX.e(TAG, "has not allowprivacy.");
            result.putInt("code", 3);
            return result;
        }
        result.putInt("code", 0);
        result.putString("coverage", toMccArray(getAvailableServiceMccList()));
        LogX.i(TAG, "coverage success.");
        return result;
    }

    /**
     * Sliding-window limiter. A rejected call does not touch the timestamp, while each allowed
     * call refreshes it. Example: the count is 5 and the last allowed call was 10 min ago, so it
     * returns false. With the count at 5 and 31 min elapsed, the count resets to 0 and this call
     * becomes 1. With the count at 3 and 10 s elapsed, it becomes 4. The fresh timestamp of -1
     * makes the first call look far in the past.
     */
    private boolean isAllowCall() {
        long timestamp = mCardSpHander.getCoverageTimestamp();
        int requestCount = mCardSpHander.getCoverageCount();
        if ((requestCount >= MAX_CALL_INTERVALS_COUNT) && ((System.currentTimeMillis() - timestamp) < PUNISHING_TIME)) {
            LogX.i(TAG, "over count, in PUNISHING_TIME.");
            return false;
        }
        if ((requestCount >= MAX_CALL_INTERVALS_COUNT) && ((System.currentTimeMillis() - timestamp) > PUNISHING_TIME)) {
            LogX.i(TAG, "over count, over PUNISHING_TIME.");
            requestCount = 0;
            mCardSpHander.setCoverageCount(requestCount);
        }
        // A quiet gap longer than 30 s forgets earlier calls, so only rapid bursts reach the
        // limit.
        if (requestCount < MAX_CALL_INTERVALS_COUNT && ((System.currentTimeMillis() - timestamp) > MIN_CALL_INTERVALS)) {
            requestCount = 0;
            mCardSpHander.setCoverageCount(requestCount);
        }
        mCardSpHander.setCoverageTimestamp(System.currentTimeMillis());
        requestCount++;
        mCardSpHander.setCoverageCount(requestCount);
        return true;
    }

    /**
     * 获取推荐套餐或者发卡信息
     *
     * @param extras 业务参数
     * @return Bundle
     */
    public Bundle getRecommendProduct(Bundle extras) {
        Bundle result = new Bundle();
        if (extras == null) {
            LogX.e(TAG, "extras is null.");
            result.putInt("code", 2);
            return result;
        }
        int ver = extras.getInt("ver", -1);
        if (ver < 1) {
            LogX.e(TAG, "ver is low.");
            result.putInt("code", 1);
            return result;
        }
        int type = extras.getInt("type", -1);
        LogX.i(TAG, "type: " + type);
        // Types 0 and 1 take the same path below; the type is only validated.
        if (type != 0
            && type != 1) {
            LogX.e(TAG, "getRecommendProduct, type is invalid.");
            result.putInt("code", 2);
            return result;
        }
        Set<String> mccList = new HashSet<>();
        // The requested ISO is expanded to its MCCs. If that yields nothing, the VSim
        // first-registered MCC is used, except when it is null or equals "460", which returns code
        // 4.
        String iso = extras.getString("coutrycode", null);
        if (!TextUtils.isEmpty(iso)) {
            mccList = IsoMccMapCache.getInstance().getMccList(iso);
        }
        if (mccList == null || mccList.size() == 0) {
            LogX.i(TAG, "zero, mcc is null.");
            String vSimFirstRegMcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
            if (mccList == null || vSimFirstRegMcc == null || "460".equals(vSimFirstRegMcc)) {
                LogX.i(TAG, "mcc is null...");
                result.putInt("code", 4);
                return result;
            }
            mccList.add(vSimFirstRegMcc);
        }
        result = genRecommendProductBundle(mccList);
        return result;
    }

    /**
     * Tries each MCC until one yields a package. Every failed try writes code 4, and a success
     * writes code 0 plus "coutrycode" and "package". The bundle therefore ends as code 4 only if
     * all tries fail. HashSet order decides which MCC is tried first.
     */
    private Bundle genRecommendProductBundle(Set<String> mccList) {
        Bundle result = new Bundle();
        if (ArrayUtils.isEmpty(mccList)) {
            LogX.i(TAG, "mccList is null or zero.");
            result.putInt("code", 4);
            return result;
        }
        for (String intelliMcc : mccList) {
            if (!needContinueLoop(result, intelliMcc)) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns true to keep looping after writing code 4, and false once a package is written.
     * Checks run in a fixed order: a country the user cleared, then a coupon (type "3", new user),
     * then missing privacy consent (type "2" if in the default coverage), then no master (type "2"
     * if in VSim coverage). After those come an MCC that already has an available service
     * (skipped), coverage, and finally a recommended product (type "1").
     */
    private boolean needContinueLoop(@NonNull Bundle result, String intelliMcc) {
        // When a non-"460" first-registered MCC exists, it replaces every candidate, so each
        // iteration checks the same MCC.
        String mcc = getMcc(intelliMcc);

        if (TextUtils.isEmpty(mcc)) {
            LogX.i(TAG, "mcc is null.");
            result.putInt("code", 4);
            return true;
        }
        String intelliCardClearIso = VSimSpManager.getInstance().getIntelliCardClearIso();
        String isoName = getIsoName(mcc);
        LogX.i(TAG, "intelliMcc: " + intelliCardClearIso + " iso: " + isoName);
        if (!TextUtils.isEmpty(intelliCardClearIso) && intelliCardClearIso.equals(isoName)) {
            LogX.i(TAG, "has user clear isoInfo.");
            result.putInt("code", 4);
            return true;
        }
        AvailableServiceData couponData = getAvailableServiceData(mcc);
        if (couponData != null) {
            String countryCode = getIsoName(mcc);
            String name = couponData.getName();
            String icc = couponData.getId();
            String productInfo = packageToJSON(mcc, "3", icc, name, true);
            appendSuccessInfoData(result, countryCode, productInfo);
            // Storing the MCC and coupon id here lets a later MCC change clear this new-user card
            // in handleEvent.
            setIntelliNewUserInfo(mcc, icc, "3");
            LogX.i(TAG, "new ueser, send couponInfo success.");
            return false;
        }
        if (!PrivacyUtils.isAllowPrivacy()) {
            // Without consent, coverage is checked against the default list only, not the VSim
            // coverage cache.
            if (!isInVSimCoverageDisAllow(mcc)) {
                LogX.i(TAG, "out of coverage.");
                result.putInt("code", 4);
                return true;
            }
            LogX.i(TAG, "unAllowPrivacy, update info.");
            String productInfo = packageToJSON("", "2", "", "", false);
            appendSuccessInfoData(result, getIsoName(mcc), productInfo);
            // The type "2" and type "1" branches wipe any stored new-user info because no coupon
            // card is being issued.
            setIntelliNewUserInfo("", "", "");
            return false;
        }
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            if (!isInVSimCoverage(mcc)) {
                LogX.i(TAG, "out of coverage.");
                result.putInt("code", 4);
                return true;
            }
            LogX.i(TAG, "no master, update info.");
            String productInfo = packageToJSON("", "2", "", "", false);
            appendSuccessInfoData(result, getIsoName(mcc), productInfo);
            setIntelliNewUserInfo("", "", "");
            return false;
        }
        List<String> availableServiceMccs = getAvailableServiceMccList();
        LogX.d(TAG, "callbackInfoMccList.");
        // MCCs that already have an available service get no recommendation.
        if (!ArrayUtils.isEmpty(availableServiceMccs) && availableServiceMccs.contains(mcc)) {
            result.putInt("code", 4);
            LogX.i(TAG, "exist recommend product..");
            return true;
        }
        if (!isInVSimCoverage(mcc)) {
            LogX.i(TAG, "callbackServiceMcc, out of coverage..");
            result.putInt("code", 4);
            return true;
        }
        RecommendProduct recommendProduct = getRecommendProducts(mcc);
        if (recommendProduct == null) {
            LogX.i(TAG, "recommendProduct is null.");
            result.putInt("code", 4);
            return true;
        }
        String productInfo = packageToJSON(recommendProduct.getMcc(),
                "1",
                recommendProduct.getPid(),
                recommendProduct.getWeak(),
                false);
        appendSuccessInfoData(result, getIsoName(mcc), productInfo);
        setIntelliNewUserInfo("", "", "");
        LogX.i(TAG, "recommendProduct success..");
        return false;
    }

    /**
     * A common coupon takes priority over a trial coupon; null means neither exists for the MCC.
     */
    private AvailableServiceData getAvailableServiceData(String mcc) {
        AvailableServiceForPullNewTranslator availableServiceTranslator =
                new AvailableServiceForPullNewTranslator(null);
        AvailableServiceData couponData = null;
        if (availableServiceTranslator.isExistCommonCoupon(mcc)) {
            couponData = availableServiceTranslator.getLatestCommonCoupon();
        } else if (availableServiceTranslator.isExistTrailCoupon(mcc)) {
            couponData = availableServiceTranslator.getLatestTrailCoupon();
        }
        return couponData;
    }

    /**
     * 保存一碰发卡清除iso的接口
     *
     * @param extras 参数
     * @return Bundle
     */
    public Bundle saveClearCardMcc(Bundle extras) {
        Bundle result = new Bundle();
        if (extras == null) {
            LogX.e(TAG, "extras is null.");
            result.putInt("code", 2);
            return result;
        }

        int ver = extras.getInt("ver", -1);
        if (ver < 1) {
            LogX.e(TAG, "ver is low: " + ver);
            result.putInt("code", 1);
            return result;
        }

        int type = extras.getInt("type", -1);
        String isoName = extras.getString("coutrycode", "");
        // Type 1 with a non-empty ISO stores it in upper case, so it matches the ISO names it is
        // compared to elsewhere. Type 2 clears it. Any other input changes nothing but still
        // returns code 0.
        if (!StringUtils.isEmpty(isoName) && type == 1) {
            VSimSpManager.getInstance().setIntelliCardClearIso(isoName.toUpperCase(Locale.ENGLISH));
            LogX.i(TAG, "iso :" + isoName);
        } else if (type == 2) {
            VSimSpManager.getInstance().setIntelliCardClearIso("");
            LogX.i(TAG, "intellicard clear iso .");
        } else {
            LogX.e(TAG, "iso is null.");
        }
        LogX.i(TAG, "saveClearCardMcc success.");
        result.putInt("code", 0);
        return result;
    }

    /**
     * Empty strings for all three fields mark that no new-user card is active; handleEvent tests
     * the MCC for emptiness.
     */
    private void setIntelliNewUserInfo(String mcc, String icc, String type) {
        // 保存用户新装信息
        VSimSpManager.getInstance().setIntelliNewUserMcc(mcc);
        VSimSpManager.getInstance().setIntelliNewUserPid(icc);
        VSimSpManager.getInstance().setIntelliNewUserType(type);
    }

    private void appendSuccessInfoData(Bundle extras, String countryCode, String productInfo) {
        extras.putInt("code", 0);
        extras.putString("coutrycode", countryCode);
        extras.putString("package", productInfo);
    }

    /**
     * Example: if the first-registered MCC is "460" or empty, the passed MCC is returned; any
     * other non-empty value, such as "234", wins over the passed MCC.
     */
    private String getMcc(String intelliMcc) {
        String vSimFirstRegMcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
        LogX.d(TAG, "intelliMcc=" + intelliMcc + ", curMcc=" + vSimFirstRegMcc);
        if ("460".equals(vSimFirstRegMcc)) {
            return intelliMcc;
        } else if (!TextUtils.isEmpty(vSimFirstRegMcc)) {
            return vSimFirstRegMcc;
        } else {
            return intelliMcc;
        }
    }

    private boolean isInVSimCoverageDisAllow(String mcc) {
        LogX.i(TAG, "isInVSimCoverageDisAllow, checkInVSimCoverage mcc: " + mcc);
        boolean isInCoverage =
                CoverageUtils.checkInVSimCoverage(mcc, CoverageMgr.getDefaultCoverageList());
        LogX.i(TAG, "is in coverage: " + isInCoverage);
        return isInCoverage;
    }

    private boolean isInVSimCoverage(String mcc) {
        LogX.i(TAG, "checkInVSimCoverage mcc: " + mcc);
        boolean isInCoverage = CoverageUtils.checkInVSimCoverage(mcc, getVSimCoverages());
        LogX.i(TAG, "is in coverage: " + isInCoverage);
        return isInCoverage;
    }

    /**
     * Falls back to the default coverage list when the cache is absent or holds no entries.
     */
    private Coverage[] getVSimCoverages() {
        VSimCoverageCacheData cache = VSimCoverageCache.getInstance().get();
        LogX.d(TAG, "getVSimCoverages step.");
        if (cache != null && cache.getCoverage().length > 0) {
            LogX.d(TAG, "getVSimCoverages step..");
            return cache.getCoverage();
        } else {
            return CoverageMgr.getDefaultCoverageList();
        }
    }

    private void clearPartCard(String mcc) {
        LogX.d(TAG, "clearPartCard.");

        if (TextUtils.isEmpty(mcc)) {
            LogX.i(TAG, "clearPartCard, mcc is null.");
            return;
        }
        String isoName = getIsoName(mcc);
        LogX.i(TAG, "clearPartCard, isoName: " + isoName);
        notifyIntelliCard(isoName, 2, null);
    }

    /**
     * The card is offered (type 1) unless the user cleared this exact ISO.
     */
    private void callbackIntelliCard(String mcc) {
        LogX.d(TAG, "notifyIntelliCard.");
        String intelliMcc = VSimSpManager.getInstance().getIntelliCardClearIso();
        String isoName = getIsoName(mcc);
        LogX.i(TAG, "notifyIntelliCard, intelliMcc: " + intelliMcc + " isoName: " + isoName);
        if (TextUtils.isEmpty(intelliMcc) || !intelliMcc.equals(isoName)) {
            notifyIntelliCard(isoName, 1, null);
        }
    }

    private String getIsoName(String mcc) {
        return IsoMccMapCache.getInstance().getIso(mcc);
    }

    private void callbackPaySuccess(ArrayList<String> isoList) {
        LogX.i(TAG, "callbackPaySuccess.");
        notifyIntelliCard("", 3, isoList);
    }

    /**
     * Only signals that coverage data changed; observers of that URI re-read it themselves.
     */
    private void callbackUpdateCoverage() {
        LogX.i(TAG, "callbackUpdateCoverage.");
        if (mContext == null) {
            LogX.e(TAG, "callbackUpdateCoverage, context is null.");
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            LogX.e(TAG, "callbackUpdateCoverage, resolver is null.");
            return;
        }
        LogX.i(TAG, "notify callbackUpdateCoverage success.");
        resolver.notifyChange(
                Uri.parse("content://com.huawei.skytone/tbl_service_coverage"), null);
    }

    /**
     * Builds {"coutrycode":[iso,...]}. Empty MCCs and MCCs with no ISO name are skipped, so an
     * empty array is possible. Two MCCs with one ISO add that ISO twice. A null list or a JSON
     * error gives "".
     */
    private String toMccArray(List<String> mccList) {
        if (mccList == null) {
            return "";
        }
        JSONObject target = new JSONObject();
        JSONArray array = new JSONArray();
        String isoName;
        for (String mcc : mccList) {
            if (!TextUtils.isEmpty(mcc)) {
                LogX.d(TAG, "mcc: " + mcc);
                isoName = getIsoName(mcc);
                if (!TextUtils.isEmpty(isoName)) {
                    array.put(isoName);
                }
            }
        }
        try {
            target.put("coutrycode", array);
        } catch (JSONException e) {
            LogX.e(TAG, "Generate JSONObject with exception: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return "";
        }
        String result = target.toString();
        return result;
    }

    /**
     * Returns the JSON text of the package, or null on a JSON error. For a new user the card is
     * always marked activated (1). Otherwise the flag comes from isActive, which needs both
     * privacy consent and a master.
     */
    private String packageToJSON(String mcc, String type, String icc, String name, boolean isUserNew) {
        JSONObject result = null;
        IntelliCardPackageInfo packageInfo = null;
        try {
            CardProduct product = new CardProduct(type, icc, name, "");
            String countryCode = getIsoName(mcc);
            if (isUserNew) {
                packageInfo = new IntelliCardPackageInfo(countryCode,
                        1, "com.huawei.hiskytone", product);
            } else {
                int isActivate = isActive() ? 1 : 0;
                packageInfo = new IntelliCardPackageInfo(countryCode, isActivate, "com.huawei.hiskytone",
                        product);
            }
            result = packageInfo.toJsonObject();
        } catch (JSONException e) {
            LogX.e(TAG, "Generate JSONObject with exception: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return null;
        }
        return result.toString();
    }

    private ContentResolver getResolver() {
        if (mContext == null) {
            LogX.e(TAG, "context is null.");
            return null;
        }
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            LogX.e(TAG, "getResolver, resolver is null.");
            return null;
        }
        return resolver;
    }

    /**
     * Type 2 clears (a null ISO means all cards), type 1 offers a country, and type 3 reports paid
     * countries. Only type 3 carries "countrylist". Exceptions from the provider call are logged
     * and dropped, so a failed notification never reaches the event handler.
     */
    private void notifyIntelliCard(String iso, int type, ArrayList<String> meetList) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            LogX.e(TAG, "clearPartCard, resolver is null.");
            return;
        }
        Uri uri = Uri.parse("content://com.huawei.provider.intelligent/intelligent");
        if (uri == null) {
            LogX.e(TAG, "callbackPaySuccess, param is invalid.");
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("coutrycode", iso);
        extras.putInt("type", type);
        if (type == 3) {
            extras.putStringArrayList("countrylist", meetList);
        }
        LogX.i(TAG, "notifyIntelliCard success. type: " + type);
        try {
            resolver.call(uri, "skytoneStateChanged", null, extras);
        } catch (Exception e) {
            LogX.e(TAG, "notifyIntelliCard err: " + e.getMessage());
        }
    }

    private List<String> getAvailableServiceMccList() {
        AvailableServicesForIntelliCard availableCache = new AvailableServicesForIntelliCard();
        return availableCache.getMccList();
    }

    /**
     * Runs RecommendProductSelector for the MCC on GlobalExecutor and returns the value from the
     * promise's result. Without a master or with an empty MCC it returns null, which
     * needContinueLoop treats as no product.
     */
    private RecommendProduct getRecommendProducts(String mcc) {
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            return null;
        }
        if (TextUtils.isEmpty(mcc)) {
            LogX.e(TAG, "getRecommendProduct: " + mcc);
            return null;
        }
        return Promise.supplyAsync(new Callable<RecommendProduct>() {
            @Override
            public RecommendProduct call() throws Exception {
                return queryRecommendProduct();
            }

            private RecommendProduct queryRecommendProduct() throws Exception {
                return RecommendProductSelector.getDataByChannelAndMcc("001002", mcc);
            }
        }, GlobalExecutor.getInstance()).result().getResult();
    }

    /**
     * 当前iso与用户清除的iso不一致时，重置用户清除的iso字段
     */
    private void updateClearMcc(String mcc) {
        LogX.d(TAG, "updateClearMcc enter.");
        String isoName = getIsoName(mcc);
        String savedIso = VSimSpManager.getInstance().getIntelliCardClearIso();
        // With nothing cleared there is nothing to reset; otherwise a cleared ISO survives only
        // while the current country stays the same.
        if (TextUtils.isEmpty(savedIso)) {
            return;
        }
        LogX.d(TAG, "savedIso: " + savedIso + " ,curIso: " + isoName);
        if (!savedIso.equals(isoName)) {
            VSimSpManager.getInstance().setIntelliCardClearIso("");
        }
    }

    private boolean isActive() {
        return PrivacyUtils.isAllowPrivacy() && Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    /**
     * Preference store named "IntelliCard" holding the coverage rate-limit state. The timestamp
     * defaults to -1 and the count to 0 when never written.
     */
    static class IntelliCardSpManager extends BaseSpManager {
        private static final String NAME = "IntelliCard";

        private static final String COVERAGE_TIMESTAMP = "coverage_ts";

        private static final String COVERAGE_COUNT = "coverage_count";

        public IntelliCardSpManager() {
            super(NAME, true);
        }

        public long getCoverageTimestamp() {
            return getLong(COVERAGE_TIMESTAMP, -1L);
        }

        public void setCoverageTimestamp(long timestamp) {
            putLong(COVERAGE_TIMESTAMP, timestamp);
        }

        public int getCoverageCount() {
            return getInt(COVERAGE_COUNT, 0);
        }

        public void setCoverageCount(int count) {
            putInt(COVERAGE_COUNT, count);
        }
    }
}
