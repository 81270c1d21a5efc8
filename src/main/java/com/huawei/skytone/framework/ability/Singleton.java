package com.huawei.skytone.framework.ability;

/**
 * An object that ensures to create a unique instance of other objects, as a singleton factory.
 *
 * When creating a singleton instance,
 * you must note that the instance may be currently using or be referenced by other instance, or result in deadlock.
 * Especially do not hold an outer class instance and ensure that the singleton class is static, to avoid
 * memory leakage.
 *
 */

public abstract class Singleton<T> {
    private final Object lock = new Object();

    /** The singleton instance. */
    private volatile T mInstance;

    /**
     * Creates a unique instance, if not created.
     *
     * @return the unique instance of {@code T}.
     */
    public final T get() {
        // Locks on every call, not only the first, so all readers see a fully built instance at
        // the cost of contention.
        synchronized (lock) {
            // If create() returns null, the next get() calls create() again.
            if (mInstance == null) {
                mInstance = create();
            }
            return mInstance;
        }
    }

    /**
     * Creates a new instance of {@code T}.
     *
     * <p>
     * This method will be called only once when {@link #get()} is called.
     *
     * @return a new instance of {@code T}.
     */
    protected abstract T create();

}
