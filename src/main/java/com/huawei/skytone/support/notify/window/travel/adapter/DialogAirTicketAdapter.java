/*
 * Fills the single flight card of a pre-departure travel dialog from a
 * DepartureBeforeDialogMessage restored from the adapter's group item. Binding first sets the
 * fixed title row. initFlightPart then writes times, places, airline and date, and
 * initFlightOtherInfo counts how many of three optional fields (check-in counter, exchange rate,
 * weather) are non-empty. That count picks a three-column row, a two-line layout with an optional
 * weather part, or a single line; with none, the whole block is hidden. Weather icon URLs come
 * from the cached weather icon list when a cache exists, otherwise from a JSON array bundled as a
 * raw resource, and are loaded through GlideFacade.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.imageloader.GlideFacade;
import com.huawei.skytone.service.cache.CacheService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.LocalWeatherCacheData;
import com.huawei.skytone.support.data.model.WeatherIconInfo;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.model.DialogAirTicketGroupItem;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;
import com.huawei.skytone.widget.recyclerview.adapter.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Both type parameters are the same group item: onCreateData hands it back unchanged, and getData
 * returns it at bind time.
 */
public class DialogAirTicketAdapter extends BaseAdapter<DialogAirTicketGroupItem, DialogAirTicketGroupItem> {

    private static final String TAG = "DialogAirTicketAdapter";

    /**
     * NO_DATA to ALL_HAVE_DATA are the possible counts of non-empty optional fields, which
     * initFlightOtherInfo switches on to choose a layout.
     */
    private static final int NO_DATA = 0;

    private static final int HAVE_ONE_DATA = 1;

    private static final int HAVE_TWO_DATA = 2;

    private static final int ALL_HAVE_DATA = 3;

    /**
     * Number of optional fields checked (check-in counter, exchange rate, weather); each empty one
     * lowers the count by 1.
     */
    private static final int TICKET_INFO_NUM = 3;

    /**
     * Returned by getItemCount, so the adapter always reports exactly one card.
     */
    protected static final int SINGLE = 1;

    @NonNull
    @Override
    public ViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same ticket layout, since there is only ever one item.
        return ViewHolderEx.get(parent, R.layout.dialog_travel_native_ticker_layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderEx holder, int position) {
        if (holder == null) {
            Logger.e(TAG, "onBindViewHolder holder is null");
            return;
        }

        // position is ignored: with a single item, the whole group item is bound each time.
        DialogAirTicketGroupItem airTicketGroupItem = getData();

        if (airTicketGroupItem == null) {
            Logger.e(TAG, "onBindViewHolder groupItem is null");
            return;
        }

        ViewUtils.setImageResource(holder.getView(R.id.title_icon, ImageView.class), R.drawable.ic_logo_airplane);
        ViewUtils.setText(holder.getView(R.id.title_content, TextView.class),
            ResUtils.getString(R.string.dialog_air_title));
        ViewUtils.setViewVisibility(holder.getView(R.id.ic_arrow, ImageView.class), View.GONE);

        // Each of the two helpers calls restoreNotifyMessage on its own and checks the result for
        // null, so a missing message leaves that part of the card unset.
        initFlightPart(holder, airTicketGroupItem);
        initFlightOtherInfo(holder, airTicketGroupItem);
    }

    @Override
    protected DialogAirTicketGroupItem onCreateData(DialogAirTicketGroupItem ticketGroupItem) {
        return ticketGroupItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return SINGLE;
    }

