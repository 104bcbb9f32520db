/*
 * Drives the task tab of the main screen against the test backend: each test logs in, opens the
 * tab and compares what the rows show with the server's task and progress data, editing that data
 * under its monitor to force changes. Colours of the progress bars are read by drawing them into
 * bitmaps, which needs Robolectric's native graphics. The last test wraps the server's task
 * endpoint so that a next-page answer arrives only after the tab has reloaded, and checks that no
 * task then shows twice.
 */
package com.solrolin.customer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.rong.imkit.widget.refresh.SmartRefreshLayout;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskFragmentTest extends AppTest {
    /**
     * Colour of a reached tier and of the filled part of a progress bar.
     */
    private static final int ACCENT = Color.parseColor("#FF8A65");

    private RecyclerView list;

    /**
     * Sets list for row and the tests, and waits only until at least one task row is in the
     * adapter.
     */
    private MainActivity openTasks(String user, String password) {
        loginAs(user, password);
        MainActivity activity = open(MainActivity.class);
        activity.findViewById(R.id.tab_main_task).performClick();
        list = activity.findViewById(R.id.rc_task_list);
        await("the tasks", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private View row(int position) {
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drawn down (fraction > 0) or up the view, then lifted. */
    private static void drag(View view, float fraction) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A downward drag starts at 20% of the height and an upward one at 80%; ten moves 50 ms
        // apart follow, with the lift at 550 ms. On a 1000 px view, 0.4 goes from 200 to 600 and
        // -0.4 from 800 to 400.
        float y = fraction > 0 ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, MotionEvent.ACTION_MOVE, x, y + view.getHeight() * fraction * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 550, MotionEvent.ACTION_UP, x, y + view.getHeight() * fraction, 0));
    }

    private static String countdown(long remain) {
        // Splits seconds into days, hours and minutes, dropping the rest: 90061 gives "1D 1H 1M".
        return remain / 86400 + "D " + remain % 86400 / 3600 + "H " + remain % 3600 / 60 + "M";
    }

    /** The colour the progress bar shows at that fraction of its track (nodes at 1/n, 2/n, ...). */
    private static int progressColor(View progress, float fraction) {
        // Reads one pixel, 22 dp down, from a full drawing of the bar, on a track taken to run
        // from 10 dp in from the left to 20 dp in from the right; at density 2 and 600 px width,
        // fraction 0.5 is pixel (290, 44).
        Bitmap bitmap = Bitmap.createBitmap(progress.getWidth(), progress.getHeight(), Bitmap.Config.ARGB_8888);
        progress.draw(new Canvas(bitmap));
        float density = progress.getResources().getDisplayMetrics().density;
        float left = 10 * density;
        float right = progress.getWidth() - 20 * density;
        return bitmap.getPixel((int) (left + (right - left) * fraction), (int) (22 * density));
    }

    @Test
    public void theTaskTabShowsOngoingTasksWithCountdownTiersAndProgress() {
        // Seconds are taken before and after the load, and the countdown may match either, so a
        // minute passing during the load doesn't fail the test.
        long before = System.currentTimeMillis() / 1000;
        openTasks("alice", "alice-pass-1");
        long after = System.currentTimeMillis() / 1000;
        // the ended task is left out; the soonest to end comes first, ten to a page
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(0);
        String screen = Screen.dump(first);
        assertTrue(screen, screen.contains("\"QUALITY CHAT SPRINT\""));
        // Task 1 of the server's list ends soonest, so it is the first row.
        long end = server.state().getJSONArray("tasks").getJSONObject(1).getLongValue("end_time");
        String shown = ((TextView) first.findViewById(R.id.tvCountdown)).getText().toString();
        assertTrue(shown, shown.equals(countdown(end - before)) || shown.equals(countdown(end - after)));

        // alice has 18 QC: the first tier (10) is reached, the next (25) is not
        LinearLayout tiers = first.findViewById(R.id.rewardContainer);
        // The tier texts start at child 1 of the reward container.
        assertEquals("+$5.00", ((TextView) tiers.getChildAt(1)).getText().toString());
        assertEquals(ACCENT, ((TextView) tiers.getChildAt(1)).getCurrentTextColor());
        assertEquals("+$12.00", ((TextView) tiers.getChildAt(2)).getText().toString());
        assertEquals(Color.parseColor("#C7000000"), ((TextView) tiers.getChildAt(2)).getCurrentTextColor());
        // one bar per metric, filled to 18 between the nodes of 10 and 25
        RecyclerView bars = first.findViewById(R.id.recycler_task_reward);
        assertEquals(1, bars.getChildCount());
        View bar = bars.getChildAt(0).findViewById(R.id.tp_task);
        // With nodes at 1/3 for 10 and 2/3 for 25, 18 lies at about 1.53/3 if the fill runs evenly
        // between nodes, so 1.4/3 must be filled and 1.7/3 not.
        assertEquals(ACCENT, progressColor(bar, 1.4f / 3));
        assertEquals(Color.parseColor("#1E000000"), progressColor(bar, 1.7f / 3));
        // two metrics: two bars
        assertEquals(2, ((RecyclerView) row(1).findViewById(R.id.recycler_task_reward)).getChildCount());

        // a task with no style has the default colour
        TextView unstyled = row(2).findViewById(R.id.tvTaskName);
        assertEquals("PRIVATE PHOTO PUSH", unstyled.getText().toString());
        assertEquals(Color.parseColor("#87B7FF"), ((GradientDrawable) unstyled.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void pullingDownReloadsAndScrollingOnLoadsTheNextPage() {
        MainActivity activity = openTasks("bob", "bob-pass-2");
        SmartRefreshLayout refresh = activity.findViewById(R.id.rf_refresh_task);
        TextView firstTier = (TextView) ((LinearLayout) row(0).findViewById(R.id.rewardContainer)).getChildAt(1);
        assertEquals(Color.parseColor("#C7000000"), firstTier.getCurrentTextColor());
        // the server counts more QC for bob (4 to 12, past the first tier): a pull shows it
        synchronized (server.state()) {
            JSONObject progress = server.state().getJSONArray("task_progress").getJSONObject(9);
            // The staff_id check makes sure the edit changes the logged-in account's progress
            // entry.
            assertEquals("S1002", progress.getString("staff_id"));
            progress.getJSONObject("values").put("QC", 12);
        }
        // A downward drag of 40% of the layout's height reloads; the await passes once the first
        // tier turns the accent colour.
        drag(refresh, 0.4f);
        await("the reload", () -> ((TextView) ((LinearLayout) row(0).findViewById(R.id.rewardContainer)).getChildAt(1))
                .getCurrentTextColor() == ACCENT);

        // The next drag waits until the refresh has settled, and row(9) brings the last of the ten
        // rows into view so the upward drag loads the next page.
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        row(9);
        drag(refresh, -0.4f);
        // One task lies beyond the first page of ten.
        await("the next page", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(Screen.dump(row(10)).contains("\"SUMMER ALL-ROUNDER\""));
    }

    @Test
    public void aTaskWithNoMetricsComingFirstShowsNoBarsAfterAPull() {
        MainActivity activity = openTasks("bob", "bob-pass-2");
        SmartRefreshLayout refresh = activity.findViewById(R.id.rf_refresh_task);
        synchronized (server.state()) {
            // The copy gets a new id and name, no metrics, and an end 60 seconds earlier, so it
            // sorts ahead of the task it came from.
            JSONObject task = (JSONObject) server.state().getJSONArray("tasks").getJSONObject(1).clone();
            task.put("task_id", 6000);
            task.put("name", "Open day");
            task.put("end_time", task.getLongValue("end_time") - 60);
            task.put("metrics", new JSONArray());
            server.state().getJSONArray("tasks").add(task);
        }
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        drag(refresh, 0.4f);
        // Names are shown in capitals, so the dump looks for the name upper-cased.
        await("the new task first", () -> Screen.dump(row(0)).contains("\"OPEN DAY\""));
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // The new first row must show no bars, while the task that moved down to row 1 still gets
        // its one bar.
        assertEquals(0, ((RecyclerView) row(0).findViewById(R.id.recycler_task_reward)).getChildCount());
        assertTrue(Screen.dump(row(1)).contains("\"QUALITY CHAT SPRINT\""));
        RecyclerView bars = row(1).findViewById(R.id.recycler_task_reward);
        await("its bar one row down", () -> bars.getChildCount() == 1);
    }

    @Test
    public void aNextPageAnsweredAfterTheTabCameBackAddsNoRowTwice() throws Exception {
        // the server holds the next page until the tab has reloaded
        List<Object> endpoints = ReflectionHelpers.getField(server, "endpoints");
        // The original handler is taken from the server's private endpoint list by reflection, so
        // the wrapper below can pass requests on to it.
        BackendServer.Handler tasks = ReflectionHelpers.getField(endpoints.stream().filter(endpoint ->
                String.join("/", (String[]) ReflectionHelpers.getField(endpoint, "segments")).equals("manage/tasks/v2")).findFirst().get(), "handler");
        CountDownLatch asked = new CountDownLatch(1);
        // A one-element array, so the lambda sees the test clear the flag.
        boolean[] held = {true};
        server.route("GET", "manage/tasks/v2", true, call -> {
            // Only requests with a cursor, the next-page ones, are held; first pages and reloads
            // pass straight through.
            if (call.param("cursor") != null) {
                asked.countDown();
                // wait() needs the monitor of server.state(), so the handler runs holding it;
                // waiting gives it up, which lets the test edit the state and call release
                // meanwhile.
                try {
                    while (held[0]) server.state().wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return tasks.handle(call);
        });
        // route appends the wrapper at the end; moving it to the front makes it match before the
        // original endpoint.
        endpoints.add(0, endpoints.remove(endpoints.size() - 1));
        Runnable release = () -> {
            synchronized (server.state()) {
                held[0] = false;
                server.state().notifyAll();
            }
        };
        loginAs("bob", "bob-pass-2");
        // Built here rather than with open(), because the test needs the controller to pause and
        // resume the activity; the finally block destroys it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            SmartRefreshLayout refresh = main.get().findViewById(R.id.rf_refresh_task);
            main.get().findViewById(R.id.tab_main_task).performClick();
            list = main.get().findViewById(R.id.rc_task_list);
            await("the tasks", () -> list.getAdapter().getItemCount() == 10);
            await("the list at rest", () -> refresh.getState() == RefreshState.None);
            row(9);
            drag(refresh, -0.4f);
            await("the next page asked for", () -> asked.getCount() == 0);

            // meanwhile the first task ends, and the tab, back from another screen, reloads
            synchronized (server.state()) {
                // Ending task 1 a second ago makes the reload drop it, so the rows shift while the
                // held page is still to come.
                server.state().getJSONArray("tasks").getJSONObject(1).put("end_time", System.currentTimeMillis() / 1000 - 1);
            }
            // Pausing and resuming brings the tab back as from another screen, which reloads it.
            main.pause().resume();
            await("the reload", () -> !Screen.dump(row(0)).contains("\"QUALITY CHAT SPRINT\""));
            // Only now is the held page answered; awaitRequestsDone then lets its answer reach the
            // list.
            release.run();
            awaitRequestsDone();
            HashSet<String> names = new HashSet<>();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each name must be new to the set, so no task appears twice among the ten left.
                assertTrue(names.add(((TextView) row(i).findViewById(R.id.tvTaskName)).getText().toString()));
            }
            assertEquals(10, names.size());
        } finally {
            // Released again in case the test failed earlier, so no server thread stays blocked;
            // the wrapper is removed because the server and its routes last for the whole class.
            release.run();
            main.pause().stop().destroy();
            endpoints.remove(0);
        }
    }
}
