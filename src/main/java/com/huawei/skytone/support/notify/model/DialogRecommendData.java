/*
 * Holds the type and text of a recommendation dialog as Gson-named, Serializable fields. The
 * recommended product is kept only as a string. restoreRecommendProduct and storeRecommendProduct
 * turn that string into a RecommendProduct object and back through its restore and store methods.
 * A null on either side maps to null.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.io.Serializable;

/**
 * 弹框推荐数据结构
 */
@Keep
public class DialogRecommendData implements Serializable {
    private static final String TAG = "DialogRecommendData";

    /**
     * Fixed serialization id; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2070781338727072758L;

    @SerializedName("dialogType")
    int dialogType;

    @SerializedName("recommendTitle")
    String recommendTitle;

    @SerializedName("recommendCenTitle")
    String recommendCenTitle;

    @SerializedName("recommendContent")
    String recommendContent;

    @SerializedName("leftButtonStr")
    String leftButtonStr;

    @SerializedName("rightButtonStr")
    String rightButtonStr;

    /**
     * Holds the string from RecommendProduct.store(), not a product object, so the plain setter
     * and getter move that encoded form unchanged.
     */
    @SerializedName("recommendProduct")
    String recommendProduct;


    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setLeftButtonStr(String leftButtonStr) {
        this.leftButtonStr = leftButtonStr;
    }

    public void setRecommendCenTitle(String recommendCenTitle) {
        this.recommendCenTitle = recommendCenTitle;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public void setRecommendProduct(String recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setRightButtonStr(String rightButtonStr) {
        this.rightButtonStr = rightButtonStr;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getRecommendCenTitle() {
        return recommendCenTitle;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public String getLeftButtonStr() {
        return leftButtonStr;
    }

    public String getRightButtonStr() {
        return rightButtonStr;
    }

    public String getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * Builds a fresh RecommendProduct from the stored string on every call, so edits to the
     * returned object are lost unless passed back to storeRecommendProduct. A null string yields
     * null, not an empty product.
     */
    public RecommendProduct restoreRecommendProduct() {
        if (recommendProduct == null) {
            return null;
        }
        RecommendProduct product = new RecommendProduct();
        product.restore(recommendProduct);
        return product;
    }

    /**
     * Passing null clears the field, after which restoreRecommendProduct returns null.
     */
    public void storeRecommendProduct(RecommendProduct product) {
        if (product == null) {
            this.recommendProduct = null;
        } else {
            this.recommendProduct = product.store();
        }
    }
}
