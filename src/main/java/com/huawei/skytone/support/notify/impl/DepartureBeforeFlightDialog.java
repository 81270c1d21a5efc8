/*
 * Builds the content view of a pre-departure card dialog for a flight: bindContent casts the
 * stored message, and after the parent's setupContent runs, a freshly inflated layout is filled by
 * initContent. initContent always fills the flight header and a weather bar, then fills one
 * promotional section picked by the first matching message kind: recommendation, coupon, preset
 * choice, experience coupon, activated items or tryout recommendation. The weather bar counts
 * which of check-in counter, exchange rate and formatted weather are present, and picks a zero-,
 * one-, two- or three-item layout; the weather text is rewritten on the message first, so those
 * views read the formatted value. Weather icons come from the cached icon list when the cache
 * holds data, otherwise from a raw JSON preset. The two list sections send each scroll or snap
 * position both to the parent's selected position and to the adapter, so the two stay in step.
 */
package com.huawei.skytone.support.notify.impl;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.framework.widget.SafeRecyclerView;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.LocalWeatherCache;
import com.huawei.skytone.support.data.cache.LocalWeatherCacheData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.WeatherIconInfo;
import com.huawei.skytone.support.imageloader.PicassoFacade;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.CurrencyUtils;
import com.huawei.skytone.support.widget.StartSnapHelper;
import com.huawei.skytone.support.widget.WrapContentLinearLayoutManager;
import com.huawei.skytone.widget.dialog.CardViewDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import ucd.ui.util.DensityUtil;

/**
 * 航班出发前的弹框实现类
 *
 */
public class DepartureBeforeFlightDialog extends AbstractDepartureBeforeDialog {

    private static final String TAG = "DepartureBeforeFlightDialog";

    public DepartureBeforeFlightDialog() {
        super(208);
    }

    /**
     * Casts the stored message to DepartureBeforeDialogMessage; a null message passes the cast and
     * makes setupContent return null, while a message of another type throws ClassCastException
     * here.
     */
    @Override
    public View bindContent(@NonNull CardViewDialog dialog, Storable message) {
        return setupContent(dialog, (DepartureBeforeDialogMessage) message);
    }

    /**
     * The parent setup runs before the content is inflated, and a null message returns before
     * either step, so no view is built for it.
     */
    @Override
    protected View setupContent(@NonNull CardViewDialog dialog, DepartureBeforeDialogMessage message) {
        if (message == null) {
            return null;
        }
        super.setupContent(dialog, message);
        return handlePositiveAction(message);
    }

    /**
     * 加载布局并初始化内容
     *
     * @param message 消息
     * @return 内容布局
     */
    private View handlePositiveAction(DepartureBeforeDialogMessage message) {
        View content = ViewUtils.inflate(R.layout.departure_before_flight_dialog);

        initContent(content, message);
        return content;
    }

