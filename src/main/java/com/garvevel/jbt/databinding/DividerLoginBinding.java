/*
 * Wraps the divider_login resource, whose root is a plain View with no child ids, so bind only
 * checks the view for null and stores it.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class DividerLoginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerLoginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached. When attachToParent is true, the addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.divider_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerLoginBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at runtime, so this check turns one
    // into a NullPointerException that carries the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DividerLoginBinding(rootView);
  }
}
