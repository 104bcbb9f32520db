/*
 * Tests the login screen: the form and its checks, logging in with the seed accounts, the banned
 * and logged-out notices, push intents without a conversation, and the attendance heartbeat. Tests
 * that need the app's LoginOutEvent register this instance on the Dispatcher, and @After
 * unregisters it. Backend answers arrive asynchronously, so results are awaited. Checks that
 * follow a purely local step are asserted at once.
 */
package com.solrolin.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.event.LoginOutEvent;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.solrolin.customer.R;
import com.solrolin.customer.testing.AppTest;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchActivityTest extends AppTest {
    /**
     * Set to true when the first LoginOutEvent arrives, and never reset within a test.
     */
    private boolean beatRefused;

    /** The login screen's heartbeat goes out before anyone logs in, and is refused. */
    @Subscribe
    public void onLoginOut(LoginOutEvent event) {
        beatRefused = true;
    }

    @After
    public void unregister() {
        Dispatcher.getInstance().unRegister(this);
    }

    /**
     * Fills both fields and taps Next without waiting, so callers await whatever the tap leads to.
     */
    private void logIn(LaunchActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.ed_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.ed_login_password)).setText(password);
        activity.findViewById(R.id.tv_login_next).performClick();
    }

    @Test
    public void showsTheLoginFormAndLogsInWithASeedAccount() {
        // Registering before open means the refusal of the first heartbeat is not missed.
        Dispatcher.getInstance().register(this);
        LaunchActivity activity = open(LaunchActivity.class);
        // its answer comes while the user types, not after the home screen opens
        await("the first heartbeat refused", () -> beatRefused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ed_login_account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ed_login_password).getVisibility());
        assertEquals("Next", ((TextView) activity.findViewById(R.id.tv_login_next)).getText().toString());

        // The account is typed with spaces around it, and login still succeeds, so the spaces must
        // be trimmed.
        logIn(activity, " alice ", "alice-pass-1");
        await("login", activity::isFinishing);

        openStarted(MainActivity.class);
        // A successful login leaves a non-empty chat_token in MMKV.
        assertFalse(MmkvUtilKt.getMkvInstance().decodeString("chat_token", "").isEmpty());
    }

    @Test
    public void aSavedTokenSkipsTheForm() {
        loginAs("alice", "alice-pass-1");
        // With a login already made, the activity finishes during open, and main is the next
        // activity started.
        LaunchActivity activity = open(LaunchActivity.class);
        assertTrue(activity.isFinishing());
        openStarted(MainActivity.class);
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() {
        LaunchActivity activity = open(LaunchActivity.class);
        logIn(activity, "alice", "");
        // The empty-field toast is checked without waiting, so it must appear straight from the
        // tap.
        assertEquals("Please complete your info first", ShadowToast.getTextOfLatestToast());

        logIn(activity, "alice", "wrong");
        // The wrong-password answer comes back from the backend, so the toast is awaited.
        await("error toast", () -> "Incorrect account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login neither closes the form nor stores a token.
        assertTrue(MmkvUtilKt.getMkvInstance().decodeString("chat_token", "").isEmpty());
    }

    @Test
    public void aBannedAccountIsShownTheBannedNotice() {
        LaunchActivity activity = open(LaunchActivity.class);
        logIn(activity, "mallory", "mallory-pass-9");
        // A banned account restarts LaunchActivity with banned=true, and the restarted copy shows
        // the notice.
        await("banned restart", () -> shadowOf(app()).peekNextStartedActivity() != null);
        LaunchActivity restarted = openStarted(LaunchActivity.class);
        assertTrue(restarted.getIntent().getBooleanExtra("banned", false));
        assertDialogShows("Account banned");
    }

    @Test
    public void kickedOutShowsTheLoggedOutNotice() {
        // The kitOut extra alone is enough for the logged-out dialog; no login is needed.
        open(LaunchActivity.class, new Intent(app(), LaunchActivity.class).putExtra("kitOut", true));
        assertDialogShows("Logged out");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_logout_cancel).performClick();
        // The cancel button inside the dialog closes it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPushWithoutItsConversationOpensTheLoginForm() {
        // A push whose JSON has no conversation and an "rc" extra that is not JSON both fall back
        // to the login form.
        LaunchActivity noChat = open(LaunchActivity.class, new Intent(app(), LaunchActivity.class).putExtra("message", "{\"title\":\"Hi\"}"));
        assertEquals(View.VISIBLE, noChat.findViewById(R.id.ed_login_account).getVisibility());
        LaunchActivity notJson = open(LaunchActivity.class, new Intent(app(), LaunchActivity.class).putExtra("rc", "Hi"));
        assertEquals(View.VISIBLE, notJson.findViewById(R.id.ed_login_account).getVisibility());
    }

    @Test
    public void theHeartbeatReachesTheServerEveryTenSeconds() throws InterruptedException {
        loginAs("bob", "bob-pass-2");
        open(MainActivity.class);
        // This is the live array in the backend state, so the awaits below see beats as they are
        // added.
        JSONArray beats = server.state().getJSONArray("attendance_beats");
        await("the first beat", () -> beats.size() >= 1);
        // the second is ten seconds later; the limit leaves a loaded machine room
        await("the second beat", Duration.ofSeconds(40), () -> beats.size() >= 2);
        long first = beats.getJSONObject(0).getLongValue("at");
        long second = beats.getJSONObject(1).getLongValue("at");
        // The accepted window of 8 seconds up to just under 20 allows a ten-second beat to come 2
        // seconds early or almost 10 late.
        assertTrue("beats " + (second - first) + " ms apart", second - first >= 8_000 && second - first < 20_000);
        // The second beat carries the staff id of the logged-in account, S1002.
        assertEquals("S1002", ((JSONObject) beats.get(1)).getString("staff_id"));
    }

    private static void assertDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The null check comes first, so a missing dialog fails the assertion instead of throwing.
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(com.solrolin.customer.testing.Screen.dump(dialog.getWindow().getDecorView()).contains(text));
    }
}
