/*
 * Exposes the app bar layout's left image, right text and title views. They are obtained either by
 * inflating map_app_bar_layout or by binding an existing root, such as the one ActivityMapBinding
 * finds under map_app_bar. bind needs all three children and throws, naming the first absent id.
 */
package com.garvevel.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.map.R;

public final class MapAppBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final ImageView leftView;

  @NonNull
  public final TextView rightView;

  @NonNull
  public final TextView titleView;

  private MapAppBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBarLayout, @NonNull ImageView leftView,
      @NonNull TextView rightView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.leftView = leftView;
    this.rightView = rightView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapAppBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapAppBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so the bound root is always the inflated
    // view. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.map_app_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapAppBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id is assigned. A root that is not a ConstraintLayout therefore
      // fails here with ClassCastException instead of the missing-id error.
      ConstraintLayout appBarLayout = (ConstraintLayout) rootView;

      id = R.id.app_bar_left_view;
      ImageView leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.app_bar_right_view;
      TextView rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.app_bar_title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new MapAppBarLayoutBinding((ConstraintLayout) rootView, appBarLayout, leftView,
          rightView, titleView);
    }
    // id holds the last id tried. For example, it is app_bar_title_view when the left and right
    // views were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
