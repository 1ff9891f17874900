/*
 * Wraps the fragment_im_conversation resource, whose root element is a ConversationLayout. bind
 * casts the root once for each field, and both point at the same view, so callers can use
 * conversationLayout or getRoot() interchangeably and no child lookup happens.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public final class FragmentImConversationBinding implements ViewBinding {
  @NonNull
  private final ConversationLayout rootView;

  @NonNull
  public final ConversationLayout conversationLayout;

  private FragmentImConversationBinding(@NonNull ConversationLayout rootView,
      @NonNull ConversationLayout conversationLayout) {
    this.rootView = rootView;
    this.conversationLayout = conversationLayout;
  }

  @Override
  @NonNull
  public ConversationLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView below does so only when attachToParent is
    // true, and it throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_im_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImConversationBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check reports a null
    // root by its parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id is looked up, so a layout whose root is not a ConversationLayout throws
    // ClassCastException here.
    ConversationLayout conversationLayout = (ConversationLayout) rootView;

    return new FragmentImConversationBinding((ConversationLayout) rootView, conversationLayout);
  }
}
