/*
 * Wraps the friend profile screen, whose root view is itself a FriendProfileLayout, so no child
 * views are looked up. Both inflate overloads funnel into bind, which rejects a null root and
 * casts it. As a result, profileLayout and getRoot return the same object.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

/**
 * A view binding class for the layout file {@code activity_contact_friend_profile.xml}.
 */
public final class ActivityContactFriendProfileBinding implements ViewBinding {
  @NonNull
  private final FriendProfileLayout rootView;

  /**
   * An alias of rootView, kept as a named field for callers.
   */
  @NonNull
  public final FriendProfileLayout profileLayout;

  private ActivityContactFriendProfileBinding(@NonNull FriendProfileLayout rootView,
      @NonNull FriendProfileLayout profileLayout) {
    this.rootView = rootView;
    this.profileLayout = profileLayout;
  }

  @Override
  @NonNull
  public FriendProfileLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactFriendProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactFriendProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if given. Attaching is done only by addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_friend_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactFriendProfileBinding bind(@NonNull View rootView) {
    // Since no ids are resolved, this is the only explicit failure path. The message is just
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is of another type, for example a view inflated from a
    // different layout.
    FriendProfileLayout profileLayout = (FriendProfileLayout) rootView;

    return new ActivityContactFriendProfileBinding((FriendProfileLayout) rootView, profileLayout);
  }
}
