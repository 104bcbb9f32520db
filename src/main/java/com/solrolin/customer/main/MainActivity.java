/*
 * The home screen keeps five tab pages in one content frame and a conversation overlay above them.
 * onCreate wires each tab view to selectTab and adds all five pages hidden in one transaction,
 * then shows the pool. selectTab tracks the shown page in currentTab, hiding the old page and
 * showing the new one. An intent that carries a target id and a conversation type, whether at
 * creation or through onNewIntent, puts a conversation in the overlay and loads its daily photos;
 * back removes the overlay before the activity itself closes. Event-bus handlers switch tabs,
 * badge My chats, refresh a message, open a dispatched chat, and end the session on a logout or a
 * ban.
 */
package com.solrolin.customer.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.bean.DailyPhotoBean;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.event.BannedEvent;
import com.android.interest.syslibs.custom.event.LoginOutEvent;
import com.android.interest.syslibs.event.SystemAutoDispatchEvent;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.widget.tab.TabView;
import com.solrolin.customer.LauncherApplication;
import com.solrolin.customer.R;
import com.solrolin.customer.analytics.DataAnalyticsFragment;
import com.solrolin.customer.main.event.FreshChatFragmentEvent;
import com.solrolin.customer.main.event.SwitchTabEvent;
import com.solrolin.customer.main.model.MainTab;
import com.solrolin.customer.match.MsgInputDialog;
import com.solrolin.customer.match.event.GetUserListEvent;
import com.solrolin.customer.me.MeFragment;
import com.solrolin.customer.message.ChatSwitchUtils;
import com.solrolin.customer.message.MsgFragment;
import com.solrolin.customer.message.MyChatFragment;
import com.solrolin.customer.message.notify.MsgCountChangedEvent;
import com.solrolin.customer.task.TaskFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.MsgPrivatePhotoAdapter;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.utils.RouteUtils;

