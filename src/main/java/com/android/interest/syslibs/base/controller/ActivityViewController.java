/*
 * Gives an activity typed, cached access to its views by id. Each lookup goes through $View, which
 * reads a SparseArray keyed by id, falls back to the platform search on a miss and stores only
 * views that were found, so an absent id is searched again on every call. findViewById is routed
 * through the same cache, so framework-style lookups also read and fill it. The typed getters are
 * thin wrappers over $View, and onDestroy drops the cache when the activity ends.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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

public class ActivityViewController extends AppCompatActivity implements FindViewByIdController {

    //view集合
    private SparseArray<View> views = null;

    /**
     * The field is cleared and then nulled so the map no longer holds the destroyed activity's
     * views; a later $View call starts a new cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (views!=null && views.size()>0) {
            views.clear();
        }
        views = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T $View(int id) {
        View view = null;
        if (views!=null) {
            // SparseArray.get returns null for an id that was never stored, so an uncached id and
            // a not-yet-created map take the same search path below.
            view = views.get(id);
        }

        if(view ==null){
            // super is required here: this class overrides findViewById to call $View, so an
            // unqualified call would recurse without end.
            view = super.findViewById(id);
            if (view != null) {
                // The map is created lazily on the first successful find, which also rebuilds it
                // after onDestroy has set it to null.
                if (views == null) {
                    views = new SparseArray<>();
                }
                views.put(id, view);
            }
        }

        if (view == null) return null;
        // The cast is unchecked because T is erased; a mismatch surfaces as ClassCastException
        // where the caller's type is applied. For example, $TextView on an id that holds an
        // ImageView fails at $TextView's return.
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends View> T findViewById(int id) {
        // Returning $View here makes every findViewById on this activity, including calls from
        // subclasses, read and fill the same cache.
        return $View(id);
    }

    @Override
    public TextView $TextView(int id) {
        // T is inferred as TextView from the return type, so the checked cast happens at this
        // return and a null result passes through; the other typed getters below work the same
        // way.
        return $View(id);
    }

    @Override
    public ImageView $ImageView(int id) {
        return $View(id);
    }

    @Override
    public Button $Button(int id) {
        return $View(id);
    }

    @Override
    public ImageButton $ImageButton(int id) {
        return $View(id);
    }

    @Override
    public FrameLayout $FrameLayout(int id) {
        return $View(id);
    }

    @Override
    public LinearLayout $LinearLayout(int id) {
        return $View(id);
    }

    @Override
    public RelativeLayout $RelativeLayout(int id) {
        return $View(id);
    }

    @Override
    public RecyclerView $RecyclerView(int id) {
        return $View(id);
    }

    @Override
    public GridView $GridView(int id) {
        return $View(id);
    }

    @Override
    public ScrollView $ScrollView(int id) {
        return $View(id);
    }

    @Override
    public NestedScrollView $NestedScrollView(int id) {
        return $View(id);
    }

    @Override
    public ViewPager $ViewPager(int id) {
        return $View(id);
    }

    @Override
    public ViewPager2 $ViewPager2(int id) {
        return $View(id);
    }

    @Override
    public EditText $EditText(int id) {
        return $View(id);
    }

    @Override
    public LimitedEditText $LimitedEditText(int id) {
        return $View(id);
    }

    @Override
    public CheckBox $CheckBox(int id) {
        return $View(id);
    }

    @Override
    public RadioGroup $RadioGroup(int id) {
        return $View(id);
    }

    @Override
    public RadioButton $RadioButton(int id) {
        return $View(id);
    }

    @Override
    public WebView $WebView(int id) {
        return $View(id);
    }

    @Override
    public ProgressBar $ProgressBar(int id) {
        return $View(id);
    }

    @Override
    public AppBarLayout $AppBarLayout(int id) {
        return $View(id);
    }

    /**
     * Only the first $View call searches. The others are cache hits and return the same
     * instance; an id with no view gives null.
     */
    @Override
    public View $TouchableButton(int id) {
        if ($View(id) == null) return null;
        $View(id).setClickable(true);
        ButtonClickUtil.setAlphaChange($View(id));
        return $View(id);
    }

    @Override
    public TitleHead $TitleHead(int id) {
        return $View(id);
    }

    @Override
    public TitleEditText $TitleEditText(int id) {
        return $View(id);
    }

    @Override
    public TitleValueText $TitleValueText(int id) {
        return $View(id);
    }

    @Override
    public MarkGroup $MarkGroup(int id) {
        return $View(id);
    }

    @Override
    public Switch $Switch(int id) {
        return $View(id);
    }
}
