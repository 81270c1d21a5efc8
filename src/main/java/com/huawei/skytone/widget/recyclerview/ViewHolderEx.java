/*
 * A RecyclerView view holder that inflates an item layout and caches child views by id on first
 * lookup. Each lookup is type-checked and returns null on a mismatch. Text helpers and click
 * helpers build on that lookup. Click helpers bind an Action1 together with a fixed payload. A
 * null listener or payload installs a listener that only logs.
 */
package com.huawei.skytone.widget.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ViewUtils;

/**
 * ViewHolderEx Class
 *
 */
public class ViewHolderEx extends RecyclerView.ViewHolder {

    private static final String TAG = "ViewHolderEx";

    /**
     * Maps view id to view; an id that is not found stores null, so it is searched again on the
     * next call.
     */
    private final SparseArray<View> views;
    private final View rootView;

    /**
     * 构造
     *
     * @param itemView itemView
     */
    public ViewHolderEx(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        rootView = itemView;
    }

    /**
     * 得到ViewHolder
     *
     * @param viewGroup viewGroup
     * @param layoutId 布局id
     * @return ViewHolderEx
     */
    @Nullable
    public static ViewHolderEx get(ViewGroup viewGroup, int layoutId) {
        // Returns null instead of throwing, so callers must check the result.
        if (viewGroup == null) {
            return null;
        }
        Context context = viewGroup.getContext();
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot false uses the parent only for layout params; the RecyclerView adds the
        // item itself.
        View view = inflater.inflate(layoutId, viewGroup, false);
        return new ViewHolderEx(view);
    }

    /**
     * 得到View的列表
     *
     * @return SparseArray
     */
    public SparseArray<View> getViews() {
        // Returns the live cache, so changes to it affect later getView calls.
        return views;
    }

    /**
     * 得到RootView
     *
     * @return View
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 得到指定的view
     *
     * @param viewId id
     * @param type   match type
     * @param <T>    T must be View
     * @return T
     */
    public <T extends View> T getView(int viewId, Class<T> type) {
        // The first lookup searches the view tree; later ones hit the cache.
        View viewTmp = views.get(viewId);
        if (viewTmp == null) {
            if (rootView == null) {
                Logger.e(TAG, "getView(), view is null. " + type.getName());
                return null;
            }
            viewTmp = rootView.findViewById(viewId);
            views.put(viewId, viewTmp);
        }
        // A missing view also fails here, because isInstance(null) is false. For example, asking
        // for an ImageView with a TextView's id logs and returns null.
        if (type.isInstance(viewTmp)) {
            return (T) viewTmp;
        }
        Logger.e(TAG, "getView(), view is not match " + type.getName());
        return null;
    }

    /**
     * 设置文本
     *
     * @param viewId 控件id
     * @param text   要设置的文本
     */
    public void setText(int viewId, String text) {
        TextView textView = getView(viewId, TextView.class);
        // When the id is missing or is not a TextView, null is passed on to ViewUtils.
        ViewUtils.setText(textView, text);
    }

    /**
     * 设置HTML文本
     *
     * @param viewId 控件id
     * @param text   要设置的文本
     */
    public void setHtmlText(int viewId, String text) {
        TextView textView = getView(viewId, TextView.class);
        ViewUtils.setHtmlText(textView, text);
    }

    /**
     * 设置点击事件
     *
     * @param listener listener
     * @param viewId   viewId
     * @param t        t
     * @param <T>      T
     */
    public <T> void setOnClickListener(final int viewId, final Action1<T> listener, final T t) {
        // A null listener or payload still installs a listener, one that only logs, instead of
        // leaving the view untouched.
        if (listener == null) {
            setDefaultClickListener(getView(viewId, View.class));
            Logger.e(TAG, "setOnClickListener action is null");
            return;
        }
        if (t == null) {
            setDefaultClickListener(getView(viewId, View.class));
            Logger.e(TAG, "setOnClickListener t is null");
            return;
        }
        // The payload is captured now; later clicks pass this same object.
        ViewUtils.setOnClickListener(getView(viewId, View.class), getOnClickListener(listener, t));
    }

    /**
     * 设置点击事件
     *
     * @param listener listener
     * @param view   view
     * @param t        t
     * @param <T>      T
     */
    public <T> void setOnClickListener(final View view, final Action1<T> listener, final T t) {
        // Same rules as the id-based overload, applied to a given view.
        if (listener == null) {
            setDefaultClickListener(view);
            Logger.e(TAG, "setOnViewClickListener action is null");
            return;
        }
        if (t == null) {
            setDefaultClickListener(view);
            Logger.e(TAG, "setOnViewClickListener t is null");
            return;
        }
        ViewUtils.setOnClickListener(view, getOnClickListener(listener, t));
    }

    @NonNull
    private static <T> View.OnClickListener getOnClickListener(final Action1<T> listener, final T t) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call(t);
            }
        };
    }

    /**
     * The placeholder click listener, which only logs an error on click.
     */
    private static void setDefaultClickListener(View view) {
        ViewUtils.setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "setDefaultClickListener");
            }
        });
    }
}
