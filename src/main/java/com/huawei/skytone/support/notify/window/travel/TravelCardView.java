/*
 * Builds and runs a slide-up travel card panel: each attach inflates the layout, wires a list of
 * delegate sub adapters, a SlidingUpPanelLayout and a title, and starts watching navigation bar
 * visibility until detach. The list's measured scroll range sets the collapsed panel height,
 * capped at half the raw screen height. That height is shared through the panelHeight field with
 * the navigation bar observer and the background scaling. Panel slide and state callbacks move the
 * title margin, swap content backgrounds, scale a background view and switch list scrolling on or
 * off. One main-thread handler debounces the delayed notifyDataSetChanged calls from the scroll
 * and layout listeners. setData must be called before attach, since the title and adapters are
 * built from the stored travel info during attach.
 */
package com.huawei.skytone.support.notify.window.travel;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.fastviewsdk.utils.FastViewUtils;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.framework.utils.SystemUiUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.service.cache.CacheService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.notify.TravelExpandStateRecord;
import com.huawei.skytone.support.notify.dialog.DialogCardAdapterFactory;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogCPTradeAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogRecommendCardAdapter;
import com.huawei.skytone.widget.emui.EmuiTextView;
import com.huawei.skytone.widget.recyclerview.RecyclerViewEx;
import com.huawei.skytone.widget.recyclerview.adapter.BaseAdapter;
import com.huawei.skytone.widget.recyclerview.adapter.ExpandGroupAdapter;
import com.huawei.skytone.widget.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.skytone.widget.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * pre-outbound dialog content view
 */
public class TravelCardView extends FrameLayout {
    private static final String TAG = "TravelCardView";
    /**
     * transparent covered fade color, value 0x00000000
     */
    private static final int TRANSLUCENT_COVERED_FADE_COLOR = 0;
    /**
     * Values stored in mLastScreenStatus so that onConfigurationChanged can detect a switch
     * between square and non-square screens.
     */
    private static final int IS_SQUARE = 1;
    private static final int NOT_SQUARE = 0;

    /**
     * Shared by the scroll listener and the global layout listener. Each clears all pending
     * messages before posting, so only the latest 100 ms refresh from either source runs.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fixed at construction; checked by initTitle and passed to the adapter factory through
     * configNotifyId.
     */
    private final int notifyId;
    private ComposedTravelInfo composedTravelInfo;
    private int mLastScreenStatus;
    private RecyclerViewEx mRecyclerViewEx;
    /**
     * Collapsed panel height last applied by setPanelHeight. It stays 0 until that first runs and
     * is also read by the navigation bar observer and setSlideBackgroundScale.
     */
    private int panelHeight;
    private SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Invoked when the close button is clicked; a null action makes the click do nothing.
     */
    private Action0 onClosedClickAction;

    /**
     * Read once at construction; used as bottom padding only while the navigation bar is visible.
     */
    private final int navigationBarHeight;

    /**
     * updates the bottom padding and the collapsed panel height when the navigation bar visibility changes
     */
    private final ContentObserver navigationBarObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            boolean isNavigationBarVisible = SystemUiUtils
                    .isNavigationBarVisible(ContextUtils.getApplicationContext());
            // Bottom padding is updated before the panel checks below, so the spacer follows the
            // bar even when the panel isn't resized.
            mBottomSpace.setPaddingRelative(0, 0, 0, isNavigationBarVisible ? navigationBarHeight : 0);
            if (slidingUpPanelLayout == null) {
                Logger.w(TAG, "NavigationBar Visible change, slidingUpPanelLayout is null");
                return;
            }
            // Only a collapsed panel is resized; an expanded or moving panel keeps its current
            // height.
            if (slidingUpPanelLayout.getPanelState() != PanelState.COLLAPSED) {
                Logger.w(TAG, "NavigationBar Visible change, slidingUpPanelState:"
                        + slidingUpPanelLayout.getPanelState());
                return;
            }

