/*
 * Exposes the reset-password layout's header binding, password field, clear and feedback icons,
 * and next button as non-null fields. The inflate overloads inflate the layout unattached, add it
 * to a parent only on request, and delegate to bind. bind resolves the header and then the four
 * other children in a fixed order. It returns an instance only when all are present; otherwise the
 * first absent one is named in a NullPointerException.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleLayoutBinding headerBinding;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView feedbackImage;

  @NonNull
  public final Button nextButton;

  /**
   * Only bind reaches this constructor, and only once every argument has been found, so no field
   * can hold null.
   */
  private FragmentResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleLayoutBinding headerBinding, @NonNull EditText passwordEdit,
      @NonNull ImageView clearImage, @NonNull ImageView feedbackImage,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.passwordEdit = passwordEdit;
    this.clearImage = clearImage;
    this.feedbackImage = feedbackImage;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; addView below does the
    // attaching, and it throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its lookup, so breaking out of this block leaves id pointing at
    // exactly the view that was not found.
    missingId: {
      id = R.id.reset_header_layout;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header view is wrapped in its own binding right after its check, before the password
      // field is looked up.
      CommonTitleLayoutBinding binding_headerBinding = CommonTitleLayoutBinding.bind(headerBinding);

      id = R.id.reset_password;
      EditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.reset_password_clear;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.reset_password_feedback;
      ImageView feedbackImage = rootView.findViewById(id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.reset_password_next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, binding_headerBinding,
          passwordEdit, clearImage, feedbackImage, nextButton);
    }
    // For example, if only reset_password_next is missing, every earlier lookup passes, id ends as
    // that identifier, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