    /**
     * 初始化推荐处理的弹框
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initRecommendPart(View content, DepartureBeforeDialogMessage message) {
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null");
            return;
        }

        String productName = recommendProduct.getProductName();
        // The small title row is made visible even when the recommendation text is also empty, in
        // which case it shows whatever the layout holds.
        if (StringUtils.isEmpty(productName)) {
            Logger.i(TAG, "product name is null");
            LinearLayout smallTitle = ViewUtils.findViewById(content, R.id.small_title_layout, LinearLayout.class);
            ViewUtils.setViewVisibility(smallTitle, View.VISIBLE);

            TextView title = ViewUtils.findViewById(content, R.id.small_title, TextView.class);
            ViewUtils.setViewVisibility(title, View.VISIBLE);
            if (StringUtils.isEmpty(recommendProduct.getRecommendDoc())) {
                Logger.w(TAG, "recommend document is null");
            } else {
                ViewUtils.setText(title, recommendProduct.getRecommendDoc());
            }
        } else {
            LinearLayout discountLayout = ViewUtils.findViewById(content, R.id.discount_layout, LinearLayout.class);
            ViewUtils.setViewVisibility(discountLayout, View.VISIBLE);

            TextView discountDocView = ViewUtils.findViewById(content, R.id.discount_doc, TextView.class);
            TextView productNameView = ViewUtils.findViewById(content, R.id.product_name, TextView.class);
            TextView priceView = ViewUtils.findViewById(content, R.id.original_price, TextView.class);
            TextView currentPriceView = ViewUtils.findViewById(content, R.id.current_price, TextView.class);

            DiscountInfo info = recommendProduct.getInfo();
            String discountDoc = recommendProduct.getDiscountDoc();
            boolean docIsNull = StringUtils.isEmpty(discountDoc);
            // Either piece missing drops to the plain-price form, because a discount label without
            // prices, or prices without a label, would be shown half-filled.
            if (info == null || docIsNull) {
                Logger.i(TAG, "discount info is null or discount doc is null : " + docIsNull);
                ViewUtils.setText(productNameView, productName);
                ViewUtils.setViewVisibility(discountDocView, View.GONE);
                ViewUtils.setViewVisibility(priceView, View.GONE);
                // Prices are prefixed with the symbol CurrencyUtils returns for a null argument,
                // followed by the integer price turned into text by intToStringUtils.
                ViewUtils.setText(currentPriceView, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));
                return;
            }
            Logger.i(TAG, "show discount layout");
            ViewUtils.setText(productNameView, productName);
            ViewUtils.setText(discountDocView, discountDoc);
            ViewUtils.setText(currentPriceView, CurrencyUtils.getCurrencySymbol(null)
                + CurrencyUtils.intToStringUtils(info.getDiscountPrice()));
            ViewUtils.setText(priceView, CurrencyUtils.getCurrencySymbol(null)
                + CurrencyUtils.intToStringUtils(info.getPrice()));
            strikeThroughPrice(priceView);
        }
    }

    /**
     * 初始化优惠券的弹框.
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initCouponPart(View content, DepartureBeforeDialogMessage message) {
        CouponInfo couponInfo = message.getCouponInfo();
        if (couponInfo == null) {
            return;
        }
        TextView info1 = ViewUtils.findViewById(content, R.id.dialog_info, TextView.class);
        ViewUtils.setViewVisibility(info1, View.VISIBLE);
        ViewUtils.setText(info1, ResUtils.getString(R.string.departure_coupon_title,
            new Object[]{message.getArrivalPlace()}));

        LinearLayout smallTitle = ViewUtils.findViewById(content, R.id.small_title_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(smallTitle, View.VISIBLE);

        TextView info2 = ViewUtils.findViewById(content, R.id.small_title, TextView.class);
        ViewUtils.setViewVisibility(info2, View.VISIBLE);
        ViewUtils.setText(info2, message.getTimeAndFlow(couponInfo));

        TextView info3 = ViewUtils.findViewById(content, R.id.coupon_description, TextView.class);
        ViewUtils.setViewVisibility(info3, View.VISIBLE);
        ViewUtils.setText(info3, couponInfo.getDescription());
    }

    /**
     * 初始化选择预设的弹框
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initChooseOrderPart(View content, DepartureBeforeDialogMessage message) {
        TextView info = ViewUtils.findViewById(content, R.id.dialog_info, TextView.class);
        ViewUtils.setViewVisibility(info, View.VISIBLE);
        ViewUtils.setText(info, ResUtils.getString(R.string.departure_choose_order_title,
            new Object[]{message.getArrivalPlace()}));

        SafeRecyclerView recyclerView = ViewUtils.findViewById(content, R.id.product_list, SafeRecyclerView.class);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new WrapContentLinearLayoutManager(ContextUtils.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            Logger.d(TAG, "initChooseOrderPart, list size: " + ArrayUtils.size(message.getList()));
            final DepartureBeforeDialogAdapter adapter = new DepartureBeforeDialogAdapter(message.getList());
            recyclerView.setAdapter(adapter);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            snapHelper.setOffset(DensityUtil.dpToPx(ContextUtils.getContext(), 8.0F));
            // The scroll listener and the snap listener both report a position, and each one
            // updates the parent's selected position and the adapter's highlight together, so the
            // two never disagree about which item is chosen.
            recyclerView.addOnScrollListener(new ScrollListener(manager, adapter).setListener(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    setSelectedItemPosition(integer);
                    adapter.setSelectedPosition(integer);
                }
            }));
            snapHelper.setSnapListener(createPositionListener(adapter));
        }
    }

    /**
     * Builds the snap callback shared by both list sections; each call passes the snapped position
     * to setSelectedItemPosition and to the adapter, in that order.
     */
    @NonNull
    private Action1<Integer> createPositionListener(final DepartureBeforeDialogAdapter adapter) {
        return new Action1<Integer>() {
            @Override
            public void call(Integer pos) {
                setSelectedItemPosition(pos);
                adapter.setSelectedPosition(pos);
            }
        };
    }

