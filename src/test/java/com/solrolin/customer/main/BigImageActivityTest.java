/*
 * Tests the full-screen photo viewer. The first test goes from a chat to a daily photo and sends
 * it for free. It counts messages of type custom_publicpic_tip in the backend state before and
 * after, and expects the conversation to grow by one item. The second test opens the viewer
 * directly with one image and one video, pages to the video and checks that the play button starts
 * the player with the file's url. It also checks that a viewer opened with no list closes at once.
 */
package com.solrolin.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.solrolin.customer.R;
import com.solrolin.customer.message.ChatSwitchUtils;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.picture.VideoPlayActivity;

public class BigImageActivityTest extends AppTest {

    private static List<JSONObject> messages(String type) {
        List<JSONObject> found = new ArrayList<>();
        // The lock on the shared state object is held while the array is iterated, so no other
        // code holding that lock changes it during the copy.
        synchronized (server.state()) {
            for (Object o : server.state().getJSONArray("messages")) {
                // The matches go into a new list, so callers keep a snapshot that later server
                // changes do not alter.
                if (type.equals(((JSONObject) o).getString("object_name"))) found.add((JSONObject) o);
            }
        }
        return found;
    }

    @Test
    public void aDailyPhotoFromTheChatIsSentFreeAndShowsInTheConversation() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        new ChatSwitchUtils(main).switchToCurrentUser("U2001", "Lily", "P3001", "persona_p3001.png", true);
        // peekNextStartedActivity leaves the intent in place, so openStarted can still take it.
        await("the conversation to open", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity chat = openStarted(MainActivity.class);
        RecyclerView photos = chat.findViewById(R.id.rc_conversation_photos);
        RecyclerView conversation = chat.findViewById(R.id.rc_message_list);
        // Both counts are awaited: the adapter must hold two photos, and two row views must exist,
        // because getChildAt(1) is clicked next.
        await("Lily's daily photos", () -> photos.getAdapter().getItemCount() == 2 && photos.getChildCount() == 2);
        await("the messages", () -> conversation.getAdapter().getItemCount() > 0);
        int shown = conversation.getAdapter().getItemCount();
        // The count before sending is also the index the new message will have, which is why
        // get(sent) reads it below.
        int sent = messages("custom_publicpic_tip").size();

        photos.getChildAt(1).performClick();
        BigImageActivity big = openStarted(BigImageActivity.class);
        assertEquals(View.VISIBLE, big.findViewById(R.id.tv_send_free_btn).getVisibility());
        big.findViewById(R.id.tv_send_free_btn).performClick();
        await("the screen closed", big::isFinishing);
        assertEquals(sent + 1, messages("custom_publicpic_tip").size());
        JSONObject photo = messages("custom_publicpic_tip").get(sent);
        assertEquals("U2001", photo.getString("app_uid"));
        // The sent message must contain the url of the second daily photo, the one that was
        // tapped.
        assertTrue(photo.toJSONString().contains(server.fileUrl("daily_d6002.png")));
        await("the photo in the conversation", () -> conversation.getAdapter().getItemCount() == shown + 1);
    }

    @Test
    public void pagesSwipeThroughThePhotosAndAVideoPlays() {
        ArrayList<PrivatePhotoBean> urls = new ArrayList<>();
        for (String name : new String[]{"album_a4001.png", "album_a4005.mp4"}) {
            PrivatePhotoBean bean = new PrivatePhotoBean();
            bean.setPrivate_url(server.fileUrl(name));
            // The media type comes from the extension: ".mp4" is a video and anything else an
            // image.
            bean.setMedia_type(name.endsWith(".mp4") ? "video" : "image");
            urls.add(bean);
        }
        BigImageActivity big = open(BigImageActivity.class, new Intent(app(), BigImageActivity.class).putExtra("urls", urls));
        ViewPager pager = big.findViewById(R.id.pv);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is an image, so the play button is hidden. On page 1, the video, it becomes
        // visible.
        assertEquals(View.GONE, big.findViewById(R.id.iv_videoplay).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, big.findViewById(R.id.iv_videoplay).getVisibility());
        big.findViewById(R.id.iv_videoplay).performClick();
        // getNextStartedActivity takes the intent off the queue, unlike the peek used above.
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.fileUrl("album_a4005.mp4"), player.getStringExtra("video_path"));

        // nothing to show: the viewer closes
        assertTrue(open(BigImageActivity.class).isFinishing());
    }
}
