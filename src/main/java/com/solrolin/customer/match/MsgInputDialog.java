/*
 * A bottom-anchored, untitled, transparent dialog that holds a text box, a send button and an
 * emoji toggle for a private Rong conversation with targetId. A RongExtensionViewModel scoped to
 * this dialog carries the input mode, and the observer on that mode calls updateInputMode, which
 * switches between the soft keyboard and an emoticon board placed in mBoardContainer, sized to the
 * saved keyboard height. A KeyboardHeightProvider is created in initView and again on each resume,
 * and released on pause and destroy. It reports keyboard changes: a show saves the height and
 * calls onEdit, and a hide while in text mode reports the text through unEdit and dismisses. A
 * successful send calls sendSuccess and dismisses, and onDismiss passes the current text to
 * unEdit.
 */
package com.solrolin.customer.match;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.solrolin.customer.R;

import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.utils.keyboard.KeyboardHeightObserver;
import io.rong.imkit.utils.keyboard.KeyboardHeightProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MsgInputDialog extends DialogFragment {

    /**
     * Conversation id handed to the view model and the emoticon board; it stays null when the
     * no-argument constructor is used.
     */
    private String targetId;

    /**
     * For the framework, which makes the dialog again with it after a rotation or a process
     * restore; the screen then removes it before it has a view (BaseActivity).
     */
    public MsgInputDialog() {
    }

    public MsgInputDialog(String targetId, MsgSendListener listener) {
        this.targetId = targetId;
        this.listener = listener;
    }
    /**
     * The text given here is shown once, on the first resume.
     */
    public MsgInputDialog(String targetId, MsgSendListener listener,String text) {
        this.targetId = targetId;
        this.listener = listener;
        this.inputText = text;
    }

    /**
     * Pending initial text; onResume writes it into the edit widget and then clears it.
     */
    private String inputText;

    /**
     * onEdit runs on each keyboard-shown report, unEdit gets the current text on a keyboard hide
     * and again on dismiss, so after a hide-driven dismiss it sees the same text twice, and
     * sendSuccess runs after a message is sent.
     */
    public interface MsgSendListener {
        void onEdit();

        void unEdit(String text);

        void sendSuccess();
    }

    /**
     * Content panel, painted white in onStart.
     */
    private View llContain;

    private EditText mEditText;
    private Button mSendBtn;
    private ImageView mEmojiToggleBtn;
    private RelativeLayout mBoardContainer;
    private RongExtensionViewModel mExtensionViewModel;
    /**
     * Captured in onCreateView and used for drawables in updateInputMode and in the text watcher,
     * so those need the view to have been created.
     */
    private Context context;
    /**
     * Last mode seen by the mode observer; onPause and onDestroy collapse the board, and a
     * keyboard hide dismisses the dialog, only when it is TextInput.
     */
    private InputMode mPreInputMode;
    private EmoticonBoard mEmoticonBoard;
    /**
     * Null while paused, and whenever useKeyboardHeightProvider returns false.
     */
    private KeyboardHeightProvider keyboardHeightProvider = null;

    private MsgSendListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The no-title feature is requested here, before the content view is inflated. Zero
            // dim and a transparent background leave only the panel visible over the screen.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(0f);
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        context = getContext();
        return inflater.inflate(R.layout.dialog_match_input_panel, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height and bottom gravity pin the panel to the lower edge; with no
        // dialog window the method returns before painting the background.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        } else return;
        if (llContain != null) {
            llContain.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from a send, a keyboard hide or the user.
        listener.unEdit(mEditText.getText().toString());
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText = view.findViewById(R.id.edit_btn);
        mSendBtn = view.findViewById(R.id.input_panel_send_btn);
        mEmojiToggleBtn = view.findViewById(R.id.input_panel_emoji_btn);
        mBoardContainer = view.findViewById(R.id.rc_ext_board_container);
        llContain = view.findViewById(R.id.ll_content);
        // initView needs every view above to be found first.
        initView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 解决快速crash后reshow可能遇到的Fragment already added 问题
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The widget the view model holds, which receives the initial text and the caret.
        EditText editText = mExtensionViewModel.getEditTextWidget();
        // Puts the text passed to the three-argument constructor in on the first resume only, so
        // later resumes keep what the user typed since.
        if (inputText != null) {
            editText.setText(inputText);
            inputText = null;
        }
        // The provider that onPause released is made again.
        if (keyboardHeightProvider == null && useKeyboardHeightProvider()) {
            keyboardHeightProvider = new KeyboardHeightProvider(getActivity());
            keyboardHeightProvider.setKeyboardHeightObserver(mKeyboardHeightObserver);
        }
        if (mEditText != null) {
            // The 200 ms delay lets the dialog window settle before the caret moves to the end,
            // the board is sized, the keyboard is requested and its watcher started.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Puts the caret after the last character; for "hi" the selection becomes 2.
                    editText.setSelection(editText.getText().toString().length());
                    updateBoardContainerHeight();
                    editText.requestFocus();
                    mExtensionViewModel.setSoftInputKeyBoard(true);
                    if (keyboardHeightProvider != null) {
                        keyboardHeightProvider.start();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The provider is released here and made again on resume.
        if(keyboardHeightProvider != null) {
            keyboardHeightProvider.stop();
            keyboardHeightProvider.setKeyboardHeightObserver(null);
            keyboardHeightProvider = null;
        }
        // Collapses the board only when the last mode was text input and the views exist.
        if (mExtensionViewModel != null && mPreInputMode == InputMode.TextInput && mBoardContainer != null) {
            mExtensionViewModel.collapseExtensionBoard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(keyboardHeightProvider != null){
            keyboardHeightProvider.stop();
            keyboardHeightProvider.setKeyboardHeightObserver(null);
            keyboardHeightProvider = null;
        }
        if (mExtensionViewModel != null && mPreInputMode == InputMode.TextInput && mBoardContainer != null) {
            mExtensionViewModel.collapseExtensionBoard();
        }

        // Detaches the watcher, which holds references to this dialog's views; a dialog removed
        // as it was restored has none.
        if (mEditText != null) {
            mEditText.removeTextChangedListener(mEditTextWatcher);
        }
    }

    private void initView() {
        mEditText.setOnFocusChangeListener(mOnEditTextFocusChangeListener);
        mEditText.addTextChangedListener(mEditTextWatcher);
        mSendBtn.setOnClickListener(mOnSendBtnClick);
        // ViewModelProvider(this) gives one view model per dialog instance, bound next to a
        // private conversation with targetId and mEditText.
        mExtensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        mExtensionViewModel.setAttachedConversation(Conversation.ConversationType.PRIVATE,targetId,mEditText);
        // The mode is set before the observer is added, so its first delivery, once the view
        // lifecycle starts, is TextInput; that sets mPreInputMode and runs updateInputMode once.
        mExtensionViewModel.getInputModeLiveData().setValue(InputMode.TextInput);
        mExtensionViewModel.getInputModeLiveData().observe(getViewLifecycleOwner(), new Observer<InputMode>() {
            @Override
            public void onChanged(InputMode inputMode) {
                mPreInputMode = inputMode;
                updateInputMode(inputMode);
            }
        });
        // In emoticon mode a tap refocuses the text box and returns to text input; in any other
        // mode it opens the emoticon board. postValue hands the change to the observer on a later
        // main-thread pass.
        mEmojiToggleBtn.setOnClickListener(v -> {
            if(mExtensionViewModel == null) return;

            if (mExtensionViewModel.getInputModeLiveData().getValue() != null && mExtensionViewModel.getInputModeLiveData().getValue().equals(InputMode.EmoticonMode)) {  // 所有扩展面板切换为键盘
                mEditText.requestFocus();
                mExtensionViewModel.getInputModeLiveData().postValue(InputMode.TextInput);
            } else { // 打开表情板
                mExtensionViewModel.getInputModeLiveData().postValue(InputMode.EmoticonMode);
            }
        });
        // Tied to the fragment lifecycle, not the view's; whenever the board state turns false the
        // container is emptied.
        mExtensionViewModel.getExtensionBoardState().observe(this, value -> {
            if (!value) {
                mBoardContainer.removeAllViews();
            }
        });
        // Built once; its view is added to the container each time emoticon mode is entered.
        mEmoticonBoard = new EmoticonBoard(this,mBoardContainer,Conversation.ConversationType.PRIVATE,targetId);

        if(mExtensionViewModel == null) return;
        if (useKeyboardHeightProvider()) {
            keyboardHeightProvider = new KeyboardHeightProvider(getActivity());
            keyboardHeightProvider.setKeyboardHeightObserver(mKeyboardHeightObserver);
        }

        // Start is posted instead of run inside onViewCreated; on the first show, onResume's
        // delayed task calls start on the same provider again.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                if(keyboardHeightProvider != null){
                    keyboardHeightProvider.start();
                }
            }
        });
    }

    /**
     * touching edittext or emojitedit
     */
    private final View.OnFocusChangeListener mOnEditTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus switches to text input; losing focus changes nothing.
            if (hasFocus) {
                if(mExtensionViewModel != null && mExtensionViewModel.getInputModeLiveData() != null) {
                    mExtensionViewModel.getInputModeLiveData().postValue(InputMode.TextInput);
                }
            }
        }
    };
    // 键盘焦点发生变化或者点击按钮
    public void updateInputMode(InputMode inputMode) {
        if (inputMode.equals(InputMode.EmoticonMode)) {
            mEmojiToggleBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.rc_ext_toggle_keyboard));
            mExtensionViewModel.setSoftInputKeyBoard(false);
            // The delay puts the board in after the keyboard-hide request.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBoardContainerHeight();
                    mBoardContainer.removeAllViews();
                    mBoardContainer.addView(mEmoticonBoard.getView());
                    mExtensionViewModel.getExtensionBoardState().setValue(true);
                }
            }, 100);

        } else {
            mEmojiToggleBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.rc_ext_input_panel_emoji_white));
            mBoardContainer.removeAllViews();
            if(mEditText == null || mEditText.getText() == null) return;
            // The keyboard is already up for text, so the container is left empty and nothing is
            // resized.
            if (isTextInputShowing(mEditText)) {
                return;
            }
            updateBoardContainerHeight();
            // When the provider is in use the board state stays true, keeping the space for the
            // keyboard; in multi-window mode it turns false, which also triggers the
            // container-clearing observer.
            if (!useKeyboardHeightProvider()) {
                mExtensionViewModel.getExtensionBoardState().setValue(false);
            }else {
                mExtensionViewModel.getExtensionBoardState().setValue(true);
            }

            // Unfocused and empty closes both the keyboard and the board; unfocused with "a" typed
            // still reopens the keyboard after 100 ms, unless the activity is finishing.
            if (!mEditText.isFocused() && mEditText.getText().length() <= 0) {
                mExtensionViewModel.setSoftInputKeyBoard(false);
                mExtensionViewModel.getExtensionBoardState().setValue(false);
            } else {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mExtensionViewModel.setSoftInputKeyBoard(true);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * True only when the last mode was text input, the box is focused or holds text, and the view
     * model reports the keyboard as shown. It relies on mPreInputMode, which the mode observer
     * sets before it calls updateInputMode.
     */
    private boolean isTextInputShowing(EditText editText) {
        return mPreInputMode.equals(InputMode.TextInput) &&
                (editText.isFocused() || editText.getText().length() > 0) &&
                mExtensionViewModel.isSoftInputShow();
    }

    private final View.OnClickListener mOnSendBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only success has an effect: the listener is told and the dialog closes. On an error
            // the dialog stays open with its text, and isAdded keeps dismiss from running once the
            // fragment is gone.
            mExtensionViewModel.onSendClick(new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (listener != null) {
                        listener.sendSuccess();
                    }
                    if (isAdded()) {
                        dismiss();
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    };

    /**
     * Uses the keyboard height saved for the current orientation; when none is saved (zero or
     * less) it uses the default board height. Layout params are reassigned only when the height
     * differs, so a saved 830 on a container already 830 high triggers no relayout.
     */
    private void updateBoardContainerHeight() {
        if(getContext() == null || mBoardContainer == null) return;
        int keyboardHeight = RongUtils.getSaveKeyBoardHeight(getContext(),getContext().getResources().getConfiguration().orientation);
        ViewGroup.LayoutParams params = mBoardContainer.getLayoutParams();
        if (keyboardHeight <= 0 && params.height != getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height)) {
            params.height = getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height);
            mBoardContainer.setLayoutParams(params);
        } else if (keyboardHeight > 0 && params.height != keyboardHeight) {
            params.height = keyboardHeight;
            mBoardContainer.setLayoutParams(params);
        }
    }

    /**
     * False when detached or in multi-window mode; then no height provider is made and keyboard
     * heights are not tracked.
     */
    public boolean useKeyboardHeightProvider(){
        Activity activity = getActivity();
        return activity != null && !activity.isInMultiWindowMode();
    }
    private final TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The send button shows the plain drawable for empty text and the focus drawable once
            // any character is present; clearing "a" back to "" restores the plain one.
            if (charSequence == null || charSequence.length() == 0) {
                mSendBtn.setBackground(context.getDrawable(R.drawable.rc_send_msg));
            } else {
                mSendBtn.setBackground(context.getDrawable(R.drawable.rc_send_msg_focus));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Entering emoticon mode first sets mPreInputMode to EmoticonMode and only then hides the
     * keyboard. The hide report that follows therefore finds a mode other than text input and
     * keeps the dialog open, while hiding the keyboard during text input closes it.
     */
    private final KeyboardHeightObserver mKeyboardHeightObserver = new KeyboardHeightObserver() {
        @Override
        public void onKeyboardHeightChanged(int orientation, boolean isShowing, int height) {
            if (getActivity() == null) return;
            if (isShowing) {
                int preKeyboardHeight = RongUtils.getSaveKeyBoardHeight(getContext(), orientation);
                // Saves and resizes only when the reported height differs from the saved one for
                // that orientation, so the emoticon board matches the keyboard's space.
                if (preKeyboardHeight != height) {
                    RongUtils.saveKeyboardHeight(getContext(), orientation, height);
                    updateBoardContainerHeight();
                }

                listener.onEdit();
            } else {
                if (mExtensionViewModel == null)
                    return;
                if (mExtensionViewModel.isSoftInputShow()) {
                    // Marks the keyboard as hidden in the view model so later checks such as
                    // isTextInputShowing see it closed.
                    mExtensionViewModel.setSoftInputKeyBoard(false, false);
                }
                listener.unEdit(mEditText.getText().toString());
                if (mPreInputMode == InputMode.TextInput) {
                    dismiss();
                }
            }
        }
    };
}
