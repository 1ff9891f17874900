/*
 * Singleton that turns each received IM message into two alerts. handleNewMessage builds a
 * ChatInfo for the group or the sender, then posts a system notification and adds a banner to the
 * resumed activity's decor view. The posted notification IDs are kept in notificationIds until
 * onForeground cancels them, and notifyView holds the one banner on screen. Both the notification
 * and the banner carry the ChatInfo that ChatActivity opens.
 */
package app.shared.feature.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.garvevel.jbt.im.widget.AppNotifyView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows incoming chat messages: a notification, and an AppNotifyView banner on top of the resumed
 * screen. Tapping either opens that chat. Back in the foreground, the notifications posted meanwhile
 * are cleared.
 */
public class ImChatManager {

    private static final String NOTIFICATION_TAG = "im_chat";

    private static final ImChatManager INSTANCE = new ImChatManager();

    /**
     * One notification per chat; a newer message replaces the chat's earlier one.
     */
    private final Set<Integer> notificationIds = new HashSet<>();

    private AppNotifyView notifyView;

    private ImChatManager() {
    }

    public static ImChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * A group message opens the group's chat, any other the one-to-one chat with its sender.
     */
    public void handleNewMessage(V2TIMMessage msg) {
        if (msg == null) {
            return;
        }
        // Falls back to the sender's user ID when there is no nickname; a message without a text
        // element shows empty text.
        String sender = TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName();
        String text = msg.getTextElem() == null ? "" : msg.getTextElem().getText();
        ChatInfo chatInfo = new ChatInfo();
        String content;
        if (!TextUtils.isEmpty(msg.getGroupID())) {
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            chatInfo.setId(msg.getGroupID());
            // A group chat is titled by its group ID, and its text is prefixed with the sender, as
            // sender + ": " + text.
            chatInfo.setChatName(msg.getGroupID());
            content = sender + ": " + text;
        } else {
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            chatInfo.setId(msg.getSender());
            chatInfo.setChatName(sender);
            content = text;
        }
        showNotification(chatInfo, content);
        showNotifyView(chatInfo, content);
    }

    /**
     * Cancels every notification posted since the last call, then forgets their IDs; ones posted
     * later stay until the next call.
     */
    public void onForeground() {
        NotificationManager manager = (NotificationManager) EbaoApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : notificationIds) {
            manager.cancel(NOTIFICATION_TAG, id);
        }
        notificationIds.clear();
    }

    private void showNotification(ChatInfo chatInfo, String content) {
        Context context = EbaoApplication.getAppContext();
        // The same "chatInfo" extra that ChatActivity.start puts.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same type and chat ID always give the same int, so a newer message from that chat
        // replaces the older notification, and as the request code it lets FLAG_UPDATE_CURRENT
        // refresh the existing PendingIntent's ChatInfo instead of adding one.
        int id = (chatInfo.getType() + ":" + chatInfo.getId()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(chatInfo.getChatName())
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_TAG, id, notification);
        // The set keeps one entry per ID, so repeated messages from one chat are cancelled once.
        notificationIds.add(id);
    }

    /**
     * One banner at a time: a new one replaces the one showing. It goes away when it reports
     * dismissal, 5 s after showing or just after a tap.
     */
    private void showNotifyView(ChatInfo chatInfo, String content) {
        // Without a resumed activity, or while it is finishing, only the notification is shown.
        final Activity activity = EbaoApplication.getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removes the banner already on screen first, keeping at most one.
        removeNotifyView();
        final AppNotifyView view = new AppNotifyView(activity);
        view.bindChatInfo(chatInfo);
        view.setContent(content);
        view.setActionListener(new AppNotifyView.ActionListener() {
            @Override
            public void onDismiss() {
                // A replaced banner that reports dismissal late must not remove the newer one.
                if (notifyView == view) {
                    removeNotifyView();
                }
            }

            @Override
            public void onNotifyClick(ChatInfo info) {
                // Opens the chat from the activity the banner sits on.
                ChatActivity.start(activity, false, info);
            }
        });
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view takes FrameLayout params, so the banner spans the width and sits at the
        // top over the content.
        decorView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        notifyView = view;
    }

    private void removeNotifyView() {
        // The parent check covers a banner already detached; the field is cleared either way.
        if (notifyView != null && notifyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) notifyView.getParent()).removeView(notifyView);
        }
        notifyView = null;
    }
}
