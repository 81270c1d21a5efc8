/*
 * Turns one SMS into a JSON result for a message box, returning null whenever parsing yields
 * nothing usable. parseMsgForBox checks its inputs, gets a bubble map from ParseManager.a,
 * converts it with DexUtil into a value map and attaches any box data under "boxJsObj".
 * parseMsgToBubbleResult then filters by title and popup rules and flattens the map to JSON.
 * parseMsgForCardArray builds its card array from that same result. Only a missing context, number
 * or content throws; errors raised while parsing become null.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.PopupUtil;
import cn.com.xy.sms.sdk.util.ac;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseBoxMsgManager {
   /**
    * A single value that JSONObject rejects makes the whole result null rather than a partial
    * object.
    */
   private static JSONObject changeMapToJson(Map<String, Object> datas) {
      JSONObject jsonObject = new JSONObject();

      for(Map.Entry<String, Object> entry : datas.entrySet()) {
         try {
            jsonObject.put(entry.getKey(), entry.getValue());
         } catch (JSONException jsonException) {
            return null;
         }
      }

      MatchCacheManager.removeUselessKey(jsonObject);

      return jsonObject;
   }

   private static boolean isNeedRes(Map<String, String> paramMap) {
      // Defaults to true when the map or key is absent, so "TRUE" gives true, "no" gives false,
      // and a null map gives true.
      return paramMap != null && paramMap.containsKey("isNeedRes")?"true".equalsIgnoreCase(paramMap.get("isNeedRes")):true;
   }

   /**
    * circleNum is not checked and is passed through as given, possibly null.
    */
   public static JSONObject parseMsgForBox(Context context, String origNum, String circleNum, String sms, Map<String, String> paramMap) throws Exception {
      if(context == null) {
         throw new Exception(" Context is null.");
      } else if(origNum == null) {
         throw new Exception(" phoneNumber is null.");
      } else if(sms == null) {
         throw new Exception(" smsContent is null.");
      } else {
         try {
            Map<String, Object> bubbleMap = ParseManager.a(context, origNum, circleNum, sms, 0L, paramMap);
            // A parse status of -1 marks a failed parse and ends with null.
            if(bubbleMap != null && ParseBubbleManager.getParseStatu(bubbleMap) != -1) {
               Map<String, Object> dValueMap = DexUtil.handerBubbleValueMap(bubbleMap);
               if(dValueMap != null && !dValueMap.isEmpty()) {
                  JSONObject boxData = DexUtil.handerBoxValueMap(dValueMap);
                  // Empty box data is left out, so "boxJsObj" is then absent from the result.
                  if(boxData != null && boxData.length() > 0) {
                     dValueMap.put("boxJsObj", boxData);
                  }

                  return parseMsgToBubbleResult(dValueMap, paramMap);
               }

               return null;
            }

            return null;
         } catch (Exception exception) {
            return null;
         }
      }
   }

   public static JSONArray parseMsgForCardArray(Context context, String origNum, String circleNum, String sms, Map<String, String> paramMap) throws Exception {
      JSONObject bubbleResult = parseMsgForBox(context, origNum, circleNum, sms, paramMap);
      return bubbleResult == null?null:DexUtil.parseMsgForCardArray(bubbleResult, paramMap);
   }

   private static JSONObject parseMsgToBubbleResult(Map<String, Object> bubbleResultMap, Map<String, String> paramMap) {
      try {
         if(bubbleResultMap != null) {
            String titleNum = (String)bubbleResultMap.get("title_num");
            HashMap<String, String> titleMap = cn.com.xy.sms.sdk.b.a.b(titleNum);
            boolean haveTitle = titleMap != null && !titleMap.isEmpty();
            // When resources are needed, only titled results that may pop up are kept
            if(isNeedRes(paramMap) && (!haveTitle || !PopupUtil.isPopupAble(bubbleResultMap, titleNum))) {
               return null;
            }

            if(titleMap != null) {
               // Title entries overwrite any result keys with the same name.
               bubbleResultMap.putAll(titleMap);
            }

            return changeMapToJson(bubbleResultMap);
         } else {
            return null;
         }
      } catch (Throwable throwable) {
         return null;
      } finally {
         // Runs on every path, including the early null returns and caught errors.
         ac.a();
      }
   }
}
