/*
 * Binds the blacklist screen, a LinearLayout holding a ContactListView and a title bar. inflate
 * inflates the layout and hands its root to bind. bind resolves both children by id, list first,
 * and throws a NullPointerException naming the first id it cannot find. Construction goes only
 * through bind, so neither field is ever null.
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
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * A view binding class for the layout file {@code activity_contact_blacklist.xml}.
 */
public final class ActivityContactBlacklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id im_black_list.
   */
  @NonNull
  public final ContactListView blackList;

  /**
   * Resolved from id im_black_list_titlebar.
   */
  @NonNull
  public final TitleBarLayout blackListTitleBar;

  private ActivityContactBlacklistBinding(@NonNull LinearLayout rootView,
      @NonNull ContactListView blackList, @NonNull TitleBarLayout blackListTitleBar) {
    this.rootView = rootView;
    this.blackList = blackList;
    this.blackListTitleBar = blackListTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached separately below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBlacklistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both views are missing, the message names im_black_list, since it is checked first.
    missingId: {
      id = R.id.im_black_list;
      ContactListView blackList = rootView.findViewById(id);
      if (blackList == null) {
        break missingId;
      }

      id = R.id.im_black_list_titlebar;
      TitleBarLayout blackListTitleBar = rootView.findViewById(id);
      if (blackListTitleBar == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root fails with ClassCastException only after
      // both children were found.
      return new ActivityContactBlacklistBinding((LinearLayout) rootView, blackList,
          blackListTitleBar);
    }
    // findViewById searches the root and its descendants. Reaching here means neither the root nor
    // any child carries the id currently in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
