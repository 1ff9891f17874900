/*
 * Binds the add-contact screen: a title bar and two EditTexts inside a LinearLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds the three children by
 * id in a fixed order and throws on the first one that is absent. The fields are final and set
 * only by the private constructor, so callers may use them without null checks.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * A view binding class for the layout file {@code activity_contact_add.xml}.
 */
public final class ActivityContactAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id im_add_friend_titlebar. The field name differs from the id, so search for the
   * id when renaming in the layout.
   */
  @NonNull
  public final TitleBarLayout addFriendTitleBar;

  @NonNull
  public final EditText addWording;

  @NonNull
  public final EditText userId;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityContactAddBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayout addFriendTitleBar, @NonNull EditText addWording,
      @NonNull EditText userId) {
    this.rootView = rootView;
    this.addFriendTitleBar = addFriendTitleBar;
    this.addWording = addWording;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to supply layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is a separate step and requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run title bar, then wording, then user id. If both im_add_wording and im_user_id are
    // missing, the message names im_add_wording, because the first break leaves the block.
    missingId: {
      id = R.id.im_add_friend_titlebar;
      TitleBarLayout addFriendTitleBar = rootView.findViewById(id);
      if (addFriendTitleBar == null) {
        break missingId;
      }

      id = R.id.im_add_wording;
      EditText addWording = rootView.findViewById(id);
      if (addWording == null) {
        break missingId;
      }

      id = R.id.im_user_id;
      EditText userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three lookups succeed. A wrong root type
      // therefore surfaces as ClassCastException only when every child exists.
      return new ActivityContactAddBinding((LinearLayout) rootView, addFriendTitleBar, addWording,
          userId);
    }
    // The id still holds the value set just before the failed check, so the message names that
    // view's resource, for example one ending in id/im_user_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
