/*
 * Holds typed references to the views of the protocol dialog layout, so callers can reach the
 * title, content, agree and refuse texts and the divider without repeated lookups. An instance
 * comes either from one of the inflate overloads, which build the view tree and delegate to bind,
 * or from calling bind on a root that is already inflated. bind resolves every child once and
 * throws if any is absent, so every public field is non-null for the life of the instance.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class FragmentProtocolDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView refuseText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View settingDivider;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees each view
   * passed in has already passed its null check.
   */
  private FragmentProtocolDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreeText, @NonNull TextView contentText, @NonNull TextView refuseText,
      @NonNull TextView titleText, @NonNull View settingDivider) {
    this.rootView = rootView;
    this.agreeText = agreeText;
    this.contentText = contentText;
    this.refuseText = refuseText;
    this.titleText = titleText;
    this.settingDivider = settingDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProtocolDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProtocolDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent still supplies layout params for
    // the root, and attaching happens by hand below. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_protocol_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProtocolDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view not found,
    // checked in the order agree, content, refuse, title, divider.
    missingId: {
      id = R.id.protocol_dialog_agree;
      TextView agreeText = rootView.findViewById(id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.protocol_dialog_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.protocol_dialog_refuse;
      TextView refuseText = rootView.findViewById(id);
      if (refuseText == null) {
        break missingId;
      }

      id = R.id.protocol_dialog_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.setting_divider;
      View settingDivider = rootView.findViewById(id);
      if (settingDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentProtocolDialogBinding((ConstraintLayout) rootView, agreeText, contentText,
          refuseText, titleText, settingDivider);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
