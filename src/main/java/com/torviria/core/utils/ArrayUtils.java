/*
 * Null-tolerant helpers for collections, arrays and maps. Each read checks for null and the index
 * range, and returns a default or null instead of throwing. Each write does nothing when an
 * argument is null. updateAt relies on sizeOf, so a null list reads as size zero.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ArrayUtils {
    /**
     * <br> USE : 检查列表是否为空
     */
    public static <T> boolean isEmpty(Collection<T> list) {
        if (list == null) {
            return true;
        }
        // A non-null collection with no elements also counts as empty, so callers can treat null
        // and empty alike.
        return list.size() > 0 ? false : true;
    }

    /**
     * <br> USE : 添加列表
     */
    public static <T> void addAll(Collection<T> target, Collection<T> resource) {
        // If either side is null, the call does nothing instead of throwing.
        if (target == null || resource == null) {
            return;
        }
        target.addAll(resource);
    }

    /**
     * <br> USE : 替换列表
     */
    public static <T> void replaceAll(Collection<T> target, Collection<T> resource) {
        if (target == null || resource == null) {
            return;
        }
        // When both are the same instance, clearing first would also empty the source, so the
        // following addAll would copy nothing and the list would end up empty.
        if (target == resource) {
            return;
        }
        target.clear();
        target.addAll(resource);
    }

    /**
     * <br> USE : 获取float类型数据
     */
    public static float getFloat(float[] array, int index, float defaultValue) {
        // A negative index, a past-the-end index or a null array all fall back to defaultValue.
        if (array != null && index >= 0 && index < array.length) {
            return array[index];
        }
        return defaultValue;
    }

    /**
     * The smallest value of the array from index {@code from} on (e.g. the first visible position
     * over all spans of a staggered grid), or {@code defaultValue} when there is none.
     */
    public static int getMinPosition(int[] array, int from, int defaultValue) {
        if (array == null || from < 0 || from >= array.length) {
            return defaultValue;
        }
        // The scan starts at from, so earlier slots are ignored. For example, {5, 2, 7} with from
        // 1 gives min(2, 7) = 2, and from 3 gives defaultValue.
        int min = array[from];
        for (int i = from + 1; i < array.length; i++) {
            min = Math.min(min, array[i]);
        }
        return min;
    }

    /**
     * <br> USE : 获取int类型数据
     */
    public static int getInt(int[] array, int index, int defaultValue) {
        if (array != null && index >= 0 && index < array.length) {
            return array[index];
        }
        return defaultValue;
    }

    /**
     * <br> USE : 获取Map的数据
     */
    public static <K, V> V getMapValue(Map<K, V> map, K key) {
        if (map == null) {
            return null;
        }
        // A null result means either that the key is absent or that it maps to null.
        return map.get(key);
    }

    /**
     * <br> USE : 获取Item数据
     */
    public static <T> T getItem(List<T> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * <br> USE : 获取数组元素
     */
    public static <T> T getElement(T[] array, int index) {
        return getElementOrDefault(array, index, null);
    }

    /**
     * <br> USE : 获取数组元素
     */
    public static <T> T getElementOrDefault(T[] array, int index, T defaultValue) {
        if (array != null && index >= 0 && index < array.length) {
            return array[index];
        }
        return defaultValue;
    }

    /**
     * <br> USE : 更新指定位置的元素
     */
    public static <T> void updateAt(List<T> list, int index, T item) {
        // An index equal to the size is allowed and appends. For a list of 3, index 3 skips the
        // removal and adds at the end, while index 4 logs a warning and leaves the list untouched.
        if (list == null || index > sizeOf(list) || index < 0) {
            OriginLog.warnWithTag("VCollectionUtils", "updateIndex: the index is not exit list");
            return;
        }
        // Inside the range, the old element is removed before the new one is added at the same
        // index, so the size stays the same and the item takes its place.
        if (index < sizeOf(list)) {
            list.remove(index);
        }
        list.add(index, item);
    }

    /**
     * <br> USE : 获取列表长度
     */
    public static <T> int sizeOf(Collection<T> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * <br> USE : 获取数组长度
     */
    public static int lengthOf(float[] array) {
        if (array == null) {
            return 0;
        }
        return array.length;
    }

    /**
     * <br> USE : 获取数组长度
     */
    public static <T> int lengthOf(T[] array) {
        if (array == null) {
            return 0;
        }
        return array.length;
    }

    /**
     * <br> USE : 获取数组长度
     */
    public static int lengthOf(int[] array) {
        if (array == null) {
            return 0;
        }
        return array.length;
    }

}
