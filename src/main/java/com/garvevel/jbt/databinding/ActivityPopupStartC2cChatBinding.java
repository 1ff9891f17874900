/*
 * Wraps the activity_popup_start_c2c_chat layout, a LinearLayout root holding a ContactListView
 * and a TitleBarLayout from the Tencent IM UI kit. inflate creates the tree and calls bind. bind
 * finds both children by id and builds the binding only when both exist; otherwise it throws an
 * exception naming the missing id.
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

public final class ActivityPopupStartC2cChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactListView contactList;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private ActivityPopupStartC2cChatBinding(@NonNull LinearLayout rootView,
      @NonNull ContactListView contactList, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupStartC2cChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching. When attachToParent is true, the root is added
   * afterwards with addView, which requires parent to be non-null.
   */
  @NonNull
  public static ActivityPopupStartC2cChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_popup_start_c2c_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupStartC2cChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The contact list is checked before the title bar, so if both are missing the error names
    // im_contact_list_view.
    missingId: {
      id = R.id.im_contact_list_view;
      ContactListView contactList = rootView.findViewById(id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.im_start_c2c_chat_title;
      TitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityPopupStartC2cChatBinding((LinearLayout) rootView, contactList, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
