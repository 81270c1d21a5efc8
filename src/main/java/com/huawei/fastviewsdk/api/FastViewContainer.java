/*
 * Hosts a script-driven card view that switches between a card layout and prompt layouts (loading,
 * error, download, update, no network) through a LayoutRouter. A bind stores the card info, sizes
 * the view and gives the card a new id. It then checks the SDK and engine, loads the card script
 * asynchronously and, on success, builds a FastViewInstance and renders it on the UI thread. Each
 * card id and the current promise are checked when results arrive, so results from an earlier bind
 * are dropped. Attach, network, package-install and prompt-click events feed into refresh, which
 * rebinds only when the trigger supports the current layout mode.
 */
package com.huawei.fastviewsdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.fastviewsdk.R;
import com.huawei.fastviewsdk.config.DefaultOptionsFactory;
import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.fastviewsdk.framework.engine.FastEngineManager;
import com.huawei.fastviewsdk.framework.receiver.NetworkChangeReceiver;
import com.huawei.fastviewsdk.framework.render.FastLayoutCard;
import com.huawei.fastviewsdk.framework.render.FastLayoutPrompt;
import com.huawei.fastviewsdk.framework.render.FastRenderListener;
import com.huawei.fastviewsdk.framework.render.JsBundleLoaderImpl;
import com.huawei.fastviewsdk.framework.render.LayoutMode;
import com.huawei.fastviewsdk.framework.render.LayoutRouter;
import com.huawei.fastviewsdk.framework.render.RefreshTrigger;
import com.huawei.fastviewsdk.model.FastListener;
import com.huawei.fastviewsdk.model.NetworkEvent;
import com.huawei.fastviewsdk.model.ScriptLoadResult;
import com.huawei.fastviewsdk.utils.FastEngineResourcesUtil;
import com.huawei.fastviewsdk.utils.FastViewUtils;
import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.skytone.framework.ui.BaseActivity;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicLong;

public class FastViewContainer extends FrameLayout {

    private static final String TAG = "FastViewContainer";

    /**
     * Static and shared by every container, so card ids stay unique across all instances in the
     * process and each bind gets a larger value than the last.
     */
    private static AtomicLong cardIdGenerator = new AtomicLong(0);

    /**
     * cardId
     */
    private volatile long cardId;

    /**
     * Appended to every log tag. It is set to ": <cardId>" after a bind, so log lines show which
     * binding they belong to.
     */
    private volatile String cardTag = "";

    /**
     * 卡片布局
     */
    private final FastLayoutCard cardLayout;

    /**
     * 提示布局
     */
    private final FastLayoutPrompt promptLayout;

    /**
     * 布局路由
     */
    private final LayoutRouter layoutRouter;

    /**
     * Kept in a field so the very same object is passed to unregisterListener as to
     * registerListener. A fresh method reference might not match the registered one.
     */
    private final FastListener<NetworkEvent> networkListener;

    private final Consumer<String> packageListener;

    /**
     * 卡片信息
     */
    private volatile FastViewCardInfo cardInfo;

    /**
     * 卡片加载配置项
     */
    private volatile CardOptions cardOptions;

    /**
     * 监听器
     */
    private volatile CardMessageListener cardMessageListener;

    /**
     * 卡片实例
     */
    private FastViewInstance instance;

    /**
     * Created per render and destroyed in stopLastRender, so there is at most one live listener
     * per container.
     */
    private FastRenderListener renderListener;

    /**
     * The current script load. stopLastRender cancels it and sets it to null, and render compares
     * against it to tell whether the container was rebound or destroyed meanwhile.
     */
    private Promise<ScriptLoadResult> promise;

    public FastViewContainer(Context context) {
        this(context, null);
    }

    public FastViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the card and prompt layouts become children of this
        // view and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.fast_view_sdk_layout_container, this, true);
        this.cardLayout = findViewById(R.id.fast_view_card_layout);
        this.promptLayout = findViewById(R.id.fast_view_prompt_layout);
        this.layoutRouter = new LayoutRouter(this.cardLayout, this.promptLayout, this);

