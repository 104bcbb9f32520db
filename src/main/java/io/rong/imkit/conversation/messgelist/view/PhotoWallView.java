/*
 * Lays out up to nine photo cells for one chat message as a fixed-size mosaic whose arrangement
 * depends on how many items are bound. bind rebuilds the child PhotoItemViews from the item list,
 * choosing which corners of each cell are rounded so that the corners of the whole wall get
 * rounded, then requests layout. onMeasure and onLayout both switch on the child count to matching
 * helpers: uniform two- or three-column grids for 2, 4, 6 and 9 items, and mixed rows for 3, 5, 7
 * and 8. Each measure helper and its layout partner recompute the same dp sizes on their own, so
 * they must be changed together. Clicks forward the tapped index and the stored item list to one
 * optional listener.
 */
package io.rong.imkit.conversation.messgelist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.conversation.messgelist.viewmodel.PhotoWallItemModel;
import io.rong.imkit.model.UiMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that sizes and places its children itself; child order matters, since each index
 * maps to a fixed slot of the chosen arrangement.
 */
public class PhotoWallView extends ViewGroup {

    /**
     * Cap applied in bind; items beyond the ninth are dropped, and every measure and layout branch
     * assumes at most this many children.
     */
    static final int MAX_COUNT = 9;
    public static final String LOCK = "1";
    public static final String NORMAL = "2";
    public static final String DESTROY = "3";
    /**
     * Gap between neighbouring cells, converted once from one unit through PhotoItemView.dp and
     * reused by every size and offset calculation below.
     */
    private final int spacing;
    /**
     * Holds the capped copy of the bound items; the same list instance is handed to the click
     * listener and is cleared and refilled on each later bind.
     */
    private final List<PhotoWallItemModel> items = new ArrayList<>();
    /**
     * Read when a cell is clicked rather than when it is bound, so a listener set after bind still
     * receives clicks.
     */
    private OnPhotoClickListener listener;

    public PhotoWallView(Context context) {
        super(context);
        spacing = PhotoItemView.dp(context, 1);
        // Children are not clipped to their own bounds when drawn, so cell content may draw past
        // its cell edge.
        setClipChildren(false);
    }

    /**
     * Rebuilds the wall from scratch: old child views and items are discarded first, so calling
     * bind twice never leaves stale cells. A null list yields no children, which onMeasure turns
     * into a 0x0 size.
     */
    public void bind(UiMessage uiMessage, List<PhotoWallItemModel> items) {
        removeAllViews();
        this.items.clear();
        if (items != null) {
            // With 12 items, max is 9 and only indexes 0 to 8 are kept.
            int max = Math.min(MAX_COUNT, items.size());
            this.items.addAll(items.subList(0, max));
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Copied into an effectively final local so the click lambda captures this cell's
            // index rather than the changing loop variable.
            int position = i;
            // Passes the size of the incoming list, not the capped one; the parameter is non-null
            // here because the loop only runs when items were copied. A list longer than nine
            // lands in the last branch of getRoundedCorners, the nine-cell pattern.
            boolean[] isRadius = getRoundedCorners(items.size(), i);
            // The four flags are passed in the array's order: topLeft, bottomLeft, topRight,
            // bottomRight.
            PhotoItemView photoItemView =
                    new PhotoItemView(
                            getContext(),
                            uiMessage,
                            i,
                            isRadius[0],
                            isRadius[1],
                            isRadius[2],
                            isRadius[3]);
            // Each cell is bound to the item at its own index, so cell order equals list order.
            photoItemView.bind(this.items.get(i));
            photoItemView.setOnClickListener(
                    v -> {
                        if (listener != null) {
                            // Delivers the cell's index together with the whole stored list, so
                            // the listener can resolve the tapped item among its siblings.
                            listener.onClick(position, this.items);
                        }
                    });
            // Added in index order, so getChildAt(i) in the measure and layout helpers returns
            // cell i.
            addView(photoItemView);
        }
        // The child count changed, so the next measure pass must pick a new arrangement.
        requestLayout();
    }

