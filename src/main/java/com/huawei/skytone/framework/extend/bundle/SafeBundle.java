/*
 * Wraps one android.os.Bundle and forwards each typed get and put to it inside a try/catch on
 * Exception, so a failing read or write is logged under the tag with its key instead of being
 * thrown to the caller. Getters then fall back to a default: the caller's value, zero, false, null
 * or a new empty array. Put methods return the same instance so writes can be chained, and a
 * failed write is only logged. When a Bundle is passed in, that object itself is wrapped, so reads
 * and writes go straight through to it and getBundle() hands the same object back.
 */
package com.huawei.skytone.framework.extend.bundle;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * 包装类区分Android平台版本
 */
@Deprecated
public class SafeBundle {

    /**
     * Log tag for every failure message; the messages carry the key but neither the value nor the
     * caught exception.
     */
    private static final String TAG = "SafeBundle";

    /**
     * Never null, because both constructors assign a Bundle, so no accessor needs a null check on
     * it; being final, it stays the same object for the wrapper's whole life.
     */
    private final Bundle bundle;

    /**
     * Starts from a fresh, empty Bundle that only this wrapper references until getBundle() hands
     * it out.
     */
    public SafeBundle() {
        this.bundle = new Bundle();
    }

    /**
     * Keeps the given Bundle itself, so puts made through this wrapper change the caller's Bundle;
     * a null argument is replaced by a new empty Bundle, so new SafeBundle(null).size() returns 0.
     */
    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /**
     * Defaults to false, so a missing key and a stored false give the same answer; use containsKey
     * to tell them apart.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Starts from defaultValue so that, if Bundle throws, the caller's default comes back after
     * logging; otherwise Bundle itself returns defaultValue when the key is missing or holds
     * another type. Example: with "on" mapped to true, getBoolean("on", false) gives true, and
     * with "off" absent, getBoolean("off", true) gives true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            value = bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getBoolean exception, key:" + key);
        }
        return value;
    }

    /**
     * The empty array is returned only when the read throws; for a missing key Bundle returns
     * null, so callers must handle both null and an empty array.
     */
    public boolean[] getBooleanArray(String key) {
        boolean[] value = new boolean[0];
        try {
            value = bundle.getBooleanArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getBooleanArray exception, key:" + key);
        }
        return value;
    }

