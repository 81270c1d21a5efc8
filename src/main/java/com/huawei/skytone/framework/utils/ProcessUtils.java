/*
 * Tells whether code runs in the app's main process or in a named process, and whether another
 * package has any running process. The current process name is found once by matching this pid in
 * the ActivityManager list of running processes, then cached in a volatile field. Each query on
 * the current process first calls ensureMyProcessNameReady, so the cache is filled before it is
 * read.
 */
package com.huawei.skytone.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;

import java.util.List;

/**
 * 进程工具类
 * 
 */
public abstract class ProcessUtils {
	private static final String DEFAULT_PROCESS = "unknown_process";

    /**
     * Empty means not yet known. If no running process matches this pid the value stays empty, and
     * the lookup is retried on the next query.
     */
    private static volatile String myProcessName = "";

	/**
	 * 查询当前是否主进程
	 * 
	 */
	public static boolean isMainProcess() {
	    ensureMyProcessNameReady();
		// The main process carries the package name as its process name, so a secondary process
		// named like "pkg:remote" gives false.
		return StringUtils.equals(myProcessName, ContextUtils.getApplicationContext().getPackageName());
	}
	
	/**
	 * 查询指定进程是否主进程
	 * 
	 */
	public static boolean isMainProcess(String processName) {
		Context context = ContextUtils.getApplicationContext();
		if (processName == null) {
			return false;
		}
		
		return processName.equals(context.getPackageName());
	}

    /**
     * 是否当前正在自己的进程中
     * @param processName 进程名称
     * @return 与当前进程名称相同返回true
     */
    public static boolean isMyProcess(@NonNull String processName) {
	    ensureMyProcessNameReady();
	    return StringUtils.equals(processName, myProcessName);
    }

    /**
     * 确保当前进程名称已经赋值
     */
    private synchronized static void ensureMyProcessNameReady() {
	    if (!TextUtils.isEmpty(myProcessName)) {
	        return;
        }
	    Context context = ContextUtils.getApplicationContext();
	    if (context == null) {
	        return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Pids are unique among running processes, so at most one entry matches.
                if (info != null && info.processName != null &&  info.pid == android.os.Process.myPid()) {
                    myProcessName = info.processName;
                }
            }
        }
    }
	
	/**
	 * 获取当前进程名称
	 * 
	 */
	public static String getCurrentProcessName() {
        ensureMyProcessNameReady();
		return myProcessName;
	}
	
	/**
	 * 检查应用中相关进程或者服务是否存在
	 * 
	 */
	public static boolean isTargetAppRunning(String packageName) {
		if (StringUtils.isEmpty(packageName)) {
			return false;
		}
		Context context = ContextUtils.getApplicationContext();
		if (context == null) {
			return false;
		}

		PackageManager pm = context.getPackageManager();
		int uid;
		try {
			// The package's uid is what links it to running processes; a missing package returns
			// false.
			ApplicationInfo ai = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);

			uid = ai.uid;
			if (uid < 0) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 忽略异常
			return false;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}

		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if (processInfos != null) {
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				// Matching by uid counts any process of the package, including secondary ones, and
				// any other package that shares that uid.
				if (info != null && info.uid == uid) {
					return true;
				}
			}
		}

		return false;
	}
}
