/*
 * Reaches a face recognition manager class that exists only on some devices by loading it by name
 * and calling its methods through reflection. Construction creates one shared manager object per
 * process, built with a proxy callback, and looks up the manager's methods for this wrapper. Each
 * public call invokes one looked-up method on the shared object. Any failure, including the class
 * being absent, is logged and turned into 0 or null. Manager events go through sForwarder to the
 * callback given to the newest wrapper.
 */
package com.huawei.hicloud.framework.recognize;

import android.content.Context;
import android.view.Surface;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FaceRecognizer {
    /**
     * Shared by all wrappers; it is set once under the class lock and never cleared.
     */
    private static volatile Object sInstance = null;

    private static final String TAG = "FaceRecognizer";

    /**
     * Callback of the most recently constructed instance; the shared manager's events go to it.
     */
    private static volatile FaceRecognizeCallback sCallback = null;

    /**
     * Built once and given to the single proxy, it reads sCallback on each event, so replacing
     * sCallback redirects events without rebuilding the manager.
     */
    private static final FaceRecognizeCallback sForwarder = new FaceRecognizeCallback() {
        @Override
        public void onCallbackEvent(int arg1, int arg2, int arg3, int arg4) {
            // The local copy keeps the null check and the call on the same callback if another
            // thread swaps it in between.
            FaceRecognizeCallback cb = sCallback;
            if (cb != null) {
                cb.onCallbackEvent(arg1, arg2, arg3, arg4);
            }
        }
    };

    /**
     * Filled only by the constructor that creates the shared object; in every later wrapper it
     * stays null.
     */
    private Constructor sConstructor = null;

    private Method mAuthenticate = null;
    private Method mCancelAuthenticate = null;
    private Method mInit = null;
    private Method mRelease = null;
    private Method mGetEnrolledFaceIDs = null;
    private Method mGetHardwareSupportType = null;
    private Method mGetRemainingNum = null;
    private Method mGetRemainingTime = null;
    private Method mGetTotalAuthFailedTimes = null;

    public FaceRecognizer(Context context, FaceRecognizeCallback faceCallback) {

        try {
            // Set before the class lookup, so even when the manager class is absent the newest
            // callback replaces the old one.
            sCallback = faceCallback;
            Class<?> faceRecognizeManagerClass = Class.forName("com.huawei.facerecognition.FaceRecognizeManager");
            // The unlocked read skips the lock once the manager exists, and the re-read under the
            // lock keeps two threads from building two managers.
            Object sInstanceTmp = sInstance;
            if (sInstanceTmp == null) {
                synchronized (FaceRecognizer.class) {
                    sInstanceTmp = sInstance;
                    if (sInstanceTmp == null) {
                        Class faceRecognizeCallbackClass = Class.forName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeCallback");
                        sConstructor = faceRecognizeManagerClass.getConstructor(Context.class, faceRecognizeCallbackClass);
                        // The callback interface exists only at runtime, so a dynamic proxy
                        // implements it. FaceInvoker passes its calls on to the most recent faceCallback.
                        FaceInvoker fi = new FaceInvoker(sForwarder);
                        sInstance = sConstructor.newInstance(context, Proxy.newProxyInstance(FaceRecognizer.class.getClassLoader(), new Class[]{faceRecognizeCallbackClass}, fi));
                    }
                }
            }
            // These lookups run for every wrapper, even when the shared object already exists. If
            // any earlier step throws, the remaining fields stay null and every later call ends in
            // its catch.
            mAuthenticate = faceRecognizeManagerClass.getDeclaredMethod("authenticate", int.class, int.class, Surface.class);
            mCancelAuthenticate = faceRecognizeManagerClass.getDeclaredMethod("cancelAuthenticate", int.class);
            mInit = faceRecognizeManagerClass.getDeclaredMethod("init");
            mRelease = faceRecognizeManagerClass.getDeclaredMethod("release");
            mGetEnrolledFaceIDs = faceRecognizeManagerClass.getDeclaredMethod("getEnrolledFaceIDs");
            mGetHardwareSupportType = faceRecognizeManagerClass.getDeclaredMethod("getHardwareSupportType");
            mGetRemainingNum = faceRecognizeManagerClass.getDeclaredMethod("getRemainingNum");
            mGetRemainingTime = faceRecognizeManagerClass.getDeclaredMethod("getRemainingTime");
            mGetTotalAuthFailedTimes = faceRecognizeManagerClass.getDeclaredMethod("getTotalAuthFailedTimes");
        } catch (Throwable e) {
            Logger.e(TAG, "FaceRecognizeManager err: " + e.toString());
        }
    }

    /**
     * The Integer result is unboxed; on any failure 0 is returned.
     */
    public int authenticate(int AuthMode, int type, Surface surface) {
        int rtn = 0;
        try {
            rtn = (Integer) mAuthenticate.invoke(sInstance, AuthMode, type, surface);
        } catch (Throwable e) {
            Logger.e(TAG, "authenticate err: " + e.toString());
        }
        return rtn;
    }

    public int cancelAuthenticate(int RequestId) {
        int rtn = 0;
        try {
            rtn = (Integer) mCancelAuthenticate.invoke(sInstance, RequestId);
        } catch (Throwable e) {
            Logger.e(TAG, "cancelAuthenticate err: " + e.toString());
        }
        return rtn;
    }

    public int init() {
        int rtn = 0;
        try {
            rtn = (Integer) mInit.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "init err: " + e.toString());
        }
        return rtn;
    }

    public int release() {
        int rtn = 0;
        try {
            rtn = (Integer) mRelease.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "release err: " + e.toString());
        }
        return rtn;
    }

    /**
     * Returns null, not an empty array, when the call fails.
     */
    public int[] getEnrolledFaceIDs() {
        int[] rtn = null;
        try {
            rtn = (int[]) mGetEnrolledFaceIDs.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "getEnrolledFaceIDs err: " + e.toString());
        }
        return rtn;
    }

    public int getHardwareSupportType() {
        int rtn = 0;
        try {
            rtn = (Integer) mGetHardwareSupportType.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "getHardwareSupportType err: " + e.toString());
        }
        return rtn;
    }

    public int getRemainingNum() {
        int rtn = 0;
        try {
            rtn = (Integer) mGetRemainingNum.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "getRemainingNum err: " + e.toString());
        }
        return rtn;
    }

    /**
     * The result is cast to Long here, while the other getters expect Integer.
     */
    public long getRemainingTime() {
        long rtn = 0;
        try {
            rtn = (Long) mGetRemainingTime.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "getRemainingTime err: " + e.toString());
        }
        return rtn;
    }

    public int getTotalAuthFailedTimes() {
        int rtn = 0;
        try {
            rtn = (Integer) mGetTotalAuthFailedTimes.invoke(sInstance);
        } catch (Throwable e) {
            Logger.e(TAG, "getTotalAuthFailedTimes err: " + e.toString());
        }
        return rtn;
    }

    /**
     * Receives the four int values that sForwarder gets through the proxy.
     */
    public interface FaceRecognizeCallback {
        void onCallbackEvent(int arg1, int arg2, int arg3, int arg4);
    }
}
