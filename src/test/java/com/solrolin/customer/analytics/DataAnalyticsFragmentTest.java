/*
 * Logs in a seed account, opens the main screen and switches to the Data tab. It waits until the
 * range label shows the expected week, then compares the figures with the backend's seed data. The
 * test instance subscribes on the Dispatcher to catch the summary event each load posts. It
 * unregisters after each test so that later events do not reach an old instance.
 */
package com.solrolin.customer.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.interest.syslibs.custom.Dispatcher;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.me.event.UpdateUserAnalyticsEvent;
import com.solrolin.customer.testing.AppTest;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

public class DataAnalyticsFragmentTest extends AppTest {
    private MainActivity activity;
    /**
     * This holds only the latest event, so after switching to last week it holds that week's
     * summary.
     */
    private UpdateUserAnalyticsEvent posted;

    /** What the Me tab hears of each summary shown. */
    @Subscribe
    public void onAnalytics(UpdateUserAnalyticsEvent event) {
        posted = event;
    }

    @After
    public void unregister() {
        Dispatcher.getInstance().unRegister(this);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the Data tab and waits for the summary of the week that starts on monday. */
    private void openData(String user, String password, LocalDate monday) {
        loginAs(user, password);
        // Registering before the activity opens means the event from the first load is not missed.
        Dispatcher.getInstance().register(this);
        activity = open(MainActivity.class);
        activity.findViewById(R.id.tab_main_data).performClick();
        awaitWeek(monday);
    }

    private void awaitWeek(LocalDate monday) {
        // For a Monday M the label reads "TOTAL (M - M+6)", with both dates in LocalDate's ISO
        // form.
        String range = "TOTAL (" + monday + " - " + monday.plusDays(6) + ")";
        await(range, () -> text(R.id.tv_work_info_date_analytics_time).equals(range));
    }

    private static LocalDate thisMonday() {
        // previousOrSame leaves a Monday unchanged and moves any other day back to the latest
        // Monday. The date is taken in New York time, so near midnight it can differ from the
        // local date.
        return LocalDate.now(ZoneId.of("America/New_York")).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    @Test
    public void theDataTabShowsThisWeekThenLastWeek() {
        openData("alice", "alice-pass-1", thisMonday());
        assertEquals("$17.0", text(R.id.tv_data_total_revenue_coins));
        assertEquals("+1.5", text(R.id.tv_data_total_revenue_dod));
        // getCreatedFromResId shows which drawable resource the flag was built from, so the check
        // proves the up arrow is shown for "+1.5".
        assertEquals(R.drawable.ic_arrow_up_white,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_data_total_revenue_delta_flag)).getDrawable()).getCreatedFromResId());
        assertEquals("4", text(R.id.tv_chat_user_count));
        assertEquals("3", text(R.id.tv_unlock_user_count));
        assertEquals("3", text(R.id.tv_chat_qc_count));
        assertEquals("2", text(R.id.tv_unlock_photo_count));
        assertEquals("$5.0", text(R.id.tv_unlock_photo_spend));
        assertEquals("(600 coins)", text(R.id.tv_send_gift_coin));
        assertEquals("$6.0", text(R.id.tv_gift_commission));
        assertEquals("11", text(R.id.tv_task_count));
        assertEquals("$50", text(R.id.tv_min_payout_amount));
        assertEquals("$17.5", text(R.id.tv_pending_settlement_balance));
        assertEquals("1", text(R.id.tv_new_chat_pp_count));
        assertEquals("1", text(R.id.tv_new_chat_qc_count));
        assertEquals("1", text(R.id.tv_old_chat_pv_count));
        assertEquals("2", text(R.id.tv_old_chat_qc_count));
        assertEquals(4, posted.getAnalyticsData().getChatUserCount());

        activity.findViewById(R.id.fl_user_tag_last_week).performClick();
        // Waiting for the earlier range makes sure the figures below are read from the new
        // summary, not the one still on screen.
        awaitWeek(thisMonday().minusWeeks(1));
        assertEquals("5", text(R.id.tv_chat_user_count));
        assertEquals("$15.5", text(R.id.tv_data_total_revenue_coins));
        assertEquals("+13.5", text(R.id.tv_data_total_revenue_dod));
        assertEquals("12", text(R.id.tv_task_count));
        assertEquals("$5.0", text(R.id.tv_task_commission));
        assertEquals("$2.0", text(R.id.tv_pending_settlement_balance));
        assertEquals(5, posted.getAnalyticsData().getChatUserCount());
    }

    @Test
    public void aPhoneInPersianAsksForTheWeekInPlainDigits() {
        Locale locale = Locale.getDefault();
        // The default locale is shared by the whole JVM. It is restored in finally, even when an
        // assertion fails, so later tests do not run in fa-IR.
        Locale.setDefault(Locale.forLanguageTag("fa-IR"));
        try {
            openData("alice", "alice-pass-1", thisMonday());
            // The same count as in the first test shows that the current week's data was loaded
            // under the Persian locale.
            assertEquals("4", text(R.id.tv_chat_user_count));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void commissionsTheStaffMemberIsNotPaidOnShowAsASlash() {
        // For the second seed account, the commission figures show "/" instead of an amount, while
        // its other figures are still filled in.
        openData("bob", "bob-pass-2", thisMonday());
        assertEquals("$6.0", text(R.id.tv_unlock_video_spend));
        assertEquals("/", text(R.id.tv_gift_commission));
        assertEquals("/", text(R.id.tv_min_payout_amount));
        assertEquals("1", text(R.id.tv_chat_user_count));
    }
}
