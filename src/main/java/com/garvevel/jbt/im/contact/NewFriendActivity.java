/*
 * Friend-request screen backed by the IM SDK. onCreate sets up the title bar and attaches a
 * ListView adapter that reads the applications list, then loadApplications fetches the requests
 * and showApplications switches between the list and the empty text. Tapping Agree calls accept,
 * whose success adds the application to agreed, which the adapter checks to show the row as agreed
 * and disable its button. Both lists live only as long as this activity.
 */
package com.garvevel.jbt.im.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityContactNewFriendBinding;
import com.garvevel.jbt.databinding.ContactNewFriendItemBinding;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.SettingsNavigator;

/**
 * Lists the friend requests the user has received. "Agree" accepts one, which makes the sender a
 * friend; the row then shows it as agreed.
 */
public class NewFriendActivity extends BaseActivity {

    private ActivityContactNewFriendBinding binding;

    /**
     * Filled only by loadApplications; the adapter reads it by position.
     */
    private final List<V2TIMFriendApplication> applications = new ArrayList<>();

    /**
     * Applications accepted while this screen is open, shown as agreed.
     */
    private final List<V2TIMFriendApplication> agreed = new ArrayList<>();

    public static void start(Context context, boolean isAuthorize) {
        SettingsNavigator.startActivity(context, NewFriendActivity.class, isAuthorize, null);
    }

    /**
     * android.widget.BaseAdapter for the ListView, not the project's RecyclerView BaseAdapter.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return applications.size();
        }

        @Override
        public Object getItem(int position) {
            return applications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound instead of being inflated again.
            ContactNewFriendItemBinding item = convertView == null
                    ? ContactNewFriendItemBinding.inflate(getLayoutInflater(), parent, false)
                    : ContactNewFriendItemBinding.bind(convertView);
            final V2TIMFriendApplication application = applications.get(position);
            item.name.setText(TextUtils.isEmpty(application.getNickname()) ? application.getUserID() : application.getNickname());
            item.description.setText(application.getAddWording());
            // accept adds the same object this row shows, so contains finds it once accepted.
            boolean isAgreed = agreed.contains(application);
            item.agree.setText(isAgreed ? R.string.im_agreed : R.string.im_agree);
            // Disabling the button keeps an agreed request from being accepted twice.
            item.agree.setEnabled(!isAgreed);
            // Set on every bind so a recycled row accepts the application now at its position.
            item.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(application);
                }
            });
            return item.getRoot();
        }
    };

    private void accept(final V2TIMFriendApplication application) {
        V2TIMManager.getFriendshipManager().acceptFriendApplication(application, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only success marks the row; the whole list is redrawn to show it.
                agreed.add(application);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the row stays as it was and the SDK's description is shown.
                showErrorToast(desc);
            }
        });
    }

    private void loadApplications() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<List<V2TIMFriendApplication>>() {
            @Override
            public void onSuccess(List<V2TIMFriendApplication> list) {
                applications.clear();
                applications.addAll(list);
                showApplications();
            }

            @Override
            public void onError(int code, String desc) {
                // A failed load looks the same as an empty one, with no error message.
                applications.clear();
                showApplications();
            }
        });
    }

    private void showApplications() {
        boolean empty = applications.isEmpty();
        // Exactly one of the empty text and the list is visible.
        binding.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.newFriendList.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactNewFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.newFriendTitleBar.setTitle(getString(R.string.im_new_friend), ITitleBarLayout.POSITION.MIDDLE);
        // Only the back control is kept, and tapping it closes the screen.
        binding.newFriendTitleBar.getRightGroup().setVisibility(View.GONE);
        binding.newFriendTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.newFriendList.setAdapter(adapter);
        // Runs after the adapter is attached, so the first result has a list to show in.
        loadApplications();
    }
}
