/*
 * Static helpers and shared state for an in-app update flow. Static fields hold the endpoints, run
 * flag, state code, retry count, timestamp, patch path and application info; callers read and
 * write them through plain accessors. loadSo copies a bundled native library from assets into the
 * app's files directory and loads it, and runPatch then calls the native patch method. postRequest
 * sends JSON bodies through Apache HttpClient, using a proxy only off Wi-Fi. The download root is
 * chosen by API level; below 23 it depends on isHapCommon, which only parsePresets changes, so
 * loadOucConfig must run first for presets to matter.
 */
package com.huawei.android.selfupdate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.selfupdate.pojo.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import common.Encoder;
import common.Logger;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HwSelfUpdateUtility
{
	/**
	 * Absolute path of the copied native library. loadSo sets it before calling copySoFile, which
	 * reads it, so copySoFile depends on that order.
	 */
	private static String destSoPath = null;
	/**
	 * Stored by loadSo and setPatchPath; runPatch takes its own path argument and does not read
	 * this field.
	 */
	private static String patchPath = null;
	/**
	 * Passed to HttpProtocolParams.setUserAgent on every postRequest.
	 */
	private static String userAgent = null;	
	
	/**
	 * Selects which volume flag getInternalDownloadRootPathBeforeAndroidM tests: true tests
	 * isEmulated, false tests isRemovable. Starts true, and only parsePresets overwrites it.
	 */
	private static boolean isHapCommon = true;	
	/**
     * application的信息
     */
	static private ApplicationInfo applicationInfo = new ApplicationInfo();
	/**
	 * Replaceable through setCheckUrl; reportUrl has no setter here, so it keeps this initial
	 * value.
	 */
	private static String checkUrl = "https://query.selfupdate.example:443/sp_ard_app_common/v2/CheckEx.action";
	
	private static String reportUrl = "https://query.selfupdate.example:443/sp_ard_app_common/v2/UpdateReport.action";	
	/**
	 * Holds -1 until a caller calls setState; no code here interprets the value.
	 */
	private static int state = -1;


	/**
	 * Shared retry counter, changed only through setRetryNum, which also logs the new value.
	 */
	private static int retryNum = 0;
			
	/**
	 * -1 until setTimestamp is called.
	 */
	private static long timestamp = -1L;

	/**
	 * Process-wide flag, read and written only through isRunning and setRunning.
	 */
	private static boolean running = false;
	

	public static String getCheckUrl() {
		Logger.info("HwSelfUpdate", "checkUrl is " + checkUrl);
		return checkUrl;
	}

	public static void setCheckUrl(String url) {
		checkUrl = url;
	}

	public static String getReportUrl() {
		Logger.info("HwSelfUpdate", "reportUrl is " + reportUrl);
		return reportUrl;
	}

	public static String getUserAgent() {
		return userAgent;
	}

	public static long getTimestamp() {
		return timestamp;
	}
	public static void setTimestamp(long timestamp) {
		HwSelfUpdateUtility.timestamp = timestamp;
	}
	
	public static boolean isRunning()
	{
		return running;
	}
	public static void setRunning(boolean run)
	{
		HwSelfUpdateUtility.running = run;
	}
	
	public static int getState() {
		return state;
	}
	public static void setState(int s) {
		state = s;
	}
		
	public static int getRetryNum() {
		return retryNum;
	}
	
	public static void setRetryNum(int num) {
		Logger.info("HwSelfUpdate", "setRetryNum retryNum is " + num);
		retryNum = num;
	}
	
	/**
	 * Builds <dataDir>/files/libbspatchforselfupdate.so and creates the files directory first if
	 * it is missing. A failed mkdirs is only logged, so the FileOutputStream in copySoFile would
	 * then throw, and loadSo catches that.
	 */
	private static String getDestSoPath(Context context)
	{
		String strFileDicName = context.getApplicationInfo().dataDir
				+ "/files";
		
		Logger.info("HwSelfUpdate", "strFileDicName is " + strFileDicName);
		if (!fileExists(strFileDicName)) {
			File mapFileDir = new File(strFileDicName);
			if (mapFileDir.mkdirs()) {
				Logger.info("HwSelfUpdate", "makedirs success");
			} else {
				Logger.info("HwSelfUpdate", "makedirs failed");
			}
		}
		strFileDicName = strFileDicName + "/" + "libbspatchforselfupdate.so";

		return strFileDicName;
	}
	
	private static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	/**
	 * Streams the asset of the same name into destSoPath, opened with access mode 3
	 * (AssetManager.ACCESS_BUFFER). Both exception types are rethrown unchanged so loadSo can
	 * delete a partial file; the finally block closes the output stream first, then the input.
	 */
	private static void copySoFile(Context context) throws IOException {
		InputStream inputstream = null;
		FileOutputStream fileoutputSteam = null;
		try {
			inputstream = context.getResources().getAssets()
					.open("libbspatchforselfupdate.so", 3);
			File soFile = new File(destSoPath);
			fileoutputSteam = new FileOutputStream(soFile);
			// 0x2000 is an 8192-byte copy buffer.
			byte[] buffer = new byte[0x2000];
			int byteread = 0;
			// read returns -1 at end of stream; writing only byteread bytes keeps a short final
			// chunk, e.g. 100 bytes, from being padded to 8192.
			while ((byteread = inputstream
					.read(buffer, 0, buffer.length)) != -1) {
				fileoutputSteam.write(buffer, 0, byteread);
			}

		} catch (SecurityException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {

			if (null != fileoutputSteam) {
				try {
					fileoutputSteam.close();
				} catch (IOException e) {
					Logger.error("HwSelfUpdate", e.getMessage());
				}
			}
			if (null != inputstream) {
				try {
					inputstream.close();
				} catch (IOException e) {
					Logger.error("HwSelfUpdate", e.getMessage());
				}
			}

		}
	}
	
	/**
	 * Resolved from the library that loadSo passes to System.load; a call before a successful load
	 * throws UnsatisfiedLinkError, which runPatch catches.
	 */
	public native int patch(String oldApkPath, String newApkPath, String patchPath);
	/**
	 * Checks the same path getDestSoPath builds, but does not create the directory, so apart from
	 * logging it has no side effects.
	 */
	public static boolean hasSoFile(Context context)
	{
		String strSoFilePath = context.getApplicationInfo().dataDir + "/files/libbspatchforselfupdate.so";
		Logger.info("HwSelfUpdate", "strSoFilePath is " + strSoFilePath);
		if (fileExists(strSoFilePath))
        {
			Logger.info("HwSelfUpdate", "soFile exist under:" + strSoFilePath);
			return true;
        }
		else
		{
			Logger.info("HwSelfUpdate", "soFile not exist under:" + strSoFilePath);
			return false;
		}
	}
	
	/**
	 * Records the patch path, computes the destination, copies the asset only if no file is there
	 * yet, then loads it. An existing file is never copied again, and any failure deletes it so
	 * the next call copies afresh. Errors are only logged, so callers cannot tell from this method
	 * whether loading worked.
	 */
	public static void loadSo(Context context, String path)
	{	
		patchPath = path;
		try {
			destSoPath = getDestSoPath(context);
			Logger.info("HwSelfUpdate", "destination soFilePath:" + destSoPath);
			if (!fileExists(destSoPath)) {
				Logger.info("HwSelfUpdate", "copySOFile");
				copySoFile(context);
			}
			
			// System.load needs an absolute path, which dataDir provides.
			System.load(destSoPath);
			Logger.info("HwSelfUpdate", "copy soFile to " + destSoPath + "success!");			
		} catch (Exception e) {
			Logger.info("HwSelfUpdate", "copy soFile to " + destSoPath + "failed!");
			Logger.error("HwSelfUpdate", e.getMessage());
			if (null != destSoPath) {
				deleteFile(destSoPath);
			}
		} catch (UnsatisfiedLinkError e) {
			Logger.info("HwSelfUpdate", "load soFile " + destSoPath + "failed!");
			Logger.error("HwSelfUpdate", e.getMessage());
			if (null != destSoPath) {
				deleteFile(destSoPath);
			}
		}
	}
	
	/**
	 * Returns -1 when the library file is absent or the native call cannot link; otherwise it
	 * returns whatever the native code reports. hasSoFile checks only that the file exists, not
	 * that loadSo has loaded it.
	 */
	public int runPatch(Context context, String oldApkPath, String newApkPath, String path)
	{				
		int patchResult = -1;
		if(hasSoFile(context))
		{			
			try {
				patchResult = patch(oldApkPath, newApkPath, path);
			} catch (UnsatisfiedLinkError e) {
				Logger.error("HwSelfUpdate", e.getMessage());
			}
		}		
		Logger.info("HwSelfUpdate", 
				"patchResult= " + patchResult);
		return patchResult;
	}
	public static String getPatchPath() {
		return patchPath;
	}
	public static void setPatchPath(String path) {
		HwSelfUpdateUtility.patchPath = path;
	}	
	/**
	 * Free bytes = block size × available blocks, multiplied as longs, e.g. 4096 × 1,000,000 =
	 * 4,096,000,000, which would not fit in an int. Returns 0 when StatFs rejects the path.
	 */
	public static long getAvailableSize(String path)
    {
		long nAvailableSize = 0L;
		try {
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			nAvailableSize = blockSize * availableBlocks;
			Logger.info("HwSelfUpdate", "availableBlocks size:"
					+ availableBlocks + ",availableSize=" + nAvailableSize);
			Logger.info("HwSelfUpdate", "available size:" + nAvailableSize + ",path=" + path);
		} catch (IllegalArgumentException e) {
			Logger.error("HwSelfUpdate", path + " not access!");
		}
        return nAvailableSize;
    }
		
	/**
	 * Returns false both when nothing exists at the path and when the delete fails.
	 */
	public static boolean deleteFile(String pathString) {
		File file = new File(pathString);
		if (file.exists()) {
			return file.delete();
		}

		return false;
	}
	
	/**
	 * Scans every network, not just the active one, and returns true at the first CONNECTED entry.
	 * Returns false when the service is unavailable, the array is null or none is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm;
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Logger.info("HwSelfUpdate", "couldn't get connectivity manager");
		} else {
			NetworkInfo[] tempNetworkInfo = cm.getAllNetworkInfo();

			if (tempNetworkInfo != null) {
				for (int i = 0; i < tempNetworkInfo.length; i++) {
					if (tempNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						Logger.info("HwSelfUpdate", "network is available,"
								+ tempNetworkInfo[i].getTypeName() + ":"
								+ tempNetworkInfo[i].getState());
						return true;
					}
				}
			}
		}
		Logger.info("HwSelfUpdate", "network is not available");
		return false;
	}
	
	/**
	 * A proxy is applied only when the active network is not Wi-Fi and the system proxy host is
	 * non-empty with a port other than -1. With no active network at all the proxy branch can
	 * still apply. The proxy goes into the client's params, and those params then replace the
	 * request's own.
	 */
	public static void configProxy(HttpRequest httpRequest, HttpClient httpClient, Context context) {
		String proxy = Proxy.getHost(context);
		int port = Proxy.getPort(context);
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			Logger.info("HwSelfUpdate", "Wi-Fi network, don't use proxy");
		} else if (proxy != null && proxy.length() > 0 && port != -1) {
			Logger.info("HwSelfUpdate", "Mobile network, use proxy " + proxy + ":" + port);
			HttpParams httpParams = httpClient.getParams();
			HttpHost httpHost = new HttpHost(proxy, port);
			ConnRouteParams.setDefaultProxy(httpParams, httpHost);
			httpRequest.setParams(httpParams);
		}
    }
	
	/**
	 * Null either when the connectivity service is unavailable or when there is no active network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			return cm.getActiveNetworkInfo();
		} else {
			return null;
		}
	}
	

    /**
     * @return Returns the applicationInfo.
     */
    public static ApplicationInfo getApplicationInfo()
    {
        return applicationInfo;
    }

    /**
     * @param applicationInfo The applicationInfo to set.
     */
    public static void setApplicationInfo(ApplicationInfo applicationInfo)
    {
    	HwSelfUpdateUtility.applicationInfo = applicationInfo;
    }

    /**
     * Returns the device ID from TelephonyManager passed through Encoder.encode. Any failure,
     * including a SecurityException or a null manager causing a NullPointerException, is logged
     * and yields null.
     */
    public static String getImei(Context context)
    {		
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			return Encoder.encode(mTelephonyMgr.getDeviceId());

		} catch (SecurityException e) {
			Logger.debug("HwSelfUpdate",
					"getIMEI SecurityException is " + e.getMessage(),
					e);
			// just return null
			return null;
		} catch (Exception e) {
			Logger.debug("HwSelfUpdate",
					"getIMEI Exception is " + e.getMessage(), e);
			// just return null
			return null;
		}
    }

    /**
     * Reads TelephonyManager.getSimOperator and encodes it. A null or empty value returns null
     * without calling Encoder.
     */
    public static String getImsi(Context context)
    {
		TelephonyManager mTelephonyMgr;
		String imsi = null;
		try {
			mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			imsi = mTelephonyMgr.getSimOperator();

		} catch (SecurityException e) {
			Logger.debug("HwSelfUpdate",
					"getIMSI SecurityException is " + e.getMessage(),
					e);
			// just return null
			return null;
		} catch (Exception e) {
			Logger.debug("HwSelfUpdate",
					"getIMSI Exception is " + e.getMessage(), e);
			// just return null
			return null;
		}
		if (TextUtils.isEmpty(imsi)) {
			return null;
		}
		return Encoder.encode(imsi);
    }

	/**
	 * Returns versionCode as a decimal string, e.g. 120 becomes "120", or null when the package is
	 * not installed.
	 */
	public static String getAppVersionCode(String appPackage, Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(appPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.info("HwSelfUpdate", appPackage + "does not found");
		}
		if (null != packageInfo) {
			return String.valueOf(packageInfo.versionCode);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the HTTP status code, or -1 if execute throws. The response body goes to the
	 * caller's stream only when one is given, whatever the status. abort in finally releases the
	 * connection after the body has been written.
	 */
	public static int postRequest(Context context, String reqURL, ByteArrayEntity inputByteArrayEntity,
			OutputStream saveResponseOutputStream) {
		int statusCode = -1;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost http = new HttpPost(reqURL);
		// Must run before the timeouts are set: configProxy may replace the request's params with
		// the client's, and timeouts set earlier would then be lost.
		configProxy(http, httpClient, context);
		if (inputByteArrayEntity != null) {
			// A non-chunked entity makes the client send Content-Length instead of chunked
			// transfer encoding.
			inputByteArrayEntity.setChunked(false);
			Logger.info("HwSelfUpdate", "inputByteArrayEntity is not null");
			inputByteArrayEntity.setContentType("application/json");
			http.setEntity(inputByteArrayEntity);
		}
		HttpParams params = http.getParams();
		// 20,000 ms, applied to both the connect timeout and the socket read timeout.
		int httpConnectionTimeout = 20000;
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, httpConnectionTimeout);
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, httpConnectionTimeout);

		HttpProtocolParams.setUserAgent(params, getUserAgent());
		try {
			HttpResponse response = httpClient.execute(http);
			statusCode = response.getStatusLine().getStatusCode();
			Logger.info("HwSelfUpdate", "statusCode=" + statusCode);
			if (null != saveResponseOutputStream) {
				response.getEntity().writeTo(saveResponseOutputStream);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				http.abort();
			} catch (Exception e) {
				// ignore
			}
		}

		return statusCode;
	}
	
	/**
	 * Acts only at API level 25 and above. It removes the <internal root>/HwSelfUpdate tree,
	 * directory included, which is not the path getInternalDownloadRootPath returns at those
	 * levels.
	 */
	public static void clearInternalDownloadDir(Context context) {
		int sdkInit = Build.VERSION.SDK_INT;
		// if sdk > 24
		if (sdkInit > 24) {
			File sdDirRootOfAndroidM = new File(HwSelfUpdateUtility.getInternalDownloadRootPathForAndroidM(context));
			deleteFileAndSubFolder(sdDirRootOfAndroidM, true);
			
		}
		return;
	}
	
	/**
	 * Depth-first delete. Children are always removed with deleteDir true, so passing false at the
	 * top empties a directory but keeps it. Delete results are ignored; if listFiles returns null,
	 * the contents stay and the final directory delete does nothing because the directory is not
	 * empty.
	 */
	public static void deleteFileAndSubFolder(File file, boolean deleteDir) {
		Logger.debug("HwSelfUpdate", "deleteFileAndSubFolder");
		if (file.exists()) {
			if (file.isFile()) {
				Logger.info("HwSelfUpdate",
						"deleteFileAndSubFolder delete file "
								+ file.getAbsolutePath());
				file.delete();
			} else if (file.isDirectory()) {
				File[] fileArray = file.listFiles();
				if (null == fileArray) {
					Logger.info("HwSelfUpdate",
							"deleteFileAndSubFolder isDirectory listFiles is null");
				} else {
					Logger.info("HwSelfUpdate",
							"deleteFileAndSubFolder isDirectory listFiles not null");
					for (int ii = 0; ii < fileArray.length; ii++) {
						deleteFileAndSubFolder(fileArray[ii], true);
					}
				}
			}
			if (deleteDir) {
				Logger.info("HwSelfUpdate",
						"deleteFileAndSubFolder delete foder "
								+ file.getAbsolutePath());
				file.delete();
			}
		} else {
			Logger.info("HwSelfUpdate", "deleteFileAndSubFolder file "
					+ file.getAbsolutePath() + " not exist");
		}
	}
	
	/**
	 * Picks by API level: below 23 uses the two-volume scan; 23 and 24 give <internal
	 * root>/HwSelfUpdate; 25 and up add a fixed ExampleVendor level, e.g. SDK 26 gives <internal
	 * root>/ExampleVendor/HwSelfUpdate.
	 */
	public static String getInternalDownloadRootPath(Context mContext) {
		Logger.info("HwSelfUpdate", "enter getInternalDownloadRootPath!!!");
		String rootPath = null;
		int sdkInit = Build.VERSION.SDK_INT;
		Logger.debug("HwSelfUpdate",
				"enter getInternalDownloadRootPath sdkInit is " + sdkInit);

		// if sdk < 23
		if (sdkInit < 23) {
			Logger.debug("HwSelfUpdate",
					"enter getInternalDownloadRootPath sdkInit < 23");
			rootPath = getInternalDownloadRootPathBeforeAndroidM(mContext);
			// if 23<= sdk <=24
		} else if (sdkInit >= 23 && sdkInit <= 24){
			Logger.debug("HwSelfUpdate",
					"enter getInternalDownloadRootPath sdkInt >= 23 && <= 24");
			rootPath = getInternalDownloadRootPathForAndroidM(mContext);
            // if sdk > 24
		} else {
			Logger.debug("HwSelfUpdate",
					"enter getInternalDownloadRootPath sdkInt > 24");
			rootPath = getInternalDownloadRootPathForAndroidO(mContext);
		}

		return rootPath;
	}
			
	private static String getInternalDownloadRootPathForAndroidO(
			Context mContext) {
		String rootPath = null;
		String internalRootPathOfAndroidM = getInternalRootPathForAndroidM(mContext);
		String huaweiFolderInternalDownloadRoot = internalRootPathOfAndroidM
				+ File.separator + "ExampleVendor" + File.separator + "HwSelfUpdate";
		rootPath = huaweiFolderInternalDownloadRoot;
		Logger.debug(
				"HwSelfUpdate",
				"getInternelDownloadRootPathForAndroidO internal download path is "
						+ rootPath);
		return rootPath;
	}
	
	private static String getInternalDownloadRootPathForAndroidM(
			Context mContext) {
		String rootPath = null;
		String internalRootPathOfAndroidM = getInternalRootPathForAndroidM(mContext);
		String huaweiFolderInternalDownloadRoot = internalRootPathOfAndroidM
				+ File.separator + "HwSelfUpdate";
		rootPath = huaweiFolderInternalDownloadRoot;
		Logger.debug(
				"HwSelfUpdate",
				"getInternalDownloadRootPathForAndroidM internal download path is "
						+ rootPath);
		return rootPath;
	}

	/**
	 * Walks the volumes from last to first and overwrites on every primary or emulated one, so the
	 * lowest index wins. For example, with [emulated /storage/emulated/0, removable card], index 1
	 * is skipped and index 0 sets the result. Returns null when no volume matches or the list is
	 * empty.
	 */
	private static String getInternalRootPathForAndroidM(Context mContext) {
		String internalPath = null;
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		StorageVolume[] sVolumes = mStorageManager.getVolumeList();
		if (null != sVolumes && sVolumes.length > 0) {
			// 获取所有存储设备信息
			int lenSV = sVolumes.length; // 当前系统内和SD卡path数量
			// 判断所有设备中最终选出一个设备作为内部存储设备
			for (int ii = lenSV - 1; ii >= 0; --ii) {
				StorageVolume sv = sVolumes[ii];
				String path = sv.getPath();
				boolean isEmulated = sv.isEmulated();
				boolean isRemovable = sv.isRemovable();
				boolean isPrimary = sv.isPrimary();
				Logger.debug("HwSelfUpdate",
						"getInternalRootPathForAndroidM path is " + path);
				Logger.debug("HwSelfUpdate",
						"getInternalRootPathForAndroidM isEmulated is "
								+ isEmulated + ";isRemovable is " + isRemovable
								+ ";isPrimary is " + isPrimary);
				if ((true == isPrimary) || (true == isEmulated)) {
					internalPath = path;
					Logger.debug(
							"HwSelfUpdate",
							"getInternalRootPathForAndroidM isPrimary or isEmulated true, set internal path: "
									+ path);
				}
			}
		} else {
			Logger.error("HwSelfUpdate",
					"enter detectStorage sVolumes is null");
		}
		Logger.debug("HwSelfUpdate",
				"getInternalRootPathForAndroidM internalRootPath is "
						+ internalPath);
		return internalPath;
	}

	
	/**
	 * Examines at most the first two volumes. Each is classed as internal or external by the flag
	 * isHapCommon selects, and a later volume of the same class overwrites an earlier one. Example
	 * with isHapCommon true: volume 0 is emulated at /storage/emulated/0, so the result is
	 * /storage/emulated/0/HwSelfUpdate.
	 */
	public static String getInternalDownloadRootPathBeforeAndroidM(Context mContext)
	{
		Logger.info("HwSelfUpdate", "enter getInternalDownloadRootPathBeforeAndroidM!!!");
		String mExternalSdcardPath = null;
		String mInternalSdcardPath = null;
		
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] sVolumes = mStorageManager.getVolumeList();
        if (null != sVolumes)
        {
        	for (int ii = 0; ii < 2; ++ii)  
        	{
	        	// Keeps the index in bounds when fewer than two volumes are reported.
	        	if ((ii + 1) <= sVolumes.length)
	        	{	        		
		    		String path = sVolumes[ii].getPath();
		    		if(false == isHapCommon)
		    		{
		    			boolean isRemovable = sVolumes[ii].isRemovable();
		    			Logger.debug("HwSelfUpdate", 
		    					"getInternalDownloadRootPathBeforeAndroidM, !isHapCommonpath =" + path+ ",isRemovable=" + isRemovable);
		    			if(isRemovable)
		    			{
		    				mExternalSdcardPath = path;		    				
		    				Logger.debug("HwSelfUpdate", 
			    					"getInternalDownloadRootPathBeforeAndroidM, !isHapCommonm ExternalSdcardPath=" + mExternalSdcardPath);
		    			}
		    			else
		    			{
		    				mInternalSdcardPath = path;	    				
		    				Logger.debug("HwSelfUpdate", 
			    					"getInternalDownloadRootPathBeforeAndroidM, !isHapCommonm mInternalSdcardPath=" + mInternalSdcardPath);
		    			}
		    		}
		    		else
		    		{	
		    			boolean isEmulated = sVolumes[ii].isEmulated();
		    			Logger.debug("HwSelfUpdate", 
		    					"getInternalDownloadRootPathBeforeAndroidM, isHapCommonpath path=" + path+ ",isEmulated=" + isEmulated);
		    			if(isEmulated)		    				
		    			{   
		    				mInternalSdcardPath = path;		    				     				    				
		    				Logger.debug("HwSelfUpdate", 
			    					"getInternalDownloadRootPathBeforeAndroidM, isHapCommonm mInternalSdcardPath=" + mInternalSdcardPath);
		    			}
		    			else
		    			{		    
		    				mExternalSdcardPath = path;	
		    				Logger.debug("HwSelfUpdate", 
			    					"getInternalDownloadRootPathBeforeAndroidM, isHapCommonm mExternalSdcardPath=" + mExternalSdcardPath);
		    			}
		    		}	    		
	        	}     		
        	}
        }
        
        mInternalSdcardPath += File.separator + "HwSelfUpdate";
        Logger.debug("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM internal download path is " + mInternalSdcardPath); 
        return mInternalSdcardPath;
	}
	
	/**
	 * First looks up the config-file policy class by reflection and parses each file returned by
	 * getCfgFileList, in list order, so a later file's preset overrides an earlier one. Per-file
	 * open or parse errors are logged and the loop continues. Any exception that escapes to the
	 * outer catches, such as a missing class or method or a null list, switches to two fixed paths
	 * instead.
	 */
	public static void loadOucConfig(Context ctx) {
		boolean exceptionOccured = false;
		try {
			Class hwPolicyClass = Class.forName("com.huawei.cust.HwCfgFilePolicy");

			Method getCfgFileMethod = hwPolicyClass.getMethod(
					"getCfgFileList", String.class, int.class);
			// Requires an accessible no-argument constructor; failing that, the generic catch
			// below triggers the fallback.
			Object hwPolicyObject = hwPolicyClass.newInstance();
			List fileList = (List) getCfgFileMethod.invoke(
					hwPolicyObject, "xml/hwouc_presets.xml", 0);
			for (Iterator localIterator = fileList.iterator(); localIterator
					.hasNext();) {
				File f = (File) localIterator.next();
				InputStream in = null;
				Logger.debug("HwSelfUpdate",
						"----loadOucConfig by HwCfgFilePolicy.getCfgFileList filepath is "
								+ f.getPath() + " ; AbsolutePath is "
								+ f.getAbsolutePath());
				try {
					in = new FileInputStream(f);
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, null);
					parsePresets(ctx, parser);
				} catch (FileNotFoundException e) {
					Logger.error("HwSelfUpdate",
							"loadOucConfig by HwCfgFilePolicy.getCfgFileList caught FileNotFoundException");
				} catch (XmlPullParserException e) {
					Logger.error("HwSelfUpdate",
							"loadOucConfig by HwCfgFilePolicy.getCfgFileList caught XmlPullParserException");
				} finally {
					try {
						if (in != null)
							in.close();
					} catch (IOException e) {
						Logger.debug("HwSelfUpdate",
								"loadOucConfig by HwCfgFilePolicy.getCfgFileList IOException + "
										+ e.getMessage(), e);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			Logger.debug("HwSelfUpdate",
					"loadOucConfig ClassNotFoundException is " + e.getMessage(),
					e);
			exceptionOccured = true;
		} catch (NoClassDefFoundError e) {
			Logger.debug("HwSelfUpdate",
					"loadOucConfig NoClassDefFoundError is " + e.getMessage(),
					e);
			exceptionOccured = true;
		} catch (NoSuchMethodException e) {
			Logger.debug("HwSelfUpdate",
					"loadOucConfig NoSuchMethodException is " + e.getMessage(),
					e);
			exceptionOccured = true;
		} catch (Exception e) {
			Logger.debug("HwSelfUpdate",
					"loadOucConfig NoSuchMethodException is " + e.getMessage(),
					e);
			exceptionOccured = true;
		}
		// The system file is parsed before the custom one, so a preset in the custom file wins. A
		// missing file is logged and skipped.
		if (exceptionOccured) {
			Logger.debug(
					"HwSelfUpdate",
					"loadOucConfig by HwCfgFilePolicy.getCfgFileList exception exist, use full path to load presets.xml");
			InputStream in = null;
			Logger.debug("HwSelfUpdate", "----load system etc presets...");
			try {
				in = new FileInputStream("/system/etc/xml/hwouc_presets.xml");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				parsePresets(ctx, parser);
			} catch (FileNotFoundException e) {
				Logger.error("HwSelfUpdate",
						"load system config caught FileNotFoundException");
			} catch (XmlPullParserException e) {
				Logger.error("HwSelfUpdate",
						"load system config caught XmlPullParserException");
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					Logger.debug("HwSelfUpdate",
							"load system config IOException + "
									+ e.getMessage(), e);
				}
			}
			Logger.debug("HwSelfUpdate", "----load custom presets...");
			try {
				in = new FileInputStream("/data/cust/xml/hwouc_presets.xml");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				parsePresets(ctx, parser);
			} catch (FileNotFoundException e) {
				Logger.error("HwSelfUpdate",
						"load config caught FileNotFoundException");
			} catch (XmlPullParserException e) {
				Logger.error("HwSelfUpdate",
						"load config caught XmlPullParserException");
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					Logger.debug("HwSelfUpdate",
							"load custom config IOException + "
									+ e.getMessage(), e);
				}
			}
		} else {
			Logger.debug("HwSelfUpdate",
					"loadOucConfig by HwCfgFilePolicy.getCfgFileList no exception");
		}
	}
	
	/**
	 * The first next() moves past the current event; events are then skipped up to the first start
	 * tag. Throws when the document ends first or when the root name differs from tag.
	 */
	private static void expectStartTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
		for (int type = parser.next(); (type != XmlPullParser.START_TAG)
				&& (type != XmlPullParser.END_DOCUMENT);) {
			type = parser.next();
		}
		int type = parser.getEventType();
		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}

		if (!parser.getName().equals(tag)) {
			throw new XmlPullParserException("Unexpected start tag: found "
					+ parser.getName() + ", expected " + tag);
		}

	}
	
	/**
	 * Stops on the next start tag or at END_DOCUMENT. At END_DOCUMENT getName returns null, which
	 * ends the loop in parsePresets.
	 */
	private static void nextStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int type = parser.next(); (type != XmlPullParser.START_TAG)
		        && (type != XmlPullParser.END_DOCUMENT);) {
		        type = parser.next();
		        }
	}

	/**
	 * For each element after the root, reads its first attribute and the text immediately after
	 * its start tag. Only a bool element whose name attribute is is_hap_common (case-insensitive)
	 * changes isHapCommon. Other elements are only logged, and XML errors are logged and end
	 * parsing.
	 */
	private static void parsePresets(Context ctx, XmlPullParser parser) {
		try {
			expectStartTag(parser, "hwouc_presets");
			// Exits when nextStartTag reaches the end of the document or when a parse exception is
			// thrown.
			while (true) {
				String name;
				String attName;
				String attValue;
				String text;
				nextStartTag(parser);
				name = parser.getName();
				if (name == null) {
					break;
				}
				attName = parser.getAttributeName(0);
				attValue = parser.getAttributeValue(0);
				text = null;
				// Advancing one event here means text is read only when it directly follows the
				// start tag. For an empty element like <bool name="is_hap_common"/>, the next
				// event is END_TAG, so text stays null.
				if (parser.next() == XmlPullParser.TEXT) {
					text = parser.getText();
				}
				Logger.info("HwSelfUpdate",
						"load presets, tag=" + name + ", value=" + attValue
								+ ", text=" + text);
				 // The element name "bool" must match exactly, while the attribute name and value
				 // ignore case. Text "TRUE" sets true; "false", other text or null sets false.
				 if( ("name".equalsIgnoreCase(attName)) && ("bool".equals(name)) && ("is_hap_common".equalsIgnoreCase(attValue))) {					
					isHapCommon = "true".equalsIgnoreCase(text);					
				}
			}
		} catch (XmlPullParserException e) {
			Logger.debug("HwSelfUpdate",
					"load presets caught " + e.getMessage(), e);
		} catch (NumberFormatException e) {
			Logger.debug("HwSelfUpdate",
					"load presets caught " + e.getMessage(), e);
		} catch (IOException e) {
			Logger.debug("HwSelfUpdate",
					"load presets caught " + e.getMessage(), e);
		}
	}

}
