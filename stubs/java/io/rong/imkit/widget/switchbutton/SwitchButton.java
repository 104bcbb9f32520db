/*
 * Stand-in for the IM kit's switch (io.rong.imkit.widget.switchbutton): an on/off switch whose
 * listener hears every change, from a tap or from setChecked.
 */
package io.rong.imkit.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
