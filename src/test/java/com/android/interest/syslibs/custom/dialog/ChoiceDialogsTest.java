/*
 * Drives four dialogs of the dialog package under Robolectric and checks what each one hands back
 * to its caller through the answers list. Generated children are found by their text through
 * child, and every other view by id. Toasts and the newest dialog are read through Robolectric
 * shadows.
 */
package com.android.interest.syslibs.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoiceDialogsTest extends AppTest {
    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Scans only direct children, so nested views are never found. contentEquals lets a styled
     * CharSequence match plain text.
     */
    private static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        // Fails the test with a dump of the group in the message, showing what was there instead.
        throw new AssertionError("no " + text + " in " + Screen.dump(group));
    }

    @Test
    public void aMultipleChoiceDialogAnswersWithTheTagsChecked() {
        HostActivity activity = open(HostActivity.class);
        FlowMultipleChoiceDialog dialog = new FlowMultipleChoiceDialog(activity,
                new String[]{"Music", "Travel", "Food", "Movies"}, answers::add);
        // The limit of 2, the length cap and the default selection, split on "/", are set before
        // show, so the tags open with Music and Food checked.
        dialog.setMaxSelect(2);
        dialog.setMaxTagLength(12);
        dialog.setDefSelect("Music/Food", "/");
        dialog.show();
        ViewGroup tags = dialog.findViewById(R.id.mDataView);
        assertTrue(((CheckBox) child(tags, "Music")).isChecked());
        assertTrue(((CheckBox) child(tags, "Food")).isChecked());

        // a third tag is refused
        child(tags, "Travel").performClick();
        assertFalse(((CheckBox) child(tags, "Travel")).isChecked());
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        // Unchecking Food frees a slot, so the next tap on Travel is accepted.
        child(tags, "Food").performClick();
        child(tags, "Travel").performClick();

        // a tag of one's own: an empty one is refused, the new one joins the others unchecked
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        AddTagDialog addTag = (AddTagDialog) ShadowDialog.getLatestDialog();
        // Confirming with empty input toasts a prompt and leaves the dialog open.
        addTag.findViewById(R.id.mConfirmButton).performClick();
        assertEquals("Please enter a tag", ShadowToast.getTextOfLatestToast());
        assertTrue(addTag.isShowing());
        ((EditText) addTag.findViewById(R.id.mInputView)).setText("Hiking");
        addTag.findViewById(R.id.mConfirmButton).performClick();
        assertFalse(addTag.isShowing());
        // The new tag lands at index 4, after the four given tags, and starts unchecked, so it is
        // not part of the answer.
        assertFalse(((CheckBox) tags.getChildAt(4)).isChecked());
        assertEquals("Hiking", ((CheckBox) tags.getChildAt(4)).getText().toString());

        dialog.findViewById(R.id.mConfirmButton).performClick();
        // The answer joins the checked tags with "/" in list order, Music before Travel, and
        // confirming closes the dialog.
        assertEquals(Arrays.asList("Music/Travel"), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSheetAnswersWithTheItemTapped() {
        HostActivity activity = open(HostActivity.class);
        // Normal and deadliness items answer through their listeners with their position; the
        // disabled item has no listener.
        SheetDialog sheet = new SheetDialog.Builder(activity)
                .setTitle("Photo")
                .setSubTitle("Where from?")
                .addNormalItem("Camera", (d, position) -> answers.add("camera " + position))
                .addDeadlinessItem("Remove", (d, position) -> answers.add("remove " + position))
                .addDisabledItem("Album")
                .create();
        sheet.show();
        String screen = Screen.dump(sheet.getWindow().getDecorView());
        // Each text is matched inside quotes, so a label only passes when the dump holds it as a
        // whole value; Cancel is added by the sheet itself.
        for (String text : new String[]{"Photo", "Where from?", "Camera", "Remove", "Album", "Cancel"}) {
            assertTrue(screen, screen.contains("\"" + text + "\""));
        }
        ViewGroup items = sheet.findViewById(R.id.mButtonsContainer);
        // Tapping the disabled item neither answers nor closes the sheet.
        child(items, "Album").performClick();
        assertTrue(sheet.isShowing());
        // Remove reports position 1, the index after Camera, and the sheet closes.
        child(items, "Remove").performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("remove 1"), answers);
    }

    @Test
    public void anAlertAnswersWithTheButtonAndItsData() {
        HostActivity activity = open(HostActivity.class);
        Bundle photo = new Bundle();
        photo.putString("photo_id", "P7");
        // The bundle given to setPositiveParams comes back to onPositiveClick as datas, so the
        // answer carries the photo id P7.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitleText("Delete photo")
                .setContentMessage("The user will no longer see it.")
                .setButtonText("Keep", "Delete")
                .setPositiveParams(photo)
                .setDialogButtonClickListener(new AlertDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onNegativeClick(View v, Bundle datas) {
                        answers.add("keep");
                    }

                    @Override
                    public void onPositiveClick(View v, Bundle datas) {
                        answers.add("delete " + datas.getString("photo_id"));
                    }
                })
                .build();
        dialog.show();
        String screen = Screen.dump(dialog.getWindow().getDecorView());
        for (String text : new String[]{"Delete photo", "The user will no longer see it.", "Keep", "Delete"}) {
            assertTrue(screen, screen.contains("\"" + text + "\""));
        }
        // Only the positive button is pressed: the dialog closes and the negative callback never
        // runs.
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("delete P7"), answers);
    }

    @Test
    public void theProgressDialogShowsWithItsLabelAndGoes() {
        HostActivity activity = open(HostActivity.class);
        // ProgressUtil shows the dialog through static calls, so the test takes it as the newest
        // dialog to reach its spinner.
        ProgressUtil.show(activity);
        assertTrue(ProgressUtil.isShowing());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        AnimationDrawable spinner = (AnimationDrawable) ((ProgressView) dialog.findViewById(R.id.id_progress)).getDrawable();
        assertTrue(spinner.isRunning());
        // The label goes into the dialog that is already showing.
        ProgressUtil.showLabel("Sending…");
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Sending…\""));

        // The main looper is idled before the checks, so the dismissal can complete, and the
        // spinner animation stops with it.
        ProgressUtil.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(spinner.isRunning());
    }
}
