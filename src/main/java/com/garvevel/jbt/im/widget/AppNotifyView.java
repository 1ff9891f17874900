/*
 * Shows an in-app notification banner with a chat name and message text, and tells an
 * ActionListener when the banner should be dismissed. Attaching to a window schedules onDismiss
 * for five seconds later. A click passes the bound ChatInfo to the listener and moves the dismiss
 * to half a second later. Detaching cancels the pending dismiss. The listener is expected to
 * remove the view, since onDismiss only notifies it.
 */
package com.garvevel.jbt.im.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevel.jbt.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class AppNotifyView extends RelativeLayout {

    private TextView nicknameView;

    private TextView contentView;

    private ActionListener listener;

    /**
     * Holds the one pending dismiss callback. scheduleDismiss removes the previous runnable before
     * posting a new one, so a click after attach replaces the 5000 ms timer instead of adding a
     * second one.
     */
    private Runnable dismissRunnable;

    public AppNotifyView(Context context) {
        super(context);
        initViews();
    }

    private void scheduleDismiss(long time) {
        removeCallbacks(dismissRunnable);
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        };

        postDelayed(dismissRunnable, time);
    }

    private void initViews() {
        inflate(getContext(), R.layout.app_notification_layout, this);
        nicknameView = findViewById(R.id.im_user_nickname);
        contentView = findViewById(R.id.im_content);

    }

    /**
     * Must run after construction, because initViews has to fill in nicknameView first. Each call
     * replaces the click listener with one bound to this chatInfo.
     */
    public void bindChatInfo(ChatInfo chatInfo) {
        nicknameView.setText(chatInfo.getChatName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNotifyClick(chatInfo);
                    // Reschedules only when a listener is set, so without a listener a click
                    // neither notifies nor shortens the timer.
                    scheduleDismiss(500);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleDismiss(5 * 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a detached view from calling onDismiss later. Attaching again posts a fresh
        // five-second timer.
        removeCallbacks(dismissRunnable);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {

        void onDismiss();

        void onNotifyClick(ChatInfo chatInfo);
    }
}
