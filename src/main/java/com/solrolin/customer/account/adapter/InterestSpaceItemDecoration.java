/*
 * Adds a top and right gap to each RecyclerView item, using the pixel sizes given to the
 * constructor or, where they are zero, a dimension resource.
 */
package com.solrolin.customer.account.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolin.customer.R;

public class InterestSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing = 0;
    private int rightSpacing = 0;

    public InterestSpaceItemDecoration() {}

    public InterestSpaceItemDecoration(int topSpacing, int rightSpacing) {
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int default_space =
                parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_10);

        // A zero spacing, from the no-argument constructor or passed explicitly, is replaced by
        // the resource value and stored in the field, so later calls reuse it.
        if (topSpacing == 0) {
            topSpacing = default_space;
        }

        if (rightSpacing == 0){
            rightSpacing = default_space;
        }

        outRect.right = rightSpacing;
        outRect.top = topSpacing;
    }

}
