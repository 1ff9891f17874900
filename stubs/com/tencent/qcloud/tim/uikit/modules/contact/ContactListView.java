/*
 * Stand-in for TUIKit's ContactListView (com.tencent.qcloud.tim.uikit, not served): a list of
 * contacts loaded from the SDK stand-in (friends, blacklist, groups, or the contact page: three
 * fixed rows, new friends, groups and blacklist, then the friends). A tap goes to the
 * OnItemClickListener with the row's position; with an OnSelectChangedListener set, taps check and
 * uncheck rows instead.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts here are a plain ListView of display names, with no avatars and no index bar, unlike
 * the kit's ContactListView, which is built on a RecyclerView with a side index bar.
 */
public class ContactListView extends LinearLayout {

    private final ListView listView;
    private final List<ContactItemBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangedListener;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectChangedListener != null) {
                    onSelectChangedListener.onSelectChanged(data.get(position), listView.isItemChecked(position));
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        this.onSelectChangedListener = listener;
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setDataSource(new ArrayList<>(data));
    }

    public void setDataSource(List<ContactItemBean> contacts) {
        data.clear();
        data.addAll(contacts);
        List<String> names = new ArrayList<>();
        for (ContactItemBean contact : data) {
            names.add(contact.getDisplayName());
        }
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(getContext(), onSelectChangedListener != null
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    public void loadDataSource(int dataSource) {
        final List<ContactItemBean> contacts = new ArrayList<>();
        if (dataSource == DataSource.CONTACT_LIST) {
            contacts.add(new ContactItemBean("新的联系人"));
            contacts.add(new ContactItemBean("群聊"));
            contacts.add(new ContactItemBean("黑名单"));
        }
        V2TIMValueCallback<List<V2TIMFriendInfo>> friends = new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                for (V2TIMFriendInfo info : infos) {
                    ContactItemBean contact = new ContactItemBean(info.getUserProfile().getNickName());
                    contact.setId(info.getUserID());
                    contact.setRemark(info.getFriendRemark());
                    contacts.add(contact);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (dataSource == DataSource.BLACK_LIST) {
            V2TIMManager.getFriendshipManager().getBlackList(friends);
        } else if (dataSource == DataSource.GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    for (V2TIMGroupInfo group : groups) {
                        ContactItemBean contact = new ContactItemBean(group.getGroupName());
                        contact.setId(group.getGroupID());
                        contacts.add(contact);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } else {
            V2TIMManager.getFriendshipManager().getFriendList(friends);
        }
        setDataSource(contacts);
    }

    public static class DataSource {
        public static final int FRIEND_LIST = 1;
        public static final int BLACK_LIST = 2;
        public static final int GROUP_LIST = 3;
        public static final int CONTACT_LIST = 4;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {

        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
