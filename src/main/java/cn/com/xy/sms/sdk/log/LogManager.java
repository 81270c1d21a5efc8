/*
 * Wraps Android logging behind the static debug switch and sends statistics events to
 * DuoquUtils.getSdkDoAction().logInfo. The d, i, e, w and ll methods write to Log only while debug
 * is true. logForOutputParse and logOutPoint hand their arguments to ExecutorProvider's executor,
 * so the caller's thread does no statistics work. logOut(int, …) turns a parse, menu, public-info
 * or recognise-value payload into a result map, gated by an online config switch for each kind,
 * and forwards it as an event.
 */
package cn.com.xy.sms.sdk.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.com.xy.sms.sdk.db.entity.OnlineConfigManager;
import cn.com.xy.sms.sdk.executor.ExecutorProvider;
import cn.com.xy.sms.sdk.util.DuoquUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {

	/**
	 * When false, every d, e, i, w and ll overload returns before reaching android.util.Log.
	 */
	public static boolean debug = false;
	// 日志是否写文件
	public static boolean writeFileLog = false;

	// 解析结果
	public static final int LOG_OUT_BASE_PARSE = 1;
	// 解析失败日志
	public static final String KEY_LOG_OUT_ERR_LOG = "EX_PARSE_ERR_LOG";
	// 菜单解析
	public static final int LOG_OUT_MEUN_DATA = 2;
	// 公共信息
	public static final int LOG_OUT_PUBLIC_INFO = 3;
	// 识别值日志
	public static final int LOG_OUT_RECOGNISE_VALUE = 4;

	/**
	 * Created lazily by getHandler and bound to the main looper, so anything posted to it runs on
	 * the UI thread.
	 */
	private static Handler sHandler;

	/**
	 * Created on the first getSdf call with the pattern yyyy.MM.dd.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Appends a space after each argument, so ("a", "b") gives "a b " with a trailing space, and a
	 * null element adds "null ". A null array gives "".
	 */
	public static String appendStrArr(String... args) {
		if (args == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String s : args)
			sb.append(s).append(" ");
		return sb.toString();
	}

	public static void d(String toTag, String content) {
		String c = appendStrArr(content);
		if (!debug) {
			return;
		}
		Log.d(toTag, c);
	}

	public static void d(String toTag, String content, String content1) {
		String c = appendStrArr(content, content1);
		if (!debug) {
			return;
		}
		Log.d(toTag, c);
	}

	/**
	 * Takes the Throwable before the message, unlike e(tag, content, e).
	 */
	public static void d(String toTag, Throwable e, String content) {
		if (!debug) {
			return;
		}
		Log.d(toTag, content, e);
	}

	public static void e(String toTag, String content) {
		if (!debug) {
			return;
		}
		Log.e(toTag, content);
	}

	public static void e(String toTag, String content, Throwable e) {
		if (!debug) {
			return;
		}
		Log.e(toTag, content, e);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one Handler.
	 */
	private static synchronized Handler getHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	private static synchronized SimpleDateFormat getSdf() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		}
		return dateFormat;
	}

	public static void i(String toTag, String content) {
		String c = appendStrArr(content);
		if (!debug) {
			return;
		}
		Log.i(toTag, c);
	}

	public static void i(String toTag, Throwable e, String content) {
		if (!debug) {
			return;
		}
		Log.i(toTag, content, e);
	}

	/**
	 * Joins any number of arguments through appendStrArr and logs them at debug level.
	 */
	public static void ll(String toTag, String... args) {
		String c = appendStrArr(args);
		if (!debug) {
			return;
		}
		Log.d(toTag, c);
	}

	/*
	 * 统计日志方法
	 */
	/**
	 *
	 * @param logOutputFlag
	 *            LOG_OUT_BASE_PARSE / LOG_OUT_MEUN_DATA / LOG_OUT_PUBLIC_INFO / LOG_OUT_RECOGNISE_VALUE
	 * @param phoneNum
	 * @param logType
	 * @param content
	 * @param data
	 *            统计信息
	 */
	public static void logForOutputParse(final int logOutputFlag, final String phoneNum, final String logType,
			final String content, final Object data) {
		logForOutputParse(logOutputFlag, phoneNum, logType, content, data, null);
	}

	/**
	 * Only the flag, phone number, data and addInfo are passed to ParseLogTask; logType and
	 * content are not used here.
	 */
	public static void logForOutputParse(final int logOutputFlag, final String phoneNum, final String logType,
			final String content, final Object data, HashMap<String, String> addInfo) {
		ExecutorProvider.getExecutor()
				.execute(new ParseLogTask(logOutputFlag, phoneNum, data, addInfo));
	}

	/**
	 * @param logOutputFlag(输出日志类型)
	 * @param phoneNum
	 * @param data
	 *            (输出日志类型需要的数据)
	 * @param addInfo
	 *            (附加信息)
	 */
	@SuppressWarnings("unchecked")
	static void logOut(int logOutputFlag, String phoneNum, Object data, HashMap<String, String> addInfo) {
		// Any Throwable is swallowed, so a wrong data type (ClassCastException) or bad JSON ends
		// the call silently with nothing sent.
		try {
			// A null or empty phone number drops the log for every flag.
			if (TextUtils.isEmpty(phoneNum))
				return;
            /**
             * 基础解析结果
             */
            if (logOutputFlag == LOG_OUT_BASE_PARSE) {
                // Each branch is off unless its own online config key is true; the default is
                // false.
                boolean isLog = OnlineConfigManager.getBoolean("ONLINE_CONFIG_LOG_PARSE", false);
                if (!isLog)
                    return;

                // For this flag, data must be a Map<String, String>.
                Map<String, String> parseData = data == null ? null : (Map<String, String>) data;
                int result = 0;
                HashMap<String, Object> map = new HashMap<String, Object>();
                String titleNum = null;
                // Example: data null, or a map without title_num, leaves titleNum null, so result
                // becomes -1. A map with a non-empty title_num keeps result 0.
                if (parseData != null && parseData.size() > 0) {
                    result = 0;
                    titleNum = parseData.get("title_num");
                }

                // 识别号码为空时表示识别失败
                if (TextUtils.isEmpty(titleNum)) {
                    result = -1;
                } else {
                    // parseData cannot be null here, because a non-empty titleNum could only come
                    // from it.
                    String newadaction = parseData.get("NEW_ADACTION");
                    map.put("parse_title_num", titleNum);
                    map.put("parse_new_adaction", TextUtils.isEmpty(newadaction) ? "" : newadaction);
                }

                map.put("result", String.valueOf(result));
                map.put("phoneNum", phoneNum);

                // 解析异常，添加异常状态
                if (addInfo != null && addInfo.containsKey(KEY_LOG_OUT_ERR_LOG)) {
                    String errLog = addInfo.get(KEY_LOG_OUT_ERR_LOG);
                    if (!TextUtils.isEmpty(errLog)) {
                        map.put("xy_parse_state", errLog);
                    }
                }

                // Sent under tag ParseFinish with an empty event id.
                DuoquUtils.getSdkDoAction().logInfo("ParseFinish", "", map);
                /**
                 * 菜单解析结果日志
                 */
            } else if (logOutputFlag == LOG_OUT_MEUN_DATA) {
                boolean isLog = OnlineConfigManager.getBoolean("ONLINE_CONFIG_LOG_MENU", false);
                if (!isLog)
                    return;

                HashMap<String, Object> map = new HashMap<String, Object>();
                // For this flag, data must be a JSONArray. The array itself, not a copy, goes into
                // the map under menuData.
                JSONArray menDateArr = data == null ? null : (JSONArray) data;
                int result = -1;
                if (menDateArr != null && menDateArr.length() > 0) {
                    result = 0;
                    map.put("menuData", menDateArr);
                }

                map.put("result", String.valueOf(result));
                map.put("phoneNum", phoneNum);
                DuoquUtils.getSdkDoAction().logInfo("MenuData", "", map);
                /**
                 * 公共信息日志
                 */
            } else if (logOutputFlag == LOG_OUT_PUBLIC_INFO) {
                boolean isLog = OnlineConfigManager.getBoolean("ONLINE_CONFIG_PUBINFO", false);
                if (!isLog)
                    return;

                HashMap<String, Object> map = new HashMap<String, Object>();
                // For this flag, data must be a String. result is 0 only when it is non-empty.
                String publicInfo = data == null ? null : (String) data;
                int result = -1;
                if (!TextUtils.isEmpty(publicInfo)) {
                    result = 0;
                    map.put("publicInfo", publicInfo);
                }

                map.put("result", String.valueOf(result));
                map.put("phoneNum", phoneNum);
                DuoquUtils.getSdkDoAction().logInfo("PublicInfo", "", map);
                /**
                 * 识别值日志
                 */
            } else if (logOutputFlag == LOG_OUT_RECOGNISE_VALUE) {
                boolean isLog = OnlineConfigManager.getBoolean("ONLINE_CONFIG_RECOGNISE", false);
                if (!isLog)
                    return;

                HashMap<String, Object> map = new HashMap<String, Object>();
                String content = data == null ? null : (String) data;
                // The text must parse as a JSON object, otherwise JSONException reaches the catch
                // and nothing is logged. Example: "{}" parses but has length 0, so result stays
                // -1.
                JSONObject jsonValue = TextUtils.isEmpty(content) ? null : new JSONObject(content);
                int result = -1;
                if (jsonValue != null && jsonValue.length() > 0) {
                    result = 0;
                    map.put("recogniseValue", jsonValue);
                }

                map.put("result", String.valueOf(result));
                map.put("phoneNum", phoneNum);
                DuoquUtils.getSdkDoAction().logInfo("RecogniseValue", "", map);
            }
		} catch (Throwable e) {
		}
	}

	/**
	 * Runs synchronously on the caller's thread, with no debug or online config check.
	 */
	static void logOut(String tag, String eventId, Map<String, Object> data) {
		DuoquUtils.getSdkDoAction().logInfo(tag, eventId, data);
	}

	public static void logOutPoint(final String tag, final String eventId) {
		// Sends the event with null data.
		logOutPoint(tag, eventId, null);
	}

	private static void logOutPoint(final String tag, final String eventId, final Map<String, Object> data) {
		// Returns at once; LogOutTask runs later on the shared executor.
		ExecutorProvider.getExecutor().execute(new LogOutTask(tag, eventId, data));
	}

	/**
	 * Like the other level methods, logs only while debug is true.
	 */
	public static void w(String toTag, String content) {
		if (!debug) {
			return;
		}
		Log.w(toTag, content);
	}

	public static void w(String toTag, String content, Throwable e) {
		if (!debug) {
			return;
		}
		Log.w(toTag, content, e);
	}

}
