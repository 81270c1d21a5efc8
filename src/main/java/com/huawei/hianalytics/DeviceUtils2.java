/*
 * Collects device and app facts for analytics: the active network's class, screen metrics, the
 * app's version name and system build properties. System properties are read by reflection.
 * getSystemProperty tries one properties class and then a second one, each through
 * getStringFromClass, which calls that class's static get(String, String) via invokeStaticMethod.
 * Reflection failures are logged and turned into the caller's default, so property lookups return
 * a string instead of throwing. The network lookup first checks the network-state permission with
 * hasPermission and yields an empty string without it.
 */
package com.huawei.hianalytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.PermissionChecker;

import com.huawei.hianalytics.core.log.HiLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils2 {

    /**
     * Shared tag for every log call in this class.
     */
    public static final String logTag = DeviceInfoRepository.getLogTag(DeviceUtils2.class);

    /**
     * Returns "" when the permission is missing, the connectivity service is absent or no network
     * is connected; otherwise it returns a label. A mobile subtype number is bucketed by the
     * switch, e.g. subtype 13 gives "4G" and subtype 0 gives "UNKNOWN".
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            HiLog.w(logTag, "not have network state phone permission!");
            return networkType;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == 1) {
                    networkType = "WIFI";
                } else if (networkInfo.getType() == 0) {
                    // The subtype name is read before the switch so the default branch can inspect
                    // it: an unlisted subtype named "WCDMA" becomes "3G", while any other unlisted
                    // one keeps its raw name.
                    networkType = networkInfo.getSubtypeName();
                    HiLog.i(logTag, "Network getSubtypeName : " + networkType);
                    switch (networkInfo.getSubtype()) {
                        case 0:
                            networkType = "UNKNOWN";
                            break;
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            networkType = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            networkType = "3G";
                            break;
                        case 13:
                            networkType = "4G";
                            break;
                        default:
                            // Unlisted subtypes keep their subtype name unless it is a known 3G technology
                            if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {
                                networkType = "3G";
                                break;
                            }
                    }
                } else if (networkInfo.getType() == 16) {
                    networkType = "COMPANION_PROXY";
                    HiLog.i(logTag, "type name = " + networkType);
                } else if (networkInfo.getType() == 9) {
                    networkType = "ETHERNET";
                    HiLog.i(logTag, "type name = " + networkType);
                } else {
                    // Any unmatched type logs its numeric value and is reported under one
                    // catch-all label.
                    HiLog.i(logTag, LogHelper.newBuilder("type name = ").append(networkInfo.getType()).toString());
                    networkType = "OTHER_NETWORK_TYPE";
                }
            }
        }
        return networkType;
    }

    /**
     * Arguments are checked before reflection: a null class, params without types, types without
     * params, or lengths that differ throw InvokeException. Both arrays null is allowed and means
     * a no-argument method. Lookup and invocation failures do not throw; they are logged and null
     * is returned, so callers cannot tell a failure from a method that returned null. getMethod
     * finds only public methods, and invoke is given a null receiver, which only works for a
     * static method.
     */
    public static Object invokeStaticMethod(Class cls, String staticFunName, Class[] paramsType, Object[] params) throws InvokeException {
        if (cls == null) {
            throw new InvokeException("class is null in invokeStaticFun");
        } else if (paramsType == null) {
            if (params != null) {
                throw new InvokeException("paramsType is null, but params is not null");
            }
        } else if (params == null) {
            throw new InvokeException("paramsType or params should be same");
        } else if (paramsType.length != params.length) {
            throw new InvokeException(LogHelper.newBuilder("paramsType len:").append(paramsType.length).append(" should equal params.len:").append(params.length).toString());
        }
        try {
            Method method = cls.getMethod(staticFunName, paramsType);
            try {
                return method.invoke(null, params);
            } catch (IllegalAccessException e) {
                HiLog.e(logTag, "invokeStaticFun(): method invoke Exception!");
                return null;
            } catch (IllegalArgumentException e) {
                HiLog.e(logTag, "invokeStaticFun(): Illegal Argument!");
                return null;
            } catch (InvocationTargetException e) {
                HiLog.e(logTag, "invokeStaticFun(): Invocation Target Exception!");
                return null;
            }
        } catch (NoSuchMethodException e) {
            HiLog.e(logTag, "invokeStaticFun(): cls.getMethod(),No Such Method !");
            return null;
        }
    }

    /**
     * Thrown only by the argument checks in invokeStaticMethod; getStringFromClass catches it and
     * falls back to the default.
     */
    static class InvokeException extends Exception {
        public InvokeException(String exception) {
            super(exception);
        }
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Yields "" when neither properties source has the key.
     */
    public static String getEmuiVersion() {
        return getSystemProperty("ro.build.version.emui", "");
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HiLog.e(logTag, "getVersion(): The package name is not correct!");
            return versionName;
        }
    }

    /**
     * Returns the non-null result of the class's static get(key, defaultRes). Otherwise it returns
     * defaultRes, including when the class is missing or the call fails. The cast assumes get
     * returns a String.
     */
    public static String getStringFromClass(String className, String key, String defaultRes) {
        String res = null;
        Class[] pTypeArray = {String.class, String.class};
        Object[] valueArray = {key, defaultRes};
        try {
            Object obj = invokeStaticMethod(Class.forName(className), "get", pTypeArray, valueArray);
            if (obj != null) {
                res = (String) obj;
            }
        } catch (ClassNotFoundException e) {
            HiLog.e(logTag, "invokeStaticFun() Not found class!");
        } catch (InvokeException e) {
            HiLog.e(logTag, "invokeStaticFun(): Static function call Exception ");
        }
        return res == null ? defaultRes : res;
    }

    // Falls back to the Huawei properties class when the standard lookup yields nothing
    public static String getSystemProperty(String key, String defaultRes) {
        // A null or empty key skips reflection entirely.
        if (TextUtils.isEmpty(key)) {
            return defaultRes;
        }
        String res = getStringFromClass("android.os.SystemProperties", key, defaultRes);
        // The second class is tried only when the first result is empty. With a non-empty default,
        // a missing key in the first source returns that default, which is not empty, so the
        // second source is never consulted. With "" as default, as in getEmuiVersion, the second
        // source is tried.
        return TextUtils.isEmpty(res) ? getStringFromClass("com.huawei.android.os.SystemPropertiesEx", key, defaultRes) : res;
    }

    public static boolean hasPermission(Context context, String permName) {
        boolean permission = false;
        if (context == null) {
            return false;
        }
        // Only a granted result (0) counts; any other result, or a null context, yields false.
        if (PermissionChecker.checkSelfPermission(context, permName) == 0) {
            permission = true;
        }
        return permission;
    }
}
