/*
 * Base for outgoing requests. encode(param) checks privacy consent, caches any "hver" from the
 * JSON param per thread, then builds a URL-encoded form body: method, device ids, timestamp,
 * signature, language, versions, device info, call fields, the param, the random value and
 * optional account info. Identity comes from local device services when privacy is allowed, and
 * otherwise from the executor's private-info string. The signature is SHA-256 over method, device
 * id, mTs, device info and param plus a decrypted factor, Base64 encoded; getChallenge derives a
 * separate key from the device id, a timestamp and a TA challenge. Subclasses adjust the body
 * through getMethodVer, getCallType, getCallMcc and needAccountInfo.
 */
package com.huawei.android.vsim.interfaces.message;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.skytone.base.http.base.IVSimHttpExecuteInterface;
import com.huawei.skytone.base.http.model.PrivateInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.uat.Uat;
import com.huawei.skytone.uat.service.UatService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息请求抽象基类，封装网络请求公共处理
 *
 */
public abstract class VSimRequest implements VSimMessage
{
	/**
	 * Sent as deviceIDType when devid carries the pid rather than a UDID.
	 */
	private static final String IMEI_DEVICE_ID_TYPE = "0";

	/**
	 * Sent as deviceIDType when devid carries the UDID; in that case no separate udid field is
	 * added.
	 */
	private static final String UDID_DEVICE_ID_TYPE = "1";

	private static final String TAG = "VSimRequest";

	/**
	 * Encrypted input to TaInterfaceService.getDecryptString; the decrypted result is appended to
	 * the signing text in getSign.
	 */
	private static final String FACTOR = "088969CD93C33033250CF6889EBC00FA4562FEBFBFBD57CC780D780F7DEB3E4A49711781FD6AD809F222C1503FC80ECE032623442C5F537A947FCF05289789C1993770F99022931441D6A2279ECA31B5CC55D96ED4D0A3F6C767C0EC609CCAAF";

	/**
	 * Sent as "sec" only when mNeedSec is true; both constructors set it to 1.
	 */
	private int sec;

	protected String mChallenge;

	/**
	 * Stays null unless passed to the constructor or setExecuter; without it, a request made while
	 * privacy is not allowed has no source for the pid.
	 */
	private IVSimHttpExecuteInterface mExecutor = null;

	protected boolean mNeedUserSense = false;

	/**
	 * 请求方法(类型+接口类型)
	 */
	private final String mMethod;

	/**
	 * 是否需要challenge
	 */
	private boolean mNeedChallenge;

	/**
	 * 当前时间戳
	 */
	private long mTs;

	/**
	 * Read from TaVersionService at construction and decides whether the "sec" pair is added.
	 */
	private boolean mNeedSec;

	/**
	 * 请求数据是否需要签名(方案是否是设备协商)
	 */
	private boolean mIsDeviceAgreement = false;

	/**
	 * 随机数
	 */
	protected String mSerRand;

	/**
	 * Both constructors set this to false; it is exposed through isForceGetRand.
	 */
	protected boolean mForceGetRand;

	/**
	 * 重试次数
	 */
	protected int mTimes;
	/**
	 * 重试间隔
	 */
	protected int mInterval;

	/**
	 * Only set here, so every body built by this class carries feature=01.
	 */
	private boolean mNeedFeature = true;

	/**
	 * 协商标识，1表示已协商，0表示未协商
	 */
	private static final int IS_NEGOTIATED = 1;

	/**
	 * Passed to the TA challenge call for the device-agreement scheme; any other scheme passes
	 * IS_NEGOTIATED.
	 */
	private static final int NOT_NEGOTIATED = 0;

	/**
	 * Unlike the method constructor, this one sends an empty method and sets no retry (mTimes 0,
	 * mInterval 0).
	 */
	protected VSimRequest()
	{
		mMethod = "";
		LogX.d(TAG, "request[" + mMethod + "]");

		mTimes = 0;
		mInterval = 0;
		mNeedChallenge = false;
		// Captured once at construction and reused for the ts field, the signature and the auth
		// key, so all three agree unless setTs changes it before encode.
		mTs = System.currentTimeMillis();
		mForceGetRand = false;
		sec = 1;
		mNeedSec = Hive.INST.route(TaVersionService.class).getNeedSec();
	}

