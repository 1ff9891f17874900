/*
 * Exposes the reset-confirm layout's confirm button, password field, clear and feedback icons, and
 * a nested header binding as non-null fields. inflate builds the view tree and passes it to bind,
 * and bind looks up each child in a fixed order. bind either returns a fully populated instance or
 * throws naming the first absent view. The header is itself wrapped by CommonTitleLayoutBinding,
 * built from a view found inside this tree, so this binding holds a second binding object.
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

public final class FragmentResetConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView feedbackImage;

  @NonNull
  public final CommonTitleLayoutBinding headerBinding;

  /**
   * Called only from bind, after every view argument has been found and checked.
   */
  private FragmentResetConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButton, @NonNull EditText passwordEdit, @NonNull ImageView clearImage,
      @NonNull ImageView feedbackImage, @NonNull CommonTitleLayoutBinding headerBinding) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.passwordEdit = passwordEdit;
    this.clearImage = clearImage;
    this.feedbackImage = feedbackImage;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when asked; passing attachToParent as
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_reset_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the identifier being searched.
    missingId: {
      id = R.id.reset_confirm;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.reset_confirm_password;
      EditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.reset_confirm_password_clear;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.reset_confirm_password_feedback;
      ImageView feedbackImage = rootView.findViewById(id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.reset_header_layout;
      // The header is found first as a plain View and wrapped only after its null check, so a
      // missing header is reported here by its own id.
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_headerBinding = CommonTitleLayoutBinding.bind(headerBinding);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentResetConfirmBinding((LinearLayout) rootView, confirmButton, passwordEdit,
          clearImage, feedbackImage, binding_headerBinding);
    }
    // For example, if the feedback icon is absent, the three earlier lookups succeed, id holds
    // reset_confirm_password_feedback, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
