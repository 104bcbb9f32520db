/*
 * Robolectric tests that build the library's widgets inside a host activity and drive them with
 * attribute sets, clicks, synthetic touches and main-looper clock advances. Most assertions reach
 * into a widget by child index, so they depend on each widget's child order. Before every test,
 * openHost opens a fresh activity; show replaces its content with a new root and idles the looper,
 * so layout has already run when positions and sizes are read. Gesture tests advance the paused
 * looper between events, so velocity tracking, scrollers and animations see real elapsed time.
 */
package com.android.interest.syslibs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.scale.ScaleCoordinatorLayout;
import com.android.interest.syslibs.widget.span.IconTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class WidgetsTest extends AppTest {
    /**
     * Recreated before every test, so no view or listener carries over between tests.
     */
    private AppCompatActivity host;

    @Before
    public void openHost() {
        host = open(AppCompatActivity.class);
    }

    /**
     * Replaces the activity's whole content, so only the last view shown stays attached; the idle
     * call runs the pending measure and layout passes that getLeft and getHeight depend on.
     */
    private void show(View view, int width, int height) {
        FrameLayout root = new FrameLayout(host);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        host.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the face's first child is the TextView that holds its value.
     */
    private static String text(FrameLayout layer) {
        return ((TextView) layer.getChildAt(0)).getText().toString();
    }

    @Test
    public void flipClockFlipsToTheNextValue() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "20px")
                .addAttribute(android.R.attr.textColor, "#FF0000")
                .build();
        // The text size and colour from the attribute set must reach the faces: "20px" becomes a
        // 20f text size and "#FF0000" an opaque red.
        FlipClockView clock = new FlipClockView(host, attrs);
        List<Boolean> ticks = new ArrayList<>();
        // The ticks list shows the listener is called with true when a flip starts and false when
        // it ends; setting the value on the first call gives the flip a next value of "2" to land
        // on.
        clock.setFlipListener(first -> {
            ticks.add(first);
            if (first) clock.setValue("1", "2");
        });
        show(clock, 100, 100);
        // Child 1 is read as the front face that shows the current value.
        FrameLayout front = (FrameLayout) clock.getChildAt(1);
        assertEquals("1", text(front));
        assertEquals(20f, ((TextView) front.getChildAt(0)).getTextSize(), 0.01);
        assertEquals(0xFFFF0000, ((TextView) front.getChildAt(0)).getCurrentTextColor());

        clock.play();
        assertTrue(clock.isFlipping());
        // 1100 ms is enough for the flip to finish, after which exactly one start report and one
        // end report have been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(clock.isFlipping());
        assertEquals(List.of(true, false), ticks);
        assertEquals("2", text((FrameLayout) clock.getChildAt(1)));
    }

    /**
     * Builds a row with an 80 px piece at child 0, full-width content at child 1 and an 80 px
     * Delete menu at child 2. onFinishInflate is called by hand because no inflater runs here, and
     * right swipe is enabled so a leftward drag can reveal the Delete menu.
     */
    private SwipeMenuLayout swipeRow() {
        SwipeMenuLayout row = new SwipeMenuLayout(host);
        row.addView(new View(host), new ViewGroup.LayoutParams(80, 60));
        TextView content = new TextView(host);
        content.setText("content");
        row.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        TextView delete = new TextView(host);
        delete.setText("Delete");
        row.addView(delete, new ViewGroup.LayoutParams(80, 60));
        row.onFinishInflate();
        row.setEnableRightSwipe(true);
        return row;
    }

    /**
     * Every event is at y = 30, inside the 60 px row; the clock only moves when a caller idles the
     * looper between touches.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 30, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sixty 16 ms frames, roughly a second, with computeScroll called each frame because nothing
     * draws under Robolectric to step the scroller.
     */
    private static void settle(SwipeMenuLayout row) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            row.computeScroll();
        }
    }

    @Test
    public void swipeMenuOpensOnADragAndClosesOnATapOrWhenAnotherOpens() {
        SwipeMenuLayout row = swipeRow();
        SwipeMenuLayout other = swipeRow();
        // Two rows in one list, so the test can check that opening one row closes the other.
        android.widget.LinearLayout list = new android.widget.LinearLayout(host);
        list.setOrientation(android.widget.LinearLayout.VERTICAL);
        list.addView(row, new ViewGroup.LayoutParams(300, 60));
        list.addView(other, new ViewGroup.LayoutParams(300, 60));
        show(list, 300, 120);

        // a drag to the left past 40% of the menu opens it
        touch(row, MotionEvent.ACTION_DOWN, 250);
        // Drags from 250 to 190, 60 px in 50 ms steps. This passes 40% of the 80 px menu (32 px),
        // and the slow pace keeps the drag from being read as a fling.
        for (int x = 240; x >= 190; x -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            touch(row, MotionEvent.ACTION_MOVE, x);
        }
        touch(row, MotionEvent.ACTION_UP, 190);
        settle(row);
        assertTrue(row.isOpen());
        // When open, the content has slid left by the full menu width, and the menu starts at 300
        // - 80 = 220.
        assertEquals(-80, row.getChildAt(1).getLeft());
        assertEquals(220, row.getChildAt(2).getLeft());

        // a short drag springs back
        touch(other, MotionEvent.ACTION_DOWN, 250);
        // Only 15 px of travel in 100 ms steps, below the 32 px threshold and slow, so the row
        // settles closed.
        for (int x = 245; x >= 235; x -= 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(other, MotionEvent.ACTION_MOVE, x);
        }
        touch(other, MotionEvent.ACTION_UP, 235);
        settle(other);
        assertFalse(other.isOpen());
        assertTrue(row.isOpen());

        // opening another row closes the first
        other.openRight();
        settle(other);
        settle(row);
        assertTrue(other.isOpen());
        assertFalse(row.isOpen());

        // a tap on the content of the open row closes it
        touch(other, MotionEvent.ACTION_DOWN, 100);
        settle(other);
        assertFalse(other.isOpen());
        assertEquals(0, other.getChildAt(1).getLeft());
    }

    @Test
    public void swipeMenuClosesOnAFlingTowardsTheSideThatDoesNotSwipe() {
        SwipeMenuLayout row = swipeRow();
        show(row, 300, 60);
        // dragged part-way open on the right, held, then flung back to the right
        touch(row, MotionEvent.ACTION_DOWN, 250);
        for (int x = 240; x >= 190; x -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            touch(row, MotionEvent.ACTION_MOVE, x);
        }
        // The pause lets the velocity from the leftward drag die out, so at UP only the quick
        // rightward moves count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // 190 to 230 in two 5 ms steps: 40 px in about 10 ms, fast enough to close the row even
        // though it had been dragged past the open threshold.
        for (int x = 190; x <= 230; x += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            touch(row, MotionEvent.ACTION_MOVE, x);
        }
        touch(row, MotionEvent.ACTION_UP, 230);
        settle(row);
        assertFalse(row.isOpen());
        assertEquals(0, row.getChildAt(1).getLeft());
    }

    @Test
    public void viewsTakeTheirAttributesFromXml() {
        // With the icon on the right, the text is child 0 and the image is child 1, and the 6 px
        // iconPadding shows up as the text's right margin.
        IconButton button = new IconButton(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon, "@drawable/ic_cm_star1")
                .addAttribute(android.R.attr.text, "Send")
                .addAttribute(R.attr.iconPosition, "right")
                .addAttribute(R.attr.iconPadding, "6px")
                .build());
        assertEquals("Send", ((TextView) button.getChildAt(0)).getText().toString());
        assertTrue(button.getChildAt(1) instanceof ImageView);
        assertEquals(6, ((ViewGroup.MarginLayoutParams) button.getChildAt(0).getLayoutParams()).rightMargin);

        // The title goes to child 0 and the hint to the value view at child 1, which also carries
        // a drawable in its right compound slot (index 2).
        TitleValueText row = new TitleValueText(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Country")
                .addAttribute(android.R.attr.hint, "Choose one")
                .build());
        TextView value = (TextView) row.getChildAt(1);
        assertEquals("Country", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Choose one", value.getHint().toString());
        assertTrue(value.getCompoundDrawables()[2] != null);
        row.setValue("Kenya");
        assertEquals("Kenya", row.getValue());

        // The status text sits at index 1 inside child 1 and starts GONE even though it was given
        // in the attributes.
        TitleHead head = new TitleHead(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Avatar")
                .addAttribute(R.attr.statusText, "Reviewing")
                .build());
        assertEquals("Avatar", ((TextView) head.getChildAt(0)).getText().toString());
        TextView status = (TextView) ((ViewGroup) head.getChildAt(1)).getChildAt(1);
        assertEquals("Reviewing", status.getText().toString());
        assertEquals(View.GONE, status.getVisibility());
        head.setStatusVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, status.getVisibility());

        // 2:1 ratio capped at 150 px: the exact 200 px width is clamped to 150, and the height is
        // 150 × 1 / 2 = 75, which fits within the AT_MOST 500.
        RatioFrameLayout ratio = new RatioFrameLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioWidth, "2")
                .addAttribute(R.attr.ratioHeight, "1")
                .addAttribute(R.attr.maxWidth, "150px")
                .build());
        ratio.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(150, ratio.getMeasuredWidth());
        assertEquals(75, ratio.getMeasuredHeight());

        // a button declared without an icon takes tints without failing
        IconButton textOnly = new IconButton(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Send")
                .build());
        textOnly.setIconTintColor(Color.RED);
        textOnly.setIconTintColor("#FF0000");
        textOnly.setIconTintColorResource(R.color.sy_w_main);
        // Tinting a button with no icon adds no image view, so only the text child remains.
        assertEquals(1, textOnly.getChildCount());

        // an edit field from a layout keeps the standard edit field style
        LimitedEditText edit = new LimitedEditText(host, Robolectric.buildAttributeSet().build());
        assertNotNull(edit.getBackground());
    }

    @Test
    public void iconTextViewShowsItsTextWithAnIconOfTheGivenSize() {
        // The icon width and height attributes set the bounds of the icon drawable.
        IconTextView label = new IconTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Gifts")
                .addAttribute(R.attr.icon, "@drawable/ic_cm_star1")
                .addAttribute(R.attr.iconWidth, "10px")
                .addAttribute(R.attr.iconHeight, "10px")
                .build());
        show(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text starts with a "^" placeholder that carries the ImageSpan, so the span is looked
        // up over range 0 to 1.
        assertEquals("^Gifts", label.getText().toString());
        Rect icon = ((Spanned) label.getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable().getBounds();
        assertEquals(10, icon.width());
        assertEquals(10, icon.height());
    }

    @Test
    public void hideTextViewShowsItsTextAgainWhenUnhidden() {
        // With punctuation excluded, hiding shows both ',' and '!' as the same full-width
        // character in the shown text.
        HideTextView text = new HideTextView(host);
        text.setIncludePunctuation(false);
        text.setText("Hi, Sam!", true);
        assertEquals("Hi\uFF0C Sam\uFF0C", text.getText().toString());
        // Unhiding restores the original string as plain text, with no spans left over from the
        // hidden form.
        text.setHide(false);
        assertEquals("Hi, Sam!", text.getText().toString());
        assertFalse(text.getText() instanceof Spanned);
    }

    @Test
    public void matchProgressBarAnimatesToItsShareOfTheWidth() {
        MatchProgressBar bar = new MatchProgressBar(host);
        show(bar, ViewGroup.LayoutParams.MATCH_PARENT, 20);
        // The 1000 ms idle lets the animation to 40 finish before drawing.
        bar.setProgress(40, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        List<Float> widths = new ArrayList<>();
        // The Canvas subclass records each rounded rect's width instead of drawing it, so the fill
        // can be measured without a bitmap.
        bar.onDraw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                widths.add(rect.width());
            }
        });
        // the track, then the filled part
        assertEquals(bar.getWidth() * 0.4f, widths.get(1), 0.5f);
    }

    /**
     * Every pull is at x = 280 in the 300 px layout, with 50 ms of looper time after each event so
     * animations and layout run.
     */
    private static void pull(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 280, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void scaleLayoutStretchesOnAPullDownWhileItsBarIsExpanded() {
        ScaleCoordinatorLayout layout = new ScaleCoordinatorLayout(host, Robolectric.buildAttributeSet().build());
        AppBarLayout bar = new AppBarLayout(host);
        View header = new View(host);
        // The header's height is 100 px, and it has only the scroll flag.
        AppBarLayout.LayoutParams scrolls = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        scrolls.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(header, scrolls);
        layout.addView(bar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // as the layout inflater does once the children are in
        ReflectionHelpers.callInstanceMethod(layout, "onFinishInflate");
        // The header is the view that gets stretched.
        layout.setZoomView(header, false);
        show(layout, 300, 400);

        // a first pull, started right of the diagonal, stretches the header by 0.3 of the pull
        pull(layout, MotionEvent.ACTION_DOWN, 150);
        pull(layout, MotionEvent.ACTION_MOVE, 200);
        pull(layout, MotionEvent.ACTION_MOVE, 300);
        // The stretch is counted from the first MOVE, not the DOWN: 100 + 0.3 × (300 - 200) = 130.
        assertEquals(130, header.getHeight());
        // moved back above where the stretch began and let go, the header springs back
        pull(layout, MotionEvent.ACTION_MOVE, 180);
        pull(layout, MotionEvent.ACTION_UP, 180);
        assertEquals(100, header.getHeight());

        // with the bar collapsed the pull doesn't stretch
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        pull(layout, MotionEvent.ACTION_DOWN, 150);
        pull(layout, MotionEvent.ACTION_MOVE, 200);
        pull(layout, MotionEvent.ACTION_MOVE, 300);
        assertEquals(100, header.getHeight());
        // Ends the gesture; there is no further assertion.
        pull(layout, MotionEvent.ACTION_UP, 300);
    }

    @Test
    public void limitedEditTextRefusesInputPastItsLimit() {
        // maxLength 8 reaches the LimitedEditText at child 1. The listener gets a count shown out
        // of 4 plus the text.
        TitleEditText field = new TitleEditText(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Nickname")
                .addAttribute(android.R.attr.maxLength, "8")
                .build());
        LimitedEditText edit = (LimitedEditText) field.getChildAt(1);
        List<String> hints = new ArrayList<>();
        field.setOnChangedListener((view, words, text) -> hints.add(words + " " + text));

        // Each letter counts one unit and the count shows units / 2: "abcd" is 4 units, so 2/4.
        edit.setText("abcd");
        edit.append("efgh");
        assertEquals("abcdefgh", field.getValue());
        // a wide character counts twice: one more letter or one more wide one is refused
        edit.append("i");
        assertEquals("abcdefgh", field.getValue());
        // Three wide characters make 6 units (3/4); a fourth makes 8 (4/4), and any more input is
        // refused.
        edit.setText("\u4F60\u597D\u5417");
        edit.append("\u554A");
        assertEquals("\u4F60\u597D\u5417\u554A", field.getValue());
        edit.append("x");
        assertEquals("\u4F60\u597D\u5417\u554A", field.getValue());
        // Six edits produce six reports, including the two refused appends.
        assertEquals(List.of("2/4 abcd", "4/4 abcdefgh", "4/4 abcdefgh", "3/4 \u4F60\u597D\u5417",
                "4/4 \u4F60\u597D\u5417\u554A", "4/4 \u4F60\u597D\u5417\u554A"), hints);
    }

    @Test
    public void ratingPicksStarsUpToTheTappedOne() {
        // Five star children, each with the 4 px margin as its end margin.
        RatingContainLayout rating = new RatingContainLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rating_drawable_margin, "4px")
                .build());
        List<Integer> picked = new ArrayList<>();
        // picked shows the listener receives one less than getRating: after tapping child 3,
        // getRating is 4 and the report is 3.
        rating.setListener(picked::add);
        assertEquals(5, rating.getChildCount());
        assertEquals(4, ((ViewGroup.MarginLayoutParams) rating.getChildAt(0).getLayoutParams()).getMarginEnd());

        rating.getChildAt(3).performClick();
        assertEquals(4, rating.getRating());
        for (int i = 0; i < 5; i++) {
            // Stars 0 to 3 use the lit drawable and the rest the unlit one.
            assertEquals(i <= 3 ? R.drawable.ic_cm_star3 : R.drawable.ic_cm_star1,
                    shadowOf(((ImageView) rating.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // tapping the highest lit star takes it back
        rating.getChildAt(3).performClick();
        assertEquals(3, rating.getRating());
        assertEquals(R.drawable.ic_cm_star1, shadowOf(((ImageView) rating.getChildAt(3)).getDrawable()).getCreatedFromResId());
        // one report per tap
        assertEquals(List.of(3, 2), picked);
    }
}
