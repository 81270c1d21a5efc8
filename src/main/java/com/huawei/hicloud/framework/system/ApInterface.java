package com.huawei.hicloud.framework.system;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Window;
import android.view.WindowInsets;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.framework.system.impl.KitKatInterface;
import com.huawei.hicloud.framework.system.impl.LollipopInterface;
import com.huawei.hicloud.framework.system.impl.LollipopMR1Interface;
import com.huawei.hicloud.framework.system.impl.MInterface;
import com.huawei.hicloud.framework.system.impl.NInterface;
import com.huawei.hicloud.framework.system.impl.OreoInterface;
import com.huawei.hicloud.framework.system.impl.PieInterface;
import com.huawei.hicloud.framework.system.impl.QInterface;

/**
 * This class is used to make a variety of interface calls based on
 * the current device
 */
public class ApInterface {

    // api
    public static final int APILEVEL = Build.VERSION.SDK_INT;
    /**
     * Captured once at class load; the device build does not change while the process runs.
     */
    public static final String APICODENAME = Build.VERSION.CODENAME;
    private final static String TAG = "ApInterface";
    /**
     * Volatile so that the double-checked lock in getInterf publishes a fully built instance to
     * other threads.
     */
    private static volatile Interface sInterf;

    public interface Interface {
        String getSystemVersion();

        String getSystemModel();

        /**
         * 获取设备品牌
         *
         * @return 获取到的设备品牌
         */
        String getDeviceBrand();

        /**
         * 获取构建的显示版本。
         *
         * @return 获取到的显示版本
         */
        String getBuildDisplay();

        /**
         * 获取构建的ID。
         *
         * @return 获取到的构建ID
         */
        String getBuildID();

        /**
         * 获取构建的硬件序列号。
         *
         * @return 获取到的硬件序列号，如果有异常返回unknown
         */
        String getBuildSerial();

        /**
         * get android version.
         *
         * @return version
         */
        String getBuildVersionRel();

        /**
         * Get the device's local IP address.
         *
         * @param context context
         * @return ip address
         */
        String getLocalIpAddress(Context context);

        /**
         * 获取设备的IMEI
         *
         * @param context context
         * @return 获取到的IMEI
         */
        String getIMEI(Context context);

        /**
         * 获取MAC地址
         *
         * @param context context
         * @return 获取到的MAC地址
         */
        String getMacAddress(Context context);

        /**
         * 获取android_id
         *
         * @param context context
         * @return 获取到的android_id
         */
        String getAndroidID(Context context);

        /**
         * 获取唯一设备识别码
         *
         * @return 获取到的UDID
         */
        String getUDID();

        /**
         * 获取默认语言
         *
         * @return 默认语言
         */
        String getDefaultLang();

        /**
         * 获取手机刘海区域的信息
         *
         * @param windowInsets windowInsets
         * @return 返回刘海区域的信息
         */
        Object getDisplayCutout(WindowInsets windowInsets);

        /**
         * 获取底部的安全区域
         *
         * @param windowInsets windowInsets
         * @return 返回底部的安全区域
         */
        int getSafeInsetBottom(WindowInsets windowInsets);

        /**
         * 获取左边的安全区域
         *
         * @param windowInsets windowInsets
         * @return 返回左边的安全区域
         */
        int getSafeInsetLeft(WindowInsets windowInsets);

        /**
         * 获取右边的安全距离
         *
         * @param windowInsets windowInsets
         * @return 返回右边的安全区域
         */
        int getSafeInsetRight(WindowInsets windowInsets);

        /**
         * 获取顶部的安全距离
         *
         * @param windowInsets windowInsets
         * @return 返回顶部的安全区域
         */
        int getSafeInsetTop(WindowInsets windowInsets);

        /**
         * 判断是否为刘海屏手机
         *
         * @return 返回获取结果
         */
        boolean hasNotchInScreen();

        /**
         * 适配刘海屏
         *
         * @param window 需要适配的window
         */
        void setLayoutInDisplayCutoutMode(Window window);

        /**
         * 获取notch(刘海)的宽度
         *
         * @return 需要判断是否有刘海，没有为0
         */
        int getNotchWidth();
    }

    /**
     * 获取接口(双重检查加锁的单例)
     *
     * @return 返回要获取到的对象
     */
    public static Interface getInterf() {
        // First check without the lock keeps later calls cheap once the instance exists.
        if (sInterf == null) {
            synchronized (ApInterface.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInterf == null) {
                    sInterf = createInterface();
                }
            }
        }
        return sInterf;
    }

    private ApInterface() {
    }

    /**
     * 根据不同的版本去生成不同的“获取接口”对象
     */
    private static Interface createInterface() {
        Logger.d(TAG, "apiLevel=" + APILEVEL);
        // Levels below KITKAT and every level from Q upward fall through to default, so they all
        // get QInterface.
        switch (APILEVEL) {
            case VERSION_CODES.KITKAT:
                return new KitKatInterface();
            case VERSION_CODES.KITKAT_WATCH:
                // 19(KITKAT)和 20(KITKAT_WATCH)合并
                return new KitKatInterface();
            case VERSION_CODES.LOLLIPOP:
                return new LollipopInterface();
            case VERSION_CODES.LOLLIPOP_MR1:
                return new LollipopMR1Interface();
            case VERSION_CODES.M:
                return new MInterface();
            case VERSION_CODES.N:
                return new NInterface();
            case VERSION_CODES.N_MR1:
                // 24(N)和 25(N_MR1)合并
                return new NInterface();
            case VERSION_CODES.O:
                return new OreoInterface();
            case VERSION_CODES.O_MR1:
                // 26(O)和 27(O_MR1)合并
                return new OreoInterface();
            case VERSION_CODES.P:
                return new PieInterface();
            // Q shares the default branch, so any newer level is handled as Q.
            case VERSION_CODES.Q:
            default:
                return new QInterface();
        }
    }
}
