/*
 * Binds the common_title_layout resource, whose LinearLayout root holds a title TextView and a
 * subtitle TextView. The inflate overloads produce the root and pass it to bind, which finds both
 * text views by id and stores them next to the root. containerLayout is not a separate child but
 * the root itself under a second name.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class CommonTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout containerLayout;

  private CommonTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleView,
      @NonNull TextView titleView, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the addView below does it when asked, and it
    // throws if parent is null.
    View root = inflater.inflate(R.layout.common_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The subtitle is checked before the title, so when both ids are absent the exception
      // reports common_subtitle.
      id = R.id.common_subtitle;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.common_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of the wrong type raises
      // ClassCastException at this point, not the missing-view error.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new CommonTitleLayoutBinding((LinearLayout) rootView, subtitleView, titleView,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
