/*
 * Text control that wraps a string into lines fitting the view width and renders them with a Paint
 * onto an offscreen ARGB bitmap. That bitmap is uploaded as the texture of the inherited image
 * view. onLayout creates the bitmap and canvas, and updateDisplay re-splits the text and sets
 * needsRedraw. onBeforeDraw then erases the bitmap, draws the background and the lines by gravity,
 * and uploads the result. Attributes holds the styling that AttributeAnimator interpolates through
 * blendColor, interpolateInt and interpolateColor before flagging a redraw the same way.
 */
package ucd.ui.framework.coreEx;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucd.ui.framework.core.ImageEx;
import ucd.ui.util.DensityUtil;

/**
 * 文本控件
 *
 */

public class Text extends ImageEx {
    /**
     * Wrapped lines produced by splitIntoLines and read by every draw method; the list is cleared
     * at the start of each split.
     */
    protected ArrayList<String> lines;
    /**
     * Font metrics used for line height and baseline offsets. AttributeAnimator refreshes them
     * after font changes, and getContentHeight fills them in when null.
     */
    Paint.FontMetrics fontMetrics;
    Attributes attributes;
    Paint paint;
    /**
     * When true, getContentHeight is derived from the line count, and updateDisplay resizes the
     * view to it.
     */
    private boolean multiLine;
    private Bitmap bitmap;
    protected Canvas canvas;
    /**
     * Set when text, layout or attributes change. onBeforeDraw clears it only after a successful
     * upload, so a skipped frame is retried.
     */
    boolean needsRedraw;

    /**
     * Returns the index of the last non-word character that is followed only by word characters up
     * to the end, or -1 if there is none. For example, "hello wor" gives 5.
     */
    protected int findLastWordBreak(String text) {
        int result = -1;
        Pattern pattern = Pattern.compile("\\W\\w*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            result = matcher.start();
        }
        return result;
    }

    /**
     * True if the string holds any character outside letters, digits and underscore;
     * splitIntoLines calls it on a single character.
     */
    protected boolean hasNonWordChar(String text) {
        boolean result = false;
        Pattern pattern = Pattern.compile("\\W", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            result = true;
        }
        return result;
    }

    /**
     * 按控件宽度拆分文字
     *
     * @param text
     */
    protected void splitIntoLines(String text) {
        lines.clear();
        if (text == null) return;
        int contentWidth = getContentWidth();
        // With zero content width no wrapping is possible, so the whole text is kept as one line.
        if (0 == contentWidth) {
            lines.add(text);
            return;
        }

        boolean exceedsWidth = exceedsWidth(text);
        if (attributes.singleLine || !exceedsWidth) {
            lines.add(text);
            return;
        }

        // Padding on both sides is removed only for the wrap width; exceedsWidth already subtracts
        // it from the view width.
        contentWidth -= (attributes.padding * 2);
        // Caps the loop at 1000 lines. This also ends the loop if breakText returns 0, since the
        // text would then never shrink.
        int safetyThreshold = 1000;
        int safetyCounter = 0;
        while (text.length() > 0 && safetyCounter < safetyThreshold) {
            int charBreak = paint.breakText(text, true, contentWidth, null);
            String line = text.substring(0, charBreak);
            // Word wrapping applies only when the break falls strictly inside the text and the
            // character before it is a word character. Trace: "hello world" with room for 9
            // characters gives charBreak 9 and line "hello wor". findLastWordBreak returns 5,
            // which becomes 6, so the line is "hello " and "world" carries over.
            if ((charBreak > 0) && (charBreak < text.length())) {
                String charBeforeBreak = text.substring(charBreak - 1, charBreak);
                if (!hasNonWordChar(charBeforeBreak)) {
                    int wordBreak = findLastWordBreak(line);
                    if (wordBreak != -1) {
                        // Moves the break past the separator so the separator ends the current
                        // line instead of starting the next.
                        if (wordBreak < line.length() - 1) wordBreak++;
                        charBreak = wordBreak;
                        line = text.substring(0, charBreak);
                    }
                }
            }
            text = text.substring(charBreak);
            safetyCounter++;
            lines.add(line);
        }
    }

