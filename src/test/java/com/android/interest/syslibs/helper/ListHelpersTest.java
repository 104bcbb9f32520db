/*
 * Drives the refresh list helpers against a fake backend route that logs each request's params
 * into asked and answers with a slice of 25 generated names. Each test builds a helper, binds a
 * NameAdapter to its RecyclerView, sets the helper's content view on a fresh host and calls
 * fetchData. waitFor then keeps the looper running and the list scrolled until the expected
 * requests and rows arrive, and pages renders the log so the paging params each helper sends can
 * be compared exactly. Other tests cover retrying a failed page, a failed first page, inserting
 * rows into PopListAdapter and the carousel pager's timed paging.
 */
package com.android.interest.syslibs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.http.api.IJson;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.android.interest.syslibs.widget.list.empty.SimpleEmptyView;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;
import com.solrolin.customer.account.adapter.PopListAdapter;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The list helpers against an endpoint that pages a list of 25 names, as a screen's own endpoint
 * would: by page and page size (pageSize, or per; 10 when absent), narrowed by type.
 */
public class ListHelpersTest extends AppTest {
    /**
     * Static because the route is registered once for the whole class; openHost clears it before
     * each test. Each entry is a TreeMap, so its keys print sorted, for example {page=2, type=a}.
     */
    private static final List<Map<String, String>> asked = new ArrayList<>();
    private AppCompatActivity host;

    @BeforeClass
    public static void listEndpoint() {
        // Registered once in @BeforeClass; the handler runs for every GET to this path from any
        // test in the class.
        server.route("GET", "manage/test/names", false, call -> {
            // The request is logged before any failure is thrown, so failed requests appear in the
            // log as well.
            asked.add(new TreeMap<>(call.params));
            if ("broken".equals(call.param("type"))) {
                // Every request with type "broken" fails with this message, which the first-page
                // failure test expects to see as a toast.
                throw new BackendServer.ApiError(500, "Names are not available");
            }
            // the second page of a "flaky" list fails the first time it is asked for
            if ("flaky".equals(call.param("type")) && "2".equals(call.param("page"))
                    && asked.indexOf(new TreeMap<>(call.params)) == asked.size() - 1) {
                // indexOf returns the first equal entry, so it equals the last index only when
                // this exact request has not been logged before; the first ask for page 2 fails,
                // and the retry finds the earlier entry and succeeds.
                throw new BackendServer.ApiError(500, "Try again");
            }
            int page = Integer.parseInt(call.params.getOrDefault("page", "1"));
            // The page size comes from pageSize, else per, else 10, so both helper styles are
            // served by one route.
            int size = Integer.parseInt(call.params.getOrDefault("pageSize", call.params.getOrDefault("per", "10")));
            JSONArray items = new JSONArray();
            // With size 10, page 3 covers i = 20 to min(25, 30) = 25, five names, and page 4
            // starts at 30 and yields an empty list, which ends loading.
            for (int i = (page - 1) * size; i < Math.min(25, page * size); i++) {
                // Each name is the type followed by the index, for example "a24"; a request
                // without a type gets only the number.
                items.add(new JSONObject().fluentPut("name", call.params.getOrDefault("type", "") + i));
            }
            return new JSONObject().fluentPut("items", items);
        });
    }

    @Before
    public void openHost() {
        asked.clear();
        // A fresh host per test keeps one test's content view and list out of the next.
        host = open(AppCompatActivity.class);
    }

    /**
     * The item class handed to initView; parse takes only the name field of each JSON item.
     */
    public static class Name implements IJson {
        String name;

        @Override
        public void parse(JSONObject obj) {
            name = obj.getString("name");
        }
    }

    /** A screen's adapter: one text row per name. */
    static class NameAdapter extends BaseQuickAdapter<Name, BaseViewHolder> {
        NameAdapter(RecyclerView list) {
            // The load-more layout doubles as the row layout; convertData hides its loading and
            // failure views and puts the name into the end view, so each row is a single text.
            super(list, R.layout.sy_layout_simple_load_more);
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(this);
            // This view is what the list shows when it has no data, as the failed-first-page test
            // checks.
            setEmptyView(new SimpleEmptyView("No names yet", 0));
        }

