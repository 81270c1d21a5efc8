package com.huawei.skytone.framework.utils;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 常用数组工具方法
 *
 */
public abstract class ArrayUtils {

    /**
     * 判断Object数组是否为空
     *
     * @param objList Object数组
     * @param <T>   数字集合中元素类型
     * @return true-Object数组为空；否则为不空
     */
    public static <T> boolean isEmpty(T[] objList) {
        return objList == null || objList.length == 0;
    }

    /**
     * 判断String数组是否为空
     *
     * @param stringList String数组
     * @return true-String数组为空；否则为不空
     */
    public static boolean isEmpty(String[] stringList) {
        return stringList == null || stringList.length == 0;
    }

    /**
     * 判断整型数组是否为空
     *
     * @param intList 整型数组
     * @return true-整型数组为空；否则为不空
     */
    public static boolean isEmpty(int[] intList) {
        return intList == null || intList.length == 0;
    }

    /**
     * 判断长整型数组是否为空
     *
     * @param longList 长整型数组
     * @return true-长整型数组为空；否则为不空
     */
    public static boolean isEmpty(long[] longList) {
        return longList == null || longList.length == 0;
    }

    /**
     * 判断浮点型数组是否为空
     *
     * @param floatList 浮点型数组
     * @return true-浮点型数组为空；否则为不空
     */
    public static boolean isEmpty(float[] floatList) {
        return floatList == null || floatList.length == 0;
    }

    /**
     * 判断double类型数组是否为空
     *
     * @param doubleList double类型数组
     * @return true-double类型数组为空；否则为不空
     */
    public static boolean isEmpty(double[] doubleList) {
        return doubleList == null || doubleList.length == 0;
    }

    /**
     * 判断byte类型数组是否为空
     *
     * @param byteList byte类型数组
     * @return true-byte类型数组为空；否则为不空
     */
    public static boolean isEmpty(byte[] byteList) {
        return byteList == null || byteList.length == 0;
    }

    /**
     * 判断集合是否为空
     * 断言集合为空的逻辑是size为0或对象为空
     *
     * @param list 集合
     * @return true：集合为空；false：集合不为空
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 判断SparseArray是否为空
     * 断言SparseArray为空的逻辑是size为0或对象为空
     *
     * @param sparseArray sparseArray
     * @return true：sparseArray为空；false：sparseArray不为空
     */
    public static boolean isEmpty(SparseArray<?> sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }

    /**
     * 把数组转成集合
     * 数组为空时返回空集合
     *
     * @param array 数组
     * @param <T> 数组和集合中元素的类型
     * @return 集合
     */
    public static <T> List<T> arrayToList(T[] array) {
        // Arrays.asList is a fixed-size view backed by the array, so add or remove on a non-empty
        // result throws and writes go through to the array; the empty result is a separate mutable
        // list.
        return isEmpty(array) ? new ArrayList<T>(0) : Arrays.asList(array);
    }

    /**
     * 复制字符串数组
     *
     * @param array 数组
     * @return 数组的副本
     */
    public static String[] clone(String[] array) {
        if (isEmpty(array)) {
            return new String[0];
        }

        return array.clone();
    }

    /**
     * 复制字节数组
     *
     * @param array 数组
     * @return 数组的副本
     */
    public static byte[] clone(byte[] array) {
        if (isEmpty(array)) {
            return new byte[0];
        }

        return array.clone();
    }

