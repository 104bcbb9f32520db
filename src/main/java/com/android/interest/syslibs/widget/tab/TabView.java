/*
 * Tab item view, inflated from a layout, holding an icon, a title, a number badge and a plain dot.
 * XML attributes supply the normal and selected icons, the title resource, colors, sizes and
 * flags. The constructor applies them, hides the badge and dot, and forces an initial setSelected
 * so the icon and title color match the starting state. A click reaches the registered listener
 * only while the tab is unselected, and selection changes only through setSelected, which the
 * click handler itself never calls.
 */
package com.android.interest.syslibs.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ButtonClickUtil;

public class TabView extends FrameLayout {
    private final ImageView tabIcon;
    private final TextView tabTitle;
    private final TextView tabDot;
    private final View tabDot2;
    private int icon;
    private int iconSelected;
    private String svgSelected;
    private int iconSize;
    private int title;
    private int titleColor;
    private int titleSelectedColor;
    private boolean showDot = false;
    private boolean selected = false;
    /**
     * Stays false until the first setSelected call, so the constructor's call applies the state
     * even when it equals the current value.
     */
    private boolean inited = false;
    private OnTabClickListener tabClickListener;
    /**
     * 0 means not started and 1 means started; loadSVG returns early when this is 1 or 2.
     */
    private int svgLoaded = 0;

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sy_layout_tab, this);

        tabIcon = findViewById(R.id.tabIcon);
        tabTitle = findViewById(R.id.tabTitle);
        tabDot = findViewById(R.id.tabDot);
        tabDot2 = findViewById(R.id.tabDot2);
        // -1 means the size attribute is absent; only a positive size overrides the layout's text
        // size.
        int tabTitleSize = -1;
        if (attrs != null) {
            TypedArray ta = null;
            try {
                // With no default style attribute the plain lookup is used; otherwise theme
                // defaults from defStyleAttr also apply.
                if (defStyleAttr == 0) {
                    ta = context.obtainStyledAttributes(attrs, R.styleable.TabView);
                } else {
                    ta = context.obtainStyledAttributes(attrs, R.styleable.TabView, defStyleAttr, 0);
                }

                this.icon = ta.getResourceId(R.styleable.TabView_TabIcon, 0);
                this.iconSelected = ta.getResourceId(R.styleable.TabView_TabIconSelected, 0);
                this.svgSelected = ta.getString(R.styleable.TabView_TabSvgSelected);
                this.iconSize = ta.getDimensionPixelSize(R.styleable.TabView_TabIconSize, 0);
                this.title = ta.getResourceId(R.styleable.TabView_TabTitle, 0);
                this.titleColor = ta.getColor(R.styleable.TabView_TabTitleColor, 0);
                this.titleSelectedColor = ta.getColor(R.styleable.TabView_TabTitleSelectedColor, 0);
                this.showDot = ta.getBoolean(R.styleable.TabView_TabShowDot, showDot);
                this.selected = ta.getBoolean(R.styleable.TabView_TabSelected, selected);
                tabTitleSize = ta.getDimensionPixelSize(R.styleable.TabView_TabTitleSize, tabTitleSize);
            } catch (Exception e) {
                // keep whatever attributes were read so far
            } finally {
                if(ta != null) {
                    ta.recycle();
                }
            }
        }

        ButtonClickUtil.setAlphaChange(this);
        setClickable(true);
        setOnClickListener(v -> {
            // An already selected tab ignores its own clicks, so tapping it again never notifies
            // the listener.
            if(this.selected){
                return;
            }
            if(this.tabClickListener!=null){
                this.tabClickListener.onTabClick(this);
            }
        });


        if (this.iconSize > 0) {
            // Only the height is forced; the width stays as the layout defines it.
            tabIcon.getLayoutParams().height = this.iconSize;
        }
        // A zero title resource hides the title entirely.
        tabTitle.setVisibility(this.title == 0 ? GONE : VISIBLE);
        if (this.title != 0) {
            tabTitle.setText(this.title);
        }
        if(tabTitleSize>0){
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTitleSize);
        }

        // A count of 0 hides both the badge and the dot at startup.
        showDot(0);
        setSelected(this.selected);
    }



    public void setTitle(String title){
        this.tabTitle.setText(title);
    }

    /**
     * With the showDot flag set, any positive count shows only the plain dot. Otherwise the badge
     * shows the number, capped: 5 shows "5" and 150 shows "99+". A zero or negative count hides
     * both.
     */
    public void showDot(int num){
        if(num>0) {
            if (showDot) {
                tabDot.setText("");
                tabDot.setVisibility(GONE);
                tabDot2.setVisibility(VISIBLE);
            }else {
                String numText = "";
                if(num > 0){

                    if(num > 99){
                        numText = "99+";
                    }else{
                        // Appending to the empty string turns the count into its decimal text.
                        numText = num + numText;
                    }
                }
                tabDot.setText(numText);
                tabDot.setVisibility(VISIBLE);
                tabDot2.setVisibility(GONE);
            }
        } else {
            tabDot.setVisibility(GONE);
            tabDot2.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // After the first call, a call that repeats the current state does nothing.
        if(this.inited && this.selected == selected){
            return;
        }
        this.inited = true;

        this.selected = selected;
        if(selected) {
            // Without a selected SVG string, the selected drawable resource is shown. With one,
            // the icon becomes INVISIBLE (keeping its space) and loadSVG is called.
            if(TextUtils.isEmpty(this.svgSelected)){
                tabIcon.setImageResource(this.iconSelected);
                tabIcon.setVisibility(VISIBLE);
            } else {
                tabIcon.setVisibility(INVISIBLE);

                loadSVG();

            }
        } else {
            // Unselecting shows the normal icon resource, whether or not an SVG string is set.
            tabIcon.setImageResource(this.icon);
            tabIcon.setVisibility(VISIBLE);
        }
        // A color attribute that was absent defaults to 0, which is fully transparent.
        tabTitle.setTextColor(selected?this.titleSelectedColor:this.titleColor);
    }

    /**
     * Marks the load as started on the first call; later calls return at once while the value is 1
     * or 2.
     */
    private void loadSVG() {
        if(this.svgLoaded == 1){
            return;
        } else if(this.svgLoaded == 2){
            return;
        } else {
            this.svgLoaded = 1;
        }

    }

    /**
     * Callback fired by the tab's click handler, and only while the tab is unselected.
     */
    public interface OnTabClickListener{

        void onTabClick(TabView tabView);
    }

    /**
     * Replaces any previous listener; passing null stops click notifications.
     */
    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
