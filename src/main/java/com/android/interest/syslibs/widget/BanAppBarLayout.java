/*
 * Lets code switch the first child of this app bar between collapsing on scroll and staying fixed.
 * setCanScroll stores the flag and rewrites that child's scroll flags. canScroll only reports the
 * stored flag, which starts true even though no flags are applied until setCanScroll runs.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public class BanAppBarLayout extends AppBarLayout {

    private boolean canScroll = true;

    public BanAppBarLayout(Context context) {
        this(context, null);
    }

    public BanAppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BanAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set whether the view can drop down, default: true
     */
    public void setCanScroll(boolean canScroll) {
        // The view needs at least one child, and that child must use AppBarLayout.LayoutParams or
        // the cast below fails.
        this.canScroll = canScroll;
        //获取AppBarLayout的第一个子view
        View mAppBarChildAt = getChildAt(0);
        //获得子view的LayoutParams属性
        LayoutParams mAppBarParams = (LayoutParams)mAppBarChildAt.getLayoutParams();
        if (canScroll){
            //设置值为3. 即 TYPE_SCROLL和TYPE_EXIT_UNTIL_COLLAPSED（滑动折叠）悬停挤压
            mAppBarParams.setScrollFlags(LayoutParams.SCROLL_FLAG_SCROLL | LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mAppBarChildAt.setLayoutParams(mAppBarParams);//修改后重新设置属性才会有作用
        }else {
            //设置值为０. 即TYPE_NONE(不随着滑动而滚动)
            mAppBarParams.setScrollFlags(0);
            mAppBarChildAt.setLayoutParams(mAppBarParams);
        }
    }

    public boolean canScroll() {
        return canScroll;
    }

}
