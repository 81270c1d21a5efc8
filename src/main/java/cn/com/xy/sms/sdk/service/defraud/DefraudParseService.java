/*
 * Converts SMS message objects into plain string maps and hands them, together with any related
 * messages and extra parameters, to a DefraudParseTask on the defraud thread pool. Results go back
 * to the caller through a DefraudCallbackHolder, and the static callBack helper turns a result map
 * into JSON before passing it on.
 */
package cn.com.xy.sms.sdk.service.defraud;

import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.sdk.util.ThreadPool;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefraudParseService {
	public static final int RESULT_ERROR = -1;
	public static final int RESULT_SCRIPT = 0;
	public static final int RESULT_PREDICT = 1;
	public static final int RESULT_PARTICIPLE = 2;
	public static final int RESULT_ALL_FINISH = 3;

	/**
	 * Turns resultMap into a JSONObject and forwards it with the message content; if building the
	 * JSON or reading the content throws, an error callback with RESULT_ERROR and the same code is
	 * sent instead.
	 */
	static void callBack(SdkCallBack callBack, int state, String code, Map<String, Object> resultMap,
			SMSOriginalObj smsOriObj) {
		try {
			JSONObject obj = new JSONObject(resultMap);
			XyUtil.doXycallBackResult(callBack, state, code, obj, smsOriObj.getContent());
		} catch (Throwable e) {
			XyUtil.doXycallBackResult(callBack, RESULT_ERROR, code, "callBack result error ");
		}
	}

	/**
	 * 短信识别的入口方法
	 * 
	 * @param smsOriObj
	 *            :短信原始信息
	 * @param callBack
	 *            :回调方法
	 * @param smsOriObjList
	 *            :关联的短信原始信息列表
	 * @param params
	 *            :扩展参数
	 */
	public static void parseDefraud(
			SMSOriginalObj smsOriObj,
			SdkCallBack callBack,
			List<SMSOriginalObj> smsOriObjList, Map<String, String> params) {
		if (smsOriObj == null) {
			// A null message uses RESULT_ERROR as both state and code, and no task is queued.
			XyUtil.doXycallBackResult(callBack, RESULT_ERROR, RESULT_ERROR, "sms is null ");
		} else {
			Map<String, String> smsOriObjMap = smsOriObj2Map(smsOriObj);
			List<Map<String, String>> smsOriObjMapList = new ArrayList<Map<String, String>>();
			// A null related list becomes an empty list, so the task never receives null for it.
			if (smsOriObjList != null) {
				for (SMSOriginalObj obj : smsOriObjList) {
					smsOriObjMapList.add(smsOriObj2Map(obj));
				}
			}
			DefraudCallbackHolder callbackHolder = new DefraudCallbackHolder(
					callBack, smsOriObj);
			// Parsing is asynchronous: this method returns before any callback fires.
			ThreadPool.defraudExecutor.execute(new DefraudParseTask(
					smsOriObjMap, callbackHolder, smsOriObjMapList,params));
		}
	}

	/**
	 * Copies fields under fixed keys; numeric fields are stringified, e.g. a sendRecv of 1 becomes
	 * "1".
	 */
	private static Map<String, String> smsOriObj2Map(SMSOriginalObj smsOriObj) {
		Map<String, String> smsOriObjMap = new HashMap<String, String>();
		smsOriObjMap.put("msgid", smsOriObj.getMsgId());
		smsOriObjMap.put("sendrecv", String.valueOf(smsOriObj.getSendRecv()));
		smsOriObjMap.put("timestamp",
				String.valueOf(smsOriObj.getTimeStamp()));
		smsOriObjMap.put("phonenum", smsOriObj.getPhoneNum());
		smsOriObjMap.put("content", smsOriObj.getContent());
		return smsOriObjMap;
	}

}
