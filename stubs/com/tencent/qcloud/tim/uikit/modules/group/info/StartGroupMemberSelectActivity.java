/*
 * Stand-in for TUIKit's StartGroupMemberSelectActivity (com.tencent.qcloud.tim.uikit, not served):
 * lists the members of the group passed as "groupInfo"; tapping one answers with result code 3 and
 * the member's id ("user_id_select") and name ("user_namecard_select").
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

public class StartGroupMemberSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle("选择提醒的人", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar);
        final ContactListView memberList = new ContactListView(this);
        root.addView(memberList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (groupInfo == null) {
            finish();
            return;
        }
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> members) {
                List<ContactItemBean> contacts = new ArrayList<>();
                for (V2TIMUserFullInfo member : members) {
                    ContactItemBean contact = new ContactItemBean(member.getNickName());
                    contact.setId(member.getUserID());
                    contacts.add(contact);
                }
                memberList.setDataSource(contacts);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Each tap answers at once with one member. TUIKit's screen instead collects a selection
        // and answers from its title bar's confirm button, with the names and ids joined into one
        // string each.
        memberList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent result = new Intent();
                result.putExtra("user_id_select", contact.getId());
                result.putExtra("user_namecard_select", contact.getDisplayName());
                setResult(3, result);
                finish();
            }
        });
    }
}
