/*
 * Wraps a single value that may be null so callers can chain transform, filter and action steps
 * without their own null checks. Every step treats a null value as empty: transform and filter
 * give a flow around null, call skips its action, and extractCollection and extractMap fall back
 * to a new ArrayList or HashMap. The wrapped value never changes. transform and a rejecting filter
 * build new instances, while call and an accepting filter return the same one.
 */
package com.huawei.skytone.framework.ability.flowable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 使一个普通对象具备链式，流式操作能力
 *
 */
@SuppressWarnings("unused")
public final class ObjectFlow<T> {
    /**
     * Non-null sentinel used by create(), so a chain started without a value still runs its
     * transformers and actions, which skip null values.
     */
    private static final Object SEED = new Object();

    private final T value;

    public T getValue() {
        return value;
    }

    private ObjectFlow(T value) {
        this.value = value;
    }

    @NonNull
    public static <T> ObjectFlow<T> create(@Nullable T value) {
        return new ObjectFlow<>(value);
    }

    @NonNull
    public <R> Collection<R> extractCollection(Transformer<T, Collection<R>> transformer) {
        Collection<R> collection = new ArrayList<>();
        if (value == null) {
            return collection;
        }
        Collection<R> transformedCollection = transformer.transform(value);
        // A transformer that returns null also yields the empty list, so this method never returns
        // null.
        return transformedCollection != null ? transformedCollection : collection;
    }

    @NonNull
    public <R> CollectionFlow<R> extractCollectionF(Transformer<T, Collection<R>> transformer) {
        return CollectionFlow.create(extractCollection(transformer));
    }

    public <K, V> Map<K, V> extractMap(Transformer<T, Map<K, V>> transformer) {
        Map<K, V> map = new HashMap<>();
        if (value == null) {
            return map;
        }
        Map<K, V> transformedMap = transformer.transform(value);
        return transformedMap != null ? transformedMap : map;
    }

    @NonNull
    public <K, V> MapFlow<K, V> extractMapF(Transformer<T, Map<K, V>> transformer) {
        // Unlike extractMap, there is no empty-map fallback here: a null value, or a null result
        // from the transformer, reaches MapFlow.create as null.
        return value == null ? MapFlow.create(null) : MapFlow.create(transformer.transform(value));
    }

    @NonNull
    public static ObjectFlow<Object> create() {
        return create(SEED);
    }

    @NonNull
    public <R> ObjectFlow<R> transform(@NonNull Transformer<T, R> transformer) {
        return create(value == null ? null : transformer.transform(value));
    }

    @NonNull
    public ObjectFlow<T> call(@NonNull Action<T> action) {
        if (value != null) {
            action.call(value);
        }
        return this;
    }

    @NonNull
    public ObjectFlow<T> filter(@NonNull Acceptor<T> predicate) {
        if (value == null) {
            return this;
        }
        if (predicate.accept(value)) {
            return this;
        }
        // A rejected value becomes a flow around null, so every later transform or call in the
        // chain is skipped.
        return create(null);
    }

    @NonNull
    public T getValue(@NonNull T defaultObj) {
        return value != null ? value : defaultObj;
    }
}
