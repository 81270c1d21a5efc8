/*
 * Holds a promotion text with an id and a list of per-language entries, and picks the entry to
 * show for the device language. getCurrentLangText walks the list and checks each entry's language
 * against the default, Chinese and current language from LanguageUtils. equals and hashCode cover
 * both the id and the whole list.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;

import java.util.List;

/**
 * 管理推荐语多语言.
 */
@Keep
public class PromotionText {
    private static final String TAG = "PromotionText";

    /**
     * 套餐推荐语类别 .
     */
    public interface TextType {
        /**
         * 推荐语类别，1为优惠，2为推荐语 .
         */
        String TEXT_TYPE_DISCOUNT = "1";
        String TEXT_TYPE_RECOMMEND = "2";
    }


    /**
     * 文本唯一ID .
     */
    @SerializedName("textID")
    private String textId;

    /**
     * 多语言文本内容 .
     */
    @SerializedName("value")
    private List<I18nResource> value;

    protected boolean canEqual(Object other) {
        return other instanceof PromotionText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PromotionText)) {
            return false;
        }
        PromotionText other = (PromotionText) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisTextId = getTextId();
        String otherTextId = other.getTextId();
        if (thisTextId == null ? otherTextId != null : !thisTextId.equals(otherTextId)) {
            return false;
        }
        // List.equals compares element by element, so equality here also depends on how
        // I18nResource defines equals.
        List<I18nResource> thisValue = getValue();
        List<I18nResource> otherValue = other.getValue();
        if (thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 1*59+43 = 102, then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        String textId = getTextId();
        result = result * PRIME + (textId == null ? 43 : textId.hashCode());
        List<I18nResource> value = getValue();
        result = result * PRIME + (value == null ? 43 : value.hashCode());
        return result;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setValue(List<I18nResource> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PromotionText(textId=" + getTextId() + ", value=" + getValue() + ")";
    }

    public String getTextId() {
        return textId;
    }

    public List<I18nResource> getValue() {
        return value;
    }

    /**
     * Gets the display text based on the user language.
     *
     * @return String
     */
    public String getCurrentLangText() {
        // A null list gives an empty string, and so does a list with no entry in the default or
        // current language.
        if (this.value == null) {
            return "";
        }
        String result = "";

        // A match on the default language only sets a fallback, and a later match overwrites an
        // earlier one. An entry that fits when isCN holds (zh_CN), or one equal to the current
        // language ignoring case, returns at once. For example, with entries en and fr, default en
        // and current fr, the fr text comes back, while current de gives the en text.
        for (I18nResource resource : this.value) {
            if (LanguageUtils.getDefaultLang().equalsIgnoreCase(resource.getLang())) {
                // 设置默认语言
                result = resource.getValue();
            }

            Logger.d(TAG, "getCurrentLangText currentLang = " + LanguageUtils.getCurrentLangWithCase());
            if (LanguageUtils.isCN() && ("zh_CN".equalsIgnoreCase(resource.getLang()))) {
                return resource.getValue();
            } else if (LanguageUtils.getCurrentLangWithCase().equalsIgnoreCase(resource.getLang())) {
                // 当语言匹配则返回
                return resource.getValue();
            }
        }
        return result;
    }

}
