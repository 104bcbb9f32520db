package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.widget.SwipeMenuLayout;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.match.UserDetailActivity;
import com.solrolin.customer.me.MyModelActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.ImRoutes;

public class MyChatFragmentTest extends AppTest {
    private MainActivity main;
    private View page;
    private RecyclerView list;

    private void openMyChats() {
        loginAs("alice", "alice-pass-1");
        main = open(MainActivity.class);
        main.findViewById(R.id.tab_main_my_chat).performClick();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyChatFragment) page = fragment.getView();
        }
        list = page.findViewById(R.id.rc_user_list);
        awaitRows("Sam[Mia],Tom[Lily](1),Jack[Lily](1)");
        // the staff profile's reload of the list too, so that no answer of the start comes late
        awaitRequestsDone();
    }

    private void awaitRows(String expected) {
        await(expected, () -> MsgFragmentTest.rows(list, 1).equals(expected));
    }

    private View row(int position) {
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The model's name on the picker, after a tap on it. */
    private TextView tapModel(int position) {
        RecyclerView models = page.findViewById(R.id.rc_chat_avatar_list);
        await("the models", () -> models.findViewHolderForAdapterPosition(position) != null);
        models.findViewHolderForAdapterPosition(position).itemView.performClick();
        await("the model selected", () -> models.findViewHolderForAdapterPosition(position).itemView.isSelected());
        return models.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chat_avatar_name);
    }

    private JSONObject conversation(String appUid) {
        return BackendServer.find(server.state().getJSONArray("conversations"), "app_uid", appUid);
    }

    private TextView chatsBadge() {
        return main.findViewById(R.id.tab_main_my_chat).findViewById(R.id.tabDot);
    }

    @Test
    public void myChatsListMyUsersWithUnreadCountsByTagAndModel() {
        openMyChats();
        await("the unread total", () -> "2".equals(chatsBadge().getText().toString()));
        page.findViewById(R.id.fl_user_tag_unreplied).performClick();
        awaitRows("Tom[Lily](1),Jack[Lily](1)");
        assertEquals("Mia", tapModel(2).getText().toString());
        awaitRows("");
        page.findViewById(R.id.fl_user_tag_all).performClick();
        awaitRows("Sam[Mia]");

        // "All" models: every user, under the ALL tag, also after a pull
        page.findViewById(R.id.fl_user_tag_unreplied).performClick();
        awaitRows("");
        tapModel(0);
        awaitRows("Sam[Mia],Tom[Lily](1),Jack[Lily](1)");
        assertTrue(page.findViewById(R.id.tv_user_tag_all).isSelected());
        MsgFragmentTest.drag(page.findViewById(R.id.rc_refresh), 2);
        await("the reload", () -> !((io.rong.imkit.widget.refresh.SmartRefreshLayout) page.findViewById(R.id.rc_refresh)).getState().isOpening);
        awaitRows("Sam[Mia],Tom[Lily](1),Jack[Lily](1)");
        assertTrue(page.findViewById(R.id.tv_user_tag_all).isSelected());
    }

    @Test
    public void tappingAUserOpensItsChatAsItsPersonaAndClearsItsUnreadCount() {
        openMyChats();
        row(2).findViewById(R.id.ll_user_content).performClick();
        MsgFragmentTest.openChat(main);
        await("Tom's messages", () -> Screen.dump(main.findViewById(R.id.fl_conversation)).contains("Hi! Do you like hiking?"));
        assertEquals("P3001", Configs.App_Uid);
        await("the unread count cleared", () -> conversation("U2002").getIntValue("unread_count") == 0);
        assertEquals(1, conversation("U2001").getIntValue("unread_count"));
        awaitRows("Sam[Mia],Tom[Lily],Jack[Lily](1)");
    }

    @Test
    public void pinningAUserMovesItToTheTopAndUnpinningMovesItBack() {
        openMyChats();
        View jack = row(3);
        ((SwipeMenuLayout) jack).openLeft();
        jack.findViewById(R.id.tv_user_pin).performClick();
        awaitRows("Jack[Lily](1),Sam[Mia],Tom[Lily](1)");
        assertTrue(conversation("U2001").getBooleanValue("pinned"));
        TextView pin = row(1).findViewById(R.id.tv_user_pin);
        assertEquals("Unpin", pin.getText().toString());
        pin.performClick();
        awaitRows("Sam[Mia],Tom[Lily](1),Jack[Lily](1)");
        assertTrue(!conversation("U2001").getBooleanValue("pinned"));
    }

    @Test
    public void theHeaderShowsTheUnreadNotices() {
        openMyChats();
        TextView count = row(0).findViewById(R.id.tv_notice_unread_count);
        await("the notice count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("4", count.getText().toString());
        row(0).performClick();
        openStarted(NoticeActivity.class);
    }

    @Test
    public void aSecondTapOnAModelListsItsUsersAndOneOpensTheirProfile() {
        openMyChats();
        tapModel(2);
        awaitRows("Sam[Mia]");
        tapModel(2);
        MyModelActivity models = openStarted(MyModelActivity.class);
        RecyclerView users = models.findViewById(R.id.recycler_my_model);
        await("Mia's users", () -> Screen.dump(users).contains("\"Sam\""));
        users.getChildAt(0).performClick();
        UserDetailActivity profile = openStarted(UserDetailActivity.class);
        TextView name = profile.findViewById(R.id.tv_user_detail_nickname);
        await("Sam's profile", () -> "Sam".contentEquals(name.getText()));
    }

    @Test
    public void theStreamShowsNewMatchesAndNewMessages() {
        ReflectionHelpers.setStaticField(MyChatFragment.class, "lastDispatchTime", 0L);
        openMyChats();
        List<?> streams = ReflectionHelpers.getField(server, "sinks");
        await("the event stream", () -> !streams.isEmpty());

        // a message from Jack: the list (latest chat first) and the unread total reload
        JSONObject text = new JSONObject();
        text.put("content", "Are you there?");
        ImRoutes.addMessage(server, "P3001", "U2001", "RECEIVE", "text", text);
        awaitRows("Jack[Lily](2),Sam[Mia],Tom[Lily](1)");
        await("the unread total", () -> "3".equals(chatsBadge().getText().toString()));

        // Ryan is given to Lily: the new-match window shows him, and a tap opens his chat
        ChatRoutes.assign(server, "U2007", "P3001");
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        await("the new-match window", () -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.cd_main_top) != null));
        View window = windows.getViews().stream().filter(v -> v.findViewById(R.id.cd_main_top) != null).findFirst().get();
        assertEquals("Ryan", ((TextView) window.findViewById(R.id.tv_new_match_nickname)).getText().toString());
        window.findViewById(R.id.cd_main_top).performClick();
        MsgFragmentTest.openChat(main);
        assertTrue(Screen.dump(main.findViewById(R.id.fl_conversation)).contains("U2007"));
        assertEquals("P3001", Configs.App_Uid);
        RecyclerView models = page.findViewById(R.id.rc_chat_avatar_list);
        await("Lily's users chosen", () -> models.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    @Test
    public void theStreamClosesForGoodWithItsScreen() {
        loginAs("alice", "alice-pass-1");
        List<?> streams = ReflectionHelpers.getField(server, "sinks");
        int before = streams.size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            controller.get().findViewById(R.id.tab_main_my_chat).performClick();
            await("the event stream", () -> streams.size() == before + 1);
        } finally {
            controller.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 3000;
        await("the time of a reconnect", () -> System.currentTimeMillis() > end);
        assertEquals(before + 1, streams.size());
    }
}
