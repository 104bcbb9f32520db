package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntFunction;

import backend.BackendServer;
import backend.ChatRoutes;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;

public class MsgFragmentTest extends AppTest {
    private MainActivity main;
    private RecyclerView list;

    private void openPool(String user, String password) {
        loginAs(user, password);
        main = open(MainActivity.class);
        list = main.findViewById(R.id.rc_user_list);
        await("the pool", () -> list.getAdapter().getItemCount() > 0);
    }

    /** The rows of the list as they are drawn, each by its views' texts. */
    static String rows(RecyclerView list, int from) {
        StringBuilder rows = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = from; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.tv_user_nickname);
            rows.append(rows.length() == 0 ? "" : ",").append(name.getText());
            TextView persona = holder.itemView.findViewById(R.id.tv_user_persona);
            if (persona.getVisibility() == View.VISIBLE) rows.append("[").append(persona.getText()).append("]");
            TextView unread = holder.itemView.findViewById(R.id.tv_user_unread);
            if (unread.getVisibility() == View.VISIBLE) rows.append("(").append(unread.getText()).append(")");
        }
        return rows.toString();
    }

    private void awaitRows(String expected) {
        await(expected, () -> rows(list, 0).equals(expected));
    }

    /** A finger drawn down (fraction > 0) or up, by that fraction of the view's height, then lifted. */
    static void drag(View view, float fraction) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * (fraction > 0 ? 0.2f : 0.8f);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, MotionEvent.ACTION_MOVE, x, y + view.getHeight() * fraction * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 550, MotionEvent.ACTION_UP, x, y + view.getHeight() * fraction, 0));
    }

    /** The conversation the app routed to, shown by the main screen (singleTask) as it would be. */
    static void openChat(MainActivity main) {
        Intent[] route = new Intent[1];
        await("the chat", () -> {
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            if (next != null && next.hasExtra(RouteUtils.TARGET_ID)) route[0] = next;
            return route[0] != null;
        });
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, route[0]);
    }

    /** Puts users U3001, U3002, ... into the pool, named by their number. */
    private static void addUsers(int count, IntFunction<String> nickname) {
        synchronized (server.state()) {
            for (int i = 1; i <= count; i++) {
                JSONObject user = new JSONObject();
                user.put("uid", "U" + (3000 + i));
                user.put("nickname", nickname.apply(i));
                user.put("avatar", "user_u2005.png");
                server.state().getJSONArray("app_users").add(user);
            }
        }
    }

    private JSONObject appUser(String uid) {
        return BackendServer.find(server.state().getJSONArray("app_users"), "uid", uid);
    }

    private JSONObject level(String staffId) {
        return BackendServer.find(server.state().getJSONArray("staff_levels"), "staff_id", staffId);
    }

    @Test
    public void thePoolListsUsersNarrowedByTagAndKeyword() {
        openPool("alice", "alice-pass-1");
        awaitRows("Max,Ben,Ryan,Eric,Noah,Owen,Luke,Adam");
        main.findViewById(R.id.fl_user_tag_online).performClick();
        awaitRows("Max,Ryan,Noah,Luke");
        main.findViewById(R.id.fl_user_tag_vip).performClick();
        awaitRows("Ryan,Eric,Adam");
        assertTrue(main.findViewById(R.id.tv_user_tag_vip).isSelected());

        // a search looks through all users, whatever the tag
        EditText search = main.findViewById(R.id.ed_user_search);
        search.setText("a");
        main.findViewById(R.id.tv_user_search_btn).performClick();
        awaitRows("Max,Ryan,Noah,Adam");
        assertTrue(main.findViewById(R.id.tv_user_tag_all).isSelected());
        // clearing it goes back to the tag
        main.findViewById(R.id.iv_user_search_clear).performClick();
        awaitRows("Ryan,Eric,Adam");
        assertTrue(main.findViewById(R.id.tv_user_tag_vip).isSelected());
        // so does a tap on the tag during a search
        search.setText("a");
        main.findViewById(R.id.tv_user_search_btn).performClick();
        awaitRows("Max,Ryan,Noah,Adam");
        main.findViewById(R.id.fl_user_tag_vip).performClick();
        awaitRows("Ryan,Eric,Adam");
        assertTrue(main.findViewById(R.id.tv_user_tag_vip).isSelected());
    }

    @Test
    public void pullingDownReloadsAndScrollingOnLoadsTheNextPage() {
        addUsers(55, i -> "Guest " + i);
        openPool("alice", "alice-pass-1");
        assertEquals(50, list.getAdapter().getItemCount());

        ChatRoutes.assign(server, "U2005", "P3001");
        SmartRefreshLayout refresh = main.findViewById(R.id.rc_refresh);
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        drag(refresh, 2);
        await("the reload", () -> rows(list, 0).startsWith("Ben,Ryan"));

        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        list.scrollToPosition(49);
        await("the last row", () -> list.findViewHolderForAdapterPosition(49) != null);
        drag(refresh, -2);
        await("the next page", () -> list.getAdapter().getItemCount() == 62);
        assertTrue(rows(list, 0).endsWith("Guest 54,Guest 55"));
    }

    @Test
    public void aSearchLoadsItsNextPageWithItsKeywordUnderAllUsers() {
        addUsers(60, i -> (i % 12 == 0 ? "Guest " : "Fox ") + i);
        openPool("alice", "alice-pass-1");
        // from a tag with one page only
        main.findViewById(R.id.fl_user_tag_online).performClick();
        awaitRows("Max,Ryan,Noah,Luke");
        ((EditText) main.findViewById(R.id.ed_user_search)).setText("Fox");
        main.findViewById(R.id.tv_user_search_btn).performClick();
        await("the first page", () -> rows(list, 0).startsWith("Fox 1,") && list.getAdapter().getItemCount() == 50);

        SmartRefreshLayout refresh = main.findViewById(R.id.rc_refresh);
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        list.scrollToPosition(49);
        await("the last row", () -> list.findViewHolderForAdapterPosition(49) != null);
        drag(refresh, -2);
        await("the next page", () -> list.getAdapter().getItemCount() > 50);
        awaitRequestsDone();
        assertEquals(55, list.getAdapter().getItemCount());
        assertTrue(rows(list, 0).endsWith("Fox 58,Fox 59"));
        assertFalse(rows(list, 0).contains("Guest"));
    }

    @Test
    public void theClaimCardShowsTodaysClaimsAgainstTheLimit() {
        openPool("alice", "alice-pass-1");
        View card = main.findViewById(R.id.card_script_claims);
        await("the claims card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_script_claims_count)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.tv_script_claims_limit)).getText().toString());
        await("the progress", () -> main.findViewById(R.id.view_script_claims_progress).getWidth() == card.getWidth() * 12 / 30);

        // a staff member with no level has no card
        server.state().getJSONArray("staff_levels").remove(level("S1002"));
        Configs.LoginToken = "";
        openPool("bob", "bob-pass-2");
        assertEquals(View.GONE, main.findViewById(R.id.card_script_claims).getVisibility());
    }

    @Test
    public void claimingAUserOpensItsChatUnderMyChats() {
        openPool("alice", "alice-pass-1");
        awaitRows("Max,Ben,Ryan,Eric,Noah,Owen,Luke,Adam");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_claim).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.dump(dialog).contains("Claim this user"));
        dialog.findViewById(R.id.tv_claim).performClick();

        openChat(main);
        assertTrue(Screen.dump(main.findViewById(R.id.fl_conversation)).contains("U2005"));
        assertTrue(main.findViewById(R.id.rc_chat_avatar_list).isShown() || main.findViewById(R.id.ll_conversation).isShown());
        // Max goes to Mia, alice's persona with fewer users, and counts against today's quota
        assertEquals("P3002", appUser("U2005").getString("claimed_persona_uid"));
        assertEquals(13, level("S1001").getIntValue("conv_used"));
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.rc_chat_avatar_list).isShown());
        TextView count = main.findViewById(R.id.tv_script_claims_count);
        await("the claims count", () -> "13".equals(count.getText().toString()));
    }

    @Test
    public void aClaimIsRefusedPastTheDailyLimitOrWhenTakenFirst() {
        level("S1001").put("conv_used", 30);
        openPool("alice", "alice-pass-1");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_claim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim).performClick();
        await("the refusal", () -> "You have reached today's claim limit".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(appUser("U2005").get("claimed_persona_uid"));
        assertEquals(30, level("S1001").getIntValue("conv_used"));

        // bob claims Ben first
        level("S1001").put("conv_used", 12);
        ChatRoutes.assign(server, "U2006", "P3003");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_user_claim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim).performClick();
        await("the refusal", () -> "This user has already been claimed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("P3003", appUser("U2006").getString("claimed_persona_uid"));
        assertFalse(main.findViewById(R.id.ll_conversation).isShown());
    }
}
