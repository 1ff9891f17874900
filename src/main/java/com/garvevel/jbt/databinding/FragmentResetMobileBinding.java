/*
 * Exposes the reset-mobile layout's header binding, mobile-number field, clear icon and next
 * button as non-null fields. Either inflate overload builds the view tree and hands it to bind,
 * which finds each child by id in a fixed order. bind returns a populated instance only if every
 * lookup succeeds, and otherwise throws naming the missing view.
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

public final class FragmentResetMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleLayoutBinding headerBinding;

  @NonNull
  public final EditText mobileEdit;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final Button nextButton;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private FragmentResetMobileBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleLayoutBinding headerBinding, @NonNull EditText mobileEdit,
      @NonNull ImageView clearImage, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.mobileEdit = mobileEdit;
    this.clearImage = clearImage;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; when attachToParent is true the root is added to parent
    // here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_reset_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header comes first here, so its nested binding is built before the other lookups. If a
      // later view such as reset_mobile_next is missing, that header binding is simply dropped
      // when the exception is thrown.
      id = R.id.reset_header_layout;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_headerBinding = CommonTitleLayoutBinding.bind(headerBinding);

      id = R.id.reset_mobile;
      EditText mobileEdit = rootView.findViewById(id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.reset_mobile_clear;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.reset_mobile_next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind was handed a root of another
      // type.
      return new FragmentResetMobileBinding((LinearLayout) rootView, binding_headerBinding,
          mobileEdit, clearImage, nextButton);
    }
    // id still holds the identifier of the failed lookup, and getResourceName converts it into a
    // readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
