/*
 * Binds the avatar image and nickname text of a model row to the holder's fields by resource id,
 * casting the avatar to ShapeImageView, and nulls both on unbind. Both views are required, so bind
 * fails when either id is missing from the row layout.
 */
package com.solrolin.customer.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class MyModelAdapter$MyModelViewHolder$$ViewBinder<T extends MyModelAdapter.MyModelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_customer_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_customer_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.iv_customer_nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.iv_customer_nickname, "field 'mNickName'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mNickName = null;
  }
}