    /**
     * The departure time feeds two views: the HH:mm clock text and the date line below.
     */
    private void initFlightPart(ViewHolderEx holder, DialogAirTicketGroupItem groupItem) {
        if (holder == null || groupItem == null) {
            Logger.e(TAG, "initFlightPart, holder or groupItem is null");
            return;
        }

        DepartureBeforeDialogMessage dialogMessage = groupItem.restoreNotifyMessage();
        if (dialogMessage == null) {
            Logger.e(TAG, "initFlightPart, DepartureBeforeDialogMessage is null");
            return;
        }

        ViewUtils.setText(holder.getView(R.id.air_departure_time, TextView.class),
            formatTime(dialogMessage.getDepartureTime()));

        ViewUtils.setText(holder.getView(R.id.air_arrival_time, TextView.class),
            formatTime(dialogMessage.getArrivalTime()));

        ViewUtils.setText(holder.getView(R.id.air_departure_place, TextView.class),
            dialogMessage.getDeparturePlace());

        ViewUtils.setText(holder.getView(R.id.air_arrival_place, TextView.class),
            dialogMessage.getArrivalPlace());

        // Company and flight number are joined by one space, for example "Air" and "A1" show as
        // "Air A1".
        ViewUtils.setText(holder.getView(R.id.air_ticket_company, TextView.class),
            dialogMessage.getFlightCompany() + " " + dialogMessage.getFlightNumber());

        ViewUtils.setText(holder.getView(R.id.air_ticket_data, TextView.class),
            formatTimeToYmd(dialogMessage.getDepartureTime()));
    }

    private void initFlightOtherInfo(ViewHolderEx holder, DialogAirTicketGroupItem groupItem) {
        if (holder == null || groupItem == null) {
            Logger.e(TAG, "initFlightOtherInfo, holder or groupItem is null");
            return;
        }

        DepartureBeforeDialogMessage dialogMessage = groupItem.restoreNotifyMessage();
        if (dialogMessage == null) {
            Logger.e(TAG, "initFlightOtherInfo, DepartureBeforeDialogMessage is null");
            return;
        }

        String checkInCounter = dialogMessage.getCheckInCounter();
        String changeRate = dialogMessage.getExchangeRate();
        // The weather text is normalised and written back into the message before the count. The
        // layout methods below therefore read the "a/b" form through getWeatherInfo, not the raw
        // value.
        String weatherInfo = getFormattedWeatherInfo(dialogMessage.getWeatherInfo());
        dialogMessage.setWeatherInfo(weatherInfo);

        // Example: counter "B12", empty exchange rate, weather "Sunny,25" gives 3 - 1 = 2, so
        // initTwoDataView runs and takes its counter-plus-weather branch.
        int ticketInfoNum = TICKET_INFO_NUM;
        if (StringUtils.isEmpty(checkInCounter)) {
            --ticketInfoNum;
        }

        if (StringUtils.isEmpty(changeRate)) {
            --ticketInfoNum;
        }

        if (StringUtils.isEmpty(weatherInfo)) {
            dialogMessage.setWeatherInfo(null);
            --ticketInfoNum;
        }

        String dataFrom = dialogMessage.getDataFrom();
        ViewUtils.setText(holder.getView(R.id.data_from, TextView.class), dataFrom);

        View flightOtherInfoView = holder.getView(R.id.flight_other_layout, View.class);
        // Shown before the switch, so a block hidden by an earlier bind reappears; the NO_DATA and
        // default cases hide it again.
        ViewUtils.setViewVisibility(flightOtherInfoView, View.VISIBLE);

        Logger.d(TAG, "checkInCounter: " + checkInCounter + ";changeRate: " + changeRate + ";weatherInfo: "
            + weatherInfo + ";ticketInfoNum = " + ticketInfoNum);

        // Three decrements from 3 can only give 0 to 3, so the default case is not reached; it
        // hides the block the same way NO_DATA does.
        switch (ticketInfoNum) {
            case ALL_HAVE_DATA:
                initAllDataView(holder, dialogMessage);
                break;
            case HAVE_TWO_DATA:
                initTwoDataView(holder, dialogMessage);
                break;
            case HAVE_ONE_DATA:
                initOneDataView(holder, dialogMessage);
                break;
            case NO_DATA:
                ViewUtils.setViewVisibility(flightOtherInfoView, View.GONE);
                break;
            default:
                ViewUtils.setViewVisibility(flightOtherInfoView, View.GONE);
        }
    }

