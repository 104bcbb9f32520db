/*
 * Hides a TextView's text by making glyphs transparent or not drawing them, and paints bars of
 * hideColor across the middle of each line. Every setText path records the text in plainText, so
 * setHide can hide or reveal the last text. With includePunctuation the whole text gets one
 * transparent colour span and one line-background span. Otherwise each character gets its own
 * span, so punctuation can leave gaps between bars.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.AndroidUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that can cover its text with colored bars
 */
public class HideTextView extends AppCompatTextView {

    private int hideColor;
    private final Pattern pattern = Pattern.compile("\\p{P}");//标点符号
    /**
     * Whether punctuation is covered as well, default: true
     */
    private boolean includePunctuation = true;
    /**
     * The text as last set, without the covering spans.
     */
    private CharSequence plainText;

    public HideTextView(Context context) {
        this(context, null);
    }

    public HideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.HideTextView);
            hideColor = typedArray.getColor(R.styleable.HideTextView_hideColor, 0);
            // An unset attribute and an explicit 0 colour are both replaced by #F0F0F0.
            if (hideColor == 0) {
                hideColor = Color.parseColor("#F0F0F0");
            }
            includePunctuation =
                typedArray.getBoolean(R.styleable.HideTextView_includePunctuation, includePunctuation);
        } catch (Exception e) {

        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // TextView's other setText overloads end here, so this also receives the spanned text that
        // hide() sets.
        plainText = text;
    }

    /**
     * Re-applies hiding, or shows again, the text as last set.
     */
    public void setHide(boolean hide) {
        setText(plainText, hide);
    }

    public void setText(CharSequence text, boolean hide) {
        // Null or empty text skips hiding and is just set as is.
        if (hide && !TextUtils.isEmpty(text)) {
            hide(text);
            // This must follow hide(): hide's setText call overwrote plainText with the spanned
            // copy, and this line restores the unspanned original.
            plainText = text;
        } else {
            setText(text);
        }
    }

    private void hide(CharSequence text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int transparent = AndroidUtil.getColor(android.R.color.transparent);
        if (includePunctuation) {
            // Both spans cover 0..length, so one bar runs through the whole text and wraps with
            // it.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(transparent), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体透明
            spannableStringBuilder.setSpan(new LineBgSpan(hideColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableStringBuilder);
        } else {
            boolean pre = false;//前一个是否是标点符号
            for (int i = 0; i < text.length(); i++) {
                Matcher matcher = pattern.matcher(String.valueOf(text.charAt(i)));
                Object colored;
                // Example with "ab!?c": a, b, ? and c get bars, while ! becomes a transparent "，"
                // with no bar, leaving a gap; only the first character of a punctuation run is a
                // gap.
                if (matcher.matches()) {//如果是标点符号，显示透明符号，不显示背景
                    if (pre) {
                        colored = new BgSpan(hideColor);
                    } else {
                        colored = new ForegroundColorSpan(transparent);//字体透明
                        // Replacing one char with one char keeps indices aligned with the original
                        // text used for matching.
                        spannableStringBuilder.replace(i, i + 1, "，");
                    }
                    pre = true;
                } else {
                    pre = false;
                    colored = new BgSpan(hideColor);//设置背景
                }
                spannableStringBuilder.setSpan(colored, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableStringBuilder);
        }
    }

    public void setHideColor(int hideColor) {
        this.hideColor = hideColor;
    }

    public void setIncludePunctuation(boolean includePunctuation) {
        this.includePunctuation = includePunctuation;
    }

    class LineBgSpan implements LineBackgroundSpan {
        private final int halfSize;
        private final int backgroundColor;

        public LineBgSpan(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            // Half the bar height, taken from a dimension resource; the bar is twice this tall
            // around the line's vertical middle.
            this.halfSize = AndroidUtil.getDimen(R.dimen.qb_px_10);
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline,
            int bottom, CharSequence text, int start, int end, int lnum) {
            // Called once per line. The bar starts at the span's start offset on its first line,
            // ends at its end offset on its last line, and fills the given left..right on lines
            // between.
            Layout layout = getLayout();
            int firstLine = layout.getLineForOffset(start);
            int lastLine = layout.getLineForOffset(end);

            if (firstLine <= lnum && lnum <= lastLine) {
                if (firstLine == lnum) {
                    left = (int)layout.getPrimaryHorizontal(start);
                }
                if (lastLine == lnum) {
                    right = (int)layout.getPrimaryHorizontal(end);
                }
                // The paint is shared with text drawing, so its colour is restored after the bar.
                int color = p.getColor();
                p.setColor(backgroundColor);
                int medium = (int)((bottom + top) / 2f);
                c.drawRect(left, medium - halfSize, right, medium + halfSize, p);
                p.setColor(color);
            }
        }
    }

    /**
     * Replaces each covered character, so its glyph is never drawn; the slot keeps the character's
     * measured width and shows only the bar.
     */
    class BgSpan extends ReplacementSpan {

        private final int backgroundColor;
        private final int halfSize;

        public BgSpan(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            this.halfSize = AndroidUtil.getDimen(R.dimen.qb_px_10);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
            // Leaves fm untouched, so the line height is unchanged.
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
            int medium = (int)((bottom + top) / 2f);
            RectF rectF = new RectF(x, medium - halfSize, x + paint.measureText(text, start, end),
                medium + halfSize);
            paint.setColor(backgroundColor);
            canvas.drawRect(rectF, paint);
        }
    }
}
