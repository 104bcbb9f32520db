package com.solrolin.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.custom.Configs;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.ChatUserBean;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChatAdaptersTest extends AppTest {
    private AppCompatActivity host;

    @Before
    public void openHost() {
        host = open(AppCompatActivity.class);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static ChatUserBean chat(String nick, int unread, String claimedBy, String claimedName) {
        ChatUserBean bean = new ChatUserBean();
        ChatUserBean.PersonaUser persona = new ChatUserBean.PersonaUser();
        persona.setNickName(nick);
        bean.setPersonaUser(persona);
        bean.setPersonaUidStr("p-" + nick);
        bean.setQc(3);
        bean.setReceivedGiftCount(2);
        bean.setUnlockPrivatePhotoCnt(1);
        bean.setReceivePrivatePhotoCnt(4);
        bean.setUnreadCount(unread);
        bean.setClaimedManageUid(claimedBy);
        bean.setClaimedManageName(claimedName);
        bean.setAiChatDisable(unread == 0);
        return bean;
    }

    @Test
    public void chatListShowsEachChatsCountersClaimAndUnreadBadge() {
        Configs.Customer_Uid = "staff-1";
        ChatListAdapter adapter = new ChatListAdapter(host);
        List<String> opened = new ArrayList<>();
        adapter.setListener((data, position) -> opened.add(position + " " + data.getPersonaUser().getNickName()));
        adapter.refreshChatList(List.of(chat("Mia", 150, "", null), chat("Zoe", 12, "staff-1", "alice"),
                chat("Ava", 0, "staff-2", "bob")));
        RecyclerView list = show(adapter);

        assertEquals("Mia", text(list, 0, R.id.rc_conversation_title));
        assertEquals("(p-Mia)", text(list, 0, R.id.rc_conversation_uid));
        assertEquals("QC 3", text(list, 0, R.id.rc_conversation_send_count));
        assertEquals("PP: 1/4", text(list, 0, R.id.rc_conversation_private_photo));
        Spanned pp = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.rc_conversation_private_photo)).getText();
        ForegroundColorSpan red = pp.getSpans(0, pp.length(), ForegroundColorSpan.class)[0];
        assertEquals(4, pp.getSpanStart(red));
        assertEquals("99+", text(list, 0, R.id.rc_conversation_unread));
        assertEquals("12", text(list, 1, R.id.rc_conversation_unread));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.rc_conversation_unread).getVisibility());
        assertEquals("Can Claim", text(list, 0, R.id.tv_conversation_claim));
        assertEquals("Claimed by you", text(list, 1, R.id.tv_conversation_claim));
        assertEquals("Claimed by bob", text(list, 2, R.id.tv_conversation_claim));
        assertEquals("AI active", text(list, 0, R.id.iv_conversation_ai_active));
        assertEquals("Manual", text(list, 2, R.id.iv_conversation_ai_active));

        list.getChildAt(1).performClick();
        assertEquals(List.of("1 Zoe"), opened);

        // a chat without its persona, in a row that showed Mia's: nothing of Mia's is left
        ChatUserBean none = chat("Kai", 0, "", null);
        none.setPersonaUser(null);
        adapter.refreshChatList(List.of(none));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(list, 0, R.id.rc_conversation_title));
        assertEquals("", text(list, 0, R.id.rc_conversation_uid));
    }

    private static PrivatePhotoBean photo(String id, String type, long duration, boolean selected) {
        PrivatePhotoBean bean = new PrivatePhotoBean();
        bean.setId(id);
        bean.setPreview_url("");
        bean.setMedia_type(type);
        bean.setDuration(duration);
        bean.setSelected(selected);
        return bean;
    }

    @Test
    public void privatePhotosShowVideoLengthAndTheOrderTheyWereChosenIn() {
        PrivatePhotoAdapter adapter = new PrivatePhotoAdapter(host);
        PrivatePhotoBean first = photo("a", "image", 0, true);
        PrivatePhotoBean second = photo("b", "video", 65500, true);
        adapter.addAll(List.of(first, second, photo("c", "image", 0, false)));
        adapter.updateSelectedList(List.of(second, first));
        List<String> taps = new ArrayList<>();
        adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemViewClick(View view, int position) {
                taps.add("open " + position);
            }

            @Override
            public void onItemViewSelect(View view, int position) {
                taps.add("choose " + position);
            }
        });
        RecyclerView list = show(adapter);

        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_time).getVisibility());
        assertEquals("01:05", text(list, 1, R.id.tv_time));
        assertEquals("2", text(list, 0, R.id.tv_private_send_choose));
        assertEquals("1", text(list, 1, R.id.tv_private_send_choose));
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_private_send_choose).isSelected());
        assertFalse(list.getChildAt(2).findViewById(R.id.tv_private_send_choose).isSelected());

        list.getChildAt(2).performClick();
        list.getChildAt(2).findViewById(R.id.fl_private_send_choose).performClick();
        assertEquals(List.of("open 2", "choose 2"), taps);
    }
}