    /**
     * Single-field layout on two_part_layout. The check-in counter wins over the exchange rate;
     * when both are empty, the count of one means weather is the present field.
     */
    private void initOneDataView(ViewHolderEx holder, DepartureBeforeDialogMessage dialogMessage) {
        ViewUtils.setViewVisibility(holder.getView(R.id.two_part_layout, LinearLayout.class),
            View.VISIBLE);
        ViewUtils.setViewVisibility(holder.getView(R.id.three_part_layout, View.class),
            View.GONE);

        TextView lineTitleTextView = holder.getView(R.id.two_part_title, TextView.class);
        TextView lineContentTextView = holder.getView(R.id.two_part_content, TextView.class);

        String checkInCounter = dialogMessage.getCheckInCounter();
        String changeRate = dialogMessage.getExchangeRate();
        int weatherType = dialogMessage.getWeatherType();
        if (!StringUtils.isEmpty(checkInCounter)) {
            ViewUtils.setText(lineTitleTextView, R.string.check_in_counter);
            ViewUtils.setText(lineContentTextView, dialogMessage.getCheckInCounter());
        } else if (!StringUtils.isEmpty(changeRate)) {
            ViewUtils.setText(lineTitleTextView, R.string.exchange_rate);
            ViewUtils.setText(lineContentTextView, dialogMessage.getExchangeRate());
        } else {
            // Weather-only case: both text lines are hidden, and the weather part, its title and
            // its content are start-aligned.
            ViewUtils.setViewVisibility(holder.getView(R.id.part_one, LinearLayout.class), View.GONE);
            ViewUtils.setViewVisibility(holder.getView(R.id.part_two, LinearLayout.class), View.GONE);

            LinearLayout weatherLayout = holder.getView(R.id.part_weather, LinearLayout.class);
            if (weatherLayout != null) {
                weatherLayout.setGravity(Gravity.START);
            }

            TextView weatherTitleTextView = holder.getView(R.id.two_part_weather_title, TextView.class);
            if (weatherTitleTextView != null) {
                weatherTitleTextView.setGravity(Gravity.START);
            }

            ViewUtils.setText(weatherTitleTextView, R.string.local_weather);
            TextView weatherContentTextView = holder.getView(R.id.two_part_weather_content, TextView.class);
            if (weatherContentTextView != null) {
                weatherContentTextView.setGravity(Gravity.START);
            }
            ViewUtils.setText(weatherContentTextView, dialogMessage.getWeatherInfo());
            loadWeatherImage(holder.getView(R.id.two_part_weather_img, ImageView.class), weatherType);
        }
    }

