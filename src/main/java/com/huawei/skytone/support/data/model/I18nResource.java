/*
 * Pairs a language tag with the text to show in that language, and defines value equality over
 * both strings so instances can be compared or used as hash keys.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 国际化信息
 *
 */
@Keep
public class I18nResource implements Serializable {

    private static final long serialVersionUID = -548033105604052285L;

    /**
     * 语言类型
     */
    private String lang;

    /**
     * 国际化展示内容
     */
    private String value;

    /**
     * get I18n Data lang
     *
     * @return lang
     */
    public String getLang() {
        return lang;
    }

    /**
     * get I18n Data value
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * set I18n Data lang
     *
     * @param lang lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * set I18n Data value
     *
     * @param value value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "I18nResource(lang=" + getLang() + ", value=" + getValue() + ")";
    }

    @Override
    public int hashCode() {
        String lang = getLang();
        // Seeds the hash from lang, with 43 used for null, then folds in value the same way. With
        // both fields null the result is (43 + 59) * 59 + 43 = 6061.
        int result = (lang == null ? 43 : lang.hashCode()) + 59;
        String value = getValue();
        return result * 59 + (value != null ? value.hashCode() : 43);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof I18nResource)) {
            return false;
        }
        I18nResource other = (I18nResource) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality
        // with a plain I18nResource, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$lang = this.getLang();
        Object other$lang = other.getLang();
        // Two null langs count as equal, while a null on only one side makes the objects unequal.
        if (this$lang == null ? other$lang != null : !this$lang.equals(other$lang)) {
            return false;
        }
        Object this$value = this.getValue();
        Object other$value = other.getValue();
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof I18nResource;
    }
}
