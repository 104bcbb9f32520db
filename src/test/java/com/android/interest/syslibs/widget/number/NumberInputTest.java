/*
 * Tests the number keypad together with NumberInputHelper, which joins the keypad to an EditText.
 * Digit clicks add to the field, a click on delete removes the character before the cursor, and a
 * long press on delete empties the field. The helper passes every change to its callback, so the
 * recorded list shows each value in the order it appeared.
 */
package com.android.interest.syslibs.widget.number;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.interest.syslibs.R;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NumberInputTest extends AppTest {

    @Test
    public void keypadTypesDeletesAndClearsTheField() {
        AppCompatActivity host = open(AppCompatActivity.class);
        LinearLayout screen = new LinearLayout(host);
        EditText field = new EditText(host);
        NumberInput keypad = new NumberInput(host);
        screen.addView(field);
        screen.addView(keypad);
        host.setContentView(screen);
        NumberInputHelper helper = new NumberInputHelper(field, keypad);
        List<String> values = new ArrayList<>();
        helper.setCallback(values::add);
        helper.attach(host);

        keypad.findViewById(R.id.mInput1).performClick();
        keypad.findViewById(R.id.mInput9).performClick();
        keypad.findViewById(R.id.mInput0).performClick();
        assertEquals("190", helper.getResult());
        // With the cursor after "19" in "190", one delete removes the "9". That leaves "10" and
        // moves the cursor back from 2 to 1.
        field.setSelection(2);
        keypad.findViewById(R.id.mInputDelete).performClick();
        assertEquals("10", helper.getResult());
        assertEquals(1, field.getSelectionEnd());
        keypad.findViewById(R.id.mInputDelete).performLongClick();
        assertEquals("", helper.getResult());
        // There is one entry per change, five in all: three typed digits, one delete and the
        // clear.
        assertEquals(List.of("1", "19", "190", "10", ""), values);
    }
}
