/*
 * Each test opens a host activity, shows one prompt through AppDialogHelper and finds it with
 * shown, which takes the latest dialog and checks both its visibility and its text. It then taps a
 * button by id and checks the dismissal along with the callbacks that back recorded into calls.
 * The update tests point the download at a local port that was bound and then closed, so the
 * connection fails and the progress dialog must close with an error toast. One of those runs
 * lowers the SDK level to take the storage-permission path.
 */
package com.android.interest.syslibs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.AppUpdateBean;
import com.android.interest.syslibs.dialog.DownloadProgressDialog;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AppDialogHelper's yes/no prompts: each shows its text and calls its caller back with the button.
 */
public class PromptDialogsTest extends AppTest {
    /**
     * A fresh list per test, recording the callbacks in order.
     */
    private final List<String> calls = new ArrayList<>();

    private final AppDialogHelper.DialogClickBack back = new AppDialogHelper.DialogClickBack() {
        @Override
        public void onLeftBack() {
            calls.add("left");
        }

        @Override
        public void onRightBack() {
            calls.add("right");
        }
    };

    /**
     * Fails the test unless the latest dialog is showing and its view dump contains the given
     * text.
     */
    private static Dialog shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String screen = Screen.dump(dialog.getWindow().getDecorView());
        assertTrue(screen, screen.contains(text));
        return dialog;
    }

    @Test
    public void unmatchGoesAheadOnlyWhenConfirmed() {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.showUnMatchDialog(activity, true, back);
        Dialog dialog = shown("Are you sure you want to unmatch this user?");
        // Cancel closes the prompt without any callback; only the confirming tap below records
        // "right".
        dialog.findViewById(R.id.tv_unmatch_cancel).performClick();
        assertFalse(dialog.isShowing());

        AppDialogHelper.showUnMatchDialog(activity, true, back);
        dialog = shown("Unmatch");
        dialog.findViewById(R.id.tv_unmatch).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("right"), calls);
    }

    @Test
    public void saveAccountAnswersSaveOrCancel() {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.showSaveAccountDialog(activity, false, back);
        // Unlike the unmatch prompt, this prompt's cancel reports "left", and save reports
        // "right".
        shown("Do you want to save your changes?").findViewById(R.id.tv_cancel).performClick();
        AppDialogHelper.showSaveAccountDialog(activity, false, back);
        Dialog dialog = shown("Save changes");
        dialog.findViewById(R.id.tv_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("left", "right"), calls);
    }

    @Test
    public void thePermissionPromptShowsWhatIsMissingAndLeadsToTheSettings() {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.showPermissionSetDialog(activity, "Camera access not enabled",
                "Allow camera access to take photos.", true, back);
        Dialog dialog = shown("\"Allow camera access to take photos.\"");
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Open settings\""));
        // Cancel here records nothing, so the list ends with just the "right" from Open settings.
        dialog.findViewById(R.id.tv_cancel).performClick();

        AppDialogHelper.showPermissionSetDialog(activity, "Storage access not enabled",
                "Allow storage access to save photos.", true, back);
        dialog = shown("\"Storage access not enabled\"");
        dialog.findViewById(R.id.tv_set).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("right"), calls);
    }

    @Test
    public void theFreeFlashChatOfferAnswersStartOrNotNow() {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.DialogClickCloseCallBack offer = new AppDialogHelper.DialogClickCloseCallBack() {
            @Override
            public void onClose() {
                calls.add("start");
            }

            @Override
            public void onCancelClose() {
                calls.add("not now");
            }
        };
        AlertDialog dialog = AppDialogHelper.showFreeFlashChatDialog(activity, offer);
        // The returned dialog is the same one that is shown, so the test can tap it directly.
        assertEquals(dialog, shown("\"Start a flash chat for free.\""));
        // The close icon and Not now both report onCancelClose, which is why "not now" appears
        // twice.
        dialog.findViewById(R.id.iv_close).performClick();
        dialog = AppDialogHelper.showFreeFlashChatDialog(activity, offer);
        dialog.findViewById(R.id.tv_cancel).performClick();
        dialog = AppDialogHelper.showFreeFlashChatDialog(activity, offer);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("not now", "not now", "start"), calls);
    }

    @Test
    public void theTipsDialogShowsItsTitle() {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.showCommonTipsDialog(activity, "Payout account", "Add a payout account to get paid.");
        Dialog dialog = shown("\"Payout account\"");
        dialog.findViewById(R.id.tv_common_tip_i_got_it).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A release on a host that can't be reached, as when the network drops. */
    private static AppUpdateBean unreachableRelease(String type) throws IOException {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so the download is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        AppUpdateBean release = new AppUpdateBean();
        release.setUpdate_type(type);
        release.setLatest_version_name("1.3.7");
        release.setRelease_title("Version 1.3.7");
        release.setDownload_url("http://127.0.0.1:" + port + "/customer-1.3.7.apk");
        return release;
    }

    private static void downloadFails(HostActivity activity, int button) {
        Dialog update = shown("\"Version 1.3.7\"");
        update.findViewById(button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Tapping update replaces the prompt with the download progress dialog as the latest
        // dialog.
        assertTrue(progress instanceof DownloadProgressDialog && progress.isShowing());
        // The failed download closes the progress dialog and shows the app's download-error string
        // as a toast.
        await("the download to fail", () -> !progress.isShowing());
        assertEquals(activity.getString(R.string.app_update_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgressAndSaysSo() throws IOException {
        HostActivity activity = open(HostActivity.class);
        AppDialogHelper.showAppUpdateDialog(activity, unreachableRelease("MANDATORY"), false);
        // A mandatory release offers tv_force_update, and an optional one offers tv_update.
        downloadFails(activity, R.id.tv_force_update);

        // before Android 13 the download asks for storage first
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is below that level; the real value is restored in finally so that later tests see
        // the true SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            AppDialogHelper.showAppUpdateDialog(activity, unreachableRelease("OPTIONAL"), false);
            downloadFails(activity, R.id.tv_update);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theHelpCenterCopiesTheSupportAddress() {
        HostActivity activity = open(HostActivity.class);
        // The prompt reads the support address from this stored key.
        MmkvUtilKt.getMkvInstance().encode("chat_support_email", "staff-help@helpdesk.example");
        AppDialogHelper.showHelpCenterDialog(activity, true);
        Dialog dialog = shown("\"Contact us: staff-help@helpdesk.example\"");
        // Copy dismisses the dialog, puts the address on the clipboard and confirms with a toast.
        dialog.findViewById(R.id.tv_copy).performClick();
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("staff-help@helpdesk.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast());
    }
}
