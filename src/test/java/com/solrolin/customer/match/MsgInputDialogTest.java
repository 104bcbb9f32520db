package com.solrolin.customer.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.message.ChatSwitchUtils;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;

import backend.ImRoutes;

public class MsgInputDialogTest extends AppTest {

    /** Alice opens her persona Lily's chat with Jack, as from her chat list. */
    private MainActivity openChat() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        await("the conversation to open", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity chat = openStarted(MainActivity.class);
        await("the earlier messages", () -> messages(chat).getAdapter().getItemCount() == 3);
        return chat;
    }

    private static RecyclerView messages(MainActivity chat) {
        return chat.findViewById(R.id.rc_message_list);
    }

    private static View openInput(MainActivity chat) {
        chat.findViewById(R.id.tv_conversation_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MsgInputDialog dialog = (MsgInputDialog) chat.getSupportFragmentManager().findFragmentByTag("input");
        await("the keyboard", () -> dialog.requireView().findViewById(R.id.edit_btn).hasFocus());
        return dialog.requireView();
    }

    @Test
    public void aSentTextShowsInTheConversationAndIsStoredAndAnIncomingOneShowsToo() {
        MainActivity chat = openChat();
        View panel = openInput(chat);
        EditText input = panel.findViewById(R.id.edit_btn);
        input.setText("See you at eight ");
        input.setSelection(input.length());
        ViewGroup board = panel.findViewById(R.id.rc_ext_board_container);
        panel.findViewById(R.id.input_panel_emoji_btn).performClick();
        await("the emoji board", () -> board.getChildCount() == 1);
        ((ViewGroup) board.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("See you at eight \uD83D\uDE00", input.getText().toString());
        panel.findViewById(R.id.input_panel_emoji_btn).performClick();
        await("the keyboard again", () -> board.getChildCount() == 0);

        panel.findViewById(R.id.input_panel_send_btn).performClick();
        await("the message sent", () -> messages(chat).getAdapter().getItemCount() == 4
                && chat.getSupportFragmentManager().findFragmentByTag("input") == null);
        JSONArray stored = server.state().getJSONArray("messages");
        JSONObject last = stored.getJSONObject(stored.size() - 1);
        assertEquals("P3001", last.getString("persona_uid"));
        assertEquals("U2001", last.getString("app_uid"));
        assertEquals("SEND", last.getString("direction"));
        assertEquals("See you at eight \uD83D\uDE00", last.getJSONObject("content").getString("content"));
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_conversation_input)).getText().toString());

        JSONObject reply = new JSONObject();
        reply.put("content", "Perfect, see you!");
        ImRoutes.addMessage(server, "P3001", "U2001", "RECEIVE", "text", reply);
        await("the reply", () -> messages(chat).getAdapter().getItemCount() == 5);
        String screen = Screen.dump(chat.findViewById(R.id.ll_conversation));
        assertTrue(screen, screen.indexOf("See you at eight \uD83D\uDE00") < screen.indexOf("Perfect, see you!"));
    }

    @Test
    public void anEmptyInputSendsNothing() {
        MainActivity chat = openChat();
        int stored = server.state().getJSONArray("messages").size();
        View panel = openInput(chat);
        ((EditText) panel.findViewById(R.id.edit_btn)).setText("   ");
        panel.findViewById(R.id.input_panel_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, messages(chat).getAdapter().getItemCount());
        assertEquals(stored, server.state().getJSONArray("messages").size());
        assertFalse(chat.getSupportFragmentManager().findFragmentByTag("input") == null);
    }
}
