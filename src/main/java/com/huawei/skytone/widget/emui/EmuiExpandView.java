/*
 * A RecyclerView that shows a title view above a list of content views, either fully expanded or
 * collapsed to one chosen view. Callers configure it through the setters and must then call
 * showView. showView builds the layout manager with the scroll setting, hands the title and the
 * initial content set to EmuiExpandViewAdapter, and attaches the adapter. After that, expand,
 * collapse and action swap the adapter's content between the full set and the collapsed set and
 * notify it. isExpand records which of the two sets is showing.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.widget.adapter.EmuiExpandViewAdapter;

/** Emui风格的ExpandView */
public class EmuiExpandView extends RecyclerView {

    private static final String TAG = "EmuiExpandView";

    private EmuiExpandViewAdapter mAdapter;
    private View mTitleView;
    private boolean isCanScroll;
    private Context mContext;
    /**
     * The full set of content views keyed by position; the collapsed set is built from it.
     */
    private SparseArrayCompat<View> mContentViews = new SparseArrayCompat<>();
    private int mDefaultPosition = 0;
    private boolean isShowDefaultView = true;
    private boolean isDefaultExpand;
    /**
     * Starts equal to isDefaultExpand when showView runs and is changed afterwards only by expand
     * and collapse.
     */
    private boolean isExpand;

    public EmuiExpandView(@NonNull Context context) {
        this(context, null);
    }

    public EmuiExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmuiExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mAdapter = new EmuiExpandViewAdapter(mContext);
    }

    /**
     * 添加title
     *
     * @param titleView titleView.
     */
    public void addTitleView(View titleView) {
        mTitleView = titleView;
    }

    /**
     * 设置View是否可以滚动
     *
     * @param canScroll canScroll
     */
    public void isCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    /**
     * 设置收起时默认显示的view
     *
     * @param position position
     */
    public void setDefaultViewPosition(int position) {
        mDefaultPosition = position;
    }

    /**
     * 添加Content
     *
     * @param contentViews contentView
     */
    public void addContentViews(SparseArrayCompat<View> contentViews) {
        // Replaces the stored views rather than merging, copying the mappings into this view's own
        // array.
        mContentViews.clear();
        mContentViews.putAll(contentViews);
    }

    /**
     * 设置Expandview默认是否展开
     *
     * @param isExpand isExpand
     */
    public void setDefaultExpandState(boolean isExpand) {
        isDefaultExpand = isExpand;
    }

    /**
     * 是否显示默认view
     *
     * @param isShow isShow
     */
    public void setIsShowDefaultView(boolean isShow) {
        isShowDefaultView = isShow;
    }

    /**
     * 显示view
     */
    public void showView() {
        if (mContentViews.size() == 0) {
            Logger.e(TAG, "No view to display");
            return;
        }

        final EmuiExpandLayoutManager layoutManager = new EmuiExpandLayoutManager(mContext, isCanScroll);
        layoutManager.setOrientation(VERTICAL);
        setLayoutManager(layoutManager);
        mAdapter.addTitleView(mTitleView);

        Logger.d(TAG,"isDefaultExpand: "+isDefaultExpand+";mDefaultPosition: "+mDefaultPosition);
        if (isDefaultExpand) {
            mAdapter.addContentViews(mContentViews);
        } else {
            SparseArrayCompat<View> contentViews = new SparseArrayCompat<>();
            if (isShowDefaultView) {
                // The collapsed set always holds the chosen view under key 0. If mDefaultPosition
                // has no entry, get returns null and null is stored. With isShowDefaultView false,
                // the collapsed set is empty and only the title remains.
                contentViews.put(0, mContentViews.get(mDefaultPosition));
            }
            mAdapter.addContentViews(contentViews);
        }
        isExpand = isDefaultExpand;
        // Attaching the adapter makes the RecyclerView bind it from scratch, so no notify call is
        // needed here.
        setAdapter(mAdapter);
    }

    /**
     * 自动展开收起
     */
    public void action() {
        if (isExpand()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * 展开.
     */
    public void expand() {
        Logger.d(TAG, "collapse");
        if (mContentViews.size() == 0) {
            Logger.e(TAG, "No view to expand");
            return;
        }

        // Expanding when already expanded is a no-op, so the adapter is not reset or notified
        // again.
        if (isExpand) {
            Logger.e(TAG, "Redy expand");
            return;
        }

        isExpand = true;
        mAdapter.addContentViews(mContentViews);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 折叠.
     */
    public void collapse() {
        Logger.d(TAG, "collapse");
        if (mContentViews.size() == 0) {
            Logger.e(TAG, "No view to collapse");
            return;
        }

        if (!isExpand) {
            Logger.e(TAG, "Redy collapse");
            return;
        }

        isExpand = false;
        // Builds the same collapsed set as showView does, using the current default position and
        // visibility flag.
        SparseArrayCompat<View> contentViews = new SparseArrayCompat<>();
        if (isShowDefaultView) {
            contentViews.put(0, mContentViews.get(mDefaultPosition));
        }
        mAdapter.addContentViews(contentViews);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 判断当前是否展开
     *
     * @return 是否展开
     */
    public boolean isExpand() {
        return isExpand;
    }

}
