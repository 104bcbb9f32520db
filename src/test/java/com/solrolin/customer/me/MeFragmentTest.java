/*
 * Tests the Me tab of the main screen against the backend test server: the profile and level card,
 * the week's chat-user count and unread badge, the work switch with its on-duty timer, binding
 * parsing, and logout. openMeTab logs in, taps the tab and waits for both the name and the
 * online-time field to fill, since they arrive separately. Tests read and edit server.state()
 * directly. alicesPeriods empties the user's attendance periods first because that state lasts
 * across tests, and the array it returns is the server's own, so its size shows what the server
 * recorded.
 */
package com.solrolin.customer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.dialog.ProgressDialog;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.utils.TimeUtil;
import com.solrolin.customer.R;
import com.solrolin.customer.main.LaunchActivity;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.me.model.BindAuthData;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import backend.BackendServer;

public class MeFragmentTest extends AppTest {

    private MainActivity openMeTab() {
        loginAs("alice", "alice-pass-1");
        MainActivity activity = open(MainActivity.class);
        activity.findViewById(R.id.tab_main_me).performClick();
        await("profile", () -> text(activity, R.id.tv_customer_username).length() > 0);
        await("work state", () -> text(activity, R.id.tv_unlock_user_online_time).length() > 0);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the newest dialog is showing, then returns all of its text so callers can
     * search for a phrase.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return Screen.dump(dialog.getWindow().getDecorView());
    }

    /** Alice's on-duty periods, none yet today (the server's state outlives one test). */
    private static JSONArray alicesPeriods() {
        JSONArray periods = BackendServer.find(server.state().getJSONArray("attendance"), "staff_id", "S1001").getJSONArray("periods");
        // Clearing in place changes the server's state itself, because the array belongs to the
        // state object.
        periods.clear();
        return periods;
    }

    @Test
    public void showsMyNameIdVersionAndLevelCardWithItsRules() {
        MainActivity activity = openMeTab();
        assertEquals("Alice Chen", text(activity, R.id.tv_customer_username));
        assertEquals("ID: S1001", text(activity, R.id.tv_customer_user_id));
        assertTrue(text(activity, R.id.tv_me_app_version).startsWith("1.3.6.1"));

        // The level card loads after the profile, so it needs its own wait before its fields are
        // read.
        await("level card", () -> text(activity, R.id.tv_level_convos_percent).length() > 0);
        // The match is exact, leading space included.
        assertEquals(" 12", text(activity, R.id.tv_level_rank));
        assertEquals("3 spots to the next level", text(activity, R.id.tv_level_next_level));
        assertEquals("12 / 30", text(activity, R.id.tv_level_convos_count));
        assertEquals("4 / 10", text(activity, R.id.tv_level_vip_convos_count));
        assertEquals("40%", text(activity, R.id.tv_level_convos_percent));

        // The question icon opens a dialog holding the level rules string.
        activity.findViewById(R.id.iv_level_update_question).performClick();
        assertTrue(dialogText().contains(activity.getString(R.string.text_level_comment)));
    }

    @Test
    public void rightAfterLoginTheTabShowsTheWeeksChatUsersAndTheChatsBadgeTheUnreadCount() {
        MainActivity activity = openMeTab();
        // Looks up the MeFragment's own view so the count field is found inside that tab and not
        // elsewhere in the activity.
        View me = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MeFragment).findFirst().get().getView();
        TextView chatUsers = me.findViewById(R.id.tv_chat_user_count);
        await("the week's chat users", () -> "4".contentEquals(chatUsers.getText()));
        // The badge lives inside the chat tab's view, so it is looked up there.
        TextView badge = activity.findViewById(R.id.tab_main_my_chat).findViewById(R.id.tabDot);
        await("the unread badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
    }