    /**
     * 判定数组是不是包含某个值
     *
     * @param array int数组
     * @param key   key
     * @return 有则返回true
     */
    public static boolean contains(int[] array, int key) {
        // A null array throws NullPointerException here, unlike the isEmpty-guarded helpers.
        for (int val : array) {
            if (val == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将列表按某个大小拆分，最后一个列表的大小可能小于 thresholdSize
     *
     * @param list 原始列表
     * @param thresholdSize 阀值
     * @param <T> 列表中元素类型
     * @return 拆分结果
     */
    public static <T> List<List<T>> splitList(List<T> list, int thresholdSize) {
        if (isEmpty(list) || thresholdSize <= 0) {
            return new ArrayList<List<T>>(0);
        }

        // 源列表大小
        int srcListSize = list.size();
        // 以thresholdSize为阀值获得的列表数（最后一个列表可能不足thresholdSize）
        int listCount = (srcListSize + thresholdSize - 1) / thresholdSize;
        // 能完整拆成thresholdSize大小的列表数
        int wholeListCount = srcListSize / thresholdSize;
        // 剩余不能填充成thresholdSize大小的列表数据个数
        int remainderCount = srcListSize % thresholdSize;

        List<List<T>> resultList = new ArrayList<List<T>>(listCount);

        // 将能完整填充成thresholdSize列表的数据填充到列表中
        for (int i = 0; i < wholeListCount; i++) {
            int fromIndex = i * thresholdSize;
            // subList returns views of the source list, so structural changes to the source
            // afterwards invalidate every returned chunk.
            List<T> tList = list.subList(fromIndex, fromIndex + thresholdSize);
            resultList.add(tList);
        }

        // 把剩余的单独填充成一个列表
        if (remainderCount > 0) {
            int startIndex = wholeListCount * thresholdSize;
            resultList.add(list.subList(startIndex, srcListSize));
        }

        return resultList;
    }

    /**
     * 安全地取出指定列表的对应下标的值，如果失败就返回默认值
     * 失败的情况包括：列表为空、下标越界、对应位置的值为空
     *
     * @param list      列表
     * @param index         下标
     * @param defContent 默认值
     * @param <T>         列表的泛型
     * @return 取出的值或默认值
     */
    public static <T> T get(List<T> list, int index, T defContent) {
        if (isEmpty(list)) {
            return defContent;
        } else {
            if (index >= list.size() || index < 0) {
                return defContent;
            }
            T value = list.get(index);
            // A stored null is treated like a miss and replaced by the default.
            return value == null ? defContent : value;
        }
    }

    /**
     * 安全地取出指定列表的对应下标的值，如果失败就返回默认值
     * 失败的情况包括：列表为空、下标越界、对应位置的值为空
     *
     * @param array 列表
     * @param index 下标
     * @param defContent 默认值
     * @param <T> 列表的泛型
     * @return 取出的值或默认值
     */
    public static <T> T get(T[] array, int index, T defContent) {
        if (isEmpty(array)) {
            return defContent;
        } else {
            return index >= array.length || index < 0 ? defContent : (array[index] == null ? defContent : array[index]);
        }
    }

    /**
     * 返回集合大小
     *
     * @param list 集合
     * @param <T> 集合中元素类型
     * @return 集合大小,如果集合为空则返回0
     */
    public static <T> int size(Collection<T> list) {
        if (isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * 返回集合大小
     *
     * @param array 集合
     * @param <T> 集合中元素类型
     * @return 集合大小,如果集合为空则返回0
     */
    public static <T> int size(T[] array) {
        if (isEmpty(array)) {
            return 0;
        }
        return array.length;
    }


    /**
     * 随机获取列表的子列表
     *
     * @param allItems 总数
     * @param numberOfItemsToRandomize 需随机返回的列表个数
     * @param <T> 列表的泛型
     * @return 随机列表
     */
    @NonNull
    public static <T> ArrayList<T> getRandomItems(List<T> allItems, int numberOfItemsToRandomize) {
        // When the list has no more items than requested, all of its items come back in random
        // order; a negative count with a non-empty list makes the array allocation below
        // throw.
        if (allItems == null) {
            return new ArrayList<>();
        }
        numberOfItemsToRandomize = Math.min(numberOfItemsToRandomize, allItems.size());

        int rangeMax = allItems.size();
        // 初始化初序列表
        int[] orderedList = range(rangeMax);
        // 初始化返回列表
        int[] resultList = new int[numberOfItemsToRandomize];

        Random random = new Random();

        // Move chosen elements to the end of the list
        for (int i = 0; i < numberOfItemsToRandomize; i++) {
            // Partial Fisher-Yates: each pick is swapped out past the shrinking range end, so no
            // index is chosen twice; e.g. 5 items, 2 picks draws from 5 then from 4.
            int randomChoice = random.nextInt(rangeMax);
            resultList[i] = orderedList[randomChoice];

            swap(orderedList, randomChoice, rangeMax - 1);

            rangeMax--; // Exclude items we've already selected
        }

        ArrayList<T> result = new ArrayList<>();
        for (int i = 0; i < numberOfItemsToRandomize; i++) {
            result.add(allItems.get(resultList[i]));
        }

        return result;
    }

    /**
     * 交换数组指定位置元素为对方的值
     *
     * @param myArray 数组
     * @param index1  下标1
     * @param index2  下标2
     */
    private static void swap(@NonNull int[] myArray, int index1, int index2) {
        if (index1 == index2) {
            return;
        }

        int tmp = myArray[index1];
        myArray[index1] = myArray[index2];
        myArray[index2] = tmp;
    }


    public static int[] range(int max) {
        return range(0, max, 1);
    }

    public static int[] range(int min, int max) {
        return range(min, max, 1);
    }

    /**
     * 生成一个数组
     *
     * @param min 最小值
     * @param max 最大值
     * @param step 步长
     * @return 整型数值
     */
    public static int[] range(int min, int max, int step) {
        // Count is ceil((max - min) / step); range(0, 5, 2) gives 3 values 0, 2, 4. A zero step
        // divides to infinity or NaN, and an empty or reversed range returns an empty array.
        int count = (int) Math.ceil((max - min) / (double) step);
        if (count <= 0) {
            return new int[0];
        }
        int[] idxes = new int[count];
        idxes[0] = min;
        for (int j = 1; j < idxes.length; j++) {
            idxes[j] = idxes[j - 1] + step;
        }
        return idxes;
    }

    /**
     * 两个列表中是否有匹配的元素
     *
     * @param listFirst 集合1
     * @param listSecond 集合2
     * @param <T> 列表的泛型
     * @return 是否含有相同元素,true含有，false不含有
     */
    public static <T> boolean isMatch(List<T> listFirst, List<T> listSecond) {
        if (!isEmpty(listFirst) && !isEmpty(listSecond)) {
            for (T t0 : listFirst) {
                // Runs in size1 times size2 for list implementations whose contains is linear, and
                // equality uses equals.
                if (listSecond.contains(t0)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 两个列表中是否有匹配的元素
     *
     * @param intList1 数值1
     * @param intList2 数值2
     * @return 是否含有相同元素,true含有，false不含有
     */
    public static boolean isMatch(int[] intList1, int[] intList2) {
        if (!isEmpty(intList1) && !isEmpty(intList2)) {
            for (int i1 : intList1) {
                for (int i2 : intList2) {
                    if (i1 == i2) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
