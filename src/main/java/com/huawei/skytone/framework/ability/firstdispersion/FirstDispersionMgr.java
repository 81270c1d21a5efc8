/*
 * Decides whether a class marked with FirstDispersion may run yet. Each annotation name gets a
 * random start time inside its disperse window, stored through the shared-preference base class.
 * The class is allowed once that time or the annotation's relieve time has been reached, and a
 * null or unannotated class is never held back.
 */
package com.huawei.skytone.framework.ability.firstdispersion;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.secure.SafeRandom;

import java.util.Locale;

/**
 * 首装打散管理
 */
public class FirstDispersionMgr extends BaseSpManager {
    private static final String TAG = "FirstDispersionMgr";

    private FirstDispersionMgr() {
        super("firstDispersion", true);
    }

    public static FirstDispersionMgr getInst() {
        return Holder.instance;
    }

    /**
     * 是否通过首装打散
     *
     * @param clazz 处理类
     * @return 打散结果 是true 否false
     */
    public boolean isPassDispersion(Class clazz) {
        if (clazz == null) {
            Logger.e(TAG, "Input clazz is null!");
            return true;
        }
        if (!clazz.isAnnotationPresent(FirstDispersion.class)) {
            Logger.d(TAG, "Target first dispersion annotation does not exist!");
            return true;
        }
        FirstDispersion firstDispersion = (FirstDispersion) clazz
                .getAnnotation(FirstDispersion.class);

        String name = firstDispersion.name();
        long releaveTime = firstDispersion.relieveTime();
        long dispersionTime = firstDispersion.disperseTime();
        long currTime = System.currentTimeMillis();
        Logger.d(TAG, String.format(Locale.ENGLISH,
                "name: %s releaveTime:%s dispersionTime: %s currTime: %s",
                name, releaveTime, dispersionTime, currTime));
        if (currTime >= releaveTime) {
            Logger.i(TAG, "Later than relieveTime.");
            return true;
        }
        // The first call for a name picks the delay and returns false. For example, with
        // disperseTime 3600000 and a random value whose remainder is -1200000, the saved time is
        // now plus 1200000 ms, which is 20 minutes later.
        if (!contains(name)) {
            long saveTime = currTime + Math.abs(SafeRandom.nextLong() % dispersionTime);
            Logger.i(TAG, "Disperse time save: " + saveTime);
            putLong(name, saveTime);
            return false;
        }

        // The stored time is compared with the current time, and the default of 0 counts as
        // already passed.
        long disperseTime = getLong(name, 0);
        Logger.i(TAG, "Disperse time record: " + disperseTime);
        if (currTime < disperseTime) {
            return false;
        }
        return true;
    }

    static class Holder {
        /**
         * The JVM initializes this holder class only on the first getInst call, which creates the
         * single instance lazily and only once.
         */
        private static final FirstDispersionMgr instance = new FirstDispersionMgr();

        private Holder() {

        }
    }
}
