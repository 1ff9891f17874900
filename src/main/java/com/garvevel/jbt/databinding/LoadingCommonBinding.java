/*
 * Exposes the loading-state layout's loading, no-data and retry texts, whose root is a
 * MyViewFlipper. bind finds the three texts by id and exposes the root twice: as getRoot and as
 * the viewFlipper field. A missing text makes bind throw an exception naming it. inflate builds
 * the view tree and delegates to bind.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.garvevel.jbt.widget.MyViewFlipper;

public final class LoadingCommonBinding implements ViewBinding {
  @NonNull
  private final MyViewFlipper rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final MyViewFlipper viewFlipper;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final TextView retryText;

  /**
   * Private so that only bind builds instances; rootView and viewFlipper are passed the same
   * object.
   */
  private LoadingCommonBinding(@NonNull MyViewFlipper rootView, @NonNull TextView loadingText,
      @NonNull MyViewFlipper viewFlipper, @NonNull TextView noDataText, @NonNull TextView retryText) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.viewFlipper = viewFlipper;
    this.noDataText = noDataText;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public MyViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, if non-null, only provides layout params, and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingTv;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // The flipper is the root itself, so it needs no lookup and no null check; the cast throws
      // ClassCastException if the root is not a MyViewFlipper.
      MyViewFlipper viewFlipper = (MyViewFlipper) rootView;

      id = R.id.noDataBtn;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      TextView retryText = rootView.findViewById(id);
      if (retryText == null) {
        break missingId;
      }

      // getRoot and viewFlipper both return this same root view.
      return new LoadingCommonBinding((MyViewFlipper) rootView, loadingText, viewFlipper,
          noDataText, retryText);
    }
    // Reached only after a failed text lookup, with id naming that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
