/*
 * Maps action type strings to ActionDeliver subclasses and builds the deliverer for an ActionBody
 * by reflection. get reads the body's type, looks it up in a static table filled when the class
 * loads, then calls that class's public constructor taking an ActionBody. A null body, a missing
 * or unknown type, or any reflective failure ends in a logged null, so callers must check the
 * result. Five types are registered.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Action deliver factory
 *
 */
public class ActionDeliverFactory {
    private static final String TAG = "SkytonePolicyService, ActionDeliverFactory";

    /**
     * Lookup is by exact, case-sensitive string; "sendBroadcast" comes from
     * BroadcastActionDeliver.TYPE so the key and the class share one constant.
     */
    private static Map<String, Class<? extends ActionDeliver>> actionClasses = new TreeMap<>();

    static {
        actionClasses.put(BroadcastActionDeliver.TYPE, BroadcastActionDeliver.class);
        actionClasses.put("save", SaveActionDeliver.class);
        actionClasses.put("loop", LoopActionDeliver.class);
        actionClasses.put("enablePolicy", EnablePolicyActionDeliver.class);
        actionClasses.put("disableFence", DisableFenceDeliver.class);
    }

    /**
     * Get action deliver by the type of the given action
     *
     * @param data
     *            Action data
     * @return Action deliver instance
     */
    public static ActionDeliver get(ActionBody data) {
        if (data == null) {
            Logger.e(TAG, "Null ActionData");
            return null;
        }

        String type = data.getType();
        if (type == null) {
            Logger.e(TAG, "ActionData without type");
            return null;
        }

        Class<? extends ActionDeliver> clazz = actionClasses.get(type);
        if (clazz == null) {
            Logger.e(TAG, "Unsupported action type: " + type);
            return null;
        }

        try {
            // getConstructor finds only a public constructor with exactly one ActionBody
            // parameter; for "sendBroadcast" that is BroadcastActionDeliver(ActionBody), and a
            // class without one throws NoSuchMethodException, which yields null.
            Constructor<? extends ActionDeliver> constructor = clazz.getConstructor(ActionBody.class);

            // Any exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException and is caught below.
            ActionDeliver deliver = constructor.newInstance(data);
            return deliver;
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
            | IllegalArgumentException | InvocationTargetException e) {
            Logger.e(TAG, "Error message:" + e.getMessage());
            Logger.e(TAG, "ActionDeliver class constructor miss match: " + type);
            return null;
        }
    }

}