    @Test
    public void switchingOnStartsTheTimerOffStopsItAndOnAgainSoonIsRefused() {
        JSONArray periods = alicesPeriods();
        MainActivity activity = openMeTab();
        CompoundButton workSwitch = activity.findViewById(R.id.switch_btn_work);
        assertEquals("Off duty", text(activity, R.id.tv_work_timer));

        // the first time, the reminder comes first; going on duty waits for "Got it"
        workSwitch.performClick();
        // The first tap only shows the reminder; no period is recorded until it is confirmed.
        assertTrue(dialogText().contains("Going on duty"));
        assertTrue(periods.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_cancel).performClick();
        await("on duty", () -> text(activity, R.id.tv_work_timer).startsWith("work timer"));
        assertEquals(1, periods.size());
        // An open period has no "off" value until the user goes off duty.
        assertNull(periods.getJSONObject(0).get("off"));
        String started = text(activity, R.id.tv_work_timer);
        // The text changes on every tick, so seeing it change proves the timer runs.
        await("a tick", () -> !text(activity, R.id.tv_work_timer).equals(started));

        workSwitch.performClick();
        await("off duty", () -> text(activity, R.id.tv_work_timer).startsWith("be work for"));
        // Going off duty makes the server fill in "off" on the same period instead of adding a new
        // one.
        assertNotNull(periods.getJSONObject(0).get("off"));
        String stopped = text(activity, R.id.tv_work_timer);
        long off = periods.getJSONObject(0).getLongValue("off");
        // Waits past 1.5 s after the recorded off time; if the text is still unchanged, the timer
        // really stopped.
        await("a second and a half", () -> System.currentTimeMillis() - off > 1500);
        assertEquals(stopped, text(activity, R.id.tv_work_timer));

        workSwitch.performClick();
        // Switching on again this soon is refused: the switch falls back to off, the limit toast
        // shows, and no period is added.
        assertFalse(workSwitch.isChecked());
        assertEquals(activity.getString(R.string.work_switch_btn_limit_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, periods.size());
    }

    @Test
    public void onDutyTheTabShowsTheRunningTimerSendsNothingAndKeepsOneTimer() throws Exception {
        // an hour on duty, or the whole minutes that today has had less one, as the day counts
        long today = Duration.between(LocalDate.now().atStartOfDay(ZoneId.systemDefault()), ZonedDateTime.now()).toMinutes() * 60;
        // Clamps the time on duty to between 0 and 3600 s within today; at 00:30, today is 1800
        // and onDuty is 1740, past 01:00 it is 3600, and just after midnight it is 0.
        long onDuty = Math.min(3600, Math.max(0, today - 60));
        JSONObject period = new JSONObject();
        period.put("on", System.currentTimeMillis() - onDuty * 1000);
        // An explicit null "off" makes this the open period, so the tab should open already on
        // duty.
        period.put("off", null);
        JSONArray periods = alicesPeriods();
        periods.add(period);
        loginAs("alice", "alice-pass-1");
        // Built directly rather than with open() so the test owns the controller and can pause,
        // resume and destroy it in the finally block.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity activity = main.get();
            activity.findViewById(R.id.tab_main_me).performClick();
            // Only a prefix of the formatted time is compared, since the timer keeps moving while
            // the test waits.
            String started = "work timer " + TimeUtil.secondConvertHourMinSecond(onDuty).substring(0, 6);
            await("the timer", () -> text(activity, R.id.tv_work_timer).startsWith(started));
            assertTrue(((CompoundButton) activity.findViewById(R.id.switch_btn_work)).isChecked());
            assertEquals(TimeUtil.secondConvertHourMin(onDuty), text(activity, R.id.tv_unlock_user_online_time));
            // Apart from progress dialogs, closed ones and the payment-info reminder, no dialog
            // may be showing, so the on-duty reminder is not shown again.
            assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(dialog -> dialog instanceof ProgressDialog
                    || !dialog.isShowing() || dialog.findViewById(R.id.tv_dialog_payment_info_go_it) != null));
            // Opening the tab while on duty posts no new period.
            assertEquals(1, periods.size());

            // back from other screens a few times: the timer keeps counting up
            for (int i = 0; i < 3; i++) {
                // Each resume is a chance to start a timer again, so it is done three times before
                // the text is watched.
                main.pause().resume();
                Thread.sleep(300);
            }
            String shown = "";
            // For 3 s the text is sampled every 20 ms and must never compare lower than the sample
            // before it; a reset or a second count would show up as a step back.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                // An await whose condition is already true just lets the main looper run its
                // pending work.
                await("the main looper", () -> true);
                String now = text(activity, R.id.tv_work_timer);
                assertTrue(shown + " then " + now, now.compareTo(shown) >= 0);
                shown = now;
            }
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aBindingWithOnlyAPhoneNumberOrNoneParsesAsNotBound() {
        BindAuthData bindings = new BindAuthData();
        // A phone entry with only a number and a null second binding must both parse as not bound,
        // while the number is still kept.
        bindings.parse(JSON.parseObject("{\"phone\":{\"phone_number\":\"+254700000001\"},\"google\":null}"));
        assertEquals("+254700000001", bindings.getPhone().getPhone_number());
        assertFalse(bindings.getPhone().isBound());
        assertFalse(bindings.getGoogle().isBound());
    }

    @Test
    public void logOutAsksTellsTheServerAndReturnsToLogin() throws Exception {
        MainActivity activity = openMeTab();
        // The token is read before logout so the server can later be asked about it once the app
        // has cleared it.
        String token = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");

        activity.findViewById(R.id.ll_me_logout).performClick();
        assertTrue(dialogText().contains("Are you sure you want to log out?"));
        // Confirms the question; the activity finishes and the login screen opens with the logout
        // extra set to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();

        assertTrue(activity.isFinishing());
        LaunchActivity login = openStarted(LaunchActivity.class);
        assertEquals(1, login.getIntent().getIntExtra("logout", 0));
        assertEquals("", MmkvUtilKt.getMkvInstance().decodeString("chat_token", ""));
        // The server is polled until it rejects the old token with that code.
        await("token revoked", () -> me(token).contains("\"code\":10401"));
    }

    /** The server's answer to manage/auth/me with that token. */
    private static String me(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "manage/auth/me").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            // HttpURLConnection's getInputStream throws on an HTTP error status, so the rejection
            // is expected as a readable body carrying the code.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapped unchecked so me can be called inside the await lambda.
            throw new IllegalStateException(e);
        }
    }
}