    /**
     * Returns, for cell i of a wall with count cells, which of its corners coincide with a corner
     * of the whole wall; the index pattern follows the placement onLayout uses for that count. For
     * count 4, a 2x2 grid, cell 0 gets topLeft, 1 topRight, 2 bottomLeft and 3 bottomRight.
     */
    private boolean[] getRoundedCorners(int count, int i) {
        boolean[] mIsRadius =
                new boolean[] {
                    false, false, false, false
                }; // topLeft, bottomLeft, topRight, bottomRight
        // Two side-by-side cells: the left cell rounds both left corners, the right cell both
        // right corners.
        if (count == 2) {
            if (i == 0) {
                mIsRadius[0] = true;
                mIsRadius[1] = true;
            } else {
                mIsRadius[2] = true;
                mIsRadius[3] = true;
            }
        } else if (count == 3) {
            if (i == 0) {
                mIsRadius[0] = true;
                mIsRadius[1] = true;
            } else if (i == 1) {
                mIsRadius[2] = true;
            } else {
                mIsRadius[3] = true;
            }
        } else if (count == 4) {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 1) {
                mIsRadius[2] = true;
            } else if (i == 2) {
                mIsRadius[1] = true;
            } else {
                mIsRadius[3] = true;
            }
        } else if (count == 5) {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 1) {
                mIsRadius[2] = true;
            } else if (i == 2) {
                mIsRadius[1] = true;
            } else if (i == 4) {
                mIsRadius[3] = true;
            }
        } else if (count == 6) {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 2) {
                mIsRadius[2] = true;
            } else if (i == 3) {
                mIsRadius[1] = true;
            } else if (i == 5) {
                mIsRadius[3] = true;
            }
        } else if (count == 7) {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 1) {
                mIsRadius[2] = true;
            } else if (i == 4) {
                mIsRadius[1] = true;
            } else if (i == 6) {
                mIsRadius[3] = true;
            }
        } else if (count == 8) {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 1) {
                mIsRadius[2] = true;
            } else if (i == 5) {
                mIsRadius[1] = true;
            } else if (i == 7) {
                mIsRadius[3] = true;
            }
        } else {
            if (i == 0) {
                mIsRadius[0] = true;
            } else if (i == 2) {
                mIsRadius[2] = true;
            } else if (i == 6) {
                mIsRadius[1] = true;
            } else if (i == 8) {
                mIsRadius[3] = true;
            }
        }
        return mIsRadius;
    }

    /**
     * May be set before or after bind; passing null silences clicks.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses a size from the child count, with the same count-to-arrangement mapping as onLayout.
     * Grid branches ignore the parent's measure specs and report their exact grid size, while the
     * mixed arrangements pass their size through resolveSize; children are always measured at
     * EXACTLY their slot size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();
        // Zero or one child gives a 0x0 wall; no child is measured in this case.
        if (count == 0 || count == 1) {
            setMeasuredDimension(0, 0);
        } else if (count == 2 || count == 4) {
            measureGrid2Media(getContext(), count);
        } else if (count == 3) {
            measureThreeMedia(getContext(), widthMeasureSpec, heightMeasureSpec);
        } else if (count == 5) {
            measureFiveMedia(getContext(), widthMeasureSpec, heightMeasureSpec);
        } else if (count == 7) {
            measureSevenMedia(getContext(), widthMeasureSpec, heightMeasureSpec);
        } else if (count == 8) {
            measureEightMedia(getContext(), widthMeasureSpec, heightMeasureSpec);
        } else {
            measureGrid3Media(getContext(), count);
        }
    }

    /**
     * Uniform two-column grid for two or four cells. With W and H the cell size from dp(context,
     * 114) and dp(context, 150) and s the spacing, four cells give column 2 and row 2, so the wall
     * is 2W + s wide and 2H + s high; two cells give one row, 2W + s by H.
     */
    private void measureGrid2Media(Context context, int count) {
        int width = PhotoItemView.dp(context, 114);
        int height = PhotoItemView.dp(context, 150);
        int column = getColumn(count);
        int totalWidth = column * width + spacing * (column - 1);
        int row = getRow(count, column);
        int totalHeight = row * height + spacing * (row - 1);
        setMeasuredDimension(totalWidth, totalHeight);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Uniform three-column grid for six or nine cells, each dp(context, 76) by dp(context, 98).
     * Nine cells give three rows, so the wall is 3W + 2s by 3H + 2s; six cells give two rows and a
     * height of 2H + s.
     */
    private void measureGrid3Media(Context context, int count) {
        int width = PhotoItemView.dp(context, 76);
        int height = PhotoItemView.dp(context, 98);
        int column = getColumn(count);
        int totalWidth = column * width + spacing * (column - 1);
        int row = getRow(count, column);
        int totalHeight = row * height + spacing * (row - 1);
        setMeasuredDimension(totalWidth, totalHeight);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * One tall cell on the left beside two stacked cells on the right. Width is the left cell plus
     * one gap plus the right column; height takes whichever column is taller, comparing the left
     * cell with two right cells and the gap between them.
     */
    private void measureThreeMedia(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        int leftWidth = PhotoItemView.dp(context, 150);
        int leftHeight = PhotoItemView.dp(context, 196);
        int rightWidth = PhotoItemView.dp(context, 79);
        int rightHeight = PhotoItemView.dp(context, 98);

        int threeAdjustedWidth = leftWidth + spacing + rightWidth;
        int threeAdjustedHeight = Math.max(leftHeight, rightHeight * 2 + spacing);
        // resolveSize keeps the desired size under an UNSPECIFIED spec, uses the spec size under
        // EXACTLY, and takes the smaller of the two under AT_MOST; the children below keep their
        // fixed sizes either way.
        setMeasuredDimension(
                resolveSize(threeAdjustedWidth, widthMeasureSpec),
                resolveSize(threeAdjustedHeight, heightMeasureSpec));
        // Child index decides the slot: 0 is the tall left cell, 1 and 2 the upper and lower right
        // cells, matching layoutThreeMedia.
        View left = getChildAt(0);
        left.measure(
                MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(leftHeight, MeasureSpec.EXACTLY));
        View rightTop = getChildAt(1);
        rightTop.measure(
                MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rightHeight, MeasureSpec.EXACTLY));
        View rightBottom = getChildAt(2);
        rightBottom.measure(
                MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rightHeight, MeasureSpec.EXACTLY));
    }

    /**
     * A row of two wide cells over a row of three narrow cells. Width is the wider row, two wide
     * cells plus one gap against three narrow cells plus two gaps; height stacks the two rows with
     * one gap between.
     */
    private void measureFiveMedia(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 152);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 98);
        int fiveAdjustedWidth = Math.max(twoWidth * 2 + spacing, threeWidth * 3 + spacing * 2);
        int fiveAdjustedHeight = twoHeight + spacing + threeHeight;
        setMeasuredDimension(
                resolveSize(fiveAdjustedWidth, widthMeasureSpec),
                resolveSize(fiveAdjustedHeight, heightMeasureSpec));
        // Indexes 0 and 1 fill the top row, 2 to 4 the bottom row; these sizes must stay equal to
        // those layoutFiveMedia recomputes, where wide cells are dp(context, 152) high rather than
        // the 150 used by the two-column grid.
        View twoLeft = getChildAt(0);
        twoLeft.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View twoRight = getChildAt(1);
        twoRight.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View threeLeft = getChildAt(2);
        threeLeft.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeMiddle = getChildAt(3);
        threeMiddle.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeRight = getChildAt(4);
        threeRight.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Two rows of two wide cells above one row of three narrow cells; the height sums both wide
     * rows, the narrow row and the two gaps between the three rows.
     */
    private void measureSevenMedia(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 151);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 98);
        int sevenAdjustedWidth = Math.max(twoWidth * 2 + spacing, threeWidth * 3 + spacing * 2);
        int sevenAdjustedHeight = twoHeight * 2 + spacing * 2 + threeHeight;
        setMeasuredDimension(
                resolveSize(sevenAdjustedWidth, widthMeasureSpec),
                resolveSize(sevenAdjustedHeight, heightMeasureSpec));
        // Indexes 0 to 3 fill the 2x2 block in row order and 4 to 6 the bottom row, matching
        // layoutSevenMedia.
        View twoLeftTop = getChildAt(0);
        twoLeftTop.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View twoRightTop = getChildAt(1);
        twoRightTop.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View twoLeftBottom = getChildAt(2);
        twoLeftBottom.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View twoRightBottom = getChildAt(3);
        twoRightBottom.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View threeLeft = getChildAt(4);
        threeLeft.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeMiddle = getChildAt(5);
        threeMiddle.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeRight = getChildAt(6);
        threeRight.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
    }

    /**
     * One row of two wide cells above two rows of three narrow cells; narrow cells here are
     * dp(context, 99) high, one unit taller than in the other arrangements, and the height sums
     * three rows and two gaps.
     */
    private void measureEightMedia(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 152);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 99);
        int eightAdjustedWidth = Math.max(twoWidth * 2 + spacing, threeWidth * 3 + spacing * 2);
        int eightAdjustedHeight = twoHeight + spacing + threeHeight + spacing + threeHeight;
        setMeasuredDimension(
                resolveSize(eightAdjustedWidth, widthMeasureSpec),
                resolveSize(eightAdjustedHeight, heightMeasureSpec));
        // Indexes 0 and 1 fill the top row, 2 to 4 the middle row and 5 to 7 the bottom row,
        // matching layoutEightMedia.
        View twoLeftTop = getChildAt(0);
        twoLeftTop.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View twoRightTop = getChildAt(1);
        twoRightTop.measure(
                MeasureSpec.makeMeasureSpec(twoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(twoHeight, MeasureSpec.EXACTLY));
        View threeLeftTop = getChildAt(2);
        threeLeftTop.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeMiddleTop = getChildAt(3);
        threeMiddleTop.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeRightTop = getChildAt(4);
        threeRightTop.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeLeftBottom = getChildAt(5);
        threeLeftBottom.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeMiddleBottom = getChildAt(6);
        threeMiddleBottom.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
        View threeRightBottom = getChildAt(7);
        threeRightBottom.measure(
                MeasureSpec.makeMeasureSpec(threeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(threeHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Places children with the same count-to-arrangement mapping as onMeasure, at coordinates
     * measured from this view's own top-left corner with no padding offset. column is computed for
     * every count but only the two uniform grid branches use it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int column = getColumn(count);
        if (count == 2 || count == 4) {
            layoutGrid2Media(getContext(), count, column);
        } else if (count == 3) {
            layoutThreeMedia(getContext());
        } else if (count == 5) {
            layoutFiveMedia(getContext());
        } else if (count == 7) {
            layoutSevenMedia(getContext());
        } else if (count == 8) {
            layoutEightMedia(getContext());
        } else {
            // Also reached with zero children, where the loop does nothing, and with a single
            // child, which is placed in the first three-column slot.
            layoutGrid3Media(getContext(), count, column);
        }
    }

    /**
     * Fills cells row by row: for i = 3 with column 2, row is 1 and col is 1, so the cell starts
     * at W + s across and H + s down.
     */
    private void layoutGrid2Media(Context context, int count, int column) {
        int width = PhotoItemView.dp(context, 114);
        int height = PhotoItemView.dp(context, 150);
        for (int i = 0; i < count; i++) {
            int row = i / column;
            int col = i % column;
            int left = col * (width + spacing);
            int top = row * (height + spacing);
            View child = getChildAt(i);
            child.layout(left, top, left + width, top + height);
        }
    }

    /**
     * Same row-major placement over three columns: for i = 5, row is 1 and col is 2, so the cell
     * starts at 2(W + s) across and H + s down.
     */
    private void layoutGrid3Media(Context context, int count, int column) {
        int width = PhotoItemView.dp(context, 76);
        int height = PhotoItemView.dp(context, 98);
        for (int i = 0; i < count; i++) {
            int row = i / column;
            int col = i % column;
            int left = col * (width + spacing);
            int top = row * (height + spacing);
            View child = getChildAt(i);
            child.layout(left, top, left + width, top + height);
        }
    }

    /**
     * The right column starts one gap after the tall left cell, and its lower cell starts one gap
     * below the upper one, matching the height measureThreeMedia reserves.
     */
    private void layoutThreeMedia(Context context) {
        int leftWidth = PhotoItemView.dp(context, 150);
        int leftHeight = PhotoItemView.dp(context, 196);
        int rightWidth = PhotoItemView.dp(context, 79);
        int rightHeight = PhotoItemView.dp(context, 98);
        int threeRight = leftWidth + spacing;
        int threeBottom = rightHeight + spacing;
        View left = getChildAt(0);
        left.layout(0, 0, leftWidth, leftHeight);
        View top = getChildAt(1);
        top.layout(threeRight, 0, threeRight + rightWidth, rightHeight);
        View bottom = getChildAt(2);
        bottom.layout(
                threeRight, threeBottom, threeRight + rightWidth, threeBottom + rightHeight);
    }

    /**
     * threeMiddle and threeRight are the left edges of the second and third narrow cells, each one
     * cell width plus one gap further along; the narrow row starts one gap below the wide row.
     */
    private void layoutFiveMedia(Context context) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 152);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 98);
        int twoRight = twoWidth + spacing;
        int threeBottom = twoHeight + spacing;
        int threeMiddle = threeWidth + spacing;
        int threeRight = threeWidth * 2 + spacing * 2;
        View twoLeft = getChildAt(0);
        twoLeft.layout(0, 0, twoWidth, twoHeight);
        View twoRightChild = getChildAt(1);
        twoRightChild.layout(twoRight, 0, twoRight + twoWidth, twoHeight);
        View threeLeft = getChildAt(2);
        threeLeft.layout(
                0, threeBottom, threeWidth, threeBottom + threeHeight);
        View threeMiddleChild = getChildAt(3);
        threeMiddleChild.layout(
                threeMiddle,
                threeBottom,
                threeMiddle + threeWidth,
                threeBottom + threeHeight);
        View threeRightChild = getChildAt(4);
        threeRightChild.layout(
                threeRight,
                threeBottom,
                threeRight + threeWidth,
                threeBottom + threeHeight);
    }

    /**
     * twoBottom is the top of the second wide row; threeBottom adds a second wide row and gap, so
     * the narrow row starts at 2 × twoHeight + 2 × spacing, the same total measureSevenMedia
     * reserves above it.
     */
    private void layoutSevenMedia(Context context) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 151);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 98);
        int twoRight = twoWidth + spacing;
        int twoBottom = twoHeight + spacing;
        int threeBottom = twoBottom + twoHeight + spacing;
        int threeMiddle = threeWidth + spacing;
        int threeRight = threeWidth * 2 + spacing * 2;
        View twoLeftTop = getChildAt(0);
        twoLeftTop.layout(0, 0, twoWidth, twoHeight);
        View twoRightTop = getChildAt(1);
        twoRightTop.layout(twoRight, 0, twoRight + twoWidth, twoHeight);
        View twoLeftBottom = getChildAt(2);
        twoLeftBottom.layout(
                0, twoBottom, twoWidth, twoBottom + twoHeight);
        View twoRightBottom = getChildAt(3);
        twoRightBottom.layout(
                twoRight, twoBottom, twoRight + twoWidth, twoBottom + twoHeight);
        View threeLeftBottom = getChildAt(4);
        threeLeftBottom.layout(
                0, threeBottom, threeWidth, threeBottom + threeHeight);
        View threeMiddleBottom = getChildAt(5);
        threeMiddleBottom.layout(
                threeMiddle,
                threeBottom,
                threeMiddle + threeWidth,
                threeBottom + threeHeight);
        View threeRightBottom = getChildAt(6);
        threeRightBottom.layout(
                threeRight,
                threeBottom,
                threeRight + threeWidth,
                threeBottom + threeHeight);
    }

    /**
     * The first narrow row starts at twoBottom, one gap under the wide row, and threeBottom adds
     * one narrow row and another gap for the second narrow row.
     */
    private void layoutEightMedia(Context context) {
        int twoWidth = PhotoItemView.dp(context, 114);
        int twoHeight = PhotoItemView.dp(context, 152);
        int threeWidth = PhotoItemView.dp(context, 76);
        int threeHeight = PhotoItemView.dp(context, 99);
        int twoRight = twoWidth + spacing;
        int twoBottom = twoHeight + spacing;
        int threeBottom = twoHeight + threeHeight + spacing * 2;
        int threeMiddle = threeWidth + spacing;
        int threeRight = threeWidth * 2 + spacing * 2;
        View twoLeftTop = getChildAt(0);
        twoLeftTop.layout(0, 0, twoWidth, twoHeight);
        View twoRightTop = getChildAt(1);
        twoRightTop.layout(twoRight, 0, twoRight + twoWidth, twoHeight);
        View threeLeftTop = getChildAt(2);
        threeLeftTop.layout(
                0, twoBottom, threeWidth, twoBottom + threeHeight);
        View threeMiddleTop = getChildAt(3);
        threeMiddleTop.layout(
                threeMiddle,
                twoBottom,
                threeMiddle + threeWidth,
                twoBottom + threeHeight);
        View threeRightTop = getChildAt(4);
        threeRightTop.layout(
                threeRight,
                twoBottom,
                threeRight + threeWidth,
                twoBottom + threeHeight);
        View threeLeftBottom = getChildAt(5);
        threeLeftBottom.layout(
                0, threeBottom, threeWidth, threeBottom + threeHeight);
        View threeMiddleBottom = getChildAt(6);
        threeMiddleBottom.layout(
                threeMiddle,
                threeBottom,
                threeMiddle + threeWidth,
                threeBottom + threeHeight);
        View threeRightBottom = getChildAt(7);
        threeRightBottom.layout(
                threeRight,
                threeBottom,
                threeRight + threeWidth,
                threeBottom + threeHeight);
    }

    /**
     * Two columns for two to four children, three for every other count, including 0 and 1.
     */
    private int getColumn(int count) {
        return (count == 2 || count == 3 || count == 4) ? 2 : 3;
    }

    /**
     * Ceiling division of count by column: 9 children over 3 columns give (9 + 2) / 3 = 3 rows, 4
     * over 2 give 5 / 2 = 2, and 0 gives 0.
     */
    private int getRow(int count, int column) {
        return (count + column - 1) / column;
    }

    /**
     * Callback for a tap on one cell; position indexes into items, the capped list of at most nine
     * entries.
     */
    public interface OnPhotoClickListener {

        void onClick(int position, List<PhotoWallItemModel> items);
    }
}
