/*
 * Wraps a private copy of a collection and offers filtering, lookup, limiting, transformation, map
 * extraction and callback operations over it. Most element-wise methods skip null elements before
 * calling the supplied acceptor, transformer or action, so those callbacks never receive a null
 * item. limit, then, transform2Obj and extractMap with a Transformer see the list as stored, nulls
 * included. Each plain method returns a raw result, and its F-suffixed twin wraps that result in a
 * new CollectionFlow, MapFlow or ObjectFlow so calls can be chained. The callback methods (call,
 * then and the ThenCall variants) return this, so they chain on the same list.
 */
package com.huawei.skytone.framework.ability.flowable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 集合的可流式操作类
 */
public final class CollectionFlow<T> {
    /**
     * A fresh ArrayList owned by this flow; the constructor copies elements into it, so later adds
     * or removes on the caller's collection do not reach it.
     */
    private final List<T> value = new ArrayList<>();

    private CollectionFlow(Collection<T> value) {
        // A null collection leaves the flow empty instead of throwing.
        if (value == null) {
            return;
        }
        this.value.addAll(value);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter what every
     * later call on this flow sees.
     */
    public List<T> getValue() {
        return value;
    }

    @NonNull
    public static <T> CollectionFlow<T> create(Collection<T> value) {
        return new CollectionFlow<T>(value);
    }

    /**
     * The varargs array is wrapped by Arrays.asList and then copied by the constructor, so later
     * writes to the array do not reach the flow.
     */
    @SafeVarargs
    @NonNull
    public static <T> CollectionFlow<T> create(T... value) {
        return new CollectionFlow<T>(Arrays.asList(value));
    }

    /**
     * 用集合转换的方式将集合列表转换为Map
     */
    @NonNull
    public <K, V> Map<K, V> extractMap(Transformer<List<T>, Map<K, V>> transformer) {
        // The transformer receives the internal list as is, nulls included; a null result is
        // replaced by an empty HashMap so callers never get null.
        final Map<K, V> maps = transformer.transform(value);
        if (maps == null) {
            return new HashMap<>();
        }

        return maps;
    }

    @NonNull
    public <K, V> MapFlow<K, V> extractMapF(Transformer<List<T>, Map<K, V>> transformer) {
        return MapFlow.create(extractMap(transformer));
    }

    /**
     * 用提取器从集合列表中提取出来所有非空的K,V对
     */
    @NonNull
    public <K, V> Map<K, V> extractMap(MapExtractor<K, V, T> mapExtractor) {
        // Null elements, and elements whose extracted key or value is null, are skipped. Duplicate
        // keys overwrite in list order: items yielding (a,1) then (a,2) leave a=2 in the map.
        final Map<K, V> kvMap = new HashMap<>();
        for (T item : value) {
            if (item == null) {
                continue;
            }
            K key = mapExtractor.extractKey(item);
            V v = mapExtractor.extractValue(item);
            if (key == null || v == null) {
                continue;
            }
            kvMap.put(key, v);
        }
        return kvMap;
    }

    @NonNull
    public <K, V> MapFlow<K, V> extractMapF(MapExtractor<K, V, T> mapExtractor) {
        return MapFlow.create(extractMap(mapExtractor));
    }

    /**
     * 用提取/过滤二合一接口来从集合列表中提取出所有满足条件的非空K,V对
     */
    public <K, V> Map<K, V> extractMap(MapExtractAcceptor<K, V, T> mapExtractAcceptor) {
        final Map<K, V> kvMap = new HashMap<>();
        for (T item : value) {
            if (item == null) {
                continue;
            }
            // accept is checked first, so extractKey and extractValue run only on accepted
            // non-null items; null keys or values and duplicate keys are handled as in the
            // MapExtractor overload.
            if (mapExtractAcceptor.accept(item)) {
                K key = mapExtractAcceptor.extractKey(item);
                V v = mapExtractAcceptor.extractValue(item);
                if (key == null || v == null) {
                    continue;
                }
                kvMap.put(key, v);
            }
        }

        return kvMap;
    }

    @NonNull
    public <K, V> MapFlow<K, V> extractMapF(MapExtractAcceptor<K, V, T> mapExtractAcceptor) {
        return MapFlow.create(extractMap(mapExtractAcceptor));
    }

    /**
     * 获取集合列表内部元素
     *
     * @param index 元素下标
     * @return 可能为null
     */
    @Nullable
    public T get(int index) {
        // An out-of-range index returns null, which cannot be told apart from a stored null
        // element.
        if (index < 0 || index >= value.size()) {
            return null;
        }

        return value.get(index);
    }

    @NonNull
    public ObjectFlow<T> getF(int index) {
        return ObjectFlow.create(get(index));
    }

    /**
     * 获取集合列表指定下标的元素
     *
     * @param index        下标
     * @param defaultValue 默认值
     */
    @NonNull
    public T get(int index, @NonNull T defaultValue) {
        if (index < 0 || index >= value.size()) {
            return defaultValue;
        }

        // A stored null also falls back to defaultValue, so the result is non-null whenever
        // defaultValue is.
        final T t = value.get(index);
        return t == null ? defaultValue : t;
    }

    @NonNull
    public ObjectFlow<T> getF(int index, @NonNull T defaultValue) {
        return ObjectFlow.create(get(index, defaultValue));
    }


    /**
     * 过滤集合列表中满足条件的元素, 所有满足条件的会被返回
     *
     * @return 可能为空
     */
    @NonNull
    public List<T> filter(@NonNull Acceptor<T> acceptor) {
        final List<T> ts = new ArrayList<>();
        for (T item : value) {
            // Null elements are dropped before the acceptor runs, so it never receives null; order
            // of the kept elements follows the list.
            if (item == null) {
                continue;
            }
            if (acceptor.accept(item)) {
                ts.add(item);
            }
        }

        return ts;
    }

    @NonNull
    public CollectionFlow<T> filterF(@NonNull Acceptor<T> acceptor) {
        // The filtered list is copied into a new flow; this flow's list is left unchanged.
        return new CollectionFlow<>(this.filter(acceptor));
    }

    /**
     * 从集合中取出不超过指定数量的元素列表
     *
     * @return 可能为空
     */
    @NonNull
    public List<T> limit(int size) {
        // Empty lists and lists no longer than size return the internal list itself, not a copy.
        // Example with 5 elements: size 7 returns that same list, size 3 returns a new list of
        // elements 0 to 2, size 0 or -1 returns a new empty list. Null elements are kept and count
        // toward size.
        if (value.size() == 0) {
            return value;
        }

        if (value.size() <= size) {
            return value;
        }

        final List<T> ts = new ArrayList<>();
        if (size <= 0) {
            return ts;
        }

        for (int i = 0; i < size; i++) {
            ts.add(value.get(i));
        }

        return ts;
    }

    @NonNull
    public CollectionFlow<T> limitF(int size) {
        final List<T> ts = this.limit(size);
        // equals is true when limit handed back the internal list, so this flow is reused; a
        // shorter result gets a new flow.
        if (ts.equals(value)) {
            return this;
        }

        return create(ts);
    }

    /**
     * 过滤并转换集合列表中满足过滤条件的元素, 所有满足的会被返回
     *
     * @return 可能为空
     */
    @NonNull
    public <R> List<R> filterThenTransform(@NonNull TransformAcceptor<T, R> transformAcceptor) {
        final List<R> rs = new ArrayList<>();
        for (T item : value) {
            if (item == null) {
                continue;
            }
            // Items failing accept are skipped, and accepted items that transform to null are
            // dropped, so the result may hold fewer entries than were accepted.
            if (transformAcceptor.accept(item)) {
                R r = transformAcceptor.transform(item);
                if (r == null) {
                    continue;
                }
                rs.add(r);
            }
        }

        return rs;
    }

    @NonNull
    public <R> CollectionFlow<R> filterThenTransformF(@NonNull TransformAcceptor<T, R> transformAcceptor) {
        return new CollectionFlow<>(this.filterThenTransform(transformAcceptor));
    }

    /**
     * 转换集合列表中所有的元素, 所有非null元素都会被转换
     */
    @NonNull
    public <R> List<R> transform(@NonNull Transformer<T, R> transformer) {
        final List<R> rs = new ArrayList<>();
        for (T item : value) {
            if (item == null) {
                continue;
            }
            // Output keeps input order minus null inputs and null outputs: for [a, null, b] where
            // b maps to null, the result is [f(a)].
            R r = transformer.transform(item);
            if (r == null) {
                continue;
            }
            rs.add(r);
        }

        return rs;
    }

    @NonNull
    public <R> CollectionFlow<R> transformF(@NonNull Transformer<T, R> transformer) {
        return new CollectionFlow<>(this.transform(transformer));
    }

    @Nullable
    public <R> R transform2Obj(@NonNull Transformer<List<T>, R> transformer) {
        // The whole internal list, including null elements, is passed, and the result may be null.
        return transformer.transform(value);
    }

    public <R> ObjectFlow<R> transform2ObjF(@NonNull Transformer<List<T>, R> transformer) {
        return ObjectFlow.create(transform2Obj(transformer));
    }

    /**
     * 从集合列表中找到符合过滤条件的首个元素, 如果不存在则返回null
     *
     * @return 可能为null
     */
    @Nullable
    public T filterFirst(@NonNull Acceptor<T> acceptor) {
        // Scans in list order and stops at the first accepted non-null element.
        for (T item : value) {
            if (item == null) {
                continue;
            }
            if (acceptor.accept(item)) {
                return item;
            }
        }

        return null;
    }

    @NonNull
    public ObjectFlow<T> filterFirstF(@NonNull Acceptor<T> acceptor) {
        return ObjectFlow.create(this.filterFirst(acceptor));
    }

    /**
     * 从集合列表中找到符合过滤条件的首个元素, 如果不存在则返回指定默认值
     *
     * @return 可能为默认值
     */
    @NonNull
    public T filterFirst(@NonNull Acceptor<T> acceptor, @NonNull T defaultValue) {
        T t = filterFirst(acceptor);
        // filterFirst never returns a stored null, so defaultValue appears only when no element
        // was accepted.
        return t == null ? defaultValue : t;
    }

    @Nullable
    public ObjectFlow<T> filterFirstF(@NonNull Acceptor<T> acceptor, @NonNull T defaultValue) {
        return ObjectFlow.create(this.filterFirst(acceptor, defaultValue));
    }

    /**
     * 集合中是否存在符合过滤条件的元素
     *
     * @return 存在则返回true
     */
    public boolean has(@NonNull Acceptor<T> acceptor) {
        for (T item : value) {
            if (item == null) {
                continue;
            }
            // Stops at the first match; an empty list or one holding only nulls gives false.
            if (acceptor.accept(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 集合中是否存在符合过滤条件的元素
     *
     * @return 包装判断结果的ObjectFlow
     */
    @NonNull
    public ObjectFlow<Boolean> hasF(@NonNull Acceptor<T> acceptor) {
        return ObjectFlow.create(this.has(acceptor));
    }

    /**
     * 从集合中找到符合过滤条件的首个元素, 并对他进行转换, 如果没有则返回null
     */
    @Nullable
    public <R> R filterFirstThenTransform(@NonNull TransformAcceptor<T, R> transformAcceptor) {
        for (T item : value) {
            if (item == null) {
                continue;
            }
            if (transformAcceptor.accept(item)) {
                // Returns the transform of the first accepted item even when it is null; later
                // items are not tried.
                return transformAcceptor.transform(item);
            }
        }

        return null;
    }

    @NonNull
    public <R> ObjectFlow<R> filterFirstThenTransformF(@NonNull TransformAcceptor<T, R> transformAcceptor) {
        return ObjectFlow.create(this.filterFirstThenTransform(transformAcceptor));
    }

    /**
     * 从集合中找到符合过滤条件的首个元素, 并对他进行转换, 如果没有则返回指定的默认值
     */
    @NonNull
    public <R> R filterFirstThenTransform(@NonNull TransformAcceptor<T, R> transformAcceptor, @NonNull R defaultValue) {
        R r = filterFirstThenTransform(transformAcceptor);
        // Null here means either nothing was accepted or the first accepted item transformed to
        // null; both cases yield defaultValue.
        return r == null ? defaultValue : r;
    }

    @NonNull
    public <R> ObjectFlow<R> filterFirstThenTransformF(@NonNull TransformAcceptor<T, R> transformAcceptor, @NonNull R defaultValue) {
        return ObjectFlow.create(this.filterFirstThenTransform(transformAcceptor, defaultValue));
    }

    /**
     * 调用所有符合过滤条件的元素
     */
    @NonNull
    public CollectionFlow<T> filterThenCall(@NonNull ActionAcceptor<T> actionAcceptor) {
        for (T item : value) {
            if (item == null) {
                continue;
            }
            if (actionAcceptor.accept(item)) {
                // Every accepted non-null element is called, in list order.
                actionAcceptor.call(item);
            }
        }

        return this;
    }

    /**
     * 调用符合条件的首个元素
     */
    @NonNull
    public CollectionFlow<T> filterFirstThenCall(@NonNull ActionAcceptor<T> actionAcceptor) {
        for (T item : value) {
            if (item == null) {
                continue;
            }

            if (actionAcceptor.accept(item)) {
                actionAcceptor.call(item);
                // break stops after the first call, so at most one element is acted on.
                break;
            }
        }

        return this;
    }

    /**
     * 找到满足条件的首个元素执行处理, 如果不存在则走默认处理
     *
     * @param acceptor      过滤接口
     * @param first         首次命中处理
     * @param defaultAction 默认处理
     */
    @NonNull
    public CollectionFlow<T> fiterFirstThenCall(@NonNull Acceptor<T> acceptor, @NonNull Action<T> first, @NonNull Action<List<T>> defaultAction) {
        for (T item : value) {
            if (item == null) {
                continue;
            }

            if (acceptor.accept(item)) {
                first.call(item);
                return this;
            }
        }

        // Reached only when no non-null element was accepted, including an empty list;
        // defaultAction then gets the whole list, nulls included, and never runs together with
        // first.
        defaultAction.call(value);
        return this;
    }

    /**
     * 对集合中所有非null元素调用处理
     */
    @NonNull
    public CollectionFlow<T> call(@NonNull Action<T> action) {
        for (T item : value) {
            if (item == null) {
                continue;
            }

            // action runs once per non-null element, in list order.
            action.call(item);
        }

        return this;
    }

    /**
     * 将集合本身作为参数处理
     */
    @NonNull
    public CollectionFlow<T> then(@NonNull Action<List<T>> action) {
        // The internal list itself is passed, so the action can change what this flow holds.
        action.call(value);
        return this;
    }

}
