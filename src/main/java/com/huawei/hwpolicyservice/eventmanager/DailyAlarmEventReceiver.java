/*
 * Schedules a daily wake-up alarm at a time of day read from the first registered event and, on
 * each firing, reports every registered event to the event client. start parses the time, builds a
 * broadcast PendingIntent for DAILY_ALARM_EVENT_ACTION, sets a repeating RTC_WAKEUP alarm and
 * registers MyReceiver with BroadcastDispatcher for the same action; stop reverses these steps.
 * All events share this one alarm, and OutReceiver accepts only the alarm action.
 */
package com.huawei.hwpolicyservice.eventmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.huawei.hwpolicyservice.BroadcastDispatcher;
import com.huawei.hwpolicyservice.receiver.BaseHwPolicyReceiver;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

  public class DailyAlarmEventReceiver extends EventReceiver {
    private static final String PACKAGE_NAME = "com.huawei.skytone";
    static final String TYPE = "dailyAlarm";
    private static final String DAILY_ALARM_EVENT_ACTION = "com.huawei.hwpolicyservice.action.DAILY_ALARM_EVENT";
    /**
     * Key of the data entry that holds the time of day as H<hour>M<minute>, for example H08M30.
     */
    private static final String DAILY_ALARM_EVENT_TIME_KEY = "time";

    private static final String TAG = "SkytonePolicyService, DailyAlarmEventReceiver";

    /**
     * These fields are set by start and kept so that stop can unregister the same receiver and
     * cancel the same PendingIntent.
     */
    private Context mCtx = null;
    private AlarmManager mAlarmManager = null;
    private PendingIntent mPendingIntent = null;
    private MyReceiver mReceiver = null;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Returns today's date at the hour and minute of the first event's time, with seconds set to
     * zero. It returns null when there is no event, no data or no time entry, or when the text
     * doesn't match the pattern. For H08M30 the parsed Date holds 08:30 on the epoch day; only its
     * hour and minute are copied onto the current date, which gives today at 08:30:00. A time that
     * has already passed today is not moved to tomorrow.
     */
    private Calendar getTriggerTime() {
        Logger.i(TAG, "getTriggerTime enter. ");
        List<EventData> events = getEvents();
        if (events.size() <= 0) {
            Logger.e(TAG, "DailyAlarmEventReceiver: event data size is zero");
            return null;
        }
        EventData dailyAlarmEventData = events.get(0);
        NamedValues data = dailyAlarmEventData.getData();
        if (data == null) {
            Logger.e(TAG, "DailyAlarmEventReceiver: getData failed");
            return null;
        }
        String timeString = data.getString(DAILY_ALARM_EVENT_TIME_KEY);
        if (timeString == null) {
            Logger.e(TAG, "DailyAlarmEventReceiver: get time failed");
            return null;
        }

        // SimpleDateFormat is lenient by default, so H25M00 rolls over to 01:00 instead of failing
        // to parse.
        SimpleDateFormat format = new SimpleDateFormat("'H'HH'M'mm", Locale.ENGLISH);
        Date timeDate;
        try {
            timeDate = format.parse(timeString);
        } catch (ParseException e) {
            Logger.e(TAG, "DailyAlarmEventReceiver: time is invalid");
            return null;
        }

        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.setTime(timeDate);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, tmpCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, tmpCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Logger.i(TAG, "DailyAlarmEventReceiver,time:" +  dataFormat.format(calendar.getTime()));
        return calendar;
    }

    /**
     * Each step needs the result of the one before it. Any failure logs and returns before the
     * alarm is set or MyReceiver is registered.
     */
    @Override
    void start() {
        Calendar calendar = getTriggerTime();
        if (calendar == null) {
            Logger.e(TAG, "DailyAlarmEventReceive: get trigger time error");
            return;
        }

        mCtx = getContextExtra();
        if (mCtx == null) {
            Logger.e(TAG, "DailyAlarmEventReceiver: context is null");
            return;
        }

        Intent intent = new Intent();
        // Limiting the intent to PACKAGE_NAME keeps the alarm broadcast inside that package.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction(DAILY_ALARM_EVENT_ACTION);
        mPendingIntent = PendingIntent.getBroadcast(mCtx,
                0, intent, 0);
        if (mPendingIntent == null) {
            Logger.e(TAG, "DailyAlarmEventReceiver: get pending intent error");
            return;
        }

        mAlarmManager = (AlarmManager)mCtx.getSystemService(Context.ALARM_SERVICE);
        if (null == mAlarmManager) {
            Logger.e(TAG, "DailyAlarmEventReceiver: get alarm service failed");
            return;
        }
        // first trigger at the configured time of day, then repeat every 24 hours
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY , mPendingIntent);

        mReceiver = new MyReceiver();
        BroadcastDispatcher.instance().register(mReceiver, DAILY_ALARM_EVENT_ACTION);
        Logger.i(TAG, "DailyAlarmEventReceiver Started");
    }

    /**
     * Cancels the alarm only when start got as far as creating it, then clears every field so that
     * start can run again.
     */
    @Override
    void stop() {
        BroadcastDispatcher.instance().unregister(mReceiver, DAILY_ALARM_EVENT_ACTION);
        if (null != mAlarmManager && null != mPendingIntent) {
            mAlarmManager.cancel(mPendingIntent);
            Logger.d(TAG, "DailyAlarmEventReceiver: Alarm cancelled");
        }
        mAlarmManager = null;
        mPendingIntent = null;
        mReceiver = null;
        mCtx = null;
        Logger.i(TAG, "DailyAlarmEventReceiver Stopped");
    }

    /**
     * Extra events are still added; they all fire on the one alarm, whose time comes from the
     * first event.
     */
    @Override
    public synchronized boolean addEvent(EventData event) {
        if (getEvents().size() > 0) {
            Logger.w(TAG, "DailyAlarmEventReceiver: more than one event will share alarm");
        }
        return super.addEvent(event);
    }

    /**
     * On each alarm broadcast, passes the extra of every registered event, wrapped in
     * PolicyExtraValues, to the client. With no client the firing is dropped, not queued.
     */
    class MyReceiver implements BroadcastDispatcher.BroadcastHandler {
        private MyReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "DailyAlarm triggered: " + intent.getAction());
            EventManager.EventClient client = getClient();
            List<EventData> events = getEvents();
            if (null == client || null == events) {
                Logger.e(TAG, "Get events error : daily alarm events is null or client is null.");
                return;
            }
            for (EventData evt : events) {
                client.newEvent(new PolicyExtraValues(evt.getExtra()));
            }
        }
    }

    /**
     * Accepts only a non-empty action equal to DAILY_ALARM_EVENT_ACTION.
     */
    @Keep
    public static class OutReceiver extends BaseHwPolicyReceiver {
        public boolean isLegal(String action) {
            return !StringUtils.isEmpty(action)
                    && DAILY_ALARM_EVENT_ACTION.equals(action);
        }
    }
}
