/*
 * Null-aware value holder in which any non-null value counts as present. ofNullable turns null
 * into the shared empty instance, and map and flatMap chain transforms that stop at the first
 * empty step.
 */
package com.huawei.hicloud.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.base.concurrent.Function;

public final class Optional<T> {
    private final T value;
    /**
     * One raw instance is shared by every empty() call, whatever its type argument, and it holds
     * null.
     */
    private static final Optional EMPTY = new Optional();

    public static <T> Optional<T> empty() {
        return EMPTY;
    }

    private Optional() {
        this.value = null;
    }

    private Optional(@NonNull T value) {
        this.value = value;
    }

    /**
     * @param value value
     * @return Optional
     */
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    @Nullable
    public T get() {
        return value;
    }

    @NonNull
    public T orElse(@NonNull T other) {
        return value != null ? value : other;
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Action1<? super T> consumer) {
        if (value != null) {
            consumer.call(value);
        }
    }

    public <U> Optional<U> map(@NonNull Function<? super T, ? extends U> mapper) {
        if (!isPresent()) {
            return empty();
        } else {
            // A mapper that returns null yields empty rather than a holder of null.
            return Optional.ofNullable(mapper.apply(value));
        }
    }

    public <U> Optional<U> flatMap(@NonNull Function<? super T, Optional<U>> mapper) {
        if (!isPresent()) {
            return empty();
        } else {
            // The mapper's Optional is returned as is, without being wrapped again.
            return mapper.apply(value);
        }
    }
}
