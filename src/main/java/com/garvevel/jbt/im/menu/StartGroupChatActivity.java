/*
 * Group creation screen. The "type" extra picks, by the same index, the SDK group type from
 * GROUP_TYPES and the title from TITLES. The friend list's selection listener keeps members in
 * step with the checked rows, and the join-type row updates joinType through a single-choice
 * dialog. Tapping the right title-bar text runs createGroup, which turns members into the invite
 * list and names the group after them. On success it opens the new group's chat and finishes; on
 * failure only the error description is shown.
 */
package com.garvevel.jbt.im.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityPopupStartGroupChatBinding;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a group from friends picked in the list. The extra "type" gives its kind: 0 a private
 * group, 1 a group chat, 2 a chat room; the last two also take a join type. Once created, the
 * group's chat opens.
 */
public class StartGroupChatActivity extends BaseActivity {

    /**
     * Indexed by groupType exactly like TITLES, so both arrays must keep the same order and
     * length.
     */
    private static final String[] GROUP_TYPES = {V2TIMManager.GROUP_TYPE_WORK, V2TIMManager.GROUP_TYPE_PUBLIC,
            V2TIMManager.GROUP_TYPE_MEETING};

    private static final int[] TITLES = {R.string.im_create_private_group, R.string.im_create_group_chat,
            R.string.im_create_chat_room};

    private ActivityPopupStartGroupChatBinding binding;

    /**
     * Index into GROUP_TYPES and TITLES, read once from the intent in onCreate.
     */
    private int groupType;

    /**
     * Starts as approval-required; it is also the index into im_group_join_types, both for the
     * row's text and for the dialog's checked item.
     */
    private int joinType = V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH;

    /**
     * Friends currently checked in the list, kept in the order they were checked; createGroup
     * reads it for both the invite list and the group name.
     */
    private final List<ContactItemBean> members = new ArrayList<>();

    /**
     * Shows the join types with the current one checked. A pick stores its index, updates the row
     * text and closes the dialog at once, so the dialog needs no confirm button.
     */
    private void showJoinTypes() {
        final String[] joinTypes = getResources().getStringArray(R.array.im_group_join_types);
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_group_join_type)
                .setSingleChoiceItems(joinTypes, joinType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array follows the SDK's order: forbid, approve, anyone.
                        joinType = which;
                        binding.joinType.setContent(joinTypes[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void createGroup() {
        // With no friend checked, nothing is sent to the server and the toast asks for members.
        if (members.isEmpty()) {
            showToastResId(R.string.im_select_members);
            return;
        }
        List<V2TIMCreateGroupMemberInfo> memberList = new ArrayList<>();
        // Names are joined with "、", with no separator before the first: for friends with
        // nicknames A and B and a third with no nickname and id c, the name is "A、B、c".
        StringBuilder groupName = new StringBuilder();
        for (ContactItemBean member : members) {
            V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
            memberInfo.setUserID(member.getId());
            memberList.add(memberInfo);
            if (groupName.length() > 0) {
                groupName.append("、");
            }
            // Only the nickname is tried before the id here; the remark is not used.
            groupName.append(TextUtils.isEmpty(member.getNickname()) ? member.getId() : member.getNickname());
        }
        final V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupType(GROUP_TYPES[groupType]);
        groupInfo.setGroupName(groupName.toString());
        // A private group (type 0) always gets forbid, whatever joinType holds, which matches its
        // hidden join-type row; the other types send the chosen index as the SDK option.
        groupInfo.setGroupAddOpt(groupType == 0 ? V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID : joinType);
        V2TIMManager.getGroupManager().createGroup(groupInfo, memberList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupID) {
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_GROUP);
                info.setId(groupID);
                // The chat title reuses the locally built name instead of reading it back from the
                // server.
                info.setChatName(groupInfo.getGroupName());
                ChatActivity.start(StartGroupChatActivity.this, false, info);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                showErrorToast(desc);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPopupStartGroupChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra defaults to 0, the private group.
        groupType = getIntent().getIntExtra("type", 0);
        binding.titleBar.setTitle(getString(TITLES[groupType]), ITitleBarLayout.POSITION.MIDDLE);
        binding.titleBar.setTitle(getString(R.string.im_sure), ITitleBarLayout.POSITION.RIGHT);
        binding.titleBar.getRightIcon().setVisibility(View.GONE);
        binding.titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        // A private group takes members only by invitation, so it has no join type to choose.
        binding.joinType.setVisibility(groupType == 0 ? View.GONE : View.VISIBLE);
        binding.joinType.setName(getString(R.string.im_group_join_type));
        // The row starts with the text for the default joinType, so it is correct before any pick.
        binding.joinType.setContent(getResources().getStringArray(R.array.im_group_join_types)[joinType]);
        binding.joinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJoinTypes();
            }
        });
        // Selection changes from the list are mirrored into members, so createGroup works from the
        // checked friends.
        binding.memberList.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean selected) {
                if (selected) {
                    members.add(contact);
                } else {
                    members.remove(contact);
                }
            }
        });
        // Loading comes last, after the selection listener is set.
        binding.memberList.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
    }
}
