/*
 * Links the four views of one selectable option row to a SexSelectAdapter.ViewHolder: bind looks
 * each id up in source as a required view and casts it to the field's type, and unbind nulls all
 * four fields.
 */
package com.solrolin.customer.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrolin.customer.R;

public class SexSelectAdapter$ViewHolder$$ViewBinder<T extends SexSelectAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'mSexLayout'");
    target.mSexLayout = finder.castView(view, R.id.ll_sex, "field 'mSexLayout'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    // The check icon is found by iv_sex_check; the quoted text is only the field name reported if
    // that id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_sex_check, "field 'mIvSexCb'");
    target.mIvSexCb = finder.castView(view, R.id.iv_sex_check, "field 'mIvSexCb'");
  }

  @Override
  public void unbind(T target) {
    target.mSexLayout = null;
    target.mTvSex = null;
    target.mIvSex = null;
    target.mIvSexCb = null;
  }
}
