/*
 * Stand-in for the IM kit's emoji board (io.rong.imkit.conversation.extension.component
 * .emoticon): a grid of emoji under the input; a tap types one into the conversation's input.
 */
package io.rong.imkit.conversation.extension.component.emoticon;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imlib.model.Conversation;

public class EmoticonBoard {
    private static final int COLUMNS = 8;
    /**
     * A fixed set of 24 emoji on one page with no delete key, unlike IMKit's board, which pages
     * its emoji and can hold further emoticon tabs.
     */
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622,
            0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F44B,
            0x2764, 0x1F496, 0x1F339, 0x1F381, 0x1F389, 0x1F525, 0x2728, 0x1F31F};
    private final Fragment fragment;
    private final ViewGroup container;
    private View view;

    public EmoticonBoard(Fragment fragment, ViewGroup container, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.container = container;
    }

    /** The board, made on first use. */
    public View getView() {
        if (view != null) return view;
        GridLayout grid = new GridLayout(container.getContext());
        grid.setColumnCount(COLUMNS);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int codePoint : EMOJI) {
            TextView emoji = new TextView(container.getContext());
            emoji.setText(new String(Character.toChars(codePoint)));
            emoji.setTextSize(24);
            emoji.setTextColor(Color.BLACK);
            emoji.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            emoji.setLayoutParams(params);
            emoji.setOnClickListener(v -> type(emoji.getText()));
            grid.addView(emoji);
        }
        view = grid;
        return view;
    }

    private void type(CharSequence emoji) {
        EditText input = new ViewModelProvider(fragment).get(RongExtensionViewModel.class).getEditTextWidget();
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        input.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
