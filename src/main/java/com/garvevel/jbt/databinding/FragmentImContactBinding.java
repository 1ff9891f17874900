/*
 * Wraps the fragment_im_contact resource, whose root element is a ContactLayout. bind casts the
 * root and stores it as both getRoot() and contactLayout, so the two references are the same
 * object and no child lookup happens.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public final class FragmentImContactBinding implements ViewBinding {
  @NonNull
  private final ContactLayout rootView;

  @NonNull
  public final ContactLayout contactLayout;

  private FragmentImContactBinding(@NonNull ContactLayout rootView,
      @NonNull ContactLayout contactLayout) {
    this.rootView = rootView;
    this.contactLayout = contactLayout;
  }

  @Override
  @NonNull
  public ContactLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When attachToParent is true, addView does it, and
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_im_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImContactBinding bind(@NonNull View rootView) {
    // This turns a null argument into a NullPointerException that names the parameter, before the
    // cast below runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the contact layout, so a layout whose root has another type fails here
    // with ClassCastException.
    ContactLayout contactLayout = (ContactLayout) rootView;

    return new FragmentImContactBinding((ContactLayout) rootView, contactLayout);
  }
}
