/*
 * Shows one collapsible dialog section of CP order offers, each drawn as a fast-view card.
 * onInitGroupData registers the group's order list as its children, stores it in mCpOrderList and
 * marks the group collapsed when the container asks for that by default. The header shows the
 * container's title and logo plus an arrow that toggles expansion and saves the new state. When
 * the group is collapsed, isChildCollapsed leaves only the first order visible. Each child bind
 * builds a JSON extra from the order data, sizes the card as card height times pixel, binds it in
 * a scroll-aware way, and routes card messages to FastMessageUtils with a callback that dismisses
 * the dialog.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.api.CardMessageListener;
import com.huawei.fastviewsdk.api.CardOptions;
import com.huawei.fastviewsdk.api.FastViewCardInfo;
import com.huawei.fastviewsdk.api.FastViewContainer;
import com.huawei.fastviewsdk.utils.FastViewUtils;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.imageloader.GlideFacade;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.TravelCardContainer;
import com.huawei.skytone.support.data.model.TravelVSimCard;
import com.huawei.skytone.support.data.model.compose.CPOrderInfo;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.data.model.fastcard.CpOrderCardExtra;
import com.huawei.skytone.support.notify.TravelContainerUtils;
import com.huawei.skytone.support.notify.TravelExpandStateRecord;
import com.huawei.skytone.support.notify.window.travel.FastMessageUtils;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 新卡片套餐订购弹窗适配器
 */
