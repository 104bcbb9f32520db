/*
 * Looks up the five views of a country row by resource id, stores them in the holder's fields, and
 * sets those fields back to null on unbind. Each lookup goes through findRequiredView, so bind
 * fails if the row layout lacks any of these ids; the quoted string names the field in that
 * failure.
 */
package com.solrolin.customer.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrolin.customer.R;

public class CountryAdapter$ViewHolder$$ViewBinder<T extends CountryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'");
    target.mTvCountry = finder.castView(view, R.id.tv_country, "field 'mTvCountry'");
    view = finder.findRequiredView(source, R.id.tv_country_image, "field 'mTvCountryImage'");
    target.mTvCountryImage = finder.castView(view, R.id.tv_country_image, "field 'mTvCountryImage'");
    view = finder.findRequiredView(source, R.id.tv_countrynum, "field 'mTvCountryNum'");
    target.mTvCountryNum = finder.castView(view, R.id.tv_countrynum, "field 'mTvCountryNum'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'mRlBg'");
    target.mRlBg = finder.castView(view, R.id.rl_bg, "field 'mRlBg'");
    // mViewLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'mViewLine'");
    target.mViewLine = view;
  }

  @Override public void unbind(T target) {
    target.mTvCountry = null;
    target.mTvCountryImage = null;
    target.mTvCountryNum = null;
    target.mRlBg = null;
    target.mViewLine = null;
  }
}
