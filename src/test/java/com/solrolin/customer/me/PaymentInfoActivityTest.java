/*
 * Tests the payment info screen and the Me tab's reminder that leads to it. Picking a payout
 * method from a popup list swaps which group of fields shows. Saving checks that every field of
 * the chosen method is filled before anything reaches the server. account reads a staff account
 * straight from the server's state, so the tests check what the server kept and not only what the
 * screen shows.
 */
package com.solrolin.customer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.solrolin.customer.R;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class PaymentInfoActivityTest extends AppTest {

    private static String text(PaymentInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(PaymentInfoActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static JSONObject account(String staffId) {
        return BackendServer.find(server.state().getJSONArray("staff_accounts"), "staff_id", staffId);
    }

    /** Bob's payment info screen, loaded, with MPESA chosen from the method list. */
    private PaymentInfoActivity openAndChooseMpesa() {
        loginAs("bob", "bob-pass-2");
        PaymentInfoActivity activity = open(PaymentInfoActivity.class);
        // Once the methods load, the field shows the user's current method, which is the wait's
        // signal.
        await("the methods", () -> text(activity, R.id.et_payment_info_plant).equals("USDT"));
        activity.findViewById(R.id.et_payment_info_plant).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sd_payment_method_layout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_payment_method_list);
        // The list is measured and laid out by hand so getChildAt returns bound rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The method sits at the second row, index 1.
        TextView mpesa = (TextView) list.getChildAt(1);
        assertEquals("MPESA", mpesa.getText().toString());
        mpesa.performClick();
        // Choosing hides the popup list and the first method's field group and shows the chosen
        // method's group.
        assertEquals(View.GONE, activity.findViewById(R.id.sd_payment_method_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_payment_okx_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_payment_mpesa_layout).getVisibility());
        return activity;
    }

    @Test
    public void theMeTabRemindsOfPaymentInfoUntilItIsOpenedWithAnAccount() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_main_me).performClick();
        // The reminder is the shown dialog that holds the go-it button; get() fails the test if
        // none appeared.
        Dialog reminder = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.tv_dialog_payment_info_go_it) != null).findFirst().get();
        // Tapping it closes the reminder and starts the payment info screen.
        reminder.findViewById(R.id.tv_dialog_payment_info_go_it).performClick();
        assertFalse(reminder.isShowing());
        PaymentInfoActivity activity = openStarted(PaymentInfoActivity.class);
        // Opening the screen with an account already saved is what ends the reminders.
        await("the account", () -> text(activity, R.id.et_payment_info_okx_uid).length() > 0);

        MainActivity again = open(MainActivity.class);
        again.findViewById(R.id.tab_main_me).performClick();
        // getShownDialogs still lists the first reminder, so it is left out; any other dialog with
        // the button would be a second reminder.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog != reminder
                && dialog.findViewById(R.id.tv_dialog_payment_info_go_it) != null));
    }

    @Test
    public void opensFromTheMeTabWithTheSavedAccount() {
        loginAs("alice", "alice-pass-1");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_main_me).performClick();
        main.findViewById(R.id.ll_me_payment_info).performClick();
        PaymentInfoActivity activity = openStarted(PaymentInfoActivity.class);

        await("the account", () -> text(activity, R.id.et_payment_info_okx_uid).length() > 0);
        assertEquals("USDT", text(activity, R.id.et_payment_info_plant));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_payment_okx_layout).getVisibility());
        assertEquals("58213907", text(activity, R.id.et_payment_info_okx_uid));
        assertEquals("alice.chen@mail.example", text(activity, R.id.et_payment_info_email));
        assertEquals("+254700111222", text(activity, R.id.et_payment_info_phone_no));
        // With the saved method's group shown, the transfer icon shows too.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_payment_cropty_transfer).getVisibility());
    }

    @Test
    public void savingNeedsEveryFieldAndTheServerKeepsThem() {
        PaymentInfoActivity activity = openAndChooseMpesa();
        type(activity, R.id.et_payment_info_mpesa_account_number, "0712345678");
        type(activity, R.id.et_payment_info_mpesa_last_name, "Diaz");
        // The first-name field is still empty, so the screen refuses with a toast and the server
        // keeps no payout method.
        activity.findViewById(R.id.tv_payment_info_save).performClick();
        assertEquals("Please complete your information.", ShadowToast.getTextOfLatestToast());
        assertNull(account("S1002").get("payout_method"));

        type(activity, R.id.et_payment_info_mpesa_first_name, "Bob");
        activity.findViewById(R.id.tv_payment_info_save).performClick();
        // A successful save finishes the screen, and the four stored fields then match what was
        // typed.
        await("saved", activity::isFinishing);
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = account("S1002");
        assertEquals("MPESA", saved.getString("payout_method"));
        assertEquals("0712345678", saved.getString("mpesa_account"));
        assertEquals("Diaz", saved.getString("mpesa_last_name"));
        assertEquals("Bob", saved.getString("mpesa_first_name"));
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessageAndStays() {
        PaymentInfoActivity activity = openAndChooseMpesa();
        type(activity, R.id.et_payment_info_mpesa_account_number, "0712345678");
        type(activity, R.id.et_payment_info_mpesa_last_name, "Diaz");
        // A first name of only spaces passes the screen's own check, so the server does the
        // refusing; its message is shown, the screen stays open and nothing is stored.
        type(activity, R.id.et_payment_info_mpesa_first_name, "  ");
        activity.findViewById(R.id.tv_payment_info_save).performClick();
        await("the answer", () -> "Missing mpesa_first_name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(account("S1002").getString("mpesa_first_name") == null);
    }
}
