/*
 * Stand-in for the IM kit's keyboard observer (io.rong.imkit.utils.keyboard).
 */
package io.rong.imkit.utils.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int orientation, boolean isShowing, int height);
}
