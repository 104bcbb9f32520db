/*
 * Builds a TabView from an attribute set, the way a layout file would. The test checks that the
 * title and its colour follow the selected state. The click listener is told only while the tab is
 * not selected, and the unread dot limits how large a count it shows.
 */
package com.android.interest.syslibs.widget.tab;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.android.interest.syslibs.R;
import com.solrolin.customer.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class TabViewTest extends AppTest {

    @Test
    public void tabShowsItsTitleInTheStateColourAndCountsUnread() {
        AppCompatActivity host = open(AppCompatActivity.class);
        // Resources are given as references and colours as strings, and Robolectric resolves them.
        // "#999999" has no alpha, so the colour read back is fully opaque: 0xFF999999.
        TabView tab = new TabView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.TabTitle, "@string/text_manual")
                .addAttribute(R.attr.TabIcon, "@drawable/ic_cm_star1")
                .addAttribute(R.attr.TabIconSelected, "@drawable/ic_cm_star3")
                .addAttribute(R.attr.TabTitleColor, "#999999")
                .addAttribute(R.attr.TabTitleSelectedColor, "#1DACFF")
                .build());
        android.widget.TextView title = tab.findViewById(R.id.tabTitle);
        android.widget.TextView dot = tab.findViewById(R.id.tabDot);
        assertEquals("Manual", title.getText().toString());
        assertEquals(0xFF999999, title.getCurrentTextColor());
        List<TabView> tapped = new ArrayList<>();
        tab.setTabClickListener(tapped::add);
        // This click happens while the tab is unselected, so it reaches the listener. It is the
        // single entry counted at the end.
        tab.performClick();
        tab.setSelected(true);
        // Selecting the tab switches the title to the selected colour, again made opaque:
        // "#1DACFF" becomes 0xFF1DACFF.
        assertEquals(0xFF1DACFF, title.getCurrentTextColor());
        // a tap on the selected tab does nothing
        tab.performClick();
        assertEquals(1, tapped.size());

        tab.showDot(5);
        assertEquals("5", dot.getText().toString());
        // A count of 150 is above what the dot shows, so it reads "99+" instead of the number.
        tab.showDot(150);
        assertEquals("99+", dot.getText().toString());
        // Zero hides the dot instead of showing "0".
        tab.showDot(0);
        assertEquals(android.view.View.GONE, dot.getVisibility());
    }
}
