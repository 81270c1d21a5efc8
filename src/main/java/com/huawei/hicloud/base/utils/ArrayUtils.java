package com.huawei.hicloud.base.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 数组工具类
 */
public abstract class ArrayUtils {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> col) {
        return col == null || col.isEmpty();
    }

    public static <T> List<T> arrayToList(T[] array) {
        if (isEmpty(array)) {
            return new ArrayList<T>(0);
        } else {
            // Arrays.asList returns a fixed-size view backed by the array, while null or empty
            // input gives a new modifiable empty list.
            return Arrays.asList(array);
        }
    }

    /**
     * Clone a copy of a String array.
     *
     * @param array the array that needs to be cloned.
     * @return the cloned array.
     */
    public static String[] clone(String[] array) {
        // Null and empty input both give a new zero-length array, so a null argument never comes
        // back as null.
        if (isEmpty(array)) {
            return new String[0];
        } else {
            String[] newArray = new String[array.length];
            System.arraycopy(array, 0, newArray, 0, array.length);
            return newArray;
        }
    }

    /**
     * Clone a copy of a byte array.
     *
     * @param array the array that needs to be cloned.
     * @return the cloned array.
     */
    public static byte[] clone(byte[] array) {
        if (isEmpty(array)) {
            return new byte[0];
        } else {
            byte[] newArray = new byte[array.length];
            System.arraycopy(array, 0, newArray, 0, array.length);
            return newArray;
        }
    }

    /**
     * ArrayUtils contains(int[] array, int valueToFind)
     *
     * @param array
     * @param valueToFind
     * @return true if array contains valueToFind
     */
    public static boolean contains(int[] array, int valueToFind) {
        // Throws NullPointerException for a null array, unlike the other helpers in this class.
        for (int value : array) {
            if (value == valueToFind) {
                return true;
            }
        }
        return false;
    }

    /**
     * 切分List
     *
     * @param students
     * @param limit
     * @param <T>
     * @return
     */
    public static <T> List<List<T>> splitList(List<T> students, int limit) {
        // Null, empty or a non-positive limit gives an empty result instead of an exception from
        // division by zero.
        if (isEmpty(students) || limit <= 0) {
            return new ArrayList<List<T>>(0);
        }
        int size = students.size();
        // Ceiling division: 10 items with limit 3 give count 4, made of three full chunks of 3 and
        // one chunk of 1.
        int count = (size + limit - 1) / limit;
        int maxValue = size / limit;
        int remainValue = size % limit;
        List<List<T>> lists = new ArrayList<List<T>>(count);
        for (int i = 0; i < maxValue; i++) {
            // subList returns views onto the source list, so the chunks reflect later writes and
            // become invalid if the source is structurally changed.
            lists.add(students.subList(i * limit, limit * (i + 1)));
        }
        if (remainValue > 0) {
            lists.add(students.subList(maxValue * limit, size));
        }
        return lists;
    }


    /**
     * 获取List对象某一元素，避免数组越界异常
     *
     * @param list         列表
     * @param position     下标
     * @param defaultValue 默认值
     * @param <T>
     * @return 返回下标所指定的的对象，如果没有或越界返回默认值 defaultValue
     */
    public static <T> T get(List<T> list, int position, T defaultValue) {
        if (isEmpty(list)) {
            return defaultValue;
        }
        if (position >= list.size() || position < 0) {
            return defaultValue;
        }
        T t = list.get(position);
        if (t == null) {
            return defaultValue;
        }
        return t;
    }

    /**
     * 获取数组某一元素，避免数组越界异常
     *
     * @param array        数组
     * @param position     下标
     * @param defaultValue 默认值
     * @param <T>
     * @return 返回下标所指定的的对象，如果没有或越界返回默认值 defaultValue
     */
    public static <T> T get(T[] array, int position, T defaultValue) {
        if (isEmpty(array)) {
            return defaultValue;
        }
        if (position >= array.length || position < 0) {
            return defaultValue;
        }
        T t = array[position];
        if (t == null) {
            return defaultValue;
        }
        return t;
    }


    /**
     * 获取List Size,避免异常
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> int size(List<T> list) {
        if (isEmpty(list)) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * 获取Array Size,避免异常
     *
     * @param array
     * @param <T>
     * @return
     */
    public static <T> int size(T[] array) {
        if (isEmpty(array)) {
            return 0;
        } else {
            return array.length;
        }
    }

    /**
     * 获取随机列表
     * @param originList 原列表
     * @param size 需要的size
     * @param <T> 类型
     * @return 随机列表
     */
    @NonNull
    public static <T> ArrayList<T> getRandomItems(List<T> originList, int size) {
        // A source no larger than size gives all of its elements in random order.
        if (originList == null) {
            return new ArrayList<>();
        }
        size = Math.min(size, originList.size());
        int length = originList.size();
        int[] indexArr = FuncUtil.range(length);//保存原数组的下标
        int[] positionArr = new int[size];
        Random random = new Random();
        // Partial Fisher-Yates: each chosen index is swapped past the shrinking range, so every
        // pick is distinct. With 5 items and size 2, the first pick comes from 5 indices and the
        // second from the remaining 4.
        for (int i = 0; i < size; i++) {
            int subscript = random.nextInt(length);//随机生成一个下标
            positionArr[i] = indexArr[subscript];//将下标值作为下标，保存在另外的数组中；
            swap(indexArr, subscript, length - 1);//将用过的下标交换到当前范围末尾，相当于将用过的排除到随机范围之外。
            length--;
        }
        //按选中的下标取出元素
        ArrayList<T> list = new ArrayList<>();
        for (int k = 0; k < size; k++) {
            int a = positionArr[k];
            list.add(originList.get(a));
        }
        return list;
    }

    private static void swap(@NonNull int[] a, int i, int j) {
        if (i == j) {
            return;
        }
        int temp = a[i];
        a[i] = a[j];
        a[j] = temp;
    }
}
