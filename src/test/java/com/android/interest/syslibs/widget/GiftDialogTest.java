/*
 * Checks the gift picker end to end with a logged-in user and a persona id stored in UserHolder.
 * showGiftDialog loads the server's gifts into recycler_gift, and picking one and pressing Send
 * posts a CustomGiftMessageSendEvent through Dispatcher, which this test receives in onGiftSend.
 * forgetPersona unregisters the test and deletes the stored persona after each test, so neither
 * carries into the next.
 */
package com.android.interest.syslibs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.gift.CustomGiftMessageSendEvent;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftDialogTest extends AppTest {
    /**
     * Sent events in arrival order; the test expects exactly one.
     */
    private final List<CustomGiftMessageSendEvent> sent = new ArrayList<>();

    @Subscribe
    public void onGiftSend(CustomGiftMessageSendEvent event) {
        sent.add(event);
    }

    @After
    public void forgetPersona() {
        Dispatcher.getInstance().unRegister(this);
        UserHolder.get().deleteUser();
    }

    @Test
    public void theGiftPickerListsTheServersGiftsAndSendsTheOnePicked() {
        loginAs("alice", "alice-pass-1");
        // the chat's persona, as opening a chat sets it
        JSONObject persona = new JSONObject();
        persona.put("id", "P3001");
        UserHolder.get().setBasicValue(persona);
        // Registration comes before the dialog is shown, so the send event cannot be missed.
        Dispatcher.getInstance().register(this);
        HostActivity activity = open(HostActivity.class);

        AppDialogHelper.showGiftDialog(activity, "U2001");
        // The most recently shown dialog is the picker that was just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.recycler_gift);
        // The first wait is for the adapter to hold all 8 gifts, the second for all 8 rows to be
        // laid out, so that getChildAt(2) exists.
        await("gift list", () -> gifts.getAdapter().getItemCount() == 8);
        await("gift rows", () -> gifts.getChildCount() == 8);
        String screen = Screen.dump(dialog.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"Teddy bear\"") && screen.contains("\"99\""));

        // nothing picked: nothing is sent
        dialog.findViewById(R.id.tv_gift_send).performClick();
        // With no gift picked, Send neither closes the dialog nor posts an event.
        assertTrue(dialog.isShowing());

        // The third row, index 2, is the gift whose name and price are asserted below.
        gifts.getChildAt(2).performClick();
        dialog.findViewById(R.id.tv_gift_send).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, sent.size());
        assertEquals("Teddy bear", sent.get(0).getBean().getGiftName());
        assertEquals(99, sent.get(0).getBean().getPrice());
    }
}
