/*
 * Wraps the chat screen layout, whose root view is itself a ChatLayout, so no child views are
 * looked up. Both inflate overloads delegate to bind, which only checks for null and casts the
 * root.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * A view binding class for the layout file {@code activity_chat.xml}.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ChatLayout rootView;

  /**
   * The same object as rootView, because the layout root is the chat view itself.
   */
  @NonNull
  public final ChatLayout chatLayout;

  private ActivityChatBinding(@NonNull ChatLayout rootView, @NonNull ChatLayout chatLayout) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
  }

  @Override
  @NonNull
  public ChatLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. The view is attached only by the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Since no child id is resolved, this null check is the only explicit failure path. Its
    // message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ChatLayout, for example when a view from
    // another layout is passed in.
    ChatLayout chatLayout = (ChatLayout) rootView;

    return new ActivityChatBinding((ChatLayout) rootView, chatLayout);
  }
}