	/**
	 * 调用场景
	 */
	protected int invokeScene;

	/**
	 * Sent as the invokeScene pair; it stays 0 if never set.
	 */
	public void setInvokeScene(int invokeScene)
	{
		this.invokeScene = invokeScene;
	}

	public VSimRequest(String method)
	{
		mMethod = method;
		LogX.d(TAG, "request[" + mMethod + "]");
		// 默认重试一次
		mTimes = 1;
		// 默认请求时间间隔2000ms
		mInterval = 2000;

		mNeedChallenge = false;
		mTs = System.currentTimeMillis();
		mForceGetRand = false;
		sec = 1;
		mNeedSec = Hive.INST.route(TaVersionService.class).getNeedSec();
	}

	/**
	 * 构造消息
	 *
	 * @param method 消息类型
	 * @param executor 请求执行器
	 */
	public VSimRequest(String method, IVSimHttpExecuteInterface executor)
	{
		// Delegates first so that the method, retry defaults and timestamp are set before the
		// executor is stored.
		this(method);
		mExecutor = executor;
	}

	/**
	 * 获取请求执行器
	 *
	 * @return executor
	 */
	protected IVSimHttpExecuteInterface getHttpExecutor()
	{
		return mExecutor;
	}

	protected boolean isOOBEModel()
	{
		// True only when an executor exists and reports itself as an OOBE proxy.
		return getHttpExecutor() != null && getHttpExecutor().isOOBEProxy();
	}

	/**
	 * 设置请求执行器
	 *
	 * @param executor 请求执行器
	 */
	public void setExecuter(IVSimHttpExecuteInterface executor)
	{
		mExecutor = executor;
	}

	/**
	 * 设置challenge值
	 */
	public void setChallenge(String challenge)
	{
		mChallenge = challenge;
	}

	/**
	 * 获取challenge值，http请求
	 *
	 * @return challenge
	 */
	protected String getChallenge()
	{
		return mChallenge;
	}

	/**
	 * 设置http请求是否需要challenge
	 *
	 * @param needChallenge Challenge
	 */
	public void setNeedChallenge(boolean needChallenge)
	{
		mNeedChallenge = needChallenge;
	}

	/**
	 * 请求是否需要Challenge
	 *
	 * @return true if need challenge
	 */
	public boolean isNeedChallenge()
	{
		return mNeedChallenge;
	}

	/**
	 * 设置请求是否需要签名
	 *
	 * @param isSign need sign
	 */
	public void setDeviceAgreement(boolean isSign)
	{
		mIsDeviceAgreement = isSign;
	}

	/**
	 * 协商方案为设备协商方案，接口报文需要签名
	 *
	 * @return true if device agreement
	 */
	public boolean isDeviceAgreement()
	{
		return mIsDeviceAgreement;
	}

	/**
	 * 请求重发次数
	 *
	 * @return 重发次数
	 */
	public int getReqestTimes()
	{
		return mTimes;
	}

	/**
	 * 请求重发间隔
	 *
	 * @return 重发间隔
	 */
	public int getRequestInterval()
	{
		return mInterval;
	}

	/**
	 * 请求方法
	 *
	 * @return method
	 */
	public String getMethod()
	{
		return mMethod;
	}

	/**
	 * 时间戳，用于计算http请求
	 */
	public long getTs()
	{
		return mTs;
	}

	/**
	 * 设置时间戳，用于计算http请求
	 */
	public void setTs(long ts)
	{
		mTs = ts;
	}

	/**
	 * 随机数，用于计算http请求
	 */
	public String getSerRand()
	{
		return mSerRand;
	}

	/**
	 * 设置随机数，用于计算http请求
	 */
	public void setSerRand(String serRand)
	{
		mSerRand = serRand;
	}

