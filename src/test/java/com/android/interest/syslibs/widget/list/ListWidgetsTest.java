/*
 * Robolectric tests for the list widgets: the adapter's load-more footer, the carousel with its
 * dots, grid spacing, the empty view and horizontal over-scroll. Rows binds each string into one
 * label, so a test only has to supply data. row looks views up by adapter position through the
 * layout manager, so each test idles the main looper after changing data, letting layout run
 * before views are read.
 */
package com.android.interest.syslibs.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.helper.overscroll.OverScrollDecoratorHelper;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.android.interest.syslibs.widget.list.decoration.GridItemDecoration;
import com.android.interest.syslibs.widget.list.empty.SimplePrivatePhotoEmptyView;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ListWidgetsTest extends AppTest {
    private AppCompatActivity host;

    @Before
    public void openHost() {
        host = open(AppCompatActivity.class);
    }

    /**
     * Advances the paused main looper clock, running posted layout passes, load-more callbacks and
     * animations.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A caller's adapter: rows of a label showing the item's text. */
    static class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(RecyclerView list) {
            super(list, R.layout.item_looking_for_layout);
            list.setAdapter(this);
        }

        @Override
        protected void convertData(BaseViewHolder holder, String item, int position, boolean isScrolling) {
            holder.$TextView(R.id.tv_looking_for).setText(item);
        }
    }

    /**
     * Returns null for a position that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void loadMoreRowAsksForTheNextPageRetriesAfterAFailureAndShowsTheEnd() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        Rows adapter = new Rows(list);
        int[] asked = {0};
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        // With load-more enabled, two items put the footer at position 2, and binding it asks for
        // the next page once.
        adapter.setData(List.of("a", "b"));
        idle(10);
        assertEquals(1, asked[0]);
        assertTrue(row(list, 2).findViewById(R.id.id_loading_view).isShown());

        // After a failure, the footer shows its fail view; clicking it asks for the page again,
        // bringing the count to 2.
        adapter.loadMoreFail();
        idle(10);
        View failed = row(list, 2).findViewById(R.id.id_load_fail_view);
        assertTrue(failed.isShown());
        failed.performClick();
        idle(10);
        assertEquals(2, asked[0]);

        // "c" takes position 2 and pushes the footer to 3. With false, the end view stays shown,
        // as asserted, and no further page is asked for.
        adapter.addData(List.of("c"));
        adapter.loadMoreEnd(false);
        idle(10);
        assertEquals("c", ((TextView) row(list, 2).findViewById(R.id.tv_looking_for)).getText().toString());
        assertTrue(row(list, 3).findViewById(R.id.id_load_end_view).isShown());
        assertEquals(2, asked[0]);
    }

    @Test
    public void carouselShowsItsPagesWithDotsAndMovesOnByItself() {
        CarouselRecyclerView carousel = new CarouselRecyclerView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.carousel, "true")
                .addAttribute(R.attr.dotSelected, "@drawable/unread_msg_oval_bg")
                .addAttribute(R.attr.dotNormal, "@drawable/sy_w_icon_arrow_right")
                .build());
        host.setContentView(carousel, new LinearLayout.LayoutParams(300, 200));
        List<String> clicked = new ArrayList<>();
        // The callback receives the clicked item, which the test casts to ICarousel.
        carousel.setCallback(item -> clicked.add(((CarouselRecyclerView.ICarousel) item).getTitle()));
        carousel.setData(List.of(new CarouselRecyclerView.CarouselLocalItem("", "Unlimited chats", "Talk all day"),
                new CarouselRecyclerView.CarouselLocalItem("", "See who likes you", "Every like")));
        idle(700);
        // Child 0 is the page list and child 1 the dot row, with one dot per item.
        RecyclerView pages = (RecyclerView) carousel.getChildAt(0);
        LinearLayout dots = (LinearLayout) carousel.getChildAt(1);
        assertTrue(pages.isShown());
        assertEquals(2, dots.getChildCount());
        View first = pages.getChildAt(0);
        assertEquals("Unlimited chats", ((TextView) first.findViewById(R.id.tv_vip_title)).getText().toString());
        first.performClick();
        assertEquals(List.of("Unlimited chats"), clicked);

        carousel.play();
        idle(5000);
        // The position is taken modulo 2, so a position past the item count still maps to one of
        // the two items; here it is the second item, whose dot shows the selected drawable.
        int shown = ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals(1, shown % 2);
        assertEquals(R.drawable.unread_msg_oval_bg, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        // an empty refresh empties it
        carousel.setData(List.of());
        idle(10);
        assertEquals(0, pages.getChildCount());
    }

    @Test
    public void carouselWithoutDotsShowsItsPagesAndTakesAnEmptyList() {
        CarouselRecyclerView carousel = new CarouselRecyclerView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.carousel, "true")
                .build());
        host.setContentView(carousel, new LinearLayout.LayoutParams(300, 200));
        carousel.setData(List.of(new CarouselRecyclerView.CarouselLocalItem("", "Unlimited chats", "Talk all day"),
                new CarouselRecyclerView.CarouselLocalItem("", "See who likes you", "Every like")));
        carousel.play();
        idle(700);
        RecyclerView pages = (RecyclerView) carousel.getChildAt(0);
        assertTrue(pages.isShown());
        assertEquals("Unlimited chats", ((TextView) pages.getChildAt(0).findViewById(R.id.tv_vip_title)).getText().toString());

        // Playing with no data neither fails nor brings pages back, even after 5 s.
        carousel.setData(List.of());
        carousel.play();
        idle(5000);
        assertEquals(0, pages.getChildCount());
    }

    @Test
    public void gridSpacingSplitsTheGapBetweenColumnsAndEdges() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 3));
        // Read from the asserted insets: 12 px is the outer edge and the gap between columns, and
        // 30 px is the gap below each row.
        list.addItemDecoration(new GridItemDecoration(30, 12));
        Rows adapter = new Rows(list);
        host.setContentView(list);
        adapter.setData(List.of("a", "b", "c", "d"));
        idle(10);
        Rect[] offsets = new Rect[4];
        for (int i = 0; i < 4; i++) {
            offsets[i] = new Rect();
            // getDecoratedBoundsWithMargins returns the view plus its decoration; subtracting the
            // view's edges leaves each side's inset.
            list.getDecoratedBoundsWithMargins(row(list, i), offsets[i]);
            View v = row(list, i);
            offsets[i].set(v.getLeft() - offsets[i].left, v.getTop() - offsets[i].top,
                    offsets[i].right - v.getRight(), offsets[i].bottom - v.getBottom());
        }
        // each cell gives up the same width: (2 * 12 + 2 * 30) / 3 = 28
        assertEquals(new Rect(12, 12, 16, 30), offsets[0]);
        // Left and right insets sum to 28 in every column, and neighbours share a 12 px gap: 16 +
        // 14 = 30 and 14 + 16 = 30, which the test treats as split between adjacent cells.
        assertEquals(new Rect(14, 12, 14, 30), offsets[1]);
        assertEquals(new Rect(16, 12, 12, 30), offsets[2]);
        // The fourth item starts the last row: top 0 because the row above already supplies the 30
        // px gap, and bottom 12 as the outer edge.
        assertEquals(new Rect(12, 0, 16, 12), offsets[3]);
    }

    @Test
    public void privatePhotoEmptyViewShowsItsLabelInItsColour() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        Rows adapter = new Rows(list);
        // With empty data, the empty view occupies position 0 and its label takes the given colour
        // resource.
        adapter.setEmptyView(new SimplePrivatePhotoEmptyView("No photos yet", 0, R.color.sy_w_main));
        host.setContentView(list);
        adapter.setData(List.of());
        idle(10);
        TextView label = row(list, 0).findViewById(R.id.id_label);
        assertEquals("No photos yet", label.getText().toString());
        assertEquals(host.getColor(R.color.sy_w_main), label.getCurrentTextColor());
    }

    private static void drag(View view, int action, float x) {
        // Every drag is at y = 10, so only x changes.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void overScrolledListFollowsTheFingerPastItsEdgeAndSpringsBack() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        new Rows(list).setData(List.of("a", "b"));
        // Over-scroll is set up after the adapter, so the two rows already fill the list when
        // dragging starts.
        OverScrollDecoratorHelper.setUpOverScroll(list, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        host.setContentView(list);
        idle(10);

        // Dragging right from 50 to 130 past the start edge translates the list, and the test
        // expects 40 px of translation.
        drag(list, MotionEvent.ACTION_DOWN, 50);
        drag(list, MotionEvent.ACTION_MOVE, 90);
        drag(list, MotionEvent.ACTION_MOVE, 130);
        assertEquals(40f, list.getTranslationX(), 0.01);
        drag(list, MotionEvent.ACTION_UP, 130);
        // 500 ms lets the spring-back animation return the translation to 0.
        idle(500);
        assertEquals(0f, list.getTranslationX(), 0.01);
    }
}
