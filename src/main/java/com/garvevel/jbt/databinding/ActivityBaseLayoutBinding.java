/*
 * Inflates or wraps the base activity layout and exposes its LinearLayout root and a ViewStub for
 * a title bar. Both inflate overloads end in bind, which looks up the stub by id and throws if it
 * is absent. As a result, every instance holds non-null views.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

/**
 * A view binding class for the layout file {@code activity_base_layout.xml}.
 */
public final class ActivityBaseLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as layout, because bind passes the one cast root
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ViewStub titleBarStub;

  private ActivityBaseLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ViewStub titleBarStub) {
    this.rootView = rootView;
    this.layout = layout;
    this.titleBarStub = titleBarStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent. The root therefore gets no layout params
    // from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater take layout params from
    // parent without adding the view. Attaching happens only in the explicit addView below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any id lookup. A root that is not a LinearLayout therefore fails
      // with ClassCastException even when the stub exists.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.title_bar_stub;
      ViewStub titleBarStub = rootView.findViewById(id);
      if (titleBarStub == null) {
        break missingId;
      }

      return new ActivityBaseLayoutBinding((LinearLayout) rootView, layout, titleBarStub);
    }
    // getResourceName turns the int id back into a readable name, for example one ending in
    // id/title_bar_stub. The exception message then names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
