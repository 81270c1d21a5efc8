/*
 * Wraps a private HashMap copy of a map and offers lookup, filtering, limiting, transformation and
 * callback operations over its entries. Most entry-walking methods skip entries whose key or value
 * is null before calling the supplied acceptor, transformer or action, so those callbacks get
 * non-null arguments. Entries are visited in HashMap iteration order, not insertion order, so the
 * first matching entry and the entries kept by limit depend on hashing. Plain methods return raw
 * maps, lists or values; F-suffixed twins wrap them in a new MapFlow, CollectionFlow or
 * ObjectFlow, and the callback methods return this for chaining.
 */
package com.huawei.skytone.framework.ability.flowable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: Map的可流式操作类
 */
public final class MapFlow<K, V> {
    /**
     * Own HashMap filled by putAll in the constructor; it can hold one null key and any number of
     * null values, though most methods ignore such entries.
     */
    private final Map<K, V> value = new HashMap<>();

    private MapFlow(Map<K, V> value) {
        // A null map leaves the flow empty instead of throwing.
        if (value == null) {
            return;
        }
        this.value.putAll(value);
    }

    /**
     * Returns the internal map itself, not a copy, so changes made through it alter what every
     * later call sees.
     */
    public Map<K, V> getValue() {
        return value;
    }

    @NonNull
    public static <K, V> MapFlow<K, V> create(Map<K, V> value) {
        return new MapFlow<>(value);
    }

    /**
     * 用K从Map中获取V对象
     *
     * @param key 从Map中根据指定的key获取V对象
     * @return V对象, 可能为null
     */
    @Nullable
    public V get(K key) {
        // A null key returns null without a lookup, so an entry stored under the null key is never
        // reachable here; null also comes back for a missing key or a null value.
        if (key == null) {
            return null;
        }

        return value.get(key);
    }

    /**
     * 直接返回一个ObjectFlow对象
     */
    @NonNull
    public ObjectFlow<V> getF(K key) {
        return ObjectFlow.create(this.get(key));
    }

    /**
     * 根据指定的key来获取V对象, 如果没有则使用默认值
     *
     * @return V对象, 可能为默认值
     */
    @NonNull
    public V get(K key, @NonNull V defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        // A missing key and a key mapped to null both yield defaultValue.
        final V v = value.get(key);
        return v == null ? defaultValue : v;
    }

    /**
     * 根据指定的key来获取V对象, 如果没有则使用默认值
     *
     * @return 包装V对象的ObjectFlow
     */
    @NonNull
    public ObjectFlow<V> getF(K key, @NonNull V defaultValue) {
        return ObjectFlow.create(this.get(key, defaultValue));
    }

