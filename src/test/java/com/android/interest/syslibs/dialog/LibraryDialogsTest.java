/*
 * Exercises the library's dialogs under Robolectric with a paused main looper. A rate prompt is
 * raised by posting a CmEvent through Dispatcher. Two template sheets, a step pager and an
 * expandable category list, pass the tapped line to a callback, and a toast explains why templates
 * cannot load without a login. A download progress dialog is fed from a background thread. Each
 * test opens a host activity first, because the dialogs attach to its fragment manager or window,
 * and drains posted work with pass before reading the screen through Screen.dump or the answers
 * list.
 */
package com.android.interest.syslibs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.event.CmEvent;
import com.android.interest.syslibs.widget.RatingContainLayout;
import com.android.interest.ucrop.util.DensityUtil;
import com.solrolin.customer.main.LaunchActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibraryDialogsTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time; the sheets'
     * callbacks append to it in tap order, and the order is what gets asserted.
     */
    private final List<String> answers = new ArrayList<>();

    private static void pass(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs every task that
        // falls due; pass(0) runs only what is already due, such as work just posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The rate prompt as any screen opens it: on a CmEvent with a category and an event. */
    private Dialog ratePrompt(LaunchActivity activity) {
        // The event is only handled once the main looper runs, so pass(0) must come before the
        // fragment lookup; otherwise findFragmentByTag returns null and the cast-and-getDialog
        // chain throws.
        Dispatcher.getInstance().postMsg(new CmEvent("chat", "first_reply", "N1"));
        pass(0);
        Dialog dialog = ((CustomScoreDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aaa")).getDialog();
        assertTrue(dialog.isShowing());
        // The prompt's title confirms that this is the rate dialog before any star is tapped.
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Enjoying the app?\""));
        return dialog;
    }

    @Test
    public void aHighRatingLeadsToTheStoreReview() {
        LaunchActivity activity = open(LaunchActivity.class);
        Dialog dialog = ratePrompt(activity);
        ((RatingContainLayout) dialog.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        String screen = Screen.dump(dialog.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"Thank You!\"") && screen.contains("\"Write a review\""));

        // Two seconds of looper time pass before the submit tap, and pass(0) after it runs the
        // dismissal and the activity start that are checked next.
        pass(2);
        dialog.findViewById(R.id.tv_cm_submit).performClick();
        pass(0);
        // The shadow application records started activities; this pops the next one, or gives null
        // when none was started.
        Intent review = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.solrolin.explore.customer", review.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLowRatingAsksWhatToImproveBeforeItCloses() {
        LaunchActivity activity = open(LaunchActivity.class);
        Dialog dialog = ratePrompt(activity);
        ((RatingContainLayout) dialog.findViewById(R.id.ratingbar)).getChildAt(1).performClick();
        TextView submit = dialog.findViewById(R.id.tv_cm_submit);
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Oh no!\""));
        assertEquals("Continue", submit.getText().toString());
        assertFalse(submit.isEnabled());

        EditText feedback = dialog.findViewById(R.id.et_cm_edit);
        // Whitespace alone leaves Continue disabled; only text with visible characters enables it.
        feedback.setText("   ");
        assertFalse(submit.isEnabled());
        feedback.setText("Replies come too slowly");
        assertTrue(submit.isEnabled());
        // The counter shows the typed length against a limit: "Replies come too slowly" is
        // 7+1+4+1+3+1+6 = 23 characters, so it reads 23/500.
        assertEquals("23/500", ((TextView) dialog.findViewById(R.id.tv_edit_num)).getText().toString());

        pass(2);
        submit.performClick();
        pass(0);
        assertFalse(dialog.isShowing());
        // No intent was started, so a low rating closes the dialog without leading to the store.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theTemplateSheetsLoadTheTemplatesAndAnswerWithTheOneTapped() {
        // The sheets fetch their templates as a logged-in user; the failure test below skips this
        // step and gets the login-expired message instead.
        loginAs("alice", "alice-pass-1");
        HostActivity activity = open(HostActivity.class);
        // The second argument is the callback that receives a chosen template line, here appended
        // to answers.
        NewChatTalkDialogFragment steps = new NewChatTalkDialogFragment(activity, answers::add);
        // These sheets go through the platform fragment manager, not the support one that the rate
        // prompt uses.
        steps.show(activity.getFragmentManager(), "steps");
        pass(0);
        // mViewList holds one page view per step, so index 0 is step 1 and index 2 is step 3.
        ChatTalkContentView first = (ChatTalkContentView) steps.mViewList.get(0);
        // The templates arrive asynchronously, so the test waits for the first page to show them
        // before dumping the whole sheet.
        await("the templates", () -> Screen.dump(first).contains("\"Magandang gabi!\""));
        String screen = Screen.dump(steps.getDialog().getWindow().getDecorView());
        for (String shown : new String[]{"Step 1", "Step 2", "Step 3", "\"Greeting\"", "\"Open the chat warmly and use the user's name\""}) {
            assertTrue(screen, screen.contains(shown));
        }
        assertTrue(Screen.dump(steps.mViewList.get(2)).contains("\"Keep it going\""));
        RecyclerView rows = first.findViewById(R.id.chat_talk_content_recycler);
        // Child 1 is the second row currently attached to the recycler; tapping it hands "Good
        // evening!" to the callback.
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Good evening!"), answers);
        // The dialog is held in a local before closing so that its state can still be checked
        // after dismissal.
        Dialog sheet = steps.getDialog();
        sheet.findViewById(R.id.iv_close).performClick();
        pass(0);
        assertFalse(sheet.isShowing());

        // the list: a group per category; a tapped line answers and closes the sheet
        ChatTalkDialogFragment list = new ChatTalkDialogFragment(activity, answers::add);
        list.show(activity.getFragmentManager(), "list");
        pass(0);
        ExpandableListView groups = list.getDialog().findViewById(R.id.rv_chat_talk);
        await("the categories", () -> groups.getExpandableListAdapter() != null);
        // Three groups means one group per category that the server returned.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // Expanding group 1 shows the second category's lines, but they appear only after a layout
        // pass, hence the wait below.
        groups.expandGroup(1);
        await("the lines of the second", () -> Screen.dump(groups).contains("\"What do you like to do?\""));
        // The flat list mixes group headers and child lines, so the tapped line is found by its
        // text and not by a fixed index.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (Screen.dump(groups.getChildAt(i)).contains("\"What do you like to do?\"")) groups.getChildAt(i).performClick();
        }
        // Both sheets share answers, so the list holds the earlier pick followed by this one; the
        // tap also dismisses the list sheet.
        assertEquals(Arrays.asList("Good evening!", "What do you like to do?"), answers);
        assertFalse(list.getDialog().isShowing());
    }

    @Test
    public void aTemplateSheetThatCannotLoadShowsWhy() {
        HostActivity activity = open(HostActivity.class);
        new ChatTalkDialogFragment(activity, answers::add).show(activity.getFragmentManager(), "list");
        // Without a login the template request fails, and the sheet reports it as a toast with
        // this text.
        await("the error", () -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDownloadDialogShowsTheProgressItIsGiven() throws InterruptedException {
        HostActivity activity = open(HostActivity.class);
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        dialog.show();
        // the download reports from its own thread
        Thread download = new Thread(() -> dialog.updateProgress(40));
        // join guarantees that updateProgress has run on the other thread; pass(0) then runs
        // whatever it posted to the main looper before the text is read.
        download.start();
        download.join();
        pass(0);
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Downloading update 40%\""));
        // Back does not dismiss this dialog, so a running download cannot be hidden with it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // a 16dp margin, as the share of the screen's width that the window takes it in
        assertEquals(DensityUtil.dip2px(activity, 16),
                dialog.getWindow().getAttributes().horizontalMargin * activity.getResources().getDisplayMetrics().widthPixels, 1);
    }
}
