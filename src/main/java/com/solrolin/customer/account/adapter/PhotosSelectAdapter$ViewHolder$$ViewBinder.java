/*
 * Ties the eight views of one photo slot layout to the fields of a PhotosSelectAdapter.ViewHolder.
 * bind looks up each id in source as a required view and casts it to the field's declared type, so
 * a missing id or a view of another type stops binding with an error; unbind sets all eight fields
 * back to null so the holder no longer refers to the views.
 */
package com.solrolin.customer.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class PhotosSelectAdapter$ViewHolder$$ViewBinder<T extends PhotosSelectAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_photoselect, "field 'mLlphotoselect'");
    target.mLlphotoselect = finder.castView(view, R.id.ll_photoselect, "field 'mLlphotoselect'");
    view = finder.findRequiredView(source, R.id.iv_photoselect_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_photoselect_close, "field 'mIvClose'");
    // The quoted field name in each string is only text for the error message, so renaming a field
    // means changing both the assignment and the string.
    view = finder.findRequiredView(source, R.id.tv_pgotoname, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_pgotoname, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_photo_image, "field 'mIvPhoto'");
    target.mIvPhoto = finder.castView(view, R.id.iv_photo_image, "field 'mIvPhoto'");
    // mUpView is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.view_upload, "field 'mUpView'");
    target.mUpView = view;
    view = finder.findRequiredView(source, R.id.progress_upload, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress_upload, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.iv_upload_err, "field 'mIvErr'");
    target.mIvErr = finder.castView(view, R.id.iv_upload_err, "field 'mIvErr'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
  }

  @Override
  public void unbind(T target) {
    target.mLlphotoselect = null;
    target.mIvClose = null;
    target.mTvName = null;
    target.mIvPhoto = null;
    target.mUpView = null;
    target.mProgress = null;
    target.mIvErr = null;
    target.mIvPic = null;
  }
}
