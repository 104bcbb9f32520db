/*
 * Turns a view tree into text for assertions and a view into a PNG picture. dump walks the tree
 * depth first, writing one line per visible view with its class, resource id name and text; png
 * draws a view, or an activity's decor view, into a bitmap and writes it to a file.
 */
package com.solrolin.customer.testing;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the user sees: the visible views as an indented list, and a picture of a window.
 */
public final class Screen {

    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // A view that is invisible or gone is left out together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Two spaces per level: a TextView with id title showing "Hi", inside the root, prints as
        // TextView #title "Hi".
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name is left out rather than failing the dump.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" \"").append(text.getText()).append('"');
            if (view instanceof EditText && text.getText().length() == 0 && text.getHint() != null) {
                out.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the view (a window's decor view, say) into a PNG file. */
    public static void png(View view, File file) throws IOException {
        // Width and height are at least 1, because a bitmap can't be created with a zero side, as
        // for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void png(Activity activity, File file) throws IOException {
        png(activity.getWindow().getDecorView(), file);
    }

    private Screen() {
    }
}
