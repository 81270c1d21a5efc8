/*
 * Holds the data for one pre-departure dialog or lock-screen notification (flight, gate,
 * no-tickets-on-board and high-speed-rail scenes) and turns it into display text, launch intents
 * and report types. Callers fill the fields through the setters, or through restore from a JSON
 * string that store produced. After that, the scene string and the int type choose the branches in
 * the text builders, the intent builders and the type mappers. getRecommendNotifyText sets
 * isDiscountCoupon as a side effect, so a store call made after the lock-screen text is built can
 * persist a flag that setDiscountCoupon never set.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.scaffold.log.model.common.NotifyType;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.ProductInfoUtils;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.model.R;
import com.huawei.skytone.support.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出发前弹窗场景的message.
 */
@Keep
public class DepartureBeforeDialogMessage extends NotifyMessage {
    private static final String TAG = "DepartureBeforeDialogMessage";
    /**
     * Written as the string "0" in the fromSkytoneStatus extra of the order-confirm intent, for
     * every dialog type except 1, 7 and 9.
     */
    private static final int PRE_OPEN_STATUS = 0;
    /**
     * Written as the string "1" in the fromSkytoneStatus extra when type is RECOMMEND_DLG_AGREE
     * (1) or TRYOUT_RECOMMEND_DLG (7).
     */
    private static final int ALREADY_OPEN_STATUS = 1;
    private String predicateId;
    private String flightNumber;
    private long departureTime;
    private long arrivalTime;
    private String departurePlace;
    private String arrivalPlace;
    private String fromMcc;
    private String toMcc;
    /**
     * Holds one of the DialogType codes 0 to 9; any other value makes every isXxxDialog check
     * false and maps to UNKNOWN in getDiaLogNumByType.
     */
    private int type;
    private RecommendProduct recommendProduct;
    private CouponInfo couponInfo;
    private String fenceId;
    /**
     * Not written by store, so it is lost across a store/restore round trip.
     */
    private int nid;
    /**
     * Defaults to the flight scene, but restore overwrites it with optString, which yields an
     * empty string when the key is missing; both notify-type getters then return
     * NOTIFY_TYPE_INVALID.
     */
    private String scene = DialogScene.FLIGHT;
    private String destCountry;
    private CouponInfo experienceCoupon;
    /**
     * Null until setList or restore runs; store writes the key only when the list has elements,
     * and restore always leaves a non-null list.
     */
    private ArrayList<AvailableServiceData> list = null;
    /**
     * Same lifecycle as list: null until set, written only when non-empty, and never null after
     * restore.
     */
    private ArrayList<AvailableServiceData> activatedList = null;
    private String checkInCounter;
    private String exchangeRate;
    private int weatherType;
    private String weatherInfo;
    private String dataFrom;
    private String tryoutRecommendBtnStr;
    /**
     * Besides setDiscountCoupon, getRecommendNotifyText sets this to true when the recommended
     * product carries a discount coupon.
     */
    private boolean isDiscountCoupon = false;
    private String reachId;
    private int probability;
    /**
     * Starts as a fresh instance and is neither written by store nor read by restore, so its
     * content survives only in memory.
     */
    private AvailableServiceData reportData = new AvailableServiceData();
    private String beginDate;
    private String flightCompany;

    public void setActivatedList(ArrayList<AvailableServiceData> list) {
        this.activatedList = list;
    }

