/*
 * Animates a Text's attributes over time. Each animate step looks up the start/end record for
 * every animated name and writes the interpolated padding, text color, font size or background
 * color into the Text, then forces a redraw. onStart switches the background to the solid-color
 * path when backgroundColor is among the names.
 */
package ucd.ui.framework.coreEx;

import android.graphics.drawable.ColorDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import ucd.ui.framework.core.ThreadAnimator;

class AttributeAnimator extends ThreadAnimator {
    /**
     * Number of entries read from names; it must not exceed the list's size.
     */
    private int count;
    private ArrayList names;
    /**
     * Maps attribute names to Text.FieldChangeValueRecord. Lookups use the exact keys "padding",
     * "color", "fontSize" and "backgroundColor", even though names are matched ignoring case.
     */
    private HashMap values;
    Text text;

    @Override
    public void onStart(float durationInSeconds, float deltaTimeInSeconds) {
        for (int i = 0; i < count; i++) {
            if (((String) names.get(i)).equalsIgnoreCase("backgroundColor")) {
                text.attributes.useColorBackground = true;
                break;
            }
        }
    }

    @Override
    public void animate(float durationInSeconds, float deltaTimeInSeconds) {
        for (int i = 0; i < count; i++) {
            if (((String) names.get(i)).equalsIgnoreCase("padding")) {
                // The first argument of animate is used as the interpolation fraction for every
                // attribute.
                text.attributes.padding = text.interpolateInt((Text.FieldChangeValueRecord) values.get("padding"), durationInSeconds);
            } else if (((String) names.get(i)).equalsIgnoreCase("color")) {
                // Text color takes its ARGB ints from startValue and endValue, while background
                // color uses the string fields of the record.
                text.attributes.textColor = text.blendColor(((Text.FieldChangeValueRecord) values.get("color")).startValue, ((Text.FieldChangeValueRecord) values.get("color")).endValue, durationInSeconds);
                text.paint.setColor(text.attributes.textColor);
            } else if (((String) names.get(i)).equalsIgnoreCase("fontSize")) {
                text.attributes.fontSize = text.interpolateInt((Text.FieldChangeValueRecord) values.get("fontSize"), durationInSeconds);
                text.paint.setTextSize(text.attributes.fontSize);
            } else if (((String) names.get(i)).equalsIgnoreCase("backgroundColor")) {
                ColorDrawable backgroundDrawable = text.interpolateColor((Text.FieldChangeValueRecord) values.get("backgroundColor"), durationInSeconds);
                if (backgroundDrawable != null) {
                    text.attributes.backgroundDrawable = backgroundDrawable;
                    // The stored string is always the end color, whatever the current fraction.
                    text.attributes.backgroundColor = ((Text.FieldChangeValueRecord) values.get("backgroundColor")).endColor;
                }
            }
        }
        // The font size may have changed, so the metrics are re-read before the redraw is
        // requested.
        text.fontMetrics = text.paint.getFontMetrics();
        text.needsRedraw = true;
        text.invalidateTexture();
        text.requestRender();
    }
}
