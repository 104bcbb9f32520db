/*
 * Data-binding class for the activity_launch layout, holding final references to the account and
 * password EditTexts, the login LinearLayout, the next TextView and a plain View, all set once by
 * the constructor. Each static inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_launch, and the overloads without a component pass DataBindingUtil's default
 * one. bind wraps a view that has already been inflated instead of creating a new one.
 */
package com.solrolin.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrolin.customer.R;

public abstract class ActivityLaunchBinding extends ViewDataBinding {
  @NonNull
  public final EditText edLoginAccount;

  @NonNull
  public final EditText edLoginPassword;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvLoginNext;

  @NonNull
  public final View view;

  /**
   * Receives views already looked up by a concrete subclass, and passes _localFieldCount straight
   * to ViewDataBinding.
   */
  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edLoginAccount, EditText edLoginPassword, LinearLayout llLogin,
      TextView tvLoginNext, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edLoginAccount = edLoginAccount;
    this.edLoginPassword = edLoginPassword;
    this.llLogin = llLogin;
    this.tvLoginNext = tvLoginNext;
    this.view = view;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent and whether to attach to it; passing a non-null root with
    // attachToRoot false still lets the root supply layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, R.layout.activity_launch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated detached (root null, attachToRoot false), so the
    // caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, R.layout.activity_launch, null, false, component);
  }

  public static ActivityLaunchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLaunchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_launch, since the layout id given here
    // selects which binding the library builds.
    return (ActivityLaunchBinding)bind(component, view, R.layout.activity_launch);
  }
}
