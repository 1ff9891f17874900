/*
 * Binds the new-friend screen: a TextView, a ListView and a title bar under a LinearLayout root.
 * inflate produces the root and always ends in bind. bind resolves the three children by id in the
 * order empty text, list, title bar, and throws on the first one absent. Because the constructor
 * is private and bind checks each lookup, every public field is non-null once a binding exists.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * A view binding class for the layout file {@code activity_contact_new_friend.xml}.
 */
public final class ActivityContactNewFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id im_empty_text.
   */
  @NonNull
  public final TextView emptyText;

  /**
   * Resolved from id im_new_friend_list.
   */
  @NonNull
  public final ListView newFriendList;

  /**
   * Resolved from id im_new_friend_titlebar.
   */
  @NonNull
  public final TitleBarLayout newFriendTitleBar;

  private ActivityContactNewFriendBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText, @NonNull ListView newFriendList,
      @NonNull TitleBarLayout newFriendTitleBar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.newFriendList = newFriendList;
    this.newFriendTitleBar = newFriendTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. Attaching happens in the explicit addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_new_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactNewFriendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if only the title bar is missing, the first two lookups succeed and id holds
    // im_new_friend_titlebar at the break. The message then names that id.
    missingId: {
      id = R.id.im_empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.im_new_friend_list;
      ListView newFriendList = rootView.findViewById(id);
      if (newFriendList == null) {
        break missingId;
      }

      id = R.id.im_new_friend_titlebar;
      TitleBarLayout newFriendTitleBar = rootView.findViewById(id);
      if (newFriendTitleBar == null) {
        break missingId;
      }

      // The root cast comes after all lookups. A root of the wrong type with all three children
      // present fails here with ClassCastException.
      return new ActivityContactNewFriendBinding((LinearLayout) rootView, emptyText, newFriendList,
          newFriendTitleBar);
    }
    // getResourceName converts the int id into a readable name, so the message shows which id was
    // absent rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
