/*
 * Gives typed access to a settings menu row: an icon ImageView plus title and subtitle TextViews
 * under a LinearLayout root. The layout is inflated and optionally added to a parent. bind then
 * resolves the three children by ID and fails fast when one is missing.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class SettingMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingMenuIcon;

  @NonNull
  public final TextView settingMenuSubtitle;

  @NonNull
  public final TextView settingMenuTitle;

  private SettingMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingMenuIcon, @NonNull TextView settingMenuSubtitle,
      @NonNull TextView settingMenuTitle) {
    this.rootView = rootView;
    this.settingMenuIcon = settingMenuIcon;
    this.settingMenuSubtitle = settingMenuSubtitle;
    this.settingMenuTitle = settingMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMenuLayoutBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a break leaves the block it still holds the ID
    // that failed. For example, if the icon and subtitle resolve but the title does not, the
    // message names the setting_menu_title resource.
    int id;
    missingId: {
      id = R.id.setting_menu_icon;
      ImageView settingMenuIcon = rootView.findViewById(id);
      if (settingMenuIcon == null) {
        break missingId;
      }

      id = R.id.setting_menu_subtitle;
      TextView settingMenuSubtitle = rootView.findViewById(id);
      if (settingMenuSubtitle == null) {
        break missingId;
      }

      id = R.id.setting_menu_title;
      TextView settingMenuTitle = rootView.findViewById(id);
      if (settingMenuTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout, even when all
      // three children were found.
      return new SettingMenuLayoutBinding((LinearLayout) rootView, settingMenuIcon, settingMenuSubtitle,
          settingMenuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
