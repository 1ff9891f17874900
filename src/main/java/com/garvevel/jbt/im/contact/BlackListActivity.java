/*
 * Shows the blocked contacts in a contact list view under a title bar. onCreate inflates the
 * binding, titles the bar, and wires the back button and item clicks. The list itself is loaded
 * from the BLACK_LIST data source in onResume, so it is fetched again each time the screen returns
 * to the foreground. Tapping an entry opens that contact's profile.
 */
package com.garvevel.jbt.im.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityContactBlacklistBinding;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import app.common.SettingsNavigator;

public class BlackListActivity extends BaseActivity {

    private ActivityContactBlacklistBinding binding;

    /**
     * Takes no extras; isAuthorize goes straight to the navigator.
     */
    public static void start(Context context, boolean isAuthorize) {
        SettingsNavigator.startActivity(context, BlackListActivity.class, isAuthorize, null);
    }

    private void initListeners() {
        binding.blackListTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.blackList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Passes the tapped ContactItemBean unchanged to the profile screen.
                FriendProfileActivity.startWithContact(BlackListActivity.this, false, contact);
            }
        });
    }

    private void initTitleBar() {
        binding.blackListTitleBar.setTitle(getResources().getString(R.string.blacklist), ITitleBarLayout.POSITION.LEFT);
        // Hides the right side of the title bar, because this screen sets no right action.
        binding.blackListTitleBar.getRightGroup().setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void loadBlackList() {
        binding.blackList.loadDataSource(ContactListView.DataSource.BLACK_LIST);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactBlacklistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBlackList();
    }
}
