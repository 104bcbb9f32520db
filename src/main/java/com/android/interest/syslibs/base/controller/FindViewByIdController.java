/*
 * Declares the typed view-lookup contract shared by the activity, dialog, fragment and view-holder
 * controllers in this package. Each method takes a layout id and returns the matching view as the
 * named type, or null when nothing with that id exists. The implementations shown here all
 * delegate to $View, which caches each found view per host.
 */
package com.android.interest.syslibs.base.controller;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.interest.syslibs.widget.LimitedEditText;
import com.android.interest.syslibs.widget.MarkGroup;
import com.android.interest.syslibs.widget.TitleEditText;
import com.android.interest.syslibs.widget.TitleHead;
import com.android.interest.syslibs.widget.TitleValueText;
import com.google.android.material.appbar.AppBarLayout;

public interface FindViewByIdController {

    @Nullable
    TextView $TextView(@IdRes int id);

    @Nullable
    ImageView $ImageView(@IdRes int id);

    @Nullable
    Button $Button(@IdRes int id);

    @Nullable
    ImageButton $ImageButton(@IdRes int id);

    /**
     * 可点击且触碰后透明度变化的按钮
     */
    @Nullable
    View $TouchableButton(@IdRes int id);

    @Nullable
    FrameLayout $FrameLayout(@IdRes int id);

    @Nullable
    LinearLayout $LinearLayout(@IdRes int id);

    @Nullable
    RelativeLayout $RelativeLayout(@IdRes int id);

    @Nullable
    RecyclerView $RecyclerView(@IdRes int id);

    @Nullable
    GridView $GridView(@IdRes int id);

    @Nullable
    ScrollView $ScrollView(@IdRes int id);

    @Nullable
    NestedScrollView $NestedScrollView(@IdRes int id);

    @Nullable
    ViewPager $ViewPager(@IdRes int id);

    @Nullable
    ViewPager2 $ViewPager2(@IdRes int id);

    /**
     * The caller chooses T through the assignment or the return type. The cast is unchecked, so a
     * wrong type fails with ClassCastException where the result is used, not inside the lookup.
     */
    @Nullable
    <T extends View> T $View(@IdRes int id);

    @Nullable
    EditText $EditText(@IdRes int id);

    @Nullable
    LimitedEditText $LimitedEditText(@IdRes int id);

    @Nullable
    CheckBox $CheckBox(@IdRes int id);

    @Nullable
    RadioGroup $RadioGroup(@IdRes int id);

    @Nullable
    RadioButton $RadioButton(@IdRes int id);

    @Nullable
    WebView $WebView(@IdRes int id);

    @Nullable
    ProgressBar $ProgressBar(@IdRes int id);

    @Nullable
    AppBarLayout $AppBarLayout(@IdRes int id);

    @Nullable
    TitleHead $TitleHead(@IdRes int id);

    @Nullable
    TitleEditText $TitleEditText(int id);

    @Nullable
    TitleValueText $TitleValueText(@IdRes int id);

    @Nullable
    MarkGroup $MarkGroup(@IdRes int id);

    @Nullable
    Switch $Switch(@IdRes int id);

}
