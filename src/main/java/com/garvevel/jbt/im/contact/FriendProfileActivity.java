/*
 * Profile screen: its two static starters pack either a ChatInfo or a ContactItemBean into the
 * same extra, onCreate hands that object untouched to FriendProfileLayout, and the layout's button
 * leads to ChatActivity.
 */
package com.garvevel.jbt.im.contact;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityContactFriendProfileBinding;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

import java.io.Serializable;

import app.common.SettingsNavigator;

/**
 * Shows a user's profile, from a chat or a contact row. Its button opens the one-to-one chat with
 * that user.
 */
public class FriendProfileActivity extends BaseActivity {

    /**
     * Set in onCreate; gives access to the profile layout for its data and its button listener.
     */
    private ActivityContactFriendProfileBinding binding;

    public static void startWithChatInfo(Context context, boolean isAuthorize, ChatInfo chatInfo) {
        start(context, isAuthorize, chatInfo);
    }

    public static void startWithContact(Context context, boolean isAuthorize, ContactItemBean contact) {
        start(context, isAuthorize, contact);
    }

    /**
     * The profile's source, a ChatInfo or a ContactItemBean, travels under "content".
     */
    private static void start(Context context, boolean isAuthorize, Serializable content) {
        Bundle params = new Bundle();
        params.putSerializable("content", content);
        SettingsNavigator.startActivity(context, FriendProfileActivity.class, isAuthorize, params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactFriendProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initData gets the raw Serializable, so the layout has to take both source types the
        // starters send.
        binding.profileLayout.initData(getIntent().getSerializableExtra("content"));
        binding.profileLayout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {
            @Override
            public void onStartConversationClick(ChatInfo info) {
                // Finishing after opening the chat means Back from the chat skips this profile.
                ChatActivity.start(FriendProfileActivity.this, false, info);
                finish();
            }
        });
    }
}
