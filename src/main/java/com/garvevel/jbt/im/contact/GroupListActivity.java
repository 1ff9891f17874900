/*
 * Lists the user's groups and opens a group chat when one is tapped. onCreate inflates the
 * binding, sets a left title and a right text action for adding a group, and installs listeners.
 * onResume loads the GROUP_LIST data source, so the list is fetched again whenever the screen
 * returns, including after coming back from AddMoreActivity. Tapping a row builds a group-type
 * ChatInfo from the contact and hands it to ChatActivity.start.
 */
package com.garvevel.jbt.im.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityGroupListBinding;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.garvevel.jbt.im.menu.AddMoreActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import app.common.SettingsNavigator;

public class GroupListActivity extends BaseActivity {

    private ActivityGroupListBinding binding;

    public static void start(Context context, boolean isAuthorize) {
        SettingsNavigator.startActivity(context, GroupListActivity.class, isAuthorize, null);
    }

    private void initListeners() {
        binding.groupListTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.groupListTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMoreActivity.start(GroupListActivity.this, false, true);
            }
        });
        binding.groupList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_GROUP);
                // The chat name falls back in order: remark, then nickname, then the raw id.
                // Example: a group with no remark and nickname "Team" is titled "Team", and a
                // group with neither shows its id.
                String groupName = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    groupName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    groupName = contact.getNickname();
                }
                info.setChatName(groupName);
                // The id is always the contact id, whichever name was chosen, and it is the value
                // ChatActivity receives to open the conversation.
                info.setId(contact.getId());
                ChatActivity.start(GroupListActivity.this, false, info);
            }
        });
    }

    private void initTitleBar() {
        binding.groupListTitleBar.setTitle(getString(R.string.group), ITitleBarLayout.POSITION.LEFT);
        binding.groupListTitleBar.setTitle(getString(R.string.im_add_group), ITitleBarLayout.POSITION.RIGHT);
        // The right action is shown as title text, so the right icon is hidden.
        binding.groupListTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    public void loadGroupList() {
        binding.groupList.loadDataSource(ContactListView.DataSource.GROUP_LIST);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroupList();
    }
}
