/*
 * Builds styled CharSequence values for display. It recolours the links of an HTML string, gives
 * the head and tail of a text different pixel sizes and a typeface, and shrinks the number in an
 * amount that carries a unit. The three methods share no state. Each copies its input into a
 * SpannableStringBuilder and lays spans over character ranges of it.
 */
package com.huawei.skytone.framework.utils;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import com.huawei.skytone.framework.R;
import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * SpanUtils
 */
public class SpanUtils {
    /**
     * Compared with the first non-blank character in getSpan to decide whether the unit comes
     * before the number or after it.
     */
    private static final char SYMBOL_RMB = '\u00A5';

    /**
     * 获取颜色配置的CharSequence
     *
     * @param text String
     * @param color int
     * @return CharSequence
     */
    public static CharSequence getColorCharSequence(String text, final int color) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        CharSequence html = Html.fromHtml(text);
        // If the cast result is null or has no characters, the parsed html is returned without
        // recolouring.
        Spannable spannable = ClassCastUtils.cast(html, Spannable.class);
        if (TextUtils.isEmpty(spannable)) {
            return html;
        }

        // Link offsets are read from the original spannable, not from the builder, because each
        // link span is removed from the builder before its range is needed.
        URLSpan[] urlSpans = spannable.getSpans(0, html.length(), URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan urlSpan : urlSpans) {
            builder.removeSpan(urlSpan);
            if (null != urlSpan) {
                // Each link gets its own colour span; underline is switched off so recoloured
                // links read as plain coloured text.
                ForegroundColorSpan foreSpan = new ForegroundColorSpan(color) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (null != ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }
                };
                // With INCLUSIVE_EXCLUSIVE, text inserted at the link's start takes the colour and
                // text appended at its end does not.
                builder.setSpan(
                        foreSpan,
                        spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 前段与后段使用不同字号显示，并为其中一段设置字体
     */
    public static CharSequence getDiffSizeCharSequence(String content, String firstPiece, int firstSize, int secondSize, boolean firstBold) {
        // firstPiece only supplies a length, and content must be at least that long or setSpan
        // throws. Example: content "12GB" with firstPiece "12" puts firstSize over 0..2 and
        // secondSize over 2..4, both in pixels.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        sb.setSpan(new AbsoluteSizeSpan(firstSize), 0, firstPiece.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(secondSize), firstPiece.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only one part gets a typeface: the medium family goes on the head when firstBold is set,
        // otherwise the regular family goes on the tail.
        if (firstBold) {
            sb.setSpan(new TypefaceSpan(ResUtils.getString(R.string.emui_text_font_family_medium)), 0, firstPiece.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sb.setSpan(new TypefaceSpan(ResUtils.getString(R.string.emui_text_font_family_regular)), firstPiece.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * 数字小字体显示
     *
     * @param sizeText String String value containing numbers and units
     * @param unitText String
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpan(String sizeText, String unitText) {

        Resources res = ContextUtils.getApplicationContext().getResources();
        // Returns null when resources are missing or either text is empty, so callers must handle
        // a null result.
        if ((res == null) || (StringUtils.isEmpty(sizeText)) || (StringUtils.isEmpty(unitText))) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(sizeText);

        //增加判断该字符是否人民币标志
         if (SYMBOL_RMB == sizeText.trim().charAt(0)) {
             // Here the unit leads the number. The caption size covers everything after the first
             // unitText.length() characters, so the amount that follows the symbol is shrunk.
             ssb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.emui_master_caption_2)),
                 unitText.length(), sizeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
         } else {
             // Here the unit trails the number. For "12GB" and "GB", len is 2, so only "12" is
             // shrunk to the caption size; a unit longer than the text yields null.
             int len = sizeText.length() - unitText.length();
             if (len <  0) {
                 return null;
             }

             ssb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.emui_master_caption_2)),
                 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
         }

        return ssb;
    }


}
