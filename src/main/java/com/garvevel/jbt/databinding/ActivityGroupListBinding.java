/*
 * Binds the group list screen, a LinearLayout holding a ContactListView and a title bar. Both
 * inflate overloads end in bind, which resolves the list and then the title bar by id. bind throws
 * a NullPointerException naming the first id it cannot find. The constructor is private, so both
 * fields are non-null in every instance.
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
 * A view binding class for the layout file {@code activity_group_list.xml}.
 */
public final class ActivityGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id im_group_list.
   */
  @NonNull
  public final ContactListView groupList;

  /**
   * Resolved from id im_group_list_titlebar.
   */
  @NonNull
  public final TitleBarLayout groupListTitleBar;

  private ActivityGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull ContactListView groupList, @NonNull TitleBarLayout groupListTitleBar) {
    this.rootView = rootView;
    this.groupList = groupList;
    this.groupListTitleBar = groupListTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both ids are absent, the message names im_group_list, since the list is checked first.
    missingId: {
      id = R.id.im_group_list;
      ContactListView groupList = rootView.findViewById(id);
      if (groupList == null) {
        break missingId;
      }

      id = R.id.im_group_list_titlebar;
      TitleBarLayout groupListTitleBar = rootView.findViewById(id);
      if (groupListTitleBar == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a wrong root type shows as
      // ClassCastException only when both children exist.
      return new ActivityGroupListBinding((LinearLayout) rootView, groupList, groupListTitleBar);
    }
    // findViewById searches the root and its descendants. Reaching here means no view in that tree
    // carries the id held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
