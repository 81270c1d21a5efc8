/*
 * Feeds a RecyclerView with an optional title row followed by content rows, each showing a view
 * built outside the adapter. addTitleView and addContentViews store those views, and
 * onCreateViewHolder inflates only empty containers. onBindViewHolder moves the stored view into
 * the holder's container, detaching it from any previous parent first. When a title is present it
 * occupies position 0 and shifts every content row down by one.
 */
package com.huawei.skytone.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.smartwidget.R;
import com.huawei.skytone.widget.viewholder.ContentViewHolder;
import com.huawei.skytone.widget.viewholder.TitleViewHolder;

/**
 * 扩展checkbox标题下面的内容区域的adapter
 *
 */
public class EmuiExpandViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "EmuiExpandViewAdapter";
    private static final int TYPE_TITLE = 0;
    /**
     * TYPE_TITLE and TYPE_CONTENT also serve as numbers: 0 is the title position, and 1 is the
     * offset added to the count and subtracted from positions when a title exists.
     */
    private static final int TYPE_CONTENT = 1;
    /**
     * emui checkbox的内容区域
     */
    private SparseArrayCompat<View> mContentViews = new SparseArrayCompat<View>();
    /**
     * 标题布局
     */
    private View mTitleView;
    private Context mContext;

    public EmuiExpandViewAdapter(Context context) {
        mContext = context;
    }

    public void addContentViews(SparseArrayCompat<View> smartChildViews) {
        // Replaces rather than appends: earlier entries are cleared before the new ones are copied
        // in.
        mContentViews.clear();
        mContentViews.putAll(smartChildViews);
        Logger.d(TAG, "addContentViews, size: " + mContentViews.size());
    }

    public void addTitleView(View titleView) {
        mTitleView = titleView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title only when a title view exists; otherwise every position,
        // including 0, is content.
        if (mTitleView != null && position == TYPE_TITLE) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder, viewType: " + viewType);
        if (viewType == TYPE_TITLE) {
            // Inflated with a null root, so the layout root's params are not applied. The content
            // container gets explicit MATCH_PARENT by WRAP_CONTENT params below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.expand_title_layout, null);
            return new TitleViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.expand_content_layout, null);
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder type: " + position);
        if (getItemViewType(position) == TYPE_TITLE) {
            Logger.d(TAG, "addTitleLayout: ");
            TitleViewHolder titleViewHolder = ClassCastUtils.cast(holder, TitleViewHolder.class);
            if (titleViewHolder == null) {
                Logger.i(TAG, "onBindViewHolder titleViewHolder is null");
                return;
            }
            // Holders are recycled, so the container is emptied first. The title view is detached
            // from its old parent because addView throws for a view that still has a parent.
            titleViewHolder.nTitleLayout.removeAllViews();
            ViewParent titleParent = mTitleView.getParent();
            if (titleParent != null) {
                ((ViewGroup) titleParent).removeView(mTitleView);
            }
            titleViewHolder.nTitleLayout.addView(mTitleView);
        } else {
            if (mContentViews.size() == 0) {
                return;
            }
            ContentViewHolder contentViewHolder = ClassCastUtils.cast(holder, ContentViewHolder.class);
            contentViewHolder.nContentLayout.removeAllViews();
            View childView;
            if (isExistTitleView()) {
                // With a title, position 3 reads key 2. A missing key returns null, and the row is
                // left empty.
                childView = mContentViews.get(position - TYPE_CONTENT);
            } else {
                childView = mContentViews.get(position);
            }
            if (childView == null) {
                Logger.e(TAG, "childView is null, So don't add.");
                return;
            }
            // A content view may still sit in an earlier holder's container, so it is removed from
            // there before being added here.
            ViewParent parent = childView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(childView);
            }
            contentViewHolder.nContentLayout.addView(childView);
            Logger.d(TAG, "onBindViewHolder, addView");
        }
    }

    @Override
    public int getItemCount() {
        if (!isExistTitleView()) {
            return mContentViews.size();
        }
        // For example, three content views plus a title give four rows.
        return mContentViews.size() + TYPE_CONTENT;
    }

    private boolean isExistTitleView() {
        return mTitleView != null;
    }
}
