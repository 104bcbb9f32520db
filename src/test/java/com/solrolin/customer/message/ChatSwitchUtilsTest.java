package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;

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
}