    /**
     * 初始化体验套餐的弹框
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initExperiencePart(View content, DepartureBeforeDialogMessage message) {
        TextView info1 = ViewUtils.findViewById(content, R.id.dialog_info, TextView.class);
        ViewUtils.setViewVisibility(info1, View.VISIBLE);
        ViewUtils.setText(info1, ResUtils.getString(R.string.departure_experience_title,
            new Object[]{message.getArrivalPlace()}));

        LinearLayout smallTitle = ViewUtils.findViewById(content, R.id.small_title_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(smallTitle, View.VISIBLE);

        CouponInfo couponInfo = message.getExperienceCoupon();
        if (couponInfo == null) {
            Logger.w(TAG, "experience coupon is null");
            return;
        }

        TextView info2 = ViewUtils.findViewById(content, R.id.coupon_description, TextView.class);
        ViewUtils.setViewVisibility(info2, View.VISIBLE);
        ViewUtils.setText(info2, couponInfo.getBrand());

        TextView info3 = ViewUtils.findViewById(content, R.id.small_title, TextView.class);
        ViewUtils.setViewVisibility(info3, View.VISIBLE);
        ViewUtils.setText(info3, message.getTimeAndFlow(couponInfo));
    }

    /**
     * 初始化激活道具的弹框
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initActivatedPart(View content, DepartureBeforeDialogMessage message) {
        TextView info = ViewUtils.findViewById(content, R.id.dialog_info, TextView.class);
        ViewUtils.setViewVisibility(info, View.VISIBLE);
        ViewUtils.setText(info, ResUtils.getString(R.string.departure_activated_title,
            new Object[]{message.getArrivalPlace()}));

        SafeRecyclerView recyclerView = ViewUtils.findViewById(content, R.id.product_list, SafeRecyclerView.class);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new WrapContentLinearLayoutManager(ContextUtils.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            Logger.d(TAG, "initChooseOrderPart, list size: " + ArrayUtils.size(message.getList()));
            final DepartureBeforeDialogAdapter adapter = new DepartureBeforeDialogAdapter(message.getActivatedList());
            recyclerView.setAdapter(adapter);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            snapHelper.setOffset(DensityUtil.dpToPx(ContextUtils.getContext(), 8.0F));
            recyclerView.addOnScrollListener(new ScrollListener(manager, adapter).setListener(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    setSelectedItemPosition(integer);
                    adapter.setSelectedPosition(integer);
                }
            }));
            snapHelper.setSnapListener(createPositionListener(adapter));
        }
    }

    /**
     * 试用推荐的提醒.
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initTryoutRecommendPart(View content, DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "flight init tryoutRecommendPart dialog");
        LinearLayout discountLayout = ViewUtils.findViewById(content, R.id.discount_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(discountLayout, View.VISIBLE);

        TextView discountDocView = ViewUtils.findViewById(content, R.id.discount_doc, TextView.class);
        TextView currentPriceView = ViewUtils.findViewById(content, R.id.current_price, TextView.class);
        TextView priceView = ViewUtils.findViewById(content, R.id.original_price, TextView.class);
        TextView productNameView = ViewUtils.findViewById(content, R.id.product_name, TextView.class);
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "flight tryout recommend product is null");
            return;
        }

        String productName = recommendProduct.getProductName();
        // If both the product name and the recommendation text are empty, no text is set and the
        // discount row stays visible as shown above.
        if (StringUtils.isEmpty(productName)) {
            Logger.w(TAG, "flight tryout recommend getProductName is null");
            if (StringUtils.isEmpty(recommendProduct.getRecommendDoc())) {
                Logger.w(TAG, "flight tryout recommend document is null");
            } else {
                ViewUtils.setViewVisibility(discountLayout, View.GONE);

                LinearLayout smallTitle = ViewUtils.findViewById(content, R.id.small_title_layout, LinearLayout.class);
                ViewUtils.setViewVisibility(smallTitle, View.VISIBLE);

                TextView title = ViewUtils.findViewById(content, R.id.small_title, TextView.class);
                ViewUtils.setViewVisibility(title, View.VISIBLE);
                ViewUtils.setText(title, recommendProduct.getRecommendDoc());
            }
        } else {
            ViewUtils.setText(productNameView, productName);
            DiscountInfo info = recommendProduct.getInfo();
            String discountDoc = recommendProduct.getDiscountDoc();
            boolean docIsNull = StringUtils.isEmpty(discountDoc);
            if (info == null || docIsNull) {
                Logger.i(TAG, "discount info is null or discount doc is null : " + docIsNull);
                ViewUtils.setText(currentPriceView, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));
                ViewUtils.setViewVisibility(discountDocView, View.GONE);
                ViewUtils.setViewVisibility(priceView, View.GONE);
            } else {
                ViewUtils.setText(discountDocView, discountDoc);
                ViewUtils.setText(currentPriceView, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(info.getDiscountPrice()));
                ViewUtils.setText(priceView, CurrencyUtils.getCurrencySymbol(null)
                    + CurrencyUtils.intToStringUtils(info.getPrice()));
                strikeThroughPrice(priceView);
            }
        }
    }

    /**
     * 初始化内容显示
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initContent(View content, DepartureBeforeDialogMessage message) {
        initFlightInfo(content, message);
        initWeatherPart(content, message);
        if (message.isRecommendDialog()) {
            initRecommendPart(content, message);
        } else if (message.isTakeCouponDialog()) {
            initCouponPart(content, message);
        } else if (message.isSetAutoExecuteDialog()) {
            initChooseOrderPart(content, message);
        } else if (message.isExperienceDialog()) {
            initExperiencePart(content, message);
        } else if (message.isActivatedDialog()) {
            initActivatedPart(content, message);
        } else if (message.isTryoutRecommendDialog()) {
            initTryoutRecommendPart(content, message);
        }
    }

    /**
     * 格式化机场信息
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initFlightInfo(View content, DepartureBeforeDialogMessage message) {
        if (content == null) {
            return;
        }
        TextView tvFlightName = ViewUtils.findViewById(content, R.id.flight_number, TextView.class);
        ViewUtils.setText(tvFlightName, message.getFlightNumber());

        TextView departureTime = ViewUtils.findViewById(content, R.id.departure_time, TextView.class);
        ViewUtils.setText(departureTime, formatTime(message.getDepartureTime()));

        TextView arrivalTime = ViewUtils.findViewById(content, R.id.arrival_time, TextView.class);
        ViewUtils.setText(arrivalTime, formatTime(message.getArrivalTime()));

        TextView departureAirport = ViewUtils.findViewById(content, R.id.departure_airport, TextView.class);
        ViewUtils.setText(departureAirport, message.getDeparturePlace());

        TextView arrivalAirport = ViewUtils.findViewById(content, R.id.arrival_airport, TextView.class);
        ViewUtils.setText(arrivalAirport, message.getArrivalPlace());
    }

    /**
     * 格式化天气栏的内容显示
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initWeatherPart(View content, DepartureBeforeDialogMessage message) {
        if (content == null) {
            return;
        }
        String checkInCounter = message.getCheckInCounter();
        String exchangeRate = message.getExchangeRate();
        String weatherInfo = formatWeatherInfo(message.getWeatherInfo());
        message.setWeatherInfo(weatherInfo);
        String forecastDay = message.getDataFrom();

        View dataFromLayout = ViewUtils.findViewById(content, R.id.data_from_layout, View.class);
        TextView dataFrom = ViewUtils.findViewById(content, R.id.data_from, TextView.class);
        ViewUtils.setText(dataFrom, forecastDay);
        // The source row is shown first and hidden again below only when no item is present.
        ViewUtils.setViewVisibility(dataFromLayout, View.VISIBLE);

        int num = 3;
        if (StringUtils.isEmpty(checkInCounter)) {
            num = num - 1;
        }
        if (StringUtils.isEmpty(exchangeRate)) {
            num = num - 1;
        }
        if (StringUtils.isEmpty(weatherInfo)) {
            num = num - 1;
            // Normalises a missing weather value to null on the message, so the later views see
            // the same state as the count.
            message.setWeatherInfo(null);
        }
        Logger.d(TAG, "checkInCounter: " + checkInCounter + ";changeRate: " + exchangeRate
            + ";weatherInfo: " + weatherInfo + ";num = " + num);
        // Any count other than one to three hides the whole source row, as zero does.
        switch (num) {
            case 0:
                ViewUtils.setViewVisibility(dataFromLayout, View.GONE);
                break;
            case 1:
                initOneDataView(content, message);
                break;
            case 2:
                initTwoDataView(content, message);
                break;
            case 3:
                initAllDataView(content, message);
                break;
            default:
                ViewUtils.setViewVisibility(dataFromLayout, View.GONE);
                break;
        }
    }

    /**
     * 天气栏没数据需要特殊处理.所以这里做一下格式处理.
     *
     * @param weatherInfo 天气
     * @return 具体天气
     */
    private String formatWeatherInfo(String weatherInfo) {
        String newWeatherInfo = null;
        if (StringUtils.isEmpty(weatherInfo)) {
            Logger.w(TAG, "weather info is null");
            return newWeatherInfo;
        }
        String[] split = weatherInfo.replaceAll(" ", "").split(",");
        // String.split drops trailing empty strings, so input made only of commas and spaces
        // yields an empty array; the original text is then returned unchanged.
        if (ArrayUtils.isEmpty(split)) {
            // 拆分结果为空时保留原始内容
            return weatherInfo;
        }
        int minSize = 2;
        if (split.length < minSize) {
            Logger.w(TAG, "There are no two weather data");
            return newWeatherInfo;
        }
        for (int i = 0; i < minSize; i++) {
            if (StringUtils.isEmpty(split[i])) {
                Logger.w(TAG, "One of the two data is null");
                return newWeatherInfo;
            }
        }
        newWeatherInfo = split[0] + "/" + split[1];
        return newWeatherInfo;
    }

