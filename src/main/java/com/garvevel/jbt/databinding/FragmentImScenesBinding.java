/*
 * Wraps the fragment_im_scenes resource, a LinearLayout root with no child views bound by id. The
 * binding carries only the root, so callers reach everything through getRoot().
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class FragmentImScenesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentImScenesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImScenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImScenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When attachToParent is true, addView does it and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_im_scenes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImScenesBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the parameter name, since the annotation does
    // not check it at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the only cast performed, so a root of another type throws ClassCastException.
    return new FragmentImScenesBinding((LinearLayout) rootView);
  }
}
