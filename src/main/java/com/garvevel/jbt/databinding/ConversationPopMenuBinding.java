/*
 * Binds the conversation_pop_menu resource, a RelativeLayout root that contains one ListView.
 * inflate produces the root, and bind finds the list by its id and returns a holder that exposes
 * the list directly and the RelativeLayout through getRoot.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class ConversationPopMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView popList;

  private ConversationPopMenuBinding(@NonNull RelativeLayout rootView, @NonNull ListView popList) {
    this.rootView = rootView;
    this.popList = popList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationPopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationPopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses the parent for layout params, and the
    // addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_pop_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationPopMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The list is the only required child. If it is absent, control leaves the block with id
      // still set to conversation_pop_list, and that resource name goes into the exception
      // message.
      id = R.id.conversation_pop_list;
      ListView popList = rootView.findViewById(id);
      if (popList == null) {
        break missingId;
      }

      return new ConversationPopMenuBinding((RelativeLayout) rootView, popList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
