/*
 * Looks up the five views of a PrivatePhotoAdapter.ViewHolder by resource id and assigns them to
 * its fields, then clears those fields on unbind. ButterKnife.bind in the ViewHolder locates this
 * class by its name.
 */
package com.solrolin.customer.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class PrivatePhotoAdapter$ViewHolder$$ViewBinder<T extends PrivatePhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails at bind time if the layout lacks the id, and the description
    // string names the field in the error. castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.ll_photoselect, "field 'mLlPhotoSelect'");
    target.mLlPhotoSelect = finder.castView(view, R.id.ll_photoselect, "field 'mLlPhotoSelect'");
    view = finder.findRequiredView(source, R.id.iv_photo_image, "field 'mIvPhoto'");
    target.mIvPhoto = finder.castView(view, R.id.iv_photo_image, "field 'mIvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.fl_private_send_choose, "field 'mFlChooseLayout'");
    target.mFlChooseLayout = finder.castView(view, R.id.fl_private_send_choose, "field 'mFlChooseLayout'");
    view = finder.findRequiredView(source, R.id.tv_private_send_choose, "field 'mTvChoose'");
    target.mTvChoose = finder.castView(view, R.id.tv_private_send_choose, "field 'mTvChoose'");
  }

  @Override
  public void unbind(T target) {
    // Releasing the references keeps the holder from pointing at views that are no longer bound.
    target.mLlPhotoSelect = null;
    target.mIvPhoto = null;
    target.mTvTime = null;
    target.mFlChooseLayout = null;
    target.mTvChoose = null;
  }
}