    public void setArrivalPlace(String arrivalPlace) {
        this.arrivalPlace = arrivalPlace;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCheckInCounter(String checkInCounter) {
        this.checkInCounter = checkInCounter;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setDeparturePlace(String departurePlace) {
        this.departurePlace = departurePlace;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestCountry(String destCountry) {
        this.destCountry = destCountry;
    }

    public void setDiscountCoupon(boolean discountCoupon) {
        isDiscountCoupon = discountCoupon;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExperienceCoupon(CouponInfo experienceCoupon) {
        this.experienceCoupon = experienceCoupon;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFlightCompany(String flightCompany) {
        this.flightCompany = flightCompany;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public void setList(ArrayList<AvailableServiceData> list) {
        this.list = list;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setPredicateId(String predicateId) {
        this.predicateId = predicateId;
    }

    public void setReachId(String reachId) {
        this.reachId = reachId;
    }

    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * Replaces the default instance created at field initialisation; the caller keeps the same
     * reference, so later changes on either side are shared.
     */
    public void setReportData(AvailableServiceData reportData) {
        this.reportData = reportData;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public void setTryoutRecommendBtnStr(String tryoutRecommendBtnStr) {
        this.tryoutRecommendBtnStr = tryoutRecommendBtnStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeatherInfo(String weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public String getScene() {
        return scene;
    }

    public String getPredicateId() {
        return predicateId;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public String getArrivalPlace() {
        return arrivalPlace;
    }

    public String getFromMcc() {
        return fromMcc;
    }

    public String getToMcc() {
        return toMcc;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public ArrayList<AvailableServiceData> getList() {
        return list;
    }

    public ArrayList<AvailableServiceData> getActivatedList() {
        return activatedList;
    }

    public int getType() {
        return type;
    }

    public String getDestCountry() {
        return this.destCountry;
    }

    public CouponInfo getExperienceCoupon() {
        return this.experienceCoupon;
    }

    public String getCheckInCounter() {
        return checkInCounter;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public String getWeatherInfo() {
        return weatherInfo;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getTryoutRecommendBtnStr() {
        return tryoutRecommendBtnStr;
    }

    public String getReachId() {
        return reachId;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public AvailableServiceData getReportData() {
        return reportData;
    }

    public int getNid() {
        return nid;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getFlightCompany() {
        return flightCompany;
    }

    public boolean isDiscountCoupon() {
        return isDiscountCoupon;
    }

    @Override
    public String store() {
        // The keys written here match the keys restore reads, except nid and reportData, which are
        // not persisted.
        Logger.i(TAG, "store ");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", scene);
            jsonObject.put("predicateId", predicateId);
            jsonObject.put("flightNumber", flightNumber);
            jsonObject.put("departureTime", departureTime);
            jsonObject.put("arrivalTime", arrivalTime);
            jsonObject.put("departurePlace", departurePlace);
            jsonObject.put("arrivalPlace", arrivalPlace);
            jsonObject.put("fromMcc", fromMcc);
            jsonObject.put("toMcc", toMcc);
            jsonObject.put("checkInCounter", checkInCounter);
            jsonObject.put("exchangeRate", exchangeRate);
            jsonObject.put("weatherInfo", weatherInfo);
            jsonObject.put("weatherType", weatherType);
            jsonObject.put("dataFrom", dataFrom);
            jsonObject.put("tryoutRecommendBtnStr", tryoutRecommendBtnStr);
            // Nested objects are stored as the string that their own store returns, and restore
            // passes that string back to their restore; a null object leaves its key out.
            if (recommendProduct != null) {
                jsonObject.put("recommendProduct", recommendProduct.store());
            }
            if (couponInfo != null) {
                jsonObject.put("couponInfo", couponInfo.store());
            }

            // Each element goes into the array as its own stored string, so restore reads the
            // elements back with getString; an empty or null list leaves the key out.
            if (!ArrayUtils.isEmpty(list)) {
                JSONArray array = new JSONArray();
                for (AvailableServiceData info : list) {
                    array.put(info.store());
                }
                jsonObject.put("list", array);
            }

            if (!ArrayUtils.isEmpty(activatedList)) {
                JSONArray array = new JSONArray();
                for (AvailableServiceData info : activatedList) {
                    array.put(info.store());
                }
                jsonObject.put("activatedList", array);
            }

            jsonObject.put("type", type);
            jsonObject.put("destCountry", destCountry);
            jsonObject.put("fenceId", fenceId);
            if (experienceCoupon != null) {
                jsonObject.put("experienceCoupon", experienceCoupon.store());
            }
            jsonObject.put("reachId", reachId);
            jsonObject.put("probability", probability);
            jsonObject.put("beginDate", beginDate);
            jsonObject.put("flightCompany", flightCompany);
            jsonObject.put("isDiscountCoupon", isDiscountCoupon);
        } catch (JSONException e) {
            Logger.e(TAG, "store catch jsonException");
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(final String val) {
        // A null or empty input returns early and keeps every current field value.
        if (StringUtils.isEmpty(val)) {
            return;
        }
        try {
            Logger.i(TAG, "restore");
            JSONObject jsonObject = new JSONObject(val);
            // The opt getters return an empty string, 0 or false for a missing key, so a key
            // absent from the JSON resets its field instead of keeping the earlier value.
            scene = jsonObject.optString("scene");
            predicateId = jsonObject.optString("predicateId");
            flightNumber = jsonObject.optString("flightNumber");
            departureTime = jsonObject.optLong("departureTime");
            arrivalTime = jsonObject.optLong("arrivalTime");
            departurePlace = jsonObject.optString("departurePlace");
            arrivalPlace = jsonObject.optString("arrivalPlace");
            fromMcc = jsonObject.optString("fromMcc");
            toMcc = jsonObject.optString("toMcc");
            checkInCounter = jsonObject.optString("checkInCounter");
            exchangeRate = jsonObject.optString("exchangeRate");
            weatherType = jsonObject.optInt("weatherType");
            weatherInfo = jsonObject.optString("weatherInfo");
            dataFrom = jsonObject.optString("dataFrom");
            // The nested objects are always rebuilt, even when their key is absent, so after
            // restore recommendProduct, couponInfo and experienceCoupon are non-null and the null
            // checks in the text and intent builders no longer apply.
            recommendProduct = new RecommendProduct();
            recommendProduct.restore(jsonObject.optString("recommendProduct"));
            couponInfo = new CouponInfo();
            couponInfo.restore(jsonObject.optString("couponInfo"));
            tryoutRecommendBtnStr = jsonObject.optString("tryoutRecommendBtnStr");
            list = new ArrayList<>();
            if (jsonObject.has("list")) {
                // getJSONArray throws when the value is not an array; the catch below then stops
                // the restore, and every field after this point keeps its previous value.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String infoString = jsonArray.getString(i);
                    AvailableServiceData info = new AvailableServiceData();
                    info.restore(infoString);
                    list.add(info);
                }
            }
            activatedList = new ArrayList<>();
            if (jsonObject.has("activatedList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("activatedList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String infoString = jsonArray.getString(i);
                    AvailableServiceData info = new AvailableServiceData();
                    info.restore(infoString);
                    activatedList.add(info);
                }
            }
            type = jsonObject.optInt("type");
            destCountry = jsonObject.optString("destCountry");
            experienceCoupon = new CouponInfo();
            experienceCoupon.restore(jsonObject.optString("experienceCoupon"));

            fenceId = jsonObject.optString("fenceId");
            reachId = jsonObject.optString("reachId");
            probability = jsonObject.optInt("probability");
            beginDate = jsonObject.optString("beginDate");
            flightCompany = jsonObject.optString("flightCompany");
            isDiscountCoupon = jsonObject.optBoolean("isDiscountCoupon");
        } catch (JSONException e) {
            Logger.e(TAG, "restore catch jsonException");
        }
    }

    @Override
    public SuperSafeIntent toIntent() {
        final SuperSafeIntent intent = new SuperSafeIntent();
        // Every intent builder in this class starts from this action and only adds extras to it.
        intent.setAction("com.huawei.skytone.ACTION_PRE_OUTBOUND_VIEW");
        return intent;
    }

    /**
     * 消息ID，由出发地MCC、目的地MCC和出发时间拼接而成.
     */
    public String getMessageId() {
        // Concatenated with no separator: fromMcc "460", toMcc "454" and departureTime 1000 give
        // "4604541000".
        return this.fromMcc + this.toMcc + this.departureTime;
    }

    /**
     * 是否是推荐弹窗.
     *
     * @return true/false
     */
    public boolean isRecommendDialog() {
        // True for types 0, 4 and 1. The tryout types 7 and 8 and the no-tickets type 9 have their
        // own checks.
        return type == DialogType.RECOMMEND_DLG || type == DialogType.RECOMMEND_DLG_NOT_AGREE
                || type == DialogType.RECOMMEND_DLG_AGREE;
    }

    /**
     * 是否是已开通弹窗.
     */
    public boolean isActivatedDialog() {
        return type == DialogType.ACTIVATED_SERVICE_DLG;
    }

    /**
     * 是否是设置自动执行弹窗.
     */
    public boolean isSetAutoExecuteDialog() {
        return type == DialogType.SET_AUTO_EXECUTE_DLG;
    }

    /**
     * 是否是领券弹窗.
     */
    public boolean isTakeCouponDialog() {
        return type == DialogType.TAKE_COUPON_DLG;
    }

    /**
     * 是否是体验券弹窗.
     */
    public boolean isExperienceDialog() {
        return type == DialogType.EXPERIENCE_DLG;
    }

    /**
     * 是否是机上无票推荐弹窗.
     */
    public boolean isNoTicketsRecommendDialog() {
        return type == DialogType.NO_TICKETS_RECOMMEND_DLG;
    }

    /**
     * 是否支持锁屏通知栏.
     */
    public boolean isSupportScreenLockNotification() {
        // True for types 0, 1, 2, 4, 7, 8 and 9. Only SET_AUTO_EXECUTE_DLG (3), EXPERIENCE_DLG (5)
        // and ACTIVATED_SERVICE_DLG (6) get no lock-screen notification.
        return isRecommendDialog() || isTakeCouponDialog() || isTryoutRecommendDialog()
                || isNoTicketsRecommendDialog();
    }

    /**
     * 是否是机场场景.
     */
    public boolean isFlightScene() {
        // The constant is the receiver, so a null scene gives false instead of throwing; the other
        // three scene checks work the same way.
        return DialogScene.FLIGHT.equals(this.scene);
    }

    public boolean isGateScene() {
        return DialogScene.GATE.equals(this.scene);
    }

    public boolean isFlightNoTicketsScene() {
        return DialogScene.FLIGHT_NO_TICKETS.equals(this.scene);
    }

    public boolean isHighSpeedRailScene() {
        return DialogScene.HIGH_SPEED_TRAIN.equals(this.scene);
    }

    /**
     * 是否是试用推荐弹窗.
     */
    public boolean isTryoutRecommendDialog() {
        // Covers both tryout variants, 7 for the agreed user and 8 for the not-agreed user.
        return type == DialogType.TRYOUT_RECOMMEND_DLG || type == DialogType.TRYOUT_RECOMMEND_DLG_NOT_AGREE;
    }

    private String getRecommendNotifyText() {
        // The checks run in a fixed order of precedence: a discount coupon wins over everything,
        // then a missing product name falls back to the recommend doc, then the product text uses
        // the discount price if there is one, and otherwise the plain price.
        if (recommendProduct == null) {
            Logger.w(TAG, "recommendProduct is null");
            return "";
        }
        DiscountCouponInfo discountCouponInfo = recommendProduct.getDiscountCouponInfo();
        if (discountCouponInfo != null) {
            String couponName = discountCouponInfo.getCouponName();
            // A side effect that store later persists; it happens only on this branch and is never
            // reset to false here.
            isDiscountCoupon = true;
            // Returns the coupon's own name, or the default discount-coupon string when that name
            // is empty.
            return StringUtils.isEmpty(couponName) ? ResUtils.getString(R.string.discount_coupon_notify_default) : couponName;
        }
        String productName = recommendProduct.getProductName();
        if (StringUtils.isEmpty(productName)) {
            Logger.w(TAG, "product name is null");
            return recommendProduct.getRecommendDoc();
        }
        DiscountInfo discountInfo = recommendProduct.getInfo();
        if (discountInfo == null) {
            Logger.w(TAG, "discount info is null");
            // With no discount info, the product name and the product's list price, prefixed by
            // the currency symbol, fill the same template used below.
            return ResUtils.getString(R.string.notify_tryout_recommend_screen_content,
                    productName, CurrencyUtils.getCurrencySymbol(null)
                            + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));
        }
        // Same template as above, but priced with the discount price from DiscountInfo.
        return ResUtils.getString(R.string.notify_tryout_recommend_screen_content, productName,
                CurrencyUtils.getCurrencySymbol(null)
                        + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));
    }

    /**
     * 返回锁屏通知栏的内容.
     */
    public String getScreenLockNotifyText() {
        // The coupon dialog is checked first; it needs a non-empty brand, otherwise the text is
        // empty.
        if (isTakeCouponDialog()) {
            if (couponInfo == null || StringUtils.isEmpty(couponInfo.getBrand())) {
                Logger.w(TAG, "couponInfo is null or brand is null ");
                return "";
            }

            // Joins brand, validity/threshold text and a fixed resource part with full-width
            // commas, for example "Brand，<cycle> <threshold>，<part>".
            return couponInfo.getBrand() + "，" + getTimeAndFlow(couponInfo)
                    + "，" + ResUtils.getString(R.string.screen_lock_take_coupon_text_part);
        }

        // Types 0, 1, 4, 7, 8 and 9 all take their text from the recommended product; every other
        // type gets an empty string.
        if (isRecommendDialog() || isTryoutRecommendDialog() || isNoTicketsRecommendDialog()) {
            return getRecommendNotifyText();
        }

        return "";
    }

    /**
     * 获得文本
     *
     * @param couponInfo CouponInfo
     * @return text
     */
    public String getTimeAndFlow(CouponInfo couponInfo) {
        // Formats the coupon's cycle as time text, then appends a space and the coupon's
        // threshold.
        return ProductInfoUtils.formatSecondTimeData(ProductInfoUtils.getCouponCycle(couponInfo))
                + " " + ProductInfoUtils.getCouponThreshold(couponInfo);
    }

    /**
     * 返回锁屏通知栏的标题.
     */
    public String getScreenLockNotifyTitle() {
        // Without a destination country no title is built, whatever the type.
        if (StringUtils.isEmpty(destCountry)) {
            Logger.w(TAG, "destCountry is null.");
            return "";
        }

        // Types 0, 1, 4 and 9 share one title built from the country and the signal-type string.
        if (type == DialogType.RECOMMEND_DLG || type == DialogType.RECOMMEND_DLG_AGREE
                || type == DialogType.RECOMMEND_DLG_NOT_AGREE
                || type == DialogType.NO_TICKETS_RECOMMEND_DLG) {
            return ResUtils.getString(R.string.notify_smart_newuser_title_update,
                    destCountry, ResUtils.getString(R.string.signal_type));
        }
        // The tryout types 7 and 8 use their own title, filled only with the country.
        if (type == DialogType.TRYOUT_RECOMMEND_DLG || type == DialogType.TRYOUT_RECOMMEND_DLG_NOT_AGREE) {
            return ResUtils.getString(R.string.notify_tryout_recommend_title_new, destCountry);
        }
        // The coupon dialog (2) uses the gate coupon tip for every scene, not only the gate scene.
        if (type == DialogType.TAKE_COUPON_DLG) {
            return ResUtils.getString(R.string.gate_scene_coupon_tip, destCountry);
        }

        // Types 3, 5, 6 and unknown codes get no title.
        return "";
    }

    /**
     * 当点击确认时,返回到订单确认页时需要的intent
     *
     * @param travelConfig 出行配置.
     */
    public SuperSafeIntent getIntentForOrderConfirm(@NonNull TravelConfig travelConfig) {
        Logger.i(TAG, "getIntentForOrderConfirm");
        SuperSafeIntent intent = toIntent();
        // The scene checks are separate ifs, but the scene holds one value, so at most one block
        // adds the type extra; an unknown or empty scene adds none.
        if (isFlightScene()) {
            if (isTryoutRecommendDialog()) {
                intent.putExtra("backToProductList", 1);
                intent.putExtra("type", 11);
            } else {
                intent.putExtra("type", 1);
            }
        }
        // The no-tickets scene always gets type 13 and backToProductList 0, whatever the dialog
        // type.
        if (isFlightNoTicketsScene()) {
            intent.putExtra("backToProductList", 0);
            intent.putExtra("type", 13);
        }
        // Gate and high-speed rail share the same extras: 12 with backToProductList 1 for tryout
        // dialogs, otherwise 7.
        if (isGateScene() || isHighSpeedRailScene()) {
            if (isTryoutRecommendDialog()) {
                intent.putExtra("backToProductList", 1);
                intent.putExtra("type", 12);
            } else {
                intent.putExtra("type", 7);
            }
        }
        // 区分上agree和未agree的场景
        if (type == DialogType.RECOMMEND_DLG_AGREE || type == DialogType.TRYOUT_RECOMMEND_DLG) {
            intent.putExtra("notifyType", 9);
            intent.putExtra("fromSkytoneStatus", Integer.toString(ALREADY_OPEN_STATUS));
        } else if (type == DialogType.NO_TICKETS_RECOMMEND_DLG) {
            intent.putExtra("notifyType", 13);
        } else {
            intent.putExtra("notifyType", 10);
            intent.putExtra("fromSkytoneStatus", Integer.toString(PRE_OPEN_STATUS));
        }
        intent.putExtra("predicateId", predicateId);
        intent.putExtra("country", destCountry);
        // The channel is empty for combinations sceneCombing does not list, such as the flight
        // scene with type 0.
        intent.putExtra("channel", sceneCombing(travelConfig));
        // Without a recommended product the intent leaves out mcc, pid and campaignId.
        if (recommendProduct == null) {
            Logger.i(TAG, "recommendProduct is null");
            return intent;
        }
        intent.putExtra("mcc", toMcc);
        intent.putExtra("pid", recommendProduct.getPid());
        DiscountInfo discountInfo = recommendProduct.getInfo();
        // campaignId is added only when the product has discount info.
        if (discountInfo != null) {
            Logger.i(TAG, "campaignId: " + discountInfo.getCampaignId());
            intent.putExtra("campaignId", discountInfo.getCampaignId());
        }
        return intent;
    }

    private String sceneCombing(@NonNull TravelConfig config) {
        // The first matching branch wins. Flight with types 7 or 1 gives "002002", and flight with
        // types 8 or 4 gives "002001". Gate with types 7 or 1 asks the travel config, passing
        // fenceId and "002004". Gate with types 8 or 4 gives "002003". Rail gives "002011" and
        // no-tickets gives "002010" for any type. All other cases leave the result empty.
        String channelCode = "";
        Logger.i(TAG, "sceneCombing, scene: " + scene + " type: " + type);
        if (isFlightScene() && type == DialogType.TRYOUT_RECOMMEND_DLG) {
            channelCode = "002002";
        } else if (isFlightScene() && type == DialogType.TRYOUT_RECOMMEND_DLG_NOT_AGREE) {
            channelCode = "002001";
        } else if (isFlightScene() && type == DialogType.RECOMMEND_DLG_AGREE) {
            channelCode = "002002";
        } else if (isFlightScene() && type == DialogType.RECOMMEND_DLG_NOT_AGREE) {
            channelCode = "002001";
        } else if (isGateScene() && type == DialogType.TRYOUT_RECOMMEND_DLG) {
            channelCode = config.getChannelCodeFromFenceId(fenceId, "002004");
        } else if (isGateScene() && type == DialogType.TRYOUT_RECOMMEND_DLG_NOT_AGREE) {
            channelCode = "002003";
        } else if (isGateScene() && type == DialogType.RECOMMEND_DLG_AGREE) {
            channelCode = config.getChannelCodeFromFenceId(fenceId, "002004");
        } else if (isGateScene() && type == DialogType.RECOMMEND_DLG_NOT_AGREE) {
            channelCode = "002003";
        } else if (isHighSpeedRailScene()) {
            channelCode = "002011";
        } else if (isFlightNoTicketsScene()) {
            channelCode = "002010";
        }
        return channelCode;
    }

    /**
     * 当点击领券成功进入下一界面时,需要的intent
     */
    public SuperSafeIntent getIntentForTakeCouponSuc() {
        Logger.i(TAG, "goToReceiveSuc");
        SuperSafeIntent intent = toIntent();
        // Flight gets type 3 and gate or rail get type 6; the no-tickets scene adds no type extra.
        if (isFlightScene()) {
            intent.putExtra("type", 3);
        }
        if (isGateScene() || isHighSpeedRailScene()) {
            intent.putExtra("type", 6);
        }
        intent.putExtra("mcc", toMcc);
        intent.putExtra("country", destCountry);
        if (couponInfo != null) {
            // The coupon travels as its stored string, so the receiver has to rebuild it with
            // CouponInfo.restore.
            intent.putExtra("coupon", couponInfo.store());
        }
        // fenceId is put even when null; an Intent extra can hold a null String.
        intent.putExtra("fenceId", fenceId);
        return intent;
    }

    /**
     * 返回弹窗类型.
     */
    public DiaLogType getDiaLogNumByType() {
        // The map is rebuilt on every call. RECOMMEND_DLG (0) has no entry, so type 0 maps to
        // UNKNOWN like any unlisted code.
        Map<Integer, DiaLogType> dialogTypes = new HashMap<>();
        dialogTypes.put(DialogType.RECOMMEND_DLG_AGREE, DiaLogType.ALREADY_OPEN_RECOMMEND_DIALOG);
        dialogTypes.put(DialogType.RECOMMEND_DLG_NOT_AGREE, DiaLogType.PRE_OPEN_RECOMMEND_DIALOG);
        dialogTypes.put(DialogType.TAKE_COUPON_DLG, DiaLogType.PRE_OPEN_GET_COUPON_DIALOG);
        dialogTypes.put(DialogType.SET_AUTO_EXECUTE_DLG, DiaLogType.ALREADY_OPEN_CHOOSE_SERVICES_DIALOG);
        dialogTypes.put(DialogType.EXPERIENCE_DLG, DiaLogType.ALREADY_OPEN_EXPERIENCE_COUPON_DIALOG);
        dialogTypes.put(DialogType.ACTIVATED_SERVICE_DLG, DiaLogType.ALREADY_OPEN_ACTIVATED_DIALOG);
        dialogTypes.put(DialogType.TRYOUT_RECOMMEND_DLG, DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG);
        dialogTypes.put(DialogType.TRYOUT_RECOMMEND_DLG_NOT_AGREE, DiaLogType.PRE_OPEN_TRYOUT_DIALOG);
        dialogTypes.put(DialogType.NO_TICKETS_RECOMMEND_DLG, DiaLogType.FLIGHT_NO_TICKETS_RECOMMEND_DLG);
        DiaLogType diaLogType = dialogTypes.get(type);
        // A missing key gives null from HashMap.get, which this line turns into
        // DiaLogType.UNKNOWN.
        return diaLogType == null ? DiaLogType.UNKNOWN : diaLogType;
    }

    /**
     * 获取通知类型
     *
     * @return NotifyType
     */
    public NotifyType getDialogNotifyType() {
        // The empty check also guards the switch below, which would throw on a null string.
        if (TextUtils.isEmpty(scene)) {
            return NotifyType.NOTIFY_TYPE_INVALID;
        }
        NotifyType notifyType;
        switch (scene) {
            case DialogScene.FLIGHT:
            // Flight and no-tickets share the airport dialog type.
            case DialogScene.FLIGHT_NO_TICKETS:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_AIRPORT_DLG;
                break;
            case DialogScene.GATE:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_GATE_DLG;
                break;
            case DialogScene.HIGH_SPEED_TRAIN:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_TRAIN_DLG;
                break;
            default:
                notifyType = NotifyType.NOTIFY_TYPE_INVALID;
        }
        return notifyType;
    }

    /**
     * 获取通知类型
     *
     * @return NotifyType
     */
    public NotifyType getNotificationNotifyType() {
        // Unlike getDialogNotifyType, this has no case for the no-tickets scene, so that scene
        // falls to the default INVALID.
        if (TextUtils.isEmpty(scene)) {
            return NotifyType.NOTIFY_TYPE_INVALID;
        }
        NotifyType notifyType;
        switch (scene) {
            case DialogScene.FLIGHT:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_AIRPORT_NOTIFICATION;
                break;
            case DialogScene.GATE:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_GATE_NOTIFICATION;
                break;
            case DialogScene.HIGH_SPEED_TRAIN:
                notifyType = NotifyType.NOTIFY_TYPE_BEFORE_TRAIN_NOTIFICATION;
                break;
            default:
                notifyType = NotifyType.NOTIFY_TYPE_INVALID;
        }
        return notifyType;
    }

    /**
     * 获取活动Id
     *
     * @return String
     */
    public String getPromotedCampaignID() {
        // Returns an empty string when there is no product or no discount info; otherwise it
        // returns the same campaignId that the order-confirm intent carries.
        if (recommendProduct == null) {
            Logger.i(TAG, "recommendProduct is null");
            return "";
        }
        DiscountInfo discountInfo = recommendProduct.getInfo();
        if (discountInfo == null) {
            Logger.i(TAG, "discountInfo is null");
            return "";
        }
        return discountInfo.getCampaignId();
    }

    /**
     * 出发前弹窗场景定义
     */
    public interface DialogScene {
        /**
         * 飞机场景
         */
        String FLIGHT = "flight";
        /**
         * 机上无票场景
         */
        String FLIGHT_NO_TICKETS = "flight_no_tickets";
        /**
         * 登机口
         */
        String GATE = "gateway";
        /**
         * 高铁场景
         */
        String HIGH_SPEED_TRAIN = "high_speed_train";
    }

    /**
     * 出发前弹窗跳转type定义
     */
    public interface DialogType {
        /**
         * 推荐弹窗 0
         */
        int RECOMMEND_DLG = 0;
        /**
         * 已开启用户推荐弹窗 1
         */
        int RECOMMEND_DLG_AGREE = 1;
        /**
         * 领券弹窗 2
         */
        int TAKE_COUPON_DLG = 2;
        /**
         * 设置自动执行弹窗 3
         */
        int SET_AUTO_EXECUTE_DLG = 3;
        /**
         * 未开启用户推荐弹窗 4
         */
        int RECOMMEND_DLG_NOT_AGREE = 4;
        /**
         * 体验券弹窗 5
         */
        int EXPERIENCE_DLG = 5;
        /**
         * 已激活服务弹窗 6
         */
        int ACTIVATED_SERVICE_DLG = 6;
        /**
         * 已开启用户试用推荐弹窗 7
         */
        int TRYOUT_RECOMMEND_DLG = 7;
        /**
         * 未开启用户试用推荐弹窗 8
         */
        int TRYOUT_RECOMMEND_DLG_NOT_AGREE = 8;
        /**
         * 机上场景没票弹窗 9
         */
        int NO_TICKETS_RECOMMEND_DLG = 9;
    }
}
