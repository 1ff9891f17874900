/*
 * Friend picker that starts a one-to-one chat. onCreate wires the title bar and the list's item
 * listener before asking the list to load the friend list, so taps on loaded rows already reach
 * the listener. A tap builds a C2C ChatInfo from the contact's id and display name, opens
 * ChatActivity and then closes this picker, so going back from the chat skips it.
 */
package com.garvevel.jbt.im.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityPopupStartC2cChatBinding;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * Lists the user's friends; picking one opens the one-to-one chat with them.
 */
public class StartC2CChatActivity extends BaseActivity {

    private ActivityPopupStartC2cChatBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPopupStartC2cChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle(getString(R.string.im_start_conversation), ITitleBarLayout.POSITION.MIDDLE);
        // The right group is hidden because there is no confirm action: a tap on a row is itself
        // the choice.
        binding.titleBar.getRightGroup().setVisibility(View.GONE);
        binding.titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.contactList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                // The contact's id also identifies the C2C conversation that ChatActivity opens.
                info.setId(contact.getId());
                // The name falls back from remark, to nickname, to the id, as in the group list.
                String name = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    name = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    name = contact.getNickname();
                }
                info.setChatName(name);
                ChatActivity.start(StartC2CChatActivity.this, false, info);
                // Finishing after the launch removes the picker from the back stack.
                finish();
            }
        });
        // Loading is requested last, once the item listener is in place.
        binding.contactList.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
    }
}
