/*
 * Shows each profile adapter in a fresh RecyclerView on a plain activity. It checks how a row
 * shows its bean's state and what a tap reports. The shared recorder turns each click into
 * "entry-name position" using the resource entry name of the clicked view, so the expected lists
 * also show which view received the click. show replaces the activity's content and idles the
 * looper, so rows are laid out before getChildAt reads them.
 */
package com.solrolin.customer.account.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.MyInterestsBean;
import com.solrolin.customer.R;
import com.solrolin.customer.account.bean.PhotoSelectBean;
import com.solrolin.customer.account.bean.SexSelectBean;
import com.solrolin.customer.testing.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdaptersTest extends AppTest {
    private AppCompatActivity host;
    private final List<String> taps = new ArrayList<>();
    /**
     * The recorder reads host only when a click happens, and that is always after openHost has set
     * it.
     */
    private final BaseRecyclerViewAdapter.OnItemViewClick recorder = new BaseRecyclerViewAdapter.OnItemViewClick() {
        @Override
        public void onItemViewClick(View view, int position) {
            // getResourceEntryName gives the id's bare name, such as "iv_upload_err", without the
            // package or type.
            taps.add(host.getResources().getResourceEntryName(view.getId()) + " " + position);
        }

        @Override
        public void onItemViewSelect(View view, int position) {
        }
    };

    @Before
    public void openHost() {
        host = open(AppCompatActivity.class);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        if (decoration != null) list.addItemDecoration(decoration);
        host.setContentView(list);
        // Without this idle no layout pass has run, the list has no children and getChildAt
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A slot is marked selected exactly when it has a url. The upload state is passed through
     * unchanged: the tests use 1 for an upload in progress, 2 for a failed upload and 0 for an
     * empty slot.
     */
    private static PhotoSelectBean slot(String name, String url, int uploading) {
        PhotoSelectBean bean = new PhotoSelectBean();
        bean.setName(name);
        bean.setUrl(url);
        bean.setSelect(url != null);
        bean.setUploading(uploading);
        return bean;
    }

    @Test
    public void photoSlotsShowTheirUploadStateAndReportTaps() {
        PhotosSelectAdapter adapter = new PhotosSelectAdapter(host, 1);
        adapter.addAll(List.of(slot("Face", "/tmp/face.jpg", 1), slot("Body", "/tmp/body.jpg", 2), slot("Hobby", null, 0)));
        adapter.setOnItemViewClick(recorder);
        RecyclerView list = show(adapter, null);

        // Row 0 has upload state 1, so it shows the progress view and hides the error icon.
        View uploading = list.getChildAt(0);
        assertEquals("Face", ((TextView) uploading.findViewById(R.id.tv_pgotoname)).getText().toString());
        assertTrue(uploading.findViewById(R.id.progress_upload).isShown());
        assertFalse(uploading.findViewById(R.id.iv_upload_err).isShown());
        // Row 1 has upload state 2, so it shows the error icon and the close button.
        View failed = list.getChildAt(1);
        assertTrue(failed.findViewById(R.id.iv_upload_err).isShown());
        assertTrue(failed.findViewById(R.id.iv_photoselect_close).isShown());
        // The empty slot hides its image with INVISIBLE rather than GONE, so the image keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.iv_photo_image).getVisibility());

        // A tap on the error icon reports that icon's id. A tap on the whole third row reports the
        // row layout's id, ll_photoselect.
        failed.findViewById(R.id.iv_upload_err).performClick();
        list.getChildAt(2).performClick();
        assertEquals(List.of("iv_upload_err 1", "ll_photoselect 2"), taps);
    }

    @Test
    public void choiceListsShowTheChosenRowsAndReportTaps() {
        SexSelectBean man = new SexSelectBean();
        man.setName("Man");
        SexSelectBean woman = new SexSelectBean();
        woman.setName("Woman");
        woman.setSelect(true);
        SexSelectAdapter sexes = new SexSelectAdapter(host);
        sexes.addAll(List.of(man, woman));
        sexes.setOnItemViewClick(recorder);
        RecyclerView list = show(sexes, new SexSpaceItemDecoration());
        // Only the second bean was marked selected, so only row 1 is selected, and its text turns
        // white.
        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(1).isSelected());
        assertEquals(host.getColor(R.color.white), ((TextView) list.getChildAt(1).findViewById(R.id.tv_sex)).getCurrentTextColor());
        Rect offsets = new Rect();
        list.getDecoratedBoundsWithMargins(list.getChildAt(1), offsets);
        // The space above row 1, from the decoration and the margins together, must equal the
        // qb_px_16 size plus 6 pixels.
        assertEquals(host.getResources().getDimensionPixelOffset(R.dimen.qb_px_16), list.getChildAt(1).getTop() - offsets.top - 6);
        list.getChildAt(0).performClick();

        MyInterestsBean music = new MyInterestsBean();
        music.setInterestName("Music");
        music.setSelected(true);
        MyInterestsAdapter interests = new MyInterestsAdapter(host);
        interests.addAll(List.of(music));
        interests.setOnItemViewClick(recorder);
        // The interest list is locked before it is shown, so the music bean's selected flag must
        // not show.
        interests.setCanSelected(false);
        list = show(interests, new InterestSpaceItemDecoration());
        // a locked list shows nothing chosen and ignores taps
        assertFalse(list.getChildAt(0).isSelected());
        // This tap on the locked row adds nothing to taps.
        list.getChildAt(0).performClick();
        interests.setCanSelected(true);
        // Unlocking does not redraw by itself. notifyDataSetChanged and an idle rebind the row,
        // and only then does it show as selected.
        interests.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(0).performClick();
        // There are exactly two taps: the first sex row and the unlocked interest row. The locked
        // tap is missing from the list.
        assertEquals(List.of("ll_sex 0", "fl_my_interest_layout 0"), taps);
    }
}
