/*
 * Enforces a maximum count, as measured by StringUtil.getWordCount, by reverting any edit that
 * exceeds it, then reports a remaining-count hint and the current text to a listener. One
 * TextWatcher snapshots the text and cursor before each change. onTextChanged then either accepts
 * the change or calls setText with the snapshot. That setText re-enters the watcher, and the
 * resetText flag routes the re-entry to the branch that restores the cursor. A maxLength of 0 or
 * less turns the limit off.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.interest.syslibs.utils.StringUtil;
import com.android.interest.syslibs.utils.ToastUtil;

/**
 * 自定义EditText控件  根据需求设置最大输入字符
 */
public class LimitedEditText extends AppCompatEditText {

    /**
     * 当前最大可输入值
     */
    private int maxLength  = 0;

    /**
     * text输入之前的值
     */
    private String inputBeforeText;

    /**
     * 是否正在回退文本
     */
    private boolean resetText;

    /**
     * 回退文本后需要恢复的光标位置
     */
    private int selectionEnd = 0;

    /**
     * 过滤监听
     */
    private OnFilterChangedListener listener = null;

    /**
     * 是否显示toast提示
     */
    private boolean maxTip = false;

    public LimitedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    public LimitedEditText(Context context) {
        this(context, null);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the theme's normal EditText look.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    /**
     * edittext 变化监听
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(EditText view, String words,String text);
    }

    /**
     * 设置过滤监听
     */
    public void setOnChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int max) {
        setMaxLength(max, false);
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int max, boolean maxTip) {
        // Takes effect on the next edit; text already over max is not trimmed until then.
        maxLength = max;
        this.maxTip = maxTip;
    }

    private void initEditText() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a revert so the snapshot still holds the last accepted text and
                // cursor.
                if (!resetText) {
                    inputBeforeText = s.toString();
                    selectionEnd = getSelectionEnd();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    if (maxLength > 0) {
                        int wordCount = StringUtil.getWordCount(s.toString());
                        if (wordCount > maxLength) {
                            resetText = true;
                            // If even the snapshot is over the limit, as can happen after lowering
                            // maxLength, the field is cleared and the cursor goes to 0; otherwise
                            // the snapshot is restored. Example: limit 10, snapshot count 9 with
                            // the cursor at 9, and a paste that takes the count to 14 restores the
                            // 9-count text with the cursor at 9.
                            if (StringUtil.getWordCount(inputBeforeText) > maxLength) {
                                selectionEnd = 0;
                                setText("");
                            } else {
                                setText(inputBeforeText);
                            }
                            if(maxTip){
                                // Shows half the limit as the toast text, e.g. "10" for a limit of
                                // 20.
                                ToastUtil.show(maxLength / 2 + "");
                            }
                        } else {
                            // -1 marks that no cursor restore is pending.
                            selectionEnd = -1;
                            doResult(s);
                        }
                    } else {
                        selectionEnd = -1;
                        doResult(s);
                    }
                } else {
                    // Reached from the setText call above. The flag is cleared first so the next
                    // user edit is checked again.
                    resetText = false;
                    if (selectionEnd != -1) {
                        setSelection(selectionEnd);
                        selectionEnd = -1;
                    }
                    doResult(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                
            }
        });
    }

    private void doResult(CharSequence s) {
        if (listener == null) {
            return;
        }
        String hint = null;
        // The hint stays null when no limit is set.
        if (maxLength > 0) {
            int wordCount = StringUtil.getWordCount(s.toString());
            hint = StringUtil.formatLeftHint(wordCount, maxLength);
        }
        listener.onFilterChanged(LimitedEditText.this, hint,s.toString());
    }
}
