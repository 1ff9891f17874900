/*
 * Binds a layout whose root view is itself the toolbar, so bind has no children to look up; it
 * only checks for null and casts.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

import java.util.Objects;

public final class ToolbarCaptureBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView, exposed as a named field so callers can reach the toolbar by name.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarCaptureBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCaptureBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView. A non-null root that is not an
    // appcompat Toolbar instead fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarCaptureBinding((Toolbar) rootView, toolbar);
  }
}
