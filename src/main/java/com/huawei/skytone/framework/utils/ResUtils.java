/*
 * Reads app resources through the application context from ContextUtils, so callers need no
 * Context of their own. Each getter fetches that context, then its Resources, and returns a fixed
 * fallback when either is null or the lookup throws Resources.NotFoundException, logging the
 * resId. The fallback is an empty string, an empty array, 0, 0f, false or null, depending on the
 * return type. Other runtime exceptions are not caught. getMultiple derives a scale factor from
 * display metrics and two system properties. The last two methods read a raw resource or an asset
 * file as UTF-8 text, with a size cap.
 */
package com.huawei.skytone.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.util.DisplayMetrics;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 对资源文件访问的封装
 */
public abstract class ResUtils {
    /**
     * 日志的Tag
     */
    private static final String TAG = "ResUtils";

    /**
     * 等同于省略Context的{@link Context#getString(int)}方法.
     *
     * @param resId 资源ID
     * @return 如果Context为null，返回空字符串，否则返回对应ID字符串。
     */
    public static String getString(int resId) {
        // Only a missing resource is caught, so an unknown resId gives "" instead of a crash.
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getString fail, Context is null, resId:" + resId);
                return "";
            }
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        // Reached only after NotFoundException is caught, so a missing resource and a null context
        // both give "", and callers cannot tell the two apart from the result.
        return "";
    }

    /**
     * 等同于省略Context的{@link Context#getString(int, Object...)}方法
     *
     * @param resId 资源ID
     * @param args  格式参数值
     * @return 如果Context为null，返回空字符串，否则返回对应ID字符串。
     */
    public static String getString(int resId, Object... args) {
        // Only a missing resource is caught here; formatting exceptions caused by args pass
        // through to the caller.
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getStringEx fail, Context is null, resId:" + resId);
                return "";
            }
            return context.getString(resId, args);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return "";
    }

    /**
     * 等同于省略Context的{@link Resources#getStringArray(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回空数组，否则返回对应ID字符串数组。
     */
    public static String[] getStringArray(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getStringArray fail, Context is null, resId:" + resId);
                // Every failure path returns a new zero-length array, so callers can iterate the
                // result without a null check.
                return new String[0];
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getStringArray fail, Resources is null, resId:" + resId);
                return new String[0];
            }
            return res.getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return new String[0];
    }

    /**
     * 等同于省略Context的{@link Resources#getQuantityString(int, int, Object...)}方法
     *
     * @param resId      资源ID
     * @param quantity   数量
     * @param formatArgs 格式参数值
     * @return 如果Context或者Resources为null，返回空字符串，否则返回对应ID字符串。
     */
    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getQuantityString fail, Context is null, resId:" + resId + ", quantity:"
                        + quantity);
                return "";
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getQuantityString fail, Resources is null, resId:" + resId + ", quantity:"
                        + quantity);
                return "";
            }
            // quantity picks the plural form under the current locale's rules, for example "one"
            // for 1 in English, and formatArgs are then applied to that form.
            return res.getQuantityString(resId, quantity, formatArgs);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return "";
    }

    /**
     * 等同于省略Context的{@link Resources#getDimensionPixelSize(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回0，否则返回对应ID的像素尺寸。
     */
    public static int getDimensionPixelSize(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getDimensionPixelSize fail, Context is null, resId:" + resId);
                return 0;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getDimensionPixelSize fail, Resources is null, resId:" + resId);
                return 0;
            }
            // Unlike getDimension, the value is converted to whole pixels, so a fractional size
            // such as 10.6px comes back as an int.
            return res.getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return 0;
    }

    /**
     * 等同于省略Context的{@link Resources#getDimension(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回0，否则返回对应ID的尺寸。
     */
    public static float getDimension(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getDimension fail, Context is null, resId:" + resId);
                return 0f;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getDimension fail, Resources is null, resId:" + resId);
                return 0f;
            }
            // The value is converted to pixels for the current display but not rounded; the
            // fallback is 0f.
            return res.getDimension(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return 0f;
    }

    /**
     * 等同于省略Context的{@link Resources#getColor(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回0，否则返回对应ID的颜色值。
     */
    public static int getColor(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getColor fail, Context is null, resId:" + resId);
                return 0;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getColor fail, Resources is null, resId:" + resId);
                return 0;
            }
            // The result is an ARGB int, so the 0 fallback is the same value as fully transparent
            // black and cannot be told apart from a real transparent color.
            return res.getColor(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return 0;
    }

    /**
     * 等同于省略Context的{@link Resources#getColorStateList(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回null，否则返回对应ID的颜色列表资源。
     */
    public static ColorStateList getColorList(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getColorList fail, Context is null, resId:" + resId);
                return null;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getColorList fail, Resources is null, resId:" + resId);
                return null;
            }
            // Unlike the other getters, the fallback here is null, so callers must check for it.
            return res.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return null;
    }

    /**
     * 获取系统默认DPI相对于用户设置DPI的倍数
     *
     * @return 倍数
     */
    public static float getMultiple() {
        // Every failure path returns 1f, so callers that multiply by the result keep their sizes
        // unchanged.
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getMultiple getInt fail, Context is null, return 1f");
                return 1f;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getMultiple getInt fail, res is null, return 1f");
                return 1f;
            }
            DisplayMetrics dms = res.getDisplayMetrics();
            if (dms == null) {
                Logger.w(TAG, "getMultiple getInt fail, dms is null. return 1f");
                return 1f;
            }
            float baseDensity;
            // Base density comes from the ro.sf.lcd_density property, or
            // DisplayMetrics.DENSITY_DEFAULT (160) when it is unset.
            int baseDpi = SystemProperties.getInt("ro.sf.lcd_density", DisplayMetrics.DENSITY_DEFAULT);
            int walkLinkedDpi = dms.densityDpi;
            // When persist.sys.dpi is unset it takes baseDpi, so the ratio below works out to 1.
            int customDpi = SystemProperties.getInt("persist.sys.dpi", baseDpi);
            // The ratio is 1 when densityDpi equals the base value or when any of the three values
            // is 0; the zero check also keeps the division below from dividing by zero.
            if (baseDpi == walkLinkedDpi || walkLinkedDpi == 0 || baseDpi == 0 || customDpi == 0) {
                baseDensity = 1f;
            } else {
                // Example: baseDpi 480, customDpi 400 and densityDpi 400 give 480 / 400 = 1.2;
                // densityDpi only decides whether the ratio is computed, and the divisor is
                // customDpi.
                baseDensity = (float) baseDpi / customDpi;
            }
            return baseDensity;
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return 1f;
    }

    /**
     * 等同于省略Context的{@link Resources#getInteger(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回0，否则返回对应ID的整数值。
     */
    public static int getInt(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getInt fail, Context is null, resId:" + resId);
                return 0;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getInt fail, Resources is null, resId:" + resId);
                return 0;
            }
            // Reads an integer resource; the 0 fallback is indistinguishable from a stored 0.
            return res.getInteger(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return 0;
    }

    /**
     * 等同于省略Context的{@link Resources#getBoolean(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，返回false，否则返回对应ID的布尔值。
     */
    public static boolean getBoolean(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getBoolean fail, Context is null, resId:" + resId);
                return false;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getBoolean fail, Resources is null, resId:" + resId);
                return false;
            }
            // The false fallback is indistinguishable from a stored false.
            return res.getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return false;
    }

    /**
     * 等同于省略Context的{@link Resources#getDrawable(int)}方法
     *
     * @param resId 资源ID
     * @return 如果Context或者Resources为null，则返回null，否则返回资源ID对应的资源
     */
    public static Drawable getDrawable(int resId) {
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "getDrawable fail, Context is null, resId:" + resId);
                return null;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.e(TAG, "getDrawable fail, Resources is null, resId:" + resId);
                return null;
            }
            // The null fallback covers a null context, null Resources and a missing resource
            // alike.
            return res.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ResUtils", e);
        }
        return null;
    }

    /**
     * 获取ID对应的raw字符串
     *
     * @param id 资源ID
     * @return 如果Context或者Resources为null或内容过大，返回null；读取异常返回空字符串；否则返回文件内容。
     */
    public static String getRawString(int id) {
        // Both streams are declared outside the try so that finally can close them on every exit,
        // including the early returns.
        InputStream is = null;
        BufferedReader reader = null;
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.w(TAG, "readFileByLines context is null");
                return null;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                Logger.w(TAG, "readFileByLines resources is null");
                return null;
            }
            is = resources.openRawResource(id);
            // An UnsupportedEncodingException for "UTF-8" is an IOException, so it would land in
            // the catch below.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            // Reads at most 512 chars per call; each call's count is appended exactly, so the last
            // partial chunk is not padded.
            char[] chars = new char[512]; // 读取缓冲大小
            int length;
            while ((length = reader.read(chars)) != -1) {
                buffer.append(chars, 0, length);
                // 1024 * 20 * 1024 = 20,971,520 chars; the limit counts chars, not bytes. It is
                // checked after each append, so the buffer can pass the limit by up to 512 before
                // null is returned.
                if (buffer.length() > 1024 * 20 * 1024) { // 20M
                    Logger.e(TAG, "very big buffer size");
                    return null;
                }
            }
            return buffer.toString();
        } catch (IOException e) {
            // A read failure falls through to return "", so null means a missing context or
            // Resources or an oversize file, while "" means an I/O error. openRawResource throws
            // NotFoundException for an unknown id, which is not caught here.
            Logger.e(TAG, "io exception.");
        } finally {
            // Each close has its own try, so a failure closing the reader still lets the raw
            // stream be closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.w(TAG, "reader.close");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.w(TAG, "is.close");
                }
            }
        }
        return "";
    }

    /**
     * 从assets中读取内容
     */
    public static String getAssetsString(String fileName, int offsLenOption) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.w(TAG, "getAssetsString context is null");
                // A null context gives "" here, unlike getRawString, which returns null.
                return "";
            }
            // offsLenOption is passed to AssetManager.open as the access mode. A missing file
            // throws an IOException that is caught below and gives "".
            AssetManager am = context.getAssets();
            is = am.open(fileName, offsLenOption);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            char[] chars = new char[512]; // 读取缓冲大小
            int length;
            while ((length = reader.read(chars)) != -1) {
                buffer.append(chars, 0, length);
                // Same 20,971,520-char cap as getRawString; passing it returns null, while an I/O
                // error returns "".
                if (buffer.length() > 1024 * 20 * 1024) { // 20M
                    Logger.e(TAG, "very big buffer size");
                    return null;
                }
            }
            return buffer.toString();
        } catch (IOException e) {
            Logger.e(TAG, "getAssetsString");
        } finally {
            // The reader is closed before the stream, each through CloseUtils.closeQuietly.
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(is);
        }
        return "";
    }
}
