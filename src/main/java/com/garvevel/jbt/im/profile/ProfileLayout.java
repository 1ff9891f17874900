/*
 * Self-profile view built entirely in its constructor: it inflates its binding into itself, shows
 * the account the IM SDK reports as logged in, and hands logout to SessionManager.
 */
package com.garvevel.jbt.im.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvevel.jbt.R;
import com.garvevel.jbt.databinding.ProfileLayoutBinding;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

import app.user.SessionManager;

/**
 * The user's own IM profile: the account logged in to chat, and a button that logs out.
 */
public class ProfileLayout extends LinearLayout {

    public ProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child and the
        // binding need not be kept in a field.
        ProfileLayoutBinding binding = ProfileLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.titleBar.setTitle(context.getString(R.string.im_profile), ITitleBarLayout.POSITION.MIDDLE);
        binding.titleBar.getLeftGroup().setVisibility(View.GONE);
        binding.titleBar.getRightGroup().setVisibility(View.GONE);
        // The account is read once at construction; a later login change does not update this
        // text.
        binding.selfAccountText.setText(V2TIMManager.getInstance().getLoginUser());
        binding.logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().logout();
            }
        });
    }
}
