/*
 * Fills a PopListAdapter.ViewHolder with its text view and two divider views from one item layout,
 * failing if any id is missing, and nulls the three fields again on unbind.
 */
package com.solrolin.customer.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrolin.customer.R;

public class PopListAdapter$ViewHolder$$ViewBinder<T extends PopListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_txt, "field 'mTvTxt'");
    target.mTvTxt = finder.castView(view, R.id.tv_txt, "field 'mTvTxt'");
    // Both divider views are kept as plain View, so they need no cast.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'mView2'");
    target.mView2 = view;
  }

  @Override
  public void unbind(T target) {
    target.mTvTxt = null;
    target.mView = null;
    target.mView2 = null;
  }
}
