/*
 * Tests the chat screen's message input dialog under Robolectric against the test backend.
 * openChat logs in, switches into a persona's conversation and waits for its three earlier
 * messages. openInput then taps the conversation's input field to bring up the dialog. The
 * chatScreen controller is the shared state: openChat sets it, tests use it to pause, resume or
 * recreate that same activity, and closeChat tears it down. Checks read both the message list's
 * adapter count and the messages the server stored, and keyboard imitates the soft keyboard rising
 * and falling.
 */
package com.solrolin.customer.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Display;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import backend.ImRoutes;

public class MsgInputDialogTest extends AppTest {
    /** The chat's screen, to take to the background and back, or to turn. */
    private ActivityController<MainActivity> chatScreen;

    /**
     * JUnit makes a fresh instance for each test, so chatScreen stays null unless openChat ran,
     * and the null check keeps cleanup from throwing in that case.
     */
    @After
    public void closeChat() {
        if (chatScreen != null) chatScreen.pause().stop().destroy();
    }

    /** Alice opens her persona Lily's chat with Jack, as from her chat list. */
    private MainActivity openChat() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        // The switch starts a new activity rather than changing this one, so the test waits for
        // the started intent and builds a second MainActivity from it.
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        await("the conversation to open", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // setup() runs create, start and resume, and the controller is kept so later lifecycle
        // calls and closeChat act on this exact instance.
        chatScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        MainActivity chat = chatScreen.get();
        // Three is the conversation's history on the server; the tests count from it, expecting 4
        // after a send and 5 after a reply.
        await("the earlier messages", () -> messages(chat).getAdapter().getItemCount() == 3);
        return chat;
    }

    /** The soft keyboard takes that height off the bottom of the screen; the input's watcher lays out again. */
    private static void keyboard(MainActivity chat, int height) {
        Display display = ShadowDisplay.getDefaultDisplay();
        // The display is made shorter than the decor view by the keyboard height; calling again
        // with 0 makes them equal, which the watcher reads as the keyboard gone, as in
        // keyboard(chat, 300) followed by keyboard(chat, 0).
        shadowOf(display).setHeight(chat.getWindow().getDecorView().getHeight() - height);
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE));
        // Only windows whose root class is PopupDecorView get the global-layout dispatch; the
        // activity's own decor view is not laid out again.
        windows.getViews().stream().filter(root -> root.getClass().getSimpleName().equals("PopupDecorView"))
                .forEach(root -> root.getViewTreeObserver().dispatchOnGlobalLayout());
        // Runs the work that the layout listeners posted, so callers can assert right after this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView messages(MainActivity chat) {
        return chat.findViewById(R.id.rc_message_list);
    }

    /**
     * Opens the dialog tagged "input" and returns its root view only once the edit field holds
     * focus, which happens when the dialog brings up the keyboard.
     */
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
        // The caret goes to the end so the character inserted from the emoji board lands after the
        // trailing space.
        input.setSelection(input.length());
        ViewGroup board = panel.findViewById(R.id.rc_ext_board_container);
        panel.findViewById(R.id.input_panel_emoji_btn).performClick();
        // The board container has one child while the emoji board shows and none once the keyboard
        // is back; that count is what the waits below key on.
        await("the emoji board", () -> board.getChildCount() == 1);
        assertEquals(chat.getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height), board.getLayoutParams().height);
        ((ViewGroup) board.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("See you at eight \uD83D\uDE00", input.getText().toString());
        panel.findViewById(R.id.input_panel_emoji_btn).performClick();
        await("the keyboard again", () -> board.getChildCount() == 0);

        panel.findViewById(R.id.input_panel_send_btn).performClick();
        // A send has to both add the fourth row and remove the dialog fragment, so the wait checks
        // both together.
        await("the message sent", () -> messages(chat).getAdapter().getItemCount() == 4
                && chat.getSupportFragmentManager().findFragmentByTag("input") == null);
        JSONArray stored = server.state().getJSONArray("messages");
        // The newest stored message is the last element; its two ids must match the ones passed to
        // switchToCurrentUser.
        JSONObject last = stored.getJSONObject(stored.size() - 1);
        assertEquals("P3001", last.getString("persona_uid"));
        assertEquals("U2001", last.getString("app_uid"));
        assertEquals("SEND", last.getString("direction"));
        assertEquals("See you at eight \uD83D\uDE00", last.getJSONObject("content").getString("content"));
        // After a send, the chat's own input field is left empty.
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_conversation_input)).getText().toString());

        JSONObject reply = new JSONObject();
        reply.put("content", "Perfect, see you!");
        // The server adds an incoming message by itself, and the list reaches 5 with no user
        // action.
        ImRoutes.addMessage(server, "P3001", "U2001", "RECEIVE", "text", reply);
        await("the reply", () -> messages(chat).getAdapter().getItemCount() == 5);
        String screen = Screen.dump(chat.findViewById(R.id.ll_conversation));
        // Order is judged by where each text falls in the dump, and the whole dump is the failure
        // message.
        assertTrue(screen, screen.indexOf("See you at eight \uD83D\uDE00") < screen.indexOf("Perfect, see you!"));
    }

    @Test
    public void anEmptyInputSendsNothing() {
        MainActivity chat = openChat();
        int stored = server.state().getJSONArray("messages").size();
        View panel = openInput(chat);
        ((EditText) panel.findViewById(R.id.edit_btn)).setText("   ");
        panel.findViewById(R.id.input_panel_send_btn).performClick();
        // Nothing is expected to happen, so a single idle stands in for a wait.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, messages(chat).getAdapter().getItemCount());
        assertEquals(stored, server.state().getJSONArray("messages").size());
        // The dialog stays open after a refused send.
        assertFalse(chat.getSupportFragmentManager().findFragmentByTag("input") == null);
    }

    @Test
    public void backFromAnotherScreenTheInputKeepsItsTextAndClosesWithTheKeyboard() {
        MainActivity chat = openChat();
        EditText input = openInput(chat).findViewById(R.id.edit_btn);
        input.setText("See you at eight");
        // Leaving for another screen and coming back; the 200 ms idle lets any delayed work after
        // resume run before the text is checked.
        chatScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("See you at eight", input.getText().toString());

        keyboard(chat, 300);
        // The keyboard rising by 300 px and then falling closes the dialog, and its text is
        // carried back to the chat's input field.
        keyboard(chat, 0);
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("input"));
        assertEquals("See you at eight", ((TextView) chat.findViewById(R.id.tv_conversation_input)).getText().toString());
    }

    @Test
    public void turnedWhileTypingTheChatComesBack() {
        MainActivity chat = openChat();
        openInput(chat);
        // recreate() rebuilds the activity as a configuration change would; the new instance must
        // load its messages again and does not restore the dialog.
        chatScreen.recreate();
        MainActivity turned = chatScreen.get();
        await("the earlier messages", () -> messages(turned).getAdapter().getItemCount() == 3);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("input"));
    }
}
