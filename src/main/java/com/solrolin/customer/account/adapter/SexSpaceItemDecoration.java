/*
 * Gives each RecyclerView item the same top and right gap, read from a dimension resource on each
 * offset call, with no constructor settings and no zero-value fallback.
 */
package com.solrolin.customer.account.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolin.customer.R;

public class SexSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int space =
                parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_16);

        outRect.top = space;
        outRect.right = space;

    }

}
