package com.android.interest.syslibs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.ChatTemplateBean;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.event.CmEvent;
import com.android.interest.syslibs.widget.RatingContainLayout;
import com.solrolin.customer.main.LaunchActivity;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibraryDialogsTest extends AppTest {
    private final List<String> answers = new ArrayList<>();

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The rate prompt as any screen opens it: on a CmEvent with a category and an event. */
    private Dialog ratePrompt(LaunchActivity activity) {
        Dispatcher.getInstance().postMsg(new CmEvent("chat", "first_reply", "N1"));
        pass(0);
        Dialog dialog = ((CustomScoreDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aaa")).getDialog();
        assertTrue(dialog.isShowing());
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

        pass(2);
        dialog.findViewById(R.id.tv_cm_submit).performClick();
        pass(0);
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
        feedback.setText("   ");
        assertFalse(submit.isEnabled());
        feedback.setText("Replies come too slowly");
        assertTrue(submit.isEnabled());
        assertEquals("23/500", ((TextView) dialog.findViewById(R.id.tv_edit_num)).getText().toString());

        pass(2);
        submit.performClick();
        pass(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theTemplateSheetsOpenAndAnswerWithTheTemplateTapped() {
        HostActivity activity = open(HostActivity.class);
        NewChatTalkDialogFragment steps = new NewChatTalkDialogFragment(activity, answers::add);
        steps.show(activity.getFragmentManager(), "steps");
        pass(0);
        String screen = Screen.dump(steps.getDialog().getWindow().getDecorView());
        for (String tab : new String[]{"Step 1", "Step 2", "Step 3"}) {
            assertTrue(screen, screen.contains(tab));
        }

        ChatTemplateBean greeting = new ChatTemplateBean();
        greeting.parse(JSON.parseObject("{\"category\":\"Greeting\",\"description\":\"Open the chat warmly\",\"templates\":["
                + "{\"filipino_language\":\"Kumusta ka?\",\"english_language\":\"How are you?\"},"
                + "{\"filipino_language\":\"Magandang gabi!\",\"english_language\":\"Good evening!\"}]}"));
        ChatTalkContentView page = (ChatTalkContentView) steps.mViewList.get(0);
        page.updateChatTalkView(greeting);
        pass(0);
        screen = Screen.dump(page);
        assertTrue(screen, screen.contains("\"Greeting\"") && screen.contains("\"Magandang gabi!\""));
        RecyclerView rows = page.findViewById(R.id.chat_talk_content_recycler);
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Good evening!"), answers);

        Dialog sheet = steps.getDialog();
        sheet.findViewById(R.id.iv_close).performClick();
        pass(0);
        assertFalse(sheet.isShowing());

        ChatTalkDialogFragment list = new ChatTalkDialogFragment(activity, answers::add);
        list.show(activity.getFragmentManager(), "list");
        pass(0);
        sheet = list.getDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.iv_close).performClick();
        pass(0);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theDownloadDialogShowsTheProgressItIsGiven() throws InterruptedException {
        HostActivity activity = open(HostActivity.class);
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        dialog.show();
        // the download reports from its own thread
        Thread download = new Thread(() -> dialog.updateProgress(40));
        download.start();
        download.join();
        pass(0);
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Downloading update 40%\""));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
