/*
 * Tests the main screen: its five tabs and how it switches between them, view lookups in its
 * pages, and events posted on the Dispatcher. It also covers the two ways back to the login
 * screen, an expired token and a ban on the backend, and a conversation route opening inside the
 * main screen. A tab counts as selected when its title has the sy_w_main colour.
 */
package com.solrolin.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.controller.FragmentViewController;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.solrolin.customer.R;
import com.solrolin.customer.main.event.SwitchTabEvent;
import com.solrolin.customer.main.model.MainTab;
import com.solrolin.customer.message.notify.MsgCountChangedEvent;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

public class MainActivityTest extends AppTest {

    private boolean isSelected(MainActivity activity, int tabId) {
        TextView title = activity.findViewById(tabId).findViewById(R.id.tabTitle);
        // Selection is read from the title colour, so this check depends on sy_w_main being the
        // colour for the selected tab.
        return title.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.sy_w_main);
    }

    @Test
    public void showsItsTabsAndSwitchesOnATap() {
        loginAs("alice", "alice-pass-1");
        MainActivity activity = open(MainActivity.class);
        String screen = Screen.dump(activity.getWindow().getDecorView());
        for (String title : new String[]{"Pool", "Chats", "Tasks", "Data", "Me"}) {
            assertTrue(title + " tab in\n" + screen, screen.contains('"' + title + '"'));
        }
        assertTrue(isSelected(activity, R.id.tab_main_pool));

        activity.findViewById(R.id.tab_main_task).performClick();
        assertTrue(isSelected(activity, R.id.tab_main_task));
        assertTrue(!isSelected(activity, R.id.tab_main_pool));
    }

    @Test
    public void aPageMadeAgainLooksUpItsNewViewsAndALookupOfNoViewGivesNull() {
        loginAs("alice", "alice-pass-1");
        MainActivity activity = open(MainActivity.class);
        // The fragment list is indexed by MainTab values, and MyPro's value gives the Me page.
        FragmentViewController me = (FragmentViewController) activity.getSupportFragmentManager().getFragments().get(MainTab.MyPro.getValue());
        assertSame(me.getView().findViewById(R.id.tv_me_app_version), me.$View(R.id.tv_me_app_version));
        // Detaching and attaching again destroys and rebuilds the page's views. $View must then
        // return the new view, not one kept from before.
        activity.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
        assertSame(me.getView().findViewById(R.id.tv_me_app_version), me.$View(R.id.tv_me_app_version));

        // tv_login_next belongs to the login layout. Looking it up on the main screen, whether
        // from the page or from the activity, gives null rather than throwing.
        assertNull(me.$TouchableButton(R.id.tv_login_next));
        assertNull(activity.$TouchableButton(R.id.tv_login_next));
    }

    @Test
    public void aSwitchTabEventSelectsThatTabAndTheUnreadCountShowsOnChats() {
        loginAs("alice", "alice-pass-1");
        MainActivity activity = open(MainActivity.class);
        // The check runs right after the post with no idle, so the tab must switch during postMsg
        // itself.
        Dispatcher.getInstance().postMsg(new SwitchTabEvent(MainTab.MyPro.getValue()));
        assertTrue(isSelected(activity, R.id.tab_main_me));

        MsgCountChangedEvent count = new MsgCountChangedEvent();
        // A count of 7 shows as "7" on the Chats tab's dot.
        count.setCount(7);
        Dispatcher.getInstance().postMsg(count);
        TextView badge = activity.findViewById(R.id.tab_main_my_chat).findViewById(R.id.tabDot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
    }

    @Test
    public void anExpiredTokenReturnsToTheLoginScreenKickedOut() {
        // A token the backend rejects is stored with no login, so main's first request is refused.
        MmkvUtilKt.getMkvInstance().encode("chat_token", "no-longer-valid");
        MainActivity activity = open(MainActivity.class);
        await("logout", activity::isFinishing);
        LaunchActivity login = openStarted(LaunchActivity.class);
        // The login screen is restarted with kitOut=true, the token is cleared, and the logged-out
        // dialog shows.
        assertTrue(login.getIntent().getBooleanExtra("kitOut", false));
        assertTrue(MmkvUtilKt.getMkvInstance().decodeString("chat_token", "").isEmpty());
        assertDialogShows("Logged out");
    }

    @Test
    public void aBanWhileWorkingShowsTheBannedNotice() {
        loginAs("alice", "alice-pass-1");
        JSONObject ban = new JSONObject();
        ban.put("content", "Banned for spam");
        ban.put("email", "appeal@helpdesk.example");
        // Changing the staff record on the backend makes its next answer report the ban, and the
        // ban text is passed on to the login intent.
        server.staff("S1001").put("banned", ban);
        MainActivity activity = open(MainActivity.class);
        await("logout", activity::isFinishing);
        LaunchActivity login = openStarted(LaunchActivity.class);
        assertEquals("Banned for spam", login.getIntent().getStringExtra("content"));
        assertDialogShows("Account banned");
    }

    @Test
    public void aConversationRouteShowsThatConversation() {
        loginAs("alice", "alice-pass-1");
        MainActivity activity = open(MainActivity.class);
        RouteUtils.routeToConversationActivity(activity, Conversation.ConversationType.PRIVATE, "U2001");
        // The route starts an activity. That intent is handed back to the open activity through
        // onNewIntent, which shows the conversation inside the main screen.
        activity.onNewIntent(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_conversation).getVisibility());
        assertTrue(Screen.dump(activity.findViewById(R.id.fl_conversation)).contains("U2001"));

        // Back first closes the conversation panel and leaves the main screen open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_conversation).getVisibility());
    }

    private static void assertDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains(text));
    }
}
