/*
 * Checks two price adapters and a filter adapter under Robolectric, each bound to a RecyclerView
 * that is set as the content of a plain AppCompatActivity. Plans are built by parsing JSON through
 * VipPriceVo, so the adapters see parsed values. After each data change or click the main looper
 * is idled, so pending layout and posted work run before rows are read. Rows are read by position
 * with getChildAt, so the tests rely on every row being laid out on screen.
 */
package com.android.interest.syslibs.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.FilterFeatureBean;
import com.android.interest.syslibs.bean.VipPriceVo;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PriceAdaptersTest extends AppTest {
    private AppCompatActivity host;

    @Before
    public void openHost() {
        host = open(AppCompatActivity.class);
    }

    /**
     * Each call replaces the activity's content view, so a later list detaches the earlier one.
     * The test therefore finishes with the first list before making the second.
     */
    private RecyclerView list() {
        RecyclerView list = new RecyclerView(host);
        host.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        return list;
    }

    /**
     * The rights count repeats the time limit and the single price repeats the price. That is why
     * the flash rows below show 5 and $7.99/chat.
     */
    private static VipPriceVo plan(String limit, String price, String origin, int saving, boolean discounted, String recommend) {
        VipPriceVo vo = new VipPriceVo();
        vo.parse(new JSONObject().fluentPut("time_limit", limit).fluentPut("time_unit", "months")
                .fluentPut("price", price).fluentPut("origin_price", origin).fluentPut("week_price", "0")
                .fluentPut("single_price", price).fluentPut("single_unit", "chat").fluentPut("rights_cnt", limit)
                .fluentPut("saving", saving).fluentPut("is_discounted", discounted).fluentPut("recommend", recommend));
        return vo;
    }

    /**
     * A row not yet laid out makes getChildAt return null, and the test fails at this line.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void priceListsPreselectTheRecommendedPlanAndFollowTaps() {
        // A one element array lets the lambdas count calls, since a lambda can only capture
        // effectively final locals.
        int[] selections = {0};
        RecyclerView list = list();
        VipPriceAdapter<VipPriceVo> adapter = new VipPriceAdapter<>(list, true, () -> selections[0]++);
        adapter.setData(List.of(plan("1", "9.99", "9.99", 0, false, "no"),
                plan("3", "19.99", "29.97", 33, true, "yes"),
                plan("12", "59.99", "119.88", 50, true, "yes")));
        // Lets the preselection and layout run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Two plans are marked recommend "yes", and the first of them, at index 1, is preselected;
        // that preselection counts as one selection callback.
        assertEquals("19.99", adapter.getSelected().getPrice());
        assertEquals(1, selections[0]);
        // Row 1 shows the origin price in mPriceTv and the paid price in mTotalPriceTv, each with
        // a dollar sign, and shows a saving of 33 as "33% off".
        assertEquals("$29.97", text(list, 1, R.id.mPriceTv));
        assertEquals("$19.99", text(list, 1, R.id.mTotalPriceTv));
        assertEquals("33% off", text(list, 1, R.id.mDiscountView));
        // A plan with a saving of 0 hides its discount view as INVISIBLE, which keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.mDiscountView).getVisibility());
        // the chosen plan shows disabled (its own look), the others enabled
        assertFalse(list.getChildAt(1).isEnabled());
        assertTrue(list.getChildAt(0).isEnabled());

        // Tapping row 2 moves the selection to the 59.99 plan, fires the callback a second time
        // and enables row 1 again.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59.99", adapter.getSelected().getPrice());
        assertEquals(2, selections[0]);
        assertTrue(list.getChildAt(1).isEnabled());

        // the unlock prices show the rights count with its label for their type
        RecyclerView unlock = list();
        // With 3 passed in, a rights count of 1 shows the singular "Flash chat" and 5 shows the
        // plural. The price is followed by a slash and the single unit.
        VipUnlockPriceAdapter<VipPriceVo> flash = new VipUnlockPriceAdapter<>(unlock, 3, () -> selections[0]++);
        flash.setData(List.of(plan("1", "1.99", "1.99", 0, false, "no"), plan("5", "7.99", "9.95", 20, false, "no")));
        shadowOf(Looper.getMainLooper()).idle();
        // No plan is recommended here, yet the first one comes up selected.
        assertEquals("1.99", flash.getSelected().getPrice());
        assertEquals("Flash chat", text(unlock, 0, R.id.mTimeTv));
        assertEquals("Flash chats", text(unlock, 1, R.id.mTimeTv));
        assertEquals("5", text(unlock, 1, R.id.mTitleTv));
        assertEquals("$7.99/chat", text(unlock, 1, R.id.mPriceTv));
    }

    @Test
    public void filterListChecksAndCountsTheTappedLooks() {
        // The adapter writes its "Looks (n)" label into this TextView as items are toggled.
        TextView count = new TextView(host);
        ArrayList<FilterFeatureBean> looks = new ArrayList<>(List.of(new FilterFeatureBean(R.drawable.ic_cm_star1, "Warm"),
                new FilterFeatureBean(R.drawable.ic_cm_star3, "Cold"), new FilterFeatureBean(R.drawable.ic_cm_star1, "Mono")));
        FilterSelectAdapter adapter = new FilterSelectAdapter(looks, count);
        int[] changes = {0};
        adapter.setOnClickChangedListener(() -> changes[0]++);
        RecyclerView list = list();
        // This adapter is not handed the list, so the test sets the layout manager and the adapter
        // itself.
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cold", text(list, 1, R.id.tv_select_tag));
        // Checking rows 0 and 2 gives a count of 2. Tapping row 0 again drops it to 1 and hides
        // that row's check mark as GONE, leaving Mono as the only selected item.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertEquals("Looks (2)", count.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_white_gou).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals("Looks (1)", count.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_white_gou).getVisibility());
        assertEquals("Mono", adapter.getSelectedItem().get(0).getFeatureName());
        // The change listener fires on every tap, so three taps give three calls.
        assertEquals(3, changes[0]);
    }
}
