/*
 * Turns an SMS (number, sid, body) into a JSON card result for a watch: parseMsgForCardWatch gets
 * a match map, converts it to bubble data through DexUtil, attaches any watch data under
 * "watchJsObj", then parseMsgToBubbleCardResult merges card data looked up by "title_num" and
 * converts the map to JSON. Failures after the argument checks yield null instead of an exception.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.PopupUtil;
import cn.com.xy.sms.sdk.util.ac;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseCardWatchManager {
	private static final String TAG = ParseCardWatchManager.class.getSimpleName();
	
	//Map转换为JSONObject
	private static JSONObject changeMapToJson(Map<String, Object> bubbleMap) {
		JSONObject result = new JSONObject();
		for(Map.Entry<String, Object> map : bubbleMap.entrySet()) {
			try {
				// A JSONException on any entry discards the partial object and the method returns
				// null.
				result.put(map.getKey(), map.getValue());
			} catch (JSONException e) {
				result = null;
				return result;
			}
		}
		MatchCacheManager.removeUselessKey(result);
		return result;
	}
	
	//判断是否需要拼装卡片
	private static boolean isNeedRes(Map<String, String> resultMap) {
		boolean result = true;
		// A null map or a missing key means true; any value other than "true" in any case, such as
		// "yes", means false.
		if(resultMap != null && resultMap.containsKey("isNeedRes")) {
			result = "true".equalsIgnoreCase(resultMap.get("isNeedRes"));
		}
		return result;
	}
	
	/**
	 * 短信识别卡片(气泡)。
	 * 参数: 
	 * context:上下文
	 * phoneNumber:短信号码
	 * smsBody:短信内容
	 * params：	map<String, String> 参数集合。
	 * 　　　　			map.get("isNeedRes") = "true":需要拼装卡片  = "false"为不需要拼装卡片
	 * 
	 * 返回参数说明：
	 * JSONObject为多个key，value。
	 */
	public static JSONObject parseMsgForCardWatch(Context context, String phoneNumber, String sid, String smsBody, Map<String, String> params) throws Exception {
		// Only these three arguments are checked; sid and params are passed on unchecked.
		if(context == null) { throw new Exception(" Context is null.");}
		if(phoneNumber == null) { throw new Exception(" phoneNumber is null.");}
		if(smsBody == null) { throw new Exception(" smsContent is null.");}
		
		JSONObject jsonResult = null;
		try {
			//原匹配结果
			Map<String, Object> matchMap = ParseManager.a(context, phoneNumber, sid, smsBody, 0L, params);
			// A status of -1 skips all conversion, so the method returns null.
			if(matchMap != null && -1 != ParseBubbleManager.getParseStatu(matchMap)) {
				//气泡接口数据
				Map<String, Object> bubbleMap = DexUtil.handerBubbleValueMap(matchMap);

				if(bubbleMap != null && !bubbleMap.isEmpty()) {
					//手表接口数据
					JSONObject watchObj = DexUtil.handerWatchValueMap(bubbleMap);
					// An empty watch object is not attached.
					if(watchObj != null && watchObj.length() > 0) {
						bubbleMap.put("watchJsObj", watchObj);
					}
					//气泡接口数据
					jsonResult = parseMsgToBubbleCardResult(bubbleMap, params);
				}
			}
		} catch (Throwable e) {
			new StringBuilder().append(TAG).append(" parseMsgForCardWatch error: ");
		}
		return jsonResult;
	}
	
	/***
	 * 解析短信匹配结果  提取短信气泡卡片结果
	 *	result:短信内容匹配结果
	 * resultMap ： map.get("isNeedRes") = "true"  时需要有对应卡片数据且可弹出才返回结果
	 */
	private static JSONObject parseMsgToBubbleCardResult(Map<String, Object> result, Map<String, String> resultMap){
		if(result == null){
			ac.a();
			return null;
		}
		JSONObject bubble = null;
		try {
			//获取气泡卡片名称
			String title_num = (String) result.get("title_num");
	
			HashMap<String, String> bubbleMap = cn.com.xy.sms.sdk.b.a.b(title_num);
			boolean isTitleNum = (bubbleMap != null && !bubbleMap.isEmpty());

			//处理气泡卡片
			if (!isNeedRes(resultMap) || (isTitleNum && PopupUtil.isPopupAble(result, title_num))) {
				
				//合并卡片数据
				if(bubbleMap != null) {
					// Card entries overwrite same-named keys in the caller's map, which is changed
					// in place.
					result.putAll(bubbleMap);
				}
				bubble = changeMapToJson(result);
			}
			} catch (Throwable e) {
		}
		ac.a();
		return bubble;
	}

}
