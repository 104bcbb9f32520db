/*
 * A card that pages horizontally through ICarousel items, one page at a time, with an optional row
 * of indicator dots and optional automatic advancing. setData fills the dots and the adapter,
 * scrolls to the start index and shows the list 600 ms later. When a scroll settles on a new page,
 * the scroll listener stores it in oldPosition, marks its dot and calls play. play posts a
 * runnable that scrolls to oldPosition + 1 after 4 s, so each settle queues the next step. Touch
 * down, detaching from the window and setData cancel that post; touch up or cancel and attaching
 * start it again.
 */
package com.android.interest.syslibs.widget.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;
import com.android.interest.syslibs.widget.list.nested.NestedFrameLayout;

import java.util.List;

/**
 * 自动轮播
 * <p>
 * 需要自己的item继承自 {@link ICarousel }
 * <p>
 * 布局 id : iv_vip_tip,tv_vip_title,tv_vip_content
 */
public class CarouselRecyclerView extends CardView {
    /**
     * The horizontal list that shows the pages; pagerSnapHelper makes it stop on one page at a
     * time.
     */
    private final RecyclerView mViewPager;
    /**
     * Built only when both dotSelected and dotNormal are set; while null, every dot step is
     * skipped.
     */
    private LinearLayout mDotLayout;//小圆点容器
    private final PagerSnapHelper pagerSnapHelper;
    /**
     * Shared by the adapter, the scroll listener, play and stop; null until setData, and play and
     * stop return at once while it is null.
     */
    private List<? extends ICarousel> data = null;
    /**
     * Adapter position of the current page, -1 for none; play advances from it and the scroll
     * listener compares against it to detect a new page.
     */
    private int oldPosition = -1;//一次page选中,不再更新
    /**
     * In pixels; getDotView uses it for each dot's width, height and side margins.
     */
    private int dotSize = 16;//小圆点的大小
    private int dotSelected = 0, dotNormal = 0;//选中、未选中小圆点的样式
    /* 是否自动滚动 */
    private boolean carousel = false;
    /* 滚动持续时长 */
    private final long pagerScrollDuration = 800;
    private Callback callback;
    /**
     * Created once by play; it reads oldPosition when it runs, so it always advances from the
     * latest page.
     */
    private Runnable runnable = null;
    /**
     * When false, the list sits in a NoScrollableHost and no pause-on-touch listener is attached.
     */
    private boolean touchable = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public CarouselRecyclerView(Context context) {
        this(context, null);
    }

