/*
 * Shows the contacts tab: a contact layout whose title bar toggles a pop-up menu and whose list
 * rows open other screens. onCreateView inflates the binding. onViewCreated initialises the
 * layout, creates the menu and attaches listeners. onResume calls initDefault again, so the layout
 * reinitialises whenever the tab is shown. The click handler treats rows 0, 1 and 2 as entries for
 * new friends, groups and the blacklist, and treats every later row as a contact.
 */
package com.garvevel.jbt.im.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentImContactBinding;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import im.popmenu.ConversationPopMenu;

/**
 * 通讯录界面
 */
public class ContactFragment extends BaseFragment {

    private FragmentImContactBinding mViewBinding;

    /**
     * Created in setupViews, which runs before setListeners, so the title-bar click handler can
     * rely on it being non-null.
     */
    private ConversationPopMenu mMenu;


    /**
     * Starts with an empty arguments bundle, and nothing in the fragment reads arguments.
     */
    public static ContactFragment newInstance() {
        Bundle args = new Bundle();
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void refreshData() {
        // initDefault runs both at view creation and on every onResume, so the layout is
        // reinitialised each time the tab comes back.
        mViewBinding.contactLayout.initDefault();
    }

    private void setListeners() {
        mViewBinding.contactLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.isShowing()) {
                    mMenu.dismiss();
                } else {
                    mMenu.show();
                }
            }
        });

        mViewBinding.contactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                if (position == 0) {
                    NewFriendActivity.start(getActivity(), false);
                } else if (position == 1) {
                    GroupListActivity.start(getActivity(), false);
                } else if (position == 2) {
                    // 黑名单
                    BlackListActivity.start(getActivity(), false);
                } else {
                    // 联系人详情
                    FriendProfileActivity.startWithContact(getActivity(), false, contact);
                }
            }
        });
    }

    private void setupViews() {
        mViewBinding.contactLayout.initDefault();
        mMenu = new ConversationPopMenu(requireActivity(), mViewBinding.contactLayout.getTitleBar(), 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mViewBinding = FragmentImContactBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setListeners();
    }
}
