/*
 * Exposes the reset-verification layout's code-entry field, countdown and retry texts, and a
 * nested header binding as non-null fields. inflate builds the view tree and delegates to bind,
 * which looks up each child by id in a fixed order. The code-entry field has the
 * VerificationCodeEditText type, and the header is wrapped by CommonTitleLayoutBinding. A missing
 * child stops bind with an exception naming it.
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
import com.garvevel.jbt.widget.verify.VerificationCodeEditText;

public final class FragmentResetVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerificationCodeEditText captchaEdit;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final CommonTitleLayoutBinding headerBinding;

  @NonNull
  public final TextView retryText;

  /**
   * Private, so instances exist only through bind and always carry views that passed their null
   * checks.
   */
  private FragmentResetVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull VerificationCodeEditText captchaEdit, @NonNull TextView countdownText,
      @NonNull CommonTitleLayoutBinding headerBinding, @NonNull TextView retryText) {
    this.rootView = rootView;
    this.captchaEdit = captchaEdit;
    this.countdownText = countdownText;
    this.headerBinding = headerBinding;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; a non-null parent still supplies its layout
    // params, and with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_reset_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reset_captcha;
      // findViewById is generic, so its result is cast to VerificationCodeEditText without a
      // check; a view with this id but of another class would throw ClassCastException.
      VerificationCodeEditText captchaEdit = rootView.findViewById(id);
      if (captchaEdit == null) {
        break missingId;
      }

      id = R.id.reset_countdown;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      // The header lookup sits between the countdown and retry lookups, so a missing header is
      // reported before the retry text is ever checked.
      id = R.id.reset_header_layout;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_headerBinding = CommonTitleLayoutBinding.bind(headerBinding);

      id = R.id.reset_retry;
      TextView retryText = rootView.findViewById(id);
      if (retryText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException here.
      return new FragmentResetVerificationBinding((LinearLayout) rootView, captchaEdit,
          countdownText, binding_headerBinding, retryText);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