    /**
     * Two-field layout, where the present pair is inferred from what is missing. With empty
     * weather, counter and exchange rate fill the two lines. With an empty exchange rate, the
     * counter goes on the top line next to the weather part. Otherwise the counter must be the
     * empty field, so the exchange rate goes on top next to the weather part.
     */
    private void initTwoDataView(ViewHolderEx holder, DepartureBeforeDialogMessage dialogMessage) {
        ViewUtils.setViewVisibility(holder.getView(R.id.three_part_layout, View.class),
            View.GONE);
        ViewUtils.setViewVisibility(holder.getView(R.id.two_part_layout, LinearLayout.class),
            View.VISIBLE);

        TextView topLineTitleTextView = holder.getView(R.id.two_part_title, TextView.class);
        TextView topLineContentTextView = holder.getView(R.id.two_part_content, TextView.class);
        TextView bottomLineTitleTextView = holder.getView(R.id.two_part_second_title, TextView.class);
        TextView bottomLineContentTextView = holder.getView(R.id.two_part_second_content, TextView.class);
        LinearLayout weatherPartLayout = holder.getView(R.id.part_weather, LinearLayout.class);
        LinearLayout secondLineLayout = holder.getView(R.id.part_two, LinearLayout.class);
        TextView weatherTitleTextView = holder.getView(R.id.two_part_weather_title, TextView.class);
        TextView weatherContentTextView = holder.getView(R.id.two_part_weather_content, TextView.class);
        ImageView weatherImageView = holder.getView(R.id.two_part_weather_img, ImageView.class);

        String weatherInfo = dialogMessage.getWeatherInfo();
        int weatherType = dialogMessage.getWeatherType();
        if (StringUtils.isEmpty(weatherInfo)) {
            ViewUtils.setViewVisibility(weatherPartLayout, View.GONE);
            ViewUtils.setText(topLineTitleTextView, R.string.check_in_counter);
            ViewUtils.setText(topLineContentTextView, dialogMessage.getCheckInCounter());

            ViewUtils.setText(bottomLineTitleTextView, R.string.exchange_rate);
            ViewUtils.setText(bottomLineContentTextView, dialogMessage.getExchangeRate());
        } else if (StringUtils.isEmpty(dialogMessage.getExchangeRate())) {
            ViewUtils.setViewVisibility(secondLineLayout, View.GONE);
            ViewUtils.setText(topLineTitleTextView, R.string.check_in_counter);
            ViewUtils.setText(topLineContentTextView, dialogMessage.getCheckInCounter());

            ViewUtils.setViewVisibility(weatherPartLayout, View.VISIBLE);
            ViewUtils.setText(weatherTitleTextView, R.string.local_weather);
            ViewUtils.setText(weatherContentTextView, dialogMessage.getWeatherInfo());
            loadWeatherImage(weatherImageView, weatherType);
        } else {
            ViewUtils.setViewVisibility(secondLineLayout, View.GONE);
            ViewUtils.setText(topLineTitleTextView, R.string.exchange_rate);
            ViewUtils.setText(topLineContentTextView, dialogMessage.getExchangeRate());

            ViewUtils.setViewVisibility(weatherPartLayout, View.VISIBLE);
            ViewUtils.setText(weatherTitleTextView, R.string.local_weather);
            ViewUtils.setText(weatherContentTextView, dialogMessage.getWeatherInfo());
            loadWeatherImage(weatherImageView, weatherType);
        }
    }

    /**
     * All three fields are present: the three-column layout is shown and the two-line layout
     * hidden, so no per-field visibility is needed.
     */
    private void initAllDataView(ViewHolderEx holder, DepartureBeforeDialogMessage dialogMessage) {
        ViewUtils.setViewVisibility(holder.getView(R.id.two_part_layout, LinearLayout.class),
            View.GONE);
        // three_part_layout is looked up as a plain View here, as in the other branches.
        ViewUtils.setViewVisibility(holder.getView(R.id.three_part_layout, View.class),
            View.VISIBLE);

        TextView counterContentTextView = holder.getView(R.id.check_in_counter_value, TextView.class);
        TextView exchangeContentTextView = holder.getView(R.id.exchange_rate_value, TextView.class);
        TextView weatherInfoTextView = holder.getView(R.id.third_part_weather_info, TextView.class);
        ImageView weatherImage = holder.getView(R.id.third_part_weather_image, ImageView.class);

        ViewUtils.setText(counterContentTextView, dialogMessage.getCheckInCounter());
        ViewUtils.setText(exchangeContentTextView, dialogMessage.getExchangeRate());
        ViewUtils.setText(weatherInfoTextView, dialogMessage.getWeatherInfo());

        loadWeatherImage(weatherImage, dialogMessage.getWeatherType());
    }

    /**
     * Strips every space, splits on commas and joins the first two pieces with a slash, for
     * example " Sunny , 18~25 , x" becomes "Sunny/18~25"; extra pieces are dropped. Returns null
     * for empty input, a single piece, or an empty first or second piece.
     */
    private String getFormattedWeatherInfo(String weatherInfo) {
        if (StringUtils.isEmpty(weatherInfo)) {
            Logger.w(TAG, "weather info is null");
            return null;
        }
        String[] weatherData = weatherInfo.replaceAll(" ", "").split(",");
        // String.split drops trailing empty strings, so input of commas only, such as ",,", yields
        // an empty array and is returned unchanged.
        if (ArrayUtils.isEmpty(weatherData)) {
            return weatherInfo;
        }

        // Input such as "Sunny" or "Sunny," splits into a single element and is rejected.
        if (weatherData.length < 2) {
            Logger.w(TAG, "There are no two weather data");
            return null;
        }

        // Leading empty strings are kept by split, so ",25" yields ["", "25"] and fails here.
        for (int i = 0; i < 2; i++) {
            if (StringUtils.isEmpty(weatherData[i])) {
                Logger.w(TAG, "One of the two data is null");
                return null;
            }
        }

        return weatherData[0] + "/" + weatherData[1];
    }

