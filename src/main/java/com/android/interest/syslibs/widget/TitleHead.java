/*
 * Builds a settings-style row: a title TextView takes all the free width, followed by a CardView
 * that holds a head image with a status label laid over it. The three-argument constructor reads
 * the styled attributes, fills in resource defaults for the title and both text sizes, and builds
 * the children. The shorter constructors delegate to it. The status label starts hidden and is
 * controlled through setStatusVisibility and setStatusText. setHead records the image source in a
 * field before passing it to ImageUtil.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ImageUtil;

public class TitleHead extends LinearLayout {

    /**
     * Holds the last value passed to setHead and is returned by getHead. It is never read back
     * from the image view.
     */
    private String head;
    private final TextView titleView;
    private final ImageView headView;
    private final TextView statusView;

    public TitleHead(Context context) {
        this(context, null);
    }

    public TitleHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String title = null;
        int textSize = 0;
        int textColor = 0;
        // Edge length of the square card in px. No default is applied below, so it stays 0 unless
        // headSize is set.
        int headSize = 0;
        // Corner radius in px for the card. The default 0 gives square corners.
        int radius = 0;
        String statusText = null;
        int statusTextSize = 0, statusTextColor = 0;
        Drawable statusBackground = null;
        Drawable headBackground = null;
        Drawable drawableLeft = null;
        int drawablePadding = 6;
        int iconTint = 0;

        if (attrs != null) {
            TypedArray typedArray = null;
            // If any read throws, the values read so far stay and the rest keep the defaults
            // above. finally recycles the array either way.
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleHead);
                title = typedArray.getString(R.styleable.TitleHead_android_title);
                textSize = typedArray.getDimensionPixelSize(R.styleable.TitleHead_android_textSize, textSize);
                textColor = typedArray.getColor(R.styleable.TitleHead_android_textColor, textColor);
                headSize = typedArray.getDimensionPixelSize(R.styleable.TitleHead_headSize, headSize);
                radius = typedArray.getDimensionPixelSize(R.styleable.TitleHead_android_radius, radius);
                statusText = typedArray.getString(R.styleable.TitleHead_statusText);
                statusTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleHead_statusTextSize, statusTextSize);
                statusTextColor = typedArray.getColor(R.styleable.TitleHead_statusTextColor, statusTextColor);
                statusBackground = typedArray.getDrawable(R.styleable.TitleHead_statusBackground);
                headBackground = typedArray.getDrawable(R.styleable.TitleHead_headBackground);
                iconTint = typedArray.getColor(R.styleable.TitleHead_iconTint, iconTint);
                drawableLeft = typedArray.getDrawable(R.styleable.TitleHead_android_drawableLeft);
                drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TitleHead_android_drawablePadding, drawablePadding);
            } catch (Exception e) {
                // fall back to the defaults for anything not read
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        // Only the title, the two text sizes and the title color get fallbacks. The status color,
        // both backgrounds and the radius keep whatever was read.
        if (title == null) {
            title = "";
        }
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
        }
        if (statusTextSize == 0) {
            statusTextSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_28);
        }
        if (textColor == 0) {
            textColor = context.getResources().getColor(R.color.sy_w_text_dark);
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (drawableLeft != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            // Bounds are set explicitly because setCompoundDrawables uses the drawable's current
            // bounds.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            if (iconTint != Color.TRANSPARENT) {
                drawableLeft.setTint(iconTint);
            }
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        }
        // Zero width with weight 1 makes the title fill the space left after the card, which
        // pushes the card to the right end of the row.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        addView(titleView, lp);

        CardView cardView = new CardView(context);
        // With a transparent background and no elevation, the card draws no fill or shadow of its
        // own and acts only as the frame around the head.
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setRadius(radius);
        cardView.setCardElevation(0);
        addView(cardView, new FrameLayout.LayoutParams(headSize, headSize));

        headView = new ImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Null when headBackground is not set, leaving the image view without a background.
        headView.setBackground(headBackground);
        cardView.addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        statusView = new TextView(context);
        statusView.setText(statusText);
        statusView.setTextColor(statusTextColor);
        statusView.setBackground(statusBackground);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        // Added after the head image at the same size, so when visible it is drawn on top of the
        // image inside the card.
        cardView.addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Marks the whole row clickable before the listener is attached.
        setClickable(true);
        super.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * An overload taking a resource id. It sets the head image's background, not the row's, unlike
     * View.setBackground(Drawable).
     */
    public void setBackground(int res) {
        headView.setBackgroundResource(res);
    }

    public void setHead(String head) {
        // The source is stored first, then passed with the image view to ImageUtil.display.
        this.head = head;
        ImageUtil.display(headView, head);
    }

    public String getHead() {
        return this.head;
    }

    public void setStatusVisibility(int visibility) {
        // Takes a View visibility constant. The label starts as GONE.
        statusView.setVisibility(visibility);
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }
}
