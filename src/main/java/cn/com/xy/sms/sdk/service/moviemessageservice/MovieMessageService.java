/*
 * Serves movie details attached to a message. It checks the ScrollData cache first, then the
 * per-message queue. Only when the list is not scrolling does it submit a MovieMessageParseTask to
 * the parse pool, and it sends a status code to the callback at once. Results are stored in and
 * read from the MovieMessageManager table, keyed by movie_name. updateMoviePreview allows at most
 * one background refresh per ten minutes, measured against the LATEST_UPDATE_LONG stamp that
 * movieMessageNetBatch sets.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.entity.MovieMessageManager;
import cn.com.xy.sms.sdk.db.entity.MovieMessageEntity;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.thread.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieMessageService {
	// minimum interval between two background refreshes
	private static final long CYCLE_LONG = 1000 * 60 * 10;
	
	private static final String TAG = "MovieMessageService";
	
	private static long LATEST_UPDATE_LONG = 0;
	
	public static void executeRunnable(Runnable run) {
		ThreadPoolManager.updatePool.execute(run);
	}
	
	public static void getMovieMessageData(String scene, String msgId,
			String movieName, Map<String, String> ext, SdkCallBack callBack,boolean isScrolling) {
		try {
			if (StringUtils.isNull(scene)
					|| StringUtils.isNull(msgId) || StringUtils.isNull(movieName) ) {
				XyUtil.doXycallBackResult(callBack, -6, "param error", scene, 32);
				return;
			}

			String cacheKey = scene+ movieName;
			ScrollData scrollData = ScrollData.forMessage(msgId);

			JSONObject isDomSection = scrollData.movieMessageCache.get(cacheKey);// 内存取一下
			if (isDomSection != null) {
				// Unlike the express path, a cache hit here starts no refresh.
				XyUtil.doXycallBackResult(callBack, 0, isDomSection, scene, 32);
			} else if (scrollData.movieMessageQueue.contains(cacheKey)) {
				XyUtil.doXycallBackResult(callBack, -7, "in queue", scene, 32);
			} else if(!isScrolling){
				// The key is queued before the task is submitted, so a repeat call during parsing
				// is answered "in queue".
				scrollData.movieMessageQueue.add(cacheKey);

				XyUtil.doXycallBackResult(callBack, -2, "need parse", scene, 32);
				ThreadPoolManager.getParsePool().execute(
						new MovieMessageParseTask(scene, msgId, movieName,scrollData,cacheKey, callBack, ext));
			}else{
				XyUtil.doXycallBackResult(callBack, -4, "is scrolling", scene, 32);
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Builds {"movies":[name]} and returns the empty string if JSON building fails.
	 */
	public static String getMovieMessageReq(String movieName) {
		String param = "";
		try {
			JSONArray cardNameArray = new JSONArray();
			cardNameArray.put(movieName);
			JSONObject reqObject = new JSONObject();
			reqObject.put("movies", cardNameArray);
			param = reqObject.toString();
		} catch (Exception e) {
		}
		return param;
	}
	
	/**
	 * 开始批量查询电影信息
	 */
	public static void movieMessageNetBatch(
			String movieName,Map<String, String> ext) {
		if (StringUtils.isNull(movieName)) {
			return;
		}
		try {
			String param = getMovieMessageReq(movieName);
			if (!StringUtils.isNull(param)) {
				NetUtil.requestNewTokenIfNeed(null);
				NetUtil.executeServiceHttpRequest("messagemovie",
						param, ext,new MovieMessageBatchCallback(movieName));
			}
		}
		catch (Throwable e) {
		}finally{
			// The time is set even when the body was empty or the request threw.
			synchronized (MovieMessageService.class) {
				LATEST_UPDATE_LONG = System.currentTimeMillis();
			}
		}
	}

	static void persistData(String movie_name, JSONObject object) {
		try {
			MovieMessageEntity xyMovieMessageBean = new MovieMessageEntity();
			xyMovieMessageBean.setMovieName(movie_name);
			// A "status" key in the response means no movie data. The row gets status 1, and the
			// JSON gains the name and a placeholder description before it is saved.
			if (object.has("status")) {// 代表没有电影信息数据
				xyMovieMessageBean.setStatus(1L);
				object.put("name", movie_name);
				object.put("dec", "暂无数据");
			} else {
				xyMovieMessageBean.setStatus(0L);
			}
			xyMovieMessageBean.setResultJson(object.toString());
			xyMovieMessageBean.setUpdateTime(System.currentTimeMillis());// 设置时间
			MovieMessageManager manager = MovieMessageManager.getInstance();
			ContentValues values = xyMovieMessageBean.toContentValues();
			// Inserts or updates by movie_name, so a later result for the same name replaces the
			// earlier row.
			manager.insertOrUpdate("movie_name=?",new String[] { movie_name },values);
		} catch (Exception e) {
		}
	}

	static JSONObject readMovieMessageResultFromDb(String scene,
			String currentMovieName, String bid) {
		JSONObject result = null;
		// Both scene and bid must be set. The lookup uses bid as the movie name, and
		// currentMovieName plays no part.
		if (StringUtils.isNull(scene) || StringUtils.isNull(bid)) {
			return result;
		}
		MovieMessageEntity xyMovieMessageBean = (MovieMessageEntity) MovieMessageManager.getInstance().queryValidData("movie_name=?", new String[]{bid});
		if (xyMovieMessageBean != null
				&& !StringUtils.isNull(xyMovieMessageBean.getResultJson())) {
			
			try {
				JSONObject respJson = new JSONObject(
						xyMovieMessageBean.getResultJson());
				
				return respJson;
			} catch (Throwable e) {
			}
		}
		return result;
	}

	public static synchronized void updateMoviePreview(String movieName,
			Map<String, String> ext) {
		// CYCLE_LONG is 600000 ms. After a stamp at 0, calls before 600000 are ignored.
		if(System.currentTimeMillis() >= LATEST_UPDATE_LONG + CYCLE_LONG){
			executeRunnable(new MovieMessageUpdateTask(movieName, ext));
		}
	}
	
	static void requestMovieMessage(String scene, String currentMovieName,
			ScrollData scrollData, String bId, SdkCallBack callBack,Map<String, String> ext) {
		try {
			MovieMessageRequestCallback requestCallback = new MovieMessageRequestCallback(callBack, scene,
					currentMovieName,scrollData,bId);
			// Sends the same {"movies":[name]} body as getMovieMessageReq but does not set
			// LATEST_UPDATE_LONG.
			JSONObject extpara = new JSONObject();

			JSONArray cardNameArray = new JSONArray();
			cardNameArray.put(currentMovieName);
			extpara.put("movies", cardNameArray);
			NetUtil.executeServiceHttpRequest("messagemovie",
					extpara.toString(), ext, requestCallback);
		} catch (Throwable e) {
		}
	}
}
