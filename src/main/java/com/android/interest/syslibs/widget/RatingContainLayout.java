/*
 * Builds a fixed row of five star ImageViews, tagged 0 to 4, and keeps the highest selected star's
 * index in selectIndex. A tap lights every star up to the tapped one. If the tapped star is
 * already the highest lit star, the selection instead steps back by one. Each change goes to the
 * listener as a zero-based index, and getRating turns that index into a count from 0 to 5.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.AndroidUtil;

/**
 * Description: 评分星星，星星个数无法进行配置，只是5个
 */
public class RatingContainLayout extends LinearLayout {

    /**
     * Zero-based index of the highest lit star; -1 means none is lit, so getRating returns 0.
     */
    private int selectIndex = -1;
    private SelectIndexListener listener;
    @DrawableRes
    private int mSelectDrawable = R.drawable.ic_cm_star3;
    @DrawableRes
    private int mNormalDrawable = R.drawable.ic_cm_star1;
    private int margin = 0;


    public interface SelectIndexListener {
        void select(int index);
    }

    public RatingContainLayout(Context context) {
        super(context);
        initView(context, null, 0);

    }

    public RatingContainLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);

    }

    public RatingContainLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    /**
     * Reports horizontal to callers of getOrientation whatever orientation was set on the layout.
     */
    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Any attribute that is absent keeps the default star drawable or the default margin
            // dimension.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingLayout, defStyle, 0);
            mSelectDrawable = typedArray.getResourceId(R.styleable.RatingLayout_rating_drawable_select, R.drawable.ic_cm_star3);
            mNormalDrawable = typedArray.getResourceId(R.styleable.RatingLayout_rating_drawable_normal, R.drawable.ic_cm_star1);
            margin = (int) typedArray.getDimension(R.styleable.RatingLayout_rating_drawable_margin, AndroidUtil.getDimen(context, R.dimen.qb_px_36));
        }
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            // The tag holds the star's position, and the click handler and the selection loop
            // compare against it.
            imageView.setTag(i);
            imageView.setImageResource(mNormalDrawable);
            imageView.setOnClickListener(v -> {
                int tag = (int) imageView.getTag();
                // Tapping the current top star unlights only that star. With stars 0 to 2 lit,
                // tapping star 2 leaves 0 and 1 lit, reports 1, and getRating becomes 2. Tapping
                // star 0 when it is the only lit star reports -1.
                if (tag == selectIndex) {
                    imageView.setImageResource(mNormalDrawable);
                    if (listener != null) {
                        listener.select(tag - 1);
                    }
                    selectIndex = tag - 1;
                } else {
                    // Otherwise every star whose tag is at or below the tapped one is lit and the
                    // rest are dimmed, so tapping star 3 lights four stars and reports 3.
                    final int childCount = getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View view = getChildAt(j);
                        if (view instanceof ImageView) {
                            ImageView imageView1 = (ImageView) view;
                            int t = (int) getChildAt(j).getTag();
                            if (t <= tag) {
                                imageView1.setImageResource(mSelectDrawable);
                            } else {
                                imageView1.setImageResource(mNormalDrawable);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.select(tag);
                    }
                    selectIndex = tag;
                }

            });
            addView(imageView);
            // addView without parameters gives the child default LinearLayout parameters, which
            // are then set to a square of one dimension with the configured end margin, the last
            // star included.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = AndroidUtil.getDimen(context, R.dimen.qb_px_30);
            layoutParams.height = AndroidUtil.getDimen(context, R.dimen.qb_px_30);
            layoutParams.setMarginEnd(margin);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public int getRating() {
        return selectIndex + 1;
    }

    public void setListener(SelectIndexListener listener) {
        this.listener = listener;
    }
}