    /**
     * A missing key yields (byte) 0, which cannot be told apart from a stored zero without
     * containsKey.
     */
    public byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    /**
     * Same fallback order as getBoolean(String, boolean): Bundle's own default for a missing or
     * mistyped key, and defaultValue again if the call throws.
     */
    public byte getByte(String key, byte defaultValue) {
        byte value = defaultValue;
        try {
            value = bundle.getByte(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getByte exception, key:" + key);
        }
        return value;
    }

    /**
     * Same rule as getBooleanArray: null for a missing key, an empty array only after an
     * exception.
     */
    public byte[] getByteArray(String key) {
        byte[] value = new byte[0];
        try {
            value = bundle.getByteArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getByteArray exception, key:" + key);
        }
        return value;
    }

    /**
     * The default is (char) 0, the NUL character, so a missing key reads as NUL.
     */
    public char getChar(String key) {
        return getChar(key, (char) 0);
    }

    /**
     * defaultValue is returned both when Bundle finds no char under the key and when the read
     * throws.
     */
    public char getChar(String key, char defaultValue) {
        char value = defaultValue;
        try {
            value = bundle.getChar(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getChar exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key; the empty char array appears only when the read fails with an
     * exception.
     */
    public char[] getCharArray(String key) {
        char[] value = new char[0];
        try {
            value = bundle.getCharArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getCharArray exception, key:" + key);
        }
        return value;
    }

    /**
     * The default is (short) 0, so a missing key and a stored zero look the same.
     */
    public short getShort(String key) {
        return getShort(key, (short) 0);
    }

    /**
     * Bundle supplies defaultValue for a missing or mistyped key; the catch block supplies it if
     * the read throws.
     */
    public short getShort(String key, short defaultValue) {
        short value = defaultValue;
        try {
            value = bundle.getShort(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getShort exception, key:" + key);
        }
        return value;
    }

    /**
     * Returns null when the key is absent and an empty array only after a caught exception.
     */
    public short[] getShortArray(String key) {
        short[] value = new short[0];
        try {
            value = bundle.getShortArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getShortArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Defaults to null rather than an empty sequence, so callers must null-check the result.
     */
    public CharSequence getCharSequence(String key) {
        return getCharSequence(key, null);
    }

    /**
     * Bundle returns defaultValue both when the key is missing and when it maps to null, so
     * getCharSequence("t", "x") gives "x" in either case.
     */
    public CharSequence getCharSequence(String key, CharSequence defaultValue) {
        CharSequence value = defaultValue;
        try {
            value = bundle.getCharSequence(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequence exception, key:" + key);
        }
        return value;
    }

    /**
     * Same null-versus-empty rule as the other array getters: null for a missing key, empty only
     * after an exception.
     */
    public CharSequence[] getCharSequenceArray(String key) {
        CharSequence[] value = new CharSequence[0];
        try {
            value = bundle.getCharSequenceArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequenceArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Unlike the array getters, the fallback here is null, so null covers both a missing key and a
     * failed read.
     */
    public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        ArrayList<CharSequence> value = null;
        try {
            value = bundle.getCharSequenceArrayList(key);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequenceArrayList exception, key:" + key);
        }
        return value;
    }

    /**
     * Example: with "count" mapped to 5 this returns 5; with no mapping it returns 0; if the read
     * throws, "getInt exception, key:count" is logged and 0 is returned.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A value stored under another type, such as a long, is not converted; Bundle returns
     * defaultValue for it.
     */
    public int getInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = bundle.getInt(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getInt exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key; the empty int array is only the exception fallback.
     */
    public int[] getIntArray(String key) {
        int[] value = new int[0];
        try {
            value = bundle.getIntArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getIntArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Null both for a missing key and after a failed read, since the fallback starts as null.
     */
    public ArrayList<Integer> getIntegerArrayList(String key) {
        ArrayList<Integer> value = null;
        try {
            value = bundle.getIntegerArrayList(key);
        } catch (Exception e) {
            Logger.e(TAG, "getIntegerArrayList exception, key:" + key);
        }
        return value;
    }

    /**
     * The default is 0f, so a missing key reads as zero.
     */
    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    /**
     * defaultValue comes back for a missing or mistyped key and again if the call throws.
     */
    public float getFloat(String key, float defaultValue) {
        float value = defaultValue;
        try {
            value = bundle.getFloat(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getFloat exception, key:" + key);
        }
        return value;
    }

    /**
     * Null when the key is absent; an empty float array only when reading throws.
     */
    public float[] getFloatArray(String key) {
        float[] value = new float[0];
        try {
            value = bundle.getFloatArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getFloatArray exception, key:" + key);
        }
        return value;
    }

    /**
     * The default is 0L; a stored int under the same key is not widened, so it also yields 0L.
     */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * Bundle returns defaultValue unless a long is stored under the key; the catch block covers a
     * thrown read.
     */
    public long getLong(String key, long defaultValue) {
        long value = defaultValue;
        try {
            value = bundle.getLong(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getLong exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key and an empty long array only after a caught exception.
     */
    public long[] getLongArray(String key) {
        long[] value = new long[0];
        try {
            value = bundle.getLongArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getLongArray exception, key:" + key);
        }
        return value;
    }

    /**
     * The default is 0d, the same value a stored zero would give.
     */
    public double getDouble(String key) {
        return getDouble(key, 0d);
    }

    /**
     * defaultValue is returned for a missing or mistyped key and when the read throws.
     */
    public double getDouble(String key, double defaultValue) {
        double value = defaultValue;
        try {
            value = bundle.getDouble(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getDouble exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key; the empty double array is only the exception fallback.
     */
    public double[] getDoubleArray(String key) {
        double[] value = new double[0];
        try {
            value = bundle.getDoubleArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getDoubleArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Passes null as the default, so a missing key, a key mapped to null and a failed read all
     * return null.
     */
    public String getString(String key) {
        return getString(key, null);

    }

    /**
     * Bundle returns defaultValue for a missing key or an explicit null mapping, so
     * getString("name", "x") gives "x" in both cases.
     */
    public String getString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = bundle.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getString exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key and an empty String array only when reading throws.
     */
    public String[] getStringArray(String key) {
        String[] value = new String[0];
        try {
            value = bundle.getStringArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getStringArray exception, key:" + key);
        }
        return value;
    }

    /**
     * The fallback is null, so null covers a missing key, a null mapping and a failed read.
     */
    public ArrayList<String> getStringArrayList(String key) {
        ArrayList<String> value = null;
        try {
            value = bundle.getStringArrayList(key);
        } catch (Exception e) {
            Logger.e(TAG, "getStringArrayList exception, key:" + key);
        }
        return value;
    }

    /**
     * Below API level 21 the bundle is never read and null is returned, since Bundle.getSize
     * exists only from level 21; from then on a missing key also yields null.
     */
    public Size getSize(String key) {
        Size value = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                value = bundle.getSize(key);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSize exception, key:" + key);
        }
        return value;
    }

    /**
     * Same version gate as getSize: null below API level 21 without touching the bundle, otherwise
     * Bundle's result or null after an exception.
     */
    public SizeF getSizeF(String key) {
        SizeF value = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                value = bundle.getSizeF(key);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSizeF exception, key:" + key);
        }
        return value;
    }

    /**
     * T is chosen by the caller's assignment, and under erasure the cast to T happens at the call
     * site after this method returns, so a stored Parcelable of another class throws
     * ClassCastException in the caller and is not caught here.
     */
    public <T extends Parcelable> T getParcelable(String key) {
        T value = null;
        try {
            value = bundle.getParcelable(key);
        } catch (Exception e) {
            Logger.e(TAG, "getParcelable exception, key:" + key);
        }
        return value;
    }

    /**
     * Null for a missing key; the empty Parcelable array is returned only after a caught
     * exception.
     */
    public Parcelable[] getParcelableArray(String key) {
        Parcelable[] value = new Parcelable[0];
        try {
            value = bundle.getParcelableArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getParcelableArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Elements are typed by the caller's T without any check here, so a mismatched element fails
     * only when the caller reads it as T.
     */
    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        ArrayList<T> value = null;
        try {
            value = bundle.getParcelableArrayList(key);
        } catch (Exception e) {
            Logger.e(TAG, "getParcelableArrayList exception, key:" + key);
        }
        return value;
    }

    /**
     * Like getParcelableArrayList, the element type is not checked; a mismatch surfaces when the
     * caller reads an entry as T.
     */
    public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key) {
        SparseArray<T> value = null;
        try {
            value = bundle.getSparseParcelableArray(key);
        } catch (Exception e) {
            Logger.e(TAG, "getSparseParcelableArray exception, key:" + key);
        }
        return value;
    }

    /**
     * Returns whatever Serializable is stored under the key, leaving the cast to the caller; null
     * for a missing key or a failed read.
     */
    public Serializable getSerializable(String key) {
        Serializable value = null;
        try {
            value = bundle.getSerializable(key);
        } catch (Exception e) {
            Logger.e(TAG, "getSerializable exception, key:" + key);
        }
        return value;
    }

    /**
     * A null key is passed to Bundle as it is; null comes back for a missing key or a failed read.
     */
    public IBinder getBinder(@Nullable String key) {
        IBinder value = null;
        try {
            value = bundle.getBinder(key);
        } catch (Exception e) {
            Logger.e(TAG, "getBinder exception, key:" + key);
        }
        return value;
    }

    /**
     * Returns the nested Bundle itself, not a SafeBundle; wrapping it in new SafeBundle(...) keeps
     * the same protection and also turns a null result into an empty Bundle.
     */
    public Bundle getBundle(@Nullable String key) {
        Bundle value = null;
        try {
            value = bundle.getBundle(key);
        } catch (Exception e) {
            Logger.e(TAG, "getBundle exception, key:" + key);
        }
        return value;
    }

    /**
     * Untyped read of any stored value; null covers a missing key, a null mapping and a failed
     * read.
     */
    public Object get(String key) {
        Object value = null;
        try {
            value = bundle.get(key);
        } catch (Exception e) {
            Logger.e(TAG, "get exception, key:" + key);
        }
        return value;
    }

    /**
     * Each put returns this even when the write threw, so a chain such as putBoolean("a",
     * true).putInt("b", 1) keeps going and the return value never shows that a write failed.
     */
    public SafeBundle putBoolean(@Nullable String key, boolean value) {
        try {
            bundle.putBoolean(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putBoolean exception, key:" + key);
        }
        return this;
    }

    /**
     * Replaces any value already under the key, whatever its type, so a later getString on the
     * same key returns its default.
     */
    public SafeBundle putInt(@Nullable String key, int value) {
        try {
            bundle.putInt(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putInt exception, key:" + key);
        }
        return this;
    }

    /**
     * Overwrites an existing mapping; read it back with getLong, since getInt does not convert a
     * stored long.
     */
    public SafeBundle putLong(@Nullable String key, long value) {
        try {
            bundle.putLong(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putLong exception, key:" + key);
        }
        return this;
    }

    /**
     * Stores a double under the key, replacing any earlier value of any type.
     */
    public SafeBundle putDouble(@Nullable String key, double value) {
        try {
            bundle.putDouble(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putLong exception, key:" + key);
        }
        return this;
    }

    /**
     * A null value still creates a mapping: afterwards containsKey(key) is true while
     * getString(key, "d") returns "d".
     */
    public SafeBundle putString(@Nullable String key, @Nullable String value) {
        try {
            bundle.putString(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putLong exception, key:" + key);
        }
        return this;
    }

    /**
     * A null array is stored as a null mapping, which getBooleanArray then reads back as null.
     */
    public SafeBundle putBooleanArray(@Nullable String key, @Nullable boolean[] value) {
        try {
            bundle.putBooleanArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putBooleanArray exception, key:" + key);
        }
        return this;
    }

    /**
     * Replaces any earlier value under the key; read it back with getIntArray.
     */
    public SafeBundle putIntArray(@Nullable String key, @Nullable int[] value) {
        try {
            bundle.putIntArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putIntArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putLongArray(@Nullable String key, @Nullable long[] value) {
        try {
            bundle.putLongArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putLongArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putDoubleArray(@Nullable String key, @Nullable double[] value) {
        try {
            bundle.putDoubleArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putDoubleArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putStringArray(@Nullable String key, @Nullable String[] value) {
        try {
            bundle.putStringArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putStringArray exception, key:" + key);
        }
        return this;
    }

    /**
     * The parameter shadows the field, so this.bundle is the target; a null source is skipped
     * without logging, and keys already present are overwritten by the source's values.
     */
    public SafeBundle putAll(Bundle bundle) {
        try {
            if (bundle != null) {
                this.bundle.putAll(bundle);
            }
        } catch (Exception e) {
            Logger.e(TAG, "putAll exception");
        }
        return this;
    }

    /**
     * Stores a byte, replacing any earlier value under the key.
     */
    public SafeBundle putByte(@Nullable String key, byte value) {
        try {
            bundle.putByte(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putByte exception, key:" + key);
        }
        return this;
    }

    /**
     * Stores a char under the key; getChar reads it back and returns (char) 0 if the key is later
     * missing.
     */
    public SafeBundle putChar(@Nullable String key, char value) {
        try {
            bundle.putChar(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putChar exception, key:" + key);
        }
        return this;
    }

    /**
     * Stores a short, replacing any earlier value under the key.
     */
    public SafeBundle putShort(@Nullable String key, short value) {
        try {
            bundle.putShort(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putShort exception, key:" + key);
        }
        return this;
    }

    /**
     * Stores a float under the key; getFloat reads it back, with 0f as its default.
     */
    public SafeBundle putFloat(@Nullable String key, float value) {
        try {
            bundle.putFloat(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putFloat exception, key:" + key);
        }
        return this;
    }

    /**
     * A null sequence creates a null mapping, which getCharSequence(key, def) answers with def.
     */
    public SafeBundle putCharSequence(@Nullable String key, @Nullable CharSequence value) {
        try {
            bundle.putCharSequence(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putCharSequence exception, key:" + key);
        }
        return this;
    }

    /**
     * Pairs with getParcelable, where the caller names the class to read back.
     */
    public SafeBundle putParcelable(@Nullable String key, @Nullable Parcelable value) {
        try {
            bundle.putParcelable(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putParcelable exception, key:" + key);
        }
        return this;
    }

    //此处必须兼容老版本，谨慎使用
    @TargetApi(21)
    public SafeBundle putSize(@Nullable String key, @Nullable Size value) {
        // No runtime SDK_INT test is made here, unlike getSize, so the caller must make sure the
        // device runs API level 21 or higher before calling.
        try {
            bundle.putSize(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putSize exception, key:" + key);
        }
        return this;
    }

    //此处必须兼容老版本，谨慎使用
    @TargetApi(21)
    public SafeBundle putSizeF(@Nullable String key, @Nullable SizeF value) {
        // As with putSize, the caller must ensure API level 21 or higher, because no version check
        // is made before the call.
        try {
            bundle.putSizeF(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putSizeF exception, key:" + key);
        }
        return this;
    }

    /**
     * Pairs with getParcelableArray, which returns null for a missing key and an empty array only
     * after an exception.
     */
    public SafeBundle putParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        try {
            bundle.putParcelableArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putParcelableArray exception, key:" + key);
        }
        return this;
    }

    /**
     * Accepts a list of any Parcelable subtype; it is read back through getParcelableArrayList
     * with the element type the caller names.
     */
    public SafeBundle putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        try {
            bundle.putParcelableArrayList(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putParcelableArrayList exception, key:" + key);
        }
        return this;
    }

    /**
     * Pairs with getSparseParcelableArray, which applies the caller's element type without
     * checking it.
     */
    public SafeBundle putSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        try {
            bundle.putSparseParcelableArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putSparseParcelableArray exception, key:" + key);
        }
        return this;
    }

    /**
     * Pairs with getIntegerArrayList, which returns null for a missing key.
     */
    public SafeBundle putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        try {
            bundle.putIntegerArrayList(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putIntegerArrayList exception, key:" + key);
        }
        return this;
    }

    /**
     * A null list creates a null mapping, so containsKey(key) becomes true while
     * getStringArrayList(key) returns null.
     */
    public SafeBundle putStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        try {
            bundle.putStringArrayList(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putStringArrayList exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        try {
            bundle.putCharSequenceArrayList(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putCharSequenceArrayList exception, key:" + key);
        }
        return this;
    }

    /**
     * Pairs with getSerializable, which hands the object back for the caller to cast.
     */
    public SafeBundle putSerializable(@Nullable String key, @Nullable Serializable value) {
        try {
            bundle.putSerializable(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putSerializable exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putByteArray(@Nullable String key, @Nullable byte[] value) {
        try {
            bundle.putByteArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putByteArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putShortArray(@Nullable String key, @Nullable short[] value) {
        try {
            bundle.putShortArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putShortArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putCharArray(@Nullable String key, @Nullable char[] value) {
        try {
            bundle.putCharArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putCharArray exception, key:" + key);
        }
        return this;
    }

    public SafeBundle putFloatArray(@Nullable String key, @Nullable float[] value) {
        try {
            bundle.putFloatArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putFloatArray exception, key:" + key);
        }
        return this;
    }

    /**
     * Hands out the wrapped Bundle itself, the same object passed to the constructor when one was
     * given, so changes made to it are seen by this wrapper and bypass its exception handling.
     */
    public Bundle getBundle() {
        return bundle;
    }

    public SafeBundle putCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        try {
            bundle.putCharSequenceArray(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putCharSequenceArray exception, key:" + key);
        }
        return this;
    }

    /**
     * The nested Bundle is stored as given and read back unwrapped through getBundle(key).
     */
    public SafeBundle putBundle(@Nullable String key, @Nullable Bundle value) {
        try {
            bundle.putBundle(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putBundle exception, key:" + key);
        }
        return this;
    }

    /**
     * Stores a binder that getBinder(key) returns, or null if the key is later missing.
     */
    public SafeBundle putBinder(@Nullable String key, @Nullable IBinder value) {
        try {
            bundle.putBinder(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putBundle exception, key:" + key);
        }
        return this;
    }

    /**
     * Reports 0 if the count throws, the same answer as for an empty bundle.
     */
    public int size() {
        int size = 0;
        try {
            size = bundle.size();
        } catch (Exception e) {
            Logger.e(TAG, "size exception");
        }
        return size;
    }

    /**
     * Defaults to true when the check throws, so a failure reads as empty and agrees with size()
     * returning 0.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;
        try {
            isEmpty = bundle.isEmpty();
        } catch (Exception e) {
            Logger.e(TAG, "isEmpty exception");
        }
        return isEmpty;
    }

    /**
     * Removes every mapping from the wrapped Bundle, which is the caller's own when one was passed
     * to the constructor; a failure is logged and the call returns normally.
     */
    public void clear() {
        try {
            bundle.clear();
        } catch (Exception e) {
            Logger.e(TAG, "clear exception.");
        }
    }

    /**
     * Returns false if the check throws; a key mapped to null still counts as contained.
     */
    public boolean containsKey(String key) {
        boolean isContain = false;
        try {
            isContain = bundle.containsKey(key);
        } catch (Exception e) {
            Logger.e(TAG, "containsKey exception. key:" + key);
        }
        return isContain;
    }

    /**
     * Removing an absent key does nothing, and no result tells whether a mapping existed.
     */
    public void remove(String key) {
        try {
            bundle.remove(key);
        } catch (Exception e) {
            Logger.e(TAG, "remove exception. key:" + key);
        }
    }

    /**
     * Returns null rather than an empty set if reading the keys throws, so callers must check for
     * null before iterating.
     */
    public Set<String> keySet() {
        Set<String> keys = null;
        try {
            keys = bundle.keySet();
        } catch (Exception e) {
            Logger.e(TAG, "keySet exception.");
        }
        return keys;
    }

}