        @Override
        protected void convertData(BaseViewHolder holder, Name item, int position, boolean isScrolling) {
            holder.$View(R.id.id_loading_view).setVisibility(View.GONE);
            holder.$View(R.id.id_load_fail_view).setVisibility(View.GONE);
            holder.$TextView(R.id.id_load_end_view).setText(item.name);
        }

        /**
         * Reads the adapter's data in order, so positions here match the list's rows.
         */
        List<String> shown() {
            List<String> names = new ArrayList<>();
            for (Name n : mData) names.add(n.name);
            return names;
        }
    }

    /**
     * Waits for the network while the screen's clock runs (the refresh header animates) and the
     * user keeps scrolling to the end of the list.
     */
    private static void waitFor(RecyclerView list, String what, java.util.function.BooleanSupplier condition) {
        // Each poll advances the clock 50 ms so animations and posted callbacks run, then scrolls
        // to the last adapter item, the load-more row when present, so the next page is requested.
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return condition.getAsBoolean();
        });

    }

    private static String pages(int from) {
        StringBuilder out = new StringBuilder();
        // Joins the log from index from onward, ending each entry with ';', so a single string
        // comparison checks both the params and the order.
        for (int i = from; i < asked.size(); i++) out.append(asked.get(i)).append(';');
        return out.toString();
    }

    @Test
    public void refreshListLoadsPagesByCursorAndStartsOverOnRefresh() {
        SimpleRefreshListHelper<Name, NameAdapter> helper = new SimpleRefreshListHelper<>(host, true, true);
        NameAdapter adapter = new NameAdapter(helper.getRecyclerView());
        helper.initView(Name.class, adapter, "manage/test/names", "type", "a");
        host.setContentView(helper.getContentView(true));
        helper.fetchData();

        // the screen has room for every row: the next pages come until one is empty
        waitFor(helper.getRecyclerView(), "every page", () -> asked.size() == 4 && adapter.getLoadingItemCount() == 0);
        // The cursor helper sends no page on its first request and page from 2 onward.
        assertEquals("{type=a};{page=2, type=a};{page=3, type=a};{page=4, type=a};", pages(0));
        assertEquals(25, adapter.getDataItemCount());
        assertEquals("a24", adapter.shown().get(24));

        // a refresh loads the first page again, and the next page after it is page 2
        helper.setLoadMoreEnabled(false);
        helper.getRefreshLayout().autoRefresh();
        // One more request, five in total, and exactly 10 rows, so the refresh kept only the first
        // page.
        waitFor(helper.getRecyclerView(), "the refresh", () -> asked.size() == 5 && adapter.getDataItemCount() == 10);
        helper.setLoadMoreEnabled(true);
        // After load more is turned back on, the rebinding and the scrolling in waitFor ask for
        // pages 2 to 4 again, eight requests in all.
        adapter.notifyDataSetChanged();
        waitFor(helper.getRecyclerView(), "the next pages", () -> asked.size() == 8 && adapter.getLoadingItemCount() == 0);
        // pages(4) starts at the refresh's own request, so its log must match the first load's log
        // exactly.
        assertEquals("{type=a};{page=2, type=a};{page=3, type=a};{page=4, type=a};", pages(4));
        assertEquals(25, adapter.getDataItemCount());
    }

    @Test
    public void pagingListSendsThePageAndItsSizeWithTheCallersParams() {
        SimpleRefreshPagingListHelper<Name, NameAdapter> helper = new SimpleRefreshPagingListHelper<>(host, true, true);
        NameAdapter adapter = new NameAdapter(helper.getRecyclerView());
        helper.initView(Name.class, adapter, "manage/test/names", "type", "b");
        host.setContentView(helper.getContentView());
        helper.fetchData();

        waitFor(helper.getRecyclerView(), "every page", () -> asked.size() == 4 && adapter.getLoadingItemCount() == 0);
        // The paging helper sends page and pageSize first, then page and per for the following
        // pages, with the caller's type on every request.
        assertEquals("{page=1, pageSize=10, type=b};{page=2, per=10, type=b};{page=3, per=10, type=b};"
                + "{page=4, per=10, type=b};", pages(0));
        assertEquals(List.of("b0", "b1", "b2"), adapter.shown().subList(0, 3));
        assertEquals(25, adapter.getDataItemCount());
    }

    /** Taps the failed load-more row at the end of the list, as a user does to ask again. */
    private static void retry(RecyclerView list) {
        // The failure view sits in the last attached child, the load-more row; the wait lasts
        // until that row shows it.
        waitFor(list, "the failed page", () -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.id_load_fail_view).isShown());
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.id_load_fail_view).performClick();
    }

    @Test
    public void aFailedNextPageIsAskedForAgainWhenTapped() {
        SimpleRefreshPagingListHelper<Name, NameAdapter> paging = new SimpleRefreshPagingListHelper<>(host, true, true);
        NameAdapter pages = new NameAdapter(paging.getRecyclerView());
        paging.initView(Name.class, pages, "manage/test/names", "type", "flaky");
        host.setContentView(paging.getContentView());
        paging.fetchData();
        retry(paging.getRecyclerView());
        waitFor(paging.getRecyclerView(), "every page", () -> pages.getLoadingItemCount() == 0);
        // Page 2 appears twice, once for the failed ask and once for the tapped retry, before
        // pages 3 and 4 load.
        assertEquals("{page=1, pageSize=10, type=flaky};{page=2, per=10, type=flaky};{page=2, per=10, type=flaky};"
                + "{page=3, per=10, type=flaky};{page=4, per=10, type=flaky};", pages(0));
        assertEquals(25, pages.getDataItemCount());

        // Clearing the log lets the second helper's requests start at index 0, and the flaky rule
        // fails its first page 2 as well.
        asked.clear();
        SimpleRefreshListHelper<Name, NameAdapter> cursor = new SimpleRefreshListHelper<>(host, true, true);
        NameAdapter names = new NameAdapter(cursor.getRecyclerView());
        cursor.initView(Name.class, names, "manage/test/names", "type", "flaky");
        host.setContentView(cursor.getContentView());
        cursor.fetchData();
        retry(cursor.getRecyclerView());
        waitFor(cursor.getRecyclerView(), "every page", () -> names.getLoadingItemCount() == 0);
        // The cursor helper retries the same way, with no size params on any of its requests.
        assertEquals("{type=flaky};{page=2, type=flaky};{page=2, type=flaky};{page=3, type=flaky};{page=4, type=flaky};", pages(0));
        assertEquals(25, names.getDataItemCount());
    }

    @Test
    public void rowsAddedBeforeTheEndShowInTheirPlace() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        PopListAdapter adapter = new PopListAdapter(host);
        adapter.addAll(List.of("c", "d"));
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Index 0 inserts the new rows before the existing ones; idle runs the layout so the
        // attached children reflect the new order.
        adapter.addAll(List.of("a", "b"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(com.solrolin.customer.R.id.tv_txt)).getText());
        }
        // The rows are read in child order, so "abcd" proves that the inserted rows took positions
        // 0 and 1.
        assertEquals("abcd", rows.toString());
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyViewAndTheServersMessage() {
        SimpleRefreshPagingListHelper<Name, NameAdapter> helper = new SimpleRefreshPagingListHelper<>(host, true, true);
        NameAdapter adapter = new NameAdapter(helper.getRecyclerView());
        helper.initView(Name.class, adapter, "manage/test/names", "type", "broken");
        host.setContentView(helper.getContentView());
        helper.fetchData();

        // The first page fails, and the server's message reaches the user as a toast.
        waitFor(helper.getRecyclerView(), "the failure", () -> "Names are not available".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = helper.getRecyclerView();
        // A single child is the empty view, which replaces any rows.
        waitFor(helper.getRecyclerView(), "the empty view", () -> list.getChildCount() == 1);
        assertEquals("No names yet", ((TextView) list.getChildAt(0).findViewById(R.id.id_label)).getText().toString());
        // The empty view also shows its action button, besides its label.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_pick_like_btn).isShown());
    }

    @Test
    public void carouselPagerMovesToTheNextPageByItselfAndWaitsWhileTouched() {
        androidx.viewpager2.widget.ViewPager2 pager = new androidx.viewpager2.widget.ViewPager2(host);
        // Three full-size text pages that the carousel can move between.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                TextView page = new TextView(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("page " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        host.setContentView(pager);
        CarouselViewPager2Helper carousel = new CarouselViewPager2Helper();
        carousel.attach(pager, 3);
        carousel.play();
        // 5.5 seconds of clock is enough for exactly one automatic move, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(1, pager.getCurrentItem());

        View list = pager.getChildAt(0);
        // A down event with no up leaves the pager touched, so 6 more seconds pass without a move.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, pager.getCurrentItem());
        carousel.onDestroy();
    }
}
