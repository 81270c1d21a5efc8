/*
 * DialogMultiTrafficTraGroupItem groups several child dialogs, and one of them is selected by its
 * position in childItemList. It also carries a package container, an industry code and a title.
 * isChecked and doChecked find a child by reference and compare or set selectIndex against that
 * child's position.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.model.TravelCardContainer;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;

import java.util.List;

/**
 * 多重弹窗详情
 */
@Keep
public class DialogMultiTrafficTraGroupItem extends BaseExpandItem {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6177751881437676526L;

    /**
     * 子项选择
     */
    @SerializedName("selectIndex")
    private int selectIndex = 0;

    /**
     * 子项列表
     */
    @SerializedName("childItemList")
    private List<DialogMultiTrafficTradeChildItem> childItemList;

    /**
     * 套餐信息
     */
    @SerializedName("cardContainer")
    private TravelCardContainer cardContainer;

    /**
     * 业务代码
     */
    @SerializedName("industryCode")
    private String industryCode;

    /**
     * 弹窗标题
     */
    @SerializedName("title")
    private String title;

    public void setCardContainer(TravelCardContainer cardContainer) {
        this.cardContainer = cardContainer;
    }

    public void setChildItemList(List<DialogMultiTrafficTradeChildItem> childItemList) {
        this.childItemList = childItemList;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    /**
     * The index is not range-checked. A value outside the list makes isChecked return false for
     * every child.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DialogMultiTrafficTradeChildItem> getChildItemList() {
        return childItemList;
    }

    public TravelCardContainer getCardContainer() {
        return cardContainer;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live child list, so changes through it shift which child selectIndex points at.
     */
    @Override
    public List getChildList() {
        return childItemList;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * 选择的业务是否选中了这个弹窗
     * @param child  子业务
     * @return 是 否
     */
    public boolean isChecked(DialogMultiTrafficTradeChildItem child) {
        // Children are matched by reference (==), not equals, and the first match decides.
        // Example: with list [a, b, c] and selectIndex 1, isChecked(b) is true and isChecked(c) is
        // false. A child not in the list, or a null or empty list, gives false.
        if (ArrayUtils.isEmpty(childItemList)) {
            return false;
        }
        int i = 0;
        for (DialogMultiTrafficTradeChildItem childItem : childItemList) {
            if (childItem == child) {
                return selectIndex == i;
            }
            i++;
        }
        return false;
    }

    /**
     * Sets selectIndex to the position of the first child that matches by reference and returns
     * true. If the child is not found, or the list is null or empty, it returns false and
     * selectIndex is left unchanged.
     */
    public boolean doChecked(DialogMultiTrafficTradeChildItem child) {
        if (ArrayUtils.isEmpty(childItemList)) {
            return false;
        }
        int i = 0;
        for (DialogMultiTrafficTradeChildItem childItem : childItemList) {
            if (childItem == child) {
                selectIndex = i;
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Identity-based hashCode and equals, consistent with each other.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}
