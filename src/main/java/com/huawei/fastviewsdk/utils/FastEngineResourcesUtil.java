/*
 * Remembers each Context's original Resources and later writes them back into the Context's
 * mResources field by reflection, adding the com.huawei.fastapp package's APK as an asset path so
 * its assets resolve through those Resources. putResource must run first for a context, since
 * resetSource restores whatever was stored for it; with nothing stored, resetSource logs and
 * returns without changes. Entries are removed when a BaseActivity context is destroyed, and the
 * weak keys also let other contexts drop out once collected.
 */
package com.huawei.fastviewsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.huawei.fastviewsdk.framework.render.FastRenderListener;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.ui.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.WeakHashMap;

/**
 * Fastapp工具类，用于将原FastView快应用Assets的路径按照Hap包的路径来处理。
 */
public class FastEngineResourcesUtil {
    private static final String TAG = "FastEngineResourcesUtil";

    /**
     * Maps each Context to the Resources it had when first passed to putResource; keys are held
     * weakly.
     */
    private static WeakHashMap<Context, Resources> maps = new WeakHashMap<>();

    /**
     * 获取之前的Context，以及关联的Resources.
     */
    public static void putResource(final Context context, FastRenderListener listener) {
        if (Logger.isDebuggable()) {
            Logger
                .d(TAG, "setContext "
                    + " mActivity=" + context);
        }

        // Only the first call for a context captures its Resources and hooks cleanup, so a later
        // call keeps the original Resources even if the context's Resources were replaced in
        // between.
        if (!maps.containsKey(context)) {
            maps.put(context, context.getResources());
            BaseActivity activity = ClassCastUtils.cast(context, BaseActivity.class);
            // Contexts that are not a BaseActivity get no destroy hook; their entry stays until
            // the key is garbage collected.
            if (activity == null) {
                Logger.w(TAG, "The context is not BaseActivity");
            } else {
                activity.onDestroy(new Action0() {
                    @Override
                    public void call() {
                        Logger.i(TAG, "putResource: Context is destroyed");
                        maps.remove(context);
                    }
                });
            }
        }
        // 设置Context
        if (listener != null) {
            // The listener gets the context on every call, including repeat calls for an already
            // stored context.
            listener.setContext(context);
        }
    }

    /**
     * 渲染成功之后，切换成之前的资源
     */
    public static void resetSource(final Context context) {
        if (Logger.isDebuggable()) {
            Logger
                .d(TAG, "onRenderSuccess "
                    + " mActivity=" + context + " oldRes=" + maps.get(context));
        }
        // 渲染成功之后设置Context，主要设置资源文件,由于assets同时使用，所以必须得设置
        setFastAppPathContext(context, maps.get(context));
    }

    /**
     * 设置Fastapp资源的Context.
     */
    private static void setFastAppPathContext(Context context, Resources destRes) {
        Logger.i(TAG, "setFastAppPathContext: ");
        if (destRes == null || context == null) {
            Logger.e(TAG, "setFastAppPathContext: context or destRes is null");
            return;
        }
        try {
            // Searches the class and its ancestors, since the field may be declared in a
            // superclass of the concrete context type.
            final Field field = getResources(context.getClass());
            if (field == null) {
                Logger.e(TAG, "setFastAppPathContext: can not find mResources field");
                return;
            }

            // The field is usually private, so it must be made accessible before set can write it.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });

            // The stored Resources are written back before the package lookup, so they stay in
            // place even if the steps below fail.
            field.set(context, destRes);
            // Throws NameNotFoundException when com.huawei.fastapp is not installed; the catch
            // below logs it and the asset path is not added.
            PackageInfo packageInfo = context
                .getPackageManager()
                .getPackageInfo("com.huawei.fastapp", PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                Logger.e(TAG, "setFastAppPathContext: can not find fastapp package info");
                return;
            }
            ApplicationInfo fastAppInfo = packageInfo.applicationInfo;
            if (fastAppInfo == null) {
                Logger.e(TAG, "setFastAppPathContext: can not find fastapp application info");
                return;
            }
            String fastAppSourcePath = fastAppInfo.sourceDir;
            // addAssetPath is looked up by reflection and adds the fastapp APK's sourceDir to the
            // AssetManager of the restored Resources, so both apps' assets are reachable.
            Method addAssetPathMethod = Reflect.getMethod(AssetManager.class, "addAssetPath", String.class);
            Reflect.invoke(destRes.getAssets(), addAssetPathMethod, fastAppSourcePath);
        } catch (Exception e) {
            Logger.e(TAG, "resetSource fail");
        }
    }

    /**
     * 获取Resources.
     */
    private static Field getResources(Class clazz) {
        Logger.i(TAG, "getResources: ");
        Field field = null;
        // getDeclaredField sees only fields declared by that exact class, so the loop climbs
        // superclasses until the field is found or the hierarchy ends; each miss is logged.
        while (clazz != null && field == null) {
            try {
                field = clazz.getDeclaredField("mResources");
            } catch (NoSuchFieldException e) {
                Logger.e(TAG, "getResources: NoSuchFieldException!");
            }
            clazz = clazz.getSuperclass();
        }

        if (Logger.isDebuggable()) {
            // When the field was found, clazz has already moved one step past the class that
            // declared it.
            Logger.d(TAG, "getResources:  " + clazz.getSimpleName());
        }

        return field;
    }
}
