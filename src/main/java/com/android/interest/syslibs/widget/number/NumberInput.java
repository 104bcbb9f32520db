/*
 * Builds a vertical numeric keypad from an inflated layout and reports its keys to one
 * OnNumberInputCallback. Every key, including delete, shares onClick, which vibrates briefly and
 * reads the key value from the pressed view's tag. A long press on delete clears instead. Until
 * setCallback is called, key presses do nothing. The Vibrator is fetched on first use, and
 * onDestroy cancels any vibration that is running.
 */
package com.android.interest.syslibs.widget.number;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ButtonClickUtil;

public class NumberInput extends LinearLayout implements View.OnClickListener {

    public interface OnNumberInputCallback {
        void onInput(int number);

        void onDelete();

        void onClear();
    }

    private OnNumberInputCallback callback;
    private Vibrator vibrator;

    public NumberInput(Context context) {
        this(context, null, 0);
    }

    public NumberInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sy_layout_number_input, this);
        setBackgroundColor(Color.parseColor("#CCCED3"));
        setOrientation(LinearLayout.VERTICAL);

        int margin = getResources().getDimensionPixelOffset(R.dimen.qb_px_12);
        setPadding(margin, margin, margin, margin);

        setOnClick(R.id.mInput1);
        setOnClick(R.id.mInput2);
        setOnClick(R.id.mInput3);
        setOnClick(R.id.mInput4);
        setOnClick(R.id.mInput5);
        setOnClick(R.id.mInput6);
        setOnClick(R.id.mInput7);
        setOnClick(R.id.mInput8);
        setOnClick(R.id.mInput9);
        setOnClick(R.id.mInput0);
        setOnClick(R.id.mInputDelete);

        // A long press on delete is reported as onClear; with no callback it returns false, so the
        // press is left unconsumed.
        findViewById(R.id.mInputDelete).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback == null) {
                    return false;
                }
                callback.onClear();
                return true;
            }
        });
    }

    /**
     * Looks up a key in the inflated layout and gives it the shared alpha press feedback and the
     * shared click listener.
     */
    private void setOnClick(int id) {
        View view = findViewById(id);
        ButtonClickUtil.setAlphaChange(view);
        view.setOnClickListener(this);
    }

    public void setCallback(OnNumberInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        vibrate();
        // The tag is parsed as an integer, so a tag of "7" gives 7 and "-1" marks delete; a tag
        // that is not an integer string throws NumberFormatException after the vibration has
        // already started.
        int key = Integer.valueOf(v.getTag().toString());
        if (key == -1) {
            callback.onDelete();
            return;
        }
        callback.onInput(key);
    }

    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(30);
    }

    public void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