    /**
     * 过滤Map中满足条件的K,V组合对象
     *
     * @return 可能为空
     */
    @NonNull
    public Map<K, V> filter(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        final Map<K, V> kvMap = new HashMap<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            // Entries with a null key or null value are never offered to the acceptor and never
            // copied into the result.
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                kvMap.put(item.getKey(), item.getValue());
            }
        }
        return kvMap;
    }

    @NonNull
    public MapFlow<K, V> filterF(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        // The filtered map is copied into a new flow; this flow's map is left unchanged.
        return new MapFlow<>(this.filter(binaryAcceptor));
    }

    /**
     * 从Map中取出不超过指定数量的映射
     *
     * @return 可能为空
     */
    @NonNull
    public Map<K, V> limit(int size) {
        // Empty maps and maps of at most size entries return the internal map itself, not a copy;
        // size 0 or less on a non-empty map returns a new empty map.
        if (value.size() == 0) {
            return value;
        }

        if (value.size() <= size) {
            return value;
        }

        final Map<K,V> kvMap = new HashMap<>();
        if (size <= 0) {
            return kvMap;
        }

        // The post-increment compares before counting: with size 2, the entries at positions 0 and
        // 1 are copied and the third pass breaks. Which entries these are follows HashMap
        // iteration order, and entries with null keys or values are kept.
        int startIndex = 0;
        for ( Map.Entry entry : value.entrySet() ) {
            if ( startIndex++ >= size ) {
                break;
            }

            // The raw Map.Entry needs unchecked casts back to K and V; the entries come from value
            // itself.
            kvMap.put((K) entry.getKey(), (V) entry.getValue());
        }

        return kvMap;
    }

    @NonNull
    public MapFlow<K, V> limitF(int size) {
        final Map<K, V> kvMap = this.limit(size);
        // equals is true when limit handed back the internal map, so this flow is reused; a
        // smaller result gets a new flow.
        if (kvMap.equals(value)) {
            return this;
        }

        return create(kvMap);
    }

    /**
     * 过滤Map中满足条件的K,V组合对象的V的列表
     *
     * @return V列表, 可能为空
     */
    @NonNull
    public List<V> filterValue(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        final List<V> vs = new ArrayList<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            // Only values are collected, so equal values under different keys appear more than
            // once.
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                vs.add(item.getValue());
            }
        }
        return vs;
    }

    /**
     * 过滤Map中满足条件的K,V组合对象的V的列表
     *
     * @return V列表, 可能为空
     */
    @NonNull
    public CollectionFlow<V> filterValueF(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        return CollectionFlow.create(filterValue(binaryAcceptor));
    }

    /**
     * 获取Map中所有非空的V
     *
     * @return V列表, 可能为空
     */
    @NonNull
    public List<V> allValues() {
        List<V> vs = new ArrayList<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            // Entries with a null key or null value are left out, so the list can be shorter than
            // size().
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            vs.add(item.getValue());
        }
        return vs;
    }

    @NonNull
    public CollectionFlow<V> allValuesF() {
        return CollectionFlow.create(this.allValues());
    }

    /**
     * 获取Map中所有非空的K
     *
     * @return K列表, 可能为空
     */
    @NonNull
    public List<K> allKeys() {
        List<K> ks = new ArrayList<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            // A key is left out when its value is null, not only when the key itself is null, so
            // the list can be shorter than keySet().
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            ks.add(item.getKey());
        }
        return ks;
    }

    @NonNull
    public CollectionFlow<K> allKeysF() {
        return CollectionFlow.create(this.allKeys());
    }

    /**
     * 过滤并转换Map
     *
     * @return 可能为空
     */
    @NonNull
    public <R> List<R> filterThenTransform(@NonNull BinaryTransformingAcceptor<K, V, R> transformingAcceptor) {
        final List<R> rs = new ArrayList<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            // The transformer runs only on accepted entries, and a null transform result is
            // dropped, so the list can be shorter than the accepted count.
            if (transformingAcceptor.accept(item.getKey(), item.getValue())) {
                final R r = transformingAcceptor.transform(item.getKey(), item.getValue());
                if (r == null) {
                    continue;
                }
                rs.add(r);
            }
        }

        return rs;
    }

    @NonNull
    public <R> CollectionFlow<R> filterThenTransformF(@NonNull BinaryTransformingAcceptor<K, V, R> transformingAcceptor) {
        return CollectionFlow.create(this.filterThenTransform(transformingAcceptor));
    }

    /**
     * 转换Map
     */
    @NonNull
    public <R> List<R> transform(@NonNull BinaryTransformer<K, V, R> binaryTransformer) {
        final List<R> rs = new ArrayList<>();
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            // Every entry with non-null key and value is transformed; null results are dropped.
            final R r = binaryTransformer.transform(item.getKey(), item.getValue());
            if (r == null) {
                continue;
            }
            rs.add(r);
        }

        return rs;
    }

    @NonNull
    public <R> CollectionFlow<R> transformF(@NonNull BinaryTransformer<K, V, R> binaryTransformer) {
        return CollectionFlow.create(this.transform(binaryTransformer));
    }

    @Nullable
    public <R> R transform2Obj(@NonNull Transformer<Map<K,V>, R> transformer) {
        // The whole internal map is passed, entries with null keys or values included, and the
        // result may be null.
        return transformer.transform(value);
    }

    @NonNull
    public <R> ObjectFlow<R> transform2ObjF(@NonNull Transformer<Map<K,V>, R> transformer) {
        return ObjectFlow.create(this.transform2Obj(transformer));
    }

    /**
     * 判断Map中是否存在满足条件的K,V组合
     *
     * @return 存在则返回true
     */
    public boolean has(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            // Stops at the first match; an empty map or one holding only null keys or values gives
            // false.
            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public ObjectFlow<Boolean> hasF(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        return ObjectFlow.create(this.has(binaryAcceptor));
    }

    /**
     * 查找Map中满足条件的首个K对象, 可能为null
     *
     * @return 可能为null
     */
    @Nullable
    public K filterFirstKey(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        // First means first in HashMap iteration order; null comes back when nothing matches.
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                return item.getKey();
            }
        }
        return null;
    }

    /**
     * Returns a raw ObjectFlow, so the wrapped key carries no K type for the caller.
     */
    @NonNull
    public ObjectFlow filterFirstKeyF(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        return ObjectFlow.create(this.filterFirstKey(binaryAcceptor));
    }

    /**
     * 查找Map中满足条件的首个K对象, 如果为null, 则返回默认值
     *
     * @return 可能为默认值
     */
    @NonNull
    public K filterFirstKey(@NonNull BinaryAcceptor<K, V> binaryAcceptor, @NonNull K defaultValue) {
        // filterFirstKey never returns the null key, so defaultValue appears only when no entry
        // matched.
        K k = filterFirstKey(binaryAcceptor);
        return k == null ? defaultValue : k;
    }

    @NonNull
    public ObjectFlow<K> filterFirstKeyF(@NonNull BinaryAcceptor<K, V> binaryAcceptor, @NonNull K defaultValue) {
        return ObjectFlow.create(this.filterFirstKey(binaryAcceptor, defaultValue));
    }

    /**
     * 查找Map中满足条件的首个V对象
     *
     * @return 可能为null
     */
    @Nullable
    public V filterFirstValue(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        // First means first in HashMap iteration order; null comes back when nothing matches.
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                return item.getValue();
            }
        }
        return null;
    }

    @NonNull
    public ObjectFlow<V> filterFirstValueF(@NonNull BinaryAcceptor<K, V> binaryAcceptor) {
        return ObjectFlow.create(this.filterFirstValue(binaryAcceptor));
    }

    /**
     * 查找Map中满足条件的首个V对象
     *
     * @return 不可能为null
     */
    @NonNull
    public V filterFirstValue(@NonNull BinaryAcceptor<K, V> binaryAcceptor, @NonNull V defaultValue) {
        // The scan never returns a null value, so defaultValue appears only when no entry matched.
        V v = filterFirstValue(binaryAcceptor);
        return v == null ? defaultValue : v;
    }

    @NonNull
    public ObjectFlow<V> filterFirstValueF(@NonNull BinaryAcceptor<K, V> binaryAcceptor, @NonNull V defaultValue) {
        return ObjectFlow.create(this.filterFirstValue(binaryAcceptor, defaultValue));
    }

    /**
     * 对Map中找到的首个K,V对进行转换
     *
     * @return 可能为null
     */
    @Nullable
    public  <R> R filterFirstThenTransform(@NonNull BinaryTransformingAcceptor<K, V, R> binaryTransformingAcceptor) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            if (binaryTransformingAcceptor.accept(item.getKey(), item.getValue())) {
                // Returns the transform of the first accepted entry even when it is null; later
                // entries are not tried.
                return binaryTransformingAcceptor.transform(item.getKey(), item.getValue());
            }
        }
        return null;
    }

    @NonNull
    public <R> ObjectFlow<R> filterFirstThenTransformF(@NonNull BinaryTransformingAcceptor<K, V, R> binaryTransformingAcceptor) {
        return ObjectFlow.create(this.filterFirstThenTransform(binaryTransformingAcceptor));
    }

    /**
     * 对Map中找到的首个K,V对进行转换
     *
     * @return 不可能为null
     */
    @NonNull
    public  <R> R filterFirstThenTransform(@NonNull BinaryTransformingAcceptor<K, V, R> binaryTransformingAcceptor, @NonNull R defaultValue) {
        // Null here means either no entry was accepted or the first accepted entry transformed to
        // null; both yield defaultValue.
        R r = filterFirstThenTransform(binaryTransformingAcceptor);
        return r == null ? defaultValue : r;
    }

    @NonNull
    public <R> ObjectFlow<R> filterFirstThenTransformF(@NonNull BinaryTransformingAcceptor<K, V, R> binaryTransformingAcceptor, @NonNull R defaultValue) {
        return ObjectFlow.create(this.filterFirstThenTransform(binaryTransformingAcceptor, defaultValue));
    }

    /**
     * Map遍历调用所有符合条件的
     */
    @NonNull
    public MapFlow<K, V> filterThenCall(@NonNull BinaryActionAcceptor<K, V> binaryActionAcceptor) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            // Every accepted entry with non-null key and value is called, in iteration order.
            if (binaryActionAcceptor.accept(item.getKey(), item.getValue())) {
                binaryActionAcceptor.call(item.getKey(), item.getValue());
            }
        }
        return this;
    }

    /**
     * Map遍历调用第一个符合条件的
     */
    @NonNull
    public MapFlow<K, V> filterFirstThenCall(@NonNull BinaryActionAcceptor<K, V> binaryActionAcceptor) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            if (binaryActionAcceptor.accept(item.getKey(), item.getValue())) {
                binaryActionAcceptor.call(item.getKey(), item.getValue());
                // break stops after the first call, so at most one entry is acted on.
                break;
            }
        }
        return this;
    }

    /**
     * 遍历Map中的找到首个满足条件的K, V对, 对他进行处理, 不存在则使用默认处理
     */
    @NonNull
    public MapFlow<K, V> filterFirstThenCall(@NonNull BinaryAcceptor<K, V> binaryAcceptor, @NonNull BinaryAction<K,V> firstAction, @NonNull Action<Map<K,V>> action) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            if (binaryAcceptor.accept(item.getKey(), item.getValue())) {
                firstAction.call(item.getKey(), item.getValue());
                return this;
            }
        }

        // Reached only when no entry was accepted, including an empty map; action then gets the
        // whole internal map and never runs together with firstAction.
        action.call(value);
        return this;
    }

    @NonNull
    public MapFlow<K,V> call(@NonNull BinaryAction<K,V> action) {
        for (Map.Entry<K, V> item : value.entrySet()) {
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }

            // action runs once per entry whose key and value are both non-null.
            action.call(item.getKey(), item.getValue());
        }

        return this;
    }

    /**
     * 将整个Map作为参数处理
     */
    @NonNull
    public MapFlow<K,V> then(@NonNull Action<Map<K,V>> action) {
        // The internal map itself is passed, so the action can change what this flow holds.
        action.call(value);
        return this;
    }
}