        this.promptLayout.setOnClickListener(this::onPromptViewClicked);

        this.networkListener = this::onNetworkChange;
        this.packageListener = this::onFastPackageInstalled;

        // When hosted by a BaseActivity, the activity's destroy callback tears this container down
        // automatically. Otherwise the host must call onDestroy itself.
        if (context instanceof BaseActivity) {
            Logger.d(TAG + cardTag, "context is BaseActivity: " + context);
            BaseActivity activity = (BaseActivity) context;
            activity.addStatusListener(new BaseActivity.OnActivityStatusListener() {

                @Override
                public void onDestroy() {
                    FastViewContainer.this.onDestroy();
                }
            });
        } else if (context instanceof Application) {
            Logger.w(TAG + cardTag, "context is Application, may cause memory leak!");
        }
    }

    /**
     * 点击提示布局
     *
     * @param view 点击的view
     */
    private void onPromptViewClicked(View view) {
        onClickPromptLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only logs the size when the card is showing. Measuring is otherwise left to FrameLayout.
        if (layoutRouter.isCardLayout()) {
            Logger.d(TAG + cardTag, MessageFormat.format("On measure card view. [width={0}, height={1}]",
                getWidth(), getHeight()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG + cardTag, "onAttachedToWindow");
        NetworkChangeReceiver.getInstance().registerListener(networkListener);
        FastEngineManager.getInstance().registerInstalledListener(packageListener);
        // Attaching is itself a refresh trigger. Whether this actually rebinds depends on
        // RefreshTrigger.support for the current layout mode.
        refresh(RefreshTrigger.ON_ATTACHED_TO_WINDOW);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG + cardTag, "onDetachedFromWindow");
        NetworkChangeReceiver.getInstance().unregisterListener(networkListener);
        // Listeners are removed on detach, so network and install events arriving while detached
        // never trigger a refresh.
        FastEngineManager.getInstance().unregisterListener(packageListener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FastEngineResourcesUtil.resetSource(getContext().getApplicationContext());
    }

    /**
     * fast view绑定接口
     *
     * @param cardInfo fast card 信息，包含url, 宽高等
     * @param cardOptions fast card 绑定时的配置选择
     */
    public void bind(@NonNull FastViewCardInfo cardInfo, @Nullable CardOptions cardOptions) {
        Logger.i(TAG + cardTag, "Start to bind card info.");
        // Skips the work only when the card is already on screen and the info is equal. The same
        // info shown in a prompt mode, such as after an error, is loaded again.
        if (layoutRouter.isCardLayout() && cardInfo.equals(this.cardInfo)) {
            Logger.i(TAG + cardTag, "Same card info. No longer to bind again.");
            return;
        }
        this.resetMemberVariables(cardInfo, cardOptions);
        // Passes the resolved options (per-card, then global, then default). The raw, possibly
        // null, options are what resetMemberVariables stored and what refresh later reuses.
        this.bindImpl(cardInfo, getCardOptions(cardOptions), cardId);
    }

    /**
     * fast view在滑动状态下绑定接口
     *
     * @param cardInfo fast card 信息，包含url, 宽高等
     * @param cardOptions fast card 绑定时的配置选择
     */
    public void bindInScrollState(@NonNull FastViewCardInfo cardInfo, @Nullable CardOptions cardOptions) {
        Logger.i(TAG + cardTag, "Bind in scroll state.");
        if (layoutRouter.isCardLayout() && cardInfo.equals(this.cardInfo)) {
            Logger.i(TAG + cardTag, "Same card info. No longer to bind again.");
            return;
        }
        // Stores the card and takes a new id but starts no script load, only showing the loading
        // prompt. A later bind or a supported refresh does the actual loading.
        this.resetMemberVariables(cardInfo, cardOptions);
        layoutRouter.routerTo(LayoutMode.PROMPT_LOADING);
    }

    /**
     * 刷新卡片
     */
    public void retry() {
        refresh(RefreshTrigger.ON_RETRY);
    }

    /**
     * 设置监听器
     *
     * @param listener 可获取卡片发送消息
     */
    public void setMessageListener(CardMessageListener listener) {
        this.cardMessageListener = listener;
    }

    /**
     * 向卡片发送信息
     *
     * @param message 卡片发送信息
     */
    public void  sendMessage(String message) {
        if (message == null) {
            Logger.e(TAG + cardTag, "Failed to send message to card! Input parameter 'message' is null.");
            return;
        }
        // The instance exists only after doRender has built it, and is cleared by stopLastRender,
        // so messages sent before the first render or after destroy are dropped.
        if (instance == null) {
            Logger.e(TAG + cardTag, "Failed to send message to card! FastViewInstance is null.");
            return;
        }
        instance.sendMessageToCard(message);
    }

    public void onStart() {
        // The lifecycle forwards are no-ops until a render has created an instance.
        if (instance != null) {
            instance.onStart();
        }
    }

    public void onResume() {
        if (instance != null) {
            instance.onResume();
        }
    }

    public void onPause() {
        if (instance != null) {
            instance.onPause();
        }
    }

    public void onStop() {
        if (instance != null) {
            instance.onStop();
        }
    }

    public void onDestroy() {
        // Routes to the default layout, drops the bound card and listener, then cancels any
        // pending load and schedules the instance for destruction. With cardInfo now null, a later
        // refresh that passes the trigger check fails validation and shows the error prompt.
        this.layoutRouter.routerTo(LayoutMode.DEFAULT);
        this.clearCardMemberVariables();
        this.stopLastRender();
    }

    /**
     * 点击提示布局
     */
    private void onClickPromptLayout() {
        LayoutMode layoutMode = layoutRouter.getCurrentMode();
        Logger.i(TAG + cardTag, "User click prompt view. Current layout mode: " + layoutMode);
        // Prompts that need the engine installed or upgraded start a download. Failure prompts
        // retry through refresh. Loading, card and default modes ignore clicks.
        switch (layoutMode) {
            case PROMPT_NEED_UPDATE:
            case PROMPT_NEED_DOWNLOAD:
                FastDownloader.download(getContext().getApplicationContext());
                break;
            case PROMPT_LOADING_FAILED:
            case PROMPT_RENDER_FAILED:
            case PROMPT_NO_INTERNET:
            case PROMPT_ERROR:
                refresh(RefreshTrigger.ON_CLICK_PROMPT_LAYOUT);
                break;
            case PROMPT_LOADING:
            case CARD:
            case DEFAULT:
                break;
            default:
                Logger.e(TAG + cardTag, "Not supported layout mode: " + layoutMode);
                break;
        }
    }

    /**
     * 网络连接恢复
     *
     * @param e 网络连接事件
     */
    private void onNetworkChange(NetworkEvent e) {
        // Only reconnection triggers a refresh. Losing the connection leaves the current layout in
        // place.
        if (e.isConnected()) {
            refresh(RefreshTrigger.ON_CONNECTED);
        }
    }

    /**
     * 快应用安装
     *
     * @param packageName 包名
     */
    private void onFastPackageInstalled(String packageName) {
        refresh(RefreshTrigger.ON_FAST_APP_INSTALLED);
    }

    /**
     * 卡片刷新
     *
     * @param trigger trigger触发条件类
     */
    private void refresh(RefreshTrigger trigger) {
        Logger.i(TAG + cardTag, MessageFormat.format("Receive a refresh request with trigger: {0}. [layoutMode={1}]",
            trigger, layoutRouter.getCurrentMode()));
        // Rebinds with the stored card info, options and id, so the id does not change and any
        // callback still pending for that id remains valid.
        if (trigger.support(this.layoutRouter.getCurrentMode())) {
            bindImpl(cardInfo, cardOptions, cardId);
        } else {
            Logger.d(TAG + cardTag, "Current trigger doesn't support this layoutMode.");
        }
    }

    /**
     * 卡片绑定实现
     *
     * @param cardInfo 卡片信息
     * @param cardOptions 卡片选项
     * @param cardId 卡片id
     */
    private void bindImpl(FastViewCardInfo cardInfo, CardOptions cardOptions, long cardId) {
        // The previous load is cancelled and the previous instance destroyed before anything else.
        // This holds even if validation then fails, so no older render survives a rebind.
        this.stopLastRender();

        if (!this.validaCard(cardInfo)) {
            Logger.w(TAG + cardTag, "CardInfo is not valid.");
            return;
        }
        if (!this.prepareEnvironment(cardInfo)) {
            Logger.w(TAG + cardTag, "Failed to prepare environment.");
            return;
        }

        this.promise = FastViewSDKImpl.getInstance().getScriptLoaderEngine().load(cardInfo, cardOptions);
        // The id is captured now, at call time, so onScriptLoaded can compare it with the id
        // current when the result arrives.
        this.promise.thenAcceptAsync(result -> onScriptLoaded(cardId, cardInfo, result));
    }

    /**
     * 当脚本加载完成后
     *
     * @param cardId 卡片id
     * @param cardInfo 卡片信息
     * @param result 结果
     */
    private void onScriptLoaded(long cardId, FastViewCardInfo cardInfo, Promise.Result result) {
        // Stale result check. For example, bind A gets id 5, then bind B gets id 6. When A's
        // script arrives, 5 != 6 and it is ignored.
        if (cardId != this.cardId) {
            String message = "This container has already been bound by another card. cardId: " + cardId;
            Logger.w(TAG + cardTag, message);
            return;
        }
        // A non-zero promise code, a null result or a missing payload is treated as a load error
        // before the ScriptLoadResult code is examined.
        if (result == null || result.getCode() != 0 || result.getResult() == null) {
            Logger.e(TAG + cardTag, "Failed to load card script from uri.");
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
            return;
        }
        ScriptLoadResult loadResult = (ScriptLoadResult) result.getResult();
        Logger.i(TAG + cardTag, "Script Load result code: " + loadResult.getCode());
        // 0: 成功; 1, 3: 网络相关错误; 其余: 加载失败
        switch (loadResult.getCode()) {
            case 0:
                // Rendering is handed to render, which moves to the UI thread because this
                // callback runs asynchronously.
                render(loadResult.getScript(), cardInfo.getParam());
                break;
            case 1:
            case 3:
                layoutRouter.routerTo(LayoutMode.PROMPT_NO_INTERNET);
                break;
            default:
                layoutRouter.routerTo(LayoutMode.PROMPT_LOADING_FAILED);
                break;
        }
    }

    /**
     * 重置变量
     *
     * @param cardInfo 卡片信息
     * @param cardOptions 卡片选项
     */
    private void resetMemberVariables(FastViewCardInfo cardInfo, CardOptions cardOptions) {
        Logger.d(TAG + cardTag, "Reset member variables.");
        // Card 信息
        this.cardInfo = cardInfo;
        // Card 显示选项
        this.cardOptions = cardOptions;
        // 卡片高度
        if (cardInfo.getCardSize() != null) {
            this.layoutRouter.setOriginHeight(cardInfo.getCardSize().getHeight());
            Logger.i(TAG + cardTag, "Height:" + cardInfo.getCardSize().getHeight());
            // getLayoutParams() is null until the view has been added to a parent, so new params
            // are created in that case.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final int defaultHeight = 350;
            int height = cardInfo.getCardSize().getHeight();

            // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so only values below -2 are
            // invalid. For example, -5 becomes 350, -2 stays WRAP_CONTENT, and 80 is kept but
            // logged as too low.
            if (height < -2) {
                Logger.e("FastViewContainer", "Invalid height. Default value will be used. height: " + height);
            } else if (height < 100) {
                Logger.w("FastViewContainer", "This height is too low. height:" + height);
            }

            lp.height = height < -2 ? defaultHeight : height;
            setLayoutParams(lp);
        }
        // 卡片id
        cardId = cardIdGenerator.incrementAndGet();
        Logger.i(TAG + cardTag, "Create new card id:" + cardId);
        // Logs written earlier in this method still use the previous tag, because the tag is
        // updated only after the id is generated.
        cardTag = ": " + cardId;
        // 读取提示策略
        this.promptLayout.updateStrategy(getPromptStrategy(cardOptions));
    }

    private void clearCardMemberVariables() {
        this.cardInfo = null;
        this.cardOptions = null;
        this.cardMessageListener = null;
    }

    private void stopLastRender() {
        Logger.d(TAG + cardTag, "Stop and destroy last render instance.");
        if (this.promise != null) {
            // Cancelling with true asks the load to stop, and clearing the field makes any pending
            // render see a different promise and skip.
            this.promise.cancel(true);
            this.promise = null;
        }
        if (this.instance != null) {
            // The instance is not destroyed right away but on a later idle pass of the UI queue,
            // and the field is cleared at once so no new call reaches it.
            this.destroyOnIdle(instance);
            this.instance = null;
        }
        if (this.renderListener != null) {
            this.renderListener.destroy();
            this.renderListener = null;
        }
    }

    private boolean validaCard(FastViewCardInfo cardInfo) {
        if (cardInfo == null) {
            Logger.e(TAG + cardTag, "Input argument 'cardInfo.url' must not be null.");
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
            return false;
        }
        if (cardInfo.getUrl() == null) {
            Logger.e(TAG + cardTag, "Input argument 'cardInfo.url' must not be null.");
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
            return false;
        }
        return true;
    }

    private boolean prepareEnvironment(FastViewCardInfo cardInfo) {
        // The loading prompt is shown first, and each failing check below replaces it with the
        // matching prompt before returning false.
        layoutRouter.routerTo(LayoutMode.PROMPT_LOADING);

        // 0. SDK初始化
        if (!FastViewSDKImpl.getInstance().isInitialized()) {
            Logger.e(TAG + cardTag, "SDK has not been initialized! Please initialize first.");
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
            return false;
        }
        // 1. 读取版本号
        // 1.1 不存在快服务
        if (!FastEngineManager.getInstance().exists()) {
            Logger.w(TAG + cardTag, "FastEngine doesn't exist. Need download.");
            layoutRouter.routerTo(LayoutMode.PROMPT_NEED_DOWNLOAD);
            return false;
        }
        // 2. 校验版本支持性
        int curVersion = FastEngineManager.getInstance().getVersion();
        // 2.1 版本号解析失败
        if (curVersion < 0) {
            Logger.w(TAG + cardTag, "FastEngine doesn't support card. Need upgrade.");
            layoutRouter.routerTo(LayoutMode.PROMPT_NEED_UPDATE);
            return false;
        }
        // 2.2 版本号不支持
        if (curVersion < cardInfo.getMinVersion()) {
            Logger.w(TAG + cardTag, MessageFormat.format("FastEngine need upgrade. [currentVersion={0}, requireVersion={1}]",
                curVersion, cardInfo.getMinVersion()));
            layoutRouter.routerTo(LayoutMode.PROMPT_NEED_UPDATE);
            return false;
        }
        // 2.3 fast engine init
        if (!FastEngineManager.getInstance().tryInitEngine()) {
            Logger.e(TAG + cardTag, "Failed to init FastEngine! Please check.");
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
            return false;
        }
        Logger.d(TAG + cardTag, "Finish prepare environment.");
        return true;
    }

    /**
     * 渲染数据
     *
     * @param script js脚本内容
     * @param param 卡片参数
     */
    private void render(String script, @Nullable String param) {
        // The promise current at this moment is captured. If a rebind or destroy replaces or
        // clears the field before the UI thread runs, the identity check fails and rendering is
        // skipped.
        final Promise<ScriptLoadResult> renderPromise = this.promise;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (renderPromise == null || renderPromise != FastViewContainer.this.promise) {
                    Logger.w(TAG + cardTag, "Card has been rebound or destroyed. Skip render.");
                    return;
                }
                FastViewContainer.this.doRender(script, param);
            }
        });
    }

    /**
     * 渲染数据
     *
     * @param sript js脚本内容
     * @param param 卡片参数
     */
    private void doRender(String sript, String param) {
        Logger.i(TAG + cardTag, "Start to render card with script.");
        // Widget info comes from the stored options, which stay null when bind received no
        // options. In that case the bundle loader gets null.
        WidgetInfo widgetInfo = this.cardOptions != null ? this.cardOptions.getWidgetInfo() : null;
        this.renderListener = new FastRenderListener(layoutRouter, cardTag);
        // 设置渲染工具类资源类
        FastEngineResourcesUtil.putResource(getContext().getApplicationContext(), renderListener);

        // Each render builds a fresh instance bound to the application context, with card messages
        // routed to onReceiveMessage and a width taken from FastViewUtils.
        instance = FastViewInstance.builder()
            .setContext(getContext().getApplicationContext())
            .setJSBundleLoader(new JsBundleLoaderImpl(sript, widgetInfo))
            .setRenderListener(renderListener)
            .registerCardMessage(this::onReceiveMessage)
            .setViewWidth(FastViewUtils.getCardViewWidth(getContext()))
            .build();
        try {
            // Any exception thrown while rendering is caught and shown as the error prompt rather
            // than propagating to the caller on the UI thread.
            this.cardLayout.render(instance, param);
        } catch (Exception e) {
            Logger.e(TAG + cardTag, "An error occurred while rendering card." + e.getMessage());
            layoutRouter.routerTo(LayoutMode.PROMPT_ERROR);
        }
    }

    /**
     * 接收消息
     *
     * @param instance 卡片实例
     * @param message 消息内容
     */
    private void onReceiveMessage(FastViewInstance instance, String message) {
        // Messages are forwarded only when both a listener and the card info are present. After
        // onDestroy, both are null and messages are dropped.
        if (this.cardMessageListener == null) {
            Logger.w(TAG + cardTag, "Receive a message from card, but there is no mListener.");
            return;
        }
        if (this.cardInfo == null) {
            Logger.w(TAG + cardTag, "Receive a message from card, but there is no cardInfo.");
            return;
        }
        this.cardMessageListener.onMessage(this.cardInfo, message);
    }

    private FastPromptStrategy getPromptStrategy(CardOptions cardOptions) {
        if (cardOptions != null && cardOptions.getPromptStrategy() != null) {
            return cardOptions.getPromptStrategy();
        }
        FastPromptStrategy globalStrategy = FastViewSDKImpl.getInstance().getPromptStrategy();
        if (globalStrategy != null) {
            return globalStrategy;
        }
        return DefaultOptionsFactory.getDefaultPromptStrategy();
    }

    /**
     * Same precedence as the prompt strategy: the caller's options, then the SDK-wide display
     * options, then defaults built from the application context.
     */
    private CardOptions getCardOptions(CardOptions options) {
        if (options != null) {
            return options;
        }
        if (FastViewSDKImpl.getInstance().getDisplayOptions() != null) {
            return FastViewSDKImpl.getInstance().getDisplayOptions();
        }
        return CardOptions.getDefaultDisplayOptions(getContext().getApplicationContext());
    }

    private void destroyOnIdle(FastViewInstance instance) {
        Logger.d(TAG + cardTag, "Destroy on idle.");
        if (instance == null) {
            return;
        }
        // The delay of 500 ms plus an idle handler postpone destruction until the UI queue has
        // nothing left to process after that delay.
        ThreadUtils.postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(() -> destroyWhenIdle(instance));
            }
        }, 500L);
    }

    private static boolean destroyWhenIdle(FastViewInstance instance) {
        instance.onDestroy();
        // Returning false removes the idle handler after this run, so onDestroy is called once per
        // instance.
        return false;
    }

}
