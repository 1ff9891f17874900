/*
 * Wraps the divider_setting resource, a single View with nothing to look up. bind stores the root
 * twice, once as the root and once as dividerView, so both names refer to the same object.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class DividerSettingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This is identical to getRoot(), so a change made through either reference affects the one
   * divider view.
   */
  @NonNull
  public final View dividerView;

  private DividerSettingBinding(@NonNull View rootView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When attachToParent is true, attaching happens
    // through addView, which throws on a null parent.
    View root = inflater.inflate(R.layout.divider_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerSettingBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming the parameter, because the annotation
    // alone does not enforce it at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View dividerView = rootView;

    return new DividerSettingBinding(rootView, dividerView);
  }
}
