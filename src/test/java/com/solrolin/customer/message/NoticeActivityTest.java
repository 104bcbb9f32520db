/*
 * Drives the notice screen against the test backend: each test logs in, seeds or edits the
 * server's notice and version data, opens the screen and waits on the main looper until the list
 * shows what it expects. openNotices sets the activity and list fields that texts, row and
 * loadedImage read, so it runs first in every test. The tests cover loading older notices on a
 * pull, marking notices read on the server, where each notice jumps when tapped, the update dialog
 * in its optional, mandatory and up-to-date cases, and opening a notice's image full screen.
 */
package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.solrolin.customer.R;
import com.solrolin.customer.main.BigImageActivity;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.main.WebActivity;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * The screen is 400dp wide and 2400dp tall, so many rows are laid out at once.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class NoticeActivityTest extends AppTest {
    private NoticeActivity notices;
    private RecyclerView list;

    /**
     * Waits until the adapter holds exactly count items; a count that never arrives fails the
     * await when its time runs out.
     */
    private void openNotices(int count) {
        notices = open(NoticeActivity.class);
        list = notices.findViewById(R.id.rc_notice_list);
        await(count + " notices", () -> list.getAdapter().getItemCount() == count);
    }

    /** The texts of the notices, in the list's order. */
    private String texts(int from, int to) {
        StringBuilder texts = new StringBuilder();
        for (int i = from; i < to; i++) {
            // A fresh holder is bound for each position rather than visible rows being read, so
            // rows off screen are read too; every row is taken to use view type 0. Each text ends
            // in a newline: rows A and B read as "A\nB\n".
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            texts.append(((TextView) holder.itemView.findViewById(R.id.tv_notice_content)).getText()).append('\n');
        }
        return texts.toString();
    }

    private View row(int position) {
        // A holder exists only for a laid-out row, so the row is scrolled to and the layout pass
        // is let run before the holder is read.
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JSONObject notice(String noticeId) {
        // Reads the server's live state, so it sees what the app's requests have changed.
        return BackendServer.find(server.state().getJSONArray("notices"), "notice_id", noticeId);
    }

    /**
     * The id sets both notice_id and send time: id 6 becomes N4006, sent six hours after the base
     * time, so a larger id is always a newer notice. An empty read_by means no one has read it.
     */
    private static void addNotice(int id, String content, String jumpType, String jumpTarget) {
        JSONObject notice = new JSONObject();
        notice.put("id", id);
        notice.put("notice_id", "N" + (4000 + id));
        notice.put("type", "SYSTEM");
        notice.put("content", content);
        notice.put("jump_type", jumpType);
        notice.put("jump_target", jumpTarget);
        notice.put("send_time", 1765947600000L + id * 3600_000L);
        notice.put("read_by", new JSONArray());
        server.state().getJSONArray("notices").add(notice);
    }

    /** The image of the HTML notice at that row, once it has loaded. */
    private TextView loadedImage(int position) {
        TextView content = row(position).findViewById(R.id.tv_notice_content);
        // The wait lasts until the first ImageSpan's drawable has a non-zero width, so a drawable
        // of zero width is not taken as the loaded image.
        await("the notice's image", () -> content.getLayout() != null && content.getText() instanceof Spanned
                && ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable().getBounds().width() > 0);
        return content;
    }

    @Test
    public void noticesShowUpToTheNewestPullDownForOlderOnesAndAreMarkedRead() {
        loginAs("alice", "alice-pass-1");
        // Fifty notices are added after the five seeded ones; the first page holds exactly these
        // fifty, which leaves the seeded five for the pull.
        for (int id = 6; id <= 55; id++) {
            addNotice(id, "Shift update " + id, "NONE", "");
        }
        openNotices(50);
        // The oldest comes first and the newest last, and the screen opens scrolled to the newest,
        // as the next await checks.
        assertTrue(texts(0, 50).startsWith("Shift update 6\nShift update 7\n"));
        assertTrue(texts(0, 50).endsWith("Shift update 55\n"));
        await("the newest in view", () -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 49);

        // The list is taken back to the top, and the test waits until row 0 is fully shown before
        // it drags the refresh layout.
        list.scrollToPosition(0);
        await("the oldest in view", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
        MsgFragmentTest.drag(notices.findViewById(R.id.rf_refresh_notice), 0.5f);
        await("the older notices", () -> list.getAdapter().getItemCount() == 55);
        // The five seeded notices now come before the first added one; U+FFFC is the object
        // replacement character standing in the text for the HTML notice's image span.
        assertEquals("Welcome to the team! Claim users from the pool to start chatting.\n"
                + "New weekly tasks are live: reach 25 quality chats for the second reward tier.\n"
                + "Reminder: payouts are sent every Monday to the account saved under Me.\n\n\uFFFC\n"
                + "How payouts work: read the guide.\n"
                + "Version 1.3.7 is out: tap here to update.\n"
                + "Shift update 6\n", texts(0, 6));
        // the HTML notice: its markup rendered, its image shown
        loadedImage(2);

        // The screen marks notices read through the server, so the test waits until every notice,
        // seeded or added, lists S1001 in read_by.
        await("all read", () -> server.state().getJSONArray("notices").stream()
                .allMatch(n -> ((JSONObject) n).getJSONArray("read_by").contains("S1001")));
        // S1001 appears once in this notice's readers and no other id was added.
        assertEquals(1, notice("N4001").getJSONArray("read_by").size());
    }

    @Test
    public void aNoticeOpensItsWebPageOrTheAppTabItNames() {
        // Added before login, so the first load shows six notices; its target is a store link
        // rather than a web page, and tapping it must start nothing.
        addNotice(6, "Rate us in the store.", "H5", "market://details?id=com.solrolin.explore.customer");
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        openNotices(6);

        // Robolectric only records started intents, so the test opens the web page itself and
        // checks the WebView loaded the same URL.
        row(3).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://app.example/help/payouts", web.getStringExtra("url"));
        WebActivity page = open(WebActivity.class, web);
        assertEquals("https://app.example/help/payouts", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        row(5).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Row 1 names the task tab: it restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and the
        // main screen already open shows that tab selected, its title in the main colour.
        row(1).performClick();
        Intent tab = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        TextView taskTitle = main.findViewById(R.id.tab_main_task).findViewById(R.id.tabTitle);
        assertEquals(main.getColor(R.color.sy_w_main), taskTitle.getCurrentTextColor());
    }

    @Test
    public void theUpdateNoticeOffersANewerVersionOrSaysTheAppIsLatest() {
        loginAs("alice", "alice-pass-1");
        openNotices(5);
        // Row 4 is the seeded update notice; the dialog shows once the version answer arrives.
        row(4).performClick();
        // The dialog is found by its update title, as the latest shown dialog may be another one.
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.3.7", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_force_update).getVisibility());
        // Tapping update starts an install intent for an APK file named after the offered version.
        dialog.findViewById(R.id.tv_update).performClick();
        await("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().endsWith("update_1.3.7.apk"));

        // a mandatory update: only its update button, and back doesn't close it
        synchronized (server.state()) {
            // Edited under the state's monitor, which the server's handlers hold while they run;
            // entry 1 is the newer version offered above.
            server.state().getJSONArray("app_versions").getJSONObject(1).put("update_type", "MANDATORY");
        }
        row(4).performClick();
        // The new dialog must differ from the first, or the await could pass on the old one.
        await("the mandatory dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title) != null);
        Dialog mandatory = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, mandatory.findViewById(R.id.tv_force_update).getVisibility());
        assertEquals(View.GONE, mandatory.findViewById(R.id.tv_cancel).getVisibility());
        mandatory.onBackPressed();
        assertTrue(mandatory.isShowing());

        // this version is the newest
        synchronized (server.state()) {
            // With the newer version removed, the installed version is the newest listed, so the
            // tap shows a toast and no update dialog.
            server.state().getJSONArray("app_versions").remove(1);
        }
        // Back does not close a mandatory dialog, so it is dismissed in code before the next tap.
        mandatory.dismiss();
        row(4).performClick();
        await("the toast", () -> notices.getString(R.string.text_notice_app_is_latest).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_update_title) != null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingANoticeImageOpensItFullScreen() {
        loginAs("alice", "alice-pass-1");
        openNotices(5);
        // The image must be loaded so that the layout and the span have their final sizes before
        // the tap point is worked out.
        TextView content = loadedImage(2);
        Spanned text = (Spanned) content.getText();
        int start = text.getSpanStart(text.getSpans(0, text.length(), ImageSpan.class)[0]);
        Layout layout = content.getLayout();
        // The point lies 2 px right of and below the image's top-left corner: with left padding 8,
        // horizontal offset 0, top padding 8 and line top 40, that is (10, 50).
        float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 2;
        float y = content.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(start)) + 2;
        long time = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent started = shadowOf(app()).getNextStartedActivity();
        // The images arrive as a serialized list under "urls"; the first holds the server's file
        // URL for the notice image.
        List<PrivatePhotoBean> urls = (List<PrivatePhotoBean>) started.getSerializableExtra("urls");
        assertEquals(server.fileUrl("notice_payout_steps.png"), urls.get(0).getPrivate_url());
        BigImageActivity big = open(BigImageActivity.class, started);
        // The viewer shows exactly one page, with neither its send button nor its video play icon.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) big.findViewById(R.id.pv)).getAdapter().getCount());
        assertFalse(big.findViewById(R.id.ll_send_btn).isShown() || big.findViewById(R.id.iv_videoplay).isShown());
    }
}
