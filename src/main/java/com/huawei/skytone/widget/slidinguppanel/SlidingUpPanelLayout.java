package com.huawei.skytone.widget.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout of two children: the main content (first child) and a panel (second child) that slides up from the bottom.
 * Collapsed, the panel shows its top panelHeight pixels; expanded, it shows all of itself. Slide offset 0 is
 * collapsed, 1 expanded. The panel is dragged by its drag view; once expanded, a drag down is left to the scrollable
 * view while that view is not scrolled to its top.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * Minimum fling velocity in dp per second that settles the panel in the fling's direction.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    /**
     * Slide offset above which a release without fling settles the panel expanded.
     */
    private static final float SETTLE_THRESHOLD = 0.5f;

    private static final int FADE_ALPHA_MAX = 0xff;

    /**
     * State of the panel.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /**
     * Listener for the panel's slide and state changes.
     */
    public interface PanelSlideListener {
        /**
         * The panel moved.
         *
         * @param panel the panel
         * @param slideOffset new slide offset, 0 collapsed to 1 expanded
         */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * The panel changed state.
         *
         * @param panel the panel
         * @param previousState state before
         * @param newState state now
         */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final ViewDragHelper dragHelper;

    /**
     * Copy-on-write lets a listener be added while notifications run. A listener added during a
     * loop is not called in that loop.
     */
    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();

    private final Paint coveredFadePaint = new Paint();

    private final Rect tmpRect = new Rect();

    private final ScrollableViewHelper scrollableViewHelper = new ScrollableViewHelper();

    private final int touchSlop;

    private int panelHeight;

    private int coveredFadeColor;

    private View mainView;

    private View slideableView;

    private View dragView;

    private View scrollableView;

    private PanelState slideState = PanelState.COLLAPSED;

    /**
     * 0 is collapsed and 1 is expanded. The offset is negative when the panel is hidden below the
     * collapsed position.
     */
    private float slideOffset;

    /**
     * Distance in pixels between the collapsed and expanded tops of the panel.
     */
    private int slideRange;

    private boolean isUnableToDrag;

    private float initialMotionX;

    private float initialMotionY;

    private boolean firstLayout = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // The same 0.5 is the helper's sensitivity, and the helper divides its touch slop by it,
        // so its slop is twice the system slop. Changing SETTLE_THRESHOLD also changes this.
        dragHelper = ViewDragHelper.create(this, SETTLE_THRESHOLD, new DragHelperCallback());
        // For example, at density 3 the minimum is 1200 px/s. The helper reports slower releases
        // as zero velocity, so onViewReleased treats them as no fling.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children, mainView and slideableView stay null and most methods do
        // nothing. The drag view defaults to the whole panel unless setDragView ran before
        // inflation finished.
        if (getChildCount() >= 2) {
            mainView = getChildAt(0);
            slideableView = getChildAt(1);
            if (dragView == null) {
                dragView = slideableView;
            }
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null) {
            panelSlideListeners.add(listener);
        }
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public void setDragView(View dragView) {
        // A null drag view means no gesture is ever under it, so the panel cannot be dragged.
        this.dragView = dragView;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        if (panelHeight == height) {
            return;
        }
        panelHeight = height;
        // Before the first layout no relayout is requested, because onLayout will use the new
        // height anyway.
        if (!firstLayout) {
            requestLayout();
        }
    }

    public PanelState getPanelState() {
        return slideState;
    }

    /**
     * Moves the panel to the state, smoothly once it is laid out. DRAGGING cannot be set.
     *
     * @param state the state
     */
    public void setPanelState(PanelState state) {
        // DRAGGING is only entered through a drag, and asking for the current state does nothing.
        if (state == null || state == PanelState.DRAGGING || state == slideState) {
            return;
        }
        // Before the first layout, or without a panel, only the state is recorded and listeners
        // are told. The first onLayout turns the state into a slide offset.
        if (firstLayout || slideableView == null) {
            setPanelStateInternal(state);
            return;
        }
        // A hidden panel is INVISIBLE and must be made visible before it slides back into view.
        if (slideState == PanelState.HIDDEN) {
            slideableView.setVisibility(View.VISIBLE);
        }
        switch (state) {
            case EXPANDED:
                smoothSlideTo(1.0f, 0);
                break;
            case ANCHORED:
                // ANCHORED sits at offset 0.5, the same constant used as the release threshold.
                smoothSlideTo(SETTLE_THRESHOLD, 0);
                break;
            case HIDDEN:
                // Hidden means the panel's top lies panelHeight below the collapsed top, which
                // puts it entirely under the bottom edge. For example, panelHeight 100 and
                // slideRange 500 give an offset of -0.2.
                smoothSlideTo(computeSlideOffset(computePanelTopPosition(0.0f) + panelHeight), 0);
                break;
            default:
                smoothSlideTo(0.0f, 0);
                break;
        }
    }

    /**
     * Slides the panel to the offset, 0 collapsed to 1 expanded.
     *
     * @param offset target slide offset
     * @param velocity initial velocity (unused by the settle, kept for callers)
     * @return true when the panel starts moving
     */
    public boolean smoothSlideTo(float offset, int velocity) {
        if (slideableView == null || !isEnabled()) {
            return false;
        }
        int top = computePanelTopPosition(offset);
        // The helper moves the panel in computeScroll, which the posted frame triggers.
        // onViewDragStateChanged sets the final state when the motion stops.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            postInvalidateOnAnimation();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int layoutWidth = width - getPaddingLeft() - getPaddingRight();
        int layoutHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeight = layoutHeight;
            if (child == mainView) {
                // The main view is made panelHeight shorter so that the collapsed panel does not
                // cover it.
                childHeight -= panelHeight;
            }
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            } else if (lp.height > 0 && child != mainView) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, childHeight), MeasureSpec.EXACTLY);
            } else {
                // The value is clamped at 0 because a panelHeight larger than the layout makes
                // childHeight negative.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
            if (child == slideableView) {
                // For example, a panel measured at 800 with panelHeight 200 slides 600. A panel no
                // taller than panelHeight gets 0 and cannot slide.
                slideRange = Math.max(slideableView.getMeasuredHeight() - panelHeight, 0);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout turns the state into an offset. Later layouts keep the current
        // offset, so a relayout does not move a dragged or settled panel.
        if (firstLayout) {
            switch (slideState) {
                case EXPANDED:
                    slideOffset = 1.0f;
                    break;
                case ANCHORED:
                    slideOffset = SETTLE_THRESHOLD;
                    break;
                case HIDDEN:
                    slideOffset = computeSlideOffset(computePanelTopPosition(0.0f) + panelHeight);
                    break;
                default:
                    slideOffset = 0.0f;
                    break;
            }
        }
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE main view is always skipped, but other GONE children are skipped only in the
            // first layout.
            if (child.getVisibility() == View.GONE && (i == 0 || firstLayout)) {
                continue;
            }
            int top = child == slideableView ? computePanelTopPosition(slideOffset) : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // A hidden panel is kept INVISIBLE; setPanelState and the drag callback depend on this.
        if (firstLayout && slideState == PanelState.HIDDEN && slideableView != null) {
            slideableView.setVisibility(View.INVISIBLE);
        }
        // Cleared only after the children are placed, so setPanelHeight starts requesting layouts
        // from now on.
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || slideableView == null || slideState == PanelState.HIDDEN) {
            // Stops any settle in progress; a disabled or hidden panel takes no gestures.
            dragHelper.abort();
            return super.onInterceptTouchEvent(ev);
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isUnableToDrag = false;
                initialMotionX = x;
                initialMotionY = y;
                // For a down outside the drag view, the whole gesture is left to the children.
                // isUnableToDrag also makes onTouchEvent and tryCaptureView decline it.
                if (!isViewUnder(dragView, (int) x, (int) y)) {
                    isUnableToDrag = true;
                    dragHelper.cancel();
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float adx = Math.abs(x - initialMotionX);
                float dy = y - initialMotionY;
                // The drag is given up when the gesture started outside the drag view, or when it
                // is mostly horizontal beyond the slop. With slop 8, a move of dx 20, dy 10 gives
                // up, while dx 5, dy 10 goes on.
                if ((Math.abs(dy) > touchSlop && adx > Math.abs(dy)) || !isViewUnder(dragView, (int) initialMotionX,
                        (int) initialMotionY)) {
                    dragHelper.cancel();
                    isUnableToDrag = true;
                    return false;
                }
                if (dy > 0 && slideState == PanelState.EXPANDED
                        && scrollableViewHelper.getScrollableViewScrollPosition(scrollableView, true) > 0) {
                    // the list is not at its top: the drag scrolls the list
                    dragHelper.cancel();
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An up or cancel during a drag is fed to the helper so that onViewReleased
                // settles the panel, and the event is consumed.
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    dragHelper.processTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        // Otherwise the helper decides, from slop and capture, whether to take over the gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || slideableView == null || isUnableToDrag) {
            return super.onTouchEvent(ev);
        }
        try {
            dragHelper.processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // A disabled layout ends the settle instead of letting it go on.
            if (!isEnabled()) {
                dragHelper.abort();
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        int save = canvas.save();
        if (slideableView != null && child != slideableView) {
            // the main content is drawn only down to the panel's top
            canvas.getClipBounds(tmpRect);
            // Clipping the main view at the panel's top skips drawing the part under the panel.
            // The fade below covers the same rectangle.
            tmpRect.bottom = Math.min(tmpRect.bottom, slideableView.getTop());
            canvas.clipRect(tmpRect);
            result = super.drawChild(canvas, child, drawingTime);
            if (coveredFadeColor != 0 && slideOffset > 0) {
                // The fade color's own alpha is scaled by the offset. For example, 0x99000000 at
                // offset 0.5 gives alpha 153 * 0.5 = 76, i.e. 0x4C000000. Negative offsets skip
                // the fade and offsets above 1 are capped.
                int baseAlpha = (coveredFadeColor >>> 24) & FADE_ALPHA_MAX;
                int alpha = (int) (baseAlpha * Math.min(slideOffset, 1.0f));
                coveredFadePaint.setColor(alpha << 24 | (coveredFadeColor & 0xffffff));
                canvas.drawRect(tmpRect, coveredFadePaint);
            }
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        canvas.restoreToCount(save);
        return result;
    }

    /**
     * x and y are relative to this layout. Comparing in screen space lets the drag view be nested
     * at any depth inside the panel.
     */
    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    /**
     * Worked example with height 1000, no padding, panelHeight 200 and slideRange 600: offset 0
     * gives top 800, 1 gives 200, and 0.5 gives 500. The last term keeps a panel shorter than
     * panelHeight on the bottom edge: one 150 high gets top 850.
     */
    private int computePanelTopPosition(float offset) {
        int slidingViewHeight = slideableView != null ? slideableView.getMeasuredHeight() : 0;
        int slidePixelOffset = (int) (offset * slideRange);
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - slidePixelOffset
                + Math.max(panelHeight - slidingViewHeight, 0);
    }

    private float computeSlideOffset(int topPosition) {
        if (slideRange == 0) {
            return 0.0f;
        }
        // This inverts computePanelTopPosition: top 500 gives (800 - 500) / 600 = 0.5. A zero
        // range returns 0 to avoid dividing by zero, so such a panel always reads as collapsed.
        return (float) (computePanelTopPosition(0.0f) - topPosition) / slideRange;
    }

    private void setPanelStateInternal(PanelState state) {
        // Listeners are told only about real changes.
        if (slideState == state) {
            return;
        }
        PanelState previous = slideState;
        slideState = state;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView, previous, state);
        }
    }

    private void onPanelDragged(int newTop) {
        if (slideState != PanelState.DRAGGING) {
            // DRAGGING is set before the first onPanelSlide, so listeners see the state change
            // before the new offset.
            setPanelStateInternal(PanelState.DRAGGING);
        }
        slideOffset = computeSlideOffset(newTop);
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
        invalidate();
    }

    /**
     * Connects the helper to the panel: only the panel is captured, it moves between the collapsed
     * and expanded tops, and the state is set when motion stops.
     */
    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the panel can be captured, and only when the gesture was not abandoned in
            // onInterceptTouchEvent.
            return !isUnableToDrag && child == slideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The state is worked out only when motion stops.
            if (state != ViewDragHelper.STATE_IDLE || slideableView == null) {
                return;
            }
            slideOffset = computeSlideOffset(slideableView.getTop());
            // Exactly 0 is reliable here, because a top equal to the collapsed top gives 0 /
            // range. Negative offsets come only from smoothSlideTo, since dragging is clamped to
            // the collapsed top.
            if (slideOffset >= 1.0f) {
                setPanelStateInternal(PanelState.EXPANDED);
            } else if (slideOffset == 0.0f) {
                setPanelStateInternal(PanelState.COLLAPSED);
            } else if (slideOffset < 0.0f) {
                setPanelStateInternal(PanelState.HIDDEN);
                slideableView.setVisibility(View.INVISIBLE);
            } else {
                setPanelStateInternal(PanelState.ANCHORED);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int target;
            // An upward fling expands and a downward fling collapses. A release therefore never
            // ends ANCHORED or HIDDEN.
            if (yvel < 0) {
                target = computePanelTopPosition(1.0f);
            } else if (yvel > 0) {
                target = computePanelTopPosition(0.0f);
            } else {
                // Without a fling the panel expands from offset 0.5 upward and collapses below it.
                target = computePanelTopPosition(slideOffset >= SETTLE_THRESHOLD ? 1.0f : 0.0f);
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A range of 0 keeps the helper from starting a vertical drag.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int collapsedTop = computePanelTopPosition(0.0f);
            int expandedTop = computePanelTopPosition(1.0f);
            // The expanded top is the smaller value, so a drag stays between the expanded and
            // collapsed positions and can never hide the panel.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