/**
 * The home screen after login: the tabs (chat pool, my chats, tasks, data, me), and the screen
 * the IM kit opens conversations in (LauncherApplication registers it).
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseActivity {
    /**
     * MainTab starts at MyChat(1), so the pool's position 0 has its own constant here.
     */
    private static final int TAB_POOL = 0;
    /**
     * The order here fixes each tab's position, and it must agree with createTabFragment and
     * MainTab. For example, tab_main_my_chat is at 1, which is MainTab.MyChat, and tab_main_me is
     * at 4, which is MainTab.MyPro.
     */
    private static final int[] TAB_IDS = {R.id.tab_main_pool, R.id.tab_main_my_chat, R.id.tab_main_task,
            R.id.tab_main_data, R.id.tab_main_me};
    /**
     * Parallel to fragments: index i holds the view and the page for the same position.
     */
    private final TabView[] tabs = new TabView[TAB_IDS.length];
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no page is shown yet, so the first selectTab hides nothing and its equality check
     * cannot skip position 0.
     */
    private int currentTab = -1;
    private MsgPrivatePhotoAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusMode();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy of i for the lambda; each listener keeps its own position.
            final int tab = i;
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setTabClickListener(view -> selectTab(tab));
        }
        // The pages live side by side from the start, as they tell each other of their figures
        // (the week's chat users, the unread badge); each loads on its first resume.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = createTabFragment(i);
            // Each page is added and hidden in the same transaction, so no page appears until
            // selectTab shows one.
            transaction.add(R.id.fl_main_content, fragments[i]).hide(fragments[i]);
        }
        // Committed now, so the pages are attached before selectTab's own transaction hides or
        // shows them.
        transaction.commitNowAllowingStateLoss();
        // With currentTab at -1, this only marks the pool tab selected and shows its page.
        selectTab(TAB_POOL);
        findViewById(R.id.tv_conversation_input).setOnClickListener(view -> openInput());
        // Built before showConversation, which calls setTargetId on it when the launch intent
        // already names a conversation.
        photoAdapter = new MsgPrivatePhotoAdapter(findViewById(R.id.rc_conversation_photos));
        showConversation(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. showConversation then swaps in
        // the newly requested conversation.
        setIntent(intent);
        showConversation(intent);
    }

    /** Shows the tab's page and hides the one shown before. */
    private void selectTab(int tab) {
        // Tapping the tab already shown does nothing. A position outside 0..4, for example
        // SwitchTabEvent(5), is ignored.
        if (tab == currentTab || tab < 0 || tab >= tabs.length) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when no page is shown yet.
        if (currentTab >= 0) {
            tabs[currentTab].setSelected(false);
            transaction.hide(fragments[currentTab]);
        }
        currentTab = tab;
        tabs[tab].setSelected(true);
        transaction.show(fragments[tab]);
        // A tab can be switched while another screen is on top (a notice link, a claim).
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Maps a position to a new page in the TAB_IDS order. onCreate asks only for 0..4, so the null
     * default is never added.
     */
    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case 0:
                return new MsgFragment();
            case 1:
                return new MyChatFragment();
            case 4:
                return new MeFragment();
            case 2:
                return new TaskFragment();
            case 3:
                return new DataAnalyticsFragment();
            default:
                return null;
        }
    }

    /** Opens the conversation an IM kit route asked for, over the tabs. */
    private void showConversation(Intent intent) {
        String targetId = intent.getStringExtra(RouteUtils.TARGET_ID);
        // Both extras are needed. A plain launch has neither, so only the tabs show.
        if (targetId == null || intent.getStringExtra(RouteUtils.CONVERSATION_TYPE) == null) return;
        ConversationFragment conversation = new ConversationFragment();
        conversation.setArguments(intent.getExtras());
        // replace, not add, so a second route swaps out the open conversation instead of stacking
        // a new one on it. The input bar is then cleared, since its draft belonged to the previous
        // conversation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_conversation, conversation)
                .commitNowAllowingStateLoss();
        ((TextView) findViewById(R.id.tv_conversation_input)).setText("");
        findViewById(R.id.ll_conversation).setVisibility(View.VISIBLE);
        // The target is set before the photos load, so the photos are tied to this conversation.
        photoAdapter.setTargetId(targetId);
        loadDailyPhotos();
    }

    /** The persona's daily photos under the conversation: a tap opens one to send it free. */
    private void loadDailyPhotos() {
        // Asks for the photos of persona_uid Configs.App_Uid, and turns the result's items array
        // into DailyPhotoBean objects for the adapter.
        HttpRequest.get("manage/chat/daily/photos", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);
                // A null result hands null to the adapter.
                photoAdapter.setData(result == null ? null : result.getJSONArray("items").toJavaList(DailyPhotoBean.class));
            }
        }, "persona_uid", Configs.App_Uid);
    }

    /** The conversation's input dialog; what it leaves unsent stays on the bar as a draft. */
    private void openInput() {
        // The bar holds the draft. Its text seeds the dialog, and unEdit writes the unsent text
        // back to it.
        TextView bar = findViewById(R.id.tv_conversation_input);
        // The conversation in the overlay supplies the target id that the dialog sends to.
        ConversationFragment conversation = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fl_conversation);
        new MsgInputDialog(conversation.getTargetId(), new MsgInputDialog.MsgSendListener() {
            @Override
            public void onEdit() {
            }

            @Override
            public void unEdit(String text) {
                bar.setText(text);
            }

            @Override
            public void sendSuccess() {
            }
        }, bar.getText().toString()).show(getSupportFragmentManager(), "input");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open conversation first. The default back runs only when the overlay
        // holds none.
        Fragment conversation = getSupportFragmentManager().findFragmentById(R.id.fl_conversation);
        if (conversation == null) {
            super.onBackPressed();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(conversation).commitNowAllowingStateLoss();
        // Once the conversation is removed, the next back finds none and reaches super.
        findViewById(R.id.ll_conversation).setVisibility(View.GONE);
    }

    /** A message's lock state changed: its row in the conversation shows it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStateChangeEvent(MessageStateChangeEvent event) {
        Fragment conversation = getSupportFragmentManager().findFragmentById(R.id.fl_conversation);
        // Runs only while a conversation is open; its row for the event's message uid is redrawn.
        if (conversation != null) ((ConversationFragment) conversation).refreshMessage(event.getMessageUId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTabEvent(SwitchTabEvent event) {
        // The value is a tab position, so selectTab's bounds check covers bad values.
        selectTab(event.getTab());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgCountChangedEvent(MsgCountChangedEvent event) {
        // The dot sits on position 1, the My chats tab, and shows the count from the event.
        tabs[MainTab.MyChat.getValue()].showDot(event.getCount());
    }

    /** A tap on the new-match window: its chat opens under My chats, showing that model's users. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemAutoDispatchEvent(SystemAutoDispatchEvent event) {
        // The tab switch comes first, so the My chats page is shown. The cast below holds because
        // createTabFragment puts a MyChatFragment at position 1.
        selectTab(MainTab.MyChat.getValue());
        ((MyChatFragment) fragments[MainTab.MyChat.getValue()]).setCurrentModelUid(event.getModelUid());
        new ChatSwitchUtils(this).switchToCurrentUser(event.getAppUid(), event.getPersonaNickname(),
                event.getPersonaUid(), event.getPersonaAvatar(), true);
    }

    /** The staff profile is loaded: the my-chats list can load its users. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserListEvent(GetUserListEvent event) {
        // Relays readiness to the my-chats page as a FreshChatFragmentEvent.
        Dispatcher.getInstance().postMsg(new FreshChatFragmentEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LoginOutEvent event) {
        // The flag lets the login screen tell this kit logout from a ban.
        logout(new Intent().putExtra("kitOut", true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bannedEvent(BannedEvent event) {
        // A ban also carries its message and email for the login screen to show.
        logout(new Intent().putExtra("banned", true).putExtra("content", event.getContent())
                .putExtra("email", event.getEmail()));
    }

    /**
     * Ends the session as LaunchActivity does on a ban: back to the login screen, which shows
     * why, with the IM logged out and the saved login wiped.
     */
    private void logout(Intent intent) {
        // A second logout or ban arriving while the activity is finishing starts no second login
        // screen.
        if (isFinishing()) return;
        // setClass keeps the extras already put on the intent.
        intent.setClass(this, LaunchActivity.class);
        startActivity(intent);
        RongIM.getInstance().logout();
        // Both the token and all MMKV data are cleared, so nothing from the old session remains.
        Configs.LoginToken = "";
        MmkvUtilKt.getMkvInstance().clearAll();
        LauncherApplication.getInstance().getActivityCollector().finishAll(LaunchActivity.class);
    }
}
