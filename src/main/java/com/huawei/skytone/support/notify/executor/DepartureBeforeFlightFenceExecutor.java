/*
 * Turns a predicted flight departure into a pre-departure dialog for an airport fence. Each show
 * method called by the base executor copies the flight fields into a new
 * DepartureBeforeDialogMessage, attaches its own payload and type code, and hands it to
 * showDialog. showDialog first reads and updates the shared DepartureBeforeCache under a
 * class-wide lock, so a type 1 or 4 dialog appears at most once per forecast. A worker thread then
 * fetches the check-in counter, exchange rate, weather and data source, composes the travel info,
 * and posts the final show call to the main looper.
 */
package com.huawei.skytone.support.notify.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.DepartureBeforeCache;
import com.huawei.skytone.support.data.model.BeforeOverseaFlightInfo;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DataFromInfo;
import com.huawei.skytone.support.data.model.DepartureBeforeCacheInfo;
import com.huawei.skytone.support.data.model.ExtInfo;
import com.huawei.skytone.support.data.model.FlightInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.WeatherInfo;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeFlightMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DepartureBeforeFlightFenceExecutor extends AbstractDepartureBeforeExecutor<DepartureBeforeFlightMessage> {

    private static final String TAG = "DepartureBeforeFlightFenceExecutor";

    /**
     * Passes 1 to the base executor, where the gateway executor passes 2.
     */
    public DepartureBeforeFlightFenceExecutor() {
        super(1);
    }

    /**
     * Flight-only gate: when the cache says the interval since the last shown dialog is not yet
     * satisfied, the restrained reason is written onto the message before returning false.
     */
    @Override
    protected boolean subCheck(DepartureBeforeFlightMessage message) {
        if (!DepartureBeforeCache.getInstance().isTimeIntervalSatisfy(message)) {
            Logger.w(TAG, "The time interval between the last dialog shown is less than 24 hours");
            message.setReason(DecisionLog.RestrainedReason.JUST_ONCE_IN_TWENTY_FOUR_HOURS);
            return false;
        }
        return true;
    }

    /**
     * Returns true once the dialog has been requested, even if showDialog later suppresses it
     * through the forecast cache; false only for a null message or coupon.
     */
    @Override
    protected boolean showGetCouponDialog(DepartureBeforeFlightMessage message, CouponInfo couponInfo) {
        Logger.i(TAG, "showGetCouponDialog");
        if (message == null || couponInfo == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setCouponInfo(couponInfo);
        // Code 2 is not one of the codes packageCacheInfo limits per forecast, so coupon dialogs
        // are not blocked by the once-per-forecast record.
        dialogMessage.setType(2);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogSimpleTradeData(getCouponData(dialogMessage));
        showDialog(dialogMessage, 208, data);
        return true;
    }

    @Override
    protected boolean showRecommendPackageDialog(DepartureBeforeFlightMessage message, RecommendProduct recommendProduct, boolean needPurchase) {
        Logger.i(TAG, "showRecommendPackageDialog");

        if (message == null || recommendProduct == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setRecommendProduct(recommendProduct);
        // needPurchase picks code 1 or 4; packageCacheInfo treats both as the once-per-forecast
        // kind, so a second recommend dialog for the same forecast is dropped whichever flag is
        // used.
        dialogMessage.setType(needPurchase? 1 : 4);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        // The empty button text here, instead of mTryoutRecommendFlowBtnStr in the tryout variant,
        // is the only difference in how the recommend trade data is built.
        data.setDialogRecommendData(getRecommendData(dialogMessage, ""));
        showDialog(dialogMessage, 208, data);
        return true;
    }

    @Override
    protected boolean showChooseAutoExecuteServiceDialog(DepartureBeforeFlightMessage message, ArrayList<AvailableServiceData> allowActiveServiceList) {
        Logger.i(TAG, "showChooseAutoExecuteServiceDialog");

        if (message == null || ArrayUtils.isEmpty(allowActiveServiceList)) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setList(allowActiveServiceList);
        dialogMessage.setType(3);
        // For list dialogs (codes 3 and 6) nid copies the type code, and no trade data is built,
        // so null is passed as traffic data.
        dialogMessage.setNid(dialogMessage.getType());
        showDialog(dialogMessage, 208, null);
        return true;
    }

    @Override
    protected boolean showExperienceCouponDialog(DepartureBeforeFlightMessage message, CouponInfo experienceCouponInfo) {
        Logger.i(TAG, "showExperienceCouponDialog");
        if (message == null || experienceCouponInfo == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setExperienceCoupon(experienceCouponInfo);
        dialogMessage.setType(5);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogSimpleTradeData(getExperienceCouponData(dialogMessage));
        showDialog(dialogMessage, 208, data);
        return true;
    }

    @Override
    protected boolean showActivatedDialog(DepartureBeforeFlightMessage message, ArrayList<AvailableServiceData> alreadyActiveServiceList) {
        Logger.i(TAG, "showActivatedDialog");
        if (message == null || ArrayUtils.isEmpty(alreadyActiveServiceList)) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setActivatedList(alreadyActiveServiceList);
        dialogMessage.setType(6);
        dialogMessage.setNid(dialogMessage.getType());
        showDialog(dialogMessage, 208, null);
        return true;
    }

    @Override
    protected boolean showTryoutRecommendDialog(DepartureBeforeFlightMessage message, RecommendProduct recommendProduct, boolean needPurchase) {
        Logger.i(TAG, "showTryoutRecommendDialog");
        if (message == null || recommendProduct == null) {
            Logger.w(TAG, "message is null or recommend product is null");
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = packageFlightInfo(message);
        dialogMessage.setRecommendProduct(recommendProduct);
        // Codes 7 and 8 fall outside packageCacheInfo's once-per-forecast set, so tryout
        // recommendations are not limited by that check.
        dialogMessage.setType(needPurchase? 7 : 8);
        dialogMessage.setTryoutRecommendBtnStr(mTryoutRecommendFlowBtnStr);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogRecommendData(getRecommendData(dialogMessage, mTryoutRecommendFlowBtnStr));
        showDialog(dialogMessage, 208, data);
        return true;
    }

    /**
     * Builds the part shared by every flight dialog. The scene "flight" is what
     * acceptNotifyWindowEvent later matches. The flight number, places and departure time are what
     * getFlightInfoFromNet queries with.
     */
    private DepartureBeforeDialogMessage packageFlightInfo(DepartureBeforeFlightMessage message) {
        DepartureBeforeDialogMessage dialogMessage = new DepartureBeforeDialogMessage();
        dialogMessage.setScene("flight");
        dialogMessage.setDepartureTime(message.getDepartureTime());
        dialogMessage.setDeparturePlace(message.getDeparturePlace());
        dialogMessage.setArrivalTime(message.getArrivalTime());
        dialogMessage.setArrivalPlace(message.getArrivalPlace());
        dialogMessage.setFlightNumber(message.getFlightNumber());
        dialogMessage.setFromMcc(message.getFromMcc());
        dialogMessage.setToMcc(message.getToMcc());
        dialogMessage.setPredicateId(message.getPredicateId());
        dialogMessage.setDestCountry(getDestCountry(message));
        dialogMessage.setFenceId(message.getFenceId());
        dialogMessage.setProbability(message.getProbability());
        dialogMessage.setBeginDate(message.getBeginDate());
        dialogMessage.setFlightCompany(message.getFlightCompany());
        return dialogMessage;
    }

    /**
     * The cache check runs on the caller's thread before any thread starts, so the forecast is
     * marked as shown even if the fetch or the dialog later fails. A suppressed call only writes a
     * decision log with the per-forecast reason. Otherwise the blocking network request runs on a
     * newly created thread instead of the caller's.
     */
    private void showDialog(DepartureBeforeDialogMessage message, int key, TravelNotifyTrafficData data) {
        if (!isNeedShowDialog(message)) {
            Logger.w(TAG, "condition check failed!");
            //告警次数限制级别：每预测
            NotifyBehaviorRecorder.saveDecisionLog(message.getPredicateId(), message.getDiaLogNumByType(), DecisionLog.RestrainedReason.JUST_ONCE_FOR_ONE_FORECAST, null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                getFlightInfoFromNet(message, key, data);
            }
        }).start();
    }

    /**
     * Runs on the worker thread. A null response, flight info, ext info, weather or data source
     * just leaves those message fields unset, and the dialog is still shown afterwards.
     */
    private void getFlightInfoFromNet(DepartureBeforeDialogMessage message, int key, TravelNotifyTrafficData data) {
        long departureTime = message.getDepartureTime();
        Date dt = new Date(departureTime);
        // The departure time in milliseconds is reduced to a yyyy-MM-dd day in the default time
        // zone for the query.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
        String departureTimeStr = dataformat.format(dt);
        //拿到值机柜台,汇率,天气,信息来源
        BeforeOverseaFlightInfo beforeOverseaFlightInfo = SupportInterface.getInstance().getFlightInfoFromNet(message.getFlightNumber(),
                departureTimeStr, message.getDeparturePlace(), message.getArrivalPlace());
        if (beforeOverseaFlightInfo != null) {
            FlightInfo flightInfo = beforeOverseaFlightInfo.getFlightInfo();
            if (flightInfo != null) {
                message.setCheckInCounter(flightInfo.getCheckInCounter());
            }

            ExtInfo extInfo = beforeOverseaFlightInfo.getExtInfo();
            if (extInfo != null) {
                float exchangeRate = extInfo.getExchangeRate();
                String currency = extInfo.getCurrency();
                Logger.i(TAG, "rate: " + exchangeRate + "; currency: " + currency);
                // A zero rate is skipped because 100 / 0 in float would give Infinity. Example:
                // rate 8.0 and currency EUR give 100 / 8.0 = 12.5, formatted by ##0.00 as "100 EUR
                // = 12.50 CNY". A rate of 0.3 gives 333.333, shown as 333.33.
                if (Float.compare(exchangeRate,0.0f) != 0) {
                    message.setExchangeRate("100 " + currency + " = " + new DecimalFormat("##0.00").format(100 / exchangeRate) + " CNY");
                }

                WeatherInfo weatherInfo = extInfo.getWeatherInfo();
                if (weatherInfo != null) {
                    message.setWeatherType(weatherInfo.getType());
                    message.setWeatherInfo(weatherInfo.getTemperature());
                }

                DataFromInfo dataFromInfo = extInfo.getDataFromInfo();
                if (dataFromInfo != null) {
                    // The source text follows the UI language: Chinese content when
                    // LanguageUtils.isCN(), English otherwise.
                    if (LanguageUtils.isCN()) {
                        message.setDataFrom(dataFromInfo.getLangCnContent());
                    } else {
                        message.setDataFrom(dataFromInfo.getLangEnContent());
                    }
                }
            }
        }

        showDialogInMain(message, key, data);
    }

    /**
     * Composition still runs on the worker thread. Only the NotifyManager show call is posted to
     * the main looper. The channel code comes from the base class, using privacy consent and the
     * fence id.
     */
    private void showDialogInMain(DepartureBeforeDialogMessage message, int key, TravelNotifyTrafficData data) {
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), data, message);
        new Handler(Looper.getMainLooper()).post(getRunnable(message, key, composedTravelInfo));
    }

    /**
     * Static, so the posted Runnable captures only these three final values and not the executor
     * instance.
     */
    @NonNull
    private static Runnable getRunnable(final DepartureBeforeDialogMessage message, final int key, final ComposedTravelInfo composedTravelInfo) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "type: " + message.getType());
                NotifyManager.DepartureBeforeDialog.show(key, message, composedTravelInfo);
            }
        };
    }

    /**
     * The class-level lock makes the cache lookup and the write that follows one step across all
     * instances. Two showDialog calls for the same forecast therefore cannot both treat it as new.
     * An uncached forecast gets a new entry keyed by message id, valid until departure, with the
     * alert time set to now; packageCacheInfo's result is ignored there. An existing entry is
     * rewritten at its index unless packageCacheInfo refuses.
     */
    private boolean isNeedShowDialog(DepartureBeforeDialogMessage message) {
        synchronized (DepartureBeforeFlightFenceExecutor.class) {
            if (message == null) {
                return false;
            }

            int index = DepartureBeforeCache.getInstance().getAlreadyExistForecastIndex(message);
            Logger.i(TAG, "isNeedShowDialog, index: " + index);
            if (index == -1) {
                Logger.i(TAG, "forecast is not exist in cache");
                DepartureBeforeCacheInfo departureBeforeCacheInfo = new DepartureBeforeCacheInfo();
                departureBeforeCacheInfo.setMessageId(message.getMessageId());
                departureBeforeCacheInfo.setValidTime(message.getDepartureTime());
                departureBeforeCacheInfo.setAlertTime(System.currentTimeMillis());
                departureBeforeCacheInfo.setToMcc(message.getToMcc());
                packageCacheInfo(departureBeforeCacheInfo, message.getType());
                DepartureBeforeCache.getInstance().recordForecastMessage(departureBeforeCacheInfo, -1);
            } else {
                Logger.i(TAG, "forecast already exist in cache");
                DepartureBeforeCacheInfo departureBeforeCacheInfo = DepartureBeforeCache.getInstance().getAlreadyExistForecast(index);
                boolean canGo = packageCacheInfo(departureBeforeCacheInfo, message.getType());
                if (!canGo) {
                    return false;
                }
                DepartureBeforeCache.getInstance().recordForecastMessage(departureBeforeCacheInfo, index);
            }

            return true;
        }
    }

    /**
     * Uses 0 on the hasShown list as the marker that a type 1 or 4 dialog was shown, and returns
     * false only to block a repeat of those. Traces: empty list and type 1 gives [0, 1] and resets
     * the alert time; empty list and type 3 gives [3]; [3] and type 4 gives [3, 0]; [3, 0] and
     * type 1 gives false; a non-empty list and any other type gives true with nothing added.
     */
    private boolean packageCacheInfo(DepartureBeforeCacheInfo departureBeforeCacheInfo, int type) {
        List<Integer> hasShownList = departureBeforeCacheInfo.getHasShown();
        if (!ArrayUtils.isEmpty(hasShownList)) {

            if (type == 1 || type == 4) {
                if (hasShownList.contains(0)) {
                    //在一个预测周期内弹出未点击非会员：一个预测周期只弹一次
                    return false;
                }
                hasShownList.add(0);
                departureBeforeCacheInfo.setHasShown(hasShownList);
            }
        } else {
            ArrayList<Integer> showList = new ArrayList<Integer>();
            if (type == 1 || type == 4) {
                showList.add(0);
            }
            showList.add(type);
            departureBeforeCacheInfo.setHasShown(showList);
            departureBeforeCacheInfo.setAlertTime(System.currentTimeMillis());
        }
        return true;
    }

    /**
     * 判断是否是机场围栏通知
     */
    @Override
    protected boolean acceptNotifyWindowEvent(DepartureBeforeDialogMessage message) {

        // Matches the scene set in packageFlightInfo, so dialogs built here pass and those with
        // the gateway executor's "gateway" scene do not.
        return StringUtils.equals(message.getScene(), "flight");
    }

    /**
     * fenceType is ignored, so every fence type is allowed.
     */
    @Override
    protected boolean isAllowPopForThisFence(int fenceType) {
        // 机场围栏不受订阅逻辑限制
        return true;
    }
}
