/*
 * Finds the single text view of a looking-for row by id, casts it into mTvLookingFor, and nulls it
 * on unbind. Bind fails if the layout lacks that id.
 */
package com.solrolin.customer.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrolin.customer.R;

public class MyLookingForAdapter$MyLookingForViewHolder$$ViewBinder<T extends MyLookingForAdapter.MyLookingForViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_looking_for, "field 'mTvLookingFor'");
    target.mTvLookingFor = finder.castView(view, R.id.tv_looking_for, "field 'mTvLookingFor'");
  }

  @Override public void unbind(T target) {
    target.mTvLookingFor = null;
  }
}