public class DialogCPTradeAdapter extends
        DialogCpRecommendCardAdapter<ComposeTravelCPOrderInfo, CPOrderInfo,
                ComposeTravelCPOrderInfo> {
    private static final String TAG = "DialogCPTradeAdapter";

    /**
     * Replaced on each onInitGroupData; only its first element matters, to
     * needTemplateSetContainer.
     */
    private List<CPOrderInfo> mCpOrderList = new ArrayList<>();

    private static final int CONTAINER_SUPPORT_CONTAIN = 1;

    /**
     * Width in pixels given to every card; the constructor sets it from the raw display width and
     * the setter can override it.
     */
    private int mScreenWidth;

    /**
     * Factor that turns a card's declared height into the display height in pixels.
     */
    private float pixel;

    public void setMScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public DialogCPTradeAdapter() {
        // 设置容器背景图片
        setBackgroundDrawable(ResUtils.getDrawable(R.drawable.recommend_card_background));
        mScreenWidth = ScreenUtils.getDisplayMetricsWidthRawly(true);
        pixel = FastViewUtils.getCardViewPixel();
    }

    @Override
    protected void onInitGroupData(@NonNull ComposeTravelCPOrderInfo groupItem, @NonNull Map<ComposeTravelCPOrderInfo, List<CPOrderInfo>> childDataSet, @NonNull List<ComposeTravelCPOrderInfo> collapsedGroup) {
        Logger.d(TAG, "onInitGroupData" + groupItem);
        // Children are keyed by the group object itself, so the same list is reachable both here
        // and through mCpOrderList.
        childDataSet.put(groupItem, groupItem.getCpOrderInfos());
        mCpOrderList = groupItem.getCpOrderInfos();
        // 判断是否默认折叠
        if (TravelContainerUtils.isDefaultCollapsed(groupItem.getCardContainer(), groupItem)) {
            collapsedGroup.add(groupItem);
        }
    }

    @Override
    public ViewHolderEx onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateGroupViewHolder");
        // A group that is missing or has no card container gets the empty title layout, and
        // onBindGroupViewHolder then leaves that header unbound.
        ComposeTravelCPOrderInfo composeTravelCPOrderInfo = ClassCastUtils.cast(getGroupData(),
                ComposeTravelCPOrderInfo.class);
        if (composeTravelCPOrderInfo == null) {
            Logger.e(TAG, "onCreateGroupViewHolder, composeTravelCPOrderInfo is null");
            return ViewHolderEx.get(parent, R.layout.empty_cp_title);
        }
        if (!TravelContainerUtils.hasCardContainer(composeTravelCPOrderInfo.getCardContainer())) {
            Logger.e(TAG, "onCreateGroupViewHolder, cardContainer is null");
            return ViewHolderEx.get(parent, R.layout.empty_cp_title);
        }
        return ViewHolderEx.get(parent, R.layout.dialog_travel_title);
    }

    @Override
    protected void onBindGroupViewHolder(ViewHolderEx holder,
                                         ComposeTravelCPOrderInfo groupItem) {
        if (holder == null || groupItem == null) {
            Logger.e(TAG, "onBindGroupViewHolder, holder or groupItem is null");
            return;
        }
        Logger.d(TAG, "onBindGroupViewHolder");
        TravelCardContainer cardContainer = groupItem.getCardContainer();

        // Everything below, including the arrow click, is set up only when a container exists.
        if(TravelContainerUtils.hasCardContainer(cardContainer)) {
            ImageView arrowIcon = holder.getView(R.id.ic_arrow, ImageView.class);
            ImageView logoIcon = holder.getView(R.id.title_icon, ImageView.class);
            TextView logoText = holder.getView(R.id.title_content, TextView.class);
            String textTitle = TravelContainerUtils.getTitle(cardContainer);
            String logoIconUrl = cardContainer.getLogo();
            ViewUtils.setText(logoText, textTitle);
            GlideFacade.loadCommonImage(logoIconUrl, logoIcon);

            if (TravelContainerUtils.isSupportFold(cardContainer, groupItem)) {
                ViewUtils.setViewVisibility(arrowIcon, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(arrowIcon, View.GONE);
            }

            // 加载箭头图标
            setArrowDrawable(TravelContainerUtils.isDefaultCollapsed(cardContainer, groupItem), arrowIcon);

            holder.setOnClickListener(R.id.ic_arrow,
                    new Action1<ComposeTravelCPOrderInfo>() {
                        @Override
                        public void call(ComposeTravelCPOrderInfo extra) {
                            // The state is toggled first and then read back, so the saved value
                            // and the arrow reflect the new state; the record stores expanded as
                            // the inverse of collapsed.
                            doExpandOrCollapse(groupItem);
                            final boolean newCollapseState = isCollapse(groupItem);
                            Logger.i(TAG, "onBindTitleView travelCardContainer onClick doExpandOrCollapse" +
                                    "" + " newCollapseState:." + newCollapseState);
                            TravelExpandStateRecord.getInstance().saveSate(groupItem, !newCollapseState);
                            // 设置箭头方向
                            setArrowDrawable(newCollapseState, arrowIcon);
                        }
                    },
                    groupItem);
        }
    }

    /**
     * True selects the down arrow, which marks a collapsed group; false selects the up arrow.
     */
    private void setArrowDrawable(boolean isArrowDown, ImageView icon) {
        Logger.d(TAG, "setArrowDrawable isArrowUp:" + isArrowDown);
        if (isArrowDown) {
            icon.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_card_title_arrow_down));
        } else {
            icon.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_card_title_arrow_up));
        }
    }

    @Override
    protected int getGroupItemViewType(ComposeTravelCPOrderInfo groupItem) {
        // Every group row uses the parent type, and any other type counts as a child row in
        // isChildItemView.
        return getParentType();
    }

    /**
     * Returns false only for the first order, compared by reference. Example: with orders A, B, C,
     * only A gives false. An empty list gives true for any child.
     */
    @Override
    protected boolean isChildCollapsed(ComposeTravelCPOrderInfo groupItem, CPOrderInfo childItem) {
        List<CPOrderInfo> cpOrderInfoList = groupItem.getCpOrderInfos();
        if (ArrayUtils.isEmpty(cpOrderInfoList)) {
            return true;
        }
        Logger.d(TAG, "isChildCollapsed:" + childItem);
        CPOrderInfo cpOrderInfo = cpOrderInfoList.get(0);
        if (cpOrderInfo == childItem) {
            Logger.d(TAG, "isChildCollapsed first");
            return false;
        }
        return true;
    }

    @Override
    public boolean isChildItemView(int viewType) {
        return viewType != getParentType();
    }

    @Override
    public ViewHolderEx onCreateChildViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateChildViewHolder");
        return ViewHolderEx.get(parent, R.layout.travel_cp_service);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolderEx holder, CPOrderInfo cpOrderInfo) {
        if (holder == null || cpOrderInfo == null) {
            Logger.e(TAG, "onBindChildViewHolder, holder or childItem is null");
            return;
        }

        Logger.d(TAG, "onBindChildViewHolder");
        FastViewContainer container = holder.getView(R.id.cp_fast_view, FastViewContainer.class);
        if (container == null) {
            Logger.e(TAG, "onBindChildViewHolder, fastViewContainer is null");
            return;
        }
        // Layout params are set only when none exist: full width, with height wrapping the
        // content.
        if (container.getLayoutParams() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(layoutParams);
        }
        String extraParser;
        List<String> data = Arrays.asList(cpOrderInfo.getOrderData());
        // The template flag is true only for the first stored order whose card has no container of
        // its own.
        if (needTemplateSetContainer(cpOrderInfo)) {
            extraParser = GsonWrapper.toJSONString(new CpOrderCardExtra(data, true));
        } else {
            extraParser = GsonWrapper.toJSONString(new CpOrderCardExtra(data, false));
        }
        TravelVSimCard travelVSimCard = cpOrderInfo.getTravelVSimCard();
        if (travelVSimCard == null) {
            Logger.e(TAG, "onBindChildViewHolder is null");
            return;
        }
        // Example: height 100 with pixel 2.5 gives 250.0, which is truncated to 250 when passed
        // below.
        int height = travelVSimCard.getHeight();
        float displayHeight = pixel * height;
        Logger.d(TAG, "displayHeight:" + displayHeight);
        bindViewAndClick(container, extraParser, travelVSimCard, (int) displayHeight);
    }

    /**
     * The first entry of mCpOrderList is compared by reference, so an equal but separate object
     * does not count as the first order.
     */
    private boolean needTemplateSetContainer(CPOrderInfo serviceInfo) {
        if (serviceInfo == null) {
            return false;
        }
        TravelVSimCard card = serviceInfo.getTravelVSimCard();
        if (card == null) {
            return false;
        }
        if (ArrayUtils.isEmpty(mCpOrderList)) {
            return false;
        }
        CPOrderInfo cpOrderInfo = mCpOrderList.get(0);
        return !TravelContainerUtils.hasCardContainer(card.getContainer()) &&
                serviceInfo == cpOrderInfo;
    }

    private void bindViewAndClick(final FastViewContainer container, String extraParser, TravelVSimCard card, int height) {
        String cardUrl = card.getCardUrl();
        // A missing or non-numeric minimum delta version becomes 0.
        int minDelta = StringUtils.parseInt(card.getMinDeltaVer(), 0);
        FastViewCardInfo.CardSize cardSize = new FastViewCardInfo.CardSize(mScreenWidth, height);
        FastViewCardInfo cardInfo = new FastViewCardInfo(cardUrl, extraParser, minDelta, cardSize,
                card.getCardId(), card.getVersion());
        // The card is validated against the SHA-256 value taken from the card's hashver.
        CardOptions options = CardOptions.Builder.aCardOptions(container.getContext())
                .validateBySha256(card.getHashver())
                .build();

        // While the list is scrolling the card is bound with the scroll-state variant; otherwise
        // it is bound normally.
        if (isScrolling()) {
            container.bindInScrollState(cardInfo, options);
        } else {
            container.bind(cardInfo, options);
        }

        // 设置卡片消息监听
        container.setMessageListener(new CardMessageListener() {
            @Override
            public void onMessage(FastViewCardInfo cardInfo, String msg) {
                Logger.d(TAG, "onMessage message " + msg);
                // Group data is read when the message arrives, so the notify id, message and
                // create time come from the group bound at that moment.
                ComposeTravelCPOrderInfo item = getGroupData();
                if (item == null) {
                    Logger.d(TAG, "onMessage: composeTravelCPOrderInfo is null ");
                    return;
                }
                final int notifyId = item.getNotifyId();
                final String message = item.getNotifyMessage();
                final long createTime = item.getCreateTime();

                // The dismiss action is handed to FastMessageUtils.consume together with the
                // message, which decides whether to call it.
                final Action0 callback = new Action0() {
                    @Override
                    public void call() {
                        dismissDialog(notifyId, message, createTime);
                    }
                };

                // 处理卡片消息
                FastMessageUtils.consume(msg, container.getContext(), notifyId, callback);
            }
        });
    }

    @Override
    protected int getChildItemViewType(CPOrderInfo childItem, int position) {
        // Child types are derived from the parent type, so they never equal it and isChildItemView
        // treats them as children.
        return getChildType(getParentType());
    }

    @Override
    protected List<CPOrderInfo> getChildList(ComposeTravelCPOrderInfo groupItem) {
        // A null group yields a new empty list instead of null.
        if (groupItem != null) {
            return groupItem.getCpOrderInfos();
        }
        return new ArrayList<>();
    }
}
