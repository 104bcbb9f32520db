/*
 * Connects a NumberInput keypad to an EditText, turning key presses into edits of the field's text
 * and passing each resulting value to an optional OnCallback. attach() must run before key presses
 * reach this helper, because it registers the helper as the keypad's callback. It also hands the
 * window and field to KeyboardUtil.noKeyboard and focuses the field. onDestroy() forwards to the
 * keypad.
 */
package com.android.interest.syslibs.widget.number;

import android.app.Activity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.interest.syslibs.utils.KeyboardUtil;

public class NumberInputHelper implements NumberInput.OnNumberInputCallback {

    private final EditText editText;
    private final NumberInput input;
    private OnCallback callback;

    public interface OnCallback{
        void onInputChanged(String value);
    }

    public NumberInputHelper(EditText editText, NumberInput input) {
        this.editText = editText;
        this.input = input;
    }

    /**
     * 设置回调
     * @param callback
     */
    public void setCallback(OnCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定
     * @param activity
     */
    public void attach(Activity activity) {
        KeyboardUtil.noKeyboard(activity.getWindow(), editText, false);
        editText.requestFocus();
        input.setCallback(this);
    }

    /**
     * 添加输入监听
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onInput(int number) {
        // Digits are always appended at the end of the text, whatever the cursor position, and the
        // cursor is then moved to the end.
        String text = editText.getText().toString();
        editText.setText(text + number);
        editText.setSelection(editText.getText().toString().length());
        if (callback != null) {
            callback.onInputChanged(editText.getText().toString());
        }
    }

    @Override
    public void onDelete() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Deletes the character just before the selection end: with "1234" and the cursor at 2,
        // the text becomes "134" and the cursor moves to 1. A selection end of 0 or below leaves
        // the text unchanged.
        int position = editText.getSelectionEnd();
        if (position <= 0) {
            return;
        }
        text = text.substring(0, position - 1);
        if (editText.getText().toString().length() > position) {
            text += editText.getText().toString().substring(position);
        }
        editText.setText(text);

        position -= 1;
        if (position > text.length()) {
            position = text.length();
        }
        editText.setSelection(position);
        if(callback != null){
            callback.onInputChanged(text);
        }
    }

    @Override
    public void onClear() {
        String text = editText.getText().toString();
        // Empty text returns early, so clearing an empty field reports no change.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editText.setText("");
        if (callback != null) {
            callback.onInputChanged("");
        }
    }

    /**
     * 获取结果
     * @return
     */
    public String getResult() {
        return editText.getText().toString();
    }

    /**
     * 回收
     */
    public void onDestroy() {
        input.onDestroy();
    }
}
