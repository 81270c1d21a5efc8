// Stand-in for the platform's hidden com.android.org.bouncycastle.util.Arrays (not in android-all 15, which holds it
// as com.android.internal.org.bouncycastle.util.Arrays).
package com.android.org.bouncycastle.util;

public final class Arrays {
    private Arrays() {
    }

    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
