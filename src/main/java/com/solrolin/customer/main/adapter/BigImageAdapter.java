/*
 * Feeds a ViewPager one ImageView per item. The view is built and loaded in instantiateItem and
 * removed in destroyItem, and it also serves as the page's key, which isViewFromObject compares by
 * identity.
 */
package com.solrolin.customer.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.utils.ImageUtil;

import java.util.ArrayList;

/**
 * The pages of the full-screen viewer: a photo shows its private (full) url; a video shows its
 * cover (preview, else public url), and the screen's play button plays it. Without a list (no
 * urls extra) there are no pages, and the viewer closes.
 */
public class BigImageAdapter extends PagerAdapter {
    private final ArrayList<PrivatePhotoBean> mList;
    private final Activity mActivity;

    /** The viewer passes mode 0, its only one. */
    public BigImageAdapter(ArrayList<PrivatePhotoBean> list, Activity activity, int mode) {
        mList = list;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list reports no pages, so instantiateItem is never reached with a null list.
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PrivatePhotoBean item = mList.get(position);
        ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Photos use the private url. A video overrides it, so its full url is never loaded here.
        String url = item.getPrivate_url();
        if ("video".equals(item.getMedia_type())) {
            // Only null falls back. A video with no preview url shows its public url, but an empty
            // preview string is still used.
            url = item.getPreview_url() != null ? item.getPreview_url() : item.getPublic_url();
        }
        ImageUtil.display(image, url, false);
        // The page fills the pager. FIT_CENTER keeps the whole image visible.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
