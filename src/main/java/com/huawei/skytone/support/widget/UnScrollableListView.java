package com.huawei.skytone.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 拦截滑动(ACTION_MOVE)事件的ListView<br>
 * 列表自身不响应滑动
 *
 */
public class UnScrollableListView extends ListView {

    /**
     * Instantiates a new Un scrollable list view.
     *
     * @param context the context
     */
    public UnScrollableListView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Un scrollable list view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public UnScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Un scrollable list view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public UnScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is consumed; down and up still reach the list, so item clicks keep
        // working.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true marks the move as handled, so the list never scrolls on its own.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
