/*
 * Exposes the profile layout's logout button, four LineControllerView rows, account text, icon
 * image and TitleBarLayout as non-null fields. Either inflate overload inflates the layout
 * unattached, adds it to a parent only when asked, and calls bind. bind resolves all eight
 * children in a fixed order, logout button first and title bar last. It returns an instance only
 * when every lookup succeeds; otherwise it throws a NullPointerException naming the first view
 * missing. Because the constructor is private, callers can rely on every field being present.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public final class ProfileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final LineControllerView allowTypeLine;

  @NonNull
  public final LineControllerView nickNameLine;

  @NonNull
  public final LineControllerView signatureLine;

  @NonNull
  public final LineControllerView userIconLine;

  @NonNull
  public final TextView selfAccountText;

  @NonNull
  public final ImageView selfIconImage;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private, with eight view arguments besides the root; bind passes them only after each has been
   * found, so no field is null.
   */
  private ProfileLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button logoutButton,
      @NonNull LineControllerView allowTypeLine, @NonNull LineControllerView nickNameLine,
      @NonNull LineControllerView signatureLine, @NonNull LineControllerView userIconLine,
      @NonNull TextView selfAccountText, @NonNull ImageView selfIconImage,
      @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
    this.allowTypeLine = allowTypeLine;
    this.nickNameLine = nickNameLine;
    this.signatureLine = signatureLine;
    this.userIconLine = userIconLine;
    this.selfAccountText = selfAccountText;
    this.selfIconImage = selfIconImage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, shapes the root's layout params without attaching it; attaching is
    // done below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight lookups assigns id first, so a break out of this block leaves id naming
    // the first view that was missing.
    missingId: {
      id = R.id.logout_btn;
      Button logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.modify_allow_type;
      // findViewById's generic result is cast unchecked to LineControllerView; a view of a
      // different class under this id would throw ClassCastException rather than reach the null
      // check.
      LineControllerView allowTypeLine = rootView.findViewById(id);
      if (allowTypeLine == null) {
        break missingId;
      }

      id = R.id.modify_nick_name;
      LineControllerView nickNameLine = rootView.findViewById(id);
      if (nickNameLine == null) {
        break missingId;
      }

      id = R.id.modify_signature;
      LineControllerView signatureLine = rootView.findViewById(id);
      if (signatureLine == null) {
        break missingId;
      }

      id = R.id.modify_user_icon;
      LineControllerView userIconLine = rootView.findViewById(id);
      if (userIconLine == null) {
        break missingId;
      }

      id = R.id.self_account;
      TextView selfAccountText = rootView.findViewById(id);
      if (selfAccountText == null) {
        break missingId;
      }

      id = R.id.self_icon;
      ImageView selfIconImage = rootView.findViewById(id);
      if (selfIconImage == null) {
        break missingId;
      }

      id = R.id.self_info_title_bar;
      // The title bar is checked last, so it is reported only when all seven earlier views were
      // found.
      TitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileLayoutBinding((LinearLayout) rootView, logoutButton, allowTypeLine,
          nickNameLine, signatureLine, userIconLine, selfAccountText, selfIconImage, titleBar);
    }
    // For example, if self_icon is missing, the six lookups before it pass, id holds self_icon,
    // and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
