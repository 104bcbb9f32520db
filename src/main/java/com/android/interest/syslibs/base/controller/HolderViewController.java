/*
 * Gives a RecyclerView view holder typed, cached lookup of the child views inside its itemView.
 * $View reads a SparseArray keyed by id and, on a miss, searches itemView and stores only views
 * that were found; the typed getters cast that result. A holder keeps the same itemView when
 * RecyclerView recycles and rebinds it, so cached children stay valid for the holder's life and
 * repeated binds reach them without another tree search. No method clears the cache; it goes away
 * with the holder.
 */
package com.android.interest.syslibs.base.controller;

import android.util.SparseArray;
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

import com.android.interest.syslibs.utils.ButtonClickUtil;
import com.android.interest.syslibs.widget.LimitedEditText;
import com.android.interest.syslibs.widget.MarkGroup;
import com.android.interest.syslibs.widget.TitleEditText;
import com.android.interest.syslibs.widget.TitleHead;
import com.android.interest.syslibs.widget.TitleValueText;
import com.google.android.material.appbar.AppBarLayout;

public class HolderViewController extends RecyclerView.ViewHolder implements FindViewByIdController {

    //view集合
    private SparseArray<View> views = null;

    /**
     * RecyclerView.ViewHolder rejects a null itemView, so every holder built here has a view tree
     * to search.
     */
    public HolderViewController(View itemView){
        super(itemView);
    }

    /**
     * @return 获取view
     */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends View> T $View(int id){
        View view = null;
        if (views!=null) {
            view = views.get(id);
        }

        if (view==null) {
            if (itemView!=null) {
                // Only the itemView subtree is searched, so each holder finds the child in its own
                // row even though all rows share the same ids. Views in other rows or in the
                // RecyclerView's parent are never found from here.
                view = itemView.findViewById(id);// 得到View
            }
            // An id that is not in this row's layout is not stored, so it is searched again on
            // each call and every bind pays another tree walk for it.
            if (view != null) {
                if (views == null) {
                    views = new SparseArray<>();
                }
                views.put(id, view);// 保存View
            }
        }
        if (view == null) return null;
        // The unchecked cast leaves type checking to the callers; the typed getters cast
        // explicitly and throw ClassCastException if the id belongs to a different widget type.
        return (T) view;
    }

    @Nullable
    @Override
    public TextView $TextView(@IdRes int id) {
        // null passes through the cast, so a layout without this id gives null; the getters below
        // repeat this pattern.
        return (TextView) $View(id);
    }

    @Nullable
    @Override
    public ImageView $ImageView(@IdRes int id) {
        return (ImageView) $View(id);
    }

    @Nullable
    @Override
    public Button $Button(@IdRes int id) {
        return (Button) $View(id);
    }

    @Nullable
    @Override
    public ImageButton $ImageButton(@IdRes int id) {
        return (ImageButton) $View(id);
    }

    @Nullable
    @Override
    public FrameLayout $FrameLayout(@IdRes int id) {
        return (FrameLayout) $View(id);
    }

    @Nullable
    @Override
    public LinearLayout $LinearLayout(@IdRes int id) {
        return (LinearLayout) $View(id);
    }

    @Nullable
    @Override
    public RelativeLayout $RelativeLayout(@IdRes int id) {
        return (RelativeLayout) $View(id);
    }

    @Nullable
    @Override
    public RecyclerView $RecyclerView(@IdRes int id) {
        return (RecyclerView) $View(id);
    }

    @Nullable
    @Override
    public GridView $GridView(@IdRes int id) {
        return (GridView) $View(id);
    }

    @Nullable
    @Override
    public ScrollView $ScrollView(@IdRes int id) {
        return (ScrollView) $View(id);
    }

    @Nullable
    @Override
    public NestedScrollView $NestedScrollView(@IdRes int id) {
        return (NestedScrollView) $View(id);
    }

    @Nullable
    @Override
    public ViewPager $ViewPager(@IdRes int id) {
        return (ViewPager) $View(id);
    }

    @Nullable
    @Override
    public ViewPager2 $ViewPager2(@IdRes int id) {
        return (ViewPager2) $View(id);
    }

    @Nullable
    @Override
    public EditText $EditText(@IdRes int id) {
        return (EditText) $View(id);
    }

    @Nullable
    @Override
    public LimitedEditText $LimitedEditText(@IdRes int id) {
        return (LimitedEditText) $View(id);
    }

    @Nullable
    @Override
    public CheckBox $CheckBox(@IdRes int id) {
        return (CheckBox) $View(id);
    }

    @Nullable
    @Override
    public RadioGroup $RadioGroup(@IdRes int id) {
        return (RadioGroup) $View(id);
    }

    @Nullable
    @Override
    public RadioButton $RadioButton(@IdRes int id) {
        return (RadioButton) $View(id);
    }

    @Nullable
    @Override
    public WebView $WebView(@IdRes int id) {
        return (WebView) $View(id);
    }

    @Nullable
    @Override
    public ProgressBar $ProgressBar(@IdRes int id) {
        return (ProgressBar) $View(id);
    }

    @Nullable
    @Override
    public AppBarLayout $AppBarLayout(@IdRes int id) {
        return (AppBarLayout) $View(id);
    }

    @Nullable
    @Override
    public View $TouchableButton(@IdRes int id) {
        // Only the first call searches. The later ones are cache hits returning the same instance;
        // an id with no view gives null.
        if ($View(id) == null) return null;
        $View(id).setClickable(true);
        ButtonClickUtil.setAlphaChange($View(id));
        return $View(id);
    }

    @Nullable
    @Override
    public TitleHead $TitleHead(@IdRes int id) {
        return (TitleHead) $View(id);
    }

    @Nullable
    @Override
    public TitleEditText $TitleEditText(int id) {
        return (TitleEditText) $View(id);
    }

    @Nullable
    @Override
    public TitleValueText $TitleValueText(@IdRes int id) {
        return (TitleValueText) $View(id);
    }

    @Override
    public MarkGroup $MarkGroup(@IdRes int id) {
        return (MarkGroup) $View(id);
    }

    @Override
    public Switch $Switch(@IdRes int id) {
        return (Switch) $View(id);
    }
}
