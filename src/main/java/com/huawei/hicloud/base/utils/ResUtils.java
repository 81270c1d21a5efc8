/*
 * Null-tolerant wrappers over Android resource lookups. Each getter checks the Context and its
 * Resources, then reads the id. On a null input or a Resources.NotFoundException it logs and
 * returns a fixed fallback: an empty string or array, 0, 0.0, false, or null for objects.
 * getMultiple derives a display scale from system properties, and getRawString reads a raw
 * resource into a string with a size cap.
 */
package com.huawei.hicloud.base.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.huawei.hicloud.base.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResUtils {

    private static final String TAG = "ResUtils";

    public static String getString(Context context, int id) {
        try {
            // Returns "" both for a null context and for an id that does not exist, so the result
            // alone cannot tell these cases apart.
            String str = "";
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getString fail, Context is null, resId:" + id);
                return str;
            }
            str = context.getString(id);
            return str;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return "";
        }
    }

    public static String getString(Context context, int id, Object... formatArgs) {
        try {
            String str = "";
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getStringEx fail, Context is null, resId:" + id);
                return str;
            }
            // formatArgs fill the string's format specifiers. Only NotFoundException is caught, so
            // the "" fallback covers a missing id.
            str = context.getString(id, formatArgs);
            return str;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return "";
        }
    }

    public static String[] getStringArray(Context context, int id) {
        // A fresh empty array, never null, is the fallback on every failure path.
        String[] arrayOfString = new String[0];
        try {
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getStringArray fail, Context is null, resId:" + id);
                return arrayOfString;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getStringArray fail, Resources is null, resId:" + id);
                return arrayOfString;
            }
            arrayOfString = res.getStringArray(id);
            return arrayOfString;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return new String[0];
        }
    }

    public static String getQuantityString(Context context, int id, int quantity, Object... formatArgs) {
        try {
            String str = "";
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getQuantityString fail, Context is null, resId:" + id + ", quantity:" + quantity);
                return str;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getQuantityString fail, Resources is null, resId:" + id + ", quantity:" + quantity);
                return str;
            }
            // The quantity only picks the plural form for the current locale; formatArgs fill its
            // placeholders.
            str = res.getQuantityString(id, quantity, formatArgs);
            return str;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return "";
        }
    }

    public static int getDimensionPixelSize(Context context, int id) {
        int k = 0;
        try {
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getDimensionPixelSize fail, Context is null, resId:" + id);
                return k;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getDimensionPixelSize fail, Resources is null, resId:" + id);
                return k;
            }
            // Converts the dimension to a whole pixel count for the current display metrics,
            // unlike getDimension, which keeps the fraction.
            k = res.getDimensionPixelSize(id);
            return k;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return 0;
        }
    }

    public static float getDimension(Context context, int id) {
        float f = 0.0F;
        try {
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getDimension fail, Context is null, resId:" + id);
                return f;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getDimension fail, Resources is null, resId:" + id);
                return f;
            }
            // Returns the raw float in pixels, with no rounding.
            f = res.getDimension(id);
            return f;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return 0.0F;
        }
    }

    public static int getColor(Context context, int id) {
        int color = 0;
        try {
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getColor fail, Context is null, resId:" + id);
                return color;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getColor fail, Resources is null, resId:" + id);
                return color;
            }
            // The fallback 0 is also the value of fully transparent black, so a failure cannot be
            // told apart from that colour by the result.
            color = res.getColor(id);
            return color;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return 0;
        }
    }

    public static ColorStateList getColorList(Context context, int id) {
        try {
            ColorStateList colorStateList = null;
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getColorList fail, Context is null, resId:" + id);
                return colorStateList;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getColorList fail, Resources is null, resId:" + id);
                return colorStateList;
            }
            // Returns null on every failure path, so callers must check the result before using
            // it.
            colorStateList = res.getColorStateList(id);
            return colorStateList;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return null;
        }
    }

    public static float getMultiple(Context context) {
        try {
            float f = 1.0F;
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getMultiple getInt fail, Context is null, return 1f");
                return f;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getMultiple getInt fail, res is null, return 1f");
                return f;
            }
            DisplayMetrics metrics = res.getDisplayMetrics();
            if (null == metrics) {
                Logger.w(TAG, "getMultiple getInt fail, dms is null. return 1f");
                return f;
            }

            // Reads ro.sf.lcd_density with 160 given as its default, and persist.sys.dpi with
            // standardDpi as its default, so an unset persist.sys.dpi gives a ratio of 1.
            int standardDpi = SysProp.getSystemProperty("ro.sf.lcd_density", 160);
            int systemDpi = metrics.densityDpi;
            int setDpi = SysProp.getSystemProperty("persist.sys.dpi", standardDpi);

            // Returns 1 when the current density equals standardDpi or when any value is zero,
            // which also keeps the division below away from zero. Otherwise it returns standardDpi
            // / setDpi: for example, standard 480 with set 400 and current 400 gives 1.2.
            // systemDpi only decides whether to scale and takes no part in the ratio.
            return standardDpi == systemDpi || 0 == systemDpi || 0 == standardDpi
                || 0 == setDpi ? 1.0f : (float) standardDpi / (float) setDpi;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return 1.0F;
        }
    }

    public static int getInt(Context context, int id) {
        try {
            int integer = 0;
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getInt fail, Context is null, resId:" + id);
                return integer;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getInt fail, Resources is null, resId:" + id);
                return integer;
            }
            // Reads an integer resource; 0 is the fallback for every failure.
            integer = res.getInteger(id);
            return integer;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return 0;
        }
    }

    public static boolean getBoolean(Context context, int id) {
        try {
            boolean bln = false;
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getBoolean fail, Context is null, resId:" + id);
                return bln;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getBoolean fail, Resources is null, resId:" + id);
                return bln;
            }
            // false is both the fallback and a valid value, so a failure reads the same as a
            // stored false.
            bln = res.getBoolean(id);
            return bln;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return false;
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        try {
            Drawable drawable = null;
            // 检查异常入参
            if (null == context) {
                Logger.e(TAG, "getDrawable fail, Context is null, resId:" + id);
                return drawable;
            }
            Resources res = context.getResources();
            if (null == res) {
                Logger.e(TAG, "getDrawable fail, Resources is null, resId:" + id);
                return drawable;
            }
            // The drawable is loaded without a theme; null is returned on every failure path.
            drawable = res.getDrawable(id);
            return drawable;
        } catch (Resources.NotFoundException localNotFoundException) {
            Logger.e(TAG, TAG, localNotFoundException);
            return null;
        }
    }

    public static String getRawString(Context context, int id) {
        // Both streams are declared outside the try so that the finally block can close them on
        // every exit path.
        InputStream is = null;
        BufferedReader reader = null;
        try {
            if (null == context) {
                Logger.w(TAG, "readFileByLines context is null");
                return null;
            }

            Resources res = context.getResources();

            if (null == res) {
                Logger.w(TAG, "readFileByLines resources is null");
                return null;
            }
            is = res.openRawResource(id);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            char[] tmp = new char[512];
            // Reads up to 512 chars per call until read returns -1 at the end of the stream.
            for (int readCount = reader.read(tmp); readCount != -1; readCount = reader.read(tmp)) {
                builder.append(tmp, 0, readCount);
                // Caps the text at 20 * 1024 * 1024 = 20,971,520 chars. Past that, the partial
                // text is dropped and null is returned, the same value given for a null context.
                if (builder.length() > 20 * 1024 * 1024) {
                    Logger.e(TAG, "very big buffer size");
                    return null;
                }
            }
            return builder.toString();
        } catch (IOException localIOException) {
            Logger.e(TAG, "io exception.");
            // An I/O error gives "", unlike the null returned for a null context or an oversized
            // file.
            return "";
        } finally {
            // The reader is closed first, then the stream. Each close has its own try, so a
            // failure on one still lets the other run, and close errors are only logged.
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException localIOe) {
                Logger.w(TAG, "reader.close");
            }
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException localIOe) {
                Logger.w(TAG, "is.close");
            }
        }
    }
}
