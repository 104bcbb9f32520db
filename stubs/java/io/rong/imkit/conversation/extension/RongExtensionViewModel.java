/*
 * Stand-in for the IM kit's input view model (io.rong.imkit.conversation.extension): the input
 * field of a conversation, its mode, the soft keyboard and the board below it, and sending what
 * was typed.
 */
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtensionViewModel extends ViewModel {
    private final MutableLiveData<InputMode> inputMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>();
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText editText;
    private boolean softInputShow;

    public void setAttachedConversation(Conversation.ConversationType type, String targetId, EditText editText) {
        this.conversationType = type;
        this.targetId = targetId;
        this.editText = editText;
    }

    public EditText getEditTextWidget() {
        return editText;
    }

    public MutableLiveData<InputMode> getInputModeLiveData() {
        return inputMode;
    }

    /** Whether the board under the input (the emoji board, or the keyboard's place) is open. */
    public MutableLiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    public void setSoftInputKeyBoard(boolean show) {
        setSoftInputKeyBoard(show, true);
    }

    /** Shows the keyboard for the input (focusing it first if asked), or hides it. */
    public void setSoftInputKeyBoard(boolean show, boolean requestFocus) {
        InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            if (requestFocus) editText.requestFocus();
            keyboard.showSoftInput(editText, 0);
        } else {
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        softInputShow = show;
    }

    public boolean isSoftInputShow() {
        return softInputShow;
    }

    /** Closes the keyboard and the board. */
    public void collapseExtensionBoard() {
        setSoftInputKeyBoard(false);
        extensionBoardState.setValue(false);
    }

    /** Sends the typed text to the conversation and empties the input; blank input sends nothing. */
    public void onSendClick(IRongCallback.ISendMessageCallback callback) {
        String text = editText.getText().toString();
        if (text.trim().isEmpty()) return;
        editText.setText("");
        RongCoreClient.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), callback);
    }
}
