/*
 * Wraps the activity_popup_start_group_chat layout, a LinearLayout root with a member
 * ContactListView, a TitleBarLayout and a join-type LineControllerView. Either inflate overload
 * builds the tree and delegates to bind. bind looks up the three children in a set order and
 * either returns a fully populated binding or throws an exception naming the first id it could not
 * find.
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
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public final class ActivityPopupStartGroupChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactListView memberList;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final LineControllerView joinType;

  /**
   * Only bind calls this, after confirming that all three views exist, which is why the fields can
   * be final and non-null.
   */
  private ActivityPopupStartGroupChatBinding(@NonNull LinearLayout rootView,
      @NonNull ContactListView memberList, @NonNull TitleBarLayout titleBar,
      @NonNull LineControllerView joinType) {
    this.rootView = rootView;
    this.memberList = memberList;
    this.titleBar = titleBar;
    this.joinType = joinType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupStartGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, parent only supplies layout params for the root. When it is
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityPopupStartGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_popup_start_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupStartGroupChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order matters only for the error. If the title bar and join type are both absent, id
    // holds im_group_create_title_bar when the block is left, so that name is reported and
    // im_group_type_join is never looked up.
    missingId: {
      id = R.id.im_group_create_member_list;
      ContactListView memberList = rootView.findViewById(id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.im_group_create_title_bar;
      TitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.im_group_type_join;
      LineControllerView joinType = rootView.findViewById(id);
      if (joinType == null) {
        break missingId;
      }

      return new ActivityPopupStartGroupChatBinding((LinearLayout) rootView, memberList, titleBar,
          joinType);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
