/*
 * Group entry of an expandable list whose children are DialogRecommendChildItem objects, exposed
 * both typed and through the raw getChildList of BaseExpandItem. Equality is by identity.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;

import java.util.List;

@Keep
public class DialogRecommendGroupItem extends BaseExpandItem {
    private static final String TAG = "DialogRecommendGroupItem";

    private static final long serialVersionUID = 6214261644294745667L;

    @SerializedName("childItemList")
    private List<DialogRecommendChildItem> childItemList;


    public void setChildItemList(List<DialogRecommendChildItem> childItemList) {
        this.childItemList = childItemList;
    }

    public List<DialogRecommendChildItem> getChildItemList() {
        return childItemList;
    }

    /**
     * Returns the same list reference that was set, which is null until setChildItemList is
     * called.
     */
    @Override
    public List getChildList() {
        return childItemList;
    }

    /**
     * Identity hash and equality: two groups with equal children still count as different items.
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