    /**
     * 天气栏中有一个栏目有数据，其余的为空
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initOneDataView(View content, DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "initOneDataView");
        LinearLayout oneDataLayout = ViewUtils.findViewById(content, R.id.one_data_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(oneDataLayout, View.VISIBLE);
        LinearLayout twoDataLayout = ViewUtils.findViewById(content, R.id.all_data_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(twoDataLayout, View.GONE);
        TextView oneDataNameView = ViewUtils.findViewById(content, R.id.first_data_name, TextView.class);
        TextView oneDataInfoView = ViewUtils.findViewById(content, R.id.first_data_info, TextView.class);

        LinearLayout checkLayout = ViewUtils.findViewById(content, R.id.check_in_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(checkLayout, View.GONE);
        LinearLayout exchangeLayout = ViewUtils.findViewById(content, R.id.exchange_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(exchangeLayout, View.GONE);
        LinearLayout weatherLayout = ViewUtils.findViewById(content, R.id.weather_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(weatherLayout, View.GONE);

        if (!StringUtils.isEmpty(message.getCheckInCounter())) {
            ViewUtils.setViewVisibility(checkLayout, View.VISIBLE);
            ViewUtils.setTextResource(oneDataNameView, R.string.check_in_counter);
            ViewUtils.setText(oneDataInfoView, message.getCheckInCounter());
        } else if (!StringUtils.isEmpty(message.getExchangeRate())) {
            ViewUtils.setViewVisibility(checkLayout, View.VISIBLE);
            ViewUtils.setTextResource(oneDataNameView, R.string.exchange_rate);
            ViewUtils.setText(oneDataInfoView, message.getExchangeRate());
        } else {
            // Reaching this branch means neither counter nor rate is set, so with num == 1 the
            // weather is the one present item.
            ViewUtils.setViewVisibility(weatherLayout, View.VISIBLE);
            if (weatherLayout != null) {
                weatherLayout.setGravity(Gravity.START);
            }
            TextView weatherTitleView = ViewUtils.findViewById(content, R.id.weather_title, TextView.class);
            if (weatherTitleView != null) {
                weatherTitleView.setGravity(Gravity.START);
            }
            ViewUtils.setTextResource(weatherTitleView, R.string.weather);
            TextView weatherInfoView = ViewUtils.findViewById(content, R.id.weather_info, TextView.class);
            if (weatherInfoView != null) {
                weatherInfoView.setGravity(Gravity.START);
            }
            ViewUtils.setText(weatherInfoView, message.getWeatherInfo());

            ImageView weatherImage = ViewUtils.findViewById(content, R.id.weather_image, ImageView.class);
            loadWeatherIcon(weatherImage, message.getWeatherType());
        }
    }

    /**
     * 天气栏中有两个栏目有数据，其余的为空
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initTwoDataView(View content, DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "initTwoDataView");

        LinearLayout twoDataLayout = ViewUtils.findViewById(content, R.id.all_data_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(twoDataLayout, View.GONE);
        LinearLayout oneDataLayout = ViewUtils.findViewById(content, R.id.one_data_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(oneDataLayout, View.VISIBLE);
        TextView twoDataNameView1 = ViewUtils.findViewById(content, R.id.first_data_name, TextView.class);
        TextView twoDataInfoView1 = ViewUtils.findViewById(content, R.id.first_data_info, TextView.class);
        TextView twoDataNameView2 = ViewUtils.findViewById(content, R.id.second_data_name, TextView.class);
        TextView twoDataInfoView2 = ViewUtils.findViewById(content, R.id.second_data_info, TextView.class);

        LinearLayout weatherLayout = ViewUtils.findViewById(content, R.id.weather_layout, LinearLayout.class);
        LinearLayout exchangLayout = ViewUtils.findViewById(content, R.id.exchange_layout, LinearLayout.class);
        TextView weatherTitle = ViewUtils.findViewById(content, R.id.weather_title, TextView.class);
        TextView weatherInfoView = ViewUtils.findViewById(content, R.id.weather_info, TextView.class);
        ImageView weatherImage = ViewUtils.findViewById(content, R.id.weather_image, ImageView.class);
        // This test relies on the null written back to the message in initWeatherPart when the
        // formatted weather was empty.
        if (StringUtils.isEmpty(message.getWeatherInfo())) {
            ViewUtils.setViewVisibility(weatherLayout, View.GONE);
            ViewUtils.setTextResource(twoDataNameView1, R.string.check_in_counter);
            ViewUtils.setText(twoDataInfoView1, message.getCheckInCounter());
            ViewUtils.setTextResource(twoDataNameView2, R.string.exchange_rate);
            ViewUtils.setText(twoDataInfoView2, message.getExchangeRate());
        } else if (StringUtils.isEmpty(message.getExchangeRate())) {
            ViewUtils.setViewVisibility(exchangLayout, View.GONE);
            ViewUtils.setTextResource(twoDataNameView1, R.string.check_in_counter);
            ViewUtils.setText(twoDataInfoView1, message.getCheckInCounter());

            ViewUtils.setViewVisibility(weatherLayout, View.VISIBLE);
            ViewUtils.setTextResource(weatherTitle, R.string.weather);
            ViewUtils.setText(weatherInfoView, message.getWeatherInfo());

            loadWeatherIcon(weatherImage, message.getWeatherType());
        } else {
            ViewUtils.setViewVisibility(exchangLayout, View.GONE);
            ViewUtils.setTextResource(twoDataNameView1, R.string.exchange_rate);
            ViewUtils.setText(twoDataInfoView1, message.getExchangeRate());

            ViewUtils.setViewVisibility(weatherLayout, View.VISIBLE);
            ViewUtils.setTextResource(weatherTitle, R.string.weather);
            ViewUtils.setText(weatherInfoView, message.getWeatherInfo());

            loadWeatherIcon(weatherImage, message.getWeatherType());
        }
    }

    /**
     * 天气栏的信息都有数据
     *
     * @param content 内容布局
     * @param message 消息
     */
    private void initAllDataView(View content, DepartureBeforeDialogMessage message) {
        Logger.d(TAG, "initAllDataView");

        LinearLayout oneDataLayout = ViewUtils.findViewById(content, R.id.one_data_layout, LinearLayout.class);
        ViewUtils.setViewVisibility(oneDataLayout, View.GONE);
        RelativeLayout threeDataLayout = ViewUtils.findViewById(content, R.id.all_data_layout, RelativeLayout.class);
        ViewUtils.setViewVisibility(threeDataLayout, View.VISIBLE);
        TextView checkInCounter = ViewUtils.findViewById(content, R.id.all_check_in_counter, TextView.class);
        TextView exchangeRate = ViewUtils.findViewById(content, R.id.all_exchange_rate, TextView.class);
        TextView weatherInfoView = ViewUtils.findViewById(content, R.id.all_weather_info, TextView.class);
        ImageView weatherImage = ViewUtils.findViewById(content, R.id.all_weather_image, ImageView.class);

        ViewUtils.setText(checkInCounter, message.getCheckInCounter());
        ViewUtils.setText(exchangeRate, message.getExchangeRate());
        ViewUtils.setText(weatherInfoView, message.getWeatherInfo());
        loadWeatherIcon(weatherImage, message.getWeatherType());
    }

