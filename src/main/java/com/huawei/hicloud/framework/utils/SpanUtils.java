/*
 * Turns an HTML string into styled text where each link keeps its text but loses its URLSpan. Each
 * link is given a ForegroundColorSpan in the given color that also turns off underlining. Empty
 * input and a parsed result that TextUtils.isEmpty rejects are returned without this rewrite.
 */
package com.huawei.hicloud.framework.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import com.huawei.hicloud.base.utils.StringUtils;

import com.huawei.skytone.framework.utils.ClassCastUtils;

public class SpanUtils {
    public static CharSequence colorizeLinks(String str, int i) {
        // Input rejected by StringUtils.isEmpty is returned unchanged, not parsed.
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        CharSequence fromHtml = Html.fromHtml(str);
        Spanned spannable = ClassCastUtils.cast(fromHtml, Spannable.class);
        // TextUtils.isEmpty is also true for null, which covers a cast that yields nothing.
        if (TextUtils.isEmpty(spannable)) {
            return fromHtml;
        }
        // Spans are read from the parsed text, and their offsets stay valid in the builder, whose
        // characters are a copy of the same text.
        URLSpan[] uRLSpanArr = spannable.getSpans(0, fromHtml.length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
        for (URLSpan uRLSpan : uRLSpanArr) {
            // Removing the URLSpan leaves only the new color span on the link text.
            spannableStringBuilder.removeSpan(uRLSpan);
            if (uRLSpan != null) {
                // Link color without the underline, one span per link
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i) {
                    @Override // android.text.style.CharacterStyle
                    public void updateDrawState(TextPaint textPaint) {
                        if (textPaint != null) {
                            super.updateDrawState(textPaint);
                            textPaint.setUnderlineText(false);
                        }
                    }
                };
                // The flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the link's
                // start joins the span, but text inserted at its end does not.
                spannableStringBuilder.setSpan(foregroundColorSpan, spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), 17);
            }
        }
        return spannableStringBuilder;
    }
}
