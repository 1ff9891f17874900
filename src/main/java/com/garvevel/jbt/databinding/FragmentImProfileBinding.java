/*
 * Binds the fragment_im_profile resource: a LinearLayout root with a nested ProfileLayout found by
 * id. inflate creates the root, and bind locates the profile view inside it and returns a holder
 * with both views. Construction fails unless the profile view is present.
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
import com.garvevel.jbt.im.profile.ProfileLayout;

public final class FragmentImProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found under the root by im_profile_layout, a separate object from the
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final ProfileLayout profileLayout;

  private FragmentImProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ProfileLayout profileLayout) {
    this.rootView = rootView;
    this.profileLayout = profileLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params, and the addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_im_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A view with this id but of another
      // type would fail at this assignment with ClassCastException.
      id = R.id.im_profile_layout;
      ProfileLayout profileLayout = rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      return new FragmentImProfileBinding((LinearLayout) rootView, profileLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
