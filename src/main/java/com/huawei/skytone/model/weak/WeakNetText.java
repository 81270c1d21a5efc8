/*
 * Groups the alert texts for one case: an int caseType and a list of MultiLanguageTextUnit
 * entries, read from JSON under "caseType" and "text". WeakNetInfo keeps a list of these, and
 * queryWeakNetText selects an entry by caseType and then a unit by language.
 */
package com.huawei.skytone.model.weak;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WeakNetText {
    @SerializedName("caseType")
    private int caseType;

    /**
     * Starts as an empty ArrayList, so an entry built or parsed without a "text" key can be
     * iterated; setText can still replace it with null.
     */
    @SerializedName("text")
    private List<MultiLanguageTextUnit> text = new ArrayList<>();

    public WeakNetText() {
    }

    /**
     * 设置 caseType
     */
    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    /**
     * 设置 text
     */
    public void setText(List<MultiLanguageTextUnit> text) {
        this.text = text;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WeakNetText;
    }

    /**
     * Equal when caseType matches and the text lists are equal. List equality compares units
     * pairwise in order, so the same translations in a different order make two entries unequal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WeakNetText)) {
            return false;
        } else {
            WeakNetText other = (WeakNetText)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getCaseType() != other.getCaseType()) {
                return false;
            } else {
                List<MultiLanguageTextUnit> this$text = this.getText();
                List<MultiLanguageTextUnit> other$text = other.getText();
                if (this$text == null) {
                    if (other$text != null) {
                        return false;
                    }
                } else if (!this$text.equals(other$text)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Uses caseType and then the list hash, with multiplier 59 and 43 for a null list. An empty
     * list hashes to 1, so caseType 0 with no texts gives (1*59+0)*59+1 = 3482.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getCaseType();
        List<MultiLanguageTextUnit> $text = this.getText();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    public int getCaseType() {
        return this.caseType;
    }

    public List<MultiLanguageTextUnit> getText() {
        return this.text;
    }

}
