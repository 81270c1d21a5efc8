/*
 * Keeps a store of allowed domains per public account up to date and answers lookups against it,
 * as one shared instance that is also a cycle event observer. Updates run off the caller's thread:
 * updateDomainList queues an UpdateDomainListTask, updateDomainListFromNet posts the stored
 * version to the server, and onCallback reads a result array whose first element is a status code.
 * A successful response either downloads a full data file or applies an incremental add/remove
 * list. Failures and waits are retried by posting a DelayedUpdateTask on the main-thread handler,
 * with mReqCount limiting short retries.
 */
package cn.com.xy.sms.sdk.service.domainservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import cn.com.xy.sms.sdk.async.executor.ExecutorHolder;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.DomainDataManager;
import cn.com.xy.sms.sdk.db.entity.domain.DomainQueryHelper;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.NetRequestHelper;
import cn.com.xy.sms.sdk.net.NetConfig;
import cn.com.xy.sms.sdk.service.cycleservice.CycleEventSubjectFactory;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventObserver;
import cn.com.xy.sms.sdk.service.cycleservice.ICycleEventSubject;
import cn.com.xy.sms.sdk.util.DuoquUtils;
import cn.com.xy.sms.sdk.util.FileDigestUtil;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.ThreadPool;
import cn.com.xy.sms.util.ParseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainService implements ICycleEventObserver {

	private static final String INNER_DATA_NAME = "duoqu_white_domain_url.zip";
	private static final String DOWNLOAD_FOLDER = "temp_domain";
	private static final String DOWNLOAD_NAME = "temp_domain_data";
	private static final String DOMAIN_LAST_TIME = "domain_request_last_time";
	public static final long STATTE_FAIL = -1L;
	public static final long STATTE_OFF = 0L;

	public static final long STATTE_ON = 1L;

	public static final String WHITE_DOMAIN_LIST_SEPARATOR = ",";

	/**
	 * Package-visible lock guarding mLastPubId and sIsPreLoadRunning in preLoadData.
	 */
	static final Object lock = new Object();

	private static final Object lock1 = new Object();
	private static final String TAG = "DomainService";
	/**
	 * Holds at most 10 entries keyed by account; updateCache evicts entries for given accounts.
	 */
	LruCache<String, JSONObject> mItemCache;

	JSONObject mWhiteListData;
	/**
	 * Counts consecutive -7 retries; reset to zero on a successful response.
	 */
	private int mReqCount;
	String mLastPubId;
	private Handler mMainHandler;
	final private int STATE_UPDATE = 1;
	final private int STATE_IDLE = 0;

	int mState;
	/**
	 * While true, preLoadData only records the newest pubId and does not submit another preload
	 * task.
	 */
	static boolean sIsPreLoadRunning = false;

	private static boolean sIsRegister = false;
	private static ICycleEventSubject sICycleEventSubject;

	private static DomainService sDomainService;

	public DomainService() {
		mItemCache = new LruCache<String, JSONObject>(10);
		mState = STATE_IDLE;
		mLastPubId = null;
	}

	/**
	 * Builds a body such as {"version":"12"} for version "12".
	 */
	private String createRequestContent(String version) {
		JSONObject objRequest = new JSONObject();
		try {
			objRequest.put("version", version);
		} catch (JSONException e) {
		}
		return objRequest.toString();
	}

	/**
	 * Every retry path goes through here, so delays run on the main looper, not the calling
	 * thread.
	 */
	final void delayCall(long t) {
		getMainHandler().postDelayed(new DelayedUpdateTask(this), t);
	}

	public static DomainService getInstance() {
		synchronized (DomainService.class) {
			if (sDomainService == null) {
				sDomainService = new DomainService();
			}
			return sDomainService;
		}
	}

	/**
	 * Creates the main-looper handler lazily, checking again under lock1 so only one is made.
	 */
	private Handler getMainHandler() {
		if (mMainHandler == null) {
			synchronized (lock1) {
				if (mMainHandler == null) {
					mMainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}

		return mMainHandler;
	}

	/**
	 * A non-empty downInfo means a full data download; otherwise the updateList array is applied,
	 * and a missing array is ignored by processUpdateList.
	 */
	private void handleResponse(JSONObject object) {
		if (object == null) {
			return;
		}

		JSONObject jsonBody = object.optJSONObject("body");
		if (jsonBody == null) {
			return;
		}

		JSONObject updateObjectInfo = jsonBody.optJSONObject("downInfo");
		if (updateObjectInfo != null && updateObjectInfo.length() > 0) {
			processDownloadInfo(updateObjectInfo);
		} else {
			JSONArray updateSequences = jsonBody.optJSONArray("updateList");
			processUpdateList(updateSequences);
		}
	}

	private void importInnerData() {
		ThreadPool.innerDataExecutor.execute(new InnerDataImportTask(this));
	}

	/**
	 * The bundled zip is imported only when the stored version is "0"; errors are swallowed.
	 */
	final void importInnerDataEx() {
		try {
			String domainVersion = DomainDataManager.getInstance()
					.getVersion();
			if ("0".equals(domainVersion)) {
				DomainDataManager.getInstance().importData(INNER_DATA_NAME,
						2, true);
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Checks network access and, when c is set, the update cycle since the last request.
	 */
	final boolean isNeedUpdate(boolean c) {
		// Without enhanced networking it returns false with no retry; without network access it
		// schedules a retry in 10 minutes and returns false. With c false the cycle check is
		// skipped. Otherwise, e.g. last=1000 and a default cycle of 86,400,000 ms, an update is
		// due once now reaches 86,401,000.
		boolean bResult = false;

		do {
			if (!NetUtil.isEnhance()) {
				break;
			}

			if (!NetUtil.checkAccessNetWork(2)) {
				delayCall(10 * 60 * 1000);
				break;
			}

			if (!c) {
				bResult = true;
				break;
			}

			long lastUpdateTime = SysParamEntityManager.getLongParam(
					DOMAIN_LAST_TIME, 0, Constant.getContext());
			
			long nCycle = DexUtil.getUpdateCycleByType(47,
					(long) (24 * 60 * 60 * 1000));
			if (lastUpdateTime + nCycle <= System.currentTimeMillis()) {
				bResult = true;
			}
		} while (false);

		return bResult;
	}

	/**
	 * Result code -7 is retried shortly (at most 10 times); other failures retry after an hour.
	 */
	final void onCallback(Object[] r) {
		// Example: a -7 while mReqCount is 3 raises it to 4 and retries after 500 ms; the eleventh
		// consecutive -7 falls through to the one-hour retry. A null or empty array is also
		// retried hourly.
		boolean successFlag = false;

		do {
			if (r == null || r.length <= 0) {
				break;
			}

			int retCode = (Integer) r[0];
			if (retCode == 0) {
				successFlag = true;
				break;
			}

			if (retCode != -7 || mReqCount >= 10) {
				break;
			}

			mReqCount++;
			delayCall(500);
			return;
		} while (false);

		if (successFlag) {
			mReqCount = 0;
			// The request time is recorded even when no response body came back.
			if (r.length > 1 && r[1] != null) {
				handleResponse((JSONObject) r[1]);
			}
			// Storing this time lets isNeedUpdate(true) skip requests until the update cycle has
			// passed.
			SysParamEntityManager.setParam(DOMAIN_LAST_TIME,
					String.valueOf(System.currentTimeMillis()));
		} else {
			delayCall(60 * 60 * 1000);
		}
	}

	final void preLoadDataVerify(String publicNumber) {
		ExecutorHolder.submit(new PreLoadDataTask(this,publicNumber));
	}

	/**
	 * Reuses an earlier downloaded file when its digest equals dataDigest; otherwise it deletes
	 * and downloads it again. Nothing happens when dataUrl is empty.
	 */
	private void processDownloadInfo(JSONObject downloadObjectInfo) {
		if (downloadObjectInfo == null || downloadObjectInfo.length() == 0) {
			return;
		}

		try {
			int nType = -1;
			String fileFullPath = null;
			String dataMd5 = null;
			String dataUrl = downloadObjectInfo.optString("dataUrl");
			if (!TextUtils.isEmpty(dataUrl)) {
				dataMd5 = downloadObjectInfo.optString("dataDigest");
				nType = downloadObjectInfo.optInt("updateMethod");

				String  domainPath = Constant.getPath("download" + File.separator
						+ DOWNLOAD_FOLDER);
				fileFullPath =domainPath+ DOWNLOAD_NAME;
				File downFile = new File(fileFullPath);
				if (downFile.exists()
						&& FileDigestUtil.computeDigest(downFile).equals(
								dataMd5)) {
				} else {
					FileUtils.deleteFile(domainPath + DOWNLOAD_NAME);
					fileFullPath = FileUtils.downSingleFile(dataUrl, domainPath,
							DOWNLOAD_NAME);
					// a downloaded file whose digest does not match is discarded
					if (!(TextUtils.isEmpty(fileFullPath) || TextUtils
							.isEmpty(dataMd5))
							&& !dataMd5.equals(FileDigestUtil
									.computeDigest(new File(fileFullPath)))) {
						fileFullPath = "";
					}
				}

				// Runs with "" as the path when the digest did not match.
				DomainDataManager.getInstance().importData(fileFullPath, nType,
						false);
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Keeps only entries whose updateType is -1 or 1, others are skipped; if none qualify,
	 * updateDomains is still called with a null list.
	 */
	private void processUpdateList(JSONArray updateSequences) {
		if (updateSequences != null) {
			List<DomainUpdateItem> oUpdates = null;
			for (int i = 0; i < updateSequences.length(); i++) {
				JSONObject object = updateSequences.optJSONObject(i);
				DomainUpdateItem oItem = null;
				int updateType = object.optInt("updateType");
				String domain = object.optString("domain");
				String version = object.optString("version");
				if (updateType == -1) {
					oItem = new DomainUpdateItem(domain, version, -1);
				} else if (updateType == 1) {
					oItem = new DomainUpdateItem(domain, version, 1);
				}

				if (oItem != null) {
					if (oUpdates == null) {
						oUpdates = new LinkedList<DomainUpdateItem>();
					}

					oUpdates.add(oItem);
				}
			}

			DomainDataManager.getInstance().updateDomains(
					2, oUpdates);
		}
	}

	/**
	 * Runs its body once per process: adds the singleton as observer, starts the inner data
	 * import, then queues a forced update. If anything throws before sIsRegister is set, a later
	 * call tries again.
	 */
	public static synchronized void register() {
		try {
			if (!sIsRegister) {
				if (sICycleEventSubject == null) {
					sICycleEventSubject = CycleEventSubjectFactory.getSubject();
				}
				sICycleEventSubject.add(getInstance());
				sIsRegister = true;
				getInstance().importInnerData();
				getInstance().updateDomainList();
			}
		} catch (Throwable e) {
		}
	}

	private List<String> strToList(String str) {
		List<String> dataList = new ArrayList<String>();
		if (StringUtils.isNull(str)) {
			return dataList;
		}

		String[] strArray = str.split(";");
		if (strArray != null) {
			for (int i = 0; i < strArray.length; i++) {
				if (!StringUtils.isNull(strArray[i])) {
					dataList.add(strArray[i]);
				}
			}
		}

		return dataList;
	}

	/**
	 * A stored version of "-1" sends no request and retries in 3 minutes. An empty base URL
	 * triggers a config refresh, but the request is posted either way.
	 */
	final void updateDomainListFromNet() {
		String version = DomainDataManager.getInstance().getVersion();
		do {
			if ("-1".equals(version)) {
				delayCall(3 * 60 * 1000);
				break;
			}

			String baseUrl = NetConfig.getBaseUrl();
			if (StringUtils.isNull(baseUrl)) {
				NetRequestHelper.refreshConfig(false, null);
			}

			NetRequestHelper.postRequest(false, "data/domain/whitelist",
					createRequestContent(version), new WhiteListResponseCallback(
							this));
		} while (false);
	}

	/**
	 * Replaces any earlier data with a fresh object before filling in the support flag.
	 */
	public void dataDefConfig() throws JSONException {
		mWhiteListData = new JSONObject();
		dataUpdateConfig();
	}

	/**
	 * Stores the flag as the string "true" or "false" and drops whiteList when unsupported;
	 * mWhiteListData must already be non-null.
	 */
	public void dataUpdateConfig() throws JSONException {
		boolean isSupportDomain = false;
		String isSupportDomainStr = "false";
		try {
			isSupportDomain = isSupportDomain();
			isSupportDomainStr = Boolean.toString(isSupportDomain);
		} catch (Throwable e) {
		}

		mWhiteListData.put("isSupportDomain", isSupportDomainStr);

		if (!isSupportDomain) {
			if (mWhiteListData.has("whiteList")) {
				mWhiteListData.remove("whiteList");
			}
		}
	}

	/**
	 * Queues a forced update but returns the currently stored domains at once, so the result can
	 * predate that update.
	 */
	public List<String> getCommonDomainList(String publicId) {
		updateDomainList();
		return DomainDataManager.getInstance()
				.queryCommonDomains(publicId);
	}

	/**
	 * Returns null for an empty id, no stored value or any error; e.g. "a.com,b.com" gives a
	 * fixed-size list [a.com, b.com].
	 */
	public List<String> getDomainList(String publicId) {
		if (TextUtils.isEmpty(publicId)) {
			return null;
		}

		try {
			String retResult = DomainQueryHelper.queryDomains(publicId);
			if (!TextUtils.isEmpty(retResult)) {
				return Arrays.asList(retResult
						.split(WHITE_DOMAIN_LIST_SEPARATOR));
			}
		} catch (Throwable e) {
		}

		return null;
	}

	/**
	 * Builds the data on first use; if building throws, the partly built object (or null) is
	 * returned.
	 */
	public JSONObject getDomainList() {
		try {
			if (mWhiteListData == null) {
				dataDefConfig();
			}
		} catch (Throwable e) {
		}
		return mWhiteListData;
	}

	/**
	 * Reads the online config first and falls back to the extended value's "data" field only when
	 * it is -1; only a value of 1 enables support.
	 */
	public boolean isSupportDomain() {
		boolean isSupportDomain = false;
		try {
			long ret = ParseManager.getOnlineConfig(1807080900, -1);
			if (ret == -1) {
				JSONObject json = DuoquUtils.getSdkDoAction().getExtendValue(
						1807080900, null);
				if (null != json) {
					ret = json.optLong("data", -1);
				}
			}

			if (ret == 1) {
				isSupportDomain = true;
			}
		} catch (Throwable e) {
		}

		return isSupportDomain;
	}

	/**
	 * Reports the event finished right away, before the queued update has run.
	 */
	@Override
	public void onCycleEvent(final int type, final Map params,
			final ICycleEventSubject subject) {
		updateDomainList();
		subject.onEventFinish(type, null);
	}

	/**
	 * The lock makes the check and set of sIsPreLoadRunning atomic, so concurrent callers submit
	 * at most one task.
	 */
	public void preLoadData(String pubId) {
		do {
			synchronized (DomainService.lock) {
				mLastPubId = pubId;
				if (sIsPreLoadRunning) {
					break;
				}
				sIsPreLoadRunning = true;
			}

			preLoadDataVerify(pubId);
		} while (false);
	}

	public void updateCache(List<String> accounts) {
		if (accounts == null || accounts.size() == 0) {
			return;
		}

		try {
			int size = accounts.size();
			for (int i = 0; i < size; i++) {
				mItemCache.remove(accounts.get(i));
			}
		} catch (Throwable throwable) {
		}
	}

	public void updateDomainList() {
		updateDomainList(true);
	}

	/**
	 * The no-argument overload always passes true for force.
	 */
	public void updateDomainList(boolean force) {
		ExecutorHolder.execute(new UpdateDomainListTask(this,force));
	}
}
