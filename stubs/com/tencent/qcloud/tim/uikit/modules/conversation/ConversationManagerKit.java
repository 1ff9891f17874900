/*
 * Stand-in for TUIKit's ConversationManagerKit (com.tencent.qcloud.tim.uikit, not served): the unread
 * total over all conversations, from the SDK stand-in, and the watchers told of it whenever a
 * message arrives.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only a new message refreshes the watchers in this stub, while TUIKit also refreshes
            // them whenever a conversation changes, for example once its messages are read.
            int total = getUnreadTotal();
            for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
                watcher.updateUnread(total);
            }
        }
    };

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public int getUnreadTotal() {
        return V2TIMManager.getMessageManager().getTotalUnreadMessageCount();
    }

    public interface MessageUnreadWatcher {

        void updateUnread(int count);
    }
}
