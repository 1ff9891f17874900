/*
 * Screen that sends either a friend request or a group join request. start() puts the isGroup flag
 * into the bundle, and onCreate reads it back to choose the titles and the hint. Tapping the right
 * title-bar text runs send(), which checks the typed id and builds one callback. It then hands
 * that callback to either joinGroup or addFriend. On success it shows a toast and finishes; an
 * error only shows its description, leaving the input in place for another try.
 */
package com.garvevel.jbt.im.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityContactAddBinding;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

import app.common.SettingsNavigator;

/**
 * Adds a friend, or joins a group when the extra "isGroup" is true: the id and greeting typed here
 * are sent from the right title-bar action, and the screen closes once the request is through.
 */
public class AddMoreActivity extends BaseActivity {

    private ActivityContactAddBinding binding;

    private boolean isGroup;

    /**
     * isAuthorize is passed straight through to SettingsNavigator; only isGroup is read back by
     * this screen.
     */
    public static void start(Context context, boolean isAuthorize, boolean isGroup) {
        Bundle params = new Bundle();
        params.putBoolean("isGroup", isGroup);
        SettingsNavigator.startActivity(context, AddMoreActivity.class, isAuthorize, params);
    }

    private void send() {
        String id = binding.userId.getText().toString().trim();
        // An empty or all-blank id stops here with the same prompt the hint shows, so no request
        // reaches the SDK.
        if (TextUtils.isEmpty(id)) {
            showToastResId(isGroup ? R.string.im_input_group_id : R.string.im_input_user_id);
            return;
        }
        String wording = binding.addWording.getText().toString().trim();
        // One callback serves both branches, so a group join and a friend request report success
        // and failure the same way.
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                showToastResId(R.string.im_request_sent);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                showErrorToast(desc);
            }
        };
        if (isGroup) {
            V2TIMManager.getInstance().joinGroup(id, wording, callback);
        } else {
            V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(id);
            application.setAddWording(wording);
            V2TIMManager.getFriendshipManager().addFriend(application, callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra defaults to false, so the screen falls back to a friend request.
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        binding.addFriendTitleBar.setTitle(getString(isGroup ? R.string.im_add_group : R.string.im_add_friend),
                ITitleBarLayout.POSITION.MIDDLE);
        // The right slot shows the send text, and the icon in that slot is hidden next so that
        // only the text is tappable there.
        binding.addFriendTitleBar.setTitle(getString(R.string.im_send), ITitleBarLayout.POSITION.RIGHT);
        binding.addFriendTitleBar.getRightIcon().setVisibility(View.GONE);
        binding.userId.setHint(isGroup ? R.string.im_input_group_id : R.string.im_input_user_id);
        binding.addFriendTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.addFriendTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }
}
