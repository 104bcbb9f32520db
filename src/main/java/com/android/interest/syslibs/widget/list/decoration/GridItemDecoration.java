package com.android.interest.syslibs.widget.list.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;

/**
 * Adds spacing around grid cells. Only GridLayoutManager and StaggeredGridLayoutManager are
 * accepted, and column and row are derived from the adapter position.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    protected int mSpace;
    private int mEdgeHorizontal;
    private int mEdgeVertical;

    /**
     * The Context constructors take dimension resource ids, not pixels. They are converted with
     * getDimensionPixelOffset, which truncates to whole pixels.
     */
    public GridItemDecoration(Context context, int space) {
        this(context.getResources().getDimensionPixelOffset(space), 0);
    }

    public GridItemDecoration(int space) {
        this( space, 0);
    }


    public GridItemDecoration(Context context, int space,int edge) {
        this(context.getResources().getDimensionPixelOffset(space),
                context.getResources().getDimensionPixelOffset(edge));
    }


    public GridItemDecoration(int space,int edge) {
        this(space, edge, edge);
    }


    public GridItemDecoration(Context context, int space, int edgeHorizontal, int edgeVertical) {
        this(context.getResources().getDimensionPixelOffset(space),
                context.getResources().getDimensionPixelOffset(edgeHorizontal),
                context.getResources().getDimensionPixelOffset(edgeVertical));
    }


    /**
     * Only the edges are clamped to 0. The space is stored as given.
     */
    public GridItemDecoration(int space, int edgeHorizontal, int edgeVertical) {
        mSpace = space;
        mEdgeHorizontal = edgeHorizontal;
        mEdgeVertical = edgeVertical;
        if (mEdgeHorizontal < 0) {
            mEdgeHorizontal = 0;
        }
        if (mEdgeVertical < 0) {
            mEdgeVertical = 0;
        }
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //parent 在这就是recyclerView
        int spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = layoutManager.getSpanCount();            //列的个数
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            spanCount = layoutManager.getSpanCount();            //列的个数
        } else {
            // Any other layout manager, such as LinearLayoutManager, fails here on the first item
            // measured.
            throw new IllegalArgumentException("This LayoutManager is not supported.");
        }
        final int position = parent.getChildLayoutPosition(view);  //item的位置
        int itemCount = parent.getAdapter().getItemCount();
        // Subtracts exactly one for the load-more row, so that row is excluded from totalRow and
        // gets no offsets below.
        if (parent.getAdapter() instanceof BaseQuickAdapter && ((BaseQuickAdapter) parent.getAdapter()).getLoadingItemCount() > 0) {
            itemCount--;
        }
        //view is last  can not more LoadMore
        if (position >= itemCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int columnIndex = position % spanCount;  //项目的列
        int rowIndex = position / spanCount;    //项目的行
        // This is the row count rounded up. 7 items in 3 columns gives 3 rows, and 6 items gives
        // 2.
        int totalRow = itemCount % spanCount > 0 ? itemCount / spanCount + 1 : itemCount / spanCount;

        // 思路：主要是计算每个item的左右偏移，常规距离，除掉边界距离后，根据位置适当分配

        //分配左右偏移
        if (columnIndex == 0) {//第一列，左edge
            outRect.left = mEdgeHorizontal;  //第一列左边设置edge宽度值
        } else {
            // Each column's left plus its neighbour's right always adds up to mSpace, and every
            // cell gives up (2 * edge + (spanCount - 1) * mSpace) / spanCount. With 3 columns,
            // mSpace 30 and no edge, that is 20: column 1 gets left 10 and right 10, and column 2
            // gets left 20. Gaps are 20+10 and 10+20, both 30, while every cell keeps equal width.
            outRect.left = mEdgeHorizontal + columnIndex * mSpace
                    - columnIndex * (2 * mEdgeHorizontal + (spanCount - 1) * mSpace) / spanCount;//不是第一列的，按列分配间距
        }
        if (columnIndex == spanCount - 1) {//最后一列
            outRect.right = mEdgeHorizontal;//最后一列的距离右边为edge宽度值
        } else {
            // With 3 columns, mSpace 30 and no edge, column 0 gets right 20, paired with column 1's
            // left 10.
            outRect.right = (columnIndex + 1) * (2 * mEdgeHorizontal + (spanCount - 1) * mSpace) / spanCount
                    - mEdgeHorizontal - columnIndex * mSpace;
        }

        //分配顶部偏移
        if (rowIndex == 0) {//第一行
            outRect.top = mEdgeVertical;//第一行上侧设置为edgeVertical
        } else {
            // Inner rows get no top offset, because the row above already adds mSpace at its
            // bottom. The vertical gap is therefore mSpace, not double it.
            outRect.top = 0;
        }

        //分配底部偏移
        if (rowIndex == totalRow - 1) {             //最后一行
            outRect.bottom = mEdgeVertical;//最后一行下侧设置为edgeVertical
        } else {
            outRect.bottom = mSpace;//其余行下侧设置为间距
        }

    }
}