	/**
	 * 是否强制获取随机数
	 */
	public boolean isForceGetRand()
	{
		return mForceGetRand;
	}

	public boolean isNeedUserSense()
	{
		return mNeedUserSense;
	}

	public void setNeedUserSense(boolean needUserSense)
	{
		mNeedUserSense = needUserSense;
	}

	/**
	 * Rejects the request before any device data is read when the OOBE privacy policy has not been
	 * agreed to.
	 */
	protected String encode(String param) throws VSimException
	{
		if (!Hive.INST.route(OOBEService.class).agreePrivacy())
		{
			throw new VSimException("Failed to encode param, OOBE disagree policy");
		}

		// Runs before the body is built; a param that is not valid JSON is only logged here and
		// does not stop encoding.
		trySetHverToThreadLocal(param);
		String method = mMethod;
		String ret = getReqEntityStr(method, param);
		if (StringUtils.isEmpty(ret))
		{
			throw new VSimException("Failed to encode param");
		}
		return ret;
	}

	private void trySetHverToThreadLocal(String param)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(param);
			if (jsonObject.has("hver"))
			{
				HVerCache.setThreadHashVersion(jsonObject.getString("hver"));
			}
		}
		catch (JSONException e)
		{
			LogX.e(TAG, "catch JSONException when set hver to threadLocal:");
			LogX.d(TAG, "Details: " + e.getMessage());
		}
	}

	/**
	 * Collects the identity and language, checks the device id, builds device info and the
	 * auth-keyed param, signs them, and then appends the name/value pairs in a fixed order.
	 */
	private String getReqEntityStr(String method, String param) throws VSimException
	{
		String pid = null;
		String udid = null;
		String devInfo;
		String lang;
		String paramAuthKey;
		String ver;
		int oobeProxy = 0;
		boolean isSupportUdid = false;

		// With privacy allowed, values come from live device services and the client version is a
		// fixed string.
		if (PrivacyUtils.isAllowPrivacy(true))
		{
			try
			{
				pid = Hive.INST.route(ApProxyService.class).getDeviceId();
			}
			catch (SecurityException e)
			{
				LogX.e(TAG, "Device has no right to get deviceId:" + e.getMessage());
			}

			lang = LanguageUtils.getLangWithCase();
			isSupportUdid = PlatformUtils.isSupportUdid();
			udid = UDIDGetter.getUDID();
			ver = "11.0.3.301";
			oobeProxy = 0;
		}
		else
		{
			// Without privacy consent, values come from the executor's private-info string parsed
			// by PrivateInfo; a missing executor, or one that throws, leaves pid null when
			// PrivateInfo is built.
			try
			{
				IVSimHttpExecuteInterface executor = getHttpExecutor();
				if (executor != null)
				{
					pid = executor.getPrivateInfo();
					oobeProxy = executor.isOOBEProxy() ? 1 : 0;
				}
			}
			catch (VSimException e)
			{
			}
			PrivateInfo privateInfo = new PrivateInfo(pid);
			pid = privateInfo.getPid();
			lang = privateInfo.getLan();
			ver = privateInfo.getVer();
			isSupportUdid = privateInfo.isSupportUdid();
			udid = privateInfo.getUdid();
		}

		// A UDID-capable device skips the pid validity check; otherwise an invalid pid aborts the
		// request.
		if (!isSupportUdid && StringUtils.isDeviceIdInvalid(pid))
		{
			throw new VSimException("get deviceID failed");
		}

		// Device info and the final param are computed before signing because both are part of the
		// signed text.
		devInfo = getDevInfo(oobeProxy == 1);
		paramAuthKey = appendAuthKey(param);

		// The signed id matches the devid field: the UDID when supported, otherwise the pid.
		String devId = isSupportUdid ? udid : pid;
		String sign = getSign(method, devId, mTs, devInfo, paramAuthKey);
		if (StringUtils.isEmpty(sign, true))
		{
			throw new VSimException("Failed to gen sign");
		}

		ArrayList<NameValuePair> nvps = new ArrayList<>();
		// 消息类型
		nvps.add(new BasicNameValuePair("method", method));

		// 设备id
		appendDeviceInfo(pid, udid, oobeProxy == 1, isSupportUdid, nvps);
		// 时间戳
		nvps.add(new BasicNameValuePair("ts", "" + mTs));
		// 签名
		nvps.add(new BasicNameValuePair("sign", sign));
		// 语言
		nvps.add(new BasicNameValuePair("lang", lang));

		// 接口版本
		nvps.add(new BasicNameValuePair("v", getMethodVer()));
		// 协议版本号
		nvps.add(new BasicNameValuePair("vv", getGlobalVersion()));
		// 是否使用sec
		appendReqKey(nvps, "sec", "" + sec, mNeedSec);
		// 增加Feature
		appendReqKey(nvps, "feature", "01", mNeedFeature);
		// 客户端版本号，请求时带上客户端的版本号
		nvps.add(new BasicNameValuePair("cliver", ver));
		// 设备信息
		if (!StringUtils.isEmpty(devInfo, true))
		{
			// getDevInfo returns null if building the JSON fails; the body then carries an empty
			// dev value.
			nvps.add(new BasicNameValuePair("dev", devInfo));
		}
		else
		{
			nvps.add(new BasicNameValuePair("dev", ""));
		}

		// 呼叫类型，仅支持0和1
		int callType = getCallType();
		// Any other value, including the default -1, leaves calltype out of the body and logs a
		// warning.
		if (callType == 0 || callType == 1)
		{
			nvps.add(new BasicNameValuePair("calltype", String.valueOf(callType)));
		}
		else
		{
			Logger.w(TAG, "method:" + method + " no Support callType:" + callType);
		}
		// 呼叫来自哪个MCC
		nvps.add(new BasicNameValuePair("callmcc", getCallMcc()));

		// Carries the param after appendAuthKey, so for a type-4 KeyAgreementReq it includes the
		// authkey field.
		nvps.add(new BasicNameValuePair("param", paramAuthKey));

		// 添加调用场景
		nvps.add(new BasicNameValuePair("invokeScene", String.valueOf(invokeScene)));
		// Holds whatever setSerRand stored; the same value seeds the auth key in appendAuthKey.
		nvps.add(new BasicNameValuePair("rand", mSerRand));

		// 上报国家
		nvps.add(new BasicNameValuePair("productregion", SysUtils.getLocaleRegion()));

		appendAccountInfo(nvps);
		nvps.add(new BasicNameValuePair("aidType", "1"));

		// Produces an application/x-www-form-urlencoded string in UTF-8, for example
		// method=m&devid=...&ts=...
		return URLEncodedUtils.format(nvps, "utf-8");
	}

	/**
	 * getDevId blanks the id when privacy is not allowed and the executor is not an OOBE proxy,
	 * and the empty id then throws. With a pid, the udid is also sent as its own field.
	 */
	private void appendDeviceInfo(String pid, String udid, boolean oobeProxy, boolean isSupportUdid,
			ArrayList<NameValuePair> nvps) throws VSimException
	{
		String devId = getDevId(isSupportUdid ? udid : pid, oobeProxy);
		if (StringUtils.isEmpty(devId))
		{
			throw new VSimException("Get devId failed");
		}
		nvps.add(new BasicNameValuePair("devid", devId));
		nvps.add(new BasicNameValuePair("deviceIDType", isSupportUdid ? UDID_DEVICE_ID_TYPE : IMEI_DEVICE_ID_TYPE));
		if (!isSupportUdid)
		{
			nvps.add(new BasicNameValuePair("udid", udid));
		}
	}

	/**
	 * Allows a retry only when the old bundle had both a token and a user id, and the new bundle
	 * has the same user with a different non-empty token, and HwIDService agrees. Example: old
	 * {u1, a} and new {u1, b} depend on shouldRetryBySTInvalid("u1"), while new {u2, b} returns
	 * false.
	 */
	public boolean shouldRetryOnSTUpdated(@NonNull Bundle oldSTBundle, @NonNull Bundle newSTBundle)
	{
		String accessToken = oldSTBundle.getString("accessToken");
		String userID = oldSTBundle.getString("userId");

		if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(userID))
		{
			return false;
		}

		String newToken = newSTBundle.getString("accessToken");
		String newUserID = newSTBundle.getString("userId");

		return userID.equals(newUserID) && !StringUtils.isEmpty(newToken) && !accessToken.equals(newToken)
				&& Hive.INST.route(HwIDService.class).shouldRetryBySTInvalid(newUserID);
	}

	private void appendReqKey(ArrayList<NameValuePair> nvps, String key, String value, boolean append)
	{
		if (append)
		{
			nvps.add(new BasicNameValuePair(key, value));
		}
	}

	private String getDevId(String deviceId, boolean oobeProxy)
	{
		// Privacy consent or an OOBE proxy each allow the real id; otherwise it is replaced by an
		// empty string.
		return PrivacyUtils.isAllowPrivacy(true) || oobeProxy ? deviceId : "";
	}

	/**
	 * Only a KeyAgreementReq of type 4 gains an authkey, derived from mSerRand and mTs, so both
	 * must be set before encode. An empty key, or a param that is not a JSON object, fails the
	 * request.
	 */
	private String appendAuthKey(String param) throws VSimException
	{
		if (this instanceof KeyAgreementReq)
		{
			KeyAgreementReq req = (KeyAgreementReq) this;
			if (req.getType() == 4)
			{
				String authkey = req.getAuthenKey(mSerRand, mTs);
				if (StringUtils.isEmpty(authkey, true))
				{
					throw new VSimException("authKey is empty");
				}
				try
				{
					JSONObject model = new JSONObject(param);
					model.put("authkey", authkey);
					param = model.toString();
				}
				catch (JSONException e)
				{
					throw new VSimException("JSONException:" + e.getMessage());
				}
			}
		}
		return param;
	}

	private void appendAccountInfo(ArrayList<NameValuePair> nvps)
	{
		// Inside China, account data is sent only when the subclass asks for it; outside China it
		// is always attempted.
		if (Hive.INST.route(RegionService.class).isRegionChina() && !needAccountInfo())
		{
			LogX.d(TAG, "do not need account info, return");
			return;
		}

		// The home region is added on its own, even when the uat checks below stop early.
		String homeResion = Hive.INST.route(HwIDService.class).getHomeRegion();
		if (!StringUtils.isEmpty(homeResion))
		{
			nvps.add(new BasicNameValuePair("homeregion", homeResion));
		}

		// uat and uid are added together, and only when the UatService value exists and both
		// strings are non-empty.
		Uat uatValue = Hive.INST.route(UatService.class).get();
		if (uatValue == null)
		{
			Logger.d(TAG, "appendAccountInfo() fail, uat null");
			return;
		}

		if (StringUtils.isEmpty(uatValue.getUat()))
		{
			Logger.d(TAG, "appendAccountInfo() fail, uat value empty");
			return;
		}

		if (StringUtils.isEmpty(uatValue.getUid()))
		{
			Logger.d(TAG, "appendAccountInfo() fail, uid value empty");
			return;
		}

		nvps.add(new BasicNameValuePair("uat", uatValue.getUat()));
		nvps.add(new BasicNameValuePair("uid", uatValue.getUid()));
	}

	/**
	 * 获取加密因子
	 *
	 * @return 加密因子
	 */
	private String getEncryptFactor()
	{
		String factor = Hive.INST.route(TaInterfaceService.class).getDecryptString(FACTOR);
		// A failed decryption falls back to an empty factor, so signing still proceeds rather than
		// throwing.
		if (null == factor)
		{
			LogX.e(TAG, "d factor failed.");
			factor = "";
		}
		return factor;
	}

	/**
	 * 报文签名
	 *
	 * @param method 请求方法
	 * @param pid imei或者udid, 意义理解为ID
	 * @param ts 时间戳
	 * @param devInfo 设备信息
	 * @param param 参数
	 * @return 签名
	 * @throws VSimException 计算失败
	 */
	private String getSign(String method, String pid, long ts, String devInfo, String param) throws VSimException
	{
		// A null return makes getReqEntityStr throw "Failed to gen sign".
		if (StringUtils.isEmpty(param, true))
		{
			LogX.e(TAG, "param is null.");
			return null;
		}
		// Plain concatenation, e.g. method "m", id "p", ts 5, devInfo "{}", param "{}" gives
		// "mp5{}{}", then the factor is appended.
		String sign = method + pid + ts + devInfo + param;
		String enFactor = getEncryptFactor();
		String key = SHA.sha256Encrypt(sign + enFactor);
		// The SHA-256 hex digest is turned back into 32 bytes and Base64 encoded without line
		// breaks, which gives a 44-character signature.
		String aesKey = Base64.encodeToString(HexUtil.hexStr2ByteArray(key), Base64.NO_WRAP);
		return aesKey;
	}

	/**
	 * 获取vsim卡注册的PLMN
	 *
	 * @return PLMN，无效时为null
	 */
	public static String getVSimPlmn()
	{
		// Returns null when the VSim sub id is not a valid slot or its registered PLMN fails
		// PlmnUtils.isLegalPlmn.
		int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
		if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(subId))
		{
			LogX.e(TAG, "vsim subId is " + subId);
			return null;
		}

		String vsimPlmn = Hive.INST.route(ApProxyService.class).getRegPlmn(subId);
		if (!PlmnUtils.isLegalPlmn(vsimPlmn))
		{
			LogX.e(TAG, "vsim plmn is illegal:" + vsimPlmn);
			return null;
		}

		LogX.d(TAG, "vsim plmn: " + vsimPlmn);
		return vsimPlmn;
	}

	private String getDevInfo(boolean oobeProxy)
	{
		try
		{
			JSONObject tmpDevInfoJsonObj = new JSONObject();
			// Cell info, network type and serial are added only with privacy consent or through an
			// OOBE proxy; the model, ROM and hardware fields are always included.
			if (PrivacyUtils.isAllowPrivacy(true) || oobeProxy)
			{
				PlatformUtils.setDefaultCellInfo(tmpDevInfoJsonObj);
				int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
				tmpDevInfoJsonObj.put("net", Hive.INST.route(ApProxyService.class).getNetworkType(subId));
				tmpDevInfoJsonObj.put("hsn", PlatformUtils.getSerial());
			}

			tmpDevInfoJsonObj.put("model", PlatformUtils.getModel());
			tmpDevInfoJsonObj.put("original_model", Build.MODEL);
			tmpDevInfoJsonObj.put("swver", SysUtils.getRomVersion());
			tmpDevInfoJsonObj.put("hwver", Build.HARDWARE);
			return tmpDevInfoJsonObj.toString();
		}
		catch (JSONException e)
		{
			LogX.w(TAG, "catch JSONException when gen devInfo: JSONException");
		}
		return null;
	}

	/**
	 * 获取key agreement calculate
	 *
	 * @param isServiceEnable 服务是否可用
	 * @param ts 时间戳
	 * @param slatRand 随机数
	 * @return return calculate
	 */
	public String getChallenge(boolean isServiceEnable, long ts, String slatRand) throws VSimException
	{
		LogX.d(TAG, "get challenge for [" + getMethod() + "]");
		if (!isServiceEnable)
		{
			LogX.w(TAG, "service stopped");
			return null;
		}

		if (slatRand == null)
		{
			LogX.w(TAG, "rand is null.");
			return null;
		}

		String imeiOrUdid = getDeviceId();
		if (TextUtils.isEmpty(imeiOrUdid))
		{
			LogX.e(TAG, "imei/udid is null.");
			return null;
		}

		String encodeKey = null;
		// The device-agreement scheme asks the TA for a challenge flagged as not yet negotiated.
		if (isDeviceAgreement())
		{
			LogX.i(TAG, "device negotiate");
			encodeKey = Hive.INST.route(TaInterfaceService.class).getChallenge(imeiOrUdid, slatRand, String.valueOf(ts),
					NOT_NEGOTIATED);
		}
		else
		{
			LogX.i(TAG, "other negotiate");
			encodeKey = Hive.INST.route(TaInterfaceService.class).getChallenge(imeiOrUdid, slatRand, String.valueOf(ts),
					IS_NEGOTIATED);
		}
		if (StringUtils.isEmpty(encodeKey, true))
		{
			LogX.e(TAG, "ta challenge is null.");
			return null;
		}
		// A second encrypted constant is decrypted through the TA and mixed into the key; an empty
		// result aborts with null.
		String defaultKey = Hive.INST.route(TaInterfaceService.class).getDecryptString(
				"EE408A115072E92E3A34C8BB8BDC6AE6C67EB613AC53EE7625B4B637FEA72FEC7B9ECE7160F08B280810582091A768DE9E64DBF832BFE71F324D57677DEFE9809E51C39E0BD1904C120B111FA48BF9F910426109B44BC3E1E0036F8D29034157");
		if (StringUtils.isEmpty(defaultKey, true))
		{
			LogX.e(TAG, "default key is empty");
			return null;
		}

		// The key is the SHA-256 of device id, timestamp, TA challenge and decrypted default key,
		// concatenated in that order.
		String key = SHA.sha256Encrypt(imeiOrUdid + ts + encodeKey + defaultKey);

		if (StringUtils.isEmpty(key))
		{
			LogX.e(TAG, "encode key invalid");
			return null;
		}

		return key;
	}

	/**
	 * Prefers the UDID whenever it is supported, in either branch, and otherwise returns the pid.
	 * With no executor and no privacy consent it returns null.
	 */
	protected String getDeviceId() throws VSimException
	{
		String result = null;
		if (PrivacyUtils.isAllowPrivacy(true))
		{
			if (PlatformUtils.isSupportUdid())
			{
				return UDIDGetter.getUDID();
			}
			try
			{
				result = Hive.INST.route(ApProxyService.class).getDeviceId();
			}
			catch (SecurityException e)
			{
				LogX.e(TAG, "Device has no right to get deviceId:" + e.getMessage());
			}
		}
		else
		{
			IVSimHttpExecuteInterface executor = getHttpExecutor();
			if (executor != null)
			{
				String privateInfo = executor.getPrivateInfo();
				PrivateInfo privateInfoObj = new PrivateInfo(privateInfo);
				result = privateInfoObj.getPid();
				if (privateInfoObj.isSupportUdid())
				{
					return privateInfoObj.getUdid();
				}
				if (TextUtils.isEmpty(result))
				{
					LogX.e(TAG, "pid is null.");
					return null;
				}
			}
		}

		return result;
	}

	/**
	 * 全局版本
	 *
	 * @return 全局版本
	 */
	private String getGlobalVersion()
	{
		// Sent as the vv protocol version for every request.
		return "9";
	}

	@Override
	public JSONObject decode(String jsonstr) throws VSimException
	{
		// Requests only encode; calling decode on them always fails.
		throw new VSimException("Not Implemented");
	}

	/**
	 * 消息是否需要包体Gzip压缩
	 */
	public boolean isGzip()
	{
		return false;
	}

	/**
	 * 是否需要添加帐号信息
	 *
	 * @return return whether need account info
	 */
	protected boolean needAccountInfo()
	{
		// Only matters inside China, where false leaves homeregion, uat and uid out of the body.
		return false;
	}

	/**
	 * 请求来自的call mcc
	 *
	 * @return 默认为null
	 */
	protected String getCallMcc()
	{
		// The null default is still added as a callmcc pair.
		return null;
	}

	/**
	 * 请求的呼叫类型
	 *
	 * @return 默认为-1
	 */
	protected int getCallType()
	{
		// -1 is outside the accepted 0 and 1, so by default calltype is omitted.
		return -1;
	}

	/**
	 * 消息协议版本
	 *
	 * @return 消息协议版本
	 */
	protected String getMethodVer()
	{
		// Sent as the "v" pair; subclasses override it to version their method.
		return "1";
	}
}
