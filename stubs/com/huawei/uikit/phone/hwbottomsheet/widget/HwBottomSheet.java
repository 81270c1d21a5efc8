// Stand-in for HwUIKit's com.huawei.uikit.phone.hwbottomsheet.widget.HwBottomSheet (UI kit widget, not served):
// a FrameLayout that stays collapsed (no drag handling here, so slide listeners are kept but never called).
package com.huawei.uikit.phone.hwbottomsheet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HwBottomSheet extends FrameLayout {
    public enum SheetState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN
    }

    public interface SheetSlideListener {
        void onSheetSlide(View bottomSheet, float slideOffset);

        void onSheetStateChanged(View bottomSheet, SheetState oldSheetState, SheetState newSheetState);
    }

    private final List<SheetSlideListener> slideListeners = new ArrayList<>();

    private final SheetState sheetState = SheetState.COLLAPSED;

    private final float anchorPoint = 0.5f;

    private boolean columnEnabled;

    public HwBottomSheet(Context context) {
        this(context, null);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSheetSlideListener(SheetSlideListener listener) {
        if (listener != null) {
            slideListeners.add(listener);
        }
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public SheetState getSheetState() {
        return sheetState;
    }

    public void setColumnEnabled(boolean enabled) {
        columnEnabled = enabled;
    }
}
