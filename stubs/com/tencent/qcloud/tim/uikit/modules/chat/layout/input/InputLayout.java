/*
 * Stand-in for TUIKit's InputLayout (com.tencent.qcloud.tim.uikit, not served): the chat's text
 * input and send button. Typing "@" in a group chat asks the listener to pick a member, whose name
 * updateInputText then puts after the "@". The stand-in has no voice input and no calls, so the
 * switches for them change nothing.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class InputLayout extends LinearLayout {

    private final EditText inputText;
    private ChatInfo chatInfo;
    private MessageHandler messageHandler;
    private onStartActivityListener startActivityListener;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(text) || messageHandler == null) {
                    return;
                }
                messageHandler.sendMessage(new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text)));
                inputText.setText("");
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null
                        && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    public void disableAudioInput(boolean disable) {
    }

    public void enableAudioCall() {
    }

    public void enableVideoCall() {
    }

    /**
     * Puts the picked member's name after the "@" just typed; the id is the member's, for the kit's
     * @ list, which the stand-in's text messages don't carry.
     */
    public void updateInputText(String names, String ids) {
        if (TextUtils.isEmpty(names)) {
            return;
        }
        inputText.getText().append(names).append(' ');
        inputText.setSelection(inputText.getText().length());
    }

    public interface MessageHandler {

        void sendMessage(MessageInfo msg);
    }

    public interface onStartActivityListener {

        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }
}
