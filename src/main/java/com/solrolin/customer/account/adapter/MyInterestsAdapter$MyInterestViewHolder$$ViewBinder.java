/*
 * Connects the three views of one interest item layout to the matching fields of a
 * MyInterestViewHolder and clears them again. bind looks up each id in source as a required view
 * and casts it to the field's type; unbind nulls the same three fields.
 */
package com.solrolin.customer.account.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class MyInterestsAdapter$MyInterestViewHolder$$ViewBinder<T extends MyInterestsAdapter.MyInterestViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field and is used in the error raised when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.fl_my_interest_layout, "field 'mInterestLayout'");
    target.mInterestLayout = finder.castView(view, R.id.fl_my_interest_layout, "field 'mInterestLayout'");
    view = finder.findRequiredView(source, R.id.iv_my_interest, "field 'mIvInterest'");
    target.mIvInterest = finder.castView(view, R.id.iv_my_interest, "field 'mIvInterest'");
    view = finder.findRequiredView(source, R.id.tv_my_interest, "field 'mTvInterest'");
    target.mTvInterest = finder.castView(view, R.id.tv_my_interest, "field 'mTvInterest'");
  }

  @Override
  public void unbind(T target) {
    target.mInterestLayout = null;
    target.mIvInterest = null;
    target.mTvInterest = null;
  }
}
