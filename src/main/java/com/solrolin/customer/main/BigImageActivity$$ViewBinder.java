/*
 * Wires BigImageActivity's views for ButterKnife. bind finds each required id in the source, casts
 * the view to the field's type and stores it on the target, then attaches a debounced listener on
 * iv_back that calls onViewClicked. unbind clears the six stored view fields; the back listener
 * stays on its view.
 */
package com.solrolin.customer.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.interest.syslibs.widget.PhotoViewPager;
import com.solrolin.customer.R;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the current layout,
    // so setContentView must run before bind.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.pv, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pv, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_videoplay, "field 'mIvPlay'");
    target.mIvPlay = finder.castView(view, R.id.iv_videoplay, "field 'mIvPlay'");
    view = finder.findRequiredView(source, R.id.ll_send_btn, "field 'llSendBtn'");
    target.llSendBtn = finder.castView(view, R.id.ll_send_btn, "field 'llSendBtn'");
    view = finder.findRequiredView(source, R.id.tv_send_free_btn, "field 'mTvSendFreeImage'");
    target.mTvSendFreeImage = finder.castView(view, R.id.tv_send_free_btn, "field 'mTvSendFreeImage'");
    view = finder.findRequiredView(source, R.id.tv_send_private_btn, "field 'mTvSendPrivateImage'");
    target.mTvSendPrivateImage = finder.castView(view, R.id.tv_send_private_btn, "field 'mTvSendPrivateImage'");
    // The description says "method" because this view is only used for its click handler and is
    // not kept in a field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so rapid
    // taps on back reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mViewPager = null;
    target.mIvPlay = null;
    target.llSendBtn = null;
    target.mTvSendFreeImage = null;
    target.mTvSendPrivateImage = null;
  }
}
