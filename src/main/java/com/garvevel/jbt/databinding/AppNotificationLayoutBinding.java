/*
 * Binds the app_notification_layout resource: a LinearLayout root with a content TextView, an
 * avatar ImageView and a nickname TextView. inflate builds the view tree without letting the
 * inflater attach it, then hands the root to bind. bind resolves the three children and wraps
 * them, with the root, in a holder whose fields are all final.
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

public final class AppNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nicknameView;

  private AppNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentView, @NonNull ImageView avatarView,
      @NonNull TextView nicknameView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.avatarView = avatarView;
    this.nicknameView = nicknameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached root, so the caller has to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params, and
    // addView then attaches in a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.app_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppNotificationLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first absent id. For example, if im_content exists but im_user_avatar
      // does not, id still holds im_user_avatar at the break, the exception names that resource,
      // and the content view already found is dropped.
      id = R.id.im_content;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.im_user_avatar;
      ImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.im_user_nickname;
      TextView nicknameView = rootView.findViewById(id);
      if (nicknameView == null) {
        break missingId;
      }

      return new AppNotificationLayoutBinding((LinearLayout) rootView, contentView, avatarView,
          nicknameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
