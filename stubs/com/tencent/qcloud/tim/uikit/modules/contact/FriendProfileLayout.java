/*
 * Stand-in for TUIKit's FriendProfileLayout (com.tencent.qcloud.tim.uikit, not served): a user's
 * profile (id, nickname, remark) with a button to chat with them. initData takes a ChatInfo or a
 * ContactItemBean; the left of its title bar closes the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.Collections;
import java.util.List;

/**
 * Only the id, nickname and remark are shown, with a chat button; TUIKit's profile screen also
 * lets the user edit the remark and add, delete or block the friend.
 */
public class FriendProfileLayout extends LinearLayout {

    private final TextView nicknameView;
    private final TextView idView;
    private final TextView remarkView;
    private String id;
    private String nickname;
    private OnButtonClickListener listener;

    public FriendProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(context);
        titleBar.setTitle("详细资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(GONE);
        titleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = ScreenUtil.getPxByDp(16);
        nicknameView = text(context, 20, padding);
        idView = text(context, 14, padding);
        remarkView = text(context, 14, padding);
        Button chatButton = new Button(context);
        chatButton.setText("发送消息");
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !TextUtils.isEmpty(id)) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(id);
                    chatInfo.setChatName(TextUtils.isEmpty(remarkView.getText()) ? nickname : remarkView.getText().toString());
                    listener.onStartConversationClick(chatInfo);
                }
            }
        });
        addView(chatButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context context, int sp, int padding) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setPadding(padding, padding / 2, padding, padding / 2);
        addView(view);
        return view;
    }

    public void initData(Object data) {
        String remark = null;
        if (data instanceof ChatInfo) {
            id = ((ChatInfo) data).getId();
        } else if (data instanceof ContactItemBean) {
            id = ((ContactItemBean) data).getId();
            remark = ((ContactItemBean) data).getRemark();
        }
        nickname = id;
        idView.setText("ID: " + (id == null ? "" : id));
        remarkView.setText(remark);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                nickname = infos.get(0).getNickName();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        nicknameView.setText(nickname);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {

        void onStartConversationClick(ChatInfo info);
    }
}