    /**
     * Resolves the icon address for the weather type and hands it to PicassoFacade.load2 together
     * with the target view; the address may be null when no icon entry matches.
     */
    private void loadWeatherIcon(ImageView imageView, int weatherType) {
        String localWeatherIcon = getWeatherIconUrl(weatherType);
        PicassoFacade.load2(localWeatherIcon, imageView);
    }

    /**
     * When the weather cache holds data, only its icon list is searched, and the raw preset is not
     * consulted even if nothing matches. The loop does not stop at a match, so if several entries
     * share the type, the last one's URL is kept. Without cache data, the URL comes from the
     * preset lookup.
     */
    private String getWeatherIconUrl(int type) {
        String url = null;
        LocalWeatherCacheData cacheData = (LocalWeatherCacheData) LocalWeatherCache.getInstance().getCacheData();
        Logger.d(TAG, "cacheData = " + cacheData + ";weatherType = " + type);
        if (cacheData == null) {
            url = getLocalWeatherIconInfo(type).getImageUrl();
        } else {
            for (WeatherIconInfo info : cacheData.getWeatherIconInfos()) {
                if (info.getType() == type) {
                    url = info.getImageUrl();
                }
            }
        }
        Logger.d(TAG, "URL: " + url);
        return url;
    }

    /**
     * Reads the raw preset as a JSON array whose elements are JSON strings, decodes each element,
     * and returns the first whose type matches. If the preset is empty, nothing matches or parsing
     * throws, it returns the empty WeatherIconInfo created at the start.
     */
    private WeatherIconInfo getLocalWeatherIconInfo(int weatherType) {
        WeatherIconInfo iconInfo = new WeatherIconInfo();
        String presetData = ResUtils.getRawString(R.raw.weather_icon_preset);

        if (!TextUtils.isEmpty(presetData)) {
            try {
                JSONArray jsonArray = new JSONArray(presetData);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    String json = jsonArray.getString(i);
                    WeatherIconInfo decode = WeatherIconInfo.decode(json);
                    if (decode.getType() == weatherType) {
                        iconInfo = decode;
                        Logger.d(TAG, "local URL :" + iconInfo.getImageUrl());
                        break;
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "getWeatherPresetData JSONException.");
            }
        }
        return iconInfo;
    }

    /**
     * 格式化时间信息
     *
     * @param time 时间
     * @return 格式化后的时间
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sdf.format(time);
    }
}
