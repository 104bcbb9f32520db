/*
 * Robolectric tests that seed the fake backend with the app's custom IM messages in one private
 * conversation (persona P3001, app user U2001), open it, and check how each row looks. They also
 * check how a tap unlocks private photos, videos and photo walls on the server, how their
 * countdowns run and expire, and how a failed send goes out again. openChat logs in and waits for
 * an exact row count; row, wall and cell then reach bound views, and stored and expansion read the
 * server's copy. Tests that drive countdowns install a TestScheduler first, and the @After method
 * undoes it.
 */
package io.rong.imkit.conversation.messgelist.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.utils.CountDownManager;
import com.solrolin.customer.main.BigImageActivity;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.message.ChatSwitchUtils;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.Screen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.ImRoutes;
import backend.PrivateRoutes;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import io.rong.imkit.CustomPhotoWallMessage;
import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.view.PhotoWallView;
import io.rong.imkit.picture.VideoPlayActivity;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** The app's own messages in Lily's chat with Jack (alice's persona P3001, app user U2001). */
@Config(qualifiers = "w400dp-h2400dp")
public class CustomMessagesTest extends AppTest {

    /**
     * Cancels every countdown held by the CountDownManager singleton so none ticks into the next
     * test. It also clears the computation-scheduler hook that countDownClock installs, giving
     * RxJava its default scheduler back.
     */
    @After
    public void stopCountDowns() {
        CountDownManager.INSTANCE.cancelAllCountDown();
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** The clock of the countdowns from now on, moved by the test alone. */
    private static TestScheduler countDownClock() {
        // Every lookup of the computation scheduler now returns this one scheduler, whose time
        // moves only on advanceTimeBy. Call it before the chat opens so the countdowns the chat
        // starts pick it up.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        return clock;
    }

    private static void advance(TestScheduler clock, long millis) {
        // advanceTimeBy runs the tasks that fall due in those milliseconds; idling the main looper
        // afterwards lets whatever they posted to it run before the test asserts.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * messages is the adapter's expected item count, counting rows beyond the seeded messages: the
     * first test seeds eight and waits for 11, so its messages sit at positions 3 to 10.
     */
    private MainActivity openChat(int messages) {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        await("the conversation to open", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity chat = openStarted(MainActivity.class);
        await("the messages", () -> list(chat).getAdapter().getItemCount() == messages);
        // Idle once more so the rows bound for the new items are laid out before row() looks them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static RecyclerView list(MainActivity chat) {
        return chat.findViewById(R.id.rc_message_list);
    }

    private static View row(MainActivity chat, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for rows off screen. The class's tall w400dp-h2400dp screen keeps every row of
        // most tests laid out.
        return list(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps as a user does, after the pause that tells a tap from a double tap. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static JSONObject stored(String uid) {
        // Server state is read under its own lock; writing the message to a string and parsing it
        // back gives the caller a copy it can read after the lock is released.
        synchronized (server.state()) {
            return JSON.parseObject(BackendServer.find(server.state().getJSONArray("messages"), "uid", uid).toJSONString());
        }
    }

    /**
     * In these tests the expansion's state reads "2" after an unlock and "3" after expiry.
     */
    private static JSONObject expansion(String uid) {
        return stored(uid).getJSONObject("expansion");
    }

    /** The photo wall of the row at position, and the cells of its photos and videos. */
    private static PhotoWallView wall(MainActivity chat, int position) {
        return (PhotoWallView) ((ViewGroup) row(chat, position).findViewById(R.id.rc_content)).getChildAt(0);
    }

    private static ViewGroup cell(MainActivity chat, int position, int index) {
        // Each child of the wall is a cell, and child 1 of a cell is the lock these tests check:
        // VISIBLE while locked, GONE once unlocked.
        return (ViewGroup) wall(chat, position).getChildAt(index);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Checks that a started intent opens BigImageActivity from a message, at the first photo, and
     * returns the first PrivatePhotoBean of urls. The -1 default makes a missing currentPosition
     * fail, and the unchecked cast of the list is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static PrivatePhotoBean bigImage(Intent started) {
        assertEquals(BigImageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("comeFromMessage", false));
        assertEquals(0, started.getIntExtra("currentPosition", -1));
        return ((List<PrivatePhotoBean>) started.getSerializableExtra("urls")).get(0);
    }

    @Test
    public void eachCustomMessageTheServerPutsInShowsInItsOwnView() {
        // Seeds eight messages that land at positions 3 to 10: match, flash chat, gift, public
        // photo, sent private photo A4001, received private video A4103, public video, and a sent
        // wall of three photos.
        JSONObject match = new JSONObject();
        match.put("content", "{\"from_user_id\":\"U2001\",\"from_user_url\":\"" + server.fileUrl("user_u2001.png")
                + "\",\"to_user_id\":\"P3001\",\"to_user_url\":\"" + server.fileUrl("persona_p3001.png") + "\",\"type\":\"match\"}");
        ImRoutes.addMessage(server, "P3001", "U2001", "RECEIVE", "match_success", match);
        ImRoutes.addMessage(server, "P3001", "U2001", "SEND", "custom_flash_chat", new JSONObject(), new JSONObject().fluentPut("nickName", "Jack"));
        JSONObject gift = new JSONObject();
        gift.put("content", "{\"from_user_id\":\"P3001\",\"to_user_id\":\"U2001\",\"gift_id\":\"G01\",\"gift_icon\":\""
                + server.fileUrl("gift_rose.png") + "\",\"gift_name\":\"Rose\",\"gift_count\":1,\"gift_coin\":10}");
        ImRoutes.addMessage(server, "P3001", "U2001", "SEND", "custom_tip_gift", gift);
        ImRoutes.addMessage(server, "P3001", "U2001", "SEND", "custom_publicpic_tip", new JSONObject().fluentPut("remote_uri", server.fileUrl("daily_d6001.png")),
                new JSONObject().fluentPut("previewurl", server.fileUrl("daily_d6001.png")).fluentPut("realimageurl", server.fileUrl("daily_d6001.png")));
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "SEND", Arrays.asList("A4001"));
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4103"));
        ImRoutes.addMessage(server, "P3001", "U2001", "SEND", "custom_tip_public_video", new JSONObject().fluentPut("remote_uri", server.fileUrl("daily_d6002.png")),
                new JSONObject().fluentPut("videotime", "61000").fluentPut("video_path", server.fileUrl("daily_d6002.mp4")));
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "SEND", Arrays.asList("A4001", "A4002", "A4003"));
        MainActivity chat = openChat(11);

        assertTrue(shown(row(chat, 3), R.id.iv_left_avatar) && shown(row(chat, 3), R.id.iv_right_avatar));
        assertTrue(Screen.dump(row(chat, 4)), Screen.dump(row(chat, 4)).contains("\" Jack \""));
        String gifts = Screen.dump(row(chat, 5));
        assertTrue(gifts, gifts.contains("\"You sent a gift\"") && gifts.contains("\"Rose\""));
        assertTrue(shown(row(chat, 6), R.id.rc_shape_image));
        // a private photo and a private video, locked: covered, with the lock sign, no countdown
        for (int position : new int[]{7, 8}) {
            View locked = row(chat, position);
            assertTrue(shown(locked, R.id.shadowview) && shown(locked, R.id.rc_read_text));
            assertFalse(shown(locked, R.id.ll_private_time) || shown(locked, R.id.ll_over));
        }
        // Video lengths are in milliseconds: A4103 shows 00:09, and the public video's 61000 ms is
        // 61 s, shown as 01:01.
        assertTrue(Screen.dump(row(chat, 8)), Screen.dump(row(chat, 8)).contains("#tv_video_time \"00:09\""));
        assertTrue(Screen.dump(row(chat, 9)), Screen.dump(row(chat, 9)).contains("#tv_video_time \"01:01\""));
        // One cell per album id of the wall, each still showing its lock.
        assertEquals(3, wall(chat, 10).getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("the lock of photo " + i, View.VISIBLE, cell(chat, 10, i).getChildAt(1).getVisibility());
        }
    }

    @Test
    public void aReceivedPrivatePhotoOrVideoUnlocksCountsDownAndExpires() {
        synchronized (server.state()) {
            // Three seconds of viewing, so both items expire while the test waits. This test keeps
            // the real scheduler, so the countdown runs on wall-clock time.
            server.state().put("private_view_seconds", 3);
        }
        String photo = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4101")).getString("uid");
        String video = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4103")).getString("uid");
        MainActivity chat = openChat(5);

        // Tapping the locked photo makes the server unlock it. The test then expects state 2 in
        // the stored expansion with the real image url copied into it, and BigImageActivity opened
        // on the private url.
        tap(row(chat, 3).findViewById(R.id.rc_content));
        await("the photo unlocked", () -> "2".equals(expansion(photo).getString("state")));
        assertEquals(server.fileUrl("album_a4101.png"), bigImage(shadowOf(app()).getNextStartedActivity()).getPrivate_url());
        assertEquals(server.fileUrl("album_a4101.png"), expansion(photo).getString("realimageurl"));
        tap(row(chat, 4).findViewById(R.id.rc_content));
        await("the video unlocked", () -> "2".equals(expansion(video).getString("state")));
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.fileUrl("album_a4103.mp4"), player.getStringExtra("video_path"));
        assertEquals("9000", expansion(video).getString("videotime"));

        for (int position : new int[]{3, 4}) {
            // With three seconds granted and some already spent, the countdown reads 00:02 or
            // 00:01; the cover is gone and the preview eye is shown.
            await("the preview and its countdown", () -> shown(row(chat, position), R.id.iv_msg_eye)
                    && Screen.dump(row(chat, position)).matches("(?s).*#tv_time \"00:0[12]\".*"));
            assertFalse(shown(row(chat, position), R.id.shadowview));
        }
        // Once the server marks both expired (state 3), each row swaps its countdown for the
        // Expired sign.
        await("both expired", () -> "3".equals(expansion(photo).getString("state")) && "3".equals(expansion(video).getString("state")));
        for (int position : new int[]{3, 4}) {
            await("the expired sign", () -> shown(row(chat, position), R.id.ll_over));
            assertTrue(Screen.dump(row(chat, position)).contains("\"Expired\""));
        }
    }

    @Test
    public void aPhotoWallUnlocksAllAtOnceItsPhotosAndVideosOpenAndItExpires() {
        synchronized (server.state()) {
            server.state().put("private_view_seconds", 3);
        }
        String photos = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4101", "A4102")).getString("uid");
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "SEND", Arrays.asList("A4004", "A4005"));
        MainActivity chat = openChat(5);
        // A tap on the first cell alone unlocks the whole wall. Each entry of the stored medias
        // list gets state 2 and an end time, and the second cell's lock goes as well.
        tap(cell(chat, 3, 0));
        await("the wall unlocked", () -> expansion(photos).getString("medias").contains("\"state\":\"2\""));
        List<JSONObject> medias = JSON.parseArray(expansion(photos).getString("medias"), JSONObject.class);
        assertEquals(2, medias.size());
        for (JSONObject media : medias) {
            assertEquals("2", media.getString("state"));
            assertNotNull(media.getString("times"));
        }
        // a cell: its picture, lock, countdown and video length
        await("the countdowns", () -> Screen.dump(wall(chat, 3)).matches("(?s)(.*\"00:0\\d\".*){2}"));
        assertEquals(View.GONE, cell(chat, 3, 1).getChildAt(1).getVisibility());
        tap(cell(chat, 3, 1));
        // getNextStartedActivity consumes the intent, so a later check sees only activities
        // started after this one.
        PrivatePhotoBean opened = bigImage(shadowOf(app()).getNextStartedActivity());
        assertEquals(server.fileUrl("album_a4102_preview.png"), opened.getPreview_url());
        assertEquals(server.fileUrl("album_a4102.png"), opened.getPrivate_url());

        await("the wall expired", () -> !expansion(photos).getString("medias").contains("\"state\":\"2\""));
        // Counts the expired entries: two state-3 markers split the text into three pieces, so
        // length - 1 = 2. The medias text ends in "}]", so no empty trailing piece is dropped.
        assertEquals(2, expansion(photos).getString("medias").split("\"state\":\"3\"").length - 1);
        // A dump of the wall with no TextView left means no lock, countdown or length text remains
        // in it.
        await("no locks or countdowns", () -> !Screen.dump(wall(chat, 3)).contains("TextView"));
        assertEquals(View.GONE, cell(chat, 3, 0).getChildAt(1).getVisibility());

        // Lily's own wall of videos: each plays from the url the server gives her
        assertTrue(Screen.dump(wall(chat, 4)), Screen.dump(wall(chat, 4)).contains("\"00:42\""));
        tap(cell(chat, 4, 1));
        // Waits with peek, which does not consume the intent, then takes it with get.
        await("the player", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.fileUrl("album_a4005.mp4"), player.getStringExtra("video_path"));
    }

    @Test
    public void aPrivatePhotoStillSendingIsSentAgainOnTheNextLogin() {
        MainActivity chat = openChat(3);
        CustomTipMessage tip = new CustomTipMessage();
        tip.decode(new JSONObject().fluentPut("remote_uri", server.fileUrl("album_a4001_blurred.png")));
        JSONObject jack;
        synchronized (server.state()) {
            jack = BackendServer.find(server.state().getJSONArray("app_users"), "uid", "U2001");
            // Clearing the user's claimed persona on the server makes it refuse the send, so the
            // message ends up FAILED.
            jack.put("claimed_persona_uid", null);
        }
        Message message = send(tip);
        // the list draws the new row at once, while it is still sending
        RecyclerView list = list(chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(Message.SentStatus.SENDING, message.getSentStatus());
        await("the send refused", () -> message.getSentStatus() == Message.SentStatus.FAILED);

        synchronized (server.state()) {
            // Restoring the claim lets the server accept the message. Switching to the same user
            // again must log in anew, and the failed message, still the same Message object, is
            // polled until it reads SENT.
            jack.put("claimed_persona_uid", "P3001");
        }
        new ChatSwitchUtils(chat).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        await("the photo sent again", () -> message.getSentStatus() == Message.SentStatus.SENT);
        JSONObject stored = stored(message.getUId());
        assertEquals("custom_tip", stored.getString("object_name"));
        assertEquals(server.fileUrl("album_a4001_blurred.png"), stored.getJSONObject("content").getString("remote_uri"));
    }

    /** Sends content to Jack from Lily's own IM client, as it is, with no expansion. */
    private static Message send(MessageContent content) {
        // The empty callbacks leave all progress to the Message object: the tests poll its sent
        // status, so they rely on the client updating this same instance.
        Message message = Message.obtain("U2001", Conversation.ConversationType.PRIVATE, content);
        RongCoreClient.getInstance().sendMessage(message, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
        return message;
    }

    /** A private item of Jack's that Lily unlocked before, its view time running until end (seconds). */
    private static void unlocked(String albumId, long end) {
        // The returned item is changed in place under the server lock, which these tests rely on
        // to alter the stored record. times is the end in epoch seconds, since callers pass
        // System.currentTimeMillis() / 1000 plus an offset.
        JSONObject item = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList(albumId));
        synchronized (server.state()) {
            item.getJSONObject("expansion").fluentPut("state", "2").fluentPut("times", String.valueOf(end));
        }
    }

    private static void text(String appUid, String content) {
        // Texts addressed to another app user, as to U2002 below, do not count toward the opened
        // chat's rows.
        ImRoutes.addMessage(server, "P3001", appUid, "RECEIVE", "text", new JSONObject().fluentPut("content", content));
    }

    @Test
    public void aVideoLengthThatIsNotWholeMillisecondsIsLeftOut() {
        ImRoutes.addMessage(server, "P3001", "U2001", "RECEIVE", "custom_tip_public_video", new JSONObject().fluentPut("remote_uri", server.fileUrl("daily_d6002.png")),
                new JSONObject().fluentPut("videotime", "61000.0"));
        JSONObject video = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4103"));
        synchronized (server.state()) {
            video.getJSONObject("expansion").put("videotime", "9000.0");
        }
        MainActivity chat = openChat(5);

        // Lengths written with a decimal point, 61000.0 and 9000.0, must hide the length box while
        // the picture still shows.
        for (int position : new int[]{3, 4}) {
            assertTrue(shown(row(chat, position), R.id.rc_shape_image));
            assertFalse(Screen.dump(row(chat, position)), shown(row(chat, position), R.id.ll_videotime));
        }
    }

    @Test
    public void aPrivateVideoOrPhotoWallWithNoExpansionShowsAndATapOpensNothing() {
        MainActivity chat = openChat(3);
        CustomTipVideoMessage video = new CustomTipVideoMessage();
        video.decode(new JSONObject().fluentPut("remote_uri", server.fileUrl("album_a4004_blurred.png")));
        CustomPhotoWallMessage wall = new CustomPhotoWallMessage();
        wall.decode(new JSONObject().fluentPut("type", "PPics").fluentPut("content", "[{\"albumId\":\"A4001\",\"publicUrl\":\""
                + server.fileUrl("album_a4001_blurred.png") + "\"},{\"albumId\":\"A4002\",\"publicUrl\":\"" + server.fileUrl("album_a4002_blurred.png") + "\"}]"));
        // Both are sent straight from the client with no expansion: the video shows locked, the
        // wall with two album entries draws no cells, and a tap starts no activity.
        Message sentVideo = send(video);
        Message sentWall = send(wall);
        await("both sent", () -> sentVideo.getSentStatus() == Message.SentStatus.SENT && sentWall.getSentStatus() == Message.SentStatus.SENT);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(row(chat, 3), R.id.shadowview) && shown(row(chat, 3), R.id.rc_read_text));
        assertEquals(0, wall(chat, 4).getChildCount());
        tap(row(chat, 3).findViewById(R.id.rc_content));
        // Idle after the tap so that any activity it started would be recorded before the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void aPrivatePhotoOrVideoInTheMediasFormUnlocksToItsCountdown() {
        synchronized (server.state()) {
            // Sixty seconds of viewing, so the countdown just after unlocking reads 01:00 or
            // 00:5x, hence 0[01] in the pattern below.
            server.state().put("private_view_seconds", 60);
        }
        // a photo and a video, their lock state also in the form of a wall's
        String[] uids = new String[2];
        for (int i = 0; i < 2; i++) {
            JSONObject item = PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList(i == 0 ? "A4101" : "A4103"));
            synchronized (server.state()) {
                // medias holds the lock state as a one-entry list, the form a wall uses; the tap
                // must turn both this entry and the top-level state to 2.
                item.getJSONObject("expansion").put("medias", "[{\"state\":\"1\"}]");
            }
            uids[i] = item.getString("uid");
        }
        MainActivity chat = openChat(5);

        for (int i = 0; i < 2; i++) {
            int position = 3 + i;
            String uid = uids[i];
            tap(row(chat, position).findViewById(R.id.rc_content));
            await("unlocked", () -> expansion(uid).getString("medias").contains("\"state\":\"2\""));
            // Consumed here, so the next round checks only the activity its own tap started.
            assertNotNull(shadowOf(app()).getNextStartedActivity());
            assertEquals("2", expansion(uid).getString("state"));
            await("the preview and its countdown", () -> shown(row(chat, position), R.id.iv_msg_eye)
                    && Screen.dump(row(chat, position)).matches("(?s).*#tv_time \"0[01]:\\d\\d\".*"));
            assertFalse(shown(row(chat, position), R.id.shadowview));
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void aRowScrolledToAnotherPrivatePhotoOrVideoShowsThatOnesCountdown() {
        TestScheduler clock = countDownClock();
        long now = System.currentTimeMillis() / 1000;
        // viewable for half an hour more at the top, ten minutes at the bottom
        unlocked("A4101", now + 30 * 60 + 30);
        unlocked("A4103", now + 30 * 60 + 30);
        // Eight texts between the pairs push the top two off the 640dp screen: the 2 + 8 + 2
        // seeded messages plus 3 earlier rows make the 15 awaited.
        for (int i = 0; i < 8; i++) {
            text("U2001", "Are you there? " + i);
        }
        unlocked("A4102", now + 10 * 60 + 30);
        unlocked("A4104", now + 10 * 60 + 30);
        MainActivity chat = openChat(15);
        // Half a second lets the countdowns of the rows on screen, the bottom two, start.
        advance(clock, 500);

        // the rows of the bottom two, scrolled out, come back for the top two
        RecyclerView list = list(chat);
        // Scrolls up 100 px at a time until position 3 has a view holder.
        while (list.findViewHolderForAdapterPosition(3) == null) {
            list.scrollBy(0, -100);
        }
        // the countdowns started on the bottom two and on the top two tick in turn
        for (int i = 0; i < 3; i++) {
            advance(clock, 500);
        }
        for (int position : new int[]{3, 4}) {
            // The top items end about 1830 s from now, so a correct row still starts with 30:
            // after the two seconds of clock. A countdown carried over from a bottom item, about
            // 630 s, would read 10:.
            assertTrue(Screen.dump(row(chat, position)), Screen.dump(row(chat, position)).contains("#tv_time \"30:"));
        }
    }

    @Test
    public void eachPhotoOfTwoUnlockedWallsCountsDown() {
        synchronized (server.state()) {
            server.state().put("private_view_seconds", 60);
        }
        TestScheduler clock = countDownClock();
        // messages 10 and 20, so that the second photo of the one meets the first of the other: 10 * 2 = 20 * 1
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4101", "A4102"));
        // Nine texts go to U2002, outside this chat, so the opened chat holds only its three
        // earlier rows and the two walls.
        for (int i = 0; i < 9; i++) {
            text("U2002", "Are you there? " + i);
        }
        PrivateRoutes.addPrivateMessage(server, "P3001", "U2001", "RECEIVE", Arrays.asList("A4101", "A4102"));
        MainActivity chat = openChat(5);

        for (int position : new int[]{3, 4}) {
            tap(cell(chat, position, 0));
            await("the wall unlocked", () -> cell(chat, position, 0).getChildAt(1).getVisibility() == View.GONE);
        }
        // One second on the test clock, then every cell of both walls must show its own countdown
        // within the 60 s granted, including the second photo of the first wall and the first of
        // the second.
        advance(clock, 1000);
        for (int position : new int[]{3, 4}) {
            for (int i = 0; i < 2; i++) {
                String shown = Screen.dump(cell(chat, position, i));
                assertTrue(shown, shown.matches("(?s).*\"0[01]:\\d\\d\".*"));
            }
        }
    }
}