            Logger.d(TAG, "NavigationBar Visible change, navigationBarHeight:" +
                    navigationBarHeight + ",PanelHeight:" + slidingUpPanelLayout.getPanelHeight());
            // panelHeight stays 0 until setPanelHeight has run, so nothing is reapplied before the
            // first height is known.
            if (panelHeight <= 0) {
                Logger.w(TAG, "NavigationBar Visible change, panelHeight error:" + panelHeight);
                return;
            }
            // Re-applies the stored height rather than computing a new one.
            slidingUpPanelLayout.setPanelHeight(panelHeight);
        }
    };

    /**
     * Spacer whose bottom padding equals navigationBarHeight while the bar is visible, else 0;
     * looked up in initContentView.
     */
    private View mBottomSpace;

    public void setOnClosedClickAction(Action0 onClosedClickAction) {
        this.onClosedClickAction = onClosedClickAction;
    }

    /**
     * Main constructor that the shorter ones reach. Besides storing notifyId, it casts the context
     * to BaseActivity. When that activity is valid and has a window, it clears the light status
     * bar flag under the condition below and sets the status bar color. An invalid activity or a
     * missing window skips only this styling.
     */
    public TravelCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int notifyId) {
        super(context, attrs, defStyleAttr);
        navigationBarHeight = SystemUiUtils.getNavigationBarHeight(context);
        this.notifyId = notifyId;
        BaseActivity activity = ClassCastUtils.cast(context, BaseActivity.class);
        if (!BaseActivity.checkActivityVaild(activity)) {
            Logger.w(TAG, "TravelCardView activity is invalid");
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            Logger.w(TAG, "TravelCardView window is null");
            return;
        }
        // The light status bar is cleared only when theme adaptation applies and neither night
        // mode nor a dark theme is on.
        if (SysUtils.needAdapterTheme() && !SysUtils.isNightMode() && !SysUtils.isDarkTheme()) {
            clearLightStatusBar(window);
        }
        setStatusBarColor(window, ResUtils.getColor(R.color.status_bar_color));
    }

    /**
     * Constructor with a style resource; unlike the four-argument constructor, it leaves the
     * window's status bar untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TravelCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, int notifyId) {
        super(context, attrs, defStyleAttr, defStyleRes);
        navigationBarHeight = SystemUiUtils.getNavigationBarHeight(context);
        this.notifyId = notifyId;
    }

    /**
     * Delegates through the three- and four-argument constructors with null attributes and default
     * style 0.
     */
    public TravelCardView(@NonNull Context context, int notifyId) {
        this(context, null, notifyId);
    }

    public TravelCardView(@NonNull Context context, @Nullable AttributeSet attrs, int notifyId) {
        this(context, attrs, 0, notifyId);
    }

    /**
     * Does nothing below Lollipop. Android shows setStatusBarColor only when the window draws
     * system bar backgrounds and the status bar isn't translucent. The flags are changed here only
     * when theme adaptation applies.
     */
    private void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (SysUtils.needAdapterTheme()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
    }

    /**
     * Removes just the light status bar bit and keeps every other system UI bit; does nothing
     * unless theme adaptation applies.
     */
    private void clearLightStatusBar(Window window) {
        if (!SysUtils.needAdapterTheme()) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int status = decorView.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is 0x2000, so flags of 0x2100 become 0x0100, while
        // 0x0100 stays 0x0100.
        status = status & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        decorView.setSystemUiVisibility(status);
    }

    /**
     * Only stores the info; it takes effect at the next attach, when the title and adapters are
     * built from it.
     */
    public void setData(ComposedTravelInfo composedTravelInfo) {
        this.composedTravelInfo = composedTravelInfo;
    }

    /**
     * Rebuilds the whole content on every attach: it records the screen shape, drops previous
     * children, inflates the layout into this view, and then registers the navigation bar
     * observer, which onDetachedFromWindow unregisters.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG, "onAttachedToWindow");
        mLastScreenStatus = ScreenUtils.isSquareScreen() ? IS_SQUARE : NOT_SQUARE;
        // Removing old children first avoids a second copy of the layout after a detach and
        // reattach.
        removeAllViews();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.travel_dialog_layout, this);
        initContentView(rootView, getContext());
        SystemUiUtils.registerNavigationBarVisibleChanged(getContext(), navigationBarObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow");
        SystemUiUtils.unregisterNavigationBarVisibleChanged(getContext(), navigationBarObserver);
        TravelExpandStateRecord.getInstance().clearAllRecord();
    }

    /**
     * Order matters: the list is created before the panel, because getSlidingUpPanelLayout
     * attaches its layout listener to that list and sets it as the scrollable view. The title,
     * buttons and scroll listener are wired only when the panel exists.
     */
    private void initContentView(View rootView, Context context) {
        if (rootView == null) {
            return;
        }
        int bottomSpaceHeight = SystemUiUtils.isNavigationBarVisible(getContext()) ? navigationBarHeight : 0;
        mBottomSpace = ViewUtils.findViewById(rootView, R.id.bottomSpace, View.class);
        mBottomSpace.setBackgroundResource(R.color.navigation_bg);
        mBottomSpace.setPaddingRelative(0, 0, 0, bottomSpaceHeight);
        // Null when setData wasn't called; the panel then gets its height from setPanelHeight(0,
        // ...) instead of from the list.
        mRecyclerViewEx = getRecyclerView(rootView, context);
        slidingUpPanelLayout = getSlidingUpPanelLayout(rootView, mRecyclerViewEx);
        if (slidingUpPanelLayout == null) {
            return;
        }
        initTitle(rootView);
        initBtn(rootView, slidingUpPanelLayout);
        configScrollListener(mRecyclerViewEx);
    }

    /**
     * Forwards scroll state changes (idle / scrolling) to the sub adapters.
     *
     * @param recyclerViewEx recyclerViewEx
     */
    private void configScrollListener(RecyclerViewEx recyclerViewEx) {
        if (recyclerViewEx == null) {
            Logger.w(TAG, "configScrollListener recyclerViewEx is null. ");
            return;
        }
        recyclerViewEx.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Previous state seen by this listener, starting at 0 (idle), so the delayed refresh
            // fires only on a change from moving to idle.
            private int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Logger.i(TAG, "onScrollStateChanged newState: " + newState);
                DelegateAdapter adapter =
                        ClassCastUtils.cast(recyclerViewEx.getAdapter(), DelegateAdapter.class);
                if (adapter != null) {
                    // pass the scroll state to every sub adapter
                    for (int i = 0; i < adapter.getAdaptersCount(); i++) {
                        BaseAdapter baseAdapter =
                                ClassCastUtils.cast(adapter.findAdapterByIndex(i), BaseAdapter.class);
                        if (baseAdapter != null) {
                            // newState 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling
                            // both count as scrolling.
                            if (newState == 0) {
                                baseAdapter.onScrollIDEL();
                            } else {
                                baseAdapter.onScrolling();
                            }
                        }
                        // The two casts are independent, so a sub adapter matching both types
                        // receives both calls.
                        ExpandGroupAdapter expandAdapter =
                                ClassCastUtils.cast(adapter.findAdapterByIndex(i), ExpandGroupAdapter.class);
                        if (expandAdapter != null) {
                            if (newState == 0) {
                                expandAdapter.onScrollIDEL();
                            } else {
                                expandAdapter.onScrolling();
                            }
                        }
                    }

                    // Example: the states 1, 2, 0 post one refresh on the final 0, and a repeated
                    // 0 then 0 posts nothing. Pending messages are removed first, so quick
                    // successive stops leave a single refresh 100 ms after the last one.
                    if (lastScrollState != 0 && newState == 0) {
                        mMainHandler.removeCallbacksAndMessages(null);
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        }, 100L);
                    }
                    lastScrollState = newState;
                }
            }
        });
    }

    /**
     * Title choice in order: missing travel info leaves the title unchanged; notifyId 215 uses a
     * fixed string. Otherwise a non-empty travel title fills pre_outbound_dialog_title, then a
     * country name looked up by destination code does. If neither is present, a default title is
     * shown.
     */
    private void initTitle(View rootView) {
        Logger.i(TAG, "initTitle");
        EmuiTextView tvTitle = ViewUtils.findViewById(rootView, R.id.tv_title, EmuiTextView.class);
        if (composedTravelInfo == null) {
            Logger.e(TAG, "initTitle composedTravelInfo is null");
            return;
        }
        if (notifyId == 215) {
            ViewUtils.setText(tvTitle, ResUtils.getString(R.string.alert_dialog_back_cn_title));
            return;
        }
        String title = composedTravelInfo.getTitle();
        Logger.d(TAG, "initTitle travelTitle:" + title);
        if (!StringUtils.isEmpty(title)) {
            ViewUtils.setText(tvTitle, ResUtils.getString(R.string.pre_outbound_dialog_title, title));
        } else {
            String countryName = getDestCountry(composedTravelInfo.getDestinationMcc());
            Logger.d(TAG, "initTitle countryName:" + countryName);
            if (StringUtils.isEmpty(countryName)) {
                ViewUtils.setText(tvTitle, ResUtils.getString(R.string.card_dialog_default_title));
            } else {
                ViewUtils.setText(tvTitle, ResUtils.getString(R.string.pre_outbound_dialog_title, countryName));
            }
        }
    }

    /**
     * Returns an empty string when the cache has no entry, which initTitle treats like a missing
     * name.
     */
    private String getDestCountry(String mcc) {
        CacheService cacheService = Hive.INST.route(CacheService.class);
        Coverage.CountryInfo countryInfo = cacheService.getCountryInfoByMcc(mcc);
        return countryInfo == null ? "" : countryInfo.getName();
    }

    /**
     * Close defers to onClosedClickAction. The icon and the title share one listener that slides
     * the panel to offset 1.0, the same call the adapter expand action makes.
     */
    private void initBtn(View rootView, final SlidingUpPanelLayout slidingUpPanelLayout) {
        View btnClose = ViewUtils.findViewById(rootView, R.id.btn_close, View.class);
        ViewUtils.setOnClickListener(btnClose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClosedClickAction != null) {
                    onClosedClickAction.call();
                }
            }
        });

        // clicking the icon or the title expands the panel
        OnClickListener onIconClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingUpPanelLayout.smoothSlideTo(1.0f, 0);
            }
        };
        ViewUtils.setOnClickListener(ViewUtils.findViewById(rootView, R.id.v_icon, View.class),
                onIconClickListener);
        ViewUtils.setOnClickListener(ViewUtils.findViewById(rootView, R.id.tv_title, View.class),
                onIconClickListener);
    }

    /**
     * Sets the title's top margin in pixels. It skips silently when the view is missing or its
     * params aren't LinearLayout params, so the margin moves only inside a LinearLayout.
     */
    private void setTiltLayoutMargin(View titleLayout, int topMargin) {
        if (titleLayout == null) {
            return;
        }
        LinearLayout.LayoutParams marginLayoutParams = ClassCastUtils.cast(titleLayout.getLayoutParams(),
                LinearLayout.LayoutParams.class);
        if (marginLayoutParams == null) {
            return;
        }
        marginLayoutParams.topMargin = topMargin;
        titleLayout.setLayoutParams(marginLayoutParams);
    }

    /**
     * Configures the panel and its callbacks. Returns null only when the layout lacks spl_panel,
     * which makes initContentView stop before the title and buttons are set up.
     */
    private SlidingUpPanelLayout getSlidingUpPanelLayout(View rootView, final RecyclerViewEx recyclerView) {
        SlidingUpPanelLayout panelLayout =
                ViewUtils.findViewById(rootView, R.id.spl_panel, SlidingUpPanelLayout.class);
        if (panelLayout == null) {
            return null;
        }
        final View contentView = ViewUtils.findViewById(rootView, R.id.ll_content, View.class);
        final View titleLayout = ViewUtils.findViewById(rootView, R.id.rl_title, View.class);
        final View slideBackground = ViewUtils.findViewById(rootView, R.id.slide_background, View.class);

        panelLayout.setCoveredFadeColor(TRANSLUCENT_COVERED_FADE_COLOR);

        // the content layout is the drag view
        panelLayout.setDragView(contentView);
        // start collapsed
        panelLayout.setPanelState(PanelState.COLLAPSED);

        // Expanded title margin is the status bar height plus travel_dlg_expand_margin_top, for
        // example 80 + 40 = 120 px.
        int statusBarHeight = SystemUiUtils.getStatusBarHeight(getContext());
        final int titleMarginTop = statusBarHeight
                + ResUtils.getDimensionPixelSize(R.dimen.travel_dlg_expand_margin_top);
        Logger.d(TAG, "getSlidingUpPanelLayout(), " +
                "statusBarHeight:" + statusBarHeight + ",titleMarginTop:" + titleMarginTop);
        panelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The margin grows linearly with the offset: with titleMarginTop 120, offset 0.5
                // gives 60 and offset 0 gives 0; the cast truncates fractions.
                setTiltLayoutMargin(titleLayout, (int) (titleMarginTop * slideOffset));

                setSlideBackgroundScale(contentView, slideBackground, slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                Logger.d(TAG, "onPanelStateChanged previousState:" + previousState + ", newState:" + newState);
                // Expanded and collapsed are resting states: both re-enable list scrolling and
                // give haptic feedback. Every other state disables list scrolling.
                if (newState == PanelState.EXPANDED) {
                    contentView.setBackgroundResource(R.drawable.travel_title_background);
                    // Sets the full margin explicitly rather than relying on the slide callbacks
                    // to have reached offset 1.0.
                    setTiltLayoutMargin(titleLayout, titleMarginTop);

                    setCanScrollVertically(recyclerView, true);
                    ViewUtils.performHapticFeedback(contentView);
                } else {
                    contentView.setBackgroundResource(R.drawable.travel_title_corners_background);
                    if (newState == PanelState.COLLAPSED) {
                        setCanScrollVertically(recyclerView, true);
                        ViewUtils.performHapticFeedback(contentView);
                    } else {
                        // disable list scrolling while the panel is moving
                        setCanScrollVertically(recyclerView, false);
                    }
                    // A hidden panel is set straight back to collapsed.
                    if (newState == PanelState.HIDDEN) {
                        panelLayout.setPanelState(PanelState.COLLAPSED);
                    }
                }
            }
        });

        // Without a list, setPanelHeight(0, ...) sizes the panel to the title height plus margin,
        // capped at half the screen. The background scale is initialised only if that changed
        // panelHeight.
        if (recyclerView == null) {
            if (setPanelHeight(0, panelLayout)) {
                Logger.d(TAG, "getSlidingUpPanelLayout, slideBackgroundScale init");
                setSlideBackgroundScale(contentView, slideBackground, 0);
            }
            return panelLayout;
        }

        panelLayout.setScrollableView(recyclerView);
        final SlidingUpPanelLayout finalPanelLayout = panelLayout;
        // Runs on every layout pass of the view tree; only a change in the list's total content
        // height triggers work, so passes with the same range do nothing.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastScrollRange = 0;

            @Override
            public void onGlobalLayout() {
                int scrollRange = recyclerView.computeVerticalScrollRange();
                Logger.d(TAG, "onGlobalLayout :" + scrollRange);
                // A changed range posts one refresh 100 ms later, cancelling any pending one,
                // including a refresh posted by the scroll listener.
                if (lastScrollRange != scrollRange) {
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                Logger.e(TAG, "onGlobalLayout notifyDataSetChanged");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 100L);
                }
                // A zero range still updates lastScrollRange but keeps the current panel height.
                if (scrollRange > 0 && lastScrollRange != scrollRange) {
                    if (setPanelHeight(scrollRange, finalPanelLayout)) {
                        Logger.d(TAG, "onGlobalLayout, slideBackgroundScale init");
                        setSlideBackgroundScale(contentView, slideBackground, 0);
                    }
                }
                lastScrollRange = scrollRange;
            }
        });
        return panelLayout;
    }

    /**
     * Scales the background from its top edge. At offset 0 the scale is panelHeight divided by the
     * content height, and at offset 1 it is 1. Example: content 1000 and panelHeight 400 give a
     * slide height of 600; offset 0 yields 1 − 0.6 = 0.4, and offset 0.5 yields 1 − 0.5 × 0.6 =
     * 0.7. Returns early before the content is measured or when panelHeight exceeds the content
     * height.
     */
    private void setSlideBackgroundScale(@NonNull final View contentView, View slideBackground, float slideOffset) {
        Logger.i(TAG, "setSlideBackgroundScale: start");
        if (slideBackground == null) {
            Logger.i(TAG, "slideBackground is null");
            return;
        }

        float actualPanelHeight = contentView.getHeight();
        float slidePanelHeight = actualPanelHeight - panelHeight;
        if (actualPanelHeight <= 0 || slidePanelHeight < 0) {
            Logger.w(TAG, "Invalid parameters");
            return;
        }

        float scaleY = 1.0f - (1.0f - slideOffset) * (slidePanelHeight / actualPanelHeight);
        slideBackground.setScaleY(scaleY);
        // Pivot 0 pins the top edge, so a smaller scale removes height from the bottom.
        slideBackground.setPivotY(0);
    }

    /**
     * setNoScrolling takes the opposite flag, hence the negation; lists with any other layout
     * manager are left unchanged.
     */
    private void setCanScrollVertically(RecyclerViewEx recyclerView, boolean canScrollVertically) {
        if (recyclerView != null) {
            VirtualLayoutManager layoutManager =
                    ClassCastUtils.cast(recyclerView.getLayoutManager(),
                        VirtualLayoutManager.class);
            if (layoutManager != null) {
                layoutManager.setNoScrolling(!canScrollVertically);
            }
        }
    }

    /**
     * Returns true only when panelHeight changed, which callers use to reset the background scale.
     * Height is the smaller of half the raw display height and scrollRange plus the title layout
     * height and the 16dp margin. Example: with a half-height of 1000, a range of 500 plus 150
     * gives 650, while a range of 1200 gives 1000.
     */
    private boolean setPanelHeight(int scrollRange, SlidingUpPanelLayout panelLayout) {
        // collapsed panel height is capped at half the screen height
        int maxHeight = Math.min(ScreenUtils.getDisplayMetricsHeightRawly(true) / 2,
                scrollRange
                        + ResUtils.getDimensionPixelSize(R.dimen.travel_dlg_title_layout_height)
                        + ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
        // An unchanged height leaves the panel alone, so repeated layout passes don't reset it.
        if (maxHeight == panelHeight) {
            return false;
        }
        panelHeight = maxHeight;
        panelLayout.setPanelHeight(panelHeight);
        return true;
    }

    /**
     * Returns null when no travel info is set, leaving the panel without a scrollable list.
     * Otherwise it gives the list a VirtualLayoutManager, its own view pool and a DelegateAdapter.
     * It then fills the adapter with sub adapters from DialogCardAdapterFactory, passing the
     * notify id, the expand action and the same pool.
     */
    private RecyclerViewEx getRecyclerView(View rootView, Context context) {
        if (composedTravelInfo == null) {
            return null;
        }
        final RecyclerViewEx recyclerView = ViewUtils.findViewById(rootView, R.id.v_recycler, RecyclerViewEx.class);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);

        // layout views are full-size stretched images
        layoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(@NonNull Context context) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // A new pool for this list; the same instance is handed to the factory below.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.safeNotifyDataSetChanged(DelegateAdapter.class, new Action1<DelegateAdapter>() {
            @Override
            public void call(DelegateAdapter adapter) {
                // Clearing first keeps a rerun from adding a second set of sub adapters.
                adapter.clear();
                Logger.d(TAG,"safeNotifyDataSetChanged id:" + notifyId);
                // composedTravelInfo is read again when the callback runs, hence the second null
                // check.
                adapter.addAdapters(DialogCardAdapterFactory.getAdapters(composedTravelInfo == null
                        ? null : composedTravelInfo.configNotifyId(notifyId),
                        getAdapterExpandAction(), recyclerView.getRecycledViewPool()));
            }
        });
        return recyclerView;
    }

    /**
     * Handed to sub adapters. The Boolean they pass is only logged; any call expands the panel
     * unless it is already expanded or missing.
     */
    private Action<Boolean> getAdapterExpandAction() {
        return new Action<Boolean>() {
            @Override
            public void call(Boolean obj) {
                Logger.d(TAG, "getAdapterExpandAction obj:" + obj);
                if (slidingUpPanelLayout == null) {
                    return;
                }
                PanelState panelState = slidingUpPanelLayout.getPanelState();
                Logger.d(TAG, "getAdapterExpandAction panelState:" + panelState);
                if (panelState != PanelState.EXPANDED) {
                    slidingUpPanelLayout.smoothSlideTo(1.0f, 0);
                }
            }
        };
    }

    /**
     * Only a switch between square and non-square screens updates sizes; other changes just
     * refresh mLastScreenStatus. The pixel value and raw screen width are read once here and
     * passed on to the sub adapters.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenStatus = ScreenUtils.isSquareScreen() ? IS_SQUARE : NOT_SQUARE;
        if (mLastScreenStatus != screenStatus && mRecyclerViewEx != null) {
            float pixel = FastViewUtils.getCardViewPixel();
            int screenWidth = ScreenUtils.getDisplayMetricsWidthRawly(true);
            mRecyclerViewEx.safeNotifyDataSetChanged(DelegateAdapter.class, getWidthAction(pixel, screenWidth));
        }
        mLastScreenStatus = screenStatus;
    }

    /**
     * Pushes pixel and width into each DialogCPTradeAdapter and, when that cast fails, into each
     * DialogRecommendCardAdapter. Other sub adapters are untouched.
     */
    private Action1<DelegateAdapter> getWidthAction(float pixel, int screenWidth) {
        return new Action1<DelegateAdapter>() {
            @Override
            public void call(DelegateAdapter adapter) {
                if (adapter == null) {
                    return;
                }
                int size = adapter.getAdaptersCount();
                for(int i = 0; i < size; i ++) {
                    DelegateAdapter.Adapter subAdapter = adapter.findAdapterByIndex(i);
                    DialogCPTradeAdapter dialogCPTradeAdapter =
                            ClassCastUtils.cast(subAdapter, DialogCPTradeAdapter.class);
                    if (dialogCPTradeAdapter != null) {
                        dialogCPTradeAdapter.setPixel(pixel);
                        dialogCPTradeAdapter.setMScreenWidth(screenWidth);
                    } else {
                        DialogRecommendCardAdapter recommendCardAdapter =
                                ClassCastUtils.cast(subAdapter, DialogRecommendCardAdapter.class);
                        if (recommendCardAdapter != null) {
                            recommendCardAdapter.setPixel(pixel);
                            recommendCardAdapter.setMScreenWidth(screenWidth);
                        }
                    }
                }
            }
        };
    }
}
