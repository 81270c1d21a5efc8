/*
 * Serves express tracking data for a message. It answers from the per-message ScrollData cache
 * when it can; otherwise it queues an ExpressInfoParseTask on the parse pool and reports a status
 * code to the callback at once. Network calls go through NetUtil to "express2" for the batch path
 * or "life/express/query" for the single path. LATEST_UPDATE_LONG is shared by both paths and
 * throttles refreshes to one per minute.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.thread.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressInfoService {

	// minimum interval between two background refreshes
	private static final long CYCLE_LONG = 1000 * 60;
	
	private static final String TAG = "ExpressInfoService";
	
	/**
	 * Holds the time of the last network attempt and starts at 0, so the first refresh check
	 * passes. Writes hold the class monitor, which is the same lock the synchronized
	 * updateExpressInfo holds while reading it.
	 */
	private static long LATEST_UPDATE_LONG = 0;
	
	public static void executeRunnable(Runnable run) {
		ThreadPoolManager.updatePool.execute(run);
	}
	
	/**
	 * Wraps the id as {"data":[id]}. A JSON failure returns the empty string, which
	 * ExpressInfoNetBatch treats as nothing to send.
	 */
	public static String getExpressInfoReq(String city_code) {
		String param = "";
		try {
			JSONArray cardNameArray = new JSONArray();
			cardNameArray.put(city_code);
			JSONObject reqObject = new JSONObject();
			reqObject.put("data", cardNameArray);
			param = reqObject.toString();
		} catch (Exception e) {
		}
		return param;
	}
	
	/**
	 * 开始批量查询快递信息
	 */
	public static void ExpressInfoNetBatch(String scene, String bId,
			ScrollData scrollData, String key, SdkCallBack callBack,Map<String, String> ext) {
		if (StringUtils.isNull(bId)) {
			return;
		}
		try {
			String param = getExpressInfoReq(bId);
			if (!StringUtils.isNull(param)) {
				NetUtil.requestNewTokenIfNeed(null);
				NetUtil.executeServiceHttpRequest("express2",
						param, ext,new ExpressInfoBatchCallback(bId, scrollData,key, callBack,scene));
			}
		}
		catch (Throwable e) {
		}finally{
			// The time is set in finally, so a skipped or failed request still delays the next
			// refresh by a full cycle.
			synchronized (ExpressInfoService.class) {
				LATEST_UPDATE_LONG = System.currentTimeMillis();
			}
		}
	}

	public static void getExpressInfoData(String scene, String msgId,
			String bid, Map<String, String> ext, SdkCallBack callBack,boolean isScrolling) {
		try {
			if (StringUtils.isNull(scene)
					|| StringUtils.isNull(msgId) || StringUtils.isNull(bid) ) {
				XyUtil.doXycallBackResult(callBack, -6, "param error", scene, 36);
				return;
			}

			// Joins scene and bid with no separator, so each scene keeps its own entry for the
			// same bid.
			String cacheKey = scene+ bid;
			ScrollData scrollData = ScrollData.forMessage(msgId);

			JSONObject isDomSection = scrollData.expressInfoCache.get(cacheKey);// 内存取一下
			if (isDomSection != null) {
				XyUtil.doXycallBackResult(callBack, 0, isDomSection, scene, 36);
				// After answering from cache, a throttled background refresh of the same entry may
				// still start.
				updateExpressInfo(scene, bid, scrollData, cacheKey, callBack, ext);
			} else if (scrollData.expressInfoQueue.contains(cacheKey)) {
				XyUtil.doXycallBackResult(callBack, -7, "in queue", scene, 36);

			} else if(!isScrolling){
				// The key is queued before the task is submitted, so a repeat call during parsing
				// gets "in queue" and does not start a second task.
				scrollData.expressInfoQueue.add(cacheKey);

				XyUtil.doXycallBackResult(callBack, -2, "need parse", scene, 36);
				ThreadPoolManager.getParsePool().execute(
						new ExpressInfoParseTask(scene, bid, scrollData,cacheKey, callBack, ext));
			}else{
				XyUtil.doXycallBackResult(callBack, -4, "is scrolling", scene, 36);
			}
		} catch (Throwable e) {
		}
	}

	public static synchronized void updateExpressInfo(String scene,
			String bid, ScrollData scrollData, String cacheKey,
			SdkCallBack callBack,Map<String, String> ext) {
		// With CYCLE_LONG at 60000 ms and a last stamp of 100000, a call at 150000 does nothing,
		// while one at 160000 submits the task.
		if (System.currentTimeMillis() >= LATEST_UPDATE_LONG + CYCLE_LONG) {
			executeRunnable(new ExpressInfoUpdateTask(scene, bid, scrollData, cacheKey, callBack,ext));
		}
	}
	
	static void requestExpressInfo(String scene, String bid, ScrollData scrollData,
			String cacheKey, SdkCallBack callBack,Map<String, String> ext) {
		try {
			ExpressInfoRequestCallback loadCallBack = new ExpressInfoRequestCallback(scrollData, cacheKey, callBack,scene);
			String currentPermNumber =ext.get("sign");
			JSONObject request_param = new JSONObject();
			request_param.put("num", bid);
			if (!StringUtils.isNull(currentPermNumber)) {
				request_param.put("sign", currentPermNumber);
			}else{
				// An empty sign is still sent, so the request always carries that key.
				request_param.put("sign", "");
			}
			NetUtil.executeServiceHttpRequest("life/express/query", request_param.toString(), ext,
					loadCallBack);
		}
		catch (Throwable e) {}
		finally{
			synchronized (ExpressInfoService.class) {
				LATEST_UPDATE_LONG = System.currentTimeMillis();
			}
		}
		
	}

	
}
