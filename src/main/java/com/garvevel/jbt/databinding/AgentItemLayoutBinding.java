/*
 * Wraps the agent_item_layout layout, a ConstraintLayout root with avatar and checked ImageViews
 * and name and status TextViews. inflate creates the tree, and bind finds the four children by
 * their reset_account ids in order. bind returns a binding only if all four are present; otherwise
 * it throws an exception with the first missing id's name.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class AgentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  /**
   * Private, so the only path to an instance is bind, after all four views have been found.
   */
  private AgentItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView checked, @NonNull TextView name, @NonNull TextView status) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checked = checked;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. When attachToParent is true, addView is called on
   * parent, which must then be non-null; when it is false, parent only supplies layout params.
   */
  @NonNull
  public static AgentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agent_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups follow avatar, checked, name, status. If checked and status are both missing,
    // the error names reset_account_checked and status is never searched for.
    missingId: {
      id = R.id.reset_account_avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.reset_account_checked;
      ImageView checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.reset_account_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reset_account_status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new AgentItemLayoutBinding((ConstraintLayout) rootView, avatar, checked, name, status);
    }
    // Resolves the numeric id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