    /**
     * getURL can return null when no icon matches the type; that value is passed to GlideFacade as
     * is.
     */
    private void loadWeatherImage(ImageView view, int iconType) {
        String url = getURL(iconType);
        GlideFacade.loadCommonImage(url, view);
    }

    private String getURL(int iconType) {
        // The weather cache is fetched through Hive routing to CacheService; a null result
        // switches the lookup to the bundled raw data.
        LocalWeatherCacheData cacheData = Hive.INST.route(CacheService.class).getWeatherCacheDataWithoutCheck();
        Logger.d(TAG, "cacheData = " + cacheData + ";weatherType = " + iconType);
        String imageUrl = null;
        // 这里判断如果缓存为空，那么取本地数据，本地数据中查找
        if (cacheData == null) {
            WeatherIconInfo iconInfo = getLocalData(iconType);
            imageUrl = iconInfo.getImageUrl();
        } else {// 不为空，那么在缓存中查找
            List<WeatherIconInfo> iconInfoList = cacheData.getWeatherIconInfos();
            // The loop does not break, so when several entries share a type, the last one's URL is
            // used. When none match, imageUrl stays null and the bundled data is not consulted.
            for (WeatherIconInfo iconInfo : iconInfoList) {
                if (iconInfo.getType() == iconType) {
                    imageUrl = iconInfo.getImageUrl();
                }
            }
        }
        Logger.d(TAG, "URL: " + imageUrl);
        return imageUrl;
    }

    /**
     * Never returns null: it gives the first entry in the raw JSON array whose type matches, or
     * else a new empty WeatherIconInfo. The same empty result comes back when the resource is
     * empty or fails to parse, so getURL can call getImageUrl on it without a null check.
     */
    private WeatherIconInfo getLocalData(int iconType) {
        WeatherIconInfo localIconInfo = new WeatherIconInfo();
        String weatherResult = ResUtils.getRawString(R.raw.weather_icon);
        if (TextUtils.isEmpty(weatherResult)) {
            return localIconInfo;
        }
        try {
            JSONArray weatherArray = new JSONArray(weatherResult);
            int arrayLength = weatherArray.length();
            for (int i = 0; i < arrayLength; i++) {
                // Each array element is read as a string and decoded on its own by
                // WeatherIconInfo.decode.
                WeatherIconInfo iconInfo = WeatherIconInfo.decode(weatherArray.getString(i));
                if (iconInfo.getType() == iconType) {
                    Logger.d(TAG, "local URL :" + iconInfo.getImageUrl());
                    return iconInfo;
                }
            }
        } catch (JSONException exception) {
            // A parse error ends the search at that element, and the empty info below is returned.
            Logger.e(TAG, "getWeatherPresetData JSONException.");
        }
        return localIconInfo;
    }

    /**
     * Treats time as epoch milliseconds and formats it as a 24-hour clock in the default time
     * zone, for example 14:05. The long is boxed because DateFormat.format takes an Object; an
     * IllegalArgumentException yields an empty string.
     */
    private String formatTime(long time) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return formatter.format(Long.valueOf(time));
        } catch (IllegalArgumentException exception) {
            Logger.e(TAG, "formatTime" + exception.getMessage());
        }
        return "";
    }

    /**
     * Same conversion as formatTime, but as year/month/day without zero padding, so one-digit
     * months and days show a single digit; on IllegalArgumentException it returns an empty string.
     */
    private String formatTimeToYmd(long time) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d", Locale.CHINA);
            return formatter.format(Long.valueOf(time));
        } catch (IllegalArgumentException exception) {
            Logger.e(TAG, "formatTimeToYmd" + exception.getMessage());
        }
        return "";
    }

}
