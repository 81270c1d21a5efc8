/*
 * Holds one piece of adapter data that a subclass builds from source data, and reports a single
 * fixed view type for every position. It also keeps a scrolling flag that callers set and clear
 * from scroll events.
 */
package com.huawei.skytone.widget.recyclerview.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.skytone.widget.exception.WidgetIllegalArgumentException;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * T -source data, U -adapter data
 */
public abstract class BaseAdapter<T, U> extends DelegateAdapter.Adapter<ViewHolderEx> {
    /**
     * Set by onScrolling and cleared by onScrollIDEL; read through isScrolling.
     */
    private final AtomicBoolean isScrolling = new AtomicBoolean(false);

    private U data;

    private int type;

    public U getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null source or a null converted result throws WidgetIllegalArgumentException, so on
     * failure the previous data stays in place.
     */
    public void setData(T src) throws WidgetIllegalArgumentException {
        if (src == null) {
            throw new WidgetIllegalArgumentException("Src data is null");
        }

        U dest = onCreateData(src);

        if (dest == null) {
            throw new WidgetIllegalArgumentException("Decs data is null");
        }
        this.data = dest;
    }


    public void onScrolling() {
        isScrolling.set(true);
    }

    public void onScrollIDEL() {
        isScrolling.compareAndSet(true, false);
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public boolean isScrolling() {
        return isScrolling.get();
    }

    protected abstract U onCreateData(T src);
}