    /**
     * Returns the height of one text line.
     *
     * @return line height
     */
    protected float setWrapMode() {
        // Line height is bottom minus top, where top is negative above the baseline; top -40 and
        // bottom 10 give 50.
        return (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * If the text exceeds the visible area of the control, returns true; false if not.
     *
     * @param text 　测试文字
     * @return　true or false
     */
    protected boolean exceedsWidth(String text) {
        int paintWidth;
        // Null or empty text never counts as too wide, so splitIntoLines keeps it as a single
        // line.
        if (text == null || text.length() == 0) return false;
			paintWidth = getViewWidth() - (int) (attributes.padding * 2);
        float textWidth = paint.measureText(text);
        return !(textWidth <= paintWidth);
    }

    @Override
    public void onLayout(int l, int t, int r, int b) {
        super.onLayout(l, t, r, b);
        // Passes the width and height, not the left and top coordinates.
        initCanvas(r - l, b - t);
    }

    /**
     * Initialize the canvas
     * @param l
     * @param t
     */
    private void initCanvas(int l, int t) {
        // The bitmap is sized from the width (l) and height (t) arguments, and only when both are positive.
        // Otherwise the previous bitmap and canvas are kept.
        if ((l > 0) && (t > 0)) {
            if (bitmap != null && !bitmap.isRecycled()) {
                // The canvas is dropped before the bitmap it wraps is recycled.
                canvas = null;
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(l, t, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            // A new bitmap is empty, so a full redraw is forced.
            needsRedraw = true;
        }
    }

    @Override
    public void onBeforeDraw() {
        if (needsRedraw) {
            // Returns early with needsRedraw still set, so the draw is retried on a later frame
            // once both sizes are non-zero.
            if (getContentWidth() == 0 || getContentHeight() == 0)
                return;

            if ((bitmap != null) && !bitmap.isRecycled()) {
                // Clears to fully transparent so nothing from the previous frame shows through the
                // new text.
                bitmap.eraseColor(0x00000000);
                drawBackground();
                drawByGravity();
                uploadBitmap(bitmap, textureId);
                needsRedraw = false;
            }
        }
    }

    protected void drawBackground() {
        // Picks the color drawable or the image by useColorBackground; either one is stretched
        // over the whole view.
        Drawable drawable = attributes.useColorBackground ? attributes.backgroundDrawable : attributes.backgroundImage;
        if (drawable != null) {
            drawable.setBounds(0, 0, getViewWidth(), getViewHeight());
            drawable.draw(canvas);
        }
    }

    protected void drawByGravity() {
        boolean singleLine = attributes.singleLine;
        // Only the exact START, END and CENTER_VERTICAL values are matched. Any other gravity,
        // including CENTER and combined flags, draws centered.
        switch (attributes.gravity) {
            case Gravity.START:
                if (singleLine) drawSingleLineStart();
                else drawLinesStart();
                break;
            case Gravity.END:
                if (singleLine) drawSingleLineEnd();
                else drawLinesEnd();
                break;
            case Gravity.CENTER_VERTICAL:
                if (singleLine) drawSingleLineCenterVertical();
                else drawLinesCenterVertical();
                break;
            default:
                if (singleLine) drawSingleLineCenter();
                else drawLinesCenter();
                break;
        }
    }

    private void drawLinesStart() {
        if (lines.size() == 0) return;
        float x = attributes.padding;
        // Baseline of the first line is the line height minus descent and leading, plus the top
        // padding. With top -40, bottom 10, descent 9, leading 0 and padding 4 it is 45, and each
        // further line adds 50.
        float offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding;
        for (int i = 0; i < lines.size(); i++) {
            drawLine(lines.get(i), x, offset + i * setWrapMode());
        }
    }

    private void drawSingleLineStart() {
        if (lines.size() == 0) return;
        float x = attributes.padding;
        float offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding;
        drawLine(lines.get(0), x, offset);
    }

    private void drawLinesEnd() {
        if (lines.size() == 0) return;
        float offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Right-aligns each line by its own measured width, leaving the padding at the right
            // edge.
            float x = getViewWidth() - paint.measureText(line) - attributes.padding;
            drawLine(line, x, offset + i * setWrapMode());
        }
    }

    private void drawSingleLineEnd() {
        if (lines.size() == 0) return;
        String line = lines.get(0);
        float x = getViewWidth() - paint.measureText(line) - attributes.padding;

        float offset = (float) (setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding);
        drawLine(lines.get(0), x, offset);
    }

    private void drawLinesCenter() {
        if (lines.size() == 0) return;
        float lineCount = lines.size();
        float textHeight = lineCount * setWrapMode();
        float offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding;

        // The block is centered vertically when the view is multi-line or the block is shorter
        // than the content height; otherwise lines start below the top padding.
        if (isMultiLine() || textHeight < getContentHeight()) {
            offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + getAttributes().padding + ((getViewHeight() - textHeight) / 2);
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Half the free width plus padding: a view width of 200, line width of 100 and padding
            // of 4 give x = 54.
            float x = 0.5f * (getViewWidth() - paint.measureText(line)) + attributes.padding;
            drawLine(line, x, offset + i * setWrapMode());
        }
    }

    private void drawSingleLineCenter() {
        if (lines.size() == 0) return;
        String line = lines.get(0);
        float x = 0.5f * (getViewWidth() - paint.measureText(line)) + attributes.padding;
        // Centers one line box vertically: a view height of 100, line height of 50 and top of -40
        // put the baseline at 25 + 40 = 65.
        float offset = 0.5f * (getViewHeight() - setWrapMode()) - fontMetrics.top;
        drawLine(line, x, offset);
    }

    private void drawLinesCenterVertical() {
        if (lines.size() == 0) return;
        float x = attributes.padding;

        float lineCount = lines.size();
        float textHeight = lineCount * setWrapMode();
        float offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + attributes.padding;

        if (isMultiLine() || textHeight < getContentHeight()) {
            offset = setWrapMode() - fontMetrics.descent - fontMetrics.leading + getAttributes().padding + ((getViewHeight() - textHeight) / 2);
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            drawLine(line, x, offset + i * setWrapMode());
        }
    }

    private void drawSingleLineCenterVertical() {
        if (lines.size() == 0) return;
        float x = attributes.padding;
        float offset = 0.5f * (getViewHeight() - setWrapMode()) - fontMetrics.top;
        drawLine(lines.get(0), x, offset);
    }

    private void drawLine(String line, float x, float offset) {
        // save and restore keep any canvas state change from leaking between lines.
        canvas.save();
        canvas.drawText(line, x, offset, getPaint());
        canvas.restore();
    }

    @Override
    public void updateModel(float r, float g, float b, float a) {
        // Channels in 0..1 are scaled to 0..255 by truncation, so r = 0.5 gives 127.
        int color = Color.argb((int) (a * (float) 255), (int) (r * (float) 255), (int) (g * (float) 255), (int) (b * (float) 255));
        attributes.useColorBackground = true;
        // The shared drawable is changed in place, so an Attributes copy holding the same instance
        // sees the new color too.
        attributes.backgroundDrawable.setColor(color);

        updateDisplay();
    }

    protected void updateDisplay() {
        // Re-wraps url as the displayed text before resizing, because getContentHeight depends on
        // the line count.
        splitIntoLines(url);
        if (multiLine) setSize(getContentWidth(), getContentHeight());
        needsRedraw = true;
        invalidateTexture();
        requestRender();
    }

    final int blendColor(int startColor, int endColor, float progress) {
        // ArgbEvaluator interpolates each channel between the two colors; progress 0 yields
        // startColor and 1 yields endColor.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        Object value = evaluator.evaluate(progress, startColor, endColor);
        return (Integer) value;
    }

    int interpolateInt(FieldChangeValueRecord record, float progress) {
        // Linear interpolation rounded by adding 0.5 before truncating. Start 10, end 20 and
        // progress 0.26 give 12.6 + 0.5 = 13.1, so 13.
        return (int) (record.startValue + (record.endValue - record.startValue) * progress + 0.5);
    }

    ColorDrawable interpolateColor(FieldChangeValueRecord record, float progress) {
        // Color.parseColor throws IllegalArgumentException on unrecognized strings, so both color
        // fields must hold parseable values such as "#FFFFFFFF".
        int startColorInt = Color.parseColor(record.startColor);
        int endColorInt = Color.parseColor(record.endColor);
        int blendedColor = blendColor(startColorInt, endColorInt, progress);
        return new ColorDrawable(blendedColor);
    }

    @Override
    public int getContentHeight() {
        if (multiLine) {
            if (fontMetrics == null)
                fontMetrics = paint.getFontMetrics();
            // Three lines of height 50 with padding 4 give 3 * 50 + 8 = 158.
            return (int) ((lines.size() * setWrapMode()) + (attributes.padding * 2));
        } else {
            return getViewHeight();
        }
    }

    protected Attributes getAttributes() {
        return attributes;
    }

    protected Paint getPaint() {
        return paint;
    }

    protected boolean isMultiLine() {
        return multiLine;
    }

    /**
     * Styling state read directly by the wrapping and drawing code of Text and written by
     * AttributeAnimator and the background download callback.
     */
    protected class Attributes implements Cloneable {
        protected int fontSize = DensityUtil.dpToPx(36);
        protected Typeface typeface = Typeface.SANS_SERIF;
        protected int gravity = Gravity.CENTER;
        protected int textColor = 0xFF000000;
        protected ColorDrawable backgroundDrawable = new ColorDrawable(0xB0FFFFFF);
        protected TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
        protected boolean singleLine;
        protected int padding = 0;
        /**
         * Held as a string; AttributeAnimator sets it to the animation's end color.
         */
        protected String backgroundColor = "#FFFFFFFF";
        protected Drawable backgroundImage = null;
        // Whether the solid color background is used; false means the background image is used
        public boolean useColorBackground = true;

        @Override
        public Object clone() {
            return copy();
        }

        public Attributes() {
        }

        // The text view these attributes belong to
        Text getOwner() {
            return Text.this;
        }

        /**
         * Copies field by field into a new instance. The drawables and typeface are shared
         * references, and useColorBackground keeps its default of true.
         */
        public Attributes copy() {
            try {
                super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            Attributes attributes = new Attributes();
            attributes.fontSize = this.fontSize;
            attributes.typeface = this.typeface;
            attributes.gravity = this.gravity;
            attributes.textColor = this.textColor;
            attributes.backgroundColor = this.backgroundColor;
            attributes.backgroundDrawable = this.backgroundDrawable;
            attributes.ellipsize = this.ellipsize;
            attributes.singleLine = this.singleLine;
            attributes.padding = this.padding;
            attributes.backgroundImage = this.backgroundImage;
            return attributes;
        }
    }

    /**
     * Start/end pair for one animated attribute: the int fields serve padding, font size and text
     * color, and the string fields serve background color. The private constructor limits creation
     * to code inside Text.
     */
    static class FieldChangeValueRecord {
        int startValue = 0;
        int endValue = 0;
        String startColor = null;
        String endColor = null;

        private FieldChangeValueRecord() {
        }
    }

}
