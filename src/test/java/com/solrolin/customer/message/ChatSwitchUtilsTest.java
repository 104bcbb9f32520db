package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.rong.imkit.R;

public class ChatSwitchUtilsTest extends AppTest {

    @Test
    public void openingAChatWithAClaimedUserShowsItsEarlierMessages() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        await("the conversation to open", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity chat = openStarted(MainActivity.class);
        RecyclerView list = chat.findViewById(R.id.rc_message_list);
        await("the earlier messages", () -> list.getAdapter().getItemCount() == 3);

        String screen = Screen.dump(chat.findViewById(com.solrolin.customer.R.id.ll_conversation));
        int first = screen.indexOf("Hi Lily, are you online tonight?");
        int second = screen.indexOf("Hi Jack! Yes, I just got home. How was your day?");
        int third = screen.indexOf("Long, but better now that you answered.");
        assertTrue(screen, first >= 0 && first < second && second < third);
        assertEquals("P3001", Configs.App_Uid);
        JSONObject conversation = BackendServer.find(server.state().getJSONArray("conversations"), "app_uid", "U2001");
        assertEquals(0, conversation.getIntValue("unread_count"));
    }

    @Test
    public void aSwitchThatFailsOnTheWayEndsItsSpinnerAndSaysWhy() throws InterruptedException {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        // the pool's first list, which comes after its refresh animation and shows the same spinner
        RecyclerView pool = main.findViewById(com.solrolin.customer.R.id.rc_user_list);
        await("the pool", () -> pool.getAdapter().getItemCount() > 0);
        awaitRequestsDone();
        // Max is in the pool, not Lily's: no IM session
        new ChatSwitchUtils(main).switchToCurrentUser("U2005", "Lily", "P3001", "persona_p3001.png", true);
        assertTrue(ProgressUtil.isShowing());
        await("the refusal", () -> "This user is not claimed by Lily".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProgressUtil.isShowing());

        // Lily is taken from alice once her IM session is given, before the app asks for her profile
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(10)) {
            synchronized (server.state()) {
                if (server.state().getJSONObject("im").getJSONObject("tokens").containsValue("P3001")) {
                    server.state().getJSONArray("personas").remove(BackendServer.find(server.state().getJSONArray("personas"), "persona_uid", "P3001"));
                    break;
                }
            }
            if (System.currentTimeMillis() > end) fail("no IM session given");
        }
        await("the profile's failure", () -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProgressUtil.isShowing());
    }
}