    public CarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean nested = false;
        int dotLayoutBg = 0;
        int dotLayoutHeight = 0;
        if (attrs != null) {
            TypedArray typedArray = null;
            // An exception while reading attributes is ignored, and the fields not yet read keep
            // their defaults.
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.CarouselViewPager2);
                carousel = typedArray.getBoolean(R.styleable.CarouselViewPager2_carousel, false);
                nested = typedArray.getBoolean(R.styleable.CarouselViewPager2_nested, false);
                dotLayoutBg = typedArray.getResourceId(R.styleable.CarouselViewPager2_dotLayoutBg, 0);
                dotLayoutHeight = typedArray.getDimensionPixelOffset(R.styleable.CarouselViewPager2_dotLayoutHeight, 0);
                dotSize = typedArray.getDimensionPixelOffset(R.styleable.CarouselViewPager2_dotSize, dotSize);
                dotSelected = typedArray.getResourceId(R.styleable.CarouselViewPager2_dotSelected, 0);
                dotNormal = typedArray.getResourceId(R.styleable.CarouselViewPager2_dotNormal, 0);
                touchable = typedArray.getBoolean(R.styleable.CarouselViewPager2_touchable, true);
            } catch (Exception ignore) {
            } finally {
                // Recycled in finally so the TypedArray is released even if reading fails.
                if (typedArray != null) typedArray.recycle();
            }
        }

        mViewPager = new RecyclerView(context);
        mViewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mViewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mViewPager.addOnScrollListener(new ViewPagerScrollListener());
        mViewPager.setItemViewCacheSize(3);
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mViewPager);
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept hidden until setData's delayed show runs.
        mViewPager.setVisibility(INVISIBLE);

        if (touchable) {
            // Pauses auto-advance while a finger is down; nested mode also wraps the list in a
            // NestedFrameLayout.
            mViewPager.setOnTouchListener(new ViewPagerTouchListener());
            if (nested) {
                NestedFrameLayout nestedFrameLayout = new NestedFrameLayout(context);
                nestedFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                nestedFrameLayout.addView(mViewPager);
                addView(nestedFrameLayout);
            } else
                addView(mViewPager);
        } else {
            NoScrollableHost noScrollableHost = new NoScrollableHost(context);
            noScrollableHost.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            noScrollableHost.addView(mViewPager);
            addView(noScrollableHost);
        }
        // The dot bar exists only when both dot drawables are given.
        if (dotSelected != 0 && dotNormal != 0) {
            mDotLayout = new LinearLayout(context);
            mDotLayout.setBackgroundResource(dotLayoutBg);
            mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
            mDotLayout.setGravity(Gravity.CENTER);
            // A height of 0 means the attribute was absent, so the bar wraps its dots.
            if (dotLayoutHeight == 0) dotLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dotLayoutHeight);
            layoutParams.gravity = Gravity.BOTTOM;
            mDotLayout.setLayoutParams(layoutParams);
            mDotLayout.setVisibility(GONE);
            addView(mDotLayout);
        }
        if (mDotLayout != null) {
            // The bar ends up INVISIBLE, keeping its space, until setData chooses VISIBLE or GONE.
            mDotLayout.setVisibility(INVISIBLE);
        }
    }

    /* 触摸监听：控制自动轮播 */
    private class ViewPagerTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                stop();
            else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                play();
            // Returning false leaves the gesture to the list; this listener only pauses and
            // resumes.
            return false;
        }
    }

    private class ViewPagerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    if (pagerSnapHelper != null) {
                        int position = -1;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        View snapView = pagerSnapHelper.findSnapView(layoutManager);
                        if (snapView != null)
                            position = layoutManager.getPosition(snapView);

                        // Example with 3 items: settling on 5 after 4 sets oldPosition to 5, marks
                        // dot 5 % 3 = 2 and restarts the timer; settling again on 5 does nothing.
                        boolean pageSelected = newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != position;
                        if (pageSelected) {
                            oldPosition = position;
                            // The modulo turns an adapter position, which can go far past the list
                            // size, into a dot index.
                            setItemSelected(position % data.size());
                            play();
                        }
                    }
                }
            }
        }
    }

    /**
     * 将指定位置的项目设置为所选项
     * 表现在小圆点上...
     */
    private void setItemSelected(int position) {
        // Without a dot bar there is nothing to mark; otherwise only the child at position gets
        // dotSelected.
        if (mDotLayout == null){
            return;
        }
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            if (i == position) {
                if (dotSelected == 0) mDotLayout.getChildAt(i).setBackgroundColor(Color.BLACK);
                else mDotLayout.getChildAt(i).setBackgroundResource(dotSelected);
            } else {
                if (dotNormal == 0) mDotLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
                else mDotLayout.getChildAt(i).setBackgroundResource(dotNormal);
            }
        }
    }

    private class ProxyLinearLayoutManager extends LinearLayoutManager {
        public ProxyLinearLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    // A fixed 531 ms, whatever the distance dx.
                    return 531;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    private class CarouselAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());

        @Override
        public int getItemCount() {
            // Example: with carousel on, 3 items report Integer.MAX_VALUE so paging never reaches
            // an end, while 1 item reports 1; with carousel off, 3 items report 3.
            if (data == null) return 0;
            if (!carousel) return data.size();
            if (data.size() <= 1) return data.size();
            return Integer.MAX_VALUE;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the list, so each page keeps the layout's full width.
            View viewRoot = mLayoutInflater.inflate(R.layout.item_vip_pager_layout, parent, false);
            return new BaseViewHolder(viewRoot);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            ImageView imageView = holder.$ImageView(R.id.iv_vip_tip);

            TextView title = holder.$TextView(R.id.tv_vip_title);
            TextView tvContent = holder.$TextView(R.id.tv_vip_content);
            // Maps the adapter position back into the list, e.g. position 7 with 3 items binds
            // item 1.
            int index = position % data.size();
            ICarousel item = data.get(index);
            title.setText(item.getTitle());
            tvContent.setText(item.getContent());
            try {
                // If the first load throws, a second load with false is tried; if that throws too,
                // the image view is left as it is.
                ImageUtil.display(imageView, item.getImage());
            } catch (Exception e) {
                try {
                    ImageUtil.display(imageView, item.getImage(), false);
                } catch (Exception exception) {
                    //empty
                }
            }
            // The click listener is set only if a callback exists when the page is bound; Callback
            // is used raw, so the item is passed without a type check.
            if (callback != null) {
                holder.setOnRootClickListener(false, v -> CarouselRecyclerView.this.callback.onItemClick(item));
            }
        }
    }

    /**
     * 构造小圆点view
     */
    private View getDotView() {
        View dotView = new View(getContext());
        // Each dot starts in the normal style; setItemSelected then marks one.
        dotView.setBackgroundResource(dotNormal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // Margins equal to dotSize on both sides give each dot three dotSizes of width.
        layoutParams.leftMargin = layoutParams.rightMargin = dotSize;
        dotView.setLayoutParams(layoutParams);
        return dotView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void scrollToPosition(int position) {
        // Setting oldPosition first makes the next auto-advance go to position + 1.
        oldPosition = position;
        mViewPager.scrollToPosition(position);
    }

    public void setData(List<? extends ICarousel> data) {
        setData(data, 0);
    }

    public void setData(List<? extends ICarousel> data, int initIndex) {
        // Cancels any pending advance before the list is replaced; play is not called again here.
        stop();
        // initIndex is an adapter position and also, taken modulo the list size, the first dot to
        // mark.
        oldPosition = initIndex;
        if (mDotLayout != null) {
            mDotLayout.removeAllViews();
            // For a null or empty list the dots and the pages are cleared, oldPosition is reset to
            // -1, and the method returns before the scroll and the delayed show.
            if (data == null || data.size() <= 0) {
                mDotLayout.setVisibility(GONE);
                this.data = data;
                if (mViewPager.getAdapter() != null) {
                    oldPosition = -1;
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
                return;
            } else if (data.size() > 1) {
                mDotLayout.setVisibility(VISIBLE);
                // One dot per item, only when there are at least two.
                for (int i = 0; i < data.size(); i++)
                    mDotLayout.addView(getDotView());
            } else {
                // A single item shows no dots.
                mDotLayout.setVisibility(GONE);
            }
        }
        // The adapter is created on the first setData and reused afterwards.
        if (mViewPager.getAdapter() == null)
            mViewPager.setAdapter(new CarouselRecyclerView.CarouselAdapter());
        this.data = data;
        mViewPager.getAdapter().notifyDataSetChanged();
        // Because oldPosition already equals the target, settling there does not count as a new
        // page.
        mViewPager.smoothScrollToPosition(oldPosition);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list, and the dot bar when one exists, are shown together 600 ms later.
                if (mViewPager != null) {
                    mViewPager.setVisibility(VISIBLE);
                    if (mDotLayout != null) mDotLayout.setVisibility(VISIBLE);
                }
            }
        }, 600);
        // Without a dot bar there is nothing to mark, and the list may be empty.
        if (mDotLayout != null) setItemSelected(oldPosition % data.size());
    }

    public interface ICarousel {
        String getImage();

        String getTitle();

        String getContent();
    }

    /**
     * 开始、恢复滚动; 只有一个item时取消滚动
     */
    public void play() {
        if (data == null) return;
        // Auto-advance is off, or there is only one item: the pending post is cancelled and the
        // runnable dropped.
        if ((!carousel) || data == null || data.size() == 1) {
            stop();
            runnable = null;
        } else {
            if (runnable == null)
                runnable = () -> mViewPager.smoothScrollToPosition(oldPosition + 1);
            // Removing the earlier post first keeps at most one advance pending; e.g. with
            // oldPosition 7 the list scrolls to 8 four seconds later.
            stop();
            // The handler is null while detached; onAttachedToWindow calls play again.
            if (getHandler() != null){
                getHandler().postDelayed(runnable, 1000 * 4);
            }
        }
    }

    /**
     * 停止滚动
     */
    public void stop() {
        if (data == null) return;
        // Removes the pending advance; oldPosition and the runnable are kept, so play resumes from
        // the same page.
        if (runnable != null && getHandler() != null)
            getHandler().removeCallbacks(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-advance once a handler is available.
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending advance so no scroll is posted while detached.
        stop();
    }

    /**
     * The type argument is not checked, because the adapter calls it through a raw reference.
     */
    public interface Callback<T extends ICarousel> {

        void onItemClick(T item);
    }

    public static class CarouselLocalItem implements CarouselRecyclerView.ICarousel {

        private final String iconRes;
        private final String title;
        private final String content;

        public CarouselLocalItem(String iconRes, String title, String content) {
            this.iconRes = iconRes;
            this.title = title;
            this.content = content;
        }

        @Override
        public String getImage() {
            // Concatenating with an empty string turns a null iconRes into the text "null".
            return iconRes + "";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }
    }

}
